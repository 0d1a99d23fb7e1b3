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

    /**
     * Splits the runs of a cell into the pieces its lines take: line breaks (type 16), tabs (4), runs of spaces
     * (8, unless keepSpaces leaves them in the words) and words; a word wider than maxWidth points (taken in
     * whole pixels at the resolution, dots per inch) is broken where it stops fitting, so that wrapped text can
     * break inside it. Runs already split keep their type.
     */
    public static void apply(ArrayList runs, int dpi, float maxWidth, boolean keepSpaces) {
        float limit = (float) Math.floor(maxWidth * dpi / 72.0F) * 72.0F / dpi;
        ArrayList pieces = new ArrayList();
        for (Object item : runs) {
            TextRun run = (TextRun) item;
            String text = run.text == null ? "" : run.text.replace("\r\n", "\n");
            if (run.type != 0 || text.isEmpty()) {
                pieces.add(run);
                continue;
            }
            int start = 0;
            while (start < text.length()) {
                int type = pieceType(text.charAt(start), keepSpaces);
                int end = start + 1;
                while (type == 0 || type == 8) {
                    if (end == text.length() || pieceType(text.charAt(end), keepSpaces) != type) {
                        break;
                    }
                    end++;
                }
                if (type == 0) {
                    addWord(pieces, run, text.substring(start, end), limit);
                } else {
                    pieces.add(piece(run, text.substring(start, end), type));
                }
                start = end;
            }
        }
        runs.clear();
        runs.addAll(pieces);
    }

    private static int pieceType(char c, boolean keepSpaces) {
        return c == '\n' ? 16 : c == '\t' ? 4 : c == ' ' && !keepSpaces ? 8 : 0;
    }

    private static void addWord(ArrayList pieces, TextRun run, String word, float limit) {
        float size = (float) run.font.getSize() * (run.font.isSuperscript() || run.font.isSubscript() ? scriptScale : 1.0F);
        com.aspose.gridweb.emfplus.FontData font = FontCache.getInstance().getFont(run.font.getName(), run.font.getStyle() & 3, false);
        if (limit <= 0.0F || font.measure(word, size) <= limit) {
            pieces.add(piece(run, word, 0));
            return;
        }
        int start = 0;
        for (int end = 1; end <= word.length(); end++) {
            if (end == word.length() || font.measure(word.substring(start, end + 1), size) > limit) {
                pieces.add(piece(run, word.substring(start, end), 0));
                start = end;
            }
        }
    }

    private static TextRun piece(TextRun run, String text, int type) {
        TextRun piece = new TextRun();
        piece.text = text;
        piece.type = type;
        piece.font = run.font;
        piece.color = run.color;
        return piece;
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
