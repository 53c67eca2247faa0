/*
 * Builds the menu bar and cool bar for an Eclipse RCP workbench window. makeActions creates each
 * action once, stores it in a field and registers it with the configurer. It then reads a
 * properties file from the install location into visibilityMap. fillMenuBar and fillCoolBar later
 * place those same action instances into eight menus and four toolbars. Two help entries are left
 * out when that file marks them off. Menu texts, ids, image arguments and property keys all come
 * from the labels table, which is decoded once when the class loads.
 */
package bios.report.designer;

import bios.report.hazelnut.RunReportAction;
import bios.report.hazelnut.ShowReportInfoAction;
import bios.report.hazelnut.OpenEditorAction;
import bios.report.hazelnut.ReportExporter;
import bios.report.hazelnut.FileOpenAction;
import bios.report.hazelnut.OpenDialogAction;
import bios.report.hazelnut.WorkbenchWindowAction;
import bios.report.hazelnut.RefreshWorkspaceAction;
import bios.report.hazelnut.BizModelAction;
import bios.report.hazelnut.NewDataSourceAction;
import bios.report.hazelnut.ImageUtils;
import bios.report.hazelnut.NewFileAction;
import bios.report.hazelnut.NewResourceAction;
import bios.report.hazelnut.NewProjectAction;
import bios.report.hazelnut.RecentProjectsItem;
import bios.report.hazelnut.ToolAction;
import bios.report.hazelnut.OpenViewAction;
import bios.report.hazelnut.OpenDialogAction2;
import bios.report.hazelnut.ViewActionFive;
import bios.report.hazelnut.IdentifiedIconAction;
import bios.report.hazelnut.OpenFileAction;
import bios.report.hazelnut.OpenBizModelAction;
import bios.report.hazelnut.CloseWindowAction;
import bios.report.hazelnut.OpenDocketAction;
import bios.report.hazelnut.ToolsMenuAction;
import bios.report.hazelnut.DataReloadAction;
import bios.report.hazelnut.OpenReportDialogAction;
import bios.report.hazelnut.ExitAction;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * Action bar advisor for the designer window. The fill methods read fields that makeActions sets,
 * so they depend on makeActions having run first, as the ActionBarAdvisor lifecycle does.
 */
public class MainActionBarAdvisor extends ActionBarAdvisor {

	/**
	 * Set in makeActions and reused by createFileMenu, which builds fresh new-item actions for
	 * this window each time it runs.
	 */
	private IWorkbenchWindow window;
	private IWorkbenchAction newWizardDropDown;

	// File actions
	private IWorkbenchAction closeAction;
	private IWorkbenchAction closeAllAction;
	private IWorkbenchAction saveAction;
	private IWorkbenchAction saveAsAction;
	private IWorkbenchAction saveAllAction;
	private IAction fileActionOne;
	private IAction fileActionTwo;
	private IWorkbenchAction quitAction;

	// Edit actions
	private IWorkbenchAction undoAction;
	private IWorkbenchAction redoAction;
	private IWorkbenchAction cutAction;
	private IWorkbenchAction copyAction;
	private IWorkbenchAction pasteAction;
	private IWorkbenchAction deleteAction;	
	private IAction selectAllAction;

	// View actions
	private IAction showViewAction;
	private IAction viewActionOne;
	private IAction viewActionTwo;
	private IAction viewActionThree;
	private IAction viewActionFour;
	private IAction viewActionFive;

	// Navigate actions

	private IAction navigateActionOne;
	private IAction navigateActionTwo;
	private IAction navigateActionThree;

	// Project actions
	private IAction projectActionOne;
	private IAction projectActionTwo;
	
	// Window actions
	private IWorkbenchAction openNewWindowAction;

	// Editors actions
	private IWorkbenchAction newEditorAction;
	private IWorkbenchAction nextEditorAction;
	private IWorkbenchAction previousEditorAction;
	private IWorkbenchAction showWorkbookEditorsAction;
			
