/*
 * Collects a PDFBox document's pages, link regions, named destinations and outline, then writes
 * them out in save. Callers fill the regions, destinations and outline as pages render. save turns
 * each region into a link annotation, adds the name tree and the outline, then saves and closes
 * the document, so nothing may be added afterwards.
 */
package com.aspose.gridweb.render.emfplus;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDestinationNameTreeNode;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

/**
 * The PDF document a page export records: its pages, the link areas and named destinations, and the outline; on
 * save the links become link annotations and the outline and names go into the document.
 */
public class EmfPlusRecord
{
    /** The named destinations of a document. */
    public static class Destinations extends HashMap<String, Destination>
    {
        public void add(String name, Destination destination)
        {
            // A second destination under the same name replaces the first.
            put(name, destination);
        }
    }

    /** The link areas of the pages and the named destinations they and the bookmarks go to. */
    public static class Links
    {
        /**
         * Each region holds a page index, bounds measured from the page's top left, and either a
         * destination name or a target address.
         */
        public final ArrayList<StyleRegion> regions = new ArrayList<StyleRegion>();
        public final Destinations destinations = new Destinations();

        public Destinations getDestinations()
        {
            return destinations;
        }
    }

    /** The outline (bookmarks) of a document, built entry by entry at their levels (0 the top). */
    public static class Outline
    {
        private final PDDocumentOutline root = new PDDocumentOutline();
        /**
         * parents holds the latest item at each level, index 0 being the top; open holds the items
         * to expand when saved.
         */
        private final ArrayList<PDOutlineNode> parents = new ArrayList<PDOutlineNode>();
        private final ArrayList<PDOutlineItem> open = new ArrayList<PDOutlineItem>();

        public void addEntry(String text, int level, Destination destination, boolean isOpen)
        {
            add(text, level, isOpen).setDestination(destination.toPdf());
        }

        public void addLinkEntry(String text, int level, LinkAction action, boolean isOpen)
        {
            add(text, level, isOpen).setAction(action.toPdf());
        }

        private PDOutlineItem add(String text, int level, boolean isOpen)
        {
            PDOutlineItem item = new PDOutlineItem();
            item.setTitle(text);
            // The level is clamped to 0..parents.size(), so a level that is too deep nests under
            // the latest deepest item: with one parent, level 3 becomes depth 1, a child of that
            // item. A negative level goes to the top.
            int depth = Math.max(0, Math.min(level, parents.size()));
            (depth == 0 ? root : parents.get(depth - 1)).addLast(item);
            // Deeper parents are dropped, and the new item becomes the parent for the next level.
            while (parents.size() > depth)
            {
                parents.remove(parents.size() - 1);
            }
            parents.add(item);
            if (isOpen)
            {
                open.add(item);
            }
            return item;
        }
    }

    private final PDDocument document = new PDDocument();
    private final Links links = new Links();
    private final Outline outline = new Outline();

    public PDDocument getDocument()
    {
        return document;
    }

    public Links getLinks()
    {
        return links;
    }

    /**
     * Same Links object as getLinks.
     */
    public Links getLinkTable()
    {
        return links;
    }

    public Outline getOutline()
    {
        return outline;
    }

    /** Adds the links, names and outline to the document, saves it to the output and closes it. */
    void save(OutputStream output) throws IOException
    {
        for (StyleRegion region : links.regions)
        {
            // A region whose name has no destination falls through to the address check.
            Destination destination = region.getStyleName() == null ? null : links.destinations.get(region.getStyleName());
            PDAnnotationLink link = new PDAnnotationLink();
            if (destination != null)
            {
                PDActionGoTo action = new PDActionGoTo();
                action.setDestination(destination.toPdf());
                link.setAction(action);
            }
            else if (region.target != null && region.target.matches("[A-Za-z][A-Za-z0-9+.-]*:.*"))
            {
                PDActionURI action = new PDActionURI();
                action.setURI(region.target);
                link.setAction(action);
            }
            else
            {
                continue;
            }
            PDPage page = document.getPage(region.pageIndex);
            // PDF y grows upward, so the top is flipped: on a page 792 high, bounds at y 100 with
            // height 20 give a rectangle from 672 to 692.
            float top = page.getMediaBox().getHeight() - region.bounds.getY();
            link.setRectangle(new PDRectangle(region.bounds.getX(), top - region.bounds.getHeight(), region.bounds.getWidth(), region.bounds.getHeight()));
            PDBorderStyleDictionary border = new PDBorderStyleDictionary();
            // A zero border width keeps the link area invisible.
            border.setWidth(0);
            link.setBorderStyle(border);
            page.getAnnotations().add(link);
        }
        // Each destination is also published by name in the catalogue's name tree.
        if (!links.destinations.isEmpty())
        {
            Map<String, PDPageDestination> names = new HashMap<String, PDPageDestination>();
            for (Map.Entry<String, Destination> entry : links.destinations.entrySet())
            {
                names.put(entry.getKey(), entry.getValue().toPdf());
            }
            PDDestinationNameTreeNode tree = new PDDestinationNameTreeNode();
            tree.setNames(names);
            PDDocumentNameDictionary dictionary = new PDDocumentNameDictionary(document.getDocumentCatalog());
            dictionary.setDests(tree);
            document.getDocumentCatalog().setNames(dictionary);
        }
        // The outline is set only when it has entries; the marked items and the root are opened
        // first.
        if (outline.root.hasChildren())
        {
            for (PDOutlineItem item : outline.open)
            {
                item.openNode();
            }
            outline.root.openNode();
            document.getDocumentCatalog().setDocumentOutline(outline.root);
        }
        // Closing releases the document, so the record cannot be saved or extended again.
        document.save(output);
        document.close();
    }
}
