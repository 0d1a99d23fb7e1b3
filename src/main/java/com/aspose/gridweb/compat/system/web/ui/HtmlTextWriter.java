package com.aspose.gridweb.compat.system.web.ui;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.aspose.gridweb.port.web.ui.HtmlEncoder;

/**
 * Writes HTML markup to a character stream: attributes and styles are collected first and written with
 * the next begin tag (System.Web.UI.HtmlTextWriter).
 */
public class HtmlTextWriter
{
    private static final String[] TAG_NAMES = {
        "", "a", "acronym", "address", "area", "b", "base", "basefont", "bdo", "bgsound",
        "big", "blockquote", "body", "br", "button", "caption", "center", "cite", "code", "col",
        "colgroup", "dd", "del", "dfn", "dir", "div", "dl", "dt", "em", "embed",
        "fieldset", "font", "form", "frame", "frameset", "h1", "h2", "h3", "h4", "h5",
        "h6", "head", "hr", "html", "i", "iframe", "img", "input", "ins", "isindex",
        "kbd", "label", "legend", "li", "link", "map", "marquee", "menu", "meta", "nobr",
        "noframes", "noscript", "object", "ol", "option", "p", "param", "pre", "q", "rt",
        "ruby", "s", "samp", "script", "select", "small", "span", "strike", "strong", "style",
        "sub", "sup", "table", "tbody", "td", "textarea", "tfoot", "th", "thead", "title",
        "tr", "tt", "u", "ul", "var", "wbr", "xml"
    };

    private static final Set<String> VOID_TAGS = new HashSet<String>(Arrays.asList(
        "area", "base", "basefont", "br", "col", "embed", "frame", "hr", "img", "input",
        "isindex", "link", "meta", "param", "wbr"));

    private final Writer writer;
    private final List<String[]> attributes = new ArrayList<String[]>();
    private final StringBuilder styles = new StringBuilder();
    private final Deque<String> openTags = new ArrayDeque<String>();

    public HtmlTextWriter(Writer writer)
    {
        this.writer = writer;
    }

    /**
     * Returns the element name of an HtmlTextWriterTag number (25 = div, 46 = img, 76 = span, ...).
     */
    public static String tagName(int tagKey)
    {
        if (tagKey <= 0 || tagKey >= TAG_NAMES.length)
        {
            throw new IllegalArgumentException("Unknown HTML tag key: " + tagKey);
        }
        return TAG_NAMES[tagKey];
    }

    /**
     * Adds an attribute to the next begin tag; the value is HTML-encoded.
     */
    public void addAttribute(String name, String value)
    {
        attributes.add(new String[] { name, value });
    }

    /**
     * Adds a CSS property to the style attribute of the next begin tag.
     */
    public void addStyleAttribute(String name, String value)
    {
        styles.append(name).append(':').append(value).append(';');
    }

    /**
     * Writes the begin tag of an HtmlTextWriterTag element with the pending attributes.
     */
    public void renderBeginTag(int tagKey)
    {
        renderBeginTagNamed(tagName(tagKey));
    }

    /**
     * Writes the begin tag of the named element with the pending attributes; elements without content
     * (img, input, br, ...) are closed at once.
     */
    public void renderBeginTagNamed(String tagName)
    {
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(tagName);
        for (String[] attribute : attributes)
        {
            sb.append(' ').append(attribute[0]);
            if (attribute[1] != null)
            {
                sb.append("=\"").append(HtmlEncoder.encode(attribute[1])).append('"');
            }
        }
        if (styles.length() > 0)
        {
            sb.append(" style=\"").append(HtmlEncoder.encode(styles.toString())).append('"');
        }
        attributes.clear();
        styles.setLength(0);
        boolean isVoid = VOID_TAGS.contains(tagName.toLowerCase());
        sb.append(isVoid ? " />" : ">");
        openTags.push(isVoid ? "" : tagName);
        write(sb.toString());
    }

    /**
     * Writes the end tag of the innermost element opened by renderBeginTag.
     */
    public void renderEndTag()
    {
        if (openTags.isEmpty())
        {
            throw new IllegalStateException("renderEndTag without an open tag");
        }
        String tagName = openTags.pop();
        if (tagName.length() > 0)
        {
            write("</" + tagName + ">");
        }
    }

    /**
     * Writes text as it is.
     */
    public void write(String text)
    {
        try
        {
            writer.write(text);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Writes a block of markup as it is, on a line of its own.
     */
    public void writeText(String text)
    {
        write(text + "\n");
    }

    /**
     * Flushes and closes the underlying stream.
     */
    public void close()
    {
        try
        {
            writer.close();
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }
}
