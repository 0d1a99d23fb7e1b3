package com.aspose.gridweb;

/**
 * The grid's licence check. No licence is part of this repository, so the grid always runs as an
 * evaluation: the evaluation warning sheet stays in every workbook the grid shows.
 */
public final class LicenseState {
    private LicenseState() {
    }

    public static boolean isEvaluation() {
        return true;
    }
}
