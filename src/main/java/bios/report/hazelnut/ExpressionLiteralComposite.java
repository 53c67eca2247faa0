/*
 * Edits a parameter's description either as expression text or as literal text. Two radio buttons
 * pick the mode, and a stack layout shows only the group for that mode. buildUi builds one tab
 * holding the radio group, the two stacked groups, and a toolbar of eight buttons for inserting
 * numbered placeholders into the literal text. Both texts share one modify listener. setItem loads
 * a ParamDraft into the text that matches its flag and detaches the listener while it writes, so
 * loading is not reported as an edit. Static accessors give the package's listener classes the
 * private widgets.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

// ////////////////////////////////////////////////////////////////
/**
 * Tab panel that switches between an expression text and a literal text.
 * 
 * 
 */
class ExpressionLiteralComposite extends Composite {
	
	/**
	 * Holds the single tab. setItem hides it when there is no parameter to show.
	 */
	private CTabFolder tabFolder;
	
	private Button expressionButton; 
	private Button literalButton;
	private Text expressionText;
	private Text literalText;
	
	private Text inputText;
	private Text labelText;
	private Text nameText;
	private Text valueText;
	private Text promptText;
	
	private Composite stackHost ;
	/**
	 * Its topControl decides which group is visible. After topControl changes, stackHost.layout()
	 * must run for the change to appear.
	 */
	private StackLayout stack; 
	
	private Group expressionGroup;
	private Group literalGroup;
	
	/**
	 * Labels are looked up by position. buildUi reads indices 0 through 6, so the table needs
	 * seven entries.
	 */
	private static final String [] S;

	static {
		// string table, XOR-decoded at class load
		String[] encoded = { "", "", "", "", "", "", "" };
		S = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			S[index] = decode(encoded[index]);
		}
	}

	/**
	 * Each char is XORed with a key picked by position mod 5 from 86, 80, 16, 118 and 30; for
	 * example, position 8 gives 8 % 5 = 3 and uses key 118. The result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
			case 0: key = 86; break;
			case 1: key = 80; break;
			case 2: key = 16; break;
			case 3: key = 118; break;
			default: key = 30; break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A single instance is shared by both texts, so setItem can remove it and add it back by
	 * identity.
	 */
	private ModifyListener textListener;
	
	/**
	 * The owning dialog, package-visible so helper listeners can reach it.
	 */
	final PropertyEditorDialog owner;

	/**
	 * @param owner the owning dialog
	 * @param parent Composite
	 */
	ExpressionLiteralComposite(PropertyEditorDialog owner, Composite parent) {
		// buildUi runs after super so the widgets have this composite as their parent.
		super(parent, SWT.NONE);
		this.owner = owner;
		buildUi();

	}

	/**
	 * Builds the widgets of the panel.
	 */
	private void buildUi() {
		
		// The listener is created first so it can be attached to each text as that text is built.
		this.textListener = new ItemTextModifyListener(this) ;
		
		final GridLayout propertyPanelLayout = new GridLayout();
		propertyPanelLayout.marginHeight = 0;
		propertyPanelLayout.marginWidth = 0;
		
		
		
	
		final GridData gridData2 = new GridData(
				GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
			// Asks for a preferred width of 400 pixels while filling the parent both ways.
			gridData2.widthHint = 400;
	
		
		// property attributes
		this.setLayoutData(gridData2);
		this.setLayout(propertyPanelLayout);

		// property tabs
		this.tabFolder = new CTabFolder(this, SWT.NONE);
		// Passing false draws the non-simple (curved) tab style.
		this.tabFolder.setSimple(false);

		this.tabFolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.FILL_VERTICAL));
		
		
		
		final CTabItem generalTab = new CTabItem(this.tabFolder, SWT.NONE);
		generalTab.setText(S[3]);

		// This composite becomes the tab's control once every widget is built.
		final Composite composite0 = new Composite(this.tabFolder, SWT.NONE);
		final GridLayout gridLayout0 = new GridLayout();
		composite0.setLayout(gridLayout0);


///////////////////////////////////////////////////////////////////		
		// SWITCH SELECTION PANEL
		final Group switchPanel = new Group(composite0, SWT.NONE); 		
		switchPanel.setText(S[6]);
		final GridLayout switchGroupLayout = new GridLayout();
		switchGroupLayout.numColumns = 2;
		
		switchPanel.setLayout(switchGroupLayout);
		
		final GridData switchGroupData = new GridData(
				GridData.FILL_HORIZONTAL);
		// A fixed height hint of 30 keeps the radio row short.
		switchGroupData.heightHint = 30;
		
		switchPanel.setLayoutData(switchGroupData);
		
		this.expressionButton = new Button(switchPanel, SWT.RADIO);
		this.expressionButton.setText( S[2] );
		
		this.literalButton = new Button(switchPanel, SWT.RADIO);
		this.literalButton.setText( S[4] );
		
		// The stack host fills only horizontally, so its height follows the group on top.
		this.stackHost = new Composite(composite0, SWT.NONE);
		this.stackHost.setLayoutData( new GridData(GridData.FILL_HORIZONTAL) );
		this.stack = new StackLayout();
		
		this.stackHost.setLayout(this.stack);
		
		
		
		this.expressionGroup = new Group(this.stackHost, SWT.NONE); 		
		this.expressionGroup.setText( S[1] );
		final GridLayout exprGroupLayout = new GridLayout();
		
///////////////////////////////////////////////////////////////////

		//GROUP 1
		this.expressionGroup.setLayout( exprGroupLayout );
	
		
		//EXPRESSION TEXT
		this.expressionText = new Text( this.expressionGroup , SWT.BORDER |SWT.MULTI | SWT.WRAP );
	
		final GridData expressionTextGridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL );
			// The expression box is at least 50 pixels tall; the literal box below is at least
			// 150.
			expressionTextGridData.minimumHeight = 50 ;
			
		this.expressionText.setLayoutData( expressionTextGridData );
		
		this.expressionText.addModifyListener( this.textListener );


		
		
