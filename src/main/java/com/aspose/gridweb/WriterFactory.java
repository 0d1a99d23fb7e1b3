package com.aspose.gridweb;

/**
 * Makes writers.
 */
public final class WriterFactory {
}
