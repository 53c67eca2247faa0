/*
 * Builds the wizard page where the user picks a workspace project, names a new data source and
 * chooses its type, and reports whether those inputs allow the wizard to go on. createControl lays
 * out the project name field, a project tree, the name field and the type combo, then preselects a
 * project from the workbench selection. Every edit runs isPageValid, which reads the project name
 * text, stores the matching project in the shared project field and checks the data source name
 * against that project's data source model. Helper listener, filter and provider classes reach the
 * private project state through the static accessors. The widgets exist only after createControl,
 * so validation and the getters must not run before it.
 */
package bios.report.designer.wizard.datasource;

import bios.report.designer.core.DataSourceTypes;
import bios.report.designer.core.RptFolder;
import bios.report.designer.core.RptProjectRegistry;
import bios.report.hazelnut.NameValidator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.DrillDownComposite;

public class DataSourcePage extends WizardPage implements Listener {

	/**
	 * Workbench selection passed in at construction; selectedProject reads only its first element
	 * to choose a project to preselect.
	 */
	private IStructuredSelection selection;	
	/**
	 * Instance initializers run after the static block, so strings is already filled here; title
	 * and description use the same entry.
	 */
	private final String blankTitle = strings[6];
	private final String blankDescription = strings[6];
	private TreeViewer projectTree;
	/**
	 * Set by initializeSelection, by isPageValid when the typed name matches an existing project,
	 * and through setProject; getDataSourceModel depends on it.
	 */
	private IProject project;
	/**
	 * When false, createControl puts an empty label where the project name field would be, so the
	 * tree stays on its own row.
	 */
	private boolean nameFieldEnabled = true;
	private Text projectNameText;
	private Text dataSourceNameText;
	private Combo typeCombo;
	public static boolean flag;
	/**
	 * Filled once by the static block; its indices supply labels, combo entries, messages and a
	 * reserved name.
	 */
	private static final String[] strings;
	// Decodes the page's message strings.
	static{
		// Each of the fifteen entries is XORed character by character with a key chosen by
		// position modulo 5, then interned.
		String strs[] = new String[15];
		for(int n = 0; n < strs.length; n++){
			String t = "";
			char[] s = t.toCharArray();
			for(int kcnt = 0; kcnt < s.length;kcnt++){
				int key = 0;
				switch(kcnt % 5){
				case 0:
					key = 6;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 31;
					break;
				default:
					key = 18;
				}
				s[kcnt] = (char)(s[kcnt] ^ key);
			}
			strs[n] = new String(s).intern();
		}
		strings = strs;
	};

