/*
 * Computes pixel widths that fit cell text across a block of rows and columns, then writes them
 * back as column widths. autoFitRange stores the sheet in the worksheet field and calls fitRows.
 * fitRows walks the rows and cells and skips page-break columns and merged cells that are not a
 * region's top-left cell. Each remaining text is either measured at once with measureCellText or
 * deferred as a LineCandidate grouped by font. Every measured maximum is raised into the shared
 * requiredWidths map, which getCachedWidth and applyAutoFitHeight also read. After the scan the
 * candidates are measured, and each nonzero width is converted and stored through the column
 * store.
 */
package com.aspose.gridweb;

import java.util.Iterator;

/**
 * Instance state is kept between calls: nothing in the class clears widthCache or requiredWidths,
 * so a second autoFitRange on the same object starts from the widths found before.
 */
class AutoFitCalculator
{

    /**
     * Set by autoFitRange before any helper runs; measureSegment, measureWrappedText,
     * getCachedWidth and fitRows all read it instead of taking the sheet as a parameter.
     */
    private SheetCellData								worksheet;
    // Map of column index, cached column width in pixels.
    private final java.util.HashMap					widthCache		= new java.util.HashMap();

    // Map of column index, maximum required width in pixels.
    private final java.util.HashMap					requiredWidths	= new java.util.HashMap();

    public AutoFitCalculator()
    {
    }

    // ///////////////////////////////////////////////
    // ---------------------- AutoFit -----------------------
    // ///////////////////////////////////////////////

    void autoFitRange(SheetCellData sheetData, int firstRowIndex,
            int lastRowIndex, int firstCellIndex, int lastCellIndex,
            FitOptions options) throws Exception
    {
        // The sheet must be stored first because every private helper reaches it through the
        // worksheet field; a null options argument is replaced by a fresh FitOptions.
        worksheet = sheetData;
        if (options == null)
        {
            options = new FitOptions();
        }

        // Only when the range covers more than three rows (for example rows 0 to 3, a difference
        // of 3) is defaultStyles replaced by a new RecordBuffer before fitting. In that case
        // initRowCache runs in finally, so it is called even when fitRows throws.
        if (lastRowIndex - firstRowIndex > 2)
        {
            sheetData.defaultStyles = new RecordBuffer(sheetData, -1, -1);
            try
            {
                fitRows(firstRowIndex, lastRowIndex, firstCellIndex,
                        lastCellIndex, options);
            }
            finally
            {
                sheetData.initRowCache();
            }
        }
        else
        {
            fitRows(firstRowIndex, lastRowIndex, firstCellIndex, lastCellIndex,
                    options);
        }
    }

    /**
     * Chooses the measuring path: wrapped text in wrap mode 1 is measured by its longest line
     * only, other wrapped text goes through the wrap-width search, and unwrapped text is measured
     * whole from offset 0.
     */
    private int measureCellText(int rowIndex, ArgInfo p, XfStyle cfStyle3,
            String text, boolean columnMerged, int cellTextOffsetPixel,
            FontTable fontTable, FitOptions options) throws Exception
    {
        if (cfStyle3.isTextWrapped())
        {
            if (options.getWrapMode() == 1)
            {
                // Measure only the longest line of the text.
                String str[] = com.aspose.gridweb.internal.system.StringHelper.split(text, '\n');
                // nIdx tracks each line's character offset in the full text, counting one for
                // every '\n' separator, so measureSegment can map rich-text runs. For "ab\ncdef"
                // the lines are "ab" and "cdef"; at i=1 nIdx becomes 3, "cdef" is longer, so
                // txtOff=3. Ties keep the earlier line because the comparison is strict.
                String strRef = str[0];
                int txtOff = 0;
                int nIdx = str[0].length();
                for (int i = 1; i < str.length; ++i)
                {
                    ++nIdx;
                    if (strRef.length() < str[i].length())
                    {
                        strRef = str[i];
                        txtOff = nIdx;
                    }
                    nIdx += str[i].length();
                }
                return measureSegment(p, cfStyle3, strRef, txtOff,
                        columnMerged, cellTextOffsetPixel, fontTable);
            }
            else
                return measureWrappedText(rowIndex, p, cfStyle3, text,
                        columnMerged, cellTextOffsetPixel);
        }
        else
        {
            return measureSegment(p, cfStyle3, text, 0, columnMerged,
                    cellTextOffsetPixel, fontTable);
        }
    }

