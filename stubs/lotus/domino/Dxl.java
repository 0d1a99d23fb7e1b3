// Stand-in for IBM Notes (Notes.jar), which no registry serves: reads the Domino XML (DXL) file that stands in
// for an NSF database, with the JDK's DOM parser.
package lotus.domino;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class Dxl {

	// Domino form: 20240131T101500,00+01 (the time, hundredths and zone are optional; no zone means local time).
	private static final Pattern DATE = Pattern.compile("(\\d{4})(\\d{2})(\\d{2})(?:T(\\d{2})(\\d{2})(\\d{2})(?:,(\\d{1,2}))?)?(Z|[+-]\\d{2}(?::?\\d{2})?)?");

	private Dxl() {
	}

	static Element read(File file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new DefaultHandler());
		Element root;
		try {
			root = builder.parse(file).getDocumentElement();
		} catch (SAXException e) {
			throw new NotesException("not a DXL file (" + e.getMessage() + ")");
		}
		if (!root.getTagName().equals("database")) {
			throw new NotesException("not a DXL database: the root element is <" + root.getTagName() + ">");
		}
		return root;
	}

	static List<Element> children(Element parent, String tag) {
		List<Element> found = new ArrayList<>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (tag == null || ((Element) node).getTagName().equals(tag))) {
				found.add((Element) node);
			}
		}
		return found;
	}

	static Element child(Element parent, String tag) {
		List<Element> found = children(parent, tag);
		return found.isEmpty() ? null : found.get(0);
	}

	// <item name=…> holding <text>, <textlist>, <number>, <numberlist>, <datetime>, <datetimelist>, <richtext>
	// or, for an attachment, <object><file name=…><filedata>base64</filedata></file></object>.
	static Item item(Element item) throws NotesException {
		String name = item.getAttribute("name");
		List<Object> values = new ArrayList<>();
		for (Element value : children(item, null)) {
			switch (value.getTagName()) {
			case "object":
				Element file = child(value, "file");
				Element data = file == null ? null : child(file, "filedata");
				if (data == null) {
					throw new NotesException("item " + name + ": <object> without <file><filedata>");
				}
				values.add(file.getAttribute("name"));
				return new Item(name, values, data.getTextContent());
			case "textlist":
			case "numberlist":
			case "datetimelist":
				for (Element one : children(value, null)) {
					values.add(value(one));
				}
				break;
			default:
				values.add(value(value));
			}
		}
		return new Item(name, values, null);
	}

	private static Object value(Element value) throws NotesException {
		switch (value.getTagName()) {
		case "number":
			return Double.valueOf(value.getTextContent().trim());
		case "datetime":
			return dateTime(value.getTextContent().trim());
		case "richtext":
			List<String> lines = new ArrayList<>();
			for (Node par : iterable(value.getElementsByTagName("par"))) {
				lines.add(text(par));
			}
			return lines.isEmpty() ? value.getTextContent().trim() : String.join("\n", lines);
		default:
			return value.getTextContent();
		}
	}

	static DateTime dateTime(String text) throws NotesException {
		Matcher m = DATE.matcher(text);
		if (!m.matches()) {
			throw new NotesException("not a Domino date-time: " + text);
		}
		String hundredths = m.group(7) == null ? "0" : (m.group(7) + "0").substring(0, 2);
		LocalTime time = m.group(4) == null ? LocalTime.MIDNIGHT : LocalTime.of(num(m, 4), num(m, 5), num(m, 6), Integer.parseInt(hundredths) * 10_000_000);
		LocalDateTime local = LocalDateTime.of(LocalDate.of(num(m, 1), num(m, 2), num(m, 3)), time);
		String zone = m.group(8);
		ZoneId id = zone == null ? ZoneId.systemDefault() : zone.equals("Z") ? ZoneOffset.UTC : ZoneOffset.of(zone);
		return new DateTime(local.atZone(id).toInstant().toEpochMilli());
	}

	private static int num(Matcher m, int group) {
		return Integer.parseInt(m.group(group));
	}

	// Text of a rich-text paragraph, a <break/> giving a line break.
	private static String text(Node node) {
		if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
			return node.getNodeValue();
		}
		if (node instanceof Element && ((Element) node).getTagName().equals("break")) {
			return "\n";
		}
		StringBuilder text = new StringBuilder();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			text.append(text(child));
		}
		return text.toString();
	}

	private static List<Node> iterable(org.w3c.dom.NodeList list) {
		List<Node> nodes = new ArrayList<>();
		for (int i = 0; i < list.getLength(); i++) {
			nodes.add(list.item(i));
		}
		return nodes;
	}
}
