package com.aspose.gridweb;

/**
 * A function call formula node with its function and argument nodes.
 */
public class FunctionCall extends Formula {
    private final FunctionInfo function;
    private final Formula[] arguments;

    FunctionCall(FunctionInfo function, Formula[] arguments) {
        this.function = function;
        this.arguments = arguments;
    }

    @Override
    int getType() {
        return 15;
    }

    FunctionInfo getFunction() {
        return function;
    }

    Formula[] getArguments() {
        return arguments;
    }

    /** Computes the call; a custom calculation handler of the context may compute it first. */
    @Override
    protected Formula computeValue(ChartContext context) {
        if (context.options != null && context.options.handler != null) {
            CalculationData data = new CalculationData(function, arguments, context);
            context.options.handler.handle(data);
            if (data.isCalculated()) {
                return of(data.getCalculatedValue());
            }
        }
        return function.evaluate(arguments, context);
    }
}
