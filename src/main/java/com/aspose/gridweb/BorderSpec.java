package com.aspose.gridweb;

/**
 * The border of a drawing or chart element: stretch, tiling, colour and font spec.
 */
public class BorderSpec {
}
