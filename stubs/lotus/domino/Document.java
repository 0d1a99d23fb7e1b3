// Stand-in for IBM Notes (Notes.jar), which no registry serves: one <document> of a DXL database.
// Item names match case-insensitively, as in Notes; the <document form=…> attribute gives the Form item.
package lotus.domino;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

public class Document {

	private final Element element;
	private final String unid;
	private final List<Item> items = new ArrayList<>();
	private final List<EmbeddedObject> embedded = new ArrayList<>();
	private final Element noteinfo;

	Document(Element element, String unid) throws NotesException {
		this.element = element;
		this.unid = unid;
		this.noteinfo = Dxl.child(element, "noteinfo");
		for (Element item : Dxl.children(element, "item")) {
			items.add(Dxl.item(item));
		}
		if (!element.getAttribute("form").isEmpty() && item("Form") == null) {
			items.add(0, new Item("Form", new ArrayList<>(List.of(element.getAttribute("form"))), null));
		}
	}

	private Item item(String name) {
		for (Item item : items) {
			if (item.name.equalsIgnoreCase(name)) {
				return item;
			}
		}
		return null;
	}

	public String getItemValueString(String name) throws NotesException {
		Item item = item(name);
		return item == null ? "" : item.text();
	}

	public Vector<Object> getItemValue(String name) throws NotesException {
		Item item = item(name);
		return item == null ? new Vector<>() : new Vector<>(item.values);
	}

	public Vector<DateTime> getItemValueDateTimeArray(String name) throws NotesException {
		Item item = item(name);
		if (item == null) {
			throw new NotesException("Notes error: item " + name + " not found");
		}
		Vector<DateTime> dates = new Vector<>();
		for (Object value : item.values) {
			if (!(value instanceof DateTime)) {
				throw new NotesException("Notes error: item " + name + " does not hold date-times");
			}
			dates.add((DateTime) value);
		}
		return dates;
	}

	public boolean hasItem(String name) throws NotesException {
		return item(name) != null;
	}

	public boolean hasEmbedded() throws NotesException {
		return item("$FILE") != null;
	}

	public Vector<Item> getItems() throws NotesException {
		return new Vector<>(items);
	}

	// The attachment of that file name, or null when the document has none.
	public EmbeddedObject getAttachment(String fileName) throws NotesException {
		for (Item item : items) {
			if (item.fileData != null && item.text().equals(fileName)) {
				EmbeddedObject object = new EmbeddedObject(item);
				embedded.add(object);
				return object;
			}
		}
		return null;
	}

	public int getSize() throws NotesException {
		int size = 0;
		for (Item item : items) {
			size += item.size();
		}
		return size;
	}

	public DateTime getCreated() throws NotesException {
		return noteDate("created");
	}

	public DateTime getLastAccessed() throws NotesException {
		return noteDate("lastaccessed");
	}

	// <noteinfo><created><datetime>…</datetime></created></noteinfo>, and the same for <lastaccessed>.
	private DateTime noteDate(String tag) throws NotesException {
		Element holder = noteinfo == null ? null : Dxl.child(noteinfo, tag);
		Element date = holder == null ? null : Dxl.child(holder, "datetime");
		if (date == null) {
			throw new NotesException("Notes error: document " + unid + " has no <noteinfo><" + tag + "> date");
		}
		return Dxl.dateTime(date.getTextContent().trim());
	}

	// Encrypted documents carry a $Seal item; their secret keys are named in SecretEncryptionKeys.
	public boolean isEncrypted() throws NotesException {
		return hasItem("$Seal");
	}

	public Vector<Object> getEncryptionKeys() throws NotesException {
		return getItemValue("SecretEncryptionKeys");
	}

	public void setEncryptionKeys(Vector<?> keys) throws NotesException {
		items.remove(item("SecretEncryptionKeys"));
		items.add(new Item("SecretEncryptionKeys", new ArrayList<>(keys), null));
	}

	public String getUniversalID() throws NotesException {
		return unid;
	}

	// The document as DXL, its text items written as <textlist> so that every value is a <text> in one.
	public String generateXML() throws NotesException {
		try {
			org.w3c.dom.Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element copy = (Element) out.importNode(element, true);
			out.appendChild(copy);
			String namespace = element.getOwnerDocument().getDocumentElement().getAttribute("xmlns");
			if (!namespace.isEmpty()) {
				copy.setAttribute("xmlns", namespace);
			}
			for (Element item : Dxl.children(copy, "item")) {
				for (Element text : Dxl.children(item, "text")) {
					Element list = out.createElement("textlist");
					item.replaceChild(list, text);
					list.appendChild(text);
				}
			}
			StringWriter xml = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(out), new StreamResult(xml));
			return xml.toString();
		} catch (Exception e) {
			throw new NotesException("Notes error: cannot export document " + unid + " as DXL", e);
		}
	}

	public void recycle() throws NotesException {
		release();
	}

	void release() {
		for (EmbeddedObject object : embedded) {
			object.release();
		}
		embedded.clear();
	}
}
