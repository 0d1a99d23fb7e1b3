/*
 * Loads the views and folders of a Domino database into a CheckboxTree on a background Notes
 * thread, and offers helpers that read paths back out of a tree. treePath must run first: it
 * creates the static tree, and its thread sets model and root and resets the shared lists and
 * listst, which every builder method relies on. For a mail database, NSFTreethread adds the chosen
 * system views and a "Folders" branch, which subtree and readOstpstsubfolder fill from
 * backslash-separated folder names. For a private address book, ContactTree adds selected contact
 * views. Each added node triggers a pause, a model reload and usually a selection.
 */
package email.code;

import it.cnr.imaa.essi.lablib.gui.checkboxtree.CheckboxTree;
import it.cnr.imaa.essi.lablib.gui.checkboxtree.TreeCheckingModel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import lotus.domino.Database;
import lotus.domino.NotesFactory;
import lotus.domino.Session;
import lotus.domino.View;
import lotus.notes.NotesThread;

public class GetTreePath {

 /**
  * Folder view names found by treePath, each possibly holding backslash-separated nesting;
  * NSFTreethread reduces them with makePath and passes them to subtree.
  */
 Vector Subfolderlist =  null;
	Vector folderlist = null;
	Vector contactfollist = new Vector();
	static CheckboxTree tree;
	
	static DefaultMutableTreeNode root;
	
	DefaultTreeModel model;
	String[] strObjects = null;
	String s[] = null;
	
