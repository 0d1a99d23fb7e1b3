package com.aspose.gridweb;

/**
 * The document a graphics renderer draws into.
 */
public class RenderDocument {
}
