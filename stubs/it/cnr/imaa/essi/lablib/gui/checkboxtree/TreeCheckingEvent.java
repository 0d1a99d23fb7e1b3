// Stand-in for CheckboxTree (it.cnr.imaa.essi lablib-checkboxtree), which no registry serves: a change of checking,
// on a path (with its descendants) that became checked or unchecked.
package it.cnr.imaa.essi.lablib.gui.checkboxtree;

import java.util.EventObject;

import javax.swing.tree.TreePath;

public class TreeCheckingEvent extends EventObject {

	private final TreePath path;
	private final boolean checked;

	public TreeCheckingEvent(Object source, TreePath path, boolean checked) {
		super(source);
		this.path = path;
		this.checked = checked;
	}

	public TreePath getPath() {
		return path;
	}

	public boolean isCheckedPath() {
		return checked;
	}
}
