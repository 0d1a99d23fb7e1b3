package com.aspose.gridweb;

/**
 * Makes the contexts that the data sorter evaluates with.
 */
public final class ContextFactory {
}
