package com.aspose.gridweb;

/**
 * A revision record of a named note: position, flags, GUID and text range as read; name, scope, index, flags, id
 * and positions as written.
 */
public class NoteRevisionRecord extends ParsedRecord {
    int left;
    int top;
    int direction;
    boolean isEnabled;
    boolean isChecked;
    boolean isVisible;
    byte[] guidBytes;
    int start;
    int end;
    int representation;
    short scope;
    short index;
    boolean hidden;
    boolean flag0080;
    boolean flag0100;
    byte[] id = new byte[16];
    int startPosition;
    int endPosition;
    /**
     * Empty until setText; the note's text and its name are this one field.
     */
    private String name = "";

    NoteRevisionRecord(ItemCollection<ParsedRecord> owner) {
        super(owner);
    }

    @Override
    int getType() {
        return 5;
    }

    /** Sets the text of the note, which is its name. */
    void setText(String text) {
        name = text;
    }

    String getName() {
        return name;
    }
}
