package com.aspose.gridweb;

/**
 * The text-underline-style names of Excel's underlines (1 single, 2 double, 3 single and 4 double accounting).
 */
public final class UnderlineStyleNames {
    private UnderlineStyleNames() {
    }

    public static String getName(int underline) {
        switch (underline) {
            case 2:
                return "double";
            case 3:
                return "single-accounting";
            case 4:
                return "double-accounting";
            default:
                return "single";
        }
    }
}
