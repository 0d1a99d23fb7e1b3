package com.aspose.gridweb;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * An element of an SVG document: its tag name, attributes, text, parent and children (in document order).
 */
public class SvgElement {
    private final String name;
    private final HashMap attributes;
    private final SvgElement parent;
    private final LinkedHashMap<Integer, SvgElement> children = new LinkedHashMap<>();
    private String text;

    public SvgElement(String name, HashMap attributes, SvgElement parent) {
        this.name = name;
        this.attributes = attributes;
        this.parent = parent;
    }

    public String getName() {
        return this.name;
    }

    public String getTagName() {
        return this.name;
    }

    public HashMap getAttributes() {
        return this.attributes;
    }

    public SvgElement getParent() {
        return this.parent;
    }

    /** The child elements by their position. */
    public LinkedHashMap<Integer, SvgElement> getChildren() {
        return this.children;
    }

    /** The character data of the element (null when it has none). */
    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The text element the element belongs to: the nearest "text" ancestor, else the parent. */
    public SvgElement getContainer() {
        for (SvgElement e = this.parent; e != null; e = e.parent) {
            if ("text".equals(e.name)) {
                return e;
            }
        }
        return this.parent != null ? this.parent : this;
    }
}
