package com.aspose.gridweb;

/**
 * The plan of a rendered page.
 */
public class PagePlan {
}
