package com.aspose.gridweb;

/**
 * The options of a value source.
 */
public class ValueSourceOptions {
}
