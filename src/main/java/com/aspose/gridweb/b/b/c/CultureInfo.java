package com.aspose.gridweb.b.b.c;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The current culture of the obfuscated chart code: a() gives it, c() its decimal separator.
 */
public final class CultureInfo {

    private final Locale locale;

    private CultureInfo(Locale locale) {
        this.locale = locale;
    }

    public static CultureInfo a() {
        return new CultureInfo(Locale.getDefault(Locale.Category.FORMAT));
    }

    /** The decimal separator, as text. */
    public String c() {
        return String.valueOf(DecimalFormatSymbols.getInstance(locale).getDecimalSeparator());
    }
}
