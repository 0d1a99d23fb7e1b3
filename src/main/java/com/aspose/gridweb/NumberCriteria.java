/*
 * Stores the number through the base class as a LookupNumber; number() casts the stored value back
 * to read it.
 */
package com.aspose.gridweb;

/**
 * A criteria on a number.
 */
public class NumberCriteria extends LookupCriteria {
    public NumberCriteria(int operator, double number, LookupValue notFound) {
        super(operator, new LookupNumber(number), notFound);
    }

    double number() {
        return ((LookupNumber) value()).value();
    }
}
