/*
 * Gives each thread its own context on its first call to current(), whose culture is the default
 * formatting locale at that moment and stays fixed afterwards.
 */
package com.aspose.gridweb.internal.system.globalization;

/**
 * The settings of the running thread (Thread.CurrentThread): its culture.
 */
public final class ThreadContext {

    private static final ThreadLocal<ThreadContext> CURRENT = ThreadLocal.withInitial(ThreadContext::new);

    private final CultureInfo culture = CultureInfo.getCurrentCulture();

    private ThreadContext() {
    }

    public static ThreadContext current() {
        return CURRENT.get();
    }

    public CultureInfo getCulture() {
        return culture;
    }
}
