package com.aspose.gridweb;

/**
 * The text runs of a shape with their styles.
 */
public class RunList {
}
