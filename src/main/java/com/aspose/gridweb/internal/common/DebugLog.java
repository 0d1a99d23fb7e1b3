package com.aspose.gridweb.internal.common;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Debug and error messages of the GridWeb engine, written to the "com.aspose.gridweb"
 * java.util.logging logger.
 */
public final class DebugLog {

    private static final Logger LOGGER = Logger.getLogger("com.aspose.gridweb");

    private DebugLog() {
    }

    /** True when debug messages are logged (the logger's level is FINE or finer). */
    public static boolean isEnabled() {
        return LOGGER.isLoggable(Level.FINE);
    }

    public static void write(String message) {
        LOGGER.fine(message);
    }

    public static void report(String message) {
        LOGGER.warning(message);
    }

    public static void report(Exception error) {
        LOGGER.log(Level.WARNING, error.getMessage(), error);
    }

    public static void log(Exception error) {
        report(error);
    }
}
