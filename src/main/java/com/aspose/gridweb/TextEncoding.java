package com.aspose.gridweb;

/**
 * Gives the default text encoding.
 */
public final class TextEncoding {
}
