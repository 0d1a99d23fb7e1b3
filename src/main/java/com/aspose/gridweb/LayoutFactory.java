package com.aspose.gridweb;

/**
 * Makes the text layout engines of rows.
 */
public final class LayoutFactory {
}
