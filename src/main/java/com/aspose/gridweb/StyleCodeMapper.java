package com.aspose.gridweb;

/**
 * Maps style codes to values.
 */
public final class StyleCodeMapper {
}
