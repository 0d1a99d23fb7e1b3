package com.aspose.gridweb;

/**
 * The drawing group of a workbook: its images and contexts.
 */
public class DrawingGroup {
}
