package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A calculation run over the workbook's conditional formula cells: the parser the cells are computed with, the
 * sheet being worked on, the cells queued for it, and the runner that computes the queue.
 */
public class StyleContext {
    /** Computes the cells queued so far (those of a sheet's data region, or the rest at the end of the run). */
    public class Runner {
        public void run(Object target) {
            ArrayList<ColorValue> cells = new ArrayList<ColorValue>(StyleContext.this.queue);
            StyleContext.this.queue.clear();
            for (ColorValue cell : cells) {
                StyleContext.this.parser = cell.parse(StyleContext.this.parser);
            }
        }
    }

    private FormulaParser parser;
    private final ArrayList<ColorValue> queue = new ArrayList<ColorValue>();
    public final Runner runner = new Runner();

    /** Starts a run of a document (the options are the caller's; the parser works in the given kind). */
    public StyleContext(SpreadsheetDocument document, int kind, StyleOptions options) {
        this.parser = new FormulaParser(document, kind, false);
    }

    public FormulaParser getParser() {
        return this.parser;
    }

    /** Makes a sheet the one the queued cells belong to. */
    public void setSheet(Worksheet value) {
        this.parser.setSheet(value);
    }

    /** Queues a formula cell to compute. */
    public void add(ColorValue cell) {
        this.queue.add(cell);
    }

    /** Computes what is left and releases the parser. */
    public void close() {
        this.runner.run(this);
        this.parser.dispose();
    }
}
