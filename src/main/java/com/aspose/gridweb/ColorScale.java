package com.aspose.gridweb;

/**
 * A colour scale conditional format: values, colours and order.
 */
public class ColorScale {
}
