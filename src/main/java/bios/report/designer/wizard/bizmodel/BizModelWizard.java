/*
 * A wizard that either creates a business model or edits an existing one, chosen by the editing
 * flag. In create mode it adds a ClassNamePage followed by a BizModelWizardPage and passes the
 * chosen parent class to the model page on the way forward. On finish it names the model, sets its
 * data source and attaches a new ReportFile to the project model. In edit mode the model page is
 * built from the current selection, and finish stores the edited model in the selected ReportFile
 * and saves it through its folder. Titles, page names and the image path come from the static
 * string table.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.designer.core.DesignerUtil;
import bios.report.designer.core.ReportFile;
import bios.report.designer.core.ReportFolder;
import bios.report.designer.editors.ReportEditor;
import bios.report.designer.views.bizmodel.BizModelPage;
import bios.report.designer.wizard.BasicNewWizard;
import bios.report.hazelnut.ImageUtils;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IWorkbench;

public class BizModelWizard extends BasicNewWizard {
    /**
     * Assigned in the static block from the first string that loop produces, before any slot of
     * the string table is filled.
     */
    public static final String wizardId;
    /**
     * The imagePath for the new image
     */
    private final String imagePath = BizModelWizard.strings[2];
    
    /**
     * Chosen in the constructor and only applied in init, so the title depends on the constructor
     * having run first.
     */
    private String windowTitle;
    
    private ClassNamePage projectPage;
    private BizModelWizardPage modelPage;
    
    /**
     * Selects the page set in addPages, the branch in performFinish and whether an open editor is
     * refreshed.
     */
    private boolean editing;
    
    public BizModelWizard(boolean editing) {
        this.editing = editing;
        // When creating and debugFlag is zero, the title is slot 3 and the constructor returns
        // early. In every other case control falls through and slot 4 is the final title.
        if(!editing) {
        	windowTitle = BizModelWizard.strings[3];
        	if (BizModelWizardPage.debugFlag == 0)
        		return;
        }
        windowTitle = BizModelWizard.strings[4];
    }

        /**
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    @Override
    public void addPages() {
        super.addPages();
        if(!editing) {
	        // The class-name page receives the selection; the model page gets null because its
	        // data source is supplied later, in getNextPage.
	        projectPage = new ClassNamePage(BizModelWizard.strings[1],
	                getSelection());
	        addPage(projectPage);
	        modelPage = new BizModelWizardPage(BizModelWizard.strings[0], null);
	        addPage(modelPage);
	        // With debugFlag nonzero this branch does not return, so the lines below also run:
	        // they build a second model page from the selection, add it, and overwrite the
	        // modelPage field.
	        if (BizModelWizardPage.debugFlag == 0)
	        	return;
        }
        modelPage = new BizModelWizardPage(BizModelWizard.strings[0], getSelection());
        addPage(modelPage);
    }
    
    
    @Override
    public IWizardPage getNextPage(IWizardPage page) {
        IWizardPage nextPage = super.getNextPage(page);
        // Runs each time the model page is about to be shown, so a parent class changed after
        // going back is passed on again.
        if(nextPage == modelPage)
        	modelPage.setDataSource(projectPage.getParentClass());
        return nextPage;
    }
    
    @Override
    public IWizardPage getPreviousPage(IWizardPage page) {
        IWizardPage previousPage = super.getPreviousPage(page);

        return previousPage;
    }
    
    /**
     * @see org.eclipse.jface.wizard.IWizard#canFinish()
     */
    @Override
    public boolean canFinish() {
    	boolean result = super.canFinish();
        	return result;
    }
    
    
    @Override
    public void init(IWorkbench aWorkbench, IStructuredSelection aSelection) {
        // setNeedsProgressMonitor must be set before the wizard dialog opens, which is why it is
        // called during init.
        super.init(aWorkbench, aSelection);
        setNeedsProgressMonitor(true);
        setWindowTitle(windowTitle);
    }

    /**
     * Setup the image descriptor in the newResourceWizard
     */
    @Override
    protected void setupPageImage() {
        // Uses imagePath, which is slot 2 of the string table, as the default image for every
        // page.
        setDefaultPageImageDescriptor(ImageUtils.getImageDescriptor(imagePath));
    }

    public boolean performFinish() {
        ReportFile file = null;
        if(!editing) {
	        // The class name becomes the model's name and the project page's parent name becomes
	        // its data source before the file wraps the model.
	        String className = projectPage.getClassName();
	        String dataSource = projectPage.getParentName();
	        
	        BizModel model = modelPage.getBizModel();
	        model.setName(className);
	        model.setDataSource(dataSource);
	        
	        file = new ReportFile(model);
	        projectPage.getProjectModel().attachReport(file,true);
	        if (BizModelWizardPage.debugFlag != 0) {
		        file = (ReportFile)getSelection().getFirstElement();
		        file.setModel(modelPage.getBizModel());
		        ReportFolder folder = (ReportFolder) file.getParent();
		        folder.saveReport(file);
	        }
        } else {
	        // Edit mode requires the first selected element to be a ReportFile whose parent is a
	        // ReportFolder; any other selection fails with a ClassCastException.
	        file = (ReportFile)getSelection().getFirstElement();
	        file.setModel(modelPage.getBizModel());
	        ReportFolder folder = (ReportFolder) file.getParent();
	        folder.saveReport(file);
        }
		// Both paths reach this call, so the new or edited file is revealed before any editor
		// refresh.
		revealResource(file);
		
		//Refresh the model if it is open in the editor
		if(editing) {
			ReportEditor editor = DesignerUtil.getActiveReportEditor();
			if(editor != null) {
			    // Projects are compared by reference; an editor on a different project makes
			    // finish succeed without a refresh.
			    if(DesignerUtil.getActiveRptProject().getProject() != file.getProject())
			        return true;
			    //Get the report ref
			    BizModelRef ref = editor.getReport().getBizModelRef();
			    // The refresh happens only when the editor's report references a business model
			    // whose name equals this model's name. A missing reference also ends finish
			    // successfully.
			    if(ref == null || !ref.getBizModelName().equals(file.getModel().getName()))
			        return true;
			    
			    // Assumes the editor adapts to a BizModelPage; a null adapter here would throw.
			    BizModelPage bizModelPage = (BizModelPage)editor.getAdapter(BizModelPage.class);
			    bizModelPage.refreshView();
			}
		}
		return true;
    }
    private static final String[] strings;
    static {
        // Decodes the string table
        String as[] = new String[5];
        String as1[] = as;
        int i = 0;
        String s0 = "";
        String id = null;
        int i1 = 4;
        do {
            char ac0[] = s0.toCharArray();
            for (int k1 = 0; k1 < ac0.length; k1++) {
                int key;
                switch (k1 % 5) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 23;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 26;
                        break;
                    default:
                        key = 78;
                        break;
                }
                ac0[k1] ^= key;
            }

            s0 = new String(ac0).intern();
            // Each pass XORs the characters of s0 with a five-key cycle chosen by position mod 5,
            // then i1 picks the destination. The order is: i1 4 goes to wizardId, the default case
            // goes to slot 0, then 0 to slot 1, 1 to slot 2, 2 to slot 3, and 3 fills slot 4 and
            // ends the loop.
            switch (i1) {
                case 0: // '\0'
                    as1[i] = s0;
                    as1 = as;
                    i = 2;
                    s0 = "";
                    i1 = 1;
                    continue;
                case 1: // '\001'
                    as1[i] = s0;
                    as1 = as;
                    i = 3;
                    s0 = "";
                    i1 = 2;
                    continue;
                case 2: // '\002'
                    as1[i] = s0;
                    as1 = as;
                    i = 4;
                    s0 = "";
                    i1 = 3;
                    continue;
                case 3: // '\003'
                    as1[i] = s0;
                    break;
                case 4: // '\004'
                    id = s0;
                    s0 = "";
                    i1 = -1;
                    continue;
                default:
                    as1[i] = s0;
                    as1 = as;
                    i = 1;
                    s0 = "";
                    i1 = 0;
                    continue;
            }
            break;
        } while (true);
        wizardId = id;
        strings = as;
    }
}