	/**
	 * Parallel index with lists: listst.get(k) is the label of lists.get(k); visitAllNodes appends
	 * to both together, and subtree finds a node by its label through them.
	 */
	List<String> listst = null;
	List<DefaultMutableTreeNode> lists =null;
	/**
	 * Returns as soon as the thread starts, and the tree fills in asynchronously, so callers such
	 * as main must wait before reading root. The tree is built with whatever root is held at this
	 * moment; the thread later replaces the model's root with a node labelled by filepath.
	 */
	public void treePath( final String filepath)
	{		System.out.println("Hello in path");
		tree = new CheckboxTree(root);
	   try{
		NotesThread t = new NotesThread(new Runnable() {
			public void run() {
			try {
				Session s = NotesFactory.createSession();

				
				Database db = s.getDatabase(null, filepath);
				if(db.isOpen())
				{
					// model is assigned here, inside the thread, so the builder methods that
					// reload it only work after this line has run.
					model = (DefaultTreeModel) tree.getModel();
					root = new DefaultMutableTreeNode(filepath);

					model.setRoot(root);


					if(db.isPrivateAddressBook() == false)
					{
				lists =new ArrayList<DefaultMutableTreeNode>();
 				listst = new ArrayList<String>();
				folderlist = new Vector();
				Subfolderlist= new  Vector();
				// Each view is compared with the view fetched for each of ten system names;
				// matches are kept in the order the database lists its views, not the order of the
				// checks.
				Vector list = db.getViews();
				for(int i=0;i<list.size();i++)
				{
				if(list.get(i).equals( db.getView( "($All)" ) ))
				{folderlist.add(list.get(i));}
				if(list.get(i).equals( db.getView( "($Inbox)" ) ))
				{folderlist.add(list.get(i));}
				if(list.get(i).equals( db.getView( "($ToDo)" ) ) )
				{folderlist.add(list.get(i));}
				if(list.get(i).equals( db.getView( "($Contacts)" ) ) )
				{folderlist.add(list.get(i));}
				if(list.get(i).equals( db.getView( "($Calendar)" ) ) )
				{folderlist.add(list.get(i));}
				if(list.get(i).equals( db.getView( "($Sent)" ) ) )
				{folderlist.add(list.get(i));}
				if(list.get(i).equals( db.getView( "($JunkMail)" ) ))
				{folderlist.add(list.get(i));}
				if(list.get(i).equals( db.getView( "($Drafts)" ) ))
				{folderlist.add(list.get(i));}
				if(list.get(i).equals( db.getView( "($Trash)" ) ))
				{folderlist.add(list.get(i));}
				if(list.get(i).equals( db.getView( "($Follow-Up)" ) ) )
				{folderlist.add(list.get(i));}
				}
				// Folder views, except the names in the test below, become subfolder names; a name
				// such as "Work\Reports" later becomes nested nodes.
				for( Object obj : db.getViews() ) {

					View view1 = (View) obj;
					String path =view1.getName();
					if(view1.isFolder()) {
						if(!(path.equals("($Inbox)") || path.equals("($Trash)") || path.equals("(Drafts)") || path.equals("(Sent)") || path.equals("($JunkMail)") || path.equals("($Follow-Up)")))
						{
							Subfolderlist.add(path);
						}    
					}
				}
				// The marker goes last, so NSFTreethread builds the folder branch under a node
				// labelled Folders after the system views.
				folderlist.add("Folders");
				NSFTreethread(root, folderlist);



					}
					else
					{

						try
						{
						
							lists =new ArrayList<DefaultMutableTreeNode>();
			 				listst = new ArrayList<String>();
							folderlist = new Vector();
							Subfolderlist= new  Vector();
						        db.getViews();
							
							for( Object obj : db.getViews() ) {

								View view = (View) obj;
								// Only these six view names are shown; a folder view among them is
								// placed through subtree, any other view as a single leaf.
								if( view.getName().equals("By Company") || view.getName().equals("(Recent Contacts)") ||view.getName().equals("My Contacts") || view.getName().equals("($Groups)") || view.getName().equals("Birthdays & Anniversaries") || view.getName().equals("($ByCategory)"))
								{
									ContactTree(view, root);
								}
								 
						    }
						

						}
					catch(Exception e)
						{
						StringWriter traces = new StringWriter();
						PrintWriter out = new PrintWriter(traces);
				        e.printStackTrace(out);
						System.err.println(traces.toString());
						}

					}
			
				}

								
			}
			catch (Exception e)
				{
				// Any exception thrown in the thread lands here with this message; a database that
				// is merely not open prints nothing.
				System.out.println("DB does not exist.");
				e.printStackTrace();
			}
			}

			});
		t.start();
		}catch (Error e) {
					e.printStackTrace();
				} catch (Exception e) {
					
					e.printStackTrace();
				}
	}
	
	
	/**
	 * Places one contact view under root: a folder view goes through subtree, so backslashes yield
	 * nested nodes and an already indexed top label is reused; any other view becomes a direct
	 * leaf child.
	 */
	public  void ContactTree (View view,	DefaultMutableTreeNode root) throws Exception 
	{
		
		DefaultMutableTreeNode childnode = null;
		String strObjectsaa[]=null;
		contactfollist.clear();
		if( view.isFolder())
		{
			contactfollist.add(view.getName());
			strObjectsaa   =(String[])contactfollist.toArray(new String[contactfollist.size()]);
			subtree(root, strObjectsaa);

		}
		else
		{
			childnode = new DefaultMutableTreeNode(view.getName());

			Thread.sleep(350);
			root.add(childnode);
			model.reload();
			tree.setSelectionPath(new TreePath(childnode.getPath()));
		}

		

	}

	/**
	 * Adds one child of root per entry, labelled with toString. The "Folders" entry, and any entry
	 * holding a backslash, also receives the whole subfolder list, reduced by makePath, through
	 * subtree. Each node costs a 250 or 350 ms pause, so ten system views alone take at least 3.5
	 * s.
	 */
	public void NSFTreethread(DefaultMutableTreeNode root, Vector db) throws Exception {
		DefaultMutableTreeNode childnode = null;
		for(int i=0;i< db.size();i++)
		{
		if(!db.get(i).toString().equals("Folders") &&  !db.get(i).toString().contains("\\"))
		{
	
		childnode = new DefaultMutableTreeNode(db.get(i).toString());

		Thread.sleep(350);
		root.add(childnode);
		model.reload();
		}
		else
		{
		childnode = new DefaultMutableTreeNode(db.get(i).toString());
		
		Thread.sleep(250);
		root.add(childnode);
		model.reload();
		tree.setSelectionPath(new TreePath(childnode.getPath()));
		model.reload();
		 
		strObjects = (String[]) Subfolderlist  
				.toArray(new String[Subfolderlist.size()]);
		subtree(childnode, makePath(strObjects));

		}
		
		}
	
			
		}
	
	
	
	
	/**
	 * Returns one slash-joined path per non-leaf node, in preorder; no model or no root gives an
	 * empty list. A root "mail" with child "Folders" holding leaf "Work" gives ["mail",
	 * "mail/Folders"].
	 */
	public static List<String> getFolderPaths(JTree tree) {
		List<String> folderPaths = new ArrayList<>();
		TreeModel model = tree.getModel();
		if (model != null) {
			Object root = model.getRoot();
			if (root != null) {
				traverseTree(tree, model, root, "", folderPaths);
			}
		}
		return folderPaths;
	}

