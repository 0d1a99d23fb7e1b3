package com.aspose.gridweb;

/**
 * The layout plan of rendered pages.
 */
public class PlanLayout {
}
