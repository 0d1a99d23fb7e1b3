package com.aspose.gridweb;

/**
 * A pivot data field record: base field and item, function, font and show-data-as.
 */
public class CellStyle2 {
}
