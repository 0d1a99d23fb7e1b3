/*
 * Lays out and draws a tree of math nodes on a Canvas in two passes over the same nodes. render
 * first runs renderChildren, which recurses through layoutNode bottom-up: each node's children are
 * measured before the node itself. Each node gets a size and above/below extents, and
 * kind-specific nodes (scripts, fractions, n-ary operators, radicals, stacks, limits, text groups)
 * get extra measurements stored on them. drawNode then walks the tree top-down, drawing text and
 * lines at a shared cursor. Each node restores the cursor after its children and then advances X
 * by its own width. Script and style levels are raised the same way in both passes, so fonts
 * chosen while drawing match the widths measured during layout.
 */
package com.aspose.gridweb;

import java.util.ArrayList;

import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.emfplus.Pen;

// Node types handled here: 0 block, 2 fraction, 5 script, 10 text group, 11 n-ary,
// 13 radical, 15 stack, 16 limit, 22 text run.
class MathFormulaRenderer
{
	/**
	 * Per-level shrink factor: getLevelScale applies it once at script level 1 and squared deeper,
	 * and getScriptScale uses it for n-ary operators inside scripts.
	 */
	private float spaceScale = 0.75F;
	/**
	 * Fraction of the width of "+" used as one space beside an operator character in a top-level
	 * text run; layoutTextRun and drawTextRun both use it, so drawn spacing matches the measured
	 * width.
	 */
	private float spacingFactor = 0.35F;

	/**
	 * For text groups this is both the ratio of group height to text height that must be exceeded
	 * before the text is stretched, and a multiplier on the stretch itself.
	 */
	private float maxStretch = 1.1F;
	/**
	 * Pen position shared by every drawNode and drawTextRun call of this renderer; each node saves
	 * it on entry, puts it back after its children, then moves X past itself.
	 */
	private PointF cursor;
	private StringFormat layoutSettings;

	MathFormulaRenderer()
	{
		cursor = new PointF(0.0F, 0.0F);
		layoutSettings = new StringFormat();
	}

	public void render(Canvas canvas, MathBlock table, int scriptLevel, int styleLevel) throws Exception
	{
		int index = 0;
		layoutSettings.setAlignment(0);
		layoutSettings.setLineAlignment(1);

		// Layout must finish first because drawNode reads size, above, below and the kind-specific
		// fields that layoutNode fills in.
		renderChildren(canvas, table, scriptLevel, styleLevel);

		// Only Y is reset to the block's start; X keeps its current value, which is 0 for a
		// renderer created just for this block.
		cursor.setY(table.StartY);
		for (MathNode child : table.getChildren())
		{
			drawNode(canvas, child, index, scriptLevel, styleLevel);
			index++;
		}
	}

	/**
	 * Lays out every child subtree with the caller's levels, then totals them into the root; a
	 * nested type-0 block is handled by this same method from layoutNode.
	 */
	void renderChildren(Canvas canvas, MathBlock rootNode, int scriptLevel, int styleLevel) throws Exception
	{
		int index = 0;
		for (MathNode block : rootNode.getChildren())
		{
			layoutNode(canvas, block, index, scriptLevel, styleLevel);
			index++;
		}
		// Runs after the loop so the root's totals use the children's final sizes.
		measureBox(rootNode);
	}

	/**
	 * Accumulates children side by side: width is the sum of child widths, height the largest
	 * child height, and above/below only ever grow. It adds to the existing width, so layoutNode
	 * zeroes width and height before calling it. Example: children 10x8 and 6x12 give a 16x12 box.
	 */
	private void measureBox(MathNode box)
	{
		for (MathNode block : box.getChildren())
		{
			box.size.setWidth(box.size.getWidth() + block.size.getWidth());
			box.size.setHeight(Math.max(box.size.getHeight(), block.size.getHeight()));

			switch (block.getType())
			{
			// A text run carries no extents of its own, so half its height is counted on each side
			// of the axis.
			case 22:
				float newHeight = block.size.getHeight() / 2.0F;
				box.above = Math.max(box.above, newHeight);
				box.below = Math.max(box.below, newHeight);
				break;

			case 1:
				box.above = Math.max(box.above, block.above);
				box.below = Math.max(box.below, block.below);
				break;

			default:
				box.above = Math.max(box.above, block.above);
				box.below = Math.max(box.below, block.below);
			}
		}

		// For these two types the height is rebuilt from the extents, so a child that sticks out
		// on one side raises the height even if no single child is that tall.
		switch (box.getType())
		{
		case 6:
		case 7:
			box.size.setHeight(box.above + box.below);
			break;
		}
	}

