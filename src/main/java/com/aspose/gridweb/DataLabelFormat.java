package com.aspose.gridweb;

/**
 * The format of a free data label (an annotation): whether it is shown.
 */
public class DataLabelFormat {
    boolean visible = true;

    public boolean isVisible() {
        return visible;
    }
}
