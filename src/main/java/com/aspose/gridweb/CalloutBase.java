package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * The base of the callout shapes: the surface they draw on (canvas and label surface), the node they draw (element,
 * also named CellContext), the text scale and the rotation. A callout fills and strokes its outline, then its text.
 */
abstract class CalloutBase {
    final Canvas canvas;
    final AxisLabelInfo labelInfo;
    final PageElement element;
    /** The node the callout draws, under the name the callout renderer reads it by. */
    final PageElement CellContext;
    final float textScale;
    final float rotation;

    CalloutBase(Canvas canvas, float textScale, float rotation, PageElement element) {
        this.canvas = canvas;
        // The canvas also serves as the label surface.
        this.labelInfo = canvas;
        this.element = element;
        this.CellContext = element;
        this.textScale = textScale;
        this.rotation = rotation;
        // Without options of its own, the node takes its style sheet, or else an empty list, so
        // shapeOptions is never null afterwards.
        if (element.shapeOptions == null) {
            element.shapeOptions = element.styleSheet != null ? element.styleSheet : new OptionList();
        }
    }

    /** A callout of a render context, which is a page element as the node renderer makes them. */
    CalloutBase(AxisLabelInfo labelInfo, float textScale, float rotation, RenderContext context) {
        // The label surface must be a Canvas and the context a PageElement; otherwise the cast
        // throws.
        this((Canvas) labelInfo, textScale, rotation, (PageElement) context);
    }

    /** The outline of the callout in the bounds: its box and pointer. */
    GraphicsPath createCalloutPath(RectangleF bounds) {
        GraphicsPath path = new GraphicsPath();
        // The base outline is only the box; callouts with a pointer override this.
        path.addRectangle(bounds);
        return path;
    }

    /** Fills and strokes the outline, then draws the text. */
    void draw() throws Exception {
        GraphicsPath path = createCalloutPath(element.getBounds());
        // The fill comes before the stroke, so the stroke stays on top; the text is drawn last.
        if (!element.getFill().isNone()) {
            canvas.fillPath(ShapeDrawingHelper.createFillBrush(element.getFill(), path), path);
        }
        // The node's margins give the stroke.
        if (!element.getMargins().isNone()) {
            canvas.drawPath(ShapeDrawingHelper.createStrokePen(element.getMargins()), path);
        }
        drawText();
    }

    /** Draws the text of the node in its bounds. */
    void drawText() throws Exception {
        drawBase();
    }

    /** Draws the node's text in its bounds with its font, colour and alignment. */
    void drawBase() throws Exception {
        String text = element.getText();
        // Null or empty text draws nothing.
        if (text != null && !text.isEmpty()) {
            ShapeDrawingHelper.drawLabel(canvas, element, element.getBounds(), text, 0, element.getFillStyle(),
                    element.getTextColor(), element.getAlignment(), element.getVerticalAlign());
        }
    }
}
