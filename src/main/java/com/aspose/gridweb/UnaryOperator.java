/*
 * Parser node for a one-operand operator, filled in through bind or close and then passed through
 * prepare, measure, write, evaluate or appendFormula, each of which handles the operand first. In
 * write the operator's own byte follows its operand's tokens, so the output is in postfix order.
 */
package com.aspose.gridweb;

/**
 * A unary operator of a formula with its operand: plus (ptg 0x12), minus (0x13), percent (0x14) or parentheses
 * (0x15), which stay open until their closing bracket.
 */
public class UnaryOperator implements FormulaOperand {
    private final byte ptg;
    private FormulaOperand operand;

    private UnaryOperator(int ptg) {
        this.ptg = (byte) ptg;
    }

    static UnaryOperator plus() {
        return new UnaryOperator(0x12);
    }

    static UnaryOperator minus() {
        return new UnaryOperator(0x13);
    }

    static UnaryOperator percent() {
        return new UnaryOperator(0x14);
    }

    static UnaryOperator parenthesis() {
        return new UnaryOperator(0x15);
    }

    void setOperand(FormulaOperand value) {
        operand = value;
    }

    /** Sets the operand the operator applies to. */
    boolean bind(FormulaOperand value, FormulaParser parser) {
        // On failure the operand stays unset, so isOperand keeps reporting false.
        if (value == null || !value.isOperand()) {
            parser.addError("Missing operand of '" + (ptg == 0x14 ? "%" : ptg == 0x13 ? "-" : "+") + "'");
            return false;
        }
        operand = value;
        return true;
    }

    @Override
    public boolean isOperand() {
        return operand != null;
    }

    @Override
    public byte getType() {
        return ptg;
    }

    @Override
    public int getPriority() {
        // A filled parenthesis reports its content's priority, so brackets add no binding strength
        // of their own; every other case, an empty parenthesis included, reports 0x40.
        return ptg == 0x15 && operand != null ? operand.getPriority() : 0x40;
    }

    @Override
    public boolean close(FormulaOperand content, FormulaParser parser) {
        // Only an empty parenthesis takes content here; operators already bound and all
        // non-parenthesis operators use the interface's default close.
        if (ptg != 0x15 || operand != null) {
            return FormulaOperand.super.close(content, parser);
        }
        if (content == null) {
            parser.addError("Empty parentheses");
            return false;
        }
        operand = content;
        return true;
    }

    @Override
    public FormulaOperand prepare(char[] formula, FormulaParser parser) {
        operand = operand.prepare(formula, parser);
        // A null from the operand means failure, and it is passed up instead of this node.
        return operand == null ? null : this;
    }

    @Override
    public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
        operand = operand.measure(formula, parser, buffer);
        // Reserves the one byte that write stores for this operator after the operand.
        buffer.position++;
        return operand == null ? null : this;
    }

    @Override
    public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
        int saved = parser.operandClass;
        // For plus, minus and percent, operand class 0x20 becomes 0x40 while the operand is
        // written; the saved class is restored so later tokens keep theirs.
        if (ptg != 0x15 && saved == 0x20) {
            parser.operandClass = 0x40;
        }
        FormulaOperand written = operand.write(formula, parser, buffer);
        parser.operandClass = saved;
        buffer.data[buffer.position++] = ptg;
        return written == null ? null : this;
    }

    @Override
    public Formula evaluate(char[] formula, FormulaParser parser) {
        return new UnaryFormula(ptg, operand.evaluate(formula, parser));
    }

    @Override
    public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb) {
        // Percent prints nothing before its operand; its '%' follows it, like the closing bracket.
        switch (ptg) {
            case 0x12:
                sb.append('+');
                break;
            case 0x13:
                sb.append('-');
                break;
            case 0x15:
                sb.append('(');
                break;
            default:
                break;
        }
        if (operand != null) {
            operand.appendFormula(formula, parser, sb);
        }
        if (ptg == 0x14) {
            sb.append('%');
        } else if (ptg == 0x15) {
            sb.append(')');
        }
    }

    @Override
    public void describe(StringBuilder sb) {
        sb.append("Unary[").append(ptg).append(']');
    }
}
