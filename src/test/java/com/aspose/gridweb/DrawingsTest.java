/*
 * Checks that sheet drawings (a picture, auto shapes, an arrow, a callout, a group, text boxes,
 * arrowed lines and a legacy check box) reach the page as img tags whose cached image files show
 * the expected colours and outlines. Most tests build one drawing through both POI's .xls and
 * .xlsx APIs, open each workbook with a PageSession and run the same assertions on both pages.
 * Helpers find a tag by its id, load the file its acw_res parameter names from the picture cache,
 * and total the page's column widths and row heights to compare sizes. Pixels are sampled at
 * fractions of an image's size, so exact dimensions rarely matter.
 */
package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.apache.poi.ddf.EscherPropertyTypes;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.hssf.usermodel.HSSFChildAnchor;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFShapeGroup;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;
import org.apache.poi.hssf.usermodel.HSSFTextbox;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.ShapeTypes;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFChildAnchor;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFConnector;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFShapeGroup;
import org.apache.poi.xssf.usermodel.XSSFSimpleShape;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGeomGuideList;
import org.openxmlformats.schemas.drawingml.x2006.main.STLineEndType;

class DrawingsTest {
    /**
     * Colours as 24-bit RGB with no alpha byte; they are compared with getRGB results masked by
     * 0xFFFFFF, so a pixel's transparency never affects a match.
     */
    private static final int YELLOW = 0xFFFF00;
    private static final int BLUE = 0x0000FF;
    private static final int GREEN = 0x00B050;
    private static final int RED = 0xFF0000;

    /**
     * JUnit gives each test a fresh temporary directory here; pages() and the single-workbook
     * tests pass it to PageSession.open along with the workbook.
     */
    @TempDir
    Path dir;

    /** The page of a sheet with the drawings of the .xls content, then the page of one with the .xlsx content. */
    private String[] pages(Consumer<HSSFPatriarch> xls, Consumer<XSSFDrawing> xlsx) throws Exception {
        // Both workbooks hold a single sheet, so in either page the image ids begin with sheet
        // index 0 and callers can look up the same id, such as 0_1_1_0, in both.
        HSSFWorkbook hssf = new HSSFWorkbook();
        xls.accept(hssf.createSheet("Drawings").createDrawingPatriarch());
        XSSFWorkbook xssf = new XSSFWorkbook();
        xlsx.accept(xssf.createSheet("Drawings").createDrawingPatriarch());
        // The .xls page comes first and the .xlsx page second; callers loop over the pair with
        // identical checks.
        return new String[] { new PageSession("xls").open(hssf, dir), new PageSession("xlsx").open(xssf, dir) };
    }

    /** The image tag of the page with the id ("sheet_row_column_n"). */
    private static String tag(String page, String id) {
        // The id goes into the regex unescaped, which suits ids of digits and underscores; the id
        // attribute may sit anywhere within the tag, and only the first matching tag is returned.
        // The test fails, naming the id, when no tag matches.
        Matcher m = Pattern.compile("<img [^>]*id=\"" + id + "\"[^>]*>").matcher(page);
        assertTrue(m.find(), "no image " + id);
        return m.group();
    }

    /** The image the control wrote for the tag of the page, checked to show at its own size (a drawn shape). */
    private static BufferedImage shape(String page, String id) throws Exception {
        // The tag's inline size must equal the file's pixel size, so the browser shows the drawn
        // bitmap unscaled; an image 150 by 60 needs width:150px;height:60px, in that order, in the
        // tag.
        BufferedImage image = image(tag(page, id));
        assertTrue(tag(page, id).contains("width:" + image.getWidth() + "px;height:" + image.getHeight() + "px"),
                tag(page, id) + " " + image.getWidth() + "x" + image.getHeight());
        return image;
    }

    /** The name of the cached image file of an image tag. */
    private static String resource(String tag) {
        // Captures from after acw_res= up to the next double quote, so the name ends where the
        // quoted attribute holding it ends; a tag without the parameter fails the test.
        Matcher m = Pattern.compile("acw_res=([^\"]+)").matcher(tag);
        assertTrue(m.find());
        return m.group(1);
    }

    private static BufferedImage image(String tag) throws Exception {
        // Reads the file straight from the directory MainWeb reports as its picture cache, so the
        // checks see the bytes the control wrote rather than what a request returns.
        return ImageIO.read(new File(MainWeb.getPictureCachePath(), resource(tag)));
    }

