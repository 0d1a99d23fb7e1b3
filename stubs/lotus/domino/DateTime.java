// Stand-in for IBM Notes (Notes.jar), which no registry serves: a date-time value read from DXL.
package lotus.domino;

import java.util.Date;

public class DateTime {

	private final long millis;

	DateTime(long millis) {
		this.millis = millis;
	}

	public Date toJavaDate() throws NotesException {
		return new Date(millis);
	}
}
