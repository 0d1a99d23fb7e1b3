package com.aspose.gridweb;

/**
 * An element of a drawing that can be laid out and painted.
 */
public interface Element {
}
