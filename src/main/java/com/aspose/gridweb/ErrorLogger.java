package com.aspose.gridweb;

/**
 * Logs errors and information of the grid.
 */
public final class ErrorLogger {
}