    // Gets the pixel width of a text part formatted according to the
    // rich text segment info.
    private int measureSegment(ArgInfo p, XfStyle cfStyle3,
            String textPart, int startIndex, boolean columnMerged,
            int cellTextOffsetPixel, FontTable fontTable) throws Exception
    {
        // For a rich-text formula value (type 4) the pieces come from the runs clipped to the
        // part; otherwise a single piece in the style font covers the whole part.
        java.util.ArrayList lineTexts = null;
        if (p.type == 4)
        {
            FormulaValue formulaValue = (FormulaValue) p.value;
            String formulaString = formulaValue.text;
            int endIndex = formulaString.length();
            if (formulaValue.isRichText())
            {
                Iterable it = ((RichTextCell) formulaValue)
                        .getRuns(worksheet.getWorkbook(),
                                endIndex, cfStyle3.getDisplayFont());
                lineTexts = new java.util.ArrayList();
                int startPartIndex = startIndex;
                // The part covers the inclusive interval startIndex..endPartIndex of the formula
                // text; for txtOff 3 and "cdef" that is 3..6.
                int endPartIndex = startPartIndex + textPart.length() - 1;
                for (Object item : it)
                {
                    TextPosition range = (TextPosition) item;
                    LineText lineText = new LineText();
                    // Runs that end before the part are skipped, and the first run that starts
                    // after the part's end stops the loop.
                    int rangeEdIndex = range.start + range.length - 1;
                    if (startPartIndex > rangeEdIndex)
                    {
                        continue;
                    }
                    if (endPartIndex < range.start)
                    {
                        break;
                    }
                    // Clips the run to the part. A run at 2 of length 4 covers 2..5; against part
                    // 3..6, star=3 and the end is min(6,5)=5, so substring(3,6) takes characters 3
                    // to 5.
                    int star = startPartIndex > range.start ? startPartIndex
                            : range.start;
                    lineText.text = formulaString.substring(star,
                            star
                                    + ((endPartIndex < rangeEdIndex ? endPartIndex
                                            : rangeEdIndex)
                                            - star + 1));
                    // A run without its own font is measured in the style font.
                    lineText.font = range.font == null ? cfStyle3.getFont()
                            : range.font;
                    com.aspose.gridweb.internal.system.collections.CollectionUtil.add(lineTexts, lineText);
                }
            }
        }

        if (lineTexts == null)
        {
            lineTexts = new java.util.ArrayList();
            LineText lineText = new LineText();
            lineText.text = textPart;
            lineText.font = cfStyle3.getFont();
            com.aspose.gridweb.internal.system.collections.CollectionUtil.add(lineTexts, lineText);
        }

        // outPuts[0] is the summed width of all pieces and outPuts[1] is the line height of the
        // first piece's font.
        int outPuts[] = measureLines(lineTexts, fontTable);
        int measuredWidthPixel = outPuts[0];
        int measuredHeightPixel = 0;
        measuredHeightPixel = outPuts[1];

        // Indent pixel compensation.
        if (cfStyle3.getIndentLevel() > 0)
        {
            // cellTextOffsetPixel is added once per indent level; fitRows passes the pixel width
            // of three spaces in the workbook's default font.
            measuredWidthPixel += cellTextOffsetPixel * cfStyle3.getIndentLevel();
        }

        // Rotated text.
        if (cfStyle3.getRotation() != 0 && cfStyle3.getRotation() != 255)
        {
            // The rotation branches need the text's own height, measured with the substituted
            // display font name at its scaled size.
            int fontHeight = com.aspose.gridweb.system.drawing.FontMeasurer.measureString(cfStyle3
                    .getOwnerWorkbook()
                    .getOptions().getFontSubstitutes()
                    .getSubstitute(cfStyle3.getDisplayFont().getName()), cfStyle3
                            .getDisplayFont().getScaledSize(), textPart, cfStyle3
                            .getDisplayFont().getStyle()).getHeight();

            // At exactly plus or minus 90 the width is the font height plus three line heights.
            if (Math.abs(cfStyle3.getRotation()) == 90)
            {
                return (fontHeight + measuredHeightPixel * 3);
            }
            else
            {
                // For other angles the text width is projected with cos and the font height with
                // sin of the absolute angle, and 6.5 is added before truncation. For width 100,
                // font height 20 and rotation 45 that gives 70.71+14.14+6.5=91.35, so 91, then
                // four line heights and 1 are added.
                return ((int) (measuredWidthPixel
                        * Math.cos(3.141592653589793 * Math.abs(cfStyle3
                                .getRotation()) / 180.0)
                        + fontHeight
                        * Math.sin(3.141592653589793 * Math.abs(cfStyle3
                                .getRotation()) / 180.0) + 6.5)
                        + measuredHeightPixel * 4 + 1);
            }

        }

        // columnMerged is true only for cells that hasCellFormatting reports. Such cells get 18
        // extra pixels, or 36 when horizontal alignment is 1. The base is width + 4 × line height
        // + 1, so width 80 and height 15 give 141, and 177 with alignment 1.
        if (columnMerged)
        {
            switch (cfStyle3.getHorizontalAlignment())
            {
                case 1:
                    return (measuredWidthPixel + measuredHeightPixel * 4 + 1 + 18 * 2);
                default:
                    return (measuredWidthPixel + measuredHeightPixel * 4 + 1 + 18);
            }
        }
        else
        {
            return (measuredWidthPixel + measuredHeightPixel * 4 + 1);
        }

    }