///////////////////////////////////////////////////////////////////
		//GROUP 2
		this.literalGroup = new Group(this.stackHost, SWT.NONE);
		this.literalGroup.setText(S[0]);
		
		final GridLayout literalGroupLayout = new GridLayout();

		this.literalGroup.setLayout(literalGroupLayout);

			//WRAPPER
			final  ToolBar variableWrapper = new ToolBar(this.literalGroup, SWT.FLAT);  
			final GridData variableWrapperGridData = new GridData(
					GridData.FILL_HORIZONTAL 
					);
			variableWrapper.setLayoutData(variableWrapperGridData );
		
			// Eight placeholder buttons are made. The loop runs from 1 to 8 inclusive, and each
			// button's label is S[5] followed by its number. Each button stores its number as
			// data, which the shared InsertVariableSelectionAdapter reads; the third button
			// carries Integer 3.
			int varPlaceHolderList = 8 ;
			
		
				 // GENERATE THE BUTTONS
				ToolItem variableWrapperButton ;
				InsertVariableSelectionAdapter selectionListener =  
					new InsertVariableSelectionAdapter(this);
			    
				for (int i = 1; i <= varPlaceHolderList ; i++) {
					variableWrapperButton = new ToolItem(variableWrapper, SWT.PUSH );
					variableWrapperButton.setText( S[5]+ i );
					variableWrapperButton.setData( Integer.valueOf(i) );
					variableWrapperButton.addSelectionListener( selectionListener );
				}
		
		//LITERAL TEXT
		this.literalText = new Text( this.literalGroup , SWT.BORDER | SWT.MULTI |SWT.V_SCROLL | SWT.WRAP  );

		final GridData literalTextGridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL );
			literalTextGridData.minimumHeight = 150 ;
		
		this.literalText.setLayoutData( literalTextGridData );
		
		this.literalText.addModifyListener( this.textListener );
		
///////////////////////////////////////////////////////////////////	
		
		this.expressionButton.addSelectionListener(
				new TogglePanelHandler(this));

		// The expression and literal radios each get their own listener class.
		this.literalButton.addSelectionListener(
				new ControlSwitchListener(this));
///////////////////////////////////////////////////////////////////	
		generalTab.setControl(composite0) ;
		// Selects the only tab so its content is shown.
		this.tabFolder.setSelection(0);
		
	}

///////////////////////////////////////////////////////////////////
	/**
	 * Shows the given parameter in the panel, or hides the panel if it is null.
	 * Depending on its flag the description goes to the expression or the literal text.
	 * @param paramDraft the parameter that is edited
	 */

	void setItem( ParamDraft paramDraft ) {
		
		////////////////////////////////////////////////
		if (paramDraft == null) {
			// With no parameter, only the folder is hidden. The texts keep their old contents.
			this.tabFolder.setVisible(false);
			return;
		}
		
		this.tabFolder.setVisible(true);

		// Reselects the first tab each time a parameter is loaded.
		this.tabFolder.setSelection(0);

		// A set flag means the description is an expression; otherwise it is loaded as a literal.
		if ( ParamDraft.isFlag(paramDraft) ) {
			this.expressionButton.setSelection(true);
			this.literalButton.setSelection(false);
			this.stack.topControl = this.expressionGroup ;
			this.stackHost.layout();
			
			// Both listeners are removed before setText so loading does not fire them. The other
			// text is cleared so only one text holds the description.
			this.literalText.removeModifyListener(this.textListener);
			this.expressionText.removeModifyListener(this.textListener);
			
			this.expressionText.setText( ParamDraft.getDesc(paramDraft) );
			this.literalText.setText("");

			this.expressionText.addModifyListener(this.textListener);
			this.literalText.addModifyListener(this.textListener);

		}
		else{
			// Mirrors the expression branch, with the literal group on top.
			this.literalButton.setSelection(true);
			this.expressionButton.setSelection(false);
			this.stack.topControl = this.literalGroup;
			this.stackHost.layout();
			
			this.literalText.removeModifyListener(this.textListener);
			this.expressionText.removeModifyListener(this.textListener);
			
			this.literalText.setText( ParamDraft.getDesc(paramDraft) );
			this.expressionText.setText("");

			this.expressionText.addModifyListener(this.textListener);
			this.literalText.addModifyListener(this.textListener);
		}				
	}

	/**
	 * @return Returns the expressionText.
	 */
	static Text getExpressionText(ExpressionLiteralComposite ins) {
		// The accessors are static and take the instance, giving package listeners access to
		// private fields.
		return ins.expressionText;
	}

	/**
	 * @return Returns the literalText.
	 */
	static Text getLiteralText(ExpressionLiteralComposite ins) {
		return ins.literalText;
	}

	/**
	 * @return Returns the stack layout.
	 */
	static StackLayout getStack(ExpressionLiteralComposite ins) {
		return ins.stack;
	}
	
	/**
	 * @return Returns the expressionGroup.
	 */
	static Group getExpressionGroup(ExpressionLiteralComposite ins) {
		return ins.expressionGroup;
	}
	
	/**
	 * @return Returns the composite holding the stack layout.
	 */
	static Composite getStackHost(ExpressionLiteralComposite ins) {
		return ins.stackHost;
	}
	
	/**
	 * @return Returns the literalGroup.
	 */
	static Group getLiteralGroup(ExpressionLiteralComposite ins) {
		return ins.literalGroup;
	}
	

///////////////////////////////////////////////////////////////////	

}
