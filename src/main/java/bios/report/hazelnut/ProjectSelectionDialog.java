/*
 * Modal dialog for choosing a workspace project from a sorted tree. createDialogArea builds a
 * label and a TreeViewer fed from the workspace by a ProjectContentProvider with its open-only
 * flag set. It attaches selection and double-click listeners, and sets the input last. The static
 * setProject lets package code store the chosen project, which getProject returns.
 */
package bios.report.hazelnut;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class ProjectSelectionDialog extends Dialog
{
	private TreeViewer viewer;
	/**
	 * Null until setProject is called, so a caller of getProject must handle the case where
	 * nothing was chosen.
	 */
	private IProject project;
	
	private static String[] strings;

	/**
	 * Builds the window title and label text. Each character is XORed with one of five constants
	 * cycling by position modulo 5, and after the second entry the array is published.
	 */
	static
	{
		String[] values = new String[2];
		String[] tmp = values;
		int i = 0;
		String string = "";
		int tag = -1;
		do
		{
			int t = tag;
			String s = string;
			char[] chars = s.toCharArray();
			int staticLen = chars.length;
			for (int i1 = 0; staticLen > i1; i1++)
			{
				char crypted = chars[i1];
				int crypter = 0;
				switch (i1 % 5)
				{
				case 0:
					crypter = 50;
					break;
				case 1:
					crypter = 100;
					break;
				case 2:
					crypter = 2;
					break;
				case 3:
					crypter = 92;
					break;
				case 4:
					crypter = 6;
					break;
				}
				chars[i1] = (char) (crypted ^ crypter);
			}
			string = new String(chars).intern();
			switch (t)
			{
			case -1:
				tag = 0;
				tmp[i++] = string;
				string = "";
				continue;
			case 0:
				tmp[i++] = string;
				strings = values;
				break;
			}
			break;
		} while (true);
	}

	public ProjectSelectionDialog(Shell shell)
	{
		super(shell);
	}

	@Override
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(strings[0]);
		// A fixed 350 by 400 size replaces the size JFace would compute from the contents.
		newShell.setSize(350, 400);
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		// FILL_BOTH on both the area and the tree lets the tree grow and shrink with the shell.
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setLayout(new GridLayout());

		Label label = new Label(composite, SWT.NONE);
		label.setText(strings[1]);

		viewer = new TreeViewer(composite, SWT.BORDER);
		viewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));

		ProjectContentProvider provider = new ProjectContentProvider(this);
		provider.setOpenOnly(true);
		viewer.setContentProvider(provider);
		viewer.setLabelProvider(WorkbenchLabelProvider
				.getDecoratingWorkbenchLabelProvider());
		// A plain ViewerSorter orders projects by their label text.
		viewer.setSorter(new ViewerSorter());
		viewer.addSelectionChangedListener(new ProjectSelectionListener2(this));
		viewer.addDoubleClickListener(new DoubleClickOkListener3(this, null));

		// The input is set after the providers and listeners, so the first load already uses them.
		viewer.setInput(ResourcesPlugin.getWorkspace());
		return composite;
	}

	@Override
	protected void okPressed()
	{
		super.okPressed();
	}

	public IProject getProject()
	{
		return project;
	}

	/**
	 * Returns the project it stores, so the call can be used inside an expression.
	 */
	static IProject setProject(ProjectSelectionDialog dialog, IProject project)
	{
		dialog.project = project;
		return project;
	}
}