    /**
     * Measures wrapped text. Character widths are summed into word widths grouped by
     * '\n'-separated lines, and the widest paragraph is tracked. For unrotated text the result is
     * the narrowest width that fits those words into the number of lines the row height allows.
     */
    private int measureWrappedText(int rowIndex, ArgInfo p, XfStyle cfStyle3,
            String text, boolean columnMerged, int cellTextOffsetPixel) throws Exception
    {
    	// totalTxtlen is the length of the text.
    	java.util.List textPositions = null;
        // Used both to build the single run covering the whole text and for the 50-character
        // threshold further down.
        int totalTxtlen = text.length();

        if (p.type == 4)
        {
            FormulaValue formulaValue = (FormulaValue) p.value;
            if (formulaValue.isRichText())
            {
                textPositions = ((RichTextCell) formulaValue).
                		getRuns(worksheet.getWorkbook(), totalTxtlen, cfStyle3.getDisplayFont());
            }
        }

        if (textPositions == null)
        {
            textPositions = new java.util.ArrayList();
            // Plain text becomes one run from 0 covering every character, in the style font.
            TextPosition tp = new TextPosition(0, totalTxtlen, worksheet.getWorkbook());
            tp.font = cfStyle3.getFont();
            com.aspose.gridweb.internal.system.collections.CollectionUtil.add(textPositions, tp);
        }

        // ///////////////////////////////////rich text parameters////////////////////////////////////////////////////////////////
        int lineMaxWidg = 0;  
        int requiredWidg = 0; // The width of the current paragraph.
        int paraMaxWidg = 0; // The max width of all paragraphs.
        int maxHallfWidth = 0; // Height of a text line, measured with the '|' letter.
        java.util.List lines = new java.util.ArrayList(); // Lines of the text, each a list of word widths.
        java.util.List words = new java.util.ArrayList(); // Word widths of the current line.
        // The first line list is registered before the loop, so words always go into the list that
        // currently ends lines.
        lines.add(words);
        // ///////////////////////////////////////////////////////////////////////////////////////////////////////   


        int startIndex = 0;
        int endIndex = 0;
        int wordWidth = 0;
        for (Iterator it = textPositions.iterator(); it.hasNext();)
        {
            TextPosition range = (TextPosition) it.next();

            endIndex = range.start + range.length - 1;

            startIndex = range.start;

            // Arial, size 10 and style 0 are used when the run carries no font.
            String fontName = "Arial";
            int fontStyle = 0;
            float fontSize = 10;
            FontInfo font = range.font;
            if (font != null)
            {
                fontStyle = font.getStyle();
                // The font name is mapped through the workbook's font substitutes before the
                // metrics are looked up.
                fontName = cfStyle3
                        .getOwnerWorkbook()
                        .getOptions()
                        .getFontSubstitutes()
                        .getSubstitute(font.getName());
                fontSize = (float) font.getSize();
            }
            com.aspose.gridweb.system.drawing.FontMeasurer fontMetrics = FontFactory.getInstance()
                    .getMetrics(fontName, fontStyle, false);


            // Both heights are overwritten for every run, so after the loop they hold the values
            // for the last run's font.
            lineMaxWidg = JustifiedLine.getHeightInPixels(fontName, fontSize, fontStyle);
            maxHallfWidth = com.aspose.gridweb.system.drawing.FontMeasurer.measureString(fontName, fontSize, "|",
                    fontStyle).getHeight();

            // endIndex is inclusive and indexes text directly, so each run must lie inside the
            // text.
            for (int i = startIndex; i <= endIndex; i++)
            {
            	int hWidth = (int) fontMetrics.getCharWidth(text.charAt(i), fontSize,
                        fontStyle);

            	// sumWidth is the word width after this character is added; the '\n' and '\r'
            	// cases subtract hWidth again so these characters take no width.
            	double sumWidth = wordWidth += hWidth;
                requiredWidg += hWidth;
                switch (text.charAt(i))
                {
                    case '\n':
                        // Skip the width of the '\n'.
                        wordWidth = (int)Math.ceil(sumWidth - hWidth);
                        requiredWidg -= hWidth;

                        // Close the current line and start a new one.
                        words.add(wordWidth);
                        wordWidth = 0;
                        words = new java.util.ArrayList();
                        lines.add(words);
                        // When this paragraph is wider than any before, it becomes the new maximum
                        // and the running paragraph width restarts at zero.
                        if (requiredWidg > paraMaxWidg)
                        {
                            paraMaxWidg = (int)Math.ceil(requiredWidg);
                            requiredWidg = 0;
                        }

                        break;
                    case '\r':
                        // Skip the '\r'.
                        wordWidth = (int)Math.ceil(sumWidth - hWidth);
                        requiredWidg -= hWidth;
                        break;
                    case ' ':
                        // if current charactor is space, and
                        // last
                        // charactor is space too, merge
                        // current word width to the last
                        // word.
                        if (i != 0 && text.charAt(i - 1) == ' ')
                        {
                            // For a run of spaces, each further space's width is added to the last
                            // stored word rather than creating a new one, so "a  b" stores "a"
                            // with both spaces as one entry.
                            int lastIdx = words.size() - 1;
                            words.set(lastIdx, com.aspose.gridweb.internal.util.IntParser.toInt(words.get(lastIdx))
                                    + hWidth);
                            
                        }
                        else
                            words.add((int)Math.ceil(wordWidth));
                        // Each stored word width includes its trailing space.
                        wordWidth = 0;
                        break;

                }
            }
        }

        // Callers pass non-empty text, since fitRows skips empty cell text, so the last character
        // can be read. A final word not followed by a space has not been stored yet.
        if (text.charAt(text.length() - 1) != ' ')
        {
            words.add((int)Math.ceil(wordWidth));
        }
        // pass the last paragraph width to the max paragraph width.
        if (requiredWidg > paraMaxWidg)
        {
            // Lets the last paragraph, which no '\n' closed, compete for the maximum.
            paraMaxWidg = (int)Math.ceil(requiredWidg);
            requiredWidg = 0;
        }

        // Rotation 0 and 255 take the wrap-width search; any other value is handled by the
        // projection below.
        if (cfStyle3.getRotation() == 0 || cfStyle3.getRotation() == 255)
        {
            // The padding is the same as measureSegment adds: indent, four line heights plus 1,
            // and the merged extra.
            int cellTextOffsetPixel2 = computePadding(cfStyle3, cellTextOffsetPixel, lineMaxWidg, columnMerged);
            // The search starts from the larger of the column's current width and the widest text
            // already required for this column.
            int minWidgReq = getCachedWidth(p.column);
            // The value from getColumnStyleIndex for the row is used as its height in pixels. It
            // is divided by the height of '|' to get the allowed line count: a height of 40 with a
            // '|' height of 15 allows 2 lines. A positive height smaller than one line still
            // allows 1.
            int cellHeightPixel = worksheet.getColumnStyleIndex(rowIndex);
            int lineNumInCell = cellHeightPixel != 0 ? (int) Math.floor((double) cellHeightPixel / maxHallfWidth) : 0;
            if (lineNumInCell == 0 && cellHeightPixel > 0)
            {
                lineNumInCell = 1;
            }
            // Removes the padding so the search works on the text width alone; it is added back
            // before returning.
            minWidgReq -= cellTextOffsetPixel2;
            int wantWidgAllowance = paraMaxWidg;

            wantWidgAllowance = searchBreakWidth(minWidgReq, lineNumInCell, lines, wantWidgAllowance);

            // Long text in a single run that must fit on one line gets 3.5 percent extra, so 400
            // becomes 414.
            if (totalTxtlen >= 50 && textPositions.size() == 1
                    && lineNumInCell == 1)
            {
            	wantWidgAllowance = (int) (wantWidgAllowance * 1.035);
            }
            requiredWidg = wantWidgAllowance + cellTextOffsetPixel2;

            return requiredWidg;  
        }
        else
        // if rotate angle is not 0.
        {
            // The rotated branch uses the widest paragraph, plus indent, as the unwrapped width.
            if (cfStyle3.getIndentLevel() > 0)
            {
                paraMaxWidg += cellTextOffsetPixel * cfStyle3.getIndentLevel();
            }
            // At exactly plus or minus 90 the result is only the '|' height of the last run's
            // font.
            if (Math.abs(cfStyle3.getRotation()) == 90)
                return (maxHallfWidth);
            else
                return ((int) (paraMaxWidg
                        * Math.cos(3.141592653589793 * Math.abs(cfStyle3
                                .getRotation()) / 180.0)
                        + maxHallfWidth
                        * Math.sin(3.141592653589793 * Math.abs(cfStyle3
                                .getRotation()) / 180.0) + 6.5)
                        + lineMaxWidg * 4 + 1);

        }

    }

    /**
     * Returns a text width without padding. It first tries minWidgReq, or 24 when that is
     * negative. If the lines fit there, the widest wrapped line is returned; otherwise a binary
     * search runs toward wideInPixel, the widest paragraph.
     */
    private int searchBreakWidth(int minWidgReq, int lineNumInCell, java.util.List lines, int wideInPixel)
    {
        int rollbackx = -1;

        // A negative value means the padding alone exceeds the column's width.
        if (minWidgReq < 0)// column not wide enough.
        {
            minWidgReq = 24;
        }

        rollbackx = fitLinesWidth(minWidgReq, lineNumInCell, lines);
        if (rollbackx != -1) // standard width, can wrap the whole text.
        {
            return rollbackx;
        }
        int left = minWidgReq;
        int right = wideInPixel;
        int mid = -1;
        // When no probed width fits, the widest paragraph is returned unchanged.
        int best = wideInPixel;

        // binary search for a width which can wrap the whole text, but
        // closest to minWidgReq; stop when mid reaches left.
        while (left <= right)
        {
            // The loop ends once mid equals left, that is, when left and right are at most 1
            // apart. For left 100 and right 300, mid is 200; if that fits with a widest line of
            // 180, right becomes 180 and the next probe is 140.
            mid = (left + right) / 2;
            if (mid == left)
            {
                break;
            }
            rollbackx = fitLinesWidth(mid, lineNumInCell, lines);
            if (rollbackx == -1)
            {
                // left moves to mid rather than mid+1, so only the mid == left check above ends
                // the search from this side.
                left = mid;
            }
            else
            {
                best = rollbackx;
                right = rollbackx;
            }

        }

        return best;
    }

