package bios.report.hazelnut;

import java.util.Map;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * The last page of the data-set wizard for XML data sets: the fields of the query
 * ({@link MapCompositeEditor} over the pages' shared map), whose query text it answers.
 */
public class FillinWizardPage extends WizardPage {
	private static final String QUERY_KEY = "".intern();
	private final Map options;
	private MapCompositeEditor panel;

	protected FillinWizardPage(String pageName, Map options) {
		super(pageName);
		this.options = options;
	}

	@Override
	public void createControl(Composite parent) {
		panel = new MapCompositeEditor(parent, options, this);
		setControl(panel);
	}

	public void refreshContent() {
		if (panel != null)
			panel.refresh();
	}

	public String getResult() {
		return (String) options.get(QUERY_KEY);
	}
}
