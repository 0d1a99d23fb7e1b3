package com.aspose.gridweb;

/**
 * The format a chart element takes when it has only a simple one: a colour, the fill (as a page font) and the
 * leader line settings of its border.
 */
public class BorderSimple extends BorderSpec {
    Color color = Color.getEmpty();
    PageFont fontSpec = new PageFont();
    LeaderLineSettings borderSpec = new LeaderLineSettings();

    public Color getColor() {
        return this.color;
    }

    public PageFont getFontSpec() {
        return this.fontSpec;
    }

    public LeaderLineSettings getBorderSpec() {
        return this.borderSpec;
    }
}
