package com.aspose.gridweb;

/**
 * The default rendering hints.
 */
public class DefaultHints {
}
