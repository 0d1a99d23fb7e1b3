/*
 * Works out the style a worksheet cell gets from its conditional formatting rules and folds it
 * into the cell's own style. computeStyle collects every rule whose record areas contain the cell,
 * orders them by priority and evaluates each through evaluateRule against a ChartContext
 * positioned on that cell. Plain style results go into one XfStyle through mergeMissing, so the
 * first rule to set an attribute keeps it. Icon set, data bar and color scale results are kept
 * apart in a map. resolve then overlays the merged style on the cell's base style with mergeAll;
 * the other merge helpers copy the same attribute groups under different conditions, and
 * extractByte and insertByte pack one byte per border side into an int.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.ObjectUtil;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import java.util.ArrayList;
import java.util.HashMap;

/** Merges styles from conditional formatting rules. */
class ConditionalStyleMerger {

  /**
   * Returns a result whose result style is the base style when no rule applies or only visual
   * styles matched. Otherwise it is the base style with the conditional style laid over it.
   */
  public static FormatResult resolve(ConditionalFormatData data) {
    FormatResult computed = computeStyle(data);
    XfStyle base = data.style;
    if (computed == null) return new FormatResult(null, null, base);
    XfStyle s = computed.conditionalStyle;
    if (s == null) {
      // No conditional style; only the visual styles apply
      computed.resultStyle = base;
      return computed;
    }
    // When copyStyle is set, the merge works on a fresh XfStyle built from the context's style
    // copy plus the base style, so data.style is left as it was.
    XfStyle merged;
    if (data.copyStyle) {
      merged = new XfStyle(data.context.getStyleCopy());
      merged.mergeFrom(data.style);
    } else {
      // Without copyStyle the base style object itself receives the conditional attributes, so the
      // caller's style is changed in place.
      merged = data.style;
    }
    // mergeAll overwrites every attribute the conditional style has flagged, so rule attributes
    // win over the base ones.
    mergeAll(merged, s);
    computed.resultStyle = merged;
    return computed;
  }

  /**
   * Builds a fresh evaluation context for the sheet with options enabled and strict off.
   * computeStyle uses it when no pooled context is available and disposes it itself.
   */
  static ChartContext newContext(Worksheet sheet, int kind) {
    StyleOptions options;
    (options = new StyleOptions()).enabled = true;
    options.strict = false;
    return new ChartContext(sheet, 1, options);
  }

  /**
   * Copies flagged attributes from source to target, overwriting target values. Each group (font,
   * borders, fill, alignment, protection) is copied only when its group flag is set and the source
   * also reports data for that group. Unlike mergeAll, it does not touch gradient (diff) data or
   * rotation, and it handles text direction without a data check.
   */
  static void mergeStrict(XfStyle target, XfStyle source) {
    if (source.isSet(11) && source.hasFontData()) {
      if (source.isSet(13)) {
        target.getFont().setName(source.getFont().getName(), true, source.getFont().getCharset());
      }

      if (source.isSet(12)) {
        target.getFont().setSize(source.getFont().getSize());
      }

      if (source.isSet(16)) {
        target.getFont().copyColor(source.getFont());
        target.markSet(16);
      }

      if (source.isSet(18)) {
        target.getFont().setBold(source.getFont().isBold());
      }

      if (source.isSet(17)) {
        target.getFont().setItalic(source.getFont().isItalic());
      }

      if (source.isSet(19)) {
        target.getFont().setUnderline(source.getFont().getUnderline());
      }

      if (source.isSet(23)) {
        target.getFont().setStrikeout(source.getFont().isStrikeout());
      }

      if (source.isSet(20)) {
        target.getFont().setScript(source.getFont().getScript());
      }
    }

    // Border flags pair with border indices as flag 2 with border 1, 3 with 2, 4 with 4, 5 with 8,
    // 10 with 32 and 9 with 16; each copied border marks its flag on the target.
    if (source.isSet(1) && source.hasBorderData()) {
      if (source.isSet(2)) {
        target.getBorders().getBorder(1).copyFrom(source.getBorders().getBorder(1));
        target.markSet(2);
      }

      if (source.isSet(3)) {
        target.getBorders().getBorder(2).copyFrom(source.getBorders().getBorder(2));
        target.markSet(3);
      }

      if (source.isSet(4)) {
        target.getBorders().getBorder(4).copyFrom(source.getBorders().getBorder(4));
        target.markSet(4);
      }

      if (source.isSet(5)) {
        target.getBorders().getBorder(8).copyFrom(source.getBorders().getBorder(8));
        target.markSet(5);
      }

      if (source.isSet(10)) {
        target.getBorders().getBorder(32).copyFrom(source.getBorders().getBorder(32));
        target.markSet(10);
      }

      if (source.isSet(9)) {
        target.getBorders().getBorder(16).copyFrom(source.getBorders().getBorder(16));
        target.markSet(9);
      }
    }

    if (source.isSet(32) && source.hasFillData()) {
      if (source.isSet(33)) {
        target.setPattern(source.getPattern());
      }

      if (source.isSet(34)) {
        target.backgroundColor.copyFrom(source.backgroundColor);
        target.markSet(34);
      }

      if (source.isSet(35)) {
        // With no pattern or a pattern of 1 on the target, a source foreground color is shown as a
        // solid fill. The pattern becomes 1 and the color goes into the background slot instead.
        if (target.getPattern() != 0 && target.getPattern() != 1) {
          target.foregroundColor.copyFrom(source.foregroundColor);
          target.markSet(35);
        } else {
          target.setPattern(1);
          target.backgroundColor.copyFrom(source.foregroundColor);
          target.markSet(34);
        }
      }
    }

    if (source.isSet(29)) {
      target.setTextDirection(source.getTextDirection());
    }

    if (source.isSet(25) && source.hasAlignData()) {
      target.setHorizontalAlignment(source.getHorizontalAlignment());
    }

    if (source.isSet(28) && source.hasAlignData()) {
      target.setVerticalAlignment(source.getVerticalAlignment());
    }

    if (source.isSet(27) && source.hasAlignData()) {
      target.setIndent(source.getIndent());
    }

    if (source.isSet(24) && source.hasProtectData()) {
      target.setLocked(source.isLocked());
      target.setHidden(source.isHidden());
    }

  }

