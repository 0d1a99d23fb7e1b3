package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagePartName;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.openxml4j.opc.TargetMode;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.LegendPosition;
import org.apache.poi.xddf.usermodel.chart.XDDFAreaChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFBar3DChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFBarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSource;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xddf.usermodel.chart.XDDFNumericalDataSource;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTBar3DChart;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTDLbls;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTScatterSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.STBarDir;

/**
 * Charts of a workbook in the page: loaded from the file, drawn by the chart code into images the page shows, and
 * drawn again after an edit of a cell they read. Sales are 10, 20, 30, 40 and costs 4, 8, 12, 16 (B2:C5).
 */
class ChartsTest {
    /**
     * The first four accent colours of Excel 2007's theme, taken in order by series and slices.
     * Pixels are matched by exact RGB, so shaded or smoothed pixels of a colour are not counted.
     */
    private static final int ACCENT1 = 0x4F81BD;
    private static final int ACCENT2 = 0xC0504D;
    private static final int ACCENT3 = 0x9BBB59;
    private static final int ACCENT4 = 0x8064A2;

    @TempDir
    Path dir;

    /** The page of an .xlsx whose sheet has the data and a chart over E1:J15 of each kind given. */
    private String open(PageSession browser, ChartTypes... kinds) throws Exception {
        return open(browser, chart -> {
        }, kinds);
    }

