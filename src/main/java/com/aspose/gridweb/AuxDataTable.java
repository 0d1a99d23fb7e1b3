package com.aspose.gridweb;

/**
 * A lookup table of auxiliary data that a document searches.
 */
public class AuxDataTable {
}