    // Returns the widest wrapped line when the lines fit in maxLines at the
    // given width, or -1 if they don't.
    private int fitLinesWidth(int rollbackValue, int maxLines, java.util.List lines)
    {
        int maxLineWidghth = 0;// width of the current wrapped line

        int currentLineNum = -1;
        int textWidth = rollbackValue;// current rollback width(pixel).

        int everTextWidth = 0;
        boolean isReWrapRequired = true;

        for (int i = 0; i < maxLines && i < lines.size(); i++)
        {
            currentLineNum++;
            if (currentLineNum >= maxLines)
            {
                break;
            }

            java.util.List words = (java.util.List) lines.get(i);
            maxLineWidghth = 0;
            for (int j = 0; j < words.size(); j++)
            {
                int word1 = com.aspose.gridweb.internal.util.IntParser.toInt(words.get(j));// the number of  pixels.
                maxLineWidghth += word1;
                if (maxLineWidghth > textWidth)
                {
                    // The word goes to the next line, measure it again there.
                    int tmp = maxLineWidghth - word1;
                    // The filled part before the overflowing word counts as one wrapped line's
                    // width.
                    if (tmp > everTextWidth)
                    {
                        everTextWidth = tmp;
                    }
                    // j-- measures the same word again on the new line. A word wider than
                    // textWidth keeps wrapping until the line budget runs out, which makes the
                    // result -1.
                    j--;
                    
                    maxLineWidghth = 0;
                    currentLineNum++;
                }

                if (currentLineNum >= maxLines)
                {
                    // Marks that the line budget is used up, so the outer loop also stops.
                    isReWrapRequired = false;
                    break;
                }
            }
            if (isReWrapRequired == false)
            {
                break;
            }
            if (maxLineWidghth > everTextWidth)
            {
                everTextWidth = maxLineWidghth;
            }
        }

        // The lines fit only when the wrapped lines used stay below maxLines.
        if (currentLineNum < maxLines)
        {
            return everTextWidth;
        }
        else
        {
            return -1;
        }
    }

    /**
     * Returns the larger of the column's width from getColumnStyleIndexAt, cached per column in
     * widthCache, and the width already required. requiredWidths must hold the column: fitRows
     * puts 0 there before any measuring, and unboxing a missing entry would throw a
     * NullPointerException.
     */
    private int getCachedWidth(int column)
    {
        int result = -1;
        int requiredWidth = (Integer) requiredWidths.get(column);
        Object o = widthCache.get(column);
        if (o != null)
        {
            result = (Integer) o;
        }
        else
        {
            result = worksheet.getColumnStyleIndexAt(column);
            widthCache.put(column, result);
        }

        return requiredWidth < result ? result : requiredWidth;
    }

    /**
     * Adds indent, four line heights plus 1, and 18 or 36 for merged columns. With indent 2, an
     * offset of 12 and a line height of 15 that is 24+61=85.
     */
    private int computePadding(XfStyle cfStyle3, int cellTextOffsetPixel,
            int lineMaxWidg, boolean columnMerged)
    {
        int paddingPixel = 0;

        // Indent pixel compensation.
        if (cfStyle3.getIndentLevel() > 0)
        {
            paddingPixel += cellTextOffsetPixel * cfStyle3.getIndentLevel();
        }

        paddingPixel += lineMaxWidg * 4 + 1;
        if (columnMerged)
        {
            switch (cfStyle3.getHorizontalAlignment())
            {
                case 1:
                    {
                        paddingPixel += 18 * 2;
                        break;
                    }
                default:
                    {
                        paddingPixel += 18;
                        break;
                    }
            }
        }

        return paddingPixel;

    }

    // Computes the total pixel width of the line texts and the pixel height
    // of the first one's font.
    private int[] measureLines(java.util.ArrayList lineTexts, FontTable fontTable)
            throws Exception
    {
        // The fonts are applied to the pieces with the table's options before any font is read.
        LineUtils.applyFonts(lineTexts, fontTable.getOptions());
        int maxWidt = 0;
        int heightInpixel = 0;

        // The height comes only from the first piece's font at its scaled size; it stays 0 when
        // that font is null.
        if (lineTexts.size() > 0)
        {
            LineText tmpL = (LineText) lineTexts.get(0);
            FontInfo font = tmpL.font;
            if (font != null)
            {
                heightInpixel = JustifiedLine.getHeightInPixels(font
                        .getName(), font.getScaledSize(),
                        font.getStyle());
            }

        }

        for (Iterator it = lineTexts.iterator(); it.hasNext();)
        {
            LineText lText = (LineText) it.next();
            // Every piece must have a font here, unlike the first-piece height check above.
            int fontStyle = lText.font.getStyle();

            float fWTextWidth = 0;

            com.aspose.gridweb.system.drawing.FontMeasurer fontMetrics = FontFactory.getInstance()
                    .getMetrics(lText.font
                            .getName(), fontStyle, false);

            String sLine = lText.text;
            for (int i = 0; i < sLine.length(); i++)
            {
                fWTextWidth += fontMetrics.getCharWidth((int) sLine.charAt(i), (float) lText.font
                        .getScaledSize(), fontStyle);
            }

            // Each piece is rounded half up on its own before summing, so two pieces of 10.4 give
            // 20 rather than 21.
            maxWidt += (int) (fWTextWidth + 0.5);
        }

        int[] r = { maxWidt, heightInpixel };

        return r;

    }

