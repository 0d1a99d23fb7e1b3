package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The adjust values of a layout element's preset geometry, in DrawingML units (1/100000 of the shape's size, or
 * 1/60000 of a degree), in the order of the preset's adjust handles.
 */
public class DataSource {
    public final ArrayList values = new ArrayList();
}
