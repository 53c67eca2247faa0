/*
 * A new-folder wizard that adds one FolderSelectionPage after the base pages. It finishes only
 * when that page returns a folder, which is then passed to revealResource. init turns on the
 * progress monitor and sets the window title, and setupPageImage sets the default page image. The
 * static block fills wizardId and three texts: the title, the image path and the page name.
 */
package bios.report.designer.wizard.folder;

import bios.report.designer.wizard.BasicNewWizard;
import bios.report.hazelnut.ImageUtils;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class NewFolderWizard extends BasicNewWizard implements IExecutableExtension {
	
	public static final String wizardId;
	private FolderSelectionPage page;
	/**
	 * Instance fields initialise after the static block, so strings is already filled when these
	 * run.
	 */
	private final String windowTitle = strings[0]; 
	private final String imagePath = strings[1]; 


    private static final String[] strings;

    // strings are stored XOR-encoded and decoded when the class loads
    static {
		String[] encoded = { "", "", "", "" };
		int[] keys = { 111, 116, 7, 39, 105 };
		String[] decodedString = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				// Keys cycle every five characters: position 5 uses keys[0], which is 111.
				chars[pos] = (char) (chars[pos] ^ keys[pos % 5]);
			}
			decodedString[n] = new String(chars).intern();
		}
		wizardId = decodedString[0];
		// decodedString[0] goes to wizardId, so strings is shifted by one: strings[0] holds
		// decodedString[1] and strings[2] holds decodedString[3].
		strings = new String[] { decodedString[1], decodedString[2], decodedString[3] };
    }
	
	@Override
	public void addPages() {
	        	
		super.addPages();
	    
    	// The page name is strings[2], and the page starts from the selection the wizard was
    	// initialised with.
    	page = new FolderSelectionPage(strings[2],getSelection());	
		
		addPage(page);
	}

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {    	
    	super.init(workbench,selection);
    	// Lets the container run progress-reporting work with a visible monitor.
    	setNeedsProgressMonitor(true);
    	setWindowTitle(strings[0]);
    }
	
    @Override
    protected void setupPageImage() {
    	setDefaultPageImageDescriptor(ImageUtils.getImageDescriptor(strings[1]));
    }

    public boolean performFinish() {
    	
    	IFolder folder = page.getFolder();
    	// Returning false keeps the wizard open while the page has no folder.
    	if(folder == null) return false;
    	
    	revealResource(folder);
    	
    	return true;
    }
	
	/**
	 * Required by IExecutableExtension; the configuration element and data are ignored.
	 */
	public void setInitializationData(IConfigurationElement cfig,String p,Object data) throws CoreException {
		// nothing
	}    
      
}
