package com.aspose.gridweb;

/**
 * The external links of a document.
 */
public class ExternalLinkSet {
}
