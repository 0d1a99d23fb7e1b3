package com.aspose.gridweb;

/**
 * A filter of a pivot table field: its field, id, type, evaluation order, measure and member, name, description,
 * value and the auto filter that holds its criteria.
 */
public class FormatBlock {
    final Worksheet sheet;
    final AutoFilterTarget autoFilter = new AutoFilterTarget(null, null);
    int fieldIndex;
    int id;
    int type;
    int evaluationOrder;
    int measureIndex;
    int memberIndex;
    String name;
    String description;
    String value;

    FormatBlock(Worksheet sheet) {
        this.sheet = sheet;
    }
}
