// Stand-in for IBM Notes (Notes.jar), which no registry serves: gives local sessions that read DXL files (see Database).
package lotus.domino;

public class NotesFactory {

	public static Session createSession() throws NotesException {
		Session session = new Session();
		NotesThread.track(session);
		return session;
	}

	// The stand-in has no access control, so a full-access session reads what any session reads.
	public static Session createSessionWithFullAccess() throws NotesException {
		return createSession();
	}
}
