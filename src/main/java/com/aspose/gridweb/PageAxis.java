package com.aspose.gridweb;

/**
 * An axis of a chart page.
 */
public class PageAxis {
}
