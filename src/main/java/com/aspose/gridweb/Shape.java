package com.aspose.gridweb;

/**
 * A shape of a chart or sheet element.
 */
public class Shape {
    /** The pivot table a pivot chart or slicer shape is linked to, or null. */
    ExternNameWriter linkedPivot;
}
