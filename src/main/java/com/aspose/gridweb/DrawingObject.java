package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.MemoryStream;

/**
 * A drawing object of a sheet: its drawing type, anchor, fill, line, text, form control and the data it was read with.
 */
public class DrawingObject extends DrawingShape {

    /** The raw data of the OBJ record of the shape: bytes written as read and the sub-records. */
    static final class ObjData {
        byte[] rawBytes;
        java.util.ArrayList subRecords = new java.util.ArrayList();
        /**
         * The default has the 0x2000 and 0x4000 bits set, so a fresh object has automatic fill and
         * line and is not a UI object (0x0100 clear).
         */
        int flags = 0x6011;

        boolean isUiObject() {
            return (flags & 0x0100) != 0;
        }

        boolean isAutoFill() {
            return (flags & 0x2000) != 0;
        }

        boolean isAutoLine() {
            return (flags & 0x4000) != 0;
        }
    }

    /** The collection of the shape (a comment box is made without one and taken over by its sheet's). */
    DrawingCollection parentNode;
    ContainerNode parent;
    ShapeInfo info;
    ChartInfo chartInfo;
    ControlInfo controlInfo;
    FillData fillData = new FillData();
    Outline formatInfo = new Outline();
    PresetGeometry geometry;
    DrawingGroup group;
    ShapeLinks links;
    ObjData objData = new ObjData();
    RunList textData;
    RunList textContent;
    RunList richText;
    byte[] pictureFormula;
    byte[] inputRange;
    byte[] linkedCell;
    byte[] linkedCellFormula;
    boolean fineGrid;
    boolean selected;

    private final Object owner;
    private final AnchorOffset anchor = new AnchorOffset();
    private AnchorOffset groupAnchor;
    private final ShapeProperties properties = new ShapeProperties();
    private final BitSet adjustments = new BitSet();
    private TextSpec textSettings;
    private TextFormatSpec textFormat;
    private FormFieldSpec shadow;
    private FormFieldSpec formField;
    private FontSpec font;
    private ListOwner pathSource;
    private SpinnerControl control;
    private Canvas session;
    private int indexValue;
    private int id;
    private int autoShapeType = 1;
    private int kindCode;
    private int layoutMode;
    private int horizontalAlign;
    private int verticalAlign;
    private int textDirection;
    private int connectorKind = -1;
    private int chartIndex = -1;
    private int strikeCode;
    private double rotation;
    private double lineSpacing = 1.0;
    private boolean flipX;
    private boolean flipY;
    private boolean locked = true;
    private boolean printable = true;
    private boolean filled = true;
    private boolean threeD = true;
    private boolean textWrapped = true;
    private boolean textFit;
    private boolean floating;
    private String macro;
    private boolean preferRelative = true;
    private PictureFill pictureFormat;
    private String textLink;

    /**
     * @param collection the collection the shape is added to
     * @param objectType the drawing type (0 group, 8 picture, 19 text box, 20 comment, 30 auto shape, ...)
     * @param owner the collection or group shape that holds the shape
     */
    public DrawingObject(DrawingCollection collection, int objectType, Object owner) {
        this.parentNode = collection;
        this.objectType = objectType;
        this.owner = owner;
    }

    boolean isInGroup() {
        // A group anchor alone makes the shape count as a group member, and getGroupAnchor creates
        // one on first call, so merely reading it changes this result.
        return parent != null || groupAnchor != null || properties.getGroupFlags().isChild();
    }

    public boolean isGrouped() {
        return isInGroup();
    }

    public boolean isGroupMember() {
        return isInGroup();
    }

    public boolean hasParentShape() {
        return parent != null;
    }

    public DrawingObject getParentShape() {
        return parent;
    }

    public ContainerNode getParentGroup() {
        return parent;
    }

    public boolean isGroup() {
        return objectType == 0;
    }

    /** The group shape or the collection that holds the shape. */
    public Object getParent() {
        return parent != null ? parent : owner;
    }

    public Object getUserObject() {
        return getParent();
    }

    /** Whether the shape lies in a collection that a chart or group content owns. */
    public boolean isEmbedded() {
        return parentNode != null && parentNode.isGroupContext();
    }

    public boolean isInChart() {
        return isEmbedded();
    }

    public boolean isInCollection() {
        return parentNode != null;
    }

    int getKind() {
        return objectType;
    }

    int aO() {
        return objectType;
    }

    public int getAutoShapeType() {
        return autoShapeType;
    }

    void setAutoShapeType(int type) {
        // A geometry already made follows the new type; one made later takes it from getGeometry.
        autoShapeType = type;
        if (geometry != null) {
            geometry.setPresetType(type);
        }
    }

