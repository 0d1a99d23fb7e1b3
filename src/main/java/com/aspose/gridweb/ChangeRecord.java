package com.aspose.gridweb;

/**
 * A record of a change to a sheet.
 */
public class ChangeRecord {
}
