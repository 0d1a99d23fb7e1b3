package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The shapes of a sheet's comment drawing that have no comment text.
 */
public class Comments extends ArrayList<NoteEntry> {
}
