package com.aspose.gridweb;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads an Office Math equation (m:oMathPara or m:oMath, as a DrawingML paragraph holds it in a14:m) into the tree of
 * math nodes MathFormulaRenderer draws: runs, fractions, sub- and superscripts, radicals, n-ary operators and
 * delimiters; other elements (boxes, accents, functions, ...) by the elements they hold.
 */
final class MathReader {
    private static final String M = "http://schemas.openxmlformats.org/officeDocument/2006/math";
    private static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";

    private final LinkedNumberFormat format;

    private MathReader(LinkedNumberFormat format) {
        this.format = format;
    }

    /** The equation as a block of one line, its nodes in the format (a run with properties of its own in its own). */
    static MathBlock read(Element equation, LinkedNumberFormat format) {
        MathBlock block = new MathBlock();
        block.format = format;
        // The block's format is set before the root is added, since add copies the parent's format
        // into each new node. The root is a node of type 1 that holds the equation's elements.
        new MathReader(format).elements(equation, add(new MathNode(1), block));
        return block;
    }

    /** The run of the text that holds the equation, at the position, aligned as its paragraph (m:jc) says. */
    static InlineObjectRun run(Element equation, int position, LinkedNumberFormat format) {
        InlineObjectRun run = new InlineObjectRun(position, 0, null);
        run.setFont(format);
        run.equation = read(equation, format);
        // child gives null for a null parent, so an m:oMath without m:oMathParaPr, or one without
        // m:jc, reads as centerGroup.
        String align = attribute(child(child(equation, "oMathParaPr"), "jc"), "val", "centerGroup");
        // left gives 2 and right gives 3; center, centerGroup or any other value gives 1.
        run.kind = align.equals("left") ? 2 : align.equals("right") ? 3 : 1;
        return run;
    }

    /**
     * Links the node under the parent and gives it the parent's format as it is now. A parent's
     * format must therefore be set before its children are added.
     */
    private static <T extends MathNode> T add(T node, MathNode parent) {
        node.parent = parent;
        node.format = parent.format;
        parent.getChildren().add(node);
        return node;
    }

