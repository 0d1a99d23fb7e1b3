// Stand-in for CheckboxTree (it.cnr.imaa.essi lablib-checkboxtree), which no registry serves: told when checking changes.
package it.cnr.imaa.essi.lablib.gui.checkboxtree;

import java.util.EventListener;

public interface TreeCheckingListener extends EventListener {

	void valueChanged(TreeCheckingEvent e);
}
