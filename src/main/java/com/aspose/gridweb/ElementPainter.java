/*
 * Paints render contexts on the canvas that is their paint, with one static entry point per
 * drawing type (paintTypeN) or MSO shape kind (paintKindN). Most entry points pass a shape kind to
 * paintPreset. paintPreset saves the canvas state, turns the canvas about the context's centre,
 * gets the fill path and outline path from ShapePathBuilder, fills with the context's fill,
 * strokes with its margins, draws the text and restores the state. The picture and form-control
 * painters draw on the canvas without turning it, using LayoutElementPainter's faces and arrows.
 * They read extra state only when the context is a PageElement. Kinds 49 and 62 hand the context
 * to AdjustableShape and CalloutRenderer instead.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Image;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.system.base.io.MemoryStream;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Paints render contexts (the nodes of drawing objects) on their surface: preset shapes by MSO shape type
 * (paintKindN; ShapePathBuilder builds the outline, the context's fill fills it and its margins stroke it) and the
 * objects and form controls by drawing type (paintTypeN). The surfaces the nodes paint on are canvases.
 */
final class ElementPainter {
    /**
     * Grey shared by the frames of the list box, group box and combo box; the check box and option
     * button use their own pen colour instead.
     */
    private static final Color SHADOW = Color.fromArgb(0xFFA0A0A0);

    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private ElementPainter() {
    }

    /** The state a group is drawn in: turned about its centre and clipped to its bounds. */
    static GraphicsState createState(RenderContext ctx) {
        // Unlike paintPreset, the state is built from scratch: a rotation matrix plus a clip equal
        // to the bounds, so bounds at x 10, y 20, 100 wide and 40 high turn about (60, 40).
        RectangleF r = ctx.getBounds();
        AffineMatrix m = new AffineMatrix();
        // rotateAt takes the rotation as is, so a rotation of 0 gives the identity matrix and the
        // state only clips.
        m.rotateAt(ctx.getRotation(), new com.aspose.gridweb.internal.system.drawing.PointF(
                r.getX() + r.getWidth() / 2, r.getY() + r.getHeight() / 2));
        // The bounds are copied into a java.awt rectangle for the clip; width and height pass
        // through unchanged.
        return new GraphicsState(m.getTransform(),
                new Rectangle2D.Float(r.getX(), r.getY(), r.getWidth(), r.getHeight()));
    }

    private static Canvas canvas(AxisLabelInfo paint) {
        // Every painter that calls this needs its paint to be a Canvas: a different AxisLabelInfo
        // fails here with a ClassCastException, and null passes through to fail at the first
        // drawing call.
        return (Canvas) paint;
    }

    /** Turns the canvas about the context's centre by its rotation. */
    private static void rotate(Canvas g, RenderContext ctx) {
        // Skipped at rotation 0, so an unturned shape leaves the canvas transform untouched.
        if (ctx.getRotation() != 0) {
            RectangleF r = ctx.getBounds();
            AffineMatrix m = new AffineMatrix();
            m.rotateAt(ctx.getRotation(), new com.aspose.gridweb.internal.system.drawing.PointF(
                    r.getX() + r.getWidth() / 2, r.getY() + r.getHeight() / 2));
            // multiplyTransform composes with the transform the canvas already has, so the turn
            // adds to it; the caller must undo it, which paintPreset does by restoring its saved
            // state.
            g.multiplyTransform(m);
        }
    }

