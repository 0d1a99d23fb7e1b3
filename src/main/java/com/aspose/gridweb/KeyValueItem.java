package com.aspose.gridweb;

/**
 * A named value of a shape or style, such as an adjust value "adj" = "val 50000".
 */
public class KeyValueItem {
    private final String key;
    private final String value;

    public KeyValueItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public String a() {
        return this.key;
    }

    public String b() {
        return this.value;
    }
}
