package com.aspose.gridweb;

/**
 * The data of a fill pattern.
 */
public class PatternData {
}
