package com.aspose.gridweb.internal.system;

/**
 * The garbage collector calls of System.GC on the JVM.
 */
public final class GC {

    private GC() {
    }

    /**
     * GC.SuppressFinalize: the JVM cannot take one object off the finalization queue, so only
     * the argument check of .NET remains.
     */
    public static void suppressFinalize(Object target) {
        if (target == null) {
            throw new NullPointerException("The object whose finalizer is suppressed is null.");
        }
    }

    public static void suppress(Object target) {
        suppressFinalize(target);
    }

    /** The end of a Dispose(): GC.SuppressFinalize(this). */
    public static void release(Object target) {
        suppressFinalize(target);
    }

    public static void collect() {
        System.gc();
    }

    /** Asks the JVM to run the finalizers of the objects found unreachable. */
    public static void waitForPendingFinalizers() {
        System.runFinalization();
    }

    /** The bytes in use on the heap; with forceFullCollection a collection runs first. */
    public static long getTotalMemory(boolean forceFullCollection) {
        if (forceFullCollection) {
            collect();
        }
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }
}
