package com.aspose.gridweb;

/**
 * The call of a function a custom calculation handler is asked to compute: the function, its arguments (computed on
 * demand; references as ReferenceValue), the cell and sheet being computed, and the value the handler sets.
 */
public class CalculationData {
    private final FunctionInfo function;
    private final Formula[] arguments;
    private final ChartContext context;
    private Object value;
    private boolean calculated;

    CalculationData(FunctionInfo function, Formula[] arguments, ChartContext context) {
        this.function = function;
        this.arguments = arguments;
        this.context = context;
    }

    public FunctionInfo getFunction() {
        return function;
    }

    public Worksheet getWorksheet() {
        return context.worksheet;
    }

    /** The cell whose formula is computed. */
    public RowCell getCell() {
        return context.worksheet.getData().getCellIfExists(context.row, context.column);
    }

    public int getParamCount() {
        return arguments.length;
    }

    /** The value of an argument; a reference gives a ReferenceValue. */
    public Object getParamValue(int index) {
        // Computed on each call; the result is not kept.
        Formula result = arguments[index].compute(context);
        if (result instanceof FormulaResult) {
            // A reference result is wrapped rather than reduced to a value.
            return new ReferenceValue((FormulaResult) result, context);
        }
        return result.getValue();
    }

    public void setCalculatedValue(Object result) {
        value = result;
        // The flag is kept separately, so a null result still counts as set.
        calculated = true;
    }

    boolean isCalculated() {
        return calculated;
    }

    Object getCalculatedValue() {
        return value;
    }
}
