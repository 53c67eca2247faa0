/*
 * Builds the workbench view that shows the workspace as a tree and sends the user's gestures to
 * report designer actions. createPartControl must run first, because it creates the viewer, the
 * actions (through makeActions), the context menu and the workspace listener, and the other
 * methods use the fields it fills. handleDoubleClick, handleKeyReleased, handleSelectionChanged
 * and fillContextMenu take the tree's double clicks, key releases, selection changes and menu
 * fills. Workspace changes come in through ProjectResourceListener and end in refresh(), which
 * removeElements and removeResource also call to reload the tree.
 */
package bios.report.designer.views.project;

import bios.report.designer.core.DataSource;
import bios.report.designer.core.ReportFile;
import bios.report.designer.core.RptFolder;
import bios.report.designer.core.RptProjectRegistry;
import bios.report.hazelnut.DataSourceAction;
import bios.report.hazelnut.DeleteResourcesAction;
import bios.report.hazelnut.FileModelCache;
import bios.report.hazelnut.LogUtil;
import bios.report.hazelnut.NewBizModelAction;
import bios.report.hazelnut.NewDataSourceAction;
import bios.report.hazelnut.NewFileAction;
import bios.report.hazelnut.NewProjectAction;
import bios.report.hazelnut.NewResourceAction;
import bios.report.hazelnut.OpenDocketAction;
import bios.report.hazelnut.OpenFileAction;
import bios.report.hazelnut.PasteFilesAction;
import bios.report.hazelnut.ProjectPropertiesAction;
import bios.report.hazelnut.ProjectSelectionAction;
import bios.report.hazelnut.RefreshAction;
import bios.report.hazelnut.RenameFileAction;
import bios.report.hazelnut.RestartWorkbenchAction;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.part.ViewPart;

/**
 * The projects of the workspace: their folders and report files, their
 * data sources and their business models.
 */
public class ProjectsView extends ViewPart implements ISetSelectionTarget {

  // id of the report editor, hidden like the designer's other ids
  private static final String EDITOR_ID = "";
  // title and question of the delete confirmation, hidden like the designer's other texts
  private static final String[] TEXTS = { "", "" };

  /**
   * Null until createPartControl runs, which is why refresh() tests it.
   */
  private TreeViewer viewer;
  /**
   * Kept so dispose can unregister the same instance from the workspace; it stays null if the part
   * control was never created.
   */
  private ProjectResourceListener resourceListener;

  /**
   * All of these are created together in makeActions, and the menu, key and double-click handlers
   * run them.
   */
  private IAction newProjectAction;
  private IAction newFolderAction;
  private IAction newFileAction;
  private IAction newDataSourceAction;
  private IAction editDataSourceAction;
  private IAction editBizModelAction;
  private IAction connectAction;
  private IAction deleteAction;
  private IAction renameAction;
  private IAction pasteAction;
  private IAction refreshAction;
  private IAction propertiesAction;
  private IAction openFileAction;
  private IAction reportTypeAction;
  private IAction switchWorkspaceAction;