    /** The width in pixels of the page's columns from first to last. */
    private static int columns(String page, int first, int last) {
        // Sums the aw attribute of each col element !first through !last inclusive; columns(page,
        // 1, 2) adds the widths of columns 1 and 2.
        return sum(page, "<col id=\"!%d\" aw=\"(\\d+)\"", first, last);
    }

    /** The height in pixels of the page's rows from first to last. */
    private static int rows(String page, int first, int last) {
        // The brackets of the row id are escaped for the regex; each row's pixel height is read
        // from its inline style.
        return sum(page, "<tr id=\"\\[d_row\\]%d\" style=\"height:(\\d+)px", first, last);
    }

    /**
     * Formats the pattern once per index, so %d is the only format specifier it may hold and the
     * regex backslashes pass through untouched; any index the page lacks fails the test instead of
     * being skipped.
     */
    private static int sum(String page, String pattern, int first, int last) {
        int sum = 0;
        for (int i = first; i <= last; i++) {
            Matcher m = Pattern.compile(String.format(pattern, i)).matcher(page);
            assertTrue(m.find());
            sum += Integer.parseInt(m.group(1));
        }
        return sum;
    }

    private static int rgb(BufferedImage image, double x, double y) {
        // Maps a fraction from 0 to 1 onto the pixels 0 to size minus 1, so 1.0 lands on the last
        // pixel; on an image 120 wide, x = 0.5 gives (int) 59.5 = 59. The alpha byte is masked
        // off.
        return image.getRGB((int) (x * (image.getWidth() - 1)), (int) (y * (image.getHeight() - 1))) & 0xFFFFFF;
    }

    /** Whether a part of the image (given in fractions of its size) has a dark pixel. */
    private static boolean hasDark(BufferedImage image, double x1, double y1, double x2, double y2) {
        // The start is truncated and the end exclusive; on an image 100 wide, x1 = 0.5 and x2 =
        // 0.95 scan columns 50 through 94, and x2 = 1 stops at the last column.
        for (int x = (int) (x1 * image.getWidth()); x < x2 * image.getWidth(); x++) {
            for (int y = (int) (y1 * image.getHeight()); y < y2 * image.getHeight(); y++) {
                int p = image.getRGB(x, y);
                // Dark means more than half opaque with each of red, green and blue below 90;
                // transparent background pixels never count, whatever colour they store.
                if ((p >>> 24) > 128 && (p >> 16 & 0xFF) < 90 && (p >> 8 & 0xFF) < 90 && (p & 0xFF) < 90) {
                    return true;
                }
            }
        }
        return false;
    }

    static byte[] png() throws Exception {
        // A 120 by 80 blue image with a red circle of radius 20 centred at (60, 40), so its middle
        // is red and its corners blue.
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, 120, 80);
        g.setColor(Color.RED);
        g.fillOval(40, 20, 40, 40);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    void aPictureShowsItsImageOverItsCells() throws Exception {
        byte[] png = png();
        for (Workbook book : new Workbook[] { new HSSFWorkbook(), new XSSFWorkbook() }) {
            // Anchored from column 1, row 1 to column 3, row 5 with zero offsets, so the picture
            // covers columns 1 to 2 and rows 1 to 4; the end cell contributes nothing.
            ClientAnchor anchor = book.getCreationHelper().createClientAnchor();
            anchor.setCol1(1);
            anchor.setRow1(1);
            anchor.setCol2(3);
            anchor.setRow2(5);
            book.createSheet("Pictures").createDrawingPatriarch().createPicture(anchor,
                    book.addPicture(png, Workbook.PICTURE_TYPE_PNG));
            PageSession browser = new PageSession(book.getClass().getSimpleName());
            String page = browser.open(book, dir);
            // The id reads sheet 0, row 1, column 1, first image there, matching the anchor's
            // top-left cell.
            String tag = tag(page, "0_1_1_0");
            // The tag is sized to the covered cells while the file keeps the picture's own 120
            // pixels, so the browser does the scaling.
            assertTrue(tag.contains("width:" + columns(page, 1, 2) + "px;height:" + rows(page, 1, 4) + "px"), tag);
            BufferedImage image = image(tag);
            assertEquals(120, image.getWidth());
            assertEquals(RED, rgb(image, 0.5, 0.5));
            assertEquals(BLUE, rgb(image, 0.05, 0.05));
            // the browser loads it from the page
            assertTrue(browser.request("GET", Map.of("acw_res", resource(tag))).startsWith("\uFFFDPNG"));
        }
    }

