package com.aspose.gridweb;

/**
 * Tells whether the grid runs as an evaluation.
 */
public final class LicenseState {
}
