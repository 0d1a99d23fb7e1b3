package com.aspose.gridweb;

/**
 * A visitor of the tokens of a formula, called by the token reader for each token in turn; each method reads its
 * token (moving the reader past it) and returns true to stop at a token it cannot handle.
 */
public interface FormulaTokenVisitor {
    boolean visitExpHeader();

    boolean visitTableHeader();

    boolean visitAdd();

    boolean visitSubtract();

    boolean visitMultiply();

    boolean visitDivide();

    boolean visitPower();

    boolean visitConcat();

    boolean visitLess();

    boolean visitLessOrEqual();

    boolean visitEqual();

    boolean visitGreaterOrEqual();

    boolean visitGreater();

    boolean visitNotEqual();

    boolean visitIntersection();

    boolean visitUnion();

    boolean visitRange();

    boolean visitUnaryPlus();

    boolean visitUnaryMinus();

    boolean visitPercent();

    boolean visitParentheses();

    boolean visitMissingArgument();

    boolean visitString();

    boolean visitExtended();

    boolean visitAttribute();

    boolean visitError();

    boolean visitBoolean();

    boolean visitInteger();

    boolean visitNumber();

    boolean visitArray();

    boolean visitFunction();

    boolean visitFunctionVarArgs();

    boolean visitName();

    boolean visitRef();

    boolean visitArea();

    boolean visitMemArea();

    boolean visitMemError();

    boolean visitMemNoMemory();

    boolean visitMemFunction();

    boolean visitRefError();

    boolean visitAreaError();

    boolean visitRefN();

    boolean visitAreaN();

    boolean visitMemAreaN();

    boolean visitMemNoMemN();

    boolean visitNameX();

    boolean visitRef3d();

    boolean visitArea3d();

    boolean visitRefError3d();

    boolean visitAreaError3d();

    boolean visitUnsupported();
}
