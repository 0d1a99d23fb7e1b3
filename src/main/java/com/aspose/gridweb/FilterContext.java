package com.aspose.gridweb;

/**
 * The context of filtering drawings.
 */
public class FilterContext {
}
