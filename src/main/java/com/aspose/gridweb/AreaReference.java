package com.aspose.gridweb;

/**
 * A reference to a cell area that the data sorter builds for its keys.
 */
public class AreaReference {
}
