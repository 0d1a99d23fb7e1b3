package com.aspose.gridweb;

import java.util.IdentityHashMap;

/**
 * The data validations of a grid worksheet, over the worksheet's; each is the same GridValidation every
 * time, so that the server check set on it stays.
 */
public class GridValidationCollection {
    private final DataValidationList validations;
    private final IdentityHashMap<DataValidation, GridValidation> views = new IdentityHashMap<DataValidation, GridValidation>();

    GridValidationCollection(DataValidationList validations) {
        this.validations = validations;
    }

    public int getCount() {
        return validations.getCount();
    }

    public GridValidation get(int index) {
        DataValidation validation = validations.get(index);
        GridValidation view = views.get(validation);
        if (view == null) {
            view = new GridValidation(validation);
            views.put(validation, view);
        }
        return view;
    }

    /**
     * The validation of a cell, or null when it has none.
     */
    public GridValidation getValidationInCell(int row, int column) {
        for (int i = 0; i < getCount(); i++) {
            if (get(i).covers(row, column)) {
                return get(i);
            }
        }
        return null;
    }
}
