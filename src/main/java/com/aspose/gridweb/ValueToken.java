package com.aspose.gridweb;

/**
 * A top 10 filter: the top or bottom items, by count or by percent, and the count (the value).
 */
public class ValueToken {
    private final boolean top;
    private final boolean percent;
    private final int kind;
    private Object value;

    public ValueToken(boolean top, boolean percent, int kind) {
        this.top = top;
        this.percent = percent;
        this.kind = kind;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** The numbers of a column that the filter shows: the top or bottom count (or percent) of them. */
    java.util.Set<Double> select(java.util.List<Double> numbers) {
        java.util.ArrayList<Double> sorted = new java.util.ArrayList<>(numbers);
        sorted.sort(top ? java.util.Comparator.reverseOrder() : java.util.Comparator.naturalOrder());
        double n = value instanceof Number ? ((Number) value).doubleValue() : kind;
        int count = (int) (percent ? Math.ceil(sorted.size() * n / 100) : n);
        return new java.util.HashSet<>(sorted.subList(0, Math.max(0, Math.min(count, sorted.size()))));
    }
}
