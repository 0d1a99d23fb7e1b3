/*
 * Turns a drawing object into a PageElement layout node and then measures it, draws it onto a page
 * stream or draws it into a standalone image. Each of the three entry points handles kind 5 by
 * passing the work to the group renderer held by an EmbeddedNodeHolder; every other kind gets a
 * new PageElement whose type comes from mapNodeType, which applyStyle then fills. applyStyle sets
 * insets, position, box size and per-kind data, and ends with fill, font and cell-anchoring data.
 * For container objects it recurses into children sorted by z-order, so the node tree mirrors the
 * object tree. The many small map methods translate integer codes into the node's codes, and codes
 * they do not list fall back to a fixed default.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.PathPoint;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.system.base.io.Stream;
import java.util.ArrayList;

/**
 * Helper class for drawing DrawingObjects.
 */
class NodeRenderer {

    /**
     * Compute bounds in points.
     * 
     * @param dobj The dobj.
     * @return The bounds.
     */
    static RectangleF computeBounds(DrawingObject dobj) throws Exception {
        // Kind 5 objects are treated as EmbeddedNodeHolder; their bounds are read directly from
        // the group's shape, and no PageElement is built or laid out.
        if (dobj.getKind() == 5) {
            // Group case
            GroupRenderer group = ((EmbeddedNodeHolder) dobj).getGroup();

            return new RectangleF(group.getShape().getLeft(), group.getShape().getTop(),
                group.getShape().getWidth(), group.getShape().getHeight());
        } else {
            // All other types
            PageElement node = new PageElement(mapNodeType(dobj.getKind()));
            // applyStyle has to fill position, box size and style before computeLayout runs, or
            // layout would measure a bare node. Unknown kinds map to -1, and applyStyle then stops
            // after setting insets.
            applyStyle(dobj, node);
            node.computeLayout();
            return node.getBounds();
        }
    }

    /**
     * Render node on surface in points.
     * 
     * @param pageSurface The pageSurface.
     * @param imageStream The imageStream.
     * @param dobj The dobj.
     */
    static void renderNode(Stream pageSurface, ImageStream imageStream,
        DrawingObject dobj) throws Exception {
        // Groups draw themselves onto the same surface and image stream; no PageElement is created
        // for them here.
        if (dobj.getKind() == 5) {
            // Group case
            ((EmbeddedNodeHolder) dobj).getGroup().render(pageSurface, imageStream);
        } else {
            // All other types
            PageElement node = new PageElement(mapNodeType(dobj.getKind()));
            applyStyle(dobj, node);

            // When dirty is false, the position that applyStyle and adjustPadding computed is
            // discarded and the node is drawn at the canvas origin. applyStyle sets dirty to true
            // only on the child nodes it builds for containers, never on the node passed in.
            if (!node.dirty) {
                node.setX(0.0f);
                node.setY(0.0f);
            }

            // Nodes that are not renderable produce no canvas at all, so the page surface is left
            // untouched.
            if (!node.isRenderable()) {
                return;
            }

            // The canvas size and color space come from the laid-out node and the image stream, so
            // applyStyle must already have run on this node.
            Canvas renderer = createRenderer(dobj, node, pageSurface,
                imageStream.getColorSpace(), imageStream);
            // createRenderer returns whatever BitmapFactory.create yields; a null result means
            // nothing is drawn, and no error is raised.
            if (renderer != null) {
                renderer.render();
            }
        }
    }

    /**
     * Render node to image.
     * 
     * @param dobj The drawing object.
     * @param originalPage The original page.
     * @param options The options.
     * 
     * @return The image object.
     */
    static ImageResult renderToImage(DrawingObject dobj, boolean originalPage,
        ImageOptions options) throws Exception {
        // Groups produce their own image, and originalPage and options are passed through
        // unchanged; the non-group branch ignores both.
        if (dobj.getKind() == 5) {
            // Group case
            return ((EmbeddedNodeHolder) dobj).getGroup()
                                              .renderToImage(originalPage, options);
        } else {
            // All other type
            DrawingObject dd = dobj.getRenderSource();
            // The node is built from getRenderSource rather than from dobj, so its kind, style,
            // geometry and flags all come from that source object.
            PageElement node = new PageElement(mapNodeType(dd.getKind()));
            applyStyle(dd, node);

            if (!node.dirty) {
                node.setX(0.0f);
                node.setY(0.0f);
            }

            // An empty ImageResult, not null, is returned for a node that cannot be rendered, so
            // callers always receive an object.
            if (!node.isRenderable()) {
                return new ImageResult();
            }

            // Layout size is fractional and is rounded up to whole pixels; for example, 10.2 by
            // 5.0 gives an 11 by 5 bitmap.
            SizeF sz = node.getLayout().getSize();

            // This call passes no image stream and no page surface and uses the default color
            // space, unlike createRenderer. The result is cast to Graphics2DCanvas so that toImage
            // can be called.
            return ((Graphics2DCanvas) BitmapFactory.create(2,
                    (int) Math.ceil(sz.getWidth()),
                    (int) Math.ceil(sz.getHeight()), ColorSpace.getDefault(),
                    null, null, node,
                    new DefaultHints())).toImage();
        }
    }

    /**
     * Builds the canvas for renderNode. Width and height are the layout size rounded up with
     * Math.ceil, and the color space and image stream come from the caller. Neither obj nor
     * pageSurface is examined here; pageSurface is only forwarded to BitmapFactory.
     */
    private static Canvas createRenderer(DrawingObject obj, PageElement node,
        Stream pageSurface, ColorSpace bpp, ImageStream imageStream)
        throws Exception {
        // getLayout is read directly, so this relies on the node already having a layout once
        // applyStyle has run.
        SizeF sz = node.getLayout().getSize();

        return BitmapFactory.create(2,
                (int) Math.ceil(sz.getWidth()), (int) Math.ceil(sz.getHeight()), bpp,
                imageStream, pageSurface, node, new DefaultHints());
    }

