/*
 * Previews the data set selected in a viewer for the report open in the given editor. Running it
 * resolves the data set's named data source through the editor's project. It then asks for report
 * parameters in a dialog and opens a preview window with the data set, the source and the report.
 * Selections that are not a data set do nothing.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;
import bios.report.designer.core.DataSource;
import bios.report.designer.core.IRptProject;
import bios.report.designer.core.RptProjectRegistry;
import bios.report.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.SelectionProviderAction;

public class DataSetRunAction extends SelectionProviderAction {
	private ReportEditor editor;

	protected DataSetRunAction(ISelectionProvider provider, ReportEditor editor) {
		// The label and image key come from the static labels table, which the static initializer
		// fills before any instance is built.
		super(provider, labels[0]);
		setImageDescriptor(ImageUtils.getImageDescriptor(labels[1]));
		this.editor = editor;
	}

	@Override
	@SuppressWarnings("nls")
	public void run() {
		ReportModel report = editor.getReport();
		Object selected = getStructuredSelection().getFirstElement();
		DataSet dataset = null;
		IRptProject rp;
		if (selected instanceof DataSet) {
			dataset = (DataSet) selected;
			rp = RptProjectRegistry.getInstance().getRptProject(editor);
			DataSource dataSource = null;
			// A data set whose source name is null or empty leaves dataSource null, and the
			// preview opens without a source.
			if (dataset.getDataSource() != null && dataset.getDataSource().length() > 0) {

				dataSource = rp.getDataSourceManager().getDataSource(dataset.getDataSource());

			}

			Display display = Display.getCurrent();
			Shell shell = display.getActiveShell();
			List params = dataset.getQueryParams();

			if (params != null && params.size() > 0 || report.getVariables().getChildren().length > 0
					|| dataset.getRuntimeQuery().startsWith("")) {
				ReportParametersDialog dialog = new ReportParametersDialog(shell, report.getReport());
				// Cancelling closes the dialog and returns before any preview window is created.
				if (dialog.open() == Window.CANCEL) {
					dialog.close();
					return;
				}
			}

			DataSetPreviewWindow window = new DataSetPreviewWindow(shell, dataset, dataSource, report);
			window.open();
		}

	}

	/**
	 * Holds the action's text and image key, filled once when the class loads.
	 */
	private static final String[] labels;

	static {
		String[] encoded = { "", "" };
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			labels[i] = decode(encoded[i]);
	}

	/**
	 * Each char is XORed with one of five keys chosen by its index modulo 5, so index 6 uses the
	 * key for index 1 (51); the result is interned.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 34; break;
			case 1: key = 51; break;
			case 2: key = 14; break;
			case 3: key = 97; break;
			default: key = 41; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
