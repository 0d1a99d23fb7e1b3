package com.aspose.gridweb;

/**
 * A fixed row layout.
 */
public class FixedLayout {
}
