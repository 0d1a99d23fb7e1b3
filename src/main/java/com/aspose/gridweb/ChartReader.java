package com.aspose.gridweb;

import java.util.ArrayList;
import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.hssf.model.HSSFFormulaParser;
import org.apache.poi.hssf.record.AbstractEscherHolderRecord;
import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.DrawingRecord;
import org.apache.poi.hssf.record.EOFRecord;
import org.apache.poi.hssf.record.EscherAggregate;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RecordBase;
import org.apache.poi.hssf.record.chart.BarRecord;
import org.apache.poi.hssf.record.chart.BeginRecord;
import org.apache.poi.hssf.record.chart.DataFormatRecord;
import org.apache.poi.hssf.record.chart.EndRecord;
import org.apache.poi.hssf.record.chart.LegendRecord;
import org.apache.poi.hssf.record.chart.LinkedDataRecord;
import org.apache.poi.hssf.record.chart.ObjectLinkRecord;
import org.apache.poi.hssf.record.chart.SeriesLabelsRecord;
import org.apache.poi.hssf.record.chart.SeriesRecord;
import org.apache.poi.hssf.record.chart.SeriesTextRecord;
import org.apache.poi.hssf.record.chart.TextRecord;
import org.apache.poi.hssf.usermodel.HSSFChart;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.util.LittleEndian;
import org.apache.poi.util.Units;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFGraphicFrame;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlObject;

/**
 * Reads the charts of a sheet that POI read into the sheet's chart contents (DrawingCollection.createShape(5, ...)):
 * an .xlsx chart part's chart groups, series, axes, legend, title, areas and 3-D view, and what POI's HSSFChart
 * reads of an .xls chart (type, series) with its place, 3-D view, names and labels from the sheet's records.
 */
final class ChartReader {
    /** The load flags a chart is made with (the chart flag 0x100). */
    private static final int LOAD_FLAGS = 0x100;
    private static final String C = "http://schemas.openxmlformats.org/drawingml/2006/chart";
    private static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";
    private static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    /** DrawingML's legend positions in the order of the chart model's (LegendSpec): bottom, corner, left, right, top. */
    private static final String LEGEND_POSITIONS = "b tr l - r t";
    /** Excel's tick mark codes in the order of DrawingML's cross, in, none, out. */
    private static final String TICK_MARKS = "cross in none out";
    /** Excel's tick label positions in the order of DrawingML's high, low, nextTo, none. */
    private static final String TICK_LABEL_POSITIONS = "high low nextTo none";
    /** How blank cells show in the order of DrawingML's gap, zero, span. */
    private static final String BLANKS = "gap zero span";
    /** DrawingML's data label positions in the order of the chart model's (Excel's label positions). */
    private static final String LABEL_POSITIONS = "ctr inBase inEnd outEnd t b l r bestFit";

    private final Worksheet sheet;
    /** The reader of the sheet's drawing, which reads the shapes a chart puts on itself. */
    private final DrawingReader drawings;
    /** The first axis id of the first chart group of the chart being read (its primary axes). */
    private String primaryAxis;

    ChartReader(Worksheet sheet, DrawingReader drawings) {
        this.sheet = sheet;
        this.drawings = drawings;
    }

    /** Reads the chart of an .xlsx graphic frame (none when the frame holds another graphic). */
    void readXlsx(XSSFGraphicFrame frame) throws Exception {
        XmlObject[] ids = frame.getCTGraphicalObjectFrame().getGraphic().getGraphicData().selectPath(
                "declare namespace c='" + C + "' ./c:chart");
        if (ids.length == 0) {
            return;
        }
        String id = ids[0].getDomNode().getAttributes().getNamedItemNS(RELATIONSHIPS, "id").getNodeValue();
        POIXMLDocumentPart part = frame.getDrawing().getRelationById(id);
        // A relation to another part, or none, adds no chart shape.
        if (!(part instanceof XSSFChart)) {
            return;
        }
        EmbeddedContent chart = add();
        XSSFClientAnchor anchor = frame.getAnchor();
        double e = Units.EMU_PER_PIXEL;
        // EMU_PER_PIXEL is 9525, so a dx1 of 95250 is 10 pixels.
        chart.getShape().setAnchorPosition(0, anchor.getRow1(), anchor.getDy1() / e, anchor.getCol1(),
                anchor.getDx1() / e, anchor.getRow2(), anchor.getDy2() / e, anchor.getCol2(), anchor.getDx2() / e);
        chart.getShape().setName(frame.getName());
        // The chart is filled before its user shapes are read onto it.
        readChartSpace(chart, ((XSSFChart) part).getCTChartSpace());
        // the shapes on the chart: its drawing part (c:userShapes)
        XmlObject shapes = child(((XSSFChart) part).getCTChartSpace(), "userShapes");
        if (shapes != null) {
            PackagePart chartPart = part.getPackagePart();
            // The userShapes r:id names a relationship of the chart part, leading to its drawing
            // part.
            PackagePart drawing = chartPart.getRelatedPart(chartPart.getRelationship(((org.w3c.dom.Element) shapes
                    .getDomNode()).getAttributeNS(RELATIONSHIPS, "id")));
            try (java.io.InputStream in = drawing.getInputStream()) {
                drawings.readUserShapes(chart, frame.getDrawing(), XmlObject.Factory.parse(in));
            }
        }
    }