    // Compute total horizontal and vertical offset of an object in it's group
    private static float[] computeOffsets(DrawingObject dobj) {
        // Offsets add up as float even though they may come from integer sources, so fractional
        // parent offsets are kept.
        float dx = 0;
        float dy = 0;

        DrawingObject parent;

        // Walks up from the object while the current object is grouped or embedded, adding each
        // one's own offset. The first ancestor that is neither adds nothing. Example: a child at
        // (10,5) inside a group at (100,50) that is itself grouped, inside an ungrouped top group,
        // gives (110,55).
        for (DrawingObject obj = dobj; obj.isInGroup() ||
                obj.isEmbedded(); obj = parent) {
            // Embedded objects stored in a DrawingCollection move up to the shape of the
            // GroupRenderer that owns the collection, not to getParent itself; every other object
            // moves to getParent cast to DrawingObject.
            if (obj.isEmbedded() && obj.isInCollection() &&
                    (obj.getParent() instanceof DrawingCollection)) {
                parent = ((GroupRenderer) ((DrawingCollection) obj.getParent()).getOwner())
                         .getShape();
            } else {
                parent = (DrawingObject) obj.getParent();
            }

            dx += obj.getOffset(true);
            dy += obj.getOffset(false);
        }

        // Extra vertical correction applies only when the summed dy is negative, the object is
        // grouped and its autoshape type is 32. Example: a ratio value of 2000, a parent height of
        // 1000 and an object height of 300 add (2000*1000/4000 - 300)/2 = 100.
        if ((dy < 0) && dobj.isInGroup() && (dobj.getAutoShapeType() == 32)) {
            // The correction uses the direct getParent only, even when the loop above climbed
            // through a collection owner.
            DrawingObject parent0 = (DrawingObject) dobj.getParent();

            dy += ((dobj.getAnchor().getRatio().getValue() * parent0.getHeight()) / 4000.0f -
                dobj.getHeight()) / 2.0f;
        }

        return new float[] { dx, dy };
    }

    // Shifts the origin of certain shapes when their width and height are swapped
    private static void adjustPadding(DrawingObject dobj, PageElement node) {
        // The shift is chosen for every grouped object; for ungrouped objects it applies only to
        // autoshape types 20, 32, 13, 87 and 136, or to embedded objects of type 202 or 1.
        boolean adjust = false;

        if (dobj.isInGroup()) {
            adjust = true;
        } else {
            if ((dobj.getAutoShapeType() == 20) || (dobj.getAutoShapeType() == 32) ||
                    (dobj.getAutoShapeType() == 13) ||
                    (dobj.getAutoShapeType() == 87) || (dobj.getAutoShapeType() == 136)) {
                adjust = true;
            }

            if (dobj.isEmbedded() && ((dobj.getAutoShapeType() == 202) ||
                    (dobj.getAutoShapeType() == 1))) {
                adjust = true;
            }
        }

        if (adjust) {
            int sx = dobj.getWidth();
            int sy = dobj.getHeight();

            // The shift is half the difference between width and height, using integer division.
            // Example: width 100 and height 61 give d = 39, so x moves by +19 and y by -19. Equal
            // sides give d = 0 and no movement.
            int d = Math.abs(sx - sy);

            // The direction of the shift depends on which side is longer. Nothing moves unless
            // hasSwappedAxes is true, even when adjust was chosen.
            if (sx > sy) {
                if (dobj.hasSwappedAxes()) {
                    node.setX(node.getX() + (d / 2));
                    node.setY(node.getY() - (d / 2));
                }
            } else {
                if (dobj.hasSwappedAxes()) {
                    node.setX(node.getX() - (d / 2));
                    node.setY(node.getY() + (d / 2));
                }
            }
        }
    }

