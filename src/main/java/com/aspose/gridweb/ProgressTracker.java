package com.aspose.gridweb;

/**
 * Tracks the progress of writing.
 */
public class ProgressTracker {
}
