package com.aspose.gridweb;

/**
 * An error value of a formula or an array constant, with its BIFF error code (0x00 #NULL!, 0x07 #DIV/0!,
 * 0x0F #VALUE!, 0x17 #REF!, 0x1D #NAME?, 0x24 #NUM!, 0x2A #N/A) and text.
 */
public class ArrayErrorItem extends ArrayItem {
    /** The computed values #REF! and #NAME? of formula operands. */
    static final Formula refError = Formula.error(Formula.ERROR_REF);
    static final Formula nameError = Formula.error(Formula.ERROR_NAME);

    private final byte code;

    public ArrayErrorItem(byte code) {
        this.code = code;
    }

    /** The text of an error code. */
    public static String errorText(byte code) {
        return Formula.errorText(code);
    }

    /** The error an error text names, or null. */
    public static ArrayErrorItem fromText(String text) {
        int code = text == null ? -1 : Formula.errorCode(text.trim());
        return code < 0 ? null : new ArrayErrorItem((byte) code);
    }

    /** The error a cell text holds, or null when the text is no error literal. */
    public static ArrayErrorItem parse(String text) {
        return fromText(text);
    }

    @Override
    public int getType() {
        return 4;
    }

    public byte getCode() {
        return code;
    }

    public String getValue() {
        return Formula.errorText(code);
    }
}
