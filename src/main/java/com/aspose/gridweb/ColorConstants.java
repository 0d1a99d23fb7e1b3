package com.aspose.gridweb;

/**
 * Colour constants of charts, such as the default line colour.
 */
public final class ColorConstants {
}
