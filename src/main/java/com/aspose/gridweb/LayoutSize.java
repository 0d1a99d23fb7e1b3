package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The size of laid-out text in points, with the helpers that scale font sizes and split text for layout.
 */
public class LayoutSize {
    /** The size of super- and subscript text relative to the run's font. */
    public static final float scriptScale = 2.0F / 3.0F;

    public float width;
    public float height;

    public LayoutSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** A font size at the zoom. */
    public static float scaleSize(double size, float zoom) {
        return (float) (size * zoom);
    }

    /** A size in points at the zoom. */
    public static float toPoints(double size, float zoom) {
        return (float) (size * zoom);
    }

    /**
     * Splits each text item where its characters change between those its font can draw and those it cannot, so
     * that a substitute font goes only to the part that needs it.
     */
    public static void prepare(ArrayList textItems) {
        for (int i = 0; i < textItems.size(); i++) {
            LineText item = (LineText) textItems.get(i);
            if (item.text == null || item.text.length() < 2 || item.font == null) {
                continue;
            }
            String text = item.text;
            int start = 0;
            boolean drawable = drawable(item, text.codePointAt(0));
            ArrayList<LineText> parts = new ArrayList<>();
            for (int k = 0; k < text.length(); ) {
                int cp = text.codePointAt(k);
                boolean d = drawable(item, cp);
                if (d != drawable) {
                    parts.add(piece(item, text.substring(start, k)));
                    start = k;
                    drawable = d;
                }
                k += Character.charCount(cp);
            }
            if (parts.isEmpty()) {
                continue;
            }
            parts.add(piece(item, text.substring(start)));
            textItems.remove(i);
            textItems.addAll(i, parts);
            i += parts.size() - 1;
        }
    }

    private static boolean drawable(LineText item, int codePoint) {
        return FontFactory.getManager().canRender(item.font.getName(), item.font.getStyle(), new String(Character.toChars(codePoint)), false);
    }

    private static LineText piece(LineText item, String text) {
        LineText part = new LineText();
        part.text = text;
        part.font = item.font;
        return part;
    }

    /** The text in pieces of symbol-font characters (U+F020-U+F0FF) and other characters, in order. */
    public static ArrayList splitSymbols(String text) {
        ArrayList result = new ArrayList();
        int start = 0;
        for (int i = 1; i <= text.length(); i++) {
            if (i == text.length() || isSymbol(text.charAt(i)) != isSymbol(text.charAt(i - 1))) {
                result.add(text.substring(start, i));
                start = i;
            }
        }
        return result;
    }

    private static boolean isSymbol(char c) {
        return c >= '\uF020' && c <= '\uF0FF';
    }

    /** The text in the pieces a line may break between: each East Asian character alone, other runs whole. */
    public static ArrayList splitWords(String text) {
        ArrayList result = new ArrayList();
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (CharClasses.isFullWidth(c)) {
                if (word.length() > 0) {
                    result.add(word.toString());
                    word.setLength(0);
                }
                result.add(String.valueOf(c));
            } else {
                word.append(c);
            }
        }
        if (word.length() > 0) {
            result.add(word.toString());
        }
        return result;
    }
}
