package com.aspose.gridweb;

/**
 * A request for a font of text layout.
 */
public class FontRequest {
}