    /** Paints the preset of the MSO shape type: fill, outline and the context's text. */
    private static void paintPreset(AxisLabelInfo paint, RenderContext ctx, int kind) throws Exception {
        Canvas g = canvas(paint);
        // The state is saved before the rotation so the finally block can restore the canvas even
        // when building paths or drawing throws; without it the rotation would carry over to every
        // element painted after this one.
        GraphicsState state = g.save();
        try {
            rotate(g, ctx);
            RectangleF r = ctx.getBounds();
            // Index 0 is filled and index 1 is stroked; the paths use the unrotated bounds because
            // the canvas itself has been turned.
            GraphicsPath[] paths = ShapePathBuilder.build(kind, r, null);
            // Order matters: the fill goes first, the outline over it and the text last, so
            // neither covers the label.
            if (!ctx.getFill().isNone()) {
                g.fillPath(ShapeDrawingHelper.createFillBrush(ctx.getFill(), paths[0]), paths[0]);
            }
            // The margins object is the outline (ElementMargins extends ArrowDecoration); isNone
            // skips the stroke for shapes without a line.
            if (!ctx.getMargins().isNone()) {
                g.drawPath(ShapeDrawingHelper.createStrokePen(ctx.getMargins()), paths[1]);
            }
            // The label is drawn while the canvas is still turned, so the text rotates with the
            // shape.
            label(g, ctx, r);
        } finally {
            g.restore(state);
        }
    }

    private static void label(Canvas g, RenderContext ctx, RectangleF r) throws Exception {
        String text = ctx.getText();
        // Null and empty text skip drawLabel entirely.
        if (text != null && !text.isEmpty()) {
            // orientation 2: horizontal text (0 and 1 turn it a quarter, 3 stacks it)
            ShapeDrawingHelper.drawLabel(g, ctx, r, text, 2, ctx.getFillStyle(), ctx.getTextColor(), ctx.getAlignment(),
                    ctx.getVerticalAlign());
        }
    }

    private static void text(Canvas g, RenderContext ctx, String text, RectangleF r, int align) {
        // Unlike label, this draws one string with no orientation or vertical-align settings: it
        // is centred vertically, placed horizontally by align, and nothing is drawn without a fill
        // style.
        if (text == null || text.isEmpty() || ctx.getFillStyle() == null) {
            return;
        }
        // A fresh StringFormat per call, so the alignment set here does not carry over to other
        // draws.
        StringFormat format = new StringFormat();
        format.setAlignment(align);
        format.setLineAlignment(StringFormat.ALIGN_CENTER);
        g.drawString(text, ctx.getFillStyle(), new SolidBrush(ctx.getTextColor()), r, format);
    }

    private static PageElement node(RenderContext ctx) {
        // Form-control state (side, red, green and blue values, selected item, image source) is
        // read only from a PageElement; other contexts get null and the painters fall back to
        // unchecked, empty or zero.
        return ctx instanceof PageElement ? (PageElement) ctx : null;
    }

    /** A line. */
    static void paintType1(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        // Painters that map a drawing type to a preset pass an MSO kind to paintPreset; the
        // rectangle, text box, polygon and comment all use kind 1.
        paintPreset(paint, ctx, 20);
    }

