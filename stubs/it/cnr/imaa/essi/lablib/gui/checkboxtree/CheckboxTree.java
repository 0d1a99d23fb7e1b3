// Stand-in for CheckboxTree (it.cnr.imaa.essi lablib-checkboxtree), which no registry serves: a JTree with a
// checkbox on each node; a click on a node checks or unchecks it with its descendants.
package it.cnr.imaa.essi.lablib.gui.checkboxtree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CheckboxTree extends JTree {

	private final TreeCheckingModel checkingModel = new TreeCheckingModel(this);

	public CheckboxTree(TreeNode root) {
		super(root);
		setUp();
	}

	private void setUp() {
		setCellRenderer(new CheckboxRenderer());
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				TreePath path = getPathForLocation(e.getX(), e.getY());
				if (path != null && e.getClickCount() == 1) {
					if (checkingModel.isPathChecked(path)) {
						checkingModel.removeCheckingPath(path);
					} else {
						checkingModel.addCheckingPath(path);
					}
				}
			}
		});
	}

	public TreeCheckingModel getCheckingModel() {
		return checkingModel;
	}

	public TreePath[] getCheckingPaths() {
		return checkingModel.getCheckingPaths();
	}

	private class CheckboxRenderer extends JPanel implements TreeCellRenderer {

		private final JCheckBox box = new JCheckBox();
		private final DefaultTreeCellRenderer label = new DefaultTreeCellRenderer();

		CheckboxRenderer() {
			super(new BorderLayout());
			setOpaque(false);
			box.setOpaque(false);
			add(box, BorderLayout.WEST);
			add(label, BorderLayout.CENTER);
		}

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			label.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			TreePath path = value instanceof TreeNode ? pathTo((TreeNode) value) : tree.getPathForRow(row);
			box.setSelected(path != null && checkingModel.isPathChecked(path));
			return this;
		}

		private TreePath pathTo(TreeNode node) {
			return node.getParent() == null ? new TreePath(node) : pathTo(node.getParent()).pathByAddingChild(node);
		}
	}
}
