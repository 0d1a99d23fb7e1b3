package com.aspose.gridweb;

/**
 * A custom view of a sheet: filter state, breaks, print and view settings.
 */
public class CustomView {
}