    /**
     * Reads the charts of an .xls sheet: type and series as POI's HSSFChart reads them, with the place (the last
     * client anchor of the drawing records before the chart's substream), the kind of its chart group, its 3-D view,
     * legend, title, series names and data labels from the substream's records.
     */
    void readXls(HSSFSheet source) throws Exception {
        HSSFChart[] charts = HSSFChart.getSheetCharts(source);
        HSSFWorkbook book = source.getWorkbook();
        EscherClientAnchorRecord anchor = null;
        EmbeddedContent chart = null;
        boolean shapes = false;
        int index = -1;
        int kind = 0;
        ArrayList<Record> substream = new ArrayList<>();
        java.util.List<RecordBase> records = source.getSheet().getRecords();
        for (int i = 0; i < records.size(); i++) {
            RecordBase record = records.get(i);
            // Coming before the anchor branch, this keeps drawing records inside a substream from
            // replacing the anchor of the next chart.
            if (chart != null && record instanceof DrawingRecord) {
                // the shapes on the chart: the drawing records of its substream, read from the first (a copy of them,
                // as POI's aggregate takes the records it reads out of its list)
                if (!shapes) {
                    drawings.readUserShapes(chart,
                            EscherAggregate.createAggregate(new ArrayList<>(records.subList(i, records.size())), 0));
                    shapes = true;
                }
            } else if (record instanceof AbstractEscherHolderRecord || record instanceof DrawingRecord) {
                EscherClientAnchorRecord last = record instanceof DrawingRecord
                        ? anchor(((DrawingRecord) record).getRecordData())
                        : anchor(((AbstractEscherHolderRecord) record).getEscherRecords());
                // A record without a client anchor keeps the one found before, so a chart takes
                // the last anchor before its BOF.
                anchor = last == null ? anchor : last;
            } else if (record instanceof BOFRecord && ((BOFRecord) record).getType() == BOFRecord.TYPE_CHART
                    && ++index < charts.length) {
                chart = add();
                chart.fromBinary = true;
                if (anchor != null) {
                    // offsets in 1/1024 of the column's width and 1/256 of the row's height
                    SheetCellData cells = sheet.getCells();
                    // For example dx1 512 on a 64-pixel column is 512 / 1024 * 64 = 32 pixels, and
                    // dy1 128 on a 20-pixel row is 10 pixels.
                    chart.getShape().setAnchorPosition(0, anchor.getRow1(),
                            anchor.getDy1() / 256.0 * cells.getRowPixelHeight(anchor.getRow1()), anchor.getCol1(),
                            anchor.getDx1() / 1024.0 * cells.getColumnPixelWidth(anchor.getCol1()), anchor.getRow2(),
                            anchor.getDy2() / 256.0 * cells.getRowPixelHeight(anchor.getRow2()), anchor.getCol2(),
                            anchor.getDx2() / 1024.0 * cells.getColumnPixelWidth(anchor.getCol2()));
                }
                // Each chart starts without a legend until its substream has a legend record.
                chart.hasLegend = false;
                // the axes the substream has no axis record of are not shown
                chart.categoryAxis.deleted = true;
                chart.valueAxis.deleted = true;
                // kind, shapes and substream hold one chart's state and are cleared at each
                // chart's BOF.
                kind = 0;
                shapes = false;
                substream.clear();
            } else if (record instanceof EOFRecord && chart != null) {
                // This runs before readTexts, which looks up the series made here and may reset
                // chartType from the first series.
                readXls(chart, charts[index], book, kind);
                readTexts(chart, substream, book);
                chart = null;
            } else if (chart != null && record instanceof Record) {
                kind = readXls(chart, (Record) record, kind);
                substream.add((Record) record);
            }
        }
    }

    /**
     * Takes what a record of a chart substream tells: the chart group's kind (the record id of its bar, line, pie,
     * area, scatter or radar record, with the bar's direction and stacking, the pie's hole and the line's markers
     * added as flags), the 3-D view (with its clustering as a flag), the legend. Gives the kind so far.
     */
    private static int readXls(EmbeddedContent chart, Record record, int kind) {
        // serialize() gives the whole record with its 4-byte header, so each field offset below is
        // 4 more than its place in the record body.
        byte[] data = record.serialize();
        // A chart group record starts the kind afresh and drops flags set before it, so marker and
        // 3-D flags count only when their records come after it; with several groups the last one
        // read wins.
        switch (record.getSid()) {
            case BarRecord.sid:
                // fTranspose, fStacked, f100
                return BarRecord.sid | (data[8] & 7) << 16;
            case 0x1018:
            case 0x101A:
                // line and area: fStacked, f100
                return record.getSid() | (data[4] & 1) << 17 | (data[4] & 2) << 17;
            case 0x1019:
                // A nonzero second word (data offset 6) marks a doughnut with 0x80000, read later
                // as type 35 rather than a pie.
                return 0x1019 | (LittleEndian.getUShort(data, 6) > 0 ? 0x80000 : 0);
            case 0x101B:
            case 0x103E:
            case 0x1040:
                return record.getSid();
            case 0x1009:
                // a marker format with a marker
                return kind | (LittleEndian.getUShort(data, 12) != 0 ? 0x100000 : 0);
            case 0x103A:
                chart.rotation = LittleEndian.getShort(data, 4);
                chart.elevation = LittleEndian.getShort(data, 6);
                chart.perspective = LittleEndian.getShort(data, 8);
                chart.heightPercent = LittleEndian.getShort(data, 10);
                chart.depthPercent = LittleEndian.getShort(data, 12);
                chart.gapDepth = LittleEndian.getShort(data, 14);
                // The six values are signed shorts at body offsets 0 to 10; data[16] is the flags
                // byte, and a clear bit 0 gives right angle axes.
                chart.rightAngleAxes = (data[16] & 1) == 0;
                // fCluster: a 3-D column chart's series side by side
                return kind | 0x200000 | (data[16] & 2) << 21;
            case 0x101D:
                // an axis: 0 category, 1 value, 2 series
                int axis = LittleEndian.getUShort(data, 4);
                (axis == 0 ? chart.categoryAxis : axis == 1 ? chart.valueAxis : chart.seriesAxis).deleted = false;
                return kind;
            case LegendRecord.sid:
                chart.hasLegend = true;
                int position = ((LegendRecord) record).getType();
                // Types 0 to 4 map to places in LEGEND_POSITIONS: 0 b, 1 tr, 2 t (5), 3 r (4), 4 l
                // (2); any other type takes 3, the "-" place.
                chart.legend.position = position < 5 ? new int[] { 0, 1, 5, 4, 2 }[position] : 3;
                return kind;
            default:
                return kind;
        }
    }

