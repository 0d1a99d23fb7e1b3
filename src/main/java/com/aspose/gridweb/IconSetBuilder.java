package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The thresholds of a colour scale or icon rule in the order a record reader reads them.
 */
public class IconSetBuilder {
    private final CfRule rule;
    private final ArrayList<CfValue> values = new ArrayList<CfValue>();

    public IconSetBuilder(CfRule rule) {
        this.rule = rule;
    }

    public void add(CfValue value) {
        this.values.add(value);
    }

    public CfValue get(int index) {
        return this.values.get(index);
    }

    public int getCount() {
        return this.values.size();
    }
}
