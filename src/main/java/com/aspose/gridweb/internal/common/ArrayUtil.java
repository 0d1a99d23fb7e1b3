package com.aspose.gridweb.internal.common;

import java.util.Arrays;

/**
 * Array operations of System.Array: Copy, Fill over a range, Clone, SetValue and IndexOf over a range.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    public static void copy(byte[] source, int sourceIndex, byte[] target, int targetIndex, int length) {
        System.arraycopy(source, sourceIndex, target, targetIndex, length);
    }

    /** Sets count elements from start on to the value. */
    public static void fill(int[] array, int start, int count, int value) {
        Arrays.fill(array, start, start + count, value);
    }

    public static void fill(Object[] array, int start, int count, Object value) {
        Arrays.fill(array, start, start + count, value);
    }

    /** A shallow copy of the array; null stays null. */
    public static Object cloneArray(byte[] array) {
        return array == null ? null : array.clone();
    }

    public static <T> void set(T[] array, T value, int index) {
        array[index] = value;
    }

    /** The first index of the value among count elements from start on, or -1. */
    public static int indexOf(Object[] array, Object value, int start, int count) {
        for (int i = start; i < start + count; i++) {
            if (value == null ? array[i] == null : value.equals(array[i])) {
                return i;
            }
        }
        return -1;
    }

    /** The first index of the value among count elements from start on, or -1 (the elements need no order). */
    public static int search(int[] array, int value, int start, int count) {
        for (int i = start; i < start + count; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
