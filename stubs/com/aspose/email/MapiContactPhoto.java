// Stand-in for Aspose.Email, which no registry serves: a contact's photo.
package com.aspose.email;

public class MapiContactPhoto {

	final byte[] data;

	// format: Aspose's image format code; the converter passes the Notes object type there, so MapiContact takes the type from the bytes instead
	public MapiContactPhoto(byte[] data, int format) {
		this.data = data;
	}
}
