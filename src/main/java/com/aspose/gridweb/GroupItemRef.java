package com.aspose.gridweb;

/**
 * A reference to a group item style.
 */
public class GroupItemRef {
}
