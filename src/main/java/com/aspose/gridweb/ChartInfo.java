package com.aspose.gridweb;

/**
 * The drawing part a VML shape is linked to: a chart, or a form control with the XML of its control properties
 * (formControlPr), and whether the object is locked.
 */
public class ChartInfo extends ShapePart {
    boolean locked = true;
    byte[] controlXml;
    boolean formControl;

    public boolean isFormControl() {
        return formControl;
    }
}
