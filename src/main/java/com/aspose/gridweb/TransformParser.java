package com.aspose.gridweb;

/**
 * Parses SVG transforms.
 */
public class TransformParser {
}
