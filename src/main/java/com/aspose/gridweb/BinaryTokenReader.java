package com.aspose.gridweb;

/**
 * Reads formula tokens from their binary (BIFF) form.
 */
public class BinaryTokenReader extends TokenReader {
}
