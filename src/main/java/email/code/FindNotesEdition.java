/*
 * Reads the Notes version on a NotesThread, then stores it in a field and shows it in
 * NotesFinder.label_3.
 */
package email.code;

import lotus.domino.NotesFactory;
import lotus.domino.Session;
import lotus.notes.NotesThread;

public class FindNotesEdition {
	String notesVersion;

	String version() {
		try {

			NotesThread thread = new NotesThread(new Runnable() {
				public void run() {
					try {
						Session m_session;

						m_session = NotesFactory.createSession();

						notesVersion = m_session.getNotesVersion();

						// Show the version in NotesFinder
						NotesFinder.label_3.setText(notesVersion);

						System.out.println("The Notes edition iss: " + notesVersion);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			thread.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The thread is started without being joined, so this returns whatever notesVersion holds
		// at that moment.
		return notesVersion;
	}

}
