/*
 * Reads a VML drawing part of a worksheet package and turns its shapes, groups and form-control
 * data into drawing objects in the sheet's shape collection. load walks the top-level elements: it
 * stores shapetype elements by id, creates shapes through createShape and addShape, builds groups
 * recursively, and copies unknown elements into an extra XML buffer. Each shape then gets its
 * attributes (position, names, fill, stroke, and path geometry built from shapetype formulas) and
 * its child elements (fill, stroke, image data, client data, text box, shadow, signature line).
 * Image bytes are queued in pendingImages and read only at the end of load. Many fields hold
 * per-shape state, so each shape must be finished before the next one starts.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.Path;
import com.aspose.gridweb.ooxml.packaging.ZipPackage;
import com.aspose.gridweb.internal.util.lookup.StringSwitchMap;
import com.aspose.gridweb.internal.util.IntParser;
import com.aspose.gridweb.runtime.system.StringConverter;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.globalization.CultureInfo;
import com.aspose.gridweb.system.base.io.MemoryStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each instance reads its part once. load and readIdMap both start from the reader's current
 * position, and pendingImages and the extra XML buffer collect data across the whole part until
 * resolvePendingImages runs.
 */
class VmlShapeLoader {
    /**
     * Load settings taken from the sheet entry. Its loadFlags bits decide whether shapes, pictures
     * and chart images are created, and its workbook supplies the font table, the palette, the
     * image list and the list of loaded file names.
     */
    private LoadContext options = null;
    /**
     * Sheet being loaded. It supplies the worksheet's shapes and cell comments, and the findMatch
     * and findPart lookups that tie VML elements to shapes and parts already read from other parts
     * of the package.
     */
    private SheetEntry sheet;
    private ZipPackage zipPackage;
    /**
     * Streaming reader over the VML part. load and readIdMap return at once when it is null.
     */
    private XmlStreamReader reader = null;
    /**
     * Relationships of the VML part, searched by StyleLookup.find when getRelationshipTarget turns
     * a relid attribute into a target path.
     */
    private HashMap relationships = null;

    /**
     * DPI from DateUtil.getDpi. It is used to convert style lengths and from/to points to pixels,
     * and stroke weights to points.
     */
    private int dpi;

    /**
     * Flat list of pairs: a target object followed by its relationship target path.
     * resolvePendingImages walks it two entries at a time, so every target that is added must be
     * followed at once by its path.
     */
    private ArrayList pendingImages = new ArrayList();
    /**
     * shapetype elements keyed by their id without a leading '#'. A shape's type attribute looks
     * up its entry here, so a shapetype must be read before the shapes that use it, and a repeated
     * id replaces the earlier element.
     */
    private HashMap shapeTypes = new HashMap();
    /**
     * Created when the first unrecognised top-level element is met. While it is null,
     * resolvePendingImages stores no extra XML.
     */
    private MemoryStream extraStream = null;
    private XmlWriter extraWriter = null;

    /**
     * Entry that sheet.findMatch returns for the current shape or group. When it is set, the new
     * object takes the old one's place, and the bounds from the style attribute and the ClientData
     * anchor are not applied.
     */
    private ShapeMatch matchedShape = null;
    /**
     * Part linked to the current shape, taken from the match or from sheet.findPart. A ChartInfo
     * part marks a chart image, and a PictureNode part marks a picture taken from a separately
     * loaded object.
     */
    private ShapePart shapePart = null;
    /**
     * Raw id and spid attributes of the current element. createPicture uses them to parse shape
     * ids and to label a matched picture.
     */
    private String shapeId = null;
    private String spid = null;
    /**
     * ClientData state for the current shape. applyClientData resets these fields before reading
     * each ClientData element, and afterwards uses them to set type-specific properties and the
     * placement.
     */
    private boolean moveWithCells = true;
    private boolean sizeWithCells = true;
    private boolean autoPict = false;
    private boolean threeD = true;
    /**
     * Unlike the other ClientData fields, this is not reset by applyClientData, except for type 25
     * shapes, where it starts from the shape's current visibility.
     */
    private boolean visible = false;
    private String checked = null;
    private String min = null;
    private String max = null;
    private String inc = null;
    private String page = null;
    private String dx = null;
    private boolean horiz = false;
    private String val = null;
    private String sel = null;
    private String dropLines = null;
    /**
     * Drop-down items collected in document order from ListItem elements and from item elements of
     * the control properties.
     */
    private ArrayList listItems = null;
    private String multiSel = null;
    private String selType = null;
    /**
     * Anchor text split on commas. applyClientData reads indexes 0 to 7, so at least eight values
     * must be present when it is set.
     */
    private String[] anchor = null;
    /**
     * Result of the latest loadGroup call, or null when the group could not be added. A parent
     * group reads it right after a nested call to add that group to its children.
     */
    private DrawingObject loadedGroup = null;

    /**
     * Known element, attribute, style, value and formula names. Each switch in this class uses a
     * name's position in this list as its case label (for example 0 for shape, 113 for Checked,
     * 182 for m), so inserting, removing or reordering entries shifts every case. Some names
     * appear in more than one capitalisation, and each spelling has its own index.
     */
    private static final StringSwitchMap NAMES = new StringSwitchMap("shape", "roundrect", "shapetype", "rect", "line", "group", "id", "spid",
        "type", "spt", "alt", "style", "href", "filled", "fillcolor", "stroked", "strokecolor", "strokeweight",
        "insetmode", "coordorigin", "coordsize", "from", "to", "preferrelative", "connectortype", "adj", "arcsize",
        "path", "Note", "Pict", "Checkbox", "Label", "Button", "Dialog", "Drop", "Spin", "List", "Radio", "GBox",
        "Scroll", "Shape", "Rect", "margin-left", "left", "margin-top", "top", "width", "height", "z-index",
        "visibility", "rotation", "v-text-anchor", "flip", "bottom", "middle", "x", "y", "xy", "yx", "fill", "stroke",
        "imagedata", "ClientData", "textbox", "signatureline", "shadow", "formulas", "on", "color", "opacity",
        "obscured", "addlxml", "allowcomments", "ext", "issignatureline", "provid", "signinginstructionsset",
        "showsigndate", "suggestedsigner", "suggestedsigner2", "suggestedsigneremail", "signinginstructions",
        "sigprovurl", "cropleft", "cropright", "croptop", "cropbottom", "gain", "blacklevel", "grayscale", "bilevel",
        "gamma", "br", "b", "Anchor", "MoveWithCells", "SizeWithCells", "Locked", "PrintObject", "FmlaMacro", "FmlaPict",
        "AutoPict", "FmlaRange", "fmlaRange", "fmlaGroup", "FmlaTxbx", "fmlaTxbx", "FmlaLink", "fmlaLink", "NoThreeD",
        "NoThreeD2", "noThreeD", "noThreeD2", "Checked", "checked", "Min", "min", "Max", "max", "Inc", "inc", "Page",
        "page", "Horiz", "horiz", "Value", "value", "Val", "val", "Sel", "sel", "SelType", "seltype", "DropLines",
        "dropLines", "ListItem", "MultiSel", "multiSel", "Dx", "dx", "Visible", "Dismiss", "Cancel", "Help", "Default",
        "dropStyle", "colored", "firstButton", "justLastX", "lockText", "textHAlign", "textVAlign", "widthMin",
        "editVal", "multiLine", "verticalBar", "passwordEdit", "Mixed", "Unchecked", "1", "2", "dashstyle", "linestyle",
        "endarrow", "startarrow", "endcap", "black", "silver", "gray", "white", "maroon", "red", "purple", "fuchsia",
        "green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua", "m", "l", "c", "t", "r", "v", "nf", "ns",
        "ae", "al", "at", "ar", "wa", "wr", "qx", "qy", "qb", "e", "sum", "product", "mid", "abs", "if", "mod", "atan2",
        "sin", "cos", "cosatan2", "sinatan2", "sqrt", "sumangle", "ellipse", "tan", "xcenter", "ycenter", "xlimo",
        "ylimo", "hasstroke", "hasfill", "pixellinewidth", "pixelwidth", "pixelheight", "emuwidth", "emuheight",
        "emuwidth2", "emuheight2", "lineDrawn");

    /**
     * Full constructor for load. It keeps the sheet entry, its options, the relationships and the
     * package, reads the DPI once, and opens a reader on the part at path.
     */
    VmlShapeLoader(SheetEntry sheetEntry, HashMap relationships, ZipPackage pkg, String path) throws Exception {
        this.sheet = sheetEntry;
        this.options = sheetEntry.options;
        this.relationships = relationships;
        this.zipPackage = pkg;
        this.dpi = DateUtil.getDpi();
        this.reader = XmlReaderFactory.create(pkg, path);
    }

    /**
     * Opens only the reader. The sheet, options, relationships and package stay null, so this form
     * serves readIdMap, while load and the shape methods need the fields it leaves unset.
     */
    VmlShapeLoader(ZipPackage pkg, String path) throws Exception {
        this.reader = XmlReaderFactory.create(pkg, path);
    }

    /**
     * Returns the smallest number in the data attribute of the shapelayout's idmap child. It
     * returns -1 when there is no reader, no root element, no shapelayout, or no idmap data. The
     * root's children are scanned in order, other children are skipped whole, and the scan stops
     * at the first shapelayout.
     */
    int readIdMap() throws Exception {
        if (null == this.reader) {
            return -1;
        }

        this.reader.moveToContent();
        if (!this.reader.readStartElement()) {
            return -1;
        }

        while (XmlHelper.moveToNextElement(this.reader)) {
            if ("shapelayout".equals(this.reader.getLocalName())) {
                int minVal = readIdMapValue();
                this.reader.readEndElement();
                return minVal;
            }
            this.reader.skip();
        }
        return -1;
    }

    /**
     * Reads the children of a shapelayout element, with the reader on its start tag. An empty
     * shapelayout is skipped and gives -1. Every idmap child is examined, so if there are several
     * the last one decides the result, and one without a data attribute sets the result back to
     * -1.
     */
    private int readIdMapValue() throws Exception {
        if (this.reader.isEmptyElement()) {
            this.reader.skip();
            return -1;
        }
        int result = -1;
        this.reader.readStartElement();
        while (XmlHelper.moveToNextElement(this.reader)) {
            if ("idmap".equals(this.reader.getLocalName())) {
                String data = this.reader.getAttribute("data", null);
                int minVal = -1;
                if (data != null) {
                    // The smallest of the comma separated id blocks
                    String[] parts = StringHelper.split(data, ',');
                    // For data "3,1,2" the result starts at 3, then 1 replaces it, and 2 does not,
                    // so the result is 1.
                    minVal = ValueParser.parseInt(parts[0]);
                    for (int i = 1; i < parts.length; i++) {
                        int value = ValueParser.parseInt(parts[i]);
                        if (value < minVal) {
                            minVal = value;
                        }
                    }
                }
                result = minVal;
            }
            // Skipping after reading the attribute moves past the whole idmap element, so the loop
            // continues with its next sibling.
            this.reader.skip();
        }
        return result;
    }

    /**
     * Runs after every shape has been read. It closes the extra XML document and stores its bytes
     * on the shape collection, then loads each queued image. The runtime type of each queued
     * target decides where the bytes go.
     */
    private void resolvePendingImages() throws Exception {
        if (this.extraStream != null) {
            // endDocument and flush must come before toArray so the stream holds the complete
            // document.
            this.extraWriter.endDocument();
            this.extraWriter.flush();
            this.sheet.worksheet.getShapes().extraXml = this.extraStream.toArray();
        }

        // The list holds pairs of a target object and the path of its image
        for (int i = 0; i < this.pendingImages.size(); i += 2) {
            // obj is the target queued by createPicture or applyFill, and path is the relationship
            // target queued right after it.
            Object obj = this.pendingImages.get(i);
            String path = (String) this.pendingImages.get(i + 1);
            if (obj instanceof DrawingObject) {
                ((PictureShape) obj).setImageData(readImageData(path));
            } else if (obj instanceof PictureNode) {
                // A PictureNode target needs more than the bytes. applyPicture also sets the image
                // index, the embedded data, links, name and size of the node's picture.
                applyPicture((PictureNode) obj, path);
            } else if (obj instanceof ShadingSpec) {
                ((ShadingSpec) obj).setTextureData(readImageData(path));
            } else if (obj instanceof PatternSpec) {
                ((PatternSpec) obj).imageData = readImageData(path);
            }
        }
    }

    /**
     * Reads the whole part. Top-level shape, roundrect, rect and line elements become drawing
     * objects with the starting type codes 29, 30, 2 and 1, all with sub type 4095. shapetype
     * elements are stored for later shapes, groups are built recursively, and any other element is
     * kept as extra XML. Queued images are loaded only after the root's end tag has been consumed.
     */
    void load() throws Exception {
        if (null == this.reader) {
            return;
        }

        this.reader.moveToContent();
        if (!this.reader.readStartElement()) {
            return;
        }

        ParseContext parseContext = new ParseContext();
        // Loops until the reader reports node type 4, which the readEndElement below consumes.
        // Nodes that are not of type 1 are skipped one at a time.
        while (this.reader.getNodeType() != 4) {
            if (this.reader.getNodeType() != 1) {
                this.reader.skip();
                continue;
            }
            // readNode loads the element with its subtree. This lets createShape look ahead at
            // children such as ClientData, textbox and imagedata before applying attributes.
            XmlNode node = this.reader.readNode(parseContext, false);
            XmlElement elem = (XmlElement) node;
            switch (NAMES.indexOf(elem.name)) {
                case 0:
                    // "shape"
                    loadShape(null, elem, 29, 4095);
                    break;
                case 1:
                    // "roundrect"
                    loadShape(null, elem, 30, 4095);
                    break;
                case 2:
                    // "shapetype"
                    registerShapeType(elem);
                    break;
                case 3:
                    // "rect"
                    loadShape(null, elem, 2, 4095);
                    break;
                case 4:
                    // "line"
                    loadShape(null, elem, 1, 4095);
                    break;
                case 5:
                    // "group"
                    loadGroup(elem);
                    break;
                default:
                    appendExtraElement(elem);
                    break;
            }

            node.release();
        }
        this.reader.readEndElement();

        // Runs last, so every queued target already exists and the extra XML is complete.
        resolvePendingImages();
    }

