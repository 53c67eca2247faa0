/*
 * Builds and drives an SWT editor panel for a CtrlTreeData: a tree of its items on the left, and
 * on the right a mode choice plus a stacked panel showing either data set settings (data set,
 * value and view columns, filter, order, recursion) or value and view expressions. buildUi creates
 * every widget and wires the toolbar, double-click and tree-selection handlers, while
 * registerListeners wires the handlers on the detail fields as a separate step. The item being
 * edited is held in selectedItem, set through setSelectedItem; showSelection then copies its
 * values into the widgets and switches the stacked panel, and getDocketName checks the widgets for
 * the first missing required value. Package-private static accessors let other classes in the
 * package reach the private widgets and methods.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.CtrlTreeData;
import bios.report.core.model.docket.IDockets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;

public class TreeDataEditor extends DocketPanel {

   private TreeViewer treeViewer;
   private CtrlTreeData treeData;
   private Group modeGroup;
   private Button dataSetModeButton;
   private Button expressionModeButton;
   private Group contentGroup;
   private Composite dataSetPanel;
   private Combo viewColCombo;
   private Combo valueColCombo;
   private Combo dataSetCombo;
   private Text filterText;
   private Text orderText;
   private Button orderDescButton;
   private Button orderAscButton;
   private Button recursiveButton;
   private Text recursiveFilterText;
   private Composite expressionPanel;
   private Text valExpText;
   private Text viewExpText;
   /**
    * Layout of contentGroup; its topControl decides whether dataSetPanel or expressionPanel is
    * visible, and refreshActivePanel compares against it to skip a relayout when the right panel
    * is already on top.
    */
   private StackLayout stackLayout;

   /**
    * Item whose settings the right side shows; null until setSelectedItem is called, which
    * getDocketName tolerates but refreshActivePanel and loadSelection do not.
    */
   private CtrlTreeData.TreeItem selectedItem;

   public TreeDataEditor(SelectionController parent, Composite parentComp, CtrlTreeData treeData, IDockets docket) {
      super(parentComp, parent, docket);
      this.treeData = treeData;

      // treeData must be assigned before buildUi, which uses it as the tree's input and initial
      // selection.
      buildUi();
   }

   /**
    * Passes a null docket to the main constructor.
    */
   public TreeDataEditor(SelectionController parent, Composite parentComp, CtrlTreeData treeData) {
      this(parent, parentComp, treeData, null);
   }

