package com.aspose.gridweb;

/**
 * Visits items.
 */
public interface Visitor {
}
