package com.aspose.gridweb;

/**
 * A list of style attributes that a cell style keeps.
 */
public class AttributeList {
}
