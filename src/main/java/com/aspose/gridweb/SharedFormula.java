package com.aspose.gridweb;

/**
 * A shared formula.
 */
public class SharedFormula {
}
