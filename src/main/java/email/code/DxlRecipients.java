/*
 * Reads a DXL export with the JDK DOM parser and returns, in document order, the trimmed,
 * non-blank text elements found under every item element whose name attribute is SendTo in any
 * letter case.
 */
package email.code;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DxlRecipients {

	// the recipients of a document exported as DXL: the texts of its SendTo item
	public String[] sendTo(String dxlFilePath) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// The parser loads no external DTD and expands no external entities, so the parse reads
		// only the named file.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		org.w3c.dom.Document dxl = builder.parse(new File(dxlFilePath));
		List<String> to = new ArrayList<String>();
		NodeList items = dxl.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			// Several SendTo items add their texts one after another.
			if ("SendTo".equalsIgnoreCase(item.getAttribute("name"))) {
				NodeList texts = item.getElementsByTagName("text");
				for (int j = 0; j < texts.getLength(); j++) {
					String address = texts.item(j).getTextContent().trim();
					// Blank entries are dropped, but duplicates are kept.
					if (!address.isEmpty()) {
						to.add(address);
					}
				}
			}
		}
		// An export without a SendTo item gives an empty array, not null.
		return to.toArray(new String[0]);
	}

}
