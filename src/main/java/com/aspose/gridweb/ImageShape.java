/*
 * Holds an OLE object drawing object's state on top of DrawingObject: the picture index and bytes,
 * program id, storage id, picture flags, source name, embedded object bytes, link path and linked
 * data. The setters of the image index, source name, object data and linked path raise the
 * modified flag. The auto-picture, linked-data and settings setters leave that flag unchanged. The
 * linked cell position is worked out from the inherited linkedCell reference, and copyFrom copies
 * the inherited state first, then these fields.
 */
package com.aspose.gridweb;

/**
 * An OLE object drawing object: its picture, the embedded or linked object's data, program id and storage, and the
 * cell it is linked to.
 */
public class ImageShape extends DrawingObject {
    Object linkedObject;
    private int imageIndex;
    private String progId = "";
    private int storageId;
    private int pictureFlags = 0x2;
    private boolean modified;
    private boolean autoPict = true;
    private String sourceName;
    private byte[] objectData;
    private String linkedPath;
    private Object linkedData;
    private Object settings;

    public ImageShape(DrawingCollection collection) {
        super(collection, 24, collection);
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int index) {
        imageIndex = index;
        modified = true;
    }

    public ImageData getImageData() {
        // Wraps the inherited picture bytes in a new ImageData on each call; with no picture it
        // returns null rather than an empty wrapper.
        return imageData == null ? null : new ImageData(imageData);
    }

    public String getProgId() {
        return progId;
    }

    public int getStorageId() {
        return storageId;
    }

    /** The flags of the picture sub-record: 0x2 the picture is a DDE/OLE link, 0x8 an icon is shown, ... */
    public int getPictureFlags() {
        return pictureFlags;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean hasPictureFormula() {
        return pictureFormula != null;
    }

    public boolean isLinkedToCell() {
        return linkedCell != null;
    }

    public int getLinkedRow() {
        CellRange ref = readReference(linkedCell);
        // Both position getters reread linkedCell on every call and return -1 when readReference
        // yields null, so callers must test for -1 before using the result as an index.
        return ref == null ? -1 : ref.startRow;
    }

    public int getLinkedColumn() {
        CellRange ref = readReference(linkedCell);
        return ref == null ? -1 : ref.startColumn;
    }

    /** Whether the picture's format is known from its data (not only from its file name). */
    public boolean hasKnownFormat() {
        return imageData != null && com.aspose.gridweb.imaging.emfplus.ImageUtil.getInfo(imageData) != null;
    }

    public void setSourceName(String name) {
        sourceName = name;
        modified = true;
    }

    public void setAutoPict(boolean value) {
        autoPict = value;
    }

    public void setObjectData(byte[] data) {
        objectData = data;
        modified = true;
    }

    public void setLinkedPath(String path) {
        linkedPath = path;
        modified = true;
    }

    public void setLinkedData(Object data) {
        linkedData = data;
        // The same object is stored in both linkedData and the package-visible linkedObject, so
        // the two stay in step; modified is not set here.
        linkedObject = data;
    }

    public void setSettings(Object value) {
        settings = value;
    }

    public void copyFrom(ImageShape source, CopyOptions options) {
        super.copyFrom(source, options);
        linkedObject = source.linkedObject;
        imageIndex = source.imageIndex;
        progId = source.progId;
        storageId = source.storageId;
        pictureFlags = source.pictureFlags;
        sourceName = source.sourceName;
        // Array and object fields are assigned by reference, so both shapes share objectData and
        // the linked objects afterwards; modified is not copied and keeps the target's own value.
        objectData = source.objectData;
        linkedPath = source.linkedPath;
        linkedData = source.linkedData;
        settings = source.settings;
        autoPict = source.autoPict;
    }
}