	// Preference actions
	private IWorkbenchAction preferencesAction;
	
	// Tool actions
	private IWorkbenchAction toolsActionOne;	
	private IWorkbenchAction toolsActionTwo;	
	private IWorkbenchAction toolsActionThree;
	private IWorkbenchAction toolsActionFour;
	private IWorkbenchAction toolsActionFive;
	private IWorkbenchAction toolsActionSix;
	private IWorkbenchAction toolsActionSeven;

	// Help actions
	private IWorkbenchAction aboutAction;
	private IWorkbenchAction helpContentsAction;
	private IWorkbenchAction workbenchWindowAction;
	
	private IWorkbenchAction toolsActionEight;
	private IWorkbenchAction toolsActionNine;

	private IWorkbenchAction windowActionOne;
	private IWorkbenchAction windowActionTwo;

	/**
	 * Expands to the workbench list of recently opened editors inside the File menu.
	 */
	private IContributionItem reopenEditorsItem;
	private IContributionItem recentProjectsItem;	
	
	/**
	 * Built by loadMenuVisibility and only ever keyed by helpContentsAction or
	 * workbenchWindowAction. An action with no entry counts as visible; only an explicit FALSE
	 * hides it.
	 */
	private HashMap<IAction, Boolean> visibilityMap;

	/**
	 * Ordered table read by fixed index throughout the class. Inserting or removing an entry
	 * shifts every later text, menu id, group name, image argument and property key.
	 */
	private static final String[] labels;

