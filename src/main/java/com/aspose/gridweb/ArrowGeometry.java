/*
 * Builds pens for line and arrow decorations, lays out and draws cell and shape text, and computes
 * drawing bounds for lines with arrow heads and for preset shapes whose adjustment values push
 * their outline past the frame. Text starts in layoutText or drawText. They choose by direction
 * code and vertical alignment between a vertical run-based wrapper, a paragraph layout engine and
 * a single rotated string. The vertical wrapper passes a four-slot cursor array and one shared
 * list of TextRun objects through wrapWords, wrapLine, appendChars and alignRuns, then drawRuns
 * paints them; two marker runs carry column sizes between calls. Bounds helpers gather candidate
 * points, including arrow-head cross points from intersectCircleLine, and reduce them with
 * boundsOfPoints, while fill helpers build brushes from fill styles and remap their colors through
 * a ColorLayer when a fill is inverted.
 */
package com.aspose.gridweb;

import java.util.ArrayList;

import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.dotnet.system.drawing.drawing2d.AdjustableArrowCap;
import com.aspose.gridweb.internal.system.text.regex.MatchCollection;
import com.aspose.gridweb.internal.system.text.regex.Regex;
import com.aspose.gridweb.emfplus.CustomLineCap;
import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.system.util.drawing.PixelGrid;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.system.ObjectCast;
import com.aspose.gridweb.internal.system.drawing.drawing2d.ColorPalette;
import com.aspose.gridweb.internal.system.drawing.drawing2d.HatchFill;
import com.aspose.gridweb.internal.system.drawing.drawing2d.ShapeFill;
import com.aspose.gridweb.emfplus.BlendFill;
import com.aspose.gridweb.emfplus.ImageFill;
import com.aspose.gridweb.emfplus.TextureFill;
import com.aspose.gridweb.common.util.PathBounds;

/**
 * Everything here is static except createLayer, so createStyle and InvertFill create a throwaway
 * instance just to reach that private factory.
 */
final class ArrowGeometry
{
    /** 默认字体。 */
    static TextFont defaultFont = new TextFont("Arial", 8.0f);
    /**
     * Text of the marker run that wrapLine appends when a segment ends without a break at a space;
     * its lineSize carries the current column thickness, and the next wrapLine or appendChars call
     * reads it and removes it from the list.
     */
    static String maxWidthKey = "MAXWIDTH";
    /**
     * Text of the marker run that wrapLine inserts where it breaks a column; alignRuns treats it
     * as the end of a column and moves the column position by its lineSize.
     */
    static String endLineMarker = "ENDLINE";

    public ArrowGeometry() {}

    /**
     * Without a path, a decoration whose fill mode is 3 falls back to a solid pen of the
     * decoration color in the two-argument overload.
     */
    static Pen createStyle(ArrowDecoration arrowDecoration) {
        return createStyle(arrowDecoration, null);
    }

    /**
     * Passes the flag straight to ColorLayer: createStyle passes false for inverted pen colors,
     * and the fill helpers pass it on from InvertFill.
     */
    private ColorLayer createLayer(boolean isTail) {
        return new ColorLayer(isTail);
    }

    /**
     * A none decoration returns an empty-color pen at once; otherwise color, width, dashes, join,
     * compound stripes and end caps are applied in that order. The path is only used to size a
     * brush when the fill mode is 3.
     */
    static Pen createStyle(ArrowDecoration arrowDecoration, GraphicsPath path) {
        if (arrowDecoration.isNone()) {
            return new Pen(Color.getEmpty());
        }
        Pen pen = null;
        Color color = arrowDecoration.getColor();
        // Inversion of the plain color happens before any pen is built, so both the kind-nonzero
        // pen and the solid-color pen below get the inverted color.
        if (arrowDecoration.inverted) {
            color = new ArrowGeometry().createLayer(false).transform(color);
        }
        // A nonzero kind gets a plain solid pen and skips both the brush and the dash settings;
        // the join, compound and cap settings after this block still apply.
        if (arrowDecoration.getKind() != 0) {
            pen = new Pen(color, arrowDecoration.getLineWidth());
        } else {
            // The pattern brush is built against the path and inverted separately, because the
            // color inversion above does not reach a brush; with no path the solid color is used
            // instead.
            if (arrowDecoration.getFillMode() == 3 && path != null) {
                Brush brush = arrowDecoration.getFill().createBrush(path, null, false, 1.0f);
                if (arrowDecoration.inverted) {
                    brush = InvertFill(brush, false);
                }
                pen = new Pen(brush, arrowDecoration.getLineWidth());
            } else {
                pen = new Pen(color, arrowDecoration.getLineWidth());
            }
            // Dash codes 0 and 1 set dash style 5 with explicit patterns (4,4 and 4,3,1,3); codes
            // 2 to 5 and 7 all set dash style 2, code 5 also sets join code 2, and code 6 sets
            // dash style 0. Unknown codes keep the pen's defaults.
            switch (arrowDecoration.getDashStyle()) {
                case 0:
                    pen.setDashStyle(5);
                    pen.setDashPattern(new float[]{4.0f, 4.0f});
                    break;
                case 1:
                    pen.setDashStyle(5);
                    pen.setDashPattern(new float[]{4.0f, 3.0f, 1.0f, 3.0f});
                    break;
                case 2:
                    pen.setDashStyle(2);
                    break;
                case 3:
                    pen.setDashStyle(2);
                    break;
                case 4:
                    pen.setDashStyle(2);
                    break;
                case 5:
                    pen.setDashStyle(2);
                    pen.setLineJoin(2);
                    break;
                case 6:
                    pen.setDashStyle(0);
                    break;
                case 7:
                    pen.setDashStyle(2);
                    break;
                default:
                    break;
            }
        }
        // Join type 1 also matters in applyDecorations, where it gives cap code 2 to any end that
        // has no arrow.
        switch (arrowDecoration.getJoinType()) {
            case 1:
                pen.setLineJoin(2);
                break;
            default:
                break;
        }
        // Values in the compound array pair up as stripe start and end fractions across the pen
        // width: type 1 gives stripes 0–1/6, 1/3–2/3 and 5/6–1; type 2 a thin stripe then a thick
        // one (0–0.2, 0.4–1); type 3 the reverse (0–0.6, 0.8–1); type 4 two thirds with a
        // third-wide gap.
        switch (arrowDecoration.getGradientType()) {
            case 1:
                pen.setCompoundArray(new float[]{0.0f, 0.16666667f, 0.33333334f, 0.6666667f, 0.8333333f, 1.0f});
                break;
            case 2:
                pen.setCompoundArray(new float[]{0.0f, 0.2f, 0.4f, 1.0f});
                break;
            case 3:
                pen.setCompoundArray(new float[]{0.0f, 0.6f, 0.8f, 1.0f});
                break;
            case 4:
                pen.setCompoundArray(new float[]{0.0f, 0.33333334f, 0.6666667f, 1.0f});
                break;
            default:
                break;
        }
        // Arrow caps take their size from the decoration's own start and end settings, not from
        // this pen, so only the cap-related fields set here are read back by applyDecorations.
        applyDecorations(pen, arrowDecoration);
        return pen;
    }

    /**
     * An end whose type is nonzero gets a custom cap from addLineEnd; an end without one gets cap
     * code 2 only under join type 1. Cap type 0, 1, 2 then maps in reverse to dash cap codes 2, 1,
     * 0, and other cap types leave the dash cap alone.
     */
    private static void applyDecorations(Pen pen, ArrowDecoration arrowDecoration) {
        if (arrowDecoration.getStartType() != 0) {
            addLineEnd(pen, arrowDecoration.getStartType(), arrowDecoration.getStartWidth(), arrowDecoration.getStartLength(), true, arrowDecoration);
        } else if (arrowDecoration.getJoinType() == 1) {
            pen.setStartCap(2);
        }
        if (arrowDecoration.getEndType() != 0) {
            addLineEnd(pen, arrowDecoration.getEndType(), arrowDecoration.getEndWidth(), arrowDecoration.getEndLength(), false, arrowDecoration);
        } else if (arrowDecoration.getJoinType() == 1) {
            pen.setEndCap(2);
        }
        switch (arrowDecoration.getCapType()) {
            case 0:
                pen.setDashCap(2);
                break;
            case 1:
                pen.setDashCap(1);
                break;
            case 2:
                pen.setDashCap(0);
                break;
            default:
                break;
        }
    }

