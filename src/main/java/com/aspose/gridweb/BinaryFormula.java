/*
 * Evaluates a node with two operands. computeValue computes both operands first, then takes one of
 * two paths. Operators 0x0F to 0x11 pass both results to FormulaResult.combine. Every other
 * operator turns each result into a plain value through valueOf and hands the pair to apply. apply
 * passes errors on, joins text for 0x08, compares for 0x09 to 0x0E, and does arithmetic for the
 * rest.
 */
package com.aspose.gridweb;

/**
 * A binary operator formula node (ptg 0x03 add to 0x11 range) with its left and right operands.
 */
public class BinaryFormula extends ParenFormula {
    private final Formula left;
    private final Formula right;

    BinaryFormula(byte operator, Formula left, Formula right) {
        super(operator);
        this.left = left;
        this.right = right;
    }

    @Override
    boolean isUnary() {
        return false;
    }

    Formula getLeft() {
        return left;
    }

    Formula getRight() {
        return right;
    }

    @Override
    protected Formula computeValue(ChartContext context) {
        Formula a = left.compute(context);
        Formula b = right.compute(context);
        // These operators work on whole FormulaResult objects, not plain values, so an operand of
        // any other kind gives ERROR_VALUE.
        if (operator >= 0x0F && operator <= 0x11) {
            if (!(a instanceof FormulaResult) || !(b instanceof FormulaResult)) {
                return error(ERROR_VALUE);
            }
            return ((FormulaResult) a).combine(operator, (FormulaResult) b);
        }
        return of(apply(operator, valueOf(a, context), valueOf(b, context)));
    }

    /** Applies an arithmetic, text or comparison operator to two values. */
    static Object apply(byte operator, Object a, Object b) {
        // The left error is checked first, so when both operands are errors the left one is
        // returned.
        if (isError(a)) {
            return a;
        }
        if (isError(b)) {
            return b;
        }
        if (operator == 0x08) {
            return toText(a) + toText(b);
        }
        if (operator >= 0x09 && operator <= 0x0E) {
            // Only the sign of compare counts. For example, comparing 1 with 2 gives a negative
            // number, so 0x09 returns true and 0x0B returns false.
            int c = compare(a, b);
            switch (operator) {
                case 0x09:
                    return c < 0;
                case 0x0A:
                    return c <= 0;
                case 0x0B:
                    return c == 0;
                case 0x0C:
                    return c >= 0;
                case 0x0D:
                    return c > 0;
                default:
                    return c != 0;
            }
        }
        // If either operand cannot become a number, its error is returned before any arithmetic is
        // done.
        Object na = toNumber(a);
        Object nb = toNumber(b);
        if (isError(na)) {
            return na;
        }
        if (isError(nb)) {
            return nb;
        }
        double x = (Double) na;
        double y = (Double) nb;
        double r;
        switch (operator) {
            case 0x03:
                r = x + y;
                break;
            case 0x04:
                r = x - y;
                break;
            case 0x05:
                r = x * y;
                break;
            case 0x06:
                if (y == 0) {
                    return ERROR_DIV0;
                }
                r = x / y;
                break;
            // 0x07 and any other operator not matched above take the power branch. Zero raised to
            // a negative power, such as 0 to the power -1, gives ERROR_DIV0 before Math.pow runs.
            default:
                if (x == 0 && y < 0) {
                    return ERROR_DIV0;
                }
                r = Math.pow(x, y);
                break;
        }
        // A result that is not finite becomes ERROR_NUM. For example, -8 to the power 0.5 is NaN,
        // and 1e308 * 10 is infinite.
        return Double.isNaN(r) || Double.isInfinite(r) ? (Object) ERROR_NUM : (Object) r;
    }
}
