package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;
import java.util.ArrayList;

/**
 * The formula of a cell or of a conditional format: its sheet, cell key (row << 14 | column), row and column, its
 * token bytes (4-byte token length, tokens, extra data), its last result and its state (3: to compute). It also
 * reads the header of the XLSB records that carry formulas and ranges (FRTHeader), and keeps a colour or property
 * value where readers store one (value, value type, automatic, colour type and value, tint). As a text value it
 * keeps the text of a cell that holds no formula.
 */
public class ColorValue extends FormulaValue {
    int sheet;
    int index;
    int row;
    int column;
    /** The key of the conditional format or shared formula the formula belongs to. */
    int id;
    /** The position of the cell of a conditional format in its sheet. */
    int position;
    byte[] data;
    /** The formulas read with an FRT header. */
    byte[][] formulas;
    private final ArrayList<CellRange> ranges = new ArrayList<>();
    /** 0 a formula condition, 2 a data-bar, icon or colour-scale condition. */
    private int type;
    private byte state;
    private Formula tree;

    /** The last result of the formula, or a property value. */
    Object value;
    int valueType;
    private boolean automatic;
    private int colorType;
    private int color;
    private double tint;

    public ColorValue() {
    }

    /** A colour, automatic or not. */
    public ColorValue(boolean automatic) {
        this.automatic = automatic;
    }

    /** The formula of a cell. */
    public ColorValue(int row, int column) {
        this.row = row;
        this.column = column;
        // The column takes the low 14 bits (0 to 16383). For example, row 2, column 3 gives 2 <<
        // 14 | 3 = 32771.
        this.index = row << 14 | column;
    }

    /** A property value of a format record with its id and data. */
    public ColorValue(int position, int id, byte[] data) {
        this.position = position;
        this.id = id;
        this.data = data;
    }

    /** The sheet part of a cell address (sheet << 32 | cell key). */
    static int sheetOf(long address) {
        // Sheet 1 with cell key 5 is the address 0x100000005. The upper half gives 1 here, and the
        // cast in indexOf keeps the lower half, 5.
        return (int) (address >>> 32);
    }

    /** The cell key part of a cell address. */
    static int indexOf(long address) {
        return (int) address;
    }

    public int getType() {
        return type;
    }

    public boolean hasFormula() {
        // Four bytes hold only the token length, so a formula needs more than that.
        return data != null && data.length > 4;
    }

    void setState(byte value) {
        state = value;
    }

    /** The formula tokens (4-byte token length, tokens, extra data). */
    byte[] tokens() {
        return data;
    }

    /** The formula as nodes, read with references relative to the context's cell; kept when asked to. */
    Formula getFormula(ChartContext context, boolean keep) {
        // A kept tree is returned whatever the context is. It is dropped only when parse compiles
        // new tokens.
        if (tree != null) {
            return tree;
        }
        byte[] tokens = tokens();
        Formula node = tokens != null && tokens.length > 4
            ? new FormulaTokenBytes(tokens, 4).build(context.book, context) : Constants.EMPTY;
        if (keep) {
            tree = node;
        }
        return node;
    }

    /** Stores the result of the formula. */
    void setResult(Formula result, ChartContext context) {
        Object v = Formula.valueOf(result, context);
        // Error codes are stored as their text. The type is 1 for a number, 2 for a boolean, 3 for
        // an error, 4 for a string and 0 for anything else.
        value = v instanceof Byte ? Formula.errorText((Byte) v) : v;
        valueType = v instanceof Double ? 1 : v instanceof Boolean ? 2 : v instanceof Byte ? 3
            : v instanceof String ? 4 : 0;
        state = 0;
    }

    /** Stores a result computed once for all the cells of a what-if table. */
    void assignResult(Formula result, ChartContext context) {
        setResult(result, context);
    }

    /** Computes the formula of a cell of the sheet again when it is marked to compute (state 3). */
    void refresh(ChartContext context, Worksheet sheet) {
        if (state == 3) {
            // The state is cleared before computing, so reaching this cell again during the
            // computation does not compute it a second time.
            state = 0;
            // A new context is built from the caller's for the sheet and current cell set below.
            ChartContext cellContext = new ChartContext(context);
            if (cellContext.worksheet != sheet) {
                cellContext.setWorksheet(sheet);
            }
            recalculate(cellContext);
        }
    }

