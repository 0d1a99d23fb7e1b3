package com.aspose.gridweb;

/**
 * Takes part in the calculation of formulas: called for each function call, it may set the value of the call
 * (CalculationData.setCalculatedValue).
 */
public abstract class CalculationCallback {
    public abstract void handle(CalculationData args);
}