  public void createPartControl(Composite parent) {
    // SWT.MULTI allows several selected elements, and the Delete key path passes all of them to
    // removeElements.
    viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
    // The workspace's children come from their IWorkbenchAdapter, so projects, folders and files
    // appear without a custom provider, and the decorating label provider adds workbench
    // decorators to their labels.
    viewer.setContentProvider(new BaseWorkbenchContentProvider());
    viewer.setLabelProvider(WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
    viewer.setSorter(new ProjectSorter(this));
    viewer.addFilter(new ProjectFilter(this));
    // The workspace itself is the tree's input, and every full refresh reloads from it.
    viewer.setInput(ResourcesPlugin.getWorkspace());
    viewer.addDoubleClickListener(new ProjectDoubleClickListener(this));
    viewer.addSelectionChangedListener(new ProjectSelectionListener(this));
    viewer.getControl().addKeyListener(new ProjectKeyListener(this));
    // Publishing the tree as the site's selection provider lets other workbench parts listen to
    // what is selected here.
    getSite().setSelectionProvider(viewer);

    // The actions must exist before the menu listener and the global handlers below refer to them.
    makeActions();
    MenuManager menuManager = new MenuManager();
    // The menu is emptied each time it opens, so fillContextMenu rebuilds it for the current
    // selection.
    menuManager.setRemoveAllWhenShown(true);
    menuManager.addMenuListener(new ProjectMenuListener(this));
    Menu menu = menuManager.createContextMenu(viewer.getControl());
    viewer.getControl().setMenu(menu);
    // Registering the menu lets contributions from other plug-ins be added to it.
    getSite().registerContextMenu(menuManager, viewer);

    IActionBars bars = getViewSite().getActionBars();
    // While this view is active, the workbench's Delete, Paste and Properties commands run these
    // actions.
    bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), deleteAction);
    bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), pasteAction);
    bars.setGlobalActionHandler(ActionFactory.PROPERTIES.getId(), propertiesAction);

    // Registered last, after the viewer exists, because the listener reads the viewer's control on
    // every change.
    resourceListener = new ProjectResourceListener(this);
    ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceListener);
  }

  private void makeActions() {
    // Each action is bound to this window except switchWorkspaceAction, which is created without
    // one.
    IWorkbenchWindow window = getSite().getWorkbenchWindow();
    newProjectAction = new NewProjectAction(window);
    newFolderAction = new NewResourceAction(window);
    newFileAction = new NewFileAction(window);
    newDataSourceAction = new NewDataSourceAction(window);
    editDataSourceAction = new DataSourceAction(window);
    editBizModelAction = new NewBizModelAction(window);
    connectAction = new ProjectSelectionAction(window);
    deleteAction = new DeleteResourcesAction(window);
    renameAction = new RenameFileAction(window);
    pasteAction = new PasteFilesAction(window);
    refreshAction = new RefreshAction(window);
    propertiesAction = new ProjectPropertiesAction(window);
    openFileAction = new OpenFileAction(window);
    reportTypeAction = new OpenDocketAction(window);
    switchWorkspaceAction = new RestartWorkbenchAction();
  }

  TreeViewer getViewer() {
    return viewer;
  }

  public void setFocus() {
    viewer.getControl().setFocus();
  }

  public void dispose() {
    // Without this removal the workspace would keep notifying a listener whose tree is gone.
    if (resourceListener != null)
      ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceListener);
    IAction[] actions = { newProjectAction, newFileAction, newDataSourceAction, editDataSourceAction,
        editBizModelAction, deleteAction, renameAction, pasteAction, refreshAction, propertiesAction,
        openFileAction, reportTypeAction };
    for (int i = 0; i < actions.length; i++) {
      // Only actions that implement IWorkbenchAction have a dispose method to call.
      if (actions[i] instanceof IWorkbenchAction)
        ((IWorkbenchAction) actions[i]).dispose();
    }
    super.dispose();
  }

  /** a report file opens in the report editor, a data source or a business model in its wizard */
  void handleDoubleClick(DoubleClickEvent event) {
    // Only the first element counts, even when several are selected; an empty selection gives
    // null, which no branch handles.
    Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
    if (element instanceof IFile) {
      openFile((IFile) element);
    } else if (element instanceof DataSource) {
      editDataSourceAction.run();
    } else if (element instanceof ReportFile) {
      editBizModelAction.run();
    } else if (element != null) {
      // Any other non-null element toggles between expanded and collapsed.
      viewer.setExpandedState(element, !viewer.getExpandedState(element));
    }
  }

  private void openFile(IFile file) {
    IWorkbenchPage page = getSite().getPage();
    try {
      // The editor opens on the model FileModelCache gives for the file rather than on the file
      // itself; on PartInitException the error is logged under the file name and no editor opens.
      page.openEditor(FileModelCache.getModel(file), EDITOR_ID);
    } catch (PartInitException e) {
      LogUtil.logError(file.getName(), e);
    }
  }

  void handleKeyReleased(KeyEvent event) {
    // F5 refreshes even with modifiers held, while F2 and Delete act only when no modifier is
    // pressed.
    if (event.keyCode == SWT.F5) {
      refreshAction.run();
    } else if (event.keyCode == SWT.F2 && event.stateMask == 0) {
      // Rename runs only when the action reports itself enabled.
      if (renameAction.isEnabled())
        renameAction.run();
    } else if (event.character == SWT.DEL && event.stateMask == 0) {
      // resources go through the global delete action, which leaves these alone
      IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
      Object element = selection.getFirstElement();
      // The first element's type decides, so a mixed selection that starts with a DataSource or
      // ReportFile sends every element to removeElements.
      if (element instanceof DataSource || element instanceof ReportFile)
        removeElements(selection.toArray());
    }
  }

  /** data sources and business models are no resources: they go from their project's files */
  private void removeElements(Object[] elements) {
    // Nothing is removed unless the user confirms the dialog.
    if (!MessageDialog.openConfirm(getSite().getShell(), TEXTS[0], TEXTS[1]))
      return;
    for (int i = 0; i < elements.length; i++) {
      if (elements[i] instanceof DataSource) {
        DataSource ds = (DataSource) elements[i];
        RptFolder folder = ds.getParent();
        // The data source leaves its folder's children only when its holder reports that the
        // deletion succeeded.
        if (folder.getHolder().deleteReport(ds.getName()))
          folder.removeChild(ds);
      } else if (elements[i] instanceof ReportFile) {
        ReportFile file = (ReportFile) elements[i];
        // A business model is removed through its parent without a success check.
        file.getParent().removeReport(file);
      }
    }
    // One refresh after the loop shows all the removals at once.
    refresh();
  }

  /** shows the selected element's name in the status line */
  void handleSelectionChanged(SelectionChangedEvent event) {
    Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
    String text = null;
    if (element instanceof IResource) {
      // Resources show their workspace path without the leading slash, so /demo/sales/q1 becomes
      // demo/sales/q1.
      text = ((IResource) element).getFullPath().makeRelative().toString();
    } else if (element != null) {
      // Other elements use the label from their IWorkbenchAdapter; without an adapter the text
      // stays null, and setting a null message clears the status line.
      IWorkbenchAdapter adapter = Adapters.adapt(element, IWorkbenchAdapter.class);
      if (adapter != null)
        text = adapter.getLabel(element);
    }
    getViewSite().getActionBars().getStatusLineManager().setMessage(text);
  }

  void fillContextMenu(IMenuManager menu) {
    IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
    Object element = selection.getFirstElement();
    // The New submenu uses the standard NEW id, so contributions can target it.
    MenuManager newMenu = new MenuManager(IWorkbenchActionConstants.NEW);
    newMenu.add(newProjectAction);
    newMenu.add(newFolderAction);
    newMenu.add(newFileAction);
    newMenu.add(newDataSourceAction);
    menu.add(newMenu);
    menu.add(openFileAction);
    menu.add(new Separator());
    // Only the first selected element decides which type-specific actions appear.
    if (element instanceof DataSource) {
      menu.add(editDataSourceAction);
      menu.add(connectAction);
    } else if (element instanceof ReportFile) {
      menu.add(editBizModelAction);
    } else if (element instanceof IFile) {
      menu.add(reportTypeAction);
    }
    menu.add(new Separator());
    menu.add(deleteAction);
    menu.add(renameAction);
    menu.add(pasteAction);
    menu.add(new Separator());
    menu.add(refreshAction);
    menu.add(switchWorkspaceAction);
    // Contributions registered through registerContextMenu are placed in the MB_ADDITIONS group.
    menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
    // Properties is offered only when a project is selected.
    if (element instanceof IProject)
      menu.add(propertiesAction);
  }

  public void refresh() {
    // Protects against calls made before the part control exists or after it is disposed, for
    // example a refresh queued by the resource listener that runs late.
    if (viewer != null && !viewer.getControl().isDisposed())
      viewer.refresh();
  }

  /** deletes the resource from the workspace */
  public void removeResource(IResource resource) {
    try {
      // With force set to true, the delete goes ahead even when the file system is out of sync
      // with the workspace; a null monitor means no progress is reported.
      resource.delete(true, null);
      // A project is dropped from the registry only when the delete did not throw.
      if (resource instanceof IProject)
        RptProjectRegistry.getInstance().remove((IProject) resource);
    } catch (CoreException e) {
      LogUtil.logError(resource.getName(), e);
    }
    // The tree is refreshed even when the delete failed.
    refresh();
  }

  public void showResource(IResource resource) {
    selectReveal(new StructuredSelection(resource));
  }

  public void addProject(IProject project) {
    // A new project is a child of the workspace input, so the whole tree reloads.
    viewer.refresh();
  }

  public void addFolder(IFolder folder) {
    // Only the parent's subtree reloads, which is enough to show the new child.
    viewer.refresh(folder.getParent());
  }

  public void addFile(IFile file) {
    viewer.refresh(file.getParent());
  }

  public void addDataSource(DataSource ds) {
    // Data sources and business models reload under their parent folder, in the same way as
    // resources.
    viewer.refresh(ds.getParent());
  }

  public void addReportFile(ReportFile file) {
    viewer.refresh(file.getParent());
  }

  public void selectReveal(ISelection selection) {
    // With reveal set to true, the tree expands and scrolls until the selection is visible.
    viewer.setSelection(selection, true);
  }
}
