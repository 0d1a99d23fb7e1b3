package com.aspose.gridweb;

/**
 * The summary information of a document.
 */
public class SummaryInfo {
}
