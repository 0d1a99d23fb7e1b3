package com.aspose.gridweb;
import java.util.Iterator;

final class AxisLabelLayout {
    private static void applyRowStyles(ChartModel chart, CellCollection secRows, CellCollection bottomRows) {
        CellCollection rows = chart.getSeries();
        for (Series row : (Iterable<Series>) rows) {
            if (row.getType() != 60 && row.getType() != 12) {
                row.getLayoutOptions().setMode(2);
            }
            switch (row.getType()) {
                case 35:
                case 44:
                case 76:
                case 77:
                    if (row.isVaryColorsAuto()) {
                        row.setVaryColors(true);
                    }
                    chart.setHasAxes(false);
                    if (row.getAxisGroup() == 1) {
                        chart.getCategoryAxis().setVisible(false);
                        chart.getCategoryAxis().getTitle().setText("");
                        chart.getValueAxis().setVisible(false);
                        chart.getValueAxis().getTitle().setText("");
                        chart.getCategoryAxis().getMajorTickMark().setType(0);
                        chart.getCategoryAxis().getMinorTickMark().setType(0);
                        chart.getValueAxis().getMajorTickMark().setType(0);
                        chart.getValueAxis().getMinorTickMark().setType(0);
                        break;
                    }
                    chart.getSecondaryCategoryAxis().setVisible(false);
                    chart.getSecondaryCategoryAxis().getTitle().setText("");
                    chart.getSecondaryValueAxis().setVisible(false);
                    chart.getSecondaryValueAxis().getTitle().setText("");
                    chart.getSecondaryCategoryAxis().getMajorTickMark().setType(0);
                    chart.getSecondaryCategoryAxis().getMinorTickMark().setType(0);
                    chart.getSecondaryValueAxis().getMajorTickMark().setType(0);
                    chart.getSecondaryValueAxis().getMinorTickMark().setType(0);
                    break;
                case 57:
                case 59:
                    chart.setHasAxes(false);
                    if (row.getAxisGroup() == 1) {
                        chart.getCategoryAxis().setTickLabelPosition(1);
                        chart.getCategoryAxis().getTitle().setText("");
                        chart.getValueAxis().getTitle().setText("");
                        chart.getCategoryAxis().getMajorTickMark().setType(0);
                        chart.getCategoryAxis().getMinorTickMark().setType(0);
                        break;
                    }
                    chart.getSecondaryCategoryAxis().setTickLabelPosition(1);
                    chart.getSecondaryCategoryAxis().getTitle().setText("");
                    chart.getSecondaryValueAxis().getTitle().setText("");
                    chart.getSecondaryCategoryAxis().getMajorTickMark().setType(0);
                    chart.getSecondaryCategoryAxis().getMinorTickMark().setType(0);
            }
        }
        if (chart.getCategoryAxis().shared) {
            AxisLabelLayout.updateFlagsFromRows(rows, chart.getCategoryAxis());
            chart.getSecondaryCategoryAxis().mixedSeries = chart.getCategoryAxis().mixedSeries;
            chart.getSecondaryCategoryAxis().setEnabled(chart.getCategoryAxis().isEnabled());
        } else {
            AxisLabelLayout.updateFlagsFromRows(secRows, chart.getCategoryAxis());
            AxisLabelLayout.updateFlagsFromRows(bottomRows, chart.getSecondaryCategoryAxis());
        }
    }

    private static boolean isStyleApplicable(AxisContext ctx, boolean hasHeader, boolean hasNonStyle, Series s) {
        if (ctx.isDeleted()) {
            return false;
        }
        if (!AxisLabelLayout.supportsFastPath(ctx.getChart())) {
            return false;
        }
        if (hasHeader && !hasNonStyle) {
            return false;
        }
        if (s.isFiltered()) {
            return false;
        }
        return true;
    }

    private static void updateFlagsFromRows(CellCollection rows, AxisContext axis) {
        boolean hasStyle = false;
        boolean hasNonStyle = false;
        Iterator iterator = rows.iterator();
        while (iterator.hasNext()) {
            if (((Series) iterator.next()).getType() == 60) {
                hasStyle = true;
                continue;
            }
            hasNonStyle = true;
        }
        if (hasStyle) {
            if (hasNonStyle) {
                axis.mixedSeries = true;
            } else {
                axis.setEnabled(false);
                axis.singleSeriesType = true;
            }
        }
    }

    private static boolean isHeaderOnly(CellCollection rows) {
        boolean hasStyle = false;
        boolean hasNonStyle = false;
        Iterator iterator = rows.iterator();
        while (iterator.hasNext()) {
            if (((Series) iterator.next()).getType() == 60) {
                hasStyle = true;
                continue;
            }
            hasNonStyle = true;
        }
        if (hasStyle && !hasNonStyle) {
            return true;
        }
        return false;
    }

