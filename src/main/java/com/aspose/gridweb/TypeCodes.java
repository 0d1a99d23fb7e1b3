package com.aspose.gridweb;

/**
 * Gives the type codes of values.
 */
public final class TypeCodes {
}