	/**
	 * Measures one node after measuring all its children, because every kind below reads child
	 * sizes. The font comes from the nearest styled ancestor and is used for the "+" and "/"
	 * reference widths.
	 */
	private void layoutNode(Canvas canvas, MathNode block, int index, int scriptLevel, int styleLevel) throws Exception
	{
		int childIdx = 0;
		TextFont font = getNodeFont(block);
		for(MathNode child : block.getChildren())
		{
			switch (child.getType())
			{
			case 0:
				renderChildren(canvas, (MathBlock) child, scriptLevel, styleLevel);
				break;

			// Children of types 4, 12 and 17 go one script level deeper and type 5 one style level
			// deeper; drawNode applies the same mapping, and the two must stay in step or drawn
			// fonts stop matching measured widths.
			case 4:
			case 12:
			case 17:
				layoutNode(canvas, child, childIdx, scriptLevel + 1, styleLevel);
				break;

			case 5:
				layoutNode(canvas, child, childIdx, scriptLevel, styleLevel + 1);
				break;

			case 22:
				layoutTextRun(canvas, ((TextRun)child), childIdx, scriptLevel, styleLevel);
				break;

			default:
				layoutNode(canvas, child, childIdx, scriptLevel, styleLevel);
				break;
			}
			childIdx++;
		}

		// Width and height restart at zero because several cases below add child widths into them;
		// above and below are not reset.
		block.size.setWidth(0.0F);
		block.size.setHeight(0.0F);
		switch (block.getType())
		{
		case 5:
			SizeF plusSize = measureText("+", canvas, font);

			ScriptNode script = (ScriptNode)block;
			for (MathNode chld : block.getChildren())
			{
				// A type-7 child fills the upper fields and a type-6 child the lower ones; with
				// several of a type, the last one wins.
				if (chld.getType() == 7)
				{
					script.upperHeight = chld.size.getHeight();
					script.upperWidth = chld.size.getWidth();
				}
				else if (chld.getType() == 6)
				{
					script.lowerHeight = chld.size.getHeight();
					script.lowerWidth = chld.size.getWidth();
				}
			}

			switch (script.kind)
			{
			// Stacked kinds: width is the wider part plus a gap sized from "+". Example at levels
			// 0/0: upper 20 wide, lower 14, "+" 8 wide gives factor 0.5, gap 4 and width 24. The
			// height is the sum of both parts, and the lower height becomes above.
			case 0:
			case 2:
				block.size.setWidth(Math.max(script.upperWidth, script.lowerWidth));
				float gapFactor = getGapFactor(scriptLevel, styleLevel);
				script.gapWidth = plusSize.getWidth() * gapFactor;
				block.size.setWidth(block.size.getWidth() + script.gapWidth);
				block.size.setHeight(script.upperHeight + script.lowerHeight);

				block.above = script.lowerHeight;
				block.below = script.upperHeight;
				break;

			// Side-by-side kind: both parts plus a full "/" width, with the height split evenly
			// around the axis.
			case 1:
				block.size.setWidth(script.upperWidth + script.lowerWidth);
				block.size.setHeight(Math.max(script.upperHeight, script.lowerHeight));

				SizeF slashSize = measureText("/", canvas, font);
				block.size.setWidth(block.size.getWidth() + slashSize.getWidth());

				block.above = block.size.getHeight() / 2.0F;
				block.below = block.size.getHeight() / 2.0F;
				break;

			// Like kind 1 but only half the "/" width is added and the heights are summed rather
			// than maxed.
			case 3:
				block.size.setWidth(script.upperWidth + script.lowerWidth);
				block.size.setHeight(script.upperHeight + script.lowerHeight);

				SizeF slashSize2 = measureText("/", canvas, font);
				block.size.setWidth(block.size.getWidth() + slashSize2.getWidth() / 2.0F);

				block.above = script.lowerHeight;
				block.below = script.upperHeight;
			}

			break;
		case 2:
			// Width adds every child's width; the type-3 child fills the numerator fields and sets
			// above, and the type-4 child fills the denominator fields.
			FractionNode fraction = (FractionNode)block;

			for (MathNode chld : block.getChildren())
			{
				block.size.setWidth(block.size.getWidth() + chld.size.getWidth());
				if (chld.getType() == 3)
				{
					fraction.numeratorHeight = chld.size.getHeight();
					fraction.numeratorAbove = chld.above;
					fraction.numeratorBelow = chld.below;
					block.above = chld.above;
				}
				else if (chld.getType() == 4)
				{
					fraction.denominatorHeight = chld.size.getHeight();
					fraction.denominatorAbove = chld.above;
					fraction.denominatorBelow = chld.below;
				}
			}
			// The taller part counts fully and the shorter by half. Example: numerator 12 and
			// denominator 10 give height 17 and below equal to numeratorBelow plus 5.
			if (fraction.numeratorHeight >= fraction.denominatorHeight)
			{
				block.size.setHeight(fraction.numeratorHeight + fraction.denominatorHeight / 2.0F);
				block.below = fraction.numeratorBelow + fraction.denominatorHeight / 2.0F;
			}
			else
			{
				block.size.setHeight(fraction.numeratorHeight / 2.0F + fraction.denominatorHeight);
				block.below = fraction.denominatorHeight;
			}
			break;

		case 11:
			SizeF largePlusSize = measureText("+", canvas, font);
			NaryNode nary = (NaryNode)block;
			// At levels 0/0 the operator font is doubled, or scaled by 1.8 when large; inside
			// scripts it is scaled by spaceScale and inside styles it is left at 1.0. Example: an
			// 11-point font gives a 22-point operator at the top level.
			float fontScale = getScriptScale(scriptLevel, styleLevel, nary.large);
			float fontSize = font.getSize() * fontScale;
			TextFont scriptFont = new TextFont(font.getFamily(), fontSize, font.getStyle());
			SizeF tsz = measureText(nary.text, canvas, scriptFont);
			nary.textWidth = tsz.getWidth();
			nary.textSize = tsz.getHeight();
			// The type-3 child is the symbol beside the operator, type 4 fills the upper limit and
			// type 12 the lower.
			for (MathNode chld : block.getChildren())
			{
				switch (chld.getType())
				{
				case 3:
					nary.symbolWidth = chld.size.getWidth();
					nary.symbolHeight = chld.size.getHeight();
					nary.symbolAbove = chld.above;
					nary.symbolBelow = chld.below;
					break;
				case 4:
					nary.upperWidth = chld.size.getWidth();
					nary.upperHeight = chld.size.getHeight();
					break;
				case 12:
					nary.lowerWidth = chld.size.getWidth();
					nary.lowerHeight = chld.size.getHeight();
					break;
				}
			}
			// These flags zero the measured limit even when a child of that type exists, so it
			// takes no space.
			if (nary.noLower)
			{
				nary.lowerWidth = 0.0F;
				nary.lowerHeight = 0.0F;
			}
			if (nary.noUpper)
			{
				nary.upperWidth = 0.0F;
				nary.upperHeight = 0.0F;
			}

			// Limits beside the operator: the width is the wider limit plus the operator text plus
			// a gap of one tenth of the text width. Each half-height is the larger of half the
			// text height and that limit's height.
			if ((nary.limitsStyle == 1) || (scriptLevel > 0) || (styleLevel > 0))
			{
				nary.width = Math.max(nary.upperWidth, nary.lowerWidth);
				nary.gap = tsz.getWidth() / 10.0F;
				nary.width = nary.width + nary.textWidth + nary.gap;
				float textAbove = Math.max(nary.textSize / 2.0F, nary.upperHeight);
				float textBelow = Math.max(nary.textSize / 2.0F, nary.lowerHeight);
				nary.height = textAbove + textBelow;
				block.above = textBelow;
				block.above = Math.max(block.above, nary.symbolAbove);
				block.below = textAbove;
				block.below = Math.max(block.below, nary.symbolBelow);
			}
			else
			{
				// Limits stacked over and under the operator: the width is the widest of the
				// three, and the height adds all three. Example: text 20x30 with limits 8x6 and
				// 10x6 gives width 20, height 42, and above 21 unless the symbol's above is
				// larger.
				nary.width = Math.max(Math.max(nary.upperWidth, nary.lowerWidth), nary.textWidth);
				nary.height = nary.textSize + nary.lowerHeight + nary.upperHeight;
				block.above = nary.textSize / 2.0F + nary.lowerHeight;
				block.above = Math.max(block.above, nary.symbolAbove);
				block.below = nary.textSize / 2.0F + nary.upperHeight;
				block.below = Math.max(block.below, nary.symbolBelow);
				nary.gap = tsz.getWidth() / 10.0F;
			}
			// The symbol child sits beside the operator, so its width adds on and its height only
			// matters if it is taller.
			block.size.setWidth(nary.width + nary.symbolWidth);
			block.size.setHeight(Math.max(nary.height, nary.symbolHeight));
			break;

		case 15:
			StackNode stack = (StackNode)block;
			// Same scheme as the fraction case, but the type-3 child sets below and the type-12
			// child is the second part. Example: upper 12 and lower 8 give height 16, and above
			// becomes upperAbove plus 4.
			for (MathNode chld : block.getChildren())
			{
				block.size.setWidth(block.size.getWidth() + chld.size.getWidth());
				if (chld.getType() == 3)
				{
					stack.upperHeight = chld.size.getHeight();
					stack.upperAbove = chld.above;
					stack.upperBelow = chld.below;
					block.below = chld.below;
				}
				else if (chld.getType() == 12)
				{
					stack.lowerHeight = chld.size.getHeight();
					stack.lowerAbove = chld.above;
					stack.lowerBelow = chld.below;
				}
			}
			if (stack.upperHeight >= stack.lowerHeight)
			{
				block.size.setHeight(stack.upperHeight + stack.lowerHeight/2.0F);
				block.above = stack.upperAbove + stack.lowerHeight/2.0F;
			}
			else
			{
				block.size.setHeight(stack.upperHeight / 2.0F + stack.lowerHeight);
				block.above = stack.lowerHeight;
			}
			break;

		case 13:
			SizeF plusSize1 = measureText("+", canvas, font);

			RadicalNode radical = (RadicalNode)block;

			// The sign is half a "+" wide and the gap above the base is an eighth of a "+" high.
			// Example: "+" of 8x16 gives sign width 4 and gap 2.
			radical.signWidth = plusSize1.getWidth() / 2.0F;
			radical.ruleGap = plusSize1.getHeight() / 8.0F;

			for (MathNode chld : block.getChildren())
			{
				if (chld.getType() == 3)
				{
					block.size.setWidth(block.size.getWidth() + chld.size.getWidth());
					radical.baseHeight = chld.size.getHeight();
					radical.baseWidth = chld.size.getWidth();
					radical.baseAbove = chld.above;
					radical.baseBelow = chld.below;
					block.above = chld.above;
				}
				else if (chld.getType() == 17)
				{
					// For a square root an index child is ignored entirely, so it adds neither
					// width nor height.
					if (!radical.isSquareRoot)
					{
						block.size.setWidth(block.size.getWidth() + chld.size.getWidth());
						radical.indexHeight = chld.size.getHeight();
						radical.indexWidth = chld.size.getWidth();
						radical.indexAbove = chld.above;
						radical.indexBelow = chld.below;
					}
				}
			}
			// Example: base 20x14 with below 7 and the 4/2 sign metrics above gives width 24,
			// height 16 and below 11.
			if (radical.isSquareRoot)
			{
				block.size.setWidth(block.size.getWidth() + radical.signWidth);
				block.size.setHeight(radical.baseHeight + radical.ruleGap);
				block.below = radical.baseBelow + radical.ruleGap * 2.0F;
			}
			else
			{
				block.size.setWidth(block.size.getWidth() + radical.signWidth / 2.0F);
				// With an index, the taller of base and index counts fully. A taller base adds
				// half the index height; otherwise the base counts at three quarters.
				if (radical.baseHeight >= radical.indexHeight)
				{
					block.size.setHeight(radical.baseHeight + radical.indexHeight / 2.0F);
					block.below = radical.baseBelow + radical.indexHeight / 2.0F;
				}
				else
				{
					block.size.setHeight(radical.baseHeight * 0.75F + radical.indexHeight);
					block.below = radical.indexHeight;
				}
			}
			break;

		case 16:
			// Type 3 fills the base, type 4 the upper and type 12 the lower; only the upper part
			// enters the height below, while the lower part only affects width.
			LimitNode limit = (LimitNode)block;
			for (MathNode chld : block.getChildren())
			{
				if (chld.getType() == 3)
				{
					limit.baseHeight = chld.size.getHeight();
					limit.baseWidth = chld.size.getWidth();
					limit.baseAbove = chld.above;
					limit.baseBelow = chld.below;
					block.above = chld.above;
				}
				else if (chld.getType() == 4)
				{
					limit.upperHeight = chld.size.getHeight();
					limit.upperWidth = chld.size.getWidth();
					limit.upperAbove = chld.above;
					limit.upperBelow = chld.below;
				}
				else if (chld.getType() == 12)
				{
					limit.lowerHeight = chld.size.getHeight();
					limit.lowerWidth = chld.size.getWidth();
					limit.lowerAbove = chld.above;
					limit.lowerBelow = chld.below;
				}
			}
			// Example: base 30x12, upper 10x8 and lower 14x6 give width 44 and, since 12 is not
			// less than 8, height 16.
			block.size.setWidth(limit.baseWidth + Math.max(limit.upperWidth, limit.lowerWidth));
			if (limit.baseHeight >= limit.upperHeight)
			{
				block.size.setHeight(limit.baseHeight + limit.upperHeight / 2.0F);
				block.below = limit.baseBelow + limit.upperHeight / 2.0F;
			}
			else
			{
				block.size.setHeight(limit.baseHeight / 2.0F + limit.upperHeight);
				block.below = limit.upperHeight;
			}
			break;

		// The group's own texts and separators are added on top of the children's summed width.
		case 10:
			measureBox(block);

			TextFont textFnt = font;
			TextGroupNode group = (TextGroupNode)block;
			SizeF tfsz = measureText(group.firstText, canvas, textFnt);
			block.size.setWidth(block.size.getWidth() + tfsz.getWidth());

			tfsz = measureText(group.secondText, canvas, textFnt);
			block.size.setWidth(block.size.getWidth() + tfsz.getWidth());

			// One separator sits between each pair of children, so three children add two
			// separator widths and a single child adds none.
			int childCount = block.getChildren().size();
			if (childCount > 1)
			{
				tfsz = measureText(group.separator, canvas, font);
				block.size.setWidth(block.size.getWidth() + tfsz.getWidth() * (childCount - 1));
			}
			break;

		default:
			measureBox(block);
		}
	}

