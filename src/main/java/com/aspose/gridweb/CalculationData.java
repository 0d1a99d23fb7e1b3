package com.aspose.gridweb;

/**
 * The data of a custom function calculation: cell, function and parameters.
 */
public class CalculationData {
}
