// Stand-in for Aspose.Email, which no registry serves. No served package writes Outlook's PST format, so this
// PersonalStorage keeps the folder tree and writes it, with the items added to it, at the .pst path in a plain form
// of its own. The file starts with the header below, then holds records appended as the work goes on (so the
// file's length grows with it), each one line with tab-separated fields:
//   STORE <display name>                          the store's display name (the last one counts)
//   FOLDER <path> <container class>               a folder; a later record for the same path changes its class
//   ITEM <folder path> <kind> <byte count>        followed by that many bytes and a line break:
//                                                 kind "message": an RFC 822 message; kind "contact": a vCard 3.0
// A path joins the folder names from the root with "\"; the root folder's path is empty.
package com.aspose.email;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class PersonalStorage {

	static final String HEADER = "PLAIN-PST 1: a folder tree and its items, not Outlook's PST format; records are STORE, FOLDER and ITEM lines (tab-separated), each ITEM followed by its bytes\n";

	private final OutputStream out;
	private final FolderInfo root;

	private PersonalStorage(String fileName) {
		try {
			out = new FileOutputStream(fileName);
			out.write(HEADER.getBytes(StandardCharsets.UTF_8));
			out.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		root = new FolderInfo(this, null, "", "IPF.Note");
	}

	// version: Aspose's file version code (0 = Unicode); the plain form has one version
	public static PersonalStorage create(String fileName, int version) {
		return new PersonalStorage(fileName);
	}

	public FolderInfo getRootFolder() {
		return root;
	}

	public MessageStore getStore() {
		return new MessageStore(this);
	}

	synchronized void record(String line, byte[] content) throws IOException {
		out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		if (content != null) {
			out.write(content);
			out.write('\n');
		}
		out.flush();
	}

	public void dispose() {
		try {
			out.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
