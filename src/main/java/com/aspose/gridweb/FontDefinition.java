package com.aspose.gridweb;

/**
 * A font definition of SVG text: glyphs and units per em.
 */
public class FontDefinition {
}