    @Test
    void anAutoShapeIsDrawnWithItsFillLineAndText() throws Exception {
        for (String page : pages(xls -> {
            // Columns 1 to 3 and rows 1 to 4 with zero offsets, the same box as the .xlsx shape
            // below, so both pages draw it over columns 1 to 2 and rows 1 to 3.
            HSSFSimpleShape box = xls.createSimpleShape(new HSSFClientAnchor(0, 0, 0, 0, (short) 1, 1, (short) 3, 4));
            box.setShapeType(HSSFSimpleShape.OBJECT_TYPE_RECTANGLE);
            box.setFillColor(255, 255, 0);
            box.setLineStyleColor(0, 0, 255);
            // Both shapes get a 2 pt line: the .xls constant is one point in its own units,
            // doubled, while the .xlsx setter takes points.
            box.setLineWidth(HSSFShape.LINEWIDTH_ONE_PT * 2);
            box.setString(new HSSFRichTextString("Box"));
        }, xlsx -> {
            XSSFSimpleShape box = xlsx.createSimpleShape(new XSSFClientAnchor(0, 0, 0, 0, 1, 1, 3, 4));
            box.setShapeType(ShapeTypes.RECT);
            box.setFillColor(255, 255, 0);
            box.setLineStyleColor(0, 0, 255);
            box.setLineWidth(2);
            box.setText("Box");
        })) {
            BufferedImage image = shape(page, "0_1_1_0");
            assertEquals(YELLOW, rgb(image, 0.6, 0.7));
            // Every sample along the top edge, from 10 % to 90 % of the width, must be the line's
            // blue, which a dashed line or one drawn inside the edge would fail.
            for (double x = 0.1; x < 0.9; x += 0.01) {
                assertEquals(BLUE, rgb(image, x, 0), "a solid line");
            }
            // The text sits at the top left, so the right part of the box, away from its edges,
            // must hold no dark pixel.
            assertTrue(hasDark(image, 0, 0, 0.4, 0.6), "the text at the top left");
            assertTrue(!hasDark(image, 0.5, 0.1, 0.95, 0.9));
        }
    }

    @Test
    void anArrowIsDrawnByItsPreset() throws Exception {
        for (String page : pages(xls -> {
            HSSFSimpleShape arrow = xls.createSimpleShape(new HSSFClientAnchor(0, 0, 0, 0, (short) 1, 1, (short) 3, 4));
            // The .xls shape takes a numeric type while the .xlsx one is named by its preset; only
            // the .xls shape has its outline switched off.
            arrow.setShapeType(13);
            arrow.setFillColor(0, 176, 80);
            arrow.setLineStyle(HSSFShape.LINESTYLE_NONE);
        }, xlsx -> {
            XSSFSimpleShape arrow = xlsx.createSimpleShape(new XSSFClientAnchor(0, 0, 0, 0, 1, 1, 3, 4));
            arrow.setShapeType(ShapeTypes.RIGHT_ARROW);
            arrow.setFillColor(0, 176, 80);
        })) {
            BufferedImage image = shape(page, "0_1_1_0");
            // The middle and a point near the right edge at half height are green while the top
            // corners are not, so the shaft is narrower than the box and the head tapers to a
            // point at the right.
            assertEquals(GREEN, rgb(image, 0.5, 0.5));
            assertEquals(GREEN, rgb(image, 0.97, 0.5), "the head's point");
            assertTrue(rgb(image, 0.97, 0.1) != GREEN && rgb(image, 0.1, 0.1) != GREEN);
        }
    }

    @Test
    void aCalloutPointsWhereItsAdjustValuesSay() throws Exception {
        XSSFWorkbook book = new XSSFWorkbook();
        XSSFSimpleShape callout = book.createSheet("Callout").createDrawingPatriarch()
                .createSimpleShape(new XSSFClientAnchor(0, 0, 0, 0, 1, 1, 3, 5));
        callout.setShapeType(ShapeTypes.WEDGE_RECT_CALLOUT);
        callout.setFillColor(255, 255, 0);
        // The preset geometry's adjust list gets two guides; in DrawingML a callout's adj values
        // are offsets from the shape's centre in hundred-thousandths of its width and height.
        CTGeomGuideList adjust = callout.getCTShape().getSpPr().getPrstGeom().getAvLst();
        adjust.addNewGd().setName("adj1");
        // adj1 = 40000 puts the tip at 0.5 + 0.4 = 0.9 of the width; adj2 = 70000 puts it at 0.5 +
        // 0.7 = 1.2 heights, so the image is 20 % taller than rows 1 to 4.
        adjust.getGdArray(0).setFmla("val 40000");
        adjust.addNewGd().setName("adj2");
        adjust.getGdArray(1).setFmla("val 70000");
        String page = new PageSession().open(book, dir);
        BufferedImage image = shape(page, "0_1_1_0");
        // the pointer reaches 20 % of the box's height below it, at 90 % of its width
        assertEquals(rows(page, 1, 4) * 1.2, image.getHeight(), 2);
        // Near the image's bottom, below the box, only the pointer is filled; it lies near 90 % of
        // the width, so a point at 30 % is not yellow.
        assertEquals(YELLOW, rgb(image, 0.85, 0.9));
        assertTrue(rgb(image, 0.3, 0.9) != YELLOW);
    }

