package com.aspose.gridweb;

/**
 * A unary operator formula node (ptg 0x12 plus, 0x13 minus, 0x14 percent, 0x15 parentheses) with its operand.
 */
public class UnaryFormula extends ParenFormula {
    private final Formula operand;

    UnaryFormula(byte operator, Formula operand) {
        super(operator);
        this.operand = operand;
    }

    @Override
    boolean isUnary() {
        return true;
    }

    Formula getOperand() {
        return operand;
    }

    @Override
    protected Formula computeValue(ChartContext context) {
        Formula result = operand.compute(context);
        if (operator == 0x15 || operator == 0x12) {
            return result;
        }
        Object number = toNumber(valueOf(result, context));
        if (isError(number)) {
            return of(number);
        }
        double d = (Double) number;
        return of(operator == 0x13 ? -d : d / 100);
    }
}
