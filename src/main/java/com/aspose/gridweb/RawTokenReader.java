package com.aspose.gridweb;

/**
 * Reads formula tokens as they are stored.
 */
public class RawTokenReader extends TokenReader {
}
