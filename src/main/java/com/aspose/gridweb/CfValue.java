package com.aspose.gridweb;

/**
 * A value of a conditional format rule: type, value or formula.
 */
public class CfValue {
}