    /** Computes the formula again in its cell. */
    void recalculate(ChartContext context) {
        context.setCurrent(this);
        setResult(getFormula(context, false).compute(context), context);
    }

    /**
     * Compiles the formula again with the parser (as text and back), so that it follows the sheets and names of
     * the workbook; returns the parser for the next formula.
     */
    FormulaParser parse(FormulaParser parser) {
        if (!hasFormula()) {
            return parser;
        }
        FormulaTextWriter writer = new FormulaTextWriter(parser.document, 1);
        // The first 4 bytes give the token length, and the tokens start at offset 4.
        int length = BitConverter.readInt32(data, 0);
        String text = writer.parseToString(data, 4, length);
        // The parser is placed at this cell so that relative references compile for it.
        parser.row = row;
        parser.column = column;
        // Empty text or a failed parse keeps the old tokens. New tokens drop the cached tree so
        // that it is built again.
        byte[] compiled = text == null || text.isEmpty() ? null : parser.parse(text);
        if (compiled != null) {
            data = compiled;
            tree = null;
        }
        return parser;
    }

    /** The ranges read with an FRT header. */
    ArrayList<CellRange> getRanges() {
        return ranges;
    }

    /** Takes the areas the formula refers to as its ranges. */
    void setReferences(CellAreaCollection references) {
        // The references replace any ranges held before.
        ranges.clear();
        for (CellArea r : references) {
            ranges.add(r.toCellRange());
        }
    }

    /**
     * Reads an FRT header (XLSB): flags (references, sqrefs, formulas, relationship id), then the parts it holds.
     * Returns the offset after it.
     */
    int read(byte[] payload, int offset) {
        int flags = BitConverter.readInt32(payload, offset);
        int at = offset + 4;
        // Ranges are cleared even when the flags carry none.
        ranges.clear();
        if ((flags & 1) != 0) {
            int count = BitConverter.readInt32(payload, at);
            at += 4;
            // Each range is four 32-bit fields, 16 bytes.
            for (int i = 0; i < count; i++, at += 16) {
                ranges.add(readRange(payload, at));
            }
        }
        if ((flags & 2) != 0) {
            int count = BitConverter.readInt32(payload, at);
            at += 4;
            for (int i = 0; i < count; i++) {
                // Each sqref has an 8-byte head with its area count at +4, followed by 16 bytes
                // per area.
                int areas = BitConverter.readInt32(payload, at + 4);
                at += 8;
                for (int j = 0; j < areas; j++, at += 16) {
                    ranges.add(readRange(payload, at));
                }
            }
        }
        if ((flags & 4) != 0) {
            int count = BitConverter.readInt32(payload, at);
            at += 4;
            formulas = new byte[count][];
            for (int i = 0; i < count; i++) {
                int tokens = BitConverter.readInt32(payload, at);
                // The extra data's length follows the tokens.
                int extra = BitConverter.readInt32(payload, at + 4 + tokens);
                // The stored formula drops that second length so that it matches the tokens()
                // layout. With 3 token bytes and 2 extra bytes, 13 bytes are read and 9 are kept.
                byte[] formula = new byte[4 + tokens + extra];
                System.arraycopy(payload, at, formula, 0, 4 + tokens);
                System.arraycopy(payload, at + 8 + tokens, formula, 4 + tokens, extra);
                formulas[i] = formula;
                at += 8 + tokens + extra;
            }
        }
        if ((flags & 8) != 0) {
            // This skips a 4-byte character count and that many UTF-16 characters: 5 characters
            // take 14 bytes.
            at += 4 + 2 * BitConverter.readInt32(payload, at);
        }
        return at;
    }

    private static CellRange readRange(byte[] payload, int at) {
        // The fields at offsets 0, 8, 4 and 12 are passed in that order, so the middle two swap
        // places.
        return CellRange.of(BitConverter.readInt32(payload, at), BitConverter.readInt32(payload, at + 8),
            BitConverter.readInt32(payload, at + 4), BitConverter.readInt32(payload, at + 12));
    }

    /** The standard Office theme colours by theme index: light 1, dark 1, light 2, dark 2, accents 1 to 6, links. */
    private static final int[] THEME = {0xFFFFFF, 0x000000, 0xEEECE1, 0x1F497D, 0x4F81BD, 0xC0504D, 0x9BBB59, 0x8064A2,
        0x4BACC6, 0xF79646, 0x0000FF, 0x800080};

