// Stand-in for IBM Notes (Notes.jar), which no registry serves. No NSF reader exists outside Notes, so a database
// is a file in Domino XML (DXL):
//   <database title=… privateaddressbook='true|false'>
//     <document form='Memo'><noteinfo unid=…><created><datetime>20240131T101500,00+01</datetime></created>
//       <lastaccessed>…</lastaccessed></noteinfo><item name=…>…</item>…</document>
//     <view name='($All)' key=…> or <folder name='Projects\2024'>, each with <noteref unid=…/> in order
//   </database>
// A file that is missing or is not such DXL gives a Database whose isOpen() is false.
package lotus.domino;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import org.w3c.dom.Element;

public class Database {

	private final String path;
	private final List<View> views = new ArrayList<>();
	private final Map<String, Document> documents = new LinkedHashMap<>();
	private String title = "";
	private boolean addressBook;
	private NotesException failure;

	Database(String path) {
		this.path = path;
		try {
			load(Dxl.read(new File(path)));
		} catch (Exception e) {
			views.clear();
			documents.clear();
			failure = new NotesException("Notes error: cannot open database " + path + ": " + e.getMessage(), e);
		}
	}

	private void load(Element root) throws NotesException {
		title = root.getAttribute("title");
		addressBook = Boolean.parseBoolean(root.getAttribute("privateaddressbook"));
		for (Element element : Dxl.children(root, "document")) {
			Element noteinfo = Dxl.child(element, "noteinfo");
			String unid = noteinfo == null ? "" : noteinfo.getAttribute("unid");
			if (unid.isEmpty()) {
				unid = UUID.nameUUIDFromBytes((path + "#" + documents.size()).getBytes()).toString().replace("-", "").toUpperCase();
			}
			documents.put(unid, new Document(element, unid));
		}
		for (Element element : Dxl.children(root, null)) {
			if (element.getTagName().equals("view") || element.getTagName().equals("folder")) {
				View view = new View(element.getAttribute("name"), element.getTagName().equals("folder"), element.getAttribute("key"));
				for (Element ref : Dxl.children(element, "noteref")) {
					Document document = documents.get(ref.getAttribute("unid"));
					if (document == null) {
						throw new NotesException(view + " refers to unknown document " + ref.getAttribute("unid"));
					}
					view.add(document);
				}
				views.add(view);
			}
		}
	}

	private void checkOpen() throws NotesException {
		if (failure != null) {
			throw new NotesException(failure.getMessage(), failure);
		}
	}

	public boolean isOpen() throws NotesException {
		return failure == null;
	}

	public String getFileName() throws NotesException {
		return new File(path).getName();
	}

	public String getTitle() throws NotesException {
		checkOpen();
		return title;
	}

	public boolean isPrivateAddressBook() throws NotesException {
		checkOpen();
		return addressBook;
	}

	// Every view and folder, in the file's order.
	public Vector<View> getViews() throws NotesException {
		checkOpen();
		return new Vector<>(views);
	}

	// The element of getViews() of that name (ignoring case, as Notes does), or null.
	public View getView(String name) throws NotesException {
		checkOpen();
		for (View view : views) {
			if (view.toString().equalsIgnoreCase(name)) {
				return view;
			}
		}
		return null;
	}

	public Document getDocumentByUNID(String unid) throws NotesException {
		checkOpen();
		Document document = documents.get(unid);
		if (document == null) {
			throw new NotesException("Notes error: invalid universal id " + unid);
		}
		return document;
	}

	public void recycle() throws NotesException {
		release();
	}

	void release() {
		for (Document document : documents.values()) {
			document.release();
		}
	}
}