  /**
   * Overlays every attribute the source has flagged onto the target, replacing what the target
   * had. resolve uses it to apply the merged conditional style to the cell style. Font and border
   * flags are copied one by one, and gradient data, alignment, rotation, protection and text
   * direction follow.
   */
  static void mergeAll(XfStyle target, XfStyle source) {
    if (source.isSet(11)) {
      if (source.isSet(13)) {
        target.getFont().setName(source.getFont().getName(), true, source.getFont().getCharset());
      }

      if (source.isSet(12)) {
        target.getFont().setSize(source.getFont().getSize());
      }

      if (source.isSet(16)) {
        target.getFont().copyColor(source.getFont());
        target.markSet(16);
      }

      if (source.isSet(18)) {
        target.getFont().setBold(source.getFont().isBold());
      }

      if (source.isSet(17)) {
        target.getFont().setItalic(source.getFont().isItalic());
      }

      if (source.isSet(19)) {
        target.getFont().setUnderline(source.getFont().getUnderline());
      }

      if (source.isSet(23)) {
        target.getFont().setStrikeout(source.getFont().isStrikeout());
      }

      if (source.isSet(20)) {
        target.getFont().setScript(source.getFont().getScript());
      }
    }

    mergeBorders(target, source);
    if (source.isSet(32)) {
      // Any flagged fill on the source first clears the target's gradient state, so a solid or
      // pattern fill from the rule is not hidden by a gradient inherited from the base style.
      if (target.hasDiffData()) {
        target.setDiffData(false);
      }

      if (source.isSet(33)) {
        target.setPattern(source.getPattern());
      }

      if (source.isSet(34)) {
        target.backgroundColor.copyFrom(source.backgroundColor);
        target.markSet(34);
        // A background color with no pattern on either side would not show. Pattern 1 is set when
        // the target has pattern 0 and the source flags neither a pattern nor a foreground.
        if (target.getPattern() == 0 && !source.isSet(33) && !source.isSet(35)) {
          target.setPattern(1);
        }
      }

      if (source.isSet(35)) {
        // The same rule applies as in mergeStrict: a patterned target takes the foreground as
        // foreground, otherwise it becomes a solid background. The pattern is kept if the source
        // set one explicitly. For example, target pattern 0 with source foreground red gives
        // pattern 1 and background red.
        if (target.getPattern() != 0 && target.getPattern() != 1) {
          target.foregroundColor.copyFrom(source.foregroundColor);
          target.markSet(35);
        } else {
          target.setDiffData(false);
          if (!source.isSet(33)) {
            target.setPattern(1);
          }

          target.backgroundColor.copyFrom(source.foregroundColor);
          target.markSet(34);
        }
      }
    }

    // This runs after the plain fill copy, so a source gradient replaces any solid fill just
    // applied and marks both color flags as set.
    if (source.hasDiffData()) {
      target.setDiffData(true);
      target.setDiffType(source.getDiffType());
      target.setDiffAngle(source.getDiffAngle());
      target.setDiffC(source.getDiffC());
      target.markSet(34);
      target.setDiffForeground(source.getDiffForeground());
      target.markSet(35);
    }

    if (source.isSet(25)) {
      target.setHorizontalAlignment(source.getHorizontalAlignment());
    }

    if (source.isSet(26)) {
      target.setRotation(source.getRotation());
    }

    if (source.isSet(28)) {
      target.setVerticalAlignment(source.getVerticalAlignment());
    }

    if (source.isSet(27)) {
      target.setIndent(source.getIndent());
    }

    if (source.isSet(24)) {
      target.setLocked(source.isLocked());
      target.setHidden(source.isHidden());
    }

    if (source.isSet(29)) {
      target.setTextDirection(source.getTextDirection());
    }

  }

  /**
   * Copies each flagged source border onto the matching target border and marks it, using the same
   * flag-to-index pairs as the other merges. It does nothing unless the border group flag 1 is set
   * on the source.
   */
  static void mergeBorders(XfStyle target, XfStyle source) {
    if (source.isSet(1)) {
      if (source.isSet(2)) {
        target.getBorders().getBorder(1).copyFrom(source.getBorders().getBorder(1));
        target.markSet(2);
      }

      if (source.isSet(3)) {
        target.getBorders().getBorder(2).copyFrom(source.getBorders().getBorder(2));
        target.markSet(3);
      }

      if (source.isSet(4)) {
        target.getBorders().getBorder(4).copyFrom(source.getBorders().getBorder(4));
        target.markSet(4);
      }

      if (source.isSet(5)) {
        target.getBorders().getBorder(8).copyFrom(source.getBorders().getBorder(8));
        target.markSet(5);
      }

      if (source.isSet(10)) {
        target.getBorders().getBorder(32).copyFrom(source.getBorders().getBorder(32));
        target.markSet(10);
      }

      if (source.isSet(9)) {
        target.getBorders().getBorder(16).copyFrom(source.getBorders().getBorder(16));
        target.markSet(9);
      }
    }

  }

