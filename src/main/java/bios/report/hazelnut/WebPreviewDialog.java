package bios.report.hazelnut;

import org.eclipse.swt.widgets.Shell;

import bios.report.designer.core.DesignerUtil;
import bios.report.designer.editors.ReportEditor;

/**
 * The web preview of the report open in an editor: the designer's report server hosts the report and a browser
 * window shows the server's page (address prefix and page are hidden strings, so "").
 */
public class WebPreviewDialog extends BrowserWindow {

	private static final String URL_PREFIX = "".intern();

	public WebPreviewDialog(Shell parentShell, ReportEditor editor) {
		super(parentShell, editor.getReport().getName(), host(editor));
	}

	/** Starts the server if needed, lets it host the editor's report and returns the preview address. */
	private static String host(ReportEditor editor) {
		if (ReportServer.getInstance() == null)
			ReportServer.start();
		ReportServer.getInstance().setHost(editor.getReport());
		ReportServer.getInstance().setProject(DesignerUtil.getActiveRptProject());
		return URL_PREFIX + ReportServer.port + "" + System.currentTimeMillis();
	}
}
