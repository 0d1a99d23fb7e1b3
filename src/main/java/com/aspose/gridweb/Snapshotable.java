package com.aspose.gridweb;

/**
 * Something that can make a snapshot of itself.
 */
public interface Snapshotable {
}
