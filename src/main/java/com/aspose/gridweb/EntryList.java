package com.aspose.gridweb;

/**
 * A list of legend entries.
 */
public class EntryList {
}
