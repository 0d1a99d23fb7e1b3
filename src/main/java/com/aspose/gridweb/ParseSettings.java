package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.globalization.CultureInfo;
import java.text.DecimalFormatSymbols;

/**
 * The settings of parsing values for a culture: its number symbols, the number and date parsers made for it, the
 * colours of record values and the fonts of rich strings.
 */
public class ParseSettings {
    private final CultureInfo culture;
    private NameLookup nameLookup;
    private FormulaLookup formulaLookup;
    // the fonts the rich strings of revision records refer to
    FontTable formulaContext;

    ParseSettings(CultureInfo culture) {
        this.culture = culture == null ? CultureInfo.getCurrentCulture() : culture;
    }

    /** The decimal separator and other number symbols of the culture. */
    DecimalFormatSymbols getNumberFormat() {
        return culture.getNumberFormat();
    }

    /** The parser of numbers written in the culture. */
    NameLookup getNameLookup() {
        if (nameLookup == null) {
            nameLookup = new NameLookup(this);
        }
        return nameLookup;
    }

    /** The parser of dates and times written in the culture. */
    FormulaLookup getFormulaLookup() {
        if (formulaLookup == null) {
            formulaLookup = new FormulaLookup(this);
        }
        return formulaLookup;
    }

    /** The opaque colour of a 24-bit RGB value. */
    Color getColor(int rgb) {
        return Color.fromArgb(0xFF000000 | rgb & 0xFFFFFF);
    }
}
