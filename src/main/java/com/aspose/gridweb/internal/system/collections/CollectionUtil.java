package com.aspose.gridweb.internal.system.collections;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * List operations of the .NET collections: IList.Add returning the new index, AddRange,
 * RemoveRange and ToArray of a given element type.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** Adds the item at the end and returns its index. */
    public static int add(List list, Object item) {
        list.add(item);
        return list.size() - 1;
    }

    public static void addItem(List list, Object item) {
        list.add(item);
    }

    public static void addAll(List list, Collection items) {
        list.addAll(items);
    }

    public static void addAll(List list, Object[] items) {
        list.addAll(Arrays.asList(items));
    }

    public static void addRange(List list, Collection items) {
        list.addAll(items);
    }

    public static void addRange(List list, Object[] items) {
        list.addAll(Arrays.asList(items));
    }

    /** Appends the owner of the items after them. */
    public static void attachOwner(List list, Object owner) {
        list.add(owner);
    }

    /** Removes count items from index on (List.RemoveRange). */
    public static void removeRange(List list, int index, int count) {
        list.subList(index, index + count).clear();
    }

    /** The chart code's names: a(list, item) Add, a(list, index, count) RemoveRange. */
    public static void a(List list, Object item) {
        addItem(list, item);
    }

    public static void a(List list, int index, int count) {
        removeRange(list, index, count);
    }

    /** The items in a new array of the element type. */
    public static Object toArray(List list, Class elementType) {
        return list.toArray((Object[]) Array.newInstance(elementType, list.size()));
    }
}
