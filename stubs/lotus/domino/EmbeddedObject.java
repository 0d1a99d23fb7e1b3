// Stand-in for IBM Notes (Notes.jar), which no registry serves: a file attachment of a document ($FILE item);
// its base64 data is decoded on first use and released by recycle().
package lotus.domino;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Base64;

public class EmbeddedObject {

	private final Item item;
	private byte[] data;

	EmbeddedObject(Item item) {
		this.item = item;
	}

	public String getName() throws NotesException {
		return item.getValueString();
	}

	// Every embedded object this stand-in reads is a file attachment.
	public int getType() throws NotesException {
		return 1454; // EMBED_ATTACHMENT
	}

	public InputStream getInputStream() throws NotesException {
		return new ByteArrayInputStream(data());
	}

	public int getFileSize() throws NotesException {
		return data().length;
	}

	public void recycle() throws NotesException {
		release();
	}

	void release() {
		data = null;
	}

	private byte[] data() throws NotesException {
		if (data == null) {
			try {
				data = Base64.getMimeDecoder().decode(item.fileData);
			} catch (IllegalArgumentException e) {
				throw new NotesException("Notes error: attachment " + item.getValueString() + " has broken file data", e);
			}
		}
		return data;
	}
}
