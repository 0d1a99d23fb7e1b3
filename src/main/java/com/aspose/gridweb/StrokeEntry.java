package com.aspose.gridweb;

/**
 * A graphic style of an OpenDocument file with the stroke it draws lines with.
 */
public class StrokeEntry {
    public StrokeInfo stroke;
}
