package com.aspose.gridweb;

/**
 * Looks up names for parsed text.
 */
public class NameLookup {
}
