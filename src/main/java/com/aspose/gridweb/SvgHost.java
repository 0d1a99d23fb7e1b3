/*
 * Parses an SVG byte array into a tree of SvgElement and rasterises it to a PNG. The constructor
 * walks the DOM recursively and registers each element that has an id attribute in the shape
 * renderer's definitions. toPng walks the tree through draw, which routes containers, shapes,
 * texts and fonts to the two renderers, which collect drawing commands in an ImageResult. The
 * scale from the viewBox, or from width and height, to the pixel size is set last, as the
 * transform of the whole drawing, before the Rasterizer paints it into a pixel grid.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.drawing.shapes.Rasterizer;
import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.imaging.emfplus.FontFactory;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.system.core.drawing.RasterGraphics;
import com.aspose.gridweb.system.util.drawing.PixelGrid;

import java.awt.geom.AffineTransform;
import java.io.ByteArrayInputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

/**
 * The host of an SVG document: reads the document into its tree of elements and draws it, shapes through
 * SvgShapeRenderer and texts through SvgTextRenderer, into a picture of a given size.
 */
public class SvgHost {
    private final SvgElement root;
    private final LengthConverter lengths = new LengthConverter();
    private final TransformParser transforms = new TransformParser();
    /**
     * Field initialisers run in declaration order, so lengths and transforms must stay above this
     * line or the renderers would receive null.
     */
    private final SvgShapeRenderer shapes = new SvgShapeRenderer(this, this.lengths, this.transforms);
    private final SvgTextRenderer texts = new SvgTextRenderer(this.shapes, this.lengths, this.transforms, new FontResolver(), null,
            new FontFactory());
    private final PaintFactory paints = new PaintFactory();
    /**
     * A one-element holder passed to every render call; the same instance is shared by all
     * elements of the drawing.
     */
    private final RectangleF[] bounds = { new RectangleF() };