	public DataSourcePage(String pageName, IStructuredSelection currentSelection) {
		super(pageName);
		setTitle(blankTitle);
		setDescription(blankDescription);
		this.selection = currentSelection;
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Composite composite = new Composite(parent,SWT.NONE);
		composite.setFont(parent.getFont());
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL));
		
		Label projectLabel = new Label(composite, SWT.WRAP);
		projectLabel.setText(strings[13]);
		projectLabel.setFont(getFont());
		if(nameFieldEnabled){
			projectNameText = new Text(composite, SWT.SINGLE | SWT.BORDER);
			GridData data = new GridData(GridData.FILL_HORIZONTAL);
			projectNameText.setLayoutData(data);
			projectNameText.addModifyListener(new TextChangeListener(this));
			projectNameText.setFont(composite.getFont());
		} else{
			new Label(composite,SWT.NONE);
		}
		// Wrapping the tree in a DrillDownComposite adds navigation into and out of tree levels.
		DrillDownComposite drillDown = new DrillDownComposite(composite,SWT.BORDER);
		GridData spec = new GridData(SWT.FILL, SWT.FILL, true, true);
		spec.widthHint = 320;
		spec.heightHint = 150;
		drillDown.setLayoutData(spec);
		projectTree = new TreeViewer(drillDown, SWT.NONE);
		drillDown.setChildTree(projectTree);
		WorkspaceTreeContentProvider contentProvider = new WorkspaceTreeContentProvider(this);
		// Closed projects are left out of the tree.
		contentProvider.setIncludeClosed(false);
		projectTree.setContentProvider(contentProvider);
		projectTree.setLabelProvider(WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
		projectTree.setSorter(new ViewerSorter());
		projectTree.addFilter(new ProjectNameFilter(this));
		projectTree.addSelectionChangedListener(new ProjectSelectionListener(this));
		// The input is set last so the content provider, sorter, filter and listener are all in
		// place before the first fetch.
		projectTree.setInput(ResourcesPlugin.getWorkspace());
		Composite nameComposite = new Composite(composite,SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		nameComposite.setLayout(layout);
		nameComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label nameLabel = new Label(nameComposite,SWT.NONE);
		nameLabel.setText(strings[7]);
		dataSourceNameText = new Text(nameComposite,SWT.BORDER);
		dataSourceNameText.addListener(SWT.Modify,this);
		GridData txtGridData = new GridData(GridData.FILL_HORIZONTAL);
		txtGridData.widthHint = 250;
		dataSourceNameText.setLayoutData(txtGridData);
		dataSourceNameText.addModifyListener(new PageCompletionListener(this));
		Label typeLabel = new Label(nameComposite,SWT.NONE);
		typeLabel.setText(strings[8]);
		typeCombo = new Combo(nameComposite,SWT.BORDER|SWT.READ_ONLY);
		GridData comboGridData = new GridData(GridData.FILL_HORIZONTAL);
		comboGridData.widthHint = 250;
		typeCombo.setLayoutData(comboGridData);
		// The entry added first is the default, since select(0) picks it; getSelectedType later
		// maps whichever entry is shown to a type name.
		typeCombo.add(strings[14]);
		typeCombo.add(strings[10]);
		typeCombo.add(strings[12]);
		typeCombo.add(strings[11]);
		typeCombo.add(strings[9]);
		typeCombo.select(0);
		typeCombo.addModifyListener(new TypeComboListener(this));
		// Needs projectNameText and the tree to exist, so it runs after they are built; the
		// following setPageComplete sets the starting state.
		initializeSelection();
		setPageComplete(isPageValid());
		setControl(composite);
	}

	/**
	 * Registered for SWT.Modify on the data source name field.
	 */
	public void handleEvent(Event event) {
		setPageComplete(isPageValid());
	}

	/**
	 * Selects the project of the current selection in the tree
	 * and shows its name.
	 */
	protected void initializeSelection() {
		project = selectedProject();
		if (project != null) {
			projectTree.setSelection(new StructuredSelection(
					project), true);
			// setText fires the modify listener on the project name field, which in turn
			// revalidates the page.
			projectNameText.setText(project.getName());
			dataSourceNameText.setFocus();
		}
	}

	/**
	 * Returns which IProject to use based on the current selection.
	 * @return The project of the first selected resource or null
	 */
	protected IProject selectedProject() {
		// A null selection, or a first element that is not a resource, gives null and so no
		// preselection.
		if (selection == null)
			return null;
		Object o = selection.getFirstElement();
		if (o instanceof IResource) {
			return ((IResource) o).getProject();
		}
		return null;
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}
	
	/**
	 * Returns whether this page's project and data source name fields are valid.
	 *
	 * @return boolean the result of the validation.
	 */
	protected boolean isPageValid() {
		String  errorMessage;
		String dsName = "";
		// check for valid project name
		String projectName = projectNameText.getText().trim();
		// Checks run in a fixed order and the first failure sets its message and returns false:
		// name present, project exists, data source name present, name unused and not reserved,
		// name valid as a file name.
		if (!(projectName.equals(""))) {
			IProject projectHandle = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			if (projectHandle.exists()) {
				// A side effect: validation updates the project that getDataSourceModel and the
				// listeners later read.
				project = projectHandle;
			} else {
				errorMessage = strings[4];
				setErrorMessage(errorMessage);
				return false;
			}
		} else {
			errorMessage = strings[0];
			setErrorMessage(errorMessage);
			return false;
		}
		dsName = this.dataSourceNameText.getText().trim();
		// An empty name is treated as not yet entered: any error is cleared and a plain message is
		// shown instead, but the page stays incomplete.
		if( dsName.equals("") ) {
			errorMessage = null;
			setErrorMessage(errorMessage);
			setMessage(strings[3]);
			return false;
		} 
		// project was assigned above, so the model lookup has a project here. Names are trimmed
		// first, so with an existing "sales", typing " sales " is rejected; the second test bars
		// one reserved name in any letter case.
		if( (this.getDataSourceModel().getDataSource(dsName) != null) || (strings[2].equalsIgnoreCase(dsName)) ) {
			errorMessage = strings[1];
			setErrorMessage(errorMessage);
			return false;
		}

		if(!NameValidator.isValidFileName(dsName))
		{
			errorMessage = strings[5];
			setErrorMessage(errorMessage);
			return false;
		}
		// All checks passed: both the error and the plain message are cleared.
		errorMessage = null;
		setMessage(null);
		setErrorMessage(errorMessage);
		return true;
	}
	
	public RptFolder getDataSourceModel(){
		if(project == null){
			return null;
		}
		// The model comes from the registry's entry for the current project; the method returns
		// null until a project is known.
		return RptProjectRegistry.getInstance().getRptProject(project).getDataSourceManager();
	}
	
	public String getDataSourceName(){
		return dataSourceNameText.getText().trim();
	}
	
	public String getSelectedType(){
		String ds = typeCombo.getText();
		return DataSourceTypes.toTypeName(ds);
	}

	// Accessors used by the page's listener and provider classes.
	static IProject setProject(DataSourcePage page, IProject project){
		page.project = project;
		return project;
	}

	static IProject getProject(DataSourcePage page){
		return page.project;
	}

	static Text getProjectNameText(DataSourcePage page){
		return page.projectNameText;
	}
}