private void buildUi() {

	GridData gd = new GridData(GridData.FILL_BOTH);
	this.setLayoutData(gd);

	
	// Two columns, tree on the left and editor on the right; the left side spans two rows so
	// modeGroup and contentGroup stack one above the other in the right column.
	GridLayout layout1 = new GridLayout();
	layout1.numColumns = 2;
	layout1.marginWidth = 2;
	layout1.horizontalSpacing=10;
	this.setLayout(layout1);
	
	//Left side
	Composite leftSide = new Composite(this, SWT.NONE);
	GridData leftGridData = new GridData(GridData.FILL_VERTICAL);
	leftGridData.widthHint = 130;
	leftGridData.verticalSpan=2;
	leftSide.setLayoutData(leftGridData);

	GridLayout leftSideLayout = new GridLayout();
	leftSideLayout.numColumns = 1;
	leftSideLayout.horizontalSpacing=0;
	leftSideLayout.verticalSpacing=0;
	leftSideLayout.marginWidth=0;
	leftSideLayout.marginHeight=0;
	leftSide.setLayout(leftSideLayout);

	ToolBar treeToolBar = new ToolBar(leftSide, SWT.FLAT);
	treeToolBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	ToolItem add = new ToolItem(treeToolBar, SWT.PUSH);

	add.setImage(ImageUtils.loadImage(strings[1]));
	add.setToolTipText(strings[19]);

	ToolItem edit = new ToolItem(treeToolBar, SWT.PUSH);

	edit.setImage(ImageUtils.loadImage(strings[2]));
	edit.setToolTipText(strings[3]);

	ToolItem remove = new ToolItem(treeToolBar, SWT.PUSH);

	remove.setImage(ImageUtils.loadImage(strings[20]));
	remove.setToolTipText(strings[5]);


	treeViewer = new TreeViewer(leftSide, SWT.BORDER | SWT.H_SCROLL
			| SWT.V_SCROLL);
	treeViewer.getTree().setLayoutData(
			new GridData(GridData.FILL_BOTH));
	treeViewer.setContentProvider(new CtrlTreeContentProvider(this));
	treeViewer.setLabelProvider(new DataTreeLabelProvider(this));

	
	//Right side

	modeGroup = new Group(this, SWT.NONE);
	GridData modeGroupGd = new GridData(GridData.FILL_HORIZONTAL);
    modeGroup.setLayoutData(modeGroupGd);
	modeGroup.setText(strings[15]);
	GridLayout ml_l = new GridLayout();
	ml_l.numColumns = 2;
	ml_l.horizontalSpacing = 20;
	ml_l.marginWidth = 20;
	ml_l.marginHeight = 10;
	modeGroup.setLayout(ml_l);

	dataSetModeButton = new Button(modeGroup, SWT.RADIO);
	dataSetModeButton.setText(strings[11]);

	expressionModeButton = new Button(modeGroup, SWT.RADIO);
	expressionModeButton.setText(strings[12]);

	// Both panels are children of this group, and the StackLayout shows only the one set as
	// topControl.
	contentGroup = new Group(this, SWT.NONE);
	contentGroup.setText(strings[16]);
	GridData debugGroupGd = new GridData(GridData.FILL_BOTH);
	contentGroup.setLayoutData(debugGroupGd);
	stackLayout = new StackLayout();
	contentGroup.setLayout(stackLayout);
	
	//Dataset panel
	dataSetPanel = new Composite(contentGroup, SWT.NONE);
	GridLayout dataSetPanelLayout = new GridLayout();
	dataSetPanelLayout.marginHeight = 10;
	dataSetPanelLayout.numColumns = 3;
	dataSetPanel.setLayout(dataSetPanelLayout);

	Label label = new Label(dataSetPanel, SWT.NONE);
	label.setText(strings[4]);
	// This one GridData, width 150 and span 2, is applied to all three combos, so each label (one
	// column) plus its combo (two columns) fills the panel's three columns.
	GridData labelGd = new GridData();
	labelGd.widthHint = 150;
	labelGd.horizontalSpan=2;
	dataSetCombo = new Combo(dataSetPanel, SWT.READ_ONLY);
	dataSetCombo.setLayoutData(labelGd);
	dataSetCombo.setItems(getChildNames());

    new Label(dataSetPanel, SWT.NONE).setText(strings[6]);
	valueColCombo = new Combo(dataSetPanel, SWT.READ_ONLY);
	valueColCombo.setLayoutData(labelGd);

	(new Label(dataSetPanel, SWT.NONE)).setText(strings[17]);
	viewColCombo = new Combo(dataSetPanel, SWT.READ_ONLY);
	viewColCombo.setLayoutData(labelGd);


   filterText = createTextField(dataSetPanel, strings[18], 140, false, true);
   orderText = createTextField(dataSetPanel, strings[14], 140, false, true);

	Composite c_r = new Composite(dataSetPanel, SWT.NONE);
	GridData c_rGd = new GridData();
	c_rGd.horizontalSpan=3;
	c_r.setLayoutData(c_rGd);
	GridLayout rl_c = new GridLayout();
	rl_c.numColumns = 2;
	rl_c.marginWidth = 0;
	rl_c.marginHeight = 0;
	c_r.setLayout(rl_c);

	// In their own composite spanning all three columns these two radios form one exclusive pair;
	// loadSelection sets both from isOrderDesc.
	orderDescButton = new Button(c_r, SWT.RADIO);
	orderDescButton.setText(strings[10]);

	orderAscButton = new Button(c_r, SWT.RADIO);
	orderAscButton.setText(strings[0]);

	Label separator = new Label(dataSetPanel, SWT.SEPARATOR
			| SWT.HORIZONTAL);
	GridData sepGd = new GridData(GridData.FILL_HORIZONTAL);
	sepGd.horizontalSpan = 3;
	separator.setLayoutData(sepGd);

	recursiveButton = new Button(dataSetPanel, SWT.CHECK);
	recursiveButton.setText(strings[8]);
	GridData recursiveGd = new GridData();
	recursiveGd.horizontalSpan = 3;
	recursiveButton.setLayoutData(recursiveGd);

	//Recursive filter
	recursiveFilterText = createTextField(dataSetPanel, strings[13], 140, 
			false, true);
	
	//Expression panel
	expressionPanel = new Composite(contentGroup, SWT.NONE);
	GridLayout expressionPanelLayout = new GridLayout();
	expressionPanelLayout.marginHeight = 10;
	expressionPanelLayout.numColumns = 3;
	expressionPanel.setLayout(expressionPanelLayout);

	//Expressions
	valExpText = createTextField(expressionPanel, strings[9], 160, true, true);
	viewExpText = createTextField(expressionPanel, strings[7], 160, true, true);

	dataSetModeButton.addSelectionListener(new DsSelectionListener(this
			));

	expressionModeButton.addSelectionListener(new ResetSelectionListener2(
			this));

	// The double-click listener and the edit and remove tool items share this one TreeEditor to
	// place in-place editors over tree items.
	final TreeEditor editor = new TreeEditor(treeViewer.getTree());
	treeViewer.getTree().addListener(SWT.MouseDoubleClick, 
			new TreeClickListener(this, editor));

	add.addSelectionListener(new NewTreeItemListener(this
			));
	edit.addSelectionListener(new TreeItemEditListener2(this, editor));
	remove.addSelectionListener(new TreeItemRemoveListener(this, editor));
	// Both stay hidden until loadSelection runs for a chosen item.
	modeGroup.setVisible(false);
	contentGroup.setVisible(false);

	// Registered before the root is selected below, so the initial selection also reaches this
	// handler.
	treeViewer.addSelectionChangedListener(new TreeSelectionHandler(this
			));
	// A one-element list makes the root CtrlTreeData itself appear as the top node of the tree.
	List<CtrlTreeData> input = new ArrayList<CtrlTreeData>();
	input.add(treeData);
	treeViewer.setInput(input);
	treeViewer.setSelection(new StructuredSelection(treeData));
	treeViewer.expandAll();

}

   /**
    * Attaches the handlers for the detail fields; buildUi does not call it, so until some caller
    * does, editing these fields or choosing in the combos triggers none of these listeners.
    */
   public void registerListeners() {

      dataSetCombo.addSelectionListener(new DataSetNameListener(this));
      valueColCombo.addSelectionListener(new ValueColumnListener(this));
      viewColCombo.addSelectionListener(new ViewColComboListener(this));
      filterText.addModifyListener(new FilterTextListener2(this));
      orderText.addModifyListener(new OrderExpModifyListener(this));
      orderDescButton.addSelectionListener(new SortDescListener(this));
      orderAscButton.addSelectionListener(new OrderAscListener(this));
      recursiveButton.addSelectionListener(new RecursiveToggleListener(this));
      recursiveFilterText.addModifyListener(new RecursiveFilterListener(this));
      valExpText.addModifyListener(new ValidatorExprListener(this));
      viewExpText.addModifyListener(new ExpressionTextListener(this));



   }