    // Computes the maximum pixel width of the candidate's texts.
    private int measureCandidates(LineCandidate candidate, FontTable fontTable)
            throws Exception
    {
        // Each stored text is measured alone in the candidate's font, with four line heights plus
        // 1 added as in measureSegment but without indent; the widest result is returned.
        int heightInpixel = 0;
        int maxWidt = 0;

        java.util.ArrayList lineTexts = new java.util.ArrayList();

        for (int i = 0; i < candidate.texts.size(); i++)
        {
            // One list is reused for every text and cleared before each one.
            lineTexts.clear();
            LineText lText = new LineText();
            lText.text = (String) candidate.texts.get(i);
            lText.font = candidate.font;
            com.aspose.gridweb.internal.system.collections.CollectionUtil.add(lineTexts, lText);
            int[] outArr = measureLines(lineTexts, fontTable);
            heightInpixel = outArr[1];
            int candiWidth = outArr[0] + heightInpixel * 4 + 1;
            if (maxWidt < candiWidth)
            {
                maxWidt = candiWidth;
            }
        }
        return maxWidt;
    }

    /**
     * True when the cell sits on the first row of an enabled filter within its columns, or lies in
     * a table. Format regions are consulted only when the sheet has no tables.
     */
    private static boolean hasCellFormatting(SheetCellData sheetData,
            int rowIndex, int columnIndex)
    {
        if (sheetData.sheet.isFilterEnabled())
        {
            CellRange range = sheetData.sheet.getFilter().getRange();
            if (rowIndex == range.startRow && columnIndex >= range.startColumn
                    && columnIndex <= range.endColumn)
            {
                return true;
            }
        }

        if (sheetData.sheet.getTables().getCount() > 0)
        {
            return sheetData.sheet.getTables().containsCell(rowIndex, columnIndex);
        }
        else if (sheetData.sheet.getFormatRegions().getCount() > 0)
        {
            return sheetData.sheet.getFormatRegions().isInRegion(rowIndex,
                    columnIndex);
        }
        return false;
    }