    /**
     * Copies everything the renderer needs from a drawing object onto a fresh node. Insets are set
     * first, then the method can return early for unknown types, objects without area or hidden
     * objects. Otherwise it sets position and box, runs the helpers for the kind, and finishes
     * with fill, font, anchoring and the selection and fine-grid flags. It is called recursively
     * for container children.
     */
    static void applyStyle(DrawingObject dobj, PageElement node)
        throws Exception {
        // Text-body properties are read from the run list before any early return, so even skipped
        // objects need a run list.
        TextBodyProperties textStyle = dobj.getRunList().getTextStyle();
        LinkInfo linkInfo = new LinkInfo();
        node.source = dobj;

        // Insets are stored in points and converted to pixels as value*dpi/72, truncated toward
        // zero. Example: 7.2 at 96 dpi gives 9.6, which becomes 9. When insets are disabled, all
        // four are 0.
        if (!textStyle.isInsetsDisabled()) {
            linkInfo.setLeft((int) ((textStyle.getLeftInset() * DateUtil.getDpi()) / 72.0));
            linkInfo.setTop((int) ((textStyle.getTopInset() * DateUtil.getDpi()) / 72.0));
            linkInfo.setRight((int) ((textStyle.getRightInset() * DateUtil.getDpi()) / 72.0));
            linkInfo.setBottom((int) ((textStyle.getBottomInset() * DateUtil.getDpi()) / 72.0));
        } else {
            linkInfo.setLeft(0.0);
            linkInfo.setTop(0.0);
            linkInfo.setRight(0.0);
            linkInfo.setBottom(0.0);
        }

        // Insets and the disabled flag are set before the early returns, so unknown, empty and
        // hidden objects still carry them.
        node.setInsets(linkInfo);
        node.setInsetsDisabled(textStyle.isInsetsDisabled());

        // Render the node only when the node type is known
        if (node.getNodeType() == -1) {
            return;
        }

        // Skip nodes that cover no area
        if (!hasArea(dobj)) {
            return;
        }

        if (dobj.isHidden()) {
            return;
        }

        // Compute bounds
        float[] padding = dobj.computeBox(dobj.getIndent());

        // Ungrouped objects use their own left and top; grouped objects use offsets accumulated
        // through their parents by computeOffsets.
        if (!dobj.isInGroup()) {
            node.setX((float) dobj.getLeft());
            node.setY((float) dobj.getTop());
        } else {
            // A child object of a group shape
            float[] offsets = computeOffsets(dobj);

            node.setX(offsets[0]);
            node.setY(offsets[1]);
        }

        // adjustPadding shifts relative to the position just set, so it has to come after the X
        // and Y assignments.
        adjustPadding(dobj, node);

        // Only entries 2 and 3 of the box computed from the indent are used here, as width and
        // height.
        node.setBoxWidth(padding[2]);
        node.setBoxHeight(padding[3]);

        // measured mirrors the embedded flag.
        node.measured = dobj.isEmbedded();
        node.setShapeType(dobj.getShapeType());
        // One font spec is fetched here and shared by applyMargins and applyFont, so both see the
        // same values.
        FontSpec fontSpec = dobj.getFont(2, false);

        // Kinds with no case here, such as 5 and 29 (both known to mapNodeType), get only the
        // common steps before and after this switch.
        switch (dobj.getKind()) {
            case 0: {
                    ContainerNode dc = (ContainerNode) dobj;
                    // Children are ordered by z-order with an insertion sort. A child goes before
                    // the first entry with a strictly greater z-order, so equal z-orders keep
                    // their source order. Example: 3, 1, 3', 2 becomes 1, 2, 3, 3'.
                    ArrayList children = new ArrayList();

                    for (DrawingObject spn : dc.getChildren()) {
                        if (children.size() == 0) {
                            CollectionUtil.add(children, spn);
                        } else {
                            // Insert at the correct position
                            boolean added = false;

                            for (int i = 0; i < children.size(); i++) {
                                if (((DrawingObject) children.get(i))
                                                .getZOrder() > spn.getZOrder()) {
                                    children.add(i, spn);
                                    added = true;
                                    break;
                                }
                            }

                            if (!added) {
                                CollectionUtil.add(children, spn);
                            }
                        }
                    }

                    // The indent is applied to the container before its children are styled.
                    applyIndent(dobj, node);

                    for (int i = 0; i < children.size(); i++) {
                        DrawingObject obj = (DrawingObject) children.get(i);
                        // The container's fineGrid flag is passed to each child before its
                        // applyStyle, which copies it onto the child node and then clears it on
                        // the child object.
                        obj.fineGrid = dobj.fineGrid;

                        PageElement child = new PageElement(mapNodeType(
                                    obj.getKind()));
                        // The parent link and dirty flag are set before recursion. A dirty node
                        // keeps its computed position in renderNode and renderToImage instead of
                        // being moved to the origin.
                        child.parent = node;
                        child.dirty = true;

                        // Group children also carry their GroupRenderer, and hasImage is set on
                        // the node, because group content is drawn by that renderer rather than
                        // from node styling.
                        if (obj.getKind() == 5) {
                            child.hasImage = true;
                            child.rendered = ((EmbeddedNodeHolder) children.get(
                                        i)).getGroup();
                        }

                        // Recursion depth follows the nesting of containers; each child node is
                        // added to childElements only after it is fully styled.
                        applyStyle(obj, child);
                        CollectionUtil.add(node.childElements, child);
                    }

                    break;
                }

            case 1: {
                    ParagraphNode para = (ParagraphNode) dobj;

                    // Paragraph-like objects get the six alignment values from the shared font
                    // spec, then the z-order class and the indent.
                    applyMargins(fontSpec, node);

                    applyBorderMode(dobj, node);
                    applyIndent(dobj, node);

                    break;
                }

            case 2: {
                    SpanNode inline = (SpanNode) dobj;

                    // For spans, text and runs are applied before the indent.
                    applyText(inline.getRunList(), node);
                    applyIndent(dobj, node);

                    break;
                }

            case 3: {
                    LineNode intr = (LineNode) dobj;

                    applyText(intr.getRunList(), node);

                    break;
                }

            case 4: {
                    // Kind 4 shares node type 30 with kind 30 through mapNodeType, but gets fewer
                    // helpers here: no margins, form field, text format or list format.
                    applyBorderMode(dobj, node);
                    applyText(dobj.getRunList(), node);
                    applyOptions(dobj, node);
                    applyIndent(dobj, node);

                    break;
                }

            case 6: {
                    ListNode dcb = (ListNode) dobj;

                    applyText(dcb.getRunList(), node);
                    applyIndent(dobj, node);

                    break;
                }

            case 7: {
                    BreakNode dcbi = (BreakNode) dobj;

                    applyText(dcbi.getRunList(), node);

                    break;
                }

            case 8:
            case 24: {
                    applyIndent(dobj, node);

                    break;
                }

            case 9: {
                    // The z-order class, alignments and geometry adjustments are set before the
                    // text, and the form field and list format last; the list format returns early
                    // when none is present.
                    applyBorderMode(dobj, node);
                    applyMargins(fontSpec, node);
                    applyOptions(dobj, node);
                    applyText(dobj.getRunList(), node);
                    applyIndent(dobj, node);
                    applyFormField(dobj, node);
                    applyListFormat(dobj, node);

                    break;
                }

            case 11: {
                    TabNode dct = (TabNode) dobj;

                    applyText(dct.getRunList(), node);
                    // The side code is translated by mapSide, where unknown codes become 0.
                    node.setSide(mapSide(
                            dct.getSide()));

                    break;
                }

            case 12: {
                    FlagNode dcf = (FlagNode) dobj;

                    applyText(dcf.getRunList(), node);
                    // The side code records the checked state: 1 when checked, 0 otherwise.
                    node.setSide(
                        dcf.isChecked() ? 1 : 0);

                    break;
                }

            case 14: {
                    ImageNode dci = (ImageNode) dobj;

                    applyText(dci.getRunList(), node);

                    break;
                }

            case 16: {
                    ColorNode dcc = (ColorNode) dobj;

                    // Color objects copy raw red, green and blue onto the node; no fill, text or
                    // indent helpers run for them.
                    node.setRed(
                        dcc.getRed());
                    node.setGreen(
                        dcc.getGreen());
                    node.setBlue(
                        dcc.getBlue());

                    break;
                }

            case 17: {
                    ShadingNode shn = (ShadingNode) dobj;

                    node.setRed(
                        shn.getRed());
                    node.setGreen(
                        shn.getGreen());
                    node.setBlue(
                        shn.getBlue());

                    break;
                }

            case 18: {
                    TableNode dt = (TableNode) dobj;

                    // Linked data is read only when a data source exists. Without one, the node
                    // gets neither items nor selected text.
                    if (dt.dataSource != null) {
                        ExternalBook book = dt
                            .getLinkedSource();

                        if (book != null) {
                            // Adds one item per row from firstRow to lastRow inclusive, always
                            // from the range's first column. Missing cells add an empty string, so
                            // the list length equals the row count; for example, rows 2 to 4 give
                            // 3 items.
                            for (int r = book.getRange()
                                                 .firstRow;
                                    r <= book.getRange()
                                                 .lastRow; r++) {
                                RowCell cell = book.cells.getCellIfExists(r,
                                        book.getRange().firstColumn);

                                if (cell == null) {
                                    node
                                        .getChildList()
                                        .add("");
                                } else {
                                    node
                                        .getChildList()
                                        .add(cell.getText());
                                }
                            }
                        }

                        // The selected text replaces any text the node already holds; a null
                        // selection leaves it unchanged.
                        if (dt.getSelectedText() != null) {
                            node.setText(dt.getSelectedText());
                        }
                    }

                    break;
                }

            case 19: {
                    FrameNode dcf = (FrameNode) dobj;

                    applyText(dcf.getRunList(),
                        node);

                    break;
                }

            case 20: {
                    TableCellNode dc = (TableCellNode) dobj;

                    // Same row-by-row loading as the table case, except that the selection is
                    // stored as the selected item rather than as text.
                    if (dc.dataSource != null) {
                        ExternalBook book = dc
                            .getLinkedSource();

                        if (book != null) {
                            for (int r = book.getRange()
                                                 .firstRow;
                                    r <= book.getRange()
                                                 .lastRow; r++) {
                                RowCell cell = book.cells.getCellIfExists(r,
                                        book.getRange().firstColumn);

                                if (cell == null) {
                                    node
                                        .getChildList()
                                        .add("");
                                } else {
                                    node
                                        .getChildList()
                                        .add(cell.getText());
                                }
                            }
                        }

                        if (dc.getSelectedItem() != null) {
                            node.setSelectedItem(dc
                                .getSelectedItem());
                        }
                    }

                    break;
                }

            case 25: {
                    ChartObject doc = (ChartObject) dobj;

                    // Chart type, style and flags come from the chart, and the text comes from the
                    // chart's title run list. The selected and fineGrid values set here are
                    // overwritten at the end of applyStyle from dobj's own fields.
                    applyChartLayout(doc, node);
                    applyText(doc.getTitle().getRunList(), node);

                    break;
                }

            case 30: {
                    applyBorderMode(dobj, node);
                    applyMargins(fontSpec, node);
                    applyOptions(dobj, node);
                    applyText(dobj.getRunList(), node);
                    applyIndent(dobj, node);
                    applyFormField(dobj, node);
                    applyTextFormat(dobj, node);
                    applyListFormat(dobj, node);

                    break;
                }
        }

        // These run for every object that got past the early returns, whatever its kind, so fill
        // and font are set last and override nothing set by the switch.
        applyFill(dobj, node);
        applyFont(fontSpec, node);
        applyCellSpacing(dobj, node);

        // selected and fineGrid are copied to the node and then reset on the source, so a second
        // applyStyle on the same object without re-setting them sees false.
        node.setSelected(dobj.selected);
        dobj.selected = false;

        node.setFineGrid(dobj.fineGrid);
        dobj.fineGrid = false;
    }