@Override
public void refresh() {
	
}

/**
 * Requires selectedItem to be set. A data set item puts dataSetPanel on top and publishes; any
 * other item puts expressionPanel on top and publishes. Example: data set item, expression panel
 * on top, suppressed flag false: the data set panel is shown, publish runs once, and the method
 * returns.
 */
private void refreshActivePanel() {
	if (selectedItem.isDs()) {
		if (stackLayout.topControl == dataSetPanel) {
			return;
		}
		stackLayout.topControl = dataSetPanel;
		contentGroup.layout();
		publish();
		// When ExpressionBuilderDialog.suppressed is set, control falls through and the expression
		// panel replaces the data set panel just shown, with a second publish.
		if (!ExpressionBuilderDialog.suppressed) {
			return;
		}

	} 
	if( stackLayout.topControl == expressionPanel){
		return;
	}	
	stackLayout.topControl = expressionPanel;
	contentGroup.layout();
	publish();
}


/**
 * Overlays a yellow Text on the tree item, prefilled with its label; the commit or cancel work is
 * left to TreeItemEditListener.
 */
private void startEditing(final TreeItem item, TreeEditor editor) {
	
	// The root node is not edited; only CtrlTreeData.TreeItem nodes reach the cast below.
	if (item.getData() instanceof CtrlTreeData) {
		return;
	}
	
	final CtrlTreeData.TreeItem ti = (CtrlTreeData.TreeItem) item.getData();
	
	final Text text = new Text(treeViewer.getTree(), SWT.NONE);
	text.setText(item.getText());
	text.setBackground(getDisplay().getSystemColor(SWT.COLOR_YELLOW));
	
	editor.horizontalAlignment = SWT.LEFT;
	editor.grabHorizontal = true;
	editor.setEditor(text, item);
	
	TreeItemEditListener cellEditorListener = new TreeItemEditListener(this, 
			ti, text, item);
	// The same listener object receives both losing focus and keyboard traversal such as Return or
	// Escape.
	text.addListener(SWT.FocusOut, cellEditorListener);
	text.addListener(SWT.Traverse, cellEditorListener);
	text.setFocus();
	// Selecting all text lets the first keystroke replace the old label.
	text.selectAll();
}

