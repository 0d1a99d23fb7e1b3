package com.aspose.gridweb;

/**
 * A rule of a conditional format block as the BIFF8 writer orders and writes it: the block's index, the rule, its
 * index among the block's rules, and the values its CFEX record carries (value: column the index, id the block,
 * value the rule).
 */
public class CfRuleItem {
    final int block;
    final CfRule cell;
    final int index;
    final ArgInfo value = new ArgInfo();

    CfRuleItem(int block, CfRule cell, int index) {
        this.block = block;
        this.cell = cell;
        this.index = index;
        value.id = block;
        value.column = (short) index;
        value.value = cell;
    }

    /** Whether the rule is one only Excel 2007 knows (not a cell value or formula rule), written as CF12. */
    boolean hasFormat() {
        return cell.type > 1;
    }

    /** Whether the rule stops the rules after it, which a CFEX record keeps. */
    boolean isShared() {
        return cell.isStopIfTrue();
    }
}