    private static Element child(Element parent, String name) {
        // Only direct children in the math namespace count, and only the first match. A null
        // parent yields null, so lookups can chain through missing elements.
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && M.equals(n.getNamespaceURI()) && name.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    /** The m:val (or other) attribute of a property element; the default when the element or attribute is missing. */
    private static String attribute(Element element, String name, String otherwise) {
        // The attribute is read in the math namespace (m:val), so an unprefixed val is not seen.
        return element == null || !element.hasAttributeNS(M, name) ? otherwise : element.getAttributeNS(M, name);
    }

    /** The value of a property of an element's properties (m:fPr/m:type ...). */
    private static String property(Element element, String properties, String name, String otherwise) {
        return attribute(child(child(element, properties), name), "val", otherwise);
    }

    /** Whether an on/off property is on (present without a value, or 1/on/true). */
    private static boolean on(Element element, String properties, String name) {
        // The default is "on" when the property element is present without m:val and "off" when it
        // is absent, so <m:degHide/> is on. Values other than 1, on or true, such as 0 or off, are
        // off.
        String value = property(element, properties, name, child(child(element, properties), name) == null ? "off" : "on");
        return value.equals("1") || value.equals("on") || value.equals("true");
    }

    /** The character data in the node and its descendants. */
    private static String text(Node node) {
        // Text of every descendant is joined, including whitespace and text under elements of
        // other namespaces.
        if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
            return node.getNodeValue();
        }
        StringBuilder text = new StringBuilder();
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            text.append(text(n));
        }
        return text.toString();
    }

    /** Adds a node of the type for an argument element (m:e, m:num, m:sup, ...) with its elements. */
    private void argument(Element owner, String name, int type, MathNode parent) {
        // A missing argument element still adds an empty node, so each structure always gets the
        // same children in the order these calls make them.
        elements(child(owner, name), add(new MathNode(type), parent));
    }

    /** Adds the math elements among the children of a DOM element to the node. */
    private void elements(Element source, MathNode target) {
        for (Node n = source == null ? null : source.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Text, whitespace and elements of other namespaces (such as a:rPr) are skipped
            // together with everything they hold.
            if (!(n instanceof Element) || !M.equals(n.getNamespaceURI())) {
                continue;
            }
            Element e = (Element) n;
            switch (e.getLocalName()) {
                case "r":
                    TextRun run = add(new TextRun(), target);
                    run.text = text(e);
                    run.font = runFormat(e);
                    break;
                case "f":
                    String type = property(e, "fPr", "type", "bar");
                    // lin gives 1, noBar 2 and skw 3; bar or any other value gives 0. The
                    // numerator node (7) is added before the denominator (6).
                    ScriptNode fraction = add(new ScriptNode(type.equals("lin") ? 1 : type.equals("noBar") ? 2 : type.equals("skw") ? 3 : 0), target);
                    argument(e, "num", 7, fraction);
                    argument(e, "den", 6, fraction);
                    break;
                case "sSup":
                    FractionNode sup = add(new FractionNode(), target);
                    argument(e, "e", 3, sup);
                    argument(e, "sup", 4, sup);
                    break;
                case "sSub":
                    StackNode sub = add(new StackNode(), target);
                    argument(e, "e", 3, sub);
                    argument(e, "sub", 12, sub);
                    break;
                case "sSubSup":
                    // Children are found by name and added as base, superscript, subscript,
                    // whatever order the document holds them in.
                    LimitNode scripts = add(new LimitNode(), target);
                    argument(e, "e", 3, scripts);
                    argument(e, "sup", 4, scripts);
                    argument(e, "sub", 12, scripts);
                    break;
                case "rad":
                    Element degree = child(e, "deg");
                    // The degree counts as hidden when m:degHide is on, when m:deg is missing, or
                    // when it holds no text. Its node (type 17) is added either way, before the
                    // base.
                    RadicalNode radical = add(new RadicalNode(on(e, "radPr", "degHide") || degree == null
                            || text(degree).isEmpty()), target);
                    argument(e, "deg", 17, radical);
                    argument(e, "e", 3, radical);
                    break;
                case "nary":
                    // Without m:chr the operator is the integral sign U+222B.
                    NaryNode nary = add(new NaryNode(property(e, "naryPr", "chr", "\u222B")), target);
                    nary.large = true;
                    // Without m:limLoc, the limits default to subSup when the node's text is the
                    // integral sign and to undOvr otherwise. subSup gives 1 and any other value
                    // gives 0.
                    nary.limitsStyle = property(e, "naryPr", "limLoc", nary.text.equals("\u222B") ? "subSup" : "undOvr")
                            .equals("subSup") ? 1 : 0;
                    nary.noLower = on(e, "naryPr", "subHide");
                    nary.noUpper = on(e, "naryPr", "supHide");
                    // Unlike the scripts above, the base comes last here: lower limit, upper
                    // limit, then base.
                    argument(e, "sub", 12, nary);
                    argument(e, "sup", 4, nary);
                    argument(e, "e", 3, nary);
                    break;
                case "d":
                    // Without properties the delimiters are ( and ), with | between items.
                    TextGroupNode group = add(new TextGroupNode(property(e, "dPr", "begChr", "("),
                            property(e, "dPr", "endChr", ")"), property(e, "dPr", "sepChr", "|")), target);
                    for (Node item = e.getFirstChild(); item != null; item = item.getNextSibling()) {
                        // Each m:e becomes its own node of type 3, in document order. The match is
                        // by local name alone; m:dPr and other children are skipped.
                        if (item instanceof Element && "e".equals(item.getLocalName())) {
                            elements((Element) item, add(new MathNode(3), group));
                        }
                    }
                    break;
                default:
                    // Other elements (m:oMath, m:box, m:acc, m:func, ...) add no node; their math
                    // children go straight into the target, in order.
                    elements(e, target);
                    break;
            }
        }
    }

    /** The format of a run with DrawingML run properties (size, bold, italic), else null: it takes its parent's. */
    private LinkedNumberFormat runFormat(Element run) {
        Element properties = null;
        for (Node n = run.getFirstChild(); n != null; n = n.getNextSibling()) {
            // The loop does not stop at a match, so the last a:rPr child wins.
            if (n instanceof Element && A.equals(n.getNamespaceURI()) && "rPr".equals(n.getLocalName())) {
                properties = (Element) n;
            }
        }
        // A run whose a:rPr has neither sz nor b gets no format of its own.
        if (properties == null || !properties.hasAttribute("sz") && !properties.hasAttribute("b")) {
            return null;
        }
        LinkedNumberFormat own = new LinkedNumberFormat(null, (GroupRenderer) null);
        // Starting from the equation's format keeps whatever sz and b do not set.
        own.copyFrom(this.format, null);
        if (properties.hasAttribute("sz")) {
            // sz is in hundredths of a point, so 1400 gives 14.0. A value that is not an integer
            // throws NumberFormatException.
            own.setSize(Integer.parseInt(properties.getAttribute("sz")) / 100.0);
        }
        if (properties.hasAttribute("b")) {
            // Only "1" makes the run bold; any other value, such as "0" or "true", sets it not
            // bold.
            own.setBold(properties.getAttribute("b").equals("1"));
        }
        return own;
    }
}
