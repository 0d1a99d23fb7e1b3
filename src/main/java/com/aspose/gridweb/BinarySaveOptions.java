package com.aspose.gridweb;

/**
 * Save options for the Office Open XML formats (xlsx, xlsm, xltx, xltm, xlam: formats 6 to 10).
 */
public class BinarySaveOptions extends SaveOptions {
    // whether each sheet without a background gets its rendered image as background
    boolean renderImages;

    BinarySaveOptions(int saveFormat) {
        super(saveFormat);
    }

    /**
     * This is false unless set within the package; no setter is shown here.
     */
    boolean isRenderImages() {
        return renderImages;
    }
}