    /** The chart type and series of an .xls chart, its series on the cells their formulas name. */
    private static void readXls(EmbeddedContent chart, HSSFChart source, HSSFWorkbook book, int kind) {
        boolean threeD = (kind & 0x200000) != 0;
        int stacking = (kind & 0x40000) != 0 ? 2 : (kind & 0x20000) != 0 ? 1 : 0;
        switch (kind & 0xFFFF) {
            case BarRecord.sid:
                // For example a transposed stacked 2-D bar gives 6 + 1 = 7, a 3-D percent-stacked
                // column 18 + 2 = 20, and an unstacked, unclustered 3-D column 17, the code type()
                // gives a "standard" bar3DChart.
                chart.chartType = (kind & 0x10000) != 0 ? (threeD ? 9 : 6) + stacking
                        : threeD ? (stacking == 0 && (kind & 0x400000) == 0 ? 17 : 18 + stacking) : 14 + stacking;
                break;
            case 0x1018:
                chart.chartType = threeD ? 43 : 37 + stacking + ((kind & 0x100000) != 0 ? 3 : 0);
                break;
            case 0x101A:
                chart.chartType = (threeD ? 3 : 0) + stacking;
                break;
            case 0x1019:
                chart.chartType = (kind & 0x80000) != 0 ? 35 : threeD ? 45 : 44;
                break;
            case 0x101B:
                // 63 is a scatter with markers and 64 without, as type() numbers them; readTexts
                // may turn either into 60.
                chart.chartType = (kind & 0x100000) != 0 ? 63 : 64;
                // its x axis is a value axis
                chart.categoryAxis.d = "valAx";
                break;
            case 0x103E:
                chart.chartType = (kind & 0x100000) != 0 ? 58 : 57;
                break;
            case 0x1040:
                chart.chartType = 59;
                break;
            // Any other group record leaves chartType as it was.
            default:
                break;
        }
        // in Excel 2007's style, as the page draws the chart again once it saved the workbook (as .xlsx)
        chart.styleMode = 1;
        ChartGroup group = new ChartGroup();
        group.type = chart.chartType;
        chart.k.add(group);
        // readTexts matches the n-th series record of the substream to chart.series.get(n), so
        // both must count the same series.
        for (HSSFChart.HSSFSeries item : source.getSeries()) {
            HyperlinkTarget series = new HyperlinkTarget(chart, chart.series);
            series.index = chart.series.size();
            series.type = chart.chartType;
            series.group = group;
            series.varyColors = CellTypes.c(chart.chartType) || CellTypes.a(chart.chartType);
            series.values = source(chart, item.getDataValues(), book);
            series.categories = source(chart, item.getDataCategoryLabels(), book);
            chart.series.add(series);
        }
    }