  /**
   * Fills in only the attributes the target has not flagged yet, so the first style merged into a
   * target keeps each attribute. computeStyle calls it in priority order, so higher priority rules
   * win attribute by attribute.
   */
  static void mergeMissing(XfStyle target, XfStyle source) {
    if (source.isSet(11)) {
      if (source.isSet(13) && !target.isSet(13)) {
        target.getFont().setName(source.getFont().getName(), true, source.getFont().getCharset());
      }

      if (source.isSet(12) && !target.isSet(12)) {
        target.getFont().setSize(source.getFont().getSize());
      }

      if (source.isSet(16) && !target.isSet(16)) {
        target.getFont().copyColor(source.getFont());
        target.markSet(16);
      }

      if (source.isSet(18) && !target.isSet(18)) {
        target.getFont().setBold(source.getFont().isBold());
      }

      if (source.isSet(17) && !target.isSet(17)) {
        target.getFont().setItalic(source.getFont().isItalic());
      }

      if (source.isSet(19) && !target.isSet(19)) {
        target.getFont().setUnderline(source.getFont().getUnderline());
      }

      if (source.isSet(23) && !target.isSet(23)) {
        target.getFont().setStrikeout(source.getFont().isStrikeout());
      }

      if (source.isSet(20) && !target.isSet(20)) {
        target.getFont().setScript(source.getFont().getScript());
      }
    }

    if (source.isSet(1)) {
      if (source.isSet(2) && !target.isSet(2)) {
        target.getBorders().getBorder(1).copyFrom(source.getBorders().getBorder(1));
        target.markSet(2);
      }

      if (source.isSet(3) && !target.isSet(3)) {
        target.getBorders().getBorder(2).copyFrom(source.getBorders().getBorder(2));
        target.markSet(3);
      }

      if (source.isSet(4) && !target.isSet(4)) {
        target.getBorders().getBorder(4).copyFrom(source.getBorders().getBorder(4));
        target.markSet(4);
      }

      if (source.isSet(5) && !target.isSet(5)) {
        target.getBorders().getBorder(8).copyFrom(source.getBorders().getBorder(8));
        target.markSet(5);
      }

      if (source.isSet(10) && !target.isSet(10)) {
        target.getBorders().getBorder(32).copyFrom(source.getBorders().getBorder(32));
        target.markSet(10);
      }

      if (source.isSet(9) && !target.isSet(9)) {
        target.getBorders().getBorder(16).copyFrom(source.getBorders().getBorder(16));
        target.markSet(9);
      }
    }

    if (source.isSet(32)) {
      // A pattern is taken only when the target has none, and the source's gradient is taken
      // together with it. This keeps a gradient from one rule from mixing with a pattern chosen by
      // another.
      if (source.isSet(33) && !target.isSet(33)) {
        target.setPattern(source.getPattern());
        if (source.hasDiffData()) {
          target.setDiffData(true);
          target.setDiffType(source.getDiffType());
          target.setDiffAngle(source.getDiffAngle());
          target.setDiffC(source.getDiffC());
          target.markSet(34);
          target.setDiffForeground(source.getDiffForeground());
          target.markSet(35);
        }
      }

      if (!source.hasDiffData()) {
        // A gradient source skips the plain color copy. A background is also skipped when the
        // source pattern is 1, and otherwise only fills an unset target background.
        if (source.isSet(34) && source.getPattern() != 1 && !target.isSet(34)) {
          target.backgroundColor.copyFrom(source.backgroundColor);
          target.markSet(34);
        }

        if (source.isSet(35)) {
          // On a patterned target the foreground is taken only if unset. On an unpatterned target
          // it becomes a solid background, but only if no earlier style supplied a background.
          if (target.getPattern() != 0 && target.getPattern() != 1) {
            if (!target.isSet(35)) {
              target.foregroundColor.copyFrom(source.foregroundColor);
              target.markSet(35);
            }
          } else if (!target.isSet(34)) {
            target.setDiffData(false);
            if (!target.isSet(33)) {
              target.setPattern(1);
            }

            target.backgroundColor.copyFrom(source.foregroundColor);
            target.markSet(34);
          }
        }
      }
    }

    if (source.isSet(25) && !target.isSet(25)) {
      target.setHorizontalAlignment(source.getHorizontalAlignment());
    }

    if (source.isSet(28) && !target.isSet(28)) {
      target.setVerticalAlignment(source.getVerticalAlignment());
    }

    if (source.isSet(27) && !target.isSet(27)) {
      target.setIndent(source.getIndent());
    }

    // The offset is applied on top of whatever indent the target now has, even one set just above
    // or by an earlier rule.
    if (source.isSet(48)) {
      // Relative indent change, clamped at zero
      int indent = target.getIndent() + source.getIndentOffset();
      int clamped = indent < 0 ? 0 : indent;
      // Results of 250 or more are dropped and the indent is left unchanged. For example, indent 3
      // with offset -5 gives 0, and 248 with offset +5 gives 253, which is ignored.
      if (clamped < 250) {
        target.setIndent(clamped);
      }
    }

    if (source.isSet(24) && !target.isSet(24)) {
      target.setLocked(source.isLocked());
      target.setHidden(source.isHidden());
    }

  }

