package email.code;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Paths;

import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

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

	private static String treeOf(String resource, String end) throws Exception {
		String path = Paths.get(GetTreePathTest.class.getResource(resource).toURI()).toString();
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
