package bios.report.designer.wizard;

import bios.report.hazelnut.Expression;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.DrillDownComposite;

public class ContainerSelectionComposite extends Composite {
    private static final String defaultLabel;

    private static final int treeHeightHint = 300;
    private static final int treeWidthHint = 320;
    private Text pathText;
    private IContainer selectedContainer;
    private TreeViewer treeViewer;
    private boolean showText = true;
    private boolean showProjects = true;
    private Listener changeListener;
    private static final String rootLabel;
    private final String rootText = rootLabel;
    private final String defaultText = defaultLabel;

	/**
	 * Create an instance of this class
	 * @param aParent the parent for the composite
	 * @param aShowText indicates if the text box for input should be shown.
	 */
	public ContainerSelectionComposite(Composite aParent, Listener aChangeListener, boolean aShowText) {
		this(aParent, aChangeListener, aShowText, null);
	}

	/**
	 * Create an instance of this class
	 * @param aParent the parent for the composite
	 * @param aShowText indicates if the text box for input should be shown.
	 * @param aMessage
	 */
	public ContainerSelectionComposite(Composite aParent, Listener aChangeListener, boolean aShowText, String aMessage) {
		this(aParent, aChangeListener, aShowText, aMessage, true);
	}
	
    /**
     * Create an instance of this class
     * @param parent the parent for the composite
     * @param aShowText indicates if the text box for input should be shown.
     * @param aMessage
     * @param showProjects indicates if the projects should be shown
     */
    public ContainerSelectionComposite(Composite parent, Listener aChangeListener, boolean aShowText,String aMessage,boolean showProjects) {
        this(parent, aChangeListener, aShowText,aMessage,showProjects,
        	ContainerSelectionComposite.treeHeightHint);
    }
    
    /**
     * Create an instance of this class
     * @param parent the parent for the composite
     * @param aShowText indicates if the text box for input should be shown.
     * @param aMessage
     * @param showProjects indicates if the projects should be shown
     * @param heightHint the height hint for the tree composite
     */
    public ContainerSelectionComposite(Composite parent, Listener aChangeListener, boolean aShowText,String aMessage,boolean showProjects, int heightHint) {
        super(parent, SWT.NONE);
        int flag = BasicNewWizard.controlFlag;
        
        changeListener = aChangeListener;
        showText = aShowText;
        this.showProjects = showProjects;
        
        if(aMessage != null) {
        	createControls(aMessage, heightHint);
        	if (flag == 0)
        		return;
        }
        if(aShowText) {
        	createControls(rootText, heightHint);
        	if (flag == 0)
        		return;
        }
        createControls(defaultText, heightHint);

    }
	/**
	 * Set the container the receiver is to display
	 *
	 * @param folder
	 */
	public void setContainer(IContainer folder) {
		selectedContainer = folder;
		if(showText) {
   	        if(folder == null) {
	            pathText.setText(""); //$NON-NLS-1$
	            if (BasicNewWizard.controlFlag != 0)
	            	pathText.setText(folder.getFullPath().makeRelative().toString());
	        } else
				pathText.setText(folder.getFullPath().makeRelative().toString());
		}
		if(changeListener != null) {
			Event event = new Event();
			event.type = SWT.Selection;
			event.widget = this;
			changeListener.handleEvent(event);
		}
	}
	
    /**
     * @param aDesiredText the text for the group
     */
    public void createLabelledControls(String aDesiredText) {
        createControls(aDesiredText, ContainerSelectionComposite.treeHeightHint);
    }

    /**
     * @param aDesiredText the text for the group
     * @param heightHint the height hint for the tree composite.
     */
    public void createControls(String aDesiredText, int heightHint) {
        //Lay out the composite
		GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        this.setLayout(layout);
        this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        //Now create the controls that will let the user select the folder
        Label label = new Label(this, SWT.WRAP);
        label.setText(aDesiredText);
        label.setFont(this.getFont());

        if (showText) {
            pathText = new Text(this, SWT.SINGLE | SWT.BORDER);
            pathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            pathText.addListener(SWT.Modify, changeListener);
            pathText.setFont(this.getFont());
        }
        if (!showText || BasicNewWizard.controlFlag != 0)
            new Label(this, SWT.NONE);

        //Create the tree viewer that shows the folders
        createTree(heightHint);
           
		Dialog.applyDialogFont(this);
	}