    /**
     * The marker size comes from getArrowSize(int, int, int, ArrowDecoration) as width and height.
     * Types 1 and 2 are adjustable arrow caps, with type 2 given a 0.9 middle inset; type 3 is a
     * filled diamond, 4 a filled ellipse and 5 a stroked V; any other type leaves the pen
     * unchanged.
     */
    private static void addLineEnd(Pen pen, int cap, int capWidth, int capLength, boolean first, ArrowDecoration arrowDecoration) {
        SizeF markerSize = getArrowSize(cap, capWidth, capLength, arrowDecoration);
        float markerWidth = markerSize.getWidth();
        float markerHeight = markerSize.getHeight();
        switch (cap) {
            case 1:
                AdjustableArrowCap arrowCap = new AdjustableArrowCap(markerWidth, markerHeight);
                if (first) {
                    pen.setCustomStartCap(arrowCap);
                    break;
                } else {
                    pen.setCustomEndCap(arrowCap);
                    break;
                }
            case 2:
                AdjustableArrowCap arrowCap2 = new AdjustableArrowCap(markerWidth, markerHeight);
                arrowCap2.setMiddleInset(0.9f);
                if (first) {
                    pen.setCustomStartCap(arrowCap2);
                    break;
                } else {
                    pen.setCustomEndCap(arrowCap2);
                    break;
                }
            case 3:
                GraphicsPath diamondPath = new GraphicsPath();
                // The four corners lie on the axes at half the marker width and half the marker
                // height, so the diamond is centered on the cap origin: a 6 × 4 marker spans −3..3
                // across and −2..2 along.
                diamondPath.addPolygon(new PointF[]{new PointF(-markerWidth / 2.0f, 0.0f), new PointF(0.0f, -markerHeight / 2.0f), new PointF(markerWidth / 2.0f, 0.0f), new PointF(0.0f, markerHeight / 2.0f)});
                CustomLineCap customLineCap = new CustomLineCap(diamondPath, null);
                if (first) {
                    pen.setCustomStartCap(customLineCap);
                    break;
                } else {
                    pen.setCustomEndCap(customLineCap);
                    break;
                }
            case 4:
                GraphicsPath ovalPath = new GraphicsPath();
                // The ellipse rectangle is centered on the cap origin; a 4 × 4 marker spans −2..2
                // on both axes.
                ovalPath.addEllipse(new RectangleF((-markerWidth) / 2.0f, (-markerHeight) / 2.0f, markerWidth, markerHeight));
                CustomLineCap ovalCap = new CustomLineCap(ovalPath, null);
                if (first) {
                    pen.setCustomStartCap(ovalCap);
                    break;
                } else {
                    pen.setCustomEndCap(ovalCap);
                    break;
                }
            case 5:
                // The arms start one unit inside the marker size: for a 6 × 6 marker they run from
                // (2.5, −5) through the origin to (−2.5, −5).
                float tipWidth = markerWidth - 1.0f;
                float tipHeight = markerHeight - 1.0f;
                GraphicsPath linePath = new GraphicsPath();
                linePath.addLine(new PointF(tipWidth / 2.0f, -tipHeight), new PointF(0.0f, 0.0f));
                linePath.addLine(new PointF(0.0f, 0.0f), new PointF((-tipWidth) / 2.0f, -tipHeight));
                // The V is passed as the stroke path, not the fill path, so it is drawn as two
                // lines; cap code 2 is set on the base cap and on both stroke ends.
                CustomLineCap customLineCap2 = new CustomLineCap(null, linePath);
                customLineCap2.setBaseCap(2);
                customLineCap2.setStrokeCaps(2, 2);
                if (first) {
                    pen.setCustomStartCap(customLineCap2);
                    break;
                } else {
                    pen.setCustomEndCap(customLineCap2);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Measures without drawing, using the same three branches as drawText: direction 3 uses the
     * vertical column estimate, paragraphs or vertical alignment 3 or 6 use the layout engine, and
     * any other non-empty text is measured as one rotated string. Text that is empty or a lone
     * newline in the last branch keeps the empty size.
     */
    static SizeF layoutText(Canvas canvas, LayoutElement layoutElement, RectangleF bounds, String str, int direction, TextFont font, Color color, int verticalAlign, int horizontalAlign, int textDirection) throws Exception {
        int rotation;
        GraphicsState state = canvas.saveState();
        SizeF size = SizeF.empty();
        // The element's dirty flag fills measureText's wordWrap slot, and the bounds size becomes
        // the layout area that limits the column length.
        if (direction == 3) {
            Size stringSize = measureText(canvas, layoutElement.isDirty(), str, font, new SizeF(bounds.getWidth(), bounds.getHeight()));
            size.setWidth(stringSize.getWidth());
            size.setHeight(stringSize.getHeight());
        } else if (layoutElement.getParagraphs().size() > 0 || verticalAlign == 3 || verticalAlign == 6) {
            size = measureTextBlock(canvas, layoutElement, bounds);
        } else if (!StringHelper.isNullOrEmpty(str) && !str.equals("\n")) {
            int defaultRotation = 0;
            // Direction 0 maps to −90°, 1 to 90°, anything else to 0°; the element angle is then
            // subtracted, so direction 1 with a 30° element angle measures at 60°.
            switch (direction) {
                case 0:
                    rotation = -90;
                    break;
                case 1:
                    rotation = 90;
                    break;
                case 2:
                    rotation = 0;
                    break;
                default:
                    rotation = 0;
                    break;
            }
            int angle = rotation - ((int) layoutElement.getAngle());
            Size rotatedSize = measureRotatedText(canvas, layoutElement, new SizeF(bounds.getWidth(), bounds.getHeight()), str, angle, font, color, verticalAlign, horizontalAlign);
            size.setWidth(rotatedSize.getWidth());
            size.setHeight(rotatedSize.getHeight());
        }
        // Restoring the state saved at the start undoes whatever the measuring helpers changed on
        // the canvas.
        canvas.restoreState(state);
        return size;
    }

    /**
     * Drawing counterpart of layoutText with the same branch choice; it runs only when the model
     * has a nonzero horizontal alignment or the bounds are wider than 1 and taller than 0.
     */
    static void drawText(Canvas canvas, LayoutElement layoutElement, RectangleF bounds, String str, int direction, TextFont font, Color color, int verticalAlign, int horizontalAlign, int textDirection) throws Exception {
        int rotation;
        if (layoutElement.graphicModel.getHorizontalAlign() != 0 || layoutElement.graphicModel.getHorizontalAlign() != 0 || (bounds.getWidth() > 1.0f && bounds.getHeight() > 0.0f)) {
            GraphicsState state = canvas.saveState();
            // Render flag 4 is set after the state is saved, inside the same save and restore pair
            // as the drawing.
            canvas.setRenderFlag(4, true);
            if (direction == 3) {
                drawWrappedText(canvas, layoutElement, bounds, verticalAlign, horizontalAlign, textDirection);
            } else if (layoutElement.getParagraphs().size() > 0 || verticalAlign == 3 || verticalAlign == 6) {
                drawTextBlock(canvas, layoutElement, bounds);
            } else if (!StringHelper.isNullOrEmpty(str) && !str.equals("\n")) {
                String text = StringHelper.normalize(str);
                int defaultRotation = 0;
                switch (direction) {
                    case 0:
                        rotation = -90;
                        break;
                    case 1:
                        rotation = 90;
                        break;
                    case 2:
                        rotation = 0;
                        break;
                    default:
                        rotation = 0;
                        break;
                }
                // Same angle rule as layoutText: direction 0 with an element angle of 20 draws at
                // −110°.
                drawRotatedCellText(canvas, layoutElement, bounds, text, rotation - ((int) layoutElement.getAngle()), font, color, verticalAlign, horizontalAlign);
            }
            canvas.restoreState(state);
        }
    }

    /**
     * Lays out the element's paragraphs through TextLayoutEngine. Horizontal alignment is read
     * from the text inset left value and vertical alignment from inset top, both through
     * mapAlignment; inset left 3 also sets justified and 6 distributed. A paragraph added here for
     * justification is cleared again once layout has run.
     */
    private static void drawTextBlock(Canvas canvas, LayoutElement layoutElement, RectangleF bounds) throws Exception {
        TextBlockOptions textBlockOptions = new TextBlockOptions();
        textBlockOptions.setTextInsetRight(layoutElement.getTextInsetRight());
        textBlockOptions.setHorizontalAlignment(mapAlignment(layoutElement.getTextInsetLeft()));
        textBlockOptions.setTextInsetBottom(layoutElement.getTextInsetBottom());
        textBlockOptions.setVerticalAlignment(mapAlignment(layoutElement.getTextInsetTop()));
        textBlockOptions.setJustified(layoutElement.getTextInsetLeft() == 3);
        textBlockOptions.setDistributed(layoutElement.getTextInsetLeft() == 6);
        boolean addedParagraph = false;
        // Justified or distributed text without paragraphs is turned into one TextMeasure with the
        // element's text, font, fill color and style, so the engine has something to lay out;
        // addedParagraph records that it must be removed afterwards.
        if (layoutElement.getParagraphs().size() == 0 && (layoutElement.getTextInsetLeft() == 3 || layoutElement.getTextInsetLeft() == 6)) {
            TextMeasure textMeasure = new TextMeasure(layoutElement.getText(), layoutElement.getTextFont(), layoutElement.getFillColor(), layoutElement.getTextStyle(), 2, layoutElement.getTextInsetLeft());
            textMeasure.subLayout = layoutElement.subLayout;
            layoutElement.getParagraphs().clear();
            CollectionUtil.add(layoutElement.getParagraphs(), textMeasure);
            addedParagraph = true;
        }
        int rotation = 0;
        // Inset bottom selects the text rotation: 0 gives −90°, 1 gives 90°, anything else 0°. The
        // bounds are rotated by the negated amount before layout.
        switch (layoutElement.getTextInsetBottom()) {
            case 0:
                rotation = -90;
                break;
            case 1:
                rotation = 90;
                break;
            default:
                rotation = 0;
                break;
        }
        // For a −90° rotation the bounds are rotated by 90°, so the engine works on the rectangle
        // as the text will see it.
        RectangleF rotateBounds = ShapeDrawingHelper.rotateBounds(bounds, -rotation);
        TextLayoutEngine textLayoutEngine = new TextLayoutEngine(canvas, layoutElement.isDirty(), rotateBounds, textBlockOptions, layoutElement.getParagraphs(), layoutElement.getTextFont(), layoutElement.isEmptyText(), layoutElement.rotated, layoutElement.getSubType());
        textLayoutEngine.setHorizontalAlign(layoutElement.graphicModel.getHorizontalAlign());
        textLayoutEngine.setVerticalAlign(layoutElement.graphicModel.getVerticalAlign());
        textLayoutEngine.setSelectable(layoutElement.selectable);
        // When the zoom scale is not 1 and the element is selectable, the engine is rebuilt with
        // identical settings before its entries' fonts are rescaled.
        if (textLayoutEngine.hasContent()) {
            float scale = ZoomHelper.getZoomScale(layoutElement.graphicModel.getScale(), layoutElement.isAutoFit());
            if (scale != 1.0f && layoutElement.selectable) {
                textLayoutEngine = new TextLayoutEngine(canvas, layoutElement.isDirty(), rotateBounds, textBlockOptions, layoutElement.getParagraphs(), layoutElement.getTextFont(), layoutElement.isEmptyText(), layoutElement.rotated, layoutElement.getSubType());
                textLayoutEngine.setHorizontalAlign(layoutElement.graphicModel.getHorizontalAlign());
                textLayoutEngine.setVerticalAlign(layoutElement.graphicModel.getVerticalAlign());
                textLayoutEngine.setSelectable(layoutElement.selectable);
                // undo the zoom on every entry's font size
                for (int index = 0; index < textLayoutEngine.getEntries().size(); index++) {
                    TextMeasure entry = (TextMeasure) textLayoutEngine.getEntries().get(index);
                    // A scale of 1.5 turns a 12-point entry into 8 points; name, style and unit
                    // are kept.
                    float fontSize = entry.getFont().getSize() / scale;
                    entry.setFont(new TextFont(entry.getFont().getName(), fontSize, entry.getFont().getStyle(), entry.getFont().getUnit()));
                }
            }
        }
        // The engine gets the negated net angle (direction rotation minus element angle), so inset
        // bottom 1 with an element angle of 0 lays out at −90°.
        textLayoutEngine.layout(-(rotation - ((int) layoutElement.getAngle())), layoutElement.graphicModel.getLineSpacing());
        // Clearing only when this call added the paragraph leaves paragraphs supplied by the
        // caller in place.
        if (addedParagraph) {
            layoutElement.getParagraphs().clear();
        }
    }

    /**
     * Same option setup and temporary paragraph as drawTextBlock, but the engine only measures at
     * the same net angle and the size of its rectangle is returned; no zoom adjustment is made
     * here.
     */
    private static SizeF measureTextBlock(Canvas canvas, LayoutElement layoutElement, RectangleF bounds) throws Exception {
        TextBlockOptions textBlockOptions = new TextBlockOptions();
        textBlockOptions.setTextInsetRight(layoutElement.getTextInsetRight());
        textBlockOptions.setHorizontalAlignment(mapAlignment(layoutElement.getTextInsetLeft()));
        textBlockOptions.setTextInsetBottom(layoutElement.getTextInsetBottom());
        textBlockOptions.setVerticalAlignment(mapAlignment(layoutElement.getTextInsetTop()));
        textBlockOptions.setJustified(layoutElement.getTextInsetLeft() == 3);
        textBlockOptions.setDistributed(layoutElement.getTextInsetLeft() == 6);
        boolean addedParagraph = false;
        if (layoutElement.getParagraphs().size() == 0 && (layoutElement.getTextInsetLeft() == 3 || layoutElement.getTextInsetLeft() == 6)) {
            TextMeasure textMeasure = new TextMeasure(layoutElement.getText(), layoutElement.getTextFont(), layoutElement.getFillColor(), layoutElement.getTextStyle(), 2, layoutElement.getTextInsetLeft());
            textMeasure.subLayout = layoutElement.subLayout;
            layoutElement.getParagraphs().clear();
            CollectionUtil.add(layoutElement.getParagraphs(), textMeasure);
            addedParagraph = true;
        }
        int rotation = 0;
        switch (layoutElement.getTextInsetBottom()) {
            case 0:
                rotation = -90;
                break;
            case 1:
                rotation = 90;
                break;
            default:
                rotation = 0;
                break;
        }
        RectangleF rotateBounds = ShapeDrawingHelper.rotateBounds(bounds, -rotation);
        TextLayoutEngine textLayoutEngine = new TextLayoutEngine(canvas, layoutElement.isDirty(), rotateBounds, textBlockOptions, layoutElement.getParagraphs(), layoutElement.getTextFont(), layoutElement.isEmptyText(), layoutElement.rotated, layoutElement.getSubType());
        textLayoutEngine.setHorizontalAlign(layoutElement.graphicModel.getHorizontalAlign());
        textLayoutEngine.setVerticalAlign(layoutElement.graphicModel.getVerticalAlign());
        textLayoutEngine.setSelectable(layoutElement.selectable);
        RectangleF result = textLayoutEngine.measure((float) (-(rotation - ((int) layoutElement.getAngle()))));
        if (addedParagraph) {
            layoutElement.getParagraphs().clear();
        }
        return result.getSize();
    }

    /**
     * Lays text out as vertical columns of one-character runs. The text is split at newline
     * groups, each piece is wrapped by wrapWords against the bounds height, and newline characters
     * are added as runs by appendChars. alignRuns then fixes column positions and totals,
     * alignment offsets are worked out, and drawRuns paints. Direction 2 starts at the right edge,
     * and its columns move leftward.
     */
    public static void drawWrappedText(Canvas canvas, LayoutElement layoutElement, RectangleF bounds, int verticalAlign, int horizontalAlign, int textDirection) throws Exception {
        int current;
        boolean isDirty = layoutElement.isDirty();
        TextFont textFont = layoutElement.getTextFont();
        // The size of H, floored to whole units, is handed to drawRuns as the reference glyph size
        // for the underline area of upright glyphs.
        SizeF charSize = canvas.measureString("H", textFont);
        charSize.setWidth(floorToInt(charSize.getWidth()));
        charSize.setHeight(floorToInt(charSize.getHeight()));
        String text = StringHelper.normalize(layoutElement.getText());
        float left = bounds.getX();
        float top = bounds.getY();
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        float startX = left;
        if (textDirection == 2) {
            startX += width;
        }
        float startY = top;
        // Cursor slots: [0] position along the column, starting at top; [1] column position
        // across, starting at the left edge or at the right edge for direction 2; [2] accumulated
        // column thickness; [3] longest column length plus alignment shifts. Every helper below
        // reads and updates this same array.
        float[] cursor = {startY, startX, 0.0f, 0.0f};
        ArrayList runs = new ArrayList();
        ParagraphStyleList paragraphStyles = layoutElement.graphicModel.getRunList().getParagraphStyles();
        // One or more consecutive newlines form one match, so a blank line gives a single group
        // whose characters each become a run in appendChars.
        MatchCollection newlines = new Regex("(\\n){1,}").matches(text);
        // The run list's default paragraph style is used until the loop switches to the style at
        // the same index as each newline group. The last one chosen also covers the text after the
        // final newline and the alignment passed to alignRuns.
        ParagraphStyle paragraphStyle = layoutElement.graphicModel.getRunList().getDefaultParagraphStyle();
        paragraphStyles.get(0).getSpacing();
        float spacing = 0.0f;
        if (newlines.count() > 0) {
            String line = "";
            for (int lineIndex = 0; lineIndex < newlines.count(); lineIndex++) {
                if (lineIndex < paragraphStyles.size()) {
                    paragraphStyle = paragraphStyles.get(lineIndex);
                    paragraphStyle.getSpacing();
                }
                // Text before the first group is wrapped only when the group does not start at
                // index 0. For "ab\n\ncd" the single match covers indices 2–3, so "ab" is wrapped
                // here, two newline runs follow, and "cd" from index 4 is wrapped after the loop.
                if (lineIndex == 0) {
                    if (newlines.get(lineIndex).getIndex() != 0) {
                        wrapWords(canvas, text, 0, newlines.get(lineIndex).getIndex(), isDirty, height, charSize, textDirection, top, runs, layoutElement.graphicModel.getRunList(), paragraphStyle, cursor, layoutElement.graphicModel.isWordWrap());
                    }
                } else {
                    wrapWords(canvas, text, newlines.get(lineIndex - 1).getIndex() + newlines.get(lineIndex - 1).getLength(), newlines.get(lineIndex).getIndex() - (newlines.get(lineIndex - 1).getIndex() + newlines.get(lineIndex - 1).getLength()), isDirty, height, charSize, textDirection, top, runs, layoutElement.graphicModel.getRunList(), paragraphStyle, cursor, layoutElement.graphicModel.isWordWrap());
                }
                appendChars(canvas, newlines.get(lineIndex), layoutElement.graphicModel.getRunList(), textDirection, top, runs, cursor);
            }
            // The tail after the last newline group is wrapped even when it is empty; wrapLine
            // returns at once for an empty string.
            wrapWords(canvas, text, newlines.get(newlines.count() - 1).getIndex() + newlines.get(newlines.count() - 1).getLength(), text.length() - (newlines.get(newlines.count() - 1).getIndex() + newlines.get(newlines.count() - 1).getLength()), isDirty, height, charSize, textDirection, top, runs, layoutElement.graphicModel.getRunList(), paragraphStyle, cursor, layoutElement.graphicModel.isWordWrap());
        } else {
            wrapWords(canvas, text, 0, text.length(), isDirty, height, charSize, textDirection, top, runs, layoutElement.graphicModel.getRunList(), paragraphStyle, cursor, layoutElement.graphicModel.isWordWrap());
        }
        // After this call cursor[2] holds the summed column thickness and cursor[3] the longest
        // column, which the alignment offsets below depend on.
        alignRuns(runs, textDirection, paragraphStyle.getAlignment(), height, top, cursor);
        float offsetX = 0.0f;
        float offsetY = 0.0f;
        // Horizontal offsets use the summed column thickness: with width 100 and columns 40 thick,
        // alignment 0 shifts by 60 (by −60 for direction 2) and alignment 1 by half of that.
        if (textDirection == 2) {
            if (horizontalAlign == 0) {
                offsetX = cursor[2] - width;
            } else if (horizontalAlign == 1) {
                offsetX = (cursor[2] - width) / 2.0f;
            }
        } else if (horizontalAlign == 0) {
            offsetX = width - cursor[2];
        } else if (horizontalAlign == 1) {
            offsetX = (width - cursor[2]) / 2.0f;
        }
        // Vertical alignment 8 pushes the runs down by the unused height, and alignment 1 centers
        // them only when the paragraph alignment is 7; if the columns already fill the height,
        // neither applies.
        if (verticalAlign == 8) {
            if (height > cursor[3]) {
                offsetY = height - cursor[3];
            }
        } else if (verticalAlign == 1 && paragraphStyle.getAlignment() == 7) {
            if (height > cursor[3]) {
                offsetY = (height - cursor[3]) / 2.0f;
            }
        } else if (verticalAlign == 3) {
            // spread each column of runs evenly over the available height
            boolean moveBack = false;
            int groupStart = 0;
            TextRun previous = null;
            int next = 0;
            // A run whose y is not below the previous run's starts a new column, and groupStart
            // moves to it. When the scan reaches the last run, the current group is restacked: its
            // last run is pinned to the bottom and the rest are spread from the top with equal
            // gaps.
            while (true) {
                int index = next;
                if (index >= runs.size()) {
                    break;
                }
                TextRun run = (TextRun) runs.get(index);
                if (index <= 0 || run.y > previous.y) {
                    current = index;
                } else {
                    current = index - 1;
                    moveBack = true;
                }
                previous = run;
                if (current == runs.size() - 1) {
                    float totalHeight = 0.0f;
                    ((TextRun) runs.get(current)).y = (top + height) - ((TextRun) runs.get(current)).lineHeight;
                    for (int j = groupStart + 1; j < current; j++) {
                        totalHeight += ((TextRun) runs.get(j)).lineHeight;
                    }
                    // The gap divides the height left after the group's middle runs, run 0 and the
                    // group's first run by the number of middle runs, at least 2. With groupStart
                    // 0, current 4 and every lineHeight 10, that is (100 − 30 − 10 − 10) / 3 ≈
                    // 16.7 for height 100.
                    float gap = ((((height - totalHeight) - ((TextRun) runs.get(0)).lineHeight) - ((TextRun) runs.get(groupStart)).lineHeight) / (Math.max(2, (current - groupStart) - 1)));
                    float y = top;
                    // Runs from groupStart up to but not including current are restacked from the
                    // top, each lineHeight plus gap below the one before; the run at current was
                    // already moved to the bottom.
                    for (int j = groupStart; j < current; j++) {
                        TextRun textRun = (TextRun) runs.get(j);
                        textRun.y = y;
                        y = textRun.y + textRun.lineHeight + gap;
                    }
                }
                if (moveBack) {
                    moveBack = false;
                    current++;
                    groupStart = current;
                }
                next = current + 1;
            }
        }
        // A null brush makes drawRuns build a solid brush from each run's own color; the last
        // argument asks for the double underline when the text format alignment is 1.
        drawRuns(canvas, textFont, null, charSize, runs, offsetX, offsetY, layoutElement.graphicModel.getTextFormat().getAlignment() == 1);
    }

    /**
     * Splits a slice at whitespace groups and sends each word and each whitespace group, in order,
     * to wrapLine. The absolute start index is passed along so findRun can look up the font for
     * each character; whitespace groups take room in the column like any other character.
     */
    private static void wrapWords(Canvas canvas, String text, int start, int length, boolean dirty, float height, SizeF charSize, int textDirection, float top, ArrayList runs, RunList runList, ParagraphStyle paragraphStyle, float[] cursor, boolean wordWrap) throws Exception {
        String segment = StringHelper.normalize(text.substring(start, start + length));
        MatchCollection matchCollection = new Regex("(\\s){1,}").matches(segment);
        if (matchCollection.count() > 0) {
            String word = "";
            for (int index = 0; index < matchCollection.count(); index++) {
                if (index == 0) {
                    if (matchCollection.get(index).getIndex() != 0) {
                        wrapLine(canvas, segment.substring(0, 0 + matchCollection.get(index).getIndex()), start, runList, dirty, top, height, charSize, textDirection, runs, paragraphStyle, cursor, wordWrap);
                    }
                } else {
                    // A word spans from the end of the previous whitespace group to the start of
                    // the current one; in "ab  cd" the words are "ab" at 0 and "cd" at 4, with the
                    // two-space group at 2 between them.
                    wrapLine(canvas, segment.substring((matchCollection.get(index - 1).getIndex() + matchCollection.get(index - 1).getLength()), (matchCollection.get(index - 1).getIndex() + matchCollection.get(index - 1).getLength()) + (matchCollection.get(index).getIndex() - (matchCollection.get(index - 1).getIndex() + matchCollection.get(index - 1).getLength()))), start + (matchCollection.get(index - 1).getIndex() + matchCollection.get(index - 1).getLength()), runList, dirty, top, height, charSize, textDirection, runs, paragraphStyle, cursor, wordWrap);
                }
                // The whitespace group itself goes through wrapLine, where an overflowing space
                // ends the column instead of being carried over.
                wrapLine(canvas, matchCollection.get(index).getValue(), start + matchCollection.get(index).getIndex(), runList, dirty, top, height, charSize, textDirection, runs, paragraphStyle, cursor, wordWrap);
            }
            // The remainder after the last whitespace group is wrapped here; for trailing
            // whitespace it is empty and wrapLine does nothing.
            wrapLine(canvas, segment.substring(matchCollection.get(matchCollection.count() - 1).getIndex() + matchCollection.get(matchCollection.count() - 1).getLength(), (matchCollection.get(matchCollection.count() - 1).getIndex() + matchCollection.get(matchCollection.count() - 1).getLength()) + (segment.length() - (matchCollection.get(matchCollection.count() - 1).getIndex() + matchCollection.get(matchCollection.count() - 1).getLength()))), start + (matchCollection.get(matchCollection.count() - 1).getIndex() + matchCollection.get(matchCollection.count() - 1).getLength()), runList, dirty, top, height, charSize, textDirection, runs, paragraphStyle, cursor, wordWrap);
            return;
        }
        // A slice with no whitespace is wrapped as one word.
        wrapLine(canvas, segment, start, runList, dirty, top, height, charSize, textDirection, runs, paragraphStyle, cursor, wordWrap);
    }

    /**
     * Adds one run per newline character at the current column position. The glyph width is copied
     * from the previous run when there is one, and a trailing MAXWIDTH marker is removed first.
     * cursor[0] goes back to top for each character, so the text that follows starts at the head
     * of a column.
     */
    private static void appendChars(Canvas canvas, com.aspose.gridweb.internal.system.text.regex.Match match, RunList runList, int textDirection, float top, ArrayList runs, float[] cursor) throws Exception {
        float glyphWidth;
        if (0 < runs.size()) {
            TextRun textRun = (TextRun) runs.get(runs.size() - 1);
            glyphWidth = textRun.glyphWidth;
            if (StringHelper.areEqual(maxWidthKey, textRun.text)) {
                runs.remove(textRun);
            }
        } else {
            int[] runIndex = {0};
            TextPosition fontRun = findRun(runList, match.getIndex(), runIndex);
            int foundIndex = runIndex[0];
            // With no runs yet, the width is measured from a fixed sample character in the font
            // picked for the newline's first character, using the typographic format, and floored.
            glyphWidth = floorToInt(canvas.measureStringFormatted("我", MathUtil.pickFont(match.getValue().substring(0, 1), fontRun.getFont()), new PointF(), new StringFormat(StringFormat.genericTypographic())).getWidth());
        }
        int charIndex = 0;
        while (charIndex < match.getLength()) {
            cursor[0] = top;
            TextRun textRun2 = new TextRun();
            textRun2.text = match.getValue().substring(charIndex, charIndex + 1);
            textRun2.x = cursor[1];
            textRun2.y = cursor[0];
            textRun2.glyphWidth = glyphWidth;
            CollectionUtil.add(runs, textRun2);
            charIndex++;
        }
    }

	/**
	 * Appends one TextRun per character of strText down the current column, and starts a new
	 * column when the next glyph would pass startOffset + lineWidth. A character's advance is the
	 * floored height of a fixed sample character in its resolved font, or the glyph's own measured
	 * width when CharClasses marks it as rotated. A break adds an ENDLINE marker carrying the
	 * column thickness; a call that ends without breaking at a space adds a MAXWIDTH marker.
	 */
	private static void wrapLine(Canvas g, String strText, int pos, RunList runs, 
		    boolean allowWordWrap, float startOffset, float lineWidth, SizeF pageSize, 
		    int niJustificationType, ArrayList wrappingLine, ParagraphStyle style, float[] fArrGlobOffset, boolean wordWrap) throws Exception	
	{
				
				if (StringHelper.isNullOrEmpty(strText))
				{
					return ;
				}
				
			    float lineHeight = 0;
			    // set when the line being continued ends with a space, so a trailing word may move to the next line
			    boolean breakAfterSpace = false;
                // When continuing earlier runs, a trailing MAXWIDTH marker hands over its column
                // thickness and is removed; a trailing ENDLINE marker is stepped over (step 2), so
                // the character run before it is the one checked for a space.
                if (0 < wrappingLine.size())
				{
					TextRun oRun = ((TextRun)(wrappingLine.get(wrappingLine.size() - 1)));
					
					int step = 1;
					if (StringHelper.areEqual(maxWidthKey, oRun.text))
					{
						lineHeight = oRun.lineSize;
						wrappingLine.remove(oRun);
							
					}
					else if (StringHelper.areEqual(endLineMarker, oRun.text))
					{
						step = 2;
					}

					TextRun oTmpRun = ((TextRun)(wrappingLine.get(wrappingLine.size() - step)));
					if (' ' == oTmpRun.text.charAt(0))
					{
						breakAfterSpace = true;
					}
				}
				
			    // spaceCount counts consecutive characters that CharClasses.isWordChar accepts,
			    // and specialSpaceCount counts consecutive ASCII or full-width spaces; both reset
			    // on any other character and decide how a break is handled.
			    int spaceCount = 0;
			    int specialSpaceCount = 0;
				float lineAllWidth = 0;
				int runIndex = 0;
				boolean setEndLineMarkerFlag = false;
								
				// The generic typographic format measures glyphs without the default padding, so
				// per-character widths can be compared with each other.
				StringFormat stringFormat = new StringFormat(StringFormat.genericTypographic());
				for(int i = 0; i < strText.length(); i++)
				{
					String strChar = strText.substring(i, i + 1);
                    int[] runIndexRef = {runIndex};
                    // runIndex carries the last matched run forward, so the lookup for each next
                    // character resumes from there instead of scanning the run list from its
                    // start.
                    TextPosition runStyle = findRun(runs, pos + i, runIndexRef);
                    runIndex = runIndexRef[0];
					
					TextFont tmpfont = MathUtil.resolveFont(strChar, runStyle.getFont());
					SizeF textSize = g.measureString(strChar, tmpfont, new PointF(), stringFormat);
					
					// The sample character's size gives the default advance (its height) and the
					// column thickness (its floored width) for this character's font.
					SizeF tmpSize = g.measureString("我", tmpfont);
					
					float curHeight = tmpSize.getHeight(); 
					// Rotated characters advance by their own measured width, since drawRuns draws
					// them turned by 90 degrees.
					if ('\n' != strChar.charAt(0) 
							  && CharClasses.isRotated(strChar.charAt(0)))
					{
					    curHeight = textSize.getWidth();
					}

					tmpSize.setWidth((float)floorToInt(tmpSize.getWidth()));
                    float curWidth = floorToInt(curHeight);
						
					if (CharClasses.isWordChar(strChar.charAt(0)))
					{
						 spaceCount++;
					}
					else
					{
						spaceCount = 0;
					}

					if (' ' == strChar.charAt(0) 
					    || '　' == strChar.charAt(0))
					{
					    specialSpaceCount++;
					}
					else
					{
					    specialSpaceCount = 0;
					}

					// A break needs three things: the glyph would pass the end of the area, the
					// column is not empty (the position is not back at startOffset), and word wrap
					// is on. With startOffset 0, lineWidth 100, position 95 and advance 10 it
					// breaks; at position 0 it never breaks, so a glyph longer than the column is
					// still placed.
					if (fArrGlobOffset[0] + curWidth > startOffset + lineWidth  
                            && fArrGlobOffset[0] != startOffset 
                            && wordWrap)
					{	
						fArrGlobOffset[0] = startOffset;
						if (' ' == strChar.charAt(0)
							    || '　' == strChar.charAt(0))
						{
							  // drop the trailing spaces and end the text here
							  specialSpaceCount--;
							  // The decrement leaves out the overflowing space itself, which was
							  // never appended; the remaining count covers spaces already at the
							  // end of the list. Their advances are taken off the column length
							  // before they are removed. Example: two spaces appended and a third
							  // overflows, so the count goes 3 → 2 and the last two runs are
							  // dropped.
							  int specialSpaceStart = wrappingLine.size() - specialSpaceCount;
							  for (int j = specialSpaceStart; j < wrappingLine.size(); j++)
						
							  {
								  lineAllWidth -= ((TextRun)(wrappingLine.get(j))).advance;
						
							  }
						
							  CollectionUtil.removeRange(wrappingLine, specialSpaceStart, specialSpaceCount);
							  TextRun oEndLineMarkerRun = new TextRun();
						
						
							  oEndLineMarkerRun.text = endLineMarker;
							  oEndLineMarkerRun.lineSize = lineHeight;
						
							  CollectionUtil.add(wrappingLine, oEndLineMarkerRun);
							  // The loop stops at the overflowing space, so the rest of this
							  // string is not laid out; from wrapWords this string is a whitespace
							  // group, so only spaces are skipped.
							  setEndLineMarkerFlag= true;
								break;
						}
						else if (0 < spaceCount && breakAfterSpace)
						{
							  // move the current word to the next line
							  i -= spaceCount;
							  // i was moved back by the word length read so far, so after the new
							  // column starts the loop reads the whole word again. The overflowing
							  // character was never appended, so one fewer run is removed: for
							  // "hello" overflowing at 'o', i moves back 5 and the four runs h, e,
							  // l, l are removed.
							  spaceCount--;
							  int wordStart = wrappingLine.size() - spaceCount;
						
							  for (int j = wordStart; j < wrappingLine.size(); j++)
							  {
								  lineAllWidth -= ((TextRun)(wrappingLine.get(j))).advance;
							  }
							  CollectionUtil.removeRange(wrappingLine, wrappingLine.size() - spaceCount, spaceCount);
							  breakAfterSpace = false;
						}
						else
						{
                            // Otherwise the overflowing character is retried in the new column
                            // (i-- cancels the loop increment). Alignment 1 or 8 shifts the new
                            // column's start by half or all of the length the previous column used
                            // beyond the remaining characters × sample height. Example: previous
                            // column 100, 4 characters of height 12 left, centered shift (100 −
                            // 48) / 2 = 26.
                            float allCharSpace = 0;
							float spaceLength = 0;
							allCharSpace = (strText.length() - i) * tmpSize.getHeight();
							if (style.getHorizontalAlignment() == 1 && allCharSpace < lineAllWidth)
							{
								 spaceLength = (lineAllWidth - allCharSpace) / 2;
								 fArrGlobOffset[0] += spaceLength;
							}
							else if (style.getHorizontalAlignment() == 8 && allCharSpace < lineAllWidth)
							{
								spaceLength = (lineAllWidth - allCharSpace);
								fArrGlobOffset[0] += spaceLength;
							}
							i--;
						}
						spaceCount = 0;
						// The ENDLINE marker stores the finished column's thickness; lineHeight
						// then restarts from the current sample width and the column length from
						// zero.
						TextRun oEndLineMarkerRun = new TextRun();
						oEndLineMarkerRun.text = endLineMarker;
						oEndLineMarkerRun.lineSize = lineHeight;
						CollectionUtil.add(wrappingLine, oEndLineMarkerRun);
						lineHeight = tmpSize.getWidth();
						lineAllWidth = 0;
					}
					else
					{
						// Newline characters do not widen the column.
						if ('\n' != strChar.charAt(0) 
                                && tmpSize.getWidth() > lineHeight)
						{
							lineHeight = tmpSize.getWidth();
						}

						// x takes the column position (cursor[1]) and y the position along the
						// column (cursor[0]); width and height are the glyph's own measured size,
						// while advance is what moves the cursor.
						TextRun oRun = new TextRun();
									
						oRun.text = strChar;
						oRun.x = fArrGlobOffset[1];
						oRun.y = fArrGlobOffset[0];
						oRun.font = runStyle.getFont();
						oRun.color = runStyle.getFont().getColor();
						
						oRun.width = textSize.getWidth();
						oRun.height = textSize.getHeight();
						oRun.advance = curWidth;
						CollectionUtil.add(wrappingLine, oRun);
						fArrGlobOffset[0] += curWidth;
						lineAllWidth += curWidth; 
					}
				}
	
				// Unless the loop stopped at an overflowing space, a MAXWIDTH marker closes this
				// call with the current column thickness, for the next wrapLine or appendChars
				// call to take over or for alignRuns to read as the final column.
				if (!setEndLineMarkerFlag)
				{
					TextRun endLineMarkerRun = new TextRun();
					endLineMarkerRun.text = maxWidthKey;
					endLineMarkerRun.lineSize = lineHeight;
					CollectionUtil.add(wrappingLine, endLineMarkerRun);
				}
	}
		
	/**
	 * Shift for one column: the slack is max + offset − lineWordSum − firstRunPos, the room left
	 * between the column's end and the end of the area. Style 1 takes half of it, style 8 all of
	 * it, any other style or no slack gives 0. Example: max 100, offset 10, column 60, first run
	 * at 10 gives slack 40 and a centered shift of 20.
	 */
	private static float alignOffset( int style, float max, float offset, float lineWordSum, float firstRunPos )
    {
    float alignment = 0;
    float deltaLen = max - lineWordSum + offset - firstRunPos;
   if( deltaLen > 0 )
    {
    if( style == 1 )
        {
            alignment = deltaLen / 2.0f ;
        }
    else if( style == 8 )
        {
            alignment = deltaLen;
        }
    }

    return alignment;
    }
	
    /**
     * Rebuilds the run list column by column. Ordinary runs are collected until a MAXWIDTH,
     * ENDLINE or newline run closes the column; then every collected run is shifted along the
     * column by alignOffset, given the closing run's lineSize and placed at the column position.
     * Newline runs are kept, the two marker kinds are dropped. Mode 2 moves the column position
     * leftward before placing, other modes place first and step right afterward.
     */
    private static void alignRuns( ArrayList wrappingLine, int mode, int style, float max, float offset, float[] totalOffset )
{
float lineWidthSum = 0;
ArrayList afterAlignRunsTmp = new ArrayList();
ArrayList afterAlignRuns = new ArrayList();
float tmpOffset = 0.0f;
if( mode == 2 )
{
    for( int iRun = 0; iRun < wrappingLine.size(); iRun++ )
    {
        TextRun oRun = (TextRun) wrappingLine.get( iRun );
        if( StringHelper.areEqual( maxWidthKey, oRun.text ) ||
            StringHelper.areEqual( endLineMarker, oRun.text ) ||
            "\n".equals( oRun.text ) )
        {

            // totalOffset[3] keeps the longest column, and the alignment shift of each column is
            // added to it afterward.
            if( lineWidthSum > totalOffset[3] )
            {
                totalOffset[3]  = lineWidthSum;
            }
            // In mode 2 the position moves left by this column's thickness first, so the first
            // column's right edge sits on the starting x, which is the right edge of the bounds
            // for direction 2.
            float singleWidth = oRun.lineSize;
            totalOffset[1]  -= singleWidth;

            for( int tmpRunIndex = 0; tmpRunIndex < afterAlignRunsTmp.size(); tmpRunIndex++ )
            {
                TextRun tmpRun = (TextRun) afterAlignRunsTmp.get( tmpRunIndex );

                if( 0 == tmpRunIndex )
                {
                    // The shift is worked out once per column from its first run's y and added to
                    // every run in that column, so spacing inside the column is unchanged.
                    tmpOffset = alignOffset( style, max, offset, lineWidthSum, tmpRun.y );
                }

                tmpRun.y += tmpOffset;
                tmpRun.lineSize = singleWidth;
                tmpRun.x = totalOffset[1];
                CollectionUtil.add( afterAlignRuns, tmpRun );
            }

            afterAlignRunsTmp = new ArrayList();
            totalOffset[3]  += tmpOffset;
            tmpOffset = 0.0f;
            lineWidthSum = 0.0f;

            // A MAXWIDTH marker adds to the total thickness only when it closes the final column;
            // ENDLINE markers and newline runs always add.
            if( StringHelper.areEqual( maxWidthKey, oRun.text ) && ( wrappingLine.size() - 1 == iRun ) )
            {
                totalOffset[2]  += singleWidth;
            }
            else if( StringHelper.areEqual( endLineMarker, oRun.text ) )
            {
                totalOffset[2]  += singleWidth;
            }
            else if( "\n".equals( oRun.text ) )
            {
                totalOffset[2]  += singleWidth;
                // Newline runs stay in the output with the column's thickness and position;
                // drawRuns skips them when painting.
                oRun.lineSize = singleWidth;
                oRun.x = totalOffset[1];
                CollectionUtil.add( afterAlignRuns, oRun );
            }


        }
        else
        {
            lineWidthSum += oRun.advance;
            CollectionUtil.add( afterAlignRunsTmp, oRun );
        }
    }
}
else
{
    for( int iRun = 0; iRun < wrappingLine.size(); iRun++ )
    {
        TextRun oRun = (TextRun) wrappingLine.get( iRun );

        if( StringHelper.areEqual( maxWidthKey, oRun.text ) || StringHelper.areEqual( endLineMarker, oRun.text ) ||
            "\n".equals( oRun.text ) )
        {

            if( lineWidthSum > totalOffset[3] )
            {
                totalOffset[3]  = lineWidthSum;
            }
            float singleWidth = oRun.lineSize;

            for( int tmpRunIndex = 0; tmpRunIndex < afterAlignRunsTmp.size(); tmpRunIndex++ )
            {
                final TextRun tmpRun = (TextRun) afterAlignRunsTmp.get( tmpRunIndex );

                if( 0 == tmpRunIndex )
                {
                    tmpOffset = alignOffset( style, max, offset, lineWidthSum, tmpRun.y );
                }

                tmpRun.y += tmpOffset;
                tmpRun.lineSize = singleWidth;
                CollectionUtil.add( afterAlignRuns, tmpRun );
            }

            afterAlignRunsTmp = new ArrayList();
            totalOffset[3]  += tmpOffset;
            tmpOffset = 0.0f;
            lineWidthSum = 0.0f;

            if( StringHelper.areEqual( maxWidthKey, oRun.text ) && ( wrappingLine.size() - 1 == iRun ) )
            {
                totalOffset[2]  += singleWidth;
            }
            else if( StringHelper.areEqual( endLineMarker, oRun.text ) )
            {
                // Outside mode 2 the column position moves right after the column is placed, so
                // the next column starts beside it.
                totalOffset[1]  += singleWidth;
                totalOffset[2]  += singleWidth;
            }
            else if( "\n".equals( oRun.text ) )
            {
                totalOffset[1]  += singleWidth;
                totalOffset[2]  += singleWidth;
                oRun.lineSize = singleWidth;
                oRun.x = totalOffset[1];
                CollectionUtil.add( afterAlignRuns, oRun );
            }
        }
        else
        {
            lineWidthSum += oRun.advance;
            // Outside mode 2, x is fixed while runs are collected, before the closing marker is
            // known.
            oRun.x = totalOffset[1];
            CollectionUtil.add( afterAlignRunsTmp, oRun );
        }
    }
}

// The same list object is refilled because callers such as drawWrappedText keep using their
// reference to it.
wrappingLine.clear();
for( int iRun = 0; iRun < afterAlignRuns.size(); iRun++ )
{
    CollectionUtil.add( wrappingLine, afterAlignRuns.get( iRun ) );
}
    }
	
    /**
     * Returns the first run at or after refIndex[0] that has nonzero length and covers offset.
     * refIndex[0] is advanced past every run that does not match, so callers walking ascending
     * offsets resume at the last match. If nothing from there on matches, run 0 is returned.
     */
    private static TextPosition findRun(RunList runs, int offset, int[] refIndex)
	{
		int iRun = refIndex[0];
		while (iRun < runs.count())
		{
			final TextPosition runStyle = runs.get(iRun);
            
			if ((runStyle.getLength() != 0) && (runStyle.getStart() <= offset) &&
				(runStyle.getStart() + runStyle.getLength() > offset))
			{
				return runStyle;
			}
			refIndex[0]++;
			iRun++;
		}
		
		return runs.get(0);
	}

	/**
	 * Paints the runs after adding the alignment offsets to each. Rotated characters are turned
	 * 90° about their center (−90° for one code point), and one character is mirrored first; other
	 * characters are drawn upright, centered in their column. A null brush means each run gets a
	 * solid brush of its own color and is centered on its column thickness; a given brush centers
	 * on the reference glyph width instead. Newline runs are skipped.
	 */
	private static void drawRuns(Canvas g, TextFont font,
		Brush brush, SizeF fontSize, ArrayList lineRuns,
		float offsetX, float offsety, boolean isShowSpace) throws Exception
	{
		boolean isAttr = false;
	    if (brush == null)
	    {
	        isAttr = true;
	    }

		for (int iRun = 0; iRun < lineRuns.size(); iRun++)
		{
			TextRun oRun = ((TextRun)(lineRuns.get(iRun)));
			// The offsets are written into the runs, so after this call the list holds the drawn
			// positions.
			oRun.x += offsetX;
			oRun.y += offsety;

	        if (isAttr)
	        {
	            brush = new SolidBrush(oRun.color);
	        }

	        String strText = oRun.text;
	        int angle = 90;

			// Runs without a font of their own use the font passed in; others resolve a font for
			// their character through MathUtil.
			TextFont curFont = (oRun.font == null) ? font : MathUtil.resolveFont(strText, oRun.getFont());

			if ('\n' != strText.charAt(0))
			{
			    if (CharClasses.isRotated(strText.charAt(0)))
				{
					// The state is saved because the transforms below stay on the canvas until it
					// is restored.
					GraphicsState containerState = g.save();

                    if ((char)0x3002 == strText.charAt(0))
			        {
			            // mirror the full stop before rotating it
			            AffineMatrix matrix = new AffineMatrix(
			                        -1, 0, 0, 1, (2 * oRun.x + oRun.width), 0);

			            // The matrix mirrors x about the glyph's vertical center line, x + width /
			            // 2, and is combined with a 90° rotation about the glyph's center.
			            matrix.rotateAt(angle, new PointF(oRun.x + oRun.width/2, oRun.y + oRun.height/2));
			            g.setTransform(matrix);

			            // The draw point is moved by half of width − height, added on x and
			            // subtracted on y.
			            g.drawString(strText, curFont, brush, oRun.x + (oRun.width - oRun.height) / 2,
									   oRun.y - (oRun.width - oRun.height) / 2);
			        }
					else
					{
				        if ((char)0xff70 == strText.charAt(0))
				        {
				            angle = -90;
				        }

						float textOffsetX = oRun.x;
						float textOffsetY = oRun.y;
				        // With per-run brushes the glyph is centered on the column thickness
				        // across the column and on its own width along it before the rotation is
				        // applied.
				        if (isAttr)
				        {
				            textOffsetX = oRun.x - (oRun.width - oRun.lineSize) / 2;
			                textOffsetY = oRun.y - (oRun.height - oRun.width)/2;
				        }
						// The origin moves to the glyph's center and the rotation is applied
						// there, so drawing at minus half the size puts the glyph's box around
						// that point.
						g.translateTransform(textOffsetX + oRun.width/2, textOffsetY + oRun.height/ 2);
						g.rotateTransform(angle);
						g.drawString(strText, curFont, brush,-oRun.width / 2, -oRun.height / 2);
						
				        RectangleF oValidArea = new RectangleF(-oRun.width / 2, -oRun.height / 2, oRun.width, oRun.height);
						// Whitespace runs get no double underline.
						if (isShowSpace && !StringHelper.isWhiteSpace(strText.charAt(0)))
						{
							ArrowGeometry.drawDoubleUnderline(g, strText, curFont, brush, oValidArea, null);
						}
					}
					
					g.restore(containerState);
				}
				else
				{
					// The underline area centers the glyph against the reference glyph width,
					// whichever of the two draw calls below is used.
					RectangleF oValidArea = new RectangleF(oRun.x -(oRun.width - fontSize.getWidth()) / 2
							, oRun.y
							, oRun.width
							, oRun.height);
	                if (isAttr)
	                {
	                    g.drawString(strText, curFont, brush, oRun.x - (oRun.width - oRun.lineSize) / 2
	                          , oRun.y);
	                }
	                else
	                {
	                    g.drawString(strText, curFont, brush, oRun.x - (oRun.width - fontSize.getWidth()) / 2
	                            , oRun.y);
	                }

	                if (isShowSpace && !StringHelper.isWhiteSpace(strText.charAt(0)))
					{
						ArrowGeometry.drawDoubleUnderline(g, strText, curFont, brush, oValidArea, null);
					}
				}
			}
		}	
	}

	/**
	 * Estimates the size of vertically stacked text. Each character takes the height of H along
	 * the column, a column is limited by the layout height, and every extra column adds the width
	 * of H. A word moves to a new column when it does not fit whole, and a newline inside a
	 * whitespace group starts a new column. Returns the summed column thickness and the column
	 * length, rounded.
	 */
	private static Size measureText(Canvas g, boolean wordWrap, String strText, TextFont font, SizeF layoutArea) {
        SizeF tmpSz = g.measureString("H", font);
        tmpSz.setWidth((float) floorToInt(tmpSz.getWidth()));
        tmpSz.setHeight((float) floorToInt(tmpSz.getHeight()));

        float maxWidth = 0;
        float maxHeight = 0;
        if (null == strText || strText.length() == 0) {
            // Null or empty text measures as 0 × 0.
            return new Size(0, 0);
        } else {
            // The totals start as one column: its thickness is the width of H and its least length
            // the height of H.
            maxHeight = tmpSz.getWidth();
            maxWidth = tmpSz.getHeight();

            float widthTmp = 0;
            float heightTmp = 0;

            boolean useLayoutWidth = false;
            Regex oExpression = new Regex("(\\s){1,}");
            MatchCollection matches = oExpression.matches(strText);
            if (matches.getCount() > 0) {
                int iGroup = 0;
                for (; iGroup < matches.getCount(); iGroup++) {
                    String partialText = "";
                    if (iGroup == 0) {
                        if (matches.get(iGroup).getIndex() != 0) {
                            partialText = strText.substring(0, 0 + matches.get(iGroup).getIndex());
                        }
                    } else {
                        partialText = strText.substring(matches.get(iGroup - 1).getIndex() + matches.get(iGroup - 1).getLength(),
                                matches.get(iGroup - 1).getIndex() + matches.get(iGroup - 1).getLength() + (matches.get(iGroup).getIndex() - (matches.get(iGroup - 1).getIndex() + matches.get(iGroup - 1).getLength())));
                    }

                    // A column that already holds text and cannot take the whole word (characters
                    // × H height) is closed first. Example: H height 10, layout height 50, column
                    // at 30 and a 3-letter word: 30 + 30 > 50, so the word starts a new column.
                    if (heightTmp != 0) {
                        if (heightTmp + tmpSz.getHeight() * partialText.length() > layoutArea.getHeight()) {
                            maxHeight += tmpSz.getWidth();
                            heightTmp = 0;
                        }
                    }

                    // A word still too long for an empty column breaks mid-word: i-- retries the
                    // same character at the top of the next column, and widthTmp remembers the
                    // length of the column that was closed.
                    for (int i = 0; i < partialText.length(); i++) {
                        g.measureString(partialText.substring(i, i + 1), font);
                        if (heightTmp + tmpSz.getHeight() > layoutArea.getHeight() && heightTmp != 0) {
                            maxHeight += tmpSz.getWidth();
                            widthTmp = heightTmp;
                            heightTmp = 0;
                            useLayoutWidth = true;
                            i--;
                        } else {
                            heightTmp += tmpSz.getHeight();
                        }
                    }
                    if (heightTmp > maxWidth) {
                        maxWidth = heightTmp;
                    }

                    // Whitespace before a newline lengthens the current column, the newline closes
                    // it, and whitespace after it starts the next one. If a column fills during
                    // either stretch it is closed and the rest of that stretch is not counted.
                    int newLineIndex = matches.get(iGroup).getValue().indexOf("\n");
                    if (newLineIndex >= 0) {
                        for (int i = 0; i < newLineIndex; i++) {
                            if (heightTmp + tmpSz.getHeight() > layoutArea.getHeight() && heightTmp != 0) {
                                maxHeight += tmpSz.getWidth();
                                heightTmp = 0;
                                break;
                            }
                            heightTmp += tmpSz.getHeight();
                        }

                        maxHeight += tmpSz.getWidth();
                        heightTmp = 0;

                        for (int i = newLineIndex + 1; i < matches.get(iGroup).getLength(); i++) {
                            if (heightTmp + tmpSz.getHeight() > layoutArea.getHeight() && heightTmp != 0) {
                                maxHeight += tmpSz.getWidth();
                                heightTmp = 0;
                                break;
                            }
                            heightTmp += tmpSz.getHeight();
                        }
                    } else {
                        for (int i = 0; i < matches.get(iGroup).getLength(); i++) {
                            if (heightTmp + tmpSz.getHeight() > layoutArea.getHeight() && heightTmp != 0) {
                                maxHeight += tmpSz.getWidth();
                                heightTmp = 0;
                                break;
                            }
                            heightTmp += tmpSz.getHeight();
                        }
                    }

                    // The word after the last whitespace group follows the same fit-then-break
                    // rules.
                    if (iGroup == matches.getCount() - 1) {
                        partialText = strText.substring(matches.get(iGroup).getIndex() + matches.get(iGroup).getLength()
                                , matches.get(iGroup).getIndex() + matches.get(iGroup).getLength() + (strText.length() - (matches.get(iGroup).getIndex() + matches.get(iGroup).getLength())));

                        if (heightTmp != 0) {
                            if (heightTmp + tmpSz.getHeight() * partialText.length() > layoutArea.getHeight()) {
                                maxHeight += tmpSz.getWidth();
                                heightTmp = 0;
                            }
                        }

                        for (int i = 0; i < partialText.length(); i++) {
                            g.measureString(partialText.substring(i, i + 1), font);
                            if (heightTmp + tmpSz.getHeight() > layoutArea.getHeight() && heightTmp != 0) {
                                maxHeight += tmpSz.getWidth();
                                widthTmp = heightTmp;
                                heightTmp = 0;
                                useLayoutWidth = true;
                                i--;
                            } else {
                                heightTmp += tmpSz.getHeight();
                            }
                        }
                        if (heightTmp > maxWidth) {
                            maxWidth = heightTmp;
                        }
                    }

                }
            } else {
                // Text without whitespace is one word, so only the per-character break applies.
                for (int i = 0; i < strText.length(); i++) {

                    g.measureString(strText.substring(i, i + 1), font);
                    if (heightTmp + tmpSz.getHeight() > layoutArea.getHeight() && heightTmp != 0) {
                        maxHeight += tmpSz.getWidth();
                        widthTmp = heightTmp;
                        heightTmp = 0;
                        useLayoutWidth = true;
                        i--;
                    } else {
                        heightTmp += tmpSz.getHeight();
                    }
                }
                if (heightTmp > maxWidth) {
                    maxWidth = heightTmp;
                }
            }

            // After any mid-word break the reported length is the column length recorded at the
            // last such break, not the longest column.
            if (useLayoutWidth) {
                maxWidth = widthTmp;
            }

        }

        // Adding 0.5 before the cast rounds the non-negative totals to the nearest unit; the first
        // value is the summed column thickness, the second the column length.
        return new Size((int) (maxHeight + 0.5f), (int) (maxWidth + 0.5f));
    }

	/**
	 * Measures one string with both alignments mapped through mapAlignment and returns the box of
	 * that size turned by iTextAngle. At exactly 90° the layout area's sides are swapped first.
	 * Example: 40 × 10 at 30° gives (int)(34.64 + 5 + 0.5) = 40 wide and (int)(20 + 8.66 + 0.5) =
	 * 29 tall.
	 */
	private static Size measureRotatedText(Canvas g, LayoutElement element,
			SizeF layoutSize, String strText, int iTextAngle, 
			TextFont font, Color textColor, int horAlignment, int verAlignment)
	{
		if (iTextAngle == 90)
		{
			layoutSize = new SizeF(layoutSize.getHeight(), layoutSize.getWidth());
		}

		StringFormat stringFormat = new StringFormat();
		stringFormat.setAlignment(mapAlignment(horAlignment));
		stringFormat.setLineAlignment(mapAlignment(verAlignment));
		
		SizeF textSize = g.measureString(strText, font, layoutSize, stringFormat);


		int width = MathUtil.toInt((double)(textSize.getWidth()));
		int height = MathUtil.toInt((double)(textSize.getHeight()));
		
        SizeF oSize = new SizeF(width, height);
		
		double radian = iTextAngle * Math.PI / 180.0;
		
		// bounding box of the rotated text
		int horWidth = (int)(oSize.getWidth() * Math.abs(Math.cos(radian)) + 
									oSize.getHeight() * Math.abs(Math.sin(radian)) + 0.5);
		int verWidth = (int)(oSize.getWidth() * Math.abs(Math.sin(radian)) + 
				oSize.getHeight() * Math.abs(Math.cos(radian)) + 0.5);
		return new Size(horWidth, verWidth);
	}

	static String MAXWIDTH = "MAXWIDTH";
	static TextFont DEFAULTFONT = new TextFont("Arial", 8.0F);

	/**
	 * Draws one string at rotationAngle. Format flags and alignment depend on the model alignment
	 * and the element's flags. Four preset types get a scale transform from the text's measured
	 * size to the rect. Angles 0, ±90 and ±180 use fixed rectangles; any other angle wraps the
	 * text at the rect's diagonal and centers it. Unrotated long text on a dirty element goes to
	 * drawTextBlock, everything else to drawCellText, and the saved state is restored.
	 */
	private static void drawRotatedCellText(Canvas graphics, LayoutElement element, RectangleF rect, String text,
			int rotationAngle, TextFont font, Color foreColor, int horizontalAlignment,
			int verticalAlignment) throws Exception {

		StringFormat textFormat = new StringFormat(StringFormat.getGenericDefault());

		if (element.graphicModel.getHorizontalAlignment() == 2
				&& element.graphicModel.getVerticalAlignment() == 2) {
			textFormat.setFormatFlags(textFormat.getFormatFlags() & ~0x2000 & ~4);
		} else if (element.graphicModel.getHorizontalAlignment() == 0
				&& element.graphicModel.getVerticalAlignment() == 0 && element.isDirty()) {
			textFormat.setFormatFlags(textFormat.getFormatFlags() & ~0x4000);
		}

		if (!(element.selectable))
			textFormat.setFormatFlags(textFormat.getFormatFlags() | 0x1000);

		// Run-candidate elements with more than one character use alignment code 0 on both axes,
		// whatever alignments were passed in.
		if (element.isTextRunCandidate() && element.getText().length() > 1) {
			textFormat.setAlignment(0);
			textFormat.setLineAlignment(0);
		} else {
			textFormat.setAlignment(mapAlignment(horizontalAlignment));
			textFormat.setLineAlignment(mapAlignment(verticalAlignment));
		}

		if (element.isTextRunCandidate())
			textFormat.setFormatFlags(textFormat.getFormatFlags() & ~0x2000);

		// Rect to draw text
		RectangleF drawRect;
		// Rectangle to draw text when scaling
		RectangleF scaledRect = RectangleF.empty();

		// Text on connector shapes is scaled to fit the shape's bounds.
		boolean singularConnectorAbs = false;
		float scaleX = 1f, scaleY = 1f;
		// The four listed preset types take the scale branch below; every other type keeps scale
		// 1.
		int presetShapeType = element.graphicModel.getShape().getGeometry().getPresetType();
		if (presetShapeType == 170
				|| presetShapeType == 171
				|| presetShapeType == 169
				|| presetShapeType == 168) {
			singularConnectorAbs = true;
		}

		SizeF size = null;
		// The scale factors map the measured text size onto rect: text measured at 50 × 10 in a
		// 100 × 40 rect gives scaleX 2 and scaleY 4; rect is then replaced by a rectangle of the
		// measured size at the same x and y.
		if (singularConnectorAbs) {
			size = MathUtil.measureText(graphics, element.isDirty(), element.getText(), font);
			scaledRect = new RectangleF(rect.getX(), rect.getY(), size.getWidth(), size.getHeight());
			scaleX = rect.getWidth() / size.getWidth();
			scaleY = rect.getHeight() / size.getHeight();
		}

		// Find out how text has to be drawn.
		GraphicsState gs = null;
		boolean flipInfo = true;
		// The switch uses the absolute angle, so 90 and −90 share a branch; the sign is kept in
		// the rotateTransform call.
		switch (Math.abs(rotationAngle)) {
		// At ±90 the draw rectangle is centered on the new origin with its sides swapped, so a 100
		// × 20 cell gives a 20 × 100 area in rotated space.
		case 90:
			// Save the current graphics state.
			gs = graphics.save();

			// See if we need to scale.
			if (singularConnectorAbs) {
				graphics.scaleTransform(scaleX, scaleY);

				// Change rect
				rect = scaledRect;
			}
			// Move the origin to the center of the rect.
			graphics.translateTransform(rect.getLeft() + rect.getWidth() / 2, rect.getTop() + rect.getHeight() / 2);
			// Rotation
			graphics.rotateTransform(-rotationAngle);

			// Flipped rect
			drawRect = new RectangleF(-rect.getHeight() / 2, -rect.getWidth() / 2, rect.getHeight(), rect.getWidth());

			// Do text flipping
			flipInfo = true;
			break;
		case 0:
			flipInfo = false;
			// If rotation is 0 we draw on the original rect which never changes.
			drawRect = rect;
			break;
		// At ±180 the rectangle keeps its size and is only centered on the origin, so the text is
		// turned upside down in place.
		case 180:
			// Save the current graphics state.
			gs = graphics.save();

			// See if we need to scale.
			if (singularConnectorAbs) {
				graphics.scaleTransform(scaleX, scaleY);

				// Change rect
				rect = scaledRect;
			}
			// Move the origin to the center of the rect.
			graphics.translateTransform(rect.getLeft() + rect.getWidth() / 2, rect.getTop() + rect.getHeight() / 2);
			// Rotation
			graphics.rotateTransform(-rotationAngle);

			// Flipped rect
			drawRect = new RectangleF(-rect.getWidth() / 2, -rect.getHeight() / 2, rect.getWidth(), rect.getHeight());

			// Do text flipping
			flipInfo = true;
			break;
		// Other angles replace the format flags with 4096, discarding those chosen above, and wrap
		// the text at the length of rect's diagonal, for example 50 for a 30 × 40 cell; the
		// measured block is then centered on the rotated origin.
		default:
			// Save the current graphics state.
			gs = graphics.save();

			// See if we need to scale.
			if (singularConnectorAbs) {
				graphics.scaleTransform(scaleX, scaleY);

				// Change rect
				rect = scaledRect;
			}
			double width = Math.sqrt(Math.pow(rect.getWidth(), 2) + Math.pow(rect.getHeight(), 2));

			// Measure the text
			textFormat.setFormatFlags(4096);
			size = graphics.measureWrappedString(text, font, (int) width, textFormat);

			// Rotate around the center.
			graphics.translateTransform(rect.getLeft() + rect.getWidth() / 2, rect.getTop() + rect.getHeight() / 2);
			// Apply angle
			graphics.rotateTransform(-rotationAngle);

			// Rect to draw around
			drawRect = new RectangleF(-size.getWidth() / 2, -size.getHeight() / 2, size.getWidth(), size.getHeight());
			break;
		}

		// Brush for the fill.
		Brush brush = new SolidBrush(foreColor);

		// Do text drawing here.
		if (flipInfo) {
			// flipInfo is true for every angle except 0, so only unrotated text can take the
			// text-block route below.
			drawCellText(graphics, element.subLayout, text, font, brush, drawRect, textFormat);
		} else {
			// Long text on dirty elements is laid out as a text block.
			if (element.isDirty() && text.length() > 20) {
				// The element's paragraph list is cleared both before and after drawing, so any
				// paragraphs it held are gone after this call.
				TextMeasure paragraph = new TextMeasure(text, font, foreColor, element.getTextStyle(),
						2, element.getTextInsetLeft());
				paragraph.cellFormat = element.subLayout;
				element.getParagraphs().clear();
				CollectionUtil.add(element.getParagraphs(), paragraph);
				drawTextBlock(graphics, element, rect);
				element.getParagraphs().clear();
			} else {
				drawCellText(graphics, element.subLayout, text, font, brush, drawRect, textFormat);
			}
		}

		// Put old graphics state back if we changed it.
		if (gs != null) {
			graphics.restore(gs);
		}
	}

	/**
	 * Draws the specified text string at the specified location with the specified
	 * Brush and Font objects.
	 *
	 * @param text
	 *            The string of text to draw.
	 * @param font
	 *            The font of the text.
	 * @param brush
	 *            A Brush object that determines the color, texture, and fill
	 *            pattern for the drawn text.
	 * @param rect
	 *            The rectangle to draw the text in.
	 * @param format
	 *            A StringFormat object that specifies formatting attributes, such
	 *            as line spacing and alignment, that are applied to the drawn
	 *            text.
	 */
	static void drawCellText(Canvas graphics, ShapeTextFormat displayFormat, String text, TextFont font, Brush brush,
			RectangleF rect, StringFormat format) throws Exception {
		// Adjust the font size for autofit cells.
		if (displayFormat != null && displayFormat.getElement() != null && displayFormat.getElement().selectable
				&& displayFormat.getElement().isAutoFit()) {
			// Only scale when the text wraps to more than one line.
			TextLines layout = LineBreaker.breakLines(graphics, text, font, rect, format);
			if (layout != null && layout.lines != null && layout.lines.size() > 1) {
				// Check real zoom scale.
				float zoomScale = ZoomHelper.getZoomScale(displayFormat.getElement().graphicModel.getScale(),
						displayFormat.getElement().isAutoFit());

				// Dividing by a zoom scale of 1.25 turns a 10-point font into 8 points; name,
				// style and unit are kept.
				font = new TextFont(font.getName(), font.getSize() / zoomScale, font.getStyle(),
						font.getUnit());
			}
		}

		// No underline override is passed, so drawCellContent reads the double-underline choice
		// from the font format.
		drawCellContent(graphics, displayFormat, text, font, null, brush, rect, format);
	}

	/**
	 * Draws the specified text string within a Rectangle structure.
	 *
	 * @param graphics
	 *            The canvas to draw on.
	 * @param displayFormat
	 *            The format of the cell.
	 * @param text
	 *            The string of text to draw.
	 * @param font
	 *            The cell content font.
	 * @param boolSource
	 *            A value that overrides whether a double underline is drawn.
	 * @param brush
	 *            A Brush object that determines the color, texture, and fill
	 *            pattern for the drawn text.
	 * @param rect
	 *            The rectangle to draw the text in.
	 * @param format
	 *            A StringFormat object that specifies formatting attributes, such
	 *            as line spacing and alignment, that are applied to the drawn
	 *            text.
	 */
	static void drawCellContent(Canvas graphics, ShapeTextFormat displayFormat, String text, TextFont font,
			BoolSource boolSource, Brush brush, RectangleF rect, StringFormat format) throws Exception {
		// Check skip criteria.
		if (!isSkipped(displayFormat)) {
			// On the path route blank text returns early; the plain drawString route below has no
			// such check.
			if (text.trim().length() == 0)
				return;

			// Build a path from the text.
			GraphicsPath cellPath = new GraphicsPath();
			// Glyph outlines are built at a pixel size of points × pixels-per-inch / 72, so 12 pt
			// at 96 ppi becomes 16.
			cellPath.addString(text, font.getFamily(), font.getStyle(),
					font.getSize() * DateUtil.getPixelsPerInch() / 72f, rect, format);

			// A non-empty fill paints the glyph outlines with a brush sized to the element bounds;
			// CreateFillOrDefault supplies a fixed color when no brush can be built.
			FillStyle fillStyle = displayFormat.getFill();
			if (!fillStyle.isEmpty()) {
				GraphicsPath sourcePath = new GraphicsPath();
				sourcePath.addRectangle(displayFormat.getElement().getBounds());
				Brush fillBrush = CreateFillOrDefault(fillStyle, sourcePath);
				graphics.fillPath(fillBrush, cellPath);
			}

			// A non-empty line decoration strokes the glyph outlines with a pen from createStyle;
			// the element bounds serve as its path in case the decoration's fill mode needs a path
			// brush.
			ArrowDecoration style = displayFormat.getArrowDecoration();
			if (!style.isEmpty()) {
				int oldBackStylePartTypeIndex = style.getBeginArrow();
				int oldWidthLengthTypeIndex = style.getEndArrow();

				// Temporarily clear the arrows.
				style.setBeginArrow(0);
				style.setEndArrow(0);

				GraphicsPath sourcePath = new GraphicsPath();
				sourcePath.addRectangle(displayFormat.getElement().getBounds());
				Pen fillBrush = createStyle(style, sourcePath);
				graphics.drawPath(fillBrush, cellPath);

				// Restore arrow settings.
				style.setBeginArrow(oldBackStylePartTypeIndex);
				style.setEndArrow(oldWidthLengthTypeIndex);
			}

		} else {
			// A null displayFormat draws the plain string with no inversion, shadow or underline.
			if (displayFormat != null) {
				// An inverted fill inverts the passed text brush through InvertFill with flag
				// false.
				if (displayFormat.getFill().inverted) {
					brush = InvertFill(brush, false);
				}

				// An explicit BoolSource wins; otherwise underline type 1 in the model's font
				// format turns the double underline on.
				boolean forceDouble = boolSource != null ? boolSource.getValue()
						: displayFormat.getElement().graphicModel.getFontFormat().getUnderlineType() == 1;
				if (displayFormat.getEffect() != null && displayFormat.getEffect().getType() == 2) {
					ShadowInfo shadow = displayFormat.getEffect().getShadow();

					// Get the direction the effect is pointing.
					double shadowOffset = (DateUtil.getPixelsPerInch() * shadow.getDistance() / 72.0d) / 2.0d;
					double direction = (Math.PI * shadow.getDirection() / 180d);
					float opaque = (float) shadow.getTransparency();

					int x = (int) (shadowOffset * Math.cos(direction) + 0.5d);
					int y = (int) (shadowOffset * Math.sin(direction) + 0.5d);
					// Blur is the radius in pixels divided by 5 and rounded: 15 pt at 96 ppi is 20
					// px, giving 4.
					int blur = (int) ((DateUtil.getPixelsPerInch() * shadow.getBlurRadius() / 72.0d) / 5.0d + 0.5d);

					SolidBrush fBrush = new SolidBrush(shadow.getColorFormat().getColor());

					// Draw the text into a temporary bitmap, blur it and
					// draw the result as the shadow.
					int height = 0;
					int width = 0;

					// Without a finite rect, use twice the measured text size.
					if (rect.getWidth() == Float.POSITIVE_INFINITY
							|| rect.getHeight() == Float.POSITIVE_INFINITY) {
						SizeF fontMetrics = graphics.measureString(text, font);

						width = (int) (2F * fontMetrics.getWidth());
						height = (int) (2F * fontMetrics.getHeight());
					} else {
						width = (int) rect.getWidth();
						height = (int) rect.getHeight();
					}

					// A zero-width or zero-height area skips the shadow but still draws the text
					// below.
					if (width != 0 && height != 0) {
						// The text is drawn in the shadow color on a white offscreen canvas of the
						// target size, so the loop below can clear the white background.
						Canvas tempFrame = BitmapFactory.createCanvas(2, width, height,
								ColorSpace.getDefault(), graphics.getSettings(), null,
								null, new DefaultHints());
						// Clear bitmap.
						tempFrame.fillRectangle(new SolidBrush(Color.getWhite()), 0, 0, width,
								height);
						tempFrame.drawString(text, font, fBrush, new RectangleF(
								0f, 0f, width, height), format);

						PixelGrid tempFrameGrid = tempFrame.getPixelGrid();

						// Make almost white pixels transparent so that only the
						// text casts a shadow.
						Color transpose = Color.getWhite();
						for (int i = 0; i < tempFrameGrid.getWidth(); i++)
							for (int j = 0; j < tempFrameGrid.getHeight(); j++) {
								Color pixel = tempFrameGrid.getPixel(i, j);

								// Each channel is compared by how far it sits below white; a pixel
								// under 15 away on all four channels becomes transparent. ARGB
								// (255, 250, 245, 250) is cleared, (255, 200, 200, 200) stays.
								int d = 15;
								if (((transpose.getA() & 0xFF) - (pixel.getA() & 0xFF)) < d
										&& ((transpose.getR() & 0xFF) - (pixel.getR() & 0xFF)) < d
										&& ((transpose.getG() & 0xFF) - (pixel.getG() & 0xFF)) < d
										&& ((transpose.getB() & 0xFF) - (pixel.getB() & 0xFF)) < d) {
									pixel = Color.getTransparent();
									tempFrameGrid.setPixel(i, j, pixel);
								}
							}

						// Get the shadow.
						ImageScaler imageScaler = new ImageScaler(tempFrameGrid);

						PixelGrid shadowGrid = imageScaler.blur(blur);
						// The blurred grid is drawn offset by x and y, with x and y cut from both
						// the source and destination sizes so they stay equal.
						graphics.drawImage(shadowGrid, new RectangleF(rect.getX() + x, rect.getY() + y,
								shadowGrid.getWidth() - x, shadowGrid.getHeight() - y),
								new RectangleF(0, 0, shadowGrid.getWidth() - x, shadowGrid.getHeight() - y), 2);

						shadowGrid.dispose();
					}
				}

				// The double underline is drawn before the text, so the glyphs paint over it.
				if (forceDouble) {
					// Draw a double underline.
					drawDoubleUnderline(graphics, text, font, brush, rect, format);
				}
			}
			graphics.drawString(text, font, brush, rect, format);
		}
	}

	/**
	 * Draws double underline at the bottom of the cell.
	 */
	static void drawDoubleUnderline(Canvas graphics, String text, TextFont font, Brush brush, RectangleF rect,
			StringFormat format) throws Exception {

		// Get the line width.
		SizeF size = MathUtil.measureText(graphics, false, text, font);

		// Get the start point of the lines.
		float fontRatio = 20;
		// Line thickness is one twentieth of the text height, and each line is as long as the
		// measured text: text 20 high gives 1-unit lines at y + 11 (55% of the height) and y + 13
		// (two thicknesses lower).
		float width = size.getHeight() / fontRatio;
		float x = rect.getX();

		float y = rect.getY() + size.getHeight() * 0.55F;

		// Without a format the lines start at the rect's left and at 55% of the text height below
		// its top; alignment 1 centers them in the rect and 2 moves them to the far side, on each
		// axis separately.
		if (format != null) {
			if (format.getAlignment() == 1) {
				x = x + (rect.getWidth() - size.getWidth()) / 2;
			} else if (format.getAlignment() == 2) {
				x = x + rect.getWidth() - size.getWidth();
			}
			if (format.getLineAlignment() == 1) {
				y = y + (rect.getHeight() - size.getHeight()) / 2;
			} else if (format.getLineAlignment() == 2) {
				y = y + rect.getHeight() - size.getHeight();
			}
		}

		graphics.drawLine(new Pen(brush, width), x, y, x + size.getWidth(), y);
		graphics.drawLine(new Pen(brush, width), x, y + width * 2F,
				x + size.getWidth(), y + width * 2F);
	}

	/**
	 * Determines whether the text can be drawn normally instead of as a path.
	 */
	static boolean isSkipped(ShapeTextFormat displayFormat) {
		// A null format counts as skipped, which sends drawCellContent to its plain drawString
		// branch.
		if (displayFormat == null)
			return true;

		// Without a patterned fill or arrows the text is drawn normally.
		if ((displayFormat.getFill().isEmpty() || displayFormat.getFill().fillType == 2)
				&& displayFormat.getArrowDecoration().isEmpty())
			return true;
		return false;
	}

	/**
	 * Maps a cell alignment to a string alignment.
	 */
	public static int mapAlignment(int alignment) {
		// Maps codes 1 → 1, 7 and 9 → 0, 0 and 8 → 2; any other code, including 2 to 6, falls back
		// to 0.
		if (alignment == 1)
			return 1;
		else if (alignment == 7
				|| alignment == 9)
			return 0;
		else if (alignment == 0
				|| alignment == 8)
			return 2;
		return 0;
	}

	/**
	 * Ceil the given double value and converts it to int.
	 *
	 * @param value
	 *            double to Ceil.
	 * @return Ceiled double value.
	 */
	static int ceilToInt(double value) {
		return (int) Math.ceil(value);
	}

	/**
	 * Floor the given double values and converts it to int.
	 *
	 * @param value
	 *            Double to floor.
	 * @return Floored double value.
	 */
	static int floorToInt(double value) {
		// Math.floor rounds toward negative infinity, so −2.5 becomes −3; values beyond the int
		// range saturate in the cast.
		return (int) Math.floor(value);
	}

	static float getIndent(TextFont font) {
		// The indent is a quarter of the font size.
		return font.getSize() / 4f;
	}

    
    /**
     * Depth = 1: start at TopLeft, finish at BottomRight.
     * Depth = 2: start at BottomLeft, finish at TopRight.
     * Depth = 3: start at BottomRight, finish at TopLeft.
     * Depth = 4: start at TopRight, finish at BottomLeft.
     */
    static RectangleF getLineBounds(LayoutElement layoutElement)
    {
    	// Collects the line's two endpoints plus points covering the begin and end decorations.
    	// The points are turned about the bounds center when the element is not marked rotated,
    	// has a rotation and is not a shape kind, and boundsOfPoints gives the result.
    	ArrowDecoration arrowDeco = layoutElement.getLineStyle();

    	ArrayList<PointF> pointsList = new ArrayList<PointF>();
    	// Depths 1 and 4 use the top-left to bottom-right diagonal, all other depths the
    	// bottom-left to top-right one.
    	if (layoutElement.depth == 1 || layoutElement.depth == 4)
    	{
    	    CollectionUtil.add(pointsList, new PointF(layoutElement.getLocX(), layoutElement.getLocY()));
    	    CollectionUtil.add(pointsList, new PointF(layoutElement.getBounds().getRight(), layoutElement.getBounds().getBottom()));
    	}
    	else
    	{
            //depths other than 1 and 4
    		CollectionUtil.add(pointsList, new PointF(layoutElement.getLocX(), layoutElement.getBounds().getBottom()));
    		CollectionUtil.add(pointsList, new PointF(layoutElement.getBounds().getRight(), layoutElement.getLocY()));
    	}
    	
    	double lineLen;
    	float width = 0;
    	float height = 0;
    	double lenDecorationHFirst = 0;
    	double lenDecorationVFirst = 0;
    	double lenDecorationHSecond = 0;
    	double lenDecorationVSecond = 0;
    	double endXFirst, endYFirst, endXSecond, endYSecond;
    	double startXFirst, startYFirst, startXSecond, startYSecond;
    	double fourthPointXFirst, fourthPointYFirst, fourthPointXSecond, fourthPointYSecond;
    	double indent;
    	PointF[] arrowPoints = new PointF[2];
    	// With no arrows at either end only the two endpoints are measured.
    	if (!arrowDeco.hasNoArrows())
    	{
    	    int depth = layoutElement.depth;
    	    float scale = arrowDeco.getScale();
    	    float labelHeightFirst = 0;
    	    float labelWidthFirst = 0;
    	    float labelHeightSecond = 0;
    	    float labelWidthSecond = 0;
    	    // With a begin arrow and scale up to 1 the sizes come from setLabelSizes. Otherwise
    	    // length code 0/1/2 gives 3/4/6 × scale, width code 0/1/2 gives 2.5/4/6 × scale, and
    	    // type 5 adds 2 × scale to both. Example: scale 2, length 1, width 2, type 5 gives 12
    	    // and 16.
    	    if (layoutElement.getLineStyle().getBeginArrowType() != 0 && scale <= 1)
    	    {
    	    	float[] triggersHeightFirstData = {labelHeightFirst};
    	    	float[] triggersWidthFirstData = {labelWidthFirst};
    	        setLabelSizes(layoutElement.getLineStyle().getBeginArrowType(), layoutElement.getLineStyle().getBeginArrowWidth(), layoutElement.getLineStyle().getBeginArrowLength(), layoutElement.getLineStyle(), triggersHeightFirstData, triggersWidthFirstData);
    	        labelHeightFirst = triggersHeightFirstData[0];
    	        labelWidthFirst = triggersWidthFirstData[0];
    	    }
    	    else
    	    {
	    	    //define padding for first line decoration
	    	    switch (arrowDeco.getBeginArrowLength())
	    	    {
	    	        case 0:
	    	            labelWidthFirst = 3 * scale;
	    	            break;
	    	        case 1:
	    	            labelWidthFirst = 4 * scale;
	    	            break;
	    	        case 2:
	    	            labelWidthFirst = 6 * scale;
	    	            break;
	    	        default:
	    	            break;
	    	    }
	    	
	    	    switch (arrowDeco.getBeginArrowWidth())
	    	    {
	    	        case 0:
	    	            labelHeightFirst = (float) 2.5 * scale;
	    	            break;
	    	        case 1:
	    	            labelHeightFirst = 4 * scale;
	    	            break;
	    	        case 2:
	    	            labelHeightFirst = 6 * scale;
	    	            break;
	    	        default:
	    	            break;
	    	    }
	    	
	    	    if (arrowDeco.getBeginArrowType() == 5)
	    	    {
	    	        labelWidthFirst += 2 * scale;
	    	        labelHeightFirst += 2 * scale;
	    	    }
    	    }
	    
            //for first decoration
    	    width = layoutElement.getContentWidth();
    	    height = layoutElement.getContentHeight();
    	    // Types 2 and 5 project the decoration onto the axes by the line's direction, width ·
    	    // label / length and height · label / length; a 30 × 40 line (length 50) with labels
    	    // of 10 gives 6 and 8.
    	    lineLen = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
    	
    	    switch (arrowDeco.getBeginArrowType())
    	    {
	    	    case 2:
	    	    case 5:
	    	        lenDecorationHFirst = width * labelWidthFirst / lineLen;
	    	        lenDecorationVFirst = height * labelHeightFirst / lineLen;
	    	        break;
	    	    default:
	    	        break;
    	    }
    	
	    	// The decoration end point steps inward from the begin corner: from the left for
	    	// depths 1 and 2, otherwise from the right; from the top for depths 1 and 4, otherwise
	    	// from the bottom.
	    	if (layoutElement.depth == 1 || layoutElement.depth == 2)
	    	{
	    	    endXFirst = layoutElement.getLocX() + lenDecorationHFirst;
	    	}
	    	else
	    	{
	    	    endXFirst = layoutElement.getBounds().getRight() - lenDecorationHFirst;
	    	}
	    	
	    	if (layoutElement.depth == 1 || layoutElement.depth == 4)
	    	{
	    	    endYFirst = layoutElement.getLocY() + lenDecorationVFirst;
	    	}
	    	else
	    	{
	    	    endYFirst = layoutElement.getBounds().getBottom() - lenDecorationVFirst;
	    	}
	    	
	    	// The start is the begin corner for the depth and the fourth point the opposite
	    	// corner, which fixes the line direction for intersectCircleLine.
	    	switch (layoutElement.depth)
	    	{
	    	    case 1:
	    	        startXFirst = layoutElement.getBounds().getLeft();
	    	        startYFirst = layoutElement.getBounds().getTop();
	    	        fourthPointXFirst = layoutElement.getBounds().getRight();
	    	        fourthPointYFirst = layoutElement.getBounds().getBottom();
	    	        break;
	    	    case 2:
	    	        startXFirst = layoutElement.getBounds().getLeft();
	    	        startYFirst = layoutElement.getBounds().getBottom();
	    	        fourthPointXFirst = layoutElement.getBounds().getRight();
	    	        fourthPointYFirst = layoutElement.getBounds().getTop();
	    	        break;
	    	    case 3:
	    	        startXFirst = layoutElement.getBounds().getRight();
	    	        startYFirst = layoutElement.getBounds().getBottom();
	    	        fourthPointXFirst = layoutElement.getBounds().getLeft();
	    	        fourthPointYFirst = layoutElement.getBounds().getTop();
	    	        break;
	    	    case 4:
	    	        startXFirst = layoutElement.getBounds().getRight();
	    	        startYFirst = layoutElement.getBounds().getTop();
	    	        fourthPointXFirst = layoutElement.getBounds().getLeft();
	    	        fourthPointYFirst = layoutElement.getBounds().getBottom();
	    	        break;
	    	    default:
	    	        startXFirst = layoutElement.getBounds().getLeft();
	    	        startYFirst = layoutElement.getBounds().getTop();
	    	        fourthPointXFirst = layoutElement.getBounds().getRight();
	    	        fourthPointYFirst = layoutElement.getBounds().getBottom();
	    	        break;
	    	}

    	    //for shape type of decoration
    	    if (isShapeKind(layoutElement))
    	    {
    	        // Shape kinds place the begin decoration on a horizontal line along the top edge,
    	        // its end point labelWidthFirst to the right of the location.
    	        startXFirst = layoutElement.getLocX();
    	        startYFirst = layoutElement.getLocY();
    	        endXFirst = layoutElement.getLocX() + labelWidthFirst;
    	        endYFirst = layoutElement.getLocY();
    	        fourthPointXFirst = layoutElement.getBounds().getRight();
    	        fourthPointYFirst = layoutElement.getLocY();
    	    }
    	        
	    	// Without a begin arrow the end is widened only by the scale, across the line at the
	    	// start point; otherwise the cross points are taken at the decoration end with
	    	// labelHeightFirst as the diameter.
	    	if (arrowDeco.getBeginArrowType() == 0)
	    	{
	    	    arrowPoints = intersectCircleLine(startXFirst, startYFirst, startXFirst, startYFirst, scale, fourthPointXFirst, fourthPointYFirst);
	    	}
	    	else
	    	{
	    	    arrowPoints = intersectCircleLine(startXFirst, startYFirst, endXFirst, endYFirst, labelHeightFirst, fourthPointXFirst, fourthPointYFirst);
	    	}
	    	CollectionUtil.addRange(pointsList, arrowPoints);
    	
	    	//extra point for begin decoration types 3 and 4
	    	if ((arrowDeco.getBeginArrowType() == 3 || arrowDeco.getBeginArrowType() == 4))
	    	{
	    	    // Types 3 and 4 add one point half a decoration beyond the begin corner: for a 30
	    	    // × 40 line with 10 × 10 labels at depth 1 that is (locX − 3, locY − 4).
	    	    lenDecorationHFirst = (double) width * (labelWidthFirst / 2) / lineLen;
	    	    lenDecorationVFirst = height * labelHeightFirst / 2 / lineLen;

	    	    if (layoutElement.depth == 1 || layoutElement.depth == 2)
	    	    {
	    	        indent = layoutElement.getLocX() - lenDecorationHFirst;
	    	    }
	    	    else
	    	    {
	    	        indent = layoutElement.getBounds().getRight() + lenDecorationHFirst;
	    	    }
	    	    float x1 = (float)indent;
    	    
	    	    if (layoutElement.depth == 1 || layoutElement.depth == 4)
	    	    {
	    	        indent = layoutElement.getLocY() - lenDecorationVFirst;
	    	    }
	    	    else
	    	    {
	    	        indent = layoutElement.getBounds().getBottom() + lenDecorationVFirst;
	    	    }
	    	    float y1 = (float)indent;
	    	
	    	    CollectionUtil.add(pointsList, new PointF(x1, y1));
	    	}

	    	//SECOND decoration
            //define padding for second line decoration
	    	if (layoutElement.getLineStyle().getEndArrowType() != 0 &&  scale <= 1)
	    	{
	    	    // End decoration sizes follow the same rules as the begin ones, using the end
	    	    // arrow's type, width and length.
	    	    float[] triggersHeightSecondData = {labelHeightSecond};
	    	    float[] triggersWidthSecondData = {labelWidthSecond};
	    	    setLabelSizes(layoutElement.getLineStyle().getEndArrowType(), layoutElement.getLineStyle().getEndArrowWidth(), layoutElement.getLineStyle().getEndArrowLength(), layoutElement.getLineStyle(), triggersHeightSecondData, triggersWidthSecondData);
	    	    labelHeightSecond = triggersHeightSecondData[0];
	    	    labelWidthSecond = triggersWidthSecondData[0];
	    	}
	    	else
	    	{
		    	switch (arrowDeco.getEndArrowLength())
		    	{
		    	    case 0:
		    	        labelWidthSecond = 3 * scale;
		    	        break;
		    	    case 1:
		    	        labelWidthSecond = 4 * scale;
		    	        break;
		    	    case 2:
		    	        labelWidthSecond = 6 * scale;
		    	        break;
		    	    default:
		    	        break;
		    	}
		    
		    	switch (arrowDeco.getEndArrowWidth())
		    	{
		    	    case 0:
		    	        labelHeightSecond = (float) 2.5 * scale;
		    	        break;
		    	    case 1:
		    	        labelHeightSecond = 4 * scale;
		    	        break;
		    	    case 2:
		    	        labelHeightSecond = 6 * scale;
		    	        break;
		    	    default:
		    	        break;
		    	}
		
		    	if (arrowDeco.getEndArrowType() == 5)
		    	{
		    	    labelWidthSecond += 2 * scale;
		    	    labelHeightSecond += 2 * scale;
		    	}
	    	}
	    	    
	    	//for second decoration
	    	width = layoutElement.getContentWidth();
	    	height = layoutElement.getContentHeight();
	    	lineLen = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
	    
	    	switch (arrowDeco.getEndArrowType())
	    	{
	    	    case 2:
	    	    case 5:
	    	        lenDecorationHSecond = width * labelWidthSecond / lineLen;
	    	        lenDecorationVSecond = height * labelHeightSecond / lineLen;
	    	        break;
	    	    default:
	    	        break;
	    	}
	
	    	// The end decoration steps inward from the far corner: x from the location for depths
	    	// 3 and 4, otherwise from the right edge; y from the location for depths 2 and 3,
	    	// otherwise from the bottom.
	    	if (layoutElement.depth == 3 || layoutElement.depth == 4)
	    	{
	    	    endXSecond = layoutElement.getLocX() + lenDecorationHSecond;
	    	}
	    	else
	    	{
	    	    endXSecond = layoutElement.getBounds().getRight() - lenDecorationHSecond;
	    	}
	    
	    	if (layoutElement.depth == 3 || layoutElement.depth == 2)
	    	{
	    	    endYSecond = layoutElement.getLocY() + lenDecorationVSecond;
	    	}
	    	else
	    	{
	    	    endYSecond = layoutElement.getBounds().getBottom() - lenDecorationVSecond;
	    	}
	    
	    	switch (layoutElement.depth)
	    	{
	    	    case 1:
	    	        startXSecond = layoutElement.getBounds().getRight();
	    	        startYSecond = layoutElement.getBounds().getBottom();
	    	        fourthPointXSecond = layoutElement.getLocX();
	    	        fourthPointYSecond = layoutElement.getLocY();
	    	        break;
	    	    case 2:
	    	        startXSecond = layoutElement.getBounds().getRight();
	    	        startYSecond = layoutElement.getLocY();
	    	        fourthPointXSecond = layoutElement.getLocX();
	    	        fourthPointYSecond = layoutElement.getBounds().getBottom();
	    	        break;
	    	    case 3:
	    	        startXSecond = layoutElement.getLocX();
	    	        startYSecond = layoutElement.getLocY();
	    	        fourthPointXSecond = layoutElement.getBounds().getRight();
	    	        fourthPointYSecond = layoutElement.getBounds().getBottom();
	    	        break;
	    	    case 4:
	    	        startXSecond = layoutElement.getLocX();
	    	        startYSecond = layoutElement.getBounds().getBottom();
	    	        fourthPointXSecond = layoutElement.getBounds().getRight();
	    	        fourthPointYSecond = layoutElement.getLocY();
	    	        break;
	    	    default:
	    	        startXSecond = layoutElement.getLocX();
	    	        startYSecond = layoutElement.getLocY();
	    	        fourthPointXSecond = layoutElement.getBounds().getRight();
	    	        fourthPointYSecond = layoutElement.getBounds().getBottom();
	    	        break;
	    	}
	    	
            //for shape type of decoration
	    	if (isShapeKind(layoutElement))
	    	{
	    	    // For shape kinds the first adjustment value picks the end's orientation: a value
	    	    // within 99800–100200 puts it on the right edge running down, anything else on the
	    	    // bottom edge running right.
	    	    long lineAngle = 0;
	    	    if (null != layoutElement.getDataSource())
	    	    {
	    	        lineAngle = FloatConverter.toLong(layoutElement.getDataSource().values.get(0));
	    	    }
	    	    if (99800 <= lineAngle && lineAngle <= 100200)
	    	    {
	    	        startXSecond = layoutElement.getBounds().getRight();
	    	        startYSecond = layoutElement.getLocY();
	    	        endXSecond = layoutElement.getBounds().getRight();
	    	        endYSecond = layoutElement.getBounds().getBottom() - labelWidthSecond;
	    	        fourthPointXSecond = layoutElement.getBounds().getRight();
	    	        fourthPointYSecond = layoutElement.getBounds().getBottom();
	    	    }
	    	    else
	    	    {
	    	        startXSecond = layoutElement.getLocX();
	    	        startYSecond = layoutElement.getBounds().getBottom();
	    	        endXSecond = layoutElement.getBounds().getRight() - labelWidthSecond;
	    	        endYSecond = layoutElement.getBounds().getBottom();
	    	        fourthPointXSecond = layoutElement.getBounds().getRight();
	    	        fourthPointYSecond = layoutElement.getBounds().getBottom();
	    	    }
	    	}
	    	
	    	intersectCircleLine(startXSecond, startYSecond, endXSecond, endYSecond, labelHeightSecond, fourthPointXSecond, fourthPointYSecond);
	
	    	if (arrowDeco.getEndArrowType() == 0)
	    	{
	    	    arrowPoints = intersectCircleLine(startXSecond, startYSecond, startXSecond, startYSecond, scale, fourthPointXSecond, fourthPointYSecond);
	    	}
	    	else
	    	{
	    	    arrowPoints = intersectCircleLine(startXSecond, startYSecond, endXSecond, endYSecond, labelHeightSecond, fourthPointXSecond, fourthPointYSecond);
	    	}
	    	CollectionUtil.addRange(pointsList, arrowPoints);
	    
	    	//extra point for end decoration type 3
	    	if (arrowDeco.getEndArrowType() == 3)
	    	{
	    	    // Type 3 adds one point half a decoration past the far corner, the mirror of the
	    	    // begin case.
	    	    lenDecorationHSecond = (double) width * (labelWidthSecond / 2) / lineLen;
	    	    lenDecorationVSecond = height * labelHeightSecond / 2 / lineLen;
	    	    if (layoutElement.depth == 3 || layoutElement.depth == 4)
	    	    {
	    	        indent = layoutElement.getLocX() - lenDecorationHSecond;
	    	    }
	    	    else
	    	    {
	    	        indent = layoutElement.getBounds().getRight() + lenDecorationHSecond;
	    	    }
	    	    float x2 = (float)indent;
	    	
	    	    if (layoutElement.depth == 3 || layoutElement.depth == 2)
	    	    {
	    	        indent = layoutElement.getLocY() - lenDecorationVSecond;
	    	    }
	    	    else
	    	    {
	    	        indent = layoutElement.getBounds().getBottom() + lenDecorationVSecond;
	    	    }
	    	    float y2 = (float)indent;
	    	
	    	    CollectionUtil.add(pointsList, new PointF(x2, y2));
	    	}
	    	else
	    	{
	    	    //extra points for end decoration type 4
	    	    if (arrowDeco.getEndArrowType() == 4)
	    	    {
	    	        // Type 4 adds the projected point using half the width label on both axes,
	    	        // plus four points half a label to either side of the end's start point: by
	    	        // the width label along x and by the height label along y.
	    	        lenDecorationHSecond = (double) width * (labelWidthSecond / 2) / lineLen;
	    	        lenDecorationVSecond = (double) height * (labelWidthSecond / 2) / lineLen;
	    	        if (layoutElement.depth == 3 || layoutElement.depth == 4)
	    	        {
	    	            indent = layoutElement.getLocX() - lenDecorationHSecond;
	    	        }
	    	        else
	    	        {
	    	            indent = layoutElement.getBounds().getRight() + lenDecorationHSecond;
	    	        }
	    	        float x2 = (float)indent;
	    	        
	    	        if (layoutElement.depth == 3 || layoutElement.depth == 2)
	    	        {
	    	            indent = layoutElement.getLocY() - lenDecorationVSecond;
	    	        }
	    	        else
	    	        {
	    	            indent = layoutElement.getBounds().getBottom() + lenDecorationVSecond;
	    	        }
	    	        float y2 = (float)indent;
	    	        
	    	        CollectionUtil.add(pointsList, new PointF(x2, y2));
	    	        CollectionUtil.add(pointsList, new PointF((float) (startXSecond - (labelWidthSecond / 2)), (float) startYSecond));
	    	        CollectionUtil.add(pointsList, new PointF((float) (startXSecond + (labelWidthSecond / 2)), (float) startYSecond));
	    	        CollectionUtil.add(pointsList, new PointF((float) startXSecond, (float) (startYSecond - (labelHeightSecond / 2))));
	    	        CollectionUtil.add(pointsList, new PointF((float) startXSecond, (float) (startYSecond + (labelHeightSecond / 2))));
	    	    }
	    	}
    	}

    	PointF[] pounts = toPointArray(pointsList);
    	// Elements marked rotated, elements with no rotation and shape kinds are measured
    	// unturned; the rest have their points turned about the bounds center by their rotation.
    	if (!(layoutElement.rotated) && layoutElement.getRotation() != 0 && !isShapeKind(layoutElement))
    	{
    	    AffineMatrix matrix = new AffineMatrix();
    	    PointF point = new PointF(layoutElement.getBounds().getLeft() + layoutElement.getBounds().getWidth() / 2f, layoutElement.getBounds().getTop() + layoutElement.getBounds().getHeight() / 2f);
    	    matrix.rotateAt(layoutElement.getRotation(), point);
    	    matrix.transformPoints(pounts);
    	}
    	return boundsOfPoints(pounts);
    }

    /*
     * Geometry helpers that compute the bounds of lines with arrow heads, of callout-like
     * shapes and of rotated shapes, and that adjust colors.
     */

    /**
     * Computes the bounds of a line, including the points covered by its head and tail arrows.
     */
    static RectangleF buildBorderLines(LayoutElement e, RectangleF lm) {
        // Same point-gathering approach as getLineBounds, but on an explicit rectangle lm. Head
        // and tail sizes come from getArrowSize(ArrowDecoration, boolean), and the decoration size
        // is the width used at an end with no arrow. The final box is moved right and down by 2
        // units without being resized.
        ArrowDecoration ltp = e.getLineStyle();
        ArrayList<PointF> aps = new ArrayList<PointF>();
        if (e.depth == 1 || e.depth == 4) {
            CollectionUtil.add(aps, new PointF(lm.getX(), lm.getY()));
            CollectionUtil.add(aps, new PointF(lm.getRight(), lm.getBottom()));
        } else {
            CollectionUtil.add(aps, new PointF(lm.getX(), lm.getBottom()));
            CollectionUtil.add(aps, new PointF(lm.getRight(), lm.getY()));
        }
        PointF[] headIntersect = new PointF[2];
        if (!ltp.isNone()) {
            float lineWidth = ltp.getSize();
            SizeF headSize = getArrowSize(ltp, true);
            float headLength = headSize.getWidth();
            float headSize2 = headSize.getHeight();
            double lineSize = Math.sqrt(Math.pow(lm.getWidth(), 2.0D) + Math.pow(lm.getHeight(), 2.0D));
            double headYRatio = 0.0D;
            double headXRatio = 0.0D;
            // For head types 2 and 5 the measuring point moves along the line by the head height,
            // split by the rect's proportions: headYRatio comes from the width and moves x,
            // headXRatio from the height and moves y. A 30 × 40 rect with head height 5 gives 3
            // and 4.
            switch (ltp.getHeadType()) {
                case 2:
                case 5:
                    headYRatio = lm.getWidth() * (double) headSize2 / lineSize;
                    headXRatio = lm.getHeight() * (double) headSize2 / lineSize;
                    break;
                default:
                    break;
            }
            double headXPos;
            if (e.depth == 1 || e.depth == 2) {
                headXPos = lm.getX() + headYRatio;
            } else {
                headXPos = lm.getRight() - headYRatio;
            }
            double headYPos;
            if (e.depth == 1 || e.depth == 4) {
                headYPos = lm.getY() + headXRatio;
            } else {
                headYPos = lm.getBottom() - headXRatio;
            }
            double x3;
            double y3;
            double x4;
            double y4;
            switch (e.depth) {
                case 1:
                    x3 = lm.getX();
                    y3 = lm.getY();
                    x4 = lm.getRight();
                    y4 = lm.getBottom();
                    break;
                case 2:
                    x3 = lm.getX();
                    y3 = lm.getBottom();
                    x4 = lm.getRight();
                    y4 = lm.getY();
                    break;
                case 3:
                    x3 = lm.getRight();
                    y3 = lm.getBottom();
                    x4 = lm.getX();
                    y4 = lm.getY();
                    break;
                case 4:
                    x3 = lm.getRight();
                    y3 = lm.getY();
                    x4 = lm.getX();
                    y4 = lm.getBottom();
                    break;
                default:
                    x3 = lm.getX();
                    y3 = lm.getY();
                    x4 = lm.getRight();
                    y4 = lm.getBottom();
            }
            // Shape kinds measure the head on a horizontal line along the top edge.
            if (isShapeKind(e)) {
                x3 = lm.getX();
                y3 = lm.getY();
                headXPos = lm.getX() + (double) headSize2;
                headYPos = lm.getY();
                x4 = lm.getRight();
                y4 = lm.getY();
            }

            PointF[] headPt;
            // Head type 0 spans the decoration size across the start point; any other head spans
            // its length across the shifted point.
            if (ltp.getHeadType() == 0) {
                headPt = intersectCircleLine(x3, y3, x3, y3, (double) lineWidth, x4, y4);
            } else {
                headPt = intersectCircleLine(x3, y3, headXPos, headYPos, (double) headLength, x4, y4);
            }

            CollectionUtil.addAll(aps, headPt);
            // Head types 3 and 4 add one point half the head height beyond the start corner,
            // projected by the rect's proportions.
            if (ltp.getHeadType() == 3) {
                double diamondRatio = (double) headSize2 / 2.0D;
                double dDeltaY = lm.getHeight() * diamondRatio / lineSize;
                double dDeltaX = lm.getWidth() * diamondRatio / lineSize;
                double dDiamondX;
                if (e.depth != 1 && e.depth != 2) {
                    dDiamondX = lm.getRight() + dDeltaX;
                } else {
                    dDiamondX = lm.getX() - dDeltaX;
                }
                double dDiamondY;
                if (e.depth != 1 && e.depth != 4) {
                    dDiamondY = lm.getBottom() + dDeltaY;
                } else {
                    dDiamondY = lm.getY() - dDeltaY;
                }
                CollectionUtil.add(aps, new PointF((float) dDiamondX, (float) dDiamondY));
            } else if (ltp.getHeadType() == 4) {
                double diamondRatioY = (double) headSize2 / 2.0D;
                double dDeltaY = lm.getHeight() * diamondRatioY / lineSize;
                double dDeltaX = lm.getWidth() * diamondRatioY / lineSize;
                double dDiamondX;
                if (e.depth != 1 && e.depth != 2) {
                    dDiamondX = lm.getRight() + dDeltaX;
                } else {
                    dDiamondX = lm.getX() - dDeltaX;
                }
                double dDiamondY;
                if (e.depth != 1 && e.depth != 4) {
                    dDiamondY = lm.getBottom() + dDeltaY;
                } else {
                    dDiamondY = lm.getY() - dDeltaY;
                }
                CollectionUtil.add(aps, new PointF((float) dDiamondX, (float) dDiamondY));
            }

            // Tail sizes are read the same way, and the tail's measuring point steps back from the
            // far corner.
            SizeF tailSize = getArrowSize(ltp, false);
            float tailLength = tailSize.getWidth();
            float tailSize2 = tailSize.getHeight();

            double d = Math.sqrt(Math.pow(lm.getWidth(), 2.0D) + Math.pow(lm.getHeight(), 2.0D));
            double ddeltaY = 0.0D;
            double ddeltaX = 0.0D;
            switch (ltp.getTailType()) {
                case 2:
                case 5:
                    ddeltaX = lm.getWidth() * (double) tailSize2 / d;
                    ddeltaY = lm.getHeight() * (double) tailSize2 / d;
                    break;
                default:
                    break;
            }
            double ddeltaB;
            if (e.depth != 3 && e.depth != 4) {
                ddeltaB = lm.getRight() - ddeltaX;
            } else {
                ddeltaB = lm.getX() + ddeltaX;
            }
            double ddeltaA;
            if (e.depth != 3 && e.depth != 2) {
                ddeltaA = lm.getBottom() - ddeltaY;
            } else {
                ddeltaA = lm.getY() + ddeltaY;
            }
            double tailX3;
            double tailY3;
            double tailX4;
            double tailY4;
            switch (e.depth) {
                case 1:
                    tailX3 = lm.getRight();
                    tailY3 = lm.getBottom();
                    tailX4 = lm.getX();
                    tailY4 = lm.getY();
                    break;
                case 2:
                    tailX3 = lm.getRight();
                    tailY3 = lm.getY();
                    tailX4 = lm.getX();
                    tailY4 = lm.getBottom();
                    break;
                case 3:
                    tailX3 = lm.getX();
                    tailY3 = lm.getY();
                    tailX4 = lm.getRight();
                    tailY4 = lm.getBottom();
                    break;
                case 4:
                    tailX3 = lm.getX();
                    tailY3 = lm.getBottom();
                    tailX4 = lm.getRight();
                    tailY4 = lm.getY();
                    break;
                default:
                    tailX3 = lm.getX();
                    tailY3 = lm.getY();
                    tailX4 = lm.getRight();
                    tailY4 = lm.getBottom();
            }
            // Shape kinds use the same 99800–100200 orientation rule for the tail as getLineBounds
            // does.
            if (isShapeKind(e)) {
                long angleInt = 0L;
                if (null != e.getDataSource()) {
                    angleInt = ((FloatConverter.toLong(e.getDataSource().values.get(0))));
                }

                if (99800L <= angleInt && angleInt <= 100200L) {
                    tailX3 = lm.getRight();
                    tailY3 = lm.getY();
                    ddeltaB = lm.getRight();
                    ddeltaA = lm.getBottom() - (double) tailSize2;
                    tailX4 = lm.getRight();
                    tailY4 = lm.getBottom();
                } else {
                    tailX3 = lm.getX();
                    tailY3 = lm.getBottom();
                    ddeltaB = lm.getRight() - (double) tailSize2;
                    ddeltaA = lm.getBottom();
                    tailX4 = lm.getRight();
                    tailY4 = lm.getBottom();
                }
            }

            intersectCircleLine(tailX3, tailY3, ddeltaB, ddeltaA, (double) tailLength, tailX4, tailY4);
            PointF[] tailPt;
            if (ltp.getTailType() == 0) {
                tailPt = intersectCircleLine(tailX3, tailY3, tailX3, tailY3, (double) lineWidth, tailX4, tailY4);
            } else {
                tailPt = intersectCircleLine(tailX3, tailY3, ddeltaB, ddeltaA, (double) tailLength, tailX4, tailY4);
            }

            CollectionUtil.addAll(aps, tailPt);
            // Tail types 3, 4 and 1 add a point beyond the far corner; types 4 and 1 also add four
            // points around the tail start, half of tailSize2 along x and half of tailLength along
            // y.
            if (ltp.getTailType() == 3) {
                double diamondRatio = (double) tailSize2 / 2.0D;
                double dDeltaY = lm.getHeight() * diamondRatio / d;
                double dDeltaX = lm.getWidth() * diamondRatio / d;
                double dDiamondX;
                if (e.depth != 3 && e.depth != 4) {
                    dDiamondX = lm.getRight() + dDeltaX;
                } else {
                    dDiamondX = lm.getX() - dDeltaX;
                }
                double dDiamondY;
                if (e.depth != 3 && e.depth != 2) {
                    dDiamondY = lm.getBottom() + dDeltaY;
                } else {
                    dDiamondY = lm.getY() - dDeltaY;
                }
                CollectionUtil.add(aps, new PointF((float) dDiamondX, (float) dDiamondY));
            } else if (ltp.getTailType() == 4) {
                double diamondRatioY = (double) tailSize2 / 2.0D;
                double dDeltaY = lm.getHeight() * diamondRatioY / d;
                double dDeltaX = lm.getWidth() * diamondRatioY / d;
                double dDiamondX;
                if (e.depth != 3 && e.depth != 4) {
                    dDiamondX = lm.getRight() + dDeltaX;
                } else {
                    dDiamondX = lm.getX() - dDeltaX;
                }
                double dDiamondY;
                if (e.depth != 3 && e.depth != 2) {
                    dDiamondY = lm.getBottom() + dDeltaY;
                } else {
                    dDiamondY = lm.getY() - dDeltaY;
                }
                CollectionUtil.add(aps, new PointF((float) (dDiamondX), (float) (dDiamondY)));

                CollectionUtil.add(aps, new PointF((float) (tailX3 - (double) tailSize2 / 2.0D), (float) tailY3));
                CollectionUtil.add(aps, new PointF((float) (tailX3 + (double) tailSize2 / 2.0D), (float) tailY3));
                CollectionUtil.add(aps, new PointF((float) tailX3, (float) (tailY3 - (double) tailLength / 2.0D)));
                CollectionUtil.add(aps, new PointF((float) tailX3, (float) (tailY3 + (double) tailLength / 2.0D)));
            } else if (ltp.getTailType() == 1) {
                double diamondRatioY = (double) tailSize2 / 2.0D;
                double dDeltaY = lm.getHeight() * diamondRatioY / d;
                double dDeltaX = lm.getWidth() * diamondRatioY / d;
                double dDiamondX;
                if (e.depth != 3 && e.depth != 4) {
                    dDiamondX = lm.getRight() + dDeltaX;
                } else {
                    dDiamondX = lm.getX() - dDeltaX;
                }
                double dDiamondY;
                if (e.depth != 3 && e.depth != 2) {
                    dDiamondY = lm.getBottom() + dDeltaY;
                } else {
                    dDiamondY = lm.getY() - dDeltaY;
                }
                CollectionUtil.add(aps, new PointF((float) dDiamondX, (float) dDiamondY));
                CollectionUtil.add(aps, new PointF((float) (tailX3 - (double) tailSize2 / 2.0D), (float) tailY3));
                CollectionUtil.add(aps, new PointF((float) (tailX3 + (double) tailSize2 / 2.0D), (float) tailY3));
                CollectionUtil.add(aps, new PointF((float) tailX3, (float) (tailY3 - (double) tailLength / 2.0D)));
                CollectionUtil.add(aps, new PointF((float) tailX3, (float) (tailY3 + (double) tailLength / 2.0D)));
            }
        }
        RectangleF r = boundsOfPoints(toPointArray(aps));
        r.setX(r.getX() + 2.0F);
        r.setY(r.getY() + 2.0F);
        return r;
    }

    /**
     * Returns the width and height of the head or tail decoration. With an arrow and a decoration
     * size up to 1 they come from setLabelSizes. Otherwise length code 0/1/2 gives height 3/4/6 ×
     * size, width code 0/1/2 gives width 2.5/4/6 × size, and type 5 adds 2 × size to both.
     * Example: size 3, width code 1, length code 2, type 5 gives 18 × 24.
     */
    static SizeF getArrowSize(ArrowDecoration atp, boolean isHead) {
        int arrowType;
        int arrowWidth;
        int arrowLength;
        if (isHead) {
            arrowType = atp.getHeadType();
            arrowWidth = atp.getHeadWidth();
            arrowLength = atp.getHeadLength();
        } else {
            arrowType = atp.getTailType();
            arrowWidth = atp.getTailWidth();
            arrowLength = atp.getTailLength();
        }

        float penWidth = atp.getSize();
        float width = 0.0F;
        float height = 0.0F;
        if (arrowType != 0 && penWidth <= 1.0F) {
            float[] w = new float[]{width};
            float[] h = new float[]{height};
            setLabelSizes(arrowType, arrowWidth, arrowLength, atp, w, h);
            width = w[0];
            height = h[0];
        } else {
            switch (arrowLength) {
                case 0:
                    height = penWidth * 3.0F;
                    break;
                case 1:
                    height = penWidth * 4.0F;
                    break;
                case 2:
                    height = penWidth * 6.0F;
                    break;
                default:
                    break;
            }

            switch (arrowWidth) {
                case 0:
                    width = penWidth * 2.5F;
                    break;
                case 1:
                    width = penWidth * 4.0F;
                    break;
                case 2:
                    width = penWidth * 6.0F;
                    break;
                default:
                    break;
            }

            if (arrowType == 5) {
                width += penWidth * 2.0F;
                height += penWidth * 2.0F;
            }
        }
        return new SizeF(width, height);
    }

    /**
     * Computes the bounds of a shape extended by its adjustment offsets.
     */
    static RectangleF getPreset62Bounds(LayoutElement e, boolean includePadding) {
        // Adjustment values are scaled by 1/100000 of the content size; without data −0.20473 of
        // the width and 0.61957 of the height are used. For 200 × 100 content that gives −40.9 and
        // 62.0, extents 140.9 and 112.0, so the height grows to 112 while the width keeps the
        // bounds width. Both shifts are positive, so the origin stays.
        float left = 0.0F;
        float top = 0.0F;
        float right = 0.0F;
        float bottom = 0.0F;
        float offsetX = 0.0F;
        float offsetY = 0.0F;
        float adjustX;
        float adjustY;
        if (e.getDataSource() != null) {
            adjustX = e.getContentWidth() * (FloatConverter.toFloat(e.getDataSource().values.get(0)) / 100000.0F);
            adjustY = e.getContentHeight() * (FloatConverter.toFloat(e.getDataSource().values.get(1)) / 100000.0F);
        } else {
            adjustX = e.getContentWidth() * -0.20473F;
            adjustY = e.getContentHeight() * 0.61957F;
        }
        float extentX = e.getContentWidth() / 2.0F + Math.abs(adjustX);
        float extentY = e.getContentHeight() / 2.0F + Math.abs(adjustY);
        float shiftX = e.getContentWidth() / 2.0F + adjustX;
        float shiftY = e.getContentHeight() / 2.0F + adjustY;
        RectangleF bounds = new RectangleF(e.getLocX(), e.getLocY(), extentX, extentY);
        bounds.setWidth(extentX > e.getContentWidth() ? extentX : e.getBounds().getWidth());
        bounds.setHeight(extentY > e.getContentHeight() ? extentY : e.getBounds().getHeight());
        // A negative shift moves the origin left or up only when padding is included or the
        // element allows negative offsets; the size is not enlarged for it.
        if (shiftX < 0.0F && (includePadding || e.allowNegativeOffset)) {
            bounds.setX(bounds.getX() + shiftX);
        }
        if (shiftY < 0.0F && (includePadding || e.allowNegativeOffset)) {
            bounds.setY(bounds.getY() + shiftY);
        }
        bounds.inflate(e.getLineStyle().getSize() / 2.0F, e.getLineStyle().getSize() / 2.0F);
        return bounds;
    }

    /**
     * Computes the bounds of a shape extended towards its adjustment point, rotated by the
     * shape's rotation.
     */
    static RectangleF getPreset61Bounds(LayoutElement e, boolean unusedArg) {
        // Returns the plain bounds when both adjustment reaches fit inside them. Otherwise the
        // adjustment point's angle, compared with the diagonal angle alpha, decides which sides
        // grow and whether the origin moves, and the grown box is turned by the element's
        // rotation.
        RectangleF bounds;
        // With the flag set and a sideways element, width and height are swapped and the box is
        // turned −90° before measuring.
        if (unusedArg && e.isRotatedSideways()) {
            RectangleF t = new RectangleF(e.getLocX(),
                    e.getLocY(),
                    e.getContentHeight(),
                    e.getContentWidth());
            bounds = ShapeRotation.rotateBoundsAround(t, -90.0F, t);
        } else {
            bounds = new RectangleF(e.getLocX(),
                    e.getLocY(),
                    e.getContentWidth(),
                    e.getContentHeight());
        }
        float box = 0.0F;
        float bstart = 0.0F;
        float bend = 0.0F;
        float btop = 0.0F;
        // default adjustment values used when the shape has none
        float boffset = -20473.0F;
        float yclip = 61957.0F;
        if (e.getDataSource() != null) {
            boffset = FloatConverter.toFloat(e.getDataSource().values.get(0));
            yclip = FloatConverter.toFloat(e.getDataSource().values.get(1));
        }

        // Each reach is half the side plus the absolute adjustment share of it: width 100 with
        // −20473 gives 50 + 20.47 = 70.47, which fits; height 80 with 61957 gives 40 + 49.57 =
        // 89.57, which overruns by 9.57.
        float boffsetx = bounds.getWidth() / 2.0F + bounds.getWidth() * Math.abs(boffset / 100000.0F);
        float boffsety = bounds.getHeight() / 2.0F + bounds.getHeight() * Math.abs(yclip / 100000.0F);
        if (boffsetx <= bounds.getWidth() && boffsety <= bounds.getHeight()) {
            return bounds;
        } else {
            float incLeft = 0.0F;
            float incTop = 0.0F;
            float startLeft = 0.0F;
            float startTop = 0.0F;
            // alpha is atan(width / height) in degrees, so a 100 × 80 box gives about 51.3°.
            float alpha = (float) (Math.atan((double) (bounds.getWidth() / bounds.getHeight())) * 180.0D / 3.141592653589793D);
            float bangle = 0.0F;
            PointF[] points = new PointF[7];
            float angle;
            // The signs of the two values place the angle: both positive in 0–90, x not positive
            // with y positive in 90–180, x negative with y not positive in 180–270, otherwise
            // 270–360.
            if (boffset > 0.0F && yclip > 0.0F) {
                angle = (float) (Math.atan((double) (boffsety / boffsetx)) * 180.0D / 3.141592653589793D);
            } else if (boffset <= 0.0F && yclip > 0.0F) {
                angle = 180.0F - (float) (Math.atan((double) (boffsety / boffsetx)) * 180.0D / 3.141592653589793D);
            } else if (boffset < 0.0F && yclip <= 0.0F) {
                angle = 180.0F + (float) (Math.atan((double) (boffsety / boffsetx)) * 180.0D / 3.141592653589793D);
            } else {
                angle = 360.0F - (float) (Math.atan((double) (boffsety / boffsetx)) * 180.0D / 3.141592653589793D);
            }

            // The circle is split at 90 ± alpha and 270 ± alpha. In the example the angle is 180 −
            // atan(89.57 / 70.47) ≈ 128.2°, inside 38.7–141.3, so the height grows by 9.57 and the
            // width and origin stay.
            if (angle >= 90.0F - alpha && angle <= 90.0F + alpha) {
                incTop = boffsety - bounds.getHeight();
                if (boffsetx > bounds.getWidth()) {
                    incLeft = boffsetx - bounds.getWidth();
                }

                if (angle > 90.0F && angle <= 90.0F + alpha) {
                    startLeft = -incLeft;
                }
            } else if (angle >= 90.0F + alpha && angle <= 180.0F + (90.0F - alpha)) {
                incLeft = boffsetx - bounds.getWidth();
                startLeft = -incLeft;
                if (boffsety > bounds.getHeight()) {
                    incTop = boffsety - bounds.getHeight();
                }

                if (angle > 180.0F && angle <= 180.0F + (90.0F - alpha)) {
                    startTop = -incTop;
                }
            } else if (angle >= 180.0F + (90.0F - alpha) && angle <= 270.0F + alpha) {
                incTop = boffsety - bounds.getHeight();
                startTop = -incTop;
                if (boffsetx > bounds.getWidth()) {
                    incLeft = boffsetx - bounds.getWidth();
                }

                if (angle >= 180.0F + (90.0F - alpha) && angle <= 270.0F) {
                    startLeft = -incLeft;
                }
            } else if (angle >= 270.0F + alpha && angle <= 360.0F) {
                incLeft = boffsetx - bounds.getWidth();
                if (boffsety > bounds.getHeight()) {
                    incTop = boffsety - bounds.getHeight();
                }

                startTop = -incTop;
            } else if (angle >= 0.0F && angle <= 90.0F - alpha) {
                incLeft = boffsetx - bounds.getWidth();
                if (boffsety > bounds.getHeight()) {
                    incTop = boffsety - bounds.getHeight();
                }
            }

            RectangleF rr = new RectangleF(bounds.getX() + startLeft,
                    bounds.getY() + startTop,
                    bounds.getWidth() + incLeft,
                    bounds.getHeight() + incTop);
            // The grown rectangle is turned with the element's rotation about the original bounds.
            return ShapeRotation.rotateBoundsAround(bounds, e.getRotation(), rr);
        }
    }

    /**
     * Returns the box of the content turned by the element's rotation, kept at the element's
     * location: width |w·cos a| + |h·sin a|, height |w·sin a| + |h·cos a|. 100 × 50 at 30° gives
     * about 111.6 × 93.3.
     */
    static RectangleF getPreset36Bounds(LayoutElement e) {
        RectangleF r = new RectangleF();
        float xOffset = 0.0F;
        float posX = 0.0F;
        float toDegrees = 0.0F;
        float toColumn = 0.0F;
        double a = AngleConverter.toRadians(e.getRotation());
        double commob = AngleConverter.toRadians(90 - e.getRotation());
        float wa = (float) ((double) e.getContentWidth() * Math.sin(a));
        float wb = (float) ((double) e.getContentWidth() * Math.cos(a));
        float ld = (float) ((double) e.getContentHeight() * Math.cos(commob));
        float lc = (float) ((double) e.getContentHeight() * Math.sin(commob));
        float x = 0.0F;
        float y = 0.0F;
        float width = Math.abs(wb) + Math.abs(ld);
        float height = Math.abs(wa) + Math.abs(lc);
        r = new RectangleF(e.getLocX(), e.getLocY(), width, height);
        return r;
    }

    /**
     * Same turned size as getPreset36Bounds. A tail arrow moves the origin by 4·cos a (down for
     * sideways elements, otherwise right), the box grows by the line size on every side, and any
     * arrow adds 4 to the width when it is smaller than the height, otherwise to the height.
     */
    static RectangleF getRotatedPreset37Bounds(LayoutElement e) {
        RectangleF r = new RectangleF();
        float xOffset = 0.0F;
        float posX = 0.0F;
        float toDegrees = 0.0F;
        float toColumn = 0.0F;
        double a = AngleConverter.toRadians(e.getRotation());
        double commob = AngleConverter.toRadians(90 - e.getRotation());
        float wa = (float) ((double) e.getContentWidth() * Math.sin(a));
        float wb = (float) ((double) e.getContentWidth() * Math.cos(a));
        float ld = (float) ((double) e.getContentHeight() * Math.cos(commob));
        float lc = (float) ((double) e.getContentHeight() * Math.sin(commob));
        float x = 0.0F;
        float y = 0.0F;
        float width = Math.abs(wb) + Math.abs(ld);
        float height = Math.abs(wa) + Math.abs(lc);
        float newX = e.getLocX();
        float newY = e.getLocY();
        if (e.getLineStyle().getTailType() != 0) {
            if (e.isRotatedSideways()) {
                newY += (float) (4.0D * Math.cos(a));
            } else {
                newX += (float) (4.0D * Math.cos(a));
            }
        }
        r = new RectangleF(newX, newY, width, height);
        r.inflate(e.getLineStyle().getSize(), e.getLineStyle().getSize());
        if (e.getLineStyle().getHeadType() != 0 || e.getLineStyle().getTailType() != 0) {
            if (r.getWidth() < r.getHeight()) {
                r.setWidth(r.getWidth() + 4.0F);
            } else {
                r.setHeight(r.getHeight() + 4.0F);
            }
        }

        return r;
    }

    /**
     * Scales the fill style's base color with the same factor and offset rules as scaleColor.
     */
    private static Color scaleStyleColor(final FillStyle style_, final float factor_, final float offset_) {
        return scaleColor(style_.getColor(), factor_, offset_);
    }

    /**
     * Scales an ARGB color by applying a darkening factor and an offset to the RGB channels.
     *
     */
    static Color scaleColor(final Color color_, final float factor_, final float offset_) {
        // Alpha is kept; each color channel gets the offset added (cut to int), is clamped to
        // 0–255, then multiplied by the factor and truncated. With factor 205/255 and offset 0, a
        // channel of 200 becomes 160.
        return Color.fromArgb(
                (int) ((float) (color_.getA() & 0xff)),
                (int) (Math.max(0F, Math.min((color_.getR() & 0xff) + (int) offset_, 255F)) * factor_),
                (int) (Math.max(0F, Math.min((color_.getG() & 0xff) + (int) offset_, 255F)) * factor_),
                (int) (Math.max(0F, Math.min((color_.getB() & 0xff) + (int) offset_, 255F)) * factor_)
        );
    }

    static TextFont m_mem = new TextFont("Arial", 8.0F);
    static String m_str = "MAXWIDTH";

    /**
     * Builds a new palette from the old one's colors after scaleColor, with redFactor as the
     * multiplier and blueFactor as the added offset; the positions are carried over.
     */
    static ColorPalette TintColors(ColorPalette palette, float redFactor, float blueFactor)
    {
        Color[] colors = palette.getColors();
        for (int i = 0; i < colors.length; i++)
            colors[i] = ArrowGeometry.scaleColor(colors[i], redFactor, blueFactor);
        ColorPalette newPalette = new ColorPalette();
        newPalette.setColors(colors);
        newPalette.setPositions(palette.getPositions());
        return newPalette;
    }

    /**
     * An empty fill gives a brush of the empty color. A fill format builds its brush over the
     * bounds and ignores the factors, and a plain fill gets a solid brush of the scaled color. An
     * inverted fill is then remapped with createLayer's flag set to the negation of
     * invertBackground.
     */
    static Brush CreateScaledFill(FillStyle fill, RectangleF bounds, float redFactor, float blueFactor) throws Exception {
        if (fill.isEmpty())
            return new SolidBrush(Color.getEmpty());
        Brush brush = null;
        if (fill.hasFillFormat())
        {
            brush = fill.getFillFormat().createBrush(bounds);
        }
        else
        {
            brush = new SolidBrush(ArrowGeometry.scaleStyleColor(fill, redFactor, blueFactor));

        }

        if (fill.inverted)
            brush = ArrowGeometry.InvertFill(brush, !fill.invertBackground);
        return brush;
    }

    /**
     * Same as CreateScaledFill but with the unscaled fill color.
     */
    static Brush CreateBoundsFill(FillStyle fill, RectangleF bounds) throws Exception {
        if (fill.isEmpty())
            return new SolidBrush(Color.getEmpty());
        Brush brush = null;
        if (fill.hasFillFormat())
        {
            brush = fill.getFillFormat().createBrush(bounds);
        }
        else
        {
            brush = new SolidBrush(fill.getColor());

        }

        if (fill.inverted)
            brush = ArrowGeometry.InvertFill(brush, !fill.invertBackground);
        return brush;
    }

    static Brush CreatePathFill(FillStyle fill, GraphicsPath path) throws Exception {
        return ArrowGeometry.CreatePathFillWithBackground(fill, path, false);
    }

    /**
     * Path version: the fill format brush is built against the path with the background flag and a
     * last argument of 1; inversion follows the same rule as CreateScaledFill.
     */
    static Brush CreatePathFillWithBackground(FillStyle fill, GraphicsPath path, boolean bkgnd) throws Exception {
        if (fill.isEmpty())
            return new SolidBrush(Color.getEmpty());
        Brush brush = null;
        if (fill.hasFillFormat())
        {
            brush = fill.getFillFormat().createPathBrush(path, null, bkgnd, 1.0F);
        }
        else
        {
            brush = new SolidBrush(fill.getColor());

        }

        if (fill.inverted)
            brush = ArrowGeometry.InvertFill(brush, !fill.invertBackground);
        return brush;
    }

    /**
     * Scales by 205/255 (about 0.804) with no offset. When CreateScaledPathFill yields null (a
     * fill format whose type is not 0, or a brush of an unexpected class) a fixed opaque color is
     * used instead.
     */
    static Brush CreateFillOrDefault(FillStyle fill, GraphicsPath path) throws Exception {
        Brush brush = ArrowGeometry.CreateScaledPathFill(fill, path, 205 / (float) 255, 0);
        if (brush == null)
            brush = new SolidBrush(Color.fromArgb(255, 184, 192, 199));
        return brush;
    }

    /**
     * Only fill type 0 turns a fill format into a brush: the path brush is tinted through its
     * palette as a ShapeFill when the gradient type is 0 and as a TextureFill otherwise, and
     * becomes null if it is not of that class. Other fill types return null, and a plain fill
     * gives a solid brush of the scaled color.
     */
    static Brush CreateScaledPathFill(FillStyle fill, GraphicsPath path, float redFactor, float blueFactor) throws Exception {
        Brush brush = null;
        if (fill.hasFillFormat())
        {
            if (fill.getFillFormat().getFillType() == 0)
            {
                brush = ArrowGeometry.CreatePathFill(fill, path);
                if (fill.getFillFormat().getGradient().getType() == 0)
                {
                    ShapeFill shapeFill = ObjectCast.<ShapeFill>as(brush, ShapeFill.class);
                    if (shapeFill != null)
                        shapeFill.setPalette(ArrowGeometry.TintColors(shapeFill.getPalette(), redFactor, blueFactor));
                    brush = shapeFill;
                }
                else
                {
                    TextureFill textureFill = ObjectCast.<TextureFill>as(brush, TextureFill.class);
                    if (textureFill != null)
                        textureFill.setPalette(ArrowGeometry.TintColors(textureFill.getPalette(), redFactor, blueFactor));
                    brush = textureFill;
                }
            }
        }
        else
        {
            path = path.transform(new AffineMatrix());
            brush = new SolidBrush(ArrowGeometry.scaleStyleColor(fill, redFactor, blueFactor));
        }
        return brush;
    }

    /**
     * Remaps every color a brush carries through layer. Solid, shape, hatch and texture brushes
     * are changed in place and returned; image and blend brushes are replaced by new objects; any
     * other brush is returned as is, and null gives null.
     */
    static Brush ApplyColorMapping(Brush brush, ColorLayer layer) {
        if (brush == null) return null;
        if (brush instanceof SolidBrush)
        {
            SolidBrush solid = (SolidBrush) brush;
            solid.setColor(layer.map(solid.getColor()));
        }
        else if (brush instanceof ShapeFill)
        {
            // remap brush colors and palette colors
            ShapeFill shapeFill = (ShapeFill) brush;
            shapeFill.setLinearColors(layer.mapColors(shapeFill.getLinearColors()));
            ColorPalette palette = shapeFill.getPalette();
            if (palette != null)
            {
                palette.setColors(layer.mapColors(palette.getColors()));
                shapeFill.setPalette(palette);
            }
        }
        else if (brush instanceof HatchFill)
        {
            HatchFill hatchFill = (HatchFill) brush;
            hatchFill.setColor(layer.map(hatchFill.getColor()));
            hatchFill.setColors(layer.mapColors(hatchFill.getColors()));
            ColorPalette palette = hatchFill.getPalette();
            if (palette != null)
            {
                palette.setColors(layer.mapColors(palette.getColors()));
                hatchFill.setPalette(palette);
            }
        }
        else if (brush instanceof TextureFill)
        {
            // remap brush colors and palette colors
            TextureFill textureFill = (TextureFill) brush;
            textureFill.setCenterColor(layer.map(textureFill.getCenterColor()));
            textureFill.setSurroundColors(layer.mapColors(textureFill.getSurroundColors()));
            ColorPalette palette = textureFill.getPalette();
            if (palette != null)
            {
                palette.setColors(layer.mapColors(palette.getColors()));
                textureFill.setPalette(palette);
            }
        }
        else if (brush instanceof ImageFill)
        {
            ImageFill imageFill = (ImageFill) brush;
            PixelGrid dst = new PixelGrid(imageFill.getImage());
            // remap every pixel of a copy of the image
            for (int x = 0; x < dst.getWidth(); x++)
            {
                for (int y = 0; y < dst.getHeight(); y++)
                {
                    dst.setPixel(x, y, layer.map(dst.getPixel(x, y)));
                }
            }
            // The new image brush keeps the original wrap mode.
            return new ImageFill(dst, imageFill.getWrapMode());
        }
        else if (brush instanceof BlendFill)
        {
            BlendFill blendFill = (BlendFill) brush;
            return new BlendFill(blendFill.getStyle(), layer.map(blendFill.getForeColor()), layer.map(blendFill.getBackColor()));
        }
        return brush;
    }

    /**
     * Each call builds a new ColorLayer with the given flag and applies it to the brush.
     */
    static Brush InvertFill(Brush brush, boolean fg) {
        return ArrowGeometry.ApplyColorMapping(brush, new ArrowGeometry().createLayer(fg));
    }

    // returns the widened bounds followed by the left and top offsets
    static ArrayList<Object> getPreset178BoundsList(LayoutElement shape) {
        // Adjustment values scale by 1/100000 of the content size, values 0 and 2 vertical and 1
        // and 3 horizontal, with defaults when there is no data. On each axis the two positions
        // are ordered, and whatever lies before 0 or beyond the content size is added to that
        // side. Example: width 120 with defaults −10 and −46 gives overflow 46 and deltaLeft −46.
        float insH = 0;
        float insV = 0;
        float insOH = 0;
        float insOV = 0;
        insV = 0.1875f * shape.getContentHeight();
        insH = -0.08333f * shape.getContentWidth();
        insOV = 1.125f * shape.getContentHeight();
        insOH = -0.38333f * shape.getContentWidth();
        if (shape.getDataSource() != null)
        {
            insV = FloatConverter.toFloat(shape.getDataSource().values.get(0)) / 100000f * shape.getContentHeight();
            insH = FloatConverter.toFloat(shape.getDataSource().values.get(1)) / 100000f * shape.getContentWidth();
            insOV = FloatConverter.toFloat(shape.getDataSource().values.get(2)) / 100000f * shape.getContentHeight();
            insOH = FloatConverter.toFloat(shape.getDataSource().values.get(3)) / 100000f * shape.getContentWidth();
        }

        float overflow = 0;
        float headLeft = insH;
        float headRight = insOH;
        float deltaLeft = 0;
        float deltaTop = 0;
        if (headLeft > headRight)
        {
            float tmp = headLeft;
            headLeft = headRight;
            headRight = tmp;
        }
        if (headLeft < 0)
        {
            overflow = overflow + -(headLeft);
            deltaLeft = headLeft;
        }
        if (headRight > shape.getContentWidth())
        {
            overflow = overflow + (headRight - shape.getContentWidth());
        }
        float overflowV = 0;
        float headTop = insV;
        float headBottom = insOV;
        if (headTop > headBottom)
        {
            float tmp = headTop;
            headTop = headBottom;
            headBottom = tmp;
        }
        if (headTop < 0)
        {
            overflowV = overflowV + -(headTop);
            deltaTop = headTop;
        }
        if (headBottom > shape.getContentHeight())
        {
            overflowV = overflowV + (headBottom - shape.getContentHeight());
        }
        // The rectangle stays at the location and grows by the overflows, then by half the line
        // width on every side; the two negative offsets are returned after it as boxed floats.
        RectangleF rc = new RectangleF(shape.getLocX(), shape.getLocY(), shape.getContentWidth() + overflow, shape.getContentHeight() + overflowV);
        rc.inflate(shape.getLineStyle().getWidth() / (float) 2, shape.getLineStyle().getWidth() / (float) 2);
        ArrayList<Object> args = new ArrayList<Object>();
        CollectionUtil.add(args, rc);
        CollectionUtil.add(args, deltaLeft);
        CollectionUtil.add(args, deltaTop);
        return args;
    }

    /**
     * Turns five points (the three adjustment points and the top-left and bottom-right content
     * corners) by the element's flips and rotation, and takes the bounds of the polygon through
     * them, grown by half the line width.
     */
    static ArrayList<Object> getPreset41BoundsList(LayoutElement shape) {
        float trW = 0;
        float trH = 0;
        float rbW = 0;
        float rbH = 0;
        float lbW = 0;
        float lbH = 0;
        float loW = -0.46667f * shape.getContentWidth();
        float loH = 1.125f * shape.getContentHeight();
        rbW = -0.08333f * shape.getContentWidth();
        rbH = 0.1875f * shape.getContentHeight();
        lbW = -0.16667f * shape.getContentWidth();
        lbH = 0.1875f * shape.getContentHeight();
        // Data values come in pairs, the even index scaling the content height and the odd one the
        // width, each a fraction of 100000.
        if (shape.getDataSource() != null)
        {
            loW = FloatConverter.toFloat(shape.getDataSource().values.get(5)) / 100000f * shape.getContentWidth();
            loH = FloatConverter.toFloat(shape.getDataSource().values.get(4)) / 100000f * shape.getContentHeight();
            rbW = FloatConverter.toFloat(shape.getDataSource().values.get(1)) / 100000f * shape.getContentWidth();
            rbH = FloatConverter.toFloat(shape.getDataSource().values.get(0)) / 100000f * shape.getContentHeight();
            lbW = FloatConverter.toFloat(shape.getDataSource().values.get(3)) / 100000f * shape.getContentWidth();
            lbH = FloatConverter.toFloat(shape.getDataSource().values.get(2)) / 100000f * shape.getContentHeight();
        }

        float centerX = shape.getLocX() + shape.getContentWidth() / 2.0F;
        float centerY = shape.getLocY() + shape.getContentHeight() / 2.0F;
        boolean flipV = shape.isFlipV();
        boolean flipH = shape.isFlipH();
        // The matrix mirrors x about the center when flipV is set and y when flipH is set;
        // translating by twice the center puts the mirror line through it, since x' = −x + 2·cx.
        AffineMatrix flip = new AffineMatrix(flipV ? -1.0F : 1.0F, 0.0F, 0.0F, flipH ? -1.0F : 1.0F,
                flipV ? centerX * 2.0F : 0.0F, flipH ? centerY * 2.0F : 0.0F);
        // rotate about the centre; the angle is negated when exactly one flip applies
        flip.rotateAt((flipV ^ flipH) ? (float) -shape.getRotation() : shape.getRotation(), new PointF(DoubleComparer.round(centerX), DoubleComparer.round(centerY)));

        PointF[] hp = new PointF[5];
        hp[0] = new PointF(shape.getLocX() + loW, shape.getLocY() + loH);
        hp[1] = new PointF(shape.getLocX() + rbW, shape.getLocY() + rbH);
        hp[2] = new PointF(shape.getLocX() + lbW, shape.getLocY() + lbH);
        hp[3] = new PointF(shape.getLocX(), shape.getLocY());
        hp[4] = new PointF(shape.getLocX() + shape.getContentWidth(), shape.getLocY() + shape.getContentHeight());

        flip.transformPoints(hp);

        GraphicsPath path = new GraphicsPath();

        path.addPolygon(hp);
        RectangleF bounds = PathBounds.getBounds(path);
        bounds.inflate(shape.getLineStyle().getWidth() / (float) 2, shape.getLineStyle().getWidth() / (float) 2);
        ArrayList<Object> args = new ArrayList<Object>();
        CollectionUtil.add(args, bounds);
        return args;
    }

    /**
     * Takes the least and greatest of four horizontal and four vertical adjustment positions;
     * whatever lies before 0 or beyond the content size is added to the width or height, the
     * origin stays at the location, and half the line width is added around. Example: width 120
     * with defaults −10, −20, −20, −10 widens the box by 20.
     */
    static RectangleF getPreset45LayoutBounds(LayoutElement shape) {
        float oWH = 0;
        float oWT = 0;
        float blW = 0;
        float blH = 0;
        float trW = 0;
        float trH = 0;
        float loW = 0;
        float loH = 0;
        oWT = 0.1875f * shape.getContentHeight();
        oWH = -0.08333f * shape.getContentWidth();
        blH = 0.1875f * shape.getContentHeight();
        blW = -0.16667f * shape.getContentWidth();
        trH = 1.0f * shape.getContentHeight();
        trW = -0.16667f * shape.getContentWidth();
        loH = 1.12963f * shape.getContentHeight();
        loW = -0.08333f * shape.getContentWidth();
        if (shape.getDataSource() != null)
        {
            oWH = FloatConverter.toFloat(shape.getDataSource().values.get(1)) / 100000f * shape.getContentWidth();
            oWT = FloatConverter.toFloat(shape.getDataSource().values.get(0)) / 100000f * shape.getContentHeight();
            blW = FloatConverter.toFloat(shape.getDataSource().values.get(3)) / 100000f * shape.getContentWidth();
            blH = FloatConverter.toFloat(shape.getDataSource().values.get(2)) / 100000f * shape.getContentHeight();
            trW = FloatConverter.toFloat(shape.getDataSource().values.get(5)) / 100000f * shape.getContentWidth();
            trH = FloatConverter.toFloat(shape.getDataSource().values.get(4)) / 100000f * shape.getContentHeight();
            loW = FloatConverter.toFloat(shape.getDataSource().values.get(7)) / 100000f * shape.getContentWidth();
            loH = FloatConverter.toFloat(shape.getDataSource().values.get(6)) / 100000f * shape.getContentHeight();
        }

        float overflow = 0;
        float wID1 = oWH;
        float wID2 = blW;
        float backLeftWing = trW;
        float height = loW;
        // The nested conditionals give min(oWH, blW, trW, loW) here and the maximum of the same
        // four on the next line pair.
        float headLeft = backLeftWing > (wID1 > wID2 ? wID2 : wID1) ? (wID1 > wID2 ? wID2 : wID1) : backLeftWing;
        headLeft = height > headLeft ? headLeft : height;
        float headRight = backLeftWing < (wID1 < wID2 ? wID2 : wID1) ? (wID1 < wID2 ? wID2 : wID1) : backLeftWing;
        headRight = height < headRight ? headRight : height;
        if (headLeft < 0)
        {
            overflow = overflow + -(headLeft);
        }
        if (headRight > shape.getContentWidth())
            overflow = overflow + (headRight - shape.getContentWidth());
        float overflowV = 0;
        wID1 = oWT;
        wID2 = blH;
        backLeftWing = trH;
        height = loH;
        float headTop = backLeftWing > (wID1 > wID2 ? wID2 : wID1) ? (wID1 > wID2 ? wID2 : wID1) : backLeftWing;
        headTop = height > headTop ? headTop : height;
        float headBottom = backLeftWing < (wID1 < wID2 ? wID2 : wID1) ? (wID1 < wID2 ? wID2 : wID1) : backLeftWing;
        headBottom = height < headBottom ? headBottom : height;
        if (headTop < 0)
        {
            overflowV = overflowV + -(headTop);
        }
        if (headBottom > shape.getContentHeight())
            overflowV = overflowV + (headBottom - shape.getContentHeight());
        RectangleF rc = new RectangleF(shape.getLocX(), shape.getLocY(), shape.getContentWidth() + overflow, shape.getContentHeight() + overflowV);
        rc.inflate(shape.getLineStyle().getWidth() / (float) 2, shape.getLineStyle().getWidth() / (float) 2);
        return rc;
    }

    /**
     * Same extents as getPreset45LayoutBounds, but the origin is set only on an axis whose least
     * position is negative, to the location plus that value; on the other axis it keeps the value
     * from new RectangleF().
     */
    static RectangleF getPreset45RenderBounds(LayoutElement shape) {
        float oWH = 0;
        float oWT = 0;
        float blW = 0;
        float blH = 0;
        float trW = 0;
        float trH = 0;
        float loW = 0;
        float loH = 0;
        RectangleF rc = new RectangleF();
        oWT = 0.1875f * shape.getContentHeight();
        oWH = -0.08333f * shape.getContentWidth();
        blH = 0.1875f * shape.getContentHeight();
        blW = -0.16667f * shape.getContentWidth();
        trH = 1.0f * shape.getContentHeight();
        trW = -0.16667f * shape.getContentWidth();
        loH = 1.12963f * shape.getContentHeight();
        loW = -0.08333f * shape.getContentWidth();
        if (shape.getDataSource() != null)
        {
            oWH = FloatConverter.toFloat(shape.getDataSource().values.get(1)) / 100000f * shape.getContentWidth();
            oWT = FloatConverter.toFloat(shape.getDataSource().values.get(0)) / 100000f * shape.getContentHeight();
            blW = FloatConverter.toFloat(shape.getDataSource().values.get(3)) / 100000f * shape.getContentWidth();
            blH = FloatConverter.toFloat(shape.getDataSource().values.get(2)) / 100000f * shape.getContentHeight();
            trW = FloatConverter.toFloat(shape.getDataSource().values.get(5)) / 100000f * shape.getContentWidth();
            trH = FloatConverter.toFloat(shape.getDataSource().values.get(4)) / 100000f * shape.getContentHeight();
            loW = FloatConverter.toFloat(shape.getDataSource().values.get(7)) / 100000f * shape.getContentWidth();
            loH = FloatConverter.toFloat(shape.getDataSource().values.get(6)) / 100000f * shape.getContentHeight();
        }

        float overflow = 0;
        float wID1 = oWH;
        float wID2 = blW;
        float backLeftWing = trW;
        float height = loW;
        float headLeft = backLeftWing > (wID1 > wID2 ? wID2 : wID1) ? (wID1 > wID2 ? wID2 : wID1) : backLeftWing;
        headLeft = height > headLeft ? headLeft : height;
        float headRight = backLeftWing < (wID1 < wID2 ? wID2 : wID1) ? (wID1 < wID2 ? wID2 : wID1) : backLeftWing;
        headRight = height < headRight ? headRight : height;
        if (headLeft < 0)
        {
            overflow = overflow + -(headLeft);
            rc.setX(headLeft + shape.getLocX());
        }
        if (headRight > shape.getContentWidth())
            overflow = overflow + (headRight - shape.getContentWidth());
        rc.setWidth(shape.getContentWidth() + overflow);
        wID1 = oWT;
        wID2 = blH;
        backLeftWing = trH;
        height = loH;
        overflow = 0;
        float headTop = backLeftWing > (wID1 > wID2 ? wID2 : wID1) ? (wID1 > wID2 ? wID2 : wID1) : backLeftWing;
        headTop = height > headTop ? headTop : height;
        float headBottom = backLeftWing < (wID1 < wID2 ? wID2 : wID1) ? (wID1 < wID2 ? wID2 : wID1) : backLeftWing;
        headBottom = height < headBottom ? headBottom : height;
        if (headTop < 0)
        {
            overflow = overflow + -(headTop);
            rc.setY(headTop + shape.getLocY());
        }
        if (headBottom > shape.getContentHeight())
            overflow = overflow + (headBottom - shape.getContentHeight());
        rc.setHeight(shape.getContentHeight() + overflow);
        rc.inflate(shape.getLineStyle().getWidth() / (float) 2, shape.getLineStyle().getWidth() / (float) 2);
        return rc;
    }

	/*
	 * Bounds and geometry helpers used to position arrow, callout and preset shape outlines.
	 */

	// get position and size of arrow in preset form one
	static RectangleF getPreset179Bounds(LayoutElement angleElem) {
		// Two horizontal positions (data values 1 and 3) and two vertical ones (0 and 2),
		// fractions of 100000 of the content, define the ranges. Parts beyond the content extend
		// the size at a fixed origin, then half the line width is added around. Example: height 80
		// with defaults 15 and 90 extends the height by 10.
		float begX0 = (float) 0;
		float endX0 = (float) 0;
		float endY0 = (float) 0;
		float begY0 = (float) 0;

		float begX, endX, begY, endY;

		if (angleElem.getDataSource() != null) {
			begX = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(1)) / 100000f * angleElem.getContentWidth();
			endX = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(3)) / 100000f * angleElem.getContentWidth();
			begY = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(0)) / 100000f * angleElem.getContentHeight();
			endY = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(2)) / 100000f * angleElem.getContentHeight();
		} else {
			begX = -0.08333f * angleElem.getContentWidth();
			endX = -0.38333f * angleElem.getContentWidth();
			begY = 0.1875f * angleElem.getContentHeight();
			endY = 1.125f * angleElem.getContentHeight();
		}

