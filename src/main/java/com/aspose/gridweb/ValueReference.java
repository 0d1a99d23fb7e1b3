package com.aspose.gridweb;

/**
 * A name in a formula (ptgName, ptgNameX): a defined name of the workbook or an external name, computed by
 * computing the name's stored formula.
 */
public class ValueReference extends Formula {
    final int refClass;
    /** The DefinedName or ExternalBookSheet. */
    private final Object name;
    /** The external sheet item of an external name, -1 for a name of the workbook. */
    final int externSheetIndex;

    ValueReference(int refClass, Object name, int externSheetIndex) {
        this.refClass = refClass;
        this.name = name;
        this.externSheetIndex = externSheetIndex;
    }

    @Override
    int getType() {
        return 12;
    }

    @Override
    protected Formula computeValue(ChartContext context) {
        HasSheetFlag stored = name instanceof DefinedName ? ((DefinedName) name).formula
            : ((ExternalBookSheet) name).formula;
        if (stored == null || stored.data == null || stored.data.length <= 4) {
            return error(name instanceof DefinedName ? ERROR_NAME : ERROR_REF);
        }
        return new FormulaTokenBytes(stored.data, 4).compute(context);
    }
}
