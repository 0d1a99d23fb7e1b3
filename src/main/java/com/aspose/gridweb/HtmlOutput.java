package com.aspose.gridweb;

import java.io.StringWriter;

import com.aspose.gridweb.compat.system.web.ui.HtmlTextWriter;

/**
 * Where the grid's HTML goes: the page's writer on a full request, or a buffer on an ajax call, which
 * the control then sends as the whole answer.
 */
public class HtmlOutput {
    private final boolean buffered;
    private final StringWriter text = new StringWriter();
    final StringBuffer buffer = text.getBuffer();
    HtmlTextWriter writer;

    public HtmlOutput(boolean buffered) {
        this.buffered = buffered;
    }

    /**
     * Starts the output on the page's writer; a buffered output writes into its buffer instead.
     */
    public void open(HtmlTextWriter pageWriter) {
        writer = buffered ? new HtmlTextWriter(text) : pageWriter;
    }
}
