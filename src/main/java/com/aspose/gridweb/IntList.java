package com.aspose.gridweb;

/**
 * A list of ints.
 */
public class IntList {
}
