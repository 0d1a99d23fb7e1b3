package com.aspose.gridweb;

import java.io.Serializable;

/**
 * The caption and tool tip of a grid row or column header.
 */
public class CaptionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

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
