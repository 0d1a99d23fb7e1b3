package com.aspose.gridweb;

/**
 * A list of sort fills.
 */
public class FillList {
}
