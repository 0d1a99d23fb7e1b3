package com.aspose.gridweb;

/**
 * The source of chart label text: the runs of a label, as a line layout takes them.
 */
public class TextSource extends TextRuns {
}
