package com.aspose.gridweb;

/**
 * An n-ary operator node of a math formula.
 */
public class NaryNode extends MathNode {
}