	/**
	 * Returns the share of the "+" width used as the gap in stacked scripts: 0.3 at any script
	 * level, 0.5 at style 0 or 1, 0.3 at style 2 and 0.15 deeper.
	 */
	private float getGapFactor(int scriptLevel, int styleLevel)
	{
		if (scriptLevel > 0) return 0.3F;

		switch (styleLevel)
		{
		case 0:
		case 1: return 0.5F;
		case 2: return 0.3F;
		}
		return 0.15F;
	}

	/**
	 * Font multiplier for an n-ary operator's text, used alike by layout and by drawing so the
	 * measured width matches the drawn glyph.
	 */
	private float getScriptScale(int scriptLevel, int styleLevel, boolean large)
	{
		boolean exceedLevels = ((scriptLevel != 0) || (styleLevel != 0));
		if (!exceedLevels)
		return (large) ? 1.8F : 2.0F;
		return (scriptLevel > 0) ? this.spaceScale : 1.0F;
	}

	/**
	 * Measures a text run with its own format, else the nearest ancestor's, else the default font,
	 * scaled for the script level. At script level 0 it also rebuilds spacingMarks, which
	 * drawTextRun reads at that same level.
	 */
	private void layoutTextRun(Canvas canvas, TextRun run, int index, int scriptLevel, int styleLevel) throws Exception
	{
		LinkedNumberFormat runStyle;
		if (run.getRunFormat() != null) runStyle = run.getRunFormat();
		else runStyle = findStyle((MathNode)run.parent);
		TextFont textFnt = (runStyle != null) ? createFont(runStyle) : getDefaultFont();
		TextFont scriptFont = new TextFont(textFnt.getFamily(), textFnt.getSize() * getLevelScale(scriptLevel), textFnt.getStyle());

		run.size = measureText(run.getText(), canvas, scriptFont);

		if (scriptLevel == 0)
		{
			run.spacingMarks = new ArrayList();
			// Each counted space adds 0.35 of the "+" width. Example: "+" 8 wide and two spaces
			// for "a+b" widen the run by 5.6.
			int spaceCount = countSpacing(run, index);
			if (spaceCount > 0)
			{
				SizeF plusSize = measureText("+", canvas, scriptFont);
				float factor = this.spacingFactor;
				float spaceWidth = plusSize.getWidth() * factor;
				run.size.setWidth(run.size.getWidth() + spaceWidth * spaceCount);
			}
		}

		// Runs in scripts or below the first style level are counted at 79.5% of their measured
		// height.
		if ((styleLevel > 1) || (scriptLevel > 0))
		{
			run.size.setHeight(run.size.getHeight() * 0.795F);
		}
	}

