/*
 * Checks how the control renders vector pictures and an equation into the image files it serves.
 * The inputs are SVG pictures with groups, paths, arcs, filters and packed transform numbers, an
 * EMF+ dual metafile, and an Office Math equation inside mc:AlternateContent. svgBook, emf and the
 * equation test build their workbooks by hand with POI and raw bytes, and PageSession.open renders
 * the page. tag finds an img element by its sheet_row_column_n id, and image loads the file named
 * by its acw_res parameter from MainWeb's picture cache path. rgb, dark and hasDark sample pixels
 * at fractions of the image size, so assertions hold at whatever scale the picture is drawn.
 */
package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.namespace.QName;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.openxml4j.opc.TargetMode;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.PictureData;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFRelation;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.xmlbeans.XmlCursor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openxmlformats.schemas.drawingml.x2006.main.CTOfficeArtExtension;

class VectorPicturesTest {
    /**
     * Compared with the alpha byte masked off, as rgb returns colours.
     */
    private static final int RED = 0xFF0000;
    private static final int BLUE = 0x0000FF;

    @TempDir
    Path dir;

    /** The image tag of the page with the id ("sheet_row_column_n"). */
    private static String tag(String page, String id) {
        // Takes the first img element with that id; a missing one fails the test with the id in
        // the message.
        Matcher m = Pattern.compile("<img [^>]*id=\"" + id + "\"[^>]*>").matcher(page);
        assertTrue(m.find(), "no image " + id);
        return m.group();
    }

    /** The image the control wrote for an image tag of the page. */
    private static BufferedImage image(String tag) throws Exception {
        // The file name is everything after acw_res= up to the attribute's closing quote.
        Matcher m = Pattern.compile("acw_res=([^\"]+)").matcher(tag);
        assertTrue(m.find());
        return ImageIO.read(new File(MainWeb.getPictureCachePath(), m.group(1)));
    }

    private static int rgb(BufferedImage image, double x, double y) {
        // Fractions scale by size minus one, so 1.0 is the last pixel: on a 200-pixel-wide image,
        // x 0.75 gives column 149.
        return image.getRGB((int) (x * (image.getWidth() - 1)), (int) (y * (image.getHeight() - 1))) & 0xFFFFFF;
    }

    private static boolean dark(BufferedImage image, int x, int y) {
        int p = image.getRGB(x, y);
        // Dark means more than half opaque with every channel below 90, so red, with 255 in its
        // red channel, never counts.
        return (p >>> 24) > 128 && (p >> 16 & 0xFF) < 90 && (p >> 8 & 0xFF) < 90 && (p & 0xFF) < 90;
    }

