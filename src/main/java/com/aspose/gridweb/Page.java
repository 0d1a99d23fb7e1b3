package com.aspose.gridweb;

/**
 * A page of a drawing.
 */
public class Page {
}
