package com.aspose.gridweb;

/**
 * A text value of the lookup index.
 */
public class LookupText extends LookupValue {
    private final String value;

    public LookupText(String value) {
        this.value = value;
    }

    @Override
    int kind() {
        // 2 is the text kind, which LookupCriteria compares ignoring case.
        return 2;
    }

    String value() {
        return value;
    }
}
