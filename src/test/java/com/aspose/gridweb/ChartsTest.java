package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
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

/**
 * Charts of a workbook in the page: loaded from the file, drawn by the chart code into images the page shows, and
 * drawn again after an edit of a cell they read. Sales are 10, 20, 30, 40 and costs 4, 8, 12, 16 (B2:C5).
 */
class ChartsTest {
    private static final int ACCENT1 = 0x4F81BD;
    private static final int ACCENT2 = 0xC0504D;
    private static final int ACCENT3 = 0x9BBB59;
    private static final int ACCENT4 = 0x8064A2;

    @TempDir
    Path dir;

    /** The page of an .xlsx whose sheet has the data and a chart over E1:J15 of each kind given. */
    private String open(PageSession browser, ChartTypes... kinds) throws Exception {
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
                XSSFChart chart = drawing.createChart(drawing.createAnchor(0, 0, 0, 0, 4, 16 * i, 10, 16 * i + 15));
                chart.setTitleText(kinds[i].name());
                chart.getOrAddLegend();
                boolean axes = kinds[i] != ChartTypes.PIE && kinds[i] != ChartTypes.PIE3D;
                XDDFChartData data = chart.createData(kinds[i], axes ? chart.createCategoryAxis(AxisPosition.BOTTOM)
                        : null, axes ? chart.createValueAxis(AxisPosition.LEFT) : null);
                for (int c = 1; c <= (axes ? 2 : 1); c++) {
                    XDDFNumericalDataSource<Double> values = XDDFDataSourcesFactory.fromNumericCellRange(sheet,
                            new CellRangeAddress(1, 4, c, c));
                    data.addSeries(months, values);
                }
                if (data instanceof XDDFBarChartData) {
                    ((XDDFBarChartData) data).setBarDirection(BarDirection.COL);
                } else if (data instanceof XDDFBar3DChartData) {
                    // the 3-D bar chart's bars lie across
                    ((XDDFBar3DChartData) data).setBarDirection(BarDirection.BAR);
                }
                data.setVaryColors(!axes);
                chart.plot(data);
            }
            Path file = dir.resolve("book.xlsx");
            try (OutputStream out = Files.newOutputStream(file)) {
                book.write(out);
            }
            return browser.open(file);
        }
    }

    /** The chart image of the page whose upper-left cell is at the row and column, checked to show at its size. */
    private static BufferedImage chart(String page, int row, int column) throws Exception {
        Matcher m = Pattern.compile("<img [^>]*msotype=\"Chart\"[^>]*id=\"0_" + row + "_" + column + "_0\"[^>]*>")
                .matcher(page);
        assertTrue(m.find(), "no chart at " + row + "," + column);
        Matcher file = Pattern.compile("acw_res=([^\"]+)").matcher(m.group());
        assertTrue(file.find());
        BufferedImage image = ImageIO.read(new File(MainWeb.getPictureCachePath(), file.group(1)));
        assertTrue(m.group().contains("width:" + image.getWidth() + "px;height:" + image.getHeight() + "px"),
                m.group() + " " + image.getWidth() + "x" + image.getHeight());
        return image;
    }

    /** The number of pixels of the colour. */
    private static int count(BufferedImage image, int rgb) {
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                count += (image.getRGB(x, y) & 0xFFFFFF) == rgb ? 1 : 0;
            }
        }
        return count;
    }

    /** The heights of the bars of the colour, left to right (each the most pixels of a run of columns). */
    private static List<Integer> bars(BufferedImage image, int rgb) {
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
        return (bars.get(3) - bars.get(0)) / (double) (bars.get(1) - bars.get(0));
    }

    private static void assertRatio(double expected, double actual) {
        assertEquals(expected, actual, expected * 0.1, "ratio");
    }

    @Test
    void columnAndLineChartsOfAnXlsxShowTheirSeriesInProportionToTheCells() throws Exception {
        String page = open(new PageSession("bars"), ChartTypes.BAR, ChartTypes.LINE);
        BufferedImage columns = chart(page, 0, 4);
        List<Integer> sales = bars(columns, ACCENT1);
        List<Integer> costs = bars(columns, ACCENT2);
        assertEquals(4, sales.size(), sales.toString());
        assertEquals(4, costs.size(), costs.toString());
        assertRatio(3, growth(sales));
        assertRatio(3, growth(costs));
        // the bars grow from the axis minimum: 40 - 16 is 2.4 steps of 10
        assertRatio(2.4, (sales.get(3) - costs.get(3)) / (double) (sales.get(1) - sales.get(0)));
        BufferedImage lines = chart(page, 16, 4);
        // the sales line ends higher than the costs line
        int salesEnd = top(lines, ACCENT1, 0.6, 1);
        int costsEnd = top(lines, ACCENT2, 0.6, 1);
        assertTrue(salesEnd > 0 && costsEnd > salesEnd + 50, salesEnd + " " + costsEnd);
    }

    @Test
    void piesOfAnXlsxHaveASliceOfEachCellInProportionToIt() throws Exception {
        String page = open(new PageSession("pies"), ChartTypes.PIE, ChartTypes.PIE3D);
        BufferedImage flat = chart(page, 0, 4);
        assertRatio(4, count(flat, ACCENT4) / (double) count(flat, ACCENT1));
        assertRatio(3, count(flat, ACCENT3) / (double) count(flat, ACCENT1));
        // the 3-D pie (PieChart): each slice's top in its colour, tilted into a flat ellipse
        BufferedImage tilted = chart(page, 16, 4);
        assertTrue(count(tilted, ACCENT4) > count(tilted, ACCENT2) && count(tilted, ACCENT2) > count(tilted, ACCENT1)
                && count(tilted, ACCENT1) > 0);
        int top = top(tilted, ACCENT4, 0, 1);
        int bottom = tilted.getHeight() - top(flip(tilted), ACCENT3, 0, 1);
        assertTrue(bottom - top < tilted.getWidth() / 2, top + " " + bottom);
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void a3dBarChartOfAnXlsxHasHorizontalBarsInProportionToTheCells() throws Exception {
        BufferedImage bars = chart(open(new PageSession("bar3d"), ChartTypes.BAR3D), 0, 4);
        List<Integer> sales = bars(turn(bars), ACCENT1);
        assertEquals(4, sales.size(), sales.toString());
        assertRatio(3, growth(sales));
    }

    /** The image turned about its diagonal: rows become columns. */
    private static BufferedImage turn(BufferedImage image) {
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
     * on D17 and a 3-D pie on K17): the pies are drawn in the classic style and palette, the column chart in Excel
     * 2007's.
     */
    @Test
    void chartsOfAnXlsAreDrawnInTheClassicStyle() throws Exception {
        Path file = dir.resolve("charts.xls");
        try (InputStream in = getClass().getResourceAsStream("charts.xls")) {
            Files.copy(in, file);
        }
        String page = new PageSession("xls").open(file);
        List<Integer> columns = bars(chart(page, 0, 3), ACCENT1);
        assertEquals(4, columns.size(), columns.toString());
        assertRatio(3, growth(columns));
        BufferedImage pie = chart(page, 16, 3);
        int first = count(pie, 0x9999FF);
        assertRatio(2, count(pie, 0x993366) / (double) first);
        assertRatio(4, count(pie, 0xCCFFFF) / (double) first);
        BufferedImage tilted = chart(page, 16, 10);
        assertTrue(count(tilted, 0xCCFFFF) > count(tilted, 0x993366) && count(tilted, 0x993366) > 0);
    }

    @Test
    void editingACellAChartReadsDrawsTheChartAgain() throws Exception {
        PageSession browser = new PageSession("edit");
        String page = open(browser, ChartTypes.BAR);
        String answer = browser.request("POST", Map.of("acw_ajax_call", "true", "gid", "GridWeb1",
                "GridWeb1_XMLDATA", PageSession.xmlData("<CELL R=\"4\" C=\"1\" V=\"5\"/>")));
        assertTrue(answer.contains("<SHAPE ID=\"0_0_4_0\""), answer);
        List<Integer> sales = bars(chart(page, 0, 4), ACCENT1);
        assertTrue(sales.get(3) < sales.get(0), sales.toString());
    }
}
