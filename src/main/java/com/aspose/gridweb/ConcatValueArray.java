package com.aspose.gridweb;

/**
 * Values made of several parts one after another (a fixed first cell and the rest of a key).
 */
public class ConcatValueArray extends ValueArray {
    private final ValueArray[] parts;
    /** The operand class of the values and whether they run down a column (else along a row). */
    private final int valueClass;
    private final boolean vertical;

    public ConcatValueArray(ValueArray[] parts, int valueClass, boolean vertical) {
        this.parts = parts;
        this.valueClass = valueClass;
        this.vertical = vertical;
    }

    @Override
    void resolve(ChartContext context) {
        int count = 0;
        for (ValueArray part : parts) {
            part.resolve(context);
            count += part.size();
        }
        items = new ListItem[count];
        int at = 0;
        for (ValueArray part : parts) {
            for (int i = 0; i < part.size(); i++) {
                items[at++] = part.get(i);
            }
        }
    }

    @Override
    public ListItem get(int index) {
        if (items == null) {
            int at = index;
            for (ValueArray part : parts) {
                if (at < part.size()) {
                    return part.get(at);
                }
                at -= part.size();
            }
        }
        return items[index];
    }

    @Override
    public void release(boolean all) {
        super.release(all);
        if (all) {
            for (ValueArray part : parts) {
                part.release(true);
            }
        }
    }
}