    private static void applyCellSpacing(DrawingObject dobj, PageElement node) {
        // Copies the anchor placement flags directly; applyBorderMode, when it runs, turns the
        // same two flags into a z-order class.
        node.setSizeWithCells(dobj.getAnchor().getPlacement().isSizeWithCells());
        node.setMoveWithCells(dobj.getAnchor().getPlacement().isMoveWithCells());
    }

    /**
     * Returns false for objects that cover no area; applyStyle then stops before positioning them.
     */
    private static boolean hasArea(DrawingObject dobj) {
        int sx = dobj.getWidth();
        int sy = dobj.getHeight();

        // Shape types 0, 20, 32 and 34 may be zero in one dimension only. For example, 100 by 0
        // passes for type 20 but fails for every other type, and 0 by 0 fails for all types.
        switch (dobj.getShapeType()) {
            case 0:
            case 20:
            case 32:
            case 34: {
                    if ((sx == 0) && (sy == 0)) {
                        return false;
                    }

                    if ((sx < 0) || (sy < 0)) {
                        return false;
                    }

                    break;
                }

            default: {
                    if ((sx <= 0) || (sy <= 0)) {
                        return false;
                    }

                    break;
                }
        }

        return true;
    }

    private static Color fadeColor(double transparency, Color color) {
        // Transparency is a fraction where 0 means opaque, and the alpha is truncated. Example:
        // 0.25 gives 0.75*255 = 191.25, so alpha 191 with the color's RGB kept.
        double alpha = 1.0 - transparency;

        return Color.fromArgb((int) (alpha * 255.0), color);
    }

    private static void applyFill(DrawingObject dobj, PageElement node) {
        // Without a fill, the node's fill is left exactly as the PageElement created it.
        if (!dobj.hasFill()) {
            return;
        }

        ShadingSpec shd = dobj.getFillFormat().getShading();
        // The node's own brush object is reused and altered in place for gradient, picture and
        // pattern fills.
        BrushSpec brush = node.getFill()
                                  .getBrush();

        node.getFill().setBrush(brush);

        switch (shd.getFillType()) {
            // Fill type 0 becomes opaque white with no brush.
            case 0: {
                    node.getFill().setEmpty(false);
                    node.getFill().setColor(fadeColor(0.0, Color.getWhite()));
                    node.getFill().setBrush((BrushSpec) null);

                    break;
                }

            case 1: {
                    node.getFill().setEmpty(true);

                    break;
                }

            case 2: {
                    // A solid fill uses the color with its transparency turned into alpha, and the
                    // brush is cleared so only the color applies.
                    node.getFill().setEmpty(false);
                    node.getFill().setColor(fadeColor(shd.getSolid()
                                      .getTransparency(), shd.getSolid().getColor()));
                    node.getFill().setBrush((BrushSpec) null);

                    break;
                }

            case 3: {
                    node.getFill().setEmpty(false);

                    // Brush kind 0 marks a gradient; the stops are added to the brush's existing
                    // gradient target.
                    brush.setKind(0);
                    applyGradient(dobj, brush.getGradient());

                    break;
                }

            case 4: {
                    // A picture fill with no image data counts as empty. Any exception while
                    // setting up the texture also marks the fill empty instead of propagating.
                    if (shd.getPicture()
                               .getImageData() == null) {
                        node.getFill().setEmpty(true);
                    } else {
                        try {
                            node.getFill().setEmpty(false);
                            brush.setKind(1);
                            applyPictureFill(shd.getPicture(), brush.getTexture());

                            if (shd.getPicture()
                                       .getImageData() == null) {
                                return;
                            }

                            byte[] imgData = shd.getPicture()
                                                    .getImageData();
                            brush.getTexture().setImageData(imgData);
                        } catch (Exception ex) {
                            node.getFill().setEmpty(true);
                        }
                    }

                    break;
                }

            case 5: {
                    node.getFill().setEmpty(false);

                    // Brush kind 2 marks a pattern. Fully transparent foreground or background
                    // colors become opaque, and the pattern code is translated by mapPattern.
                    brush.setKind(2);

                    PatternSpec ps = shd.getPattern();

                    brush.setPattern(ensureOpaque(ps.getForeground()),
                        ensureOpaque(ps.getBackground()),
                        mapPattern(shd.getPatternType()));

                    break;
                }

            // Other fill types change nothing except that the brush is assigned back to the fill.
            default: {
                    break;
                }
        }
    }

