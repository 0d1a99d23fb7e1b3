package com.aspose.gridweb;

/**
 * A list of paragraph styles.
 */
public class ParagraphStyleList {
}
