// Stand-in for IBM Notes (Notes.jar), which no registry serves: sinitThread()/stermThread() bracket Notes work on a
// thread; when the outermost stermThread() is reached, the sessions made on that thread are recycled.
package lotus.domino;

import java.util.ArrayList;
import java.util.List;

public class NotesThread {

	private static final ThreadLocal<Integer> depth = ThreadLocal.withInitial(() -> 0);
	private static final ThreadLocal<List<Session>> sessions = ThreadLocal.withInitial(ArrayList::new);

	public static void sinitThread() {
		depth.set(depth.get() + 1);
	}

	public static void stermThread() {
		int left = Math.max(0, depth.get() - 1);
		depth.set(left);
		if (left == 0) {
			for (Session session : sessions.get()) {
				session.release();
			}
			sessions.remove();
		}
	}

	static void track(Session session) {
		if (depth.get() > 0) {
			sessions.get().add(session);
		}
	}
}
