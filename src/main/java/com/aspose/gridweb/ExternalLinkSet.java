package com.aspose.gridweb;

/**
 * The external links of a document, tied to the document that follows them.
 */
public class ExternalLinkSet {
    private SpreadsheetDocument owner;

    public ExternalLinkSet(SpreadsheetDocument owner) {
        this.owner = owner;
    }

    /** Unties the links from the document (a template that drops its signatures no longer follows them). */
    public void detach(SpreadsheetDocument document) {
        if (owner == document) {
            owner = null;
        }
    }

    public void dispose() {
        owner = null;
    }
}
