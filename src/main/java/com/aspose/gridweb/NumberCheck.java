package com.aspose.gridweb;

/**
 * Tells whether text is a number.
 */
public final class NumberCheck {
}