	/**
	 * Create the tree viewer
     * @param heightHint the height hint for the tree composite.
	 */
	protected void createTree(int heightHint) {
		int flag = BasicNewWizard.controlFlag;
		DrillDownComposite dcc = new DrillDownComposite(this, SWT.BORDER);
		GridData spec = new GridData(SWT.FILL, SWT.FILL, true, true);
		spec.widthHint = treeWidthHint;
		spec.heightHint = heightHint;
		spec.heightHint = heightHint;
		dcc.setLayoutData(spec);

		treeViewer = new TreeViewer(dcc, SWT.NONE);
		dcc.setChildTree(treeViewer);
		ResourceTreeContentProvider cp = new ResourceTreeContentProvider();
		cp.setShowAllProjects(showProjects);
		treeViewer.setContentProvider(cp);
		treeViewer.setLabelProvider(WorkbenchLabelProvider
				.getDecoratingWorkbenchLabelProvider());
		treeViewer.setSorter(new ViewerSorter());
		treeViewer.addFilter(new ExcludeProjectFilter(this));
		treeViewer.addSelectionChangedListener(new FolderSelectionListener(this));
		treeViewer.addDoubleClickListener(new ExpandCollapseListener(this));
		treeViewer.setInput(ResourcesPlugin.getWorkspace());
		if (Expression.enabled) {
			flag++;
			BasicNewWizard.controlFlag = flag;
		}
	}

	/**
	 * Get the path for the receiver
	 *
	 * @return the path for the receiver
	 */
	public IPath getPath() {
		IPath path;
		if (showText) {
			String pathText_s = pathText.getText();
			if (pathText_s == null || pathText_s.length() < 1) {
				return null;
			}
			path = new Path(pathText_s).makeAbsolute();
		} else {
			if (selectedContainer == null)
				return null;
			path = selectedContainer.getFullPath();
		}

		return path;
	}

	/**
	 * Put the keyboard focus in the input text
	 */
	public void focusInput() {
		if(showText) {
			pathText.setFocus();
			if (BasicNewWizard.controlFlag == 0)
				return;
		}
		treeViewer.getTree().setFocus();
	}
	
	   /**
     * Select the container in the tree, expanding its parents.
     * @param container the container to select
     */
    public void expandAndSelect(IContainer container) {
        int flag = BasicNewWizard.controlFlag;
        //Expand the parents
        selectedContainer = container;
        List parents = new ArrayList();
        IContainer folder = container.getParent();
        while(folder != null) {
            parents.add(0,folder);
            folder = folder.getParent();
            if(flag != 0)
                break;
        }
        treeViewer.setExpandedElements(parents.toArray());
        treeViewer.setSelection(new StructuredSelection(container), true);
    }

	static TreeViewer getTreeViewer(ContainerSelectionComposite container) {
		return container.treeViewer;
	}
	static {
        // Decodes the label strings
        String s0 = "";
        String root = null;
        int i1 = -1;
        do {
            char ac0[] = s0.toCharArray();
            for (int k1 = 0; k1 < ac0.length; k1++) {
                int key;
                switch (k1 % 5) {
                    case 0:
                        key = 123;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 82;
                        break;
                    case 3:
                        key = 85;
                        break;
                    default:
                        key = 96;
                        break;
                }
                ac0[k1] ^= key;
            }

            s0 = new String(ac0).intern();
            switch (i1) {
                case 0: // '\0'
                    break;
                default:
                    root = s0;
                    s0 = "";
                    i1 = 0;
                    continue;
            }
            break;
        } while (true);
        rootLabel = root;
        defaultLabel = s0;
    }
}
