package com.aspose.gridweb;

/**
 * A spacing mark of a math formula.
 */
public class SpacingMark {
}
