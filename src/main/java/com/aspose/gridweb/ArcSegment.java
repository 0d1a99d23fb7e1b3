package com.aspose.gridweb;

/**
 * An arc of a pie slice edge, with its start and end angles and points.
 */
public class ArcSegment {
}
