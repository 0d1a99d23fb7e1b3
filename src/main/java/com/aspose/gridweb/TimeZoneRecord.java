package com.aspose.gridweb;

/**
 * A text box record: font, alignment and offset.
 */
public class TimeZoneRecord {
}
