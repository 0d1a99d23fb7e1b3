package com.aspose.gridweb;

/**
 * A list of chart nodes.
 */
public class NodeList {
}
