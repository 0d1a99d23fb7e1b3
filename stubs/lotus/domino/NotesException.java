// Stand-in for IBM Notes (Notes.jar), which no registry serves: the checked exception every Notes call may throw.
package lotus.domino;

public class NotesException extends Exception {

	public NotesException(String text) {
		super(text);
	}

	public NotesException(String text, Throwable cause) {
		super(text, cause);
	}
}
