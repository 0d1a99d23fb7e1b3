package com.aspose.gridweb;

/**
 * Helpers of XML reading.
 */
public final class XmlHelper {
}
