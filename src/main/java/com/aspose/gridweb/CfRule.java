package com.aspose.gridweb;

import com.aspose.gridweb.common.lang.GuidValue;
import java.util.ArrayList;

/**
 * A rule of a conditional format: its type (0 cell value, 1 expression, 2 colour scale, 3 data bar, 4 icon set,
 * 5 top 10, 6 unique, 7 duplicate, 8 to 11 text, 12 and 13 blanks, 14 and 15 errors, 16 time period, 17 above
 * average), operator (0 between, 1 equal, 2 greater, 3 greater or equal, 4 less, 5 less or equal, 6 none,
 * 7 not between, 8 not equal), formulas, priority, the style it applies and its data bar, colour scale or icons.
 */
public class CfRule {
    /** Tells whether the current cell's value is unique, or duplicated, among the values of the rule's ranges. */
    public class Criteria {
        /**
         * An empty current cell is neither unique nor duplicated, so both questions answer false.
         * The scan counts the current cell itself, so a second match (count 2) settles the answer
         * at once. Only rows up to the sheet's last data row are read.
         */
        public boolean evaluate(ChartContext context, boolean duplicates) {
            Object own = context.getCellValue(-1, context.row, context.column);
            if (own == null) {
                return false;
            }
            int count = 0;
            for (CellRange range : CfRule.this.owner.ranges) {
                int lastRow = Math.min(range.endRow, context.getLastRow(-1));
                for (int r = range.startRow; r <= lastRow; r++) {
                    for (int c = range.startColumn; c <= range.endColumn; c++) {
                        if (same(own, context.getCellValue(-1, r, c)) && ++count > 1) {
                            return duplicates;
                        }
                    }
                }
            }
            return !duplicates;
        }

        /**
         * Text matches regardless of case, and numbers match by value, so an Integer 1 matches a
         * Double 1.0. An empty cell never matches, and any other pair only matches through equals.
         */
        private boolean same(Object a, Object b) {
            if (b == null) {
                return false;
            }
            if (a instanceof String && b instanceof String) {
                return ((String) a).equalsIgnoreCase((String) b);
            }
            if (a instanceof Number && b instanceof Number) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return a.equals(b);
        }
    }

    public final CondFormat owner;
    public final CondFormat format;
    public final Criteria criteria = new Criteria();
    public int type;
    public int priority;
    public Object reference;
    public XfStyle style;
    /**
     * The operator is 6 (none) until one is set.
     */
    private int operator = 6;
    private byte[] formula1;
    private byte[] formula2;
    private GuidValue guid;
    private String text;
    private int template;
    private boolean stopIfTrue;
    private DataBarSettings dataBar;
    private ColorScale colorScale;
    private IconSet iconSet;

    public CfRule(CondFormat owner) {
        this.owner = owner;
        // owner and format are always the same object.
        this.format = owner;
        // The style has no workbook when the owning format has no sheet.
        this.style = new XfStyle(owner.sheet == null ? null : owner.sheet.owner);
    }

    /** The kind of visual the rule draws: 2 colour scale, 3 data bar, 4 icon set, 0 none. */
    public int getVisualKind() {
        return this.type >= 2 && this.type <= 4 ? this.type : 0;
    }

    public int getOperator() {
        return this.operator;
    }

    public void setOperator(int value) {
        this.operator = value;
    }

    public XfStyle getStyle() {
        return this.style;
    }

    public byte[] getFormula1() {
        return this.formula1;
    }

    public void setFormula1(byte[] value) {
        this.formula1 = value;
    }

    public byte[] getFormula2() {
        return this.formula2;
    }

    public void setFormula2(byte[] value) {
        this.formula2 = value;
    }

    public GuidValue getGuid() {
        return this.guid;
    }

    public void setGuid(GuidValue value) {
        this.guid = value;
    }

    /** The text a text rule looks for. */
    public String getText() {
        return this.text;
    }

    public void setText(String value) {
        this.text = value;
    }

    /** Sets the template (Excel's kind of rule the user picked) the rule was made from. */
    public void setTemplate(int value) {
        this.template = value;
    }

    public boolean isStopIfTrue() {
        return this.stopIfTrue;
    }

    public void setStopIfTrue(boolean value) {
        this.stopIfTrue = value;
    }

    public DataBarSettings getDataBar() {
        return this.dataBar;
    }

    public void setDataBar(DataBarSettings value) {
        this.dataBar = value;
    }

    public ColorScale getColorScale() {
        return this.colorScale;
    }

    public void setColorScale(ColorScale value) {
        this.colorScale = value;
    }

    public int getType() {
        return type;
    }

    /** The visual content of an icon set rule: its icon set. */
    public IconSet getContent() {
        return iconSet;
    }

    public IconSet getIconSet() {
        return this.iconSet;
    }

    public void setIconSet(IconSet value) {
        this.iconSet = value;
    }

    /**
     * The formula Excel gives a text rule (types 8 to 11) on the first cell of the rule's ranges, as tokens; null for
     * the other types, whose formula is not made from the rule's own settings.
     */
    public byte[] getDefaultFormula() {
        // The result is also null when the rule has no text or its format has no ranges.
        if (this.type < 8 || this.type > 11 || this.text == null || this.owner.ranges.isEmpty()) {
            return null;
        }
        CellRange first = this.owner.ranges.get(0);
        String cell = GridCells.cellIndexToName(first.startRow, first.startColumn);
        // Double quotes in the text are doubled, so the text a"b becomes the literal "a""b".
        String quoted = "\"" + this.text.replace("\"", "\"\"") + "\"";
        String formula;
        switch (this.type) {
            case 8:
                formula = "NOT(ISERROR(SEARCH(" + quoted + "," + cell + ")))";
                break;
            case 9:
                formula = "ISERROR(SEARCH(" + quoted + "," + cell + "))";
                break;
            case 10:
                formula = "LEFT(" + cell + ",LEN(" + quoted + "))=" + quoted;
                break;
            default:
                formula = "RIGHT(" + cell + ",LEN(" + quoted + "))=" + quoted;
                break;
        }
        // The parser is placed on the first cell, so the cell reference in the formula is relative
        // to that cell.
        FormulaParser parser = new FormulaParser(this.owner.sheet, 1, false);
        parser.initConditionalFormat();
        parser.row = first.startRow;
        parser.column = first.startColumn;
        return parser.parse(formula);
    }

    /** The numbers of the cells of the rule's ranges. */
    double[] collectNumbers() {
        ArrayList<Double> numbers = new ArrayList<Double>();
        Worksheet sheet = this.owner.sheet;
        // Rows past the sheet's last data row are never read, even when a range reaches further.
        int lastRow = sheet.getData().getMaxRowIndex();
        for (CellRange range : this.owner.ranges) {
            for (int r = range.startRow; r <= Math.min(range.endRow, lastRow); r++) {
                for (int c = range.startColumn; c <= range.endColumn; c++) {
                    RowCell cell = sheet.getData().getCellIfExists(r, c);
                    Object value = cell == null ? null : cell.getValue();
                    // Anything that is not a Number is left out. A range with no numbers gives an
                    // array of length 0.
                    if (value instanceof Number) {
                        numbers.add(Double.valueOf(((Number) value).doubleValue()));
                    }
                }
            }
        }
        double[] result = new double[numbers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = numbers.get(i).doubleValue();
        }
        return result;
    }
}