    /**
     * The series' names, the chart's title and the series' data labels as the records of the chart substream hold
     * them: a series' name link or text in its block, the text of a text block linked to the title, the attached
     * label of a series' data format (of the series, or of one point), the series' line format (a scatter series
     * without a line has markers only). POI gives the name links of the texts after
     * the last series to that series, and the title of a chart without a legend as its name.
     */
    private static void readTexts(EmbeddedContent chart, java.util.List<Record> records, HSSFWorkbook book) {
        int depth = 0;
        int block = 0;
        int series = -1;
        int point = -1;
        String text = null;
        for (Record record : records) {
            if (record.getSid() == BeginRecord.sid) {
                depth++;
            } else if (record.getSid() == EndRecord.sid) {
                depth--;
            } else if (depth == 1) {
                // a record of the chart itself, whose block (a series, a text ...) follows
                block = record.getSid();
                // block is a series only after this increments series, so the lookups below never
                // see -1.
                series += block == SeriesRecord.sid ? 1 : 0;
                // Clearing text at each top-level record keeps one block's text from titling
                // another; the object link must follow the text in the same block.
                text = null;
            } else if (block == SeriesRecord.sid && record instanceof LinkedDataRecord
                    && ((LinkedDataRecord) record).getLinkType() == LinkedDataRecord.LINK_TYPE_TITLE_OR_TEXT) {
                chart.series.get(series).e = source(chart, (LinkedDataRecord) record, book);
            } else if (record instanceof SeriesTextRecord) {
                text = ((SeriesTextRecord) record).getText();
                if (block == SeriesRecord.sid) {
                    // A link and a text in the same series block both set the name; the later one
                    // wins.
                    chart.series.get(series).e = new SharedFormula(chart, "\"" + text.replace("\"", "\"\"") + "\"");
                }
            } else if (block == TextRecord.sid && record.getSid() == ObjectLinkRecord.sid && text != null
                    && LittleEndian.getUShort(record.serialize(), 4) == ObjectLinkRecord.ANCHOR_ID_CHART_TITLE) {
                chart.T().setText(text);
            } else if (block == SeriesRecord.sid && record instanceof DataFormatRecord) {
                // POI reads the point number as a short, so the series-wide 0xFFFF comes out as
                // -1; point keeps its value until the next data format record.
                point = ((DataFormatRecord) record).getPointNumber();
            } else if (block == SeriesRecord.sid && record.getSid() == 0x1007 && point < 0
                    && LittleEndian.getUShort(record.serialize(), 8) == 5) {
                // the series' line format draws none (lns 5): a scatter series of markers only
                HyperlinkTarget target = chart.series.get(series);
                if (target.type == 63 || target.type == 64) {
                    target.type = 60;
                    target.group.type = 60;
                    // The chart's type follows its first series, as for .xlsx charts.
                    chart.chartType = chart.series.get(0).type;
                }
            } else if (block == SeriesRecord.sid && record.getSid() == SeriesLabelsRecord.sid) {
                // what the label shows: value, percentage, category and percentage, -, category, bubble size,
                // series name
                int shows = LittleEndian.getUShort(record.serialize(), 4);
                HyperlinkTarget target = chart.series.get(series);
                // The series' label style is made at its first attached label, whether that label
                // is the series' or a point's.
                if (target.i == null) {
                    target.i = new CellStyle(target, chart.getRenderer());
                }
                CellStyle label = point < 0 ? target.i : target.d().b(point).p();
                // The flags go through the same CellStyle setters readLabel uses: wrap text is
                // show value, merged is show percentage (bits 2 and 4), rotated is show category
                // name (bits 4 and 0x10), justified is bubble size, locked is series name. For
                // example shows 0x11 sets wrap text and rotated.
                label.setWrapText((shows & 1) != 0);
                label.setMerged((shows & 6) != 0);
                label.setRotated((shows & 0x14) != 0);
                label.setJustified((shows & 0x20) != 0);
                label.setLocked((shows & 0x40) != 0);
            }
        }
    }

    /** The cells a linked data record of a series refers to, or null when it refers to none. */
    private static SharedFormula source(EmbeddedContent chart, LinkedDataRecord link, HSSFWorkbook book) {
        // An empty link formula means no cells, so null.
        return link == null || link.getFormulaOfLink().length == 0 ? null
                : new SharedFormula(chart, HSSFFormulaParser.toFormulaString(book, link.getFormulaOfLink()));
    }

    /** The last client anchor in the drawing records' data (their containers may run on in the next records). */
    private static EscherClientAnchorRecord anchor(byte[] data) {
        EscherClientAnchorRecord anchor = null;
        for (int position = 0; position + 8 <= data.length;) {
            int options = LittleEndian.getUShort(data, position);
            if (LittleEndian.getShort(data, position + 2) == EscherClientAnchorRecord.RECORD_ID) {
                anchor = new EscherClientAnchorRecord();
                // The anchor has no children, so no record factory is passed.
                anchor.fillFields(data, position, null);
            }
            // An escher header is 8 bytes: options (version in the low 4 bits), record id, length.
            // A container (version 0xF) is stepped into past its header only, so its children are
            // visited in turn; any other record is skipped whole, e.g. an atom of length 16 at 0
            // moves position to 24. The walk ends where fewer than 8 bytes remain, so a container
            // running on into the next record ends it there.
            position += 8 + ((options & 0xF) == 0xF ? 0 : (int) LittleEndian.getUInt(data, position + 4));
        }
        return anchor;
    }

    /** The last client anchor in the escher records. */
    private static EscherClientAnchorRecord anchor(java.util.List<EscherRecord> records) {
        EscherClientAnchorRecord anchor = null;
        for (EscherRecord record : records) {
            EscherClientAnchorRecord last = record instanceof EscherClientAnchorRecord
                    ? (EscherClientAnchorRecord) record : anchor(record.getChildRecords());
            anchor = last == null ? anchor : last;
        }
        return anchor;
    }

    /** A new chart content on the sheet. */
    private EmbeddedContent add() {
        return ((EmbeddedNodeHolder) sheet.getShapes().add(5, 0, LOAD_FLAGS)).getContent();
    }

