package com.aspose.gridweb;

/**
 * A candidate line of text for auto fit.
 */
public class LineCandidate {
}
