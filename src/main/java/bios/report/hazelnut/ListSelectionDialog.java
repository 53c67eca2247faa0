/*
 * A buttonless dialog that shows a list of items in a ListViewer and keeps one chosen object.
 * createDialogArea builds the viewer, feeds it the list through ListContentProvider and
 * ParamLabelProvider and attaches DoubleClickOkAdapter to the list. The static accessors let those
 * helper classes reach the viewer and read or set the selection, which getSelection then returns
 * to the caller.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ListSelectionDialog extends Dialog {

	private ListViewer listViewer;

	private List items;

	private String title;

	/**
	 * Stays null until setSelectionOf is called, so getSelection returns null when nothing was
	 * chosen.
	 */
	private Object selection;

	public ListSelectionDialog(Shell parentShell, List list, String title ) {
		super(parentShell);
		this.items = list;
		this.title = title;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title);
	}

	protected Control createDialogArea(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout layout = new GridLayout();
		// Zero margins let the list fill the dialog area edge to edge.
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);

		listViewer = new ListViewer(composite);

		GridData gridData = new GridData(GridData.FILL_BOTH);
		// The list is at least 150 pixels high and asks for a width of 200 pixels.
		gridData.minimumHeight = 150;
		gridData.widthHint = 200;
		listViewer.getList().setLayoutData(gridData);

		listViewer.setContentProvider(new ListContentProvider(this, null));
		listViewer.setLabelProvider(new ParamLabelProvider(this));

		// The mouse listener attached here is where a choice is made, since the dialog has no OK
		// or Cancel buttons.
		listViewer.getList().addMouseListener(new DoubleClickOkAdapter(this));

		refreshList();

		return composite;
	}

	private void refreshList() {
		listViewer.setInput(this.items);
	}


	/**
	 * Replaces the standard OK and Cancel bar with an empty composite one pixel high, so no
	 * buttons appear.
	 */
	protected Control createButtonBar(Composite parent) {

		GridData gd = new GridData();
		gd.heightHint = 1;

	     Composite bar = new Composite(parent, SWT.NONE);

	     bar.setLayoutData(gd);

	     return bar;
	}

	protected void okPressed() {
		super.okPressed();
	}

	public Object getSelection() {
		return selection;
	}

	/**
	 * Returns the stored value so a caller can assign and use it in one expression.
	 */
	static Object setSelectionOf(ListSelectionDialog dialog, Object selection) {
		dialog.selection = selection;
		return selection;
	}

	static ListViewer listViewerOf(ListSelectionDialog dialog) {
		return dialog.listViewer;
	}

	static Object selectionOf(ListSelectionDialog dialog) {
		return dialog.selection;
	}

}
