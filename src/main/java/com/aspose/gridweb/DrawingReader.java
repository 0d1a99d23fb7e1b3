package com.aspose.gridweb;

import com.aspose.gridweb.ooxml.packaging.ZipPackage;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import org.apache.poi.ddf.EscherClientDataRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherPropertyTypes;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.ddf.EscherTextboxRecord;
import org.apache.poi.hssf.record.CommonObjectDataSubRecord;
import org.apache.poi.hssf.record.EscherAggregate;
import org.apache.poi.hssf.record.ObjRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.SubRecord;
import org.apache.poi.hssf.record.TextObjectRecord;
import org.apache.poi.hssf.usermodel.HSSFChildAnchor;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFCombobox;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFShapeFactory;
import org.apache.poi.hssf.usermodel.HSSFShapeGroup;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;
import org.apache.poi.hssf.usermodel.HSSFTextbox;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.util.Units;
import org.apache.poi.xssf.model.ThemesTable;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFConnector;
import org.apache.poi.xssf.usermodel.XSSFGraphicFrame;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFShapeGroup;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSimpleShape;
import org.apache.poi.xssf.usermodel.XSSFTextParagraph;
import org.apache.poi.xssf.usermodel.XSSFTextRun;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGeomGuide;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGroupTransform2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTLineProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPoint2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPositiveSize2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeStyle;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTransform2D;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTShape;

/**
 * Reads the drawings of a sheet that POI read into the sheet's shapes: the pictures, auto shapes, text boxes, groups,
 * connectors and form controls of an .xls sheet's patriarch or an .xlsx sheet's drawing part, then the comment boxes
 * and form controls of an .xlsx sheet's legacy VML part through VmlShapeLoader.
 */
final class DrawingReader {
    /** The load flags shapes are made with: shapes, controls, pictures and groups (charts are not read). */
    private static final int LOAD_FLAGS = 0x18000200;
    /** The theme colour names in the order of POI's theme colour indexes. */
    private static final String[] THEME_COLORS = { "lt1", "dk1", "lt2", "dk2", "accent1", "accent2", "accent3",
        "accent4", "accent5", "accent6", "hlink", "folHlink" };
    /** The text alignments (TextAlignmentType) of DrawingML's paragraph alignments and body anchors, in POI's order. */
    private static final int[] PARAGRAPH_ALIGNMENTS = { 7, 1, 8, 6, 10, 3, 11 };
    private static final int[] ANCHORS = { 9, 1, 0, 6, 3 };
    /** The namespace of the equations (a14:m) of DrawingML paragraphs, for paths. */
    private static final String A14 = "declare namespace a14='http://schemas.microsoft.com/office/drawing/2010/main' ";

    private final Worksheet sheet;
    private final ShapeCollection shapes;
    private final ZipPackage zipPackage;
    /** The workbook whose fonts and palette (.xls) or theme (.xlsx) the shapes name. */
    private HSSFWorkbook xls;
    private XSSFWorkbook xlsx;
    /** The OBJ record and the text (TXO) of each shape of an .xls sheet, by spid. */
    private final HashMap<Integer, ObjRecord> objects = new HashMap<>();
    private final HashMap<Integer, TextObjectRecord> texts = new HashMap<>();
    /** The reader of the sheet's charts. */
    private final ChartReader charts;
    /** The ids of the .xlsx shapes read. */
    private final HashSet<Integer> shapeIds = new HashSet<>();

    /** The box in pixels of the chart a chart's own shape is read onto, or null for a sheet's shapes. */
    private double[] chartBox;

    DrawingReader(Worksheet sheet, ZipPackage zipPackage) {
        this(sheet, sheet.getShapes(), zipPackage);
    }

    private DrawingReader(Worksheet sheet, ShapeCollection shapes, ZipPackage zipPackage) {
        this.sheet = sheet;
        this.shapes = shapes;
        this.zipPackage = zipPackage;
        this.charts = new ChartReader(sheet, this);
    }