  /**
   * Fills font attributes from the source into a standalone font, skipping attributes the font
   * already records as modified. The color test differs from the other attributes.
   */
  static void mergeFont(FontInfo font, XfStyle source, XfStyle baseStyle) {
    if (source.isSet(13) && !font.isModified(13)) {
      font.setName(source.getFont().getName(), true, source.getFont().getCharset());
    }

    if (source.isSet(12) && !font.isModified(12)) {
      font.setSize(source.getFont().getSize());
    }

    // Color is replaced only while the font's color still matches the base style's font color. A
    // color changed away from the base is therefore kept, even if it was never marked modified.
    if (source.isSet(16) && font.getColor().isSameAs(baseStyle.getFont().getColor())) {
      font.copyColor(source.getFont());
      font.markModified(16);
    }

    if (source.isSet(18) && !font.isModified(18)) {
      font.setBold(source.getFont().isBold());
    }

    if (source.isSet(17) && !font.isModified(17)) {
      font.setItalic(source.getFont().isItalic());
    }

    if (source.isSet(19) && !font.isModified(19)) {
      font.setUnderline(source.getFont().getUnderline());
    }

    if (source.isSet(23) && !font.isModified(23)) {
      font.setStrikeout(source.getFont().isStrikeout());
    }

    if (source.isSet(20) && !font.isModified(20)) {
      font.setScript(source.getFont().getScript());
    }

  }

  /**
   * Merges a source into a target, using a reference style to decide about color and pattern. A
   * null source leaves the target untouched. Font and border attributes only fill gaps.
   * Foreground, gradient, alignment, indent and protection overwrite the target.
   */
  static void mergeWithRef(XfStyle target, XfStyle source, XfStyle reference) {
    if (source != null) {
      if (source.isSet(11)) {
        if (source.isSet(13) && !target.isSet(13)) {
          target.getFont().setName(source.getFont().getName(), true, source.getFont().getCharset());
        }

        if (source.isSet(12) && !target.isSet(12)) {
          target.getFont().setSize(source.getFont().getSize());
        }

        // The color is taken when the target has no font object yet, or when its font color still
        // equals the reference font color.
        if (source.isSet(16) && (target.peekFont() == null || target.peekFont().getColor().isSameAs(reference.getFont().getColor()))) {
          target.getFont().copyColor(source.getFont());
          target.markSet(16);
        }

        if (source.isSet(18) && !target.isSet(18)) {
          target.getFont().setBold(source.getFont().isBold());
        }

        if (source.isSet(17) && !target.isSet(17)) {
          target.getFont().setItalic(source.getFont().isItalic());
        }

        if (source.isSet(19) && !target.isSet(19)) {
          target.getFont().setUnderline(source.getFont().getUnderline());
        }

        if (source.isSet(23) && !target.isSet(23)) {
          target.getFont().setStrikeout(source.getFont().isStrikeout());
        }

        if (source.isSet(20) && !target.isSet(20)) {
          target.getFont().setScript(source.getFont().getScript());
        }
      }

      if (source.isSet(1)) {
        if (source.isSet(2) && !target.isSet(2)) {
          target.getBorders().getBorder(1).copyFrom(source.getBorders().getBorder(1));
          target.markSet(2);
        }

        if (source.isSet(3) && !target.isSet(3)) {
          target.getBorders().getBorder(2).copyFrom(source.getBorders().getBorder(2));
          target.markSet(3);
        }

        if (source.isSet(4) && !target.isSet(4)) {
          target.getBorders().getBorder(4).copyFrom(source.getBorders().getBorder(4));
          target.markSet(4);
        }

        if (source.isSet(5) && !target.isSet(5)) {
          target.getBorders().getBorder(8).copyFrom(source.getBorders().getBorder(8));
          target.markSet(5);
        }

        if (source.isSet(10) && !target.isSet(10)) {
          target.getBorders().getBorder(32).copyFrom(source.getBorders().getBorder(32));
          target.markSet(10);
        }

        if (source.isSet(9) && !target.isSet(9)) {
          target.getBorders().getBorder(16).copyFrom(source.getBorders().getBorder(16));
          target.markSet(9);
        }
      }

      if (source.isSet(32)) {
        // The source pattern is applied only when the target and the reference share the same
        // owner.
        if (source.isSet(33) && target.owner == reference.owner) {
          target.setPattern(source.getPattern());
        }

        if (source.isSet(34) && !target.isSet(34)) {
          target.backgroundColor.copyFrom(source.backgroundColor);
          target.markSet(34);
        }

        // Unlike mergeMissing, the foreground is applied whether or not the target already set
        // one. On an unpatterned target it forces pattern 1 and clears any gradient.
        if (source.isSet(35)) {
          if (target.getPattern() != 0 && target.getPattern() != 1) {
            target.foregroundColor.copyFrom(source.foregroundColor);
            target.markSet(35);
          } else {
            target.setDiffData(false);
            target.setPattern(1);
            target.backgroundColor.copyFrom(source.foregroundColor);
            target.markSet(34);
          }
        }
      }

      if (source.hasDiffData()) {
        target.setDiffData(true);
        target.setDiffType(source.getDiffType());
        target.setDiffAngle(source.getDiffAngle());
        target.setDiffC(source.getDiffC());
        target.markSet(34);
        target.setDiffForeground(source.getDiffForeground());
        target.markSet(35);
      }

      if (source.isSet(25)) {
        target.setHorizontalAlignment(source.getHorizontalAlignment());
      }

      if (source.isSet(28)) {
        target.setVerticalAlignment(source.getVerticalAlignment());
      }

      if (source.isSet(27)) {
        target.setIndent(source.getIndent());
      }

      if (source.isSet(24)) {
        target.setLocked(source.isLocked());
        target.setHidden(source.isHidden());
      }

    }
  }

