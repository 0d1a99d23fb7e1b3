package com.aspose.gridweb;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs the grid's errors and information to the "com.aspose.gridweb" logger.
 */
public final class ErrorLogger {
    private static final Logger LOG = Logger.getLogger("com.aspose.gridweb");

    private ErrorLogger() {
    }

    public static void logError(String message, Throwable error) {
        LOG.log(Level.SEVERE, message, error);
    }

    public static void logInfo(String message) {
        LOG.fine(message);
    }
}
