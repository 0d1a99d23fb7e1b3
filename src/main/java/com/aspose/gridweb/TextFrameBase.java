package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The base of the text styles of chart and shape text: the text (plain or rich), its font and runs, the border and
 * fill of the text frame, alignment, indents, paragraph flags and the link to a cell or formula.
 */
public abstract class TextFrameBase extends TextStyleBase implements StyleElement {
    private final GroupRenderer renderer;
    BorderStyle borderStyle;
    FontStyle fontStyle;
    FontInfo fontInfo;
    boolean fontOverride;
    boolean textHidden;
    boolean noText;
    boolean linked;
    boolean alignmentAuto = true;
    int styleFlags;
    /**
     * Starts at -1; in this class only copyBase changes it.
     */
    int styleIndex = -1;
    String plainText;
    /** The cells the text is linked to (a label's own text, or its range of label values), or null. */
    SharedFormula richText;
    /** The font the labels of points take when they have none of their own, or null. */
    FontInfo pointFont;
    TextLayoutBase textLayout;
    EmbeddedContent content;
    private ArrayList spans;
    private ArrayList runs;
    private int horizontalAlignment;
    private int alignment;
    private boolean defaultText = true;
    private int indentWidth;
    private boolean keepLines;
    private boolean keepNext;
    private int offset;
    private int shapeType;
    /** The formula the text is linked to (c:tx/c:strRef), or null. */
    public SharedFormula formula;
    public String linkName;
    public String tooltip;
    public boolean locked;
    public boolean shrinkToFit;
    /** Whether the text has no time zone offset. */
    public boolean noOffset;

    protected TextFrameBase(GroupRenderer renderer) {
        this.renderer = renderer;
    }

    public GroupRenderer getRenderer() {
        return this.renderer;
    }

    public int getStyleIndex() {
        return this.styleIndex;
    }

    /** Whether the text's font overrides the chart's automatic font scaling. */
    public boolean hasFontOverride() {
        return this.fontOverride;
    }

    /** The border of the text frame, made without a line when first asked for. */
    public BorderStyle getBorderStyle() {
        // Made once, then kept, so later edits to it stick.
        if (this.borderStyle == null) {
            this.borderStyle = new BorderStyle();
        }
        return this.borderStyle;
    }

    /** The fill of the text frame, made automatic when first asked for. */
    public FontStyle getFontStyle() {
        if (this.fontStyle == null) {
            this.fontStyle = new FontStyle(false);
        }
        return this.fontStyle;
    }

    /** The font of the text, made from the workbook's standard font when first asked for. */
    public FontInfo getFont() {
        if (this.fontInfo == null) {
            // With no renderer, the font is made without a workbook.
            this.fontInfo = new FontInfo(this.renderer == null ? null : this.renderer.getWorkbook(), null, true);
        }
        return this.fontInfo;
    }

    public FontInfo getFontIfSet() {
        return this.fontInfo;
    }

    public void setFont(FontInfo value) {
        this.fontInfo = value;
    }

    void setFontSize(int value) {
        // Creates the font first when there is none.
        getFont().setSize(value);
    }

    public boolean isTextHidden() {
        return this.textHidden;
    }

    public void setTextHidden(boolean value) {
        this.textHidden = value;
    }

    String buildText() {
        return this.plainText;
    }

    void assignText(String value) {
        this.plainText = value;
        // Only null counts as no text; an empty string is text.
        this.noText = value == null;
    }

    public String getText() {
        return buildText();
    }

    public void setText(String value) {
        assignText(value);
    }

    /** Whether the text links to the source cells. */
    public boolean isLinked() {
        return this.linked;
    }

    public int getStyleFlags() {
        return this.styleFlags;
    }

    public void setStyleFlags(int value) {
        this.styleFlags = value;
    }

    void setSpans(ArrayList value) {
        this.spans = value;
    }

    public void setHorizontalAlignment(int value) {
        this.horizontalAlignment = value;
    }

    /** The runs of the text (their positions and fonts). */
    public ArrayList getRuns() {
        return this.runs;
    }

    public void setRuns(ArrayList value) {
        this.runs = value;
    }

    /** The content the text belongs to when it is embedded in a drawing, else null. */
    public EmbeddedContent getContent() {
        return this.content;
    }

    public void setAlignment(int value) {
        this.alignment = value;
    }

    /** Sets whether the text is the default one (false once a formula or text is given). */
    public void setDefaultText(boolean value) {
        this.defaultText = value;
    }

    public void setIndentWidth(int value) {
        this.indentWidth = value;
    }

    public void setKeepLines(boolean value) {
        this.keepLines = value;
    }

    public void setKeepNext(boolean value) {
        this.keepNext = value;
    }

