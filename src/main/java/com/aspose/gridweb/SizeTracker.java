package com.aspose.gridweb;

/**
 * Tracks the space that entries need.
 */
public class SizeTracker extends SpaceAllocator {
}
