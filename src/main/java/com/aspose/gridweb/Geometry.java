package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom geometry of a layout element: its paths (PathData), in the shape's own coordinate space.
 */
public class Geometry {
    private List paths = new ArrayList();

    public List getPaths() {
        return paths;
    }

    public void setPaths(ArrayList paths) {
        this.paths = paths;
    }
}