  /**
   * Reads the byte for one border type from a packed int: type 1 is bits 0 to 7, 2 is bits 8 to
   * 15, 4 is bits 16 to 23 and 8 is bits 24 to 31. Any other type throws.
   */
  static int extractByte(int packed, int borderType) {
    int value;
    switch (borderType) {
      case 1:
        value = packed & 255;
        break;
      case 2:
        value = packed >> 8 & 255;
        break;
      case 4:
        value = packed >> 16 & 255;
        break;
      case 8:
        value = packed >> 24 & 255;
        break;
      default:
        throw new CellOperationException(7, "Invalid operation for table style");
    }

    // A byte of 255 stands for no value and is returned as -1, so 0xFFFFFFFF reads as -1 for all
    // four types.
    return value == 255 ? -1 : value;
  }

  /**
   * Writes a value into the byte for a border type and returns the new int; other bytes are kept.
   * A negative value stores 255, which extractByte reads back as -1. The value is ORed in
   * unmasked, so it must fit in one byte.
   */
  static int insertByte(int packed, int borderType, int value) {
    switch (borderType) {
      case 1:
        if (value < 0) {
          return packed | 255;
        }

        // The long mask 0xFFFFFF00 clears the low byte before the value is ORed in; the cast back
        // to int keeps the 32 bits.
        return (int) (packed & 4294967040L) | value;
      case 2:
        if (value < 0) {
          return packed | '\uff00';
        }

        return (int) (packed & 4294902015L) | value << 8;
      case 4:
        if (value < 0) {
          return packed | 16711680;
        }

        return (int) (packed & 4278255615L) | value << 16;
      case 8:
        if (value < 0) {
          // Type 8 sets the top byte to 255 through a long mask, and the cast to int keeps those
          // bits, so the result is negative.
          return (int) (packed | 4278190080L);
        }

        // Keeping the low 24 bits with 0x00FFFFFF and shifting the value left by 24 puts it in the
        // top byte. For example, packed -1 with value 2 gives 0x02FFFFFF.
        return (packed & 16777215) | value << 24;
      default:
        throw new CellOperationException(7, "Invalid operation for table style");
    }
  }

  /**
   * Applies the source's font, borders, fill and alignment to the target and returns the packed
   * int with the given value recorded in the byte of each border side it wrote. Borders are
   * filtered by flags, while the other groups overwrite unconditionally.
   */
  static int mergeFlagged(XfStyle target, XfStyle source, BorderFlags flags, int value, int packed) {
    int result = packed;
    if (source.isSet(11)) {
      if (source.isSet(13)) {
        target.getFont().setName(source.getFont().getName(), true, source.getFont().getCharset());
      }

      if (source.isSet(12)) {
        target.getFont().setSize(source.getFont().getSize());
      }

      if (source.isSet(16)) {
        target.getFont().copyColor(source.getFont());
        target.markSet(16);
      }

      if (source.isSet(18)) {
        target.getFont().setBold(source.getFont().isBold());
      }

      if (source.isSet(17)) {
        target.getFont().setItalic(source.getFont().isItalic());
      }

      if (source.isSet(19)) {
        target.getFont().setUnderline(source.getFont().getUnderline());
      }

      if (source.isSet(23)) {
        target.getFont().setStrikeout(source.getFont().isStrikeout());
      }

      if (source.isSet(20)) {
        target.getFont().setScript(source.getFont().getScript());
      }
    }

    if (source.isSet(1)) {
      // An outer edge is copied only if the flags select that side. Its byte is then set to value;
      // for example, packed -1 and value 3 after a left copy gives 0xFFFFFF03.
      if (source.isSet(2) && flags.left) {
        target.getBorders().getBorder(1).copyFrom(source.getBorders().getBorder(1));
        result = insertByte(result, 1, value);
        target.markSet(2);
      }

      if (source.isSet(3) && flags.right) {
        target.getBorders().getBorder(2).copyFrom(source.getBorders().getBorder(2));
        result = insertByte(result, 2, value);
        target.markSet(3);
      }

      if (source.isSet(4) && flags.top) {
        target.getBorders().getBorder(4).copyFrom(source.getBorders().getBorder(4));
        result = insertByte(result, 4, value);
        target.markSet(4);
      }

      if (source.isSet(5) && flags.bottom) {
        target.getBorders().getBorder(8).copyFrom(source.getBorders().getBorder(8));
        result = insertByte(result, 8, value);
        target.markSet(5);
      }

      // An inner border fills a side only when the flags mark that side as inner and not as an
      // outer edge, so one side is never written twice from both sources.
      if (source.getBorders().getHorizontalInner() != null) {
        if (flags.innerTop && !flags.top) {
          target.getBorders().getBorder(4).copyFrom(source.getBorders().getHorizontalInner());
          result = insertByte(result, 4, value);
          target.markSet(4);
        }

        if (flags.innerBottom && !flags.bottom) {
          target.getBorders().getBorder(8).copyFrom(source.getBorders().getHorizontalInner());
          result = insertByte(result, 8, value);
          target.markSet(5);
        }
      }

      if (source.getBorders().getVerticalInner() != null) {
        if (flags.innerLeft && !flags.left) {
          target.getBorders().getBorder(1).copyFrom(source.getBorders().getVerticalInner());
          result = insertByte(result, 1, value);
          target.markSet(2);
        }

        if (flags.innerRight && !flags.right) {
          target.getBorders().getBorder(2).copyFrom(source.getBorders().getVerticalInner());
          result = insertByte(result, 2, value);
          target.markSet(3);
        }
      }
    }

    // Fill handling matches mergeStrict's foreground rule. Here a source gradient is applied only
    // inside the fill group check and overrides the plain colors just copied.
    if (source.isSet(32)) {
      if (source.isSet(33)) {
        target.setPattern(source.getPattern());
      }

      if (source.isSet(34)) {
        target.backgroundColor.copyFrom(source.backgroundColor);
        target.markSet(34);
      }

      if (source.isSet(35)) {
        if (target.getPattern() != 0 && target.getPattern() != 1) {
          target.foregroundColor.copyFrom(source.foregroundColor);
          target.markSet(35);
        } else {
          target.setPattern(1);
          target.backgroundColor.copyFrom(source.foregroundColor);
          target.markSet(34);
        }
      }

      if (source.hasDiffData()) {
        target.setDiffData(true);
        target.setDiffType(source.getDiffType());
        target.setDiffAngle(source.getDiffAngle());
        target.setDiffC(source.getDiffC());
        target.markSet(34);
        target.setDiffForeground(source.getDiffForeground());
        target.markSet(35);
      }
    }

    if (source.isSet(25)) {
      target.setHorizontalAlignment(source.getHorizontalAlignment());
    }

    if (source.isSet(28)) {
      target.setVerticalAlignment(source.getVerticalAlignment());
    }

    if (source.isSet(27)) {
      target.setIndent(source.getIndent());
    }

    return result;
  }