    /**
     * Reads the auto shapes and text boxes that a chart's drawing part (c:userShapes) puts on the chart into the
     * chart's own shapes, each as a sheet's shape is read, placed in pixels of the chart by its anchor: a
     * cdr:relSizeAnchor from and to points in fractions of the chart, a cdr:absSizeAnchor from such a point with its
     * size in EMU.
     */
    void readUserShapes(EmbeddedContent chart, XSSFDrawing drawing, XmlObject userShapes) throws Exception {
        String cdr = "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing";
        DrawingReader reader = new DrawingReader(sheet, chart.getShapes(), zipPackage);
        reader.xlsx = xlsx;
        double width = chart.getShape().getWidth();
        double height = chart.getShape().getHeight();
        for (XmlObject anchor : userShapes.selectPath("./*/*")) {
            XmlObject[] from = anchor.selectChildren(cdr, "from");
            XmlObject[] to = anchor.selectChildren(cdr, "to");
            XmlObject[] size = anchor.selectChildren(cdr, "ext");
            if (from.length == 0 || to.length == 0 && size.length == 0) {
                continue;
            }
            double x = fraction(from[0], cdr, "x") * width;
            double y = fraction(from[0], cdr, "y") * height;
            reader.chartBox = to.length > 0
                    ? new double[] { x, y, fraction(to[0], cdr, "x") * width, fraction(to[0], cdr, "y") * height }
                    : new double[] { x, y, x + number(size[0], "cx") / Units.EMU_PER_PIXEL,
                        y + number(size[0], "cy") / Units.EMU_PER_PIXEL };
            // a shape of the chart's drawing is a sheet drawing's shape in another namespace
            for (XmlObject item : anchor.selectChildren(cdr, "sp")) {
                String xml = item.xmlText().replace(cdr,
                        "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing");
                reader.readXlsx(new XSSFSimpleShape(drawing, CTShape.Factory.parse(xml)) {
                }, null, null);
            }
        }
    }

    /**
     * Reads the shapes of an .xls chart's drawing (the drawing records of its substream) into the chart's own shapes,
     * each as a sheet's shape is read, placed by its anchor in 1/4000 of the chart's width and height (the four
     * numbers POI reads as the columns and rows of a client anchor).
     */
    void readUserShapes(EmbeddedContent chart, EscherAggregate drawing) throws Exception {
        DrawingReader reader = new DrawingReader(sheet, chart.getShapes(), zipPackage);
        reader.xls = xls;
        reader.mapObjects(drawing.getEscherRecords(), drawing.getShapeToObjMapping());
        HSSFShapeGroup all = new HSSFShapeGroup(null, new HSSFChildAnchor());
        // the first shape of the drawing's group stands for the group itself
        java.util.List<EscherContainerRecord> items = drawing.getEscherContainer().getChildContainers().get(0)
                .getChildContainers();
        for (EscherContainerRecord item : items.subList(1, items.size())) {
            HSSFShapeFactory.createShapeTree(item, drawing, all, xls.getDirectory());
        }
        double width = chart.getShape().getWidth() / 4000.0;
        double height = chart.getShape().getHeight() / 4000.0;
        for (HSSFShape shape : all.getChildren()) {
            HSSFClientAnchor a = (HSSFClientAnchor) shape.getAnchor();
            reader.chartBox = new double[] { a.getCol1() * width, a.getRow1() * height, a.getCol2() * width,
                a.getRow2() * height };
            reader.readXls(shape, null);
        }
    }

    /** The number in the child element (cdr:x, cdr:y) of a chart drawing's anchor point. */
    private static double fraction(XmlObject point, String namespace, String name) {
        return Double.parseDouble(((org.apache.xmlbeans.SimpleValue) point.selectChildren(namespace, name)[0])
                .getStringValue());
    }

    /** The number in the attribute of an element. */
    private static double number(XmlObject element, String name) {
        return Double.parseDouble(((org.w3c.dom.Element) element.getDomNode()).getAttribute(name));
    }

