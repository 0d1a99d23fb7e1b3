/*
 * Creates a Notes session on a separate NotesThread, waits for that thread with join, then prints
 * the Notes version of the session it stored in the static field.
 */
package email.code;

import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.Session;
import lotus.notes.NotesThread;

public class PrintNotesVersion {
	static Session s = null;
	public static void main(String[] args) throws NotesException {
		NotesThread t = new NotesThread(new Runnable() {
			public void run() {
				try {
					s = NotesFactory.createSession();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		});
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return;
		}
		System.out.println(s.getNotesVersion());
	}

}
