// Stand-in for Aspose.Email, which no registry serves. No served package writes Outlook's PST format, so this
// PersonalStorage keeps the folder tree and writes it, with the items added to it, at the .pst path in a plain form
// of its own. The file starts with the header below, then holds records appended as the work goes on (so the
// file's length grows with it), each one line with tab-separated fields:
//   STORE <display name>                          the store's display name (the last one counts)
//   FOLDER <path> <container class>               a folder; a later record for the same path changes its class
//   ITEM <folder path> <kind> <byte count>        followed by that many bytes and a line break:
//                                                 kind "message": an RFC 822 message; kind "contact": a vCard 3.0
// A path joins the folder names from the root with "\"; the root folder's path is empty. fromFile opens such a file
// again: its folders are read back, and what is added is appended to it.
package com.aspose.email;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PersonalStorage {

	static final String HEADER = "PLAIN-PST 1: a folder tree and its items, not Outlook's PST format; records are STORE, FOLDER and ITEM lines (tab-separated), each ITEM followed by its bytes\n";

	private OutputStream out; // null while the folders of an existing file are read back
	private final FolderInfo root;

	private PersonalStorage(String fileName, boolean existing) {
		root = new FolderInfo(this, null, "", "IPF.Note");
		try {
			if (existing) {
				readFolders(fileName, Files.readAllBytes(Paths.get(fileName)));
			}
			out = new FileOutputStream(fileName, existing);
			if (!existing) {
				out.write(HEADER.getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// version: Aspose's file version code (0 = Unicode); the plain form has one version
	public static PersonalStorage create(String fileName, int version) {
		return new PersonalStorage(fileName, false);
	}

	public static PersonalStorage fromFile(String fileName) {
		return new PersonalStorage(fileName, true);
	}

	private void readFolders(String fileName, byte[] file) throws IOException {
		// ISO-8859-1 keeps one char a byte, so that the byte counts of the ITEM records can be skipped
		String text = new String(file, StandardCharsets.ISO_8859_1);
		if (!text.startsWith(HEADER)) {
			throw new IOException(fileName + " is not a PST file of this stand-in");
		}
		for (int at = HEADER.length(); at < text.length();) {
			int end = text.indexOf('\n', at);
			String[] fields = new String(file, at, end - at, StandardCharsets.UTF_8).split("\t");
			at = end + 1;
			if (fields[0].equals("FOLDER")) {
				root.addSubFolder(fields[1], true);
			} else if (fields[0].equals("ITEM")) {
				at += Integer.parseInt(fields[3]) + 1;
			}
		}
	}

	public FolderInfo getRootFolder() {
		return root;
	}

	public MessageStore getStore() {
		return new MessageStore(this);
	}

	synchronized void record(String line, byte[] content) throws IOException {
		if (out == null) {
			return;
		}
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
