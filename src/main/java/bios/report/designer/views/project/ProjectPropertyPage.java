/*
 * Shows a report project's location and a checkbox for the built-in database. createContents sets
 * the checkbox from whether the project's data-source folder already holds a built-in source.
 * performOk compares the checkbox with that folder again and adds or deletes the database only
 * when the two differ.
 */
package bios.report.designer.views.project;

import bios.report.designer.core.DataSource;
import bios.report.designer.core.IRptProject;
import bios.report.designer.core.RptFolder;
import bios.report.hazelnut.DatabaseManager;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * The properties of a report project (opened by ProjectPropertiesAction):
 * its location, and whether it uses the built-in database.
 */
public class ProjectPropertyPage extends PropertyPage {

	// labels, hidden like the designer's other texts
	private static final String[] TEXTS = { "", "" };

	/**
	 * Created in createContents, so performOk depends on the contents having been built first.
	 */
	private Button builtInButton;

	private IRptProject getProject() {
		// The page's element is adapted to IRptProject each time, and both methods use the result
		// without a null check.
		return Adapters.adapt(getElement(), IRptProject.class);
	}

	/** the built-in data source of the project, or null */
	private static DataSource builtInOf(RptFolder folder) {
		// Returns the first source marked built-in. For example, with sources A (not built-in) and
		// B (built-in), it returns B.
		DataSource[] sources = folder.getChildren();
		for (int i = 0; i < sources.length; i++) {
			if (sources[i].isBuiltIn())
				return sources[i];
		}
		return null;
	}

	@Override
	protected Control createContents(Composite parent) {
		// The Defaults and Apply buttons are removed, so changes take effect only on OK.
		noDefaultAndApplyButton();
		IRptProject project = getProject();
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText(TEXTS[0]);
		Label location = new Label(composite, SWT.NONE);
		location.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The location may be null, and then the label stays empty.
		if (project.getProject().getLocation() != null)
			location.setText(project.getProject().getLocation().toOSString());
		builtInButton = new Button(composite, SWT.CHECK);
		builtInButton.setText(TEXTS[1]);
		builtInButton.setSelection(builtInOf(project.getDataSourceManager()) != null);
		return composite;
	}

	/** adds the built-in database to the project's data sources, or removes it */
	@Override
	public boolean performOk() {
		IRptProject project = getProject();
		RptFolder folder = project.getDataSourceManager();
		DataSource builtIn = builtInOf(folder);
		// Acts only when the checkbox differs from the folder's state. For example, if it is
		// ticked and a built-in source already exists, nothing happens.
		if (builtInButton.getSelection() && builtIn == null) {
			DataSource database = DatabaseManager.getInstance().getDatabase();
			// The folder gains the database only if the project saved it, so the folder does not
			// show an entry that was not stored.
			if (project.saveReport(database))
				folder.addChild(database);
		} else if (!builtInButton.getSelection() && builtIn != null) {
			// The source leaves the folder only if the project deleted it by name.
			if (project.deleteReport(builtIn.getName()))
				folder.removeChild(builtIn);
		}
		// Returns true even when the save or delete failed, so the dialog still closes.
		return true;
	}
}
