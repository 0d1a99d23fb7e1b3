package com.aspose.gridweb;

/**
 * Watches a cell for changes.
 */
public class Watcher {
}
