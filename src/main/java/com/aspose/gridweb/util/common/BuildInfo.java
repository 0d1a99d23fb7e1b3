package com.aspose.gridweb.util.common;

/**
 * The product name and release date of this GridWeb build, put into the texts it writes.
 */
public final class BuildInfo {

    private static final String PRODUCT = "Aspose.Cells.GridWeb";
    private static final String RELEASE_DATE = "2026.12.10";

    private BuildInfo() {
    }

    /** The value of the "${P}" placeholder: the product name. */
    public static String getPlaceholderValue() {
        return PRODUCT;
    }

    /** The release date, "yyyy.MM.dd". */
    public static String getReleaseDate() {
        return RELEASE_DATE;
    }
}
