package com.aspose.gridweb;

/**
 * A spacing value.
 */
public class SpacingValue {
}
