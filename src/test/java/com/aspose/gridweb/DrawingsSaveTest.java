/*
 * Round-trips drawings through the page control and back to Excel files. Each test builds a
 * workbook with Apache POI, opens it in a PageSession and saves it through the control. It then
 * reopens the saved file with POI to check each shape's kind, anchor, text, fill and picture
 * bytes. The helper open builds the shared .xls and fills the png field, which the tests compare
 * against afterwards, so open must run first. drawings reduces a page to its shape image tags, so
 * the page shown from the original file and from the saved file can be compared tag for tag.
 */
package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.poi.hssf.record.CommonObjectDataSubRecord;
import org.apache.poi.hssf.record.ObjRecord;
import org.apache.poi.hssf.record.SubRecord;
import org.apache.poi.hssf.usermodel.HSSFChildAnchor;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFShapeGroup;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;
import org.apache.poi.hssf.usermodel.HSSFTextbox;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.ShapeTypes;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.LittleEndianByteArrayInputStream;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFShapeGroup;
import org.apache.poi.xssf.usermodel.XSSFSimpleShape;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DrawingsSaveTest {
    /**
     * JUnit supplies a fresh directory for each test, so the fixed file names drawings.xls and
     * saved.xls never collide between tests.
     */
    @TempDir
    Path dir;

    /**
     * Filled by open and read by the test after saving; it stays null until open has run.
     */
    private byte[] png;

    /**
     * getObjRecord is not public, so it is reached by reflection; both the check box setup and the
     * assertion on the saved file go through here.
     */
    private static ObjRecord obj(HSSFShape shape) throws Exception {
        Method method = HSSFShape.class.getDeclaredMethod("getObjRecord");
        method.setAccessible(true);
        return (ObjRecord) method.invoke(shape);
    }

    /**
     * An .xls with a picture, a rectangle with text, a text box, a group of an oval and a rectangle, a ticked check
     * box and a comment, opened in the page.
     */
    private String open(PageSession browser) throws Exception {
        Path file = dir.resolve("drawings.xls");
        png = DrawingsTest.png();
        try (HSSFWorkbook book = new HSSFWorkbook(); OutputStream out = Files.newOutputStream(file)) {
            HSSFPatriarch drawing = book.createSheet("Drawings").createDrawingPatriarch();
            // The picture spans columns 1 to 3 and rows 1 to 5 with zero offsets, which is exactly
            // the "1 1 3 5" both tests expect back.
            drawing.createPicture(new HSSFClientAnchor(0, 0, 0, 0, (short) 1, 1, (short) 3, 5),
                    book.addPicture(png, Workbook.PICTURE_TYPE_PNG));
            // Nonzero offsets inside the corner cells: the .xls test expects all eight values back
            // unchanged as "4 100 1 50 6 200 4 100".
            HSSFSimpleShape box = drawing.createSimpleShape(new HSSFClientAnchor(100, 50, 200, 100, (short) 4, 1,
                    (short) 6, 4));
            box.setShapeType(HSSFSimpleShape.OBJECT_TYPE_RECTANGLE);
            // The .xls assertion expects 0x00FFFF for red 255, green 255, blue 0, so blue is held
            // in the high byte: 0<<16 | 255<<8 | 255.
            box.setFillColor(255, 255, 0);
            box.setString(new HSSFRichTextString("Box"));
            drawing.createTextbox(new HSSFClientAnchor(0, 0, 0, 0, (short) 1, 7, (short) 3, 10))
                    .setString(new HSSFRichTextString("Some text"));
            HSSFShapeGroup group = drawing.createGroup(new HSSFClientAnchor(0, 0, 0, 0, (short) 4, 7, (short) 7, 11));
            // The group's own coordinate space is 300 wide, so the two children below split it
            // into a left half (0 to 150) and a right half (150 to 300).
            group.setCoordinates(0, 0, 300, 200);
            group.createShape(new HSSFChildAnchor(0, 0, 150, 200)).setShapeType(HSSFSimpleShape.OBJECT_TYPE_OVAL);
            group.createShape(new HSSFChildAnchor(150, 0, 300, 200))
                    .setShapeType(HSSFSimpleShape.OBJECT_TYPE_RECTANGLE);
            // a check box: a host control whose OBJ record is a ticked check box's
            HSSFSimpleShape check = drawing.createSimpleShape(new HSSFClientAnchor(0, 0, 0, 0, (short) 1, 12,
                    (short) 3, 13));
            // The shape type and the OBJ record are both set by hand, because the check box is
            // built on a plain simple shape.
            check.setShapeType(201);
            check.setString(new HSSFRichTextString("Ticked"));
            // The sub-record list is edited in place; the object type and the two raw sub-records
            // set here are what the saved file is later checked for.
            List<SubRecord> subs = obj(check).getSubRecords();
            ((CommonObjectDataSubRecord) subs.get(0)).setObjectType((short) 11);
            // Both raw sub-records go straight after the common object data, at indexes 1 and 2 in
            // that order.
            subs.add(1, SubRecord.createSubRecord(new LittleEndianByteArrayInputStream(
                    new byte[] { 0x0A, 0, 12, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }), 11));
            subs.add(2, SubRecord.createSubRecord(new LittleEndianByteArrayInputStream(
                    new byte[] { 0x12, 0, 8, 0, 1, 0, 0, 0, 0, 0, 2, 0 }), 11));
            HSSFComment comment = drawing.createCellComment(new HSSFClientAnchor(0, 0, 0, 0, (short) 9, 0,
                    (short) 11, 4));
            comment.setString(new HSSFRichTextString("A note"));
            // The comment is attached to the cell at row 0, column 8, which is the address the
            // .xlsx test looks it up by.
            book.getSheetAt(0).createRow(0).createCell(8).setCellComment(comment);
            book.write(out);
        }
        return browser.open(file);
    }

    /** The page's drawings: the image tags of the sheet's shapes without their image files. */
    private static List<String> drawings(String page) {
        // Only image tags whose id is 0_ followed by three underscore-separated numbers are kept.
        // Their src attribute is stripped so that pages saved under different file names still
        // compare equal.
        return Pattern.compile("<img [^>]*id=\"0_\\d+_\\d+_\\d+\"[^>]*>").matcher(page).results()
                .map(m -> m.group().replaceAll(" src=\"[^\"]*\"", "")).collect(Collectors.toList());
    }

    @Test
    void anXlsFileKeepsItsPicturesShapesGroupsAndControls() throws Exception {
        PageSession browser = new PageSession("drawings-xls");
        List<String> shown = drawings(open(browser));
        Path saved = dir.resolve("saved.xls");
        // Saving goes through the page's control rather than POI, so the checks below test what
        // the control writes.
        browser.control().saveToExcelFile(saved.toString());
        try (HSSFWorkbook book = new HSSFWorkbook(Files.newInputStream(saved))) {
            List<HSSFShape> shapes = book.getSheetAt(0).getDrawingPatriarch().getChildren();
            // Six children in creation order: picture, box, text box, group, check box, comment;
            // the indexes below rely on that order.
            assertEquals(6, shapes.size());
            assertArrayEquals(png, ((HSSFPicture) shapes.get(0)).getPictureData().getData());
            ClientAnchor at = (ClientAnchor) shapes.get(0).getAnchor();
            assertEquals("1 1 3 5", at.getCol1() + " " + at.getRow1() + " " + at.getCol2() + " " + at.getRow2());
            HSSFSimpleShape box = (HSSFSimpleShape) shapes.get(1);
            assertEquals(HSSFSimpleShape.OBJECT_TYPE_RECTANGLE, box.getShapeType());
            assertEquals("Box", box.getString().getString());
            assertEquals(0x00FFFF, box.getFillColor());
            at = (ClientAnchor) box.getAnchor();
            assertEquals("4 100 1 50 6 200 4 100", at.getCol1() + " " + at.getDx1() + " " + at.getRow1() + " "
                    + at.getDy1() + " " + at.getCol2() + " " + at.getDx2() + " " + at.getRow2() + " " + at.getDy2());
            assertEquals("Some text", ((HSSFTextbox) shapes.get(2)).getString().getString());
            HSSFShapeGroup group = (HSSFShapeGroup) shapes.get(3);
            assertEquals(HSSFSimpleShape.OBJECT_TYPE_OVAL,
                    ((HSSFSimpleShape) group.getChildren().get(0)).getShapeType());
            HSSFChildAnchor right = (HSSFChildAnchor) group.getChildren().get(1).getAnchor();
            // The saved group may use its own coordinate scale, so only proportions are checked:
            // the right child starts near half the group's width and ends at its edge, within 1.
            assertEquals(group.getX2() / 2.0, right.getDx1(), 1);
            assertEquals(group.getX2(), right.getDx2(), 1);
            assertEquals(11, ((CommonObjectDataSubRecord) obj(shapes.get(4)).getSubRecords().get(0)).getObjectType());
            assertEquals("Ticked", ((HSSFSimpleShape) shapes.get(4)).getString().getString());
            assertEquals("A note", ((HSSFComment) shapes.get(5)).getString().getString());
        }
        // Opening the saved file must show the same tags as the original, in the same order.
        assertEquals(shown, drawings(new PageSession("drawings-xls-saved").open(saved)));
        // Index 4 is the check box's tag, which must still show it ticked.
        assertTrue(shown.get(4).contains("msotype=\"CheckBox\"") && shown.get(4).contains("controlvalue=\"1\""));
    }

    @Test
    void aPictureOnTwoSheetsIsStoredOnceAndShownOnBoth() throws Exception {
        Path file = dir.resolve("pictures.xls");
        try (HSSFWorkbook book = new HSSFWorkbook(); OutputStream out = Files.newOutputStream(file)) {
            // A single picture index is shared by both sheets' pictures, so the workbook stores
            // the image data once.
            int picture = book.addPicture(DrawingsTest.png(), Workbook.PICTURE_TYPE_PNG);
            for (String name : new String[] { "One", "Two" }) {
                book.createSheet(name).createDrawingPatriarch().createPicture(
                        new HSSFClientAnchor(0, 0, 0, 0, (short) 1, 1, (short) 3, 5), picture);
            }
            book.write(out);
        }
        PageSession browser = new PageSession("pictures-xls");
        browser.open(file);
        Path saved = dir.resolve("saved.xls");
        browser.control().saveToExcelFile(saved.toString());
        try (HSSFWorkbook book = new HSSFWorkbook(Files.newInputStream(saved))) {
            // Exactly one stored picture after saving shows the shared image was not duplicated
            // per sheet.
            assertEquals(1, book.getAllPictures().size());
            for (int i = 0; i < 2; i++) {
                HSSFPicture shown = (HSSFPicture) book.getSheetAt(i).getDrawingPatriarch().getChildren().get(0);
                assertArrayEquals(DrawingsTest.png(), shown.getPictureData().getData());
            }
        }
    }

    @Test
    void anXlsxFileKeepsItsPicturesShapesAndGroups() throws Exception {
        PageSession browser = new PageSession("drawings-xlsx");
        List<String> shown = drawings(open(browser));
        Path saved = dir.resolve("saved.xlsx");
        browser.control().saveToExcelFile(saved.toString());
        try (XSSFWorkbook book = new XSSFWorkbook(Files.newInputStream(saved))) {
            XSSFDrawing drawing = book.getSheetAt(0).getDrawingPatriarch();
            List<XSSFShape> shapes = drawing.getShapes();
            // Four shapes, not six: the check box is not written, and the comment is kept as a
            // cell comment rather than as a drawing shape.
            assertEquals(4, shapes.size());
            assertArrayEquals(png, ((XSSFPicture) shapes.get(0)).getPictureData().getData());
            XSSFClientAnchor at = (XSSFClientAnchor) shapes.get(0).getAnchor();
            assertEquals("1 1 3 5", at.getCol1() + " " + at.getRow1() + " " + at.getCol2() + " " + at.getRow2());
            XSSFSimpleShape box = (XSSFSimpleShape) shapes.get(1);
            assertEquals(ShapeTypes.RECT, box.getShapeType());
            assertEquals("Box", box.getText());
            // Here the fill is stored as red, green, blue bytes, so 255, 255, 0 appears as -1, -1,
            // 0 in signed bytes.
            assertArrayEquals(new byte[] { -1, -1, 0 },
                    box.getCTShape().getSpPr().getSolidFill().getSrgbClr().getVal());
            at = (XSSFClientAnchor) box.getAnchor();
            assertEquals("4 1 6 4", at.getCol1() + " " + at.getRow1() + " " + at.getCol2() + " " + at.getRow2());
            // The offsets are only checked to be positive, not compared with the .xls values.
            assertTrue(at.getDx1() > 0 && at.getDy2() > 0);
            XSSFSimpleShape text = (XSSFSimpleShape) shapes.get(2);
            // The text box flag is what tells a text box apart from a plain shape carrying text.
            assertTrue(text.getCTShape().getNvSpPr().getCNvSpPr().getTxBox());
            assertEquals("Some text", text.getText());
            // Group members come back in creation order: the oval, then the rectangle.
            java.util.Iterator<XSSFShape> members = ((XSSFShapeGroup) shapes.get(3)).iterator();
            assertEquals(ShapeTypes.ELLIPSE, ((XSSFSimpleShape) members.next()).getShapeType());
            assertEquals(ShapeTypes.RECT, ((XSSFSimpleShape) members.next()).getShapeType());
            assertEquals("A note", book.getSheetAt(0).getCellComment(new org.apache.poi.ss.util.CellAddress(0, 8))
                    .getString().getString());
        }
        // the check box is not written to the .xlsx
        shown.remove(4);
        // With the check box's tag removed, the remaining tags must match the page shown from the
        // saved .xlsx.
        assertEquals(shown, drawings(new PageSession("drawings-xlsx-saved").open(saved)));
    }
}