	/**
	 * Records a SpacingMark for every "+" or "-" in the run and returns how many spaces the marks
	 * ask for. Example: "a+b" gives one mark at index 1 with spaces before and after, a count of
	 * 2.
	 */
	private int countSpacing(TextRun run, int index)
	{
		int spaceCount = 0;
		String text = run.getText();
		int textLen = text.length();
		int mathLen = ((MathNode)run.parent).getChildren().size();

		for (int i = 0; i < textLen; i++)
		{
			char c = text.charAt(i);
			int charClass = getCharClass(c);

			if (charClass == 1)
			{
				SpacingMark sm = new SpacingMark(i, (short)0, (short)0);

				// A leading operator gets spacing only when the run is not the parent's first
				// child, so a leading sign such as "-x" in the first run stays tight.
				if (i == 0)
				{
					if (index > 0)
					{
						spaceCount++;
						sm.spaceBefore = (short)1;
					}

					if (i == textLen - 1)
					{
						if (index > 0)
						{
							spaceCount++;
							sm.spaceAfter = (short)1;
						}
					}
					else if (getCharClass(text.charAt(i + 1)) == 0 && index > 0)
					{
						spaceCount++;
						sm.spaceAfter = (short)1;
					}
				}
				else
				{
					// A trailing operator is spaced after it only when this run is not the
					// parent's last child.
					if (i == textLen - 1)
					{
						if (getCharClass(text.charAt(i - 1)) == 0)
						{
							spaceCount++;
							sm.spaceBefore = (short)1;
						}

						if (index != mathLen - 1)
						{
							spaceCount++;
							sm.spaceAfter = (short)1;
						}
					}
					else
					{
						if (getCharClass(text.charAt(i - 1)) == 0)
						{
							spaceCount++;
							sm.spaceBefore = (short)1;
						}

						if (getCharClass(text.charAt(i + 1)) == 0)
						{
							spaceCount++;
							sm.spaceAfter = (short)1;
						}
					}
				}

				// The mark is stored even with both flags 0, so drawTextRun still draws the
				// operator as its own piece.
				CollectionUtil.add(run.spacingMarks, sm);
			}
			else if (charClass > 1)
			{
				spaceCount += 2;
				SpacingMark sm = new SpacingMark(i, (short)1, (short)1);

				CollectionUtil.add(run.spacingMarks, sm);
			}
		}

		return spaceCount;
	}

	/**
	 * Only "+" and "-" count as operators (class 1); every other character is class 0.
	 */
	private int getCharClass(char c)
	{
		switch (c)
		{
		case '+':
		case '-': return 1;
		}
		return 0;
	}

	/**
	 * Text font scale per script level: 1 at level 0 or below, 0.75 at level 1 and 0.5625 at level
	 * 2 and deeper.
	 */
	private float getLevelScale(int scriptLevel)
	{
		if (scriptLevel <= 0) return 1.0F;

		switch (scriptLevel)
		{
		case 0:
			return 1.0F;
		case 1:
			return this.spaceScale;
		}

		return this.spaceScale * this.spaceScale;
	}

	/**
	 * Moves the cursor right by half the spare room, and never left. Example: inner 10 and outer
	 * 24 move X by 7.
	 */
	private void shiftToCenter(float innerWidth, float outerWidth)
	{
		if (innerWidth < outerWidth)
			this.cursor.setX(this.cursor.getX() + (outerWidth - innerWidth) / 2.0F);
	}

