// Stand-in for CheckboxTree (it.cnr.imaa.essi lablib-checkboxtree), which no registry serves: the checked paths of
// a CheckboxTree. Checking or unchecking a path does the same to all its descendants in the tree's model.
package it.cnr.imaa.essi.lablib.gui.checkboxtree;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeCheckingModel {

	private final JTree tree;
	private final Set<TreePath> checked = new LinkedHashSet<>();

	TreeCheckingModel(JTree tree) {
		this.tree = tree;
	}

	public void addCheckingPath(TreePath path) {
		setChecking(path, true);
	}

	void removeCheckingPath(TreePath path) {
		setChecking(path, false);
	}

	boolean isPathChecked(TreePath path) {
		return checked.contains(path);
	}

	public TreePath[] getCheckingPaths() {
		return checked.toArray(new TreePath[0]);
	}

	private void setChecking(TreePath path, boolean check) {
		mark(path, tree.getModel(), check);
		tree.repaint();
	}

	private void mark(TreePath path, TreeModel model, boolean check) {
		if (check) {
			checked.add(path);
		} else {
			checked.remove(path);
		}
		Object node = path.getLastPathComponent();
		for (int i = 0; i < model.getChildCount(node); i++) {
			mark(path.pathByAddingChild(model.getChild(node, i)), model, check);
		}
	}
}
