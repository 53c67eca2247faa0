/*
 * Shows a dialog with three parts: a list of items with add and remove buttons, a read-only name
 * field filled by a browse button, and a pair of radio buttons. The buttons' listeners receive the
 * dialog and read or change its list, project, name text and flag2 through the static accessors at
 * the end. On OK the dialog requires a non-empty list and a non-blank name. It then copies both
 * into fields, runs importTask under a progress dialog and shows any collected result lines or the
 * failure message. Finally it refreshes the projects view and closes.
 */
package bios.report.hazelnut;

import bios.report.designer.core.DesignerUtil;
import bios.report.designer.views.project.ProjectsView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;

public class ImportWizardModel extends Dialog {

	/**
	 * Used only at OK, to find the projects view that gets refreshed.
	 */
	private IWorkbenchWindow workbenchWindow;
	/**
	 * Not editable by the user, so only code such as the browse listener sets its text.
	 */
	private Text nameText;
	private IProject project;
	private ListViewer projectList;
	private Button browseButton;
	private boolean flag = false;
	private Button firstRadio;
	/**
	 * Starts true, matching the first radio button, which is selected when the dialog opens;
	 * setFlag2 lets listeners change it.
	 */
	private boolean flag2 = true;
	private Button secondRadio;
	/**
	 * The entries are read back as Strings after the import and shown one per line.
	 */
	private List results = new ArrayList();
	/**
	 * This field and itemNames are copied from the widgets in okPressed before the task runs. The
	 * forked task can then read them through accessors instead of touching SWT widgets off the UI
	 * thread.
	 */
	private String enteredName = "";
	private String[] itemNames;
	/**
	 * Created along with the dialog and given this instance, so it reads the dialog's state
	 * through the static accessors.
	 */
	IRunnableWithProgress importTask = new WorkbookImportRunnable(this);

	/**
	 * Indexes in use: 0 and 7 are the radio labels, 1 remove, 2 add, 3, 5 and 6 the group titles,
	 * 4 browse, 8 the shell title, 9 and 11 the empty-list and empty-name warnings, 12 the warning
	 * title, 10 the result and error title, and 13 the heading of the result message.
	 */
	private static final String[] labels;
	static {
		labels = new String[] {
				unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
				unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
				unmask(""), unmask(""), unmask(""), unmask("") };
	}