	// Labels are stored XOR-encoded and decoded once when the class is loaded.
	static {
		// Six rows of nine give 54 entries, matching the highest index used, labels[53], in
		// createWindowMenu.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		labels = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			// Each entry is decoded independently, so an entry's position in the encoded array is
			// its index in labels.
			labels[index] = decode(encoded[index]);
		}
	}

	/**
	 * Cycles through five XOR keys by character position. In a seven-character string, indices 0
	 * to 4 use the five keys in order, and indices 5 and 6 wrap back to the first two. XOR with
	 * the same key is its own inverse, so encoding uses this same routine. An empty input returns
	 * an empty string.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 32;
				break;
			case 1:
				key = 108;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 63;
				break;
			default:
				key = 1;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning returns the canonical String instance, so identical decoded labels share one
		// object.
		return new String(chars).intern();
	}

	public MainActionBarAdvisor(IActionBarConfigurer configurer) {

		super(configurer);

	}

	protected void makeActions(IWorkbenchWindow window) {
		// Kept for the create*Menu methods, which run later during fillMenuBar and need the window
		// to construct their new-item actions.
		this.window = window;
	
		reopenEditorsItem = ContributionItemFactory.REOPEN_EDITORS.create(window);

		// This item is placed only in the Project menu, below its separator.
		recentProjectsItem = new RecentProjectsItem(window, labels[37]);

		// Creates the actions and registers them.

		newWizardDropDown = ActionFactory.NEW_WIZARD_DROP_DOWN.create(window);
		// register hands the action to the configurer so its key binding is tracked and the
		// advisor disposes it with the window. Every action below follows the same pattern.
		register(newWizardDropDown);

		// File actions		
		closeAction = ActionFactory.CLOSE.create(window);
		closeAction.setText(labels[45]);
		register(closeAction);	

		closeAllAction = ActionFactory.CLOSE_ALL.create(window);
		closeAllAction.setText(labels[22]);
		register(closeAllAction);
		
		saveAction = ActionFactory.SAVE.create(window);
		saveAction.setText(labels[44]);
		register(saveAction);
				
		saveAsAction = ActionFactory.SAVE_AS.create(window);
		saveAsAction.setText(labels[39]);
		register(saveAsAction);
		
		saveAllAction = ActionFactory.SAVE_ALL.create(window);
		saveAllAction.setText(labels[31]);
		register(saveAllAction);
								
		fileActionOne = new RunReportAction(window);
		register(fileActionOne);
		
		fileActionTwo = new ShowReportInfoAction(window);
		register(fileActionTwo);
		
		quitAction = ActionFactory.QUIT.create(window);
		quitAction.setText(labels[30]);
		register(quitAction);
		
		// Edit actions
		undoAction = ActionFactory.UNDO.create(window);
		// Undo and redo keep the text ActionFactory gives them; the other factory edit actions are
		// relabeled from the table.
		register(undoAction);
		
		redoAction = ActionFactory.REDO.create(window);
		register(redoAction);

		cutAction = ActionFactory.CUT.create(window);
		cutAction.setText(labels[27]);
		register(cutAction);

		copyAction = ActionFactory.COPY.create(window);
		copyAction.setText(labels[41]);
		register(copyAction);

		pasteAction = ActionFactory.PASTE.create(window);
		pasteAction.setText(labels[29]);
		register(pasteAction);
		
		deleteAction = ActionFactory.DELETE.create(window);
		deleteAction.setText(labels[28]);
		register(deleteAction);

		selectAllAction = new OpenReportDialogAction(window);
		register(selectAllAction);

		// Views
		showViewAction = new OpenViewAction(labels[40], window);		
		register(showViewAction);
		
		viewActionOne = new OpenViewAction(labels[33], window);		
		register(viewActionOne);
			
		viewActionTwo = new OpenViewAction(labels[32], window);		
		register(viewActionTwo);
						
		viewActionThree = new OpenViewAction(labels[34], window);		
		register(viewActionThree);
		
		viewActionFour = new OpenViewAction(labels[23], window);		
		register(viewActionFour);
	
		viewActionFive = new ViewActionFive(window);
		register(viewActionFive);

		navigateActionOne = new NewDataSourceAction(window);
		register(navigateActionOne);
		
		navigateActionTwo = new BizModelAction(window);
		register(navigateActionTwo);

		navigateActionThree = new OpenBizModelAction(window);
		register(navigateActionThree);

		projectActionOne = new IdentifiedIconAction();
		register(projectActionOne);

		projectActionTwo = new ToolAction();
		register(projectActionTwo);

		toolsActionEight = new OpenEditorAction(window);
		register(toolsActionEight);

		toolsActionNine = new OpenDialogAction2(window);
		// Starts disabled, so its Tools menu entry shows greyed while disabled. It is added only
		// to the Tools menu, not to a toolbar.
		toolsActionNine.setEnabled(false);
			
		windowActionOne = new OpenFileAction(window);
		register(windowActionOne);
		
		windowActionTwo = new RefreshWorkspaceAction(window);
		register(windowActionTwo);

		// Windows
		openNewWindowAction = ActionFactory.OPEN_NEW_WINDOW.create(window);		
		openNewWindowAction.setText(labels[26]);		
		register(openNewWindowAction);
		
		newEditorAction = ActionFactory.NEW_EDITOR.create(window);
		newEditorAction.setText(labels[36]);
		register(newEditorAction);
		
		nextEditorAction = ActionFactory.NEXT_EDITOR.create(window);
		nextEditorAction.setText(labels[38]);
		register(nextEditorAction);

		previousEditorAction = ActionFactory.PREVIOUS_EDITOR.create(window);
		previousEditorAction.setText(labels[35]);
		register(previousEditorAction);

		showWorkbookEditorsAction = ActionFactory.SHOW_WORKBOOK_EDITORS.create(window);
		showWorkbookEditorsAction.setText(labels[46]);
		register(showWorkbookEditorsAction);
		
		// Preferences
		preferencesAction = ActionFactory.PREFERENCES.create(window);
		preferencesAction.setText(labels[25]);
		preferencesAction.setImageDescriptor(ImageUtils.getImageDescriptor(labels[21])); 
		register(preferencesAction);
		
		// Help
		aboutAction = ActionFactory.ABOUT.create(window);
		aboutAction.setImageDescriptor(ImageUtils.getImageDescriptor(labels[24]));
		aboutAction.setText(labels[42]);
		register(aboutAction);
		
		String fileStr = Platform.getInstallLocation().getURL().getFile();
		// getFile returns a path with a leading slash, and substring(1) drops that first
		// character, so "/opt/designer/" becomes "opt/designer/". An empty path would make
		// substring throw.
		ReportExporter.setLicenseKey(fileStr.substring(1));
 
		helpContentsAction = ActionFactory.HELP_CONTENTS.create(window);
		helpContentsAction.setText(labels[43]);	
		register(helpContentsAction);	
		
		workbenchWindowAction = new WorkbenchWindowAction(window);
		register(workbenchWindowAction);
				
		// Tools
		toolsActionThree = DataReloadAction.getInstance();
		register(toolsActionThree);
		
		toolsActionFour = ExitAction.getInstance();
		register(toolsActionFour);

		toolsActionFive = new CloseWindowAction(window);
		register(toolsActionFive);

		toolsActionSix = new FileOpenAction(window);
		register(toolsActionSix);

		toolsActionSeven = new OpenDialogAction(window);
		register(toolsActionSeven);		
		
		toolsActionOne = new OpenDocketAction(window);
		register(toolsActionOne);	
		
		toolsActionTwo = new ToolsMenuAction(window);	
		register(toolsActionTwo);

		// Must run after helpContentsAction and workbenchWindowAction are assigned, because those
		// objects are the map keys. Earlier, both would be stored under a null key and the help
		// checks would never match them.
		loadMenuVisibility();
	}		

	private MenuManager createFileMenu() {		
		// MenuManager takes the visible text first and the menu id second; the same pair order is
		// used for every top-level menu.
		MenuManager menu = new MenuManager(labels[18], labels[17]);
		// The New submenu has no id, and its four actions are created here each time rather than
		// kept in fields or registered.
		MenuManager newMenu = new MenuManager(labels[16]); 		
		
		newMenu.add(new NewProjectAction(window));		
		newMenu.add(new NewResourceAction(window));		
		newMenu.add(new NewFileAction(window));		
		newMenu.add(new NewDataSourceAction(window));		
			
		menu.add(newMenu);

		menu.add(new Separator());
	
		menu.add(closeAction);		
		menu.add(closeAllAction);

		menu.add(new Separator());

		menu.add(saveAction);
		menu.add(saveAsAction);
		menu.add(saveAllAction);
	
		menu.add(new Separator());

		menu.add(fileActionOne);
		menu.add(fileActionTwo);
		
		menu.add(new Separator());

		// Named placeholder that other contributions can target to insert items between the report
		// actions and the reopen-editors list.
		menu.add(new GroupMarker(labels[19]));
		menu.add(reopenEditorsItem);
		menu.add(new Separator());
		menu.add(quitAction);
		return menu;
	}

	private MenuManager createEditMenu() {
		MenuManager menu = new MenuManager(labels[14], labels[15]);

		menu.add(undoAction);
		menu.add(redoAction);
		
		menu.add(new Separator());
		
		menu.add(cutAction);
		menu.add(copyAction);
		menu.add(pasteAction);
		menu.add(deleteAction);
		
		menu.add(new Separator());
		menu.add(selectAllAction);
		
		return menu;
	}
	
	private MenuManager createNavigateMenu() {
		MenuManager menu = new MenuManager(labels[48], labels[47]);	
		menu.add(navigateActionOne);
		menu.add(navigateActionTwo);

		menu.add(new Separator());
		menu.add(navigateActionThree);

		return menu;
	}
	
	private MenuManager createViewMenu() {
		MenuManager menu = new MenuManager(labels[8], labels[7]);		
		menu.add(viewActionOne);
		menu.add(viewActionTwo);			
		menu.add(viewActionThree);	
					
		menu.add(viewActionFour);
			
		menu.add(showViewAction);
		menu.add(new Separator());
		menu.add(viewActionFive);
		
		return menu;
	}	
	
	private MenuManager createToolsMenu() {
		MenuManager menu = new MenuManager(labels[50], labels[49]);
		menu.add(toolsActionOne);
		menu.add(toolsActionTwo);

		menu.add(new Separator());
		menu.add(toolsActionEight);
		menu.add(toolsActionNine);
		
		menu.add(new Separator());
		menu.add(toolsActionThree);
		menu.add(toolsActionFour);
		menu.add(toolsActionFive);
		
		menu.add(new Separator());
		menu.add(toolsActionSix);
		menu.add(toolsActionSeven);
		
		return menu;
	}	
		
	private MenuManager createProjectMenu() {
		MenuManager menu = new MenuManager(labels[4], labels[5]);

		menu.add(windowActionOne);
		menu.add(windowActionTwo);				
		menu.add(new Separator());
		menu.add(recentProjectsItem);

		return menu;
	}

	private MenuManager createWindowMenu() {
		MenuManager menu = new MenuManager(labels[53], labels[52]);
		menu.add(openNewWindowAction);

		menu.add(newEditorAction);
		
		menu.add(new Separator());
		
		menu.add(nextEditorAction);
		menu.add(previousEditorAction);
		menu.add(showWorkbookEditorsAction);
				
		menu.add(new Separator());

		menu.add(preferencesAction);
		
		return menu;
	}
	

	private MenuManager createHelpMenu() {
		MenuManager menu = new MenuManager(labels[1], labels[0]);		
		// Boolean.FALSE.equals(null) is false, so a missing map entry keeps the item; only a
		// stored FALSE removes it. About is added unconditionally.
		if (!Boolean.FALSE.equals(visibilityMap.get(helpContentsAction)))
			menu.add(helpContentsAction);
		if (!Boolean.FALSE.equals(visibilityMap.get(workbenchWindowAction)))
			menu.add(workbenchWindowAction);
		menu.add(new Separator());
		menu.add(aboutAction);		
		
		return menu;
	}

	
	/**
	 * Menus appear in the order they are added: File, a group marker, Edit, View, Navigate, Tools,
	 * Project, Window, Help.
	 */
	protected void fillMenuBar(IMenuManager menuBar) {
		menuBar.add(createFileMenu());
		// Top-level group marker between File and Edit where other contributions can insert menus
		// by name.
		menuBar.add(new GroupMarker(labels[2]));
		menuBar.add(createEditMenu());
		menuBar.add(createViewMenu());
		menuBar.add(createNavigateMenu());
		menuBar.add(createToolsMenu());		
		menuBar.add(createProjectMenu());
		menuBar.add(createWindowMenu());
		menuBar.add(createHelpMenu());
		
	}

	private ToolBarContributionItem createFileToolBar() {		
		IToolBarManager manager = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		IToolBarManager toolbar = manager;
		
		toolbar.add(new ActionContributionItem(newWizardDropDown));
		// The contribution item wraps the same manager, so actions added after it is built still
		// appear on this toolbar.
		ToolBarContributionItem toolbarItem = new ToolBarContributionItem(manager, labels[51]);

		toolbar.add(saveAction);
		toolbar.add(saveAsAction);
		toolbar.add(saveAllAction);
		
		toolbar.add(fileActionOne);
		toolbar.add(fileActionTwo);
		
		return toolbarItem;
	}

	/**
	 * Shares undo, redo, cut, copy, paste and the selectAllAction instance with the Edit menu, so
	 * enablement changes show in both places.
	 */
	private ToolBarContributionItem createEditToolBar() {
		IToolBarManager manager = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		IToolBarManager toolbar = manager;
		ToolBarContributionItem toolbarItem = new ToolBarContributionItem(manager, labels[3]);

		toolbar.add(undoAction);
		toolbar.add(redoAction);

		toolbar.add(cutAction);
		toolbar.add(copyAction);
		toolbar.add(pasteAction);
		toolbar.add(selectAllAction);
		
		return toolbarItem;
	}

	/**
	 * Project, preference, help and about actions. Only helpContentsAction is filtered here;
	 * workbenchWindowAction is never added to this toolbar.
	 */
	private ToolBarContributionItem createMiscToolBar() {
		IToolBarManager manager = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		IToolBarManager toolbar = manager;
		ToolBarContributionItem toolbarItem = new ToolBarContributionItem(manager, labels[20]);
		
		toolbar.add(windowActionOne);
		toolbar.add(windowActionTwo);
	
		toolbar.add(preferencesAction);
		// Same visibility rule as the Help menu, so a FALSE entry removes help contents from both
		// places at once.
		if (!Boolean.FALSE.equals(visibilityMap.get(helpContentsAction)))
			toolbar.add(helpContentsAction);
		toolbar.add(aboutAction);
		
		return toolbarItem;
	}

	/**
	 * Subset of the Tools menu in a different order: toolsActionEight, Five, Three, Four after the
	 * separator. toolsActionSix, Seven and Nine appear only in the menu.
	 */
	private ToolBarContributionItem createToolsToolBar() {
		IToolBarManager manager = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		IToolBarManager toolbar = manager;
		ToolBarContributionItem toolbarItem = new ToolBarContributionItem(manager, labels[6]);

		toolbar.add(toolsActionOne);
		toolbar.add(toolsActionTwo);

		toolbar.add(new Separator());
		toolbar.add(toolsActionEight);
		toolbar.add(toolsActionFive);
		toolbar.add(toolsActionThree);
		toolbar.add(toolsActionFour);
		
		return toolbarItem;
	}
		
	/**
	 * Toolbars appear in add order: file, edit, tools, then misc.
	 */
	protected void fillCoolBar(ICoolBarManager coolBar) {
		coolBar.add(createFileToolBar());
		coolBar.add(createEditToolBar());
		coolBar.add(createToolsToolBar());		
		coolBar.add(createMiscToolBar());
		
	}
	
	/**
	 * Left empty, so no items are contributed to the status line.
	 */
	protected void fillStatusLine(IStatusLineManager statusLine) {
	}    
	
	// Reads which help entries are shown from a properties file in the install location.
	private void loadMenuVisibility() {
		// A fresh map replaces any earlier one, so a failed load leaves it empty and every
		// filtered entry visible.
		visibilityMap = new HashMap<IAction, Boolean>();
		BufferedInputStream stream = null;
		Properties properties;
		String key;
		String value;
		
		// Any failure, such as a missing or unreadable file, is swallowed. Entries stored before
		// the failure stay, and any key not reached stays absent and therefore visible.
		try {
			// The file path is the install location path followed by two table entries. Unlike the
			// license key path above, it keeps its leading character.
			stream = 
				new BufferedInputStream( 
						new FileInputStream( 
								Platform.getInstallLocation().getURL().getPath() + labels[13] + labels[12]));
			properties = new Properties();
			properties.load(stream);
			Enumeration<?> enumKeys = properties.propertyNames();
			while (enumKeys.hasMoreElements()) {
				key = (String) enumKeys.nextElement();
				value = (String) properties.get(key);
				// Only two property keys matter; all others are ignored. A value matching
				// labels[11] ignoring case stores TRUE, and anything else stores FALSE. For
				// example, the labels[9] key with a non-matching value hides help contents from
				// both the Help menu and the misc toolbar. If a key repeats, the last put wins,
				// though Properties already keeps only one value per key.
				if (labels[9].equals(key))
					visibilityMap.put(helpContentsAction, labels[11].equalsIgnoreCase(value));
				else if (labels[10].equals(key))
					visibilityMap.put(workbenchWindowAction, labels[11].equalsIgnoreCase(value));
			}
		} 
		catch (Exception e) { 
		} 
		finally {
	      // Closing the buffered stream also closes the underlying FileInputStream. Any close
	      // error is ignored, so loading never throws out of this method.
	      if (stream != null) {
	        try {
		    	stream.close();
	        } catch (Exception e) {  
	        }
	      }
	    } 
	}
}
