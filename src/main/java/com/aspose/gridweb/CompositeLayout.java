package com.aspose.gridweb;

/**
 * A row layout made of other layouts.
 */
public class CompositeLayout extends RowLayout {
}
