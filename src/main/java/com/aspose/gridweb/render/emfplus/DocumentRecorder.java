/*
 * Turns rendered pages into PDF pages inside the document held by its EmfPlusRecord. renderPage
 * adds one picture page per call and records the page's link areas, cell locations and bookmarks
 * in that record and in the page's maps. newSection marks where page numbering restarts. finish
 * sets the properties and page labels, then hands the record to save, which closes the document,
 * so finish must be the last call.
 */
package com.aspose.gridweb.render.emfplus;

import com.aspose.gridweb.RowCell;
import com.aspose.gridweb.CellReference;
import com.aspose.gridweb.DefaultHints;
import com.aspose.gridweb.LineUtils;
import com.aspose.gridweb.PageBuffer;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDPageLabelRange;
import org.apache.pdfbox.pdmodel.common.PDPageLabels;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * The page writer of PDF exports: each page becomes a PDF page showing its picture, with link areas for the
 * sheet's hyperlinks, the places of link targets and bookmarks; pages before the start page are left out. Each
 * section numbers its pages from 1. finish() writes the document, with the export settings' properties, to the
 * page buffer.
 */
public class DocumentRecorder extends PageWriter
{
    private final PageBuffer sink;
    private final ExportSettings settings;
    private final EmfPlusRecord plus = new EmfPlusRecord();
    private final ArrayList<Integer> sections = new ArrayList<Integer>();
    private int startPage;
    private int rendered;

    public DocumentRecorder(DefaultHints hints, PageBuffer sink, ExportSettings settings, int startPage)
    {
        // A default font name in the settings replaces the given hints with hints built from that
        // name.
        super(settings.getDefaultFontName() != null ? new DefaultHints(settings.getDefaultFontName(), null) : hints);
        this.sink = sink;
        this.settings = settings;
        this.startPage = startPage;
    }

    public EmfPlusRecord getPlus()
    {
        return plus;
    }

    /** The index of the first page written; the pages rendered before it are left out. */
    public int getStartPage()
    {
        return startPage;
    }

    public void setStartPage(int startPage)
    {
        this.startPage = startPage;
    }

    @Override
    public void renderPage(LineUtils page) throws Exception
    {
        // Every call counts, skipped ones too: with startPage 2 the first two calls return and the
        // third is written.
        if (rendered++ < startPage)
        {
            return;
        }
        PDDocument document = plus.getDocument();
        // The page size is scaled by 72, so a width of 8.5 gives 612.
        float width = (float) (page.width * 72);
        float height = (float) (page.height * 72);
        PDPage pdfPage = new PDPage(new PDRectangle(width, height));
        document.addPage(pdfPage);
        BufferedImage image = paint(page, settings.getFontMap());
        PDImageXObject picture = LosslessFactory.createFromImage(document, image);
        try (PDPageContentStream content = new PDPageContentStream(document, pdfPage))
        {
            // The picture is stretched over the whole page.
            content.drawImage(picture, 0, 0, width, height);
        }
        // Zero-based index of the page just added, used by the link regions, the cell keys and the
        // bookmarks below.
        int index = document.getNumberOfPages() - 1;
        for (Object[] area : page.getLinks())
        {
            CellReference link = (CellReference) area[0];
            Object cell = page.resolvedLinks == null ? null : page.resolvedLinks.get(link);
            // A link resolved to a cell gets a region named by its style, and EmfPlusRecord.save
            // looks that name up among the destinations. A new style is named after the map's
            // size, so with two styles stored it becomes link2.
            if (cell instanceof RowCell && page.styleMap != null && page.hyperlinkCells != null)
            {
                LinkStyle style = (LinkStyle) page.styleMap.get(link);
                if (style == null)
                {
                    style = new LinkStyle("link" + page.styleMap.size());
                    page.styleMap.put(link, style);
                }
                page.hyperlinkCells.put(link, cell);
                plus.getLinks().regions.add(new StyleRegion(index, (RectangleF) area[1], style.getStyleName(), null));
            }
            else if (link.getAddress() != null)
            {
                // Other links with an address keep it as the region's target; links without one
                // get no region.
                plus.getLinks().regions.add(new StyleRegion(index, (RectangleF) area[1], null, link.getAddress()));
            }
        }
        if (page.resolvedLinks != null && page.cellRefs != null)
        {
            for (Object cell : page.resolvedLinks.values())
            {
                PointF place = cell instanceof RowCell ? page.locate((RowCell) cell) : null;
                // Only the first page a cell is located on is kept; its key reads like 3_10.0_20.0
                // for page index 3 at x 10, y 20.
                if (place != null && !page.cellRefs.containsKey(cell))
                {
                    page.cellRefs.put(cell, index + "_" + place.getX() + "_" + place.getY());
                }
            }
        }
        page.placeBookmarks(index);
    }

    @Override
    public void newSection()
    {
        // The current page count is the index of the new section's first page.
        sections.add(plus.getDocument().getNumberOfPages());
    }

    @Override
    public void finish() throws Exception
    {
        PDDocument document = plus.getDocument();
        PDDocumentInformation info = document.getDocumentInformation();
        info.setTitle(settings.getTitle());
        info.setAuthor(settings.getAuthor());
        info.setSubject(settings.getSubject());
        info.setKeywords(settings.getKeywords());
        info.setCreator(settings.getCreator());
        if (!sections.isEmpty())
        {
            PDPageLabels labels = new PDPageLabels(document);
            // Adding 0 makes the pages before the first section number from 1 too: with sections
            // at [5], pages 0 to 4 read 1 to 5 and page 5 reads 1 again.
            sections.add(0, 0);
            for (int start : sections)
            {
                PDPageLabelRange range = new PDPageLabelRange();
                range.setStyle(PDPageLabelRange.STYLE_DECIMAL);
                labels.setLabelItem(start, range);
            }
            document.getDocumentCatalog().setPageLabels(labels);
        }
        plus.save(sink.getOutput());
    }
}
