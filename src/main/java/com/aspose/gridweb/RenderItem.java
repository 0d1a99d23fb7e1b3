package com.aspose.gridweb;

/**
 * An item of a chart label layout: text, font, colour and format.
 */
public class RenderItem {
}