	private static void traverseTree(JTree tree, TreeModel model, Object node,
			String currentPath, List<String> folderPaths) {
		// A node of another TreeNode type ends the walk for that branch, so its children are
		// skipped as well.
		if (!(node instanceof DefaultMutableTreeNode)) {
			return;
		}

		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;
		String nodeName = treeNode.toString();
		String fullPath = currentPath.isEmpty() ? nodeName
				: currentPath + "/" + nodeName;

		if (!treeNode.isLeaf()) {
			folderPaths.add(fullPath);
		}

		for (int i = 0; i < model.getChildCount(node); i++) {
			Object child = model.getChild(node, i);
			traverseTree(tree, model, child, fullPath, folderPaths);
		}
	}
	/**
	 * For each backslash-separated path, rebuilds the label index from this root. It then reuses
	 * the first indexed node whose label matches the first segment ignoring case, or adds a new
	 * child of root, and hands the remaining segments to readOstpstsubfolder. A reused node can be
	 * any node under root, not only a direct child.
	 */
	public void subtree(DefaultMutableTreeNode root,String[] arr) throws InterruptedException {
		DefaultMutableTreeNode subnode = null;
		for (int i = 0; i < arr.length; i++) {
			
				visitAllNodes(root);
			    s = arr[i].split("\\\\");
			    // This test is case-sensitive while the lookup below ignores case, so the lookup
			    // always finds an entry at or before the exact match.
			    if (listst.contains(s[0])) {
			    	
						DefaultMutableTreeNode nd = null;
						for(int k=0;k<lists.size();k++)
						{
							if(listst.get(k).equalsIgnoreCase(s[0]))
							{
								nd = 	lists.get(k);
								break;
							}
						}
						if(s.length>1)
						{
							String[] nnew = new String[s.length-1];
							for(int j=0;j<nnew.length;j++)
					    	{
					    		nnew[j] = s[j+1];	    		
					    	}
							readOstpstsubfolder(nnew, nd);
						
						}											
			    	}
					else
					{

						DefaultMutableTreeNode node = new DefaultMutableTreeNode(s[0]);
				
					Thread.sleep(350);
					 	root.add(node);
						model.reload();
						tree.setSelectionPath(new TreePath(node.getPath()));
						
					    if(s.length>1)
					    {
					    	String[] nnew = new String[s.length-1];
					    	for(int j=0;j<nnew.length;j++)
					    	{
					    		nnew[j] = s[j+1];	    		
					    	}
					    	readOstpstsubfolder(nnew, node);
					    }
				
					}
		}
	}

