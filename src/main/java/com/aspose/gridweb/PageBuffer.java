package com.aspose.gridweb;

/**
 * The buffer of a rendered page.
 */
public class PageBuffer {
}
