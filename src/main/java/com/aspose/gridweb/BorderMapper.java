package com.aspose.gridweb;

/**
 * Maps border types to the bits that records store.
 */
public final class BorderMapper {
}
