package com.aspose.gridweb.render.emfplus;

import com.aspose.gridweb.internal.system.drawing.PointF;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;

/**
 * A place in a PDF document a link or bookmark goes to: a page (by index) and a point on it, in points from the
 * page's top left.
 */
public class Destination
{
    private final PDPageXYZDestination target = new PDPageXYZDestination();

    public Destination(int pageIndex, PointF position, PDDocument document)
    {
        PDPage page = document.getPage(pageIndex);
        target.setPage(page);
        target.setLeft((int) position.getX());
        target.setTop((int) (page.getMediaBox().getHeight() - position.getY()));
    }

    public PDPageXYZDestination toPdf()
    {
        return target;
    }
}
