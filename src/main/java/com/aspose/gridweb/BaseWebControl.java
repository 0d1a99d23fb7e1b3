package com.aspose.gridweb;

import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;

/**
 * The web control base of the grid control (MainWeb): lifecycle, view state and rendering.
 */
public class BaseWebControl extends WebControl {
}
