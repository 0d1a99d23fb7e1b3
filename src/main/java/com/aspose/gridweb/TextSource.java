package com.aspose.gridweb;

/**
 * The source of chart label text.
 */
public class TextSource {
}
