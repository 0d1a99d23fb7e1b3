package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An input cell of a what-if table (its sheet and cell key, as references name cells) with the formula cells found
 * to depend on it: the dependencies map holds, by cell address (sheet << 32 | key of the cell's formula in the
 * sheet's value store), LEAF (the formula refers to the input itself), NONE (it does not depend on it) or the
 * stamped list of the addresses of the formula cells it refers to that do.
 */
public class ValueTable extends DependencyGraph {
    static final Object NONE = new Object();
    static final Object LEAF = new Object();

    private final FontTable book;
    private final HashMap dependencies;
    private final ArrayList<Long> found = new ArrayList<>();
    private ChartContext context;

    /** The input cell at a row (sheet) and column (index) of the context's sheet. */
    public ValueTable(FontTable book, int sheet, int index, ChartContext context, HashMap dependencies) {
        super(context.worksheet.getIndex(), sheet << 14 | index);
        this.book = book;
        this.context = context;
        this.dependencies = dependencies;
    }

    /** Starts collecting the dependent references of another formula. */
    void reset() {
        found.clear();
    }

    void setContext(ChartContext value) {
        context = value;
    }

    /** Whether the reference covers the input cell or formula cells that depend on it; those cells are kept. */
    @Override
    boolean contains(NestedWriter reference) {
        long[] cells = dependents(reference);
        for (long address : cells) {
            found.add(address);
        }
        return cells.length > 0 || super.contains(reference);
    }

    /** The addresses of the formula cells in a reference that depend on the input. */
    private long[] dependents(NestedWriter reference) {
        return dependents(reference, getSheet());
    }

    /** The same, with a reference that names no sheet taken on the given sheet. */
    private long[] dependents(NestedWriter reference, int local) {
        ArrayList<Long> cells = new ArrayList<>();
        Worksheet sheet = book.getSheet(reference.getSheet() < 0 ? local : reference.getSheet());
        int last = sheet == null ? -1 : Math.min(reference.getLastRow(), sheet.getData().getMaxRowIndex());
        for (int r = reference.getFirstRow(); r <= last; r++) {
            CellTableRow row = sheet.getCells().getCellCollection().getCellRowData(r);
            IndexIterator positions = row == null ? null
                : row.iterateRange(reference.firstColumnIndex(), reference.lastColumnIndex(), false);
            for (int p = positions == null ? -1 : positions.next(); p >= 0; p = positions.next()) {
                if (row.getType(p) == 5 && depends(sheet, (long) sheet.getIndex() << 32 | row.getValueKey(p))) {
                    cells.add((long) sheet.getIndex() << 32 | row.getValueKey(p));
                }
            }
        }
        return toArray(cells, 0);
    }

    /** Whether the formula cell at an address depends on the input: it refers to it, or to formula cells that do. */
    private boolean depends(Worksheet sheet, long address) {
        Object known = dependencies.get(address);
        if (known != null) {
            return known != NONE;
        }
        // a formula that refers to itself through others does not depend on the input that way
        dependencies.put(address, NONE);
        BinaryValue cell = sheet.getCells().items.get((int) address);
        ChartContext cellContext = new ChartContext(context);
        if (cellContext.worksheet != sheet) {
            cellContext.setWorksheet(sheet);
        }
        cellContext.setCurrent(cell);
        ArrayList<NestedWriter> references = new ArrayList<>();
        references(cell.getFormula(cellContext, false), references);
        boolean direct = false;
        ArrayList<Long> targets = new ArrayList<>();
        for (NestedWriter reference : references) {
            direct |= super.contains(reference);
            for (long target : dependents(reference, sheet.getIndex())) {
                targets.add(target);
            }
        }
        Object entry = !targets.isEmpty() ? toArray(targets, 1) : direct ? LEAF : NONE;
        dependencies.put(address, entry);
        return entry != NONE;
    }

    /** Collects the references a formula's nodes read. */
    private static void references(Formula node, ArrayList<NestedWriter> into) {
        switch (node.getType()) {
            case 11:
                for (FormulaResult r = (FormulaResult) node; r != null; r = r.getNext()) {
                    into.add(r.getReference());
                }
                break;
            case 13:
                if (((ParenFormula) node).isUnary()) {
                    references(((UnaryFormula) node).getOperand(), into);
                } else {
                    references(((BinaryFormula) node).getLeft(), into);
                    references(((BinaryFormula) node).getRight(), into);
                }
                break;
            case 15:
                Formula[] arguments = ((FunctionCall) node).getArguments();
                for (int i = 0; arguments != null && i < arguments.length; i++) {
                    references(arguments[i], into);
                }
                break;
            default:
                break;
        }
    }

    /** The addresses, after as many leading slots (the stamp of a list of dependents). */
    private static long[] toArray(ArrayList<Long> addresses, int slots) {
        long[] array = new long[slots + addresses.size()];
        for (int i = 0; i < addresses.size(); i++) {
            array[slots + i] = addresses.get(i);
        }
        return array;
    }

    /** The addresses found since the last reset. */
    long[] toArray() {
        return toArray(found, 0);
    }
}
