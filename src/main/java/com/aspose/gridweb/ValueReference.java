package com.aspose.gridweb;

/**
 * A reference to a value.
 */
public class ValueReference extends Formula {
}
