package com.aspose.gridweb;

/**
 * A conditional format rule: type, formulas, priority, style and data bar, scale or icons.
 */
public class CfRule {
}
