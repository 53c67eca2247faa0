/*
 * A JFace dialog that shows a folder tree on the left, rooted at a folder below the workspace
 * location, and on the right a list viewer with three buttons beneath it. The providers and
 * listeners attached in createDialogArea are given the dialog itself. They reach its viewers and
 * root path through the package-level static getters at the end. The viewers exist only after
 * createDialogArea has run, so the getters return null for them before the dialog is opened.
 */
package bios.report.hazelnut;

import java.io.File;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/***
 * 
 * A file navigation dialog. Reading starts from a folder below the workspace root.
 * 
 */

public class FileBrowser extends Dialog {

	private TreeViewer treeViewer;
	private ListViewer listViewer;
	private String rootPath;
	/**
	 * Dialog texts set once by the static initializer: index 0 is the shell title, 1 is the folder
	 * name appended to the workspace location, and 2 to 4 are the labels of the three buttons.
	 */
	private static final String[] strings;
	static {
		String[] decode = new String[5];
		decode("".intern(), decode, 0);
		decode("".intern(), decode, 1);
		decode("".intern(), decode, 2);
		decode("".intern(), decode, 3);
		decode("".intern(), decode, 4);

		strings = decode;
	}

	/**
	 * XORs each character of s with one of five fixed keys, chosen by its position modulo 5, and
	 * stores the interned result in d[index]; applying the same keys twice gives back the input.
	 */
	private static void decode(String s, String[] d, int index) {
		int i = 0;
		char[] c = s.toCharArray();
		int len = c.length;
		for (i=0; i<len; i++) {
			char xx = c[i];
			switch (i %5) {
				case 0:
					xx = (char) (xx ^ 34);
					break;
				case 1:
					xx = (char) (xx ^ 52);
					break;
				case 2:
					xx = (char) (xx ^ 104);
					break;
				case 3:
					xx = (char) (xx ^ 90);
					break;
				default:
					xx = (char) (xx ^ 50);
					break;
			}
			c[i] = xx;
		}
		d[index] = new String(c).intern();
	}
	public FileBrowser(Shell parentShell) {
		super(parentShell);

		IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();

		// The root is the workspace's file-system location joined by the platform separator to a
		// fixed folder name; it becomes the tree's input in createDialogArea.
		rootPath = workspaceRoot.getLocation().toString() + File.separator + strings[1];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(strings[0]);
		// The shell has a fixed size of 550 by 400 pixels, so the sash weights below divide a
		// known width.
		shell.setSize(550, 400);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);

		composite.setLayout(new GridLayout());
		GridData data = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(data);

		// sash form holding the left and right pages
		SashForm sashForm = new SashForm(composite, SWT.SMOOTH);
		sashForm.setLayoutData(new GridData(GridData.FILL_BOTH));

		// first left page
		treeViewer = new TreeViewer(sashForm, SWT.BORDER);
		// Each provider and listener receives the dialog so it can read rootPath and the viewers
		// through the static getters; the second argument is passed as null.
		treeViewer.setContentProvider(new FileTreeContentProvider(this, null));
		treeViewer.setLabelProvider(new FileLabelProvider(this, null));
		treeViewer.setInput(rootPath);
		treeViewer.addSelectionChangedListener(new FileSelectionListener(this, null));

		// second: right page
		Composite subcomp = new Composite(sashForm, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.makeColumnsEqualWidth = true;
		subcomp.setLayout(gridLayout);

		// sub-first right page
		listViewer = new ListViewer(subcomp, SWT.BORDER);
		data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 3;
		listViewer.getList().setLayoutData(data);
		listViewer.setContentProvider(new FileContentProvider(this, null));
		listViewer.setLabelProvider(new FileLabelProvider2(this, null));
		// The list starts with no input, so it shows nothing until it is given one.
		listViewer.setInput(null);

		// sub-second right page button
		Button button = new Button(subcomp, SWT.NONE);
		button.setLayoutData(new GridData(80, 20));
		button.setText(strings[2]);
		// Like the viewer providers, the button listeners get the dialog rather than the widgets,
		// and reach the viewers through the getters.
		button.addSelectionListener(new NewFolderListener(this));

		// sub-third right page button
		button = new Button(subcomp, SWT.NONE);
		button.setLayoutData(new GridData(80, 20));
		button.setText(strings[3]);
		button.addSelectionListener(new FileDeleteListener(this));

		// sub-fourth right page button
		button = new Button(subcomp, SWT.NONE);
		button.setLayoutData(new GridData(80, 20));
		button.setText(strings[4]);
		button.addSelectionListener(new RenameSelectionListener(this));

		subcomp.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The sash gives the tree 40 and the right pane 60 of every 100 units of width, so in the
		// 550-pixel shell the tree gets about 220 pixels before margins.
		int[] weights = new int[] { 40, 60 };
		sashForm.setWeights(weights);
		return composite;
	}

	/**
	 * These static accessors take the instance as an argument so that helper classes in the
	 * package can read the private fields.
	 */
	static String getRootPath(FileBrowser browser) {
		return browser.rootPath;
	}

	static TreeViewer getTreeViewer(FileBrowser browser) {
		return browser.treeViewer;
	}

	static ListViewer getListViewer(FileBrowser browser) {
		return browser.listViewer;
	}
	
}
