// Stand-in for IBM Notes (Notes.jar), which no registry serves: a thread that runs its task between
// lotus.domino.NotesThread.sinitThread() and stermThread(), as the real one does.
package lotus.notes;

public class NotesThread extends Thread {

	public NotesThread(Runnable target) {
		super(target);
	}

	@Override
	public void run() {
		lotus.domino.NotesThread.sinitThread();
		try {
			super.run();
		} finally {
			lotus.domino.NotesThread.stermThread();
		}
	}
}
