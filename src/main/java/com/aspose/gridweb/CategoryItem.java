package com.aspose.gridweb;

/**
 * A category item of a chart series.
 */
public class CategoryItem extends SeriesHolder {
}
