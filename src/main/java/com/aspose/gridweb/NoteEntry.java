package com.aspose.gridweb;

/**
 * A shape of a sheet's comment drawing that has no comment text (written with its drawing and OBJ records only):
 * the cells it is anchored at and its object id.
 */
public class NoteEntry {
    CellRange range;
    int objectId;
}
