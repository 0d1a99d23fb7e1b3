// Stand-in for Aspose.Email, which no registry serves: the fax numbers and e-mail entries of a contact.
package com.aspose.email;

public class MapiContactElectronicAddressPropertySet {

	private final MapiContact contact;

	MapiContactElectronicAddressPropertySet(MapiContact contact) {
		this.contact = contact;
	}

	// written into the vCard as TEL;TYPE=home,fax
	public void setHomeFax(MapiContactElectronicAddress homeFax) {
		contact.setHomeFax(homeFax.faxNumber);
	}
}
