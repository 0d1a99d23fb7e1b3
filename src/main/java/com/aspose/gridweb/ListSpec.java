package com.aspose.gridweb;

/**
 * The bullets and numbering of a list.
 */
public class ListSpec {
}
