package com.aspose.gridweb.emfplus;

import com.aspose.gridweb.internal.system.drawing.RectangleF;

import java.util.HashMap;

/**
 * The state of one EMF+ playback: the metafile header, the object table and an object still being collected.
 */
public class EmfRenderContext {
    private final Header header;
    private final HashMap<Integer, Object> objects = new HashMap<>();
    private ContinuedObjectBuffer continuation;

    /** A context for a metafile whose frame is bounds in device pixels at the given resolution. */
    public EmfRenderContext(RectangleF bounds, float dpiX, float dpiY) {
        this.header = new Header(bounds, dpiX, dpiY);
    }

    public Header getHeader() {
        return this.header;
    }

    /** The EMF+ object table, by object id (0 to 63). */
    public HashMap<Integer, Object> getObjects() {
        return this.objects;
    }

    public ContinuedObjectBuffer getContinuation() {
        return this.continuation;
    }

    public void setContinuation(ContinuedObjectBuffer continuation) {
        this.continuation = continuation;
    }

    /** The device frame and resolution of the metafile. */
    public static final class Header {
        private final RectangleF bounds;
        private final float dpiX;
        private final float dpiY;

        Header(RectangleF bounds, float dpiX, float dpiY) {
            this.bounds = bounds;
            this.dpiX = dpiX;
            this.dpiY = dpiY;
        }

        public RectangleF getBounds() {
            return this.bounds;
        }

        public float getDpiX() {
            return this.dpiX;
        }

        public float getDpiY() {
            return this.dpiY;
        }
    }
}
