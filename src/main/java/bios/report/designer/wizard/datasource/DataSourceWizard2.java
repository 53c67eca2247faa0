/*
 * Keeps the parameters as a list of four-string rows (name, value, target, description), shown
 * through a table viewer with one column per slot. The add, edit and remove listeners change that
 * list through getParameters and refresh the table through getParameterViewer. When editing, the
 * rows start from the selected data source's properties. applyDataSource turns the rows back into
 * properties and saves them with the database page's saveDataSource.
 */
package bios.report.designer.wizard.datasource;

import bios.report.designer.core.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * The page of a data source given by a list of parameters (name, value,
 * target, description), edited in a table with add, edit and remove buttons.
 * Each parameter is kept as a property: its name with its value.
 */
public class DataSourceWizard2 extends WizardPage {

	// titles, column and button labels and the type, hidden like the other pages' texts
	private static final String[] strings = { "", "", "", "", "", "", "", "", "", "", "" };

	private TableViewer parameterViewer;
	private final List parameters = new ArrayList();
	private IStructuredSelection selection;
	private int mode;

	protected DataSourceWizard2(String pageName, IStructuredSelection selection, int mode) {
		super(pageName);
		this.selection = selection;
		this.mode = mode;
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		setTitle(mode == 0 ? strings[0] : strings[1]);
		setMessage(strings[2]);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		Table table = new Table(composite, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 200;
		table.setLayoutData(gridData);
		// Four columns, one for each slot of a parameter row, labelled by texts 3 to 6.
		for (int i = 0; i < 4; i++) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(strings[3 + i]);
			column.setWidth(100);
		}
		parameterViewer = new TableViewer(table);
		parameterViewer.setContentProvider(ArrayContentProvider.getInstance());
		parameterViewer.setLabelProvider(new StringArrayLabelProvider(this));

		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayout(new GridLayout());
		buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		createButton(buttons, strings[7]).addSelectionListener(new ParameterAddListener(this));
		createButton(buttons, strings[8]).addSelectionListener(new ParameterEditListener(this));
		createButton(buttons, strings[9]).addSelectionListener(new ParameterRemoveListener(this));

		fillFromSelection();
		// The viewer gets the list object itself, so a listener that changes the list only needs
		// to refresh the viewer to show the change.
		parameterViewer.setInput(parameters);
		setControl(composite);
		// The page is complete at once only when the selected data source already had properties.
		setPageComplete(isInputValid());
	}

	private Button createButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return button;
	}

	protected boolean isInputValid() {
		// A data source needs at least one parameter.
		return !parameters.isEmpty();
	}

	protected void fillFromSelection() {
		Object element = selection == null ? null : selection.getFirstElement();
		if (element instanceof DataSource) {
			Iterator it = ((DataSource) element).getProperties().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				// Properties carry only names and values, so target and description start blank;
				// the row order follows the property map's iteration.
				parameters.add(new String[] { (String) entry.getKey(), (String) entry.getValue(), "", "" });
			}
		}
	}

	public DataSource applyDataSource() {
		Map properties = new HashMap();
		for (int i = 0; i < parameters.size(); i++) {
			String[] parameter = (String[]) parameters.get(i);
			// Only name and value are saved; target and description are dropped. If two rows share
			// a name the later one wins, so rows a=1 and a=2 give the property a=2.
			properties.put(parameter[0], parameter[1]);
		}
		return DataSourceDetailsPage.saveDataSource(this, selection, mode, strings[10], properties);
	}

	static TableViewer getParameterViewer(DataSourceWizard2 page) {
		return page.parameterViewer;
	}

	static List getParameters(DataSourceWizard2 page) {
		return page.parameters;
	}
}