    /**
     * Scans the range row by row in one pass, filling requiredWidths directly or through
     * per-column candidate lists. The candidates are measured after the scan, and then every
     * column with a nonzero requirement gets its width written.
     */
    private void fitRows(int firstRowIndex, int lastRowIndex,
            int firstCellIndex, int lastCellIndex, FitOptions options)
            throws Exception
    {
        FontTable fontTable = worksheet.getWorkbook();
        // Holds the columns in range whose column entry has a break, collected only when
        // isSkipBreaks is set; cells in these columns are never measured.
        java.util.HashMap pbs = new java.util.HashMap();
        if (options != null)
        {
            for (int i = 0; i < worksheet.getColumnStore().getCount(); i++)
            {
                PageBreak pb = worksheet.getColumnStore()
                        .getByIndex(i);
                if (pb.getIndex() >= firstCellIndex
                        && pb.getIndex() <= lastCellIndex)
                {
                    if (options.isSkipBreaks() && pb.hasBreak())
                    {
                        pbs.put(pb.getIndex(), true);
                    }
                }
            }
        }

        // On sheets with more than 4096 cells, plain non-formula cells are deferred as candidates
        // instead of being measured one by one.
        boolean formulaAutoFitOptimize = worksheet.getCellCount() > 4096;

        // Map of column index, candidate texts of the column.
        java.util.HashMap autoRowHeightsListPerColumn = new java.util.HashMap();
        // Map of row index, merged regions starting at that row.
        java.util.HashMap mergedRowRegions = new java.util.HashMap();

        XfStyle styles = null;

        // The width of three spaces in the default font serves as the per-indent-level offset for
        // all measuring.
        int worSpaceWidth = GridRenderHelper.measureTextPixels("   ",
                worksheet.getWorkbook().getDefaultFont(), 1.0);

        // Regions that intersect the range are indexed by start row, so collectRegions can
        // activate them when the scan reaches that row.
        for (Iterator it = worksheet.getMergedRegions().iterator(); it.hasNext();)
        {
            CellRange reg = (CellRange) it.next();
            if (reg.endRow >= firstRowIndex && reg.startRow <= lastRowIndex
                    && reg.endColumn >= firstCellIndex
                    && reg.startColumn <= lastCellIndex)
            {
                MergedRangeList regs = (MergedRangeList) mergedRowRegions
                        .get(reg.startRow);
                if (regs == null)
                {
                    regs = new MergedRangeList();
                    mergedRowRegions.put(reg.startRow, regs);
                }

                regs.add(reg);
            }
        }

        // Holds the regions active on the current row; collectRegions updates it as rows advance.
        MergedRangeList cellMergedRegions = new MergedRangeList();
        CellIterator itRow = worksheet.getCellCollection().
        		rowCache.iterate(firstRowIndex, lastRowIndex, false);
        // getCell fills the single holder p_0 and p refers to it, so reading a cell ahead
        // overwrites the current one.
        ArgInfo p_0 = new ArgInfo(), p = p_0;
        int fromIndex = 0;
        CopyRequest copyRequest = new CopyRequest(worksheet);
        while (itRow.advance())
        {
            CellTableRow cellValue = itRow.getCurrentRow();

            // In format mode 2 each row is loaded into copyRequest, and the style and text of each
            // cell come from it instead of from CellItem.
            if (options != null && options.formatMode == 2)
            {
                // consolidate formatting
                copyRequest.loadRow(cellValue);
            }

            // A null iterator means the row has no cells in the column range.
            IndexIterator itCell = cellValue.getCellIndexes(firstCellIndex,
                    lastCellIndex, false);
            if (itCell == null)
            {
                continue;
            }

            int rowIndex = cellValue.getIndex();
            boolean moveNext = true;
            // Relies on the iterator returning rows in ascending order, since regions that have
            // ended are dropped for good.
            collectRegions(mergedRowRegions, cellMergedRegions, rowIndex);

            int rowCode = Row.getRowCode(cellValue);

            // When moveNext is false, p and styles already hold a cell read ahead by the
            // alignment-2 handling, and the loop processes it without advancing.
            while (true)
            {
                if (moveNext)
                {
                    if ((fromIndex = (itCell.nextIndex())) >= 0)
                    {
                        p = (cellValue.getCell(fromIndex, p_0, 7));
                    }
                    else
                    {
                        break;
                    }
                }
                short columnIndex = p.column;
                // skip this cell if there is column page break.
                if (pbs.get((int) columnIndex) != null)
                {
                    // Columns with a break are skipped before any style or text is read.
                    moveNext = true;
                    continue;
                }

                // skip the cell if it is in a horizontal merge cell and not
                // the top-left cell
                Object tmp = findMergedRegion(cellMergedRegions, rowIndex,
                        columnIndex);// find merged cell regions
                // The read-ahead flag is reset only below, so skipped cells always advance.
                if (shouldSkipCell(tmp, rowIndex, columnIndex, p, options))
                {
                    moveNext = true;
                    continue;
                }

                if (moveNext)
                {

                    if (options != null
                            && options.formatMode == 2)
                    {
                        // put together formatting for cell
                        copyRequest.loadCell(p);
                        CellItem.applyFormatting(copyRequest, false);
                        styles = copyRequest.style;
                    }
                    else
                        styles = CellItem.getStyle(worksheet, rowCode, p);

                }
                else
                    moveNext = true;

                // The entry is set to 0 before any comparison so the unboxing below and
                // getCachedWidth always find a value.
                if (requiredWidths.get((int) columnIndex) == null)
                {
                    requiredWidths.put((int) columnIndex, 0);
                }

                String cellText = null;

                // get the text of the current cell
                if (options.formatMode == 2)
                {
                    cellText = copyRequest
                            .getText(worksheet.sheet.getDocument().getSheets()
                                    .getSettings().getSharedStrings());
                }
                else
                {
                    cellText = getCellText(worksheet, styles, p, 1, false);
                }

                // moveNext is already true here, so an empty cell simply advances to the next one.
                if (com.aspose.gridweb.internal.system.StringHelper.isNullOrEmpty(cellText))
                    continue;

                // For the top-left cell of a multi-column merged region, the width is distributed
                // by applyAutoFitHeight according to the merged-cells mode.
                if (tmp != null)// means is horizontally merged.
                {
                    CellRange mergedCellRange = (CellRange) tmp;
                    int wideInPixel = measureCellText(rowIndex, p, styles,
                            cellText, false, worSpaceWidth,
                            worksheet.getWorkbook(), options);
                    applyAutoFitHeight(styles, mergedCellRange, worksheet,
                            requiredWidths, options, wideInPixel, columnIndex);
                }
                else if (hasCellFormatting(worksheet, rowIndex, columnIndex))
                {
                    // Filtered, table or region cells pass columnMerged true, which adds 18 or 36
                    // pixels.
                    int wideInPixel = measureCellText(rowIndex, p, styles,
                            cellText, true, worSpaceWidth,
                            worksheet.getWorkbook(), options);
                    if ((Integer) requiredWidths.get((int) columnIndex) < wideInPixel)
                    {
                        requiredWidths.put((int) columnIndex, wideInPixel);
                    }
                }
                else
                {
                    // Rotated or indented text is measured at once because candidates keep neither
                    // rotation nor indent.
                    if ((styles.getRotation() != 0 && styles.getRotation() != 255)
                            || styles.getIndentLevel() != 0)
                    {
                        int wideInPixel = measureCellText(rowIndex, p,
                                styles, cellText, false, worSpaceWidth,
                                worksheet.getWorkbook(), options);
                        if ((Integer) requiredWidths.get((int) columnIndex) < wideInPixel)
                        {
                            requiredWidths.put((int) columnIndex, wideInPixel);
                        }
                    }
                    else
                    {
                        // Other cells add their text to the column's candidates, grouped by font
                        // and measured after the scan.
                        java.util.ArrayList autoFitCellTextLists = (java.util.ArrayList) autoRowHeightsListPerColumn
                                .get((int) columnIndex);

                        if (autoFitCellTextLists == null)
                        {
                            autoFitCellTextLists = new java.util.ArrayList();
                            autoRowHeightsListPerColumn.put((int) columnIndex,
                                    autoFitCellTextLists);
                        }

                        // A cell with horizontal alignment 2 adds its text only when the cell to
                        // its right does not also have alignment 2. The right cell is read ahead
                        // and then processed without advancing.
                        if (styles.getHorizontalAlignment() == 2)
                        {
                            // At the range's last column the next cell is looked up with
                            // nextCellIndex, beyond lastCellIndex, and the row ends after the
                            // decision.
                            if (columnIndex == lastCellIndex)
                            {
                                // last column of the range: look at the next
                                // cell of the row to decide.
                                fromIndex = cellValue.nextCellIndex(
                                        fromIndex, false);
                                if (fromIndex > -1)
                                {
                                    p = (cellValue.getCell(
                                            fromIndex, p_0, 7));

                                    if (p.column == columnIndex + 1)
                                    {
                                        if (p.type == 0
                                                && CellItem
                                                        .getStyle(worksheet, rowCode,
                                                                p).getHorizontalAlignment() == 2)
                                        {
                                            break;
                                        }
                                        addCandidate(autoFitCellTextLists,
                                                styles,
                                                cellText);
                                        break;
                                    }
                                }
                                // With no adjacent stored cell, the alignment comes from the style
                                // index recorded for the next column.
                                if (worksheet.getWorkbook().getStyleAt(
                                        CellItem.getStyleIndex(worksheet, rowCode,
                                                columnIndex + 1)).getHorizontalAlignment() != 2)
                                {
                                    addCandidate(autoFitCellTextLists, styles,
                                            cellText);
                                }
                                break;
                            }

                            // Reads ahead through the same iterator, so this cell is consumed from
                            // the row's sequence.
                            fromIndex = itCell.nextIndex();
                            if (fromIndex < 0)
                            {
                                if (worksheet.getWorkbook().getStyleAt(
                                        CellItem.getStyleIndex(worksheet, rowCode,
                                                columnIndex + 1)).getHorizontalAlignment() != 2)
                                {
                                    addCandidate(autoFitCellTextLists,
                                            styles, cellText);
                                }
                                break;
                            }

                            p = (cellValue.getCell(fromIndex, p_0,
                                    7));

                            if (p.column == columnIndex + 1)
                            {
                                if (p.type == 0)
                                {
                                    XfStyle nextStyle = CellItem
                                            .getStyle(worksheet, rowCode,
                                                    p);
                                    // hit a blank cell, consolidate the next
                                    // cell with the current cell, unless
                                    // its alignment is 2
                                    if (nextStyle.getHorizontalAlignment() != 2)
                                    {
                                        addCandidate(autoFitCellTextLists,
                                                styles, cellText);
                                        styles = nextStyle;
                                        // Reset the bool to false.
                                        moveNext = false;
                                    }
                                    // A blank neighbour with alignment 2 leaves moveNext true, so
                                    // that blank cell is passed over and the current text is not
                                    // added.
                                    continue;
                                }
                                addCandidate(autoFitCellTextLists,
                                        styles, cellText);
                            }
                            else if (worksheet.getWorkbook().getStyleAt(
                                    CellItem.getStyleIndex(worksheet, rowCode,
                                            columnIndex + 1)).getHorizontalAlignment() != 2)
                            {
                                addCandidate(autoFitCellTextLists,
                                        styles, cellText);
                            }
                            // the next cell was already read, process it
                            // without moving on.
                            moveNext = false;
                            styles = CellItem
                                    .getStyle(worksheet,
                                            rowCode, p);
                            continue;
                        }

                        // In the many-cells mode, non-formula text skips immediate measuring.
                        if (formulaAutoFitOptimize && !p.isFormula())
                        {
                            addCandidate(autoFitCellTextLists, styles, cellText);
                            continue;
                        }

                        // Measured with sheet.workbook as the font table and columnMerged false.
                        int cellWide = measureCellText(rowIndex, p, styles,
                                cellText, false, worSpaceWidth,
                                worksheet.sheet.workbook, options);
                        if ((Integer) requiredWidths.get((int) columnIndex) < cellWide)
                        {
                            requiredWidths.put((int) columnIndex, cellWide);
                        }
                    }
                }
            }
        }

        // Measure the candidate texts of each column.
        com.aspose.gridweb.common.lang.collections.MapEnumerator itAutoRowHeightsList = com.aspose.gridweb.common.lang.collections.Maps
                .getEnumerator(autoRowHeightsListPerColumn);
        // Each column's widest candidate can only raise the width already required by directly
        // measured cells.
        while (itAutoRowHeightsList.moveNext())
        {
            java.util.ArrayList autoFitList = (java.util.ArrayList) itAutoRowHeightsList
                    .getValue();
            int column = (Integer) itAutoRowHeightsList.getKey();

            // find out which candidate needs the most pixels.
            int bestWideInPixel = 0;
            for (int j = 0; j < autoFitList.size(); j++)
            {
                int cellWide = measureCandidates(
                        (LineCandidate) autoFitList
                                .get(j),
                        worksheet.getWorkbook());
                if (bestWideInPixel < cellWide)
                {
                    bestWideInPixel = cellWide;
                }
            }

            // The column key is present because candidates are added only after the entry was set
            // to 0.
            if (bestWideInPixel > (Integer) requiredWidths.get(column))
            {
                requiredWidths.put(column, bestWideInPixel);
            }

        }

        // Set the width of each column to the width needed for its longest
        // text.
        com.aspose.gridweb.common.lang.collections.MapEnumerator itAutoRowHeightsList1 = com.aspose.gridweb.common.lang.collections.Maps
                .getEnumerator(requiredWidths);
        while (itAutoRowHeightsList1.moveNext())
        {
            int maxWidg = (Integer) itAutoRowHeightsList1.getValue();

            // Columns that were seen but got no measured text keep their current width.
            if (maxWidg == 0)
            {
                continue;
            }

            // With onlyWiden a column stays unchanged when its current value is at least the
            // requirement minus 1, so 99 against 100 is left alone.
            if (options != null && options.onlyWiden)
            {
                int columnWidth = worksheet
                        .getColumnStyleIndexAt(((Integer) itAutoRowHeightsList1
                                .getKey()));

                // If the column is already wide enough, leave it alone.
                if (columnWidth >= maxWidg - 1)
                    continue;

            }
            // The pixel width is converted to column-width units with the workbook as font table
            // and capped at 255 before storing.
            double columnValue = PointConverter.toColumnWidth(maxWidg,
                    fontTable);
            PageBreak pageBreak = worksheet.getColumnStore()
                    .getOrCreate(((Integer) itAutoRowHeightsList1
                            .getKey()));
            // The hidden flag is read before setWidth and put back afterwards when onlyWiden is
            // set.
            boolean hidden = pageBreak.isHidden();
            pageBreak.setWidth(columnValue > 255 ? 255 : columnValue);

            if (options.onlyWiden)
            {
                pageBreak.setHidden(hidden);
            }
        }
    }

