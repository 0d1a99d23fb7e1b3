package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The points of a shape path command (a moveto, lineto, curveto, ... segment), in order.
 */
public class RangeSpec extends ArrayList<RangeItem> {
    public int getCount() {
        return size();
    }
}
