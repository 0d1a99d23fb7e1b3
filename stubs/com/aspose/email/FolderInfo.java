// Stand-in for Aspose.Email, which no registry serves: a folder of the plain PST stand-in (see PersonalStorage), with its subfolders; items added are written to the storage's file at once.
package com.aspose.email;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FolderInfo {

	private final PersonalStorage storage;
	private final FolderInfo parent;
	private final String displayName;
	private final List<FolderInfo> subFolders = new ArrayList<>();

	// a folder of no storage yet; adding items to it fails
	public FolderInfo() {
		this(null, null, "", "IPF.Note");
	}

	FolderInfo(PersonalStorage storage, FolderInfo parent, String displayName, String containerClass) {
		this.storage = storage;
		this.parent = parent;
		this.displayName = displayName;
		if (parent != null) {
			write("FOLDER\t" + path() + "\t" + containerClass, null);
		}
	}

	public String getDisplayName() {
		return displayName;
	}

	// createHierarchy: the name is a path of names joined by "\"; folders already there are reused, the missing ones made
	public FolderInfo addSubFolder(String name, boolean createHierarchy) {
		FolderInfo folder = this;
		for (String part : createHierarchy ? name.split("\\\\") : new String[] { name }) {
			FolderInfo found = folder.getSubFolder(part, false);
			if (found == null) {
				found = new FolderInfo(storage, folder, part, "IPF.Note");
				folder.subFolders.add(found);
			}
			folder = found;
		}
		return folder;
	}

	// null when there is no such subfolder
	public FolderInfo getSubFolder(String name, boolean ignoreCase) {
		for (FolderInfo folder : subFolders) {
			if (ignoreCase ? folder.displayName.equalsIgnoreCase(name) : folder.displayName.equals(name)) {
				return folder;
			}
		}
		return null;
	}

	public void changeContainerClass(String containerClass) {
		write("FOLDER\t" + path() + "\t" + containerClass, null);
	}

	public void addMessage(MapiMessage message) {
		write("ITEM\t" + path() + "\tmessage\t" + message.content.length, message.content);
	}

	public void addMapiMessageItem(MapiContact contact) throws IOException {
		ByteArrayOutputStream vcard = new ByteArrayOutputStream();
		contact.save(vcard);
		write("ITEM\t" + path() + "\tcontact\t" + vcard.size(), vcard.toByteArray());
	}

	private String path() {
		return parent == null ? "" : parent.parent == null ? displayName : parent.path() + "\\" + displayName;
	}

	private void write(String line, byte[] content) {
		if (storage == null) {
			throw new IllegalStateException("The folder " + displayName + " belongs to no PersonalStorage");
		}
		try {
			storage.record(line, content);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
