package com.aspose.gridweb;

/**
 * The value of one cell, read when it is first wanted.
 */
public class SingleValueArray extends ValueArray {
    private final AreaReference reference;

    public SingleValueArray(AreaReference reference) {
        this.reference = reference;
    }

    @Override
    void resolve(ChartContext context) {
        if (items == null) {
            items = new ListItem[] {reference.evaluateSingle(context)};
        }
    }
}
