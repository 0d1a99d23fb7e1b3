package com.aspose.gridweb;

/**
 * The tables of a document.
 */
public class TableCollection {
}
