package com.aspose.gridweb;

/**
 * A run of chart title text.
 */
public class TitleTextRun {
}
