package com.aspose.gridweb;

/**
 * Default styles stored in a flat list.
 */
public class LinearDefaultStyles extends DefaultStyleMap {
}
