package com.aspose.gridweb;

/**
 * The checksum of a rendered page.
 */
public class PageChecksum {
}
