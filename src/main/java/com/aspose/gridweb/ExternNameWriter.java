package com.aspose.gridweb;

/**
 * The base of pivot tables: fields, data source and cache, calculated items and flags.
 */
public abstract class ExternNameWriter {
}
