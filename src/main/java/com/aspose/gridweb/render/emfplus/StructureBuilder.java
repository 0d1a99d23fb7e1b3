/*
 * Turns the PDF held by the record into a tagged document. build() puts a new structure tree root
 * with one Document element into the catalog, then sets mark info with Marked true and the catalog
 * language. Each call sets new objects in those catalog entries.
 */
package com.aspose.gridweb.render.emfplus;

import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDMarkInfo;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureElement;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureTreeRoot;

/**
 * Makes a PDF document tagged: a structure tree with a Document element, the mark info and the language.
 */
public class StructureBuilder
{
    private final EmfPlusRecord record;
    private final String language;

    public StructureBuilder(EmfPlusRecord record, String language)
    {
        this.record = record;
        this.language = language;
    }

    public void build()
    {
        PDDocumentCatalog catalog = record.getDocument().getDocumentCatalog();
        PDStructureTreeRoot root = new PDStructureTreeRoot();
        // The element gets the root as its parent, and appendKid also lists it as a child of the
        // root, so the link runs both ways.
        root.appendKid(new PDStructureElement("Document", root));
        catalog.setStructureTreeRoot(root);
        PDMarkInfo mark = new PDMarkInfo();
        mark.setMarked(true);
        catalog.setMarkInfo(mark);
        catalog.setLanguage(language);
    }
}
