package com.aspose.gridweb;

/**
 * Makes the brushes and symbol fills of charts.
 */
public final class FillFactory {
}