    /** Fills the chart from its chart space (c:chartSpace). */
    private void readChartSpace(EmbeddedContent chart, XmlObject space) throws Exception {
        chart.roundedCorners = flag(space, "roundedCorners", false);
        chart.style = number(space, "style", chart.style);
        readArea(chart.M(), child(space, "spPr"), child(space, "txPr"));
        XmlObject root = child(space, "chart");
        XmlObject plot = child(root, "plotArea");
        readArea(chart.L(), child(plot, "spPr"), null);
        chart.autoTitleDeleted = flag(root, "autoTitleDeleted", false);
        chart.plotVisibleOnly = flag(root, "plotVisOnly", true);
        String blanks = value(child(root, "dispBlanksAs"));
        chart.displayBlanks = blanks == null ? 0 : index(BLANKS, blanks);
        readView3D(chart, child(root, "view3D"));
        readAxes(chart, plot);
        for (XmlObject group : plot.selectPath("./*")) {
            String kind = group.getDomNode().getLocalName();
            if (kind.endsWith("Chart")) {
                readGroup(chart, group, kind);
            }
        }
        if (!chart.series.isEmpty()) {
            chart.chartType = chart.series.get(0).type;
        }
        XmlObject title = child(root, "title");
        if (title != null) {
            readTitle(chart, title);
        }
        XmlObject legend = child(root, "legend");
        chart.hasLegend = legend != null;
        if (legend != null) {
            String position = value(child(legend, "legendPos"));
            chart.legend.position = position == null ? 4 : index(LEGEND_POSITIONS, position);
            chart.legend.overlay = flag(legend, "overlay", false);
        }
    }

    /** A chart group (c:barChart, c:pie3DChart ...) with its series, in the chart type of its kind and options. */
    private void readGroup(EmbeddedContent chart, XmlObject source, String kind) {
        ChartGroup group = new ChartGroup();
        // a group on other axes than the first group's is on the secondary axes
        String axis = String.valueOf(value(child(source, "axId")));
        // chart.k is empty only at the first group of each chart, so primaryAxis is set anew per
        // chart.
        if (chart.k.isEmpty()) {
            primaryAxis = axis;
        }
        group.secondary = !axis.equals(primaryAxis);
        boolean vary = flag(source, "varyColors", true);
        for (XmlObject item : source.selectPath("declare namespace c='" + C + "' ./c:ser")) {
            HyperlinkTarget series = new HyperlinkTarget(chart, chart.series);
            // A series without c:idx or c:order makes parseInt throw NumberFormatException.
            series.index = Integer.parseInt(value(child(item, "idx")));
            series.order = Integer.parseInt(value(child(item, "order")));
            series.group = group;
            series.secondary = group.secondary;
            series.varyColors = vary;
            series.e = source(chart, child(item, "tx"));
            // Scatter and bubble series hold x and y in xVal and yVal, read into categories and
            // values.
            boolean xy = kind.equals("scatterChart") || kind.equals("bubbleChart");
            series.categories = source(chart, child(item, xy ? "xVal" : "cat"));
            series.values = source(chart, child(item, xy ? "yVal" : "val"));
            series.bubbleSizes = source(chart, child(item, "bubbleSize"));
            series.smooth = flag(item, "smooth", false);
            String explosion = value(child(item, "explosion"));
            if (explosion != null) {
                series.explosion = Double.parseDouble(explosion);
                series.explosionUnset = false;
            }
            series.type = type(source, kind, item);
            // A series' own dLbls replace its group's.
            readLabels(chart, series, child(item, "dLbls") != null ? child(item, "dLbls") : child(source, "dLbls"));
            series.gapWidth = number(source, "gapWidth", series.gapWidth);
            series.overlap = number(source, "overlap", series.overlap);
            series.firstSliceAngle = number(source, "firstSliceAng", series.firstSliceAngle);
            series.doughnutHoleSize = number(source, "holeSize", series.doughnutHoleSize);
            // The group's type ends as its last series' type.
            group.type = series.type;
            chart.series.add(series);
        }
        chart.k.add(group);
    }

    /**
     * Excel's chart type of a series of a group: the group's kind with its direction, grouping, shape, style and
     * the series' markers, lines and explosion.
     */
    private static int type(XmlObject group, String kind, XmlObject series) {
        String grouping = value(child(group, "grouping"));
        // A missing grouping counts as no stacking, so a bar3DChart without one is 18, not 17.
        int stacking = "stacked".equals(grouping) ? 1 : "percentStacked".equals(grouping) ? 2 : 0;
        boolean horizontal = "bar".equals(value(child(group, "barDir")));
        // An explosion of "0" is not exploded; any other value is.
        boolean exploded = value(child(series, "explosion")) != null && !"0".equals(value(child(series, "explosion")));
        // A series with no marker or no symbol counts as having markers; only symbol "none" turns
        // them off.
        boolean markers = !"none".equals(value(child(child(series, "marker"), "symbol")));
        switch (kind) {
            case "areaChart":
                return stacking;
            case "area3DChart":
                return 3 + stacking;
            case "barChart":
                return (horizontal ? 6 : 14) + stacking;
            case "bar3DChart":
                if (horizontal) {
                    return 9 + stacking;
                }
                return "standard".equals(grouping) ? 17 : 18 + stacking;
            case "bubbleChart":
                return flag(group, "bubble3D", false) ? 13 : 12;
            case "doughnutChart":
                return exploded ? 36 : 35;
            case "lineChart":
                // For example a percent-stacked line without markers is 37 + 2 = 39; the group's
                // c:marker val 0 also drops the 3.
                return 37 + stacking + (markers && flag(group, "marker", true) ? 3 : 0);
            case "line3DChart":
                return 43;
            case "pieChart":
                return exploded ? 47 : 44;
            case "pie3DChart":
                return exploded ? 48 : 45;
            case "ofPieChart":
                return "bar".equals(value(child(group, "ofPieType"))) ? 49 : 46;
            case "radarChart":
                String style = value(child(group, "radarStyle"));
                return "filled".equals(style) ? 59 : "marker".equals(style) ? 58 : 57;
            case "scatterChart":
                style = value(child(group, "scatterStyle"));
                // A series line with noFill draws no line, making a markers-only scatter, 60,
                // whatever the style.
                boolean line = !child(series, "spPr", "ln", "noFill");
                if ("marker".equals(style) || !line) {
                    return 60;
                }
                boolean smooth = style != null && style.startsWith("smooth") || flag(series, "smooth", false);
                // smooth or smoothMarker style, or the series' own smooth, gives 61, else 63;
                // without markers one more, 62 or 64.
                return (smooth ? 61 : 63) + (markers ? 0 : 1);
            case "stockChart":
                return 65;
            case "surface3DChart":
                return flag(group, "wireframe", false) ? 70 : 69;
            case "surfaceChart":
                return flag(group, "wireframe", false) ? 72 : 71;
            default:
                // An unknown kind gets 14, the code of an unstacked vertical barChart.
                return 14;
        }
    }

