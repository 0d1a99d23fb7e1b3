package com.aspose.gridweb;

/**
 * Which parts of a style (borders, font, number format) a column style copy applies.
 */
public class ApplyOptions {
}