    void read(Sheet source) throws Exception {
        if (source instanceof HSSFSheet) {
            xls = ((HSSFSheet) source).getWorkbook();
            charts.readXls((HSSFSheet) source);
            HSSFPatriarch patriarch = ((HSSFSheet) source).getDrawingPatriarch();
            if (patriarch != null) {
                mapObjects(patriarch.getBoundAggregate().getEscherRecords(),
                        patriarch.getBoundAggregate().getShapeToObjMapping());
                for (HSSFShape shape : patriarch.getChildren()) {
                    readXls(shape, null);
                }
            }
            return;
        }
        XSSFSheet xssf = (XSSFSheet) source;
        xlsx = xssf.getWorkbook();
        XSSFDrawing drawing = xssf.getDrawingPatriarch();
        if (drawing != null) {
            for (XSSFShape shape : drawing.getShapes()) {
                readXlsx(shape, null, null);
            }
        }
        if (xssf.getCTWorksheet().isSetLegacyDrawing()) {
            readVml(xssf.getRelationById(xssf.getCTWorksheet().getLegacyDrawing().getId()).getPackagePart());
        }
    }

    /** Adds a shape of the BIFF object type and MSO shape type, in the group when one is given. */
    private DrawingObject add(int objectType, int shapeType, ContainerNode group) {
        DrawingObject shape = shapes.add(objectType, shapeType, LOAD_FLAGS);
        if (shape != null && group != null) {
            // a member is drawn with its group, not on its own
            shapes.detach(shape);
            sheet.getPictures().remove(shape);
            group.addChild(shape);
            shape.getProperties().getGroupFlags().setChild(true);
        }
        return shape;
    }

    /**
     * Places a shape by its anchor cells and offsets in pixels, or a group member by its box in the group's child
     * coordinates (the group's own box in those coordinates is given).
     */
    private void place(DrawingObject shape, ContainerNode group, double[] box, double[] groupBox) {
        if (group == null) {
            shape.setAnchorPosition(0, (int) box[0], box[1], (int) box[2], box[3], (int) box[4], box[5], (int) box[6],
                    box[7]);
            return;
        }
        double sx = group.getWidth() / (groupBox[2] - groupBox[0]);
        double sy = group.getHeight() / (groupBox[3] - groupBox[1]);
        shape.setWidth((int) Math.round((box[2] - box[0]) * sx));
        shape.setHeight((int) Math.round((box[3] - box[1]) * sy));
        shape.setRectangle(0, true, (box[0] - groupBox[0]) * sx, (box[1] - groupBox[1]) * sy, shape.getWidth(),
                shape.getHeight());
    }

    /** Gives the picture its image, kept among the workbook's pictures. */
    private static void setPicture(DrawingObject shape, byte[] data) {
        ((PictureShape) shape).setImageData(data);
        ((PictureShape) shape).setImageIndex(shape.getDrawingContext().getDrawingGroup().addImage(data, null));
    }

    /** The anchor of an .xlsx shape: rows, columns and their offsets in pixels (EMU offsets). */
    private static double[] box(XSSFClientAnchor a) {
        double e = Units.EMU_PER_PIXEL;
        return new double[] { a.getRow1(), a.getDy1() / e, a.getCol1(), a.getDx1() / e, a.getRow2(), a.getDy2() / e,
            a.getCol2(), a.getDx2() / e };
    }

