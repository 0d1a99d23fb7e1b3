// Stand-in for Aspose.Email, which no registry serves: a contact, kept as an ez-vcard VCard and written as a vCard 3.0 (.vcf).
package com.aspose.email;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.ImageType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Photo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.stream.Stream;

public class MapiContact {

	final VCard vcard;

	private MapiContact(VCard vcard) {
		this.vcard = vcard;
	}

	public static MapiContact fromVCard(InputStream stream) throws IOException {
		VCard vcard = Ezvcard.parse(stream).first();
		if (vcard == null) {
			throw new IOException("The stream holds no vCard");
		}
		// a MAPI contact keeps no empty entries
		vcard.getEmails().removeIf(e -> blank(e.getValue()));
		vcard.getTelephoneNumbers().removeIf(t -> blank(t.getText()) && t.getUri() == null);
		vcard.getTitles().removeIf(t -> blank(t.getValue()));
		vcard.getNotes().removeIf(n -> blank(n.getValue()));
		vcard.getNicknames().removeIf(n -> n.getValues().stream().allMatch(MapiContact::blank));
		vcard.getAddresses().removeIf(a -> Stream.of(a.getPoBox(), a.getExtendedAddress(), a.getStreetAddress(), a.getLocality(), a.getRegion(), a.getPostalCode(), a.getCountry()).allMatch(MapiContact::blank));
		return new MapiContact(vcard);
	}

	public MapiContactElectronicAddressPropertySet getElectronicAddresses() {
		return new MapiContactElectronicAddressPropertySet(this);
	}

	// the image type comes from the bytes' signature
	public void setPhoto(MapiContactPhoto photo) {
		byte[] data = photo.data;
		ImageType type = data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P' ? ImageType.PNG : data.length > 3 && data[0] == 'G' && data[1] == 'I' ? ImageType.GIF : ImageType.JPEG;
		vcard.getPhotos().clear();
		vcard.addPhoto(new Photo(data, type));
	}

	void setHomeFax(String number) {
		vcard.getTelephoneNumbers().removeIf(t -> t.getTypes().contains(TelephoneType.FAX) && t.getTypes().contains(TelephoneType.HOME));
		if (number != null && !number.isEmpty()) {
			vcard.addTelephoneNumber(number, TelephoneType.HOME, TelephoneType.FAX);
		}
	}

	private static boolean blank(String value) {
		return value == null || value.isEmpty();
	}

	public void save(OutputStream stream) throws IOException {
		Ezvcard.write(vcard).version(VCardVersion.V3_0).prodId(false).go(stream);
	}
}
