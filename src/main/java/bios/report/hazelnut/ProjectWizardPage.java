package bios.report.hazelnut;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * The query page of the data-set wizard for SQL data sets: the query and the event class
 * ({@link QueryEditorPanel}, which reads the data-set type from the first page).
 */
public class ProjectWizardPage extends WizardPage {
	private QueryEditorPanel panel;

	protected ProjectWizardPage(String pageName) {
		super(pageName);
	}

	@Override
	public void createControl(Composite parent) {
		panel = new QueryEditorPanel(parent, null, null, this);
		setControl(panel);
	}

	/** Shows the plain or the SQL editor, as the chosen type asks. */
	public void reload() {
		if (panel != null)
			panel.switchEditor();
	}

	/** The query typed. */
	public String getPath() {
		return panel.getQueryText();
	}

	public String getEventClass() {
		return panel.getEventClass();
	}
}
