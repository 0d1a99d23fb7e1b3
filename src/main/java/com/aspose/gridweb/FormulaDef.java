package com.aspose.gridweb;

/**
 * A formula of a VML shape's formulas list: the equation ("sum @0 #1 10800") and the name it is stored under.
 */
public class FormulaDef {
    private final String placeholder;
    private final String equation;

    public FormulaDef(String placeholder, String equation) {
        this.placeholder = placeholder;
        this.equation = equation;
    }

    public String getEquation() {
        return equation;
    }
}