	/**
	 * Draws one node and its subtree at the cursor. A first switch positions the cursor or draws
	 * leading parts, then the children draw, then a text group draws its closing text. The cursor
	 * is then put back to where it was on entry and advanced per type. incrementPos stops the
	 * default advance for parts that share a column.
	 */
	private void drawNode(Canvas canvas, MathNode block, int index, int scriptLevel, int styleLevel) throws Exception
	{
		float saveX = this.cursor.getX();
		float saveY = this.cursor.getY();
		boolean incrementPos = true;
		boolean adjustBacktrace = false;
		float textGroupFactor = 0.0F;
		float xf = 0.0F;
		MathNode parent = (MathNode)block.parent;
		TextFont textFnt = getNodeFont(block);
		Color color = block.getFormat().getColor();

		float yOffset;
		float coeff;
		switch (block.getType())
		{
		case 3:
			// separator between the items of a text group
			if ((parent.getType() == 10) &&
					(index > 0))
			{
				TextFont fontParentGroup = getNodeFont(parent);
				TextGroupNode parentGroup = (TextGroupNode)parent;
				SizeF sizeTrayGr = measureText(parentGroup.separator, canvas, fontParentGroup);
				canvas.drawString(parentGroup.separator, fontParentGroup, new SolidBrush(color), this.cursor, this.layoutSettings);

				this.cursor.setX(this.cursor.getX() + sizeTrayGr.getWidth());
			}
			break;

		case 4:
			switch (parent.getType())
			{
			case 2:
				FractionNode fraction = (FractionNode)parent;
				// Example: cursor Y 50, numeratorBelow 6, numeratorAbove 6, denominatorAbove 4
				// give y 46. Since 46 plus 4 does not reach 53, the first offset is kept.
				float y = this.cursor.getY() - fraction.numeratorBelow + fraction.denominatorAbove / 2.0F;
				if (y + fraction.denominatorAbove >= this.cursor.getY() + fraction.numeratorAbove / 2.0F)
				y = this.cursor.getY() - fraction.denominatorAbove + fraction.numeratorBelow / 2.0F;
				this.cursor.setY(y);
				break;
			case 11:
				NaryNode nary = (NaryNode)parent;
				float halfTextSize = nary.textSize / 2.0F;
				// Mirrors the layout choice between limits beside and limits stacked, moving up
				// far enough to clear the operator text.
				if ((nary.limitsStyle == 1) || (scriptLevel > 1) || (styleLevel > 0))
					this.cursor.setY(this.cursor.getY() - Math.max(block.above, halfTextSize));
				else
				{
					shiftToCenter(block.size.getWidth(), nary.width);
					this.cursor.setY(this.cursor.getY() - halfTextSize - block.above);
					this.cursor.setY(this.cursor.getY() - nary.gap);
				}
				break;
			case 14:
				break;
			case 16:
				LimitNode limit = (LimitNode)parent;

				this.cursor.setY(this.cursor.getY() - limit.upperAbove);
				break;
			default:
				// Otherwise the part is raised by a third of its own height.
				this.cursor.setY(this.cursor.getY() - block.size.getHeight() / 3.0F);
			}
			break;

		case 6:
		{
			SizeF sizeI = block.size;
			SizeF sizeScript = parent.size;

			ScriptNode script = (ScriptNode)parent;
			// Kind 3 drops the lower part by its below extent; the stacked kinds drop it further
			// (1.3 times) and centre it under the script's width.
			switch (script.kind)
			{
			case 3:
				this.cursor.setY(this.cursor.getY() + block.below);
				break;
			case 0:
			case 2:
				this.cursor.setY(this.cursor.getY() + block.below * 1.3F);
				shiftToCenter(sizeI.getWidth(), sizeScript.getWidth());
			}
			break;
		}

		case 7:
		{
			SizeF sizeI = block.size;
			SizeF sizeUpperScript = parent.size;

			ScriptNode script = (ScriptNode)parent;
			// The upper part of stacked kinds shares its column with the lower part, so it does
			// not advance X.
			switch (script.kind)
			{
			case 3:
				this.cursor.setY(this.cursor.getY() - block.above);
				break;
			case 0:
			case 2:
				this.cursor.setY(this.cursor.getY() - block.above);
				incrementPos = false;
				shiftToCenter(sizeI.getWidth(), sizeUpperScript.getWidth());
			}
			break;
		}

		case 10:
			TextGroupNode group = (TextGroupNode)block;
			SizeF textSizeFirst = measureText(group.firstText, canvas, textFnt);
			float dy = block.size.getHeight() - textSizeFirst.getHeight();
			textGroupFactor = block.size.getHeight() / textSizeFirst.getHeight();
			// Stretches only when the group is more than one unit taller than its first text and
			// the ratio exceeds maxStretch.
			if ((dy > 1.0F) && (textGroupFactor > this.maxStretch))
			{
				// the group is taller than its text: draw the text vertically stretched
				adjustBacktrace = true;
				SizeF trayH = new SizeF(1.0F, textGroupFactor * this.maxStretch);

				GraphicsState gs = canvas.saveState();
				{
					AffineMatrix transformMatrix =
							new AffineMatrix();

					transformMatrix.scale(trayH.getWidth(), trayH.getHeight(), 0);
					canvas.multiplyTransform(transformMatrix);

					yOffset = this.cursor.getY();

					if (block.above > block.below)
					{
						coeff = (block.above - block.below) / 2.0F;

						yOffset += coeff;
					}
					else if (block.below > block.above)
					{
						coeff = (block.below - block.above) / 2.0F;

						yOffset -= coeff;
					}
					// Y is divided by the same scale the transform applies, so the text lands at
					// the intended page position. Example: height 30 and text 12 give ratio 2.5
					// and scale 2.75, so Y 55 is drawn at 20.
					float yOffsetCorrect = yOffset / (textGroupFactor * this.maxStretch);
					canvas.drawString(group.firstText, textFnt, new SolidBrush(color), this.cursor.getX(), yOffsetCorrect, layoutSettings);
				}
				this.cursor.setX(this.cursor.getX() + textSizeFirst.getWidth());
				// Restoring the saved state removes the scale before the children draw.
				canvas.restoreState(gs);
			}
			else
			{
				canvas.drawString(group.firstText, textFnt, new SolidBrush(color), this.cursor, this.layoutSettings);

				this.cursor.setX(this.cursor.getX() + textSizeFirst.getWidth());
			}
			SizeF textSizeSecond = measureText(group.secondText, canvas, textFnt);
			// The closing text's width is kept for advancing after the children have drawn.
			xf = textSizeSecond.getWidth();
			break;

		case 11:
		{
			NaryNode nary = (NaryNode)block;
			if (!"".equals(nary.text))
			{
				float fontSize = textFnt.getSize() * getScriptScale(scriptLevel, styleLevel, nary.large);
				TextFont scriptFont = new TextFont(textFnt.getFamily(), fontSize, textFnt.getStyle());
				// In stacked mode the operator is drawn centred, shifted left by two gaps, and X
				// goes back so the limits can centre over the same width. The break leaves the
				// advance to the default case.
				if ((nary.limitsStyle != 1) && (scriptLevel <= 0) && (styleLevel <= 0))
				{
					// the operator is centred over the limits; the cursor goes back afterwards
					float savedX = this.cursor.getX();
					shiftToCenter(nary.textWidth, nary.width);
					this.cursor.setX(this.cursor.getX() - nary.gap * 2.0F);
					canvas.drawString(nary.text, scriptFont, new SolidBrush(color), this.cursor, this.layoutSettings);
					this.cursor.setX(savedX);
					break;
				}
				// With limits beside, X moves past the text and gap so the following children draw
				// to its right.
				canvas.drawString(nary.text, scriptFont, new SolidBrush(color), this.cursor, this.layoutSettings);
				this.cursor.setX(this.cursor.getX() + nary.textWidth + nary.gap);
			}
			break;
		}

		case 12:
			switch (parent.getType())
			{
			case 11:
				NaryNode nary = (NaryNode)parent;
				float halfTextSize = nary.textSize / 2.0F;
				if ((nary.limitsStyle == 1) || (scriptLevel > 1) || (styleLevel > 0))
					this.cursor.setY(this.cursor.getY() + Math.max(block.below, halfTextSize));
				else
				{
					shiftToCenter(block.size.getWidth(), nary.width);
					this.cursor.setY(this.cursor.getY() + halfTextSize + block.below * 1.5F);
					this.cursor.setY(this.cursor.getY() + nary.gap);
				}
				break;
			case 14:
				break;
			case 15:
				StackNode stack = (StackNode)parent;

				// Tries one offset below the upper part and switches to a second one when the
				// first would come up too close to it.
				float wide = this.cursor.getY() + stack.upperAbove - stack.lowerBelow / 2.0F;

				if (wide - stack.lowerBelow <= this.cursor.getY() - stack.upperBelow / 2.0F)
					wide = this.cursor.getY() + stack.lowerBelow - stack.upperAbove / 2.0F;
				this.cursor.setY(wide);
				break;
			case 16:
				LimitNode limit = (LimitNode)parent;

				this.cursor.setY(this.cursor.getY() + limit.lowerBelow);
				break;
			default:
				this.cursor.setY(this.cursor.getY() + block.size.getHeight() / 3.0F);
			}

			// Only under a stack does the lower part advance X; elsewhere it shares a column with
			// the upper part.
			if (parent.getType() == 15)
				break;
			incrementPos = false;
			break;

		case 17:
			RadicalNode radical = (RadicalNode)parent;
			// The index starts near the base; when it is taller than the base and would reach into
			// the base's upper half, it is lifted above that half instead.
			float newY = this.cursor.getY() - radical.baseBelow + radical.indexAbove / 2.0F;
			if ((radical.indexHeight > radical.baseHeight) && (newY + radical.indexAbove >= this.cursor.getY() - radical.baseAbove / 2.0F))
				newY = this.cursor.getY() - radical.indexAbove - radical.baseAbove / 2.0F;
			this.cursor.setY(newY);
			break;
		}

		int childIdx = 0;
		for (MathNode child : block.getChildren())
		{
			switch (child.getType())
			{
			// A nested block gets its own renderer, so it lays itself out again and draws from X 0
			// and its StartY without moving this cursor.
			case 0:
				MathBlock table = (MathBlock)child;
				MathFormulaRenderer renderer = new MathFormulaRenderer();

				renderer.render(canvas, table, scriptLevel, styleLevel);
				break;

			case 4:
			case 12:
			case 17:
				this.drawNode(canvas, child, childIdx, scriptLevel + 1, styleLevel);
				break;

			case 5:
				this.drawNode(canvas, child, childIdx, scriptLevel, styleLevel + 1);
				break;

			case 22:
				drawTextRun(canvas, (TextRun)child, scriptLevel, styleLevel);
				break;

			default:
				this.drawNode(canvas, child, childIdx, scriptLevel, styleLevel);
			}

			childIdx++;
		}

		switch (block.getType())
		{
		// Every child restores and then advances, so the cursor now sits after the last child,
		// where the closing text belongs.
		case 10:
			if (adjustBacktrace)
			{
				SizeF trayH = new SizeF(1.0F, textGroupFactor * this.maxStretch);

				GraphicsState gs = canvas.saveState();
				{
					AffineMatrix transformMatrix =
							new AffineMatrix();

					transformMatrix.scale(trayH.getWidth(), trayH.getHeight(), 0);
					canvas.multiplyTransform(transformMatrix);

					yOffset = this.cursor.getY();

					if (block.above > block.below)
					{
						coeff = (block.above - block.below) / 2.0F;

						yOffset += coeff;
					}
					else if (block.below > block.above)
					{
						coeff = (block.below - block.above) / 2.0F;

						yOffset -= coeff;
					}
					float yOffsetCorrect = yOffset / (textGroupFactor * this.maxStretch);
					canvas.drawString(((TextGroupNode)block).secondText, textFnt, new SolidBrush(color), this.cursor.getX(), yOffsetCorrect, layoutSettings);
				}
				this.cursor.setX(this.cursor.getX() + xf);
				canvas.restoreState(gs);
			}
			else
			{
				canvas.drawString(((TextGroupNode)block).secondText, textFnt, new SolidBrush(color), this.cursor, this.layoutSettings);

				this.cursor.setX(this.cursor.getX() + xf);
			}
			break;
		}

		// Restoring here keeps vertical offsets from the first switch and child drawing from
		// leaking to the next sibling.
		this.cursor.setX(saveX);
		this.cursor.setY(saveY);
		switch (block.getType())
		{
		case 4:
			switch (parent.getType())
			{
			case 2:
				break;
			case 11:
				NaryNode nary = (NaryNode)parent;
				// With limits beside, the operator case already moved X by the text width plus
				// gap, so textWidth is taken back out of nary.width.
				if ((nary.limitsStyle == 1) || (scriptLevel > 1) || (styleLevel > 0))
				{
					this.cursor.setX(this.cursor.getX() + nary.width - nary.textWidth);
				}
				else
					this.cursor.setX(this.cursor.getX() + nary.width);
				break;
			default:
				// Upper parts under any other parent leave X where it was restored.
				return;
			}
			break;

		case 5:
		{
			ScriptNode script = (ScriptNode)block;
			switch (script.kind)
			{
			// Kind 0 draws a horizontal rule across the script, inset by 0.55 of the gap on the
			// left and 0.2 on the right. Every kind then advances by the full script width.
			case 0:
				Pen p = new Pen(color);
				p.setWidth(getUnitSize(textFnt));

				canvas.drawLine(p, this.cursor.getX() + script.gapWidth * 0.55F, this.cursor.getY(), this.cursor.getX() + block.size.getWidth() - script.gapWidth * 0.2F, this.cursor.getY());
			}

			this.cursor.setX(this.cursor.getX() + block.size.getWidth());
			break;
		}

		case 7:
		{
			ScriptNode script = (ScriptNode)parent;
			switch (script.kind)
			{
			// For side-by-side kinds the "/" is drawn after the upper part, and X moves past both.
			case 1:
			case 3:
				this.cursor.setX(this.cursor.getX() + block.size.getWidth());
				SizeF size = measureText("/", canvas, textFnt);
				canvas.drawString("/", textFnt, new SolidBrush(color), this.cursor, this.layoutSettings);

				this.cursor.setX(this.cursor.getX() + size.getWidth());
				break;
			}
			break;
		}

		case 17:
		{
			RadicalNode radical = (RadicalNode)parent;
			float x = this.cursor.getX();
			float y = this.cursor.getY();
			float headHeight = radical.baseHeight + radical.ruleGap;

			this.cursor.setY(this.cursor.getY() - radical.baseBelow - radical.ruleGap);
			if (radical.isSquareRoot)
			{
				this.cursor.setX(this.cursor.getX() + radical.signWidth);
				drawRadical(canvas, color, this.cursor, radical.baseWidth, headHeight, radical.signWidth);
				this.cursor.setY(y);
			}
			else
			{
				this.cursor.setX(this.cursor.getX() + radical.indexWidth + radical.signWidth / 2.0F);

				drawRadical(canvas, color, this.cursor, radical.baseWidth, headHeight, radical.signWidth);
				this.cursor.setY(y);
			}
			break;
		}

		default:
			if (incrementPos) this.cursor.setX(this.cursor.getX() + block.size.getWidth());
		}
	}

