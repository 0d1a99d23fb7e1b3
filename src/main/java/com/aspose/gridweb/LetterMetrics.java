package com.aspose.gridweb;

/**
 * Gives the height of letters.
 */
public final class LetterMetrics {
}
