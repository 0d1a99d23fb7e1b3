package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The annotations (free data labels) of a chart series or chart.
 */
public class AnnotationList extends ArrayList<DataAnnotation> {

    public int getCount() {
        return size();
    }

    public DataAnnotation getItem(int index) {
        return get(index);
    }
}