    public void setAutomatic(boolean value) {
        automatic = value;
    }

    /** Takes over another colour. */
    public void copyFrom(ColorValue source) {
        automatic = source.automatic;
        colorType = source.colorType;
        color = source.color;
        tint = source.tint;
    }

    /** The colour as ARGB: from RGB, the workbook's palette or the theme, with the tint; empty when automatic. */
    public Color toColor(FontTable book) {
        // An automatic colour or a colour with no type gives the empty colour, and no tint is
        // applied to it.
        if (automatic || colorType == 0) {
            return Color.getEmpty();
        }
        int rgb;
        switch (colorType) {
            case 3:
                return tinted(book.getPalette().getColor(color));
            case 4:
                // A theme index outside 0..11 gives black.
                rgb = color >= 0 && color < THEME.length ? THEME[color] : 0;
                break;
            default:
                // The alpha bits of an RGB value are dropped and the colour is made opaque below.
                rgb = color & 0xFFFFFF;
                break;
        }
        return tinted(Color.fromArgb(0xFF000000 | rgb));
    }

    /** Applies the tint to the luminance of the colour, as Excel does. */
    private Color tinted(Color base) {
        if (tint == 0 || base == null) {
            return base;
        }
        // A negative tint scales the luminance by 1 + tint; a positive one gives l * (1 - tint) +
        // tint. With l = 0.5, a tint of -0.25 gives 0.375 and a tint of 0.4 gives 0.7.
        return luminance(base, tint < 0 ? 1 + tint : 1 - tint, tint < 0 ? 0 : tint);
    }

    /** The colour with its luminance l made l * mod + off (a tint, or DrawingML's lumMod and lumOff). */
    static Color luminance(Color base, double mod, double off) {
        float r = base.getR() / 255f, g = base.getG() / 255f, b = base.getB() / 255f;
        float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b)), l = (max + min) / 2, d = max - min;
        // A grey (max == min) has hue and saturation 0, which avoids dividing by zero.
        float s = d == 0 ? 0 : d / (1 - Math.abs(2 * l - 1));
        float h = d == 0 ? 0 : max == r ? ((g - b) / d + 6) % 6 : max == g ? (b - r) / d + 2 : (r - g) / d + 4;
        // The new luminance is clamped to 0..1 before converting back.
        l = Math.min(1f, Math.max(0f, (float) (l * mod + off)));
        return Color.fromArgb(0xFF000000 | channel(0, h, s, l) << 16 | channel(8, h, s, l) << 8 | channel(4, h, s, l));
    }

    /** One channel (0 red, 8 green, 4 blue) of the colour with hue sector h (0 to 6), saturation s and luminance l. */
    private static int channel(int n, float h, float s, float l) {
        float k = (n + 2 * h) % 12;
        // This is the HSL-to-RGB form in which n shifts the hue for each channel. The result is
        // rounded and clamped to 0..255 below.
        float v = l - s * Math.min(l, 1 - l) * Math.max(-1f, Math.min(Math.min(k - 3, 9 - k), 1f));
        return Math.min(255, Math.max(0, Math.round(v * 255)));
    }

    /** Sets the colour: type 2 RGB, 3 indexed, 4 theme. */
    public void setColor(int type, int value) {
        colorType = type;
        color = value;
        // Setting a colour always clears automatic.
        automatic = false;
    }

    public void setTint(double value) {
        tint = value;
    }

    /** Whether no colour is set (automatic). */
    public boolean isEmpty() {
        return isAuto();
    }

    /** The colour as RGB (0xRRGGBB) in the document's palette and theme. */
    public int resolve(SpreadsheetDocument document) {
        return toColor(document.getSheets()).toArgb() & 0xFFFFFF;
    }

    /** The colour in the document's palette and theme (see toColor). */
    public Color resolveColor(SpreadsheetDocument document) {
        return toColor(document.getSheets());
    }

    /** The palette index of an indexed colour; 64 for other colours. */
    int getPaletteIndex() {
        return colorType == 3 && !automatic ? color : 64;
    }

    /** Whether the colour is automatic (the window text or background colour). */
    public boolean isAuto() {
        return automatic || colorType == 0;
    }
}
