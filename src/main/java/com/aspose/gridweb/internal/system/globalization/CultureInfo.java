package com.aspose.gridweb.internal.system.globalization;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A culture (System.Globalization.CultureInfo) over a {@link Locale}: it gives the number
 * format symbols used to parse and print numbers.
 */
public final class CultureInfo {

    private static final CultureInfo INVARIANT = new CultureInfo(Locale.ROOT);

    private final Locale locale;

    private CultureInfo(Locale locale) {
        this.locale = locale;
    }

    /** The culture-independent culture: '.' as decimal separator. */
    public static CultureInfo getInvariantCulture() {
        return INVARIANT;
    }

    /** The culture of the running program (the default formatting locale). */
    public static CultureInfo getCurrentCulture() {
        return new CultureInfo(Locale.getDefault(Locale.Category.FORMAT));
    }

    /** The culture the unit values of the drawing formats are written in: the invariant one. */
    public static CultureInfo defaultUnit() {
        return INVARIANT;
    }

    /** A number that tells cultures apart (the LCID's role): the same for cultures of the same locale. */
    public int getId() {
        return locale.hashCode();
    }

    public Locale getLocale() {
        return locale;
    }

    public DecimalFormatSymbols getNumberFormat() {
        return DecimalFormatSymbols.getInstance(locale);
    }

    /** The chart code's names: a() the current culture, c() its decimal separator as text. */
    public static CultureInfo a() {
        return getCurrentCulture();
    }

    public String c() {
        return String.valueOf(getNumberFormat().getDecimalSeparator());
    }
}