	/**
	 * Puts f[0] under node, reusing a direct child with exactly that label, then recurses on the
	 * rest; f must hold at least one segment. For {"Work", "Reports"} under Folders, it finds or
	 * creates Folders/Work, then Folders/Work/Reports. Its index refresh starts from the static
	 * root, not from node.
	 */
	private void readOstpstsubfolder(String f[],DefaultMutableTreeNode node){
		
		visitAllNodes(root);
		DefaultMutableTreeNode child = null;
		for (int c = 0; c < node.getChildCount() && child == null; c++)
			if (node.getChildAt(c).toString().equals(f[0])) child = (DefaultMutableTreeNode) node.getChildAt(c);
		if (child == null) child = new DefaultMutableTreeNode(f[0]);

		try {
			Thread.sleep(350);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
					 if (child.getParent() != node) node.add(child);
						model.reload();
					
						tree.setSelectionPath(new TreePath(child.getPath()));
						

		 if(f.length>1)
		  {
			 
		    	String[] nnew = new String[f.length-1];
		    	for(int j=0;j<nnew.length;j++)
		    	{
		    		nnew[j] = f[j+1];	    		
		    	}
		    	
			   			readOstpstsubfolder(nnew,child);
			  		 
		  }
	
}
	/**
	 * Appends every node under parent, in depth-first post-order, to lists, and its label to
	 * listst. A node is skipped only when both it and its label are already present, so labels can
	 * repeat.
	 */
	public void visitAllNodes(DefaultMutableTreeNode parent) {
	    Enumeration<TreeNode> enumer  = parent.depthFirstEnumeration();
	    while (enumer.hasMoreElements()) {
	       DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumer.nextElement();
	        if(!(lists.contains(node) &&  listst.contains(node.toString())))
				{
	        	
					lists.add(node);
					listst.add(node.toString());
	        }

	    }
	}


	/**
	 * Groups paths by first segment and drops an earlier path that is a prefix of a later one. For
	 * {"A", "A\B"}: "A" starts group A as [A]; "A\B" removes "A" while growing its prefix, leaving
	 * [A\B]. Removals act on the most recently started group's list, and groups come out in
	 * HashMap order, not input order.
	 */
	public String[] makePath(String[] arr)
{
    HashMap<String,List<String>> map = new HashMap<String, List<String>>();
    List<String> arrayList = new ArrayList<String>();

    for (int i=0; i<arr.length;i++) {

        String[] path = arr[i].split("\\\\");

        if(map.containsKey(path[0])) {

            StringBuilder sentence = new StringBuilder();
            sentence.append(path[0]);

            for(int j=1;j<path.length;j++) {
                if(arrayList.contains(sentence.toString()))
                    arrayList.remove(sentence.toString());
                sentence.append("\\");
                sentence.append(path[j]);
            }

            List<String> list = map.get(path[0]);
            list.add(sentence.toString());
            map.put(path[0], list);
        }
        else
        {
            arrayList = new ArrayList<String>();
            StringBuilder sentence = new StringBuilder();
            sentence.append(path[0]);

            for(int j=1;j<path.length;j++) {
            	
                if(arrayList.contains(sentence.toString()))
                    arrayList.remove(sentence.toString());
                sentence.append("\\");
                sentence.append(path[j]);
            }
            
            arrayList.add(sentence.toString());
            map.put(path[0] , arrayList);

        }

    }


    List<String> allPaths = new ArrayList<String>();
    for(Map.Entry<String, List<String>> entry : map.entrySet()) {
        List<String> mapList = entry.getValue();
        allPaths.addAll(mapList);
    }


    return GetStringArray(allPaths);

    }
	
public String[] GetStringArray(List<String> arr)
{ 
  
    // declaration and initialise String Array  
    String str[] = new String[arr.size()]; 
      
    // ArrayList to Array Conversion 
    for (int j = 0; j < arr.size(); j++) { 
  
        // Assign each value to String array 
        str[j] = arr.get(j); 
    } 
  
    return str; 
} 

	/**
	 * Sleeps 30 seconds to give the background thread time; a root still null afterwards is
	 * reported as a missing database.
	 */
	public static void main(String[] args) {
	GetTreePath gp = new GetTreePath();
	gp.treePath("J:\\sample_user.nsf");

	System.out.println("Hello in main");

	try {
	Thread.sleep(30000);
	} catch (InterruptedException e) {
	
		e.printStackTrace();
		}
	if (root == null) { System.out.println("DB does not exist."); return; }
	TreePath path1 = new TreePath(		root.getPath());
	TreeCheckingModel tp = tree.getCheckingModel();
	tp.addCheckingPath(path1);
	TreePath checkedPaths[] = tree.getCheckingPaths();
	for (TreePath path : checkedPaths) {
	
	System.out.println(path);
	}


	System.out.println();

	
}

	/**
	 * Adds one comma-joined path per node, leaves included, in preorder; a root "mail" with child
	 * "Inbox" gives ["mail", "mail, Inbox"].
	 */
	private static void convertTreeToArrayList(DefaultMutableTreeNode node,String currentPath,ArrayList<String> list) {
	if(node == null) {
	return;
	}
	String newPath = currentPath.isEmpty() ? node.toString() : currentPath + ", " +
	node.toString();
	list.add(newPath);
	Enumeration<TreeNode> children = node.children();
	while(children.hasMoreElements()) {
	DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
	convertTreeToArrayList(child, newPath, list);
	}
	}

}
