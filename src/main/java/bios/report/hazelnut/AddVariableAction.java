/*
 * Lets the user add a report variable. It opens a ReportParamDialog over the report's variable
 * collection, appends the Variable the dialog returns, marks the editor dirty, refreshes the tree
 * and selects the new entry. The constructor takes its label, tooltip and icon key from a static
 * string table, and reads the variable collection from the editor's report once, so the report
 * must exist when the action is built.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.Variable;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;

public class AddVariableAction extends SelectionProviderAction
{

	/**
	 * Declared as a Viewer, but the constructor casts the provider to TreeViewer, so the provider
	 * passed in must be a TreeViewer or construction throws ClassCastException.
	 */
	private Viewer viewer;

	private ReportEditor editor;

	private IDockets dockets;
	
    /**
     * Three entries: index 0 is the action text, 1 the image key and 2 the tooltip.
     */
    private final static String[] strings;
    // XOR-decodes the string table
    static {
    	String as[] = new String[3];
    	String ss[] = as;
    	int byte0 = 0;
    	Object obj = "";
    	int byte1 = -1;
    	// byte1 picks the slot for the string decoded on this pass and steps -1, 0, 1, filling
    	// slots 0, 1 and 2 in turn; the pass for 1 publishes the array and leaves the loop.
    	do
    	{
    		String s = ((String) (obj));
    		int i = byte1;
    		char ac[] = s.toCharArray();
    		int k = ac.length;
    		char ac1[] = ac;
    		for(int j = 0; (k = k) > j; j++)
    		{
    			char ac2[] = ac1;
    			int l = j;
    			char c = ac2[l];
    			int i1;
    			switch(j % 5)
    			{
    			default:
    				i1 = 99;break;
    
    			case 0: // '\0'
    				i1 = 71;break;
    
    			case 1: // '\001'
    				i1 = 38;break;
    
    			case 2: // '\002'
    				i1 = 118;break;
    
    			case 3: // '\003'
    				i1 = 84;break;
    			}
    			ac2[l] = (char)(c ^ i1);
    		}
    
    		obj = (new String(ac1)).intern();
    		int j = k;
    		switch(i)
    		{
    		default:
    			ss[byte0] = ((String) (obj));
    			ss = as;
    			byte0 = 1;
    			obj = "";
    			byte1 = 0;
    			continue;
    
    		case 0: // '\0'
    			ss[byte0] = ((String) (obj));
    			ss = as;
    			byte0 = 2;
    			obj = "";
    			byte1 = 1;
    			continue;
    
    		case 1: // '\001'
    			ss[byte0] = ((String) (obj));
    			strings = as;
    			break;
    		}
    		break;
    	} while(true);
    }

	protected AddVariableAction(ISelectionProvider provider,
			ReportEditor editor) {
		super(provider, strings[0]);
		this.viewer = (TreeViewer) provider;
		this.editor = editor;
		setToolTipText(strings[2]);
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[1]));
		this.dockets = editor.getReport().getVariables();
	}

	@Override
	public void run() {
		ReportParamDialog rpd = new ReportParamDialog(PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getShell(), null, dockets);
		rpd.create();
		// On cancel the dialog is closed and nothing is added, unless
		// DocketPropertiesAction.bypassFlag is non-zero, in which case the code goes on to read
		// the dialog's variable.
		if (rpd.open() == Window.CANCEL) {
			rpd.close();
			if (DocketPropertiesAction.bypassFlag == 0)
				return;
		}
		Variable docket = rpd.getVariable();
		// The variable is added before the refresh, and the refresh runs before the selection, so
		// the viewer already has an item for the new element when it is selected.
		dockets.addChild(docket);
		editor.setDirty(true);
		viewer.refresh();
		getSelectionProvider().setSelection(new StructuredSelection(docket));
	}

}
