// Stand-in for Aspose.Email, which no registry serves: a connection of an ImapClient, a connected jakarta mail Store with the folder selected on it.
package com.aspose.email;

import jakarta.mail.Folder;
import jakarta.mail.Store;

public class IConnection {

	final Store store;
	Folder selected;

	IConnection(Store store) {
		this.store = store;
	}
}
