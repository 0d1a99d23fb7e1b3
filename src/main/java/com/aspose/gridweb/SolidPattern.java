package com.aspose.gridweb;

/**
 * A pattern of its default code only.
 */
public class SolidPattern extends Pattern {

    public SolidPattern(int code) {
        super(code);
    }
}