    @Test
    void aGroupDrawsItsMembersInItsBox() throws Exception {
        for (String page : pages(xls -> {
            // The group spans columns 1 to 3 and rows 1 to 4 and maps its own 300 by 200
            // coordinates onto that box, so each member anchored at 0 to 150 or 150 to 300 fills
            // one half.
            HSSFShapeGroup group = xls.createGroup(new HSSFClientAnchor(0, 0, 0, 0, (short) 1, 1, (short) 4, 5));
            group.setCoordinates(0, 0, 300, 200);
            HSSFSimpleShape left = group.createShape(new HSSFChildAnchor(0, 0, 150, 200));
            left.setShapeType(HSSFSimpleShape.OBJECT_TYPE_OVAL);
            left.setFillColor(255, 0, 0);
            HSSFSimpleShape right = group.createShape(new HSSFChildAnchor(150, 0, 300, 200));
            right.setShapeType(HSSFSimpleShape.OBJECT_TYPE_RECTANGLE);
            right.setFillColor(0, 0, 255);
        }, xlsx -> {
            XSSFShapeGroup group = xlsx.createGroup(new XSSFClientAnchor(0, 0, 0, 0, 1, 1, 4, 5));
            group.setCoordinates(0, 0, 300, 200);
            XSSFSimpleShape left = group.createSimpleShape(new XSSFChildAnchor(0, 0, 150, 200));
            left.setShapeType(ShapeTypes.ELLIPSE);
            left.setFillColor(255, 0, 0);
            XSSFSimpleShape right = group.createSimpleShape(new XSSFChildAnchor(150, 0, 300, 200));
            right.setShapeType(ShapeTypes.RECT);
            right.setFillColor(0, 0, 255);
        })) {
            // The whole group is one image: exactly one img with an msotype attribute may appear
            // on the page.
            assertEquals(1, Pattern.compile("<img [^>]*msotype=").matcher(page).results().count(), "one image");
            BufferedImage image = shape(page, "0_1_1_0");
            // The group image is as wide as columns 1 to 3, within 3 pixels; 0.25 and 0.75 of the
            // width are the centres of the oval's and the rectangle's halves.
            assertEquals(columns(page, 1, 3), image.getWidth(), 3);
            assertEquals(RED, rgb(image, 0.25, 0.5));
            assertEquals(BLUE, rgb(image, 0.75, 0.5));
            // The top-left corner of the left half lies outside the oval, so it must not be red.
            assertTrue(rgb(image, 0.02, 0.05) != RED, "outside the oval");
        }
    }

    @Test
    void aTextBoxShowsItsText() throws Exception {
        for (String page : pages(xls -> xls.createTextbox(new HSSFClientAnchor(0, 0, 0, 0, (short) 1, 1, (short) 3, 4))
                .setString(new HSSFRichTextString("Some text")), xlsx -> {
            XSSFSimpleShape box = xlsx.createTextbox(new XSSFClientAnchor(0, 0, 0, 0, 1, 1, 3, 4));
            // The .xlsx text box is also flagged as one in its non-visual shape properties, and
            // both pages must tag it TextBox.
            box.getCTShape().getNvSpPr().getCNvSpPr().setTxBox(true);
            box.setText("Some text");
        })) {
            assertTrue(tag(page, "0_1_1_0").contains("msotype=\"TextBox\""));
            BufferedImage image = shape(page, "0_1_1_0");
            // With the default alignment the text sits near the top left, and the lower part of
            // the box stays free of dark pixels.
            assertTrue(hasDark(image, 0.05, 0.05, 0.6, 0.5), "the text");
            assertTrue(!hasDark(image, 0.1, 0.6, 0.9, 0.9));
        }
    }