    /**
     * Copies picture placement onto the texture target: tile offsets, scales, alignment and mirror
     * when tiled, or stretch mode, edges and scaling otherwise. A null picture leaves the target
     * untouched.
     */
    private static void applyPictureFill(BorderSpec mg, BorderTarget target) {
        if (mg == null) {
            return;
        }

        target.setTiled(mg.isTiled());

        if (mg.isTiled()) {
            target.setOffsetX(mg.getTile().getOffsetX());
            target.setOffsetY(mg.getTile().getOffsetY());
            target.setScaleX(mg.getTile().getScaleX());
            target.setScaleY(mg.getTile().getScaleY());
            target.setAlignment(mapTileAlignment(mg.getTile().getAlignment()));
            target.setMirror(mapMirror(mg.getTile().getMirror()));
        } else {
            target.setStretchMode(mapStretchMode(mg.getStretch().getMode()));
            target.setLeft(mg.getStretch().getLeft());
            target.setTop(mg.getStretch().getTop());
            target.setRight(mg.getStretch().getRight());
            target.setBottom(mg.getStretch().getBottom());
            target.setScaling(mg.getStretch().getScaling());
        }
    }

    /**
     * Codes 0 to 2 pass through; any other code becomes 0.
     */
    private static int mapStretchMode(int alignment) {
        switch (alignment) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            default:
                return 0;
        }
    }

    /**
     * Codes 0 to 3 pass through; any other code becomes 0.
     */
    private static int mapMirror(int style) {
        switch (style) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            default:
                return 0;
        }
    }

    /**
     * Codes 0, 1 and 2 all become 0, 3 becomes 2, codes 4 to 8 pass through, and any other code
     * becomes 7.
     */
    private static int mapTileAlignment(int style) {
        switch (style) {
            case 0:
                return 0;

            case 1:
                return 0;

            case 2:
                return 0;

            case 3:
                return 2;

            case 4:
                return 4;

            case 5:
                return 5;

            case 6:
                return 6;

            case 7:
                return 7;

            case 8:
                return 8;

            default:
                return 7;
        }
    }

    /**
     * Fills a gradient target from the object's fill data, returning early when there is no
     * gradient. The owner is updated before the gradient is read.
     */
    private static void applyGradient(DrawingObject dobj, GradientTarget target) {
        if (dobj.getFillData()
                      .getGradient() == null) {
            return;
        }

        dobj.getOwner()
                       .update();

        GradientSpec gs = dobj.getFillData()
                                      .getGradient();

        // The angle is copied as is; direction and style codes are translated, each with its own
        // default.
        target.setAngle(gs.getAngle());
        target.setDirection(mapGradientDirection(gs.getDirection()));
        target.setStyle(mapGradientStyle(gs.getStyle()));

        // Each stop becomes a color at its position, in stop order. RGB is masked to 0..255 and
        // alpha is a percentage scaled to 0..255 with integer division; for example, 50 gives 127.
        for (int i = 0; i < gs.getStops().getCount(); i++) {
            GradientStop gst = gs.getStops().get(i);

            int r = 255 & gst.getColorSpec().getColor().getR();
            int g = 255 & gst.getColorSpec().getColor().getG();
            int b = 255 & gst.getColorSpec().getColor().getB();

            int a1 = (255 * gst.getAlpha()) / 100;

            Color c1 = Color.fromArgb(a1, r, g, b);
            target.getStops().add(c1, (float) gst.getPosition());
        }
    }

    /**
     * 0 stays 0, 1 becomes 2, 3 stays 3, and any other value, including 2, becomes 1.
     */
    static int mapGradientDirection(int angleScaled) {
        switch (angleScaled) {
            case 0:
                return 0;

            case 1:
                return 2;

            case 3:
                return 3;
        }

        return 1;
    }

    /**
     * Styles 0 to 4 pass through; any other value becomes 5.
     */
    static int mapGradientStyle(int linearStype) {
        switch (linearStype) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            case 4:
                return 4;
        }

        return 5;
    }

    private static void applyFont(FontSpec fnt, PageElement node) {
        // Ignore the node for invisible text
        boolean invisible = fnt.getHiddenState() == 1;
        // Hidden state 1 marks the font hidden and stops there, so capitalization, size and color
        // stay at their earlier values.
        node.getFontStyle().setHidden(invisible);

        if (invisible) {
            return;
        }

        node.getFontStyle().setCapitalization(mapCapitalization(fnt.getCapitalization()));
        node.getFontStyle().setBaselineAlignment(mapBaselineAlignment(fnt.getBaselineAlignment()));
        // Size is converted from points to pixels and rounded half up. Example: 11 at 96 dpi gives
        // 14.67 + 0.5, which becomes 15.
        node.getFontStyle().setSize(
            (float) (int) (((fnt.getSize() * DateUtil.getDpi()) / 72.0) +
            0.5));

        // Very small sizes round to 0 and are raised to 1; for example, 0.3 at 96 dpi gives 0.9,
        // which becomes 0 and then 1.
        if (node.getFontStyle().getSize() < 1.0F) {
            node.getFontStyle().setSize(1.0F);
        }

        // The font color gets alpha from the font's transparency through fadeColor.
        node.getFontStyle().setColor(fadeColor(fnt.getTransparency(), fnt.getColor()));
    }

    private static void applyMargins(FontSpec fnt, PageElement node) {
        // Six alignment codes are read. The three alternate ones go through the same mappers as
        // the main ones, so they share the same defaults.
        int tm = fnt.getHorizontalAlignment();
        int lm = fnt.getVerticalAlignment();
        int rm = fnt.getIndentAlignment();
        int bm = fnt.getAltHorizontalAlignment();
        int sp = fnt.getAltVerticalAlignment();
        int aligment = fnt.getAltIndentAlignment();

        node.getFontStyle().setHorizontalAlignment(mapHorizontalAlignment(tm));
        node.getFontStyle().setVerticalAlignment(mapVerticalAlignment(lm));
        node.getFontStyle().setIndentAlignment(mapIndentAlignment(rm));
        node.getFontStyle().setAltHorizontalAlignment(mapHorizontalAlignment(bm));
        node.getFontStyle().setAltVerticalAlignment(mapVerticalAlignment(sp));
        node.getFontStyle().setAltIndentAlignment(mapIndentAlignment(aligment));
    }

    private static void applyText(RunList runstyle, PageElement node)
        throws Exception {
        // Null or empty text leaves the node unchanged: no font, color, wrap or runs are set.
        if ((runstyle.getText() == null) ||
                "".equals(runstyle.getText())) {
            return;
        }

        String text = runstyle.getText();
        node.setText(text);

        TextBodyProperties textStyle = runstyle.getTextStyle();
        FontInfo fontInfo = runstyle.getFontInfo();

        // When a font info exists, the node starts with that font and an opaque version of its
        // color; the run handling below may replace both.
        if (fontInfo != null) {
            node.setFont(MathUtil.createFont("", fontInfo));
            node.setColor(Color.fromArgb(255,
                    fontInfo.getColor()));
        }

        int dw = runstyle.computeWidth();

        node.enabled = textStyle.isEnabled();
        // Wrap and overflow types both go through mapWrapType, so unknown codes in either become
        // 1.
        node.setWrapType(mapWrapType(runstyle.getWrapType()));
        node.setOverflowType(mapWrapType(textStyle.getOverflowType()));
        node.setAnchor(mapAnchorSide(textStyle.getAnchor()));

        if (runstyle.hasRuns()) {
            ArrayList runs = runstyle.getRuns(false, true);

            // With exactly one run, only the node font is replaced by the run's font; the color
            // stays as set from the run list's font info, and no segment is added.
            if (runs.size() == 1) {
                TextRunSpec run = (TextRunSpec) runs.get(0);
                String s1 = text.substring(run.getStart(),
                        run.getStart() + run.getLength());

                node.setFont(MathUtil.createFont("", run.getFontInfo()));
            } else {
                boolean fontCanBeApplied = true;

                TextFont font0 = null;
                Color colorfirst = Color.getEmpty();

                // With several runs, every run adds a LayoutSegment, and the node color follows
                // the color of each run in turn, ending with the last run's color.
                for (int i = 0; i < runs.size(); i++) {
                    TextRunSpec run = (TextRunSpec) runs.get(i);
                    String s1 = text.substring(run.getStart(),
                            run.getStart() + run.getLength());
                    TextFont font = MathUtil.createFont("", run.getFontInfo());

                    node.setColor(Color.fromArgb(255,
                            run.getFontInfo()
                               .getColor()));

                    if (i == 0) {
                        font0 = font;
                        colorfirst = Color.fromArgb(255,
                                run.getFontInfo()
                                   .getColor());
                    } else {
                        if (fontCanBeApplied) {
                            // Runs are compared with the first run by font and by RGB only,
                            // ignoring alpha. The first mismatch turns off the shared font for
                            // good.
                            if ((!isSameFont(font0, font))
                                    ||
                                    (colorfirst.getR() != run.getFontInfo()
                                                             .getColor()
                                                             .getR()) ||
                                    (colorfirst.getG() != run.getFontInfo()
                                                               .getColor()
                                                               .getG()) ||
                                    (colorfirst.getB() != run.getFontInfo()
                                                               .getColor()
                                                               .getB())) {
                                fontCanBeApplied = false;
                            } else {

                                // check character run
                                if (isVisible(run.getFontInfo())) {
                                    fontCanBeApplied = false;
                                }
                            }
                        }
                    }

                    LayoutSegment textRun = new LayoutSegment(s1,
                            font,
                            Color.fromArgb(255,
                                run.getFontInfo()
                                   .getColor()), 2);
                    CollectionUtil.add(node.getRuns(),
                        textRun);
                }

                // Only when all runs agree are the node font and color set to the first run's
                // values, replacing the last run's color from the loop.
                if (fontCanBeApplied && (runs.size() > 1)) {
                    node.setFont(font0);
                    node.setColor(colorfirst);
                }
            }
        }
    }

    /**
     * Two fonts count as the same when name, size, bold, italic, underline and strikeout all
     * match. If exactly one font is null, the result is false.
     */
    private static boolean isSameFont(TextFont f1, TextFont f2) {
        if (((f1 == null) && (f2 != null)) ||
                ((f2 == null) && (f1 != null))) {
            return false;
        }

        if (!StringHelper.areEqual(f1.getName(),
                    f2.getName())) {
            return false;
        }

        if (f1.getSize() != f2.getSize()) {
            return false;
        }

        if (f1.isBold() != f2.isBold()) {
            return false;
        }

        if (f1.isItalic() != f2.isItalic()) {
            return false;
        }

        if (f1.isUnderline() != f2.isUnderline()) {
            return false;
        }

        if (f1.isStrikeout() != f2.isStrikeout()) {
            return false;
        }

        return true;
    }

    /**
     * Returns true when a run has a shadow or glow of nonzero size, a baseline shift, or a soft
     * edge; such runs prevent a single shared font.
     */
    private static boolean isVisible(FontInfo fontinfo) {
        if ((fontinfo.hasShadow() ||
                fontinfo.hasGlow()) &&
                (fontinfo.getEffectSize() != 0.0)) {
            return true;
        }

        if (fontinfo.getBaselineShift() != 0) {
            return true;
        }

        if (fontinfo.hasSoftEdge()) {
            return true;
        }

        return false;
    }

    private static void applyChartLayout(ChartObject doc, PageElement node) {
        node.setChartType(doc.getChart().getType());
        node.setChartStyle(doc.getChart().getStyle());

        node.setSelected(doc.isSelected());
        node.setFineGrid(doc.hasFineGrid());
    }

    private static void applyBorderMode(DrawingObject dobj, PageElement node) {
        // The two placement flags map to a z-order class: neither flag gives 1, both give 3, move
        // only gives 2, size only gives 4.
        if (!dobj.getAnchor().getPlacement().isMoveWithCells() &&
                !dobj.getAnchor().getPlacement().isSizeWithCells()) {
            node.zOrder = 1;
        } else if (dobj.getAnchor().getPlacement()
                             .isMoveWithCells() &&
                dobj.getAnchor().getPlacement()
                             .isSizeWithCells()) {
            node.zOrder = 3;
        } else if (dobj.getAnchor().getPlacement()
                             .isMoveWithCells() &&
                !dobj.getAnchor().getPlacement().isSizeWithCells()) {
            node.zOrder = 2;
        } else {
            node.zOrder = 4;
        }
    }

    /**
     * Only a zero alpha is replaced, with 255 and the same RGB. Partially transparent colors keep
     * their alpha.
     */
    private static Color ensureOpaque(Color d) {
        if (d.getA() == 0) {
            return Color.fromArgb(255, d);
        } else {
            return d;
        }
    }

    /**
     * Object kinds become node types. Kinds 4 and 30 both give 30, the listed kinds pass through,
     * and any unlisted kind, such as 10, 13 or 15, gives -1, which applyStyle treats as unknown.
     */
    static int mapNodeType(int dobjtype) {
        switch (dobjtype) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            case 4:
            case 30:
                return 30;

            case 5: // grouping item
                return 5;

            case 6:
                return 6;

            case 7:
                return 7;

            case 8:
                return 8;

            case 9:
                return 9;

            case 11:
                return 11;

            case 12:
                return 12;

            case 14:
                return 14;

            case 16:
                return 16;

            case 17:
                return 17;

            case 18:
                return 18;

            case 19:
                return 19;

            case 20:
                return 20;

            case 24:
                return 24;

            case 25:
                return 25;

            case 29:
                return 29;

            default:
                break;
        }

        return -1;
    }

    /**
     * Codes 2, 3 and 4 are reordered to 4, 2 and 3. Codes 0, 1 and 5 to 7 pass through, and any
     * other code becomes 6.
     */
    private static int mapCapitalization(int titleCapsule) {
        switch (titleCapsule) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 4;

            case 3:
                return 2;

            case 4:
                return 3;

            case 5:
                return 5;

            case 6:
                return 6;

            case 7:
                return 7;

            default:
                return 6;
        }
    }

    /**
     * Codes 0 to 4 pass through; any other code becomes 0.
     */
    private static int mapBaselineAlignment(int baallign) {
        switch (baallign) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            case 4:
                return 4;

            default:
                return 0;
        }
    }

    /**
     * Codes 1 to 5 pass through; 0 and any other code become 0.
     */
    private static int mapHorizontalAlignment(int intHAlignmnet) {
        switch (intHAlignmnet) {
            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            case 4:
                return 4;

            case 5:
                return 5;

            default:
                return 0;
        }
    }

    /**
     * Codes 0 to 2 pass through; any other code becomes 0. mapIndentAlignment and mapSide below
     * follow the same rule.
     */
    private static int mapVerticalAlignment(int intVAlignmnet) {
        switch (intVAlignmnet) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            default:
                return 0;
        }
    }

    private static int mapIndentAlignment(int intindentAlignmnet) {
        switch (intindentAlignmnet) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            default:
                return 0;
        }
    }

    private static int mapSide(int typeIntialLetter) {
        switch (typeIntialLetter) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            default:
                return 0;
        }
    }

    /**
     * Pattern codes shift by different amounts in different ranges: 2 to 4 add 4, 5 to 12 add 5,
     * 13 becomes 9, 14 to 27 and 30 to 44 add 4, 28 and 29 become 33 and 32, 45 becomes 4, and 46
     * to 49 add 3. Codes 0, 1 and anything else become 4.
     */
    private static int mapPattern(int typeofPattern) {
        switch (typeofPattern) {
            case 2:
                return 6;

            case 3:
                return 7;

            case 4:
                return 8;

            case 5:
                return 10;

            case 6:
                return 11;

            case 7:
                return 12;

            case 8:
                return 13;

            case 9:
                return 14;

            case 10:
                return 15;

            case 11:
                return 16;

            case 12:
                return 17;

            case 13:
                return 9;

            case 14:
                return 18;

            case 15:
                return 19;

            case 16:
                return 20;

            case 17:
                return 21;

            case 18:
                return 22;

            case 19:
                return 23;

            case 20:
                return 24;

            case 21:
                return 25;

            case 22:
                return 26;

            case 23:
                return 27;

            case 24:
                return 28;

            case 25:
                return 29;

            case 26:
                return 30;

            case 27:
                return 31;

            case 28:
                return 33;

            case 29:
                return 32;

            case 30:
                return 34;

            case 31:
                return 35;

            case 32:
                return 36;

            case 33:
                return 37;

            case 34:
                return 38;

            case 35:
                return 39;

            case 36:
                return 40;

            case 37:
                return 41;

            case 38:
                return 42;

            case 39:
                return 43;

            case 40:
                return 44;

            case 41:
                return 45;

            case 42:
                return 46;

            case 43:
                return 47;

            case 44:
                return 48;

            case 45:
                return 4;

            case 46:
                return 49;

            case 47:
                return 50;

            case 48:
                return 51;

            case 49:
                return 52;

            default:
                return 4;
        }
    }

    /**
     * Codes 0 to 9 pass through; any other code becomes 1.
     */
    static int mapWrapType(int typeWrapType) {
        switch (typeWrapType) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            case 4:
                return 4;

            case 5:
                return 5;

            case 6:
                return 6;

            case 7:
                return 7;

            case 8:
                return 8;

            case 9:
                return 9;

            default:
                return 1;
        }
    }

    /**
     * Codes 0 to 3 pass through; any other code becomes 2.
     */
    static int mapAnchorSide(int side) {
        switch (side) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            default:
                return 2;
        }
    }

    private static void applyOptions(DrawingObject dobj, PageElement node) {
        // Each call replaces the node's geometry with a fresh one, so adjustments from an earlier
        // call are not kept.
        node.styleSheet = new ShapeGeometry();

        BitSet grf = dobj.getAdjustments();

        // Only adjustment slots 327 to 336 are copied, and only those with a value, each keeping
        // its slot index.
        for (int i = 327; i < 337; i++) {
            if (!grf.hasValue(i)) {
                continue;
            }

            int val = grf.getValue(i);
            GeometryAdjustment item = new GeometryAdjustment();
            item.setIndex(i);
            item.setValue(val);

            CollectionUtil.add(node.styleSheet.entries,
                item);
        }
    }

    private static void applyIndent(DrawingObject dobj, PageElement node) {
        // The indent is rounded half away from zero: 2.5 gives 3, -2.5 gives -3 and -2.4 gives -2.
        if (dobj.getIndent() >= 0.0) {
            node.setIndent((int) (dobj.getIndent() + 0.5));
        } else {
            node.setIndent((int) (dobj.getIndent() - 0.5));
        }
    }

    private static void applyFormField(DrawingObject dobj, PageElement node)
        throws Exception {
        FormFieldSpec ffl = dobj.getFormField();

        String name = ffl.getName();
        String label = ffl.getLabel();
        boolean bold = ffl.isBold();
        boolean italic = ffl.isItalic();
        int size = ffl.getSize();

        // The font info is built against the document's workbook, and the form field's label is
        // used as its name.
        FontInfo fontInfo = new FontInfo(dobj.getDocument()
                                                .getSettings()
                                                .getWorkbook(), null, false);

        fontInfo.setName(label);
        fontInfo.setBold(bold);
        fontInfo.setItalic(italic);
        fontInfo.setSize(size);

        // The field name is also passed to createFont. The target takes its font name from the
        // created font, not from the label directly.
        TextFont font = MathUtil.createFont(name,
                fontInfo);

        FormFieldTarget target = new FormFieldTarget();
        target.setName(name);
        target.setFontName(font.getName());
        target.setSize(size);
        target.setBold(bold);
        target.setItalic(italic);
        target.setEnabled(ffl.isEnabled());
        // Check state and text format are translated; unknown check states become 1 and unknown
        // text formats become 145.
        target.setCheckState(mapCheckState(ffl.getCheckState()));
        target.setTextFormat(mapTextFormat(ffl.getTextFormat()));

        node.setFormField(target);
    }

    /**
     * Codes 0 to 6 pass through; any other code becomes 1.
     */
    private static int mapCheckState(int fmtCheckState) {
        switch (fmtCheckState) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            case 4:
                return 4;

            case 5:
                return 5;

            case 6:
                return 6;

            default:
                return 1;
        }
    }

    /**
     * Codes 136 to 175 and 255 pass through; any other code becomes 145.
     */
    private static int mapTextFormat(int textFmtCode) {
        switch (textFmtCode) {
            case 137:
                return 137;

            case 138:
                return 138;

            case 139:
                return 139;

            case 140:
                return 140;

            case 141:
                return 141;

            case 142:
                return 142;

            case 143:
                return 143;

            case 144:
                return 144;

            case 146:
                return 146;

            case 147:
                return 147;

            case 148:
                return 148;

            case 149:
                return 149;

            case 150:
                return 150;

            case 151:
                return 151;

            case 152:
                return 152;

            case 153:
                return 153;

            case 154:
                return 154;

            case 155:
                return 155;

            case 156:
                return 156;

            case 157:
                return 157;

            case 158:
                return 158;

            case 159:
                return 159;

            case 160:
                return 160;

            case 161:
                return 161;

            case 162:
                return 162;

            case 163:
                return 163;

            case 164:
                return 164;

            case 165:
                return 165;

            case 166:
                return 166;

            case 167:
                return 167;

            case 168:
                return 168;

            case 169:
                return 169;

            case 170:
                return 170;

            case 171:
                return 171;

            case 172:
                return 172;

            case 173:
                return 173;

            case 174:
                return 174;

            case 175:
                return 175;

            case 255:
                return 255;

            case 136:
                return 136;

            case 145:
                return 145;

            default:
                return 145;
        }
    }

    /**
     * Turns each range item's x and y into a PathPoint, keeping their order; an empty range list
     * gives an empty list.
     */
    private static ArrayList collectRanges(DrawingObject dobj,
        RangeSpec ranges) {
        ArrayList ck = new ArrayList();

        for (int i = 0; i < ranges.getCount(); i++) {
            RangeItem zk = ranges.get(i);

            CollectionUtil.add(ck,
                new PathPoint(zk.getX(),
                    zk.getY()));
        }

        return ck;
    }

    private static void applyListFormat(DrawingObject dobj, PageElement node) {
        // Nothing is set when the object has no list format or the list has no levels, so the node
        // keeps any list format it already had.
        if (!dobj.hasListFormat()) {
            return;
        }

        ListSpec listFormat = dobj.getListOwner()
            .getListSpec();
        TagInfo tag = new TagInfo();
        Object pList = null;

        ArrayList liList = new ArrayList();

        if (listFormat.getCount() == 0) {
            return;
        }

        // Each level becomes a ListLevel with its indent, start number and number format. It is
        // numbered unless its kind is 4, and its items carry mapped kinds and point lists.
        for (ListLevelSpec item : (Iterable<ListLevelSpec>) listFormat) {
            ArrayList cListItems = new ArrayList();

            if (cListItems.size() > 0) {
                cListItems.clear();
            }

            ListLevel list = new ListLevel();
            list.setIndent(item.indent);
            list.setNumbered(item.kind !=
                    4);
            Object listItem = null;

            for (ListItemSpec ammount : (Iterable<ListItemSpec>) item.getItems()) {
                ListItemTarget ed = new ListItemTarget();
                ed.setKind(mapInfoType(ammount.getKind()));
                ed.setPoints(collectRanges(dobj,
                        ammount.getRanges()));
                CollectionUtil.add(cListItems, ed);
            }

            list.setItems(cListItems);
            list.setStartNumber(item.startNumber);
            list.setNumberFormat(item.numberFormat);

            CollectionUtil.add(liList, list);
        }

        tag.setLevels(liList);
        node.setListFormat(tag);
    }

    /**
     * Copies every paragraph setting of the text format onto a new BorderInfo. Only the alignment
     * is translated, and unknown alignments become 1.
     */
    private static void applyTextFormat(DrawingObject dobj, PageElement node) {
        TextFormatSpec tfmt = dobj.getTextFormat();
        BorderInfo info = new BorderInfo();

        info.setAlignment(mapTextAlignment(tfmt.getAlignment()));
        info.setIndentLevel(tfmt.getIndentLevel());
        info.setLineSpacing(tfmt.getLineSpacing());
        info.setSpaceBefore(tfmt.getSpaceBefore());
        info.setSpaceAfter(tfmt.getSpaceAfter());
        info.setFirstLineIndent(tfmt.getFirstLineIndent());
        info.setHangingIndent(tfmt.getHangingIndent());
        info.setTabSize(tfmt.getTabSize());
        info.setTabOffset(tfmt.getTabOffset());
        info.setRightToLeft(tfmt.isRightToLeft());
        info.setMarginLeft(tfmt.getMarginLeft());
        info.setMarginRight(tfmt.getMarginRight());
        info.setMarginTop(tfmt.getMarginTop());
        info.setMarginBottom(tfmt.getMarginBottom());
        info.setPaddingTop(tfmt.getPaddingTop());
        info.setPaddingBottom(tfmt.getPaddingBottom());
        info.setPaddingLeft(tfmt.getPaddingLeft());
        info.setPaddingRight(tfmt.getPaddingRight());
        info.setWordWrap(tfmt.isWordWrap());

        node.setTextFormat(info);
    }

    /**
     * Codes 0 to 4 pass through; any other code becomes 5.
     */
    private static int mapInfoType(int infotype) {
        switch (infotype) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            case 4:
                return 4;

            default:
                return 5;
        }
    }

    /**
     * Codes 0 to 5 pass through; any other code becomes 1.
     */
    private static int mapTextAlignment(int aligment) {
        switch (aligment) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            case 4:
                return 4;

            case 5:
                return 5;

            default:
                return 1;
        }
    }
}