    /**
     * Creates a group node in the worksheet's shapes and, if findMatch finds an earlier group,
     * puts it in that group's place. It then applies the group's attributes (coordorigin and
     * coordsize go to its coordinate space) and loads child shapes and nested groups as its
     * children. If the shape collection refuses the node, the method returns without loading any
     * children and loadedGroup stays null.
     */
    void loadGroup(XmlElement grpElem) throws Exception {
        ShapeCollection scol = this.sheet.worksheet.getShapes();
        DrawingObject node = scol.add(0, 4095, this.options.loadFlags);

        // Cleared first, so a parent that reads loadedGroup after this call never sees a group
        // from an earlier call.
        this.loadedGroup = null;
        if (node == null) {
            return;
        }
        node.info = new ShapeInfo(true);

        this.shapeId = grpElem.getAttribute("id", null);
        this.spid = grpElem.getAttribute("spid", null);
        this.matchedShape = this.sheet.findMatch(this.shapeId, this.spid, true);

        // The old group leaves the collection, and the new node takes over its order, flags and
        // layout. The match entry then points at the new node and is made inactive.
        if (this.matchedShape != null) {
            scol.detach(this.matchedShape.shape);
            node.info.order = this.matchedShape.order;
            node.info.flags = this.matchedShape.flags;
            node.info.layout = this.matchedShape.shape.info.layout;
            this.matchedShape.shape = node;
            this.matchedShape.setActive(false);
        }

        applyAttributes(grpElem, node, null);

        // Children are collected first and added to the group only after all of them are loaded.
        ArrayList shapes = new ArrayList();
        for (XmlNode xnode = grpElem.getFirstChild(); xnode != null; xnode = xnode.getNextSibling()) {
            if (xnode instanceof XmlElement) {
                XmlElement elem = (XmlElement) xnode;
                String elemName = elem.name;
                switch (NAMES.indexOf(elemName)) {
                    case 0:
                        // "shape"
                        loadShape(shapes, elem, 29, 4095);
                        break;
                    case 1:
                        // "roundrect"
                        loadShape(shapes, elem, 30, 4095);
                        break;
                    case 2:
                        // "shapetype"
                        registerShapeType(elem);
                        break;
                    case 3:
                        // "rect"
                        loadShape(shapes, elem, 2, 4095);
                        break;
                    case 4:
                        // "line"
                        loadShape(shapes, elem, 1, 4095);
                        break;
                    case 5:
                        // "group"
                        loadGroup(elem);
                        // The nested call overwrites loadedGroup, matchedShape, shapeId and spid,
                        // so its result is read immediately, before anything else can change it.
                        if (this.loadedGroup != null) {
                            CollectionUtil.add(shapes, this.loadedGroup);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // The node created with type 0 is used as a ContainerNode to receive the collected
        // children in document order.
        ContainerNode gnode = (ContainerNode) node;
        if (shapes.size() > 0) {
            int left = gnode.getCoordinates().originX;
            int top = gnode.getCoordinates().originY;
            int right = gnode.getCoordinates().width;
            int bottom = gnode.getCoordinates().height;
            for (int i = 0; i < shapes.size(); i++) {
                gnode.addChild((DrawingObject) shapes.get(i));
            }
        }
        this.loadedGroup = node;
    }

    /**
     * Only shapetypes with an id are stored, because shapes refer to them by id. A shapetype never
     * becomes a drawing object itself.
     */
    private void registerShapeType(XmlElement elemShapeType) {
        String id = elemShapeType.getAttribute("id", null);
        if (id != null) {
            this.shapeTypes.put(id, elemShapeType);
        }
    }

    /**
     * Loads one shape element. The per-shape match state is cleared, createShape picks or creates
     * the object, then attributes and child elements are applied in that order. Because of this
     * order, the fill type set from the attributes is already in place when fill and stroke
     * children check it. Inside a group, the shape joins the caller's list before its attributes
     * are applied. A null result from createShape drops the element.
     */
    private void loadShape(ArrayList shapes, XmlElement elemShape, int shapeType, int shapeSubType) throws Exception {
        this.matchedShape = null;
        this.spid = null;
        this.shapeId = null;
        this.shapePart = null;

        DrawingObject no = createShape(elemShape, shapeType, shapeSubType);
        if (no == null) {
            return;
        }
        if (shapes != null) {
            CollectionUtil.add(shapes, no);
        }
        applyAttributes(elemShape, no, null);
        applyChildren(elemShape, no, null);
    }

    /**
     * Writes an element that load does not recognise into an in-memory XML document, which
     * resolvePendingImages later stores on the shape collection as extraXml. The stream, the
     * indented writer and the XML declaration are created on first use.
     */
    private void appendExtraElement(XmlElement elem) throws Exception {
        if (this.extraStream == null) {
            this.extraStream = new MemoryStream();
            this.extraWriter = new XmlWriter(this.extraStream, TextCodec.getDefault());
            this.extraWriter.indented = true;
            XmlDeclaration.writeStart(this.extraWriter);
        }

        elem.writeTo(this.extraWriter);
    }

    /**
     * Applies an element's attributes to shape. When called for a shapetype through a shape's type
     * attribute, it fills the shared style with fill, stroke, adjustment, path and coordinate
     * values. When a shape and its shapetype both set a style field, the value read last wins:
     * attributes before type are overwritten by the shapetype, and those after it are not. For
     * real shapes it then settles the name and id counters, applies fill and stroke, and builds
     * custom geometry from the path and formulas.
     */
    private void applyAttributes(XmlElement elemShape, DrawingObject shape, ShapeStyle style) throws Exception {

        boolean isshapetype = "shapetype".equals(elemShape.name);
        // loadShape passes null, so a fresh style is made for each shape. The recursive call for
        // its shapetype receives this same object, so the shapetype's values land in it.
        if (style == null) {
            style = new ShapeStyle();
        }

        String fromValue = null;
        String toValue = null;
        String insetMode = null;
        String arcSize = null;

        for (XmlAttribute attr : (Iterable<XmlAttribute>) elemShape.getAttributes()) {
            String key = attr.name.trim();
            String value = attr.value;
            switch (NAMES.indexOf(key)) {
                case 6:
                    // "id"
                    if (false == isshapetype) {
                        shape.info.name = value;
                    }
                    break;
                case 7:
                    // "spid"
                    if (false == isshapetype) {
                        // Stores the spid captured by createShape or loadGroup rather than this
                        // attribute's own value.
                        shape.info.spid = this.spid;
                    }
                    break;
                case 8:
                    // "type"
                    shape.info.type = value;
                    if (style == null) {
                        style = new ShapeStyle();
                    }
                    // Apply the shape details from the shape type
                    if (value.startsWith("#")) {
                        // For type "#t1", the element registered under "t1" has its attributes and
                        // children applied to the same shape and style before the remaining
                        // attributes of this element. An id with no registered shapetype is
                        // ignored.
                        String shapetypeId = value.substring(1);
                        XmlElement stEl = (XmlElement) this.shapeTypes.get(shapetypeId);
                        if (null != stEl) {
                            applyAttributes(stEl, shape, style);
                            applyChildren(stEl, shape, style);
                        }
                    }
                    break;
                case 9:
                    // "spt"
                    if (isshapetype) {
                        // spt is parsed as a double and truncated. Only 201 and 202 are kept: they
                        // are recorded on the style and passed to the drawing data as a shape type
                        // hint.
                        int spt = (int) ValueParser.parseDouble(value);
                        if ((spt == 201) || (spt == 202)) {
                            style.shapeType = spt;
                            shape.getSheetDrawing().getDrawingData().setShapeTypeHint(style.shapeType);
                        }
                    }
                    break;
                case 10:
                    // "alt"
                    shape.setAlternativeText(value);
                    break;
                case 11:
                    // "style"
                    applyStyle(value, shape);
                    break;
                case 12:
                    // "href"
                    shape.setHyperlink(value);
                    break;
                case 13:
                    // "filled"
                    style.filled = value;
                    break;
                case 14:
                    // "fillcolor"
                    style.fillColor = value;
                    break;
                case 15:
                    // "stroked"
                    style.stroked = value;
                    break;
                case 16:
                    // "strokecolor"
                    style.strokeColor = value;
                    break;
                case 17:
                    // "strokeweight"
                    style.strokeWeight = value;
                    break;
                case 18:
                    // "insetmode"
                    insetMode = value;
                    break;
                case 19:
                    // "coordorigin"
                    if (shape instanceof ContainerNode) {
                        // A group keeps coordorigin on its coordinate space and marks it custom,
                        // and an empty part is skipped, so ",100" sets only originY. A shapetype
                        // keeps both values in style. An ordinary shape ignores the attribute.
                        String[] parts = StringHelper.split(value, ',');
                        ContainerNode gshape = (ContainerNode) shape;
                        if (false == StringHelper.isNullOrEmpty(parts[0])) {
                            gshape.getCoordinates().originX = ValueParser.parseInt(parts[0]);
                        }
                        if ((parts.length > 1) && (false == StringHelper.isNullOrEmpty(parts[1]))) {
                            gshape.getCoordinates().originY = ValueParser.parseInt(parts[1]);
                        }
                        gshape.getCoordinates().custom = true;
                    } else {
                        if (isshapetype) {
                            String[] parts = StringHelper.split(value, ',');
                            style.originX = ValueParser.parseInt(parts[0]);
                            style.originY = ValueParser.parseInt(parts[1]);
                        }
                    }
                    break;
                case 20:
                    // "coordsize"
                    if (shape instanceof ContainerNode) {
                        // coordsize needs two comma-separated parts. For a group they become the
                        // coordinate width and height, and for a shapetype they become the style
                        // size that buildPath and the width and height formula operands use.
                        String[] parts = StringHelper.split(value, ',');
                        ContainerNode gshape = (ContainerNode) shape;
                        gshape.getCoordinates().width = ValueParser.parseInt(parts[0]);
                        gshape.getCoordinates().height = ValueParser.parseInt(parts[1]);
                        gshape.getCoordinates().custom = true;
                    } else {
                        if (isshapetype) {
                            String[] parts = StringHelper.split(value, ',');
                            style.width = ValueParser.parseInt(parts[0]);
                            style.height = ValueParser.parseInt(parts[1]);
                        }
                    }
                    break;
                case 21:
                    // "from"
                    fromValue = value;
                    break;
                case 22:
                    // "to"
                    toValue = value;
                    break;
                case 23:
                    // "preferrelative"
                    shape.setPreferRelative(ValueParser.toBoolean(value));
                    break;
                // Any connectortype value, whatever its text, sets connector kind 0.
                case 24:
                    // "connectortype"
                    shape.setConnectorKind(0);
                    break;
                case 25:
                    // "adj"
                    style.adjust = value;
                    break;
                // Only stored here. It is applied after the loop, and only when the auto shape
                // type is 2.
                case 26:
                    // "arcsize"
                    arcSize = value.trim();
                    break;
                case 27:
                    // "path"
                    style.path = value;
                    break;
                default:
                    break;
            }
        }

        // The rest of this block applies to real shapes only. A shapetype call only fills the
        // style.
        if (false == isshapetype) {
            // For types 1, 2 and 6 with no insetmode attribute, the id becomes the shape's name at
            // once and the stored name and spid are cleared, so the name and spid handling below
            // does nothing for them.
            switch (shape.getType()) {
                case 1:
                case 2:
                case 6:
                    if (insetMode == null) {
                        if (shape.info.name != null) {
                            shape.setName(shape.info.name);
                        }
                        shape.info.name = null;
                        shape.info.spid = null;
                    }
                    break;
                default:
                    break;
            }

            // Type 24 shapes are left out here. When no spid was recorded and the id starts with a
            // NUL character followed by 's', the id that parseShapeId returns raises both the
            // drawing's max shape id and the id cluster's max id if it is larger.
            if ((shape.info.name != null) && (shape.getType() != 24)) {
                if ((shape.info.spid == null) && (false == StringHelper.isNullOrEmpty(shape.info.name))
                    && shape.info.name.charAt(0) == '\0' && shape.info.name.charAt(1) == 's') {
                    String sid = shape.info.name;
                    int newId = ValueParser.parseShapeId(sid);
                    if (shape.getSheetDrawing().getDrawingData().getMaxShapeId() < newId) {
                        shape.getSheetDrawing().getDrawingData().setMaxShapeId(newId);
                    }
                    // Update the drawing info.
                    int maxNameId = shape.getDrawingContext().getDrawingGroup().getIdCluster().getMaxId();
                    if (newId > maxNameId) {
                        shape.getDrawingContext().getDrawingGroup().getIdCluster().setMaxId(newId);
                    }
                }

                // The id becomes the shape's name only when the shape has no name yet, and either
                // a spid was recorded or the id is non-empty and does not start with NUL.
                if (shape.isNameEmpty() && ((shape.info.spid != null)
                    || (false == StringHelper.isNullOrEmpty(shape.info.name) && (shape.info.name.charAt(0) != '\0')))) {
                    shape.setName(shape.info.name);
                }
            }

            // Keeps the id cluster's max at least as large as every recorded spid. For example, a
            // spid parsed to 1030 against a max of 1025 raises the max to 1030, while a smaller id
            // leaves it unchanged.
            if (shape.info.spid != null) {
                String sid = shape.info.spid;
                int newId = ValueParser.parseShapeId(sid);
                // Update the drawing info.
                int maxShapeId = shape.getDrawingContext().getDrawingGroup().getIdCluster().getMaxId();
                if (newId > maxShapeId) {
                    shape.getDrawingContext().getDrawingGroup().getIdCluster().setMaxId(newId);
                }
            }

            // Fill and stroke come from the combined style of the shapetype and the shape, after
            // every attribute has been read.
            applyFillAndStroke(shape, style);

            // The check also passes for a null path, so formulas are evaluated whenever a style
            // exists. Geometry is built only for a non-empty path below.
            if (style != null && !"".equals(style.path)) {
                // A style.shapeType of -1 resets the connector kind to 0. An spt of 201 or 202
                // recorded on the style replaces that value and leaves the kind alone.
                if (style.shapeType == -1) {
                    shape.setConnectorKind(0);
                }

                int[] adjValues = null;
                // Adjustment values are split on commas, and non-numeric parts become 0, so
                // "5400,x" gives [5400, 0]. With no adj, adjValues stays null and every #n
                // reference in the formulas evaluates to 0.
                if ((style.adjust != null) && !"".equals(style.adjust)) {
                    String[] parts = StringHelper.split(style.adjust, ',');
                    int length = parts.length;
                    adjValues = new int[length];
                    for (int i = 0; i < length; i++) {
                        if (NumberCheck.isNumeric(parts[i])) {
                            adjValues[i] = ValueParser.parseInt(parts[i]);
                        } else {
                            adjValues[i] = 0;
                        }
                    }
                }

                // Evaluate formulas
                int[] results = evaluateFormulas(shape, adjValues, style);

                if ((style.path != null) && !"".equals(style.path)) {
                    // The ListOwner is attached to the shape before buildPath fills it with the
                    // path level.
                    ListOwner pathOwner = new ListOwner(shape);
                    shape.setGeometryPath(pathOwner);
                    buildPath(pathOwner, style, results);
                }
            }
        }

        // Except for types 8 and 24, auto-size is switched off unless insetmode is exactly "auto".
        // A missing insetmode also switches it off, and this runs for shapetype calls as well.
        switch (shape.getType()) {
            case 8:
            case 24:
                break;
            default:
                if (!"auto".equals(insetMode)) {
                    shape.getTextFrame().getTextOptions().setAutoSize(false);
                }
                break;
        }

        if (arcSize != null) {
            switch (shape.getAutoShapeType()) {
                case 2: {
                    // If arcsize parses as 0.25, this gives 25000 and the adjustment "val 25000",
                    // which is added to the geometry's adjust values.
                    int arcValue = (int) (DecimalParser.parse(arcSize) * 100000.0);
                    String value = "val " + arcValue;

                    KeyValueItem item = new KeyValueItem("adj", value);
                    shape.getGeometry().getAdjustValues().add(item);
                    break;
                }
                default:
                    break;
            }
        }

        // from and to are used only as a pair. If they convert to the pixel points (10,20) and
        // (110,70), the shape gets x 10, y 20, width 100 and height 50. A to point left of or
        // above from gives a negative size.
        if ((fromValue != null) && (toValue != null)) {
            // Set the origin
            int x = 0;
            int y = 0;
            int cx = 0;
            int cy = 0;
            String[] parts = StringHelper.split(fromValue, ',');
            x = (int) DateUtil.convert(parts[0], "px", this.dpi);
            y = (int) DateUtil.convert(parts[1], "px", this.dpi);

            parts = StringHelper.split(toValue, ',');
            int x2 = (int) DateUtil.convert(parts[0], "px", this.dpi);
            int y2 = (int) DateUtil.convert(parts[1], "px", this.dpi);
            // Calculate size out of the coordinates
            cx = x2 - x;
            cy = y2 - y;

            setBounds(shape, x, y, cx, cy);
        }
    }

    /**
     * Decides what object an element becomes. It records id and spid and looks for a matching
     * earlier shape and its part. The ClientData ObjectType can then change the type: Note reuses
     * a cell comment's shape, Pict goes through createPicture, form control names map to control
     * type codes, and Shape or Rect can turn the shape into a text box or sub type 2. Without
     * ClientData, a plain shape element becomes a text box, a picture, type 30 or a rectangle.
     * Returns null when nothing should be created.
     */
    private DrawingObject createShape(XmlElement elemShape, int shapeType, int shapeSubType) throws Exception {
        // shp is fixed before the ObjectType can change shapeType, so it reflects the element tag:
        // only elements other than shape get fill type 1 below.
        boolean shp = (shapeType != 29);
        this.shapeId = elemShape.getAttribute("id", null);
        this.spid = elemShape.getAttribute("spid", null);
        this.matchedShape = this.sheet.findMatch(this.shapeId, this.spid, true);
        if (null != this.matchedShape) {
            this.shapePart = this.matchedShape.part;
        }
        if (null == this.shapePart) {
            this.shapePart = this.sheet.findPart(this.shapeId, this.spid);
        }

        DrawingObject shape = null;
        this.sheet.worksheet.getShapes();

        // Check for client data
        XmlElement clientData = XmlHelper.findChild(elemShape, "ClientData");
        if (clientData != null) {
            String objectType = XmlHelper.getAttributeValue(clientData, "ObjectType");

            switch (NAMES.indexOf(objectType)) {
                case 28: {
                    // "Note"
                    XmlElement rowElement = XmlHelper.findChild(clientData, "Row");
                    XmlElement columnElement = XmlHelper.findChild(clientData, "Column");
                    if (rowElement != null && columnElement != null) {
                        String rowContent = XmlHelper.getInnerText(rowElement);
                        String columnContent = XmlHelper.getInnerText(columnElement);

                        if (rowContent != null && columnContent != null) {
                            // Row and Column are compared with every cell comment, and the first
                            // comment at that cell supplies the shape. If none matches, the tag's
                            // type decides: 29 creates nothing, and the other types add a new
                            // shape.
                            int row = ValueParser.parseInt(rowContent);
                            int column = ValueParser.parseInt(columnContent);
                            CellCommentList los = this.sheet.worksheet.getCellComments();
                            int count = los.getCount();
                            for (int i = 0; i < count; i++) {
                                CellComment locInfo = los.get(i);
                                if (locInfo.getRow() == row && locInfo.getColumn() == column) {
                                    shape = locInfo.getShape();
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
                case 29:
                    // "Pict"
                    shape = createPicture(elemShape);
                    break;
                // Each form control ObjectType replaces the tag's type with a control code.
                // applyClientData later switches on the same code to apply the control's state.
                case 30:
                    // "Checkbox"
                    shapeType = 11;
                    break;
                case 31:
                    // "Label"
                    shapeType = 14;
                    break;
                case 32:
                    // "Button"
                    shapeType = 7;
                    break;
                case 33:
                    // "Dialog"
                    shapeType = 15;
                    break;
                case 34:
                    // "Drop"
                    shapeType = 20;
                    break;
                case 35:
                    // "Spin"
                    shapeType = 16;
                    break;
                case 36:
                    // "List"
                    shapeType = 18;
                    break;
                case 37:
                    // "Radio"
                    shapeType = 12;
                    break;
                case 38:
                    // "GBox"
                    shapeType = 19;
                    break;
                case 39:
                    // "Scroll"
                    shapeType = 17;
                    break;
                // An ObjectType of Shape becomes a text box (type 6) only when a textbox child
                // exists. Otherwise the tag's type stays.
                case 40:
                    // "Shape"
                    if (XmlHelper.findChild(elemShape, "textbox") != null) {
                        shapeType = 6;
                    }
                    break;
                // A Rect ObjectType on a roundrect element keeps type 30 but switches to sub type
                // 2.
                case 41:
                    // "Rect"
                    if (shapeType == 30) {
                        shapeSubType = 2;
                    }
                    break;
                default:
                    break;
            }
        } else if (shapeType == 29) {
            // No client data element is present.
            String connectorType = elemShape.getAttribute("connectortype", null);

            // Without ClientData, only the shape tag (type 29) is reinterpreted: textbox gives 6,
            // imagedata gives a picture, connectortype gives 30, and anything else gives 2. rect,
            // roundrect and line keep their types.
            XmlElement textboxElement = XmlHelper.findChild(elemShape, "textbox");
            if (textboxElement != null) {
                shapeType = 6;
            } else {
                XmlElement imagedataElement = XmlHelper.findChild(elemShape, "imagedata");
                // A picture is returned at once, so the fill type 1 step below is not applied to
                // it.
                if (imagedataElement != null) {
                    return createPicture(elemShape);
                } else {
                    if (connectorType != null) {
                        shapeType = 30;
                    } else {
                        shapeType = 2;
                    }
                }
            }
        }

        // A reused comment shape gets a fresh ShapeInfo but no new object. Otherwise, unless the
        // type is still 29, a new shape is added, and a ChartInfo part marks it as a chart.
        if (shape != null) {
            shape.info = new ShapeInfo();
        } else if (shapeType != 29) {
            boolean isChart = ((this.shapePart != null) && (this.shapePart instanceof ChartInfo));
            shape = addShape(shapeType, shapeSubType, isChart);
            if (shape == null) {
                return null;
            }

            // Non-picture shapes from tags other than shape start with fill type 1.
            // applyFillAndStroke later turns this into 2 or 0.
            if (shp) {
                shape.getFill().setFillType(1);
            }
        }
        return shape;
    }

    /**
     * Adds a shape of the given type and sub type to the worksheet's shapes, or to the first
     * chart's shapes when the worksheet type is 2 and it has charts. A type 8 shape for a chart
     * part is a chart image. It is skipped only when flag bit 0x8000000 is clear and the flags
     * exclude charts. When a match exists, the new shape takes the old one's index, group parent,
     * name, text, line format, print and lock settings and id.
     */
    private DrawingObject addShape(int shapeType, int subType, boolean isChart) throws Exception {
        ShapeCollection scol = this.sheet.worksheet.getShapes();
        if ((this.sheet.worksheet.getType() == 2) && (this.sheet.worksheet.getCharts().getCount() > 0)) {
            scol = this.sheet.worksheet.getCharts().get(0).getShapes();
        }

        // Count before adding, which is the index of the newly added shape, so it can be taken out
        // again from there when a match exists.
        int lastInd = scol.getCount();

        DrawingObject shape;

        if (isChart && (shapeType == 8)) {
            if (((this.options.loadFlags & 0x8000000) == 0) && ShapeCollection.isChartExcluded(this.options.loadFlags)) {
                shape = null;
            } else {
                // 134217728 is the same bit as 0x8000000 tested above. It is passed instead of the
                // current load flags.
                shape = scol.add(8, subType, 134217728);
                ((PictureShape) shape).setChartImage(true);
            }
        } else {
            shape = scol.add(shapeType, subType, this.options.loadFlags);
        }

        if (shape == null) {
            return null;
        }

        shape.info = new ShapeInfo();

        if (this.matchedShape != null) {
            // The new shape is removed from the end, the old shape is removed, and the new one is
            // inserted at the old shape's index, so it keeps that position in the collection.
            scol.removeAt(lastInd);
            DrawingObject oldShape = this.matchedShape.shape;
            if (false == oldShape.isNameEmpty()) {
                // Copy the name of the shape, if present.
                shape.setName(oldShape.getName());
            }
            scol.remove(this.matchedShape.shape);
            scol.insert(this.matchedShape.index, shape);

            if (oldShape.parent instanceof ContainerNode) {
                oldShape.parent.addChild(shape);
            }

            // Copy the attributes.
            CopyOptions copyOptions = new CopyOptions(0);
            if (oldShape.textData != null) {
                shape.getTextFrame().copyFrom(oldShape.getTextFrame(), copyOptions);
            }

            shape.formatInfo.getLine().copyFrom(oldShape.formatInfo.getLine());
            shape.setPrintable(oldShape.isPrintable());
            shape.setLocked(oldShape.isLocked());

            // oldShape is deleted, but we should restore the count.
            if (scol.getIdCounter() == shape.getId()) {
                scol.setIdCounter(scol.getIdCounter() - 1);
            }

            shape.setId(oldShape.getId());
        }

        // Set the linked chart details.
        if (isChart) {
            // shapePart is a ChartInfo whenever isChart is true, so the cast holds. An unlocked
            // chart part unlocks the shape.
            shape.chartInfo = (ChartInfo) this.shapePart;
            if (!shape.chartInfo.locked) {
                shape.setLocked(false);
            }
        }

        return shape;
    }

    /**
     * Returns the target of relationship relId, or null when relId is null or has no matching
     * relationship.
     */
    private String getRelationshipTarget(String relId) {
        if (relId != null) {
            StyleEntry style = StyleLookup.find(this.relationships, relId);
            if (null != style) {
                return style.target;
            }
        }
        return null;
    }

    /**
     * Drops the first two characters of the target and prefixes "xl". A target
     * "../media/image1.png" is therefore read from "xl/media/image1.png".
     */
    private byte[] readImageData(String relId) throws Exception {
        String filepath = "xl" + relId.substring(2);
        return PartReader.read(this.zipPackage, filepath, false);
    }

    /**
     * Completes a PictureNode's picture once parsing has ended. The image at relId is added to the
     * workbook image list, a compressed object part supplies object data, linked or embedded data
     * and settings follow, and the node's width and height are applied. The image file name is
     * recorded in the workbook's load info.
     */
    private void applyPicture(PictureNode node, String relId) throws Exception {
        ImageShape shape = node.picture;

        Object fill = null;
        String filepath = null;
        // Do we have the related image
        if (relId != null) {
            filepath = "xl" + relId.substring(2);
            byte[] data = PartReader.read(this.zipPackage, filepath, false);
            // The picture stores the index returned by the workbook image list's add plus one.
            shape.setImageIndex(this.options.workbook.getFontTable().getImages().add(data, null) + 1);
        }

        if (node.compressedPath != null) {
            String compressedPath = node.compressedPath;
            String path = "xl" + compressedPath.substring(2);

            shape.setObjectData(PartReader.read(this.zipPackage, path, false));

            // When the embedded data is not in a known format, the part's file name is kept as the
            // source name.
            if (!shape.hasKnownFormat()) {
                shape.setSourceName(Path.getFileName(path));
            }
        }

        // A linked path takes priority. Otherwise node.data becomes the object data, replacing any
        // data the compressed part set above.
        if (node.linkedPath != null) {
            shape.setLinkedPath(node.linkedPath);
            shape.setLinkedData(node.linkedData);
        } else {
            shape.setObjectData(node.data);
            if (node.dataName != null) {
                shape.setSourceName(node.dataName);
            }
        }

        if (node.settings != null) {
            shape.setSettings(node.settings);
        }

        // The id becomes the picture's name only when it is non-empty and does not start with NUL.
        if ((shape.info != null) && (false == StringHelper.isNullOrEmpty(shape.info.name)
            && (shape.info.name.charAt(0) != '\0'))) {
            shape.setName(shape.info.name);
        }

        // Apply size
        shape.setWidth(node.width);
        shape.setHeight(node.height);

        if (filepath != null) {
            CollectionUtil.add(this.options.workbook.loadInfo.fileNames, Path.getFileName(filepath));
        }
    }

    /**
     * Returns the picture for a Pict or imagedata shape, or null when none should be created. A
     * match that already has a picture only gets the current id and spid. Otherwise the path comes
     * from the part or from the imagedata relid. A PictureNode part needs flag bit 0x10000000 and
     * reuses or adds a type 24 picture. Other shapes need bit 0x8000000 or a chart the flags do
     * not exclude, a parsable id or spid, and a path, and then get a type 8 picture. In both cases
     * the image is queued rather than read now.
     */
    private DrawingObject createPicture(XmlElement shapeElem) throws Exception {
        if ((this.matchedShape != null) && (this.matchedShape.picture != null)) {
            this.matchedShape.shape.info.name = this.shapeId;
            this.matchedShape.shape.info.spid = this.spid;
            return null;
        }

        DrawingObject shape = null;

        // Get image file's path
        String picPath = null;
        if (this.shapePart != null) {
            picPath = this.shapePart.picturePath;
        }

        if (picPath == null) {
            String relId = null;
            XmlElement imagedataElem = XmlHelper.findChild(shapeElem, "imagedata");
            if (imagedataElem != null) {
                relId = XmlHelper.getAttributeValue(imagedataElem, "relid");
            }

            picPath = getRelationshipTarget(relId);
        }

        if (this.shapePart instanceof PictureNode) {
            if ((this.options.loadFlags & 0x10000000) == 0) {
                return null;
            }

            if (picPath != null) {
                CollectionUtil.add(this.options.workbook.loadInfo.fileNames, Path.toFileName(picPath));
            }

            PictureNode node = (PictureNode) this.shapePart;
            shape = node.picture;
            // A picture kept because of keepPictures is only unhidden and not queued again.
            // Otherwise the node's existing picture is reused, or a new type 24 shape is added
            // when it has none, and the picture is queued with the node.
            if ((shape != null) && this.options.keepPictures) {
                shape.setHidden(false);
            } else {
                if ((shape == null) || this.options.keepPictures) {
                    shape = addShape(24, 4095, false);
                }

                shape.setHidden(false);

                ImageShape ps = (ImageShape) shape;

                if (node.compressedPath != null) {
                    // If cannot find the picture, return.
                    String compressedPath = node.compressedPath;
                    String path = "xl" + compressedPath.substring(2);

                    // If the compressed object part is absent from the package, createPicture
                    // returns null without queuing the node.
                    if (this.zipPackage.getPart(path) == null) {
                        return null;
                    }
                }

                node.picture = ps;
                CollectionUtil.add(this.pendingImages, node);
                CollectionUtil.add(this.pendingImages, picPath);
            }
        } else {
            // If this is a chart then check the replace chart flags
            boolean isChart = (this.shapePart != null && this.shapePart instanceof ChartInfo);
            // Returns null when flag bit 0x8000000 is clear and either this is not a chart or the
            // flags exclude charts.
            if (((this.options.loadFlags & 0x8000000) == 0)
                && (false == isChart || ShapeCollection.isChartExcluded(this.options.loadFlags))) {
                return null;
            }

            int id = -1;
            int shapeIdValue = -1;

            if (this.shapeId != null) {
                id = ValueParser.parseShapeId(this.shapeId);
            }

            if (this.spid != null) {
                shapeIdValue = ValueParser.parseShapeId(this.spid);
            }

            // An element whose id and spid both give -1 cannot be tied to anything, so no picture
            // is created.
            if ((id == -1) && (shapeIdValue == -1)) {
                return null;
            }

            if (picPath != null) {
                CollectionUtil.add(this.options.workbook.loadInfo.fileNames, Path.toFileName(picPath));
                shape = addShape(8, 4095, isChart);
                // Pictures with no match get chart index 0. A matched picture already took the old
                // shape's place in addShape.
                if (this.matchedShape == null) {
                    shape.setChartIndex(0);
                }
                // The shape itself is the target, and resolvePendingImages gives it the image
                // bytes.
                CollectionUtil.add(this.pendingImages, shape);
                CollectionUtil.add(this.pendingImages, picPath);
            }
        }

        return shape;
    }

    /**
     * Parses a style string such as "margin-left:10pt;width:100pt;visibility:hidden" one entry at
     * a time. Entries that do not split into exactly two parts on ':' are ignored. Lengths are
     * converted to pixels with the loader's DPI. Position and size are applied at the end, only
     * when there is no match and the width found is non-negative. A missing height counts as 0.
     */
    private void applyStyle(String value, DrawingObject shape) {
        int x = 0;
        int y = 0;
        // -1 marks a width that was never given. Since x, y and cy start at 0, only the width
        // decides whether bounds are set.
        int cx = -1;
        int cy = 0;

        String[] parts = StringHelper.split(value, ';');

        for (int i = 0; i < parts.length; i++) {
            String[] pair = StringHelper.split(parts[i], ':');
            if (pair.length != 2) {
                continue;
            }

            String key = pair[0].trim();
            switch (NAMES.indexOf(key)) {
                case 42:
                    // "margin-left"
                case 43:
                    // "left"
                    x = (int) DateUtil.convert(pair[1], "px", this.dpi);
                    break;
                case 44:
                    // "margin-top"
                case 45:
                    // "top"
                    y = (int) DateUtil.convert(pair[1], "px", this.dpi);
                    break;
                case 46:
                    // "width"
                    cx = (int) DateUtil.convert(pair[1], "px", this.dpi);
                    break;
                case 47:
                    // "height"
                    cy = (int) DateUtil.convert(pair[1], "px", this.dpi);
                    break;
                case 48:
                    // "z-index"
                    try {
                        // A z-index that fails to parse is ignored, and the previous zOrder stays.
                        shape.info.zOrder = ValueParser.parseInt(pair[1]);
                    } catch (Exception ex) {
                    }
                    break;
                case 49:
                    // "visibility"
                    if (shape.getType() == 25) {
                        if (pair[1].trim().equals("visible")) {
                            ((ChartObject) shape).getVisibility().setVisible(true);
                        }
                    } else {
                        if (pair[1].trim().equals("hidden")) {
                            shape.setHidden(true);
                        }
                    }
                    break;
                // "45f" loses its trailing f and "45fd" its trailing fd. The remaining number goes
                // to setRotation as it is.
                case 50:
                    // "rotation"
                    if (pair[1].endsWith("f")) {
                        pair[1] = pair[1].substring(0,
                            0 + pair[1].length() - 1);
                    } else if (pair[1].endsWith("fd")) {
                        pair[1] = pair[1].substring(0,
                            0 + pair[1].length() - 2);
                    }

                    double rotationAngle = ValueParser.parseDouble(pair[1]);
                    shape.setRotation(rotationAngle);
                    break;
                case 51:
                    // "v-text-anchor"
                    String anchorValue = pair[1];
                    // top, bottom and middle give anchor types 9, 0 and 1. Any other value leaves
                    // the anchor alone.
                    switch (NAMES.indexOf(anchorValue)) {
                        case 45:
                            // "top"
                            shape.getTextBody().setAnchorType(9);
                            break;
                        case 53:
                            // "bottom"
                            shape.getTextBody().setAnchorType(0);
                            break;
                        case 54:
                            // "middle"
                            shape.getTextBody().setAnchorType(1);
                            break;
                        default:
                            break;
                    }
                    break;
                case 52:
                    // "flip"
                    String flip = pair[1];
                    // x flips horizontally, y flips vertically, and xy or yx flip both ways. Other
                    // values change nothing.
                    switch (NAMES.indexOf(flip)) {
                        case 55:
                            shape.setFlipHorizontal(true);
                            break;
                        case 56:
                            shape.setFlipVertical(true);
                            break;
                        case 57:
                        case 58:
                            shape.setFlipHorizontal(true);
                            shape.setFlipVertical(true);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        // With a match, the old shape's bounds stay as they were.
        if (null == this.matchedShape) {
            // Apply bounds only if no existing shape is matched.
            if ((cx >= 0) && (cy >= 0)) {
                setBounds(shape, x, y, cx, cy);
            }
        }
    }

    /**
     * Inside a group, the position goes to the group anchor in mode 1: left and top are divided by
     * the group shape's horizontal and vertical extents and rounded, while width and height are
     * stored unscaled. For example, x 50 with a horizontal extent of 2 gives a left of 25. Outside
     * a group, the values go straight to the shape's bounds.
     */
    private void setBounds(DrawingObject shape, int x, int y, int cx, int cy) {
        if (shape.isInGroup()) {
            DrawingObject pNode = ((GroupRenderer) shape.parentNode.getOwner()).getGroupShape();

            shape.getGroupAnchor().setMode(1);
            shape.getGroupAnchor().setLeft(DateUtil.round(
                    ((double) x) / pNode.getExtent(true)));
            shape.getGroupAnchor().setTop(DateUtil.round(
                    ((double) y) / pNode.getExtent(false)));
            shape.getGroupAnchor().setWidth(cx);
            shape.getGroupAnchor().setHeight(cy);
        } else {
            shape.setBounds(0, false, x, y, cx, cy);
        }
    }

    /**
     * Handles a fill child. Only the opacity and relid attributes are read, and nothing happens
     * when the fill type is already 3.
     */
    private void applyFill(XmlElement elemShape, DrawingObject shape) {
        if (shape.getFill().getFillType() == 3) {
            return;
        }

        for (XmlAttribute attr : (Iterable<XmlAttribute>) elemShape.getAttributes()) {
            String key = attr.name;
            String value = attr.value;

            if (key.equals("opacity")) {
                if (shape.isFillable()) {
                    double opacity = parseOpacity(value);
                    // parseOpacity returns -1.0 on failure, so an unparsable opacity is ignored. A
                    // valid one upgrades fill type 0 to 2 before the transparency is set.
                    if (opacity > -1.0) {
                        if (shape.getFill().getFillType() == 0) {
                            shape.getFill().setFillType(2);
                        }
                        shape.getFill().setTransparency(opacity);
                    }
                }
                continue;
            }

            if (key.equals("relid")) {
                String relName = getRelationshipTarget(value);
                if (relName != null) {
                    // The image is queued against the texture when the fill type is 5, and against
                    // the fill itself otherwise. resolvePendingImages then stores the bytes
                    // according to the target's runtime type.
                    if (shape.getFill().getFillType() == 5) {
                        CollectionUtil.add(this.pendingImages, shape.getFill().getTexture());
                    } else {
                        CollectionUtil.add(this.pendingImages, shape.getFill());
                    }
                    CollectionUtil.add(this.pendingImages, relName);
                }
            }
        }
    }

    /**
     * For example "32768f" gives 0.5 and "65536f" gives 1.0, while a plain value such as "0.5" is
     * parsed directly. Any parse failure gives -1.0, which applyFill treats as no opacity.
     */
    private static double parseOpacity(String value) {
        try {
            if (value.endsWith("f")) {
                // Fixed-point value in 1/65536 units
                value = value.substring(0, 0 + value.length() - 1);
                return ValueParser.parseInt(
                        value) / 65536.0;
            }
            return ValueParser.parseDouble(value);
        } catch (Exception ex) {
            return -1.0;
        }
    }

    /**
     * Sends each child element of a shape or shapetype to its handler; text nodes and unknown
     * elements are ignored. When loadShape calls this, style is null, so a formulas child on the
     * shape itself is dropped and only shapetype formulas reach the style.
     */
    private void applyChildren(XmlElement elemShape, DrawingObject shape, ShapeStyle style) throws Exception {
        for (XmlNode xnode = elemShape.getFirstChild(); xnode != null; xnode = xnode.getNextSibling()) {
            if (xnode instanceof XmlElement) {
                XmlElement elem = (XmlElement) xnode;
                String elemName = elem.name;

                switch (NAMES.indexOf(
                    elemName)) {
                    case 27:
                        // "path"
                        applyPath(elem, shape, style);
                        break;
                    case 59:
                        // "fill"
                        applyFill(elem, shape);
                        break;
                    case 60:
                        // "stroke"
                        applyStroke(elem, shape);
                        break;
                    case 61:
                        // "imagedata"
                        applyImageData(elem, shape);
                        break;
                    case 62:
                        // "ClientData"
                        applyClientData(elem, shape);
                        break;
                    // The shape's ClientData is looked up on the parent element, because it may
                    // come after the textbox and supplies the text alignment.
                    case 63:
                        // "textbox"
                        applyTextBox(elem, XmlHelper.findChild(elemShape, "ClientData"), shape);
                        break;
                    case 64:
                        // "signatureline"
                        applySignatureLine(elem, shape);
                        break;
                    case 65:
                        // "shadow"
                        applyShadow(elem, shape);
                        break;
                    case 66:
                        // "formulas"
                        readFormulas(elem, shape, style);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // Path child elements are not processed.
    private void applyPath(XmlElement elemShape, DrawingObject shape, ShapeStyle style) {}

    /**
     * Replaces style.formulas with one FormulaDef for each element child, in order. The i-th
     * element child gives the attribute named "@" followed by i as the placeholder and eqn as the
     * equation. Non-element nodes do not advance i.
     */
    private void readFormulas(XmlElement elemShape, DrawingObject shape, ShapeStyle style) {
        if (style == null) {
            return;
        }

        int i = 0;
        style.formulas.clear();
        for (XmlNode xnode = elemShape.getFirstChild(); xnode != null; xnode = xnode.getNextSibling()) {
            if (xnode instanceof XmlElement == false) {
                continue;
            }
            XmlElement elem = (XmlElement) xnode;

            String placeholder = elem.getAttribute("@" + i);
            String formula = elem.getAttribute("eqn");

            CollectionUtil.add(style.formulas, new FormulaDef(placeholder, formula));

            i++;
        }
    }

    /**
     * Copies on, color, opacity and obscured onto the shape's shadow. An unparsable on gives
     * false, and color goes through parseColor with the shape's font table.
     */
    private void applyShadow(XmlElement elemShape, DrawingObject shape) {
        TextFormatSpec spec = shape.getShadow();
        for (XmlAttribute attr : (Iterable<XmlAttribute>) elemShape.getAttributes()) {
            switch (NAMES.indexOf(attr.name)) {
                case 67:
                    // "on"
                    spec.setVisible(ValueParser.parseBoolean(attr.value, false));
                    break;
                case 68:
                    // "color"
                    spec.setColor(parseColor(attr.value, shape.getFontTable()));
                    break;
                case 69:
                    // "opacity"
                    spec.setTransparency(ValueParser.parseFraction(attr.value));
                    break;
                case 70:
                    // "obscured"
                    spec.setObscured(ValueParser.toBoolean(attr.value));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only type 8 shapes take a signature line. The attributes build a new ImageFormat, which
     * replaces any earlier one on the shape.
     */
    private void applySignatureLine(XmlElement elemShape, DrawingObject shape) {
        if (shape.getType() != 8) {
            return;
        }

        ImageFormat fi = new ImageFormat();

        boolean hasInstructions = false;
        String instructions = null;

        for (XmlAttribute attr : (Iterable<XmlAttribute>) elemShape.getAttributes()) {
            switch (NAMES.indexOf(attr.name)) {
                case 6:
                    // "id"
                    fi.setId(ValueParser.parseGuid(attr.value));
                    break;
                case 71:
                    // "addlxml"
                    fi.additionalXml = attr.value;
                    break;
                case 72:
                    // "allowcomments"
                    fi.setAllowComments(ValueParser.toBoolean(attr.value));
                    break;
                case 73:
                    // "ext"
                    fi.ext = attr.value;
                    break;
                case 74:
                    // "issignatureline"
                    fi.setSignatureLine(ValueParser.toBoolean(attr.value));
                    break;
                case 75:
                    // "provid"
                    fi.setProviderId(ValueParser.parseGuid(attr.value));
                    break;
                case 76:
                    // "signinginstructionsset"
                    hasInstructions = ValueParser.toBoolean(attr.value);
                    break;
                case 77:
                    // "showsigndate"
                    fi.setShowSignDate(ValueParser.toBoolean(attr.value));
                    break;
                case 78:
                    // "suggestedsigner"
                    fi.setSigner(attr.value);
                    break;
                case 79:
                    // "suggestedsigner2"
                    fi.setSignerTitle(attr.value);
                    break;
                case 80:
                    // "suggestedsigneremail"
                    fi.setSignerEmail(attr.value);
                    break;
                case 81:
                    // "signinginstructions"
                    instructions = attr.value;
                    break;
                case 82:
                    // "sigprovurl"
                    fi.providerUrl = attr.value;
                    break;
                default:
                    break;
            }
        }

        // Instructions are applied only when signinginstructionsset is true, whichever order the
        // two attributes come in.
        if (hasInstructions) {
            fi.setInstructions(instructions);
        }

        ((PictureShape) shape).signatureLine = fi;
    }

    /**
     * Attributes are matched by local name, so a prefixed attribute is treated like an unprefixed
     * one. Crops, brightness and gamma are taken as decimals. gain is multiplied by 65536 into an
     * integer contrast, so 0.5 becomes 32768. grayscale and bilevel are false when unparsable.
     */
    private void applyImageData(XmlElement elemShape, DrawingObject shape) {
        for (XmlAttribute attr : (Iterable<XmlAttribute>) elemShape.getAttributes()) {
            String key = attr.getLocalName();
            String value = attr.value;

            switch (NAMES.indexOf(key)) {
                case 83:
                    // "cropleft"
                    shape.getPictureFormat().setCropLeft(DecimalParser.parse(value));
                    break;
                case 84:
                    // "cropright"
                    shape.getPictureFormat().setCropRight(DecimalParser.parse(value));
                    break;
                case 85:
                    // "croptop"
                    shape.getPictureFormat().setCropTop(DecimalParser.parse(value));
                    break;
                case 86:
                    // "cropbottom"
                    shape.getPictureFormat().setCropBottom(DecimalParser.parse(value));
                    break;
                case 87:
                    // "gain"
                    shape.getPictureFormat().setContrast((int) (DecimalParser.parse(value) * 65536.0));
                    break;
                case 88:
                    // "blacklevel"
                    shape.getPictureFormat().setBrightness(DecimalParser.parse(value));
                    break;
                case 89:
                    // "grayscale"
                    shape.getPictureFormat().setGrayscale(ValueParser.parseBoolean(value, false));
                    break;
                case 90:
                    // "bilevel"
                    shape.getPictureFormat().setBiLevel(ValueParser.parseBoolean(value, false));
                    break;
                case 91:
                    // "gamma"
                    shape.getPictureFormat().setGamma(DecimalParser.parse(value));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills a shape's text frame from a textbox element. Types 2, 6 and 25 always take text; types
     * 7, 11, 12, 14, 15 and 19 take it only when they have no text link; all other types return at
     * once. Alignment comes from the ClientData, text runs from the div child, and insets,
     * fit-to-text and direction from the textbox's own attributes.
     */
    private void applyTextBox(XmlElement elemShape, XmlElement clientData, DrawingObject shape) throws Exception {
        Object unusedValue = null;
        // Get the rich text
        RunList rri;
        switch (shape.getType()) {
            case 2:
            case 6:
            case 25:
                rri = shape.getTextFrame();
                break;
            case 7:
            case 11:
            case 12:
            case 14:
            case 15:
            case 19:
                if (false == StringHelper.isNullOrEmpty(shape.getTextLink())) {
                    return;
                }
                rri = shape.getTextFrame();
                break;
            default:
                return;
        }

        rri.getTextOptions().setWrap(true);
        rri.getTextOptions().setOrientation(0);

        // TextVAlign and TextHAlign are read from the ClientData element, not from the textbox.
        if (clientData != null) {
            XmlElement textVAlign = XmlHelper.findChild(clientData, "TextVAlign");
            if (textVAlign != null) {
                String text = XmlHelper.getInnerText(textVAlign);
                rri.getTextOptions().setVerticalAlignment(ValueParser.parseTextAlignment(text));
            }

            XmlElement textHAlign = XmlHelper.findChild(clientData, "TextHAlign");
            if (textHAlign != null) {
                String text = XmlHelper.getInnerText(textHAlign);
                rri.getTextOptions().setHorizontalAlignment(ValueParser.parseTextAlignment(text));
            }
        }

        XmlElement divEl = XmlHelper.findChild(elemShape, "div");
        // A type 25 shape keeps any text it already has. Other types always take the div content.
        if (divEl != null && ((shape.getType() != 25) || StringHelper.isNullOrEmpty(rri.getText()))) {
            // Append the text
            int curOff = 0;
            StringBuilder fullText = new StringBuilder();
            appendRuns(divEl, rri, fullText, curOff);

            // Remove the trailing space of the text
            if ((fullText.length() > 0) && (fullText.charAt(fullText.length() - 1) == ' ')) {
                // For collected text "Hello " the stored text becomes "Hello" and the last run
                // shrinks by one. A last run that held only the space is removed.
                rri.text = fullText.substring(0, 0 + fullText.length() - 1);
                TextRunSpec range = rri.getRun(rri.getRunCount() - 1);
                range.length--;
                if (range.length == 0) {
                    rri.removeRun(rri.getRunCount() - 1);
                }
            } else {
                rri.text = StringConverter.asString(fullText);
            }
        }

        // Apply the inset values
        String inset = XmlHelper.getAttributeValue(elemShape, "inset");
        // The inset needs exactly four comma-separated parts, and an empty part leaves that inset
        // unchanged, so "1pt,,2pt," sets only the left and right insets. The auto-size flag is
        // read first and written back afterwards.
        if (inset != null) {
            boolean autoSize = shape.getTextFrame().getTextOptions().isAutoSize();
            String[] parts = StringHelper.split(inset, ',');
            if (parts.length == 4) {
                if (false == "".equals(parts[0])) {
                    shape.getTextFrame().getTextOptions().setLeftInset(
                        DateUtil.convert(parts[0], "pt", DateUtil.getDpi()));
                }
                if (false == "".equals(parts[1])) {
                    shape.getTextFrame().getTextOptions().setTopInset(
                        DateUtil.convert(parts[1], "pt", DateUtil.getDpi()));
                }
                if (false == "".equals(parts[2])) {
                    shape.getTextFrame().getTextOptions().setRightInset(
                        DateUtil.convert(parts[2], "pt", DateUtil.getDpi()));
                }
                if (false == "".equals(parts[3])) {
                    shape.getTextFrame().getTextOptions().setBottomInset(
                        DateUtil.convert(parts[3], "pt", DateUtil.getDpi()));
                }

                shape.getTextFrame().getTextOptions().setAutoSize(autoSize);
            }
        }

        String style = XmlHelper.getAttributeValue(elemShape, "style");
        if (style != null) {
            // The fit-to-text marker must appear exactly as "mso-fit-shape-to-text:t". A direction
            // value starting with R sets text direction 2, one starting with L sets 1, and other
            // letters leave the direction alone.
            if (style.indexOf("mso-fit-shape-to-text:t") != -1) {
                shape.getTextFrame().getTextOptions().setFitShapeToText(true);
            }

            int index = style.indexOf("mso-direction-alt:");
            if (index >= 0) {
                index += "mso-direction-alt:".length();
                if (style.charAt(
                    index) == 'R') {
                    shape.setTextDirection(2);
                } else {
                    if (style.charAt(
                        index) == 'L') {
                        shape.setTextDirection(1);
                    }
                }
            }
        }
    }

    /**
     * Appends text to fullText with white space collapsed, and returns how many characters were
     * added, which becomes the run length. For fullText "Hello" and text "  world  " it appends "
     * world " and returns 7. When fullText is empty, removed leading white space is dropped,
     * unless its first character is a non-breaking space, which becomes a plain space.
     */
    private int appendText(StringBuilder fullText, String text) {
        String t = StringHelper.trimStart(text);

        int newPos = 0;

        // Leading white space is converted to a single space character.
        if (t.length() < text.length()) {
            if (fullText.length() > 0) {
                // If last character is not white space then append one
                // space.
                if (fullText.charAt(fullText.length() - 1) != ' ') {
                    fullText.append(' ');
                    newPos++;
                }
            } else if (fullText.length() == 0) {
                // Reached only when fullText is empty.
                if (text.charAt(0) == '\u00a0') {
                    fullText.append(' ');
                    newPos++;
                }
            }
        }

        if (t.length() != 0) {
            String textToAppend = t;

            String s = StringHelper.trimEnd(textToAppend);

            fullText.append(s);
            newPos += s.length();

            // Trailing white space is converted to a single space character.
            if (s.length() < textToAppend.length()) {
                fullText.append(" ");
                newPos++;
            }
        }

        return newPos;
    }

    /**
     * Walks a div or p element, appending text to fullText and adding one run for each piece of
     * text that was actually added. curOff is where the next run starts, and the return value is
     * the offset after the last run. For "Hi " followed by a font element holding "there", the
     * runs are (0,3) and (3,5). Font elements get their parsed font, p elements recurse with the
     * running offset, and other elements are ignored.
     */
    private int appendRuns(XmlElement elemText, RunList rri, StringBuilder fullText, int curOff) throws Exception {
        elemText.getAttribute("style");
        for (XmlNode xnode = elemText.getFirstChild(); xnode != null; xnode = xnode.getNextSibling()) {
            if (xnode.nodeType == 3) {
                int textLen = appendText(fullText, xnode.getText());

                // Add a range item only for the new text added.
                if (textLen != 0) {
                    rri.addRun(curOff, textLen);
                    curOff += textLen;
                }
            } else if (xnode instanceof XmlElement) {
                XmlElement elem = (XmlElement) xnode;
                String key = elem.name;

                if (key.equals("font")) {
                    TextRunData tri = readFont(elem);
                    int textLen = appendText(fullText, tri.text);
                    if (textLen != 0) {
                        TextRunSpec r = rri.addRun(curOff, textLen);
                        if (tri.font != null) {
                            tri.font.applyTo(r.getFont());
                        }
                        curOff += textLen;
                    }
                } else if (key.equals("p")) {
                    // The nested paragraph returns its end offset, so later runs continue from
                    // there.
                    curOff = appendRuns(elem, rri, fullText, curOff);
                }
            }
        }

        // Return the new offset within the shape text
        return curOff;
    }

    /**
     * Builds a run's font from the face, size and color attributes, then collects the text inside
     * the element. An attribute that is absent leaves that font property unset.
     */
    private TextRunData readFont(XmlElement fElem) throws Exception {
        TextRunData tri = new TextRunData();

        tri.font = new TextFormat();

        String value;
        value = XmlHelper.getAttributeValue(fElem, "face");
        if (value != null) {
            tri.font.setName(value);
        }

        // Determine font size (value is in twips (1/20 point))
        value = XmlHelper.getAttributeValue(fElem, "size");
        if (value != null) {
            // The size is divided by 20 and truncated, so "220" and "230" both give 11.
            tri.font.setSize((double) (int) (ValueParser.parseDouble(value) / 20.0));
        }

        // Determine font color (value is #RGB) or excelcolor
        value = XmlHelper.getAttributeValue(fElem, "color");
        if ((value != null) && !"auto".equals(value)) {
            try {
                // A value starting with '#' has the rest parsed by IntParser into the color. Any
                // other value is a palette index. If either fails to parse, the color stays unset.
                if (value.startsWith("#")) {
                    int rgb = IntParser.parse(value.substring(
                        1), 515);
                    ColorSpec bi = new ColorSpec(false);
                    bi.set(2, rgb);
                    tri.font.setColor(bi);
                } else {
                    int excelColor = ValueParser.parseInt(value);
                    ColorSpec bi = new ColorSpec(false);
                    bi.set(2, this.options.workbook.getFontTable().getPalette().getColor(excelColor).toArgb());
                    tri.font.setColor(bi);
                }
            } catch (Exception e) {
            }
        }

        // Get the inner text
        StringBuilder text = new StringBuilder();

        collectFontText(text, fElem, tri);

        tri.text = StringConverter.asString(text);

        return tri;
    }

    /**
     * Collects the text inside a font element recursively. br adds CR LF, b makes the whole run's
     * font bold and recurses, and other elements just recurse. In text, CR and LF are dropped, and
     * runs of spaces, non-breaking spaces and line breaks collapse to one space, so "a  \n b"
     * becomes "a b". At the start of the text a non-breaking space is kept and a plain space is
     * dropped.
     */
    private static void collectFontText(StringBuilder text, XmlElement fElem, TextRunData tri) {
        for (XmlNode child : (Iterable<XmlNode>) fElem) {
            switch (child.nodeType) {
                case 1:
                    switch (NAMES.indexOf(child.name)) {
                        case 92:
                            // "br"
                            text.append("\r\n");
                            break;
                        case 93:
                            // "b"
                            tri.font.setBold(true);
                            collectFontText(text, (XmlElement) child, tri);
                            break;
                        default:
                            collectFontText(text, (XmlElement) child, tri);
                            break;
                    }
                    break;
                case 3:
                    String t = child.value;

                    if (t != null) {
                        char[] charArray = t.toCharArray();

                        for (int i = 0; i < charArray.length; i++) {
                            switch (charArray[i]) {
                                case '\n':
                                case '\r':
                                    break;
                                case ' ':
                                case '\u00a0': {
                                    if (charArray[i] == '\u00a0') {
                                        text.append((text.length() == 0)
                                            ? charArray[i] : ' ');
                                    } else if ((text.length() > 0)
                                        && (text.charAt(text.length() - 1) != ' ')) {
                                        text.append(' ');
                                    }

                                    // Skip the following white space up to the next character
                                    boolean searching = true;
                                    // The inner loop consumes the remaining white space and
                                    // appends the first other character itself, so the outer
                                    // loop's increment then moves past it.
                                    i++;
                                    while (i < charArray.length && searching) {
                                        switch (charArray[i]) {
                                            case '\n':
                                            case '\r':
                                            case ' ':
                                            case '\u00a0':
                                                i++;
                                                break;
                                            default:
                                                text.append(charArray[i]);
                                                searching = false;
                                                break;
                                        }
                                    }
                                    break;
                                }
                                default:
                                    text.append(charArray[i]);
                                    break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Applies one ClientData child or control-property attribute by name. Lock, print, macro,
     * formulas and the dialog button flags act on the shape at once. The other values are stored
     * in fields that applyClientData uses after all children have been read. Unknown names are
     * ignored.
     */
    private void applyClientDataValue(DrawingObject shape, String attrName, String value) {
        switch (NAMES.indexOf(attrName)) {
            // Anchor is stored only when the shape's placement type is not 0.
            case 94:
                // "Anchor"
                if (shape.getPlacementInfo().getType() != 0) {
                    this.anchor = StringHelper.split(value, ',');
                }
                break;
            case 95:
                // "MoveWithCells"
                if (value != null && !"".equals(value)) {
                    this.moveWithCells = !ValueParser.toBoolean(value);
                } else {
                    this.moveWithCells = false;
                }
                break;
            case 96:
                // "SizeWithCells"
                if (value != null && !"".equals(value)) {
                    this.sizeWithCells = !ValueParser.toBoolean(value);
                } else {
                    this.sizeWithCells = false;
                }
                break;
            // Only the exact text False unlocks the shape. Any other value leaves the lock as it
            // is. PrintObject works the same way for printing.
            case 97:
                // "Locked"
                if ("False".equals(value)) {
                    shape.setLocked(false);
                }
                break;
            case 98:
                // "PrintObject"
                if ("False".equals(value)) {
                    shape.setPrintable(false);
                }
                break;
            case 99:
                // "FmlaMacro"
                shape.setMacro(value);
                break;
            // The formula is parsed relative to the shape through the load options, which are the
            // same object as sheet.options.
            case 100:
                // "FmlaPict"
                shape.pictureFormula = this.options.parseFormula(shape, value);
                break;
            // An unparsable AutoPict gives true. The value is applied only to type 24 shapes.
            case 101:
                // "AutoPict"
                this.autoPict = ValueParser.parseBoolean(value, true);
                break;
            // Both spellings set the input range, which the list selection step needs before it
            // does anything.
            case 102:
                // "FmlaRange"
            case 103:
                // "fmlaRange"
                shape.inputRange = this.sheet.options.parseFormula(shape, value);
                break;
            // fmlaGroup and both spellings of FmlaTxbx and FmlaLink all set linkedCell, so when
            // several are present the last one read wins.
            case 104:
                // "fmlaGroup"
            case 105:
                // "FmlaTxbx"
            case 106:
                // "fmlaTxbx"
            case 107:
                // "FmlaLink"
            case 108:
                // "fmlaLink"
                shape.linkedCell = this.sheet.options.parseFormula(shape, value);
                break;
            // Any NoThreeD spelling turns 3D off, whatever its value.
            case 109:
                // "NoThreeD"
            case 110:
                // "NoThreeD2"
            case 111:
                // "noThreeD"
            case 112:
                // "noThreeD2"
                this.threeD = false;
                break;
            case 113:
                // "Checked"
            case 114:
                // "checked"
                this.checked = value;
                break;
            case 115:
                // "Min"
            case 116:
                // "min"
                this.min = value;
                break;
            case 117:
                // "Max"
            case 118:
                // "max"
                this.max = value;
                break;
            case 119:
                // "Inc"
            case 120:
                // "inc"
                this.inc = value;
                break;
            case 121:
                // "Page"
            case 122:
                // "page"
                this.page = value;
                break;
            case 123:
                // "Horiz"
            case 124:
                // "horiz"
                this.horiz = true;
                break;
            // Horiz turns horizontal on whatever its value, and only scroll shapes use it.
            case 125:
                // "Value"
            case 126:
                // "value"
            case 127:
                // "Val"
            case 128:
                // "val"
                this.val = value;
                break;
            case 129:
                // "Sel"
            case 130:
                // "sel"
                this.sel = value;
                break;
            case 131:
                // "SelType"
            case 132:
                // "seltype"
                this.selType = value;
                break;
            case 133:
                // "DropLines"
            case 134:
                // "dropLines"
                this.dropLines = value;
                break;
            case 135:
                // "ListItem"
                if (this.listItems == null) {
                    this.listItems = new ArrayList();
                }
                // Each ListItem is appended, so repeated elements build the drop-down list in
                // order.
                CollectionUtil.add(this.listItems, value);
                break;
            // An empty MultiSel is ignored, so an earlier non-empty value survives.
            case 136:
                // "MultiSel"
            case 137:
                // "multiSel"
                if (!StringHelper.isNullOrEmpty(value)) {
                    this.multiSel = value;
                }
                break;
            case 138:
                // "Dx"
            case 139:
                // "dx"
                this.dx = value;
                break;
            // Visible sets the flag whatever its value, and only type 25 shapes use it.
            case 140:
                // "Visible"
                this.visible = true;
                break;
            case 141:
                // "Dismiss"
                shape.getTextFrame().setDismiss(true);
                break;
            case 142:
                // "Cancel"
                shape.getTextFrame().setCancel(true);
                break;
            case 143:
                // "Help"
                shape.getTextFrame().setHelp(true);
                break;
            case 144:
                // "Default"
                shape.getTextFrame().setDefault(true);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the control-properties XML kept on the shape's chart info when it is a form control.
     * Attributes of a formControlPr root go through applyClientDataValue, so they set the same
     * fields as ClientData children, using the lowercase entries such as dropLines and fmlaLink.
     * Then the val of each item in a leading itemLst child is added to listItems. Returns early
     * when the root or its first child is empty.
     */
    private void applyControlProperties(DrawingObject shape) throws Exception {
        if ((shape.chartInfo == null) || !shape.chartInfo.isFormControl() || (shape.chartInfo.controlXml == null)) {
            return;
        }

        XmlStreamReader controlReader = XmlReaderFactory.create(new MemoryStream(
                shape.chartInfo.controlXml));

        controlReader.moveToContent();

        if ("formControlPr".equals(controlReader.getLocalName()) && controlReader.hasAttributes()) {
            while (controlReader.moveToNextAttribute()) {
                applyClientDataValue(shape, controlReader.getLocalName(), controlReader.getValue());
            }
            // Moves back from the attributes to the element, which the following isEmptyElement
            // and readStartElement calls need.
            controlReader.moveToElement();
        }

        if (controlReader.isEmptyElement()) {
            return;
        }

        controlReader.readStartElement();
        if (controlReader.isEmptyElement()) {
            return;
        }

        // Find <itemLst> element.
        if ("itemLst".equals(controlReader.getLocalName())) {
            // item elements without val are skipped, and any other element in the list is passed
            // over whole.
            controlReader.readStartElement();

            while (XmlHelper.moveToNextElement(controlReader)) {
                // Process <item> child element.
                if ("item".equals(controlReader.getLocalName())) {
                    String itemValue = controlReader.getAttribute("val");
                    if (itemValue != null) {
                        if (this.listItems == null) {
                            this.listItems = new ArrayList();
                        }
                        CollectionUtil.add(this.listItems, itemValue);
                    }
                }
                controlReader.skip();
            }
        }

        controlReader.readEndElement();
    }

    /**
     * Reads a ClientData element in three steps. First it resets the per-shape fields. Next it
     * feeds each child's trimmed inner text through applyClientDataValue, followed by any embedded
     * control properties. Last it applies the collected values by shape type and works out the
     * placement. The control codes are those createShape assigns: 11 Checkbox, 12 Radio, 16 Spin,
     * 17 Scroll, 18 List, 20 Drop.
     */
    private void applyClientData(XmlElement elemShape, DrawingObject shape) throws Exception {
        this.moveWithCells = true;
        this.sizeWithCells = true;
        this.autoPict = false;
        this.threeD = true;
        this.checked = null;
        this.min = null;
        this.max = null;
        this.inc = null;
        this.page = null;
        this.horiz = false;
        this.val = null;
        this.sel = null;
        this.dropLines = null;
        this.listItems = null;
        this.multiSel = null;
        this.selType = null;
        this.anchor = null;

        // Types 8 and 24 start with 3D off. Type 25 starts from its current visibility, so without
        // a Visible element it keeps that state.
        switch (shape.getType()) {
            case 8:
            case 24:
                this.threeD = false;
                break;
            case 25:
                this.visible = ((ChartObject) shape).getVisibility().isVisible();
                break;
            default:
                break;
        }

        // Each child's element name is the key and its trimmed inner text is the value, so an
        // empty element passes an empty string.
        for (XmlNode xnode = elemShape.getFirstChild(); xnode != null; xnode = xnode.getNextSibling()) {
            if (xnode instanceof XmlElement) {
                XmlElement elem = (XmlElement) xnode;
                applyClientDataValue(shape, elem.name, XmlHelper.getInnerText(elem).trim());
            }
        }
        // Handle embedded control properties.
        applyControlProperties(shape);

        // Set the 3D effect
        shape.setThreeD(this.threeD);

        // Process particular Object sub types.
        switch (shape.getType()) {
            case 11: {
                TabNode tshape = (TabNode) shape;
                if (this.checked != null) {
                    int checkState = 0;
                    // Checked or 1 gives state 1, Mixed or 2 gives state 2, and any other text
                    // gives 0. With no Checked element the state is not touched.
                    switch (NAMES.indexOf(this.checked)) {
                        case 113:
                        case 159:
                            checkState = 1;
                            break;
                        case 157:
                        case 160:
                            checkState = 2;
                            break;
                        default:
                            break;
                    }
                    tshape.setCheckedState(checkState);
                }
                break;
            }

            case 12: {
                FlagNode fshape = (FlagNode) shape;
                // Checked selects, Unchecked deselects, and Mixed leaves the flag as it was. Any
                // other text is parsed as a boolean, with false as the default.
                switch (NAMES.indexOf(this.checked)) {
                    case 113:
                        fshape.selected = true;
                        break;
                    case 157:
                        break;
                    case 158:
                        fshape.selected = false;
                        break;
                    default:
                        fshape.selected = ValueParser.parseBoolean(this.checked, false);
                        break;
                }
                break;
            }

            case 16: {
                ColorNode cshape = (ColorNode) shape;
                // Each spin value is set only when its element or attribute was present, and
                // parsed as an integer.
                if (this.val != null) {
                    cshape.setValue(ValueParser.parseInt(this.val));
                }
                if (this.min != null) {
                    cshape.setMin(ValueParser.parseInt(this.min));
                }
                if (this.max != null) {
                    cshape.setMax(ValueParser.parseInt(this.max));
                }
                if (this.inc != null) {
                    cshape.setIncrement(ValueParser.parseInt(this.inc));
                }
                if (this.page != null) {
                    cshape.setPageChange(ValueParser.parseInt(this.page));
                }
                if (this.dx != null) {
                    cshape.dx = ValueParser.parseInt(this.dx);
                }
                break;
            }

            case 17: {
                ShadingNode sshape = (ShadingNode) shape;
                if (this.inc != null) {
                    sshape.setIncrement(ValueParser.parseInt(this.inc));
                }
                if (this.page != null) {
                    sshape.setPageChange(ValueParser.parseInt(this.page));
                }
                // Horizontal is always set, and it is false unless a Horiz element or attribute
                // appeared.
                sshape.setHorizontal(this.horiz);

                if (this.max != null) {
                    sshape.setMax(ValueParser.parseInt(this.max));
                }
                if (this.min != null) {
                    sshape.setMin(ValueParser.parseInt(this.min));
                }
                if (this.val != null) {
                    sshape.setValue(ValueParser.parseInt(this.val));
                }
                if (this.dx != null) {
                    sshape.dx = ValueParser.parseInt(this.dx);
                }
                break;
            }

            case 18: {
                TableNode lbshape = (TableNode) shape;

                // Sel is 1-based: "3" selects index 2, while 0 or a missing Sel selects nothing.
                int selected = -1;

                if (this.val != null) {
                    lbshape.setValue(ValueParser.parseInt(this.val));
                }
                if (this.min != null) {
                    lbshape.setMin(ValueParser.parseInt(this.min));
                }
                if (this.max != null) {
                    lbshape.setMax(ValueParser.parseInt(this.max));
                }
                if (this.inc != null) {
                    lbshape.setIncrement(ValueParser.parseInt(this.inc));
                }
                if (this.page != null) {
                    lbshape.setPageChange(ValueParser.parseInt(this.page));
                }

                if (this.sel != null) {
                    selected = ValueParser.parseInt(this.sel);
                }

                if (this.selType != null) {
                    lbshape.setSelectionType(ValueParser.parseSelectionType(this.selType));
                }

                if (this.dx != null) {
                    lbshape.dx = ValueParser.parseInt(this.dx);
                }

                // Apply the selection
                if (lbshape.inputRange != null) {
                    switch (lbshape.getSelectionType()) {
                        case 0:
                            if (selected > 0) {
                                lbshape.setSelectedIndex(selected - 1);
                            }
                            break;
                        case 1:
                            if (this.multiSel != null) {
                                String[] sels = StringHelper.split(this.multiSel, ',');
                                ArrayList selIndices = new ArrayList(sels.length);
                                // Each MultiSel entry is masked to 16 bits and made zero-based, so
                                // "1,3" gives indices 0 and 2.
                                for (int count = 0; count < sels.length; ++count) {
                                    CollectionUtil.add(selIndices,
                                        Integer.valueOf((IntParser.parse(sels[count].trim(),
                                        CultureInfo.getInvariantCulture()) & 0xFFFF) - 1));
                                }
                                lbshape.setSelectedIndices(selIndices);
                            }
                            break;
                        case 2:
                            if (selected > 0) {
                                lbshape.setSelectedIndex(selected - 1);
                            }
                            if (this.multiSel != null) {
                                String[] sels = StringHelper.split(this.multiSel, ',');
                                ArrayList selIndices = new ArrayList(sels.length);
                                for (int count = 0; count < sels.length; ++count) {
                                    CollectionUtil.add(selIndices,
                                        Integer.valueOf((IntParser.parse(sels[count].trim(),
                                        CultureInfo.getInvariantCulture()) & 0xFFFF) - 1));
                                }
                                lbshape.setSelectedIndices(selIndices);
                            }
                            break;
                        default:
                            break;
                    }
                }

                break;
            }

            case 20: {
                TableCellNode sshape = (TableCellNode) shape;

                if (this.sel != null) {
                    int selected = ValueParser.parseInt(this.sel);
                    // As for lists, Sel is 1-based and values below 1 select nothing.
                    if (selected > 0) {
                        sshape.setSelectedIndex(selected - 1);
                    }
                }

                if (this.dropLines != null) {
                    sshape.setDropDownLines(ValueParser.parseInt(this.dropLines));
                }

                if (this.listItems != null) {
                    int count = this.listItems.size();
                    if (count > 0) {
                        // Items are copied into a new array only when at least one was collected,
                        // so an empty list leaves the existing items.
                        sshape.items = new String[count];
                        for (int i = 0; i < count; i++) {
                            String item = (String) this.listItems.get(i);
                            sshape.items[i] = item;
                        }
                    }
                }
                break;
            }

            case 24: {
                ((ImageShape) shape).setAutoPict(this.autoPict);
                break;
            }

            case 25: {
                ((ChartObject) shape).getVisibility().setVisible(this.visible);
                break;
            }

            default:
                break;
        }

        // The two flags, which start true and are cleared by an empty element or a value read as
        // true, map to placement types: both true gives 2, only moveWithCells gives 1, only
        // sizeWithCells gives 2, and neither gives 0.
        int defaultPlacement = 2;
        int type;
        if (this.moveWithCells) {
            if (this.sizeWithCells) {
                type = 2;
            } else {
                type = 1;
            }
        } else {
            if (this.sizeWithCells) {
                type = 2;
            } else {
                type = 0;
            }
        }
        // Type 25 shapes and matched shapes get only the placement type. Other shapes with an
        // Anchor get a full anchor position. Without an Anchor, a grouped shape gets the placement
        // type when it is not 0, and an ungrouped one gets nothing.
        if ((shape.getType() != 25) && (this.matchedShape == null)) {
            if (this.anchor == null) {
                if (shape.isInGroup() && (type != 0)) {
                    shape.setPlacement(type);
                }
                return;
            }
            // The eight Anchor numbers are passed as the third and fourth, then the first and
            // second, then the seventh and eighth, then the fifth and sixth values. The second
            // number of each pair is widened to double.
            shape.setAnchorPosition(type, ValueParser.parseInt(
                this.anchor[2]), (double) ValueParser.parseInt(this.anchor[3]),
                ValueParser.parseInt(this.anchor[0]), (double) ValueParser.parseInt(
                    this.anchor[1]), ValueParser.parseInt(this.anchor[6]),
                (double) ValueParser.parseInt(this.anchor[7]), ValueParser.parseInt(
                    this.anchor[4]), (double) ValueParser.parseInt(this.anchor[5]));
            return;
        }
        shape.setPlacement(type);
    }

    /**
     * Reads dash style, line style, arrows and end cap from a stroke child. They apply only when
     * the shape's line is solid, and only attributes that are present change anything.
     */
    private void applyStroke(XmlElement elemShape, DrawingObject shape) {
        String dashStyleValue = null;
        String lineStyle = null;
        String endarrow = null;
        String startarrow = null;
        String endcap = null;

        for (XmlAttribute attr : (Iterable<XmlAttribute>) elemShape.getAttributes()) {
            switch (NAMES.indexOf(attr.name)) {
                case 161:
                    // "dashstyle"
                    dashStyleValue = attr.value;
                    break;
                case 162:
                    // "linestyle"
                    lineStyle = attr.value;
                    break;
                case 163:
                    // "endarrow"
                    endarrow = attr.value;
                    break;
                case 164:
                    // "startarrow"
                    startarrow = attr.value;
                    break;
                case 165:
                    // "endcap"
                    endcap = attr.value;
                    break;
                default:
                    break;
            }
        }

        // Process only for the solid line
        FontSpec lineFormat = shape.getBorder().getLine();
        // The attributes have been read, but nothing is applied to a line that is not solid.
        if (!lineFormat.isSolid()) {
            return;
        }

        if (lineStyle != null) {
            lineFormat.setCompoundType(ValueParser.parseLineStyle(lineStyle));
        }

        // The dash style
        if (dashStyleValue != null) {
            // A single word goes to parseDashStyle. "1 1" gives 5 with a round end cap and 7
            // otherwise, "0 2" gives 5, and other space-separated patterns leave the dash style
            // unchanged.
            if (dashStyleValue.indexOf(' ') == -1) {
                lineFormat.setDashStyle(ValueParser.parseDashStyle(dashStyleValue));
            } else if ("1 1".equals(dashStyleValue)) {
                lineFormat.setDashStyle("round".equals(endcap) ? 5 : 7);
            } else if ("0 2".equals(dashStyleValue)) {
                lineFormat.setDashStyle(5);
            }
        }

        if (endarrow != null) {
            lineFormat.setEndArrow(LineStyleParser.parseArrow(endarrow));
        }

        if (startarrow != null) {
            lineFormat.setBeginArrow(LineStyleParser.parseArrow(startarrow));
        }
    }

    /**
     * Turns a color string into a Color. "[n]" anywhere in the value reads palette entry n from
     * the table, "#rgb" is widened to six hex digits, and the sixteen named colors are matched
     * after lowercasing. Anything else, including any exception, gives the empty color, which
     * callers test with isEmpty.
     */
    private Color parseColor(String value, FontTable table) {
        Color color = Color.getEmpty();
        try {
            // Check for a palette index value "[1]"
            int first = value.indexOf('[');
            int last = value.indexOf(']');
            if ((first != -1) && (last != -1) && (table != null)) {
                // Takes the characters between the first '[' and the first ']', so "x [12]" gives
                // 12.
                String subStr = value.substring(first + 1, first + 1 + (last - first - 1));
                int indexValue = ValueParser.parseInt(subStr);
                return table.getPalette().getColor(indexValue);
            }

            // Process real RGB color values
            if (value.charAt(0) == '#') {
                // A short form doubles each digit, so "#f0a" becomes "#ff00aa" before parsing.
                if (value.length() == 4) {
                    value = "#" + value.charAt(1) + value.charAt(1)
                        + value.charAt(2) + value.charAt(2)
                        + value.charAt(3) + value.charAt(3);
                }
                color = ValueParser.parseHexColor(value.substring(1));
            } else {
                // Process for the VML specific pre defined colors
                switch (NAMES.indexOf(value.toLowerCase())) {
                    case 166:
                        // "black"
                        color = Color.getBlack();
                        break;
                    case 167:
                        // "silver"
                        color = Color.getSilver();
                        break;
                    case 168:
                        // "gray"
                        color = Color.getGray();
                        break;
                    case 169:
                        // "white"
                        color = Color.getWhite();
                        break;
                    case 170:
                        // "maroon"
                        color = Color.getMaroon();
                        break;
                    case 171:
                        // "red"
                        color = Color.getRed();
                        break;
                    case 172:
                        // "purple"
                        color = Color.getPurple();
                        break;
                    case 173:
                        // "fuchsia"
                        color = Color.getFuchsia();
                        break;
                    case 174:
                        // "green"
                        color = Color.getGreen();
                        break;
                    case 175:
                        // "lime"
                        color = Color.getLime();
                        break;
                    case 176:
                        // "olive"
                        color = Color.getOlive();
                        break;
                    case 177:
                        // "yellow"
                        color = Color.getYellow();
                        break;
                    case 178:
                        // "navy"
                        color = Color.getNavy();
                        break;
                    case 179:
                        // "blue"
                        color = Color.getBlue();
                        break;
                    case 180:
                        // "teal"
                        color = Color.getTeal();
                        break;
                    case 181:
                        // "aqua"
                        color = Color.getAqua();
                        break;
                    default:
                        color = Color.getEmpty();
                        break;
                }
            }
        } catch (Exception e) {
        }
        return color;
    }

    /**
     * Parses a VML path.
     *
     * @param path
     * @return A list of path commands.
     */
    public static ArrayList parseVmlPath(String path) {
        // Scans one character at a time. Command letters close the previous command, spaces and
        // commas end numbers, '@' starts a reference, and a comma with nothing before it adds "0".
        // For "m 0,0 l 10,20 x e" the result is m [0,0], l [10,20], x and e. A letter after a
        // command with no arguments yet joins it, so "nf" comes out as one command, except after x
        // or e, which are always emitted alone.
        ArrayList list = null;
        ArrayList paths = new ArrayList();
        // Process the string character by character
        String token = "";
        int intToken = 0;
        String command = "";
        char previousChar = ' ';
        for (int count = 0; count < path.length(); ++count) {
            char currentChar = path.charAt(count);
            switch (currentChar) {
                case '\t':
                case '\n':
                case '\r':
                    break;
                case ' ':
                    // White space character. So, append the number to arguments list
                    if (!"".equals(token)) {
                        CollectionUtil.add(list, token);
                        token = "";
                    }
                    break;
                case ',':
                    // An empty value before a comma counts as zero
                    if (!"".equals(token)) {
                        CollectionUtil.add(list, token);
                        token = "";
                    } else {
                        CollectionUtil.add(list, "0");
                    }
                    break;
                case '@':
                    // The variable name starts with @
                    if (!"".equals(token)) {
                        CollectionUtil.add(list, token);
                        token = "" + currentChar;
                    } else {
                        token = token + currentChar;
                    }
                    break;
                case 'a':
                case 'b':
                case 'c':
                case 'e':
                case 'f':
                case 'l':
                case 'm':
                case 'n':
                case 'q':
                case 'r':
                case 's':
                case 't':
                case 'v':
                case 'w':
                case 'x':
                case 'y':
                    // Command character, so add the token and reset the token.
                    if (!"".equals(token)) {
                        CollectionUtil.add(list, token);
                        token = "";
                    } else if (previousChar == ',') {
                        CollectionUtil.add(list, "0");
                    }

                    // If there is no command available then get the command else complete the previous command
                    if ("".equals(command)) {
                        command = command + currentChar;
                        list = new ArrayList();
                    } else {
                        // x and e take no arguments, so they are emitted here. Any other
                        // argument-less command absorbs the next letter.
                        if (list.size() == 0) {
                            if (("x".equals(command) || "e".equals(command))) {
                                PathCommand vpc = new PathCommand();
                                vpc.command = command;
                                CollectionUtil.add(paths, vpc);

                                command = "" + currentChar;
                                list = new ArrayList();
                            } else {
                                // Since already processed path command doesn't have any parameters
                                // so append the current command character to command and continue
                                command = command + currentChar;
                            }
                        } else {
                            PathCommand vpc = new PathCommand();
                            vpc.command = command;
                            vpc.arguments = list;

                            CollectionUtil.add(paths, vpc);

                            command = "" + currentChar;
                            list = new ArrayList();
                        }
                    }
                    break;
                default:
                    // For unrecognised characters they are appended to the token
                    if (intToken == 4) {
                        break;
                    }

                    token = token + currentChar;
                    break;
            }

            // Set the previous character to the current character and then continue
            previousChar = currentChar;
        }

        // After the loop, only a path ending in x or e gets its final command added. A trailing
        // command with any other letter, and a number still held in token, are not added.
        if ((previousChar == 'x') || (previousChar == 'e')) {
            PathCommand vpc = new PathCommand();
            vpc.command = command;
            CollectionUtil.add(paths, vpc);
        }
        return paths;
    }

    /**
     * Turns the parsed commands into one path level sized by the style's coordsize. m with exactly
     * two arguments sets the current point, each pair of l arguments becomes a line from the
     * current point to the new one, x closes and e ends the path, and other commands are skipped.
     * For "m 0,0 l 10,20,30,40 x e" this gives a move to (0,0), lines to (10,20) and (30,40), a
     * close and an end.
     */
    private void buildPath(ListOwner pathof, ShapeStyle style, int[] adjValues) {
        // Parse the path
        Iterable paths = parseVmlPath(style.path);

        ListLevelSpec level = new ListLevelSpec();
        level.width = style.width;
        level.height = style.height;
        pathof.getPathList().add(level);

        RangeItem range = new RangeItem();
        int cindex = 0;
        int nindex = 0;

        for (PathCommand vpc : (Iterable<PathCommand>) paths) {
            ArrayList arguments = vpc.arguments;
            int argCount = (arguments == null) ? 0 : arguments.size();

            switch (NAMES.indexOf(vpc.command)) {
                case 55:
                    // "x"
                    level.add(new ListItemSpec(3));
                    break;
                // Coordinates are plain numbers or #n and @n references. Both kinds are looked up
                // in adjValues, which applyAttributes fills with the formula results.
                case 182:
                    // "m"
                    if (argCount == 2) {
                        ListItemSpec item = new ListItemSpec(2);
                        int x = resolveReference((String) arguments.get(0), adjValues);
                        int y = resolveReference((String) arguments.get(1), adjValues);
                        range = new RangeItem(Integer.valueOf(x), Integer.valueOf(y));
                        item.getPoints().add(range);
                        level.add(item);
                    }
                    break;
                case 183: {
                    // "l"
                    if (argCount == 0) {
                        break;
                    }

                    if ((argCount % 2) != 0) {
                        CollectionUtil.add(arguments, "0");
                    }

                    // The command may have multiple points, read all of them
                    int noPoints = argCount / 2;
                    // Each line item holds the previous point and the new one. Before any m the
                    // previous point is a default RangeItem.
                    for (int paramItr = 0; paramItr < noPoints; ++paramItr) {
                        ListItemSpec item = new ListItemSpec(0);
                        item.getPoints().add(range);
                        int x = resolveReference((String) arguments.get(paramItr * 2), adjValues);
                        int y = resolveReference((String) arguments.get(paramItr * 2 + 1), adjValues);
                        range = new RangeItem(Integer.valueOf(x), Integer.valueOf(y));
                        item.getPoints().add(range);

                        level.add(item);
                    }
                    break;
                }
                case 199:
                    // "e"
                    level.add(new ListItemSpec(4));
                    break;
                default:
                    break;
            }
        }
    }

    private int[] evaluateFormulas(DrawingObject shape, int[] adjValues, ShapeStyle style) {
        int[] results = new int[style.formulas.size()];

        for (int i = 0; i < style.formulas.size(); i++) {
            results[i] = evaluateFormula(shape, (FormulaDef) style.formulas.get(i),
                adjValues, results, style);
        }

        return results;
    }

    /**
     * Splits the equation on spaces into an operator and up to three operands, evaluates the
     * operands, applies the operator and floors the result. With 5400 at #0, "sum #0 0 10" gives
     * 5400 + 0 - 10 = 5390. "product 100 21600 43200" gives 100 * 21600 / 43200 + 0.5 = 50.5,
     * floored to 50. A null equation or an unknown operator gives 0, and operands that are not
     * given count as 0.
     */
    private int evaluateFormula(DrawingObject shape, FormulaDef equation, int[] adjValues, int[] results, ShapeStyle style) {
        double v = 0.0;

        if (equation.getEquation() != null) {
            String[] paramArray = StringHelper.split(equation.getEquation(), ' ');

            double p1 = 0.0;
            double p2 = 0.0;
            double p3 = 0.0;

            // The word count decides how many operands are read. With one operand a plain number
            // is parsed directly; any other count passes each operand through evaluateOperand.
            switch (paramArray.length) {
                case 2:
                    // Does the second parameter of operator contain a constant value
                    if (NumberCheck.isNumeric(paramArray[1])) {
                        p1 = ValueParser.parseDouble(paramArray[1]);
                    } else {
                        p1 = evaluateOperand(shape, adjValues, results, paramArray[1], style);
                    }
                    break;
                case 3:
                    p1 = evaluateOperand(shape, adjValues, results, paramArray[1], style);
                    p2 = evaluateOperand(shape, adjValues, results, paramArray[2], style);
                    break;
                case 4:
                    p1 = evaluateOperand(shape, adjValues, results, paramArray[1], style);
                    p2 = evaluateOperand(shape, adjValues, results, paramArray[2], style);
                    p3 = evaluateOperand(shape, adjValues, results, paramArray[3], style);
                    break;
                default:
                    break;
            }

            switch (NAMES.indexOf(paramArray[0])) {
                case 116:
                    // "min"
                    v = Math.min(p1, p2);
                    break;
                case 118:
                    // "max"
                    v = Math.max(p1, p2);
                    break;
                case 128:
                    // "val"
                    v = p1;
                    break;
                case 200:
                    // "sum"
                    v = p1 + p2 - p3;
                    break;
                case 201:
                    // "product"
                    v = p1 * p2 / p3 + 0.5;
                    break;
                case 202:
                    // "mid"
                    v = (p1 + p2) / 2.0;
                    // Handle negative numbers appropriately.
                    if (v < 0.0) {
                        // -3 and 0 average -1.5, which ceil makes -1 and the final floor keeps at
                        // -1. 3 and 0 give 1.5, floored to 1. Halves therefore round toward zero
                        // in both signs.
                        v = Math.ceil(v);
                    }
                    break;
                case 203:
                    // "abs"
                    v = Math.abs(p1);
                    break;
                case 204:
                    // "if"
                    v = p1 > 0.0 ? p2 : p3;
                    break;
                case 205:
                    // "mod"
                    v = Math.sqrt(p1 * p1 + p2 * p2 + p3 * p3);
                    break;
                case 206:
                    // "atan2"
                    v = Math.atan(p2 / p1) * 180.0 / 3.141592653589793;
                    break;
                case 207:
                    // "sin"
                    v = p1 * Math.sin(p2);
                    break;
                case 208:
                    // "cos"
                    v = p1 * Math.cos(p2);
                    break;
                case 209:
                    // "cosatan2"
                    v = p1 * Math.cos(Math.atan(p3 / p2));
                    break;
                case 210:
                    // "sinatan2"
                    v = p1 * Math.sin(Math.atan(p3 / p2));
                    break;
                case 211:
                    // "sqrt"
                    v = Math.sqrt(p1);
                    break;
                case 212:
                    // "sumangle"
                    v = p1 + p2 * 65536.0 - p3 * 65536.0;
                    break;
                case 213:
                    // "ellipse"
                    v = p3 * Math.sqrt(1.0 - p1 / p2 * (p1 / p2));
                    break;
                case 214:
                    // "tan"
                    v = p1 * Math.tan(p2);
                    break;
                default:
                    break;
            }
        }

        return (int) Math.floor(v);
    }

    private double evaluateOperand(DrawingObject shape, int[] adjValues, int[] results, String pString, ShapeStyle style) {
        double p1 = 0.0;
        String param1 = pString.toLowerCase();

        if (param1.startsWith("#")) {
            // Value of a referenced adjustment.
            p1 = resolveReference(param1, adjValues);
        } else if (param1.startsWith("@")) {
            // Value of a referenced formula result.
            p1 = resolveReference(param1, results);
        } else {
            switch (NAMES.indexOf(param1)) {
                case 46:
                    // "width"
                    p1 = style.width;
                    break;
                case 47:
                    // "height"
                    p1 = style.height;
                    break;
                case 215:
                case 216:
                case 217:
                case 218:
                case 219:
                case 220:
                case 224:
                case 225:
                case 226:
                case 227:
                    break;
                case 221:
                    // "pixellinewidth"
                    p1 = shape.getOutline().getWidthPixels();
                    break;
                case 222:
                    // "pixelwidth"
                    if (shape.hasSwappedBounds()) {
                        p1 = shape.getHeightPixels();
                    } else {
                        p1 = shape.getWidthPixels();
                    }
                    break;
                case 223:
                    // "pixelheight"
                    if (shape.hasSwappedBounds()) {
                        p1 = shape.getWidthPixels();
                    } else {
                        p1 = shape.getHeightPixels();
                    }
                    break;
                case 228:
                    // "lineDrawn"
                    p1 = shape.getOutline().getFillType() == 1 ? 0.0 : 1.0;
                    break;
                default:
                    if (NumberCheck.isNumeric(param1)) {
                        p1 = ValueParser.parseDouble(param1);
                    }
                    break;
            }
        }
        return p1;
    }

    private int resolveReference(String value, int[] results) {
        int p = 0;
        if (NumberCheck.isNumeric(value)) {
            p = ValueParser.parseInt(value);
        } else {
            String indStr = "";
            if (value.startsWith("#")) {
                indStr = value.substring(1).trim();
            } else if (value.startsWith("@")) {
                indStr = value.substring(1).trim();
            }
            // Check if the given value contains an index
            if (NumberCheck.isNumeric(indStr)) {
                int index = ValueParser.parseInt(indStr);
                if ((results != null) && (index < results.length)) {
                    p = results[index];
                }
            }
        }
        return p;
    }

    /**
     * Applies filled, fillcolor, stroked, strokecolor and strokeweight from the combined style.
     * filled and stroked default to true, except that types 8 and 24 default both to false when
     * the attribute is missing. An unparsable value falls back to the same defaults.
     */
    private void applyFillAndStroke(DrawingObject shape, ShapeStyle style) {
        boolean filed = ValueParser.parseBoolean(style.filled, true);
        boolean strokeun = ValueParser.parseBoolean(style.stroked, true);

        switch (shape.getType()) {
            case 8:
            case 24:
                if (style.filled == null) {
                    filed = false;
                }
                if (style.stroked == null) {
                    strokeun = false;
                }
                break;
            case 11:
            case 12:
                if (style.filled == null) {
                    filed = true;
                }
                break;
            default:
                break;
        }

        // Adjust fill details
        if ((shape.getFill().getFillType() != 3) && (shape.getFill()
            .getFillType() != 5)) {
            // Fill types 3 and 5 keep their fill. Otherwise filled false turns the fill off. A
            // color that does not contain "window" and parses to a non-empty color sets a solid
            // fill of type 2. A fill still at type 1 drops to 0.
            if (false == filed) {
                shape.setFilled(false);
            } else {
                boolean fillapplied = false;

                // If a solid color is available then apply it
                if ((style.fillColor != null) && (style.fillColor.indexOf(
                    "window") == -1)) {
                    Color fillColor = parseColor(style.fillColor, this.options.workbook.getFontTable());
                    if (!fillColor.isEmpty()) {
                        shape.getFill().setFillType(2);
                        shape.getFill().getColor().setColor(fillColor);
                        fillapplied = true;
                    }
                }

                if (!fillapplied && (shape.getFill().getFillType() == 1)) {
                    shape.getFill().setFillType(0);
                }
            }
        }

        // Adjust line
        if (false == strokeun) {
            // Not stroked sets the line to type 1. When stroked, a usable color gives type 2 with
            // that color, and a line still at type 1 is raised to 2 even without one.
            shape.getBorder().getLine().setFillType(1);
        } else {
            boolean applied = false;

            // If a solid color is available then apply it
            if ((style.strokeColor != null) && (style.strokeColor.indexOf(
                "window") == -1)) {
                Color lineColor = parseColor(style.strokeColor, this.options.workbook.getFontTable());
                if (!lineColor.isEmpty()) {
                    shape.getBorder().getLine().setFillType(2);
                    shape.getBorder().getLine().color = lineColor;
                    applied = true;
                }
            }

            if ((applied == false) && (shape.getBorder().getLine().getFillType() == 1)) {
                shape.getBorder().getLine().setFillType(2);
            }

            // Only a single value without a comma is converted to points for the line weight. A
            // comma-separated weight is ignored.
            if ((style.strokeWeight != null) && (style.strokeWeight.indexOf(',') == -1)) {
                double width = DateUtil.convert(style.strokeWeight, "pt", this.dpi);
                shape.getBorder().getLine().setWeight(width);
            }
        }
    }
}
