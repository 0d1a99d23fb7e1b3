package com.aspose.gridweb;

/**
 * A slicer style of the workbook: its name and its elements.
 */
public class NamedGroup {
    final String name;
    final FontTable.NamedGroups owner;
    private final ItemCollection<GroupItemRef> items = new ItemCollection<GroupItemRef>();

    NamedGroup(String name, FontTable.NamedGroups owner) {
        this.name = name;
        this.owner = owner;
    }

    ItemCollection<GroupItemRef> getItems() {
        return items;
    }
}
