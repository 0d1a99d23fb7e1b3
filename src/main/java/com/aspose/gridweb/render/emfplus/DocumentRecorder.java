package com.aspose.gridweb.render.emfplus;

/**
 * The page writer that records the rendered pages of a document.
 */
public class DocumentRecorder extends PageWriter
{
}
