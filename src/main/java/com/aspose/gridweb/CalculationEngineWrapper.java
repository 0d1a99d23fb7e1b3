package com.aspose.gridweb;

/**
 * Carries the grid's custom calculation engine in the workbook's calculation options.
 */
public class CalculationEngineWrapper {
    private final GridAbstractCalculationEngine engine;

    public CalculationEngineWrapper(GridAbstractCalculationEngine engine) {
        this.engine = engine;
    }

    public GridAbstractCalculationEngine getEngine() {
        return engine;
    }
}
