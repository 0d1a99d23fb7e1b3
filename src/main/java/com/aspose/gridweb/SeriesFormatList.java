package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The formats of a chart legend's entries by series index; the format of an entry is made when first asked for.
 */
public class SeriesFormatList extends ArrayList<SeriesFormat> {
    @Override
    public SeriesFormat get(int index) {
        while (size() <= index) {
            add(new SeriesFormat());
        }
        return super.get(index);
    }
}
