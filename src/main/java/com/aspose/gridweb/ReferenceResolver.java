/*
 * Evaluates the formula cells of a two-input range. The first row's cells give per-column input
 * values, kept in slotValues, and each later row's base-column cell gives a row input, kept in
 * currentValue. A RangeListener scans the range. It captures these inputs with createValue and
 * evaluates the other formula cells through evaluateNode, which publishes the inputs under
 * primaryKey and secondaryKey in the context state. createValue runs collectDependents to find the
 * sub-formulas that depend on a tracked cell. A formula with none becomes a fixed ConstantValue.
 * Otherwise it becomes a RangeBinding whose evaluate marks and recalculates the dependent cells
 * (markDependents, refreshDependent) before computing the formula again.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.FormulaOperands.CellRef;
import com.aspose.gridweb.internal.common.ArrayUtil;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import java.util.ArrayList;
import java.util.HashMap;

class ReferenceResolver extends BaseEvaluator {
	/**
	 * A value that is already final: evaluate returns the stored node unchanged, with no
	 * recalculation.
	 */
	private class ConstantValue extends ResolvedValue {
		ConstantValue(Formula node) {
			super(node);
		}

		@Override
		Formula evaluate(ReferenceResolver resolver) {
			return super.node;
		}

		@Override
		boolean isConstant() {
			return true;
		}
	}

	private class DualRangeBinding extends RangeBinding {
		private final long[] primaryRefs;

		private final long[] secondaryRefs;

		DualRangeBinding(Formula node, long address, Formula[] dependents, long[] primaryRefs, long[] secondaryRefs) {
			super(node, address, dependents);
			this.primaryRefs = primaryRefs;
			this.secondaryRefs = secondaryRefs;
		}

		@Override
		protected void apply(ReferenceResolver resolver) {
			// Two passes, each under a new stamp. The first marks every dependent cell of both
			// reference sets, and the second recalculates them. Without a fresh stamp, cells
			// visited in an earlier pass would be skipped.
			resolver.advanceStamp();
			long refs[] = this.primaryRefs;
			for (long ref : refs)
				resolver.markDependents(ref, resolver.primaryDeps);
			refs = this.secondaryRefs;
			for (long ref : refs)
				resolver.markDependents(ref, resolver.secondaryDeps);
			resolver.advanceStamp();
			refs = this.primaryRefs;
			for (long ref : refs)
				resolver.refreshDependent(ref, resolver.primaryDeps);
			refs = this.secondaryRefs;
			for (long ref : refs)
				resolver.refreshDependent(ref, resolver.secondaryDeps);
		}
	}

	private class PrimaryRangeBinding extends RangeBinding {
		private final long[] primaryRefs;

		PrimaryRangeBinding(Formula node, long address, Formula[] dependents, long[] primaryRefs) {
			super(node, address, dependents);
			this.primaryRefs = primaryRefs;
		}

		@Override
		protected void apply(ReferenceResolver resolver) {
			resolver.advanceStamp();
			long refs[] = this.primaryRefs;
			for (long ref : refs)
				resolver.markDependents(ref, resolver.primaryDeps);
			resolver.advanceStamp();
			refs = this.primaryRefs;
			for (long ref : refs)
				resolver.refreshDependent(ref, resolver.primaryDeps);
		}
	}

	/**
	 * Evaluating computes the node again after unbinding its collected dependents, and stores the
	 * result under the cell's address in the context state. The base apply does no recalculation.
	 */
	private class RangeBinding extends ResolvedValue {
		protected final long address;

		protected final Formula[] dependents;

		RangeBinding(Formula node, long address, Formula[] dependents) {
			super(node);
			this.address = address;
			this.dependents = dependents;
		}

		@Override
		Formula evaluate(ReferenceResolver resolver) {
			if (this.dependents != null) {
				Formula[] formulas = this.dependents;
				for (Formula formula : formulas)
					formula.bind((ValueHolder) null);
			}
			apply(resolver);
			Formula result = super.node.compute(resolver.context);
			// Storing the result under the address lets later formulas that reference this cell
			// see the value for the current inputs.
			resolver.context.state.put(this.address, result);
			return result;
		}

		protected void apply(ReferenceResolver resolver) {}

		@Override
		boolean isConstant() {
			return false;
		}
	}

	/**
	 * Scan visitor that turns visited cells into input values and evaluations. It tracks the last
	 * row (held in lastSheet) and the last column seen, so a nested resolve can resume from that
	 * point.
	 */
	private class RangeListener implements Visitor {
		private final ArgInfo cellBuffer = new ArgInfo();

		private final ReferenceResolver owner;

		private boolean firstPass = true;

		private boolean inSheet = true;

		int lastSheet;

		int lastIndex;

		RangeListener(ReferenceResolver owner) {
			this.lastSheet = owner.baseSheet;
			this.owner = owner;
		}

		/**
		 * Copies the position and pass flags but not cellBuffer, so the two listeners never share
		 * a read buffer.
		 */
		RangeListener(RangeListener other) {
			this.owner = other.owner;
			this.lastSheet = other.lastSheet;
			this.lastIndex = other.lastIndex;
			this.firstPass = other.firstPass;
			this.inSheet = other.inSheet;
		}

		@Override
		public boolean visit(CellTableRow cell, int position) {
			ArgInfo argInfo = cell.read(position, this.cellBuffer, 5);
			int sheet = cell.getRow();
			this.lastIndex = argInfo.column;
			// Returning true stops the scan at the stop position that the nested resolve recorded.
			if (sheet == this.owner.stopSheet && this.lastIndex == this.owner.stopIndex)
				return true;
			// Only the first visited cell can be the base cell. If it is elsewhere, the first pass
			// ends, and in single-formula mode every later cell uses constant mode.
			if (this.firstPass) {
				if (sheet != this.owner.baseSheet) {
					this.firstPass = false;
					this.inSheet = false;
					if (this.owner.singleFormula)
						this.owner.constantMode = true;
				} else if (this.lastIndex != this.owner.baseIndex) {
					this.firstPass = false;
					if (this.owner.singleFormula)
						this.owner.constantMode = true;
				}
				if (this.firstPass) {
					if (this.owner.singleFormula) {
						this.owner.slotValues[0] = this.owner.createValue(sheet, argInfo);
						this.owner.constantMode = (this.owner.slotValues[0]).isConstant();
					}
					this.firstPass = false;
					return false;
				}
			}
			// In constant mode, every formula cell receives slot 0's value.
			if (this.owner.constantMode) {
				if (argInfo.type == 5)
					((ColorValue) argInfo.value).assignResult((this.owner.slotValues[0])
							.evaluate(this.owner), this.owner.context);
				return false;
			}
			// While the scan stays on the base row, each cell fills the slot for its column offset
			// from baseIndex.
			if (this.inSheet) {
				if (sheet == this.owner.baseSheet) {
					this.owner.slotValues[this.lastIndex - this.owner.baseIndex] =
							this.owner.createValue(sheet, argInfo);
					return false;
				}
				this.inSheet = false;
			}
			// On entering a new row, the row input is rebuilt: from the base-column cell if it was
			// visited, through updateRange when a stop position exists, or otherwise as EMPTY.
			if (sheet != this.lastSheet) {
				this.lastSheet = sheet;
				if (this.lastIndex == this.owner.baseIndex) {
					this.owner.currentValue = this.owner.createValue(sheet,
							argInfo);
					if (this.owner.singleFormula || this.owner.trackSecondary) {
						this.owner.secondaryFlags.value = (this.owner.currentValue)
								.evaluate(this.owner);
						this.owner.context.state.put(this.owner.secondaryKey, this.owner.secondaryFlags.value);
					}
					return false;
				}
				if (this.owner.stopSheet > -1) {
					this.owner.updateRange(cell);
				} else {
					this.owner.currentValue = this.owner.emptyValue;
					if (this.owner.singleFormula || this.owner.trackSecondary) {
						this.owner.secondaryFlags.value = Constants.EMPTY;
						this.owner.context.state.put(this.owner.secondaryKey, this.owner.secondaryFlags.value);
					}
				}
			}
			// Base-column cells hold the row input, so only cells in the other columns are
			// evaluated.
			if (argInfo.type == 5 && this.lastIndex != this.owner.baseIndex) {
				this.owner.evaluateNode((ColorValue) argInfo.value);
			}
			return false;
		}
	}

	private abstract class ResolvedValue {
		protected final Formula node;

		protected ResolvedValue(Formula node) {
			this.node = node;
		}

		abstract boolean isConstant();

		abstract Formula evaluate(ReferenceResolver resolver);
	}

	private class SecondaryRangeBinding extends RangeBinding {
		private final long[] secondaryRefs;

		SecondaryRangeBinding(Formula node, long address, Formula[] dependents, long[] secondaryRefs) {
			super(node, address, dependents);
			this.secondaryRefs = secondaryRefs;
		}

		@Override
		protected void apply(ReferenceResolver resolver) {
			resolver.advanceStamp();
			long refs[] = this.secondaryRefs;
			for (long ref : refs)
				resolver.markDependents(ref, resolver.secondaryDeps);
			resolver.advanceStamp();
			refs = this.secondaryRefs;
			for (long ref : refs)
				resolver.refreshDependent(ref, resolver.secondaryDeps);
		}
	}

	/**
	 * One value per column offset from baseIndex, for indexes 0 through the layout's maximum
	 * index. Unset slots hold emptyValue.
	 */
	private final ResolvedValue[] slotValues;

	private final ResolvedValue emptyValue = new ConstantValue(Constants.EMPTY);

	/**
	 * Maps a cell address to NONE, LEAF or a long array. In the array, index 0 is the stamp of the
	 * last visit and the remaining entries are dependent addresses.
	 */
	private final HashMap primaryDeps;

	private final HashMap secondaryDeps;

	/**
	 * Bound into collected references; evaluateNode and the listener set these values before
	 * computing.
	 */
	private final ValueHolder primaryFlags;

	private final ValueHolder secondaryFlags;

	private final ValueTable primaryTracker;

	private final ValueTable secondaryTracker;

	/**
	 * One Watcher per address marked during evaluation. The first non-nested run updates each of
	 * them with the current cell after its scan.
	 */
	private final HashMap pending;

	private RangeListener listener;

	private ResolvedValue currentValue;

	// Pass counter; a dependent is only walked once per value of the stamp
	private long stamp = 255L;

	ReferenceResolver(CalcContext calcContext, ChartContext chartContext) {
		super(calcContext, chartContext);
		this.slotValues = new ResolvedValue[calcContext.getLayout().getMaxIndex() + 1];
		ArrayUtil.fill(this.slotValues, 0, this.slotValues.length, this.emptyValue);
		this.currentValue = this.emptyValue;
		// The flags, maps and trackers exist only for the tracked sides. When a side is not
		// tracked they stay null, and nothing may mark or collect on that side.
		if (super.trackPrimary) {
			this.primaryFlags = new ValueHolder();
			this.primaryDeps = new HashMap();
			this.primaryTracker = new ValueTable(chartContext.book, calcContext.primarySheet, calcContext.primaryIndex, super.context, this.primaryDeps);
		} else {
			this.primaryFlags = null;
			this.primaryDeps = null;
			this.primaryTracker = null;
		}
		if (super.trackSecondary) {
			this.secondaryFlags = new ValueHolder();
			this.secondaryDeps = new HashMap();
			this.secondaryTracker = new ValueTable(chartContext.book, calcContext.secondarySheet, calcContext.secondaryIndex, super.context, this.secondaryDeps);
		} else {
			this.secondaryFlags = null;
			this.secondaryDeps = null;
			this.secondaryTracker = null;
		}
		this.pending = new HashMap();
		this.listener = new RangeListener(this);
	}

	@Override
	void resolveEntry(ColorValue cell) {
		// Save the snapshot values so they can be restored after evaluation
		Object[] savedKeys = null, savedValues = null;
		// Copies the snapshot's entries before evaluation, which may change them, so they can be
		// put back afterwards.
		if (super.context.state.snapshotActive) {
			HashMap values = super.context.state.snapshot.values;
			savedKeys = new Object[values.size()];
			savedValues = new Object[savedKeys.length];
			int count = 0;
			for (Object key : values.keySet()) {
				savedKeys[count] = key;
				savedValues[count] = values.get(key);
				count++;
			}
		}
		// Nested calls work on a copy of the context and restore the caller's context and
		// currentValue when done.
		if (super.nested) {
			ChartContext savedContext = super.context;
			ResolvedValue savedValue = this.currentValue;
			super.context = new ChartContext(super.context);
			// On the first nested run, the point where the outer scan stopped becomes the stop
			// position. A copy of the listener then runs a scan from the range's end that stops at
			// that position.
			if (this.firstRun) {
				this.firstRun = false;
				super.stopSheet = this.listener.lastSheet;
				super.stopIndex = this.listener.lastIndex;
				this.listener = new RangeListener(this.listener);
				super.context.cells.scan(super.range, (super.range).endRow, (super.range).endColumn, this.listener, true, true);
			} else {
				resolveNode(cell);
			}
			super.context = savedContext;
			this.currentValue = savedValue;
		} else if (this.firstRun) {
			// Widening the range by one row and one column brings the input row and the base
			// column into the scan.
			CellRange scanRange = CellRange.copyOf(super.range);
			scanRange.startColumn--;
			scanRange.startRow--;
			super.context.cells.scan(scanRange, scanRange.startRow, scanRange.startColumn, this.listener, false, false);
			// Pending entries from the whole scan are updated once, after it ends.
			for (Object key : this.pending.keySet()) {
				long address = ((Long) key).longValue();
				((Watcher) this.pending.get(key)).update(super.context.state.worksheets.get(ColorValue.sheetOf(address))
						.getCells().items.get(ColorValue.indexOf(address)));
			}
		} else {
			super.nested = true;
			resolveNode(cell);
			super.nested = false;
		}
		// If no snapshot was active at the start, evaluation's entries are dropped and the
		// snapshot is switched off. Otherwise the saved entries replace whatever evaluation left.
		if (super.context.state.snapshotActive) {
			super.context.state.snapshot.values.clear();
			if (savedValues == null) {
				super.context.state.snapshotActive = false;
			} else {
				HashMap values = super.context.state.snapshot.values;
				for (int i = 0; i < savedKeys.length; i++)
					values.put(savedKeys[i], savedValues[i]);
			}
		}
	}

	void resolveNode(ColorValue cell) {
		// A cell on a row other than the last visited one needs its row input rebuilt. On the same
		// row, the cached row value is written under secondaryKey again.
		if (this.listener.lastSheet != cell.row) {
			updateRange(super.context.cells.getTable().rows.get(cell.row));
		} else if (super.trackSecondary) {
			super.context.state.put(super.secondaryKey, this.secondaryFlags.value);
		}
		evaluateNode(cell);
	}

	void evaluateNode(ColorValue cell) {
		// Three modes. Single formula evaluates slot 0 with the primary input set. Primary
		// tracking evaluates the row value with the primary input set. Otherwise the cell's own
		// column slot is evaluated. With baseIndex 2, column 5 reads slot 3.
		if (super.singleFormula) {
			this.primaryFlags.value = (this.slotValues[cell.column - super.baseIndex]).evaluate(this);
			super.context.state.put(primaryKey, this.primaryFlags.value);
			cell.setResult((this.slotValues[0])
					.evaluate(this), super.context);
		} else if (super.trackPrimary) {
			super.context.currentSheet = cell.sheet;
			this.primaryFlags.value = (this.slotValues[cell.column - super.baseIndex]).evaluate(this);
			super.context.state.put(primaryKey, this.primaryFlags.value);
			cell.setResult((this.currentValue)
					.evaluate(this), super.context);
		} else {
			super.context.currentIndex = cell.index;
			cell.setResult((this.slotValues[cell.column - super.baseIndex])
					.evaluate(this), super.context);
		}
		// Counts down the cells still to be evaluated.
		super.remaining--;
	}

	/**
	 * Returns true when the subtree depends on the tracked cell or on a cell in graph. A direct
	 * single reference to graph's cell is bound to holder. Other dependent nodes are appended to
	 * list. count is how many entries an earlier pass has already added.
	 */
	boolean collectDependents(Formula formula, ValueHolder holder, ArrayList list, int count, DependencyGraph graph) {
		boolean found = false;
		switch (formula.getType()) {
			case 15:
				FunctionCall call = (FunctionCall) formula;
				Formula[] arguments = call.getArguments();
				int matched = 0;
				if (arguments != null) {
					for (Formula argument : arguments) {
						if (collectDependents(argument, holder, list, count, graph))
							matched = 1;
					}
					if (matched != 0) {
						addToList(formula, list, count);
						return true;
					}
				}
				// Functions with ids 63, 74 and 464 always count as dependent, whatever their
				// arguments.
				switch (call.getFunction().getId()) {
					case 63:
					case 74:
					case 464:
						addToList(formula, list, count);
						return true;
				}
				break;
			case 11:
				NestedWriter reference;
				CellRef cellRef = (reference = ((FormulaResult) formula).getReference()).getCellRef();
				// The reference must be a single cell on graph's sheet and index, and its cell ref
				// must be absent or the current one.
				if (reference.isSingle() && (cellRef == null || cellRef == super.context.currentRef) &&
						reference.getSheet() == graph.getSheet() && reference.getIndex() == graph.getIndex()) {
					formula.bind(holder);
					return true;
				}
				if (graph.contains(reference)) {
					addToList(formula, list, count);
					return true;
				}
				break;
			case 13:
				if (((ParenFormula) formula).isUnary()) {
					if (collectDependents(((UnaryFormula) formula).getOperand(), holder, list, count, graph)) {
						addToList(formula, list, count);
						return true;
					}
					break;
				}
				BinaryFormula binary = (BinaryFormula) formula;
				// The non-short-circuit | makes sure both operands are visited, so every dependent
				// leaf is bound or listed.
				found = collectDependents(binary.getLeft(), holder, list, count, graph) | collectDependents(binary.getRight(), holder, list, count, graph);
				if (found) {
					addToList(formula, list, count);
					return true;
				}
				break;
		}
		// A node that an earlier pass already listed still counts as dependent; otherwise it is
		// flagged as not dependent.
		if (count > 0)
			for (int i = 0; i < count; i++) {
				if (list.get(i) == formula)
					return true;
			}
		formula.setDependent(false);
		return false;
	}

	void advanceStamp() {
		this.stamp++;
	}

	/**
	 * Registers a Watcher once per address and sets the cell's state to 3. It then recurses into
	 * the listed dependents unless they were already visited under the current stamp. NONE and
	 * LEAF entries are not expanded.
	 */
	void markDependents(long address, HashMap deps) {
		ColorValue cell = super.context.state.worksheets.get(ColorValue.sheetOf(address))
				.getCells().items.get(ColorValue.indexOf(address));
		if (!this.pending.containsKey(address))
			this.pending.put(address, new Watcher(cell));
		cell.setState((byte) 3);
		Object entry = deps.get(address);
		if (entry != ValueTable.NONE && entry != ValueTable.LEAF) {
			long[] targets = (long[]) entry;
			if (targets[0] != this.stamp) {
				targets[0] = this.stamp;
				for (int i = 1; i < targets.length; i++)
					markDependents(targets[i], deps);
			}
		}
	}

	/**
	 * Recalculates the cell in a copy of the context that is switched to the cell's worksheet.
	 * Cells mapped to NONE are skipped.
	 */
	void refreshDependent(long address, HashMap deps) {
		if (deps.get(address) == ValueTable.NONE)
			return;
		Worksheet sheet = super.context.state.worksheets.get(ColorValue.sheetOf(address));
		ColorValue cell = sheet.getCells().items.get(ColorValue.indexOf(address));
		ChartContext cellContext = new ChartContext(super.context);
		if (cellContext.worksheet != sheet)
			cellContext.setWorksheet(sheet);
		cell.recalculate(cellContext);
	}

	/**
	 * On a later pass, a node that is still bound to a holder is unbound instead of being checked,
	 * so it is recomputed as a listed node. An unbound node is appended only if the first count
	 * entries do not already hold it.
	 */
	void addToList(Formula formula, ArrayList list, int count) {
		if (count > 0) {
			if (formula.getBinding() != null) {
				formula.bind((ValueHolder) null);
			} else {
				for (int i = 0; i < count; i++) {
					if (list.get(i) == formula)
						return;
				}
			}
		}
		CollectionUtil.add(list, formula);
	}

	/**
	 * Turns an input cell into a ResolvedValue. A non-formula cell is converted directly. A
	 * formula is checked for dependents on each tracked side, using a copy of the context that is
	 * set to that cell.
	 */
	private ResolvedValue createValue(int sheet, ArgInfo argInfo) {
		if (argInfo.type != 5)
			return new ConstantValue(ValueConverter.toFormula(argInfo.type, argInfo.value));
		ChartContext savedContext = super.context;
		super.context = new ChartContext(super.context);
		ColorValue cell = (ColorValue) argInfo.value;
		super.context.setCurrent(cell);
		Formula formula = cell.getFormula(super.context, true);
		ArrayList dependents = new ArrayList(8);
		long[] primaryRefs = null, secondaryRefs = null;
		if (super.trackPrimary) {
			this.primaryTracker.reset();
			this.primaryTracker.setContext(super.context);
			if (collectDependents(formula, this.primaryFlags, dependents, 0, this.primaryTracker))
				primaryRefs = this.primaryTracker.toArray();
			this.primaryTracker.setContext(savedContext);
		}
		if (super.trackSecondary) {
			this.secondaryTracker.reset();
			this.secondaryTracker.setContext(super.context);
			// The secondary pass passes the primary pass's list size as count, so nodes already
			// listed are not added twice.
			if (collectDependents(formula, this.secondaryFlags, dependents, dependents.size(), this.secondaryTracker))
				secondaryRefs = this.secondaryTracker.toArray();
			this.secondaryTracker.setContext(savedContext);
		}
		super.context = savedContext;
		// With no dependents the result cannot change, so it is computed once and fixed.
		if (dependents.size() < 1)
			return new ConstantValue(formula.compute(super.context));
		long address = CellItem.makeAddress(super.context.book, sheet, argInfo.column);
		Formula[] nodes = new Formula[dependents.size()];
		for (int i = 0; i < nodes.length; i++)
			nodes[i] = (Formula) dependents.get(i);
		// The binding type follows which sides found references: both, primary only, secondary
		// only, or neither, in which case only the listed nodes are recomputed.
		if (primaryRefs != null) {
			if (secondaryRefs != null) {
				return new DualRangeBinding(formula, address, nodes, primaryRefs, secondaryRefs);
			}
			return new PrimaryRangeBinding(formula, address, nodes, primaryRefs);
		}
		if (secondaryRefs != null)
			return new SecondaryRangeBinding(formula, address, nodes, secondaryRefs);
		return new RangeBinding(formula, address, nodes);
	}

	/**
	 * Rebuilds the row input from the row's base-column cell, or EMPTY if that cell is absent. It
	 * publishes the value under secondaryKey when that key is in use.
	 */
	void updateRange(CellTableRow row) {
		int position = row.find(super.baseIndex);
		if (position > -1) {
			ArgInfo argInfo = row.read(position, new ArgInfo(), 5);
			this.currentValue = createValue(row.getRow(), argInfo);
			if (super.singleFormula || super.trackSecondary) {
				this.secondaryFlags.value = this.currentValue.evaluate(this);
				super.context.state.put(this.secondaryKey, this.secondaryFlags.value);
			}
		} else {
			this.currentValue = this.emptyValue;
			if (super.singleFormula || super.trackSecondary) {
				this.secondaryFlags.value = Constants.EMPTY;
				super.context.state.put(this.secondaryKey, this.secondaryFlags.value);
			}
		}
	}
}
