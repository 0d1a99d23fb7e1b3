package com.aspose.gridweb.render.emfplus;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;

/**
 * A PDF action that goes to a named destination of the document.
 */
public class LinkAction
{
    private final PDActionGoTo action = new PDActionGoTo();

    public LinkAction(PDDocument document, String name)
    {
        action.setDestination(new PDNamedDestination(name));
    }

    public PDActionGoTo toPdf()
    {
        return action;
    }
}
