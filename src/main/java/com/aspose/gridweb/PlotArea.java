package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;

/**
 * A chart's plot area (or chart area): pixel bounds, inner and layout bounds, the manual layout in 1/4000 of the
 * chart size that Excel stores, and its format.
 */
public class PlotArea extends PlotAreaBounds implements ItemSource {
    public Rectangle innerBounds = new Rectangle();
    public Rectangle layoutBounds = new Rectangle();
    public Rectangle textArea = new Rectangle();
    public Rectangle innerRect = new Rectangle();
    public Rectangle plotRect = new Rectangle();
    public int style;
    private ChartBase owner;
    private LayoutRect manualBounds = new LayoutRect();
    private boolean autoLayout = true;
    private boolean hidden;
    private boolean aborted;
    private Effect effect = new Effect();
    private boolean layoutLocked;
    private SeriesFormat format = new SeriesFormat();
    private FillTarget fill = new FillTarget();
    private float angle;
    public Rectangle plotBounds = new Rectangle();
    private boolean overflowed;

    public LayoutRect getManualBounds() {
        return manualBounds;
    }

    public boolean isAutoLayout() {
        return autoLayout;
    }

    public boolean isAutomatic() {
        return autoLayout;
    }

    public boolean isAutoPosition() {
        return autoLayout;
    }

    public boolean isAutoSize() {
        return autoLayout;
    }

    public void setAutoLayout(boolean value) {
        this.autoLayout = value;
    }

    public void d(boolean value) {
        this.autoLayout = value;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean value) {
        this.hidden = value;
    }

    public boolean isAborted() {
        return aborted;
    }

    public Effect getEffect() {
        return effect;
    }

    public boolean isLayoutLocked() {
        return layoutLocked;
    }

    public SeriesFormat getFormat() {
        return format;
    }

    public FillTarget c() {
        return fill;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float value) {
        this.angle = value;
    }

    public PlotArea(ChartBase owner) {
        this.owner = owner;
    }

    /** The manual layout's left edge in pixels. */
    public int getPixelX() {
        return (int) (manualBounds.getX() * owner.getChartWidth() / 4000);
    }

    public int getPixelY() {
        return (int) (manualBounds.getY() * owner.getChartHeight() / 4000);
    }

    public int getPixelWidth() {
        return (int) (manualBounds.getWidth() * owner.getChartWidth() / 4000);
    }

    public int getPixelHeight() {
        return (int) (manualBounds.getHeight() * owner.getChartHeight() / 4000);
    }

    public DataLabelSet getBorder() {
        return format.getBorder();
    }

    public boolean isManualLayout() {
        return !autoLayout;
    }

    public LayoutRect getLayout() {
        return manualBounds;
    }

    public int getBottom() {
        return bounds.getBottom();
    }

    public int getRight() {
        return bounds.getRight();
    }

    public void setX(int x) {
        bounds.setX(x);
    }

    public void setY(int y) {
        bounds.setY(y);
    }

    public Rectangle getRectangle() {
        return bounds;
    }

    /** The manual layout in pixels (may fall outside the chart). */
    public Rectangle getRawBounds() {
        return new Rectangle(getPixelX(), getPixelY(), getPixelWidth(), getPixelHeight());
    }

    /** Takes the manual layout into the bounds when the area is laid out by hand. */
    public void updateLayout() {
        if (!autoLayout) {
            bounds = getRawBounds();
        }
    }

    /** The inner rectangle: the bounds less the border width on each side. */
    public void updateInnerRect() {
        int inset = (int) Math.ceil(getBorder().isVisible() ? getBorder().getWidth() : 0);
        innerRect = new Rectangle(bounds.getX() + inset, bounds.getY() + inset,
                Math.max(0, bounds.getWidth() - 2 * inset), Math.max(0, bounds.getHeight() - 2 * inset));
        innerBounds = innerRect;
    }

    /** Leaves the area unfilled: no fill and no border (a transparent plot area). */
    public void clearArea() {
        getBorder().setFormattingType(0);
        format.setVisible(false);
    }

    public void setOverflowed(boolean value) {
        this.overflowed = value;
    }

    /** The bounds from the manual layout when there is one, else the laid-out bounds. */
    public Rectangle computeBounds() {
        plotBounds = autoLayout ? bounds : getRawBounds();
        return plotBounds;
    }

    /** The manual layout's left, top, width and height in 1/4000 of the chart. */
    public void a(float x) {
        manualBounds.setX(x);
    }

    public void b(float y) {
        manualBounds.setY(y);
    }

    public void c(float width) {
        manualBounds.setWidth(width);
    }

    public void d(float height) {
        manualBounds.setHeight(height);
    }

    // The frame's position and size are the manual layout; the chart area's size is the chart's.

    @Override
    public void a(double x) {
        super.a(x);
        a((float) x);
    }

    @Override
    public void b(double y) {
        super.b(y);
        b((float) y);
    }

    @Override
    public void a(int x) {
        a((double) x);
    }

    @Override
    public void b(int y) {
        b((double) y);
    }

    @Override
    public void c(int width) {
        super.c(width);
        c((float) width);
        if (owner != null && owner.k() == this) {
            owner.o(width);
        }
    }

    @Override
    public void d(int height) {
        super.d(height);
        d((float) height);
        if (owner != null && owner.k() == this) {
            owner.p(height);
        }
    }

    private final RenderItemList items = new RenderItemList();

    /** The items laid out in the area. */
    @Override
    public RenderItemList getItems() {
        return items;
    }

    /** The inner plot area (inside the axes) as an area of its own: at the inner bounds, in this area's format. */
    public PlotArea getInner() {
        PlotArea inner = new PlotArea(owner);
        inner.bounds = innerBounds;
        inner.format = format;
        inner.angle = angle;
        inner.style = style;
        return inner;
    }

    @Override
    public DataLabelSet getBorderSpec() {
        return getBorder();
    }
}
