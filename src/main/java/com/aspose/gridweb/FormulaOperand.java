package com.aspose.gridweb;

/**
 * A node of a parsed formula: an operand, an operator or an open bracket, measured and written as ptg tokens.
 */
public interface FormulaOperand {
    default boolean isOperator() {
        return false;
    }

    default boolean isOperand() {
        return true;
    }

    /** The operand class the node yields: 0x20 reference, 0x40 value, 0x60 array. */
    default int getPriority() {
        return 0x40;
    }

    default boolean addChild(FormulaOperand operand, FormulaParser parser) {
        parser.addError("Simple operand should not have child.");
        return false;
    }

    /** The ptg id of the node, or a negative kind for references and names. */
    byte getType();

    /** Resolves the node (names, references, sheets) into the operand that is written; null on error. */
    default FormulaOperand prepare(char[] formula, FormulaParser parser) {
        return this;
    }

    FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer);

    FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer);

    Formula evaluate(char[] formula, FormulaParser parser);

    void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb);

    void describe(StringBuilder sb);

    default byte type() {
        return getType();
    }

    /** Prepares the node and measures its tokens into the buffer. */
    default FormulaOperand prepare(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
        FormulaOperand prepared = prepare(formula, parser);
        return prepared == null ? null : prepared.measure(formula, parser, buffer);
    }

    default void appendText(char[] formula, FormulaParser parser, StringBuilder sb) {
        appendFormula(formula, parser, sb);
    }

    /** Closes an open bracket or call with its content (null when empty); false when the node is not open. */
    default boolean close(FormulaOperand content, FormulaParser parser) {
        parser.addError("Unexpected closing bracket");
        return false;
    }
}
