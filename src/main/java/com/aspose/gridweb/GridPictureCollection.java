package com.aspose.gridweb;

/**
 * The pictures of a grid worksheet.
 */
public class GridPictureCollection {
}