  /**
   * Returns the row records whose areas contain the cell, in sheet order, or null rather than an
   * empty array when none match.
   */
  static RowRecord[] findRows(Worksheet sheet, int row, int column) {
    ArrayList matches = new ArrayList();

    for (RowRecord record : (Iterable<RowRecord>) sheet.getRowRecords()) {
      if (record.areas.indexOf(row, column) > -1) {
        CollectionUtil.add(matches, record);
      }
    }

    if (matches.size() == 0) {
      return null;
    } else {
      RowRecord[] records = new RowRecord[matches.size()];

      for (int i = 0; i < matches.size(); ++i) {
        records[i] = (RowRecord) matches.get(i);
      }

      return records;
    }
  }

  /**
   * Returns a new list ordered by ascending priority and leaves the input list unchanged. Each
   * rule is inserted before the first entry with a strictly greater priority, so equal priorities
   * keep their input order. For example, priorities 3, 1, 3, 2 give 1, 2, 3, 3 with the two 3s in
   * their first order. The insertion makes the sort quadratic.
   */
  static ArrayList sortByPriority(ArrayList rules) {
    ArrayList sorted = new ArrayList();
    for (int i = 0; i < rules.size(); ++i) {
      CfRule rule = (CfRule) rules.get(i);
      boolean inserted = false;
      for (int j = 0; j < sorted.size(); ++j) {
        if (((CfRule) sorted.get(j)).priority > rule.priority) {
          sorted.add(j, rule);
          inserted = true;
          break;
        }
      }
      if (!inserted) {
        CollectionUtil.add(sorted, rule);
      }
    }

    return sorted;
  }


