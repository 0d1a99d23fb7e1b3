package com.aspose.gridweb;

import java.util.Arrays;

/**
 * A value record of the grid: a cell's value (type 0 blank, 1 number, 2 boolean, 3 error, 4 string, 5 formula,
 * 6 integer) with its column index, style and repeat count, or a threshold of a conditional format (type 0 formula,
 * 1 highest, 2 lowest, 3 number, 4 percent, 5 percentile, 6 automatic maximum, 7 automatic minimum) with the rule
 * it belongs to; as an auxiliary record it carries a key, a kind and the condition it stands for.
 */
public class CfValue {
    public int type;
    public Object value;
    public int style;
    public int index;
    public int repeat;
    public int key;
    public int kind;
    public Object condition;
    private final CfRule rule;
    private boolean greaterOrEqual = true;
    private byte[] formula;

    public CfValue() {
        this.rule = null;
    }

    public CfValue(CfRule rule) {
        this.rule = rule;
    }

    public CfValue(CfValue source) {
        this.rule = source.rule;
        this.type = source.type;
        this.value = source.value;
        this.style = source.style;
        this.index = source.index;
        this.repeat = source.repeat;
        this.key = source.key;
        this.kind = source.kind;
        this.condition = source.condition;
        this.greaterOrEqual = source.greaterOrEqual;
        this.formula = source.formula;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int value) {
        this.type = value;
    }

    public boolean isBlank() {
        return this.type == 0;
    }

    public void setValue(double value) {
        this.value = Double.valueOf(value);
    }

    /** Sets whether a value equal to the threshold reaches it (icon sets). */
    public void setGreaterOrEqual(boolean value) {
        this.greaterOrEqual = value;
    }

    boolean isGreaterOrEqual() {
        return this.greaterOrEqual;
    }

    public void setFormula(byte[] value) {
        this.formula = value;
    }

    private double number() {
        return this.value instanceof Number ? ((Number) this.value).doubleValue() : 0;
    }

    /**
     * The threshold's value over the numbers of the rule's ranges. A formula threshold gives the number the record
     * keeps with it.
     */
    public ArrayItem evaluate(FormulaContext context) {
        if (this.type == 3 || this.type == 0) {
            return new ArrayDoubleItem(number());
        }
        double[] values = this.rule == null ? new double[0] : this.rule.collectNumbers();
        if (values.length == 0) {
            return new ArrayDoubleItem(this.type == 6 || this.type == 7 ? 0 : number());
        }
        Arrays.sort(values);
        double min = values[0];
        double max = values[values.length - 1];
        switch (this.type) {
            case 1:
                return new ArrayDoubleItem(max);
            case 2:
                return new ArrayDoubleItem(min);
            case 6:
                return new ArrayDoubleItem(Math.max(0, max));
            case 7:
                return new ArrayDoubleItem(Math.min(0, min));
            case 4:
                return new ArrayDoubleItem(min + (max - min) * number() / 100);
            default:
                return new ArrayDoubleItem(percentile(values, number() / 100));
        }
    }

    /** Excel's PERCENTILE: linear between the sorted values. */
    static double percentile(double[] sorted, double k) {
        double rank = Math.max(0, Math.min(1, k)) * (sorted.length - 1);
        int low = (int) Math.floor(rank);
        int high = Math.min(low + 1, sorted.length - 1);
        return sorted[low] + (sorted[high] - sorted[low]) * (rank - low);
    }
}
