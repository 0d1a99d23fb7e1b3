package com.aspose.gridweb;

/**
 * Counts the space that entries need.
 */
public class SpaceCounter extends SpaceAllocator {
}
