package com.aspose.gridweb;

/**
 * The options of loading a sheet: styles, fonts, formulas and pictures.
 */
public class RenderOptions2 {
}
