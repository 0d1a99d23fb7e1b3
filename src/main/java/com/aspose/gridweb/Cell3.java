package com.aspose.gridweb;

/**
 * A style owner node with its parent and style.
 */
public class Cell3 {
}
