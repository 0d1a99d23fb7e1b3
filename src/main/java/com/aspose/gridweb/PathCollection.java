package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The paths of a custom geometry as read (ListLevelSpec, one per path with its commands).
 */
public class PathCollection extends ArrayList<ListLevelSpec> {

    public int getCount() {
        return size();
    }
}
