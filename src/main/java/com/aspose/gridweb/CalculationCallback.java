package com.aspose.gridweb;

/**
 * A callback of the page renderer that handles hyperlink commands.
 */
public abstract class CalculationCallback {
}
