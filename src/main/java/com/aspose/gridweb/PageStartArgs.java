package com.aspose.gridweb;

/**
 * The arguments of the start of a rendered page.
 */
public class PageStartArgs {
}
