package com.aspose.gridweb;

import com.aspose.gridweb.core.system.collections.CollectionUtil;
import com.aspose.gridweb.core.system.drawing.Rectangle;
import com.aspose.gridweb.core.system.drawing.Size;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Applies style colors to chart series and points, and lays out axis labels and
 * positions along chart axes.
 */
final class AxisLabelLayout {

    private static void applyCellStyles(ChartModel chart) throws Exception {
        CellCollection list = chart.getSeriesList();

        final int numSeries = list.getCount();
        final int rows = list.getMaxPointCount();
        Color[] palette = chart.getWorkbook().getTheme().getStyleColors(chart.getStyle(), rows);
        Color background = chart.getWorkbook().getTheme().getThemeColor("lt1");
        Color foreground = chart.getWorkbook().getTheme().getThemeColor("dk1");
        for (int i = 0; i < numSeries; i++) {
            Series series = list.get(i);

            final int paletteIndex = series.getColorIndex();

            if (series.getType() != 77) {
                // Fill color of the series, taken from the style palette.
                Color fill = palette[paletteIndex];

                Color outline = Color.getBlack();

                series.getArea().setForegroundColor(fill);

                boolean useSeriesIndex = false;

                if (series.getArea().isGradientFill() == false
                        && series.getArea().isTextureFill() == false) {
                    series.getArea().applyFill();
                    series.getBorder().setFormattingType(1);
                    series.getBorder().setColor(outline);
                } else {
                    useSeriesIndex = true;
                    series.getArea().setColorIndex(i);
                    series.getBorder().setFormattingType(1);
                    series.getBorder().setColor(outline);
                }

                if (series.isLineStyle()) {
                    series.getBorder().setColor(outline);

                    // Line thickness depends on the chart style.
                    if (chart.getStyle() <= 8) {
                        setNumericValue(series.getBorder(), 3);
                    } else if (chart.getStyle() <= 24) {
                        setNumericValue(series.getBorder(), 5);
                    } else if (chart.getStyle() <= 32) {
                        setNumericValue(series.getBorder(), 7);
                    } else if (chart.getStyle() <= 48) {
                        setNumericValue(series.getBorder(), 5);
                    }

                } else {
                    if (chart.getStyle() >= 9 && chart.getStyle() <= 16) {
                        Color newColor = Color.fromArgb(255, balanceColorChannels(background));

                        series.getBorder().setColor(newColor);
                        setNumericValue(series.getBorder(), 1);
                    } else if (chart.getStyle() == 33) {
                        Color newColor = Color.fromArgb(255,
                                chart.getWorkbook().getTheme().applyLuminance(foreground, 0.925));

                        series.getBorder().setColor(newColor);
                        setNumericValue(series.getBorder(), 1);
                    } else if (chart.getStyle() == 34) {
                        Color newColor = Color.fromArgb(255,
                                chart.getWorkbook().getTheme().applyTint(outline, 0.5));
                        series.getBorder().setColor(newColor);
                        setNumericValue(series.getBorder(), 1);
                    }

                    // Styles 35 to 40 take their line color from the accent colors 1 to 6.
                    if (chart.getStyle() >= 35 && chart.getStyle() <= 40) {
                        int themeColorIndex = chart.getStyle() - 34;
                        String accentSchemeName = "accent" + themeColorIndex;

                        Color colorAccent = chart.getWorkbook().getTheme().getThemeColor(accentSchemeName);
                        Color newColor = Color.fromArgb(255,
                                chart.getWorkbook().getTheme().applyTint(colorAccent, 0.5));

                        // Apply this color to the series line.
                        series.getBorder().setColor(newColor);
                        setNumericValue(series.getBorder(), 1);
                    }
                }

                // This is where we handle series markers.
                if (series.isLineStyle()) {
                    series.getMarker().getBorder().setColor(outline);

                    // Marker size
                    if (chart.getStyle() <= 8) {
                        series.getMarker().setSize(7);
                    } else if (chart.getStyle() <= 24) {
                        series.getMarker().setSize(9);
                    } else if (chart.getStyle() <= 32) {
                        series.getMarker().setSize(13);
                    } else if (chart.getStyle() <= 48) {
                        series.getMarker().setSize(9);
                    }

                    series.getMarker().setStyle(GridLayoutHelper.mapSeriesStyle(series, paletteIndex));

                    int markerType = series.getMarker().getStyle();

                    if (markerType == 5
                            || markerType == 6
                            || markerType == 8) {
                        series.getMarker().getArea().setForegroundColor(Color.getEmpty());
                    } else {
                        series.getMarker().getArea().setForegroundColor(outline);
                        if (series.getMarker().getArea().isGradientFill() == false
                                && series.getMarker().getArea().isTextureFill() == false) {
                            series.getMarker().getArea().applyFill();
                            series.getMarker().getBorder().setFormattingType(1);
                            series.getMarker().getBorder().setColor(outline);
                        } else {
                            series.getMarker().getArea().setColorIndex(i);
                        }
                    }
                }

                CellList2 tempList = series.getPoints();

                Color[] clrPalette;

                int palSize;

                final boolean bLineOrMarkers;

                if (series.getType() == 44
                        || series.getType() == 45
                        || series.getType() == 48
                        || series.getType() == 49
                        || series.getType() == 47
                        || series.getType() == 46
                        || series.getType() == 35
                        || series.getType() == 36) {
                    bLineOrMarkers = true;
                } else {
                    bLineOrMarkers = false;
                }

                palSize = tempList.getCount();
                // get the palette;
                clrPalette = chart.getWorkbook().getTheme().getStyleColors(chart.getStyle(), palSize);

                final int pointsListSize = tempList.getCount();

                DataPoint2 tempPt;
                for (int iIndex = 0; iIndex < pointsListSize; iIndex++) {
                    tempPt = tempList.get(iIndex);
                    if (tempPt != null) {
                        // Points get their own palette colors when the series varies colors by point.
                        if ((bLineOrMarkers && series.isColorVaried())
                                || (!bLineOrMarkers && series.isColorVaried() && numSeries == 1)) {
                            Color newCol = clrPalette[iIndex];
                            Color arcColor = Color.getBlack();
                            tempPt.getArea().setForegroundColor(newCol);
                            if (tempPt.getArea().isGradientFill() == false
                                    && tempPt.getArea().isTextureFill() == false) {
                                tempPt.getArea().applyFill();
                                tempPt.getBorder().setFormattingType(1);
                                tempPt.getBorder().setColor(outline);
                            } else {
                                tempPt.getArea().setColorIndex(iIndex);

                                tempPt.getBorder().setFormattingType(1);
                                tempPt.getBorder().setColor(arcColor);
                            }

                            if (series.isLineStyle()) {
                                tempPt.getBorder().setColor(arcColor);

                                // Line thickness depends on the chart style.
                                if (chart.getStyle() <= 8) {
                                    setNumericValue(tempPt.getBorder(), 3);
                                } else if (chart.getStyle() <= 24) {
                                    setNumericValue(tempPt.getBorder(), 5);
                                } else if (chart.getStyle() <= 32) {
                                    setNumericValue(tempPt.getBorder(), 7);
                                } else if (chart.getStyle() <= 48) {
                                    setNumericValue(tempPt.getBorder(), 5);
                                }

                            } else {
                                if (chart.getStyle() >= 9 && chart.getStyle() <= 16) {
                                    Color newColor = Color.fromArgb(255, balanceColorChannels(background));
                                    tempPt.getBorder().setColor(newColor);
                                    setNumericValue(tempPt.getBorder(), 1);
                                } else if (chart.getStyle() == 33) {
                                    Color newColor = Color.fromArgb(255,
                                            chart.getWorkbook().getTheme().applyLuminance(foreground, 0.925));
                                    tempPt.getBorder().setColor(newColor);
                                    setNumericValue(tempPt.getBorder(), 1);
                                } else if (chart.getStyle() == 34) {
                                    tempPt.getBorder().setColor(arcColor);
                                    setNumericValue(tempPt.getBorder(), 1);
                                }

                                // Styles 35 to 40 take their line color from the accent colors 1 to 6.
                                if (chart.getStyle() >= 35 && chart.getStyle() <= 40) {
                                    int themeColorIndex = chart.getStyle() - 34;
                                    String accentSchemeName = "accent" + themeColorIndex;

                                    Color colorAccent = chart.getWorkbook().getTheme().getThemeColor(accentSchemeName);
                                    Color newColor = Color.fromArgb(255,
                                            chart.getWorkbook().getTheme().applyTint(colorAccent, 0.5));

                                    tempPt.getBorder().setColor(newColor);
                                    setNumericValue(tempPt.getBorder(), 1);
                                }
                            }

                            if (series.isLineStyle()) {
                                tempPt.getMarker().getBorder().setColor(arcColor);

                                // Marker size
                                if (chart.getStyle() <= 8) {
                                    tempPt.getMarker().setSize(7);
                                } else if (chart.getStyle() <= 24) {
                                    tempPt.getMarker().setSize(9);
                                } else if (chart.getStyle() <= 32) {
                                    tempPt.getMarker().setSize(13);
                                } else if (chart.getStyle() <= 48) {
                                    tempPt.getMarker().setSize(9);
                                }

                                tempPt.getMarker().setStyle(GridLayoutHelper.mapSeriesStyle(series, iIndex));

                                int markerType = tempPt.getMarker().getStyle();

                                if (markerType == 5
                                        || markerType == 6
                                        || markerType == 8) {
                                    tempPt.getMarker().getArea().setForegroundColor(Color.getEmpty());
                                } else {
                                    tempPt.getMarker().getArea().setForegroundColor(arcColor);

                                    if (tempPt.getMarker().getArea().isGradientFill() == false
                                            && tempPt.getMarker().getArea().isTextureFill() == false) {
                                        tempPt.getMarker().getArea().applyFill();
                                        tempPt.getMarker().getBorder().setFormattingType(1);
                                        tempPt.getMarker().getBorder().setColor(outline);
                                    } else {
                                        tempPt.getMarker().getArea().setColorIndex(i);
                                    }
                                }
                            }

                        } else {
                            // Points share the series fill color.
                            tempPt.getArea().setForegroundColor(fill);

                            if (useSeriesIndex == true) {
                                tempPt.getArea().setColorIndex(i);

                                tempPt.getBorder().setFormattingType(1);
                            } else {
                                tempPt.getArea().applyFill();
                                tempPt.getBorder().setFormattingType(1);
                            }

                            tempPt.getBorder().setColor(outline);

                            if (series.isLineStyle()) {
                                tempPt.getBorder().setColor(outline);

                                // Line thickness depends on the chart style.
                                if (chart.getStyle() <= 8) {
                                    setNumericValue(tempPt.getBorder(), 3);
                                } else if (chart.getStyle() <= 24) {
                                    setNumericValue(tempPt.getBorder(), 5);
                                } else if (chart.getStyle() <= 32) {
                                    setNumericValue(tempPt.getBorder(), 7);
                                } else if (chart.getStyle() <= 48) {
                                    setNumericValue(tempPt.getBorder(), 5);
                                }

                            } else {
                                if (chart.getStyle() >= 9 && chart.getStyle() <= 16) {
                                    Color newColor = Color.fromArgb(255, balanceColorChannels(background));
                                    tempPt.getBorder().setColor(newColor);
                                    setNumericValue(tempPt.getBorder(), 1);
                                } else if (chart.getStyle() == 33) {
                                    Color newColor = Color.fromArgb(255,
                                            chart.getWorkbook().getTheme().applyLuminance(foreground, 0.925));
                                    tempPt.getBorder().setColor(newColor);
                                    setNumericValue(tempPt.getBorder(), 1);
                                } else if (chart.getStyle() == 34) {
                                    Color newColor = Color.fromArgb(255,
                                            chart.getWorkbook().getTheme().applyTint(outline, 0.5));
                                    tempPt.getBorder().setColor(newColor);
                                    setNumericValue(tempPt.getBorder(), 1);
                                }

                                // Styles 35 to 40 take their line color from the accent colors 1 to 6.
                                if (chart.getStyle() >= 35 && chart.getStyle() <= 40) {
                                    int themeColorIndex = chart.getStyle() - 34;
                                    String accentSchemeName = "accent" + themeColorIndex;

                                    Color colorAccent = chart.getWorkbook().getTheme().getThemeColor(accentSchemeName);
                                    Color newColor = Color.fromArgb(255,
                                            chart.getWorkbook().getTheme().applyTint(colorAccent, 0.5));

                                    tempPt.getBorder().setColor(newColor);
                                    setNumericValue(tempPt.getBorder(), 1);
                                }
                            }

                            // This is where we handle point markers.
                            if (series.isLineStyle()) {
                                tempPt.getMarker().getBorder().setColor(outline);

                                // Marker size
                                if (chart.getStyle() <= 8) {
                                    tempPt.getMarker().setSize(7);
                                } else if (chart.getStyle() <= 24) {
                                    tempPt.getMarker().setSize(9);
                                } else if (chart.getStyle() <= 32) {
                                    tempPt.getMarker().setSize(13);
                                } else if (chart.getStyle() <= 48) {
                                    tempPt.getMarker().setSize(9);
                                }

                                // The point style is derived from the series style
                                tempPt.getMarker().setStyle(GridLayoutHelper.mapSeriesStyle(series, paletteIndex));

                                int markerType = tempPt.getMarker().getStyle();

                                if (markerType == 5
                                        || markerType == 6
                                        || markerType == 8) {
                                    tempPt.getMarker().getArea().setForegroundColor(Color.getEmpty());
                                } else {
                                    tempPt.getMarker().getArea().setForegroundColor(outline);

                                    if (tempPt.getMarker().getArea().isGradientFill() == false
                                            && tempPt.getMarker().getArea().isTextureFill() == false) {
                                        tempPt.getMarker().getArea().applyFill();
                                        tempPt.getMarker().getBorder().setFormattingType(1);
                                        tempPt.getMarker().getBorder().setColor(outline);
                                    } else {
                                        tempPt.getMarker().getArea().setColorIndex(i);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (chart.getChartType() == 78) {
            Color[] colors = getOverrideColors(chart);

            for (int i = 0; i < numSeries; i++) {
                Series series = list.get(i);
                series.getArea().applyFill();
                series.getBorder().applyLine();

                CellList2 cPoints = series.getPoints();
                int iSize = cPoints.getCount();

                int j = 0;
                DataPoint2 pt;

                while (j < iSize) {
                    pt = cPoints.get(j);
                    if (pt != null) {
                        if (pt.getValue() < 0.0) {
                            if (pt.getArea().isGradientFill()) {
                                pt.getBorder().setColor(colors[1]);
                            }

                            pt.getArea().setForegroundColor(colors[1]);
                        } else {
                            if (pt.getArea().isGradientFill()) {
                                pt.getBorder().setColor(colors[0]);
                            }

                            pt.getArea().setForegroundColor(colors[0]);
                        }

                        if (pt.isTotal() == true) {
                            if (pt.getArea().isGradientFill()) {
                                pt.getBorder().setColor(colors[2]);
                            }

                            pt.getArea().setForegroundColor(colors[2]);
                        }

                        pt.getArea().applyFill();
                        pt.getBorder().applyLine();
                    }
                    j++;
                }
            }
        }

        if (chart.getChartType() == 77
                || chart.getChartType() == 76) {
            for (int i = 0; i < numSeries; i++) {
                Series series = list.get(i);

                series.getBorder().setColor(background);
                series.getBorder().applyLine();

                CellList2 cPoints = series.getPoints();
                final int iSize = cPoints.getCount();
                Color[] colors = chart.getWorkbook().getTheme().getStyleColors(chart.getStyle(), iSize);
                DataPoint2 pt;
                for (int j = 0; j < iSize; j++) {
                    pt = cPoints.get(j);
                    if (pt != null) {
                        Color col = colors[j];

                        pt.getArea().setForegroundColor(col);

                        pt.getBorder().setColor(background);

                        pt.getArea().applyFill();
                        pt.getBorder().applyLine();
                    }
                }
            }
        }

        if (chart.getChartType() == 75) {
            for (int i = 0; i < numSeries; i++) {
                Series series = list.get(i);

                if (series.hasSecondaryLine() == true) {
                    Color col = palette[series.getSecondaryLineColorIndex()];

                    series.getSecondaryLine().setColor(col);
                    series.getSecondaryLine().applyLine();
                }

                series.getArea().applyFill();
                series.getBorder().applyLine();
            }
        }
    }

    private static Color balanceColorChannels(Color color) {
        ColorComponent R = new ColorComponent("r", color.getR() & 0xFF);
        ColorComponent G = new ColorComponent("g", color.getG() & 0xFF);
        ColorComponent B = new ColorComponent("b", color.getB() & 0xFF);

        if (R.getValue() != 0
                && G.getValue() != 0
                && B.getValue() != 0) {
            ArrayList<ColorComponent> list = new ArrayList();

            CollectionUtil.add(list, R);
            CollectionUtil.add(list, G);
            CollectionUtil.add(list, B);

            // Perform sorting.
            Collections.sort(list);

            ColorComponent e0 = (ColorComponent) list.get(0);
            ColorComponent e1 = (ColorComponent) list.get(1);
            ColorComponent e2 = (ColorComponent) list.get(2);

            int min = e0.getValue();

            for (ColorComponent cc : list) {
                cc.setDifference(min - cc.getValue());
            }

            final int k = 42;
            int sum = e0.getValue() + e1.getValue() + e2.getValue();
            int diff = e0.getDifference() + e1.getDifference() + e2.getDifference();
            int ratka = MathUtil.ceiling((double) ((float) sum / k));

            if (sum > 30) {
                if (e2.getDifference() == 0) {
                    // Reduce all components equally.
                    int val = MathUtil.round((double) (ratka / 3f));

                    e0.setValue(e0.getValue() - val);
                    e1.setValue(e1.getValue() - val);
                    e2.setValue(e2.getValue() - val);
                } else {
                    e0.setValue(e0.getValue() - 1);
                    ratka--;

                    if (e1.getDifference() == 0) {
                        e1.setValue(e1.getValue() - 1);
                        ratka--;

                        if (ratka > 0) {
                            e2.setValue(e2.getValue() - ratka);
                        } else {
                            e2.setValue(e2.getValue() - 1);
                        }
                    } else {
                        // distribute among 2 components.
                        int first = MathUtil.round((double) (e1.getDifference() / (float) diff * ratka));
                        e1.setValue(e1.getValue() - first);

                        int second = ratka - first;
                        if (second > 0) {
                            e2.setValue(e2.getValue() - second);
                        } else {
                            e2.setValue(e2.getValue() - 1);
                        }
                    }
                }
            }
        }

        return Color.fromArgb(R.getValue(), G.getValue(), B.getValue());
    }

    static void adjustAllSpacing(ChartModel chart) {

        adjustSpacing(chart.getCategoryAxis());
        adjustSpacing(chart.getSecondCategoryAxis());

        adjustSpacing(chart.getValueAxis());
        adjustSpacing(chart.getSecondValueAxis());
        adjustSpacing(chart.getSeriesAxis());
    }

    /**
     * sets the appropriate spacing information for the axis.
     *
     * @param axis the axis to set the spacing for.
     */
    private static void adjustSpacing(AxisContext axis) {
        AxisTextSettings settings = axis.getTickLabels();

        // Set spacing at about 1/3 the font height.
        axis.setLabelOffset(((int) settings.getFont().getSize() - 1) / 3 + 1);

        if (settings.getFont().getSize() < 6) {
            axis.setLabelOffset((int) settings.getFont().getSize() / 2 + 1);
        }

        axis.setTickLength((int) ((0.7f * axis.getLabelOffset()) + 0.5f));

        if (axis.getTickLength() == axis.getLabelOffset()) {
            axis.setTickLength(axis.getLabelOffset() - 1);
        }

        if (axis.getTickLength() < 1) {
            axis.setTickLength(1);
        }
    }

    /**
     * Tells whether the given chart type belongs to the fixed set of kinds listed here.
     */
    static boolean isBorderlessKind(int nKey) {
        switch (nKey) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 24:
            case 25:
            case 26:
            case 31:
            case 32:
            case 33:
            case 53:
            case 54:
            case 55:
            case 74:
            {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Applies text rotation information to the axis labels.
     */
    private static void applyTextRotation(AxisContext axis, boolean forceVertical) {

        axis.getChart();

        if (axis.getPosition() == 1 || axis.getPosition() == 3) {
            forceVertical = !forceVertical;
        }

        if (forceVertical == true) {
            // If vertical then rotate 90
            if (axis.getLabelText().autoRotation) {
                axis.getLabelText().setRotation(90);
            }
        }
    }

    /**
     * Applies text rotation information to the axis title.
     */
    private static void applyTextRotationAlt(AxisContext axis, boolean forceVertical) {

        axis.getChart();

        if (axis.getPosition() == 1 || axis.getPosition() == 3) {
            forceVertical = !forceVertical;
        }

        if (forceVertical == true) {
            // If vertical then rotate 90
            if (axis.getTitleText().isAutoRotation()) {
                axis.getTitleText().setRotation(90);
            }
        }
    }

    /**
     * Places the label bounds of the axis at the edge of the given rectangle and shrinks the
     * rectangle by the given size plus a margin.
     *
     * @param horizontal true if the labels are laid out along the horizontal direction.
     * @param size       the measured size of the labels.
     */
    private static void adjustPlacementWithSize(AxisContext axis, Rectangle rect[], boolean horizontal, Size size) {
        int dx;

        Size newSize = new Size(size.getWidth(), size.getHeight());

        axis.getChart();

        if (axis.getPosition() == 1 || axis.getPosition() == 3) {
            horizontal = !horizontal;
        }

        if (horizontal == true) {
            if (axis.opposite) {
                axis.getLabelText().getPlacement().bounds.setX(rect[0].getX() + 4);
                rect[0].setX(rect[0].getX() + newSize.getWidth() + 8);
                rect[0].setWidth(rect[0].getWidth() - (newSize.getWidth() + 8));
            } else {
                dx = rect[0].getRight() - newSize.getWidth() - 4;
                axis.getLabelText().getPlacement().bounds.setX(dx);
                rect[0].setWidth(rect[0].getWidth() - (newSize.getWidth() + 8));
            }
        } else {
            if (axis.opposite) {
                axis.getLabelText().getPlacement().bounds.setY(rect[0].getBottom() - newSize.getHeight() - 4);
                rect[0].setHeight(rect[0].getHeight() - (newSize.getHeight() + 8));
            } else {
                axis.getLabelText().getPlacement().bounds.setY(rect[0].getY() + 4);
                rect[0].setY(rect[0].getY() + newSize.getHeight() + 8);
                rect[0].setHeight(rect[0].getHeight() - (newSize.getHeight() + 8));
            }
        }

        // update the bounds to the current size.
        axis.getLabelText().getPlacement().bounds.setSize(newSize);
    }

    private static void clampPlacementToBounds(AxisContext axis, Rectangle rect, boolean forceVertical)
            throws Exception {
        Size size = new Size(axis.getLabelText().getPlacement().bounds.getSize().getWidth(),
                axis.getLabelText().getPlacement().bounds.getSize().getHeight());

        ChartModel chart = axis.getChart();

        if (axis.getPosition() == 1 || axis.getPosition() == 3) {
            forceVertical = !forceVertical;
        }

        if (forceVertical) {
            if (axis.opposite) {
                axis.getLabelText().getPlacement().bounds.setX(rect.getX() - size.getWidth());
                if (axis.getLabelText().getPlacement().bounds.getX() < 0) {
                    axis.getLabelText().getPlacement().bounds.setX(0);
                }
            } else {
                axis.getLabelText().getPlacement().bounds.setX(rect.getRight());

                if (axis.getLabelText().getPlacement().bounds.getX() > (chart.getWidth() - size.getWidth())) {
                    axis.getLabelText().getPlacement().bounds.setX(chart.getWidth() - size.getWidth());
                }
            }
        } else {
            if (axis.opposite) {
                axis.getLabelText().getPlacement().bounds.setY(rect.getBottom());

                if (axis.getLabelText().getPlacement().bounds.getY() > (chart.getHeight() - size.getHeight())) {
                    axis.getLabelText().getPlacement().bounds.setY(chart.getHeight() - size.getHeight());
                }

            } else {
                axis.getLabelText().getPlacement().bounds.setY(rect.getY() - size.getHeight());

                if (axis.getLabelText().getPlacement().bounds.getY() < 0) {
                    axis.getLabelText().getPlacement().bounds.setY(0);
                }
            }
        }

        if (axis.getLabelText().getPlacement().bounds.getX() < 0) {
            axis.getLabelText().getPlacement().bounds.setX(0);
        } else if (axis.getLabelText().getPlacement().bounds.getRight() > chart.getWidth()) {
            axis.getLabelText().getPlacement().setX(chart.getWidth() - axis.getLabelText().getPlacement().bounds.getWidth());
        }

        if (axis.getLabelText().getPlacement().bounds.getY() < 0) {
            axis.getLabelText().getPlacement().bounds.setY(0);
        } else if (axis.getLabelText().getPlacement().bounds.getBottom() > chart.getHeight()) {
            axis.getLabelText().getPlacement().bounds.setY(chart.getHeight() - axis.getLabelText().getPlacement().bounds.getHeight());
        }
    }

    /**
     * Centers the axis placement on the input rectangle.
     *
     * @param rect rectangle containing the axis label bounds.
     */
    private static void centerPlacement(AxisContext axis, boolean horizontal, Rectangle rect) {
        axis.getChart();

        if (axis.getPosition() == 1 || axis.getPosition() == 3) {
            horizontal = !horizontal;
        }

        if (horizontal == true) {
            axis.getLabelText().getPlacement().bounds.setY(rect.getY() + ((rect.getHeight() - axis.getLabelText().getPlacement().bounds.getHeight()) / 2));

            if (axis.getLabelText().getPlacement().bounds.getY() < rect.getY()) {
                axis.getLabelText().getPlacement().bounds.setY(rect.getY());
            }
        } else {
            axis.getLabelText().getPlacement().bounds.setX(rect.getX() + ((rect.getWidth() - axis.getLabelText().getPlacement().bounds.getWidth()) / 2));

            if (axis.getLabelText().getPlacement().bounds.getX() < rect.getX()) {
                axis.getLabelText().getPlacement().bounds.setX(rect.getX());
            }
        }
    }

    private static void alignAllItems(ChartModel chart) {
        flipAlignment(chart.getCategoryAxis());
        flipAlignment(chart.getValueAxis());

        flipAlignment(chart.getSecondCategoryAxis());
        flipAlignment(chart.getSecondValueAxis());
    }

    private static void flipAlignment(AxisContext axis) {
        if (axis.getAlignment() == 1) {
            if (axis.opposite) {
                axis.setAlignment(0);
            } else {
                axis.setAlignment(1);
            }
        }

        if (axis.getAlignment() == 2) {
            if (axis.opposite) {
                axis.setAlignment(0);
            } else {
                axis.setAlignment(1);
            }
        }

        if (axis.getAlignment() == 0) {
            if (axis.opposite) {
                axis.setAlignment(3);
            } else {
                axis.setAlignment(2);
            }
        }

        if (axis.getAlignment() == 3) {
            if (axis.opposite) {
                axis.setAlignment(3);
            } else {
                axis.setAlignment(2);
            }
        }
    }

    /**
     * finds the actual position of the crossing value on the given X or Y axis
     *
     * @param nLeft     offset at which the axis starts.
     * @param nWidth    length of the axis.
     * @param bReversed whether the axis runs in the reversed direction.
     */
    static float computeValuePosition(AxisContext axis, int nLeft, int nWidth, boolean bReversed) {
        return computeValuePosition(axis, (float) nLeft, (float) nWidth, bReversed);
    }

    /**
     * finds the actual position of the crossing value on the given X or Y axis
     *
     * @param fLeft     offset at which the axis starts.
     * @param fWidth    length of the axis.
     * @param bReversed whether the axis runs in the reversed direction.
     */
    static float computeValuePosition(AxisContext axis, float fLeft, float fWidth, boolean bReversed) {
        float result = 0.0f;

        boolean useCat = bReversed;

        if (bReversed) {
            if (!axis.isReversed()) {
                useCat = true;
            } else {
                useCat = false;
            }
        } else {
            if (!axis.isReversed()) {
                useCat = false;
            } else {
                useCat = true;
            }
        }

        double fIndx = axis.isLogScale() ? axis.toLogScale(axis.getCrossesAt()) : axis.getCrossesAt();
        double fMaxScaleVal = axis.isLogScale() ? axis.toLogScale(axis.getMaxValue()) : axis.getMaxValue();
        double fMinScaleVal = axis.isLogScale() ? axis.toLogScale(axis.getMinValue()) : axis.getMinValue();

        double nMaxMinusMin = fMaxScaleVal - fMinScaleVal;

        if (nMaxMinusMin == 0.0) {
            return 0;
        }

        // If auto max then force auto max here.
        if (axis.getCrossType() == 1) {
            fIndx = fMaxScaleVal;
        } else if (axis.getCrossType() == 2) {
            fIndx = fMinScaleVal;
        } else {
            // Use value as calculated by clipping on range
            if (fIndx > fMaxScaleVal) {
                fIndx = fMaxScaleVal;
            }

            // Clip on min
            if (fIndx < fMinScaleVal) {
                fIndx = fMinScaleVal;
            }
        }

        // After clipping
        axis.setCrossesAt(axis.isLogScale() ? axis.fromLogScale(fIndx) : fIndx);

        if (useCat) {
            result = (float) (fLeft + (((fIndx - fMinScaleVal) / (fMaxScaleVal - fMinScaleVal)) * fWidth));
        } else {
            result = (float) (fLeft + (((fMaxScaleVal - fIndx) / (fMaxScaleVal - fMinScaleVal)) * fWidth));
        }

        return result;
    }

    /**
     * finds the actual position of the crossing value on a category or time-scale axis
     *
     * @param nLeft     offset at which the axis starts.
     * @param nWidth    length of the axis.
     * @param bReversed whether the axis runs in the reversed direction.
     * @param dataRow   the series plotted on the axis.
     */
    static float computeTickPosition(AxisContext axis, int nLeft, int nWidth, boolean bReversed,
                                     CellCollection dataRow) {
        return computeTickPosition(axis, (float) nLeft, (float) nWidth, bReversed, dataRow);
    }

    /**
     * finds the actual position of the crossing value on a category or time-scale axis
     *
     * @param fLeft     offset at which the axis starts.
     * @param fWidth    length of the axis.
     * @param bReversed whether the axis runs in the reversed direction.
     * @param dataRow   the series plotted on the axis.
     */
    static float computeTickPosition(AxisContext axis, float fLeft, float fWidth, boolean bReversed,
                                     CellCollection dataRow) {
        final int iNumDivisions = dataRow.getCount();

        if (iNumDivisions == 0) {
            return 0.0f;
        }

        float result = 0.0f;

        boolean useCat = bReversed;

        if (bReversed) {
            if (!axis.isReversed()) {
                useCat = true;
            } else {
                useCat = false;
            }
        } else {
            if (!axis.isReversed()) {
                useCat = false;
            } else {
                useCat = true;
            }
        }

        final ChartModel chart = axis.getChart();

        if (axis.getCategoryType() != 2) {
            int numRealDivs = getCategoryCount(dataRow.getCategoryData());

            // One more division when categories lie between tick marks.
            if (axis.isBetweenCategories() || chart.hasCategoryGap()) {
                numRealDivs++;
            }

            int numIncrements = 1;

            if (numRealDivs <= numIncrements) {
                numRealDivs = 2;
            }

            double fIndxDbl = axis.getCrossesAt();

            // If auto max then force auto max here.
            if (axis.getCrossType() == 1) {
                fIndxDbl = numRealDivs;
            } else if (axis.getCrossType() == 2) {
                fIndxDbl = numIncrements;
            } else if (fIndxDbl > numRealDivs) {
                fIndxDbl = numRealDivs;
            } else if (fIndxDbl < numIncrements) {
                fIndxDbl = numIncrements;
            }

            Series tempPt = dataRow.get(0);

            if (tempPt.hasValueCategories() == true) {
                double fIndx_ = axis.isLogScale() ? axis.toLogScale(axis.getCrossesAt()) : axis.getCrossesAt();
                double fMaxScaleVal = axis.isLogScale() ? axis.toLogScale(axis.getMaxValue()) : axis
                        .getMaxValue();
                double fMinScaleVal = axis.isLogScale() ? axis.toLogScale(axis.getMinValue()) : axis
                        .getMinValue();

                double nMaxMinusMin = fMaxScaleVal - fMinScaleVal;

                if (nMaxMinusMin == 0.0) {
                    return 0;
                }

                // If auto max then force auto max here.
                if (axis.getCrossType() == 1) {
                    fIndx_ = fMaxScaleVal;
                } else if (axis.getCrossType() == 2) {
                    fIndx_ = fMinScaleVal;
                } else {
                    // Use value as calculated by clipping on range
                    if (fIndx_ > fMaxScaleVal) {
                        fIndx_ = fMaxScaleVal;
                    }

                    // Clip on min
                    if (fIndx_ < fMinScaleVal) {
                        fIndx_ = fMinScaleVal;
                    }
                }

                // After clipping
                axis.setCrossesAt(axis.isLogScale() ? axis.fromLogScale(fIndx_) : fIndx_);

                if (useCat) {
                    result = (float) (fLeft + (((fMaxScaleVal - fIndx_) / (fMaxScaleVal - fMinScaleVal)) * fWidth));
                } else {
                    result = (float) (fLeft + (((fIndx_ - fMinScaleVal) / (fMaxScaleVal - fMinScaleVal)) * fWidth));
                }
            } else {
                if (numRealDivs - numIncrements == 0) {
                    return 0;
                }

                // After clipping
                axis.setCrossesAt(fIndxDbl);

                if (useCat) {
                    result = (float) (fLeft + (((numRealDivs - fIndxDbl) / (numRealDivs - numIncrements))
                            * fWidth));
                } else {
                    result = (float) (fLeft + (((fIndxDbl - numIncrements) / (numRealDivs - numIncrements))
                            * fWidth));
                }
            }
        } else {
            // Time-scale axis: positions are counted in base units between the min and max dates.
            int unit = axis.getBaseUnit();

            int maxDate = (int) axis.getMaxValue();
            int minDate = (int) axis.getMinValue();

            int totalDiff;

            if (axis.isBetweenCategories() == false && chart.hasCategoryGap() == false) {
                totalDiff = LabelFormatter.getUnitDifference(unit, maxDate, minDate,
                        axis.getChart().getDateSystem());
                if (totalDiff == 0) {
                    totalDiff = 1;
                }
            } else {
                // Extend the range by one unit.
                maxDate = LabelFormatter.addUnits(unit, unit, 1, maxDate,
                        chart.getDateSystem());

                totalDiff = LabelFormatter.getUnitDifference(unit, maxDate, minDate,
                        axis.getChart().getDateSystem());
            }

            if (totalDiff == 0) {
                // avoid possible divide by zero.
                return 0.0f;
            }

            int currentDiff;

            int fIndxInt = LabelFormatter.alignToUnit(
                    unit,
                    (int) axis.getCrossesAt(),
                    chart.getDateSystem());

            if (axis.getCrossType() == 1) {
                fIndxInt = maxDate;
            }

            // Use value as calculated by clipping on range
            if (fIndxInt > maxDate) {
                fIndxInt = maxDate;
            } else if (fIndxInt
                    < minDate) {
                fIndxInt = minDate;
            }

            axis.setCrossesAt((double) fIndxInt);

            currentDiff = LabelFormatter.getUnitDifference(unit, fIndxInt, minDate,
                    axis.getChart().getDateSystem());

            if (useCat) {
                result = fLeft + fWidth
                        - ((float) currentDiff / totalDiff) * fWidth;
            } else {
                result = fLeft + ((float) currentDiff / totalDiff) * fWidth;
            }
        }

        return result;
    }

}
