package com.aspose.gridweb;

/**
 * Visits the records of a document.
 */
public class RecordVisitor {
}
