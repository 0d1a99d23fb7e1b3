package email.code;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// GetTreePath.treePath fills the folder tree on a Notes thread, from the sample databases in DXL form.
class GetTreePathTest {

	@Test
	void mailDatabaseGivesStandardViewsAndNestedUserFolders() throws Exception {
		assertEquals("[($Inbox), ($All), ($Sent), ($Drafts), ($Calendar), ($ToDo), Folders[Projects[2024]]]", treeOf("/sample-mail.nsf", "Folders[Projects[2024]]]"));
	}

	@Test
	void addressBookGivesItsContactViews() throws Exception {
		assertEquals("[My Contacts, ($Groups), By Company]", treeOf("/sample-names.nsf", "By Company]"));
	}

	@Test
	void foldersSharingAParentFolderShowItOnce(@TempDir Path dir) throws Exception {
		Path nsf = dir.resolve("nested.nsf");
		Files.writeString(nsf, "<database xmlns='http://www.lotus.com/dxl' version='9.0' privateaddressbook='false'><folder name='($Inbox)'/>"
				+ "<folder name='Projects'/><folder name='Projects\\2024'/><folder name='Projects\\2024\\Q1'/><folder name='Projects\\2024\\Q2'/></database>");
		assertEquals("[($Inbox), Folders[Projects[2024[Q1, Q2]]]]", treeAt(nsf.toString(), "Q2]]]]"));
	}

	private static String treeOf(String resource, String end) throws Exception {
		return treeAt(Paths.get(GetTreePathTest.class.getResource(resource).toURI()).toString(), end);
	}

	private static String treeAt(String path, String end) throws Exception {
		GetTreePath.root = null;
		new GetTreePath().treePath(path);
		String tree = "";
		for (long deadline = System.currentTimeMillis() + 30000; !tree.endsWith(end) && System.currentTimeMillis() < deadline; Thread.sleep(100)) {
			tree = GetTreePath.root == null ? "" : children(GetTreePath.root);
		}
		assertEquals(path, GetTreePath.root.toString());
		return tree;
	}

	private static String children(TreeNode node) {
		StringBuilder text = new StringBuilder("[");
		for (int i = 0; i < node.getChildCount(); i++) {
			TreeNode child = node.getChildAt(i);
			text.append(i > 0 ? ", " : "").append(child).append(child.getChildCount() > 0 ? children(child) : "");
		}
		return text.append("]").toString();
	}
}
