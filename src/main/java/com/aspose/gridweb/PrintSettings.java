package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The page setup of a sheet: margins (in inches; -1 when not set, then Excel's defaults apply), header and
 * footer sections, centring, scaling and fitting, paper, orientation and print options.
 */
public class PrintSettings extends DocumentProperties {
    final Worksheet sheet;
    /**
     * Any negative margin counts as not set; the getters then give Excel's defaults.
     */
    private double leftMargin = -1;
    private double rightMargin = -1;
    private double topMargin = -1;
    private double bottomMargin = -1;
    /**
     * Header and footer margins have real defaults and are written as they are into the SETUP
     * record.
     */
    private double headerMargin = 0.3;
    private double footerMargin = 0.3;
    /** The header and footer sections (left, center, right) of all, even and first pages. */
    private final String[] header = new String[3];
    private final String[] footer = new String[3];
    private final String[] evenHeader = new String[3];
    private final String[] evenFooter = new String[3];
    private final String[] firstHeader = new String[3];
    private final String[] firstFooter = new String[3];
    /** The full header and footer text of all pages, as the HEADER and FOOTER records keep it. */
    String headerText = "";
    String footerText = "";
    private byte headerFooterFlags;
    private boolean centerHorizontally;
    private boolean centerVertically;
    private boolean printGridlines;
    private boolean printHeadings;
    private boolean blackAndWhite;
    private boolean draft;
    private int printComments;
    private int printErrors;
    private int scale = 100;
    private boolean fitToPages;
    private int fitWidth = 1;
    private int fitHeight = 1;
    private boolean autoFirstPageNumber = true;
    private int firstPageNumber = 1;
    private int orientation;
    private int pageOrder;
    private int paperSize = 9;
    private int horizontalResolution = 600;
    private int verticalResolution = 600;
    private byte[] printerData;
    private ArrayList<byte[]> drawings;
    private final ArrayList<CellArea> printAreas = new ArrayList<>();
    private final ArrayList<CellArea> printTitles = new ArrayList<>();

    public PrintSettings(Worksheet sheet, Worksheet context) {
        this.sheet = sheet;
    }

    /**
     * The raw stored value, -1 when not set; the plain getters substitute the defaults.
     */
    public double getLeftMarginValue() {
        return leftMargin;
    }

    public double getRightMarginValue() {
        return rightMargin;
    }

    public double getTopMarginValue() {
        return topMargin;
    }

    public double getBottomMarginValue() {
        return bottomMargin;
    }

    public double getLeftMargin() {
        // Unset margins default to 0.7 inch left and right, and 0.75 inch top and bottom.
        return leftMargin < 0 ? 0.7 : leftMargin;
    }

    public double getRightMargin() {
        return rightMargin < 0 ? 0.7 : rightMargin;
    }

    public double getTopMargin() {
        return topMargin < 0 ? 0.75 : topMargin;
    }

    public double getBottomMargin() {
        return bottomMargin < 0 ? 0.75 : bottomMargin;
    }

    /**
     * Margins are already kept in inches, so these are the same as the plain getters.
     */
    public double getLeftMarginInch() {
        return getLeftMargin();
    }

    public double getRightMarginInch() {
        return getRightMargin();
    }

    public double getTopMarginInch() {
        return getTopMargin();
    }

    public double getBottomMarginInch() {
        return getBottomMargin();
    }

    public void setLeftMargin(double inches) {
        leftMargin = inches;
    }

    public void setRightMargin(double inches) {
        rightMargin = inches;
    }

    public void setTopMargin(double inches) {
        topMargin = inches;
    }

    public void setBottomMargin(double inches) {
        bottomMargin = inches;
    }

    public void setHeaderMargin(double inches) {
        headerMargin = inches;
    }

    public void setFooterMargin(double inches) {
        footerMargin = inches;
    }

    public void setHeaderFooterFlags(byte value) {
        headerFooterFlags = value;
    }

    /** Sets a section (0 left, 1 center, 2 right) of the header of all pages. */
    public void setHeader(int section, String text) {
        // The section must be 0..2, or the array index throws. The joined text is rebuilt on every
        // change, so it always matches the sections.
        header[section] = text;
        headerText = joinSections(header);
    }

    public void setFooter(int section, String text) {
        footer[section] = text;
        footerText = joinSections(footer);
    }

    public void setEvenHeader(int section, String text) {
        // Even and first page sections are only joined when read, by getSectionText.
        evenHeader[section] = text;
    }

    public void setEvenFooter(int section, String text) {
        evenFooter[section] = text;
    }

    public void setFirstHeader(int section, String text) {
        firstHeader[section] = text;
    }

    public void setFirstFooter(int section, String text) {
        firstFooter[section] = text;
    }

    /** The header or footer text with its sections marked as Excel marks them (&amp;L, &amp;C, &amp;R). */
    private static String joinSections(String[] sections) {
        StringBuilder sb = new StringBuilder();
        String[] codes = {"&L", "&C", "&R"};
        for (int i = 0; i < 3; i++) {
            // Null or empty sections are left out along with their code. Example: {"A", null, "B"}
            // gives "&LA&RB"; three empty sections give an empty text.
            if (sections[i] != null && !sections[i].isEmpty()) {
                sb.append(codes[i]).append(sections[i]);
            }
        }
        return sb.toString();
    }

    public boolean isCenterHorizontally() {
        return centerHorizontally;
    }

    public void setCenterHorizontally(boolean value) {
        centerHorizontally = value;
    }

    public boolean isCenterVertically() {
        return centerVertically;
    }

    public void setCenterVertically(boolean value) {
        centerVertically = value;
    }

    public boolean isPrintGridlines() {
        return printGridlines;
    }

    public void setPrintGridlines(boolean value) {
        printGridlines = value;
    }

    public boolean isPrintHeadings() {
        return printHeadings;
    }

    public void setPrintHeadings(boolean value) {
        printHeadings = value;
    }

    /**
     * The print options as the body of a SETUP record ([MS-XLS] 2.4.257): paper, scale, first page, fitting, the
     * options (page order, orientation, printer data, black and white, draft, comments, first page number, errors),
     * resolution, header and footer margins, one copy.
     */
    public byte[] getPrintOptions() {
        // printErrors 0, 1 and 2 map to 1, 2 and 0; any other value maps to 3. The result fills
        // bits 10 and 11 of the options.
        int errors = printErrors == 0 ? 1 : printErrors == 1 ? 2 : printErrors == 2 ? 0 : 3;
        // Bits: 0x1 when page order is 1, 0x2 unless orientation is 2, 0x4 with no printer data,
        // 0x40 when orientation is 0, 0x80 when the first page number is not automatic. Comments
        // set 0x20 unless they are 1, and 0x200 when they are 2.
        int options = (pageOrder == 1 ? 1 : 0) | (orientation != 2 ? 2 : 0) | (printerData == null ? 4 : 0)
            | (blackAndWhite ? 8 : 0) | (draft ? 0x10 : 0) | (printComments != 1 ? 0x20 : 0) | (orientation == 0 ? 0x40 : 0)
            | (autoFirstPageNumber ? 0 : 0x80) | (printComments == 2 ? 0x200 : 0) | errors << 10;
        // 34 bytes: eight 2-byte fields, two 8-byte margins and the 2-byte copy count. Values
        // wider than 16 bits keep only their low 16 bits.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(34).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) paperSize).putShort((short) scale).putShort((short) firstPageNumber).putShort((short) fitWidth)
            .putShort((short) fitHeight).putShort((short) options).putShort((short) horizontalResolution)
            .putShort((short) verticalResolution).putDouble(headerMargin).putDouble(footerMargin).putShort((short) 1);
        return b.array();
    }

    /** The header and footer options (1 different odd and even pages, 2 different first page, 4 scale with the
     * document, 8 align with the margins). */
    byte getHeaderFooterFlags() {
        return headerFooterFlags;
    }

    /** The text of the header (0) or footer (1) of even pages, or of the header (2) or footer (3) of the first. */
    String getSectionText(int part) {
        // The part must be 0..3, or the array index throws.
        String[][] sections = {evenHeader, evenFooter, firstHeader, firstFooter};
        return joinSections(sections[part]);
    }

    /** The drawings of the pictures of the headers and footers (HFPICTURE), kept as read. */
    ArrayList<byte[]> getDrawings() {
        return drawings;
    }

    public boolean isBlackAndWhite() {
        return blackAndWhite;
    }

    public void setBlackAndWhite(boolean value) {
        blackAndWhite = value;
    }

    public void setDraft(boolean value) {
        draft = value;
    }

    public void setPrintComments(int value) {
        printComments = value;
    }

    public void setPrintErrors(int value) {
        printErrors = value;
    }

    /** The print scale in percent. */
    public int getZoom() {
        return scale;
    }

    public void setScale(int value) {
        scale = value;
    }

    /**
     * Sets the same scale as setScale.
     */
    public void setFitScale(int value) {
        scale = value;
    }

    public void setFitToPages(boolean value) {
        fitToPages = value;
    }

    public boolean isFitToPage() {
        return fitToPages;
    }

    /** Whether the sheet is fitted to a number of pages wide (and any number tall). */
    public boolean isFitToWidth() {
        // A fit height of 0 means any number of pages tall; the width must still be positive.
        return fitToPages && fitWidth > 0 && fitHeight == 0;
    }

    public void setFitWidth(int pages) {
        fitWidth = pages;
    }

    public void setFitHeight(int pages) {
        fitHeight = pages;
    }

    public boolean isAutoFirstPageNumber() {
        return autoFirstPageNumber;
    }

    public void setAutoFirstPageNumber(boolean value) {
        autoFirstPageNumber = value;
    }

    public int getFirstPageNumber() {
        return firstPageNumber;
    }

    public void setFirstPageNumber(int value) {
        firstPageNumber = value;
    }

    public void setOrientation(int value) {
        orientation = value;
    }

    public void setPageOrder(int value) {
        pageOrder = value;
    }

    /** The paper size (Excel's paper codes, 9 A4). */
    public int getPaperSize() {
        return paperSize;
    }

    /** The orientation (1 portrait, 2 landscape; 0 the printer's default). */
    public int getOrientation() {
        return orientation;
    }

    public void setPaperSize(int value) {
        paperSize = value;
    }

    public void setHorizontalResolution(int value) {
        horizontalResolution = value;
    }

    public void setVerticalResolution(int value) {
        verticalResolution = value;
    }

    public byte[] getPrinterData() {
        return printerData;
    }

    /** The print titles (titles) or print areas of the sheet. */
    public PageInfo[] getRanges(boolean titles) {
        ArrayList<CellArea> list = titles ? printTitles : printAreas;
        // One entry per stored range, in order; with none the array is empty.
        PageInfo[] result = new PageInfo[list.size()];
        for (int i = 0; i < result.length; i++) {
            CellArea r = list.get(i);
            result[i] = new PageInfo(CellRange.of(r.firstRow, r.firstColumn, r.lastRow, r.lastColumn), sheet.getData());
        }
        return result;
    }

    public void copyFrom(PrintSettings source, CopyOptions options) {
        leftMargin = source.leftMargin;
        rightMargin = source.rightMargin;
        topMargin = source.topMargin;
        bottomMargin = source.bottomMargin;
        headerMargin = source.headerMargin;
        footerMargin = source.footerMargin;
        // The section arrays are final, so their contents are copied element by element.
        for (int i = 0; i < 3; i++) {
            header[i] = source.header[i];
            footer[i] = source.footer[i];
            evenHeader[i] = source.evenHeader[i];
            evenFooter[i] = source.evenFooter[i];
            firstHeader[i] = source.firstHeader[i];
            firstFooter[i] = source.firstFooter[i];
        }
        // Copied as they are, not rebuilt, so they stay equal to the source's.
        headerText = source.headerText;
        footerText = source.footerText;
        headerFooterFlags = source.headerFooterFlags;
        centerHorizontally = source.centerHorizontally;
        centerVertically = source.centerVertically;
        printGridlines = source.printGridlines;
        printHeadings = source.printHeadings;
        blackAndWhite = source.blackAndWhite;
        draft = source.draft;
        printComments = source.printComments;
        printErrors = source.printErrors;
        scale = source.scale;
        fitToPages = source.fitToPages;
        fitWidth = source.fitWidth;
        fitHeight = source.fitHeight;
        autoFirstPageNumber = source.autoFirstPageNumber;
        firstPageNumber = source.firstPageNumber;
        orientation = source.orientation;
        pageOrder = source.pageOrder;
        paperSize = source.paperSize;
        horizontalResolution = source.horizontalResolution;
        verticalResolution = source.verticalResolution;
        // The printer data is cloned so the two settings do not share one array. addAll copies
        // only references, so both lists hold the same CellArea objects.
        printerData = source.printerData == null ? null : source.printerData.clone();
        printAreas.clear();
        printAreas.addAll(source.printAreas);
        printTitles.clear();
        printTitles.addAll(source.printTitles);
    }
}