    public void setWidth(int width) {
        // A negative width is stored as 0 both here and in the anchor.
        this.width = Math.max(0, width);
        anchor.setWidth(this.width);
    }

    public void setHeight(int height) {
        this.height = Math.max(0, height);
        anchor.setHeight(this.height);
    }

    public int getShapeType() {
        return autoShapeType;
    }

    public int getShapeTypeId() {
        return autoShapeType;
    }

    public int getKindCode() {
        return kindCode;
    }

    public ShapeInfo getShapeInfo() {
        return info;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndexValue() {
        return indexValue;
    }

    public void setIndexValue(int value) {
        indexValue = value;
    }

    /** The position of the shape in its collection. */
    public int getPosition() {
        // Compares by identity and returns -1 when the shape has no collection or is not in it.
        for (int i = 0; parentNode != null && i < parentNode.getCount(); i++) {
            if (parentNode.getShape(i) == this) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getZOrder() {
        // A zero z-order in the shape info means none is set; the position then counts from 1, so
        // a shape outside any collection gets 0.
        return info != null && info.zOrder != 0 ? info.zOrder : getPosition() + 1;
    }

    public void setName(String name) {
        // Null is stored as the empty string, so the name read back is never null.
        this.name = name == null ? "" : name;
    }

    public boolean isNameEmpty() {
        return name == null || name.length() == 0;
    }

    public void setAlternativeText(String text) {
        alternativeText = text == null ? "" : text;
    }

    public void setHyperlink(String address) {
        // Null clears the hyperlink; any other string makes a new reference.
        if (address == null) {
            hyperlink = null;
            return;
        }
        hyperlink = new CellReference();
        hyperlink.setAddress(address, false);
    }

    public void setMacro(String macro) {
        this.macro = macro;
    }

    public void setHidden(boolean value) {
        hidden = value;
    }

    boolean ai() {
        return hidden;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean value) {
        locked = value;
    }

    public boolean isPrintable() {
        return printable;
    }

    public void setPrintable(boolean value) {
        printable = value;
    }

    public boolean isFloating() {
        return floating;
    }

    public boolean isFillable() {
        // Type 8 is a picture (see the constructor); types 1 and 24 are also never filled.
        return objectType != 1 && objectType != 8 && objectType != 24;
    }

    public void setFilled(boolean value) {
        filled = value;
        fillVisible = value;
    }

    public boolean hasFill() {
        return filled && getFillData().format != null && fillData.format.getFillType() != 0;
    }

    public boolean hasPictureFill() {
        return getFillData().format != null && fillData.format.getFillType() == 5;
    }

    /** Whether the shape is drawn along its own paths (a freeform), which the node renderer lays out as its geometry. */
    public boolean usesDefaultFill() {
        return pathSource != null;
    }

    /** Whether the shape is filled with the automatic fill (white). */
    public boolean hasDefaultBackground() {
        return filled && (getFillData().format == null || fillData.format.getFillType() == 1);
    }

    /** Whether the picture keeps its size relative to its original size (VML "preferrelative"). */
    public void setPreferRelative(boolean value) {
        preferRelative = value;
    }

    /** The picture format: crop and colour adjustments of the shape's picture. */
    public PictureFill getPictureFormat() {
        if (pictureFormat == null) {
            pictureFormat = new PictureFill();
        }
        return pictureFormat;
    }

    /** The shape whose geometry is drawn for this one (itself; a wrapped model draws its model). */
    public DrawingObject getShape() {
        return this;
    }

    /** The workbook whose fonts and styles the text runs of the shape are split with. */
    public FontTable getTextContext() {
        return getWorkbook();
    }

    public void setThreeD(boolean value) {
        threeD = value;
    }

    /** Whether the control is drawn with 3-D shading. */
    public boolean isThreeD() {
        return threeD;
    }

    public void setTextDirection(int direction) {
        textDirection = direction;
    }

    public void setConnectorKind(int kind) {
        connectorKind = kind;
    }

    public void setChartIndex(int index) {
        chartIndex = index;
    }

    public boolean isTextWrapped() {
        return textWrapped;
    }

    public boolean isWordWrap() {
        return textWrapped;
    }

    public boolean isTextFit() {
        return textFit;
    }

    /** Whether the text of the shape is set by the user (not linked to a cell). */
    public boolean isTextEditable() {
        // A null or empty link both mean the text is set by hand.
        return textLink == null || textLink.length() == 0;
    }

    public boolean hasStaticText() {
        return isTextEditable();
    }

    public String getTextLink() {
        return textLink;
    }

    public boolean isFlag1Set() {
        return textWrapped;
    }

    public int getStrikeCode() {
        return strikeCode;
    }

    public int getHorizontalAlign() {
        return horizontalAlign;
    }

    public int getHorizontalAlignment() {
        return horizontalAlign;
    }

    public int getVerticalAlign() {
        return verticalAlign;
    }

    public int getVerticalAlignment() {
        return verticalAlign;
    }

    public double getLineSpacing() {
        return lineSpacing;
    }

    /** The rotation of the shape as the node renderer reads it (it rounds it to whole degrees). */
    public double getIndent() {
        return rotation;
    }

    public double getRotation() {
        return rotation;
    }

    public double getRotationAngle() {
        return rotation;
    }

    public void setRotation(double angle) {
        rotation = angle;
    }

    /** The rotation brought into 0..360 degrees. */
    public double getNormalizedRotation() {
        // Java's % keeps the sign of the dividend, so -90 gives -90 and is brought to 270.
        double r = rotation % 360.0;
        return r < 0 ? r + 360.0 : r;
    }

    /** Whether the shape is turned by about a quarter, so that its width and height swap on the sheet. */
    public boolean isRotatedSideways() {
        double r = getNormalizedRotation();
        // The lower bounds are inclusive and the upper ones exclusive: 45 and 225 count as
        // sideways, 135 and 315 do not.
        return r >= 45 && r < 135 || r >= 225 && r < 315;
    }

    public boolean hasSwappedAxes() {
        return isRotatedSideways();
    }

    public boolean hasSwappedBounds() {
        return isRotatedSideways();
    }

    public boolean isFlipX() {
        return flipX;
    }

    public boolean isFlipY() {
        return flipY;
    }

    public void setFlipHorizontal(boolean value) {
        flipX = value;
        // The flip is kept both in the field and in the shape properties, which must agree.
        properties.getFlipInfo().horizontal = value;
    }

    public void setFlipVertical(boolean value) {
        flipY = value;
        properties.getFlipInfo().vertical = value;
    }

    public ShapeProperties getProperties() {
        return properties;
    }

    public AnchorOffset getAnchor() {
        return anchor;
    }

    public AnchorOffset.Placement getPlacementInfo() {
        return anchor.getPlacement();
    }

    /** The anchor inside the owning group; a shape with one is a group member. */
    public AnchorOffset getGroupAnchor() {
        // Made on first use with mode 1, and from then on the shape counts as in a group (see
        // isInGroup).
        if (groupAnchor == null) {
            groupAnchor = new AnchorOffset();
            groupAnchor.setMode(1);
        }
        return groupAnchor;
    }

    public int getPlacementType() {
        return placementType;
    }

    /** The placement type (0 free floating, 1 move only, 2 move and size with cells). */
    public int getPlacement() {
        return placementType;
    }

    /** Moves the shape so that its upper-left cell is in the row; it keeps its size in rows. */
    public void setUpperLeftRow(int row) {
        // The bottom row moves first, by the old distance, so that the span in rows is kept: rows
        // 2..5 moved to 7 become 7..10.
        lowerRightRow += row - upperLeftRow;
        upperLeftRow = row;
        anchor.setTopRow(row);
    }

    /** Moves the shape so that its upper-left cell is in the column; it keeps its size in columns. */
    public void setUpperLeftColumn(int column) {
        // Same as for rows: the span in columns is kept, so the right column moves by the same
        // distance.
        lowerRightColumn += column - upperLeftColumn;
        upperLeftColumn = column;
        anchor.setLeftColumn(column);
    }

    public void setPlacement(int type) {
        // The placement is kept in three places (field, anchor and anchor properties), and all
        // three must change together.
        placementType = type;
        anchor.setPlacementType(type);
        properties.getAnchor().setPlacementType(type);
    }

    @Override
    public void applyResizeMode(int mode) {
        setPlacement(mode);
    }

    public int getTopRow() {
        return upperLeftRow;
    }

    public int getBottomRow() {
        return lowerRightRow;
    }

    public int getTopOffset() {
        return anchor.getTopOffset();
    }

    public int getBottomOffset() {
        return anchor.getBottomOffset();
    }

    /**
     * Places the shape by its upper-left cell and pixel offsets and its pixel size.
     */
    public void setPlacement(int upperLeftRow, int top, int upperLeftColumn, int left, int height, int width) {
        this.upperLeftRow = upperLeftRow;
        this.upperLeftColumn = upperLeftColumn;
        this.top = top;
        this.left = left;
        this.height = Math.max(0, height);
        this.width = Math.max(0, width);
        int rows = 0;
        int restY = top + this.height;
        // Counts the whole rows that the top offset plus the height fills; what is left is the
        // offset into the last row. For example, with rows of 20 pixels, top 5 and height 30: 35
        // takes one row and leaves 15, so the shape ends one row below its first. The restY > 0
        // test stops at once for a zero height; rows of zero height are stepped over.
        while (restY > 0 && restY >= rowHeight(upperLeftRow + rows)) {
            restY -= rowHeight(upperLeftRow + rows);
            rows++;
        }
        int cols = 0;
        int restX = left + this.width;
        while (restX > 0 && restX >= columnWidth(upperLeftColumn + cols)) {
            restX -= columnWidth(upperLeftColumn + cols);
            cols++;
        }
        lowerRightRow = upperLeftRow + rows;
        lowerRightColumn = upperLeftColumn + cols;
        // Only the cell indexes go into the anchor here; the in-cell offsets stay 0, and the pixel
        // position and size are set separately below.
        anchor.setCells(upperLeftRow, 0, upperLeftColumn, 0, lowerRightRow, 0, lowerRightColumn, 0);
        anchor.setLeft(left);
        anchor.setTop(top);
        anchor.setWidth(this.width);
        anchor.setHeight(this.height);
        properties.getAnchor().copyFrom(anchor);
    }

    /** Places the shape by an anchor type (0 cells, 1 absolute pixels) and its pixel bounds. */
    public void setAnchorPosition(int anchorType, int left, int top, int width, int height) {
        floating = anchorType == 1;
        setRectangle(anchorType, false, left, top, width, height);
    }

    /**
     * Places the shape by a client anchor (an .xlsx or VML anchor): its upper-left row and offset, upper-left column
     * and offset, lower-right row and offset, lower-right column and offset (offsets in pixels); its size is that of
     * the sheet's rows and columns in between.
     */
    public void setAnchorPosition(int anchorType, int upperLeftRow, double top, int upperLeftColumn, double left,
            int lowerRightRow, double bottom, int lowerRightColumn, double right) {
        floating = anchorType == 1;
        this.upperLeftColumn = upperLeftColumn;
        this.upperLeftRow = upperLeftRow;
        this.lowerRightColumn = Math.max(upperLeftColumn, lowerRightColumn);
        this.lowerRightRow = Math.max(upperLeftRow, lowerRightRow);
        this.left = (int) Math.round(left);
        this.top = (int) Math.round(top);
        // The size is the lower-right offset less the upper-left offset plus every whole column or
        // row from the first up to, but not including, the last. For example, from column 1 at 10
        // pixels to column 3 at 20 pixels with 64-pixel columns: 20 - 10 + 64 + 64 = 138.
        double w = right - left;
        double h = bottom - top;
        for (int c = upperLeftColumn; c < lowerRightColumn; c++) {
            w += columnWidth(c);
        }
        for (int r = upperLeftRow; r < lowerRightRow; r++) {
            h += rowHeight(r);
        }
        width = Math.max(0, (int) Math.round(w));
        height = Math.max(0, (int) Math.round(h));
        // The anchor keeps each offset as a part of its cell: a 16-pixel offset in a 64-pixel
        // column is 16 * 1024 / 64 = 256.
        anchor.setCells(upperLeftRow, fraction(top, rowHeight(upperLeftRow), 256), upperLeftColumn,
                fraction(left, columnWidth(upperLeftColumn), 1024), lowerRightRow,
                fraction(bottom, rowHeight(lowerRightRow), 256), lowerRightColumn,
                fraction(right, columnWidth(lowerRightColumn), 1024));
        anchor.setLeft(this.left);
        anchor.setTop(this.top);
        anchor.setWidth(width);
        anchor.setHeight(height);
        properties.getAnchor().copyFrom(anchor);
    }

    /**
     * The width in pixels of a column of the shape's sheet (a chart's holder is in no drawing but has its content's
     * sheet); a shape outside any sheet (a comment box not taken over yet) counts columns of 64 pixels.
     */
    private int columnWidth(int column) {
        // The sheet is looked up on each call, so a comment box taken over later measures with its
        // sheet's columns from then on.
        return e() == null ? 64 : e().getCells().getColumnPixelWidth(column);
    }

    /** The height in pixels of a row of the shape's sheet (rows of 20 pixels outside any sheet). */
    private int rowHeight(int row) {
        return e() == null ? 20 : e().getCells().getRowPixelHeight(row);
    }

    /** An offset in pixels as a part of its cell's size in units (1024 of a column, 256 of a row). */
    private static int fraction(double offset, int size, int units) {
        // A zero-size cell gives 0 rather than dividing by zero, and an offset beyond its cell is
        // capped at the full unit count (1024 or 256).
        return size == 0 ? 0 : (int) Math.min(units, Math.round(offset * units / size));
    }

    /** Sets the pixel bounds of the shape; a relative rectangle (true) is kept in the group anchor. */
    public void setRectangle(int anchorType, boolean relative, double x, double y, double cx, double cy) {
        if (relative) {
            // A relative rectangle goes only to the group anchor; the sheet position, size and
            // floating flag stay as they were.
            AnchorOffset ga = getGroupAnchor();
            ga.setLeft(x);
            ga.setTop(y);
            ga.setWidth(cx);
            ga.setHeight(cy);
            return;
        }
        // Floating only ever turns on here; the five-argument setAnchorPosition sets it first, so
        // there the anchor type alone decides.
        floating = floating || anchorType == 1;
        left = (int) Math.round(x);
        top = (int) Math.round(y);
        width = Math.max(0, (int) Math.round(cx));
        height = Math.max(0, (int) Math.round(cy));
        anchor.setLeft(left);
        anchor.setTop(top);
        anchor.setWidth(width);
        anchor.setHeight(height);
    }

    public void setBounds(int anchorType, boolean relative, int x, int y, int cx, int cy) {
        setRectangle(anchorType, relative, x, y, cx, cy);
    }

    /** The x position of the shape (the node renderer reads it under this name). */
    public float getPositionY() {
        return left;
    }

    /** The y position of the shape (the node renderer reads it under this name). */
    public float getHeightPx() {
        return top;
    }

    public double getWidthPixels() {
        return width;
    }

    public double getHeightPixels() {
        return height;
    }

    public float getDefaultWidth() {
        // A zero or negative size falls back to 64 by 20, the same default as a column and a row
        // outside any sheet.
        return width > 0 ? width : 64;
    }

    public float getDefaultHeight() {
        return height > 0 ? height : 20;
    }

    /** The number of group units per pixel of this group shape along one axis. */
    public double getExtent(boolean horizontal) {
        int size = horizontal ? width : height;
        // A shape that is not a group, or a zero size, gives 1 so that callers can multiply
        // without a check. For example, a group 200 pixels wide with coordinates 400 units wide
        // gives 2.0.
        if (!(this instanceof ContainerNode) || size == 0) {
            return 1.0;
        }
        int units = horizontal ? ((ContainerNode) this).getCoordinates().width
                : ((ContainerNode) this).getCoordinates().height;
        return units <= 0 ? 1.0 : units / (double) size;
    }

    /** The offset of the shape in its group as a fraction of the group's width (true) or height (false). */
    public double getScaleRatio(boolean horizontal) {
        // Without both a group anchor and a parent there is no offset in a group, so 0 is
        // returned; a zero parent size gives 0 rather than dividing by zero.
        if (groupAnchor == null || parent == null) {
            return 0;
        }
        double extent = horizontal ? parent.getWidth() : parent.getHeight();
        double offset = horizontal ? groupAnchor.getLeft() : groupAnchor.getTop();
        return extent == 0 ? 0 : offset / extent;
    }

    /** The size of the shape as a fraction of its group's width (true) or height (false). */
    public double getScaleFactor(boolean horizontal) {
        if (parent == null) {
            return 1.0;
        }
        double extent = horizontal ? parent.getWidth() : parent.getHeight();
        // A zero parent size gives 1, as though the shape filled its group.
        return extent == 0 ? 1.0 : (horizontal ? width : height) / extent;
    }

    /** The pixel offset of the shape inside its group along one axis. */
    public float getOffset(boolean horizontal) {
        if (parent == null) {
            // Outside a group the offset is the sheet position itself.
            return horizontal ? left : top;
        }
        return (float) (getScaleRatio(horizontal) * (horizontal ? parent.getWidth() : parent.getHeight()));
    }

    /**
     * The box of the shape turned by the angle: left, top, width, height of the shape and the width and height of
     * the box that holds it turned.
     */
    public float[] getBoundingCorners(double angle) {
        double a = Math.toRadians(angle);
        double cos = Math.abs(Math.cos(a));
        double sin = Math.abs(Math.sin(a));
        // The box that holds a turned rectangle: a 100 by 50 shape at 90 degrees needs 50 by 100,
        // and at 45 degrees about 106 by 106.
        float bw = (float) (width * cos + height * sin);
        float bh = (float) (width * sin + height * cos);
        return new float[] { left, top, width, height, bw, bh };
    }

    public PresetGeometry getGeometry() {
        if (geometry == null) {
            geometry = new PresetGeometry(autoShapeType);
        }
        return geometry;
    }

    public StyleBase getStyles() {
        return geometry;
    }

    public boolean hasCustomPath() {
        return pathSource != null;
    }

    public void setGeometryPath(ListOwner path) {
        pathSource = path;
    }

    public ListOwner getPathSource() {
        return pathSource;
    }

    public ListOwner getListOwner() {
        return pathSource;
    }

    public boolean hasListFormat() {
        return pathSource != null;
    }

    /** The adjust values of the geometry by property id (327 is the first). */
    public BitSet getAdjustments() {
        return adjustments;
    }

    public ShadingSpec getFill() {
        return getFillData().getShading();
    }

    public ShadingSpec getFill(int which, boolean create) {
        return getFillData().getShading();
    }

    public FillData getFillFormat() {
        return getFillData();
    }

    /** The fill; a new one (automatic) when the shape was made without one. */
    public FillData getFillData() {
        // The fill starts set, but copyFrom can take a null fill from its source; a new one is
        // made then.
        if (fillData == null) {
            fillData = new FillData();
        }
        return fillData;
    }

    public Outline getBorder() {
        return formatInfo;
    }

    public FontSpec getOutline() {
        return formatInfo.getLine();
    }

    public FontSpec getLine(int which, boolean create) {
        return formatInfo.getLine();
    }

    public FontSpec getFont(int which, boolean create) {
        if (font == null) {
            font = new FontSpec();
        }
        return font;
    }

    public TextSpec getTextSettings() {
        if (textSettings == null) {
            textSettings = new TextSpec();
        }
        return textSettings;
    }

    public TextSpec getTextBody() {
        return getTextSettings();
    }

    public boolean hasTextBody() {
        return textSettings != null || textData != null;
    }

    /** The text frame: the text settings that the renderers read. */
    public RunList getTextFrame() {
        if (textData == null) {
            // Until a text frame is set, the text settings themselves serve as the frame, so edits
            // through either reach the same object.
            textData = getTextSettings();
        }
        return textData;
    }

    public RunList getRunList() {
        return getTextFrame();
    }

    public TextFormatSpec getTextFormat() {
        if (textFormat == null) {
            textFormat = new TextFormatSpec();
        }
        return textFormat;
    }

    public TextFormatSpec getFontFormat() {
        return getTextFormat();
    }

    public TextFormatSpec getTextFormatting() {
        return getTextFormat();
    }

    public RunList getRichText() {
        return richText;
    }

    public FormFieldSpec getShadow() {
        if (shadow == null) {
            shadow = new FormFieldSpec();
        }
        return shadow;
    }

    /** The effects of the shape: its shadow. */
    public Effect getShadowFormat() {
        // A new wrapper on each call, always around the same shadow settings.
        return new Effect(getShadow());
    }

    public Effect getEffectFormat() {
        return getShadowFormat();
    }

    public FormFieldSpec getFormField() {
        if (formField == null) {
            formField = new FormFieldSpec();
        }
        return formField;
    }

    public SpinnerControl getChartObject() {
        return control;
    }

    /** The canvas the shape's text is measured on while it is laid out (a canvas of one pixel, made once). */
    public Canvas getSession() {
        if (session == null) {
            // Made once and kept for the life of the shape.
            session = new CanvasGraphics(1, 1);
        }
        return session;
    }

    public FontTable getWorkbook() {
        return parentNode == null ? null : parentNode.getWorksheet();
    }

    public FontTable getFontTable() {
        return getWorkbook();
    }

    public SpreadsheetDocument getDocument() {
        return getWorkbook().getDocument();
    }

    public SheetContext getWorksheet() {
        return parentNode == null ? null : parentNode.getCollections();
    }

    @Override
    public SheetContext getSheet() {
        return getWorksheet();
    }

    public DrawingContext getDrawingContext() {
        return parentNode == null ? null : parentNode.getContext();
    }

    public DrawingContext getSheetDrawing() {
        return getDrawingContext();
    }

    /** The cell the control is linked to, read from the first reference of its link formula. */
    public RowCell getLinkedCell(boolean create) {
        // The cell link wins over the link formula, and only the first cell of an area is used.
        CellRange ref = readReference(linkedCell != null ? linkedCell : linkedCellFormula);
        if (ref == null || getWorksheet() == null) {
            return null;
        }
        // With create set, the cell may be made when it does not exist yet.
        return getWorksheet().getData().getCellInternal(ref.startRow, ref.startColumn, create);
    }

    /** The first cell or area reference (BIFF8 tRef, tArea and their 3-D forms) of formula bytes. */
    static CellRange readReference(byte[] f) {
        if (f == null) {
            return null;
        }
        for (int i = 0; i < f.length; i++) {
            int ptg = f[i] & 0xFF;
            int base = ptg & 0x1F;
            // Only operand tokens count: a ptg below 0x20 carries no class bits, and the low five
            // bits pick the token (0x04 tRef, 0x05 tArea, 0x1A tRef3d, 0x1B tArea3d); every other
            // byte is stepped over one at a time.
            if (ptg < 0x20 || base != 0x04 && base != 0x05 && base != 0x1A && base != 0x1B) {
                continue;
            }
            // The 3-D forms have a two-byte sheet index before the cell fields, so their row
            // starts two bytes later.
            int at = i + 1 + (base == 0x1A || base == 0x1B ? 2 : 0);
            boolean area = base == 0x05 || base == 0x1B;
            // A token cut off before its 4 (cell) or 8 (area) field bytes ends the search with
            // null rather than reading past the array.
            if (at + (area ? 8 : 4) > f.length) {
                return null;
            }
            CellRange range = new CellRange();
            range.startRow = u16(f, at);
            if (area) {
                range.endRow = u16(f, at + 2);
                // Only the low 14 bits of a column field hold the column; the top two bits are the
                // relative-row and relative-column flags.
                range.startColumn = u16(f, at + 4) & 0x3FFF;
                range.endColumn = u16(f, at + 6) & 0x3FFF;
            } else {
                range.endRow = range.startRow;
                range.startColumn = u16(f, at + 2) & 0x3FFF;
                range.endColumn = range.startColumn;
            }
            return range;
        }
        return null;
    }

    private static int u16(byte[] b, int at) {
        // Fields are little-endian: bytes 0x34 0x12 give 0x1234.
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
    }

    public byte[] getImageBytes() {
        return imageData;
    }

    public ObjData getObjData() {
        return objData;
    }

    /** The shape that is drawn for this one: none when it is hidden. */
    public DrawingObject resolveTarget() {
        return hidden ? null : this;
    }

    public DrawingObject getRenderSource() {
        return this;
    }

    /** The cells of the list range a list or combo control shows (kept as formula bytes in its alternative data). */
    public PageInfo decodeAltImage() {
        // Null when the alternative data holds no cell or area reference or the shape has no
        // sheet.
        CellRange range = readReference(altImageData);
        if (range == null || getWorksheet() == null) {
            return null;
        }
        return new PageInfo(range, getWorksheet().getData());
    }

    /** The box of the shape turned by the angle (see getBoundingCorners). */
    public float[] computeBox(double angle) {
        return getBoundingCorners(angle);
    }

    public int getCellCount() {
        return controlInfo == null ? 0 : controlInfo.value;
    }

    public int getRowCount() {
        return controlInfo == null ? 0 : controlInfo.kind;
    }

    /** Shifts the shape for rows inserted (positive) or deleted (negative) at the range. */
    public void validateShiftRows(CellRange range, int offset) {
        // Shapes in a group follow their group, and free-floating shapes (placement 0) ignore row
        // changes.
        if (isInGroup() || placementType == 0) {
            return;
        }
        // A shape starting at or below the changed row moves. A deletion never pulls it above that
        // row, and its bottom never rises above its top. For example, rows 10..12 with rows
        // deleted at 5 and an offset of -3 become 7..9; with an offset of -10 they collapse to
        // 5..5.
        if (upperLeftRow >= range.startRow) {
            upperLeftRow = Math.max(range.startRow, upperLeftRow + offset);
            lowerRightRow = Math.max(upperLeftRow, lowerRightRow + offset);
        } else if (lowerRightRow >= range.startRow && placementType == 2) {
            lowerRightRow = Math.max(upperLeftRow, lowerRightRow + offset);
        }
        anchor.setTopRow(upperLeftRow);
        anchor.setBottomRow(lowerRightRow);
    }

    /** Shifts the shape for columns inserted (positive) or deleted (negative) at the range. */
    public void validateShiftColumns(CellRange range, int offset) {
        if (isInGroup() || placementType == 0) {
            return;
        }
        // Same rule as for rows: at or right of the changed column the shape moves, clamped at the
        // change; a shape straddling it only resizes with placement 2.
        if (upperLeftColumn >= range.startColumn) {
            upperLeftColumn = Math.max(range.startColumn, upperLeftColumn + offset);
            lowerRightColumn = Math.max(upperLeftColumn, lowerRightColumn + offset);
        } else if (lowerRightColumn >= range.startColumn && placementType == 2) {
            lowerRightColumn = Math.max(upperLeftColumn, lowerRightColumn + offset);
        }
    }

    /** Whether the shape lies wholly inside the rows and columns (first row, first column, last row, last column). */
    public boolean shiftRows(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        return !isInGroup() && upperLeftRow >= firstRow && lowerRightRow <= lastRow
                && upperLeftColumn >= firstColumn && lowerRightColumn <= lastColumn;
    }

    /** Whether the shape lies wholly inside the rows and columns (first row, first column, last row, last column). */
    public boolean shiftColumns(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        return shiftRows(firstRow, firstColumn, lastRow, lastColumn);
    }

    /** Copies the settings of another shape into this one. */
    public void copyFrom(DrawingObject source, CopyOptions options) {
        // Assigns the fill, outline, geometry, text, shadow, OBJ data and control objects
        // themselves rather than copies, so a later change to one of them shows in both shapes.
        // The collection, owner, group parent and font are not taken over.
        name = source.name;
        alternativeText = source.alternativeText;
        textValue = source.textValue;
        hyperlink = source.hyperlink;
        hidden = source.hidden;
        enabled = source.enabled;
        lockedAspect = source.lockedAspect;
        lineVisible = source.lineVisible;
        fillVisible = source.fillVisible;
        placementType = source.placementType;
        upperLeftRow = source.upperLeftRow;
        upperLeftColumn = source.upperLeftColumn;
        lowerRightRow = source.lowerRightRow;
        lowerRightColumn = source.lowerRightColumn;
        left = source.left;
        top = source.top;
        width = source.width;
        height = source.height;
        imageData = source.imageData;
        altImageData = source.altImageData;
        textBytes = source.textBytes;
        anchor.copyFrom(source.anchor);
        properties.getAnchor().copyFrom(source.properties.getAnchor());
        properties.getFlipInfo().horizontal = source.properties.getFlipInfo().horizontal;
        properties.getFlipInfo().vertical = source.properties.getFlipInfo().vertical;
        // A source outside any group leaves this shape's group anchor as it is, and none is
        // created for it.
        if (source.groupAnchor != null) {
            getGroupAnchor().copyFrom(source.groupAnchor);
        }
        fillData = source.fillData;
        formatInfo = source.formatInfo;
        geometry = source.geometry;
        pathSource = source.pathSource;
        textData = source.textData;
        textContent = source.textContent;
        richText = source.richText;
        textSettings = source.textSettings;
        textFormat = source.textFormat;
        shadow = source.shadow;
        pictureFormula = source.pictureFormula;
        inputRange = source.inputRange;
        linkedCell = source.linkedCell;
        linkedCellFormula = source.linkedCellFormula;
        objData = source.objData;
        controlInfo = source.controlInfo;
        control = source.control;
        autoShapeType = source.autoShapeType;
        kindCode = source.kindCode;
        rotation = source.rotation;
        flipX = source.flipX;
        flipY = source.flipY;
        locked = source.locked;
        printable = source.printable;
        filled = source.filled;
        threeD = source.threeD;
        textWrapped = source.textWrapped;
        textFit = source.textFit;
        floating = source.floating;
        macro = source.macro;
        textLink = source.textLink;
        horizontalAlign = source.horizontalAlign;
        verticalAlign = source.verticalAlign;
        textDirection = source.textDirection;
        // The id is taken over only when the options ask to keep ids; otherwise the copy keeps its
        // own.
        if (options.keepIds()) {
            id = source.id;
        }
    }

    @Override
    void renderWith(MemoryStream stream, ImageStream options) throws Exception {
        LayoutNodeRenderer.renderNode(stream, options, this);
    }

    // The shape of a chart as ChartLayoutBuilder reads it.

    /** The next drawing of the shape is for a printed page (set from its chart). */
    public boolean C;
    /** The next drawing of the shape is a preview (set from its chart). */
    public boolean D;

    /** The width in pixels. */
    int bg() {
        return getWidth();
    }

    /** The height in pixels. */
    int bk() {
        return getHeight();
    }

    void y(int width) {
        setWidth(width);
    }

    void z(int height) {
        setHeight(height);
    }

    /** Whether the shape is printed. */
    boolean aG() {
        return isPrintable();
    }

    /** The sheet of the shape (the zoom it shows at). */
    SheetContext d() {
        return getWorksheet();
    }

    /** The sheet of the shape (the workbook it belongs to). */
    SheetContext e() {
        return getWorksheet();
    }

    /** The left of the shape in pixels. */
    float bo() {
        return getLeft();
    }

    /** The top of the shape in pixels. */
    float br() {
        return getTop();
    }

    /** The zoom of the sheet the shape is on as a factor (1 at 100%), which the text of a fitted shape is laid out at. */
    public float getScale() {
        SheetContext sheet = getSheet();
        // A zoom of 150 gives 1.5; without a sheet the factor is 1.
        return sheet == null ? 1.0F : sheet.getZoom() / 100.0F;
    }

    /** The fill format the shape's formats are kept in, which brings its gradient up to date with the shading read. */
    public FillData getOwner() {
        return getFillData();
    }
}