    @Test
    void aTextBoxOfAnXlsWithDistributedTextShowsItsText() throws Exception {
        HSSFWorkbook book = new HSSFWorkbook();
        HSSFTextbox box = book.createSheet("Drawings").createDrawingPatriarch()
                .createTextbox(new HSSFClientAnchor(0, 0, 0, 0, (short) 1, 1, (short) 3, 4));
        box.setString(new HSSFRichTextString("Some text"));
        // Only .xls is tested here; with distributed vertical alignment the check only asks for
        // text anywhere inside the margins, not where it sits.
        box.setVerticalAlignment(HSSFTextbox.VERTICAL_ALIGNMENT_DISTRIBUTED);
        String page = new PageSession().open(book, dir);
        assertTrue(tag(page, "0_1_1_0").contains("msotype=\"TextBox\""));
        assertTrue(hasDark(shape(page, "0_1_1_0"), 0.05, 0.05, 0.95, 0.95), "the text");
    }

    /** The pages of an .xls and an .xlsx with a red 2 pt line from B3 to E of the row given, ending in an arrowhead. */
    private String[] arrows(int lastRow) throws Exception {
        return pages(xls -> {
            // Both lines run from column 1 of row 2 to column 4 of lastRow with zero offsets; with
            // lastRow 2 the box has no height and the line is horizontal, while a larger lastRow
            // slants it down to the right.
            HSSFSimpleShape line = xls.createSimpleShape(new HSSFClientAnchor(0, 0, 0, 0, (short) 1, 2, (short) 4,
                    lastRow));
            line.setShapeType(HSSFSimpleShape.OBJECT_TYPE_LINE);
            line.setLineStyleColor(255, 0, 0);
            line.setLineWidth(HSSFShape.LINEWIDTH_ONE_PT * 2);
            // The .xls arrowhead is set by adding the end-arrowhead property to the shape's option
            // record.
            line.getOptRecord().addEscherProperty(
                    new EscherSimpleProperty(EscherPropertyTypes.LINESTYLE__LINEENDARROWHEAD, 1));
        }, xlsx -> {
            XSSFConnector line = xlsx.createConnector(new XSSFClientAnchor(0, 0, 0, 0, 1, 2, 4, lastRow));
            line.setShapeType(ShapeTypes.STRAIGHT_CONNECTOR_1);
            // The bytes -1, 0, 0 are the RGB colour FF0000, the test's RED.
            line.getCTConnector().getSpPr().addNewLn().addNewSolidFill().addNewSrgbClr().setVal(new byte[] { -1, 0, 0 });
            // The width is in EMUs, 12700 to a point, so 25400 gives the same 2 pt as the .xls
            // line.
            line.getCTConnector().getSpPr().getLn().setW(25400);
            // The tail end is the line's end point, at the right, where the arrowhead is expected.
            line.getCTConnector().getSpPr().getLn().addNewTailEnd().setType(STLineEndType.TRIANGLE);
        });
    }

    @Test
    void aConnectorEndsInItsArrowHead() throws Exception {
        for (String page : arrows(2)) {
            // The id is row 2, column 1, where both lines start.
            BufferedImage image = shape(page, "0_2_1_0");
            int middle = image.getHeight() / 2;
            int atStart = 0;
            int atEnd = 0;
            // Counts red pixels down the sixth column from each side; the arrowhead should make
            // the right count exceed the line's own thickness on the left.
            for (int y = 0; y < image.getHeight(); y++) {
                atStart += (image.getRGB(5, y) & 0xFFFFFF) == RED ? 1 : 0;
                atEnd += (image.getRGB(image.getWidth() - 6, y) & 0xFFFFFF) == RED ? 1 : 0;
            }
            assertEquals(RED, image.getRGB(image.getWidth() / 2, middle) & 0xFFFFFF);
            // The + 1 demands the end be at least two pixels thicker than the start.
            assertTrue(atEnd > atStart + 1, "the head is wider than the line");
        }
    }

