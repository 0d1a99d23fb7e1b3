package com.aspose.gridweb;

/**
 * The paper and printable sizes of a sheet's page setup, for fitting sheets to pages.
 */
public final class ZoomHelper {
    private ZoomHelper() {
    }

    /** The scale text is drawn at: the shape's text scale when it fits its text to the shape (autofit), else 1. */
    public static float getZoomScale(double scale, boolean autoFit) {
        return autoFit && scale > 0 ? (float) scale : 1.0F;
    }

    /** The size in inches (width, height) of the Excel paper size code in portrait; A4 for codes not listed. */
    private static double[] paper(int code) {
        switch (code) {
            case 1:
            case 2:
                return new double[] {8.5, 11.0};
            case 3:
                return new double[] {11.0, 17.0};
            case 5:
                return new double[] {8.5, 14.0};
            case 7:
                return new double[] {7.25, 10.5};
            case 8:
                return new double[] {11.69, 16.54};
            case 11:
                return new double[] {5.83, 8.27};
            case 12:
                return new double[] {10.12, 14.33};
            case 13:
                return new double[] {7.17, 10.12};
            default:
                return new double[] {8.27, 11.69};
        }
    }

    /** Puts the paper width and height in inches of the page setup (turned for landscape) into the references. */
    public static void getPaperSizeInches(PrintSettings setup, double[] width, double[] height) {
        double[] size = paper(setup.getPaperSize());
        boolean landscape = setup.getOrientation() == 2;
        width[0] = landscape ? size[1] : size[0];
        height[0] = landscape ? size[0] : size[1];
    }

    /** The printable width and height in points of the sheet's page at 100 percent. */
    public static double[] getDefaultPageSize(Worksheet sheet) {
        double[] w = new double[1];
        double[] h = new double[1];
        getPaperSizeInches(sheet.getPageSetup(), w, h);
        double[] width = new double[1];
        double[] height = new double[1];
        getPrintableSize(sheet, width, height, w[0], h[0]);
        return new double[] {width[0] * 72.0, height[0] * 72.0};
    }

    /** Puts the paper size less the page margins, in inches, into the references (negative when they do not fit). */
    public static void getPrintableSize(Worksheet sheet, double[] width, double[] height, double paperWidth, double paperHeight) {
        PrintSettings setup = sheet.getPageSetup();
        width[0] = paperWidth - setup.getLeftMarginInch() - setup.getRightMarginInch();
        height[0] = paperHeight - setup.getTopMarginInch() - setup.getBottomMarginInch();
    }
}
