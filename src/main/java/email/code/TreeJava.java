/*
 * Builds a two-level tree of DefaultMutableTreeNode objects and wraps it in a CheckboxTree. It
 * then checks the root's path through the tree's checking model and prints each path the tree
 * reports as checked.
 */
package email.code;

import it.cnr.imaa.essi.lablib.gui.checkboxtree.CheckboxTree;
import it.cnr.imaa.essi.lablib.gui.checkboxtree.TreeCheckingModel;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TreeJava {

    public static void main(String[] args) {
        // Create the root node
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Root");

        // Create some child nodes
        DefaultMutableTreeNode child1 = new DefaultMutableTreeNode("Child 1");
        DefaultMutableTreeNode child2 = new DefaultMutableTreeNode("Child 2");

        // Create some grandchild nodes
        DefaultMutableTreeNode grandChild1 = new DefaultMutableTreeNode("Grandchild 1");
        DefaultMutableTreeNode grandChild2 = new DefaultMutableTreeNode("Grandchild 2");

        // Add grandchildren to their respective children
        child1.add(grandChild1);
        child2.add(grandChild2);

        rootNode.add(child1);
        rootNode.add(child2);

        // Create the CheckboxTree with the root node
        CheckboxTree tree = new CheckboxTree(rootNode);
        System.out.println("Hello");
        // rootNode.getPath() returns the nodes from the root down to this node, here only the
        // root, so path1 has a single component.
        TreePath  path1 = new TreePath(rootNode.getPath());

        TreeCheckingModel checkingModel = tree.getCheckingModel();
        checkingModel.addCheckingPath(path1);
        TreePath[] checkedPaths = tree.getCheckingPaths();
        for(TreePath path:checkedPaths){
        	

			// TreePath prints its components in brackets, so the root path shows as "[Root]".
			System.out.println(path);
        }
    }
}
