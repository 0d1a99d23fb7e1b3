package com.aspose.gridweb;

/**
 * A command on the stream of a sheet.
 */
public class SheetStreamCommand {
}
