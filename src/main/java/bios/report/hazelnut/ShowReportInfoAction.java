/*
 * Workbench action that opens a browser window showing the active report through a local report
 * server. Its label, icon paths and URL pieces come from strings transformed once when the class
 * loads. run collects the report's non-calculated parameters and variables into text, makes sure
 * the server exists and is bound to the report and the active project, then assembles the URL and
 * opens it.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.designer.core.DesignerUtil;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;

public class ShowReportInfoAction extends ActiveEditorAction {
	public static String pluginId;
	private static String actionText;
	private static final String[] ENCODED_STRS;
	private static final String[] labels;

	static {
		ENCODED_STRS = new String[] { "", "", "", "", "", "",
				"" };
		// Each character is XOR-ed with one of five key values chosen by position modulo 5; the
		// loop below applies the same key to every entry of ENCODED_STRS.
		char[] array = "".toCharArray();
		int length = array.length;
		int n = 0;
		while (n < (length = array.length)) {
			final int n2 = n;
			final char c = array[n2];
			int n3 = 0;
			switch (n % 5) {
			case 0: {
				n3 = 40;
				break;
			}
			case 1: {
				n3 = 5;
				break;
			}
			case 2: {
				n3 = 28;
				break;
			}
			case 3: {
				n3 = 24;
				break;
			}
			default: {
				n3 = 97;
				break;
			}
			}
			array[n2] = (char) (c ^ n3);
			++n;
		}
		actionText = new String(array).intern();
		// labels[i] comes from ENCODED_STRS[i]: entries 0 and 1 are used as image paths, 6 starts
		// the URL, and 2 through 5 join its parts.
		labels = new String[ShowReportInfoAction.ENCODED_STRS.length];
		ShowReportInfoAction.pluginId = ShowReportInfoAction.class.getName();
		int i = 0;
		while (i < ShowReportInfoAction.ENCODED_STRS.length) {
			array = ShowReportInfoAction.ENCODED_STRS[i].toCharArray();
			length = array.length;
			n = 0;
			while (n < (length = array.length)) {
				final int n2 = n;
				final char c2 = array[n2];
				int n4 = 0;
				switch (n % 5) {
				case 0: {
					n4 = 40;
					break;
				}
				case 1: {
					n4 = 5;
					break;
				}
				case 2: {
					n4 = 28;
					break;
				}
				case 3: {
					n4 = 24;
					break;
				}
				default: {
					n4 = 97;
					break;
				}
				}
				array[n2] = (char) (c2 ^ n4);
				++n;
			}
			ShowReportInfoAction.labels[i] = new String(array).intern();
			++i;
		}
	}

	public ShowReportInfoAction(final IWorkbenchWindow window) {
		super(ShowReportInfoAction.actionText, window);
		// The id is the class name, set in the static block.
		this.setId(ShowReportInfoAction.pluginId);
		this.setImageDescriptor(ImageUtils.getImageDescriptor(ShowReportInfoAction.labels[1]));
		this.setDisabledImageDescriptor(ImageUtils.getImageDescriptor(ShowReportInfoAction.labels[0]));
	}

	@Override
	public void run() {
		final IEditorPart editor = this.getActiveEditor();
		// Only report editors are handled; any other editor, or none, makes the action do nothing.
		if (editor != null && editor instanceof ReportEditor) {
			final ReportModel report = ((ReportEditor) editor).getReport();
			String params = "";
			String vars = "";
			final IDocket[] paramaterTree = report.getParameters().getChildren();
			if (paramaterTree.length > 0) {
				int i = 0;
				while (i < paramaterTree.length) {
					// The cast assumes every child of the parameter tree is a Parameter; any other
					// type throws ClassCastException.
					final Parameter param = (Parameter) paramaterTree[i];
					// Calculated parameters and values starting with the given prefix are left
					// out; the rest are appended as name and value pairs.
					if (!param.isValueCalc() && !param.getValue().startsWith("")) {
						params = String.valueOf(params) + param.getName() + "" + param.getValue()
								+ "";
					}
					++i;
					if (ShowReportInfoAction.busy != 0) {
						break;
					}
				}
			}
			final IDocket[] varTree = report.getVariables().getChildren();
			if (varTree.length > 0) {
				int i = 0;
				while (i < varTree.length) {
					final Variable var = (Variable) varTree[i];
					if (!var.isValueCalc() && !var.getValue().startsWith("")) {
						vars = String.valueOf(vars) + var.getName() + "" + var.getValue() + "";
					}
					++i;
					if (ShowReportInfoAction.busy != 0) {
						break;
					}
				}
			}
			// The server is started only when getInstance has none; it is then given the report
			// and the active project before the URL is built.
			if (ReportServer.getInstance() == null) {
				ReportServer.start();
			}
			ReportServer.getInstance().setHost(report);
			ReportServer.getInstance().setProject(DesignerUtil.getActiveRptProject());
			String url = String.valueOf(ShowReportInfoAction.labels[6]) + ReportServer.port + "";
			// Parameter and variable segments are added only when the report has at least one of
			// either; otherwise labels[3] is appended instead.
			if (paramaterTree.length > 0 || varTree.length > 0) {
				url = String.valueOf(url) + ShowReportInfoAction.labels[4] + params + ShowReportInfoAction.labels[2] + vars;
				if (ShowReportInfoAction.busy != 0) {
					url = String.valueOf(url) + ShowReportInfoAction.labels[3];
				}
			} else {
				url = String.valueOf(url) + ShowReportInfoAction.labels[3];
			}
			// The current time ends the URL, so openings in different milliseconds produce
			// different URLs.
			url = String.valueOf(url) + ShowReportInfoAction.labels[5] + System.currentTimeMillis();
			final BrowserWindow binstance = new BrowserWindow(editor.getEditorSite().getShell(),
					report.getName(), url);
			binstance.open();
		}
	}
}
