/*
 * Edits the settings of one data control in a dialog. The constructor parses an XML string into
 * dataControl, and createDialogArea builds a type list beside a row of option check boxes and a
 * stacked panel. Choosing a type runs updateControlType, which shows only the options that type
 * supports and puts the list editor, the tree editor, the custom size and URL panel, or nothing on
 * top of the stack. okPressed copies the widget states back so getDataCtrlXml can return the new
 * XML, and listener classes in the package reach private state through the static helpers near the
 * end.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.DataControl;
import bios.report.core.model.fillin.InputControl;
import bios.report.core.model.form.ParamControl;
import bios.report.designer.core.DesignerUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class SelectionController extends TitleAreaDialog
{
	/**
	 * The single model of the dialog: it is filled in the constructor, read by initValues and
	 * createCustomComposite, and written by okPressed.
	 */
	private DataControl dataControl = new DataControl();
	
	private Group buttonGroup;
	private Group stackGroup;
	private StackLayout stackLayout;
	private OptionListEditor listEditor;
	private TreeDataEditor treeEditor;
	private TableViewer typeViewer;
	private Button checkButton;
	private Button batchButton;
	private Button emptyItemButton;
	private Button leafButton;
	private Composite levelComposite;
	private Spinner expandSpinner;
	private Button passwordButton;
	private Button searchButton;
	private Button pinyinButton;
	private Composite customComposite;
	private Spinner widthSpinner;
	private Spinner heightSpinner;
	private Text urlText;
	/**
	 * True selects the InputControl type list and keeps the password box hidden; false selects the
	 * ParamControl list.
	 */
	private boolean inputMode;

	public SelectionController(Shell shell, String xmlString, boolean inputMode)
	{
		super(shell);
		// Parsing happens before any widget exists, because createDialogArea and initValues read
		// their starting values from this model.
		dataControl.loadDataCtrlXml(xmlString);
		this.inputMode = inputMode;
	}

	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(strings[17]);
	}
	
	protected Control createDialogArea(Composite parent) 
	{
		setTitle(strings[17]);
		setMessage(strings[6]);
		
		Composite dialogAreaComp = (Composite)super.createDialogArea(parent);
		
		GridLayout gl = new GridLayout();
		gl.marginWidth = 4;
		gl.marginHeight = 4;
		dialogAreaComp.setLayout(gl);
		
		SashForm sash = new SashForm(dialogAreaComp, SWT.SMOOTH);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Group typeGroup = new Group(sash, SWT.NONE);
		typeGroup.setText(strings[17]);
		GridLayout typeGridLayout = new GridLayout();
		typeGridLayout.marginHeight = 2;
		typeGridLayout.marginWidth = 2;
		typeGroup.setLayout(typeGridLayout);
		typeViewer = new TableViewer(typeGroup, SWT.FULL_SELECTION | SWT.BORDER);
		GridData gd_typeTable = new GridData(GridData.FILL_BOTH);
		gd_typeTable.heightHint = 300;
		gd_typeTable.widthHint = 120;
		typeViewer.getTable().setLayoutData(gd_typeTable);
		typeViewer.setContentProvider(new ListContentProvider2(this));
		typeViewer.setLabelProvider(new DataTypeLabelProvider(this));
		typeViewer.getTable().setHeaderVisible(false);
		typeViewer.getTable().setLinesVisible(false);
		// The viewer has no input yet at this point, so initValues later replaces this with the
		// stored type's selection.
		typeViewer.getTable().select(0);
		
		Composite rightComposite = new Composite(sash, SWT.NONE);
		GridLayout glRight = new GridLayout();
		glRight.marginHeight = 0;
		glRight.marginWidth = 0;
		rightComposite.setLayout(glRight);
		rightComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		buttonGroup = new Group(rightComposite, SWT.NONE);
		buttonGroup.setText(strings[14]);
		GridLayout btnLayout = new GridLayout();
		// Ten columns keep all eight option controls on one row; hidden ones drop out of the row
		// through the exclude flag set in setControlVisible.
		btnLayout.numColumns = 10;
		btnLayout.marginHeight = 5;
		btnLayout.marginWidth = 5;
		btnLayout.horizontalSpacing = 5;
		buttonGroup.setLayout(btnLayout);
		GridData gd0 = new GridData();
		gd0.heightHint = 40;
		gd0.widthHint = 450;
		buttonGroup.setLayoutData(gd0);
		
		checkButton = new Button(buttonGroup, SWT.CHECK);
		checkButton.setText(strings[12]);
		checkButton.setLayoutData(new GridData());
		checkButton.addSelectionListener(new SelectionToggle3(this));
		
		batchButton = new Button(buttonGroup, SWT.CHECK);
		batchButton.setText(strings[16]);
		batchButton.setLayoutData(new GridData());
		
		emptyItemButton = new Button(buttonGroup, SWT.CHECK);
		emptyItemButton.setLayoutData(new GridData());
		emptyItemButton.setText(strings[11]);
		
		leafButton = new Button(buttonGroup, SWT.CHECK);
		leafButton.setLayoutData(new GridData());
		leafButton.setText(strings[10]);
		
		levelComposite = new Composite(buttonGroup, SWT.CHECK);
		levelComposite.setLayoutData(new GridData());
		GridLayout expandLevelLayout = new GridLayout();
		expandLevelLayout.numColumns = 3;
		expandLevelLayout.marginWidth = 0;
		expandLevelLayout.marginHeight = 0;
		expandLevelLayout.horizontalSpacing = 0;
		levelComposite.setLayout(expandLevelLayout);
		new Label(levelComposite, SWT.NONE).setText(strings[7]);
		expandSpinner = new Spinner(levelComposite, SWT.BORDER | SWT.LEFT);
		expandSpinner.setMaximum(9);
		expandSpinner.setMinimum(0);
		// Fills the third column of the level layout, which the label and spinner leave free.
		new Label(levelComposite, SWT.NONE).setText("");
		
		passwordButton = new Button(buttonGroup, SWT.CHECK);
		passwordButton.setLayoutData(new GridData());
		passwordButton.setText(strings[15]);
		
		searchButton = new Button(buttonGroup, SWT.CHECK);
		searchButton.setLayoutData(new GridData());
		searchButton.setText(strings[13]);
		searchButton.addSelectionListener(new ToggleSelectionListener2(this));
		
		pinyinButton = new Button(buttonGroup, SWT.CHECK);
		pinyinButton.setLayoutData(new GridData());
		pinyinButton.setText(strings[9]);
		
		stackGroup = new Group(rightComposite, SWT.NONE);
		stackGroup.setText(strings[8]);
		stackLayout = new StackLayout();
		stackLayout.marginWidth = 5;
		stackGroup.setLayout(stackLayout);
		GridData gd1 = new GridData(GridData.FILL_VERTICAL);
		gd1.widthHint = 450;
		stackGroup.setLayoutData(gd1);
		
		// Both editors are children of stackGroup and are shown only by becoming
		// stackLayout.topControl; each gets the data sets of the report open in the active report
		// editor.
		listEditor = new OptionListEditor(this, stackGroup, dataControl.getListData(), DesignerUtil.getActiveReportEditor().getReport().getDataSets());
		treeEditor = new TreeDataEditor(this, stackGroup, dataControl.getTreeData(), DesignerUtil.getActiveReportEditor().getReport().getDataSets());
		createCustomComposite();
		
		sash.setSashWidth(5);
		// Gives the type list a quarter of the width and the settings side three quarters.
		sash.setWeights(new int[]{25, 75});
		
		// Must come after every widget above exists, since it sets their selections and chooses
		// the top of the stack.
		initValues();
		return dialogAreaComp;
	}
	
	public void create()
	{
		super.create();
		// Listeners are attached only after the dialog area is built, so the selection set by
		// initValues and the editors' initial values reach none of them.
		typeViewer.addSelectionChangedListener(new ViewerSelectionListener(this));
		listEditor.bindListeners();
		treeEditor.registerListeners();
	}
	
	private void createCustomComposite()
	{
		customComposite = new Composite(stackGroup, SWT.NONE);
		customComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		GridLayout customLayout = new GridLayout();
		customLayout.numColumns = 2;
		customComposite.setLayout(customLayout);
		new Label(customComposite, SWT.NONE).setText(strings[20]);
		widthSpinner = new Spinner(customComposite, SWT.NONE);
		// Width and height are limited to 200 to 2000; SWT's setSelection below adjusts a stored
		// value outside that range to fit it.
		widthSpinner.setMaximum(2000);
		widthSpinner.setMinimum(200);
		new Label(customComposite, SWT.NONE).setText(strings[19]);
		heightSpinner = new Spinner(customComposite, SWT.NONE);
		heightSpinner.setMaximum(2000);
		heightSpinner.setMinimum(200);
		new Label(customComposite, SWT.NONE).setText(strings[18]);
		urlText = new Text(customComposite, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		urlText.setLayoutData(gd);
		
		widthSpinner.setSelection(dataControl.getCustomW());
		heightSpinner.setSelection(dataControl.getCustomH());
		urlText.setText(dataControl.getCustomUrl());
	}
	
	/**
	 * <p>
	 * 根据是否支持复选更新批量按钮和空选项按钮的启用状态.
	 * <p>
	 */
	private void updateBatchButton(boolean batch_enable,boolean require_batch)
	{
		// With multi-select on, batch becomes usable (and ticked when required) while the
		// empty-item box is cleared and disabled; with it off, batch is cleared and disabled and
		// empty-item is re-enabled, so after this call the two are never both ticked.
		if ( batch_enable )
		{
			batchButton.setEnabled(true);
			if ( require_batch )
				batchButton.setSelection(true);
			emptyItemButton.setSelection(false);
			emptyItemButton.setEnabled(false);
		}
		else
		{
			batchButton.setSelection(false);
			batchButton.setEnabled(false);
			emptyItemButton.setEnabled(true);
		}
	}

	/**
	 * <p>
	 * 根据是否支持搜索更新拼音搜索按钮的启用状态.
	 * <p>
	 */
	private void updatePinyinButton(boolean searchflag)
	{
		// Clearing as well as disabling matters because okPressed reads selections without
		// checking whether a box is enabled.
		if ( searchflag )
		{
			pinyinButton.setEnabled(true);
		}
		else
		{
			pinyinButton.setSelection(false);
			pinyinButton.setEnabled(false);
		}
	}

	private void initValues() 
	{
		List<String> data = new ArrayList<String>();
		// The stored type's name must be in the list for the selection below to match anything.
		String[] ctrlTypes = inputMode ? InputControl.CTRL_TYPES : ParamControl.CTRL_TYPES;
		for ( int i=0; i<ctrlTypes.length; i++ )
		{
			data.add(ctrlTypes[i]);
		}
		typeViewer.setInput(data);
		
		String dataName = DataControl.getName(dataControl.getCtrlType());
		// The viewer holds names, so the stored numeric type is turned back into its name before
		// selecting it.
		typeViewer.setSelection(new StructuredSelection(dataName));
		
		checkButton.setSelection(dataControl.isSupportCheck());
		batchButton.setSelection(dataControl.isSupportBatch());
		emptyItemButton.setSelection(dataControl.isAddEmptyItem());
		leafButton.setSelection(dataControl.isLeafMode());
		expandSpinner.setSelection(dataControl.getExpandLevel());
		passwordButton.setSelection(dataControl.isPassword());
		searchButton.setSelection(dataControl.isSupportSearch());
		pinyinButton.setSelection(dataControl.isPinyinSearch());
		
		// Passing true forces every visibility update and keeps the editors from publishing during
		// setup.
		updateControlType(dataName, true);
	}
	
	private void updateControlType(String itemName, boolean init)
	{
 		// Each block below shows an option only for the type names listed for it in strings and
 		// hides it for all others.
 		if ( strings[2].equals(itemName) || strings[1].equals(itemName) )
 			setControlVisible(checkButton,true,init);
 		else
 			setControlVisible(checkButton,false,init);
 		
 		if ( strings[2].equals(itemName) || strings[1].equals(itemName) || strings[4].equals(itemName) )
 			setControlVisible(batchButton,true,init);
 		else
 			setControlVisible(batchButton,false,init);
 		
 		if ( strings[2].equals(itemName) || strings[0].equals(itemName))
 			setControlVisible(emptyItemButton,true,init);
 		else
 			setControlVisible(emptyItemButton,false,init);
 		
 		if ( strings[1].equals(itemName))
 		{
 			setControlVisible(leafButton,true,init);
 			setControlVisible(levelComposite,true,init);
 		}
 		else
 		{
			setControlVisible(leafButton,false,init);
 			setControlVisible(levelComposite,false,init);
 		}
 		
 		// The password box can only appear outside input mode.
 		if ( !inputMode && strings[5].equals(itemName) )
 			setControlVisible(passwordButton,true,init);
 		else
 			setControlVisible(passwordButton,false,init);
 		
		if ( strings[2].equals(itemName) )
		{
			setControlVisible(searchButton,true,init);
			setControlVisible(pinyinButton,true,init);
		} 
 		else
 		{
			setControlVisible(searchButton,false,init);
			setControlVisible(pinyinButton,false,init);
 		}
 		
		// Some types force multi-select off or on first, so the batch and pinyin boxes below are
		// evaluated against the forced state.
		if ( strings[0].equals(itemName))
			checkButton.setSelection(false);
		else if ( strings[4].equals(itemName) )
			checkButton.setSelection(true);
		
		// Passing false never ticks batch; it only enables or clears it.
		updateBatchButton(checkButton.getSelection(), false);
		updatePinyinButton(searchButton.getSelection());
		
		// Relayout is needed for the exclude flags changed above to close up the row.
		buttonGroup.layout();
		
		if ( DataControl.needOptions(DataControl.getType(itemName)))
		{
			// When the list editor is already on top, switching between two types that both use it
			// neither re-lays out nor publishes it again.
			if ( stackLayout.topControl == listEditor )
				return;
			stackLayout.topControl = listEditor;
			stackGroup.layout();
			
			// Publishing is skipped during initialisation and runs only when the user switches
			// type.
			if ( init )
				return;
			listEditor.publish();
			
			return;
		}
		
		if ( strings[1].equals(itemName) )
		{
			stackLayout.topControl = treeEditor;
			stackGroup.layout();
			
			if ( init )
				return;
			treeEditor.publish();
			return;
		}
		
		if ( strings[3].equals(itemName))
		{
			stackLayout.topControl = customComposite;
			stackGroup.layout();
			return;
		}
		
		// Types needing no editor show an empty stack, and the error line is reset so OK is usable
		// again.
		stackLayout.topControl = null;
		stackGroup.layout();
		
		if ( init )
			return;
		
		updateErrorMessage(null);
	}
	
	private void setControlVisible(Control control,boolean visible,boolean init)
	{
		// Because != binds tighter than the non-short-circuit |, this reads init | (visible !=
		// isVisible()). Control.isVisible also checks the ancestors, which are not showing while
		// the dialog is being created, so init forces the update; every control passed here has a
		// GridData, which the cast needs.
		if ( init | visible != control.isVisible() )
		{
			((GridData)control.getLayoutData()).exclude = !visible;
			control.setVisible(visible);
		}
	}
	
	public Control getTopControl()
	{
		return stackLayout.topControl;
	}
	
	public String getDataCtrlXml()
	{
		// 类型0表示未设置控件
		if ( dataControl.getCtrlType() != 0 )
			return dataControl.getDataCtrlXml();
		return "";
	}
	
	protected void okPressed()
	{
		// A type must be selected, since the first selected element's name is mapped back to its
		// type number.
		dataControl.setCtrlType(DataControl.getType(((StructuredSelection)typeViewer.getSelection()).getFirstElement().toString()));
		dataControl.setSupportCheck(checkButton.getSelection());
		dataControl.setSupportBatch(batchButton.getSelection());
		dataControl.setAddEmptyItem(emptyItemButton.getSelection());
		dataControl.setLeafMode(leafButton.getSelection());
		dataControl.setExpandLevel(expandSpinner.getSelection());
		dataControl.setPassword(passwordButton.getSelection());
		dataControl.setSupportSearch(searchButton.getSelection());
		dataControl.setPinyinSearch(pinyinButton.getSelection());
		
		// Only the editor that belongs to the chosen type is refreshed before the dialog closes.
		if ( DataControl.needOptions(dataControl.getCtrlType()) )
		{
			listEditor.refresh();
			
			super.okPressed();
			return;
		}
		
		// 类型4为树形控件
		if ( dataControl.getCtrlType() == 4)
		{
			treeEditor.refresh();
			
			super.okPressed();
			return;
		}
		
		// 类型11为自定义控件
		if ( dataControl.getCtrlType() == 11)
		{
			// Width, height and URL are copied only for the custom type, and the URL is trimmed
			// first.
			dataControl.setCustomW(widthSpinner.getSelection());
			dataControl.setCustomH(heightSpinner.getSelection());
			dataControl.setCustomUrl(urlText.getText().trim());
		}
		super.okPressed();
	}
	

	/**
	 * A non-null message disables OK and shows it as the error; null re-enables OK, clears the
	 * error and restores the standard message.
	 */
	public void updateErrorMessage(String message)
	{
		if ( message != null )
		{
			getButton(IDialogConstants.OK_ID).setEnabled(false);
			setErrorMessage(message);
			return;
		}
		
		getButton(IDialogConstants.OK_ID).setEnabled(true);
		setErrorMessage(null);
		setMessage(strings[6]);
	}
	
	// 供监听器类访问的方法
	static Button getCheckButton(SelectionController dialog)
	{
		return dialog.checkButton;
	}
	
	static void refreshBatchButton(SelectionController dialog, boolean batch_enable, boolean require_batch)
	{
		dialog.updateBatchButton(batch_enable, require_batch);
	}
	
	static Button getSearchButton(SelectionController dialog)
	{
		return dialog.searchButton;
	}
	
	static void refreshPinyinButton(SelectionController dialog, boolean searchflag)
	{
		dialog.updatePinyinButton(searchflag);
	}
	
	static void refreshControlType(SelectionController dialog, String itemName, boolean init)
	{
		dialog.updateControlType(itemName, init);
	}
	
	private static String decode(String encoded)
	{
		// Each character is XORed with a key that repeats every five positions, so applying the
		// same decode twice gives back the input; the result is interned.
		char[] chars = encoded.toCharArray();
		for ( int i=0; i<chars.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
			case 0:
				key = 101;
				break;
			case 1:
				key = 115;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 98;
				break;
			default:
				key = 52;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Filled during class initialisation, before any dialog exists, so every method can index it;
	 * dialog texts and the type names compared in updateControlType all sit at fixed positions
	 * here.
	 */
	private static final String[] strings = {decode(""),decode(""),decode(""),decode(""),
		decode(""),decode(""),decode(""),decode(""),decode(""),decode(""),
		decode(""),decode(""),decode(""),decode(""),decode(""),decode(""),
		decode(""),decode(""),decode(""),decode(""),decode("")};
}