/**
 * Copies selectedItem into every widget and shows the right panel; requires selectedItem to be
 * non-null.
 */
private void loadSelection() {

	// When the suppressed flag is set the item is shown as if in expression mode with data set,
	// recursion and expression fields emptied, whatever the item holds.
	boolean isForcedView = ExpressionBuilderDialog.suppressed;
	
	modeGroup.setVisible(true);
	contentGroup.setVisible(true);

	if (selectedItem.isDs() ) {

		dataSetModeButton.setSelection(true);
		expressionModeButton.setSelection(false);
		
		if (isForcedView) {
			expressionModeButton.setSelection(true);
			dataSetModeButton.setSelection(false);
		}
		
		
	} else {
		expressionModeButton.setSelection(true);
		dataSetModeButton.setSelection(false);
	}
	refreshActivePanel();
	
	// The data set name decides whether the combos and text fields are filled from the item;
	// getValueCol, getViewCol, getFilterExp and getOrderExp are passed straight to setText.
	boolean hasDataSet = selectedItem.getDataSetName() != null;
	if (hasDataSet) {
		String[] vals = getChildValues(selectedItem.getDataSetName());
		// If no column names come back, both column combos keep their previous items.
		if (vals != null) {
			valueColCombo.setItems(vals);
			viewColCombo.setItems(vals);
		}
		dataSetCombo.setText(selectedItem.getDataSetName());
		valueColCombo.setText(selectedItem.getValueCol());
		viewColCombo.setText(selectedItem.getViewCol());
		filterText.setText(selectedItem.getFilterExp());
		orderText.setText(selectedItem.getOrderExp());
	}
	// Also runs after the block above when the view is forced, so a forced view ends with empty
	// column combos and filter and order texts and a freshly loaded list of data set names.
	if (!hasDataSet || isForcedView) {
		dataSetCombo.removeAll();
		dataSetCombo.setItems(getChildNames());
		valueColCombo.removeAll();
		viewColCombo.removeAll();
		
		filterText.setText("");
		orderText.setText("");
	}
	
	orderDescButton.setSelection(selectedItem.isOrderDesc());
	orderAscButton.setSelection(!selectedItem.isOrderDesc());
	
	// The recursive filter field is enabled only while the check box is selected, and emptied when
	// it is not.
	if (selectedItem.isRecursiveLoad()) {
		recursiveButton.setSelection(true);
		recursiveFilterText.setText(selectedItem.getRecursiveFilterExp());
		recursiveFilterText.setEnabled(true);
		if (isForcedView) {
			recursiveButton.setSelection(false);
			recursiveFilterText.setText("");
			recursiveFilterText.setEnabled(false);
		}
	} else {
		recursiveButton.setSelection(false);
		recursiveFilterText.setText("");
		recursiveFilterText.setEnabled(false);
	}
	// The view expression is read only when a value expression exists; otherwise both expression
	// fields are emptied.
	if (selectedItem.getValExp() != null) {
		valExpText.setText(selectedItem.getValExp());
		viewExpText.setText(selectedItem.getViewExp());
		if (isForcedView) {
			valExpText.setText("");
			viewExpText.setText("");
		}
		return;
	}
	valExpText.setText("");
	viewExpText.setText("");


}

