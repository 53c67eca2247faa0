/*
 * A JFace dialog for choosing one of three report types (0, 3 or 1) for a ReportModel with radio
 * buttons. For type 3 the user also checks a query main data set in a table. The constructor
 * records the model's current type and query main set. createDialogArea builds the widgets, create
 * sets the OK state and wires the listeners, and okPressed writes the choice back by clearing or
 * setting query-main flags and the fill-in set. The package-level static methods at the end read
 * and update the dialog's private state from outside the class.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.fillin.FillinSet;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class ReportTypeDialog2 extends Dialog {

	/**
	 * Currently chosen query main set; null when no listed set carries the flag, and while null
	 * under type 3 the OK button stays disabled.
	 */
	private DataSet queryMainSet;
	private ReportModel model;
	/**
	 * Only data sets whose type equals strings[8] or strings[9], as built by collectDataSets.
	 */
	private List dataSetList;
	/**
	 * Snapshots taken in the constructor; okPressed compares against them to decide
	 * reportTypeChanged.
	 */
	private int originalReportType;
	private DataSet originalQueryMainSet;
	private Button noSubsetButton;
	private Button subsetButton;
	private Button fillinButton;
	private Group listGroup;
	private CheckboxTableViewer dataSetViewer;
	private Group typeGroup;
	/**
	 * Written only by okPressed, so it reads false until OK has been pressed.
	 */
	private boolean reportTypeChanged;
	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	/**
	 * strings are stored XOR-masked with a repeating five-value mask
	 */
	private static String decode(String masked) {
		// Each character is XORed with the mask picked by its position modulo 5, so positions 0
		// and 5 share a mask.
		char[] chars = masked.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 5) {
			case 0:
				mask = 29;
				break;
			case 1:
				mask = 106;
				break;
			case 2:
				mask = 84;
				break;
			case 3:
				mask = 72;
				break;
			default:
				mask = 68;
				break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}

	public ReportTypeDialog2(Shell parentShell, ReportModel model) {
		super(parentShell);

		this.model = model;
		// collectDataSets packs two results into one array: index 0 is the query main set,
		// possibly null, and index 1 is the filtered list.
		Object[] objArray = collectDataSets(model);
		this.queryMainSet = (DataSet) objArray[0];
		this.dataSetList = (List) objArray[1];

		this.originalReportType = model.getReportType();
		this.originalQueryMainSet = queryMainSet;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(strings[7]);
	}

	protected Control createDialogArea(Composite parent) {
		// create composite
		Composite composite = parent;
		GridLayout gLayout = new GridLayout();
		gLayout.marginWidth = 10;
		gLayout.marginTop = 10;
		composite.setLayout(gLayout);

		// create type group
		typeGroup = new Group(composite, SWT.NONE);
		typeGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		typeGroup.setText(strings[5]);
		GridLayout rgLayout = new GridLayout();
		rgLayout.numColumns = 3;
		typeGroup.setLayout(rgLayout);

		noSubsetButton = new Button(typeGroup, SWT.RADIO);
		noSubsetButton.setText(strings[6]);

		subsetButton = new Button(typeGroup, SWT.RADIO);
		subsetButton.setText(strings[4]);

		fillinButton = new Button(typeGroup, SWT.RADIO);
		fillinButton.setText(strings[3]);

		// create dataset table group
		listGroup = new Group(composite, SWT.NONE);
		listGroup.setText(strings[2]);
		GridLayout lgLayout = new GridLayout();
		listGroup.setLayout(lgLayout);
		
		// The providers and the check listener all receive this dialog, and the input is the
		// filtered list, not every data set.
		dataSetViewer = CheckboxTableViewer.newCheckList(listGroup, SWT.FULL_SELECTION | SWT.BORDER);
		dataSetViewer.setContentProvider(new DataSetContentProvider(this));
		dataSetViewer.setLabelProvider(new DataSetLabelProvider2(this));
		dataSetViewer.setInput(dataSetList);

		Table table = dataSetViewer.getTable();
		TableColumn column = new TableColumn(table, SWT.NONE);
		column.setWidth(300);
		GridData gData = new GridData(GridData.FILL_HORIZONTAL);
		gData.heightHint = 120;
		table.setLayoutData(gData);

		dataSetViewer.addCheckStateListener(new DataSetCheckListener(this));
		// Must run after the viewer has its input, because it checks queryMainSet inside the
		// viewer.
		applyReportType();

		return composite;
	}

	/**
	 * apply report type to gui
	 */
	private void applyReportType() {
		// Only type 3 enables the list; types 0 and 1 disable it, and any other value leaves every
		// radio button unselected.
		switch (model.getReportType()) {
		case 0:
			noSubsetButton.setSelection(true);
			listGroup.setEnabled(false);
			dataSetViewer.getTable().setEnabled(false);
			break;
		case 3:
			subsetButton.setSelection(true);
			listGroup.setEnabled(true);
			dataSetViewer.getTable().setEnabled(true);
			break;
		case 1:
			fillinButton.setSelection(true);
			listGroup.setEnabled(false);
			dataSetViewer.getTable().setEnabled(false);
			break;
		}
		// The check mark is set even when the table is disabled, so the previous choice stays
		// visible.
		if (queryMainSet != null) {
			dataSetViewer.setChecked(queryMainSet, true);
		}
	}

	/**
	 * refresh the OK button and add listeners to gui controls
	 */
	public void create() {
		// super.create builds the button bar first, so getButton(OK_ID) in refreshOkEnabled has a
		// button to act on.
		super.create();
		refreshOkEnabled();
		noSubsetButton.addSelectionListener(new DisableOnSelectListener(this));
		subsetButton.addSelectionListener(new EnableTableSelectionListener(this));
		fillinButton.addSelectionListener(new DisableOnSelectListener(this));
	}

	/**
	 * OK pressed, we need to apply changes made by the user
	 */
	protected void okPressed() {
		// Maps the selected radio button back to a type code; if none is selected, the model keeps
		// its type.
		if (noSubsetButton.getSelection()) {
			this.model.setReportType(0);
		} else if (subsetButton.getSelection()) {
			this.model.setReportType(3);
		} else if (fillinButton.getSelection()) {
			this.model.setReportType(1);
		}
		IDocket[] dataSetArray = this.model.getDataSets().getChildren();

		if (this.model.getReportType() == 0) {
			// Leaving type 3 clears the query-main flag on every data set. For example, going from
			// 3 to 0 leaves no set flagged and marks the type as changed.
			if (originalReportType == 3) {
				for (int i = 0; i < dataSetArray.length; i++) {
					((DataSet) dataSetArray[i]).setQueryMain(false);
				}
				reportTypeChanged = true;
			} else if (originalReportType == 1) {
				this.model.setFillinSet(null);
				reportTypeChanged = true;
				
				
			} else {
				reportTypeChanged = false;
			}
		} else if (this.model.getReportType() == 3) {
			// Entering type 3 from another type flags only the chosen set, and drops the fill-in
			// set when coming from type 1.
			if (originalReportType != 3) {
				queryMainSet.setQueryMain(true);
				if (originalReportType == 1) {
					this.model.setFillinSet(null);
				}
				reportTypeChanged = true;
			} else if (queryMainSet != originalQueryMainSet) {
				for (int i = 0; i < dataSetArray.length; i++) {
					((DataSet) dataSetArray[i]).setQueryMain(false);
				}
				queryMainSet.setQueryMain(true);
				reportTypeChanged = true;
			} else {
				reportTypeChanged = false;
			}
		} else if (this.model.getReportType() == 1) {
			if (originalReportType != 1) {
				if (originalReportType == 3) {
					for (int i = 0; i < dataSetArray.length; i++) {
						((DataSet) dataSetArray[i]).setQueryMain(false);
					}
				}
				// Entering type 1 always installs a fresh FillinSet.
				this.model.setFillinSet(new FillinSet());
				reportTypeChanged = true;				
			} else {
				reportTypeChanged = false;
			}
		}
		super.okPressed();
		
		// The notice appears only when the change enters or leaves type 1. For example, 0 to 3
		// shows nothing, while 3 to 1 shows it.
		if (reportTypeChanged && 
				(originalReportType == 1 ||
				this.model.getReportType() == 1)) {
			MessageDialog.openInformation(getShell(), strings[0], strings[1]);
		}
	}

	/**
	 * collects the selectable data sets and the current query main set
	 * 
	 * @param model
	 *            ReportModel
	 * @return Object[] holding the query main set and the list of data sets
	 */
	private Object[] collectDataSets(ReportModel model) {
		Object[] retVal = new Object[2];
		List dset = new ArrayList();
		// If several qualifying sets carry the query-main flag, the last one in child order
		// becomes the query main set.
		IDocket[] dataSetArray = model.getDataSets().getChildren();
		for (int i = 0; i < dataSetArray.length; i++) {
			DataSet dataSet = (DataSet) dataSetArray[i];
			if (strings[8].equals(dataSet.getType())
					|| strings[9].equals(dataSet.getType())) {
				dset.add(dataSet);
				if (dataSet.isQueryMain()) {
					retVal[0] = dataSet;
				}
			}
		}
		retVal[1] = dset;
		return retVal;
	}

	/**
	 * @return boolean
	 */
	public boolean isReportTypeChanged() {
		return reportTypeChanged;
	}

	/**
	 * change ok <code>PushButton</code> enabled depending on state
	 */
	private void refreshOkEnabled() {
		// OK is always enabled for types 0 and 1, but for type 3 only once a query main set
		// exists; with no radio button selected, the button is left as it is.
		if (noSubsetButton.getSelection() || fillinButton.getSelection()) {
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		} else if (subsetButton.getSelection()) {
			if (queryMainSet == null) {
				getButton(IDialogConstants.OK_ID).setEnabled(false);
			} else {
				getButton(IDialogConstants.OK_ID).setEnabled(true);
			}
		}
	}

	static CheckboxTableViewer getDataSetViewer(ReportTypeDialog2 dialog) {
		return dialog.dataSetViewer;
	}

	static List getDataSetList(ReportTypeDialog2 dialog) {
		return dialog.dataSetList;
	}

	/**
	 * Returns its argument so a caller can assign and use the value in one expression.
	 */
	static DataSet setQueryMainSet(ReportTypeDialog2 dialog, DataSet queryMainSet) {
		dialog.queryMainSet = queryMainSet;
		return queryMainSet;
	}

	static void updateOkEnabled(ReportTypeDialog2 dialog) {
		dialog.refreshOkEnabled();
	}

	/**
	 * Does the same as updateOkEnabled; both only recompute the OK button state.
	 */
	static void refreshButtons(ReportTypeDialog2 dialog) {
		dialog.refreshOkEnabled();
	}

	static Group getListGroup(ReportTypeDialog2 dialog) {
		return dialog.listGroup;
	}
}
