package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * The run list of a chart text: runs of text with their fonts and colours, as a line layout takes them.
 */
public class ConditionList extends TextSource implements IConditionList {
    public ConditionList() {
    }

    /** Adds a run, kept as a ConditionItem. */
    @Override
    public boolean add(TextRun run) {
        return super.add(run instanceof ConditionItem ? run : new ConditionItem(run));
    }

    /** Adds a run of text in a font and colour, raised or lowered by the effects. */
    public void add(String text, TextFont font, Color color, FontEffects effects, int kind) {
        ConditionItem item = new ConditionItem();
        item.text = text;
        FontInfo info = new FontInfo(null, null, false);
        info.setName(font.getName());
        info.setSize(font.getSize());
        int style = font.getStyle();
        info.setBold((style & TextFont.BOLD) != 0);
        info.setItalic((style & TextFont.ITALIC) != 0);
        info.setUnderline((style & TextFont.UNDERLINE) != 0 ? 1 : 0);
        info.setStrikeout((style & TextFont.STRIKEOUT) != 0);
        if (effects != null) {
            info.setSuperscript(effects.isSuperscript());
            info.setSubscript(effects.isSubscript());
        }
        item.font = info;
        item.color = color;
        add(item);
    }

    @Override
    public ConditionItem get(int index) {
        return (ConditionItem) super.get(index);
    }

    public ConditionItem getItem(int index) {
        return get(index);
    }
}
