package com.aspose.gridweb;

/**
 * The picture and label settings of a drawing or chart element: how a picture fills it (tiled or stretched, its
 * image index), and the colour, font and label set of its data labels.
 */
public class BorderSpec {

    /** How a tiled picture is placed: offsets, scales (1 is 100 %), alignment and mirroring. */
    public static final class Tile {
        private float offsetX;
        private float offsetY;
        private float scaleX = 1f;
        private float scaleY = 1f;
        private int alignment;
        private int mirror;

        public float getOffsetX() {
            return offsetX;
        }

        public float getOffsetY() {
            return offsetY;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public int getAlignment() {
            return alignment;
        }

        public int getMirror() {
            return mirror;
        }

        public int getFlip() {
            return mirror;
        }

        public float a() {
            return offsetX;
        }

        public float b() {
            return offsetY;
        }

        public float c() {
            return scaleX;
        }

        public float d() {
            return scaleY;
        }

        /** The mirroring: 0 none, 1 horizontal, 2 vertical, 3 both. */
        public int e() {
            return mirror;
        }

        public int f() {
            return alignment;
        }
    }

    /** How a stretched picture fills the element: mode and the fill rectangle's insets (fractions). */
    public static final class Stretch {
        private int mode;
        private float left;
        private float top;
        private float right;
        private float bottom;
        private boolean scaling = true;

        public int getMode() {
            return mode;
        }

        public float getLeft() {
            return left;
        }

        public float getTop() {
            return top;
        }

        public float getRight() {
            return right;
        }

        public float getBottom() {
            return bottom;
        }

        public boolean getScaling() {
            return scaling;
        }

        public int getRectMode() {
            return mode;
        }

        public int b() {
            return mode;
        }

        public boolean c() {
            return scaling;
        }

        public float d() {
            return left;
        }

        public float g() {
            return top;
        }

        public float e() {
            return right;
        }

        public float f() {
            return bottom;
        }
    }

    /** The 0-based index of the picture in the workbook's pictures, -1 for none. */
    int index = -1;
    private final Tile tile = new Tile();
    private final Stretch stretch = new Stretch();
    private boolean tiled;
    private Color color = Color.getEmpty();
    private FontSpec fontSpec;
    private DataLabelSet labelSet;

    public boolean isTiled() {
        return tiled;
    }

    public Tile getTile() {
        return tile;
    }

    public Stretch getStretch() {
        return stretch;
    }

    public Color getColor() {
        return color;
    }

    public FontSpec getFontSpec() {
        if (fontSpec == null) {
            fontSpec = new FontSpec();
        }
        return fontSpec;
    }

    public DataLabelSet getBorderSpec() {
        if (labelSet == null) {
            labelSet = new DataLabelSet();
        }
        return labelSet;
    }

    /** Whether the picture is tiled (else stretched). */
    public boolean g() {
        return tiled;
    }

    public Stretch h() {
        return stretch;
    }

    public Tile j() {
        return tile;
    }
}