  /**
   * Returns null when the cell is outside the flagged regions, no rule covers the cell, or a
   * matched stop-if-true rule yields no style. Otherwise it returns the merged plain style,
   * possibly null, and the collected visual styles.
   */
  private static FormatResult computeStyle(ConditionalFormatData data) {
    Worksheet sheet = data.context.worksheet;
    Iterable records = sheet.getRowRecords();
    ChartContext context = null;
    // With this sheet flag, evaluation is limited to the listed regions and uses a context taken
    // from the sheet's pool instead of a new one.
    if (sheet.flags.hasFlag(16777216)) {
      if (!sheet.flags.getRegions().contains(data.row, data.column)) {
        return null;
      }

      context = sheet.getChartContext().contexts.take();
    }

    XfStyle style = null;
    ArrayList rules = new ArrayList();
    HashMap visualStyles = new HashMap();

    for (RowRecord record : (Iterable<RowRecord>) records) {
      if (record.areas.indexOf(data.row, data.column) > -1) {
        // Rules of each record are collected last to first. The stable priority sort keeps that
        // order among equal priorities.
        for (int i = record.getRuleCount() - 1; i > -1; --i) {
          CollectionUtil.add(rules, record.getRule(i));
        }
      }
    }

    if (rules.size() < 1) {
      return null;
    } else {
      // ownsContext records whether this call created the context, so every return disposes only a
      // context it made and never a pooled one.
      boolean ownsContext = false;
      if (context == null) {
        context = newContext(sheet, 3);
        ownsContext = true;
      } else {
        // A pooled context is cleared and pointed at this sheet before row and column are set, so
        // earlier evaluations leave nothing behind.
        context.clear();
        if (context.sheet != sheet) {
          context.setSheet(sheet);
        }
      }

      context.row = data.row;
      context.column = (short) data.column;
      ArrayList sortedRules = sortByPriority(rules);
      // Low three bits: kind of visual style (1 icon set, 2 data bar, 4 color scale); 0x80: rule matched
      byte[] resultFlags = new byte[1];

      for (int i = 0; i < sortedRules.size(); ++i) {
        CfRule rule = (CfRule) sortedRules.get(i);
        // The flag byte is reset for each rule because evaluateRule only ORs bits into it.
        resultFlags[0] = 0;
        Object result = evaluateRule(data.argInfo, rule, context, resultFlags);
        if (result == null) {
          // A matched stop-if-true rule whose style is null ends evaluation with no result at all,
          // discarding what earlier rules merged.
          if ((resultFlags[0] & 255 & 128) != 0 && rule.isStopIfTrue()) {
            if (ownsContext) {
              context.dispose();
            }

            return null;
          }
        } else {
          // A stop-if-true rule that returns a value ends evaluation at once. A plain style is
          // merged, and the visual map is dropped so only the style is returned. A visual style is
          // instead added under its own key and returned with the map.
          if (rule.isStopIfTrue()) {
            if ((resultFlags[0] & 255 & 7) == 0) {
              if (style == null) {
                style = new XfStyle(sheet.owner);
              }

              mergeMissing(style, (XfStyle) result);
              visualStyles = null;
            } else if (!visualStyles.containsKey(ObjectUtil.keyOf(result))) {
              visualStyles.put(ObjectUtil.keyOf(result), result);
            }

            if (ownsContext) {
              context.dispose();
            }

            return new FormatResult(style, visualStyles, null);
          }

          // The low three flag bits pick where a non-stopping result goes. Each key keeps the
          // first icon set, data bar or color scale it sees, which is the highest priority one.
          switch (resultFlags[0] & 255 & 7) {
            case 0:
              if (style == null) {
                style = new XfStyle(sheet.owner);
              }

              mergeMissing(style, (XfStyle) result);
              break;
            case 1:
              if (!visualStyles.containsKey("IconSetStyle")) {
                visualStyles.put("IconSetStyle", result);
              }
              break;
            case 2:
              if (!visualStyles.containsKey("DataBarStyle")) {
                visualStyles.put("DataBarStyle", result);
              }
              break;
            case 4:
              // A color scale is recorded only if no plain style so far has flagged a fill, so a
              // higher priority fill hides it.
              if (style == null || !style.isSet(32)) {
                if (!visualStyles.containsKey("ColorScaledStyle")) {
                  visualStyles.put("ColorScaledStyle", result);
                }
              }
          }
        }
      }

      if (ownsContext) {
        context.dispose();
      }

      return new FormatResult(style, visualStyles, null);
    }
  }

