package com.aspose.gridweb;

/**
 * A criteria on a number.
 */
public class m7u extends p_j {
    public m7u(int operator, double number, LookupValue notFound) {
        super(operator, new LookupNumber(number), notFound);
    }

    double s() {
        return ((LookupNumber) b()).value();
    }
}
