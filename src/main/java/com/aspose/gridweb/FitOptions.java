package com.aspose.gridweb;

/**
 * Options of fitting rows and columns to their content.
 */
public class FitOptions {
}
