package com.aspose.gridweb;

/**
 * Content embedded in a drawing, such as a chart or picture.
 */
public class EmbeddedContent {
}