	/**
	 * Line width for script rules: font size divided by 25.4, times 1.65 when bold. Example: 11
	 * points gives about 0.433, or about 0.714 bold.
	 */
	private float getUnitSize(TextFont font)
	{
		float unit = font.getSize() / 25.4F;
		if (font.isBold()) unit *= 1.65F;
		return unit;
	}

	/**
	 * Draws the sign with p as the left end of the overbar. Example: p (10,5), headWidth 4 and
	 * headHeight 20 give a bottom point at (8,25), a bar to (10+baseWidth, 5) and a hook through
	 * (6.8, 23.67) ending at (6, 24.2).
	 */
	private void drawRadical(Canvas canvas, Color color, PointF p, float baseWidth, float headHeight, float headWidth)
	{
		Pen p1 = new Pen(color);

		float xp0 = p.getX();
		float yp0 = p.getY();
		float xp1 = p.getX() - headWidth / 2.0F;
		float yp1 = p.getY() + headHeight;
		float xp2 = p.getX() + baseWidth;
		float yp2 = yp0;
		float xp3 = p.getX() - headWidth;
		float yp3 = yp1 - headWidth / 5.0F;
		float xp4 = p.getX() - headWidth * 0.8F;
		float yp4 = yp1 - headWidth / 3.0F;

		canvas.drawLine(p1, xp0, yp0, xp1, yp1);
		canvas.drawLine(p1, xp0, yp2, xp2, yp2);

		canvas.drawLine(p1, xp1, yp1, xp4, yp4);
		canvas.drawLine(p1, xp4, yp4, xp3, yp3);
	}

