package com.aspose.gridweb;

/**
 * Options of loading CSV text: quote character, culture, conversions and filters.
 */
public class CsvOptions {
}
