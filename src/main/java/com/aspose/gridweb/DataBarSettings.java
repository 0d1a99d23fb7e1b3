package com.aspose.gridweb;

/**
 * The data bar of a conditional format rule: the thresholds, bar lengths (per cent of the cell), colours, border,
 * fill (0 solid, 1 gradient), direction (0 context, 1 left to right, 2 right to left), axis position (0 automatic,
 * 1 cell midpoint, 2 none) and the look of negative bars.
 */
public class DataBarSettings {
    /** The border of the bars as the record reader fills it: mode 1 draws a border. */
    public class FillSettings {
        /**
         * FillSettings and BarBorder read and write the same outer field, so a mode set here is
         * what BarBorder.getType returns.
         */
        public int getMode() {
            return DataBarSettings.this.borderType;
        }

        public void setMode(int value) {
            DataBarSettings.this.borderType = value;
        }

        public ColorValue getColor() {
            return DataBarSettings.this.borderColor;
        }
    }

    /** The border of the bars as the renderer reads it: type 1 draws a border. */
    public class BarBorder {
        public int getType() {
            return DataBarSettings.this.borderType;
        }

        public Color getColor() {
            return resolve(DataBarSettings.this.borderColor);
        }
    }

    /** The negative bars as the record reader fills them: mode 0 gives them a colour of their own. */
    public class NegativeSettings {
        /**
         * These setters change the fields that NegativeBarFormat reads, so both views always
         * agree.
         */
        public int getFillMode() {
            return DataBarSettings.this.negativeFillType;
        }

        public void setFillMode(int value) {
            DataBarSettings.this.negativeFillType = value;
        }

        public ColorValue getFillColor() {
            return DataBarSettings.this.negativeColor;
        }

        public int getBorderMode() {
            return DataBarSettings.this.negativeBorderType;
        }

        public void setBorderMode(int value) {
            DataBarSettings.this.negativeBorderType = value;
        }

        public ColorValue getBorderColor() {
            return DataBarSettings.this.negativeBorderColor;
        }
    }

    /** The negative bars as the renderer reads them: colour type 1 takes the colour of the positive bars. */
    public class NegativeBarFormat {
        public int getColorType() {
            return DataBarSettings.this.negativeFillType;
        }

        public Color getColor() {
            return resolve(DataBarSettings.this.negativeColor);
        }

        public int getBorderColorType() {
            return DataBarSettings.this.negativeBorderType;
        }

        public Color getBorderColor() {
            return resolve(DataBarSettings.this.negativeBorderColor);
        }
    }

    public final CfRule rule;
    public CfValue minValue;
    public CfValue maxValue;
    /**
     * By default the shortest bar is 10 per cent of the cell and the longest is 90 per cent.
     */
    private int minLength = 10;
    private int maxLength = 90;
    private boolean showValue = true;
    private ColorValue color = XfStyle.autoColor();
    private ColorValue axisColor = XfStyle.autoColor();
    private ColorValue borderColor = XfStyle.autoColor();
    private ColorValue negativeColor = XfStyle.autoColor();
    private ColorValue negativeBorderColor = XfStyle.autoColor();
    /**
     * Type 0 means the bars have no border by default. Direction and axis position also start at
     * 0, which is context and automatic.
     */
    private int borderType;
    /**
     * Negative bars start with fill type 1, taking the positive bars' colour. Bars start with fill
     * 1, which is gradient.
     */
    private int negativeFillType = 1;
    private int negativeBorderType = 1;
    private int barFillType = 1;
    private int direction;
    private int axisPosition;
    /**
     * Each view is made once and reads the live outer fields, so a view a caller keeps sees every
     * later change.
     */
    private final FillSettings fillSettings = new FillSettings();
    private final BarBorder border = new BarBorder();
    private final NegativeSettings negativeSettings = new NegativeSettings();
    private final NegativeBarFormat negativeBarFormat = new NegativeBarFormat();

    public DataBarSettings(CfRule rule) {
        this.rule = rule;
    }

    private Color resolve(ColorValue value) {
        // A rule whose owner has no sheet resolves its colours with a null font table.
        FontTable book = this.rule.owner.sheet == null ? null : this.rule.owner.sheet.owner;
        Color resolved = value.toColor(book);
        // An empty result is drawn black, so the callers never get an empty colour.
        return resolved.isEmpty() ? Color.getBlack() : resolved;
    }

    public CfValue getMinCfvo() {
        return this.minValue;
    }

    public CfValue getMaxCfvo() {
        return this.maxValue;
    }

    public int getMinLength() {
        return this.minLength;
    }

    public void setMinLength(int value) {
        this.minLength = value;
    }

    public int getMaxLength() {
        return this.maxLength;
    }

    public void setMaxLength(int value) {
        this.maxLength = value;
    }

    public void setShowValue(boolean value) {
        this.showValue = value;
    }

    /** Tells whether the bar is shown with the cell's value (false: the bar only). */
    public boolean isEnabled() {
        return this.showValue;
    }

    public Color getColor() {
        return resolve(this.color);
    }

    public void setColor(ColorValue value) {
        this.color = XfStyle.copyColor(value);
    }

    public Color getAxisColor() {
        return resolve(this.axisColor);
    }

    public int getBarFillType() {
        return this.barFillType;
    }

    /** Sets the fill of the bars: 1 gradient, 0 solid. */
    public void setBarMode(int value) {
        this.barFillType = value;
    }

    public int getDirection() {
        return this.direction;
    }

    public void setDirection(int value) {
        this.direction = value;
    }

    public int getAxisPosition() {
        return this.axisPosition;
    }

    public void setAxisPosition(int value) {
        this.axisPosition = value;
    }

    public FillSettings getFillSettings() {
        return this.fillSettings;
    }

    public BarBorder getBorder() {
        return this.border;
    }

    public NegativeSettings getNegativeSettings() {
        return this.negativeSettings;
    }

    public NegativeBarFormat getNegativeBarFormat() {
        return this.negativeBarFormat;
    }
}
