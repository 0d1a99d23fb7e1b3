package com.aspose.gridweb;

/**
 * Allocates space in a page.
 */
public class SpaceAllocator {
}