	// Strings are stored XOR-masked with a five-character key
	private static String unmask(String masked) {
		// Uses the same position-modulo-5 XOR scheme with its own keys; for example, index 3 uses
		// key 52.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 74;
				break;
			case 1:
				key = 85;
				break;
			case 2:
				key = 108;
				break;
			case 3:
				key = 52;
				break;
			default:
				key = 75;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ImportWizardModel(Shell shell, IWorkbenchWindow window) {
		super(shell);
		workbenchWindow = window;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(labels[8]);
		// Fixes the shell at 400 by 350 pixels.
		newShell.setSize(400, 350);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = new GridLayout();		
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		
		Group groupProject = new Group(composite, SWT.V_SCROLL);
		groupProject.setText(labels[6]);
		GridLayout gridLayout1 = new GridLayout(2, false);
		GridData gridData1 = new GridData(GridData.FILL_BOTH);
		groupProject.setLayout(gridLayout1);
		groupProject.setLayoutData(gridData1);
	    
	    GridData gridDataProject = new GridData(GridData.FILL_BOTH);
		// Spanning 3 rows lets the list sit beside the add and remove buttons in the two-column
		// group.
		gridDataProject.verticalSpan = 3;
		projectList = new ListViewer(groupProject, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		projectList.getList().setLayoutData(gridDataProject);
		
		GridData gridData3 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		Button buttonImport = new Button(groupProject, SWT.NONE);
		buttonImport.setText(labels[2]);
		buttonImport.setLayoutData(gridData3);
		buttonImport.addSelectionListener(new AddFileSelectionListener(this));
		
		GridData gridData32 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		Button buttonImport2 = new Button(groupProject, SWT.NONE);
		buttonImport2.setText(labels[1]);
		buttonImport2.setLayoutData(gridData32);
		buttonImport2.addSelectionListener(new RemoveItemSelectionListener(this));
		
		Group groupOther = new Group(composite, SWT.V_SCROLL);
		groupOther.setText(labels[5]);
		GridLayout gridLayout2 = new GridLayout(2, false);
		GridData gridData2 = new GridData(GridData.FILL_BOTH);
		groupOther.setLayout(gridLayout2);
		groupOther.setLayoutData(gridData2);
		nameText = new Text(groupOther, SWT.BORDER);
		nameText.setEditable(false);		
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		browseButton = new Button(groupOther, SWT.NONE);
		browseButton.setText(labels[4]);
		browseButton.addSelectionListener(new SelectDialogAdapter(this));
		
		
		Group group = new Group(composite, SWT.V_SCROLL);
		group.setText(labels[3]);
		GridLayout glayout = new GridLayout(1, false);
		GridData gdata = new GridData(GridData.FILL_BOTH);
		group.setLayout(glayout);
		group.setLayoutData(gdata);
		firstRadio = new Button(group, SWT.RADIO);				
		firstRadio.setText(labels[0]);
		firstRadio.addSelectionListener(new FirstRadioListener(this));
		// Selected at start, which matches flag2's initial true.
		firstRadio.setSelection(true);
		secondRadio = new Button(group, SWT.RADIO);	
		secondRadio.setText(labels[7]);
		secondRadio.addSelectionListener(new ResetSelectionListener(this));		
		
		return composite;
	}
	
	@Override
	protected void okPressed() {
		// The item texts are taken before the check, and returning early keeps the dialog open so
		// the user can add items.
		itemNames = projectList.getList().getItems();
		if(itemNames.length == 0) {
			MessageDialog.openWarning(getShell(), labels[12], labels[9]);
			return;
		}
		enteredName = nameText.getText();
		// Trimming means a name made only of whitespace is rejected as well.
		if (enteredName.trim().length() == 0) {
			MessageDialog.openWarning(getShell(), labels[12], labels[11]);
			return;
		}

		try {
			// With fork true the runnable runs off the UI thread, and with cancelable true the
			// user can cancel it. Display.getCurrent works here because okPressed runs on the UI
			// thread.
			new ProgressMonitorDialog(Display.getCurrent().getActiveShell()).run(true, true, importTask);
			// The message is shown only when the task left results: the labels[13] heading
			// followed by each entry on its own line.
			if(0 < results.size()) {
				String msg = labels[13];
				for(int i = 0;i < results.size(); ++i) {
					String s = (String)results.get(i);
					msg += s;
					msg += "\n";
				}
				MessageDialog.openInformation(getShell(), labels[10], msg);
			}
		} catch (InvocationTargetException e1) {
			MessageDialog.openError(getShell(), labels[10], e1.getTargetException().getMessage());
		} catch (InterruptedException e1) {
			MessageDialog.openError(getShell(), labels[10], e1.getMessage());
		}	
		// The view is refreshed and the dialog closed whether the import succeeded, failed or was
		// cancelled.
		ProjectsView pv = DesignerUtil.findProjectsView(workbenchWindow);
		if(null != pv) {
			pv.refresh();
		}		
		super.okPressed();
	}
	
	/**
	 * These accessors give the listeners and the import runnable in this package access to the
	 * dialog's private state.
	 */
	static ListViewer getProjectList(ImportWizardModel dialog) {
		return dialog.projectList;
	}

	/**
	 * The setters return the value they assign.
	 */
	static IProject setProject(ImportWizardModel dialog, IProject value) {
		return dialog.project = value;
	}

	static IProject getProject(ImportWizardModel dialog) {
		return dialog.project;
	}

	static Text getNameText(ImportWizardModel dialog) {
		return dialog.nameText;
	}

	static boolean setFlag2(ImportWizardModel dialog, boolean value) {
		return dialog.flag2 = value;
	}

	static boolean getFlag(ImportWizardModel dialog) {
		return dialog.flag;
	}

	static String getEnteredName(ImportWizardModel dialog) {
		return dialog.enteredName;
	}

	static String[] getItemNames(ImportWizardModel dialog) {
		return dialog.itemNames;
	}

	static boolean getFlag2(ImportWizardModel dialog) {
		return dialog.flag2;
	}

	static List getResults(ImportWizardModel dialog) {
		return dialog.results;
	}
}