    /**
     * The axes: the first category (or date, or scatter x) and value axes, the secondary ones, the series axis; an
     * axis the plot area does not hold is not shown.
     */
    private static void readAxes(EmbeddedContent chart, XmlObject plot) {
        chart.categoryAxis.deleted = true;
        chart.valueAxis.deleted = true;
        ArrayList<XmlObject> categories = new ArrayList<>();
        ArrayList<XmlObject> values = new ArrayList<>();
        for (XmlObject axis : plot.selectPath("./*")) {
            String kind = axis.getDomNode().getLocalName();
            if (kind.equals("catAx") || kind.equals("dateAx")) {
                categories.add(axis);
            } else if (kind.equals("valAx")) {
                values.add(axis);
            } else if (kind.equals("serAx")) {
                readAxis(chart.seriesAxis, axis);
            }
        }
        // a scatter chart's x axis is a value axis across (at the bottom or top)
        for (int i = 0; i < values.size() && categories.size() < values.size() / 2 + values.size() % 2; i++) {
            String position = value(child(values.get(i), "axPos"));
            if ("b".equals(position) || "t".equals(position)) {
                categories.add(values.remove(i));
            }
        }
        AxisSpec[][] targets = { { chart.categoryAxis, chart.secondCategoryAxis }, { chart.valueAxis,
            chart.secondValueAxis } };
        // The first two of each kind in document order are the primary and secondary axes; any
        // more are not read.
        for (int i = 0; i < Math.min(2, categories.size()); i++) {
            readAxis(targets[0][i], categories.get(i));
        }
        for (int i = 0; i < Math.min(2, values.size()); i++) {
            readAxis(targets[1][i], values.get(i));
        }
    }

    private static void readAxis(AxisSpec target, XmlObject source) {
        // d holds the axis element name; readXls writes valAx to it for a scatter's x axis.
        target.d = source.getDomNode().getLocalName();
        target.deleted = flag(source, "delete", false);
        XmlObject scaling = child(source, "scaling");
        target.reversed = "maxMin".equals(value(child(scaling, "orientation")));
        String number = value(child(scaling, "min"));
        if (number != null) {
            target.autoMinimum = false;
            target.minimum = Double.parseDouble(number);
        }
        number = value(child(scaling, "max"));
        if (number != null) {
            target.autoMaximum = false;
            target.maximum = Double.parseDouble(number);
        }
        number = value(child(source, "majorUnit"));
        if (number != null) {
            target.autoMajorUnit = false;
            target.majorUnit = Double.valueOf(number);
        }
        if (child(source, "majorGridlines") != null) {
            target.majorGridLines = new BorderStyle();
        }
        if (child(source, "minorGridlines") != null) {
            target.minorGridLines = new BorderStyle();
        }
        String mark = value(child(source, "majorTickMark"));
        // A missing mark keeps the target's value; an unknown word gives -1.
        target.majorTickMark = mark == null ? target.majorTickMark : index(TICK_MARKS, mark);
        mark = value(child(source, "minorTickMark"));
        target.minorTickMark = mark == null ? target.minorTickMark : index(TICK_MARKS, mark);
        number = value(child(source, "tickMarkSkip"));
        target.tickMarkSkip = number == null ? target.tickMarkSkip : Integer.parseInt(number);
        mark = value(child(source, "tickLblPos"));
        target.tickLabelPosition = mark == null ? target.tickLabelPosition : index(TICK_LABEL_POSITIONS, mark);
    }

