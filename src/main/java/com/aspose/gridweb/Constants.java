package com.aspose.gridweb;

/**
 * Shared constant values of formulas, such as EMPTY.
 */
public final class Constants {
}
