package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The calculation context of the grid control's workbook: the calculation requests of the current call
 * (the cells the browser changed, by sheet), which the workbook's calculation takes.
 */
public class ControlContext extends ArrayList<CalculationRequest> {
    private static final long serialVersionUID = 1L;
}
