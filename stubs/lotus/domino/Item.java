// Stand-in for IBM Notes (Notes.jar), which no registry serves: one <item> of a DXL document.
package lotus.domino;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class Item {

	final String name;
	final List<Object> values;
	final String fileData;

	// values hold String, Double or DateTime; fileData is the base64 file of a $FILE item (values then hold its name).
	Item(String name, List<Object> values, String fileData) {
		this.name = name;
		this.values = values;
		this.fileData = fileData;
	}

	public String getName() throws NotesException {
		return name;
	}

	// As in Notes: the first text value, "" for a number or date-time item.
	public String getValueString() throws NotesException {
		return text();
	}

	String text() {
		return !values.isEmpty() && values.get(0) instanceof String ? (String) values.get(0) : "";
	}

	// Bytes the item takes: its name and values, or the decoded file of an attachment.
	int size() {
		int size = name.length();
		if (fileData != null) {
			String data = fileData.replaceAll("\\s", "");
			return size + data.length() / 4 * 3 - (data.endsWith("==") ? 2 : data.endsWith("=") ? 1 : 0);
		}
		for (Object value : values) {
			size += value instanceof String ? ((String) value).getBytes(StandardCharsets.UTF_8).length : 8;
		}
		return size;
	}
}
