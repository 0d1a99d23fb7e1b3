package com.aspose.gridweb;

/**
 * The borders of a cell by Excel's border types (1 left, 2 right, 4 top, 8 bottom, 16 diagonal down, 32 diagonal up,
 * 64 vertical inner, 128 horizontal inner), and the sides of a border record as it is read.
 */
public class BorderSet {
    private static final int[] TYPES = {1, 2, 4, 8, 16, 32, 64, 128};

    FontTable book;
    private final BorderSide[] sides = new BorderSide[TYPES.length];
    public FontRun left;
    public FontRun right;
    public FontRun top;
    public FontRun bottom;
    public FontRun diagonal;
    public boolean diagonalDown;
    public boolean diagonalUp;

    public BorderSet() {
    }

    BorderSet(FontTable book) {
        this.book = book;
    }

    /** The border type a style flag names (2 left, 3 right, 4 top, 5 bottom, 9 diagonal down, 10 up), else 0. */
    static int typeOfFlag(int flag) {
        switch (flag) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 4;
            case 5:
                return 8;
            case 9:
                return 16;
            case 10:
                return 32;
            default:
                return 0;
        }
    }

    private static int slot(int type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                return i;
            }
        }
        throw new IllegalArgumentException("Invalid border type: " + type);
    }

    /** The side of a border type, made without a line when first asked for. */
    public BorderSide getBorder(int type) {
        int i = slot(type);
        if (this.sides[i] == null) {
            this.sides[i] = new BorderSide(this.book);
        }
        return this.sides[i];
    }

    /** Tells whether the side of a type exists and has a line, without making it. */
    boolean hasLine(int type) {
        BorderSide side = this.sides[slot(type)];
        return side != null && side.getLineStyle() != 0;
    }

    public BorderSide get(int type) {
        return getBorder(type);
    }

    /** The inner horizontal border of a range style, or null when it has none. */
    public BorderSide getHorizontalInner() {
        return this.sides[slot(128)];
    }

    /** The inner vertical border of a range style, or null when it has none. */
    public BorderSide getVerticalInner() {
        return this.sides[slot(64)];
    }

    void copyFrom(BorderSet source) {
        for (int i = 0; i < TYPES.length; i++) {
            this.sides[i] = null;
            if (source.sides[i] != null) {
                getBorder(TYPES[i]).copyFrom(source.sides[i]);
            }
        }
    }
}
