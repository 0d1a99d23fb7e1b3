package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The number format of a chart series' values (and a series record of a binary chart stream: its type, scope,
 * priority and areas).
 */
public class ChartSeries {
    public int type;
    public int scope;
    public int priority;
    public ArrayList areas = new ArrayList();
    private String numberFormat = "General";
    private boolean linkedToSource = true;

    public String getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(String value) {
        this.numberFormat = value;
    }

    public boolean isLinkedToSource() {
        return linkedToSource;
    }
}
