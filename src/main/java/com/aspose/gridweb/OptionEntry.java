package com.aspose.gridweb;

/**
 * An option entry of a shape: id and value.
 */
public class OptionEntry {
}
