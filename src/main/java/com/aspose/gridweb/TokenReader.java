package com.aspose.gridweb;

/**
 * Reads formula tokens.
 */
public class TokenReader {
}
