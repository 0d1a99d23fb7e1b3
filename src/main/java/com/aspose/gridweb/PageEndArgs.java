package com.aspose.gridweb;

/**
 * The arguments of the end of a rendered page.
 */
public class PageEndArgs {
}