    /** Reads the document (external DTDs are not loaded). */
    public SvgHost(byte[] document) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed because read takes getLocalName, which a
        // non-namespace-aware parser leaves null.
        factory.setNamespaceAware(true);
        // These features turn off external DTDs and entities; a parser that does not know one
        // throws here, so the constructor fails.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        this.root = this.read(factory.newDocumentBuilder().parse(new ByteArrayInputStream(document)).getDocumentElement(), null);
    }

    /** An element with its attributes (by qualified name), its own character data and its child elements. */
    private SvgElement read(Node node, SvgElement parent) {
        HashMap<String, String> attributes = new HashMap<>();
        // Keys are qualified names, so a prefixed attribute stays as, for example, "xlink:href".
        for (int i = 0; i < node.getAttributes().getLength(); i++) {
            attributes.put(node.getAttributes().item(i).getNodeName(), node.getAttributes().item(i).getNodeValue());
        }
        // The local name drops any prefix, so "svg:rect" is stored as "rect", the name draw
        // switches on.
        SvgElement element = new SvgElement(node.getLocalName(), attributes, parent);
        StringBuilder text = new StringBuilder();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                // Each child is keyed by the child count before it is added (0, 1, 2, ...), so
                // iteration keeps document order.
                element.getChildren().put(element.getChildren().size(), this.read(child, element));
            } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                // Only direct text and CDATA children are joined; text inside child elements
                // belongs to those children.
                text.append(child.getNodeValue());
            }
        }
        // Set even when empty, so draw can call getText().trim() without a null check.
        element.setText(text.toString());
        if (attributes.containsKey("id")) {
            // With a duplicate id, the element read later replaces the earlier one.
            this.shapes.getDefinitions().put(attributes.get("id"), element);
        }
        return element;
    }

    /** The user size of the document: its viewBox, else its width and height. */
    private float[] viewBox() {
        Object box = this.root.getAttributes().get("viewBox");
        if (box != null) {
            // "0,0 200 100" splits into four numbers; fewer than four parts throws an index error.
            String[] parts = box.toString().trim().split("[\\s,]+");
            return new float[] { Float.parseFloat(parts[0]), Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3]) };
        }
        Object width = this.root.getAttributes().get("width");
        Object height = this.root.getAttributes().get("height");
        // A missing width or height is taken as "100%", converted against the root.
        return new float[] { 0, 0, this.lengths.convert(width == null ? "100%" : width.toString(), "width", this.root),
            this.lengths.convert(height == null ? "100%" : height.toString(), "height", this.root) };
    }

    /** The document drawn as a PNG of the size in pixels, its viewBox stretched over it. */
    public byte[] toPng(int width, int height) throws Exception {
        float[] box = this.viewBox();
        ImageResult drawing = new ImageResult();
        this.draw(this.root, drawing, new SizeF(box[2], box[3]));
        // For a box of 0 0 200 100 drawn at 400 by 100 pixels, the scale is 2 by 1; a zero or
        // negative box size falls back to 1.
        AffineTransform fit = AffineTransform.getScaleInstance(box[2] > 0 ? width / box[2] : 1, box[3] > 0 ? height / box[3] : 1);
        // The translation applies to points before the scale, so a viewBox origin of (10, 20)
        // lands on pixel (0, 0).
        fit.translate(-box[0], -box[1]);
        drawing.setTransform(new AffineMatrix(fit));
        // The grid is at least one pixel wide and high even when zero is asked for.
        PixelGrid image = new PixelGrid(Math.max(width, 1), Math.max(height, 1));
        RasterGraphics graphics = RasterGraphics.create(image);
        graphics.setQuality(2);
        new Rasterizer(new DefaultHints()).draw(drawing, graphics);
        graphics.dispose();
        return image.encode(ColorSpace.getPng());
    }

    /** Draws an element: a container's children (under its transform), a shape or a text; definitions draw nothing. */
    private void draw(SvgElement element, ImageResult target, SizeF viewport) throws Exception {
        // display none skips the element and its whole subtree.
        if ("none".equals(StyleApplier.property(element, "display"))) {
            return;
        }
        switch (element.getName()) {
            case "svg":
            case "g":
            case "a":
                ImageResult group = target;
                // The root's own transform is ignored; others get a nested result holding the
                // parsed transform, and their children draw into it.
                if (element != this.root && element.getAttributes().containsKey("transform")) {
                    group = new ImageResult();
                    group.setTransform(this.transforms.parse(element.getAttributes().get("transform").toString(), viewport));
                    target.add(group);
                }
                for (SvgElement child : element.getChildren().values()) {
                    this.draw(child, group, viewport);
                }
                break;
            case "path":
                this.shapes.renderElement(element, target, viewport, this.bounds, this.paints);
                break;
            case "rect":
                this.shapes.renderPrimitive(element, target, viewport, this.bounds, false, this.paints);
                break;
            case "circle":
            case "ellipse":
            case "line":
                this.shapes.renderPlainShape(element, target, viewport, this.bounds, this.paints);
                break;
            case "polygon":
            case "polyline":
                this.shapes.renderLeaf(element, target, viewport, this.bounds, false, this.paints);
                break;
            case "text":
                this.texts.readPosition(element, viewport);
                // readPosition runs before any drawing, even when the element's own text is blank.
                if (!element.getText().trim().isEmpty()) {
                    this.texts.renderText(element, target, viewport, this.bounds, this.paints);
                }
                for (SvgElement span : element.getChildren().values()) {
                    // Only direct tspan children with non-blank text are drawn; other children of
                    // a text element are not.
                    if ("tspan".equals(span.getName()) && !span.getText().trim().isEmpty()) {
                        this.texts.updatePosition(span, viewport);
                        this.texts.renderPlainText(span, target, viewport, this.bounds, this.paints);
                    }
                }
                break;
            case "font":
                this.texts.loadFontFaces(element);
                break;
            // Any other element, such as defs, draws nothing and its children are not visited,
            // though read has already registered them by id.
            default:
                break;
        }
    }
}
