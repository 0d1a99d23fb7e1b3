package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.MemoryStream;

/**
 * A picture drawing object: its image, the index of its picture in the workbook, its link and formulas, and for an
 * ActiveX control the control's data and program id.
 */
public class PictureShape extends DrawingObject {
    boolean linkedToFormula;
    byte[] listRangeFormula;
    int pictureFlags;
    Object signatureLine;
    private int imageIndex;
    private String linkPath;
    private String controlProgId;
    private MemoryStream controlData;
    private boolean chartImage;

    public PictureShape(DrawingCollection collection) {
        super(collection, 8, collection);
    }

    PictureShape(DrawingCollection collection, int objectType) {
        super(collection, objectType, collection);
    }

    /** The 1-based index of the picture in the workbook's pictures (0: none). */
    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int index) {
        imageIndex = index;
    }

    public ImageData getImageData() {
        return imageData == null ? null : new ImageData(imageData);
    }

    public void setImageData(byte[] data) {
        imageData = data;
    }

    public boolean isLinked() {
        return linkPath != null && linkPath.length() > 0;
    }

    /** Whether the picture is the one at the source (its link, or its image data in Base64). */
    public boolean matches(String source) {
        if (source == null) {
            return false;
        }
        if (isLinked()) {
            return source.equals(linkPath);
        }
        return imageData != null && source.endsWith(java.util.Base64.getEncoder().encodeToString(imageData));
    }

    public String getLinkPath() {
        return linkPath;
    }

    /** Whether the picture stands for a chart (its image is the chart's picture). */
    public void setChartImage(boolean value) {
        chartImage = value;
        linkedToFormula = linkedToFormula || value && pictureFormula != null;
    }

    @Override
    public boolean isActiveXControl() {
        return controlProgId != null;
    }

    public String getControlProgId() {
        return controlProgId == null ? "" : controlProgId;
    }

    public MemoryStream getControlData() {
        if (controlData == null) {
            controlData = new MemoryStream();
        }
        return controlData;
    }

    public void copyFrom(PictureShape source, CopyOptions options) {
        super.copyFrom(source, options);
        linkedToFormula = source.linkedToFormula;
        listRangeFormula = source.listRangeFormula;
        pictureFlags = source.pictureFlags;
        imageIndex = source.imageIndex;
        linkPath = source.linkPath;
        controlProgId = source.controlProgId;
        controlData = source.controlData;
        chartImage = source.chartImage;
    }
}
