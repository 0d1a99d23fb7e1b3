package com.aspose.gridweb;

/**
 * A workbook with its options, settings, fonts and caches.
 */
public class Workbook3 {
}
