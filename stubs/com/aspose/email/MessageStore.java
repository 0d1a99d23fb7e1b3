// Stand-in for Aspose.Email, which no registry serves: the message store of a PersonalStorage (its display name).
package com.aspose.email;

import java.io.IOException;
import java.io.UncheckedIOException;

public class MessageStore {

	private final PersonalStorage storage;

	MessageStore(PersonalStorage storage) {
		this.storage = storage;
	}

	public void changeDisplayName(String displayName) {
		try {
			storage.record("STORE\t" + displayName, null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
