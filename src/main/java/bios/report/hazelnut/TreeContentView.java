/*
 * Builds a grouped tree panel with a side bar of clear and toggle buttons, and fills the tree from
 * a ParamNode model with search highlighting. The constructor places a titled group over the left
 * part of a form-attached parent, creates the tree viewer inside it and the button bar beside it,
 * and registers expand and dispose listeners that receive this view. populate stores the search
 * text and toggle state, then either recurses through fillTree or hands the work to
 * TreeStyler.fill. fillTree creates one item per node, highlights and selects matches, and
 * descends into children up to a depth limit.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class TreeContentView {
	private Composite buttonBar;
	private Button clearButton;
	private String searchText = "";
	private boolean expandAll;
	private Button toggleButton;
	private TreeViewer viewer;

	private static final String[] _S;

	static {
		// Same scheme as other _S tables: each character is XORed with the key entry at its index
		// modulo 5, then the result is interned.
		String[] encoded = { "", "", "", "" };
		int[] key = { 8, 25, 89, 37, 36 };
		_S = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] ca = encoded[n].toCharArray();
			for (int i = 0; i < ca.length; i++)
				ca[i] ^= key[i % 5];
			_S[n] = (new String(ca)).intern();
		}
	}

	/**
	 * remove gives a multi-selection tree and a visible toggle button; otherwise the tree is
	 * single-selection and the toggle is hidden. When BuildFlags.guard is set, the remove branch
	 * flips AppConfig.enabled and replaces the viewer with a single-selection one.
	 */
	public TreeContentView(Composite parent, boolean remove) {
		boolean _D = BuildFlags.guard;
		FormData layoutData = new FormData();
		// Top and left sit 5 px inside the parent, the right edge 5 px short of 47% of its width,
		// and the bottom 5 px above its bottom edge.
		layoutData.top = new FormAttachment(0, 5);
		layoutData.left = new FormAttachment(0, 5);
		layoutData.right = new FormAttachment(47, -5);
		layoutData.bottom = new FormAttachment(100, -5);
		Group composite = new Group(parent, SWT.NONE);
		FillLayout layout = new FillLayout();
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		composite.setLayout(layout);
		composite.setLayoutData(layoutData);
		if (remove) {
			viewer = new TreeViewer(composite, SWT.VIRTUAL | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
			if (_D) {
				AppConfig.enabled = !AppConfig.enabled;
				viewer = new TreeViewer(composite, SWT.VIRTUAL | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
			}
		} else {
			viewer = new TreeViewer(composite, SWT.VIRTUAL | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		}
		
		// Clear and toggle buttons
		FormData buttonLayoutData = new FormData();
		// The bar sits 5 px right of the group with its bottom at the parent's vertical midpoint
		// and a width of 28 px; its buttons stack vertically 5 px apart.
		buttonLayoutData.left = new FormAttachment(composite, 5);
		buttonLayoutData.bottom = new FormAttachment(50);
		buttonLayoutData.width = 28;
		buttonBar = new Composite(parent, SWT.NONE);
		buttonBar.setLayoutData(buttonLayoutData);
		FillLayout fillLayout = new FillLayout(SWT.VERTICAL);
		fillLayout.spacing = 5;
		buttonBar.setLayout(fillLayout);
		// Clear button
		clearButton = new Button(buttonBar, SWT.NONE);
		clearButton.setText("");
		// The clear button starts disabled with empty text; getActionButton returns this same
		// button.
		clearButton.setEnabled(false);
		// Toggle button
		toggleButton = new Button(buttonBar, SWT.NONE);
		toggleButton.setText(_S[2]);
		toggleButton.setToolTipText(_S[1]);
		toggleButton.setEnabled(true);
		if (!remove)
			toggleButton.setVisible(false);
		// Group title
		composite.setText(_S[3]);
		
		// Listener for expanding tree items
		viewer.getTree().addListener(SWT.Expand, new TreeResizeListener(this));
		viewer.getTree().addDisposeListener(new TreeDisposeListener(this));
	}
	
	/**
	 * searchText and expandAll are saved before filling so the listeners attached in the
	 * constructor can see them. With remove, fillTree builds the items and the method returns,
	 * unless BuildFlags.guard is set, in which case TreeStyler.fill also runs; without remove only
	 * TreeStyler.fill runs.
	 */
	public void populate(ParamNode modelTree, String searchCriteria, boolean toggle, boolean remove) throws ChainedException {
		//Populate parameters
		this.searchText = searchCriteria;
		this.expandAll = toggle;
		Object[] input = modelTree.getChildren();
		if (remove) {
			fillTree(viewer.getTree(), input, 0, searchCriteria, toggle);
			if (!BuildFlags.guard)
				return;
		}
		TreeStyler.fill(viewer.getTree(), input, searchCriteria, expandAll);
	}
	
	public Button getClearButton(){
		return clearButton;
	}
	
	public Button getActionButton(){
		return clearButton;
	}
	public Button getToggleButton(){
		return toggleButton;
	}
	
	public Tree getTree(){
		return viewer.getTree();
	}
	
	public Composite getButtonBar(){
		return buttonBar;
	}
	
	/**
	 * These static accessors expose the view's search text, expand flag and viewer to same-package
	 * code.
	 */
	static String getSearchText(TreeContentView ref){
		return ref.searchText;
	}
	
	static boolean isExpandAll(TreeContentView ref){
		return ref.expandAll;
	}
	
	static TreeViewer getViewer(TreeContentView ref){
		return ref.viewer;
	}
	
	/**
	 * level is raised on entry, so root nodes are at level 1. The first pass creates an item for
	 * each node and marks matches; the second pass descends into each node's children. When
	 * BuildFlags.guard is set, each loop handles only its first entry.
	 */
	private void fillTree(Object parent, Object[] collection, int level, String searchCriteria, boolean expandAll) throws ChainedException{
		boolean _D = BuildFlags.guard;
		int childLength = collection.length;
		level++;
		TreeNode internalTree[] = new TreeNode[childLength];
		TreeItem internalItems[] = new TreeItem[childLength];
		
		boolean foundMatch = false;

		//Process root fields first
		for(int n = 0; n < internalTree.length; n++){
			ParamNode currentNode = (ParamNode)collection[n];
			internalTree[n] = new TreeNode(currentNode);
			
			// Type 2 gets an item with the plain icon only when expandAll is true; type 1 gets the
			// marked icon if its descriptor kind equals _S[0], otherwise the plain icon if it has
			// no children, otherwise the parent icon; other types get only a name. With guard set
			// the cases fall through, and each later case replaces internalItems[n].
			int tnt = currentNode.getType();
			boolean created = true;
			switch(tnt){
				case 2:
					// Items of this type are only created when expanding all
					if(!expandAll){
						created = false;
						break;
					}
					if(parent instanceof Tree){
						internalItems[n] = new TreeItem((Tree)parent, 0);
					}
					if(!(parent instanceof Tree) || _D){
						internalItems[n] = new TreeItem((TreeItem)parent, 0);
					}
					internalItems[n].setData(internalTree[n]);
					internalItems[n].setImage(TreeIcons.getPlainImage());
					internalItems[n].setText("" + currentNode.getName().toString());
					if (!_D)
						break;
					// fall through

				case 1:
					if(parent instanceof Tree){
						internalItems[n] = new TreeItem((Tree)parent, 0);
					}
					if(!(parent instanceof Tree) || _D){
						internalItems[n] = new TreeItem((TreeItem)parent, 0);
					}
					internalItems[n].setData(internalTree[n]);
					boolean iconSet = false;
					if(currentNode.getDescriptor() != null && _S[0].equals(currentNode.getDescriptor().getKind())){
						internalItems[n].setImage(TreeIcons.getMarkedImage());
						iconSet = !_D;
					}
					if(!iconSet && (currentNode.getChildren() == null || currentNode.getChildren().length == 0)){
						internalItems[n].setImage(TreeIcons.getPlainImage());
						iconSet = !_D;
					}
					if(!iconSet){
						internalItems[n].setImage(TreeIcons.getParentImage());
					}
						
					internalItems[n].setText(currentNode.getName().toString());
					if (!_D)
						break;
					// fall through
				
				default:
					if(parent instanceof Tree){
						internalItems[n] = new TreeItem((Tree)parent, 0);
					}
					if(!(parent instanceof Tree) || _D){
						internalItems[n] = new TreeItem((TreeItem)parent, 0);
					}
					internalItems[n].setData(internalTree[n]);
					internalItems[n].setText(currentNode.getName().toString());
					break;
			}
			
			// Highlight items matching the search criteria
			if(created){
				TreeItem t = internalItems[n];
				ParamNode item = ((TreeNode)t.getData()).getNode();
				boolean isMatch = TreeStyler.matches(TreeStyler.toKey(searchCriteria), TreeStyler.toKey(item));
				if(isMatch){
					FontData fd = new FontData("", 8, SWT.BOLD);
					internalItems[n].setFont(new Font(null, fd));
					internalItems[n].setBackground(TreeStyler.getHighlightBackground());
					internalItems[n].setForeground(TreeStyler.getHighlightForeground());
					TreeItem[] selection = viewer.getTree().getSelection();
					int selectionLength = selection.length;
					if (selectionLength == 0)
						viewer.getTree().setSelection(new TreeItem[]{internalItems[n]});
					viewer.getTree().setFocus();
					internalTree[n].setMatched(true);
					foundMatch = true;
				}
			}
			if (_D)
				break;
		}

		//Process their child nodes individually.
		for(int j = 0; j < internalTree.length; j++){
			ParamNode currentNode = internalTree[j].getNode();
			
			if(currentNode.getChildren() != null && currentNode.getChildren().length > 0){
				int mdepth = level;
				int depth;
				// The depth limit is 5, or the count that split("") returns when it is 5 or more;
				// for a 7-character search the depth is 7, so nodes at level 8 or deeper get only
				// a placeholder.
				if(searchCriteria == null || searchCriteria.split("").length < 5){
					depth = 5;
				} else{
					depth = searchCriteria.split("").length;
				}
				
				// Past the depth limit only a dummy child is added
				if (mdepth > depth) {
					new TreeItem(internalItems[j], 0);
				}
				if (mdepth <= depth || _D) {
					internalTree[j].prepare();
					// Once any node at this level has matched, the children of non-matching nodes
					// go through TreeStyler.fill instead of the recursion; matching nodes, or
					// every node when none matched, recurse at the current level.
					if (foundMatch && !internalTree[j].isMatched()) {
						TreeStyler.fill(internalItems[j], currentNode.getChildren(), searchCriteria, expandAll);
					}
					else {
						fillTree(internalItems[j], currentNode.getChildren(), level, searchCriteria, expandAll);
						if (_D)
							TreeStyler.fill(internalItems[j], currentNode.getChildren(), searchCriteria, expandAll);
					}
				}
			}
			
			if (_D)
				break;
		}
	}
}
