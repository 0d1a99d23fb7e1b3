package com.aspose.gridweb;

/**
 * The page that hosts the grid control.
 */
public class ExtPage {
}
