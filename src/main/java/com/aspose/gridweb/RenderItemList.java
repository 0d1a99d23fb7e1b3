package com.aspose.gridweb;

/**
 * A list of chart label items.
 */
public class RenderItemList {
}