    /**
     * fitRows passes rowOffset 1 and terminalRow false. The value is formatted with the style and
     * the document's shared strings, then turned into display text.
     */
    static String getCellText(SheetCellData sheetData,
            XfStyle cfStyle3, ArgInfo p, int rowOffset, boolean terminalRow)
    {
        // Format the cell value with its style, then get its display text.
        return CellItem.toDisplayText(CellItem.formatValue(p.getValue(),
                sheetData.sheet.getDocument().getSheets().getSettings().getSharedStrings(),
                cfStyle3, sheetData), rowOffset, terminalRow);
    }

    /**
     * Candidates are grouped by font name, style bits (bold 1, italic 2, underline 4, strikeout 8)
     * and whole-number size; a null font counts as Arial 10, style 0. Each group keeps at most 10
     * distinct texts, longest first.
     */
    private void addCandidate(java.util.ArrayList allRowTextInRegion,
            XfStyle cfStyle3, String cellText)
    {
        int fontStyle = 0;
        float size = 10;
        String fontName = "Arial";
        FontInfo font = null;

        if (cfStyle3.getFont() != null)
        {
            font = cfStyle3.getFont();
            if (font.isBold())
                fontStyle |= 1;
            if (font.isItalic())
                fontStyle |= 2;
            if (font.isStrikeout())
                fontStyle |= 8;
            if (font.getUnderline() != 0)
                fontStyle |= 4;

            fontName = font.getName();
            size = (float) font.getSize();
        }

        // Wrapped text with several lines contributes only its longest line, the first one on
        // ties; null entries count as empty.
        if (cfStyle3.isTextWrapped())
        {
            String[] cellValues = com.aspose.gridweb.internal.system.StringHelper.split(cellText, '\n');
            String text = "";

            if (cellValues.length > 1)
            {
                text = cellValues[0] == null ? "" : cellValues[0];
                for (int index = 1; index < cellValues.length; index++)
                {
                    if (cellValues[index] != null
                            && cellValues[index].length() > text.length())
                    {
                        text = cellValues[index];
                    }
                }
                cellText = text;
            }
        }

        for (int i = 0; i < allRowTextInRegion.size(); i++)
        {
            LineCandidate cand = (LineCandidate) allRowTextInRegion
                    .get(i);

            // Sizes are compared after truncation to int, so 10.5 and 10 share one group.
            if (com.aspose.gridweb.internal.system.StringHelper.areEqual(cand.fontName, fontName)
                    && cand.fontStyle == fontStyle && (int) cand.fontSize == (int) size)
            {
                // Keep at most 10 texts, longest first.
                for (int j = 0; j < cand.texts.size(); j++)
                {
                    String text = (String) cand.texts.get(j);

                    // A text already in the group is ignored.
                    if (com.aspose.gridweb.internal.system.StringHelper.areEqual(text, cellText))
                    {
                        return;
                    }
                    else if (text.length() < cellText.length())
                    {
                        // Inserted before the first shorter text, with the eleventh entry dropped;
                        // lengths [9,7,5] plus a 6 give [9,7,6,5].
                        cand.texts.add(j, cellText);
                        if (cand.texts.size() > 10)
                        {
                            cand.texts.remove(10);
                        }
                        return;
                    }
                }

                // A text no longer than any stored one is appended only while the group holds
                // fewer than 10.
                if (cand.texts.size() < 10)
                {
                    com.aspose.gridweb.internal.system.collections.CollectionUtil.add(
                    		cand.texts, cellText);
                }
                return;
            }
        }

        // The new group keeps the font object, which measureCandidates later uses for every text
        // in it.
        LineCandidate cand = new LineCandidate();
        cand.fontName = fontName;
        cand.fontSize = size;
        cand.fontStyle = fontStyle;
        cand.font = font;
        com.aspose.gridweb.internal.system.collections.CollectionUtil.add(cand.texts, cellText);

        com.aspose.gridweb.internal.system.collections.CollectionUtil.add(allRowTextInRegion, cand);
    }

