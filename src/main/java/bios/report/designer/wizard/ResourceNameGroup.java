/*
 * Builds a group with a container tree and a name field, and validates the chosen container plus
 * the typed name into a status code and message. Every modify event on the name field, and each
 * call to setText or selectPath, runs validate, which checks the container, then the name, then
 * the combined path, stopping at the first failure. handleEvent then forwards the event to the
 * delegate, so a wizard page can read isValid, getStatus and getMessage right after. The message
 * texts come from the static strings table.
 */
package bios.report.designer.wizard;

import bios.report.designer.wizard.file.NewFileWizard2;
import bios.report.hazelnut.Expression;
import bios.report.hazelnut.NameValidator;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class ResourceNameGroup implements Listener {

	/**
	 * Receives each event after validation has updated status and message; it is assigned after
	 * createControls, so it is still null during construction.
	 */
	private Listener delegate;

	private boolean skipExistenceCheck = false;

	private boolean includeFiles = true;

	// Validation state, updated during validation
	private String message = "";

	/**
	 * Always one of the STATUS constants below; validate resets it to STATUS_OK before checking,
	 * so it reflects only the latest run.
	 */
	private int status = STATUS_OK;

	public static final int STATUS_OK = 0;

	public static final int STATUS_EMPTY_NAME = 1;

	public static final int STATUS_NAME_EXISTS = 2;

	public static final int STATUS_RESERVED = 3;

	public static final int STATUS_INVALID_NAME = 4;

	public static final int STATUS_NO_CONTAINER = 5;

	public static final int STATUS_NO_PROJECT = 6;

	public static final int STATUS_ILLEGAL_CHARS = 7;

	public static final int STATUS_FILE_EXISTS = 8;

	// Internal widgets
	private ContainerSelectionComposite treeViewer;

	private Text nameText;

	public static final int NAME_TEXT_WIDTH = 250;

	/**
	 * strings is static, so reading it through a null-typed expression just reads the class's
	 * table, which is filled at class initialization, before these instance fields are set.
	 */
	private final String noPathMessage = ((ResourceNameGroup) null).strings[2];

	private final String noProjectMessage = ((ResourceNameGroup) null).strings[1];

	private final String relativePathPrefix = ((ResourceNameGroup) null).strings[4];

	private final String existsMessage = ((ResourceNameGroup) null).strings[6];

	private final String emptyNameMessage = ((ResourceNameGroup) null).strings[5];

	private final String invalidNameMessage = ((ResourceNameGroup) null).strings[3];

	public ResourceNameGroup(Composite parent, Listener delegate, String description, String resourceName) {
		this(parent, delegate, description, resourceName, true);
	}

	public ResourceNameGroup(Composite parent, Listener delegate, String description,
			String resourceName, boolean includeFiles) {
		// Passes -1 as the width, which createControls treats as having no width hint.
		this(parent, delegate, description, resourceName, includeFiles, -1);
	}

	public ResourceNameGroup(Composite parent, Listener delegate, String description,
			String resourceName, boolean includeFiles, int w) {
		super();
		this.includeFiles = includeFiles;
		createControls(parent, description, w);
		this.delegate = delegate;
	}

	
	/**
	 * True only when the last validation found no problem; it is not recomputed here.
	 */
	public boolean isValid() {
		return status == STATUS_OK;
	}

	protected void createControls(Composite parent, String description, int widthHint) {
		Font font = parent.getFont();

		// top level group
		Composite resourceGroup = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		resourceGroup.setLayout(layout);
		resourceGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		resourceGroup.setFont(font);

		// -1 selects the composite constructor without a width hint; any other value is passed
		// through to the composite.
		if (widthHint == -1) {
			treeViewer = new ContainerSelectionComposite(resourceGroup, this, true, null, includeFiles);
			if (BasicNewWizard.controlFlag != 0) {
				Expression.enabled = !Expression.enabled;
				treeViewer = new ContainerSelectionComposite(resourceGroup, this, true, null, includeFiles,
						widthHint);
			}
		} else
			treeViewer = new ContainerSelectionComposite(resourceGroup, this, true, null, includeFiles,
					widthHint);

		// resource name entry field group
		Composite nameGroup = new Composite(resourceGroup, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;

		nameGroup.setLayout(layout);
		nameGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameGroup.setFont(font);

		// resource label
		Label resourceLabel = new Label(nameGroup, SWT.NONE);
		resourceLabel.setText(description);
		resourceLabel.setFont(font);

		// resource name entry field
		nameText = new Text(nameGroup, SWT.BORDER);
		// This group is its own Modify listener, so each keystroke reaches handleEvent and
		// revalidates.
		nameText.addListener(SWT.Modify, this);

		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = NAME_TEXT_WIDTH;
		nameText.setLayoutData(data);
		nameText.setFont(font);

		// Sets the initial status: with an empty name field this yields STATUS_EMPTY_NAME, unless
		// the container check fails first.
		validate();
	}

	/**
	 * Returns the container path from the container resource selection widget.
	 * 
	 * @return the container full path
	 */
	public IPath getPath() {
		// May return null when nothing is selected; validateContainer treats that as
		// STATUS_NO_CONTAINER.
		return treeViewer.getPath();
	}

	/**
	 * Returns a message describing the current status.
	 * 
	 * @return the status message (an error message if there is an error, or some other useful information
	 *         while there are no errors
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Returns the status of the page.
	 * 
	 * @return a status constant defined on this class
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Returns the text in the file name entry field.
	 * 
	 * @return the file name.
	 */
	public String getText() {
		return nameText.getText();
	}

	public void handleEvent(Event event) {
		// Validation runs before forwarding so the delegate sees the updated status and message.
		validate();
		if (delegate != null)
			delegate.handleEvent(event);
	}

	public void setSkipExistenceCheck(boolean skipExistenceCheck) {
		this.skipExistenceCheck = skipExistenceCheck;
	}

	public void selectPath(IPath path) {
		// A path that names no workspace member leaves the tree as it was, but validation still
		// runs.
		IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
		if (resource != null) {
			if (!(resource instanceof IContainer))
				resource = resource.getParent();
			treeViewer.expandAndSelect((IContainer) resource);
		}
		validate();
	}

	public void focusText() {
		// Selecting the whole text before focusing lets typing replace the suggested name.
		nameText.setSelection(0, nameText.getText().length());
		nameText.setFocus();
	}

	public void setText(String text) {
		nameText.setText(text);
		validate();
	}

	protected boolean validateContainer() {
		IPath fullPath = treeViewer.getPath();
		if (fullPath == null) {
			status = STATUS_NO_CONTAINER;
			message = noPathMessage;
			return false;
		}

		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// Container must be an existing project
		String projectName = fullPath.segment(0);
		// The first segment must name an existing project; e.g. /Reports/a fails here if project
		// Reports is absent.
		if (projectName == null || (!workspace.getRoot().getProject(projectName).exists())) {
			status = STATUS_NO_PROJECT;
			message = noProjectMessage;
			return false;
		}

		// No segment of the container path may be an existing file
		IWorkspaceRoot root = workspace.getRoot();
		// Walks up the path while it has more than one segment; for /p/a/b it checks /p/a/b, then
		// /p/a, and stops before /p, since the project was checked above.
		while (fullPath.segmentCount() > 1) {
			if (root.getFile(fullPath).exists()) {
				status = STATUS_FILE_EXISTS;
				message = relativePathPrefix + fullPath.makeRelative();
				return false;
			}
			fullPath = fullPath.removeLastSegments(1);
			// With a nonzero controlFlag only the full container path is checked.
			if (BasicNewWizard.controlFlag != 0)
				break;
		}
		return true;
	}

	/**
	 * Validates the container and file name and updates the status accordingly.
	 */
	protected boolean validate() {
		// Guards calls that arrive before treeViewer is assigned in createControls.
		if (treeViewer == null)
			return false;
		// reset status
		status = STATUS_OK;
		message = "";
		// Short-circuit order: the name is checked only if the container passed, so the first
		// failure decides status and message.
		if (!validateContainer() || !validateName())
			return false;
		String text = nameText.getText();
		// For a NewFileWizard2 delegate the strings[0] suffix is appended if missing; e.g. "sales"
		// is checked as "sales" plus that suffix, so an existing file with the suffixed name is
		// found.
		if (delegate instanceof NewFileWizard2 && !text.endsWith(strings[0]))
			text += strings[0];
		// getPath is non-null here because validateContainer has already succeeded.
		IPath fullPath = treeViewer.getPath().append(text);
		return validatePath(fullPath);
	}

	/**
	 * Validates the given path.
	 */
	protected boolean validatePath(IPath fullPath) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// The whole path is checked as if it were a folder, so any workspace path rule violation
		// returns its own message.
		IStatus validation = workspace.validatePath(fullPath.toString(), IResource.FOLDER);
		if (!validation.isOK()) {
			status = STATUS_INVALID_NAME;
			message = validation.getMessage();
			return false;
		}
		// Either a folder or a file with the same path counts as taken, unless the caller has
		// disabled the check with setSkipExistenceCheck.
		if (!skipExistenceCheck
				&& (workspace.getRoot().getFolder(fullPath).exists() || workspace.getRoot().getFile(fullPath)
						.exists())) {
			status = STATUS_NAME_EXISTS;
			message = existsMessage;
			return false;
		}
		return true;
	}

	/**
	 * Validates the file name.
	 */
	protected boolean validateName() {

		String text = nameText.getText();
		if (text.equals("")) {
			status = STATUS_EMPTY_NAME;
			message = emptyNameMessage;
			return false;
		}

		IPath path = new Path("");
		// Path.isValidPath rejects text that is not a legal path; a failure here and in
		// NameValidator both map to STATUS_ILLEGAL_CHARS with the same message.
		if (!path.isValidPath(text)) {
			status = STATUS_ILLEGAL_CHARS;
			message = invalidNameMessage;
			return false;
		}

		if (!NameValidator.isValidFileName(text)) {
			status = STATUS_ILLEGAL_CHARS;
			message = invalidNameMessage;
			return false;
		}
		return true;
	}
	/**
	 * Holds the messages and suffix used above, filled once when the class initializes; index 0 is
	 * the file suffix, 1 to 6 the status messages picked by the fields above.
	 */
	private static final String[] strings=new String[7]; static{  String[] __itm = strings;  int __idx = 0;  String __str = "";  char __chs[];  int __cl, i, i0;  int idx = -1;  while (true) {  int  idx0 = idx;  __chs = __str.toCharArray();  __cl = __chs.length;  char[] chars = __chs;  for (i = 0; (__cl = __cl ) > i; i++) {  char[] __chs0 = chars;  int idx1 = i;  char ch = __chs0[idx1];  char eu;  switch (i  %  5) {  case 0:  eu = 87;  break;  case 1:  eu = 74;  break;  case 2:  eu = 85;  break;  case 3:  eu = 31;  break;  default:  eu = 85;  }  __chs0[idx1] = (char) (ch ^ eu);  }  String str = new String(__chs).intern();  int __cl0 = __cl;  switch(idx0) {  case 0:  __itm[__idx] = str;  __itm = strings;  __idx = 2;  __str = "";  idx = 1;  continue;  case 1:  __itm[__idx] = str;  __itm = strings;  __idx = 3;  __str = "";  idx = 2;  continue;  case 2:  __itm[__idx] = str;  __itm = strings;  __idx = 4;  __str = "";  idx = 3;  continue;  case 3:  __itm[__idx] = str;  __itm = strings;  __idx = 5;  __str = "";  idx = 4;  continue;  case 4:  __itm[__idx] = str;  __itm = strings;  __idx = 6;  __str = "";  idx = 5;  continue;  case 5:  __itm[__idx] = str;  break;  default:  __itm[__idx] = str;  __itm = strings;  __idx = 1;  __str = "";  idx = 0;  continue; }  break; }}
}
