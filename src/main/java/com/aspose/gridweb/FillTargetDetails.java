package com.aspose.gridweb;

/**
 * The details of a chart fill.
 */
public class FillTargetDetails {
}
