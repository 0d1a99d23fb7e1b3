// Stand-in for IBM Notes (Notes.jar), which no registry serves: a DXL <view> or <folder>, listing its documents
// in order by <noteref unid=…/>. Its toString() is its name, as the converter relies on.
package lotus.domino;

import java.util.ArrayList;
import java.util.List;

public class View {

	private final String name;
	private final boolean folder;
	private final String keyItem;
	private final List<Document> documents = new ArrayList<>();

	View(String name, boolean folder, String keyItem) {
		this.name = name;
		this.folder = folder;
		this.keyItem = keyItem;
	}

	void add(Document document) {
		if (!documents.contains(document)) {
			documents.add(document);
		}
	}

	public String getName() throws NotesException {
		return name;
	}

	public boolean isFolder() throws NotesException {
		return folder;
	}

	public int getEntryCount() throws NotesException {
		return documents.size();
	}

	public Document getFirstDocument() throws NotesException {
		return documents.isEmpty() ? null : documents.get(0);
	}

	// The document after the given one, or null after the last.
	public Document getNextDocument(Document document) throws NotesException {
		int index = documents.indexOf(document);
		if (index < 0) {
			throw new NotesException("Notes error: the document is not in view " + name);
		}
		return index + 1 < documents.size() ? documents.get(index + 1) : null;
	}

	// The view's sorted column is the item named by <view key=…>; exact compares whole values, else prefixes,
	// both ignoring case as Notes does.
	public Document getDocumentByKey(Object key, boolean exact) throws NotesException {
		if (keyItem.isEmpty()) {
			throw new NotesException("Notes error: view " + name + " has no sorted column (no key attribute)");
		}
		// Notes also takes a Vector of keys for several sorted columns; this stub matches the
		// key's toString() against one item only.
		String wanted = key.toString().toLowerCase();
		for (Document document : documents) {
			String value = document.getItemValueString(keyItem).toLowerCase();
			if (exact ? value.equals(wanted) : value.startsWith(wanted)) {
				return document;
			}
		}
		return null;
	}

	public void recycle() throws NotesException {
		for (Document document : documents) {
			document.release();
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
