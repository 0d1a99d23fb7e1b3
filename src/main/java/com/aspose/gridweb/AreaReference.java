package com.aspose.gridweb;

/**
 * A reference of an operand class to an area of the current sheet, evaluated into the values of its cells (row by
 * row) as list items.
 */
public class AreaReference {
    final int refClass;
    final NestedWriter area;

    public AreaReference(int refClass, NestedWriter area) {
        this.refClass = refClass;
        this.area = area;
    }

    private static ListItem item(Object value) {
        ListItem item = new ListItem();
        item.value = value;
        return item;
    }

    /** The values of the cells; with skipEmpty the empty cells are left out. */
    ValueArray evaluate(ChartContext context, boolean skipEmpty) {
        java.util.ArrayList<ListItem> items = new java.util.ArrayList<>();
        for (int row = area.getFirstRow(); row <= area.getLastRow(); row++) {
            for (int column = area.firstColumnIndex(); column <= area.lastColumnIndex(); column++) {
                Object value = context.getCellValue(area.getSheet(), row, column);
                if (value != null || !skipEmpty) {
                    items.add(item(value));
                }
            }
        }
        return new ValueArray(items.toArray(new ListItem[0]));
    }

    /** The value of the first cell. */
    ListItem evaluateSingle(ChartContext context) {
        return item(context.getCellValue(area.getSheet(), area.getFirstRow(), area.firstColumnIndex()));
    }
}
