package com.aspose.gridweb;

/**
 * A row height scale that rounds.
 */
public class ScaleWithRounding extends ScaleBase {
}