/**
 * Returns the message for the first required field left blank, or null when nothing is selected or
 * all required fields are filled. Data set items need data set, value column and view column, plus
 * a recursive filter when recursion is checked; other items need both expressions. Example: data
 * set chosen but value column blank returns strings[25] without checking the view column.
 */
@Override
protected String getDocketName() {
	if (selectedItem == null) {
		return null;
	}
	if (selectedItem.isDs()) {
		if (dataSetCombo.getText().trim().length() == 0) {
			return strings[26];
		}
		if (valueColCombo.getText().trim().length() == 0) {
			return strings[25];
		}
		if (viewColCombo.getText().trim().length() == 0) {
			return strings[21];
		} 
		if (recursiveButton.getSelection() 
				&& recursiveFilterText.getText().trim().length() == 0 ) {
			return strings[22];
		}
	} else {
		if (valExpText.getText().trim().length() == 0) {
			return strings[23];
		} 
		if (viewExpText.getText().trim().length() == 0) {
			
			return strings[24];
		}
	}
	
	return null;
}





/**
 * Texts referenced by index for labels, tool tips and the messages returned by getDocketName;
 * filled once by the static block below.
 */
private static final String[] strings;
static {
  String[] encoded = {
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", ""
  };
  String[] tmpArray = new String[encoded.length];

  // Each text is masked by XOR with a five-value repeating key
  for (int ndx = 0; ndx < encoded.length; ndx++) {
    // Each character's key is chosen by its position modulo 5, so positions 0, 5, 10 share one
    // key; lengths are kept and each result is interned.
    char[] chars = encoded[ndx].toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      int key;
      switch (pos % 5) {
      case 0:
        key = 58;
        break;
      case 1:
        key = 53;
        break;
      case 2:
        key = 29;
        break;
      case 3:
        key = 107;
        break;
      default:
        key = 14;
        break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
    }
    tmpArray[ndx] = new String(chars).intern();
  }
  strings = tmpArray;

}

/**
 * Package-private static accessors give other classes in this package access to the editor's
 * private state and methods.
 */
static CtrlTreeData.TreeItem getSelectedItem(TreeDataEditor editor) {
	return editor.selectedItem;
}

static void showActivePanel(TreeDataEditor editor) {
	editor.refreshActivePanel();
}

static TreeViewer getTreeViewer(TreeDataEditor editor) {
	return editor.treeViewer;
}

static void editItem(TreeDataEditor editor, TreeItem item, TreeEditor treeEditor) {
	editor.startEditing(item, treeEditor);
}

/**
 * Returns the item it stores, so a caller can assign it and use it in one expression.
 */
static CtrlTreeData.TreeItem setSelectedItem(TreeDataEditor editor, CtrlTreeData.TreeItem item) {
	editor.selectedItem = item;
	return item;
}

static Group getModeGroup(TreeDataEditor editor) {
	return editor.modeGroup;
}

static Group getContentGroup(TreeDataEditor editor) {
	return editor.contentGroup;
}

/**
 * Call setSelectedItem first, since loadSelection dereferences selectedItem.
 */
static void showSelection(TreeDataEditor editor) {
	editor.loadSelection();
}

static Combo getDataSetCombo(TreeDataEditor editor) {
	return editor.dataSetCombo;
}

static Combo getValueColCombo(TreeDataEditor editor) {
	return editor.valueColCombo;
}

static Combo getViewColCombo(TreeDataEditor editor) {
	return editor.viewColCombo;
}

static Text getFilterText(TreeDataEditor editor) {
	return editor.filterText;
}

static Text getOrderText(TreeDataEditor editor) {
	return editor.orderText;
}

static Button getRecursiveButton(TreeDataEditor editor) {
	return editor.recursiveButton;
}

static Text getRecursiveFilterText(TreeDataEditor editor) {
	return editor.recursiveFilterText;
}

static Text getValExpText(TreeDataEditor editor) {
	return editor.valExpText;
}

static Text getViewExpText(TreeDataEditor editor) {
	return editor.viewExpText;
}
}