    private static void setNumericValue(DataLabelSet labels, int value) {
        if (labels.getFormattingType() != 1) {
            return;
        }
        labels.getWeight().setValue((double) value);
    }

    private static Color[] getOverrideColors(ChartModel chart) {
        int z = chart.getDataSeries().getCount();
        if (chart.getType() == 78) {
            z = 3;
        }
        Color[] colors = chart.getWorkbook().getTheme().getStyleColors(chart.getStyle(), z);
        if (chart.getChartSpace().getColorOverrides() != null) {
            ThemeColorOverride override = chart.getChartSpace().getColorOverrides().getOverride(0);
            if (override != null) {
                colors[0] = override.color.resolve(chart.getChartSpace().getThemeSource().getColorScheme());
            }
            if ((override = chart.getChartSpace().getColorOverrides().getOverride(1)) != null) {
                colors[1] = override.color.resolve(chart.getChartSpace().getThemeSource().getColorScheme());
            }
            if ((override = chart.getChartSpace().getColorOverrides().getOverride(2)) != null) {
                colors[2] = override.color.resolve(chart.getChartSpace().getThemeSource().getColorScheme());
            }
        }
        return colors;
    }

    static void applyThemeColors(ChartModel chart) throws Exception {
        if (chart.usesCellStyles()) {
            AxisLabelLayout.applyCellStyles(chart);
            return;
        }
        CellCollection rows = chart.getSeries();
        int rowCnt = rows.getCount();
        int colCnt = rows.getColorCount();
        Color[] baseColors = chart.getWorkbook().getTheme().getStyleColors(chart.getStyle(), colCnt);
        Color lt1 = chart.getWorkbook().getTheme().getColor("lt1");
        Color dk1 = chart.getWorkbook().getTheme().getColor("dk1");
        for (int i = 0; i < rowCnt; ++i) {
            Series row = rows.get(i);
            int colIndex = row.getColorIndex();
            if (row.getEffectiveType() == 77) continue;
            Color color = baseColors[colIndex];
            Color color2 = color;
            Color color3 = color;
            row.getArea().setForegroundColor(color);
            if (row.isLineStyle()) {
                row.getBorder().setColor(color2);
                if (chart.getStyle() <= 8) {
                    AxisLabelLayout.setNumericValue(row.getBorder(), 3);
                } else if (chart.getStyle() <= 24) {
                    AxisLabelLayout.setNumericValue(row.getBorder(), 5);
                } else if (chart.getStyle() <= 32) {
                    AxisLabelLayout.setNumericValue(row.getBorder(), 7);
                } else if (chart.getStyle() <= 48) {
                    AxisLabelLayout.setNumericValue(row.getBorder(), 5);
                }
            } else {
                if (chart.getStyle() >= 9 && chart.getStyle() <= 16) {
                    row.getBorder().setColor(Color.fromArgb(255, AxisLabelLayout.balanceColorChannels(lt1)));
                    AxisLabelLayout.setNumericValue(row.getBorder(), 1);
                } else if (chart.getStyle() == 33) {
                    Color vary = Color.fromArgb(255, chart.getWorkbook().getTheme().applyTint(dk1, 0.925));
                    row.getBorder().setColor(vary);
                    AxisLabelLayout.setNumericValue(row.getBorder(), 1);
                } else if (chart.getStyle() == 34) {
                    Color vary = Color.fromArgb(255, chart.getWorkbook().getTheme().applyShade(color2, 0.5));
                    row.getBorder().setColor(vary);
                    AxisLabelLayout.setNumericValue(row.getBorder(), 1);
                }
                if (chart.getStyle() >= 35 && chart.getStyle() <= 40) {
                    int index = chart.getStyle() - 34;
                    Color varyRaw = chart.getWorkbook().getTheme().getColor("accent" + index);
                    Color vary = Color.fromArgb(255, chart.getWorkbook().getTheme().applyShade(varyRaw, 0.5));
                    row.getBorder().setColor(vary);
                    AxisLabelLayout.setNumericValue(row.getBorder(), 1);
                }
            }
            if (row.isLineStyle()) {
                row.getMarker().getBorder().setColor(color3);
                if (chart.getStyle() <= 8) {
                    row.getMarker().setSize(7);
                } else if (chart.getStyle() <= 24) {
                    row.getMarker().setSize(9);
                } else if (chart.getStyle() <= 32) {
                    row.getMarker().setSize(13);
                } else if (chart.getStyle() <= 48) {
                    row.getMarker().setSize(9);
                }
                row.getMarker().setMarkerStyle(GridLayoutHelper.mapSeriesStyle(row, colIndex));
                int lineStyle = row.getMarker().getMarkerStyle();
                if (lineStyle == 5 || lineStyle == 6 || lineStyle == 8) {
                    row.getMarker().getArea().setForegroundColor(Color.getEmpty());
                } else {
                    row.getMarker().getArea().setForegroundColor(color3);
                }
            }
            CellList2 cells = row.getPoints();
            int cellCount = cells.getCount();
            Color[] ptColors = chart.getWorkbook().getTheme().getStyleColors(chart.getStyle(), cellCount);
            boolean perPoint = row.getEffectiveType() == 44 || row.getEffectiveType() == 45 || row.getEffectiveType() == 48 || row.getEffectiveType() == 49 || row.getEffectiveType() == 47 || row.getEffectiveType() == 46 || row.getEffectiveType() == 35 || row.getEffectiveType() == 36;
            int j = 0;
            int count = cells.getCount();
            while (j < count) {
                DataPoint2 cell = cells.get(j);
                if (cell != null) {
                    if (perPoint && row.isVaryColors() || !perPoint && row.isVaryColors() && rowCnt == 1) {
                        Color color4 = ptColors[j];
                        Color color5 = ptColors[j];
                        Color color6 = color5;
                        cell.getArea().setForegroundColor(color4);
                        if (row.isLineStyle()) {
                            cell.getBorder().setColor(color5);
                            if (chart.getStyle() <= 8) {
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 3);
                            } else if (chart.getStyle() <= 24) {
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 5);
                            } else if (chart.getStyle() <= 32) {
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 7);
                            } else if (chart.getStyle() <= 48) {
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 5);
                            }
                        } else {
                            if (chart.getStyle() >= 9 && chart.getStyle() <= 16) {
                                cell.getBorder().setColor(Color.fromArgb(255, AxisLabelLayout.balanceColorChannels(lt1)));
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 1);
                            } else if (chart.getStyle() == 33) {
                                Color linePtRaw = Color.fromArgb(255, chart.getWorkbook().getTheme().applyTint(dk1, 0.925));
                                cell.getBorder().setColor(linePtRaw);
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 1);
                            } else if (chart.getStyle() == 34) {
                                cell.getBorder().setColor(color5);
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 1);
                            }
                            if (chart.getStyle() >= 35 && chart.getStyle() <= 40) {
                                int indxRaw = chart.getStyle() - 34;
                                Color varyRaw = chart.getWorkbook().getTheme().getColor("accent" + indxRaw);
                                Color varyRaw2 = Color.fromArgb(255, chart.getWorkbook().getTheme().applyShade(varyRaw, 0.5));
                                cell.getBorder().setColor(varyRaw2);
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 1);
                            }
                        }
                        if (row.isLineStyle()) {
                            cell.getMarker().getBorder().setColor(color6);
                            if (chart.getStyle() <= 8) {
                                cell.getMarker().setSize(7);
                            } else if (chart.getStyle() <= 24) {
                                cell.getMarker().setSize(9);
                            } else if (chart.getStyle() <= 32) {
                                cell.getMarker().setSize(13);
                            } else if (chart.getStyle() <= 48) {
                                cell.getMarker().setSize(9);
                            }
                            cell.getMarker().setMarkerStyle(GridLayoutHelper.mapSeriesStyle(row, j));
                            int lineStyle2 = cell.getMarker().getMarkerStyle();
                            if (lineStyle2 == 5 || lineStyle2 == 6 || lineStyle2 == 8) {
                                cell.getMarker().getArea().setForegroundColor(Color.getEmpty());
                            } else {
                                cell.getMarker().getArea().setForegroundColor(color6);
                            }
                        }
                    } else {
                        cell.getArea().setForegroundColor(color2);
                        if (row.isLineStyle()) {
                            cell.getBorder().setColor(color3);
                            if (chart.getStyle() <= 8) {
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 3);
                            } else if (chart.getStyle() <= 24) {
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 5);
                            } else if (chart.getStyle() <= 32) {
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 7);
                            } else if (chart.getStyle() <= 48) {
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 5);
                            }
                        } else {
                            if (chart.getStyle() >= 9 && chart.getStyle() <= 16) {
                                cell.getBorder().setColor(Color.fromArgb(255, AxisLabelLayout.balanceColorChannels(lt1)));
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 1);
                            } else if (chart.getStyle() == 33) {
                                Color linePtRaw = Color.fromArgb(255, chart.getWorkbook().getTheme().applyTint(dk1, 0.925));
                                cell.getBorder().setColor(linePtRaw);
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 1);
                            } else if (chart.getStyle() == 34) {
                                Color linePtRaw = Color.fromArgb(255, chart.getWorkbook().getTheme().applyShade(color2, 0.5));
                                cell.getBorder().setColor(linePtRaw);
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 1);
                            }
                            if (chart.getStyle() >= 35 && chart.getStyle() <= 40) {
                                int indxRaw = chart.getStyle() - 34;
                                Color varyRaw = chart.getWorkbook().getTheme().getColor("accent" + indxRaw);
                                Color varyRaw2 = Color.fromArgb(255, chart.getWorkbook().getTheme().applyShade(varyRaw, 0.5));
                                cell.getBorder().setColor(varyRaw2);
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 1);
                            }
                        }
                        if (row.isLineStyle()) {
                            cell.getMarker().getBorder().setColor(color3);
                            if (chart.getStyle() <= 8) {
                                cell.getMarker().setSize(7);
                            } else if (chart.getStyle() <= 24) {
                                cell.getMarker().setSize(9);
                            } else if (chart.getStyle() <= 32) {
                                cell.getMarker().setSize(13);
                            } else if (chart.getStyle() <= 48) {
                                cell.getMarker().setSize(9);
                            }
                            cell.getMarker().setMarkerStyle(GridLayoutHelper.mapSeriesStyle(row, colIndex));
                            int lineStyle = cell.getMarker().getMarkerStyle();
                            if (lineStyle == 5 || lineStyle == 6 || lineStyle == 8) {
                                cell.getMarker().getArea().setForegroundColor(Color.getEmpty());
                            } else {
                                cell.getMarker().getArea().setForegroundColor(color3);
                            }
                        }
                    }
                }
                ++j;
            }
        }
        if (chart.getType() == 78) {
            // negative points take the second color, totals the third
            Color[] linePtSplitRaw = AxisLabelLayout.getOverrideColors(chart);
            for (int i = 0; i < rowCnt; ++i) {
                CellList2 cells = rows.get(i).getPoints();
                int cellCount = cells.getCount();
                for (int j = 0; j < cellCount; ++j) {
                    DataPoint2 cell = cells.get(j);
                    if (cell == null) continue;
                    if (cell.getValue() < 0.0) {
                        if (cell.getArea().isAutomatic()) {
                            cell.getBorder().setColor(linePtSplitRaw[1]);
                        }
                        cell.getArea().setForegroundColor(linePtSplitRaw[1]);
                    } else {
                        if (cell.getArea().isAutomatic()) {
                            cell.getBorder().setColor(linePtSplitRaw[0]);
                        }
                        cell.getArea().setForegroundColor(linePtSplitRaw[0]);
                    }
                    if (!cell.isTotal()) continue;
                    if (cell.getArea().isAutomatic()) {
                        cell.getBorder().setColor(linePtSplitRaw[2]);
                    }
                    cell.getArea().setForegroundColor(linePtSplitRaw[2]);
                }
            }
        } else if (chart.getType() == 73) {
            Color[] linePtSplitRaw = AxisLabelLayout.getOverrideColors(chart);
            for (int i = 0; i < rowCnt; ++i) {
                Series rowInfo = rows.get(i);
                if (rowInfo.getValues().getCount() == 0) continue;
                DataPoint2 cell = rowInfo.getPoints().get(0);
                if (cell.getArea().isAutomatic()) {
                    cell.getBorder().setColor(linePtSplitRaw[i]);
                }
                if (cell.getArea().isAutomatic()) {
                    cell.getArea().setForegroundColor(linePtSplitRaw[i]);
                }
            }
        }
        if (chart.getType() == 77 || chart.getType() == 76) {
            for (int i = 0; i < rowCnt; ++i) {
                Series row = rows.get(i);
                row.getBorder().setColor(lt1);
                CellList2 cells = row.getPoints();
                int cellCount = cells.getCount();
                Color[] ptColors = chart.getWorkbook().getTheme().getStyleColors(chart.getStyle(), cellCount);
                for (int j = 0; j < cellCount; ++j) {
                    DataPoint2 cell = cells.get(j);
                    if (cell == null) continue;
                    Color color = ptColors[j];
                    cell.getArea().setForegroundColor(color);
                    cell.getBorder().setColor(lt1);
                }
            }
        }
        if (chart.getType() == 75) {
            for (int i = 0; i < rowCnt; ++i) {
                Series row = rows.get(i);
                if (!row.hasSeriesLines()) continue;
                int colorIndx = row.getSeriesLinesColorIndex();
                Color color = baseColors[colorIndx];
                row.getSeriesLines().setColor(color);
            }
        }
    }

}
