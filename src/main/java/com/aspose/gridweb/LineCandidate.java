package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The longest texts of a column in one font (name, size, style bits), the candidates whose width decides the
 * column's auto-fit width.
 */
public class LineCandidate {
    public String fontName;
    public float fontSize;
    public int fontStyle;
    public FontInfo font;
    public ArrayList texts = new ArrayList();
}
