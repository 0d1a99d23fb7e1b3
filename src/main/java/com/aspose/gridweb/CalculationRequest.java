package com.aspose.gridweb;

/**
 * A request to calculate the formulas of the grid.
 */
public class CalculationRequest {
}