    /** A rectangle. */
    static void paintType2(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 1);
    }

    /** An oval. */
    static void paintType3(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 3);
    }

    /** A text box. */
    static void paintType6(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 1);
    }

    /** A command button: a raised face with its caption. */
    static void paintType7(AxisLabelInfo paint, RenderContext ctx) {
        Canvas g = canvas(paint);
        // Neither this nor the other form-control painters call rotate, so the context's rotation
        // has no effect; the face is drawn before the caption so the text sits on top.
        LayoutElementPainter.face(g, ctx.getBounds(), false);
        text(g, ctx, ctx.getText(), ctx.getBounds(), StringFormat.ALIGN_CENTER);
    }

    /** A picture: the image of the drawing object stretched over the bounds, then the outline. */
    static void paintType8(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        Canvas g = canvas(paint);
        RectangleF r = ctx.getBounds();
        PageElement node = node(ctx);
        // The image bytes come from the PageElement's source; a plain RenderContext, or a node
        // with no source or no imageData, leaves data null and only the outline is drawn.
        byte[] data = node == null || node.source == null ? null : node.source.imageData;
        if (data != null) {
            // A failure to read the bytes as an image propagates as the declared Exception.
            Image image = Image.fromStream(new MemoryStream(data));
            try {
                g.drawImage(image, r.getX(), r.getY(), r.getWidth(), r.getHeight());
            } finally {
                // Disposed in finally so the decoded image is released even when drawImage throws.
                image.dispose();
            }
        }
        // The outline is a plain rectangle over the same bounds, drawn after the image so the
        // frame stays visible.
        if (!ctx.getMargins().isNone()) {
            g.drawRectangle(ShapeDrawingHelper.createStrokePen(ctx.getMargins()), r);
        }
    }

    /** A polygon or shape without a preset: its frame, fill and text. */
    static void paintType9(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 1);
    }

    /** A check box (checked when the node's side is 1). */
    static void paintType11(AxisLabelInfo paint, RenderContext ctx) {
        // false selects the square box with a check mark; paintType12 passes true for the round
        // button with a dot.
        paintMark(canvas(paint), ctx, false);
    }

    /** An option button (checked when the node's side is 1). */
    static void paintType12(AxisLabelInfo paint, RenderContext ctx) {
        paintMark(canvas(paint), ctx, true);
    }

    private static void paintMark(Canvas g, RenderContext ctx, boolean round) {
        RectangleF r = ctx.getBounds();
        // The mark is at most 13 pixels square and shrinks to the smaller side of small bounds:
        // bounds 100 by 20 give s 13, placed 2 in from the left and (20 - 13) / 2 = 3.5 down, so
        // it is centred vertically.
        float s = Math.min(13, Math.min(r.getWidth(), r.getHeight()));
        RectangleF mark = new RectangleF(r.getX() + 2, r.getY() + (r.getHeight() - s) / 2, s, s);
        // One pen serves the frame and, through its colour, the dot and the check, so the state
        // mark matches the frame colour.
        Pen pen = new Pen(Color.fromArgb(0xFF404040));
        if (round) {
            // The white fill is painted before the frame so the frame line is not covered.
            g.fillEllipse(new SolidBrush(Color.getWhite()), mark);
            g.drawEllipse(pen, mark);
        } else {
            g.fillRectangle(new SolidBrush(Color.getWhite()), mark);
            g.drawRectangle(pen, mark);
        }
        PageElement node = node(ctx);
        // Side 1 is checked; any other value, or a context that is not a PageElement, leaves the
        // mark empty.
        if (node != null && node.getSide() == 1) {
            if (round) {
                // The dot is inset by a quarter of s on each side, so it is half the mark: for s
                // 13, d is 3.25 and the dot 6.5 across.
                float d = s / 4;
                g.fillEllipse(new SolidBrush(pen.getColor()), mark.getX() + d, mark.getY() + d, s - 2 * d, s - 2 * d);
            } else {
                // The check is two 2-pixel strokes through fixed fractions of s, from (0.2, 0.5)
                // down to (0.45, 0.75) and up to (0.8, 0.25), so it scales with the mark.
                Pen check = new Pen(pen.getColor(), 2);
                g.drawLine(check, mark.getX() + s * 0.2f, mark.getY() + s * 0.5f, mark.getX() + s * 0.45f,
                        mark.getY() + s * 0.75f);
                g.drawLine(check, mark.getX() + s * 0.45f, mark.getY() + s * 0.75f, mark.getX() + s * 0.8f,
                        mark.getY() + s * 0.25f);
            }
        }
        // The caption starts 4 pixels right of the mark and its width is clamped at 0: with bounds
        // 100 wide and s 13 it starts at x + 19 and is 100 - 13 - 6 = 81 wide, reaching the right
        // edge; the 6 covers the 2-pixel left inset and the 4-pixel gap.
        text(g, ctx, ctx.getText(), new RectangleF(mark.getX() + s + 4, r.getY(), Math.max(0, r.getWidth() - s - 6),
                r.getHeight()), StringFormat.ALIGN_NEAR);
    }

    /** A label: its text. */
    static void paintType14(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        // A label is only its text: no fill or outline, and the canvas is not turned.
        label(canvas(paint), ctx, ctx.getBounds());
    }

    /** A spinner: two arrow buttons. */
    static void paintType16(AxisLabelInfo paint, RenderContext ctx) {
        Canvas g = canvas(paint);
        RectangleF r = ctx.getBounds();
        // Wider than tall splits the spinner into left and right halves; square or taller bounds
        // split into top and bottom halves.
        boolean across = r.getWidth() > r.getHeight();
        RectangleF a = across ? new RectangleF(r.getX(), r.getY(), r.getWidth() / 2, r.getHeight())
                : new RectangleF(r.getX(), r.getY(), r.getWidth(), r.getHeight() / 2);
        RectangleF b = across ? new RectangleF(r.getX() + r.getWidth() / 2, r.getY(), r.getWidth() / 2, r.getHeight())
                : new RectangleF(r.getX(), r.getY() + r.getHeight() / 2, r.getWidth(), r.getHeight() / 2);
        LayoutElementPainter.face(g, a, false);
        LayoutElementPainter.face(g, b, false);
        // Arrow codes 2 and 3 go to the left and right halves, 0 and 1 to the top and bottom ones;
        // the faces are drawn first so the arrows stay on top.
        LayoutElementPainter.arrow(g, a, across ? 2 : 0);
        LayoutElementPainter.arrow(g, b, across ? 3 : 1);
    }

    /** A scroll bar: arrow buttons, track and the thumb at the value (red) between minimum (green) and maximum (blue). */
    static void paintType17(AxisLabelInfo paint, RenderContext ctx) {
        Canvas g = canvas(paint);
        RectangleF r = ctx.getBounds();
        boolean across = r.getWidth() > r.getHeight();
        // s is the button length along the bar, capped at a third of it so two buttons and the
        // thumb fit and the track is never negative: 200 by 20 gives s = min(20, 66.7) = 20.
        float s = across ? Math.min(r.getHeight(), r.getWidth() / 3) : Math.min(r.getWidth(), r.getHeight() / 3);
        // The whole bounds are filled as the track first; the buttons and thumb then paint over
        // it.
        g.fillRectangle(new SolidBrush(Color.fromArgb(0xFFE0E0E0)), r);
        RectangleF first = new RectangleF(r.getX(), r.getY(), across ? s : r.getWidth(), across ? r.getHeight() : s);
        RectangleF last = across ? new RectangleF(r.getX() + r.getWidth() - s, r.getY(), s, r.getHeight())
                : new RectangleF(r.getX(), r.getY() + r.getHeight() - s, r.getWidth(), s);
        LayoutElementPainter.face(g, first, false);
        LayoutElementPainter.face(g, last, false);
        LayoutElementPainter.arrow(g, first, across ? 2 : 0);
        LayoutElementPainter.arrow(g, last, across ? 3 : 1);
        PageElement node = node(ctx);
        // A context that is not a PageElement gets value, minimum and maximum 0, which puts the
        // thumb right after the first button.
        int value = node == null ? 0 : node.getRed();
        int min = node == null ? 0 : node.getGreen();
        int max = node == null ? 0 : node.getBlue();
        // The track is what remains after both buttons and the thumb: 200 - 3 * 20 = 140.
        float track = (across ? r.getWidth() : r.getHeight()) - 3 * s;
        // f is the value's place between minimum and maximum, clamped to 0..1; an empty or
        // reversed range (max <= min) gives 0 and avoids dividing by zero. Value 30 in 0..100
        // gives 0.3.
        float f = max > min ? Math.max(0, Math.min(1, (value - min) / (float) (max - min))) : 0;
        // The thumb starts s past the start: 20 + 0.3 * 140 = 62, so it covers 62 to 82; at the
        // maximum it reaches 20 + 140 = 160 and ends where the last button begins at 180.
        float pos = s + f * Math.max(0, track);
        LayoutElementPainter.face(g, across ? new RectangleF(r.getX() + pos, r.getY(), s, r.getHeight())
                : new RectangleF(r.getX(), r.getY() + pos, r.getWidth(), s), false);
    }

    /** A list box: the node's items (its child list), the selected one highlighted. */
    static void paintType18(AxisLabelInfo paint, RenderContext ctx) {
        Canvas g = canvas(paint);
        RectangleF r = ctx.getBounds();
        g.fillRectangle(new SolidBrush(Color.getWhite()), r);
        g.drawRectangle(new Pen(SHADOW), r);
        // The row height is the canvas height for the fill style plus 2, or 15 when there is no
        // fill style.
        float line = ctx.getFillStyle() == null ? 15 : g.getHeight(ctx.getFillStyle()) + 2;
        List items = ctx.getChildList();
        PageElement node = node(ctx);
        // With no PageElement or no selection, selected is null and no row is highlighted, since
        // equals against null is false.
        String selected = node == null ? null : node.getSelectedItem();
        // Only rows that fit whole are drawn: with height 50 and rows of 15, rows 0 to 2 fit (45
        // <= 50) and row 3 would need 60, so later items are cut off.
        for (int i = 0; items != null && i < items.size() && (i + 1) * line <= r.getHeight(); i++) {
            // Rows are inset 2 on each side and 1 from the top so the highlight does not cover the
            // frame.
            RectangleF row = new RectangleF(r.getX() + 2, r.getY() + 1 + i * line, r.getWidth() - 4, line);
            // String.valueOf turns each item into its text, so a null item shows as "null".
            String item = String.valueOf(items.get(i));
            // Every row whose text equals the selection is highlighted, so duplicates of the
            // selected item are all marked.
            if (item.equals(selected)) {
                g.fillRectangle(new SolidBrush(Color.fromArgb(0xFF3399FF)), row);
            }
            text(g, ctx, item, row, StringFormat.ALIGN_NEAR);
        }
    }

    /** A group box: a frame with its caption on the top edge. */
    static void paintType19(AxisLabelInfo paint, RenderContext ctx) {
        Canvas g = canvas(paint);
        RectangleF r = ctx.getBounds();
        // The frame starts 7 below the top so the caption straddles its top edge; width - 1 and
        // height - 8 keep the stroke inside the bounds, ending at y + height - 1.
        g.drawRectangle(new Pen(SHADOW), r.getX(), r.getY() + 7, r.getWidth() - 1, r.getHeight() - 8);
        String caption = ctx.getText();
        if (caption != null && !caption.isEmpty() && ctx.getFillStyle() != null) {
            // The caption box starts 8 in from the left, is the measured width plus 4 but never
            // wider than width - 10, and is 15 high: a 60-wide caption in a 200-wide box gets 64.
            float width = g.measureString(caption, ctx.getFillStyle()).getWidth();
            RectangleF label = new RectangleF(r.getX() + 8, r.getY(), Math.min(width + 4, r.getWidth() - 10), 15);
            // Filling the box white erases the frame line behind the caption before the text is
            // drawn.
            g.fillRectangle(new SolidBrush(Color.getWhite()), label);
            text(g, ctx, caption, label, StringFormat.ALIGN_NEAR);
        }
    }

    /** A combo box: a field with the selected item and the drop-down button. */
    static void paintType20(AxisLabelInfo paint, RenderContext ctx) {
        Canvas g = canvas(paint);
        RectangleF r = ctx.getBounds();
        g.fillRectangle(new SolidBrush(Color.getWhite()), r);
        g.drawRectangle(new Pen(SHADOW), r);
        // The drop-down button is square up to 17 pixels and sits flush with the right edge: a box
        // 20 high gets a 17-wide button, one 12 high a 12-wide one.
        float s = Math.min(r.getHeight(), 17);
        RectangleF button = new RectangleF(r.getX() + r.getWidth() - s, r.getY(), s, r.getHeight());
        LayoutElementPainter.face(g, button, false);
        // Arrow code 1 is the same one the spinner and scroll bar use for their bottom button.
        LayoutElementPainter.arrow(g, button, 1);
        PageElement node = node(ctx);
        // The selected item wins over the context's text; the text shows only when there is no
        // PageElement or it has no selection.
        String item = node != null && node.getSelectedItem() != null ? node.getSelectedItem() : ctx.getText();
        // The field keeps 2 on the left and 2 before the button, clamped at 0 when the box is
        // narrower than that.
        text(g, ctx, item, new RectangleF(r.getX() + 2, r.getY(), Math.max(0, r.getWidth() - s - 4), r.getHeight()),
                StringFormat.ALIGN_NEAR);
    }

    /** An OLE object: its picture. */
    static void paintType24(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        // An OLE object is painted exactly like a picture, from the same image bytes and outline.
        paintType8(paint, ctx);
    }

    /** A comment: a note with its text. */
    static void paintType25(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        // A comment note shares kind 1 with the rectangle, so it is a filled, framed box with its
        // text.
        paintPreset(paint, ctx, 1);
    }

    static void paintKind1(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        // Each paintKindN hands its own number N to paintPreset unchanged, so the number is both
        // the MSO shape type and the ShapePathBuilder kind; only kinds 49 and 62 take another
        // path.
        paintPreset(paint, ctx, 1);
    }

    static void paintKind2(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 2);
    }

    static void paintKind3(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 3);
    }

    static void paintKind4(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 4);
    }

    static void paintKind5(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 5);
    }

    static void paintKind6(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 6);
    }

    static void paintKind7(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 7);
    }

    static void paintKind8(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 8);
    }

    static void paintKind9(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 9);
    }

    static void paintKind10(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 10);
    }

    static void paintKind11(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 11);
    }

    static void paintKind12(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 12);
    }

    static void paintKind13(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 13);
    }

    static void paintKind15(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 15);
    }

    static void paintKind16(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 16);
    }

    static void paintKind19(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 19);
    }

    static void paintKind21(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 21);
    }

    static void paintKind22(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 22);
    }

    static void paintKind23(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 23);
    }

    static void paintKind33(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 33);
    }

    static void paintKind34(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 34);
    }

    static void paintKind35(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 35);
    }

    static void paintKind36(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 36);
    }

    static void paintKind37(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 37);
    }

    static void paintKind38(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 38);
    }

    static void paintKind39(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 39);
    }

    static void paintKind40(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 40);
    }

    static void paintKind41(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 41);
    }

    static void paintKind42(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 42);
    }

    static void paintKind43(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 43);
    }

    static void paintKind44(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 44);
    }

    static void paintKind45(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 45);
    }

    static void paintKind46(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 46);
    }

    static void paintKind47(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 47);
    }

    static void paintKind48(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 48);
    }

    /** Callout 3 (MSO type 49): AdjustableShape's outline with the adjust values 327 to 334. */
    static void paintKind49(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        // The context is cast to PageElement directly, so here a plain RenderContext fails with a
        // ClassCastException; the rotation is passed on rather than applied on the canvas here.
        new AdjustableShape(canvas(paint), 1, ctx.getRotation(), (PageElement) ctx).draw();
    }

    static void paintKind50(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 50);
    }

    static void paintKind51(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 51);
    }

    static void paintKind52(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 52);
    }

    static void paintKind53(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 53);
    }

    static void paintKind54(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 54);
    }

    static void paintKind55(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 55);
    }

    static void paintKind56(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 56);
    }

    static void paintKind57(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 57);
    }

    static void paintKind58(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 58);
    }

    static void paintKind59(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 59);
    }

    static void paintKind60(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 60);
    }

    static void paintKind61(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 61);
    }

    /** The rounded rectangular callout (MSO type 62): CalloutRenderer's outline with its pointer at 327 and 328. */
    static void paintKind62(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        // Nothing is cast here: CalloutRenderer gets the paint and the context as they come, and
        // the rotation is passed on rather than applied on the canvas here.
        new CalloutRenderer(paint, 1, ctx.getRotation(), ctx).draw();
    }

    static void paintKind63(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 63);
    }

    static void paintKind64(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 64);
    }

    static void paintKind65(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 65);
    }

    static void paintKind66(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 66);
    }

    static void paintKind67(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 67);
    }

    static void paintKind68(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 68);
    }

    static void paintKind69(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 69);
    }

    static void paintKind70(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 70);
    }

    static void paintKind71(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 71);
    }

    static void paintKind72(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 72);
    }

    static void paintKind73(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 73);
    }

    static void paintKind74(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 74);
    }

    static void paintKind76(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 76);
    }

    static void paintKind77(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 77);
    }

    static void paintKind78(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 78);
    }

    static void paintKind79(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 79);
    }

    static void paintKind80(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 80);
    }

    static void paintKind81(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 81);
    }

    static void paintKind82(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 82);
    }

    static void paintKind83(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 83);
    }

    static void paintKind84(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 84);
    }

    static void paintKind85(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 85);
    }

    static void paintKind86(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 86);
    }

    static void paintKind87(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 87);
    }

    static void paintKind88(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 88);
    }

    static void paintKind89(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 89);
    }

    static void paintKind90(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 90);
    }

    static void paintKind91(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 91);
    }

    static void paintKind92(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 92);
    }

    static void paintKind93(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 93);
    }

    static void paintKind94(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 94);
    }

    static void paintKind95(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 95);
    }

    static void paintKind96(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 96);
    }

    static void paintKind97(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 97);
    }

    static void paintKind98(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 98);
    }

    static void paintKind99(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 99);
    }

    /**
     * Like every preset kind, this draws inside a saved and restored state, so the canvas
     * transform is unchanged after the call even if painting throws.
     */
    static void paintKind101(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 101);
    }

    static void paintKind102(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 102);
    }

    static void paintKind103(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 103);
    }

    static void paintKind104(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 104);
    }

    static void paintKind105(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 105);
    }

    static void paintKind106(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 106);
    }

    static void paintKind107(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 107);
    }

    static void paintKind108(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 108);
    }

    static void paintKind109(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 109);
    }

    static void paintKind110(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 110);
    }

    static void paintKind111(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 111);
    }

    static void paintKind112(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 112);
    }

    static void paintKind113(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 113);
    }

    static void paintKind114(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 114);
    }

    static void paintKind115(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 115);
    }

    static void paintKind116(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 116);
    }

    static void paintKind117(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 117);
    }

    static void paintKind118(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 118);
    }

    static void paintKind119(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 119);
    }

    static void paintKind120(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 120);
    }

    static void paintKind121(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 121);
    }

    static void paintKind122(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 122);
    }

    static void paintKind123(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 123);
    }

    static void paintKind124(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 124);
    }

    static void paintKind125(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 125);
    }

    static void paintKind126(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 126);
    }

    static void paintKind127(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 127);
    }

    static void paintKind128(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 128);
    }

    static void paintKind130(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 130);
    }

    static void paintKind131(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 131);
    }

    static void paintKind132(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 132);
    }

    static void paintKind133(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 133);
    }

    static void paintKind134(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 134);
    }

    static void paintKind135(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 135);
    }

    static void paintKind136(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 136);
    }

    /**
     * The kinds from 176 on go through the same preset path as the lower ones; their outlines come
     * wholly from ShapePathBuilder.
     */
    static void paintKind176(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 176);
    }

    static void paintKind177(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 177);
    }

    static void paintKind178(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 178);
    }

    static void paintKind179(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 179);
    }

    static void paintKind180(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 180);
    }

    static void paintKind181(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 181);
    }

    static void paintKind182(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 182);
    }

    static void paintKind183(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 183);
    }

    static void paintKind184(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 184);
    }

    static void paintKind185(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 185);
    }

    static void paintKind186(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 186);
    }

    static void paintKind187(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        paintPreset(paint, ctx, 187);
    }

    static void paintKind188(AxisLabelInfo paint, RenderContext ctx) throws Exception {
        // As with every preset kind, a context with no fill, no outline and no text leaves the
        // canvas as it was, since the turn is undone by the restore.
        paintPreset(paint, ctx, 188);
    }
}