    @Test
    void theArrowHeadOfASlantingLineShowsBothBarbs() throws Exception {
        for (String page : arrows(5)) {
            BufferedImage image = shape(page, "0_2_1_0");
            // the line's middle at a quarter and at three quarters of the width; the head (a medium one, by default)
            // is wider on both sides of it near the end, at the bottom right
            int w = image.getWidth();
            // The red centre and thickness at a quarter and at three quarters of the width fix the
            // line's course; both points lie before the head.
            double[] quarter = redRows(image, w / 4);
            double[] threeQuarters = redRows(image, 3 * w / 4);
            int above = 0;
            int below = 0;
            // For the last 16 columns the centre is extended along that course; with centres 20 at
            // x = 50 and 60 at x = 150 in an image 200 wide, column 190 expects the centre at 20 +
            // 40 × 140 / 100 = 76.
            for (int x = w - 16; x < w; x++) {
                double middle = quarter[0] + (threeQuarters[0] - quarter[0]) * (x - w / 4) / (3 * w / 4 - w / 4);
                for (int y = 0; y < image.getHeight(); y++) {
                    if ((image.getRGB(x, y) & 0xFFFFFF) == RED) {
                        // Red counts only when it lies more than half the line's thickness plus
                        // one pixel off the centre, so the shaft adds nothing and each barb must
                        // contribute at least three pixels.
                        above += y < middle - threeQuarters[1] / 2 - 1 ? 1 : 0;
                        below += y > middle + threeQuarters[1] / 2 + 1 ? 1 : 0;
                    }
                }
            }
            assertTrue(above >= 3 && below >= 3, above + " above the line, " + below + " below it");
        }
    }

    /** The middle and the number of the red pixels of the column of the image. */
    private static double[] redRows(BufferedImage image, int x) {
        // Averages the y of every red pixel in the column; with no red pixel the division 0.0 / 0
        // gives NaN as the middle.
        double sum = 0;
        int count = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            if ((image.getRGB(x, y) & 0xFFFFFF) == RED) {
                sum += y;
                count++;
            }
        }
        return new double[] { sum / count, count };
    }

    @Test
    void aCheckBoxOfTheLegacyDrawingIsTicked() throws Exception {
        XSSFWorkbook book = new XSSFWorkbook();
        XSSFDrawing drawing = book.createSheet("Controls").createDrawingPatriarch();
        // The comment, attached to column 1 of row 5 below, is what makes POI write a VML part;
        // its text must still appear on the page after the package is rewritten.
        org.apache.poi.ss.usermodel.Comment comment = drawing.createCellComment(new XSSFClientAnchor());
        comment.setString(new XSSFRichTextString("A note"));
        book.getSheetAt(0).createRow(5).createCell(1).setCellComment(comment);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        book.write(written);
        // the check box goes into the VML part that POI wrote for the comment
        Path file = dir.resolve("controls.xlsx");
        // The x:Anchor lists left column and offset, top row and offset, right column and offset,
        // bottom row and offset, so the box spans columns 1 to 2 of row 1, matching id 0_1_1_0 and
        // the width checked below; x:Checked 1 marks it ticked.
        String box = "<v:shape id=\"_x0000_s2000\" style=\"position:absolute\" filled=\"f\" stroked=\"f\">"
                + "<v:textbox><div>Ticked</div></v:textbox><x:ClientData ObjectType=\"Checkbox\">"
                + "<x:Anchor>1, 0, 1, 0, 3, 0, 2, 0</x:Anchor><x:Checked>1</x:Checked><x:NoThreeD/>"
                + "</x:ClientData></v:shape></xml>";
        try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(written.toByteArray()));
                ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(file))) {
            // Copies every entry of the written package, inserting the check box just before the
            // closing xml tag of each .vml part; new entries carry only their names, so
            // ZipOutputStream works out sizes and checksums for the changed data.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
                byte[] data = in.readAllBytes();
                if (entry.getName().endsWith(".vml")) {
                    data = new String(data, StandardCharsets.UTF_8).replace("</xml>", box).getBytes(StandardCharsets.UTF_8);
                }
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
            }
        }
        // This workbook is opened from its file path, since the check box only exists in the
        // rewritten package.
        String page = new PageSession().open(file);
        String tag = tag(page, "0_1_1_0");
        // The checked state reaches the page as controlvalue 1.
        assertTrue(tag.contains("msotype=\"CheckBox\"") && tag.contains("controlvalue=\"1\""), tag);
        BufferedImage image = shape(page, "0_1_1_0");
        assertEquals(columns(page, 1, 2), image.getWidth(), 1);
        // The tick lies in the left tenth of the image and the label between 15 % and 60 % of its
        // width.
        assertTrue(hasDark(image, 0.02, 0.3, 0.1, 0.7), "the tick in the box");
        assertTrue(hasDark(image, 0.15, 0.1, 0.6, 0.9), "the label");
        assertTrue(page.contains("A note"));
    }
}
