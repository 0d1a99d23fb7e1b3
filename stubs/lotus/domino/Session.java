// Stand-in for IBM Notes (Notes.jar), which no registry serves: a local session; getDatabase opens a DXL file.
package lotus.domino;

import java.util.ArrayList;
import java.util.List;

public class Session {

	private final List<Database> opened = new ArrayList<>();

	// server is null or "" for a local database; path is the file, read as DXL (see Database).
	public Database getDatabase(String server, String path) throws NotesException {
		if (server != null && !server.isEmpty()) {
			throw new NotesException("The Notes stand-in opens local files only, not databases on server " + server);
		}
		Database database = new Database(path);
		opened.add(database);
		return database;
	}

	public String getNotesVersion() throws NotesException {
		return "Release 9.0.1 (stand-in)";
	}

	/**
	 * Notes returns the Notes ID's user name; this stub returns the OS login.
	 */
	public String getUserName() throws NotesException {
		return System.getProperty("user.name");
	}

	public void recycle() throws NotesException {
		release();
	}

	void release() {
		for (Database database : opened) {
			database.release();
		}
		opened.clear();
	}
}
