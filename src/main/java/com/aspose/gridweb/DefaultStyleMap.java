package com.aspose.gridweb;

/**
 * The default styles of a sheet's rows and columns by index.
 */
public class DefaultStyleMap {
}