    /** The page of an .xlsx with a chart of each kind given, each finished by the step given. */
    private String open(PageSession browser, Consumer<XSSFChart> finish, ChartTypes... kinds) throws Exception {
        // Rows 1 to 4 hold M1 to M4 with sales 10 × r and costs 4 × r, so B2:C5 holds 10, 20, 30,
        // 40 and 4, 8, 12, 16.
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            XSSFSheet sheet = book.createSheet("Sheet1");
            XSSFRow head = sheet.createRow(0);
            head.createCell(0).setCellValue("Month");
            head.createCell(1).setCellValue("Sales");
            head.createCell(2).setCellValue("Costs");
            for (int r = 1; r < 5; r++) {
                XSSFRow row = sheet.createRow(r);
                row.createCell(0).setCellValue("M" + r);
                row.createCell(1).setCellValue(10 * r);
                row.createCell(2).setCellValue(4 * r);
            }
            XSSFDrawing drawing = sheet.createDrawingPatriarch();
            XDDFDataSource<String> months = XDDFDataSourcesFactory.fromStringCellRange(sheet,
                    new CellRangeAddress(1, 4, 0, 0));
            for (int i = 0; i < kinds.length; i++) {
                // The i-th chart spans columns 4 to 10 and rows 16 × i to 16 × i + 15, so
                // chart(page, 16 × i, 4) finds it.
                XSSFChart chart = drawing.createChart(drawing.createAnchor(0, 0, 0, 0, 4, 16 * i, 10, 16 * i + 15));
                chart.setTitleText(kinds[i].name());
                chart.getOrAddLegend();
                boolean scatter = kinds[i] == ChartTypes.SCATTER;
                boolean axes = kinds[i] != ChartTypes.PIE && kinds[i] != ChartTypes.PIE3D;
                // Pies get no axes. A scatter chart's x values are numbers, so it takes a value
                // axis at the bottom where the others take a category axis.
                XDDFChartData data = chart.createData(kinds[i], !axes ? null : scatter
                        ? chart.createValueAxis(AxisPosition.BOTTOM) : chart.createCategoryAxis(AxisPosition.BOTTOM),
                        axes ? chart.createValueAxis(AxisPosition.LEFT) : null);
                // Charts with a category axis get both sales and costs. Pies and scatter charts
                // get only the sales.
                for (int c = 1; c <= (axes && !scatter ? 2 : 1); c++) {
                    XDDFNumericalDataSource<Double> values = XDDFDataSourcesFactory.fromNumericCellRange(sheet,
                            new CellRangeAddress(1, 4, c, c));
                    // a scatter chart plots the sales at the costs
                    data.addSeries(scatter ? XDDFDataSourcesFactory.fromNumericCellRange(sheet,
                            new CellRangeAddress(1, 4, 2, 2)) : months, values);
                }
                if (data instanceof XDDFBarChartData) {
                    ((XDDFBarChartData) data).setBarDirection(BarDirection.COL);
                } else if (data instanceof XDDFBar3DChartData) {
                    // the 3-D bar chart's bars lie across
                    ((XDDFBar3DChartData) data).setBarDirection(BarDirection.BAR);
                }
                // Only pies vary their colours, one accent per slice. Other charts colour by
                // series.
                data.setVaryColors(!axes);
                chart.plot(data);
                // Data labels go on the first series only, so only the sales' values are printed.
                if (data instanceof XDDFBarChartData) {
                    // the sales show their values above the bars
                    CTDLbls labels = chart.getCTChart().getPlotArea().getBarChartArray(0).getSerArray(0).addNewDLbls();
                    labels.addNewShowVal().setVal(true);
                    labels.addNewShowCatName().setVal(false);
                    labels.addNewShowSerName().setVal(false);
                }
                // The step runs after plot, so it edits the chart XML that plot wrote.
                finish.accept(chart);
            }
            // Each call overwrites the same book.xlsx in the test's directory.
            Path file = dir.resolve("book.xlsx");
            try (OutputStream out = Files.newOutputStream(file)) {
                book.write(out);
            }
            return browser.open(file);
        }
    }

    /** The chart image of the page whose upper-left cell is at the row and column, checked to show at its size. */
    private static BufferedImage chart(String page, int row, int column) throws Exception {
        // The page names a chart's image 0_row_column_0, after its upper-left cell.
        Matcher m = Pattern.compile("<img [^>]*msotype=\"Chart\"[^>]*id=\"0_" + row + "_" + column + "_0\"[^>]*>")
                .matcher(page);
        assertTrue(m.find(), "no chart at " + row + "," + column);
        // acw_res holds the image's file name in MainWeb's picture cache.
        Matcher file = Pattern.compile("acw_res=([^\"]+)").matcher(m.group());
        assertTrue(file.find());
        BufferedImage image = ImageIO.read(new File(MainWeb.getPictureCachePath(), file.group(1)));
        // The image must be shown at its own size, so pixel measures of it hold for the page.
        assertTrue(m.group().contains("width:" + image.getWidth() + "px;height:" + image.getHeight() + "px"),
                m.group() + " " + image.getWidth() + "x" + image.getHeight());
        return image;
    }

    /** The number of pixels of the colour. */
    private static int count(BufferedImage image, int rgb) {
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // The alpha byte is masked off, so only the colour is compared.
                count += (image.getRGB(x, y) & 0xFFFFFF) == rgb ? 1 : 0;
            }
        }
        return count;
    }

    /** The heights of the bars of the colour, left to right (each the most pixels of a run of columns). */
    private static List<Integer> bars(BufferedImage image, int rgb) {
        // A run of columns holding the colour counts as one bar, its height the most pixels of any
        // column in it. A run reaching the right edge is never added, because only a column
        // without the colour closes a run.
        List<Integer> bars = new ArrayList<>();
        int bar = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            int height = 0;
            for (int y = 0; y < image.getHeight(); y++) {
                height += (image.getRGB(x, y) & 0xFFFFFF) == rgb ? 1 : 0;
            }
            if (height > 0) {
                bar = Math.max(bar, height);
            } else if (bar > 0) {
                bars.add(bar);
                bar = 0;
            }
        }
        return bars;
    }

    /** The topmost row of the image with a pixel of the colour in the column range (fractions of the width). */
    private static int top(BufferedImage image, int rgb, double from, double to) {
        // Scans from the top, so the first hit is the topmost row. Returns -1 when the colour is
        // absent.
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = (int) (from * image.getWidth()); x < to * image.getWidth(); x++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) {
                    return y;
                }
            }
        }
        return -1;
    }

    /** How much the last of four bars outgrows the first, in steps of the second over the first (3 for 10 to 40). */
    private static double growth(List<Integer> bars) {
        // Differences cancel any offset of the axis minimum: bars for 10, 20, 30, 40 give (40 -
        // 10) / (20 - 10) = 3 whether or not they start at zero. The list needs four bars, and the
        // first two must differ in height.
        return (bars.get(3) - bars.get(0)) / (double) (bars.get(1) - bars.get(0));
    }

    private static void assertRatio(double expected, double actual) {
        // Allows 10% of the expected value either way, e.g. 2.7 to 3.3 for 3.
        assertEquals(expected, actual, expected * 0.1, "ratio");
    }

    @Test
    void theBarsOfValuesFarFromZeroStandOnAZeroAxis() throws Exception {
        // the sales alone (10 to 40): each bar as high as its value
        String page = open(new PageSession("sales"),
                chart -> chart.getCTChart().getPlotArea().getBarChartArray(0).removeSer(1), ChartTypes.BAR);
        // Plain ratios to the first bar, 2 and 4, hold only if the bars rise from zero.
        List<Integer> sales = bars(chart(page, 0, 4), ACCENT1);
        assertRatio(2, sales.get(1) / (double) sales.get(0));
        assertRatio(4, sales.get(3) / (double) sales.get(0));
    }

    @Test
    void columnAndLineChartsOfAnXlsxShowTheirSeriesInProportionToTheCells() throws Exception {
        String page = open(new PageSession("bars"), ChartTypes.BAR, ChartTypes.LINE);
        BufferedImage columns = chart(page, 0, 4);
        List<Integer> sales = bars(columns, ACCENT1);
        List<Integer> costs = bars(columns, ACCENT2);
        // four bars, then the series' key in the legend: a small square of its colour
        assertEquals(5, sales.size(), sales.toString());
        assertEquals(5, costs.size(), costs.toString());
        // The fifth run is the legend key: a square more than 3 and under 10 pixels high, the same
        // for both series.
        assertTrue(sales.get(4) > 3 && sales.get(4) < 10 && sales.get(4).equals(costs.get(4)), sales + " " + costs);
        assertRatio(3, growth(sales));
        assertRatio(3, growth(costs));
        // the bars grow from the axis minimum: 40 - 16 is 2.4 steps of 10
        assertRatio(2.4, (sales.get(3) - costs.get(3)) / (double) (sales.get(1) - sales.get(0)));
        // the value label "40" in black just above the highest bar
        int top = top(columns, ACCENT1, 0.15, 0.8);
        // The label is sought in the 19 rows just above the bar's top, from 15% to 80% of the
        // width. A pixel counts as dark when its channels sum below 300.
        int dark = 0;
        for (int x = (int) (columns.getWidth() * 0.15); x < columns.getWidth() * 0.8; x++) {
            for (int y = top - 20; y < top - 1; y++) {
                int rgb = columns.getRGB(x, y);
                dark += (rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF) < 300 ? 1 : 0;
            }
        }
        assertTrue(dark > 20, "label pixels: " + dark);
        BufferedImage lines = chart(page, 16, 4);
        // the sales line ends higher than the costs line
        int salesEnd = top(lines, ACCENT1, 0.6, 0.8);
        int costsEnd = top(lines, ACCENT2, 0.6, 0.8);
        // Rows count downward, so the costs' end lies more than 50 rows below the sales'.
        assertTrue(salesEnd > 0 && costsEnd > salesEnd + 50, salesEnd + " " + costsEnd);
    }

    @Test
    void piesOfAnXlsxHaveASliceOfEachCellInProportionToIt() throws Exception {
        String page = open(new PageSession("pies"), ChartTypes.PIE, ChartTypes.PIE3D);
        BufferedImage flat = chart(page, 0, 4);
        // Slices of 10, 20, 30, 40 make the fourth 4 times and the third 3 times the first.
        assertRatio(4, count(flat, ACCENT4) / (double) count(flat, ACCENT1));
        assertRatio(3, count(flat, ACCENT3) / (double) count(flat, ACCENT1));
        // the legend beside it: a key of each slice's colour, one under the other
        int[] keys = { top(flat, ACCENT1, 0.82, 1), top(flat, ACCENT2, 0.82, 1), top(flat, ACCENT3, 0.82, 1),
            top(flat, ACCENT4, 0.82, 1) };
        // Keys are sought right of 82% of the width, each lower than the one before.
        assertTrue(keys[0] > 0 && keys[0] < keys[1] && keys[1] < keys[2] && keys[2] < keys[3], Arrays.toString(keys));
        // the 3-D pie (PieChart): each slice's top in its colour, tilted into a flat ellipse
        BufferedImage tilted = chart(page, 16, 4);
        assertTrue(count(tilted, ACCENT4) > count(tilted, ACCENT2) && count(tilted, ACCENT2) > count(tilted, ACCENT1)
                && count(tilted, ACCENT1) > 0);
        int top = top(tilted, ACCENT4, 0, 1);
        // Flipping turns the lowest row into the topmost, so this is one past the lowest ACCENT3
        // row.
        int bottom = tilted.getHeight() - top(flip(tilted), ACCENT3, 0, 1);
        // A tilted pie is less than half as high as the image is wide.
        assertTrue(bottom - top < tilted.getWidth() / 2, top + " " + bottom);
    }

    @Test
    void aScatterChartPlotsItsPointsAtTheirXValues() throws Exception {
        BufferedImage scatter = chart(open(new PageSession("scatter"), ChartTypes.SCATTER), 0, 4);
        // the markers of the sales at the costs 4, 8, 12, 16 on an x axis from 0, then the legend's key
        List<Integer> markers = new ArrayList<>();
        int start = -1;
        // x runs one past the last column so that a run at the right edge still closes. The inner
        // loop reads no pixel there.
        for (int x = 0; x <= scatter.getWidth(); x++) {
            int height = 0;
            for (int y = 0; x < scatter.getWidth() && y < scatter.getHeight(); y++) {
                height += (scatter.getRGB(x, y) & 0xFFFFFF) == ACCENT1 ? 1 : 0;
            }
            // Columns with 5 or more marker pixels start or continue a run, thinner ones end it.
            // The run's middle is taken as the marker.
            if (height >= 5 && start < 0) {
                start = x;
            } else if (height < 5 && start >= 0) {
                markers.add((start + x) / 2);
                start = -1;
            }
        }
        assertEquals(5, markers.size(), markers.toString());
        // The costs 4, 8, 12, 16 as x give (16 - 4) / (8 - 4) = 3.
        assertRatio(3, (markers.get(3) - markers.get(0)) / (double) (markers.get(1) - markers.get(0)));
        // The last marker lies past 65% of the width, and the fifth run, the legend key, past 82%.
        assertTrue(markers.get(3) > scatter.getWidth() * 0.65 && markers.get(4) > scatter.getWidth() * 0.82,
                markers.toString());
    }

    /**
     * A scatter chart of markers only (its series' line none, its markers automatic) draws four markers without a
     * line, filled in the series' colour as its legend key is: from an .xlsx, and from markers-scatter.xls
     * (LibreOffice's .xls of such an .xlsx, the sales at the costs on E1), whose series' line format says none.
     */
    @Test
    void aScatterChartOfMarkersOnlyDrawsItsMarkersAsItsLegendKeyWithoutALine() throws Exception {
        String page = open(new PageSession("markers"), chart -> {
            // Unsetting the marker leaves it automatic. The noFill line draws nothing between the
            // points.
            CTScatterSer sales = chart.getCTChart().getPlotArea().getScatterChartArray(0).getSerArray(0);
            sales.unsetMarker();
            sales.addNewSpPr().addNewLn().addNewNoFill();
        }, ChartTypes.SCATTER);
        Path file = dir.resolve("markers-scatter.xls");
        // The resource is copied to a file because the session opens paths.
        try (InputStream in = getClass().getResourceAsStream("markers-scatter.xls")) {
            Files.copy(in, file);
        }
        for (BufferedImage scatter : new BufferedImage[] { chart(page, 0, 4),
            chart(new PageSession("xls-markers").open(file), 0, 4) }) {
            // the columns with bluish pixels: each in a marker (5 or more), none in a line between them
            int plot = 0;
            int key = 0;
            for (int x = 0; x < scatter.getWidth(); x++) {
                int bluish = 0;
                int height = 0;
                for (int y = 0; y < scatter.getHeight(); y++) {
                    int rgb = scatter.getRGB(x, y);
                    // Bluish means blue above red by more than 40. This takes in smoothed line
                    // pixels that the exact ACCENT1 test misses.
                    bluish += (rgb & 0xFF) > (rgb >> 16 & 0xFF) + 40 ? 1 : 0;
                    height += (rgb & 0xFFFFFF) == ACCENT1 ? 1 : 0;
                }
                // A line between markers would leave columns with only a few bluish pixels.
                assertTrue(bluish == 0 || bluish >= 5, "line pixels at " + x + ": " + bluish);
                // Pixels left of 82% of the width belong to the plot, the rest to the key. The
                // check after the loop wants four markers each at least the key's size, together
                // under eight keys.
                plot += x < scatter.getWidth() * 0.82 ? height : 0;
                key += x < scatter.getWidth() * 0.82 ? 0 : height;
            }
            // four markers filled as the key (a square), each at least as big
            assertTrue(plot >= 4 * key && plot < 8 * key, plot + " " + key);
        }
    }

    /**
     * The timeout runs the test in another thread and fails it after 60 seconds.
     */
    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void a3dBarChartOfAnXlsxHasHorizontalBarsInProportionToTheCells() throws Exception {
        BufferedImage bars = chart(open(new PageSession("bar3d"), ChartTypes.BAR3D), 0, 4);
        // the plot, left of the legend's keys
        List<Integer> sales = bars(turn(bars.getSubimage(0, 0, bars.getWidth() * 7 / 8, bars.getHeight())), ACCENT1);
        // Turning makes the horizontal bars columns, and the 7/8 subimage drops the legend keys.
        // Left to right is then top to bottom, so heights run 40, 30, 20, 10 and growth is (10 -
        // 40) / (30 - 40) = 3.
        assertEquals(4, sales.size(), sales.toString());
        assertRatio(3, growth(sales));
        // from the top down: M4 (40) first, M1 (10) at the bottom
        assertTrue(sales.get(0) > sales.get(3), sales.toString());
        // the category axis' tick marks cross its line, left of the bars (inside the chart's frame)
        int line = 0;
        // Starting at column 4 skips the chart's frame. The darkest column in the left quarter is
        // the axis line.
        for (int x = 4, most = 0; x < bars.getWidth() / 4; x++) {
            int dark = dark(bars, x);
            if (dark > most) {
                most = dark;
                line = x;
            }
        }
        // Tick marks crossing the line put 4 or more dark pixels two columns left of it.
        assertTrue(dark(bars, line - 2) >= 4, "ticks left of the axis line at " + line + ": " + dark(bars, line - 2));
    }

    /** The number of dark pixels in the column of the image. */
    private static int dark(BufferedImage image, int x) {
        int dark = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            int rgb = image.getRGB(x, y);
            // This, line() and the fractional dark() treat a channel sum under 200 as dark. The
            // box dark() and the label checks use 300.
            dark += (rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF) < 200 ? 1 : 0;
        }
        return dark;
    }

    @Test
    void aBarChartOfAnXlsxHasItsBarsAcrossInsideTheChart() throws Exception {
        BufferedImage bars = chart(open(new PageSession("bar"), chart -> chart.getCTChart().getPlotArea()
                .getBarChartArray(0).getBarDir().setVal(STBarDir.BAR), ChartTypes.BAR), 0, 4);
        // the longest bar (40) ends left of the legend's keys, the others in proportion
        List<Integer> sales = bars(turn(bars.getSubimage(0, 0, bars.getWidth() * 7 / 8, bars.getHeight())), ACCENT1);
        assertEquals(4, sales.size(), sales.toString());
        assertRatio(3, growth(sales));
    }

    /**
     * The value labels of clustered bars stand beside their own bars: the sales' "40" right of the middle of its bar,
     * not of M4 (the edge between the sales' bar and the costs'); the sales, the first series, lowest in each month.
     */
    @Test
    void theValueLabelsOfClusteredBarsStandBesideTheirOwnBars() throws Exception {
        BufferedImage bars = chart(open(new PageSession("bar-labels"), chart -> chart.getCTChart().getPlotArea()
                .getBarChartArray(0).getBarDir().setVal(STBarDir.BAR), ChartTypes.BAR), 0, 4);
        int[] label = barLabel(bars);
        // The label's middle row must match the middle of the bar's end within a quarter of the
        // end's height.
        assertEquals((label[0] + label[1]) / 2.0, (label[2] + label[3]) / 2.0, (label[1] - label[0]) / 4.0,
                Arrays.toString(label));
        BufferedImage upsideDown = flip(bars);
        // In the flipped image the lowest series is the first one met from the top.
        assertTrue(top(upsideDown, ACCENT1, 0, 0.8) < top(upsideDown, ACCENT2, 0, 0.8), "the sales not lowest");
    }

    /**
     * The longest bar of the sales' colour left of the legend and the text right of it (its value label): the top and
     * bottom rows of the bar's end (with its end face in 3-D: the colour shaded), the label's top and bottom rows.
     */
    private static int[] barLabel(BufferedImage image) {
        // The rightmost ACCENT1 column left of 82% of the width is the end of the longest sales
        // bar.
        int end = 0;
        for (int x = 0; x < image.getWidth() * 0.82; x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                end = (image.getRGB(x, y) & 0xFFFFFF) == ACCENT1 ? x : end;
            }
        }
        // The rows of that column holding ACCENT1 give the top and bottom of the bar's end.
        int[] rows = { image.getHeight(), -1 };
        for (int y = 0; y < image.getHeight(); y++) {
            if ((image.getRGB(end, y) & 0xFFFFFF) == ACCENT1) {
                rows = new int[] { Math.min(rows[0], y), Math.max(rows[1], y) };
            }
        }
        // Slots 0 and 1 take the end's rows, including a shaded end face. Slots 2 and 3 take the
        // label's rows. Unfilled slots keep the height or -1.
        int[] box = { image.getHeight(), -1, image.getHeight(), -1 };
        int right = end;
        // Bluish pixels within 10 rows of the end widen it and move the label search right of
        // them.
        for (int x = end; x < image.getWidth(); x++) {
            for (int y = Math.max(0, rows[0] - 10); y < Math.min(rows[1] + 10, image.getHeight()); y++) {
                int rgb = image.getRGB(x, y);
                if ((rgb & 0xFF) > (rgb >> 16 & 0xFF) + 40) {
                    box = new int[] { Math.min(box[0], y), Math.max(box[1], y), box[2], box[3] };
                    right = x;
                }
            }
        }
        // The label is sought in the 21 columns starting 3 right of the end.
        for (int x = right + 3; x < Math.min(right + 24, image.getWidth()); x++) {
            for (int y = Math.max(0, rows[0] - 10); y < Math.min(rows[1] + 10, image.getHeight()); y++) {
                int rgb = image.getRGB(x, y);
                if ((rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF) < 200) {
                    box = new int[] { box[0], box[1], Math.min(box[2], y), Math.max(box[3], y) };
                }
            }
        }
        return box;
    }

    @Test
    void aLineChartOfThreeSeriesListsThemAllUnderItsPlotAndMarksOnlyItsPoints() throws Exception {
        BufferedImage lines = chart(open(new PageSession("lines"), chart -> {
            // a third series (6, 12, 18, 24 in D2:D5) and the legend under the plot
            XSSFSheet sheet = ((XSSFDrawing) chart.getParent()).getSheet();
            // The sheet is reached through the chart's parent drawing, since the step is given
            // only the chart.
            for (int r = 1; r < 5; r++) {
                sheet.getRow(r).createCell(3).setCellValue(6 * r);
            }
            XDDFChartData data = chart.getChartSeries().get(0);
            data.addSeries(XDDFDataSourcesFactory.fromStringCellRange(sheet, new CellRangeAddress(1, 4, 0, 0)),
                    XDDFDataSourcesFactory.fromNumericCellRange(sheet, new CellRangeAddress(1, 4, 3, 3)));
            chart.plot(data);
            chart.getOrAddLegend().setPosition(LegendPosition.BOTTOM);
        }, ChartTypes.LINE), 0, 4);
        // a key of each series' colour in the legend under the plot
        for (int rgb : new int[] { ACCENT1, ACCENT2, ACCENT3 }) {
            // A key's bottom below 85% of the height puts it under the plot.
            assertTrue(box(lines, rgb)[3] > 0.85, Integer.toHexString(rgb) + " " + Arrays.toString(box(lines, rgb)));
        }
        // the plot holds the lines and their markers, nothing dark above the category axis (no squares at their ends)
        double[] plot = box(lines, ACCENT1);
        int height = lines.getHeight();
        // The axis is the lowest row, between half and six sevenths of the height, that is dark
        // along most of the plot's columns.
        int axis = line(lines, (int) (plot[0] * lines.getWidth()), (int) (plot[2] * lines.getWidth()), height / 2,
                height * 6 / 7, true);
        // The lines and markers are in accent colours, not dark, so any dark pixel above the axis
        // would be a square at a line's end.
        assertEquals(0, dark(lines, plot[0] - 0.02, plot[1] - 0.02, plot[2] + 0.02, (axis - 3) / (double) height));
    }

    @Test
    void anAreaChartHasItsCategoryNamesUnderItsPoints() throws Exception {
        BufferedImage area = chart(open(new PageSession("area"), ChartTypes.AREA), 0, 4);
        // the area runs from the first point at the plot's left to the last at its right (the legend is beside it)
        int left = area.getWidth();
        int right = 0;
        int bottom = 0;
        for (int x = 0; x < area.getWidth() * 0.9; x++) {
            for (int y = 0; y < area.getHeight(); y++) {
                if ((area.getRGB(x, y) & 0xFFFFFF) == ACCENT2) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // the names M1 to M4 in the row under the axis: the first centred on the first point, the last on the last
        List<Integer> names = runs(area, 2, area.getWidth() - 2, bottom + 10, bottom + 20);
        // Names are sought 10 to 20 rows under the area's lowest pixel.
        assertEquals(4, names.size(), names.toString());
        // Four points make three slots between the first and last. A name may miss its point by an
        // eighth of a slot.
        double slot = (right - left) / 3.0;
        assertEquals(left, names.get(0), slot / 8, left + " " + right + " " + names);
        assertEquals(right, names.get(3), slot / 8, left + " " + right + " " + names);
    }

    @Test
    void threeDColumnAndBarChartsShowTheirCategoryNamesValueLabelsAndEverySeries() throws Exception {
        // A one-element array because the lambda cannot assign a local. The first chart turns to
        // columns, and the second keeps the bars that open sets.
        int[] charts = { 0 };
        String page = open(new PageSession("3d"), chart -> {
            if (charts[0]++ == 0) {
                // the first stands in columns, its series side by side (clustered, the default grouping)
                chart.getCTChart().getPlotArea().getBar3DChartArray(0).getBarDir().setVal(STBarDir.COL);
            }
        }, ChartTypes.BAR3D, ChartTypes.BAR3D);
        for (int row : new int[] { 0, 16 }) {
            BufferedImage image = chart(page, row, 4);
            // the costs (4 to 16) beside the sales (10 to 40), not hidden behind them
            assertRatio(0.4, count(image, ACCENT2) / (double) count(image, ACCENT1));
            // the axis lines left of and under the plot; beside them the names M1 to M4 and the values 0 to 45
            double[] plot = box(image, ACCENT2);
            // The value axis is the leftmost column dark along most of the height. The category
            // axis is the lowest row under the costs that is dark along most of the plot.
            int left = line(image, 2, (int) (plot[0] * image.getWidth()), 0, image.getHeight(), false);
            int bottom = line(image, left, (int) (plot[2] * image.getWidth()), (int) (plot[3] * image.getHeight()),
                    image.getHeight() - 2, true);
            List<Integer> across = runs(image, left - 10, image.getWidth() * 0.9, bottom + 3, bottom + 20);
            // Turning the image makes the texts left of the axis a row of runs.
            List<Integer> down = runs(turn(image), 2, bottom, 2, left - 6);
            // The column chart shows 4 names across and 10 values down (0 to 45 by 5), the bar
            // chart the other way round.
            assertEquals(row == 0 ? 4 : 10, across.size(), across.toString());
            assertEquals(row == 0 ? 10 : 4, down.size(), down.toString());
        }
        // an .xls's clustered 3-D column chart (LibreOffice's .xls of one on E1 over the same cells) too
        Path file = dir.resolve("clustered-3d-column.xls");
        try (InputStream in = getClass().getResourceAsStream("clustered-3d-column.xls")) {
            Files.copy(in, file);
        }
        BufferedImage image = chart(new PageSession("3d-xls").open(file), 0, 4);
        // Costs 4 + 8 + 12 + 16 = 40 against sales 100 give 0.4 when the boxes are equally wide,
        // as in the charts above.
        assertRatio(0.4, count(image, ACCENT2) / (double) count(image, ACCENT1));
    }

    /**
     * The value labels of 3-D columns and bars stand at their own ends, drawn over the boxes: the sales' "40" over its
     * column (right of it, the image turned) and right of its bar, level with the middle of its end.
     */
    @Test
    void theValueLabelsOf3dColumnsAndBarsStandAtTheirOwnEnds() throws Exception {
        int[] charts = { 0 };
        String page = open(new PageSession("3d-labels"), chart -> {
            CTBar3DChart group = chart.getCTChart().getPlotArea().getBar3DChartArray(0);
            if (charts[0]++ == 0) {
                group.getBarDir().setVal(STBarDir.COL);
            }
            // Only the sales show their values.
            group.getSerArray(0).addNewDLbls().addNewShowVal().setVal(true);
        }, ChartTypes.BAR3D, ChartTypes.BAR3D);
        BufferedImage columns = chart(page, 0, 4);
        // Flipping and turning the columns, with the legend cut at 82%, makes them bars running
        // right, so barLabel serves both charts.
        for (BufferedImage bars : new BufferedImage[] {
            turn(flip(columns.getSubimage(0, 0, columns.getWidth() * 82 / 100, columns.getHeight()))),
            chart(page, 16, 4) }) {
            int[] label = barLabel(bars);
            // A missing label leaves -1 in its bottom slot.
            assertTrue(label[3] >= 0, Arrays.toString(label));
            assertEquals((label[0] + label[1]) / 2.0, (label[2] + label[3]) / 2.0, (label[1] - label[0]) / 4.0,
                    Arrays.toString(label));
        }
    }

    /**
     * A legend right of the plot shows each name on one line and whole: "Sales 2024" under "Shipping" reaches further
     * right (it was cut at its space), and the one entry of an area chart's legend, "Shipping", is as high as in the
     * column chart's legend (its bottom was cut).
     */
    @Test
    void aLegendRightOfThePlotShowsItsNamesWhole() throws Exception {
        String page = open(new PageSession("legend"), chart -> {
            XDDFChartData data = chart.getChartSeries().get(0);
            data.getSeries(0).setTitle("Shipping", null);
            if (data instanceof XDDFAreaChartData) {
                // The area chart keeps only its first series, so its legend has one entry.
                chart.getCTChart().getPlotArea().getAreaChartArray(0).removeSer(1);
            } else {
                data.getSeries(1).setTitle("Sales 2024", null);
            }
        }, ChartTypes.BAR, ChartTypes.AREA);
        BufferedImage columns = chart(page, 0, 4);
        int[] name = legendName(columns, ACCENT1);
        int[] wider = legendName(columns, ACCENT2);
        // The second name must reach more than 5 columns further right than the first.
        assertTrue(wider[1] > name[1] + 5, Arrays.toString(name) + " " + Arrays.toString(wider));
        int[] alone = legendName(chart(page, 16, 4), ACCENT1);
        // The two names' text heights must match within a pixel.
        assertEquals(name[3] - name[2], alone[3] - alone[2], 1, Arrays.toString(name) + " " + Arrays.toString(alone));
    }

    /**
     * The box of the dark pixels right of the legend's key of the colour (the rightmost pixels of the colour), in its
     * row: left, right, top, bottom.
     */
    private static int[] legendName(BufferedImage image, int rgb) {
        // Scanning each column bottom-up leaves key at the topmost row of the rightmost column
        // that has the colour.
        int right = 0;
        int key = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = image.getHeight() - 1; y >= 0; y--) {
                if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) {
                    right = x;
                    key = y;
                }
            }
        }
        int[] box = { image.getWidth(), -1, image.getHeight(), -1 };
        // Dark pixels are sought from 2 columns right of the key to 3 short of the edge, and from
        // 6 rows above the key's top to 13 below it.
        for (int x = right + 2; x < image.getWidth() - 3; x++) {
            for (int y = key - 6; y < key + 14; y++) {
                if (dark(image, x, y, x + 1, y + 1) > 0) {
                    box = new int[] { Math.min(box[0], x), Math.max(box[1], x), Math.min(box[2], y), Math.max(box[3], y) };
                }
            }
        }
        return box;
    }

    /**
     * The value labels of clustered columns stand over their own bars: the sales' "40" over the middle of its bar, not
     * over the middle of M4 (the edge between the sales' bar and the costs').
     */
    @Test
    void theValueLabelsOfClusteredColumnsStandOverTheirOwnBars() throws Exception {
        BufferedImage columns = chart(open(new PageSession("labels"), ChartTypes.BAR), 0, 4);
        // Row top + 2 lies inside the tallest sales bar, so its ACCENT1 columns give the bar's
        // left and right.
        int top = top(columns, ACCENT1, 0.15, 0.8);
        int[] bar = { columns.getWidth(), -1 };
        for (int x = 0; x < columns.getWidth() * 0.8; x++) {
            if ((columns.getRGB(x, top + 2) & 0xFFFFFF) == ACCENT1) {
                bar = new int[] { Math.min(bar[0], x), Math.max(bar[1], x) };
            }
        }
        List<Integer> label = runs(columns, bar[0] - 20, bar[1] + 20, top - 20, top - 1);
        // Exactly one run of text may lie within 20 columns of the bar, in the 19 rows above it.
        assertEquals(1, label.size(), label.toString());
        assertEquals((bar[0] + bar[1]) / 2.0, label.get(0), (bar[1] - bar[0]) / 4.0,
                Arrays.toString(bar) + " " + label);
    }

    /** The lowest row (or the leftmost column) of the part of the image (pixels) dark along most of it: an axis line. */
    private static int line(BufferedImage image, int x1, int x2, int y1, int y2, boolean row) {
        // Stays -1 when no row or column is dark along more than 60% of the span.
        int line = -1;
        // Rows go top-down and columns right to left, so the last match is the lowest row or the
        // leftmost column.
        for (int i = row ? y1 : x2 - 1; row ? i < y2 : i >= x1; i += row ? 1 : -1) {
            int dark = 0;
            for (int j = row ? x1 : y1; j < (row ? x2 : y2); j++) {
                int rgb = row ? image.getRGB(j, i) : image.getRGB(i, j);
                dark += (rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF) < 200 ? 1 : 0;
            }
            line = dark > 0.6 * (row ? x2 - x1 : y2 - y1) ? i : line;
        }
        return line;
    }

    /** The number of dark pixels in the part of the image (fractions of its size: left, top, right, bottom). */
    private static int dark(BufferedImage image, double x1, double y1, double x2, double y2) {
        // Fractions become pixels here, the start truncated and the end exclusive.
        int dark = 0;
        for (int x = (int) (x1 * image.getWidth()); x < x2 * image.getWidth(); x++) {
            for (int y = (int) (y1 * image.getHeight()); y < y2 * image.getHeight(); y++) {
                int rgb = image.getRGB(x, y);
                dark += (rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF) < 200 ? 1 : 0;
            }
        }
        return dark;
    }

    /**
     * The middles of the runs of columns with dark pixels (text) in the part of the image (pixels), left to right;
     * runs closer than 5 pixels are one.
     */
    private static List<Integer> runs(BufferedImage image, double x1, double x2, double y1, double y2) {
        List<Integer> runs = new ArrayList<>();
        int start = -1;
        int end = -10;
        for (int x = Math.max(0, (int) x1); x < Math.min(x2, image.getWidth()); x++) {
            boolean text = false;
            for (int y = Math.max(0, (int) y1); y < Math.min(y2, image.getHeight()); y++) {
                int rgb = image.getRGB(x, y);
                // A pixel counts only if it is more than half opaque, so transparent pixels do not
                // pass as dark whatever their colour bytes.
                text |= (rgb >> 24 & 0xFF) > 128 && (rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF) < 200;
            }
            // A gap of more than 5 columns closes a run, which is recorded by its middle.
            if (text && x - end > 5 && start >= 0) {
                runs.add((start + end) / 2);
                start = x;
            } else if (text && start < 0) {
                start = x;
            }
            end = text ? x : end;
        }
        // The last run is closed here, since nothing after it does.
        if (start >= 0) {
            runs.add((start + end) / 2);
        }
        return runs;
    }

    /** The image turned about its diagonal: rows become columns. */
    private static BufferedImage turn(BufferedImage image) {
        // Transposed, not rotated: pixel (x, y) goes to (y, x), so the top row becomes the left
        // column.
        BufferedImage turned = new BufferedImage(image.getHeight(), image.getWidth(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                turned.setRGB(y, x, image.getRGB(x, y));
            }
        }
        return turned;
    }

    /** The image upside down. */
    private static BufferedImage flip(BufferedImage image) {
        BufferedImage flipped = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                flipped.setRGB(x, image.getHeight() - 1 - y, image.getRGB(x, y));
            }
        }
        return flipped;
    }

    /**
     * charts.xls (LibreOffice's .xls of an .xlsx POI wrote: 10, 20, 30, 40 in B1:B4 as a column chart on D1, a pie
     * on D17 and a 3-D pie on K17): the charts are drawn in Excel 2007's style and colours, as the page draws them
     * again once it saved the workbook.
     */
    @Test
    void chartsOfAnXlsAreDrawnInExcel2007sStyle() throws Exception {
        Path file = dir.resolve("charts.xls");
        try (InputStream in = getClass().getResourceAsStream("charts.xls")) {
            Files.copy(in, file);
        }
        String page = new PageSession("xls").open(file);
        // The column chart sits at D1, row 0 and column 3.
        List<Integer> columns = bars(chart(page, 0, 3), ACCENT1);
        assertEquals(4, columns.size(), columns.toString());
        assertRatio(3, growth(columns));
        BufferedImage pie = chart(page, 16, 3);
        int first = count(pie, ACCENT1);
        // With slices of 10 to 40, the second is twice the first and the fourth four times.
        assertRatio(2, count(pie, ACCENT2) / (double) first);
        assertRatio(4, count(pie, ACCENT4) / (double) first);
        BufferedImage tilted = chart(page, 16, 10);
        assertTrue(count(tilted, ACCENT4) > count(tilted, ACCENT2) && count(tilted, ACCENT2) > 0);
    }

    /**
     * A chart covers the cells of its anchor as the grid draws them (the widths of its columns, the heights of its
     * rows): over B9:G23 of default cells, over J26:L35 of columns 20 characters wide and rows of 30 points, and over
     * J2:L6 of wide columns and default rows (lower than its value axis' labels would need at first).
     */
    @Test
    void aChartCoversTheCellsOfItsAnchor() throws Exception {
        // Each anchor is first row, first column, last row, last column. createAnchor takes
        // columns first.
        int[][] anchors = { { 8, 1, 23, 7 }, { 25, 9, 35, 12 }, { 1, 9, 6, 12 } };
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            XSSFSheet sheet = book.createSheet("Sheet1");
            for (int r = 0; r < 4; r++) {
                XSSFRow row = sheet.createRow(r);
                row.createCell(0).setCellValue("M" + r);
                row.createCell(1).setCellValue(10 * r + 10);
            }
            for (int r = 25; r < 35; r++) {
                sheet.createRow(r).setHeightInPoints(30);
            }
            for (int c = 9; c < 12; c++) {
                // Column widths are in 1/256 of a character, so this is 20 characters.
                sheet.setColumnWidth(c, 20 * 256);
            }
            XSSFDrawing drawing = sheet.createDrawingPatriarch();
            for (int[] anchor : anchors) {
                XSSFChart chart = drawing.createChart(drawing.createAnchor(0, 0, 0, 0, anchor[1], anchor[0], anchor[3],
                        anchor[2]));
                XDDFBarChartData data = (XDDFBarChartData) chart.createData(ChartTypes.BAR,
                        chart.createCategoryAxis(AxisPosition.BOTTOM), chart.createValueAxis(AxisPosition.LEFT));
                data.addSeries(XDDFDataSourcesFactory.fromStringCellRange(sheet, new CellRangeAddress(0, 3, 0, 0)),
                        XDDFDataSourcesFactory.fromNumericCellRange(sheet, new CellRangeAddress(0, 3, 1, 1)));
                data.setBarDirection(BarDirection.COL);
                chart.plot(data);
            }
            String page = new PageSession("anchors" + System.nanoTime()).open(book, dir);
            for (int[] anchor : anchors) {
                BufferedImage image = chart(page, anchor[0], anchor[1]);
                int width = 0;
                for (int c = anchor[1]; c < anchor[3]; c++) {
                    // The page gives each column's drawn width in aw and each row's height in its
                    // style.
                    Matcher m = Pattern.compile("<col id=\"!" + c + "C\" aw=\"(\\d+)\"").matcher(page);
                    assertTrue(m.find(), "column " + c);
                    width += Integer.parseInt(m.group(1));
                }
                int height = 0;
                for (int r = anchor[0]; r < anchor[2]; r++) {
                    Matcher m = Pattern.compile("<tr id=\"\\[d_row\\]" + r + "\" style=\"height:(\\d+)px")
                            .matcher(page);
                    assertTrue(m.find(), "row " + r);
                    height += Integer.parseInt(m.group(1));
                }
                // The image must match the cells' sums within 2 pixels.
                assertEquals(width, image.getWidth(), 2, Arrays.toString(anchor));
                assertEquals(height, image.getHeight(), 2, Arrays.toString(anchor));
            }
        }
    }

    /**
     * four-charts.xls (LibreOffice's .xls of an .xlsx POI wrote: months M1 to M4 in A2:A5, sales 10 to 40 in B2:B5,
     * costs 4 to 16 in C2:C5 and x 10 to 25 in D2:D5, named in row 1) holds a column chart of the sales and costs
     * with a legend and the sales' values on F1, a line chart of both titled "No legend" without one on M1, a pie of
     * the sales with a legend on F17 and a scatter chart of the sales at x on M17. Each shows what its records hold,
     * the first time as when it is drawn again.
     */
    @Test
    void chartsOfAnXlsShowTheirSeriesNamesTitlesAndLabels() throws Exception {
        Path file = dir.resolve("four-charts.xls");
        try (InputStream in = getClass().getResourceAsStream("four-charts.xls")) {
            Files.copy(in, file);
        }
        PageSession browser = new PageSession("xls-texts");
        String page = browser.open(file);
        // the legend names both series (the text right of their keys), the sales' values stand above their bars
        BufferedImage columns = chart(page, 0, 5);
        // More than 20 dark pixels right of each key means its name was drawn.
        assertTrue(legendText(columns, ACCENT1) > 20 && legendText(columns, ACCENT2) > 20,
                legendText(columns, ACCENT1) + " " + legendText(columns, ACCENT2));
        int top = top(columns, ACCENT1, 0.1, 0.8);
        // Int arguments pick the box overload of dark, with its threshold of 300.
        assertTrue(dark(columns, columns.getWidth() / 10, top - 20, columns.getWidth() * 8 / 10, top - 1) > 20,
                "label pixels");
        // the line chart's title
        BufferedImage lines = chart(page, 0, 12);
        // The title is sought in the middle 40% of the width and the top eighth of the height.
        assertTrue(dark(lines, lines.getWidth() * 3 / 10, 3, lines.getWidth() * 7 / 10, lines.getHeight() / 8) > 50,
                "title pixels");
        // the pie: its slices in Excel 2007's colours and a legend with the key of each beside it
        BufferedImage pie = chart(page, 16, 5);
        assertRatio(4, count(pie, ACCENT4) / (double) count(pie, ACCENT1));
        int[] keys = { top(pie, ACCENT1, 0.82, 1), top(pie, ACCENT2, 0.82, 1), top(pie, ACCENT3, 0.82, 1),
            top(pie, ACCENT4, 0.82, 1) };
        assertTrue(keys[0] > 0 && keys[0] < keys[1] && keys[1] < keys[2] && keys[2] < keys[3], Arrays.toString(keys));
        // the scatter chart's x axis runs up from 0: 0 to 30 by 5, its first label narrower than its last
        List<Integer> labels = xLabels(chart(page, 16, 12));
        // 0 to 30 by 5 gives 7 labels, and "0" is narrower than "30".
        assertEquals(7, labels.size(), labels.toString());
        assertTrue(labels.get(0) < labels.get(6), labels.toString());
        int[][] charts = { { 0, 5 }, { 0, 12 }, { 16, 5 }, { 16, 12 } };
        List<int[]> first = new ArrayList<>();
        for (int[] at : charts) {
            first.add(pixels(chart(page, at[0], at[1])));
        }
        // The edit is to A41, which no chart reads. The images named in the first page are read
        // again and must match pixel for pixel.
        browser.request("POST", Map.of("acw_ajax_call", "true", "gid", "GridWeb1", "GridWeb1_XMLDATA",
                PageSession.xmlData("<CELL R=\"40\" C=\"0\" V=\"5\"/>")));
        for (int i = 0; i < charts.length; i++) {
            assertTrue(Arrays.equals(first.get(i), pixels(chart(page, charts[i][0], charts[i][1]))),
                    "drawn again otherwise: " + Arrays.toString(charts[i]));
        }
    }

    private static int[] pixels(BufferedImage image) {
        // All pixels as ARGB ints, row by row.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    /** The number of dark pixels right of the legend's key of the colour (the series' name). */
    private static int legendText(BufferedImage image, int rgb) {
        // The key's top row. The rightmost key column is then found two rows below it.
        int key = top(image, rgb, 0.82, 1);
        int right = 0;
        for (int x = (int) (image.getWidth() * 0.82); x < image.getWidth(); x++) {
            right = (image.getRGB(x, key + 2) & 0xFFFFFF) == rgb ? x : right;
        }
        return dark(image, right + 2, key - 4, image.getWidth() - 3, key + 12);
    }

    /** The number of dark pixels in the box from the left and top to the right and bottom (not in them). */
    private static int dark(BufferedImage image, int left, int top, int right, int bottom) {
        // Dark means a channel sum under 300 here. Right and top are clamped to the image, left
        // and bottom are not, so callers keep left ≥ 0 and bottom within the height. Any double
        // argument picks the fractional overload instead.
        int dark = 0;
        for (int x = left; x < Math.min(right, image.getWidth()); x++) {
            for (int y = Math.max(0, top); y < bottom; y++) {
                int rgb = image.getRGB(x, y);
                dark += (rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF) < 300 ? 1 : 0;
            }
        }
        return dark;
    }

    /**
     * The widths of the labels under a chart's x axis, left to right: the runs of columns with dark pixels (less than
     * 8 pixels apart) between the axis line (the darkest row of the lower half) and the frame.
     */
    private static List<Integer> xLabels(BufferedImage image) {
        int axis = 0;
        // The axis is the row with the most dark pixels across the middle 80%, from half the
        // height down to 3 rows short of the bottom.
        for (int y = image.getHeight() / 2, most = 0; y < image.getHeight() - 3; y++) {
            int dark = dark(image, image.getWidth() / 10, y, image.getWidth() * 9 / 10, y + 1);
            if (dark > most) {
                most = dark;
                axis = y;
            }
        }
        List<Integer> labels = new ArrayList<>();
        int start = -1;
        for (int x = 3; x < image.getWidth() - 3; x++) {
            // Text is sought from 6 rows under the axis to 3 rows above the bottom.
            boolean text = dark(image, x, axis + 6, x + 1, image.getHeight() - 3) > 0;
            if (text && start < 0) {
                start = x;
            } else if (!text && start >= 0 && dark(image, x, axis + 6, x + 8, image.getHeight() - 3) == 0) {
                // A label ends only when the next 8 columns are blank, so the digits of one number
                // stay one label. Its width is recorded.
                labels.add(x - start);
                start = -1;
            }
        }
        return labels;
    }

    /**
     * Puts a drawing part (c:userShapes) on the chart: a yellow text box over 55% to 85% of the chart's width and 10%
     * to 25% of its height, and a green down arrow under it.
     */
    private static void addShapes(XSSFChart chart) {
        try {
            PackagePart part = chart.getPackagePart();
            // The part name is fixed, so this serves one chart per workbook.
            PackagePartName name = PackagingURIHelper.createPartName("/xl/drawings/chartShapes.xml");
            PackagePart shapes = part.getPackage().createPart(name,
                    "application/vnd.openxmlformats-officedocument.drawingml.chartshapes+xml");
            // A relSizeAnchor places a shape by fractions of the chart's size. The slots are from
            // x, from y, to x, to y, then the shape id, preset geometry, fill colour and text
            // body.
            String shape = "<cdr:relSizeAnchor><cdr:from><cdr:x>%s</cdr:x><cdr:y>%s</cdr:y></cdr:from><cdr:to><cdr:x>%s"
                    + "</cdr:x><cdr:y>%s</cdr:y></cdr:to><cdr:sp><cdr:nvSpPr><cdr:cNvPr id=\"%s\" name=\"\"/><cdr:cNvSpPr/>"
                    + "</cdr:nvSpPr><cdr:spPr><a:prstGeom prst=\"%s\"/><a:solidFill><a:srgbClr val=\"%s\"/></a:solidFill>"
                    + "</cdr:spPr>%s</cdr:sp></cdr:relSizeAnchor>";
            try (OutputStream out = shapes.getOutputStream()) {
                out.write(("<c:userShapes xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\" xmlns:cdr="
                        + "\"http://schemas.openxmlformats.org/drawingml/2006/chartDrawing\" xmlns:a="
                        + "\"http://schemas.openxmlformats.org/drawingml/2006/main\">"
                        + String.format(shape, 0.55, 0.1, 0.85, 0.25, 2, "rect", "FFFF00",
                                "<cdr:txBody><a:bodyPr/><a:p><a:r><a:t>Best month</a:t></a:r></a:p></cdr:txBody>")
                        + String.format(shape, 0.65, 0.27, 0.75, 0.4, 3, "downArrow", "00B050", "")
                        + "</c:userShapes>").getBytes(StandardCharsets.UTF_8));
            }
            // The chart space points to the new part through a chartUserShapes relationship.
            chart.getCTChartSpace().addNewUserShapes().setId(part.addRelationship(name, TargetMode.INTERNAL,
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartUserShapes").getId());
        } catch (Exception e) {
            // Checked packaging exceptions are rethrown unchecked so the method can serve as a
            // Consumer.
            throw new IllegalStateException(e);
        }
    }

    /** The box of the pixels of the colour in fractions of the image: left, top, right, bottom. */
    private static double[] box(BufferedImage image, int rgb) {
        // Starts inverted so the first pixel sets every side. An absent colour leaves left and top
        // at 1 and right and bottom negative.
        int[] box = { image.getWidth(), image.getHeight(), -1, -1 };
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) {
                    box = new int[] { Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y) };
                }
            }
        }
        return new double[] { box[0] / (double) image.getWidth(), box[1] / (double) image.getHeight(),
            box[2] / (double) image.getWidth(), box[3] / (double) image.getHeight() };
    }

    private static void assertBox(double[] expected, double[] actual) {
        for (int i = 0; i < 4; i++) {
            // Each side must lie within 3% of the image's size.
            assertEquals(expected[i], actual[i], 0.03, Arrays.toString(actual));
        }
    }

    /**
     * The shapes that a chart's drawing puts on the chart are drawn on its image where they stand: the text box and
     * arrow of an .xlsx column chart, and the text box on the pie of chart-shapes.xls (LibreOffice's .xls of such an
     * .xlsx, a pie with a yellow box over 2% to 25% of its width and 4% to 20% of its height), which the classic
     * layout draws.
     */
    @Test
    void theShapesOnAChartAreDrawnOnItsImage() throws Exception {
        BufferedImage columns = chart(open(new PageSession("shapes"), ChartsTest::addShapes, ChartTypes.BAR), 0, 4);
        assertBox(new double[] { 0.55, 0.1, 0.85, 0.25 }, box(columns, 0xFFFF00));
        // the arrow's shaft is half its width, its head all of it
        double[] arrow = box(columns, 0x00B050);
        assertBox(new double[] { 0.65, 0.27, 0.75, 0.4 }, arrow);
        // A rectangle would fill its box, so less than 80% filled shows an arrow was drawn.
        assertTrue(count(columns, 0x00B050) < 0.8 * (arrow[2] - arrow[0]) * (arrow[3] - arrow[1])
                * columns.getWidth() * columns.getHeight(), "arrow pixels: " + count(columns, 0x00B050));
        Path file = dir.resolve("chart-shapes.xls");
        try (InputStream in = getClass().getResourceAsStream("chart-shapes.xls")) {
            Files.copy(in, file);
        }
        BufferedImage pie = chart(new PageSession("xls-shapes").open(file), 0, 3);
        double[] note = box(pie, 0xFFFF00);
        assertBox(new double[] { 0.02, 0.04, 0.25, 0.2 }, note);
        // its text "Note" runs across the box
        int[] text = { pie.getWidth(), -1, pie.getHeight(), -1 };
        for (int x = (int) (note[0] * pie.getWidth()); x < note[2] * pie.getWidth(); x++) {
            for (int y = (int) (note[1] * pie.getHeight()); y < note[3] * pie.getHeight(); y++) {
                // The text's pixels are pure black.
                if ((pie.getRGB(x, y) & 0xFFFFFF) == 0) {
                    text = new int[] { Math.min(text[0], x), Math.max(text[1], x), Math.min(text[2], y), Math.max(text[3], y) };
                }
            }
        }
        // "Note" must be more than twice as wide as it is high.
        assertTrue(text[1] - text[0] > 2 * (text[3] - text[2]) && text[3] > text[2], Arrays.toString(text));
    }

    @Test
    void editingACellAChartReadsDrawsTheChartAgain() throws Exception {
        PageSession browser = new PageSession("edit");
        String page = open(browser, ChartTypes.BAR);
        // B5 becomes 5, so M4's sales drop from 40 to below the 10 of M1.
        String answer = browser.request("POST", Map.of("acw_ajax_call", "true", "gid", "GridWeb1",
                "GridWeb1_XMLDATA", PageSession.xmlData("<CELL R=\"4\" C=\"1\" V=\"5\"/>")));
        // The answer carries the chart again under its image id.
        assertTrue(answer.contains("<SHAPE ID=\"0_0_4_0\""), answer);
        List<Integer> sales = bars(chart(page, 0, 4), ACCENT1);
        // The image named in the first page is read again, so it must have been redrawn under the
        // same name.
        assertTrue(sales.get(3) < sales.get(0), sales.toString());
    }
}
