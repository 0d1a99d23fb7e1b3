package com.aspose.gridweb;

/**
 * The entries of a chart legend as cells of text, which the legend layout measures.
 */
public class ValueCellList extends RenderItemList {
}
