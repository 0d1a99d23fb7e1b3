package com.aspose.gridweb;

/**
 * The font effects of a chart element.
 */
public class FontEffects {
}
