/*
 * Opens a resizable top-level window, 800 by 600, whose only content is an SWT browser that fills
 * it and loads the URL given at construction.
 */
package bios.report.hazelnut;

import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A window that shows a page of the designer's report server: the web preview of a report.
 */
public class BrowserWindow extends ApplicationWindow {
	private final String title;
	private final String url;

	public BrowserWindow(Shell parentShell, String title, String url) {
		super(parentShell);
		this.title = title;
		this.url = url;
		// SHELL_TRIM gives the title bar, close, minimise and maximise buttons, and a resizable
		// border.
		setShellStyle(SWT.SHELL_TRIM | getDefaultOrientation());
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// A null title is shown as an empty caption.
		shell.setText(title == null ? "" : title);
		shell.setSize(800, 600);
	}

	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		Browser browser = new Browser(composite, SWT.NONE);
		browser.setUrl(url);
		return composite;
	}
}
