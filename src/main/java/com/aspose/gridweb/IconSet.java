package com.aspose.gridweb;

/**
 * An icon set conditional format.
 */
public class IconSet {
}