    /** The chart title: its text body (through TextBlock), or the automatic title when it has none. */
    private static void readTitle(EmbeddedContent chart, XmlObject title) throws Exception {
        DocumentPart target = chart.T();
        XmlObject reference = child(child(title, "tx"), "strRef");
        // With neither rich text nor a cell reference the title keeps its automatic text.
        if (child(child(title, "tx"), "rich") == null && reference == null) {
            return;
        }
        TextBlock block = textBlock(child(child(title, "tx"), "rich"));
        if (reference != null) {
            // A referenced title takes its text from the cell; the rich body's runs are dropped,
            // its style kept.
            block.runs = null;
            block.setFromSource(new SharedFormula(chart, text(child(reference, "f"))), chart);
        }
        block.applyToTarget(target, chart.getWorkbook(), true);
    }

    /**
     * A DrawingML text body (c:rich, c:txPr) as a TextBlock: its runs, each paragraph after the first on a line of its
     * own, in the run properties, and the first paragraph's default run properties as its style.
     */
    private static TextBlock textBlock(XmlObject body) {
        TextBlock block = new TextBlock();
        block.runs = new ArrayList();
        XmlObject[] paragraphs = body == null ? new XmlObject[0]
                : body.selectPath("declare namespace a='" + A + "' ./a:p");
        for (int i = 0; i < paragraphs.length; i++) {
            XmlObject[] runs = paragraphs[i].selectPath("declare namespace a='" + A + "' ./a:r");
            for (int j = 0; j < runs.length; j++) {
                XmlObject run = runs[j];
                TextRunData item = new TextRunData();
                // A line break opens each later paragraph only once runs exist: paragraphs "A",
                // empty, "B" give runs "A" and "\nB", one break, and a leading empty paragraph
                // adds none.
                item.text = (i > 0 && j == 0 && !block.runs.isEmpty() ? "\n" : "")
                        + text(run.selectPath("declare namespace a='" + A + "' ./a:t")[0]);
                item.format = format(run.selectPath("declare namespace a='" + A + "' ./a:rPr"));
                block.runs.add(item);
            }
        }
        block.runs = block.runs.isEmpty() ? null : block.runs;
        // The style is the first a:defRPr found in any paragraph.
        block.style = body == null ? null
                : format(body.selectPath("declare namespace a='" + A + "' ./a:p/a:pPr/a:defRPr"));
        return block;
    }

    /**
     * The data labels of a series (c:dLbls, else its chart group's): the series' label style (HyperlinkTarget.i) and
     * a label style of each point that has a label of its own (c:dLbl).
     */
    private static void readLabels(EmbeddedContent chart, HyperlinkTarget series, XmlObject labels) {
        if (labels == null) {
            return;
        }
        series.i = new CellStyle(series, chart.getRenderer());
        readLabel(chart, series.i, labels);
        for (XmlObject label : labels.selectPath("declare namespace c='" + C + "' ./c:dLbl")) {
            readLabel(chart, series.d().b(Integer.parseInt(value(child(label, "idx")))).p(), label);
        }
    }

    /**
     * What a data label (c:dLbls, c:dLbl) shows, as the label style holds it (value, category name, series name,
     * percentage, bubble size, legend key, separator), its position, number format and text (its text properties or
     * its own text, through TextBlock).
     */
    private static void readLabel(EmbeddedContent chart, CellStyle target, XmlObject source) {
        XmlObject body = child(child(source, "tx"), "rich");
        body = body == null ? child(source, "txPr") : body;
        if (body != null) {
            textBlock(body).applyToBlock(target, chart.getWorkbook());
        }
        target.setTextHidden(flag(source, "delete", false));
        target.setWrapText(flag(source, "showVal", false));
        target.setRotated(flag(source, "showCatName", false));
        target.setLocked(flag(source, "showSerName", false));
        target.setMerged(flag(source, "showPercent", false));
        target.setJustified(flag(source, "showBubbleSize", false));
        target.setHidden(flag(source, "showLegendKey", false));
        XmlObject separator = child(source, "separator");
        // The separator defaults to ", " only when the label has a text body; with neither, the
        // style's separator stays.
        if (separator != null || body != null) {
            target.setIndentText(separator == null ? ", " : text(separator));
        }
        String position = value(child(source, "dLblPos"));
        if (position != null) {
            target.setVerticalAlignment(index(LABEL_POSITIONS, position));
        }
        XmlObject format = child(source, "numFmt");
        // A format linked to the source is left to it; a missing sourceLinked reads as "", so the
        // label's own code is used.
        if (format != null && !"1".equals(attribute(format, "sourceLinked"))
                && !"true".equals(attribute(format, "sourceLinked"))) {
            target.setDisplayText(attribute(format, "formatCode"));
        }
    }

    /** A text run format of DrawingML run properties (size in hundredths of a point, bold), or null. */
    private static TextFormat format(XmlObject[] properties) {
        if (properties.length == 0) {
            return null;
        }
        TextFormat format = new TextFormat();
        org.w3c.dom.Element element = (org.w3c.dom.Element) properties[0].getDomNode();
        if (!element.getAttribute("sz").isEmpty()) {
            // sz is in hundredths of a point: 1800 is 18.0.
            format.setFontSize(Integer.parseInt(element.getAttribute("sz")) / 100.0);
        }
        if (!element.getAttribute("b").isEmpty()) {
            format.setBold(element.getAttribute("b").equals("1") || element.getAttribute("b").equals("true"));
        }
        return format;
    }