  /**
   * Evaluates one rule for the cell the context points at. It returns the rule's style, a visual
   * style object, or null when the rule does not apply. Bit 0x80 in resultFlags marks a condition
   * match, and bits 1, 2 and 4 mark the visual result kinds.
   */
  private static Object evaluateRule(ArgInfo value, CfRule rule, ChartContext context, byte[] resultFlags) {
    // setRule is called only when the context holds a different rule, so repeated evaluation of
    // the same rule keeps its state.
    if (context.rule != rule) {
      context.setRule(rule);
    }

    switch (rule.type) {
      case 0:
      case 2:
      case 3:
      case 4:
        // For these rule types a numeric cell value first tries the visual kinds: 4 gives an icon
        // set, 3 a data bar and 2 a color scale. Each gets its own copy of the context. If the
        // kind's settings are missing, evaluation falls through to the operator checks.
        if (value != null && value.isNumeric()) {
          if (rule.getVisualKind() == 4) {
            if (rule.getIconSet() != null) {
              resultFlags[0] |= 1;
              return new IconSetStyle(new ChartContext(context), value.getNumber(), rule.getIconSet(), null);
            }
          } else if (rule.getVisualKind() == 3) {
            if (rule.getDataBar() != null) {
              resultFlags[0] |= 2;
              return new DataBarRenderer(new ChartContext(context), value.getNumber(), rule.getDataBar());
            }
          } else if (rule.getVisualKind() == 2 && rule.getColorScale() != null) {
            resultFlags[0] |= 4;
            return new ColorScaleStyle(new ChartContext(context), value.getNumber(), rule.getColorScale());
          }
        }

        // Operator 6 and a missing first formula both yield null. Every other operator compares
        // the cell value with formula results.
        if (rule.getOperator() != 6 && rule.getFormula1() != null) {
          CfCondition condition;
          switch (rule.getOperator()) {
            case 0:
              {
                // Between: bounds come back ordered low then high, and the value must be at most
                // the high bound and at least the low one. For example, formulas 10 and 5 give
                // bounds 5 and 10, so a value of 7 matches.
                ArrayItem[] bounds = buildFormulas(rule, context, value);
                if (bounds == null) {
                  return null;
                }

                CfCondition upper = CfCondition.createLessOrEqual();
                upper.setRight(bounds[1]);
                if (checkCondition(value, context, upper)) {
                  CfCondition lower = CfCondition.createGreaterOrEqual();
                  lower.setRight(bounds[0]);
                  if (checkCondition(value, context, lower)) {
                    resultFlags[0] |= 0x80;
                    return rule.style;
                  }
                }
                return null;
              }
            case 1:
              condition = CfCondition.createEqual();
              break;
            case 2:
              condition = CfCondition.createGreaterThan();
              break;
            case 3:
              condition = CfCondition.createGreaterOrEqual();
              break;
            case 4:
              condition = CfCondition.createLessThan();
              break;
            case 5:
              condition = CfCondition.createLessOrEqual();
              break;
            case 7:
              {
                // Not between: the value matches when it is greater than the high bound or less
                // than the low bound, which are checked in that order.
                ArrayItem[] bounds = buildFormulas(rule, context, value);
                if (bounds == null) {
                  return null;
                }

                CfCondition above = CfCondition.createGreaterThan();
                above.setRight(bounds[1]);
                if (checkCondition(value, context, above)) {
                  resultFlags[0] |= 0x80;
                  return rule.style;
                }

                CfCondition below = CfCondition.createLessThan();
                below.setRight(bounds[0]);
                if (checkCondition(value, context, below)) {
                  resultFlags[0] |= 0x80;
                  return rule.style;
                }
                return null;
              }
            case 8:
              condition = CfCondition.createNotEqual();
              break;
            default:
              return false;
          }

          // A single-sided operator compares against the parsed first formula. A formula that
          // fails to parse gives no match rather than an error.
          condition.setRight(FormulaParser.parse(context, rule.getFormula1(), 0, -1));
          if (condition.getRight() != null && checkCondition(value, context, condition)) {
            resultFlags[0] |= 0x80;
            return rule.style;
          }
          return null;
        }
        return null;
      case 6:
        if (rule.criteria.evaluate(context, false)) {
          resultFlags[0] |= 0x80;
          return rule.style;
        }
        return null;
      case 7:
        if (rule.criteria.evaluate(context, true)) {
          resultFlags[0] |= 0x80;
          return rule.style;
        }
        return null;
      // Type 12 applies to an absent or blank value and type 13 to a non-blank one. Neither sets
      // the match bit, so a stop-if-true check in computeStyle sees them only through a non-null
      // style.
      case 12:
        if (value != null && !value.isBlank()) {
          return null;
        }

        return rule.style;
      case 13:
        if (value != null && !value.isBlank()) {
          return rule.style;
        }

        return null;
      // Types 14 and 15 test for value type 3, either directly or wrapped in a BinaryValue. Type
      // 14 applies when it is present and 15 when it is not.
      case 14:
        if (value != null && (value.type == 3 || value.type == 5 && ((BinaryValue) value.data).type == 3)) {
          return rule.style;
        }

        return null;
      case 15:
        if (value != null && (value.type == 3 || value.type == 5 && ((BinaryValue) value.data).type == 3)) {
          return null;
        }

        return rule.style;
      default:
        // Types 5 and 17 are evaluated only for a non-null value whose type, direct or wrapped, is
        // neither 0 nor 4. Every other type reaching here is always evaluated.
        if (rule.type != 5 && rule.type != 17 || value != null && value.type != 0 && value.type != 4
            && (value.type != 5 || ((BinaryValue) value.data).type != 0 && ((BinaryValue) value.data).type != 4)) {
          if (rule.getFormula1() == null) {
            switch (rule.type) {
              case 0:
              case 1:
                return null;
              default:
                // When the rule has no formula, its default formula is stored on the rule, so
                // later evaluations reuse it. Types 0 and 1 have no default and yield null.
                rule.setFormula1(rule.getDefaultFormula());
                if (rule.getFormula1() == null) {
                  return null;
                }
                break;
            }
          }

          ArrayItem formula = FormulaParser.parse(context, rule.getFormula1(), 0, -1);
          if (formula != null) {
            ArrayBoolItem result = formula.evaluate(context);
            if (result != null && result.isTrue()) {
              resultFlags[0] |= 0x80;
              return rule.style;
            }
          }
          return null;
        }

        return null;
    }
  }

  /**
   * Parses both formulas and returns them as low and high bounds, or null if either fails to
   * parse. It evaluates first <= second and swaps the pair unless the result is a boolean true, so
   * an undecidable comparison also swaps.
   */
  private static ArrayItem[] buildFormulas(CfRule rule, ChartContext context, ArgInfo value) {
    ArrayItem first = FormulaParser.parse(context, rule.getFormula1(), 0, -1);
    if (first == null) {
      return null;
    } else {
      ArrayItem second;
      if ((second = FormulaParser.parse(context, rule.getFormula2(), 0, -1)) == null) {
        return null;
      } else {
        CfCondition ordered = CfCondition.createLessOrEqual();
        ordered.setLeft(first);
        ordered.setRight(second);
        ArrayItem order = ordered.evaluate(context);
        if (order.getType() != 3 || !((ArrayBoolItem) order).isTrue()) {
          return new ArrayItem[]{second, first};
        } else {
          return new ArrayItem[]{first, second};
        }
      }
    }
  }

  /**
   * Compares the cell value, as the left operand, with the condition's right operand and returns
   * true only for a boolean true result. Any other result type counts as false.
   */
  private static boolean checkCondition(ArgInfo value, ChartContext context, CfCondition condition) {
    if (value != null) {
      condition.setLeft(ValueConverter.convert(value.type, value.data));
    } else {
      // Without a passed value, the cell's stored value is looked up at the context's row and
      // column. A cell with no stored value compares as the shared empty value.
      ArgInfo cellValue = context.sheet.getCells().getValueStore().values.find(context.row, new ArgInfo(context.column), 4);
      if (cellValue == null) {
        condition.setLeft(EmptyValue.instance);
      } else {
        condition.setLeft(ValueConverter.convert(cellValue.type, cellValue.data));
      }
    }

    ArrayItem result = condition.evaluate(context);
    return result.getType() == 3 && ((ArrayBoolItem) result).isTrue();
  }
}