    /** Reads an .xlsx shape, into the group when one is given (with the group's box in its child coordinates). */
    private void readXlsx(XSSFShape source, ContainerNode group, double[] groupBox) throws Exception {
        DrawingObject shape;
        CTShapeProperties properties;
        if (source instanceof XSSFPicture) {
            shape = add(8, 75, group);
            setPicture(shape, pictureData((XSSFPicture) source));
            properties = ((XSSFPicture) source).getCTPicture().getSpPr();
        } else if (source instanceof XSSFShapeGroup) {
            shape = add(0, 0, group);
            properties = null;
        } else if (source instanceof XSSFConnector) {
            shape = add(30, nativeType(((XSSFConnector) source).getShapeType()), group);
            properties = ((XSSFConnector) source).getCTConnector().getSpPr();
            readStyle(shape, properties, ((XSSFConnector) source).getCTConnector().getStyle());
        } else if (source instanceof XSSFSimpleShape) {
            XSSFSimpleShape simple = (XSSFSimpleShape) source;
            if (group == null && !shapeIds.add(simple.getShapeId())) {
                // POI gives a shape of an mc:AlternateContent twice, its choice then its fallback: the choice is read
                return;
            }
            shape = simple.getCTShape().getNvSpPr().getCNvSpPr().getTxBox() ? add(6, 202, group)
                    : add(30, nativeType(simple.getShapeType()), group);
            properties = simple.getCTShape().getSpPr();
            readStyle(shape, properties, simple.getCTShape().getStyle());
            readText(simple, shape, simple.getCTShape().getStyle());
        } else {
            // a chart is a chart content of the sheet; other graphic frames have no reader in this build
            if (source instanceof XSSFGraphicFrame && group == null) {
                charts.readXlsx((XSSFGraphicFrame) source);
            }
            return;
        }
        shape.setName(source.getShapeName());
        if (group == null && chartBox != null) {
            shape.setRectangle(0, false, chartBox[0], chartBox[1], chartBox[2] - chartBox[0], chartBox[3] - chartBox[1]);
        } else if (group == null) {
            place(shape, null, box((XSSFClientAnchor) source.getAnchor()), null);
        } else {
            // a member's frame is in its group's child coordinates
            CTPoint2D offset;
            CTPositiveSize2D size;
            if (properties == null) {
                offset = ((XSSFShapeGroup) source).getCTGroupShape().getGrpSpPr().getXfrm().getOff();
                size = ((XSSFShapeGroup) source).getCTGroupShape().getGrpSpPr().getXfrm().getExt();
            } else {
                offset = properties.getXfrm().getOff();
                size = properties.getXfrm().getExt();
            }
            double x = number(offset.getX());
            double y = number(offset.getY());
            place(shape, group, new double[] { x, y, x + size.getCx(), y + size.getCy() }, groupBox);
        }
        if (properties != null && properties.isSetXfrm()) {
            CTTransform2D frame = properties.getXfrm();
            shape.setRotation(frame.getRot() / 60000.0);
            shape.setFlipHorizontal(frame.getFlipH());
            shape.setFlipVertical(frame.getFlipV());
        }
        if (source instanceof XSSFShapeGroup) {
            CTGroupTransform2D frame = ((XSSFShapeGroup) source).getCTGroupShape().getGrpSpPr().getXfrm();
            double x = number(frame.getChOff().getX());
            double y = number(frame.getChOff().getY());
            double[] box = { x, y, x + frame.getChExt().getCx(), y + frame.getChExt().getCy() };
            for (XSSFShape child : (XSSFShapeGroup) source) {
                readXlsx(child, (ContainerNode) shape, box);
            }
        }
    }

