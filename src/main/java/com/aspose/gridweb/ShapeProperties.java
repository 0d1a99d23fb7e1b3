package com.aspose.gridweb;

/**
 * The properties of a shape: its anchor, group flags, options (property id and value) and flips. The worksheet
 * writer also uses it to write a custom view (USERSVIEWBEGIN).
 */
public class ShapeProperties {

    /** Whether the shape is a child of a group, and the group itself. */
    static final class GroupFlags {
        private boolean child;

        void setChild(boolean value) {
            child = value;
        }

        boolean isChild() {
            return child;
        }
    }

    /** Whether the shape is flipped. */
    static final class FlipInfo {
        boolean horizontal;
        boolean vertical;

        boolean isFlippedHorizontally() {
            return horizontal;
        }

        boolean isFlippedVertically() {
            return vertical;
        }
    }

    private final AnchorOffset anchor = new AnchorOffset();
    private final GroupFlags groupFlags = new GroupFlags();
    private final OptionList options = new OptionList();
    private final FlipInfo flipInfo = new FlipInfo();
    private CustomView view;

    public AnchorOffset getAnchor() {
        return anchor;
    }

    public GroupFlags getGroupFlags() {
        return groupFlags;
    }

    public OptionList getOptions() {
        return options;
    }

    public FlipInfo getFlipInfo() {
        return flipInfo;
    }

    /** Sets the custom view to write. */
    public void setView(CustomView view) {
        this.view = view;
    }

    /**
     * Writes the custom view as a BIFF8 USERSVIEWBEGIN record (0x01AA): its GUID, sheet, zoom, grid colour, flags,
     * top-left cell and panes; a view read from a file (an ArrowShape) gives its values, others the defaults.
     */
    public void write(BinaryOutput output) throws Exception {
        byte[] data = new byte[64];
        ArrowShape source = view instanceof ArrowShape ? (ArrowShape) view : null;
        if (source != null) {
            source.writeTo(data);
        } else {
            put(data, 20, 100, 4);
            put(data, 24, 64, 4);
            put(data, 32, 0x2E, 4);
        }
        output.writeUInt16(0x01AA);
        output.writeUInt16(data.length);
        output.write(data);
    }

    /** Puts a little-endian value of the byte count at the offset. */
    static void put(byte[] data, int offset, long value, int count) {
        for (int i = 0; i < count; i++) {
            data[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
