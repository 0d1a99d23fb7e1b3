package com.aspose.gridweb;

/**
 * A revision record of a defined name or note with its two states (before and after): blocks, captions, texts,
 * notes and the kind and flags of each.
 */
public class RrdDefNameRecord extends ParsedRecord {
    boolean isExtended;
    int options;
    boolean autoSize;
    boolean wordWrap;
    String caption;
    String name;
    short styleId;
    boolean builtIn;
    byte styleKind;
    boolean firstEnabled;
    boolean firstActive;
    boolean firstVisible;
    boolean firstLocked;
    byte[] firstBlock;
    String firstName;
    String firstValue;
    String firstCaption;
    String firstText;
    String firstTag;
    String firstNote;
    String firstComment;
    boolean secondEnabled;
    boolean secondActive;
    boolean secondVisible;
    boolean secondLocked;
    byte[] secondBlock;
    String secondName;
    String secondValue;
    String secondCaption;
    String secondText;
    String secondTag;
    String secondNote;
    String secondComment;
    /**
     * Each state's sub-kind is read back through getFirstStyle and getSecondStyle, not through
     * getters named after it.
     */
    private byte firstKind;
    private byte firstSubKind;
    private byte secondKind;
    private byte secondSubKind;

    RrdDefNameRecord(ItemCollection<ParsedRecord> owner) {
        super(owner);
    }

    @Override
    int getType() {
        // 1 tells this record apart from the other parsed revision records.
        return 1;
    }

    byte getFirstKind() {
        return firstKind;
    }

    void setFirstKind(byte value) {
        firstKind = value;
    }

    void setFirstSubKind(byte value) {
        firstSubKind = value;
    }

    /** The sub-kind of the first state, which the BIFF record keeps as its style bits. */
    byte getFirstStyle() {
        return firstSubKind;
    }

    byte getSecondKind() {
        return secondKind;
    }

    void setSecondKind(byte value) {
        secondKind = value;
    }

    void setSecondSubKind(byte value) {
        secondSubKind = value;
    }

    /** The sub-kind of the second state, which the BIFF record keeps as its style bits. */
    byte getSecondStyle() {
        return secondSubKind;
    }
}
