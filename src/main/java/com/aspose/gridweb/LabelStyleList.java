package com.aspose.gridweb;

/**
 * A list of chart label styles.
 */
public class LabelStyleList {
}
