package bios.report.designer.wizard.bizmodel;

import bios.report.designer.core.DataSource;
import bios.report.designer.core.ReportFolder;
import bios.report.designer.core.RptProjectRegistry;
import bios.report.hazelnut.AppConfig;
import bios.report.hazelnut.NameValidator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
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

/**
 * 必要な情報を入力させる
 * 
 */
public class ClassNamePage extends WizardPage implements Listener {
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			strings[n] = decode(encoded[n]);
		}
	}

	// XOR-decodes a string with a repeating five-value key
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int k = 0; k < cs.length; k++) {
			int key;
			switch (k % 5) {
			case 0:
				key = 110;
				break;
			case 1:
				key = 13;
				break;
			case 2:
				key = 44;
				break;
			case 3:
				key = 113;
				break;
			default:
				key = 85;
				break;
			}
			cs[k] = (char) (cs[k] ^ key);
		}
		return new String(cs).intern();
	}

	/** Constant */
	private final String emptyTitle = 
		strings[0];
	private final String emptyDescription = 
		strings[0]; 
	// 選択状態
	private IStructuredSelection selection; 	
	// プロジェクトのサブツリー
	private TreeViewer projectViewer; 			
	// 現在選択されているリポジトリのアイテム
	private IProject selectedProject;
	// プロジェクト名のテキストボックスを表示するべきかどうか
	private boolean showNameField = true;
	// プロジェクト名テキストボックス
	private Text projectNameText;
	// クラス名
	private Text classNameText;
	// 親クラス
	private Combo parentCombo;

	/**
	 * Workbench のアクティブなアイテムを選択状態で
	 * ClassNamePage を作成します。
	 *
	 *  @param	pageName		ページ名
	 *  @param	pageResource	ワークベンチの選択状態
	 */
	public ClassNamePage(String pageName, IStructuredSelection pageResource) {
		super(pageName);
		setTitle(emptyTitle);
		setDescription(emptyDescription);

		this.selection = pageResource;
	}
	/**
	 * このページのコントロールを表します。
	 *  Creates this page's visual components.
	 *
	 *  @param	parent		ページのコントロールの親
	 */
	public void createControl(Composite parent) {
		int loop = PackageInfoPage.debugFlag;
		
		initializeDialogUnits(parent);

		// create a composite with a single column and a grid layout
		// the default for a WizardPage
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());

		GridLayout gl = new GridLayout();
		composite.setLayout(gl);
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.HORIZONTAL_ALIGN_FILL);
		composite.setLayoutData(gd);

		Label dialogDescription = new Label(composite, SWT.WRAP);
		dialogDescription.setText(strings[2]);
		dialogDescription.setFont(getFont());

		if (showNameField) {
			projectNameText = new Text(composite, SWT.SINGLE | SWT.BORDER);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			projectNameText.setLayoutData(gd);
			projectNameText.addModifyListener(new ComboRefreshListener(this));
			projectNameText.setFont(composite.getFont());
		}
		if (!showNameField || loop != 0) {
			// a filler label to take up the space that would have been taken by the project name field
			new Label(composite, SWT.NONE);
		}
        DrillDownComposite drillDownComposite = 
        	new DrillDownComposite(composite, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint = 320;
        gd.heightHint = 150;
        drillDownComposite.setLayoutData(gd);

		// create the project structure viewer with the project structure initially selected.
		projectViewer = new TreeViewer(drillDownComposite, SWT.NONE);
        drillDownComposite.setChildTree(projectViewer);
		ProjectTreeContentProvider cp = new ProjectTreeContentProvider(this);
		cp.setOpenOnly(false);
		projectViewer.setContentProvider(cp);
		projectViewer.setLabelProvider(WorkbenchLabelProvider
				.getDecoratingWorkbenchLabelProvider());
		projectViewer.setSorter(new ViewerSorter());
		projectViewer.addFilter(new ProjectFilter(this));
		projectViewer.addSelectionChangedListener(new ProjectSelectionListener(this));
		projectViewer.setInput(ResourcesPlugin.getWorkspace());
		
        // add field for class name
		Composite classNameComposite = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		classNameComposite.setLayout(layout);
		classNameComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label classNameLabel = new Label(classNameComposite, SWT.NONE);
		classNameLabel.setText(strings[3]);

		classNameText = new Text(classNameComposite, SWT.BORDER);
		classNameText.addListener(SWT.Modify, this);
		GridData gdTxt = new GridData( GridData.FILL_HORIZONTAL );
		gdTxt.widthHint = 250;
		classNameText.setLayoutData(gdTxt);
        classNameText.addModifyListener(new PageCompleteListener(this));
        
        // パッケージ名を入力するコンボボックスを作成
		Label pkgLabel = new Label(classNameComposite, SWT.NONE);
		pkgLabel.setText(strings[1]);

		parentCombo = new Combo(classNameComposite, SWT.READ_ONLY | SWT.BORDER);
		gdTxt = new GridData( GridData.FILL_HORIZONTAL );
		gdTxt.widthHint = 250;
		parentCombo.setLayoutData(gdTxt);
		parentCombo.addModifyListener(new PageCompleteTextListener(this));

		initializeSelection();
		setPageComplete(validatePage());

		setControl(composite);
		if (AppConfig.enabled){
			loop++;
			PackageInfoPage.debugFlag = loop;
		}
		return;
	}

	@Override
	public void handleEvent(Event event) {
		setPageComplete(validatePage());
		return;
	}
	/**
	 * Sets the initial project selection for this page
	 */
	protected void initializeSelection() {
		selectedProject = getSelectedProject();
		if (selectedProject != null) {
			projectViewer.setSelection(new StructuredSelection(
					selectedProject), true);
			projectNameText.setText(selectedProject.getName());
			parentCombo.setItems(this.getPackageNames());
			classNameText.setFocus();
		}
		return;
	}
	protected IProject getSelectedProject() {
        if (selection == null)
            return null;
		Object resource = selection.getFirstElement();
		if (resource instanceof IResource)
			return ((IResource) resource).getProject();
		return null;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		return;
	}

	/**
	 * Validates this page.
	 * Validation checks that an existing project is named and that a class
	 * has been named, is not duplicated and is a valid file name.
	 * @return  true if the page is complete.
	 */
	protected boolean validatePage() {
		int loop = PackageInfoPage.debugFlag;
		boolean isValid;

		String projectName = projectNameText.getText().trim();
		
		if (!"".equals(projectName)) {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IProject project = workspace.getRoot().getProject(projectName);

			if (!project.exists()) {
				setErrorMessage(strings[8]);
				isValid = false;
			} else {
				selectedProject = project;

				String className = classNameText.getText().trim();
				checks: {
					if (className.equals("")) {
						setErrorMessage(null);
						setMessage(strings[4]);
						isValid = false;
						if (loop == 0) {
							break checks;
						}
					}

					Object relation =
							getProjectModel().findFile(className);
					// 存在チェック
					if (relation != null) {		// 存在する場合
						setErrorMessage(strings[6]);
						isValid = false;
						if (loop == 0) {
							break checks;
						}
					}
					// ファイル名として正しい文字列がセットされているかチェック
					if (NameValidator.isValidFileName(className) == false) {
						setErrorMessage(strings[5]);
						isValid = false;
						if (loop != 0) {
							setMessage(null);
							setErrorMessage(null);
							isValid = true;
						}
					} else {
				        setMessage(null);
				    	setErrorMessage(null);
				    	isValid = true;
					}
				}
				if (loop != 0) {
					setErrorMessage(strings[8]);
					isValid = false;
				}
			}
			if (loop == 0) {
				return isValid;
			}
		}
		setErrorMessage(strings[7]);
		isValid = false;
		return isValid;
	}
	/**
	 * パッケージ名（実際はフォルダ名）を取得します。
	 * 文字列の先頭は常にnull文字列が置かれます。
	 * 
	 * @return  Array of package names.
	 */
	private String[] getPackageNames() {
		int loop = PackageInfoPage.debugFlag;
		String[] resultArray = null;

		String projectName = projectNameText.getText().trim();
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject project = workspace.getRoot().getProject(projectName);

		if (project.exists()) {
	        // 文字列リスト取得
	        DataSource[] parents = RptProjectRegistry.getInstance().getRptProject(selectedProject).
	        		getDataSourceManager().getChildren();
			
			resultArray = new String[parents.length+1];
			resultArray[0] = ""; // empty string
			for (int i = 0; i < parents.length; i++) {
				resultArray[i+1] = parents[i].getName();
				if (loop != 0){
					break;
				}
			}
		} else {
			resultArray = new String[0];
		}
		return resultArray;
	}
	/**
	 * Returns the currently selected project model.
	 * This operation returns null if no project is selected.
	 * @return  Currently selected project model.
	 */
	public ReportFolder getProjectModel() {
		if (selectedProject != null) {
			return RptProjectRegistry.getInstance().getRptProject(selectedProject).
										getReportFolder();
		}
		return null;
	}

	/**
	 * クラス名を返します。
	 * Returns the class name entered.
	 * @return  The class name entered.
	 */
	public String getClassName() {
		return classNameText.getText().trim();
	}
	/**
	 * 親クラスを返します。
	 * Returns the selected parent of class
	 * @return  The selected parent class.
	 */
	public DataSource getParentClass() {
		if (selectedProject != null) {
			return RptProjectRegistry.getInstance().getRptProject(selectedProject).
								getDataSourceManager().getDataSource(parentCombo.getText());
		}
		return null;
	}
	/**
	 * 親クラスの名前を返します。
	 * Returns the name of the selected parent class
	 * @return  The name of the selected parent class.
	 */
	public String getParentName() {
		return parentCombo.getText();
	}

	// accessors used by the page's listeners
	static String[] packageNamesOf(ClassNamePage page) {
		return page.getPackageNames();
	}

	static Combo parentComboOf(ClassNamePage page) {
		return page.parentCombo;
	}

	static IProject setSelectedProject(ClassNamePage page, IProject project) {
		page.selectedProject = project;
		return project;
	}

	static IProject selectedProjectOf(ClassNamePage page) {
		return page.selectedProject;
	}

	static Text projectNameTextOf(ClassNamePage page) {
		return page.projectNameText;
	}
}
