package com.aspose.gridweb;

/**
 * The print settings of a sheet: margins, header and footer, first page number.
 */
public class PrintSettings extends DocumentProperties {
}
