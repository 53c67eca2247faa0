/*
 * Edits the parameter control tied to a docket with a two-column grid: a label and text for the
 * control's label, a label and read-only combo for its type, and an options button spanning both
 * columns. setDocket loads the ParamControl from the owner page's business model, creating and
 * registering one if none exists, then pushes its label, type name and options state into the
 * widgets. The listener classes receive this composite and reach its widgets and current control
 * through the static getters. paramControl stays null until setDocket has run.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.IRptParam;
import bios.report.core.model.form.ParamControl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Composite used to edit the parameter control of a docket
 */
class ParamControlComposite extends Composite {

    private IDocket docket;
    private ParamControl paramControl;
    
    private Text valueText;
    private Combo typeCombo;
    private Button optionsButton;
    
    /**
     * Gives access to the business model through BizModelWizardPage.getBizModelOf, where parameter
     * controls are looked up and stored.
     */
    final BizModelWizardPage owner;
    /**
     * @param aType
     */
    ParamControlComposite(BizModelWizardPage wizardpage, Composite aParent, int aType) {
        super(aParent, aType);
        owner = wizardpage;
        // Widgets are built in the constructor, so they exist before setDocket writes to them.
        createControls();
    }
    
    private void createControls() {
        GridLayout gridlayout = new GridLayout();
        // Two columns pair each label with its input on one row.
        gridlayout.numColumns = 2;
        setLayout(gridlayout);
        
        Label label = new Label(this,SWT.NONE);
        label.setText(strings[2]);
        
        valueText = new Text(this,SWT.BORDER);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        valueText.setLayoutData(gd);
        valueText.addModifyListener(new LabelModifyListener(this));
        
        label = new Label(this,SWT.NONE);
        label.setText(strings[0]);
        
        // Read-only, so the user can only pick from CTRL_TYPES; under SWT, setText on such a combo
        // takes effect only when the text matches an item.
        typeCombo = new Combo(this,SWT.READ_ONLY);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        typeCombo.setLayoutData(gd);
        typeCombo.setItems(ParamControl.CTRL_TYPES);
        
        optionsButton = new Button(this,SWT.NONE);
        optionsButton.setText(strings[1]);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        // Spanning both columns and aligned to the end puts the button on its own row at the right
        // edge.
        gd.horizontalSpan = 2;
        optionsButton.setLayoutData(gd);
        optionsButton.addSelectionListener(new OpenFieldDialogListener(this));
        
        // The type listener is attached last, after every widget it may touch exists.
        typeCombo.addSelectionListener(new ParamTypeSelectionListener(this));
        
     }
    
    /**
     * Sets the docket for which the param control is being defined
     * @param aDocket the docket for the param
     */
    public void setDocket(IDocket aDocket) {
        paramControl = BizModelWizardPage.getBizModelOf(owner).getParamCtrl(aDocket);
        if(paramControl == null) {
            // A new control requires the docket to be an IRptParam; registering it makes later
            // calls for the same docket reuse this instance.
            paramControl = new ParamControl((IRptParam)aDocket);
            BizModelWizardPage.getBizModelOf(owner).addParamCtrl(aDocket,paramControl);
        }
        
        //Now update the display
        valueText.setText(paramControl.getLabel());
        
        //Now set the combo box
        typeCombo.setText(ParamControl.getName(paramControl.getCtrlType()));
        
        //Now the enabling of the options button
        boolean doesNeed = ParamControl.needOptions(paramControl.getCtrlType());
        if(doesNeed) {
            optionsButton.setEnabled(true); 
            // When debugFlag is zero, the options button is enabled exactly when the control type
            // needs options.
            if(BizModelWizardPage.debugFlag == 0)
                return;
        }
        optionsButton.setEnabled(false); 
        
   }

    /**
     * Package-level accessors that let the listener classes reach this composite's private widgets
     * and current control.
     */
    static Text getValueText(ParamControlComposite composite) {
        return composite.valueText;
    }

    static ParamControl getParamControl(ParamControlComposite composite) {
        return composite.paramControl;
    }

    static Combo getTypeCombo(ParamControlComposite composite) {
        return composite.typeCombo;
    }

    static Button getOptionsButton(ParamControlComposite composite) {
        return composite.optionsButton;
    }

    private static final String[] strings;
    static {
        // Decodes the string table
        String as[] = new String[3];
        String as1[] = as;
        int i = 0;
        String s0 = "";
        int i1 = -1;
        do {
            char ac0[] = s0.toCharArray();
            for (int k1 = 0; k1 < ac0.length; k1++) {
                int key;
                switch (k1 % 5) {
                    case 0:
                        key = 69;
                        break;
                    case 1:
                        key = 3;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 29;
                        break;
                    default:
                        key = 59;
                        break;
                }
                ac0[k1] ^= key;
            }

            s0 = new String(ac0).intern();
            // Passes fill slot 0 (default case), then slot 1, then slot 2, where the loop ends.
            // Slot 2 labels the value text, slot 0 the type combo and slot 1 the options button.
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
                    break;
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
        strings = as;
    }
}
