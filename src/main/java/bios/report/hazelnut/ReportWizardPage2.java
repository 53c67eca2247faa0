package bios.report.hazelnut;

import java.util.Map;

import bios.report.designer.views.docket.DocketContext;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page that hosts a docket page control.
 */

public class ReportWizardPage2 extends WizardPage {

	/** The control of the page */
	private DocketPageControl pageControl;

	/** The docket context */
	private DocketContext docket;

	/** The map of options */
	private Map options;

	/** String constants */
	private static final String[] strings;

	// Decodes the string constants
	static {
		String[] decoded = new String[2];
		int index = 0;
		String encoded = "";
		int step = -1;
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int i = 0; length > i; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 15;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 10;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			String value = new String(chars).intern();
			switch (step) {
			case 0:
				decoded[index] = value;
				break;
			default:
				decoded[index] = value;
				index = 1;
				encoded = "";
				step = 0;
				continue;
			}
			break;
		}
		strings = decoded;
	}

	/**
	 * Constructor
	 *
	 * @param pageName
	 *            The name of the page
	 * @param docket
	 *            The docket context
	 * @param options
	 *            The options map
	 */
	protected ReportWizardPage2(String pageName, DocketContext docket, Map options) {
		super(pageName);
		setTitle(strings[0]);
		this.docket = docket;
		this.options = options;
	}

	/*
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		pageControl = new DocketPageControl(parent, docket, options, this);
		setControl(pageControl);
	}

	/** Refresh the control if it was created */
	public void refreshControl() {
		if (pageControl != null)
			pageControl.refresh();
	}

	/**
	 * Used to get the result from the options map
	 *
	 * @return The result value stored in the options map
	 */
	public String getResult() {
		return (String) options.get(strings[1]);
	}
}