    /** The fill and the default text size of the chart or plot area (c:spPr, c:txPr). */
    private static void readArea(ErrorBarSpec target, XmlObject properties, XmlObject text) {
        XmlObject[] fill = properties == null ? new XmlObject[0]
                : properties.selectPath("declare namespace a='" + A + "' ./a:solidFill/a:srgbClr");
        if (fill.length > 0) {
            FillStyle area = new FillStyle(null);
            // Only solid sRGB fills are read, with alpha forced to 0xFF: "FF0000" gives
            // 0xFFFF0000.
            area.setColor(Color.fromArgb(0xFF000000 | Integer.parseInt(attribute(fill[0], "val"), 16)));
            target.fill = area;
        }
        XmlObject[] run = text == null ? new XmlObject[0]
                : text.selectPath("declare namespace a='" + A + "' ./a:p/a:pPr/a:defRPr");
        if (run.length > 0 && !attribute(run[0], "sz").isEmpty()) {
            target.e().setSize(Integer.parseInt(attribute(run[0], "sz")) / 100.0);
        }
    }

    /** The 3-D view: rotations, perspective, depth, height and right angle axes. */
    private static void readView3D(EmbeddedContent chart, XmlObject view) {
        if (view == null) {
            return;
        }
        // rotX is the elevation and rotY the rotation; absent children keep the current values.
        chart.elevation = number(view, "rotX", chart.elevation);
        chart.rotation = number(view, "rotY", chart.rotation);
        chart.perspective = number(view, "perspective", chart.perspective);
        chart.depthPercent = number(view, "depthPercent", chart.depthPercent);
        chart.heightPercent = number(view, "hPercent", chart.heightPercent);
        chart.rightAngleAxes = flag(view, "rAngAx", chart.rightAngleAxes);
    }

    /**
     * A data source of a series (c:tx, c:cat, c:val ...): the cells it refers to, else its text in quotes or its
     * constants in braces; null when there is none.
     */
    private static SharedFormula source(EmbeddedContent chart, XmlObject source) {
        if (source == null) {
            return null;
        }
        // A reference's formula comes first, then a single literal v (a c:tx text), then the
        // points of a literal list.
        XmlObject[] formula = source.selectPath("declare namespace c='" + C + "' ./*/c:f");
        if (formula.length > 0) {
            return new SharedFormula(chart, text(formula[0]));
        }
        XmlObject[] points = source.selectPath("declare namespace c='" + C + "' .//c:pt/c:v");
        XmlObject[] literal = source.selectPath("declare namespace c='" + C + "' ./c:v");
        if (literal.length > 0) {
            return new SharedFormula(chart, "\"" + text(literal[0]).replace("\"", "\"\"") + "\"");
        }
        StringBuilder constants = new StringBuilder("{");
        for (XmlObject point : points) {
            String value = text(point);
            // For example points 1, 2.5 and a"b give {1,2.5,"a""b"}; points go in document order,
            // their idx unread.
            constants.append(constants.length() > 1 ? "," : "").append(isNumber(value) ? value
                    : "\"" + value.replace("\"", "\"\"") + "\"");
        }
        return points.length == 0 ? null : new SharedFormula(chart, constants.append('}').toString());
    }

    private static boolean isNumber(String value) {
        // Whatever Double.parseDouble accepts counts, such as "1e3" or " 2 " with spaces, and is
        // written unquoted as given.
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The first child element of the name in the chart namespace, or null. */
    private static XmlObject child(XmlObject parent, String name) {
        if (parent == null) {
            return null;
        }
        // Only chart-namespace children count, so an a: element of the same name is not found.
        XmlObject[] children = parent.selectChildren(C, name);
        return children.length == 0 ? null : children[0];
    }

    /** Whether the series' properties (c:spPr) hold the element path (a:ln, a:noFill). */
    private static boolean child(XmlObject series, String properties, String line, String fill) {
        XmlObject spPr = child(series, properties);
        return spPr != null && spPr.selectPath("declare namespace a='" + A + "' ./a:" + line + "/a:" + fill).length > 0;
    }

    /** The whole number val of a child, or the default when there is no child. */
    private static int number(XmlObject parent, String name, int missing) {
        String value = value(child(parent, name));
        return value == null ? missing : Integer.parseInt(value);
    }

    /** The val attribute of an element, or null. */
    private static String value(XmlObject element) {
        // No element gives null, an element without val gives "", which flag() reads as true.
        return element == null ? null : element.getDomNode().getAttributes().getNamedItem("val") == null ? ""
                : element.getDomNode().getAttributes().getNamedItem("val").getNodeValue();
    }

    private static String attribute(XmlObject element, String name) {
        // DOM's getAttribute gives "" for a missing attribute, which readArea and readLabel test
        // for.
        return ((org.w3c.dom.Element) element.getDomNode()).getAttribute(name);
    }

    /** The boolean val of a child (true when the child has no val), or the default when there is no child. */
    private static boolean flag(XmlObject parent, String name, boolean missing) {
        String value = value(child(parent, name));
        return value == null ? missing : value.isEmpty() || value.equals("1") || value.equals("true");
    }

    /** The text of an element. */
    private static String text(XmlObject element) {
        return ((SimpleValue) element).getStringValue();
    }

    /** The position of the word in the words split by spaces. */
    private static int index(String words, String word) {
        // A word not in the list gives -1; LEGEND_POSITIONS' "-" only holds the places of the
        // later words.
        return java.util.Arrays.asList(words.split(" ")).indexOf(word);
    }
}
