package com.aspose.gridweb;

/**
 * The sheets of a document.
 */
public class SheetCollection {
}
