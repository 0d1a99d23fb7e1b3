package com.aspose.gridweb;

/**
 * The context of parsing records.
 */
public class ParseContext {
}