	/**
	 * Draws a run with the same font resolution and level scaling as layoutTextRun. At script
	 * level 0 it splits the text at each spacing mark and inserts a space wherever a mark's flag
	 * asks for one.
	 */
	private void drawTextRun(Canvas canvas, TextRun run, int scriptLevel, int styleLevel) throws Exception
	{
		MathNode parent = (MathNode)run.parent;
		LinkedNumberFormat runStyle;
		if (run.getRunFormat() != null) runStyle = run.getRunFormat();
		else runStyle = findStyle(parent);
		TextFont textFnt = (runStyle != null) ? createFont(runStyle) : getDefaultFont();
		TextFont scriptFont = new TextFont(textFnt.getFamily(), textFnt.getSize() * getLevelScale(scriptLevel), textFnt.getStyle());

		// Color comes from the resolved style, or black when no format is found.
		Color color = (runStyle != null) ? runStyle.getColor() : Color.getBlack();
		SizeF runSize;
		String text = run.getText();
		runSize = run.size;
		if (scriptLevel == 0)
		{
			int pos = run.spacingMarks.size() - 1;
			if (pos > -1)
			{
				SizeF plusSize = measureText("+", canvas, scriptFont);
				float spaceWidth = plusSize.getWidth() * this.spacingFactor;
				int textLen = text.length();
				int prevMarkIdx = 0;
				int midMarkIdx = 0;
				int lastMarkIdx = textLen;

				// Draws the text up to the first mark, then that mark with its spaces. Example:
				// "a+b-c" at index 0 draws "a", space, "+", space, "b", space, "-", space, "c".
				SpacingMark sm = (SpacingMark)run.spacingMarks.get(prevMarkIdx);
				midMarkIdx = sm.index;
				String intermediate = text.substring(prevMarkIdx, prevMarkIdx + (midMarkIdx - prevMarkIdx));
				if (intermediate.length() > 0)
				{
					SizeF segSize = measureText(intermediate, canvas, scriptFont);
					canvas.drawString(intermediate, scriptFont, new SolidBrush(color), this.cursor, this.layoutSettings);

					this.cursor.setX(this.cursor.getX() + segSize.getWidth());
				}
				if (sm.spaceBefore == 1) this.cursor.setX(this.cursor.getX() + spaceWidth);
				String mark = text.substring(midMarkIdx, midMarkIdx + 1);
				canvas.drawString(mark, scriptFont, new SolidBrush(color), this.cursor, this.layoutSettings);

				this.cursor.setX(this.cursor.getX() + measureText(mark, canvas, scriptFont).getWidth());
				if (sm.spaceAfter == 1) this.cursor.setX(this.cursor.getX() + spaceWidth);
				if (pos == 0)
				{
					// With a single mark, everything after it is drawn as one trailing piece.
					String remainingStr = text.substring(midMarkIdx + 1, midMarkIdx + 1 + (lastMarkIdx - midMarkIdx - 1));
					if (remainingStr.length() > 0)
					{
						SizeF segSize = measureText(remainingStr, canvas, scriptFont);
						canvas.drawString(remainingStr, scriptFont, new SolidBrush(color), this.cursor, this.layoutSettings);

						this.cursor.setX(this.cursor.getX() + segSize.getWidth());
					}
				}
				else
				{
					if (pos > 1)
					{
						// Marks between the first and the last are drawn here, each preceded by
						// the text since the previous mark.
						for (int i = 1; i < pos; i++)
						{
							prevMarkIdx = midMarkIdx;

							sm = (SpacingMark)run.spacingMarks.get(i);
							midMarkIdx = sm.index;
							intermediate = text.substring(prevMarkIdx + 1, prevMarkIdx + 1 + (midMarkIdx - prevMarkIdx - 1));
							if (intermediate.length() > 0)
							{
								SizeF segSize = measureText(intermediate, canvas, scriptFont);
								canvas.drawString(intermediate, scriptFont, new SolidBrush(color), this.cursor, this.layoutSettings);

								this.cursor.setX(this.cursor.getX() + segSize.getWidth());
							}
							mark = text.substring(midMarkIdx, midMarkIdx + 1);
							if (sm.spaceBefore == 1) this.cursor.setX(this.cursor.getX() + spaceWidth);
							canvas.drawString(mark, scriptFont, new SolidBrush(color), this.cursor, this.layoutSettings);

							this.cursor.setX(this.cursor.getX() + measureText(mark, canvas, scriptFont).getWidth());
							if (sm.spaceAfter == 1) this.cursor.setX(this.cursor.getX() + spaceWidth);
						}
					}
					// The last mark and the trailing text are drawn after the loop.
					prevMarkIdx = midMarkIdx;
					sm = (SpacingMark)run.spacingMarks.get(pos);
					midMarkIdx = sm.index;
					intermediate = text.substring(prevMarkIdx + 1, prevMarkIdx + 1 + (midMarkIdx - prevMarkIdx - 1));
					if (intermediate.length() > 0)
					{
						SizeF segSize = measureText(intermediate, canvas, scriptFont);
						canvas.drawString(intermediate, scriptFont, new SolidBrush(color), this.cursor, this.layoutSettings);

						this.cursor.setX(this.cursor.getX() + segSize.getWidth());
					}
					mark = text.substring(midMarkIdx, midMarkIdx + 1);
					if (sm.spaceBefore == 1) this.cursor.setX(this.cursor.getX() + spaceWidth);
					canvas.drawString(mark, scriptFont, new SolidBrush(color), this.cursor, this.layoutSettings);

					this.cursor.setX(this.cursor.getX() + measureText(mark, canvas, scriptFont).getWidth());
					if (sm.spaceAfter == 1) this.cursor.setX(this.cursor.getX() + spaceWidth);
					String remainingStr = text.substring(midMarkIdx + 1, midMarkIdx + 1 + (lastMarkIdx - midMarkIdx - 1));
					if (remainingStr.length() > 0)
					{
						SizeF segSize = measureText(remainingStr, canvas, scriptFont);
						canvas.drawString(remainingStr, scriptFont, new SolidBrush(color), this.cursor, this.layoutSettings);

						this.cursor.setX(this.cursor.getX() + segSize.getWidth());
					}
				}
			}
			else
			{
				// Without marks the run is drawn whole, and X advances by the width measured in
				// layout.
				canvas.drawString(text, scriptFont, new SolidBrush(color), this.cursor, this.layoutSettings);

				this.cursor.setX(this.cursor.getX() + runSize.getWidth());
			}
		}
		else
		{
			canvas.drawString(text, scriptFont, new SolidBrush(color), this.cursor, this.layoutSettings);

			this.cursor.setX(this.cursor.getX() + runSize.getWidth());
		}
	}

