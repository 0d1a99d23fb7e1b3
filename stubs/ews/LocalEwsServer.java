// Stands in for the Office 365 Exchange Web Services endpoint (EWS/Exchange.asmx), which cannot be reached here:
// an HTTP server on the loopback address that answers the SOAP calls ews-java-api 2.0 makes for the converter
// (CreateFolder, FindFolder, CreateItem from MIME content) and keeps the folders and items it was given.
package ews;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jakarta.mail.internet.InternetHeaders;
import jakarta.mail.internet.MimeUtility;

public class LocalEwsServer {

	public static final String PATH = "/EWS/Exchange.asmx";

	static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String MESSAGES = "http://schemas.microsoft.com/exchange/services/2006/messages";
	static final String TYPES = "http://schemas.microsoft.com/exchange/services/2006/types";

	public static class Folder {
		public final String id;
		public final String parentId;
		public final String displayName;
		public final String folderClass;

		Folder(String id, String parentId, String displayName, String folderClass) {
			this.id = id;
			this.parentId = parentId;
			this.displayName = displayName;
			this.folderClass = folderClass;
		}
	}

	public static class Item {
		public final String id;
		public final String folderId;
		public final byte[] mime;

		Item(String id, String folderId, byte[] mime) {
			this.id = id;
			this.folderId = folderId;
			this.mime = mime;
		}
	}

	private final HttpServer server;
	private final Map<String, Folder> folders = new LinkedHashMap<>();
	private final Map<String, String> distinguished = new LinkedHashMap<>();
	private final List<Item> items = new ArrayList<>();
	private int nextId;
	private boolean log;

