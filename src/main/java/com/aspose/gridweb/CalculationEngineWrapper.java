package com.aspose.gridweb;

/**
 * Wraps the calculation engine of the grid control.
 */
public class CalculationEngineWrapper {
}
