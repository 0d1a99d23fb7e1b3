/*
 * Copies a computed chart layout and its formatting onto a GroupRenderer's frame, axis shapes,
 * title, series and data points. render picks one of two paths: a chart path that builds its model
 * with buildPieModel, and a page path that builds its model with buildChartModel. Each path sets
 * the frame and plot bounds, pushes scale and flag settings onto four axis shapes, places the
 * title, and then copies per-series, per-point and per-annotation values and styles. Many
 * rectangles are rescaled into a space 4000 units wide and 4000 units high, relative to an axis
 * size or to the model's size. Each path disposes the model's text state before closing the
 * builder.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.Rectangle;

class PageLayoutRenderer {
    /**
     * Both fields hold the arguments of the latest render call; the layout paths get lockRatio as
     * a parameter instead of reading this field.
     */
    private boolean sizeToFit = false;
    private boolean lockRatio = false;

    /**
     * Render kind 1 selects the chart path and kind 2 the page path. Any other kind falls back to
     * the paged flag in the settings' page info: paged selects the chart path, unpaged the page
     * path. The fields are stored before dispatch, so they keep the new values even if a path
     * returns early or throws.
     */
    void render(GroupRenderer renderer, boolean sizeToFit, boolean lockRatio) throws Exception {

        this.sizeToFit = sizeToFit;
        this.lockRatio = lockRatio;

        if (renderer.getRenderKind() == 1) {
            renderChartLayout(renderer, lockRatio);
        } else if (renderer.getRenderKind() == 2) {
            renderPageLayout(renderer, lockRatio);
        } else {
            if (renderer.getSettings().getPageInfo().isPaged() == true) {
                renderChartLayout(renderer, lockRatio);
            } else {
                renderPageLayout(renderer, lockRatio);
            }
        }
    }

    /**
     * Runs the page path. When buildChartModel returns null, nothing on the renderer is changed,
     * but the outer finally still closes the builder.
     */
    private void renderPageLayout(GroupRenderer renderer, boolean lockRatio) throws Exception {

        // The builder is closed by the outer finally on every exit, including the early return and
        // any exception.
        ChartLayoutBuilder builder = new ChartLayoutBuilder(null);
        try {
            PageChartModel model = null;
            // The inner try disposes the model's text state before the outer finally closes the
            // builder, so disposal happens while the builder is still open.
            try {
                model = builder.buildChartModel(renderer);
                if (model == null) {
                    return;
                }

                Rectangle frameRect = model.getFrameRect();
                Rectangle chartRect = model.getChartArea().getRectangle();

                // The frame is rewritten unless auto width and auto height are both on and width
                // plus height is nonzero. Example: both auto flags on with width 0 and height 0
                // gives a sum of 0, so the frame still receives the layout bounds.
                if (!renderer.getFrame().isAutoWidth() || !renderer.getFrame().isAutoHeight()
                        || renderer.getFrame().getWidth() + renderer.getFrame().getHeight() == 0) {
                    // An unrotated model gives its frame rectangle as the bounds. A rotated model
                    // gives the chart area rectangle instead, and applyPageBorder later supplies
                    // the rotated outline.
                    if (model.isRotated() == false) {
                        renderer.getFrame().setBounds(frameRect.getLeft(), frameRect.getTop(), frameRect.getRight(), frameRect.getBottom());
                    } else {
                        renderer.getFrame().setBounds(chartRect.getLeft(), chartRect.getTop(), chartRect.getRight(), chartRect.getBottom());
                    }
                    // Position comes from the chart area's left and top; setWidth and setHeight
                    // receive that rectangle's right and bottom values.
                    renderer.getFrame().setX(chartRect.getLeft());
                    renderer.getFrame().setY(chartRect.getTop());
                    renderer.getFrame().setWidth(chartRect.getRight());
                    renderer.getFrame().setHeight(chartRect.getBottom());
                }

                // The content frame takes the inner rectangle of the plot area, while the outer
                // frame above takes the frame or chart rectangle.
                Rectangle plotRect = model.getPlotArea().getInner().getRectangle();
                renderer.getContentFrame().setBounds(plotRect.getLeft(), plotRect.getTop(), plotRect.getRight(), plotRect.getBottom());

                // Font-derived text and the title and line bounds for all four axis shapes are set
                // here, before the scale values below.
                applyPageShapes(renderer, model);

                // Primary and tertiary shapes get their flags and any auto-valued min, max and
                // units from the primary and secondary options. Secondary and quaternary shapes
                // get the full scale from the primary and secondary cell options.
                applyFlags(renderer.getPrimaryShape(), (SeriesOptions) model.getPrimaryOptions());
                applyAxisScale(renderer.getSecondaryShape(), model.getPrimaryCells(), model.isAutoScaled());

                applyFlags(renderer.getTertiaryShape(), (SeriesOptions) model.getSecondaryOptions());
                applyAxisScale(renderer.getQuaternaryShape(), model.getSecondaryCells(), model.isAutoScaled());

                // Takes effect only for rotated models; otherwise the outline is left as it was.
                applyPageBorder(renderer, model);

                TextElement title = renderer.getTextElement();
                if (title != null) {
                    // The model's title replaces the element's value only when the element is
                    // editable and the model text is non-empty; otherwise the existing value
                    // stays. Bounds are then set only if the resulting value is non-empty.
                    if (title.isEditable() && !"".equals(model.getTitle().getText())) {
                        title.setValue(model.getTitle().getText());
                    }
                    if (StringHelper.isNullOrEmpty(title.getValue()) == false) {
                        // The outer rectangle becomes the title bounds. The inner rectangle
                        // becomes the frame bounds and left/top. The size comes from the right and
                        // bottom of the plot's bounds.
                        Rectangle outerRect = model.getLabel().getPlot().getOuterRect();
                        title.setBounds(outerRect.getLeft(), outerRect.getTop(), outerRect.getRight(), outerRect.getBottom());

                        Rectangle innerRect = model.getLabel().getPlot().getRectangle();
                        title.setFrameBounds(innerRect.getLeft(), innerRect.getTop(), innerRect.getRight(), innerRect.getBottom());
                        title.setLeft(innerRect.getLeft());
                        title.setTop(innerRect.getTop());
                        title.setSizeWidth(model.getLabel().getPlot().bounds.getRight());
                        title.setSizeHeight(model.getLabel().getPlot().bounds.getBottom());
                    }
                }

                // Series are matched by each target's id through findItemByIndex, not by list
                // position as in the chart path.
                applyShapeCollectionByIndex(renderer.getSeriesList(), model.getSeriesSet(), model);

                // This runs after applyAxisScale, so for shown axes the options set here replace
                // those that applyAxisScale gave the secondary and quaternary shapes.
                applyPageAxisFlags(renderer.getSecondaryShape(), model.getBaseOptions());
                applyPageAxisFlags(renderer.getQuaternaryShape(), model.getOverlay());
                applyPageAxisFlags(renderer.getPrimaryShape(), model.getPrimaryOptions());
                applyPageAxisFlags(renderer.getTertiaryShape(), model.getSecondaryOptions());
            } finally {
                // The model is still null if buildChartModel threw, so the null check keeps the
                // dispose call from failing in that case.
                if (model != null && model.getTextState() != null) {
                    model.getTextState().dispose();
                }
            }

        } finally {
            if (builder != null) {
                builder.close();
            }
        }
    }


    /**
     * Pairs each shape with its axis: secondary with base options, quaternary with the overlay,
     * primary with primary options, and tertiary with secondary options. applyPageAxisFlags uses
     * the same pairing.
     */
    private void applyPageShapes(GroupRenderer renderer, PageChartModel model) throws Exception {
        applyPageAxisLayout(renderer.getSecondaryShape(), model.getBaseOptions());
        applyPageAxisLayout(renderer.getQuaternaryShape(), model.getOverlay());
        applyPageAxisLayout(renderer.getPrimaryShape(), model.getPrimaryOptions());
        applyPageAxisLayout(renderer.getTertiaryShape(), model.getSecondaryOptions());
    }

    private void applyPageAxisLayout(Shape shape, PageAxis axis) throws Exception {
        // The shape's text is set from the axis font size, converted through toLineWidth.
        shape.setText(ValueConverter.toLineWidth(axis.getFontSize()));

        TextElement title = shape.getTextElement();
        if (title != null) {
            if (title.isEditable() && !"".equals(axis.getTitle().getText())) {
                title.setValue(axis.getTitle().getText());
            }
            // The title is placed only when it ends up with a non-empty value, either its own or
            // one copied from the axis title just above.
            if (StringHelper.isNullOrEmpty(title.getValue()) == false) {
                Rectangle source = axis.getOwner().getPlot().innerBounds;
                // Scaling is done on a copy so the axis plot's own innerBounds rectangle is not
                // changed.
                Rectangle scaled = new Rectangle(source.getLeft(), source.getTop(), source.getRight(), source.getBottom());

                // Horizontal edges are scaled by 4000 divided by the axis width, vertical edges by
                // 4000 divided by the axis height. Example: left 50 with axis width 200 gives 50 *
                // 4000 / 200 = 1000. The axis size must be nonzero. Unlike scaleRect, no 0.5 is
                // added before the result is stored.
                scaled.setLeft(scaled.getLeft() * (4 * 1000) / axis.getAxisSize().getWidth());
                scaled.setTop(scaled.getTop() * (4 * 1000) / axis.getAxisSize().getHeight());
                scaled.setRight(scaled.getRight() * (4 * 1000) / axis.getAxisSize().getWidth());
                scaled.setBottom(scaled.getBottom() * (4 * 1000) / axis.getAxisSize().getHeight());


                title.setBounds(scaled.getLeft(), scaled.getTop(), scaled.getRight(), scaled.getBottom());

                // Frame bounds and left/top use the plot's unscaled rectangle, while the bounds
                // above use the scaled copy.
                Rectangle frameRect = axis.getOwner().getPlot().getRectangle();
                title.setFrameBounds(frameRect.getLeft(), frameRect.getTop(), frameRect.getRight(), frameRect.getBottom());
                title.setLeft(frameRect.getLeft());
                title.setTop(frameRect.getTop());
                title.setSizeWidth(axis.getOwner().getPlot().bounds.getRight());
                title.setSizeHeight(axis.getOwner().getPlot().bounds.getBottom());
            }
        }

        // Line bounds are set only when the shape's flag is nonzero and the axis line has a
        // nonzero width; otherwise they keep their previous values.
        if (shape.getFlag() != 0 && axis.getLine().getWidth() != 0) {
            Rectangle source = axis.getLine().getOwner().innerBounds;
            Rectangle scaled = new Rectangle(source.getLeft(), source.getTop(), source.getRight(), source.getBottom());

            scaled.setLeft(scaled.getLeft() * (4 * 1000) / axis.getAxisSize().getWidth());
            scaled.setTop(scaled.getTop() * (4 * 1000) / axis.getAxisSize().getHeight());
            scaled.setRight(scaled.getRight() * (4 * 1000) / axis.getAxisSize().getWidth());
            scaled.setBottom(scaled.getBottom() * (4 * 1000) / axis.getAxisSize().getHeight());

            shape.getLineBounds().setBounds(scaled.getLeft(), scaled.getTop(), scaled.getRight(), scaled.getBottom());
            Rectangle frameRect = axis.getLine().getOwner().getRectangle();
            shape.getLineBounds().setFrameBounds(frameRect.getLeft(), frameRect.getTop(), frameRect.getRight(), frameRect.getBottom());
            // The size width is the unscaled right edge of the line owner's bounds.
            shape.getLineBounds().setSizeWidth(axis.getLine().getOwner().bounds.getRight());
        }
    }


    /**
     * Runs the chart path. Unlike the page path, it sets frame padding and document-part bounds,
     * lays out the axes after the title, and ends with renderChartSeries to copy styles.
     */
    private void renderChartLayout(GroupRenderer renderer, boolean lockRatio) throws Exception {

        ChartLayoutBuilder builder = new ChartLayoutBuilder(null);
        try {
            ChartModel model = null;
            try {
                model = builder.buildPieModel(renderer);
                if (model == null) {
                    return;
                }

                Rectangle bounds = model.getBounds();
                Rectangle chartRect = model.getChartArea().getRectangle();
                // A model that is not inverted gives its own bounds to the frame; an inverted one
                // gives the chart area rectangle, and applyChartBorder then sets the outline.
                if (model.isInverted() == false) {
                    renderer.getFrame().setBounds(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
                } else {
                    renderer.getFrame().setBounds(chartRect.getLeft(), chartRect.getTop(), chartRect.getRight(), chartRect.getBottom());
                }
                // Padding is set from the chart area rectangle in both cases, whether the model is
                // inverted or not.
                renderer.getFrame().setPadding(chartRect.getLeft(), chartRect.getTop(), chartRect.getRight(), chartRect.getBottom());

                Rectangle plotRect = model.getPlot().getInner().getRectangle();

                // When the renderer has no document part, the plot rectangle is not applied here,
                // and renderChartSeries also skips the content frame styling.
                BaseStyle documentPart = renderer.getDocumentPart();
                if (documentPart != null) {
                    documentPart.setBounds(plotRect.getLeft(), plotRect.getTop(), plotRect.getRight(), plotRect.getBottom());
                }

                applyFlags(renderer.getPrimaryShape(), (SeriesOptions) model.getPrimaryOptions());
                applyAxisScale(renderer.getSecondaryShape(), model.getPrimaryCells(), model.isAutoScaled());

                applyFlags(renderer.getTertiaryShape(), (SeriesOptions) model.getSecondaryOptions());
                applyAxisScale(renderer.getQuaternaryShape(), model.getSecondaryCells(), model.isAutoScaled());

                // Acts only for inverted models.
                applyChartBorder(renderer, model);

                TextElement title = renderer.getTextElement();
                if (title != null) {
                    if (title.isEditable() && !"".equals(model.getTitle().getText())) {
                        title.setValue(model.getTitle().getText());
                    }
                    // Unlike the page path, the title's left and top are not set here; only
                    // bounds, frame bounds and size are.
                    if (StringHelper.isNullOrEmpty(title.getValue()) == false) {
                        Rectangle outerRect = model.getLabel().getPlot().getOuterRect();
                        title.setBounds(outerRect.getLeft(), outerRect.getTop(), outerRect.getRight(), outerRect.getBottom());
                        Rectangle innerRect = model.getLabel().getPlot().getRectangle();
                        title.setFrameBounds(innerRect.getLeft(), innerRect.getTop(), innerRect.getRight(), innerRect.getBottom());
                        title.setSizeWidth(model.getLabel().getPlot().bounds.getRight());
                        title.setSizeHeight(model.getLabel().getPlot().bounds.getBottom());
                    }
                }

                // Axis pairing matches the page path, with overlay options in the quaternary slot.
                applyChartAxisLayout(renderer.getSecondaryShape(), model.getBaseOptions());
                applyChartAxisLayout(renderer.getQuaternaryShape(), model.getOverlayOptions());
                applyChartAxisLayout(renderer.getPrimaryShape(), model.getPrimaryOptions());
                applyChartAxisLayout(renderer.getTertiaryShape(), model.getSecondaryOptions());

                // Style copying runs inside the inner try, so the model's text state is still
                // undisposed while the series are processed.
                renderChartSeries(renderer, model);
            } finally {
                if (model != null && model.getTextState() != null) {
                    model.getTextState().dispose();
                }
            }
        } finally {
            if (builder != null) {
                builder.close();
            }
        }
    }

    /**
     * Does the same work as applyPageAxisLayout for an Axis, with two differences: the title's
     * left and top are not set, and the line bounds also receive a size height.
     */
    private void applyChartAxisLayout(Shape shape, Axis axis) throws Exception {

        shape.setText(ValueConverter.toLineWidth(axis.getFontSize()));

        TextElement title = shape.getTextElement();
        if (title != null) {
            if (title.isEditable() && !"".equals(axis.getTitle().getText())) {
                title.setValue(axis.getTitle().getText());
            }

            if (StringHelper.isNullOrEmpty(title.getValue()) == false) {
                Rectangle source = axis.getOwner().getPlot().innerBounds;
                Rectangle scaled = new Rectangle(source.getLeft(), source.getTop(), source.getRight(), source.getBottom());

                // Same scaling as the page variant. Example: a bottom of 30 with axis height 120
                // gives 30 * 4000 / 120 = 1000.
                scaled.setLeft(scaled.getLeft() * (4 * 1000) / axis.getAxisSize().getWidth());
                scaled.setTop(scaled.getTop() * (4 * 1000) / axis.getAxisSize().getHeight());
                scaled.setRight(scaled.getRight() * (4 * 1000) / axis.getAxisSize().getWidth());
                scaled.setBottom(scaled.getBottom() * (4 * 1000) / axis.getAxisSize().getHeight());


                title.setBounds(scaled.getLeft(), scaled.getTop(), scaled.getRight(), scaled.getBottom());
                Rectangle frameRect = axis.getOwner().getPlot().getRectangle();

                title.setFrameBounds(frameRect.getLeft(), frameRect.getTop(), frameRect.getRight(), frameRect.getBottom());
                title.setSizeWidth(axis.getOwner().getPlot().bounds.getRight());
                title.setSizeHeight(axis.getOwner().getPlot().bounds.getBottom());
            }
        }

        // Line bounds are updated only when the shape flag is nonzero and the axis line has a
        // nonzero width.
        if (shape.getFlag() != 0 && axis.getLine().getWidth() != 0) {
            Rectangle source = axis.getLine().getOwner().innerBounds;
            Rectangle scaled = new Rectangle(source.getLeft(), source.getTop(), source.getRight(), source.getBottom());

            scaled.setLeft(scaled.getLeft() * (4 * 1000) / axis.getAxisSize().getWidth());
            scaled.setTop(scaled.getTop() * (4 * 1000) / axis.getAxisSize().getHeight());
            scaled.setRight(scaled.getRight() * (4 * 1000) / axis.getAxisSize().getWidth());
            scaled.setBottom(scaled.getBottom() * (4 * 1000) / axis.getAxisSize().getHeight());


            shape.getLineBounds().setBounds(scaled.getLeft(), scaled.getTop(), scaled.getRight(), scaled.getBottom());

            Rectangle frameRect = axis.getLine().getOwner().getRectangle();
            shape.getLineBounds().setFrameBounds(frameRect.getLeft(), frameRect.getTop(), frameRect.getRight(), frameRect.getBottom());

            shape.getLineBounds().setSizeWidth(axis.getLine().getOwner().bounds.getRight());
            shape.getLineBounds().setSizeHeight(axis.getLine().getOwner().bounds.getBottom());
        }
    }

    /**
     * Unlike applyFlags, this overwrites min, max and both units whatever the shape's auto
     * settings. The scale mode is replaced only when the shape's mode is auto and either the
     * shape's category type is 0 or the options' category type is 1. It finishes by replacing the
     * shape's options.
     */
    private void applyAxisScale(Shape shape, SeriesOptions options, boolean autoScaled) {
        if ((shape.getCategoryType() == 0 || options.getCategoryType() == 1) && shape.isScaleModeAuto()) {
            shape.setScaleMode(options.getScaleMode());
        }
        shape.setMinValue(options.getMinValue());
        // Category type 0 sets only the major unit. Any other type also maps the major and base
        // unit scale levels through mapLevel. Example: a major unit scale of 3 is stored as 2.
        if (options.getCategoryType() == 0) {
            shape.setMajorUnit(Double.valueOf(options.getMajorUnit()));
        } else {
            shape.setMajorUnit(Double.valueOf(options.getMajorUnit()));
            shape.setMajorUnitScale(mapLevel(options.getMajorUnitScale()));
            shape.setBaseUnitScale(mapLevel(options.getBaseUnitScale()));
        }
        shape.setMaxValue(options.getMaxValue());
        // The minor unit follows the same rule; for types other than 0 its scale level is also
        // mapped.
        if (options.getCategoryType() == 0) {
            shape.setMinorUnit(Double.valueOf(options.getMinorUnit()));
        } else {
            shape.setMinorUnit(Double.valueOf(options.getMinorUnit()));
            shape.setMinorUnitScale(mapLevel(options.getMinorUnitScale()));
        }
        shape.setOptions(options.getOptions());
    }

    /**
     * All flags are copied first. Each of min, major unit, max and minor unit is then filled from
     * the options only where the shape reports that value as auto, so values the shape set
     * explicitly are kept.
     */
    private void applyFlags(Shape shape, SeriesOptions options) {

        shape.setFlagsAll(options.getFlags());
        if (shape.isMinValueAuto() == true) {
            shape.setMinValue(options.getMinValue());
        }
        if (shape.isMajorUnitAuto() == true) {
            shape.setMajorUnit(Double.valueOf(options.getMajorUnit()));
        }
        if (shape.isMaxValueAuto() == true) {
            shape.setMaxValue(options.getMaxValue());
        }
        if (shape.isMinorUnitAuto() == true) {
            shape.setMinorUnit(Double.valueOf(options.getMinorUnit()));
        }
    }

    /**
     * Returns null for an empty collection. The fast path uses the item at position index if its
     * own index equals index; otherwise a linear scan compares each item's getIndex. Example:
     * items with indexes 0, 2, 3 and a request for 2: position 2 holds index 3, so the scan
     * returns the item at position 1. Returns null when nothing matches.
     */
    private Series findItemById(CellCollection collection, int index) {
        if (collection.getCount() == 0) {
            return null;
        }
        if (index >= 0 && index < collection.getCount()) {
            Series series = collection.getItemAt(index);
            if (series.getIndex() == index) {
                return series;
            }
        }
        for (int i = 0; i < collection.getCount(); i++) {
            if (collection.getItem(i).getIndex() == index) {
                return collection.getItem(i);
            }
        }
        return null;
    }

    // Maps a rectangle into the 4000-unit coordinate space of the given size.
    private Rectangle scaleRect(Rectangle rect, PageSize size) throws Exception {
        Rectangle scaled = Rectangle.empty();

        // The float product is divided, 0.5 is added and the result is cast, which rounds half up
        // for non-negative values. Example: left 50 with size width 300 gives 666.67 + 0.5 and is
        // stored as 667. For negative values the cast truncates toward zero, so -666.67 becomes
        // -666. Callers pass the model itself as the size.
        scaled.setLeft((int) (rect.getLeft() * (4 * 1000.0F) / size.getWidth() + 0.5));
        scaled.setTop((int) (rect.getTop() * (4 * 1000.0F) / size.getHeight() + 0.5));
        scaled.setRight((int) (rect.getRight() * (4 * 1000.0F) / size.getWidth() + 0.5));
        scaled.setBottom((int) (rect.getBottom() * (4 * 1000.0F) / size.getHeight() + 0.5));
        return scaled;
    }

    /**
     * Only inverted models set the outline. The model's y is treated as the vertical centre, so
     * the top is y minus half the height. Example: y 100 with height 40 gives a top of 80. The
     * area's angle and style are copied with the rectangle.
     */
    private void applyChartBorder(GroupRenderer renderer, ChartModel model) {
        if (model.isInverted() == true) {
            Outline outline = renderer.getOutline();
            PlotArea area = model.getChartAreaBounds();
            outline.setRect(area.getX(), area.getY() - area.getHeight() / 2.0F, area.getWidth(), area.getHeight(), area.getAngle());
            outline.setStyle(area.style);
        }
    }

    /**
     * This is the page-path counterpart of applyChartBorder. For rotated models it uses the label
     * area, again taking y as the vertical centre.
     */
    private void applyPageBorder(GroupRenderer renderer, PageChartModel model) {
        if (model.isRotated() == true) {
            Outline outline = renderer.getOutline();
            LabelArea area = model.getLabelArea();
            outline.setRect(area.getX(), area.getY() - area.getHeight() / 2.0F, area.getWidth(), area.getHeight(), area.getAngle());
            outline.setStyle(area.style);
        }
    }

    /**
     * Level 2 maps to 1 and level 3 maps to 2; every other input, including 0 and 1, maps to 0.
     */
    private int mapLevel(int level) {
        switch (level) {
            case 2:
                return 1;
            case 3:
                return 2;
        }
        return 0;
    }

    /**
     * Copies styles in a fixed order: border style, frame, content frame, title border, axis
     * labels, series, and then, for kinds with extended style, outline and shape style. It returns
     * without doing anything for a null model.
     */
    private void renderChartSeries(GroupRenderer renderer, ChartModel model) throws Exception {

        if (model == null) {
            return;
        }

        // Computed once from the renderer's chart kind; it controls the extra outline and
        // shape-style formatting at the end.
        boolean extended = CellTypes.hasExtendedStyle(renderer.getChartKind());

        applyShapeEffects(renderer.getBorderStyle(), model.getTextStyle(), renderer);
        applyShapeEffects(renderer.getFrame(), model.getChartArea(), renderer);

        // The content frame is styled and given the plot's items only when a document part exists,
        // matching the bounds guard in renderChartLayout.
        if (renderer.getDocumentPart() != null) {
            applyShapeEffects(renderer.getContentFrame(), model.getPlot().getInner(), renderer);
            copyItems(renderer.getContentFrame(), model.getPlot());
        }
        // The leader-line border gets the label plot's styles only when the renderer has a title
        // element.
        if (renderer.getTextElement() != null) {
            applyShapeEffects(renderer.getLeaderLineBorder(), model.getLabel().getPlot(), renderer);
        }

        // Each shape is paired with the same axis as in applyChartAxisLayout. Axes that are not
        // shown are skipped inside applyFlagsLabel.
        applyFlagsLabel(renderer.getSecondaryShape(), model.getBaseOptions());
        applyFlagsLabel(renderer.getQuaternaryShape(), model.getOverlayOptions());
        applyFlagsLabel(renderer.getPrimaryShape(), model.getPrimaryOptions());
        applyFlagsLabel(renderer.getTertiaryShape(), model.getSecondaryOptions());

        applyShapeCollection(renderer.getSeriesList(), model.getSeriesFormat(), model);

        // For extended kinds, a frame font mode still at 0 becomes 1. Fills and borders for the
        // outline and the shape style are then applied only where their flag is 1.
        if (extended) {
            if (renderer.getFrame().getFont().getMode() == 0) {
                renderer.getFrame().getFont().setMode(1);
            }
            if (model.getFormat().getFill().getFlag() == 1) {
                applyFontStyle(renderer.getOutline(), model.getFormat().getFill());
            }
            if (model.getFormat().getBorder().getFlag() == 1) {
                applyTextRun(renderer.getOutline().getBorderStyle(), model.getFormat().getBorder(), renderer);
            }
            if (model.getShapeFormat().getFill().getFlag() == 1) {
                applyFontStyle(renderer.getShapeStyle(), model.getShapeFormat().getFill());
            }
            if (model.getShapeFormat().getBorder().getFlag() == 1) {
                applyTextRun(renderer.getShapeStyle().getBorderStyle(), model.getShapeFormat().getBorder(), renderer);
            }
        }
    }

    /**
     * Font and border styles are applied independently, each only when its own flag in the core
     * equals 1.
     */
    private void applyShapeEffects(BaseStyle style, StyleCore core, GroupRenderer renderer) {
        if (core.getFontStyle().getFlag() == 1) {
            applyFontStyle(style.getFont(), core.getFontStyle());
        }
        if (core.getBorderSpec().getFlag() == 1) {
            applyTextRun(style.getBorders(), core.getBorderSpec(), renderer);
        }
    }

    /**
     * Style codes 8, 9, 10, 12 and 13 set mode 1 and ignore the font name. For any other code, an
     * empty name sets mode 1; otherwise the name is copied and the mode is left as it was.
     * Example: code 11 with an empty name gives mode 1.
     */
    private void applyFontStyle(FontStyle fill, FontSpec spec) {
        if (spec.getFlag() == 1) {
            switch (spec.getStyleCode()) {
                case 8:
                case 9:
                case 10:
                case 12:
                case 13: {
                    fill.setMode(1);
                }
                break;
                default: {
                    if (spec.getFontName().isEmpty()) {
                        fill.setMode(1);
                        break;
                    }
                    fill.setName(spec.getFontName());
                }
                break;
            }
        }
    }

    /**
     * A border whose mode is not 0 is left untouched. An empty name sets mode 2. Otherwise the
     * name is copied, and if the border has no size yet and the source size is nonzero, the size
     * is converted by 72 divided by the DPI. Example: size 16 at 96 DPI becomes 12.
     */
    private void applyTextRun(BorderStyle border, DataLabelSet labelSet, GroupRenderer renderer) {
        if (border.getMode() == 0) {
            if (labelSet.getName().isEmpty()) {
                border.setMode(2);
            } else {
                border.setName(labelSet.getName());

                if (border.isSet() == false && labelSet.getSize().getValue() != 0.0) {
                    border.setSize(labelSet.getSize().getValue() * 72.0 / DateUtil.getDpi());
                }
            }
        }
    }

    /**
     * The mode comes from the spec's color only when it is still 0. The font and border parts are
     * applied only when their flags are 1, and the borders' owner is passed on as the renderer.
     */
    private void applyBorderStyle(Borders borders, BorderSpec spec) {
        if (borders.getMode() == 0) {
            borders.setMode(ValueConverter.toColorValue(spec.getColor()));
        }
        if (spec.getFontSpec().getFlag() == 1) {
            applyFontStyle(borders.getFont(), spec.getFontSpec());
        }
        if (spec.getBorderSpec().getFlag() == 1) {
            applyTextRun(borders.getBorderStyle(), spec.getBorderSpec(), borders.getOwner());
        }
    }

    /**
     * Nothing happens for hidden axes. For shown axes, formats whose font mode is still 0 after
     * styling are forced to 1, the title, label and grid fonts are applied by their flags, and the
     * axis options are copied last.
     */
    private void applyFlagsLabel(Shape shape, Axis axis) {
        if (axis.isShown() == true) {
            if (shape.getTextElement() != null) {
                // The axis format is styled only when the shape has a title element, and the line
                // bounds only when it has a frame.
                applyShapeEffects(shape.getAxisFormat(), axis.getOwner().getPlot(), shape.getOwner());
                if (shape.getAxisFormat().getFont().getMode() == 0) {
                    shape.getAxisFormat().getFont().setMode(1);
                }
            }

            if (shape.getFrame() != null) {
                applyShapeEffects(shape.getLineBounds(), axis.getLine().getOwner(), shape.getOwner());
                if (shape.getLineBounds().getFont().getMode() == 0) {
                    shape.getLineBounds().getFont().setMode(1);
                }
            }

            if (axis.getTitleFont().getFlag() == 1) {
                applyTextRun(shape.getTitleStyle(), axis.getTitleFont(), shape.getOwner());
            }
            if (axis.getLabelFont().getFlag() == 1) {
                applyTextRun(shape.getLabelStyle(), axis.getLabelFont(), shape.getOwner());
            }
            if (axis.getGridFont().getFlag() == 1) {
                applyTextRun(shape.getGridStyle(), axis.getGridFont(), shape.getOwner());
            }
            shape.setOptions(axis.options);
        }
    }

    /**
     * Clears the target list first, so afterwards it holds exactly the source items' values in
     * source order, with no leftover entries.
     */
    private void copyItems(BaseStyle part, ItemSource source) {
        part.getItems().clear();
        for (int i = 0; i < source.getItems().getCount(); i++) {
            RenderItem item = source.getItems().getItem(i);

            CollectionUtil.add(part.getItems(), item.getValue());
        }
    }

    /**
     * Each target at position i is matched with the series whose index is i. The source id is set
     * even for read-only lists. Read-only lists skip only the series-level style copy; point
     * values, leaders and annotations are still written.
     */
    private void applyShapeCollection(SeriesList seriesList, CellCollection seriesSet, ChartModel model) throws Exception {

        for (int i = 0; i < seriesList.getCount(); i++) {
            HyperlinkTarget target = seriesList.getItem(i);

            Series series = findItemById(seriesSet, i);
            if (series != null) {
                target.sourceId = series.getId();
                if (seriesList.isReadOnly() == false) {
                    if (series.getFill().getFlag() == 1) {
                        applyFontStyle(target.getFill(), series.getFill());
                    }
                    // Series kinds 77 and 78 get their fill but skip the border and label-set
                    // styling.
                    if ((series.getKind() != 78) && (series.getKind() != 77)) {
                        if (series.getBorder().getFlag() == 1) {
                            applyTextRun(target.getBorderStyle(), series.getBorder(), seriesList.getChart());
                        }
                        // The label set is restyled only when the target has no label override or
                        // its label set mode is still 0.
                        if (target.getLabel() == null || (target.getLabelSet().getMode() == 0)) {
                            applyBorderStyle(target.getLabelSet(), series.getFontSpec());
                        }
                    }
                }

                // The loop runs one step past the point count. That extra step is used only for
                // chart kinds 49 and 46, where it applies the series' default point; for other
                // kinds it is skipped. Example: 3 points with kind 46 visits j = 0 to 3, and j = 3
                // uses the default point.
                for (int j = 0; j <= series.getPoints().getCount(); j++) {
                    if (!((seriesList.getChart().getChartKind() == 49 || seriesList.getChart().getChartKind() == 46) || j != series.getPoints().getCount())) {
                        continue;
                    }
                    ChartDataPoint point = series.getPointList().getItem(j);
                    if (j == series.getPoints().getCount()) {
                        point = series.getDefaultPoint();
                    }
                    PointCell cell = target.getCells().getCell(j);
                    // A missing cell or point skips this index without stopping the loop.
                    if (cell != null && point != null) {
                        cell.setValue(point.getValue());
                        // Both the format and the angle go through toAngle before they are stored.
                        cell.setFormat(ValueConverter.toAngle(point.getFormat()));
                        cell.setText(point.getText());
                        cell.setAngle(ValueConverter.toAngle(point.getAngle()));
                        cell.setSize(point.getLayout().getWidth(), point.getLayout().getHeight());
                        cell.setPosition(point.getLayout().getX(), point.getLayout().getY());
                        cell.setOffset(point.getOffsetX(), point.getOffsetY());
                        cell.setDecimals(point.getDecimals());
                        cell.setShowValue(point.isShowValue());
                        cell.setShowCategoryName(point.isShowCategoryName());
                        cell.setShowSeriesName(point.isShowSeriesName());

                        // Point styles are copied only when the cell already has a font, border or
                        // label, when the target type has point style, or when the type is 78.
                        if (cell.getFont() != null || cell.getBorder() != null || cell.getLabel() != null
                                || CellTypes.hasPointStyle(target.getType()) || target.getType() == 78) {
                            if (point.getFill().getFlag() == 1) {
                                applyFontStyle(cell.getFill(), point.getFill());
                            }
                            if (point.getBorder().getFlag() == 1) {
                                applyTextRun(cell.getBorderStyle(), point.getBorder(), seriesList.getChart());
                            }
                            if (cell.getLabel() == null || (cell.getLabelSet().getMode() == 0)) {
                                applyBorderStyle(cell.getLabelSet(), point.getFontSpec());
                            }
                        }


                        // The leader box starts from a copy of its owner's innerBounds. When the
                        // leader flag is set, the left edge moves out by one padding and the right
                        // edge by two. The top and bottom always move the same way. Example:
                        // padding 2 with top 10 and bottom 30 gives 8 and 34.
                        if (point.getLeader().isVisible() == true) {
                            Rectangle rect = new Rectangle(point.getLeader().getOwner().innerBounds.getLeft(),
                                    point.getLeader().getOwner().innerBounds.getTop(), point.getLeader().getOwner().innerBounds.getRight(), point.getLeader().getOwner().innerBounds.getBottom());

                            if (point.getLeader().isFlag() == true) {
                                rect.setLeft(rect.getLeft() - LabelFormatter.padding);
                                rect.setRight(rect.getRight() + 2 * LabelFormatter.padding);
                            }

                            rect.setTop(rect.getTop() - LabelFormatter.padding);
                            rect.setBottom(rect.getBottom() + 2 * LabelFormatter.padding);

                            // The padded box and the owner's bounds are both scaled against the
                            // model, while the size width and height stay unscaled.
                            Rectangle scaled = scaleRect(rect, model);

                            cell.getLeader().setBounds(scaled.getLeft(), scaled.getTop(), scaled.getRight(), scaled.getBottom());

                            Rectangle frameRect = scaleRect(point.getLeader().getOwner().bounds, model);
                            cell.getLeader().setFrameBounds(frameRect.getLeft(), frameRect.getTop(), frameRect.getRight(), frameRect.getBottom());

                            cell.getLeader().setSizeWidth(point.getLeader().getOwner().bounds.getRight());
                            cell.getLeader().setSizeHeight(point.getLeader().getOwner().bounds.getBottom());
                        }
                    }
                }

                // Annotations are paired by position and stop at the shorter of the two lists.
                for (int j = 0; j < target.getAnnotations().getCount() && j < series.getAnnotations().getCount(); j++) {
                    Drawing label = target.getAnnotations().getItem(j);
                    DataAnnotation annotation = series.getAnnotations().getItem(j);
                    if (annotation != null) {
                        if (annotation.getBorder().getFlag() == 1) {
                            // The border run is applied to the drawing itself, before and
                            // independently of the leader visibility check.
                            applyTextRun(label, annotation.getBorder(), seriesList.getChart());
                        }

                        if (annotation.getLeader().isVisible() == true) {
                            // The text is replaced only when it is editable and the annotation
                            // text is non-empty. After a replacement, any entries in the text's
                            // list are cleared.
                            if (label.getText().isEditable() && !"".equals(annotation.getLabel().getText())) {


                                label.getText().setValue(annotation.getLabel().getText());

                                if (label.getText().getList() != null && label.getText().getList().size() > 0) {

                                    label.getText().getList().clear();
                                }
                            }
                            Rectangle rect = new Rectangle(annotation.getLeader().getOwner().innerBounds.getLeft(),
                                    annotation.getLeader().getOwner().innerBounds.getTop(), annotation.getLeader().getOwner().innerBounds.getRight(), annotation.getLeader().getOwner().innerBounds.getBottom());

                            // Annotation boxes get vertical padding only; there is no horizontal
                            // adjustment as there is for point leaders.
                            rect.setTop(rect.getTop() - LabelFormatter.padding);
                            rect.setBottom(rect.getBottom() + 2 * LabelFormatter.padding);

                            Rectangle scaled = scaleRect(rect, model);

                            label.getText().setBounds(scaled.getLeft(), scaled.getTop(), scaled.getRight(), scaled.getBottom());

                            Rectangle frameRect = scaleRect(annotation.getLeader().getOwner().bounds, model);
                            label.getText().setFrameBounds(frameRect.getLeft(), frameRect.getTop(), frameRect.getRight(), frameRect.getBottom());

                            label.getText().setSizeWidth(annotation.getLeader().getOwner().bounds.getRight());
                            label.getText().setSizeHeight(annotation.getLeader().getOwner().bounds.getBottom());
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only while the fill mode is 0. A non-empty font name becomes the fill's value. An empty
     * name sets mode 0 on the font argument and leaves the fill unchanged.
     */
    private void applyPageFontStyle(FontStyle fill, PageFont font) {
        if (fill.getMode() == 0) {
            if (font.getName().isEmpty()) {
                font.setMode(0);
            } else {
                fill.setValue(font.getName());
            }
        }
    }

    /**
     * Follows the same rules as applyTextRun, taking its name and size from leader-line settings:
     * a border mode other than 0 is kept, an empty name sets mode 2, and the size is converted by
     * 72 divided by the DPI.
     */
    private void applyTextRunSimple(BorderStyle border, LeaderLineSettings settings, GroupRenderer renderer) {
        if (border.getMode() == 0) {
            if (settings.getName().isEmpty()) {
                border.setMode(2);
            } else {

                border.setName(settings.getName());
                if (border.isSet() == false && settings.getSize().getValue() != 0.0) {
                    border.setSize(settings.getSize().getValue() * 72.0 / DateUtil.getDpi());
                }

            }
        }
    }


    /**
     * Unlike applyBorderStyle, the font and border parts are gated by the absence of an override
     * or a mode of 0, not by flags on the spec.
     */
    private void applyBorderSimple(Borders borders, BorderSimple spec) {
        if (borders.getMode() == 0) {
            borders.setMode(ValueConverter.toColorValue(spec.getColor()));
        }
        if (borders.getFontOverride() == null || (borders.getFont().getMode() == 0)) {
            applyPageFontStyle(borders.getFont(), spec.getFontSpec());
        }
        if (borders.getBorderOverride() == null || (borders.getBorderStyle().getMode() == 0)) {
            applyTextRunSimple(borders.getBorderStyle(), spec.getBorderSpec(), borders.getOwner());
        }
    }


    /**
     * This is the page-path counterpart of applyShapeCollection. Targets are matched by id through
     * findItemByIndex, and styles are copied only where the target has no override or its mode is
     * still 0, not where a source flag is 1.
     */
    private void applyShapeCollectionByIndex(SeriesList seriesList, ChartSet seriesSet, PageChartModel model) throws Exception {

        for (int i = 0; i < seriesList.getCount(); i++) {
            HyperlinkTarget target = seriesList.getItem(i);

            ChartLayoutContext context = findItemByIndex(seriesSet, target.getId());
            if (context != null) {
                target.sourceId = context.getId();
                if (seriesList.isReadOnly() == false) {
                    if (target.getFont() == null || (target.getFill().getMode() == 0)) {
                        applyPageFontStyle(target.getFill(), context.getFill());
                    }
                    if (target.getBorder() == null || (target.getBorderStyle().getMode() == 0)) {
                        applyTextRunSimple(target.getBorderStyle(), context.getBorder(), seriesList.getChart());
                    }
                    if (target.getLabel() == null || (target.getLabelSet().getMode() == 0)) {
                        applyBorderSimple(target.getLabelSet(), context.getFontSpec());
                    }
                }

                // As in the chart path, the step at the point count is visited only for chart
                // kinds 49 and 46 and then uses the context's default point.
                for (int j = 0; j <= context.getPointList().getCount(); j++) {
                    if (!((seriesList.getChart().getChartKind() == 49 || seriesList.getChart().getChartKind() == 46) || j != context.getPoints().getCount())) {
                        continue;
                    }
                    DataPoint point = context.getPointList().getItem(j);
                    if (j == context.getPoints().getCount()) {
                        point = context.getDefaultPoint();
                    }
                    PointCell cell = target.getCells().getCell(j);
                    if (cell != null && point != null) {
                        cell.setValue(point.getValue());
                        cell.setText(point.getText());
                        cell.setSize(point.getLayout().getWidth(), point.getLayout().getHeight());
                        cell.setPosition(point.getLayout().getX(), point.getLayout().getY());
                        cell.setOffset(point.getOffsetX(), point.getOffsetY());
                        cell.setDecimals(point.getDecimals());
                        cell.setShowValue(point.showValue);
                        cell.setShowCategoryName(point.showCategoryName);
                        cell.setShowSeriesName(point.showSeriesName);

                        // Point styles are copied only when the cell already has a font, border or
                        // label override; there is no type-based condition here.
                        if (cell.getFont() != null || cell.getBorder() != null || cell.getLabel() != null) {
                            if (cell.getFont() == null || (cell.getFill().getMode() == 0)) {
                                applyPageFontStyle(cell.getFill(), point.getFill());
                            }
                            if (cell.getBorder() == null || (cell.getBorderStyle().getMode() == 0)) {
                                applyTextRunSimple(cell.getBorderStyle(), point.getBorder(), seriesList.getChart());
                            }
                            if (cell.getLabel() == null || (cell.getLabelSet().getMode() == 0)) {
                                applyBorderSimple(cell.getLabelSet(), point.getFontSpec());
                            }
                        }

                        if (point.getLeader().isVisible() == true) {

                            Rectangle rect = new Rectangle(point.getLeader().getOwner().innerBounds.getLeft(),
                                    point.getLeader().getOwner().innerBounds.getTop(), point.getLeader().getOwner().innerBounds.getRight(), point.getLeader().getOwner().innerBounds.getBottom());

                            if (point.getLeader().isFlag() == true) {
                                rect.setLeft(rect.getLeft() - LabelFormatter.padding);
                                rect.setRight(rect.getRight() + 2 * LabelFormatter.padding);
                            }

                            rect.setTop(rect.getTop() - LabelFormatter.padding);
                            rect.setBottom(rect.getBottom() + 2 * LabelFormatter.padding);

                            // Padding and scaling follow the same steps as in
                            // applyShapeCollection, with the model used as the size.
                            Rectangle scaled = scaleRect(rect, model);

                            cell.getLeader().setBounds(scaled.getLeft(), scaled.getTop(), scaled.getRight(), scaled.getBottom());

                            Rectangle frameRect = scaleRect(point.getLeader().getOwner().bounds, model);
                            cell.getLeader().setFrameBounds(frameRect.getLeft(), frameRect.getTop(), frameRect.getRight(), frameRect.getBottom());
                            cell.getLeader().setSizeWidth(point.getLeader().getOwner().bounds.getRight());
                            cell.getLeader().setSizeHeight(point.getLeader().getOwner().bounds.getBottom());
                        }
                    }
                }


                for (int j = 0; j < target.getAnnotations().getCount() && j < context.getAnnotations().getCount(); j++) {
                    Drawing label = target.getAnnotations().getItem(j);
                    Annotation annotation = context.getAnnotations().getItem(j);
                    if (annotation != null) {

                        // The annotation border is applied with no flag check, because
                        // applyTextRunSimple itself skips borders whose mode is not 0.
                        applyTextRunSimple(label, annotation.getBorder(), seriesList.getChart());

                        if (annotation.getLeader().isVisible() == true) {
                            if (label.getText().isEditable() && !"".equals(annotation.getLabel().getText())) {


                                label.getText().setValue(annotation.getLabel().getText());
                                if (label.getText().getList() != null && label.getText().getList().size() > 0) {

                                    label.getText().getList().clear();
                                }
                            }

                            Rectangle rect = new Rectangle(annotation.getLeader().getOwner().innerBounds.getLeft(),
                                    annotation.getLeader().getOwner().innerBounds.getTop(), annotation.getLeader().getOwner().innerBounds.getRight(), annotation.getLeader().getOwner().innerBounds.getBottom());

                            rect.setTop(rect.getTop() - LabelFormatter.padding);
                            rect.setBottom(rect.getBottom() + 2 * LabelFormatter.padding);

                            Rectangle scaled = scaleRect(rect, model);

                            label.getText().setBounds(scaled.getLeft(), scaled.getTop(), scaled.getRight(), scaled.getBottom());

                            Rectangle frameRect = scaleRect(annotation.getLeader().getOwner().bounds, model);
                            label.getText().setFrameBounds(frameRect.getLeft(), frameRect.getTop(), frameRect.getRight(), frameRect.getBottom());

                            label.getText().setSizeWidth(annotation.getLeader().getOwner().bounds.getRight());
                            label.getText().setSizeHeight(annotation.getLeader().getOwner().bounds.getBottom());
                        }
                    }
                }
            }
        }
    }


    /**
     * If index is below the count and the item at that position reports the same index, that item
     * is returned directly. Otherwise a binary search by key covers the whole set. An index at or
     * above the count returns null without searching.
     */
    private ChartLayoutContext findItemByIndex(ChartSet set, int index) {
        if (index < set.getCount()) {
            ChartLayoutContext context = set.getItem(index);
            if (context.getIndex() == index) {
                return context;
            }
            return searchItemRange(set, index, 0, set.getCount() - 1);
        }
        return null;
    }

    // Binary search over the key-sorted range [low, high].
    private ChartLayoutContext searchItemRange(ChartSet set, int key, int low, int high) {
        // Ranges of one or two items compare the key directly. Longer ranges reject keys above the
        // last item and keys below the first, check both ends, and then split at the middle.
        // Example: keys 1, 4, 6, 9, 12 searching for 9: the middle is 6, so the search recurses on
        // position 3 alone, which matches.
        switch (high - low) {
            case 0: {
                ChartLayoutContext first = set.getItem(low);
                if (key == first.getKey()) {
                    return first;
                }
                return null;
            }
            case 1: {
                ChartLayoutContext first = set.getItem(low);
                ChartLayoutContext last = set.getItem(high);
                if (key == first.getKey()) {
                    return first;
                }
                if (key == last.getKey()) {
                    return last;
                }
                return null;
            }
            default: {
                ChartLayoutContext first = set.getItem(low);
                ChartLayoutContext last = set.getItem(high);
                if (key > last.getKey()) {
                    return null;
                }
                if (key == last.getKey()) {
                    return last;
                }
                if (!(key > first.getKey() && key < last.getKey())) {
                    if (key == first.getKey()) {
                        return first;
                    }
                    return null;
                }
                int middle = (high + low) / 2;
                ChartLayoutContext pivot = set.getItem(middle);
                if (key > pivot.getKey()) {
                    // Both ends were already checked, so the recursion excludes high. A pivot next
                    // to high leaves no unchecked item above it, so the result is null.
                    if (high - middle == 1) {
                        return null;
                    }
                    return searchItemRange(set, key, middle + 1, high - 1);
                }
                if (key == pivot.getKey()) {
                    return pivot;
                }
                // The low end was already checked, so the recursion starts at low + 1. A pivot
                // next to low leaves nothing unchecked below it.
                if (middle - low == 1) {
                    return null;
                }
                return searchItemRange(set, key, low + 1, middle - 1);
            }
        }
    }

    /**
     * Copies the axis options onto the shape only when the axis is shown; hidden axes leave the
     * shape's options as they were.
     */
    private void applyPageAxisFlags(Shape shape, PageAxis axis) {
        if (axis.isShown()) {
            shape.setOptions(axis.options);
        }
    }

}
