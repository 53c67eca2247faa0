/*
 * A modal JFace dialog that lets the user pick at most one business model for a report model. The
 * constructor collects one BizModel per report file of the project, and createDialogArea shows
 * them as a checkbox list with the current reference pre-checked. A check listener keeps the
 * checks exclusive. On OK the checked model, if any, is written back to the report model as a new
 * BizModelRef and mirrored into the caller's selection list, which the dialog changes in place.
 */
package bios.report.hazelnut;

import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.designer.core.IRptProject;
import bios.report.designer.core.ReportFile;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class BizModelSelectDialog extends Dialog {

	/** loop flag: stays false */
	public static boolean enabled;

	private CheckboxTableViewer tableViewer;
	
	private ReportModel project;
	
	private BizModel[] bizModels;
	
	private List selection;
	
	/**
	 * bizModels is filled in the same order as the project's report files, so index i of the array
	 * always matches report file i; the list is fixed at construction and not reread when the
	 * dialog opens.
	 */
	public BizModelSelectDialog(Shell parentShell,IRptProject rptProject,ReportModel rptModel,List selection) {
		super(parentShell);
		this.project = rptModel;
		this.selection = selection;
		ReportFile[] reportFiles = rptProject.getReportFolder().getReports();
		bizModels = new BizModel[reportFiles.length];
		for (int i = 0; i < bizModels.length; i++) {
			bizModels[i] = reportFiles[i].getModel();
		}
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// title is set once by the static initializer at the end of the class.
		newShell.setText(title);
	}
	@Override
	protected Control createDialogArea(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 10;
		layout.marginTop = 10;
		parent.setLayout(layout);
		// The viewer holds the BizModel objects themselves, so later check-state calls pass those
		// same objects from bizModels.
		tableViewer = CheckboxTableViewer.newCheckList(parent,
				SWT.BORDER | SWT.FULL_SELECTION);
		tableViewer.setContentProvider(new CheckListContentProvider());
		tableViewer.setLabelProvider(new BizModelLabelProvider());
		tableViewer.setInput(bizModels); 
		Table table = tableViewer.getTable();
		// One column 250 pixels wide; the label provider's text goes into it.
		TableColumn column1 = new TableColumn(table, 0);
		column1.setWidth(250);
		GridData gdtable = new GridData(GridData.FILL_HORIZONTAL);
		gdtable.heightHint = 180;
		table.setLayoutData(gdtable);
		// Without this listener several rows could be checked at once, and okPressed would then
		// keep only the first in array order.
		tableViewer.addCheckStateListener(new SingleCheckListener());
		// This must run after setInput, because setChecked only affects elements the viewer
		// already holds.
		selectCurrent();
		return parent;
	}
	/**
	 * Matches the report model's current reference by name and checks the first business model
	 * with that name; with no reference, or no model of that name, nothing is checked.
	 */
	private void selectCurrent() {
		BizModelRef bizModelRef = project.getBizModelRef();
		if(bizModelRef!=null){
			for(int i=0;i<bizModels.length;i++){
				if(bizModels[i].getName().equals(bizModelRef.getBizModelName())){
					tableViewer.setChecked(bizModels[i], true);
					break;
				}
			}
		}
	}
	@Override
	protected void okPressed() {
		
		// The scan stops at the first checked model, so if several were checked only the earliest
		// in bizModels counts.
		BizModelRef tempBizModelRef = null;
		for(int i=0;i<bizModels.length;i++){
			if(tableViewer.getChecked(bizModels[i])){
				tempBizModelRef = new BizModelRef();
				tempBizModelRef.setBizModelName(bizModels[i].getName());
				break;
			}
		}
		BizModelRef bizModelRef = project.getBizModelRef();
		if(tempBizModelRef!=null){
			if(bizModelRef==null || !tempBizModelRef.getBizModelName().equals(bizModelRef.getBizModelName())){
				project.setBizModelRef(tempBizModelRef);
				selection.clear();
				selection.add(tempBizModelRef);
			}
		}else{
			project.setBizModelRef(null);
			selection.clear();
		}
		super.okPressed();
	}
	/**
	 * Hands the viewer the input array as is, so rows appear in bizModels order; any input that is
	 * not a BizModel array gives an empty table.
	 */
	private class CheckListContentProvider implements
			IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof BizModel[]) {
				return (BizModel[]) inputElement;
			}
			return new Object[0];
		}

		public void dispose() {

		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}

	}

	/**
	 * Rows show the model name; other element types fall back to the default label text.
	 */
	private class BizModelLabelProvider extends LabelProvider {

		public String getText(Object element) {
			if (element instanceof BizModel) {
				return ((BizModel) element).getName();
			}
			return super.getText(element);
		}

	}

	/**
	 * Clears every check and then reapplies the event's new state to the clicked element. Checking
	 * a row therefore unchecks all others, while unchecking a row leaves none checked.
	 */
	private class SingleCheckListener implements ICheckStateListener {
		public void checkStateChanged(CheckStateChangedEvent event) {
			// only one business model may be checked at a time
			for (int i = 0; i < bizModels.length; i++) {
				tableViewer.setChecked(bizModels[i], false);
			}
			tableViewer.setChecked(event.getElement(), event.getChecked());
		}

	}
	/**
	 * Static accessors that give other classes in this package the dialog's model array and
	 * viewer.
	 */
	static BizModel[] getBizModels(BizModelSelectDialog dialog) {
		return dialog.bizModels;
	}

	static CheckboxTableViewer getTableViewer(BizModelSelectDialog dialog) {
		return dialog.tableViewer;
	}

	/**
	 * Dialog title text, built once when the class loads.
	 */
	private static final String title;
	
	static {
		String s ="\u5f52\u7547\u8b8c\u4e09\u6603\u5c43";
		// Each character is XORed with a key picked by its index modulo 5, cycling 0x47, 0x6f,
		// 0x61, 0x40, 0x23; index 5, for example, uses 0x47 again.
		char ac[] = s.toCharArray();
		int i = 0;
		for (int j = ((int) (ac.length)); j > i; i++) {
			char c = ac[i];
			switch (i % 5) {
			case 0:
				ac[i] = (char) (c ^ 0x47);
				break;

			case 1:
				ac[i] = (char) (c ^ 0x6f);
				break;

			case 2:
				ac[i] = (char) (c ^ 0x61);
				break;

			case 3:
				ac[i] = (char) (c ^ 0x40);
				break;

			default:
				ac[i] = (char) (c ^ 0x23);
				break;

			}
		}
		// The result is interned so the title shares the JVM's canonical String instance.
		String s1 = (new String(ac)).intern();
		title = s1;
	}
}
