package com.aspose.gridweb;

/**
 * Options of a calculation run: whether it runs, whether it is strict, the callback it reports to and the custom
 * calculation engine of the grid control.
 */
public class StyleOptions {
    public boolean enabled;
    public boolean strict = true;
    public CalculationCallback handler;
    private CalculationEngineWrapper calculationEngine;

    public StyleOptions() {
    }

    public CalculationEngineWrapper getCalculationEngine() {
        return this.calculationEngine;
    }

    public void setCalculationEngine(CalculationEngineWrapper value) {
        this.calculationEngine = value;
    }
}
