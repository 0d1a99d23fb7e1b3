package com.aspose.gridweb;

/**
 * A guide (formula) of a shape geometry: the operation flags and its three parameters; flag 0x2000 marks the first
 * parameter as a property id (an adjust value), the low byte is the operation.
 */
public class ShapeGuide {
    final int flags;
    final int param1;
    final int param2;
    final int param3;

    public ShapeGuide(int flags, int param1, int param2, int param3) {
        this.flags = flags;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
    }
}
