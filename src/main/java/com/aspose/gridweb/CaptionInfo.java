package com.aspose.gridweb;

/**
 * The caption and tool tip of a grid row or column header.
 */
public class CaptionInfo {
    private String caption = "";
    private String toolTip = "";

    public String getCaption() {
        return caption;
    }

    public void setCaption(String value) {
        caption = value == null ? "" : value;
    }

    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String value) {
        toolTip = value == null ? "" : value;
    }
}
