package com.aspose.gridweb;

/**
 * A range of a rendered page.
 */
public class PageRange {
}
