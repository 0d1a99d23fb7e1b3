package com.aspose.gridweb;

/**
 * The outline colours of pie slices.
 */
public final class OutlineColors {
}
