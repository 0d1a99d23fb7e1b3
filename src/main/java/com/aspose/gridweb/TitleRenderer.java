package com.aspose.gridweb;

/**
 * Measures and draws chart titles.
 */
public final class TitleRenderer {
}
