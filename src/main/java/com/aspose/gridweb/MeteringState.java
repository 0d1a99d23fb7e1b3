package com.aspose.gridweb;

/**
 * The metering state of the library.
 */
public final class MeteringState {
}