    /** Sets the time zone offset of the text's dates, in minutes. */
    public void setOffset(int value) {
        this.offset = value;
        // Giving an offset clears the noOffset marker.
        this.noOffset = false;
    }

    /** Copies the text, font, frame and flags of another style. */
    void copyFrom(TextFrameBase source, CopyOptions options) {
        // The format is copied first, then the text fields.
        copyBase(source, options);
        this.plainText = source.plainText;
        this.richText = source.richText;
        this.noText = source.noText;
        this.textHidden = source.textHidden;
        this.linked = source.linked;
        // Runs, rich text and formula are shared by reference, so changing a run list's items
        // affects both styles.
        this.runs = source.runs;
        this.formula = source.formula;
        this.linkName = source.linkName;
        this.tooltip = source.tooltip;
        this.locked = source.locked;
    }

    /** Copies the format (font, frame, alignment, paragraph flags) of another style element. */
    void copyBase(StyleElement element, CopyOptions options) {
        // Style elements of any other class are ignored.
        if (!(element instanceof TextFrameBase)) {
            return;
        }
        TextFrameBase source = (TextFrameBase) element;
        if (source.fontInfo != null) {
            // The font is a fresh copy, so later font edits do not reach the source. If the source
            // has no font, this style keeps its own.
            this.fontInfo = new FontInfo(this.renderer == null ? null : this.renderer.getWorkbook(), null, false);
            this.fontInfo.copyFrom(source.fontInfo, null);
        }
        // The border and fill are shared by reference, unlike the font.
        this.borderStyle = source.borderStyle;
        this.fontStyle = source.fontStyle;
        this.fontOverride = source.fontOverride;
        this.styleFlags = source.styleFlags;
        this.styleIndex = source.styleIndex;
        this.alignmentAuto = source.alignmentAuto;
        this.horizontalAlignment = source.horizontalAlignment;
        this.alignment = source.alignment;
        this.indentWidth = source.indentWidth;
        this.keepLines = source.keepLines;
        this.keepNext = source.keepNext;
        this.shrinkToFit = source.shrinkToFit;
        this.offset = source.offset;
        this.noOffset = source.noOffset;
        this.defaultText = source.defaultText;
    }

    /** Tells whether another style has the same format. */
    boolean sameAs(TextFrameBase other) {
        // Text, border and fill are not compared; fonts are compared by their getKey.
        return this.styleFlags == other.styleFlags && this.styleIndex == other.styleIndex
                && this.horizontalAlignment == other.horizontalAlignment && this.alignment == other.alignment
                && this.fontOverride == other.fontOverride && this.textHidden == other.textHidden
                && (this.fontInfo == null ? other.fontInfo == null
                        : other.fontInfo != null && this.fontInfo.getKey().equals(other.fontInfo.getKey()));
    }

    /** The text (LabelElement's view of it). */
    @Override
    public String ae() {
        return getText();
    }

    /** The rich text runs, or null. */
    @Override
    public ArrayList ac() {
        return getRuns();
    }

    /** The chart the text belongs to. */
    @Override
    public EmbeddedContent l() {
        // Falls back to the renderer when the text has no content of its own.
        return this.content != null ? this.content : this.renderer;
    }

    /** The border of the text frame. */
    @Override
    public BorderStyle n() {
        return getBorderStyle();
    }

    /** The font of the text. */
    @Override
    public FontInfo e() {
        // Creates the font when there is none, unlike t().
        return getFont();
    }

    /** Whether the text has a font of its own. */
    @Override
    public boolean t() {
        // Does not create a font.
        return this.fontInfo != null;
    }

    /** The position of a data label (c:dLblPos), kept as its horizontal alignment. */
    public int am() {
        return this.horizontalAlignment;
    }

    /** The shape of the label's frame (0 rectangle). */
    public int aX() {
        return this.shapeType;
    }

    /** Copies the format of another chart text frame. */
    public void b(TextStyleBase source, CopyOptions options) {
        if (source instanceof StyleElement) {
            // Sources that are not a StyleElement are ignored.
            copyBase((StyleElement) source, options);
        }
    }

    /** Whether labels of points have a font set for them all (see getCellFont). */
    public boolean hasCellFont() {
        return this.pointFont != null;
    }

    /** The font labels of points take when they have none of their own, or null. */
    public FontInfo getCellFont() {
        return this.pointFont;
    }

    /** The fill of the text frame (mode 0 automatic, 1 none, 2 a fill), or null before it is asked for. */
    public FontStyle getBrush() {
        return this.fontStyle;
    }

    /** Whether the frame has no fill of its own (automatic or none). */
    public boolean isDefaultBrush() {
        // A fill not yet asked for counts as default; only mode 2 is a fill of its own.
        return this.fontStyle == null || this.fontStyle.getMode() != 2;
    }
}
