package com.aspose.gridweb;

/**
 * Helpers of XML reading: the next element of a reader, the child, attribute and text of an element.
 */
public final class XmlHelper {
    private XmlHelper() {
    }

    /** Moves the reader to the next start of an element at its level; false at the end of the parent or document. */
    static boolean moveToNextElement(XmlStreamReader reader) {
        while (true) {
            int type = reader.moveToContent();
            if (type == 1) {
                return true;
            }
            if (type == 4 || type == 0) {
                return false;
            }
            reader.skip();
        }
    }

    /** The first child element with this local name, or null. */
    static XmlElement findChild(XmlElement parent, String localName) {
        for (XmlNode child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof XmlElement && localName.equals(child.name)) {
                return (XmlElement) child;
            }
        }
        return null;
    }

    static String getAttributeValue(XmlElement element, String localName) {
        return element.getAttribute(localName);
    }

    /** The text of the element and of all its descendants. */
    static String getInnerText(XmlElement element) {
        return element.getText();
    }
}
