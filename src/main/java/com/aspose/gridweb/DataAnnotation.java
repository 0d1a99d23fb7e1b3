package com.aspose.gridweb;

/**
 * A data annotation of a chart with its leader line, border and text.
 */
public class DataAnnotation {
}
