package com.aspose.gridweb.common.utils;

/**
 * An object holding resources to release (System.IDisposable). Implementations override
 * dispose() or release(); each one, left alone, calls the other.
 */
public interface Disposable {

    default void dispose() {
        release();
    }

    default void release() {
        dispose();
    }
}
