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

    @Override
    protected Formula computeValue(ChartContext context) {
        return function.evaluate(arguments, context);
    }
}