		float positionAdjustingOffset = 0;

		float begXRef = begX > endX ? endX : begX;
		float endXRef = begX < endX ? endX : begX;

		// offset needed for adjusting left drawing outside of borders
		if (begXRef < 0)
			positionAdjustingOffset += (-begXRef);

		// offset needed for adjusting right drawing outside of borders
		if (endXRef > angleElem.getContentWidth())
			positionAdjustingOffset += (endXRef - angleElem.getContentWidth());

		float positionAdjustingOffsetY = 0;

		float begYRef = begY > endY ? endY : begY;
		float endYRef = begY < endY ? endY : begY;

		// offset needed for adjusting up drawing outside of borders
		if (begYRef < 0)
			positionAdjustingOffsetY += (-begYRef);

		// offset needed for adjusting down drawing outside of borders
		if (endYRef > angleElem.getContentHeight())
			positionAdjustingOffsetY += (endYRef - angleElem.getContentHeight());

		RectangleF ret = new RectangleF(angleElem.getLocX(), angleElem.getLocY(),
				angleElem.getContentWidth() + positionAdjustingOffset,
				angleElem.getContentHeight() + positionAdjustingOffsetY);

		ret.inflate(angleElem.getLineStyle().getWidth() / 2f, angleElem.getLineStyle().getWidth() / 2f);
		return ret;
	}

	// get position and size of arrow in preset form two
	static RectangleF getPreset42LayoutBounds(LayoutElement angleElem) {
		// Three adjustment points (data values 5/4, 1/0 and 3/2 as x/y) set the ranges on each
		// axis; the content grows by whatever falls outside it, with the origin kept at the
		// location.
		float begX0 = (float) 0;
		float endX0 = (float) 0;
		float endY0 = (float) 0;
		float begY0 = (float) 0;

		float begX, begY;
		float begX1, begY1, begX2, begY2;
		begX1 = begY1 = begX2 = begY2 = 0;

		if (angleElem.getDataSource() != null) {
			begX = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(5)) / 100000f * angleElem.getContentWidth();
			begY = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(4)) / 100000f * angleElem.getContentHeight();
			begX1 = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(1)) / 100000f * angleElem.getContentWidth();
			begY1 = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(0)) / 100000f * angleElem.getContentHeight();
			begX2 = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(3)) / 100000f * angleElem.getContentWidth();
			begY2 = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(2)) / 100000f * angleElem.getContentHeight();
		} else {
			begX = -0.46667f * angleElem.getContentWidth();
			begY = 1.125f * angleElem.getContentHeight();
			begX1 = -0.08333f * angleElem.getContentWidth();
			begY1 = 0.1875f * angleElem.getContentHeight();
			begX2 = -0.16667f * angleElem.getContentWidth();
			begY2 = 0.1875f * angleElem.getContentHeight();
		}

		float positionAdjustingOffset = 0;

		float XA = begX;
		float XB = begX1;
		float XC = begX2;

		// begXRef is the least of the three x values and endXRef the greatest; width 120 with
		// defaults −56, −10 and −20 gives −56 and −10, so the width grows by 56.
		float begXRef = (XC > (XA > XB ? XB : XA) ? (XA > XB ? XB : XA) : XC);
		float endXRef = (XC < (XA < XB ? XB : XA) ? (XA < XB ? XB : XA) : XC);

		// offset needed for adjusting left drawing outside of borders
		if (begXRef < 0)
			positionAdjustingOffset += (-begXRef);

		// offset needed for adjusting right drawing outside of borders
		if (endXRef > angleElem.getContentWidth())
			positionAdjustingOffset += (endXRef - angleElem.getContentWidth());

		float positionAdjustingOffsetY = 0;

		float YA = begY;
		float YB = begY1;
		float YC = begY2;

		float begYRef = (YC > (YA > YB ? YB : YA) ? (YA > YB ? YB : YA) : YC);
		float endYRef = (YC < (YA < YB ? YB : YA) ? (YA < YB ? YB : YA) : YC);

		// offset needed for adjusting up drawing outside of borders
		if (begYRef < 0)
			positionAdjustingOffsetY += (-begYRef);

		// offset needed for adjusting down drawing outside of borders
		if (endYRef > angleElem.getContentHeight())
			positionAdjustingOffsetY += (endYRef - angleElem.getContentHeight());

		RectangleF ret = new RectangleF(angleElem.getLocX(), angleElem.getLocY(),
				angleElem.getContentWidth() + positionAdjustingOffset,
				angleElem.getContentHeight() + positionAdjustingOffsetY);

		ret.inflate(angleElem.getLineStyle().getWidth() / 2f, angleElem.getLineStyle().getWidth() / 2f);
		return ret;
	}

	// get position and size of arrow in preset form three
	static RectangleF getPreset42RenderBounds(LayoutElement angleElem) {
		// Same ranges as getPreset42LayoutBounds; where an axis minimum is negative the origin
		// moves to the location plus that minimum, otherwise that coordinate keeps the value from
		// new RectangleF().
		PointF begP = new PointF();
		PointF begP1 = new PointF();
		PointF begP2 = new PointF();

		RectangleF bounds = new RectangleF();

		if (angleElem.getDataSource() != null) {
			begP.setX(FloatConverter
					.toFloat(angleElem.getDataSource().values.get(5)) / 100000f * angleElem.getContentWidth());
			begP.setY(FloatConverter
					.toFloat(angleElem.getDataSource().values.get(4)) / 100000f * angleElem.getContentHeight());
			begP1.setX(FloatConverter
					.toFloat(angleElem.getDataSource().values.get(1)) / 100000f * angleElem.getContentWidth());
			begP1.setY(FloatConverter
					.toFloat(angleElem.getDataSource().values.get(0)) / 100000f * angleElem.getContentHeight());
			begP2.setX(FloatConverter
					.toFloat(angleElem.getDataSource().values.get(3)) / 100000f * angleElem.getContentWidth());
			begP2.setY(FloatConverter
					.toFloat(angleElem.getDataSource().values.get(2)) / 100000f * angleElem.getContentHeight());
		} else {
			begP.setX(-0.46667f * angleElem.getContentWidth());
			begP.setY(1.125f * angleElem.getContentHeight());
			begP1.setX(-0.08333f * angleElem.getContentWidth());
			begP1.setY(0.1875f * angleElem.getContentHeight());
			begP2.setX(-0.16667f * angleElem.getContentWidth());
			begP2.setY(0.1875f * angleElem.getContentHeight());
		}

		float positionAdjustingOffset = 0;

		float begX, begY, endX, endY;

		// determines the lowest / highest horizontal position of arrow
		begX = begP2.getX() > (begP.getX() > begP1.getX() ? begP1.getX() : begP.getX())
				? begP.getX() > begP1.getX() ? begP1.getX() : begP.getX() : begP2.getX();

		endX = begP2.getX() < (begP.getX() < begP1.getX() ? begP1.getX() : begP.getX())
				? begP.getX() < begP1.getX() ? begP1.getX() : begP.getX() : begP2.getX();

		// offset needed for adjusting left drawing outside of borders
		if (begX < 0) {

			positionAdjustingOffset += (-begX);

			// needed for proper drawing at negative position
			bounds.setX(begX + angleElem.getLocX());

		}

		// offset needed for adjusting right drawing outside of borders
		if (endX > angleElem.getContentWidth())
			positionAdjustingOffset += (endX - angleElem.getContentWidth());

		bounds.setWidth(angleElem.getContentWidth() + positionAdjustingOffset);

		float positionAdjustingOffsetY = 0;

		// determines the lowest / highest vertical position of arrow
		begY = begP2.getY() > (begP.getY() > begP1.getY() ? begP1.getY() : begP.getY())
				? begP.getY() > begP1.getY() ? begP1.getY() : begP.getY() : begP2.getY();

		endY = begP2.getY() < (begP.getY() < begP1.getY() ? begP1.getY() : begP.getY())
				? begP.getY() < begP1.getY() ? begP1.getY() : begP.getY() : begP2.getY();

		// offset needed for adjusting up drawing outside of borders
		if (begY < 0) {

			positionAdjustingOffsetY += (-begY);

			// needed for proper drawing at negative position
			bounds.setY(begY + angleElem.getLocY());

		}

		// offset needed for adjusting down drawing outside of borders
		if (endY > angleElem.getContentHeight()) {

			positionAdjustingOffsetY += (endY - angleElem.getContentHeight());

		}

		bounds.setHeight(angleElem.getContentHeight() + positionAdjustingOffsetY);

		bounds.inflate(angleElem.getLineStyle().getWidth() / 2f, angleElem.getLineStyle().getWidth() / 2f);

		return bounds;
	}

	// get position and size of arrow in preset form four
	static RectangleF getPreset44LayoutBounds(LayoutElement angleElem) {
		// Four adjustment points (data values 1/0, 3/2, 5/4 and 7/6 as x/y) give the least and
		// greatest position on each axis; the box grows by the parts outside the content with the
		// origin fixed.
		float begX0 = (float) 0;
		float endX0 = (float) 0;
		float endY0 = (float) 0;
		float begY0 = (float) 0;

		float begX, begY;
		float begX1, begY1, begX2, begY2;
		float begX3, begY3;

		begX1 = begY1 = begX2 = begY2 = begX3 = begY3 = 0;

		if (angleElem.getDataSource() != null) {
			begX = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(1)) / 100000f * angleElem.getContentWidth();
			begY = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(0)) / 100000f * angleElem.getContentHeight();
			begX1 = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(3)) / 100000f * angleElem.getContentWidth();
			begY1 = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(2)) / 100000f * angleElem.getContentHeight();
			begX2 = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(5)) / 100000f * angleElem.getContentWidth();
			begY2 = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(4)) / 100000f * angleElem.getContentHeight();
			begX3 = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(7)) / 100000f * angleElem.getContentWidth();
			begY3 = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(6)) / 100000f * angleElem.getContentHeight();
		} else {
			begX = -0.08333f * angleElem.getContentWidth();
			begY = 0.1875f * angleElem.getContentHeight();
			begX1 = -0.08333f * angleElem.getContentWidth();
			begY1 = 0.1875f * angleElem.getContentHeight();
			begX2 = -0.16667f * angleElem.getContentWidth();
			begY2 = 1.0f * angleElem.getContentHeight();
			begX3 = -0.08918f * angleElem.getContentWidth();
			begY3 = 1.12963f * angleElem.getContentHeight();
		}

		float positionAdjustingOffset = 0;

		float XA = begX;
		float XB = begX1;
		float XC = begX2;
		float XD = begX3;

		// The nested ternaries give min(XA, XB, XC, XD) here and the maximum on the next line;
		// width 120 with defaults −10, −10, −20 and −10.7 gives −20, widening the box by 20.
		float begXRef = (XD > (XC > (XA > XB ? XB : XA) ? (XA > XB ? XB : XA) : XC) ? (XC > (XA > XB ? XB : XA)
				? (XA > XB ? XB : XA) : XC) : XD);
		float endXRef = (XD < (XC < (XA < XB ? XB : XA) ? (XA < XB ? XB : XA) : XC) ? (XC < (XA < XB ? XB : XA)
				? (XA < XB ? XB : XA) : XC) : XD);

		// offset needed for adjusting left drawing outside of borders
		if (begXRef < 0) {

			positionAdjustingOffset += (-begXRef);

		}

		// offset needed for adjusting right drawing outside of borders
		if (endXRef > angleElem.getContentWidth()) {

			positionAdjustingOffset += (endXRef - angleElem.getContentWidth());

		}

		float positionAdjustingOffsetY = 0;

		float YA = begY;
		float YB = begY1;
		float YC = begY2;
		float YD = begY3;

		float begYRef = (YD > (YC > (YA > YB ? YB : YA) ? (YA > YB ? YB : YA) : YC) ? (YC > (YA > YB ? YB : YA)
				? (YA > YB ? YB : YA) : YC) : YD);
		float endYRef = (YD < (YC < (YA < YB ? YB : YA) ? (YA < YB ? YB : YA) : YC) ? (YC < (YA < YB ? YB : YA)
				? (YA < YB ? YB : YA) : YC) : YD);

		// offset needed for adjusting up drawing outside of borders
		if (begYRef < 0) {

			positionAdjustingOffsetY += (-begYRef);

		}

		// offset needed for adjusting down drawing outside of borders
		if (endYRef > angleElem.getContentHeight()) {

			positionAdjustingOffsetY += (endYRef - angleElem.getContentHeight());

		}

		RectangleF ret = new RectangleF(angleElem.getLocX(), angleElem.getLocY(),
				angleElem.getContentWidth() + positionAdjustingOffset,
				angleElem.getContentHeight() + positionAdjustingOffsetY);

		ret.inflate(angleElem.getLineStyle().getWidth() / 2f, angleElem.getLineStyle().getWidth() / 2f);
		return ret;
	}

	// get position and size of arrow in preset form five
	static RectangleF getPreset44RenderBounds(LayoutElement angleElem) {
		// Same ranges as getPreset44LayoutBounds, with the origin moved to the location plus a
		// negative axis minimum; an axis without one keeps the value from new RectangleF().
		float begX0 = (float) 0;
		float endX0 = (float) 0;
		float endY0 = (float) 0;
		float begY0 = (float) 0;

		RectangleF bounds = new RectangleF();

		float begX, begY;
		float begX1, begY1, begX2, begY2;
		float begX3, begY3;

		begX1 = begY1 = begX2 = begY2 = begX3 = begY3 = 0;

		if (angleElem.getDataSource() != null) {
			begX = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(1)) / 100000f * angleElem.getContentWidth();
			begY = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(0)) / 100000f * angleElem.getContentHeight();
			begX1 = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(3)) / 100000f * angleElem.getContentWidth();
			begY1 = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(2)) / 100000f * angleElem.getContentHeight();
			begX2 = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(5)) / 100000f * angleElem.getContentWidth();
			begY2 = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(4)) / 100000f * angleElem.getContentHeight();
			begX3 = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(7)) / 100000f * angleElem.getContentWidth();
			begY3 = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(6)) / 100000f * angleElem.getContentHeight();
		} else {
			begX = -0.08333f * angleElem.getContentWidth();
			begY = 0.1875f * angleElem.getContentHeight();
			begX1 = -0.08333f * angleElem.getContentWidth();
			begY1 = 0.1875f * angleElem.getContentHeight();
			begX2 = -0.16667f * angleElem.getContentWidth();
			begY2 = 1.0f * angleElem.getContentHeight();
			begX3 = -0.08918f * angleElem.getContentWidth();
			begY3 = 1.12963f * angleElem.getContentHeight();
		}

		float positionAdjustingOffset = 0;

		float XA = begX;
		float XB = begX1;
		float XC = begX2;
		float XD = begX3;

		float begXRef = (XD > (XC > (XA > XB ? XB : XA) ? (XA > XB ? XB : XA) : XC) ? (XC > (XA > XB ? XB : XA)
				? (XA > XB ? XB : XA) : XC) : XD);
		float endXRef = (XD < (XC < (XA < XB ? XB : XA) ? (XA < XB ? XB : XA) : XC) ? (XC < (XA < XB ? XB : XA)
				? (XA < XB ? XB : XA) : XC) : XD);

		// offset needed for adjusting left drawing outside of borders
		if (begXRef < 0) {

			positionAdjustingOffset += (-begXRef);

			// needed for proper drawing at negative position
			bounds.setX(begXRef + angleElem.getLocX());

		}

		// offset needed for adjusting right drawing outside of borders
		if (endXRef > angleElem.getContentWidth()) {

			positionAdjustingOffset += (endXRef - angleElem.getContentWidth());

		}

		bounds.setWidth(angleElem.getContentWidth() + positionAdjustingOffset);

		float positionAdjustingOffsetY = 0;

		float YA = begY;
		float YB = begY1;
		float YC = begY2;
		float YD = begY3;

		float begYRef = (YD > (YC > (YA > YB ? YB : YA) ? (YA > YB ? YB : YA) : YC) ? (YC > (YA > YB ? YB : YA)
				? (YA > YB ? YB : YA) : YC) : YD);
		float endYRef = (YD < (YC < (YA < YB ? YB : YA) ? (YA < YB ? YB : YA) : YC) ? (YC < (YA < YB ? YB : YA)
				? (YA < YB ? YB : YA) : YC) : YD);

		// offset needed for adjusting up drawing outside of borders
		if (begYRef < 0) {

			positionAdjustingOffsetY += (-begYRef);

			// needed for proper drawing at negative position
			bounds.setY(begYRef + angleElem.getLocY());

		}

		// offset needed for adjusting down drawing outside of borders
		if (endYRef > angleElem.getContentHeight()) {

			positionAdjustingOffsetY += (endYRef - angleElem.getContentHeight());

		}

		bounds.setHeight(angleElem.getContentHeight() + positionAdjustingOffsetY);

		bounds.inflate(angleElem.getLineStyle().getWidth() / 2f, angleElem.getLineStyle().getWidth() / 2f);
		return bounds;
	}

	/**
	 * When an adjustment offset reaches past half the content size, that side grows by the excess
	 * plus 1/36 of the size, and the origin moves back by the same amount if the offset is
	 * negative. Example: height 80 with 0.625 gives 50, past 40 by 10, plus 2.22, so the height
	 * becomes 92.22 at the same y.
	 */
	static RectangleF getPreset106Bounds(LayoutElement angleElem) {
		float width = angleElem.getContentWidth();
		float height = angleElem.getContentHeight();

		float XOffset0, YOffset0;
		XOffset0 = YOffset0 = 0;

		float XOffset, YOffset;
		float XOffsetAdjustmentX, XOffsetAdjustmentY;
		XOffsetAdjustmentX = XOffsetAdjustmentY = 0;

		if (angleElem.getDataSource() != null) {
			XOffset = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(0)) / 100000f * width;
			YOffset = FloatConverter
					.toFloat(angleElem.getDataSource().values.get(1)) / 100000f * height;
		} else {
			XOffset = -0.20833f * width;
			YOffset = 0.625f * height;
		}

		// grow the bounds when the offset reaches past the shape's half size
		if (Math.abs(XOffset) > width / 2) {
			XOffsetAdjustmentX = Math.abs(XOffset) - (width / 2) + (width / 36f);
		}

		if (Math.abs(YOffset) > height / 2) {
			XOffsetAdjustmentY = Math.abs(YOffset) - (height / 2) + (height / 36f);
		}

		RectangleF bounds = new RectangleF(
				0 > XOffset ? angleElem.getLocX() - XOffsetAdjustmentX : angleElem.getLocX(),
				0 > YOffset ? angleElem.getLocY() - XOffsetAdjustmentY : angleElem.getLocY(),
				angleElem.getContentWidth() + XOffsetAdjustmentX,
				angleElem.getContentHeight() + XOffsetAdjustmentY);

		bounds.inflate(angleElem.getLineStyle().getWidth() / 2f, angleElem.getLineStyle().getWidth() / 2f);
		return bounds;
	}

	/**
	 * Returns the points where the line through the center of the given circle,
	 * perpendicular to the given line, crosses the circle.
	 *
	 * @param a      X coordinate of the line start.
	 * @param b      Y coordinate of the line start.
	 * @param x      X coordinate of center of given circle.
	 * @param y      Y coordinate of center of given circle.
	 * @param width  Diameter of the given circle.
	 * @param endX   X coordinate of the line end.
	 * @param endY   Y coordinate of the line end.
	 *
	 * @return Array of the two crossing points.
	 */
	private static PointF[] intersectCircleLine(double a, double b, double x, double y,
			double width, double endX, double endY) {
		// Works out the points at distance width / 2 from (x, y) on the line through it
		// perpendicular to the segment from (a, b) to (endX, endY). For a sloped segment the
		// perpendicular slope is −1/m and the circle–line crossing is a quadratic in x. Example:
		// segment (0,0)–(10,10), center (0,0), width 2√2 gives (−1, 1) and (1, −1).
		double slope, intercept, fialA, fialB, fialC, x1, x2;

		// Exact double comparisons pick the axis cases; a segment whose ends share y gives a
		// vertical pair even if they also share x, which avoids dividing by zero below.
		if (endY == b)
			return new PointF[] { new PointF((float) x, (float) (y - (width / 2.0))),
					new PointF((float) x, (float) (y + (width / 2.0))) };

		if (endX == a)
			return new PointF[] { new PointF((float) (x - (width / 2.0)), (float) y),
					new PointF((float) (x + (width / 2.0)), (float) y) };

		slope = -1.0 / ((endY - b) / (endX - a));

		intercept = y - slope * x;
		fialA = 1.0 + slope * slope;
		fialB = 2.0 * slope * intercept - 2.0 * x - 2.0 * y * slope;
		fialC = x * x + y * y + intercept * intercept - width / 2.0 * width / 2.0 - 2.0 * y * intercept;

		x1 = (-fialB - Math.sqrt(fialB * fialB - 4.0 * fialA * fialC)) / (2.0 * fialA);
		x2 = (-fialB + Math.sqrt(fialB * fialB - 4.0 * fialA * fialC)) / (2.0 * fialA);

		return new PointF[] { new PointF((float) x1, (float) (slope * x1 + intercept)),
				new PointF((float) x2, (float) (slope * x2 + intercept)) };
	}

	/**
	 * Returns the box spanning all points. Subtracting 1e-05 before rounding up keeps a span a
	 * hair above a whole number from gaining a unit: 10.000001 gives 10 and 10.2 gives 11. A zero
	 * size becomes 1, and an empty array gives (0, 0, 1, 1).
	 */
	static RectangleF boundsOfPoints(PointF[] p) {
		float begX, endX, begY, endY;

		begX = endX = begY = endY = 0;

		// get the smallest and the greatest coordinates - respectively top left and
		// bottom right
		if (p.length > 0) {
			begX = p[0].getX();
			endX = p[0].getX();
			begY = p[0].getY();
			endY = p[0].getY();
		}

		for (int i = 1; i < p.length; i++) {
			PointF point = p[i];

			if (point.getX() < begX) {
				begX = point.getX();
			}
			if (point.getX() > endX) {
				endX = point.getX();
			}
			if (point.getY() < begY) {
				begY = point.getY();
			}
			if (point.getY() > endY) {
				endY = point.getY();
			}
		}

		// set bounds that allow to capture all given points
		float left = begX;
		float top = begY;

		float width = (float) Math.ceil((endX - left) - 1e-05);

		if (width == 0) {
			width = 1;
		}

		float height = (float) Math.ceil((endY - top) - 1e-05);

		if (height == 0) {
			height = 1;
		}

		return new RectangleF(left, top, width, height);
	}

	/**
	 * Removes null entries from the given list in place, stepping back after each removal so
	 * neighboring nulls are caught too, then copies the remaining points into an array.
	 */
	static PointF[] toPointArray(ArrayList list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == null) {
				list.remove(i);
				i--;
			}
		}
		PointF[] pArray = new PointF[list.size()];

		for (int i = 0; i < list.size(); i++) {
			pArray[i] = (PointF) list.get(i);
		}

		return pArray;
	}

	/**
	 * Returns rendered bounds of the vector AutoShape.
	 *
	 * @return Rendered bounds of the vector AutoShape.
	 */
	static RectangleF getShapeRenderBounds(LayoutElement angleElem) {
		// Builds the element's paths at its location with its bounds size and measures only the
		// first one.
		float x = angleElem.getLocX();
		float y = angleElem.getLocY();
		float width = angleElem.getBounds().getWidth();
		float height = angleElem.getBounds().getHeight();

		RectangleF rect = new RectangleF(x, y, width, height);

		GraphicsPath path = null;

		{
			path = ShapePathBuilder.createPaths(angleElem, rect)[0];
		}

		return PathBounds.getBounds(path);
	}

    // Bounds, measuring and sizing helpers for shapes, arrow markers and label boxes.

    static RectangleF getPreset34Bounds(LayoutElement element) {
        // A zero width is replaced by the anchor width (less one when above 1) from
        // getDefaultWidth before the paths are built; only the first path's bounds are returned,
        // without the line width.
        float left = element.getLocX();
        float top = element.getLocY();
        float width = element.getBounds().getWidth();
        float height = element.getBounds().getHeight();
        if (width == 0)
            width = (float) getDefaultWidth(element.graphicModel, true);
        RectangleF pathR = new RectangleF(left, top, width, height);
        boolean b = false;
        GraphicsPath[] paths = FirstShapePathBuilder.buildPaths(element, pathR);
        int pathsNum = paths.length;
        GraphicsPath startPath = paths[0];
        return PathBounds.getBounds(startPath);
    }

    /**
     * Bounds of the first path built at the element's location, without the line width.
     */
    static RectangleF getPreset33Bounds(LayoutElement element) {
        float left = element.getLocX();
        float top = element.getLocY();
        float width = element.getBounds().getWidth();
        float height = element.getBounds().getHeight();
        RectangleF pathR = new RectangleF(left, top, width, height);
        boolean b = false;
        GraphicsPath[] paths = ShapePathBuilder.buildPaths(element, pathR);
        int pathsNum = paths.length;
        GraphicsPath startPath = paths[0];
        return PathBounds.getBounds(startPath);
    }

    static RectangleF getPreset37Bounds(LayoutElement element) {
        // Builds paths for subtypes 37 to 39, falling back to the element bounds for other
        // subtypes or an empty result, grows them by half the line width, and joins that box with
        // getLineBounds so the arrow decorations are covered. The join goes through
        // boundsOfPoints, which rounds sizes up.
        GraphicsPath[] paths = null;
        RectangleF pathR = new RectangleF(element.getBounds().getX(), element.getBounds().getY(),
                element.getBounds().getWidth(),
                element.getBounds().getHeight());
        switch (element.getSubType()) {
            case 37:
                paths = Kind37PathBuilder.buildPaths(element, pathR);
                break;
            case 38:
                paths = Kind38PathBuilder.buildPaths(element, pathR);
                break;
            case 39:
                paths = Kind39PathBuilder.buildPaths(element, pathR);
                break;
        }

        RectangleF pathBounds;
        if (paths != null && paths.length > 0) {
            GraphicsPath mainPath = paths[0];
            pathBounds = PathBounds.getBounds(mainPath);
        } else {
            pathBounds = new RectangleF(element.getBounds().getX(), element.getBounds().getY(),
                    element.getBounds().getWidth(),
                    element.getBounds().getHeight());
        }
        pathBounds.inflate(element.getLineStyle().getWidth() / 2,
                element.getLineStyle().getWidth() / 2);

        RectangleF txtRect = getLineBounds(element);

        PointF[] ptBounds = new PointF[8];
        ptBounds[0] = new PointF(pathBounds.getLeft(), pathBounds.getTop());
        ptBounds[1] = new PointF(pathBounds.getRight(), pathBounds.getTop());
        ptBounds[2] = new PointF(pathBounds.getLeft(), pathBounds.getBottom());
        ptBounds[3] = new PointF(pathBounds.getRight(), pathBounds.getBottom());
        ptBounds[4] = new PointF(txtRect.getLeft(), txtRect.getTop());
        ptBounds[5] = new PointF(txtRect.getRight(), txtRect.getTop());
        ptBounds[6] = new PointF(txtRect.getLeft(), txtRect.getBottom());
        ptBounds[7] = new PointF(txtRect.getRight(), txtRect.getBottom());

        pathBounds = boundsOfPoints(ptBounds);
        return pathBounds;
    }

    /**
     * Subtypes 34 and 37 to 40 make getLineBounds and buildBorderLines measure decorations along
     * the box edges instead of along the diagonal.
     */
    private static boolean isShapeKind(LayoutElement ie) {
        switch (ie.getSubType()) {
            case 34:
            case 37:
            case 38:
            case 39:
            case 40:
                return true;
            default:
                return false;
        }
    }

    /**
     * Like getPreset37Bounds, but the decoration box comes from buildBorderLines applied to the
     * grown path bounds.
     */
    static RectangleF getPreset35Bounds(LayoutElement element) {
        float left = element.getLocX();
        float top = element.getLocY();
        float width = element.getBounds().getWidth();
        float height = element.getBounds().getHeight();
        RectangleF pathR = new RectangleF(left, top, width, height);
        GraphicsPath[] paths = SpreadBoxPathBuilder.buildPaths(element, pathR);
        GraphicsPath startPath = paths[0];
        RectangleF pathBounds = PathBounds.getBounds(startPath);

        pathBounds.inflate(element.getLineStyle().getWidth() / 2,
                element.getLineStyle().getWidth() / 2);

        RectangleF txtRect = buildBorderLines(element, pathBounds);

        PointF[] ptBounds = new PointF[8];
        ptBounds[0] = new PointF(pathBounds.getLeft(), pathBounds.getTop());
        ptBounds[1] = new PointF(pathBounds.getRight(), pathBounds.getTop());
        ptBounds[2] = new PointF(pathBounds.getLeft(), pathBounds.getBottom());
        ptBounds[3] = new PointF(pathBounds.getRight(), pathBounds.getBottom());
        ptBounds[4] = new PointF(txtRect.getLeft(), txtRect.getTop());
        ptBounds[5] = new PointF(txtRect.getRight(), txtRect.getTop());
        ptBounds[6] = new PointF(txtRect.getLeft(), txtRect.getBottom());
        ptBounds[7] = new PointF(txtRect.getRight(), txtRect.getBottom());

        pathBounds = boundsOfPoints(ptBounds);
        return pathBounds;
    }

   
    /**
     * Measures spans from the element's position indices to its model size, in either direction,
     * and adds 5. The spans are stored through setScaleX and setScaleY, and when rotate is set the
     * origin moves back by them depending on which way each span runs.
     */
    static RectangleF getKind25Bounds(LayoutElement element, boolean rotate) {
        int rowIndex = element.getOffsetY();
        int spacingRight = element.getSpacingRight();
        int  zorder  = element.getZOrder();
        int offset = element.getOffsetX();

        float w;
        float h;
        float x;
        float y;
        // When getOffsetY() + 1 ≤ getZOrder() the span runs forward and the width is span + bounds
        // width + 5; otherwise it runs backward and the width is the larger of span and bounds
        // width, plus 5. Span 40 and bounds width 30 give 75 forward and 45 backward.
        if ((rowIndex + 1) <= zorder)
        {
          w=  element.measureWidthSpan(rowIndex + 1, 0, zorder, element.getModelWidth());
            x = w + element.getBounds().getWidth() + 5;
        }
        else
        {
            w = element.measureWidthSpan(zorder, element.getModelWidth(), rowIndex + 1, 0);
            x = w + 5;
            if (element.getBounds().getWidth() > w)
                x = element.getBounds().getWidth() + 5;
        }
        // The same choice applies vertically, with getSpacingRight() ≤ getOffsetX() meaning the
        // forward case.
        if (spacingRight <= offset)
        {
            h = element.measureHeightSpan(spacingRight, 0, offset, element.getModelHeight());
            y = h + element.getBounds().getHeight() + 5;
        }
        else
        {
            h = element.measureHeightSpan(offset, element.getModelHeight(), spacingRight, 0);
            y = h + 5;
            if (element.getBounds().getHeight() > h)
                y = element.getBounds().getHeight() + 5;
        }
        // The spans are stored before the rotate step, which reads them back through getScaleX and
        // getScaleY.
        element.setScaleX(w);
        element.setScaleY(h);
        RectangleF r = new RectangleF(element.getBounds().getX(),
                element.getBounds().getY(), x, y);

        // With rotate the origin moves back by each forward span: by scaleX when only the
        // horizontal span runs forward, by scaleY when only the vertical one does, by both when
        // both do, and not at all when neither does.
        if (rotate)
        {
            float deltaX;
            float deltaY;
            if (element.getSpacingRight() > element.getOffsetX() && (element.getOffsetY() + 1) <= element.getZOrder())
            {
                deltaX = - element.getScaleX();
                deltaY = 0;
            }
            else if ((element.getOffsetY() + 1) > element.getZOrder() && element.getSpacingRight() <= element.getOffsetX())
            {
                deltaX = 0;
                deltaY = -element.getScaleY();
            }
            else if ((element.getOffsetY() + 1) > element.getZOrder() && element.getSpacingRight() > element.getOffsetX())
            {
                deltaX = 0;
                deltaY = 0;
            }
            else
            {
                deltaX = -element.getScaleX();
                deltaY = -element.getScaleY();
            }
            r.setX(r.getX() + deltaX);
            r.setY(r.getY() + deltaY);
        }

        return r;
    }
   
   
    /**
     * Writes fixed decoration sizes into the one-element arrays from the size, padding and type
     * codes, using one table for widths up to 1 and another for thicker ones; unknown codes take
     * the default entry. Example: thin, type 3, size 1, padding 0 gives 13 and 6.5.
     */
    private static void setLabelSizes(int type, int size, int padding, ArrowDecoration markerPen, float[] markerFirstSize, float[] markerHeight) {

        // The decoration's own width picks the table, apart from the scale or size the callers
        // check before calling.
        if (markerPen.getWidth() <= 1)
        {
            if (size == 0)
            {
                switch (type)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        markerFirstSize[0] = 4.5f;
                        break;
                    default:
                        markerFirstSize[0] = 6.5f;
                        break;
                }
            }
            else if (size == 1)
            {
                switch (type)
                {
                    case 1:
                    case 2:
                        markerFirstSize[0] = 7.0f;
                        break;
                    case 3:
                    case 4:
                        markerFirstSize[0] = 13;
                        break;
                    default:
                        markerFirstSize[0] = 9.0f;
                        break;
                }
            }
            else
            {
                switch (type)
                {
                    case 1:
                    case 3:
                        markerFirstSize[0] = 12.5f;
                        break;
                    case 2:
                    case 4:
                        markerFirstSize[0] = 23.0f;
                        break;
                    default:
                        markerFirstSize[0] = 12.5f;
                        break;
                }
            }
            if (padding == 0)
            {
                switch (type)
                {
                    case 1:
                    case 2:
                        markerHeight[0] = 4.5f;
                        break;
                    case 3:
                    case 4:
                        markerHeight[0] = 6.5f;
                        break;
                    default:
                        markerHeight[0] = 6.0f;
                        break;
                }
            }
            else if (padding == 1)
            {
                switch (type)
                {
                    case 1:
                    case 2:
                        markerHeight[0] = 7.0f;
                        break;
                    case 3:
                    case 4:
                        markerHeight[0] = 10;
                        break;
                    default:
                        markerHeight[0] = 8.5f;
                        break;
                }
            }
            else
            {
                switch (type)
                {
                    case 1:
                    case 2:
                    case 5:
                        markerHeight[0] = 12.5f;
                        break;
                    case 3:
                    case 4:
                        markerHeight[0] = 18.0f;
                        break;
                    default:
                        markerHeight[0] = 12.5f;
                        break;
                }
            }
        }
        else
        {
            if (size == 0)
            {
                switch (type)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        markerFirstSize[0] = 4.0f;
                        break;
                    default:
                        markerFirstSize[0] = 10.0f;
                        break;
                }
            }
            else if (size == 1)
            {
                switch (type)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        markerFirstSize[0] = 8.0f;
                        break;
                    default:
                        markerFirstSize[0] = 14.0f;
                        break;
                }
            }
            else
            {
                switch (type)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        markerFirstSize[0] = 16.0f;
                        break;
                    default:
                        markerFirstSize[0] = 20.0f;
                        break;
                }
            }
            if (padding == 0)
            {
                switch (type)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        markerHeight[0] = 4.0f;
                        break;
                    default:
                        markerHeight[0] = 10.0f;
                        break;
                }
            }
            else if (padding == 1)
            {
                switch (type)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        markerHeight[0] = 8.0f;
                        break;
                    default:
                        markerHeight[0] = 14.0f;
                        break;
                }
            }
            else
            {
                switch (type)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        markerHeight[0] = 16.0f;
                        break;
                    default:
                        markerHeight[0] = 20.0f;
                        break;
                }
            }
        }
    }

    /**
     * Missing content width or height is set from the model's defaults, at least 0.001, before the
     * path is built, while pathR keeps the original bounds. The path points are turned about the
     * content center by buildRotation, boxed through ShapeDrawingHelper and grown by half the line
     * width; unknown subtypes use pathR.
     */
    static RectangleF getPreset13Bounds(LayoutElement element) {
        RectangleF pathR = new RectangleF(element.getBounds().getX(),
                element.getBounds().getY(),
                element.getBounds().getWidth(),
                element.getBounds().getHeight());
        if (element.getBounds().getWidth() == 0) {
            element.setContentWidth(MathUtil.toFloat(element.graphicModel.getDefaultWidth()));
            if (element.getContentWidth() == 0)
                element.setContentWidth(0.001f);
        }
        if (element.getBounds().getHeight() == 0) {
            element.setContentHeight(MathUtil.toFloat(element.graphicModel.getDefaultHeight()));
            if (element.getContentHeight() == 0)
                element.setContentHeight(0.001f);
        }
        GraphicsPath startPath = null;
        switch (element.getSubType()) {
            case 13:
                startPath = Kind13PathBuilder.buildPath(element, pathR, false);
                break;
            case 66:
                startPath = Kind66PathBuilder.buildPath(element, pathR, false);
                break;
            case 67:
                startPath = Kind67PathBuilder.buildPath(element, pathR, false);
                break;
            case 68:
                startPath = Kind68PathBuilder.buildPath(element, pathR, false);
                break;
        }
        RectangleF pathBounds;      
        if (startPath != null) {

            PointF[] ptBounds = startPath.getPathPoints();

            // rotate the path points around the shape's center before measuring
            buildRotation(element).transformPoints(ptBounds);
            pathBounds = ShapeDrawingHelper.boundsOfPoints(ptBounds);
        } else {
            pathBounds = pathR;
        }
        pathBounds.inflate(element.getLineStyle().getWidth() / 2,
                element.getLineStyle().getWidth() / 2);
        return pathBounds;
    }

   
    /**
     * Translate, rotate, translate back about the content center, each step using the center
     * coordinates rounded by MathUtil.round.
     */
    static AffineMatrix buildRotation(LayoutElement element) {
        AffineMatrix af = new AffineMatrix();
        // get center of shape
        RectangleF bounds = new RectangleF(element.getLocX(),
                element.getLocY(),
                element.getContentWidth(),
                element.getContentHeight());
        PointF rotC = new PointF(bounds.getX() + (bounds.getWidth() / 2), bounds.getY() + (bounds.getHeight() / 2));
        af.translate(MathUtil.round(rotC.getX()), MathUtil.round(rotC.getY()));
        af.rotate(element.getRotation());
        af.translate(-MathUtil.round(rotC.getX()), -MathUtil.round(rotC.getY()));
        return af;
    }

    /**
     * Returns a marker width and height in three width tiers: up to 1, below 2, and 2 or more. The
     * first two look sizes up by type 1 to 5, with 0 for any other type. The thick tier computes
     * sizes for types 1 and 5 from the rounded width j and divides them by j, while other types
     * keep plain defaults.
     */
    static SizeF getArrowSize(int type, int size, int height, ArrowDecoration markerPen) {
            float w = 0f;
            float h = 0f;
            if (markerPen.getWidth() <= 1f)
            {
                if (size == 0)
                {
                    switch (type)
                    {
                        case 1:
                            w = 2.5f * 1f;
                            break;
                        case 2:
                            w = 4f * 1f;
                            break;
                        case 3:
                            w = 4f * 1f;
                            break;
                        case 4:
                            w = 4f * 1f;
                            break;
                        case 5:
                            w = 6f * 1f;
                            break;
                    }
                }
                else if (size == 1)
                {
                    switch (type)
                    {
                        case 1:
                            w = 4f * 1;
                            break;
                        case 2:
                            w = 4f * 1;
                            break;
                        case 3:
                            w = 6f * 1;
                            break;
                        case 4:
                            w = 6f * 1;
                            break;
                        case 5:
                            w = 8f * 1;
                            break;
                    }
                }
                else
                {
                    switch (type)
                    {
                        case 1:
                            w = 4f * 1;
                            break;
                        case 2:
                            w = 4f * 1;
                            break;
                        case 3:
                            w = 10f * 1;
                            break;
                        case 4:
                            w = 10f * 1;
                            break;
                        case 5:
                            w = 12f * 1;
                            break;
                    }
                }
                if (height == 0)
                {
                    switch (type)
                    {
                        case 1:
                            h = 3f * 1;
                            break;
                        case 2:
                            h = 4f * 1;
                            break;
                        case 3:
                            h = 4f * 1;
                            break;
                        case 4:
                            h = 4f * 1;
                            break;
                        case 5:
                            h = 6f * 1;
                            break;
                    }
                }
                else if (height == 1)
                {
                    switch (type)
                    {
                        case 1:
                            h = 4f * 1;
                            break;
                        case 2:
                            h = 4f * 1;
                            break;
                        case 3:
                            h = 6f * 1;
                            break;
                        case 4:
                            h = 6f * 1;
                            break;
                        case 5:
                            h = 10f * 1;
                            break;
                    }
                }
                else
                {
                    switch (type)
                    {
                        case 1:
                            h = 6f * 1;
                            break;
                        case 2:
                            h = 6f * 1;
                            break;
                        case 3:
                            h = 10f * 1;
                            break;
                        case 4:
                            h = 10f * 1;
                            break;
                        case 5:
                            h = 12f * 1;
                            break;
                    }
                }
            }
            else if (markerPen.getWidth() < 2)
            {
                if (size == 0)
                {
                    switch (type)
                    {
                        case 1:
                            w = 2.5f * 1;
                            break;
                        case 2:
                            w = 4f * 1;
                            break;
                        case 3:
                            w = 4f * 1;
                            break;
                        case 4:
                            w = 4f * 1;
                            break;
                        case 5:
                            w = 6f * 1;
                            break;
                    }
                }
                else if (size == 1)
                {
                    switch (type)
                    {
                        case 1:
                            w = 4f * 1;
                            break;
                        case 2:
                            w = 4f * 1;
                            break;
                        case 3:
                            w = 4f * 1;
                            break;
                        case 4:
                            w = 4f * 1;
                            break;
                        case 5:
                            w = 6f * 1;
                            break;
                    }
                }
                else
                {
                    switch (type)
                    {
                        case 1:
                            w = 4f * 1;
                            break;
                        case 2:
                            w = 4f * 1;
                            break;
                        case 3:
                            w = 4f * 1;
                            break;
                        case 4:
                            w = 4f * 1;
                            break;
                        case 5:
                            w = 6f * 1;
                            break;
                    }
                }
                if (height == 0)
                {
                    switch (type)
                    {
                        case 1:
                            h = 3f * 1;
                            break;
                        case 2:
                            h = 4f * 1;
                            break;
                        case 3:
                            h = 4f * 1;
                            break;
                        case 4:
                            h = 4f * 1;
                            break;
                        case 5:
                            h = 8f * 1;
                            break;
                    }
                }
                else if (height == 1)
                {
                    switch (type)
                    {
                        case 1:
                            h = 4f * 1;
                            break;
                        case 2:
                            h = 4f * 1;
                            break;
                        case 3:
                            h = 8f * 1;
                            break;
                        case 4:
                            h = 4f * 1;
                            break;
                        case 5:
                            h = 8f * 1;
                            break;
                    }
                }
                else
                {
                    switch (type)
                    {
                        case 1:
                            h = 6f * 1;
                            break;
                        case 2:
                            h = 6f * 1;
                            break;
                        case 3:
                            h = 6f * 1;
                            break;
                        case 4:
                            h = 6f * 1;
                            break;
                        case 5:
                            h = 8f * 1;
                            break;
                    }
                }
            }
            else
            {
                // j is the width rounded half up: 2.4 gives 2 and 2.5 gives 3.
                int j = (int)(markerPen.getWidth() + 0.5f);
                boolean isGmb = false;
                if (size == 0)
                {
                    w = 3f * 1;
                    switch (type)
                    {
                        case 1:
                            isGmb = true;
                            // Type 1 at size 0 looks up index j − 2 and grows by 2 per step past
                            // the table's end: j = 4 gives 8 and j = 20 gives 32 + 4·2 = 40, both
                            // 2 once divided by j.
                            int i = j - 2;
                            int[] ar = new int[] { 6, 7, 8, 11, 12, 15, 16, 17, 20, 21, 24, 27, 28, 30, 32 };
                            if (ar.length > i)
                            {
                                w = ar[i];
                            }
                            else
                            {
                                w = ar[ar.length - 1] + (i - 14) * 2;
                            }
                            break;
                        case 5:
                            isGmb = true;
                            i = j - 2;
                            // Type 5 at size 0 uses its own table and grows by 4 per step past its
                            // end: j = 3 gives 11.
                            ar = new int[]{9, 11, 14, 18, 22, 24, 28, 32, 35, 39, 42, 45, 48, 53, 56};
                            if (ar.length > i)
                            {
                                w = ar[i];
                            }
                            else
                            {
                                w = ar[ar.length - 1] + (i - 14) * 4;
                            }
                            break;
                    }
                }
                else if (size == 1)
                {
                    w = 3f * 1;
                    switch (type)
                    {
                        case 1:
                            isGmb = true;
                            // Size 1, type 1: 9 at j = 2, then 10 + 3(j − 3) for odd j and 12 +
                            // 3(j − 4) for even j in integer arithmetic, so j = 5 gives 16 and j =
                            // 6 gives 18.
                            if (2 == j)
                            {
                                w = 9;
                            }
                            else if (1 == (j % 2))
                            {
                                w = 10 + 6 * (j - 3) / 2;
                            }
                            else
                            {
                                w = 12 + 6 * (j - 4) / 2;
                            }
                            break;
                        case 5:
                            isGmb = true;
                            if (2 == j)
                            {
                                w = 12;
                            }
                            else
                            {
                                w = 14 + 4 * (j - 3);
                            }
                            break;
                    }
                }
                else
                {
                    w = 5f * 1;
                    switch (type)
                    {
                        case 1:
                            isGmb = true;
                            if (2 == j)
                            {
                                w = 14;
                            }
                            else
                            {
                                w = 5 * j;
                            }
                            break;
                        case 5:
                            isGmb = true;
                            if (2 == j)
                            {
                                w = 16;
                            }
                            else
                            {
                                w = 6 * j;
                            }
                            break;
                    }
                }
                if (height == 0)
                {
                    h = 2f * 1;
                    switch (type)
                    {
                        case 1:
                            isGmb = true;
                            // Height code 0, type 1 grows by 2 per unit of j: j = 3 gives 8, which
                            // is about 2.67 after division.
                            h = 6 + 2 * (j - 2);
                            break;
                        case 5:
                            isGmb = true;
                            int i = j - 2;
                            int[] ar = new int[] {8, 10, 12, 16, 18, 22, 26, 28, 32, 34, 38, 40, 42, 46, 50, 52, 56};
                            if (ar.length > i)
                            {
                                h = ar[i];
                            }
                            else
                            {
                                h = ar[ar.length - 1] + 4 * (i - 16);
                            }
                            break;
                    }
                }
                else if (height == 1)
                {
                    h = 3f * 1;
                    switch (type)
                    {
                        case 1:
                            isGmb = true;
                            if (2 == j)
                            {
                                h = 8;
                            }
                            else if (1 == (j % 2))
                            {
                                h = 8 + 6 * (j - 3) / 2;
                            }
                            else
                            {
                                h = 12 + 6 * (j - 4) / 2;
                            }
                            break;
                        case 5:
                            isGmb = true;
                            h = 10 + 4 * (j - 2);
                            break;
                    }
                }
                else
                {
                    h = 5f * 1;
                    switch (type)
                    {
                        case 1:
                            isGmb = true;
                            if (2 == j)
                            {
                                h = 13;
                            }
                            else
                            {
                                h = 5 * j;
                            }
                            break;
                        case 5:
                            isGmb = true;
                            if (2 == j)
                            {
                                h = 15;
                            }
                            else
                            {
                                h = 6 * j;
                            }
                            break;
                    }
                }
                // Sizes computed for types 1 and 5 are divided by j, leaving a size per unit of
                // width; the 3 or 5 wide and 2, 3 or 5 high defaults of other types are kept as
                // they are.
                if (isGmb)
                {
                    w = w / (float)j;
                    h = h / (float)j;
                }
            }
        return new SizeF(w, h);
    }

    /**
     * Returns the anchor's width, or its height when the flag is false, less one when it exceeds
     * 1: an anchor 50 wide gives 49, one 0.8 wide stays 0.8.
     */
    static double getDefaultWidth(DrawingObject ie, boolean isWidthOffset) {

        double textOffset = 0d;
        if (isWidthOffset) {
            textOffset = (ie.getAnchor().getRight() -
                    ie.getAnchor().getLeft());
        } else {
            textOffset = (ie.getAnchor().getBottom() -
                    ie.getAnchor().getTop());
        }

        if (textOffset > 1) {
            textOffset -= 1;
        }
        return textOffset;
    }
}
