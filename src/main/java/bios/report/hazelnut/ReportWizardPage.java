package bios.report.hazelnut;

import bios.report.designer.views.docket.DocketContext;

import java.util.Map;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * The operation page of the data-set wizard for web-service data sets: the operation of the data
 * source's service ({@link DocketParamPanel} over the pages' shared map).
 */
public class ReportWizardPage extends WizardPage {
	private static final String OPERATION_KEY = "".intern();
	private final DocketContext docket;
	private final Map options;
	private DocketParamPanel panel;

	protected ReportWizardPage(String pageName, DocketContext docket, Map options) {
		super(pageName);
		this.docket = docket;
		this.options = options;
	}

	@Override
	public void createControl(Composite parent) {
		panel = new DocketParamPanel(parent, docket, options, this);
		setControl(panel);
	}

	/** Reads the service of the chosen data source again. */
	public void updateControl() {
		if (panel != null)
			panel.load();
	}

	public String getResult() {
		return (String) options.get(OPERATION_KEY);
	}
}
