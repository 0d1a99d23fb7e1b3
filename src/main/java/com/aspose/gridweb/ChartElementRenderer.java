package com.aspose.gridweb;

/**
 * The base of the conditional format image renderers (data bars, icon sets).
 */
public abstract class ChartElementRenderer {
}
