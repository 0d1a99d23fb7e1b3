package com.aspose.gridweb;

/**
 * A delimited group of a math formula (type 10): the opening and closing texts and the separator between items.
 */
public class TextGroupNode extends MathNode {
    public String firstText;
    public String secondText;
    public String separator;

    public TextGroupNode(String firstText, String secondText, String separator) {
        super(10);
        this.firstText = firstText;
        this.secondText = secondText;
        this.separator = separator;
    }
}
