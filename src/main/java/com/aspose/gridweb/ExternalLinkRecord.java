package com.aspose.gridweb;

/**
 * A parsed record of an external link with its name and path.
 */
public class ExternalLinkRecord extends ParsedRecord {
}