    /** The image of an .xlsx picture: the SVG image its blip names beside its own (an asvg:svgBlip), else its blip's. */
    private static byte[] pictureData(XSSFPicture picture) throws Exception {
        XmlObject[] svg = picture.getCTPicture().getBlipFill().getBlip().selectPath(
                "declare namespace asvg='http://schemas.microsoft.com/office/drawing/2016/SVG/main' .//asvg:svgBlip");
        if (svg.length == 0) {
            return picture.getPictureData().getData();
        }
        PackagePart part = picture.getDrawing().getPackagePart();
        String id = ((org.w3c.dom.Element) svg[0].getDomNode()).getAttributeNS(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships", "embed");
        try (java.io.InputStream in = part.getRelatedPart(part.getRelationship(id)).getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** A DrawingML coordinate (EMU). */
    private static double number(Object coordinate) {
        return ((Number) coordinate).doubleValue();
    }

    /** The MSO shape type of a DrawingML preset (POI's number of it); a preset without one keeps the default. */
    private static int nativeType(int preset) {
        ShapeType type = ShapeType.forId(preset, true);
        return type == null || type.nativeId < 0 ? 1 : type.nativeId;
    }

    /** The geometry's adjust values, the fill and the line of a shape, from its properties or else its style. */
    private void readStyle(DrawingObject shape, CTShapeProperties properties, CTShapeStyle style) {
        if (properties.isSetPrstGeom() && properties.getPrstGeom().isSetAvLst()) {
            for (CTGeomGuide guide : properties.getPrstGeom().getAvLst().getGdArray()) {
                shape.getGeometry().getAdjustValues().add(new KeyValueItem(guide.getName(), guide.getFmla()));
            }
        }
        if (properties.isSetNoFill()) {
            shape.setFilled(false);
        } else {
            Color fill = color(properties.isSetSolidFill() ? properties.getSolidFill()
                    : style == null ? null : style.getFillRef());
            if (fill == null) {
                shape.setFilled(false);
            } else {
                shape.getFill().setFillType(2);
                shape.getFill().getColor().setColor(fill);
            }
        }
        FontSpec line = shape.getBorder().getLine();
        CTLineProperties ln = properties.isSetLn() ? properties.getLn() : null;
        Color stroke = ln != null && ln.isSetNoFill() ? null
                : color(ln != null && ln.isSetSolidFill() ? ln.getSolidFill() : style == null ? null : style.getLnRef());
        if (stroke == null) {
            line.setFillType(1);
        } else {
            line.color = stroke;
            if (ln != null && ln.isSetW()) {
                line.setWeight(ln.getW() / (double) Units.EMU_PER_POINT);
            }
            if (ln != null && ln.isSetHeadEnd()) {
                line.setBeginArrow(ln.getHeadEnd().getType().intValue() - 1);
            }
            if (ln != null && ln.isSetTailEnd()) {
                line.setEndArrow(ln.getTailEnd().getType().intValue() - 1);
            }
        }
    }

    /**
     * The colour a DrawingML colour choice (a solid fill or a style reference) gives: an RGB, system or theme colour
     * with its luminance changes; null for none.
     */
    private Color color(XmlObject choice) {
        if (choice == null) {
            return null;
        }
        for (XmlObject value : choice.selectPath("./*")) {
            String kind = value.getDomNode().getLocalName();
            org.w3c.dom.Element element = (org.w3c.dom.Element) value.getDomNode();
            int rgb;
            if (kind.equals("srgbClr")) {
                rgb = Integer.parseInt(element.getAttribute("val"), 16);
            } else if (kind.equals("sysClr")) {
                rgb = Integer.parseInt(element.getAttribute("lastClr"), 16);
            } else if (kind.equals("schemeClr") && xlsx.getTheme() != null) {
                String name = element.getAttribute("val").replace("bg", "lt").replace("tx", "dk");
                XSSFColor theme = xlsx.getTheme().getThemeColor(java.util.Arrays.asList(THEME_COLORS).indexOf(name));
                if (theme == null) {
                    continue;
                }
                byte[] b = theme.getRGB();
                rgb = (b[0] & 0xFF) << 16 | (b[1] & 0xFF) << 8 | b[2] & 0xFF;
            } else {
                continue;
            }
            double mod = 1, off = 0;
            for (XmlObject change : value.selectPath("./*")) {
                String name = change.getDomNode().getLocalName();
                double v = Integer.parseInt(((org.w3c.dom.Element) change.getDomNode()).getAttribute("val")) / 100000.0;
                if (name.equals("lumMod") || name.equals("shade")) {
                    mod *= v;
                    off *= v;
                } else if (name.equals("lumOff")) {
                    off += v;
                }
            }
            return ColorValue.luminance(Color.fromArgb(0xFF000000 | rgb), mod, off);
        }
        return null;
    }

    /**
     * The text of an .xlsx shape: its runs with their fonts (a run without a colour takes its style's font colour),
     * its paragraphs' equations (a14:m) at their ends, alignment, anchoring, insets and wrapping.
     */
    private void readText(XSSFSimpleShape source, DrawingObject shape, CTShapeStyle style) {
        String text = source.getText();
        if ((text == null || text.isEmpty()) && (source.getCTShape().getTxBody() == null
                || source.getCTShape().getTxBody().selectPath(A14 + "./*/a14:m").length == 0)) {
            return;
        }
        TextSpec target = shape.getTextSettings();
        StringBuilder all = new StringBuilder();
        for (XSSFTextParagraph paragraph : source.getTextParagraphs()) {
            if (all.length() > 0) {
                target.addRun(all.length(), 1);
                all.append('\n');
            }
            if (paragraph.getTextAlign() != null) {
                target.getTextStyle().setHorizontalAlignment(PARAGRAPH_ALIGNMENTS[paragraph.getTextAlign().ordinal()]);
            }
            for (XSSFTextRun run : paragraph.getTextRuns()) {
                FontInfo font = target.addRun(all.length(), run.getText().length()).getFont();
                all.append(run.getText());
                if (run.getFontFamily() != null) {
                    font.setName(run.getFontFamily());
                }
                font.setSize(run.getFontSize());
                font.setBold(run.isBold());
                font.setItalic(run.isItalic());
                font.setUnderline(run.isUnderline() ? 1 : 0);
                Color color = style == null ? null : color(style.getFontRef());
                if (run.getXmlObject().isSetRPr() && run.getXmlObject().getRPr().isSetSolidFill() || color == null) {
                    font.setColor(PathResolver.fromArgb(run.getFontColor().getRGB()));
                } else {
                    font.setColor(PathResolver.fromArgb(color.toArgb()));
                }
            }
            for (XmlObject equation : paragraph.getXmlObject().selectPath(A14 + "./a14:m/*")) {
                LinkedNumberFormat format = new LinkedNumberFormat(null, (GroupRenderer) null);
                format.setSize(paragraph.getXmlObject().isSetEndParaRPr() && paragraph.getXmlObject().getEndParaRPr().isSetSz()
                        ? paragraph.getXmlObject().getEndParaRPr().getSz() / 100.0 : 11);
                Color color = style == null ? null : color(style.getFontRef());
                if (color != null) {
                    format.setColor(PathResolver.fromArgb(color.toArgb()));
                }
                target.addRun(MathReader.run((org.w3c.dom.Element) equation.getDomNode(), all.length(), format));
            }
        }
        target.text = all.toString();
        TextBodyProperties body = target.getTextStyle();
        body.setLeftInset(source.getLeftInset());
        body.setTopInset(source.getTopInset());
        body.setRightInset(source.getRightInset());
        body.setBottomInset(source.getBottomInset());
        body.setWrap(source.getWordWrap());
        body.setVerticalAlignment(ANCHORS[source.getVerticalAlignment().ordinal()]);
    }

    /** Maps the spid of each shape of an .xls drawing to the OBJ record of its client data and its text (TXO). */
    private void mapObjects(List<EscherRecord> records, java.util.Map<EscherRecord, Record> mapping) {
        for (EscherRecord record : records) {
            if (record instanceof EscherContainerRecord) {
                EscherContainerRecord container = (EscherContainerRecord) record;
                EscherSpRecord sp = container.getChildById(EscherSpRecord.RECORD_ID);
                Record object = mapping.get(container.getChildById(EscherClientDataRecord.RECORD_ID));
                Record text = mapping.get(container.getChildById(EscherTextboxRecord.RECORD_ID));
                if (sp != null && object instanceof ObjRecord) {
                    objects.put(sp.getShapeId(), (ObjRecord) object);
                }
                if (sp != null && text instanceof TextObjectRecord) {
                    texts.put(sp.getShapeId(), (TextObjectRecord) text);
                }
                mapObjects(record.getChildRecords(), mapping);
            }
        }
    }

    private void readXls(HSSFShape source, ContainerNode group) throws Exception {
        if (source instanceof HSSFComment || source instanceof HSSFCombobox) {
            // comments are the sheet's comment entries; a combo box is the arrow of an autofilter
            return;
        }
        DrawingObject shape;
        if (source instanceof HSSFShapeGroup) {
            shape = add(0, 0, group);
        } else {
            HSSFSimpleShape simple = (HSSFSimpleShape) source;
            ObjRecord object = objects.get(simple.getShapeId());
            int objectType = object == null ? 30
                    : ((CommonObjectDataSubRecord) object.getSubRecords().get(0)).getObjectType();
            shape = add(objectType, simple.getShapeType(), group);
            if (shape == null) {
                return;
            }
            if (source instanceof HSSFPicture) {
                setPicture(shape, ((HSSFPicture) source).getPictureData().getData());
            } else {
                readStyle(simple, shape);
                readText(simple, shape);
            }
            if (shape instanceof TabNode) {
                for (SubRecord sub : object.getSubRecords()) {
                    byte[] data = sub.serialize();
                    // ftCblsData: the check state after the id and size
                    if ((data[0] & 0xFF) == 0x12 && data.length >= 6) {
                        ((TabNode) shape).setCheckedState(data[4] & 0xFF | (data[5] & 0xFF) << 8);
                    }
                }
            }
        }
        // a name ends at its first NUL
        shape.setName(source.getShapeName() == null ? null : source.getShapeName().replaceAll("\u0000.*", ""));
        if (group == null && chartBox != null) {
            shape.setRectangle(0, false, chartBox[0], chartBox[1], chartBox[2] - chartBox[0], chartBox[3] - chartBox[1]);
        } else if (group == null) {
            HSSFClientAnchor a = (HSSFClientAnchor) source.getAnchor();
            SheetCellData cells = sheet.getCells();
            place(shape, null, new double[] { a.getRow1(), a.getDy1() / 256.0 * cells.getRowPixelHeight(a.getRow1()),
                a.getCol1(), a.getDx1() / 1024.0 * cells.getColumnPixelWidth(a.getCol1()), a.getRow2(),
                a.getDy2() / 256.0 * cells.getRowPixelHeight(a.getRow2()), a.getCol2(),
                a.getDx2() / 1024.0 * cells.getColumnPixelWidth(a.getCol2()) }, null);
        } else {
            HSSFChildAnchor a = (HSSFChildAnchor) source.getAnchor();
            HSSFShapeGroup parent = (HSSFShapeGroup) source.getParent();
            place(shape, group, new double[] { a.getDx1(), a.getDy1(), a.getDx2(), a.getDy2() },
                    new double[] { parent.getX1(), parent.getY1(), parent.getX2(), parent.getY2() });
        }
        if (source.getOptRecord() != null) {
            shape.setRotation(source.getRotationDegree());
            shape.setFlipHorizontal(source.isFlipHorizontal());
            shape.setFlipVertical(source.isFlipVertical());
        }
        if (source instanceof HSSFShapeGroup) {
            for (HSSFShape child : ((HSSFShapeGroup) source).getChildren()) {
                readXls(child, (ContainerNode) shape);
            }
        }
    }

    /** The fill and line of an .xls shape (Office drawing colours: BGR, or a palette index with flag 0x08000000). */
    private void readStyle(HSSFSimpleShape source, DrawingObject shape) {
        if (source.isNoFill()) {
            shape.setFilled(false);
        } else {
            shape.getFill().setFillType(2);
            shape.getFill().getColor().setColor(color(source.getFillColor()));
        }
        FontSpec line = shape.getBorder().getLine();
        if (source.getLineStyle() == HSSFShape.LINESTYLE_NONE) {
            line.setFillType(1);
        } else {
            line.color = color(source.getLineStyleColor());
            line.setWeight(source.getLineWidth() / (double) Units.EMU_PER_POINT);
            EscherSimpleProperty start = source.getOptRecord().lookup(EscherPropertyTypes.LINESTYLE__LINESTARTARROWHEAD);
            EscherSimpleProperty end = source.getOptRecord().lookup(EscherPropertyTypes.LINESTYLE__LINEENDARROWHEAD);
            line.setBeginArrow(start == null ? 0 : start.getPropertyValue());
            line.setEndArrow(end == null ? 0 : end.getPropertyValue());
        }
    }

    private Color color(int value) {
        if ((value & 0x08000000) != 0) {
            HSSFColor indexed = xls.getCustomPalette().getColor(value & 0xFF);
            if (indexed != null) {
                short[] rgb = indexed.getTriplet();
                return Color.fromArgb(255, rgb[0], rgb[1], rgb[2]);
            }
        }
        return Color.fromArgb(255, value & 0xFF, value >> 8 & 0xFF, value >> 16 & 0xFF);
    }

    /** The text of an .xls shape with the fonts of its runs; a text box's margins and alignment. */
    private void readText(HSSFSimpleShape source, DrawingObject shape) {
        TextObjectRecord record = texts.get(source.getShapeId());
        HSSFRichTextString text = record == null ? null : record.getStr();
        if (text == null || text.length() == 0) {
            return;
        }
        TextSpec target = shape.getTextSettings();
        target.text = text.getString();
        for (int i = 0; i < text.numFormattingRuns(); i++) {
            int start = text.getIndexOfFormattingRun(i);
            int end = i + 1 < text.numFormattingRuns() ? text.getIndexOfFormattingRun(i + 1) : text.length();
            HSSFFont from = xls.getFontAt(text.getFontOfFormattingRun(i));
            FontInfo font = target.addRun(start, end - start).getFont();
            font.setName(from.getFontName());
            font.setSize(from.getFontHeightInPoints());
            font.setBold(from.getBold());
            font.setItalic(from.getItalic());
            font.setUnderline(from.getUnderline());
            HSSFColor color = from.getHSSFColor(xls);
            if (color != null) {
                short[] rgb = color.getTriplet();
                font.setColor(PathResolver.fromArgb(rgb[0] << 16 | rgb[1] << 8 | rgb[2]));
            }
        }
        if (source instanceof HSSFTextbox) {
            HSSFTextbox box = (HSSFTextbox) source;
            TextBodyProperties body = target.getTextStyle();
            body.setLeftInset(box.getMarginLeft() / (double) Units.EMU_PER_POINT);
            body.setTopInset(box.getMarginTop() / (double) Units.EMU_PER_POINT);
            body.setRightInset(box.getMarginRight() / (double) Units.EMU_PER_POINT);
            body.setBottomInset(box.getMarginBottom() / (double) Units.EMU_PER_POINT);
            // an .xls text box counts its alignments from 1 (left or top), in the order of DrawingML's
            body.setHorizontalAlignment(PARAGRAPH_ALIGNMENTS[box.getHorizontalAlignment() - 1]);
            body.setVerticalAlignment(ANCHORS[Math.min(box.getVerticalAlignment(), 5) - 1]);
        }
    }

    /** The comment boxes and form controls of the sheet's legacy VML part, read by VmlShapeLoader. */
    private void readVml(PackagePart part) throws Exception {
        // a comment's box, made with its entry outside any collection, becomes a shape of the sheet
        CellCommentList comments = sheet.getCellComments();
        for (int i = 0; i < comments.getCount(); i++) {
            ChartObject box = comments.get(i).getShape();
            if (box.parentNode == null) {
                box.parentNode = shapes;
                shapes.attachShape(box);
            }
        }
        SheetEntry entry = new SheetEntry();
        entry.worksheet = sheet;
        entry.options = new LoadContext();
        entry.options.loadFlags = LOAD_FLAGS;
        entry.options.workbook = new LoadContext.LoadTarget(sheet.workbook);
        HashMap<String, StyleEntry> relationships = new HashMap<>();
        for (PackageRelationship relationship : part.getRelationships()) {
            StyleEntry target = new StyleEntry();
            target.target = relationship.getTargetURI().toString();
            relationships.put(relationship.getId(), target);
        }
        new VmlShapeLoader(entry, relationships, zipPackage, part.getPartName().getName()).load();
    }
}