	public LocalEwsServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
		String root = newId();
		folders.put(root, new Folder(root, null, "Top of Information Store", null));
		distinguished.put("root", root);
		distinguishedId("msgfolderroot");
	}

	public static void main(String[] args) throws IOException {
		LocalEwsServer ews = new LocalEwsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
		ews.log = true;
		ews.start();
		System.out.println("EWS stand-in listening at " + ews.getUrl() + " (pass -Dews.url=" + ews.getUrl() + " to the converter); Ctrl+C stops it");
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	/** The folder at a path of display names below the message folder root ("msgfolderroot"), e.g. "NSF/Inbox"; null if absent. */
	public synchronized Folder folder(String path) {
		Folder found = folders.get(distinguishedId("msgfolderroot"));
		for (String name : path.split("/")) {
			Folder next = null;
			for (Folder f : folders.values()) {
				if (found.id.equals(f.parentId) && name.equals(f.displayName)) {
					next = f;
				}
			}
			if (next == null) {
				return null;
			}
			found = next;
		}
		return found;
	}

	public synchronized List<Folder> children(Folder parent) {
		List<Folder> list = new ArrayList<>();
		for (Folder f : folders.values()) {
			if (parent.id.equals(f.parentId)) {
				list.add(f);
			}
		}
		return list;
	}

	public synchronized List<Item> items(Folder folder) {
		List<Item> list = new ArrayList<>();
		for (Item i : items) {
			if (i.folderId.equals(folder.id)) {
				list.add(i);
			}
		}
		return list;
	}

	private String newId() {
		return Base64.getEncoder().encodeToString(("AAMk-local-" + (++nextId)).getBytes(StandardCharsets.US_ASCII));
	}

	private String distinguishedId(String name) {
		// Any name is accepted and turned into a folder here, unlike Exchange, which answers only
		// its fixed list of distinguished folder names.
		String id = distinguished.get(name);
		if (id == null) {
			// every distinguished folder of a mailbox exists; this one is laid under the message folder root when first named
			id = newId();
			String parent = "msgfolderroot".equals(name) ? distinguished.get("root") : distinguishedId("msgfolderroot");
			folders.put(id, new Folder(id, parent, name, "IPF.Note"));
			distinguished.put(name, id);
		}
		return id;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String reply;
		int status = 200;
		try (InputStream in = exchange.getRequestBody()) {
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			if (!"POST".equals(exchange.getRequestMethod())) {
				status = 405;
				reply = fault("ErrorInvalidRequest", "EWS takes SOAP requests by POST.");
			} else if (auth == null || !auth.startsWith("Bearer ") || auth.length() == "Bearer ".length()) {
				status = 401;
				reply = fault("ErrorAccessDenied", "The request carries no \"Authorization: Bearer <token>\" header.");
			} else {
				reply = answer(in.readAllBytes());
			}
		} catch (Exception e) {
			status = 500;
			reply = fault("ErrorInvalidRequest", String.valueOf(e.getMessage()));
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized String answer(byte[] request) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(request));
		Element body = child(doc.getDocumentElement(), SOAP, "Body");
		Element op = body == null ? null : first(body);
		String name = op == null ? "" : op.getLocalName();
		StringBuilder sb = new StringBuilder();
		switch (name) {
		case "CreateFolder":
			createFolder(op, sb);
			break;
		case "FindFolder":
			findFolder(op, sb);
			break;
		case "CreateItem":
			createItem(op, sb);
			break;
		default:
			throw new IllegalArgumentException("The EWS stand-in does not answer the operation '" + name + "'.");
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"" + SOAP + "\"><s:Header>"
				+ "<h:ServerVersionInfo MajorVersion=\"14\" MinorVersion=\"2\" MajorBuildNumber=\"0\" MinorBuildNumber=\"0\" Version=\"Exchange2010_SP2\" xmlns:h=\"" + TYPES + "\"/>"
				+ "</s:Header><s:Body><m:" + name + "Response xmlns:m=\"" + MESSAGES + "\" xmlns:t=\"" + TYPES + "\"><m:ResponseMessages>" + sb
				+ "</m:ResponseMessages></m:" + name + "Response></s:Body></s:Envelope>";
	}

	private void createFolder(Element op, StringBuilder sb) {
		String parent = folderId(first(child(op, MESSAGES, "ParentFolderId")));
		for (Element f = first(child(op, MESSAGES, "Folders")); f != null; f = next(f)) {
			String displayName = text(child(f, TYPES, "DisplayName"));
			String folderClass = text(child(f, TYPES, "FolderClass"));
			if (parent == null) {
				error(sb, "CreateFolder", "ErrorParentFolderNotFound", "The parent folder could not be found in the store.");
				continue;
			}
			if (displayName == null || displayName.isEmpty()) {
				error(sb, "CreateFolder", "ErrorFolderSavePropertyError", "A folder needs a display name.");
				continue;
			}
			boolean exists = false;
			for (Folder other : folders.values()) {
				exists |= parent.equals(other.parentId) && other.displayName.equalsIgnoreCase(displayName);
			}
			if (exists) {
				error(sb, "CreateFolder", "ErrorFolderExists", "A folder with the specified name already exists.");
				continue;
			}
			Folder created = new Folder(newId(), parent, displayName, folderClass == null ? "IPF.Note" : folderClass);
			folders.put(created.id, created);
			if (log) {
				System.out.println("folder created: " + path(created));
			}
			sb.append("<m:CreateFolderResponseMessage ResponseClass=\"Success\"><m:ResponseCode>NoError</m:ResponseCode><m:Folders><t:")
					.append(element(created)).append('>').append(idXml("FolderId", created.id)).append("</t:").append(element(created))
					.append("></m:Folders></m:CreateFolderResponseMessage>");
		}
	}

	private void findFolder(Element op, StringBuilder sb) {
		boolean deep = "Deep".equals(op.getAttribute("Traversal"));
		for (Element id = first(child(op, MESSAGES, "ParentFolderIds")); id != null; id = next(id)) {
			String parent = folderId(id);
			if (parent == null) {
				error(sb, "FindFolder", "ErrorFolderNotFound", "The specified folder could not be found in the store.");
				continue;
			}
			List<Folder> found = new ArrayList<>();
			collect(parent, deep, found);
			// Every match is returned in one response marked as the end of the range; the paging
			// of the request's view is ignored, unlike Exchange, which honours its offset and
			// maximum.
			sb.append("<m:FindFolderResponseMessage ResponseClass=\"Success\"><m:ResponseCode>NoError</m:ResponseCode><m:RootFolder TotalItemsInView=\"")
					.append(found.size()).append("\" IncludesLastItemInRange=\"true\"><t:Folders>");
			for (Folder f : found) {
				folderXml(f, sb);
			}
			sb.append("</t:Folders></m:RootFolder></m:FindFolderResponseMessage>");
		}
	}

	private void createItem(Element op, StringBuilder sb) throws Exception {
		Element saved = child(op, MESSAGES, "SavedItemFolderId");
		// The MessageDisposition attribute is ignored, so items are only stored and never sent,
		// unlike Exchange, which sends them for SendOnly or SendAndSaveCopy.
		String folder = saved == null ? distinguishedId("drafts") : folderId(first(saved));
		for (Element it = first(child(op, MESSAGES, "Items")); it != null; it = next(it)) {
			Element mime = child(it, TYPES, "MimeContent");
			if (folder == null) {
				error(sb, "CreateItem", "ErrorFolderNotFound", "The specified folder could not be found in the store.");
			} else if (mime == null) {
				error(sb, "CreateItem", "ErrorInvalidRequest", "The EWS stand-in keeps items created from MIME content only.");
			} else {
				// Only the decoded MIME bytes are kept; extended properties such as the message
				// flags SavingFormats sets, and every other item field, are dropped here, unlike
				// Exchange, which stores them on the item.
				Item item = new Item(newId(), folder, Base64.getMimeDecoder().decode(text(mime)));
				items.add(item);
				if (log) {
					InternetHeaders headers = new InternetHeaders(new ByteArrayInputStream(item.mime));
					String subject = headers.getHeader("Subject", null);
					System.out.println("item stored in " + path(folders.get(folder)) + ": " + item.mime.length + " bytes, Subject: "
							+ (subject == null ? "" : MimeUtility.decodeText(subject)));
				}
				sb.append("<m:CreateItemResponseMessage ResponseClass=\"Success\"><m:ResponseCode>NoError</m:ResponseCode><m:Items><t:")
						.append(it.getLocalName()).append('>').append(idXml("ItemId", item.id)).append("</t:").append(it.getLocalName())
						.append("></m:Items></m:CreateItemResponseMessage>");
			}
		}
	}

	private void collect(String parent, boolean deep, List<Folder> found) {
		for (Folder f : new ArrayList<>(folders.values())) {
			if (parent.equals(f.parentId)) {
				found.add(f);
				if (deep) {
					collect(f.id, true, found);
				}
			}
		}
	}

	private void folderXml(Folder f, StringBuilder sb) {
		int count = 0;
		for (Item i : items) {
			count += i.folderId.equals(f.id) ? 1 : 0;
		}
		List<Folder> sub = new ArrayList<>();
		collect(f.id, false, sub);
		sb.append("<t:").append(element(f)).append('>').append(idXml("FolderId", f.id));
		if (f.parentId != null) {
			sb.append(idXml("ParentFolderId", f.parentId));
		}
		if (f.folderClass != null) {
			sb.append("<t:FolderClass>").append(escape(f.folderClass)).append("</t:FolderClass>");
		}
		// UnreadCount repeats the item count, so every item is reported unread whatever its read
		// flag, unlike Exchange.
		sb.append("<t:DisplayName>").append(escape(f.displayName)).append("</t:DisplayName><t:TotalCount>").append(count)
				.append("</t:TotalCount><t:ChildFolderCount>").append(sub.size()).append("</t:ChildFolderCount><t:UnreadCount>").append(count)
				.append("</t:UnreadCount></t:").append(element(f)).append('>');
	}

	private static String element(Folder f) {
		String c = f.folderClass == null ? "" : f.folderClass;
		return c.startsWith("IPF.Contact") ? "ContactsFolder" : c.startsWith("IPF.Appointment") ? "CalendarFolder" : c.startsWith("IPF.Task") ? "TasksFolder" : "Folder";
	}

	private static String idXml(String element, String id) {
		// Every id carries the same change key here, unlike Exchange, where the key changes with
		// each update of the item or folder.
		return "<t:" + element + " Id=\"" + id + "\" ChangeKey=\"AQAAAA==\"/>";
	}

	private static void error(StringBuilder sb, String op, String code, String text) {
		sb.append("<m:").append(op).append("ResponseMessage ResponseClass=\"Error\"><m:MessageText>").append(escape(text))
				.append("</m:MessageText><m:ResponseCode>").append(code).append("</m:ResponseCode><m:DescriptiveLinkKey>0</m:DescriptiveLinkKey></m:")
				.append(op).append("ResponseMessage>");
	}

	private static String fault(String code, String text) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"" + SOAP + "\"><s:Body><s:Fault><faultcode>s:Client</faultcode><faultstring>"
				+ escape(text) + "</faultstring><detail><e:ResponseCode xmlns:e=\"http://schemas.microsoft.com/exchange/services/2006/errors\">" + code
				+ "</e:ResponseCode><e:Message xmlns:e=\"http://schemas.microsoft.com/exchange/services/2006/errors\">" + escape(text)
				+ "</e:Message></detail></s:Fault></s:Body></s:Envelope>";
	}

	/** The id of the folder a FolderId or DistinguishedFolderId element names; null if the store has no such folder. */
	private String folderId(Element id) {
		if (id == null) {
			return null;
		}
		String value = id.getAttribute("Id");
		if ("DistinguishedFolderId".equals(id.getLocalName())) {
			return distinguishedId(value.toLowerCase());
		}
		return folders.containsKey(value) ? value : null;
	}

	private String path(Folder f) {
		return f.parentId == null || !folders.containsKey(f.parentId) ? f.displayName : path(folders.get(f.parentId)) + "/" + f.displayName;
	}

	private static Element child(Element parent, String ns, String local) {
		for (Element e = first(parent); e != null; e = next(e)) {
			if (local.equals(e.getLocalName()) && ns.equals(e.getNamespaceURI())) {
				return e;
			}
		}
		return null;
	}

	private static Element first(Node parent) {
		if (parent == null) {
			return null;
		}
		Node n = parent.getFirstChild();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static Element next(Element e) {
		Node n = e.getNextSibling();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static String text(Element e) {
		return e == null ? null : e.getTextContent().trim();
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
