package com.aspose.gridweb;

import java.util.ArrayList;

import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.drawing2d.ArrowCap;
import com.aspose.gridweb.internal.system.text.regex.MatchCollection;
import com.aspose.gridweb.internal.system.text.regex.Regex;
import com.aspose.gridweb.emfplus.CustomLineCap;
import com.aspose.gridweb.emfplus.Pen;

final class ArrowGeometry
{
    static com.aspose.gridweb.internal.system.drawing.TextFont defaultFont = new com.aspose.gridweb.internal.system.drawing.TextFont("Arial", 8.0f);
    static String maxWidthKey = "MAXWIDTH";
    static String endLineMarker = "ENDLINE";

    public ArrowGeometry() {}

    static Pen createStyle(ArrowDecoration arrowDecoration) {
        return createStyle(arrowDecoration, null);
    }

    private ColorLayer createLayer(boolean isTail) {
        return new ColorLayer(isTail);
    }

    static Pen createStyle(ArrowDecoration arrowDecoration, com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath path) {
        if (arrowDecoration.isNone()) {
            return new Pen(Color.getEmpty());
        }
        Pen pen = null;
        Color color = arrowDecoration.getColor();
        if (arrowDecoration.inverted) {
            color = new ArrowGeometry().createLayer(false).transform(color);
        }
        if (arrowDecoration.getKind() != 0) {
            pen = new Pen(color, arrowDecoration.getLineWidth());
        } else {
            if (arrowDecoration.getFillMode() == 3 && path != null) {
                Brush brush = arrowDecoration.getFill().createBrush(path, null, false, 1.0f);
                if (arrowDecoration.inverted) {
                    brush = invertFill(brush, false);
                }
                pen = new Pen(brush, arrowDecoration.getLineWidth());
            } else {
                pen = new Pen(color, arrowDecoration.getLineWidth());
            }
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
        switch (arrowDecoration.getJoinType()) {
            case 1:
                pen.setLineJoin(2);
                break;
            default:
                break;
        }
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
        applyDecorations(pen, arrowDecoration);
        return pen;
    }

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

    private static void addLineEnd(Pen pen, int cap, int capWidth, int capLength, boolean first, ArrowDecoration arrowDecoration) {
        com.aspose.gridweb.internal.system.drawing.SizeF markerSize = computeMarkerSize(cap, capWidth, capLength, arrowDecoration);
        float markerWidth = markerSize.getWidth();
        float markerHeight = markerSize.getHeight();
        switch (cap) {
            case 1:
                ArrowCap arrowCap = new ArrowCap(markerWidth, markerHeight);
                if (first) {
                    pen.setCustomStartCap(arrowCap);
                    break;
                } else {
                    pen.setCustomEndCap(arrowCap);
                    break;
                }
            case 2:
                ArrowCap arrowCap2 = new ArrowCap(markerWidth, markerHeight);
                arrowCap2.setMiddleInset(0.9f);
                if (first) {
                    pen.setCustomStartCap(arrowCap2);
                    break;
                } else {
                    pen.setCustomEndCap(arrowCap2);
                    break;
                }
            case 3:
                com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath diamondPath = new com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath();
                diamondPath.addPolygon(new com.aspose.gridweb.internal.system.drawing.PointF[]{new com.aspose.gridweb.internal.system.drawing.PointF(-markerWidth / 2.0f, 0.0f), new com.aspose.gridweb.internal.system.drawing.PointF(0.0f, -markerHeight / 2.0f), new com.aspose.gridweb.internal.system.drawing.PointF(markerWidth / 2.0f, 0.0f), new com.aspose.gridweb.internal.system.drawing.PointF(0.0f, markerHeight / 2.0f)});
                CustomLineCap customLineCap = new CustomLineCap(diamondPath, null);
                if (first) {
                    pen.setCustomStartCap(customLineCap);
                    break;
                } else {
                    pen.setCustomEndCap(customLineCap);
                    break;
                }
            case 4:
                com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath ovalPath = new com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath();
                ovalPath.addEllipse(new com.aspose.gridweb.internal.system.drawing.Rectangle2((-markerWidth) / 2.0f, (-markerHeight) / 2.0f, markerWidth, markerHeight));
                CustomLineCap ovalCap = new CustomLineCap(ovalPath, null);
                if (first) {
                    pen.setCustomStartCap(ovalCap);
                    break;
                } else {
                    pen.setCustomEndCap(ovalCap);
                    break;
                }
            case 5:
                float tipWidth = markerWidth - 1.0f;
                float tipHeight = markerHeight - 1.0f;
                com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath linePath = new com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath();
                linePath.addLine(new com.aspose.gridweb.internal.system.drawing.PointF(tipWidth / 2.0f, -tipHeight), new com.aspose.gridweb.internal.system.drawing.PointF(0.0f, 0.0f));
                linePath.addLine(new com.aspose.gridweb.internal.system.drawing.PointF(0.0f, 0.0f), new com.aspose.gridweb.internal.system.drawing.PointF((-tipWidth) / 2.0f, -tipHeight));
                com.aspose.gridweb.internal.system.drawing.drawing2d.CustomLineCapBase customLineCap2 = new CustomLineCap(null, linePath);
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

    static com.aspose.gridweb.internal.system.drawing.SizeF layoutText(Canvas canvas, LayoutElement layoutElement, com.aspose.gridweb.internal.system.drawing.Rectangle2 bounds, String str, int direction, com.aspose.gridweb.internal.system.drawing.TextFont font, Color color, int verticalAlign, int horizontalAlign, int textDirection) throws Exception {
        int rotation;
        com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState state = canvas.saveState();
        com.aspose.gridweb.internal.system.drawing.SizeF size = com.aspose.gridweb.internal.system.drawing.SizeF.empty();
        if (direction == 3) {
            com.aspose.gridweb.internal.system.drawing.Size stringSize = measureText(canvas, layoutElement.isDirty(), str, font, new com.aspose.gridweb.internal.system.drawing.SizeF(bounds.getWidth(), bounds.getHeight()));
            size.setWidth(stringSize.getWidth());
            size.setHeight(stringSize.getHeight());
        } else if (layoutElement.getParagraphs().size() > 0 || verticalAlign == 3 || verticalAlign == 6) {
            size = measureTextBlock(canvas, layoutElement, bounds);
        } else if (!com.aspose.gridweb.internal.system.StringHelper.isNullOrEmpty(str) && !str.equals("\n")) {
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
            int angle = rotation - ((int) layoutElement.getAngle());
            com.aspose.gridweb.internal.system.drawing.Size rotatedSize = measureRotatedText(canvas, layoutElement, new com.aspose.gridweb.internal.system.drawing.SizeF(bounds.getWidth(), bounds.getHeight()), str, angle, font, color, verticalAlign, horizontalAlign);
            size.setWidth(rotatedSize.getWidth());
            size.setHeight(rotatedSize.getHeight());
        }
        canvas.restoreState(state);
        return size;
    }

    static void drawText(Canvas canvas, LayoutElement layoutElement, com.aspose.gridweb.internal.system.drawing.Rectangle2 bounds, String str, int direction, com.aspose.gridweb.internal.system.drawing.TextFont font, Color color, int verticalAlign, int horizontalAlign, int textDirection) throws Exception {
        int rotation;
        if (layoutElement.graphicModel.getHorizontalAlign() != 0 || layoutElement.graphicModel.getHorizontalAlign() != 0 || (bounds.getWidth() > 1.0f && bounds.getHeight() > 0.0f)) {
            com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState state = canvas.saveState();
            canvas.setRenderFlag(4, true);
            if (direction == 3) {
                drawWrappedText(canvas, layoutElement, bounds, verticalAlign, horizontalAlign, textDirection);
            } else if (layoutElement.getParagraphs().size() > 0 || verticalAlign == 3 || verticalAlign == 6) {
                drawTextBlock(canvas, layoutElement, bounds);
            } else if (!com.aspose.gridweb.internal.system.StringHelper.isNullOrEmpty(str) && !str.equals("\n")) {
                String text = com.aspose.gridweb.internal.system.StringHelper.normalize(str);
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
                drawRotatedCellText(canvas, layoutElement, bounds, text, rotation - ((int) layoutElement.getAngle()), font, color, verticalAlign, horizontalAlign);
            }
            canvas.restoreState(state);
        }
    }

    private static void drawTextBlock(Canvas canvas, LayoutElement layoutElement, com.aspose.gridweb.internal.system.drawing.Rectangle2 bounds) throws Exception {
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
            com.aspose.gridweb.internal.system.collections.CollectionUtil.add(layoutElement.getParagraphs(), textMeasure);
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
        com.aspose.gridweb.internal.system.drawing.Rectangle2 rotateBounds = ShapeRenderer3.rotateBounds(bounds, -rotation);
        TextLayoutEngine textLayoutEngine = new TextLayoutEngine(canvas, layoutElement.isDirty(), rotateBounds, textBlockOptions, layoutElement.getParagraphs(), layoutElement.getTextFont(), layoutElement.isEmptyText(), layoutElement.rotated, layoutElement.getSubType());
        textLayoutEngine.setHorizontalAlign(layoutElement.graphicModel.getHorizontalAlign());
        textLayoutEngine.setVerticalAlign(layoutElement.graphicModel.getVerticalAlign());
        textLayoutEngine.setSelectable(layoutElement.selectable);
        if (textLayoutEngine.hasContent()) {
            float scale = ZoomHelper.computeScale(layoutElement.graphicModel.getTextMeasurer(), layoutElement.isAutoFit());
            if (scale != 1.0f && layoutElement.selectable) {
                textLayoutEngine = new TextLayoutEngine(canvas, layoutElement.isDirty(), rotateBounds, textBlockOptions, layoutElement.getParagraphs(), layoutElement.getTextFont(), layoutElement.isEmptyText(), layoutElement.rotated, layoutElement.getSubType());
                textLayoutEngine.setHorizontalAlign(layoutElement.graphicModel.getHorizontalAlign());
                textLayoutEngine.setVerticalAlign(layoutElement.graphicModel.getVerticalAlign());
                textLayoutEngine.setSelectable(layoutElement.selectable);
                // undo the zoom on every entry's font size
                for (int index = 0; index < textLayoutEngine.getEntries().size(); index++) {
                    TextMeasure entry = (TextMeasure) textLayoutEngine.getEntries().get(index);
                    float fontSize = entry.getFont().getSize() / scale;
                    entry.setFont(new com.aspose.gridweb.internal.system.drawing.TextFont(entry.getFont().getName(), fontSize, entry.getFont().getStyle(), entry.getFont().getUnit()));
                }
            }
        }
        textLayoutEngine.layout(-(rotation - ((int) layoutElement.getAngle())), layoutElement.graphicModel.getLineSpacing());
        if (addedParagraph) {
            layoutElement.getParagraphs().clear();
        }
    }

    private static com.aspose.gridweb.internal.system.drawing.SizeF measureTextBlock(Canvas canvas, LayoutElement layoutElement, com.aspose.gridweb.internal.system.drawing.Rectangle2 bounds) throws Exception {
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
            com.aspose.gridweb.internal.system.collections.CollectionUtil.add(layoutElement.getParagraphs(), textMeasure);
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
        com.aspose.gridweb.internal.system.drawing.Rectangle2 rotateBounds = ShapeRenderer3.rotateBounds(bounds, -rotation);
        TextLayoutEngine textLayoutEngine = new TextLayoutEngine(canvas, layoutElement.isDirty(), rotateBounds, textBlockOptions, layoutElement.getParagraphs(), layoutElement.getTextFont(), layoutElement.isEmptyText(), layoutElement.rotated, layoutElement.getSubType());
        textLayoutEngine.setHorizontalAlign(layoutElement.graphicModel.getHorizontalAlign());
        textLayoutEngine.setVerticalAlign(layoutElement.graphicModel.getVerticalAlign());
        textLayoutEngine.setSelectable(layoutElement.selectable);
        com.aspose.gridweb.internal.system.drawing.Rectangle2 result = textLayoutEngine.measure((float) (-(rotation - ((int) layoutElement.getAngle()))));
        if (addedParagraph) {
            layoutElement.getParagraphs().clear();
        }
        return result.getSize();
    }

    public static void drawWrappedText(Canvas canvas, LayoutElement layoutElement, com.aspose.gridweb.internal.system.drawing.Rectangle2 bounds, int verticalAlign, int horizontalAlign, int textDirection) throws Exception {
        int current;
        boolean isDirty = layoutElement.isDirty();
        com.aspose.gridweb.internal.system.drawing.TextFont textFont = layoutElement.getTextFont();
        com.aspose.gridweb.internal.system.drawing.SizeF charSize = canvas.measureString("H", textFont);
        charSize.setWidth(floorToInt(charSize.getWidth()));
        charSize.setHeight(floorToInt(charSize.getHeight()));
        String text = com.aspose.gridweb.internal.system.StringHelper.normalize(layoutElement.getText());
        float left = bounds.getX();
        float top = bounds.getY();
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        float startX = left;
        if (textDirection == 2) {
            startX += width;
        }
        float startY = top;
        float[] cursor = {startY, startX, 0.0f, 0.0f};
        ArrayList runs = new ArrayList();
        ParagraphStyleList paragraphStyles = layoutElement.graphicModel.getRunList().getParagraphStyles();
        MatchCollection newlines = new Regex("(\\n){1,}").matches(text);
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
                if (lineIndex == 0) {
                    if (newlines.get(lineIndex).getIndex() != 0) {
                        wrapWords(canvas, text, 0, newlines.get(lineIndex).getIndex(), isDirty, height, charSize, textDirection, top, runs, layoutElement.graphicModel.getRunList(), paragraphStyle, cursor, layoutElement.graphicModel.isWordWrap());
                    }
                } else {
                    wrapWords(canvas, text, newlines.get(lineIndex - 1).getIndex() + newlines.get(lineIndex - 1).getLength(), newlines.get(lineIndex).getIndex() - (newlines.get(lineIndex - 1).getIndex() + newlines.get(lineIndex - 1).getLength()), isDirty, height, charSize, textDirection, top, runs, layoutElement.graphicModel.getRunList(), paragraphStyle, cursor, layoutElement.graphicModel.isWordWrap());
                }
                appendChars(canvas, newlines.get(lineIndex), layoutElement.graphicModel.getRunList(), textDirection, top, runs, cursor);
            }
            wrapWords(canvas, text, newlines.get(newlines.count() - 1).getIndex() + newlines.get(newlines.count() - 1).getLength(), text.length() - (newlines.get(newlines.count() - 1).getIndex() + newlines.get(newlines.count() - 1).getLength()), isDirty, height, charSize, textDirection, top, runs, layoutElement.graphicModel.getRunList(), paragraphStyle, cursor, layoutElement.graphicModel.isWordWrap());
        } else {
            wrapWords(canvas, text, 0, text.length(), isDirty, height, charSize, textDirection, top, runs, layoutElement.graphicModel.getRunList(), paragraphStyle, cursor, layoutElement.graphicModel.isWordWrap());
        }
        alignRuns(runs, textDirection, paragraphStyle.getAlignment(), height, top, cursor);
        float offsetX = 0.0f;
        float offsetY = 0.0f;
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
                    float gap = ((((height - totalHeight) - ((TextRun) runs.get(0)).lineHeight) - ((TextRun) runs.get(groupStart)).lineHeight) / (Math.max(2, (current - groupStart) - 1)));
                    float y = top;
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
        drawRuns(canvas, textFont, null, charSize, runs, offsetX, offsetY, layoutElement.graphicModel.getTextFormat().getAlignment() == 1);
    }

    private static void wrapWords(Canvas canvas, String text, int start, int length, boolean dirty, float height, com.aspose.gridweb.internal.system.drawing.SizeF charSize, int textDirection, float top, ArrayList runs, RunList runList, ParagraphStyle paragraphStyle, float[] cursor, boolean wordWrap) throws Exception {
        String segment = com.aspose.gridweb.internal.system.StringHelper.normalize(text.substring(start, start + length));
        MatchCollection matchCollection = new Regex("(\\s){1,}").matches(segment);
        if (matchCollection.count() > 0) {
            String word = "";
            for (int index = 0; index < matchCollection.count(); index++) {
                if (index == 0) {
                    if (matchCollection.get(index).getIndex() != 0) {
                        wrapLine(canvas, segment.substring(0, 0 + matchCollection.get(index).getIndex()), start, runList, dirty, top, height, charSize, textDirection, runs, paragraphStyle, cursor, wordWrap);
                    }
                } else {
                    wrapLine(canvas, segment.substring((matchCollection.get(index - 1).getIndex() + matchCollection.get(index - 1).getLength()), (matchCollection.get(index - 1).getIndex() + matchCollection.get(index - 1).getLength()) + (matchCollection.get(index).getIndex() - (matchCollection.get(index - 1).getIndex() + matchCollection.get(index - 1).getLength()))), start + (matchCollection.get(index - 1).getIndex() + matchCollection.get(index - 1).getLength()), runList, dirty, top, height, charSize, textDirection, runs, paragraphStyle, cursor, wordWrap);
                }
                wrapLine(canvas, matchCollection.get(index).getValue(), start + matchCollection.get(index).getIndex(), runList, dirty, top, height, charSize, textDirection, runs, paragraphStyle, cursor, wordWrap);
            }
            wrapLine(canvas, segment.substring(matchCollection.get(matchCollection.count() - 1).getIndex() + matchCollection.get(matchCollection.count() - 1).getLength(), (matchCollection.get(matchCollection.count() - 1).getIndex() + matchCollection.get(matchCollection.count() - 1).getLength()) + (segment.length() - (matchCollection.get(matchCollection.count() - 1).getIndex() + matchCollection.get(matchCollection.count() - 1).getLength()))), start + (matchCollection.get(matchCollection.count() - 1).getIndex() + matchCollection.get(matchCollection.count() - 1).getLength()), runList, dirty, top, height, charSize, textDirection, runs, paragraphStyle, cursor, wordWrap);
            return;
        }
        wrapLine(canvas, segment, start, runList, dirty, top, height, charSize, textDirection, runs, paragraphStyle, cursor, wordWrap);
    }

    private static void appendChars(Canvas canvas, com.aspose.gridweb.internal.system.text.regex.Match match, RunList runList, int textDirection, float top, ArrayList runs, float[] cursor) throws Exception {
        float glyphWidth;
        if (0 < runs.size()) {
            TextRun textRun = (TextRun) runs.get(runs.size() - 1);
            glyphWidth = textRun.glyphWidth;
            if (com.aspose.gridweb.internal.system.StringHelper.areEqual(maxWidthKey, textRun.text)) {
                runs.remove(textRun);
            }
        } else {
            int[] runIndex = {0};
            FontRun fontRun = findRun(runList, match.getIndex(), runIndex);
            int foundIndex = runIndex[0];
            glyphWidth = floorToInt(canvas.measureStringFormatted("我", MathUtil.pickFont(match.getValue().substring(0, 1), fontRun.getFont()), new com.aspose.gridweb.internal.system.drawing.PointF(), new com.aspose.gridweb.internal.system.drawing.StringFormat(com.aspose.gridweb.internal.system.drawing.StringFormat.genericTypographic())).getWidth());
        }
        int charIndex = 0;
        while (charIndex < match.getLength()) {
            cursor[0] = top;
            TextRun textRun2 = new TextRun();
            textRun2.text = match.getValue().substring(charIndex, charIndex + 1);
            textRun2.x = cursor[1];
            textRun2.y = cursor[0];
            textRun2.glyphWidth = glyphWidth;
            com.aspose.gridweb.internal.system.collections.CollectionUtil.add(runs, textRun2);
            charIndex++;
        }
    }

}
