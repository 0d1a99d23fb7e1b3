/*
 * Compares a cell's value with a second value for a conditional format. One of six factory methods
 * fixes the operator, and setLeft and setRight give the operands. evaluate first screens out error
 * operands, then compare orders the two, and the operator turns that order into a boolean item.
 */
package com.aspose.gridweb;

/**
 * A comparison of a conditional format: the left value (the cell's) against the right one, by Excel's rules
 * (numbers by value, text without case, booleans; an empty value counts as 0 against a number and as "" against
 * text; an error on either side gives that error).
 */
public class CfCondition {
    /**
     * Operator codes kept in operator; evaluate's switch maps each one to a test on the sign of
     * compare's result.
     */
    private static final int EQUAL = 0;
    private static final int NOT_EQUAL = 1;
    private static final int GREATER = 2;
    private static final int GREATER_OR_EQUAL = 3;
    private static final int LESS = 4;
    private static final int LESS_OR_EQUAL = 5;

    private final int operator;
    private ArrayItem left;
    private ArrayItem right;

    private CfCondition(int operator) {
        this.operator = operator;
    }

    public static CfCondition createEqual() {
        return new CfCondition(EQUAL);
    }

    public static CfCondition createNotEqual() {
        return new CfCondition(NOT_EQUAL);
    }

    public static CfCondition createGreaterThan() {
        return new CfCondition(GREATER);
    }

    public static CfCondition createGreaterOrEqual() {
        return new CfCondition(GREATER_OR_EQUAL);
    }

    public static CfCondition createLessThan() {
        return new CfCondition(LESS);
    }

    public static CfCondition createLessOrEqual() {
        return new CfCondition(LESS_OR_EQUAL);
    }

    public void setLeft(ArrayItem value) {
        this.left = value;
    }

    public ArrayItem getRight() {
        return this.right;
    }

    public void setRight(ArrayItem value) {
        this.right = value;
    }

    /** The comparison's result: a boolean item, or the error item of an operand. */
    public ArrayItem evaluate(ChartContext context) {
        // Type 4 is an error: when both sides are errors the left one is returned, and no
        // comparison is made.
        if (this.left != null && this.left.getType() == 4) {
            return this.left;
        }
        if (this.right != null && this.right.getType() == 4) {
            return this.right;
        }
        // Negative when left is below right, zero when they are equal, positive when left is
        // above.
        int order = compare(this.left, this.right);
        boolean result;
        switch (this.operator) {
            case EQUAL:
                result = order == 0;
                break;
            case NOT_EQUAL:
                result = order != 0;
                break;
            case GREATER:
                result = order > 0;
                break;
            case GREATER_OR_EQUAL:
                result = order >= 0;
                break;
            case LESS:
                result = order < 0;
                break;
            // The default branch serves LESS_OR_EQUAL, the only operator left.
            default:
                result = order <= 0;
                break;
        }
        return new ArrayBoolItem(result);
    }

    private static int typeOf(ArrayItem item) {
        // A missing operand counts as type 5, the empty value.
        return item == null ? 5 : item.getType();
    }

    /** Orders two values: empty takes the other side's kind; numbers come before text, text before booleans. */
    static int compare(ArrayItem a, ArrayItem b) {
        int ta = typeOf(a);
        int tb = typeOf(b);
        if (ta == 5 && tb == 5) {
            return 0;
        }
        // Swapping the sides and negating the result reuses the branch below; e.g. empty against
        // the number 3 gives -Double.compare(3, 0) = -1, so empty is below 3.
        if (ta == 5) {
            return -compare(b, a);
        }
        if (tb == 5) {
            switch (ta) {
                case 1:
                    return Double.compare(((ArrayDoubleItem) a).getValue(), 0);
                case 3:
                    // Against empty, true orders above it and false equals it.
                    return ((ArrayBoolItem) a).getValue() ? 1 : 0;
                default:
                    // Text equals empty only when it is "", otherwise it orders above.
                    return text(a).isEmpty() ? 0 : 1;
            }
        }
        if (ta != tb) {
            // Mixed kinds order by rank, e.g. a number against text gives 0 - 1 = -1, so the
            // number is below.
            return rank(ta) - rank(tb);
        }
        switch (ta) {
            case 1:
                return Double.compare(((ArrayDoubleItem) a).getValue(), ((ArrayDoubleItem) b).getValue());
            case 3:
                return Boolean.compare(((ArrayBoolItem) a).getValue(), ((ArrayBoolItem) b).getValue());
            default:
                return text(a).compareToIgnoreCase(text(b));
        }
    }

    private static int rank(int type) {
        // Type 1 numbers rank 0, type 2 text ranks 1, and any other type (booleans) ranks 2.
        return type == 1 ? 0 : type == 2 ? 1 : 2;
    }

    private static String text(ArrayItem item) {
        // Anything that is not a string item reads as "".
        return item instanceof ArrayStringItem ? ((ArrayStringItem) item).getValue() : "";
    }
}
