package com.aspose.gridweb;

import java.util.Locale;

/**
 * A criteria of a lookup or a conditional count: an operator (9 less, 10 less or equal, 11 equal, 12 greater or
 * equal, 13 greater, 14 not equal) with a value, the value a lookup gives when nothing matches, and the lists of
 * numbers and texts a list criteria accepts or excludes.
 */
public class LookupCriteria {
    private final int operator;
    private final LookupValue value;
    private final LookupValue notFound;
    double[] acceptedNumbers;
    double[] excludedNumbers;
    String[] acceptedTexts;
    String[] excludedTexts;

    public LookupCriteria(int operator, LookupValue value, LookupValue notFound) {
        this.operator = operator;
        this.value = value;
        this.notFound = notFound;
    }

    /** The kind of the criteria's value. */
    int valueKind() {
        return value.kind();
    }

    int operator() {
        return operator;
    }

    /** The value looked for. */
    LookupValue value() {
        return value;
    }

    /** The value when nothing matches. */
    LookupValue notFound() {
        return notFound;
    }

    /** Orders two values: by kind, then by value (texts ignoring case). */
    int compare(LookupValue x, LookupValue y) {
        if (x.kind() != y.kind()) {
            // Values of different kinds order by kind number: numbers, then texts, booleans and
            // errors.
            return x.kind() - y.kind();
        }
        switch (x.kind()) {
            case 1:
                // Numbers that NumberComparer counts as equal give 0 even where Double.compare
                // would not, so near-equal numbers match.
                return NumberComparer.areEqual(((LookupNumber) x).value(), ((LookupNumber) y).value()) ? 0 : Double.compare(((LookupNumber) x).value(), ((LookupNumber) y).value());
            case 2:
                // Upper-casing with the root locale keeps the order the same under any default
                // locale; "abc" and "ABC" compare equal.
                return ((LookupText) x).value().toUpperCase(Locale.ROOT).compareTo(((LookupText) y).value().toUpperCase(Locale.ROOT));
            case 3:
                return Boolean.compare(((LookupBoolean) x).value(), ((LookupBoolean) y).value());
            case 4:
                return ((LookupError) x).index() - ((LookupError) y).index();
            default:
                return 0;
        }
    }

    /** Orders a value against the criteria's value. */
    int compareToValue(LookupValue node) {
        return compare(node, value);
    }

    /** Whether a value meets the criteria. */
    boolean meets(LookupValue node) {
        if (node.kind() != value.kind()) {
            // A value of another kind meets only a not-equal criteria; a text never meets "> 5".
            return operator == 14;
        }
        int r = compareToValue(node);
        switch (operator) {
            case 9:
                return r < 0;
            case 10:
                return r <= 0;
            case 12:
                return r >= 0;
            case 13:
                return r > 0;
            case 14:
                return r != 0;
            // Operator 11, and any code not listed, tests for equality.
            default:
                return r == 0;
        }
    }

    /** Every text meets the criteria. */
    boolean allTextsMeet() {
        // Only a not-equal criteria whose value is not a text lets every text through.
        return operator == 14 && value.kind() != 2;
    }

    /** No text meets the criteria. */
    boolean noTextMeets() {
        // A criteria with a list of accepted texts can still accept texts, so that list must be
        // null.
        return value.kind() != 2 && operator != 14 && acceptedTexts == null;
    }

    /** Every number meets the criteria. */
    boolean allNumbersMeet() {
        return operator == 14 && value.kind() != 1;
    }

    /** No number meets the criteria. */
    boolean noNumberMeets() {
        return value.kind() != 1 && operator != 14 && acceptedNumbers == null;
    }

    String[] acceptedTexts() {
        return acceptedTexts;
    }

    String[] excludedTexts() {
        return excludedTexts;
    }

    double[] acceptedNumbers() {
        return acceptedNumbers;
    }

    double[] excludedNumbers() {
        return excludedNumbers;
    }
}
