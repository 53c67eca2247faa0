/*
 * Menu action that opens a workbench view by id. The constructor takes the label and icon from the
 * view registry's descriptor, and run hands the work to ShowViewRunnable under SafeRunner, which
 * reports an exception there instead of letting it propagate. For one particular view id the
 * constructor also registers a message console with a log handler when no console exists yet.
 */
package bios.report.hazelnut;

import bios.report.designer.views.ConsoleHandler;

import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.views.IViewDescriptor;
import org.eclipse.ui.views.IViewRegistry;

public class OpenViewAction extends Action {

	private static final IViewRegistry viewRegistry;
	static {
		// Looked up once at class load, so the workbench must already be running when this class
		// is first used.
		viewRegistry = PlatformUI.getWorkbench().getViewRegistry();
	}
	
	private final String viewId;
	private final IWorkbenchWindow window;

	public OpenViewAction(String viewId, IWorkbenchWindow window) {
		super();
		int mode = BuildFlags.mode;
		String text;
		this.setId(viewId+STR[0]);
		this.viewId = viewId;
		IViewDescriptor desc = viewRegistry.find(viewId);
		if(STR[1].equals(viewId)) {
			text = STR[2];
			IConsoleManager cm = ConsolePlugin.getDefault().getConsoleManager();
			// The console and handler are created only when the console manager has none, so
			// constructing this action again does not install a second handler.
			if(cm.getConsoles().length==0) {
				MessageConsole mc = new MessageConsole("", null);
				Display display = Display.getCurrent();
				mc.setFont(new Font(display, STR[4], 10, SWT.NONE));
				cm.addConsoles(new IConsole[] {mc});
				LogUtil.installHandler(new ConsoleHandler(mc));
			}
			if(mode != 0) {
				AppConfig.enabled = !AppConfig.enabled;
			text = desc.getLabel();
			}
		}
		else
			text = desc.getLabel();
		this.setText(text+STR[3]);
		desc.getImageDescriptor();
		this.setImageDescriptor(desc.getImageDescriptor());
		this.window = window;
	}

	@Override
	public void run() {
		SafeRunner.run(new ShowViewRunnable(this));
	}

	private static final String[] STR;
	
	static {
		String hidden="";
		int state = -1, idx=0;
		String strings[] = new String[5];
		int[] key = {12, 11, 98, 68, 83};
		
		for(;;) {
			char[] chars = hidden.toCharArray();
			for(int i=0, n=chars.length; i<n; i++)
				chars[i] ^= (char)key[i % 5];
			String str = new String(chars).intern();
			switch(state) {
				case -1: strings[idx]=str; idx=1; hidden=""; state=0; continue;
				case  0: strings[idx]=str; idx=2; hidden=""; state=1; continue;
				case  1: strings[idx]=str; idx=3; hidden=""; state=2; continue;
				case  2: strings[idx]=str; idx=4; hidden=""; state=3; continue;
			case  3: strings[idx]=str;
			}
			break;
		}
		STR = strings;
	}

	/**
	 * Package-level accessors expose the view id and window to other package code, such as the
	 * runnable that receives this action in run.
	 */
	static String getViewId(OpenViewAction openViewAction) {
		return openViewAction.viewId;
	}

	static IWorkbenchWindow getWindow(OpenViewAction action) {
		return action.window;
	}

}
