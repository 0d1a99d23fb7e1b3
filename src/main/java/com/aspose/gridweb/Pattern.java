package com.aspose.gridweb;

/**
 * A pattern the pattern factory parses from its description ("V" or "b-e-V-RA-AV[-n]"): the code of its default
 * part (32 R, 64 V, 96 A) and, in the subclasses, the codes its begin and end parts run through and how.
 */
public class Pattern {
    final int defaultCode;

    Pattern(int defaultCode) {
        this.defaultCode = defaultCode;
    }
}
