package com.aspose.gridweb;

/**
 * Formats integers as text.
 */
public final class IntegerText {
}
