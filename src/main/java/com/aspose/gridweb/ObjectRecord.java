package com.aspose.gridweb;

/**
 * A pivot table record: fields, data fields, cache and raw records.
 */
public class ObjectRecord {
}
