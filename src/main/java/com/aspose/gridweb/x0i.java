package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * An area of the lookup index made of areas stacked one below the other.
 */
public class x0i extends n15 {
    public x0i(n15[] parts, LookupValue fill, int type) {
        super(fill, type, 0, parts.length == 0 ? 1 : parts[0].l());
        ArrayList<Integer> cells = new ArrayList<>();
        ArrayList<LookupValue> values = new ArrayList<>();
        int base = 0;
        for (n15 part : parts) {
            part.h();
            if (part.f() == fill) {
                while (part.n()) {
                    cells.add(base + part.q());
                    values.add(part.c());
                }
            } else {
                boolean more = part.n();
                for (int cell = 0; cell < part.m(); cell++) {
                    boolean entry = more && part.q() == cell;
                    LookupValue v = entry ? part.c() : part.f();
                    if (v != fill) {
                        cells.add(base + cell);
                        values.add(v);
                    }
                    if (entry) {
                        more = part.n();
                    }
                }
            }
            base += part.m();
            rows += part.k();
        }
        setEntries(cells.stream().mapToInt(Integer::intValue).toArray(), values.toArray(new LookupValue[0]));
    }
}
