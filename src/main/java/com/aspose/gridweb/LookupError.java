package com.aspose.gridweb;

/**
 * An error value of the lookup index, one for each error (0 #NULL!, 1 #DIV/0!, 2 #VALUE!, 3 #REF!, 4 #NAME?,
 * 5 #NUM!, 6 #N/A), which is also its bucket in the index.
 */
public class LookupError extends SingletonValue {
    private static final LookupError[] ERRORS = new LookupError[7];

    private final int index;

    static {
        // Built once when the class loads; ofIndex and of hand out these shared instances.
        for (int i = 0; i < ERRORS.length; i++) {
            ERRORS[i] = new LookupError(i);
        }
    }

    private LookupError(int index) {
        super(4);
        this.index = index;
    }

    /** The error of an index. */
    static LookupError ofIndex(int index) {
        // There is no range check here, so an index outside 0..6 throws
        // ArrayIndexOutOfBoundsException.
        return ERRORS[index];
    }

    /** The error of an error code (Formula.ERROR_*), #VALUE! for a code it has no index for. */
    static LookupError of(byte code) {
        int index = Formula.errorIndex(code);
        // A code with no index, or an index outside the table, falls back to #VALUE! (index 2).
        return ERRORS[index < 0 || index >= ERRORS.length ? 2 : index];
    }

    /** The index (bucket) of the error. */
    int index() {
        return index;
    }

    @Override
    public String toString() {
        return Formula.ERROR_TEXTS[index];
    }
}
