package com.aspose.gridweb;

/**
 * An element of a style.
 */
public interface StyleElement {
}
