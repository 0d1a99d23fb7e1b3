/*
 * Holds an int point whose equals and hashCode depend only on its two coordinates, so equal points
 * act as the same key in a hash map or set.
 */
package com.aspose.gridweb.internal.system.drawing;

/**
 * A point with int coordinates (the port of System.Drawing.Point); a mutable value.
 */
public class PathPoint {
    private int x;
    private int y;

    public PathPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PathPoint)) {
            return false;
        }
        PathPoint other = (PathPoint) obj;
        return this.x == other.x && this.y == other.y;
    }

    @Override
    public int hashCode() {
        // The x is weighted by 31, so (2, 5) hashes to 67.
        return this.x * 31 + this.y;
    }
}
