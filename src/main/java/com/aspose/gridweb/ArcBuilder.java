package com.aspose.gridweb;

/**
 * Adds the arc commands of an SVG path to a drawing path.
 */
public final class ArcBuilder {
}