    private static void collectRegions(java.util.HashMap mergedRowRegions,
            MergedRangeList currentMergedCellRegions, int rowIndex)
    {
        // Runs backwards so removeAt does not shift entries that are still to be checked.
        for (int i = currentMergedCellRegions.getCount() - 1; i >= 0; i--)
        {
            CellRange reg = currentMergedCellRegions.get(i);
            if (reg.endRow < rowIndex)
            {
                currentMergedCellRegions.removeAt(i);
            }
        }

        MergedRangeList regs = (MergedRangeList) mergedRowRegions
                .get(rowIndex);
        if (regs != null)
        {
            for (Iterator it = regs.iterator(); it.hasNext();)
            {
                CellRange reg = (CellRange) it.next();
                currentMergedCellRegions.add(reg);
            }
        }
    }

    /**
     * Spreads a merged cell's measured width onto requiredWidths according to getMergedCellsMode,
     * first dividing wrapped text by the number of row lines the region holds.
     */
    private static void applyAutoFitHeight(XfStyle cfStyle3,
            CellRange mergedCellRange, SheetCellData sheetData,
            java.util.HashMap requiredWidths, FitOptions options,
            double reqWidth, int i) throws Exception
    {
        /*
         * For wrapped text the reqWidth is shared by the rows of the merged
         * range, counting the extra lines of taller rows.
         */
        if (cfStyle3.isTextWrapped())
        {
            // The per-line capacity is the sheet's standard height when the style has no font,
            // otherwise mapCode of the display font plus 1.
            int maxRowCapa = cfStyle3.getFont() == null ? sheetData
                    .getStandardHeightPixels() : GridRenderHelper
                    .mapCode(cfStyle3.getDisplayFont()) + 1;
            int rowNum = 0;
            // Each row counts as its scaled height divided by the capacity, and at least 1; a
            // missing row counts 1. With capacity 20 and rows of 20 and 45 that is 1+2=3, so a
            // width of 300 becomes 100.
            for (int k = mergedCellRange.startRow; k <= mergedCellRange.endRow; k++)
            {
                Row row = sheetData.getCellCollection().fetchRowWith(k, true, false, false);
                if (row == null)
                {
                    rowNum++; // this line is empty
                    continue;
                }
                int curCapa = DateUtil.scale(row.getHeight(), DateUtil.getScaleFactor());
                if (curCapa <= maxRowCapa)
                {
                    rowNum++;
                }
                else
                {
                    rowNum += curCapa / maxRowCapa;
                }
            }
            reqWidth /= rowNum;
        }
        // Mode 0 leaves widths unchanged. Mode 2 moves the requirement to the region's last
        // column. Mode 3 splits it evenly over all columns. Any other mode keeps it on the cell's
        // own column.
        switch (options.getMergedCellsMode())
        {
            case 0:
                return;
            case 2:
                {
                    i = mergedCellRange.endColumn;
                    if (requiredWidths.get(i) == null)
                    {
                        requiredWidths.put(i, 0);
                    }
                }
                break;
            case 3:
                {
                    // Rounded share plus 1: 301 over 3 columns gives 100.33+0.5, truncated to 100,
                    // plus 1 = 101.
                    reqWidth = (int) (reqWidth
                            / (mergedCellRange.endColumn - mergedCellRange.startColumn + 1) + 0.5) + 1;
                    for (int k = mergedCellRange.startColumn; k <= mergedCellRange.endColumn; k++)
                    {
                        if (requiredWidths.get(k) == null)
                        {
                            requiredWidths.put(k, 0);
                        }

                        if ((Integer) requiredWidths.get(k) < reqWidth)
                        {
                            requiredWidths.put(k, (int) reqWidth);
                        }
                    }
                }
                return;
            default:
                break;
        }

        // Column i is present: fitRows set the cell's column to 0 before measuring, and mode 2
        // sets the last column just above.
        if ((Integer) requiredWidths.get(i) < reqWidth)
        {
            requiredWidths
                    .put(i, (int) reqWidth);
        }
    }

    /**
     * Returns the first active region that contains the cell. Single-column regions return null,
     * so vertically merged cells are treated as unmerged.
     */
    private static Object findMergedRegion(MergedRangeList cellMergedRegions,
            int rowIndex, int cellIndex)
    {
        for (int i = 0; i < cellMergedRegions.getCount(); i++)
        {
            CellRange reg = cellMergedRegions.get(i);
            if (reg.startRow <= rowIndex && reg.endRow >= rowIndex
                    && reg.startColumn <= cellIndex
                    && reg.endColumn >= cellIndex)
            {
                if (reg.startColumn == reg.endColumn)
                    return null;
                return reg;
            }
        }
        return null;
    }

    /**
     * With onlyWiden, cells whose value type is 0, 2, 3, 5 or 6 are skipped. In a multi-column
     * region every cell is skipped when options are null or the mode is 0; otherwise every cell
     * except the top-left one is skipped.
     */
    private static boolean shouldSkipCell(Object obj, int rowIndex,
            int cellIndex, ArgInfo p, FitOptions options)
    {
        if (options != null && options.onlyWiden)
        {
            switch (p.getValueType())
            {
                case 0:
                case 2:
                case 3:
                case 5:
                case 6:
                    return true;
                default:
                    break;
            }
        }

        if (obj != null)
        {
            CellRange reg = (CellRange) obj;
            if (reg.startColumn == reg.endColumn)
            {
                return false;
            }

            if (options == null || options.getMergedCellsMode() == 0)
            {
                return true;
            }
            if (reg.startRow != rowIndex || reg.startColumn != cellIndex)
            {
                return true;
            }
        }

        return false;
    }

}
