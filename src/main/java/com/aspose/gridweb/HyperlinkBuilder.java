package com.aspose.gridweb;

import com.aspose.gridweb.lib.system.web.ui.controls.HyperLink;

/**
 * Builds the link of a hyperlink cell: a link to a web or mail address opens in a new window; a link to a
 * place in the workbook ("Sheet2!A1", a name) points at that place and names the grid it belongs to, for
 * the client script to go there.
 */
public final class HyperlinkBuilder {
    private HyperlinkBuilder() {
    }

    /**
     * The link of a hyperlink showing a cell's text; the workbook settings are not needed to build it.
     */
    public static HyperLink build(GridHyperlink hyperlink, Object settings, String text, String clientId) {
        HyperLink link = new HyperLink();
        // A null address is taken as empty and gives the link "#".
        String address = hyperlink.link.getAddress() == null ? "" : hyperlink.link.getAddress();
        link.setText(CellTextFormatter.encode(text));
        // Any other address becomes a link within the page: "Sheet2!A1" gives href "#Sheet2!A1"
        // and the grid's id.
        if ((address.contains("://") && !isScriptScheme(address.toLowerCase()))
                || address.toLowerCase().startsWith("mailto:")) {
            link.get_Attributes().set("href", address);
            link.get_Attributes().set("target", "_blank");
        } else {
            link.get_Attributes().set("href", "#" + address);
            link.get_Attributes().set("gridid", clientId);
        }
        link.set_ToolTip(address);
        return link;
    }

    private static boolean isScriptScheme(String lower) {
        // Reached only when the address contains "://", so indexOf is never -1. A scheme that does
        // not match the pattern, such as an empty one, counts as a script scheme.
        String scheme = lower.substring(0, lower.indexOf("://"));
        return !scheme.matches("[a-z][a-z0-9+.-]*")
                || scheme.equals("javascript") || scheme.equals("vbscript") || scheme.equals("data");
    }
}
