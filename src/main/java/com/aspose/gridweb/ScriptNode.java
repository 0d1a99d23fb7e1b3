package com.aspose.gridweb;

/**
 * A subscript or superscript node of a math formula.
 */
public class ScriptNode extends MathNode {
}
