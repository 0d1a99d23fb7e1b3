package com.aspose.gridweb;

/**
 * A font style of a shape or cell style.
 */
public class FontStyle {
}
