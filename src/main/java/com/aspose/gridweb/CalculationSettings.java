package com.aspose.gridweb;

/**
 * The calculation settings of a workbook: mode, iteration, R1C1 and recalculation.
 */
public class CalculationSettings {
}