    /** Whether a part of the image (given in fractions of its size) has a dark opaque pixel. */
    private static boolean hasDark(BufferedImage image, double x1, double y1, double x2, double y2) {
        // Scans from the floor of x1·width up to, but not including, x2·width, and likewise in y,
        // returning at the first dark pixel.
        for (int x = (int) (x1 * image.getWidth()); x < x2 * image.getWidth(); x++) {
            for (int y = (int) (y1 * image.getHeight()); y < y2 * image.getHeight(); y++) {
                if (dark(image, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new 4 × 4 TYPE_INT_RGB image is all black, so the fallback PNG is small and black,
        // unlike any rendered SVG.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** An .xlsx whose sheet has a picture over B2:D9: the SVG given, with a PNG fallback of 4 pixels. */
    private static XSSFWorkbook svgBook(String sheet, String text) throws Exception {
        XSSFWorkbook book = new XSSFWorkbook();
        XSSFDrawing drawing = book.createSheet(sheet).createDrawingPatriarch();
        // Zero offsets from column 1, row 1 to column 4, row 9; the top-left cell gives the id
        // 0_1_1_0 the tests look for.
        XSSFPicture picture = drawing.createPicture(new XSSFClientAnchor(0, 0, 0, 0, 1, 1, 4, 9),
                book.addPicture(png(), Workbook.PICTURE_TYPE_PNG));
        // The SVG becomes its own package part, related to the drawing as an image, so the blip
        // extension below can refer to it by relationship id.
        PackagePart svg = drawing.getPackagePart().getPackage()
                .createPart(PackagingURIHelper.createPartName("/xl/media/image9.svg"), "image/svg+xml");
        try (OutputStream out = svg.getOutputStream()) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        String id = drawing.getPackagePart().addRelationship(svg.getPartName(), TargetMode.INTERNAL,
                XSSFRelation.IMAGES.getRelation()).getId();
        CTOfficeArtExtension ext = picture.getCTPicture().getBlipFill().getBlip().addNewExtLst().addNewExt();
        ext.setUri("{96DAC541-7B7A-43D3-8B79-37D633B846F1}");
        try (XmlCursor cursor = ext.newCursor()) {
            // toEndToken puts the cursor before the extension's end tag, so svgBlip becomes its
            // child, with r:embed naming the SVG's relationship.
            cursor.toEndToken();
            cursor.beginElement(new QName("http://schemas.microsoft.com/office/drawing/2016/SVG/main", "svgBlip", "asvg"));
            cursor.insertAttributeWithValue(new QName("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "embed", "r"), id);
        }
        return book;
    }

    @Test
    void anSvgPictureIsDrawnInsteadOfItsPngFallback() throws Exception {
        XSSFWorkbook book = svgBook("Svg", "<svg xmlns='http://www.w3.org/2000/svg' viewBox='0 0 200 100'>"
                + "<rect x='0' y='0' width='100' height='50' fill='#FF0000'/>"
                + "<g transform='translate(150 25)'><circle r='20' fill='blue'/></g>"
                + "<path d='M100 100 L150 60 L200 100 Z' fill='rgb(0,0,255)'/>"
                + "<text x='5' y='95' font-size='40' fill='black'>Ab</text></svg>");
        PageSession browser = new PageSession("svg");
        String tag = tag(browser.open(book, dir), "0_1_1_0");
        BufferedImage image = image(tag);
        // The viewBox is 200 × 100 and the fallback only 4 pixels, so a width above 150 proves the
        // SVG was drawn.
        assertTrue(image.getWidth() > 150, "drawn at the picture's size, not the fallback's 4 pixels");
        assertTrue(tag.contains("width:" + image.getWidth() + "px;height:" + image.getHeight() + "px"), tag);
        // In viewBox units, (0.25, 0.25) is (50, 25), in the red rect. (0.75, 0.25) is (150, 25),
        // the circle's centre only after the group's translate. (0.75, 0.9) is (150, 90), inside
        // the triangle, which spans x 112.5 to 187.5 at that height.
        assertEquals(RED, rgb(image, 0.25, 0.25));
        assertEquals(BLUE, rgb(image, 0.75, 0.25), "the circle moved by its group");
        assertEquals(BLUE, rgb(image, 0.75, 0.9), "the path");
        // About (199, 1) lies outside every shape, so alpha 0 there shows the background is
        // transparent, not white.
        assertEquals(0, image.getRGB(image.getWidth() - 2, 1) >>> 24, "nothing drawn is clear");
        // Text at y 95 in size 40 falls in the lower left. The upper left holds the red rect,
        // which dark never matches.
        assertTrue(hasDark(image, 0.02, 0.6, 0.4, 0.95), "the text");
        assertTrue(!hasDark(image, 0.02, 0.05, 0.4, 0.45));
        // a saved workbook keeps the picture as the PNG it shows
        for (String name : new String[] { "saved.xlsx", "saved.xls" }) {
            // Both saves must hold a PNG whose sample is red, the rendered SVG, not the black
            // 4-pixel fallback.
            browser.control().saveToExcelFile(dir.resolve(name).toString());
            try (Workbook saved = WorkbookFactory.create(dir.resolve(name).toFile())) {
                PictureData data = saved.getAllPictures().get(0);
                assertEquals(Workbook.PICTURE_TYPE_PNG, data.getPictureType());
                assertEquals(RED, rgb(ImageIO.read(new ByteArrayInputStream(data.getData())), 0.25, 0.25));
            }
        }
    }

    @Test
    void anSvgArcWithARotationOfSeveralDigitsIsDrawnWhole() throws Exception {
        // the upper half of a disc: an arc of radius 100 (rotated 45 degrees) from its left to its right end
        XSSFWorkbook book = svgBook("Arc", "<svg xmlns='http://www.w3.org/2000/svg' viewBox='0 0 200 100'>"
                + "<path d='M0 100 A100 100 45 0 1 200 100 Z' fill='blue'/></svg>");
        BufferedImage image = image(tag(new PageSession("arc").open(book, dir), "0_1_1_0"));
        assertTrue(image.getWidth() > 150, "drawn at the picture's size, not the fallback's 4 pixels");
        // The path is the upper half of a disc centred at (100, 100) with radius 100, and rotation
        // leaves a circle unchanged. (100, 30) lies 70 from the centre and (20, 90) about 81, both
        // inside. The point checked as outside, (6, 5), lies about 134 away.
        assertEquals(BLUE, rgb(image, 0.5, 0.3), "inside the half disc");
        assertEquals(BLUE, rgb(image, 0.1, 0.9));
        assertEquals(BLUE, rgb(image, 0.9, 0.9));
        assertTrue(rgb(image, 0.03, 0.05) != BLUE, "outside the half disc");
    }

    @Test
    void anSvgShapeWithAFilterThatDoesNotBlurIsStillDrawn() throws Exception {
        XSSFWorkbook book = svgBook("Svg", "<svg xmlns='http://www.w3.org/2000/svg' viewBox='0 0 200 100'>"
                + "<defs><filter id='plain'><feColorMatrix type='saturate' values='1'/></filter></defs>"
                + "<rect x='0' y='0' width='200' height='100' fill='blue' filter='url(#plain)'/></svg>");
        BufferedImage image = image(tag(new PageSession("svg-filter").open(book, dir), "0_1_1_0"));
        // saturate 1 leaves colours unchanged, and the rect fills the whole viewBox, so the centre
        // must be blue.
        assertEquals(BLUE, rgb(image, 0.5, 0.5));
    }

    @Test
    void anSvgTransformWrittenWithoutSeparatorsBetweenItsNumbersMovesItsGroup() throws Exception {
        // translate(100-50) is translate(100, -50), as SVG optimizers write it
        XSSFWorkbook book = svgBook("Svg", "<svg xmlns='http://www.w3.org/2000/svg' viewBox='0 0 200 100'>"
                + "<g transform='translate(100-50)'><rect x='0' y='50' width='100' height='50' fill='blue'/></g>"
                + "</svg>");
        BufferedImage image = image(tag(new PageSession("svg-transform").open(book, dir), "0_1_1_0"));
        // The rect at x 0–100, y 50–100 moves by (100, −50) to x 100–200, y 0–50. (150, 25) is
        // inside it, and its old place, (50, 75), must be transparent.
        assertEquals(BLUE, rgb(image, 0.75, 0.25), "the rectangle moved right and up by its group");
        assertEquals(0, image.getRGB(image.getWidth() / 4, image.getHeight() * 3 / 4) >>> 24, "not left where it was");
    }

    /** An EMF record: its type, its size and its 32-bit values. */
    private static void record(ByteBuffer out, int type, int... values) {
        // The size counts the 8 bytes of type and size plus 4 per value.
        out.putInt(type).putInt(8 + values.length * 4);
        for (int value : values) {
            out.putInt(value);
        }
    }

    /** An EMF comment holding EMF+ records (type, flags, then the data's 32-bit values and floats). */
    private static void plus(ByteBuffer out, Object[]... records) {
        // Counts 4 bytes for the comment's signature. Each EMF+ record then adds a 12-byte header
        // (type, flags, size, data size) and 4 bytes per entry after its first two. Example: one
        // record with four values adds 12 + 16 = 28, so size is 32 and the comment record 44
        // bytes.
        int size = 4;
        for (Object[] r : records) {
            size += 12 + (r.length - 2) * 4;
        }
        // The comment record holds its type, its total size including the 12-byte header, the
        // payload size, then the signature.
        out.putInt(70).putInt(12 + size).putInt(size).putInt(0x2B464D45);
        for (Object[] r : records) {
            out.putShort(((Integer) r[0]).shortValue()).putShort(((Integer) r[1]).shortValue());
            out.putInt(12 + (r.length - 2) * 4).putInt((r.length - 2) * 4);
            for (int i = 2; i < r.length; i++) {
                // Floats and integers both take 4 bytes, so the size computed above holds either
                // way.
                if (r[i] instanceof Float) {
                    out.putFloat((Float) r[i]);
                } else {
                    out.putInt((Integer) r[i]);
                }
            }
        }
    }

    /**
     * An EMF+ dual metafile of 100 x 50 pixels: EMF+ fills its left half red; its plain records fill the whole
     * picture green (the fallback an EMF+ player leaves), then, after an EMF+ GetDC record, the right half blue.
     */
    private static byte[] emf() {
        ByteBuffer out = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        // the frame in 0.01 mm on a 1920 x 1080 pixel device of 508 x 286 mm: 100 x 50 pixels
        record(out, 1, 0, 0, 99, 49, 0, 0, 2646, 1323, 0x464D4520, 0x10000, 0, 0, 3, 0, 0, 0, 1920, 1080, 508, 286);
        // The first EMF+ record is a header. The second carries red, a count of 1 and the float
        // rectangle 0, 0, 50, 50, the left half.
        plus(out, new Object[] { 0x4001, 0, 0xDBC01002, 0, 96, 96 },
                new Object[] { 0x400A, 0x8000, 0xFFFF0000, 1, 0F, 0F, 50F, 50F });
        // Plain records before GetDC select a green brush and fill the whole 100 × 50 frame.
        record(out, 39, 1, 0, 0x0000FF00, 0);
        record(out, 37, 1);
        record(out, 37, 0x80000008);
        record(out, 43, 0, 0, 100, 50);
        // The GetDC EMF+ record. The plain records after it choose blue and fill x 50 to 100, the
        // right half.
        plus(out, new Object[] { 0x4004, 0 });
        record(out, 39, 2, 0, 0x00FF0000, 0);
        record(out, 37, 2);
        record(out, 43, 50, 0, 100, 50);
        record(out, 14, 0, 16, 20);
        byte[] emf = java.util.Arrays.copyOf(out.array(), out.position());
        // Writes the final byte count into the header at offset 48, known only once every record
        // is in the buffer.
        ByteBuffer.wrap(emf).order(ByteOrder.LITTLE_ENDIAN).putInt(48, emf.length);
        return emf;
    }

    @Test
    void anEmfPictureIsPlayedWithItsEmfPlusRecordsAndThePlainRecordsAfterGetDc() throws Exception {
        // Runs for both an .xls and an .xlsx workbook, each with the EMF anchored from column 1,
        // row 1.
        for (Workbook book : new Workbook[] { new HSSFWorkbook(), new XSSFWorkbook() }) {
            ClientAnchor anchor = book.getCreationHelper().createClientAnchor();
            anchor.setCol1(1);
            anchor.setRow1(1);
            anchor.setCol2(3);
            anchor.setRow2(4);
            book.createSheet("Emf").createDrawingPatriarch().createPicture(anchor, book.addPicture(emf(), Workbook.PICTURE_TYPE_EMF));
            BufferedImage image = image(tag(new PageSession("emf").open(book, dir), "0_1_1_0"));
            assertEquals(100, image.getWidth());
            assertEquals(50, image.getHeight());
            // Red on the left shows the EMF+ fill was played and the earlier green rectangle was
            // not, since that would cover the whole picture.
            assertEquals(RED, rgb(image, 0.2, 0.5), "EMF+ records over the plain ones they stand for");
            assertEquals(BLUE, rgb(image, 0.8, 0.5), "plain records after GetDC");
        }
    }

    @Test
    void anEquationInATextBoxIsDrawnInsteadOfItsFallbackText() throws Exception {
        XSSFWorkbook book = new XSSFWorkbook();
        book.createSheet("Math").createDrawingPatriarch().createTextbox(new XSSFClientAnchor(0, 0, 0, 0, 1, 1, 4, 8))
                .setText("TEXT");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        book.write(written);
        // Excel's form: the anchor in an mc:AlternateContent, the equation in its choice, its text in the fallback
        String fraction = "<a14:m><m:oMathPara><m:oMath><m:d><m:e><m:f><m:num><m:r><m:t>a-b</m:t></m:r></m:num>"
                + "<m:den><m:r><m:t>c</m:t></m:r></m:den></m:f></m:e></m:d></m:oMath></m:oMathPara></a14:m><a:endParaRPr sz=\"2800\"/>";
        // The fallback run is red 28-point text, so any opaque red pixel in the result would show
        // the fallback was drawn.
        String red = "<a:r><a:rPr sz=\"2800\"><a:solidFill><a:srgbClr val=\"FF0000\"/></a:solidFill></a:rPr><a:t>(a-b)/c</a:t></a:r>";
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(written.toByteArray()));
        Path file = dir.resolve("math.xlsx");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(file))) {
            // Copies every zip entry unchanged except drawing1.xml. Its anchor is wrapped in
            // AlternateContent: the Choice copy has the text run replaced by the equation, the
            // Fallback copy by the red run.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
                byte[] data = in.readAllBytes();
                if (entry.getName().equals("xl/drawings/drawing1.xml")) {
                    String xml = new String(data, StandardCharsets.UTF_8);
                    // The anchor spans from the first twoCellAnchor to the drawing's closing tag.
                    // The run goes from the textbox's first a:r to the end of its paragraph, the
                    // TEXT run written above.
                    String anchor = xml.substring(xml.indexOf("<xdr:twoCellAnchor"), xml.indexOf("</xdr:wsDr>"));
                    String run = anchor.substring(anchor.indexOf("<a:r>"), anchor.indexOf("</a:p>"));
                    xml = xml.replace(anchor, "<mc:AlternateContent xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\">"
                            + "<mc:Choice xmlns:a14=\"http://schemas.microsoft.com/office/drawing/2010/main\" "
                            + "xmlns:m=\"http://schemas.openxmlformats.org/officeDocument/2006/math\" Requires=\"a14\">"
                            + anchor.replace(run, fraction) + "</mc:Choice><mc:Fallback>" + anchor.replace(run, red)
                            + "</mc:Fallback></mc:AlternateContent>");
                    data = xml.getBytes(StandardCharsets.UTF_8);
                }
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
            }
        }
        String tag = tag(new PageSession("math").open(file), "0_1_1_0");
        BufferedImage image = image(tag);
        assertTrue(tag.contains("width:" + image.getWidth() + "px;height:" + image.getHeight() + "px"), tag);
        int bar = -1;
        int begin = 0;
        int end = 0;
        // Finds the fraction bar: the first row, from the top, holding 30 or more dark pixels in a
        // row. begin and end keep the span of the last such run, and the outer loop stops after
        // that row.
        for (int y = 0; y < image.getHeight() && bar < 0; y++) {
            for (int x = 0, run = 0; x < image.getWidth(); x++) {
                run = dark(image, x, y) ? run + 1 : 0;
                if (run >= 30) {
                    bar = y;
                    begin = x - run + 1;
                    end = x;
                }
            }
        }
        assertTrue(bar > 0, "the fraction bar");
        // Above the bar, up to two rows short of it, the numerator must show dark pixels.
        assertTrue(hasDark(image, 0, 0, 1, (bar - 2.0) / image.getHeight()), "the numerator over it");
        assertTrue(!hasDark(image, 0, 0, 0.1, 1), "the brackets, stretched, about it");
        // A strip 3 to 7 pixels right of the bar's end, above it, must be empty, so the numerator
        // stays within the bar's width.
        assertTrue(!hasDark(image, (end + 3.0) / image.getWidth(), 0, (end + 7.0) / image.getWidth(), (bar - 2.0) / image.getHeight()),
                "the numerator (spaced about its minus) within the bar");
        // From three rows below the bar downward, the denominator must show dark pixels.
        assertTrue(hasDark(image, 0, (bar + 3.0) / image.getHeight(), 1, 1), "the denominator under it");
        // Rows 2 to 4 below the bar, across its span, must be empty, keeping the denominator apart
        // from the bar.
        assertTrue(!hasDark(image, (double) begin / image.getWidth(), (bar + 2.0) / image.getHeight(), (double) end / image.getWidth(),
                (bar + 4.0) / image.getHeight()), "apart from it");
        // No pixel may be both opaque and pure red, the fallback run's colour.
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                assertTrue((image.getRGB(x, y) & 0xFFFFFF) != RED || (image.getRGB(x, y) >>> 24) == 0, "no fallback text");
            }
        }
    }
}
