package com.aspose.gridweb;

/**
 * The caption and tool tip of a grid row or column header.
 */
public class CaptionInfo {
}