	private TextFont getNodeFont(MathNode node)
	{
		// Uses the nearest ancestor format, or the default font when no node up the chain has one.
		LinkedNumberFormat sd = findStyle(node);
		if (sd != null) return createFont(sd);
		return getDefaultFont();
	}

	private TextFont getDefaultFont()
	{
		// Default font: 11 points, style 0.
		return new TextFont("Cambria Math", 11.0F, 0);
	}

	/**
	 * Walks up parent links until a node has a format; it stops with null at the root or at a
	 * parent that is not a MathNode.
	 */
	private LinkedNumberFormat findStyle(MathNode startNode)
	{
		if (startNode.format != null)
			return startNode.getFormat();
		if ((startNode.parent != null) &&
				((startNode.parent instanceof MathNode)))
			return findStyle((MathNode)startNode.parent);
		return null;
	}

	private TextFont createFont(LinkedNumberFormat formatDef)
	{
		float size = (float) formatDef.getSize();
		// A size of zero or below falls back to 11 points; the family is always the same fixed
		// math font.
		if (size <= 0.0F) size = 11.0F;

		int style = 0;
		if (formatDef.isBold()) style |= 1;
		// italic and underline leave the font style unchanged
		if (formatDef.isItalic()) { }
		if (formatDef.getUnderlineMode() != 0) { }
		// Bold sets style bit 1, and any strike mode other than 2 sets bit 8.
		if (formatDef.getStrikeMode() != 2) style |= 8;
		return new TextFont("Cambria Math", size, style);
	}

	/**
	 * Measures with default string flags, then scales only the height by getFontScale, leaving the
	 * width unchanged. Example: a 22-point text 40 high is reported as 32.8.
	 */
	private SizeF measureText(String text, Canvas canvas, TextFont font) throws Exception
	{
		SizeF sz = MathUtil.measureString(canvas, true, text, font, new StringFormat(StringFormat.getDefaultFlags()));

		float yFactor = getFontScale(font.getSize());
		sz.setHeight(sz.getHeight() * yFactor);
		return sz;
	}

	private float getFontScale(float fontSize)
	{
		float yFactor = 1.0F;

		// Height factor: 0.84 up to and including 20 points, 0.82 above 20 up to 30, and 0.8 above
		// 30.
		return fontSize <= 20.0F ? 0.84F : (fontSize > 20.0F) && (fontSize <= 30.0F) ? 0.82F : 0.8F;
	}
}
