package com.aspose.gridweb;

/**
 * The true and false boolean values of a record.
 */
public final class BoolValue {
}
