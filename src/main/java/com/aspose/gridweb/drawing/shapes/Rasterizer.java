package com.aspose.gridweb.drawing.shapes;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Path2D;

import com.aspose.gridweb.DefaultHints;
import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.imaging.emfplus.TextRun;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.render.emfplus.ShapeElement;
import com.aspose.gridweb.system.core.drawing.RasterGraphics;

/**
 * Draws groups of shapes and drawings (ImageResult trees of groups and texts) on raster graphics: each group's outlines filled with its fill and stroked with its pen
 * (a nested group takes its parent's where it has none), under the groups' transforms and within their clip
 * groups; it keeps the area all the drawing covered.
 */
public class Rasterizer
{
    /**
     * The union of every area painted by any draw call. It is never cleared, so a reused
     * rasterizer keeps adding to it.
     */
    private final Area image = new Area();

    /** A rasterizer; the hints give the fonts for text, which shape groups do not hold. */
    public Rasterizer(DefaultHints hints)
    {
    }

    public void draw(ShapeGroup group, RasterGraphics graphics)
    {
        draw(group, graphics, new AffineTransform(), null, null, null);
    }

    /** Draws a drawing: its groups of shapes, texts and nested drawings in order, under their transforms. */
    public void draw(ImageResult drawing, RasterGraphics graphics)
    {
        draw(drawing, graphics, new AffineTransform());
    }

    private void draw(ImageResult drawing, RasterGraphics graphics, AffineTransform outer)
    {
        // Copied so that concatenating does not change the caller's transform, which later
        // siblings still use.
        AffineTransform transform = new AffineTransform(outer);
        // Concatenated on the right, so points go through the drawing's transform first and then
        // the outer ones.
        transform.concatenate(drawing.getTransform().getTransform());
        for (ShapeElement item : drawing.getElements())
        {
            if (item instanceof ImageResult)
            {
                draw((ImageResult) item, graphics, transform);
            }
            else if (item instanceof ShapeGroup)
            {
                draw((ShapeGroup) item, graphics, transform, null, null, null);
            }
            else if (item instanceof TextRun)
            {
                TextRun run = (TextRun) item;
                // Text takes a solid fill and no clip, so no group's clip ever cuts it.
                paint(graphics, transform.createTransformedShape(run.getOutline()), new SolidBrush(run.getFill()), null);
            }
        }
    }

    private void draw(ShapeGroup group, RasterGraphics graphics, AffineTransform outer, Pen pen, Brush fill, Area clip)
    {
        AffineTransform transform = new AffineTransform(outer);
        if (group.getTransform() != null)
        {
            transform.concatenate(group.getTransform().getTransform());
        }
        Pen groupPen = group.getPen() != null ? group.getPen() : pen;
        Brush groupFill = group.getFill() != null ? group.getFill() : fill;
        Area groupClip = clip;
        if (group.getClip() != null)
        {
            // The clip is in the group's own space, so it goes through this group's transform
            // before meeting the parent clip, which is already transformed.
            Area own = new Area(transform.createTransformedShape(outline(group.getClip())));
            if (groupClip != null)
            {
                own.intersect(groupClip);
            }
            groupClip = own;
        }
        Path2D path = new Path2D.Float();
        for (ShapeElement item : group.getItems())
        {
            if (item instanceof ShapeGroup)
            {
                // The items gathered so far are painted before the nested group, so earlier items
                // stay beneath it and later ones above.
                paintPath(graphics, transform, path, groupPen, groupFill, groupClip);
                // Cleared so the painted items are not painted again at the next flush.
                path.reset();
                draw((ShapeGroup) item, graphics, transform, groupPen, groupFill, groupClip);
            }
            else
            {
                item.appendTo(path);
            }
        }
        // An empty path paints nothing, since paint skips empty areas.
        paintPath(graphics, transform, path, groupPen, groupFill, groupClip);
    }

    private void paintPath(RasterGraphics graphics, AffineTransform transform, Path2D path, Pen groupPen, Brush groupFill, Area groupClip)
    {
        if (groupFill != null)
        {
            // The fill goes first so the stroke lies on top of it.
            paint(graphics, transform.createTransformedShape(path), groupFill, groupClip);
        }
        // A pen of width zero or less strokes nothing.
        if (groupPen != null && groupPen.getWidth() > 0)
        {
            // The stroke is built before the transform, so the line width scales with the group's
            // transform.
            paint(graphics, transform.createTransformedShape(groupPen.getStroke().createStrokedShape(path)), groupPen.getBrush(), groupClip);
        }
    }

    /** The outlines of a group's elements, nested groups' included. */
    public static Path2D outline(ShapeGroup group)
    {
        Path2D path = new Path2D.Float();
        for (ShapeElement item : group.getItems())
        {
            if (item instanceof ShapeGroup)
            {
                // false keeps each nested outline a separate subpath instead of joining it to the
                // previous one.
                path.append(outline((ShapeGroup) item), false);
            }
            else
            {
                item.appendTo(path);
            }
        }
        return path;
    }

    private void paint(RasterGraphics graphics, Shape shape, Brush brush, Area clip)
    {
        Area area = new Area(shape);
        if (clip != null)
        {
            area.intersect(clip);
        }
        // An area emptied by the clip is neither filled nor counted in the image.
        if (!area.isEmpty())
        {
            graphics.fill(area, brush);
            image.add(area);
        }
    }

    /** The area the drawing covered (its bounds are the drawing's bounds). */
    public Area getImage()
    {
        // The live area, not a copy: changing it changes what later calls add to.
        return image;
    }
}
