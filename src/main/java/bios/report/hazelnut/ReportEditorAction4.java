/*
 * Editor action that works on the selected grid cell in either edit or preview mode. The
 * constructor picks its label and icon from a four-entry string table built in the static block.
 * run() opens CellImageDialog in edit mode and takes the XML of the cell layer the user confirms.
 * Preview mode uses a fixed XML string instead. Either way the XML is handed to a CellSelectTool.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.ui.PlatformUI;

/**
 * The ReportEditorAction for editing a Cell in ReportEditor
 */
public class ReportEditorAction4 extends ReportEditorAction
{

    /**
     * Index 0 is the edit label, index 1 the preview label, index 2 the icon path for ImageUtils
     * and index 3 a workbench shared-image key.
     */
    private static final String[] strings;
	public static final int ACTION_EDIT = 1;

    public static final int ACTION_PREVIEW = 2;

    private int actionType;

	 

    /**
     * Constructor
     * 
     * @param editor
     * @param actionType
     */
    public ReportEditorAction4(ReportEditor editor, int actionType)
    {
        super("", editor);

        this.actionType = actionType;

        String name = "";
        // Any actionType other than ACTION_EDIT or ACTION_PREVIEW leaves the label empty and sets
        // no image.
        if (actionType == ACTION_EDIT)
        {
            name = strings[0];
            setImageDescriptor(ImageUtils.getImageDescriptor(strings[2]));
        }

        if (actionType == ACTION_PREVIEW)
        {
            name = strings[1];
            setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
                    .getImageDescriptor(strings[3]));
           
        }

        setText(name);
        setToolTipText(name);

    }

    @Override
    public void run()
    {
        GridCell cell = editor.getSelectedCell();

        // Does nothing when no cell is selected.
        if (cell != null)
        {
            String xml = null;
            if (actionType == ACTION_EDIT)
            {
                CellImageDialog dlg = new CellImageDialog(editor
                        .getEditorSite().getShell(), cell);

                // Cancelling the dialog leaves xml null, so no tool runs.
                if (dlg.open() == Dialog.OK)
                {
                    xml = dlg.getCellLayer().toXML();
                }

            }
            else
            {
                xml = "";
            }

            if (xml != null)
            {
                new CellSelectTool(editor, 38, xml).execute();
            }
        }

    }
    static{
    	// Fills strings through a state loop. number5 starts at -1, so the default case stores the
    	// first result at index 0. States 0 and 1 then store indices 1 and 2, and state 2 stores
    	// index 3 and publishes the array.
    	String s = "";
    	String[] strings2 = new String[4];
    	String[] target = strings2;
    	int number = 0;
    	String s3 = s;
    	int number5 = -1;
    	while(true) {
    	int number6 = number5;
    	char[] array = s3.toCharArray();
    	int number2 = array.length;
    	char[] chars = array;
    	int i = 0;
    	while (true){
    	number2 = number2;
    	if (number2 > i){
    	char[] array2 = chars;
    	int index = i;
    	int number3 = 0;
    	char d= 0;
    	char c = array2[index];
    	switch (i%5) {
    	case 0:
    	number3 = 121;
    	break;
    	case 1:
    	number3 = 49;
    	break;
    	case 2:
    	number3 = 59;
    	break;
    	case 3:
    	number3 = 84;
    	break;
    	default:
    	number3 = 18;
    	break;
    	}
    	
    	// Each character is XORed with a key chosen by its position mod 5: 121, 49, 59, 84, 18.
    	d = (char)(c ^ number3); 
    	
    	array2[index] = d;
    	i++;
    	}else{
    	break;
    	}
    	};
    	String string5 = new String(chars).intern();
    	int number7 = number2;
    	switch (number6){
    	case 0:
    		target[number] = string5;
  		   String s1 = "";
  		   number5 = 1;
  		   number = 2;
  		   s3 = s1;
  		continue;
    	case 1:
    		target[number] = string5;
		   String s2 = "";
		   number5 = 2;
		   number = 3;
		   s3 = s2;
		continue;
    	case 2:
    		target[number] = string5;
    		// The static field is assigned only after all four slots hold values.
    		strings = strings2;
    		break;
    	default:
    		target[number] = string5;
  		   String s0 = "";
  		   number5 = 0;
  		   number = 1;
  		   s3 = s0;
  		continue;
    	}break;
    	}
	 
    }

    

}
