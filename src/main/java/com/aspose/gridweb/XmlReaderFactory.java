package com.aspose.gridweb;

/**
 * Makes XML readers.
 */
public final class XmlReaderFactory {
}
