package com.aspose.gridweb;

/**
 * A group of chart categories.
 */
public class CategoryGroup {
}
