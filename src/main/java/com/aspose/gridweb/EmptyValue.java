package com.aspose.gridweb;

/**
 * The empty value of a condition.
 */
public final class EmptyValue {
}
