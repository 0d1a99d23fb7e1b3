package com.aspose.gridweb;

/**
 * The default number format codes a chart's palette gives labels: for positive (a) and negative (b) numbers.
 */
public class FormatDefaults {
    public String a;
    public String b;
}
