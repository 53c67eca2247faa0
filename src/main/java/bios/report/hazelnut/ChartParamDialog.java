/*
 * Modal JFace dialog that lets the user pick, for each of a given number of chart series, a type
 * option and a label option, pre-filled from parameters already stored on a ChartDef.
 * createDialogArea builds one row per series with a type combo and a label combo and reads the
 * stored parameter strings to set their first selections. okPressed turns the chosen indices back
 * into parameter strings in a Map, which the caller reads with getResult once the dialog has
 * closed. The strings array, filled once by the static initializer, supplies the shell title, row
 * captions, parameter keys and option values used by both steps.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ChartParamDialog extends Dialog {
	/**
	 * One combo per series in each array; both stay null when the series count is not positive,
	 * and okPressed then adds no key for them.
	 */
	private  Combo[] typeCombos;
	private  Combo[] labelCombos;
	private  ChartDef chartDef;
	/**
	 * Set only by okPressed, so getResult returns null after Cancel.
	 */
	private Map result;
	private int count;
	private static final String[] strings;


	protected ChartParamDialog(Shell shell, ChartDef definition, int seriesCount) {
		super(shell);
		chartDef = definition;
		count=seriesCount;
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(strings[0]);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Four columns give each series one row: type caption, type combo, label caption, label
		// combo.
		GridLayout layout = new GridLayout(4, false);
		composite.setLayout(layout);
		GridData rowData = new GridData();
		typeCombos=null;
		labelCombos=null;
		if(count>0){
			typeCombos = new Combo[count];
			labelCombos = new Combo[count];
			// One GridData instance is shared by every combo, giving each an 80-pixel width hint.
			GridData widthData = new GridData();
			widthData.widthHint = 80; 
			String[] types=null;
			String typeText=chartDef.getParam(strings[7]);
			if(typeText!=null){
				types=typeText.split("");
			}
			String[] labels=null;
			String labelText=chartDef.getParam(strings[8]);
			// Stored labels are applied only when the key strings[1] is also present; otherwise
			// every label combo starts on its first item.
			if(chartDef.getParam(strings[1])!=null&&labelText!=null){
				labels=labelText.split("");
			}
			for(int i=0;i<count;i++){
				Label label = new Label(composite, SWT.NONE);
				label.setText(strings[11] + (i+1) + "");
				typeCombos[i]=new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
				typeCombos[i].setItems(ComboOptions.typeItems);
				typeCombos[i].setLayoutData(widthData);
				// Series past the end of the stored list start on the first type item, while a
				// stored entry that matches none of the three known values leaves the combo with
				// no selection.
				if(types!=null&&types.length>i){
					if(strings[9].equals(types[i])){
						typeCombos[i].select(0);
					}else if("".equals(types[i])){
						typeCombos[i].select(1);
					}else if(strings[10].equals(types[i])){
						typeCombos[i].select(2);
					}
				}else{
					typeCombos[i].select(0);
				}
				label = new Label(composite, SWT.NONE);
				label.setText(strings[12] + (i+1) + "");
				labelCombos[i]=new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
				labelCombos[i].setItems(ComboOptions.labelItems);
				labelCombos[i].setLayoutData(widthData);
				if(labels!=null&&labels.length>i){
					// Selecting item 0 before the search keeps a valid selection when the stored
					// value is not in ComboOptions.labelValues; the first matching index wins.
					labelCombos[i].select(0);
					for(int j=0;j<ComboOptions.labelValues.length;j++){
						if(ComboOptions.labelValues[j].equals(labels[i])){
							labelCombos[i].select(j);
							break;
						}
					}
				}else{
					labelCombos[i].select(0);
				}
			}
		}
		return parent;
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	protected void okPressed() {
		// The map is rebuilt on each OK press; type index 0 maps to strings[5], index 1 to
		// strings[6], and any other index, including -1 for no selection, to strings[3].
		result=new HashMap();
		if(typeCombos!=null){
			String typeText="";
			for(int i=0;i<typeCombos.length;i++){
				if(typeCombos[i].getSelectionIndex()==0){
					typeText=typeText+strings[5]+"";
				}else if(typeCombos[i].getSelectionIndex()==1){
					typeText=typeText+strings[6]+"";
				}else {
					typeText=typeText+strings[3]+"";
				}
			}
			// Drops the last character of the joined text and stores it under strings[7], the same
			// key createDialogArea reads stored types from.
			result.put(strings[7], typeText.substring(0, typeText.length()-1));
		}
		if(labelCombos!=null){
			String labelText="";
			String dataText="";
			for(int i=0;i<labelCombos.length;i++){
				// Never negative, because createDialogArea always selects a label item, so it can
				// index ComboOptions.labelValues directly.
				int selectIndex=labelCombos[i].getSelectionIndex();
				// The first label item marks the series with strings[4] in the data text, any
				// other item with strings[2].
				if(selectIndex>0){
					dataText=dataText+strings[2]+"";
				}else{
					dataText=dataText+strings[4]+"";
				}
				dataText=dataText+""; 
				labelText=labelText+ComboOptions.labelValues[selectIndex]+"";
			}
			// The data text goes under strings[1], the key whose presence createDialogArea needs
			// before it applies stored labels.
			result.put(strings[1], dataText.substring(0, dataText.length()-1));
			result.put(strings[8], labelText.substring(0, labelText.length()-1));
		}
		
		// Called last so the map is complete before the dialog closes with the OK return code.
		super.okPressed();
	}
	
	public Map getResult(){
		return this.result;
	}


	// decodes the string table
	static {
		// Thirteen slots cover indices 0 to 12, the highest index the dialog reads.
		String[] table = new String[13];
		String[] strings2 = table;
		int i = 0;
		String currentChunk = "";
		// Starting at -1 sends the first pass to the default branch, which fills slot 0 and moves
		// to state 0; each case k then fills slot k+1 and advances, so case 11 fills slot 12 last.
		int state = -1;
		while(true){
			int cursor = state;
			char[] chars = currentChunk.toCharArray();
			int length = chars.length;
			char[] charArray = chars;
			int i2 = 0;
			while(true){
				if (length <= i2){
					break;
				}
				char currentChar = charArray[i2];
				int key;
				// Each character is XORed with one of five key values chosen by its position
				// modulo five, so the key pattern repeats every five characters.
				switch(i2%5){
					case 0:
						key = 49;
						break;
					case 1:
						key = 83;
						break;
					case 2:
						key = 30;
						break;
					case 3:
						key = 13;
						break;
					default:
						key = 117;
				}
				charArray[i2] = (char)(currentChar^key);
				i2 ++;
			}
			String decrypted = new String(charArray).intern();
			switch(cursor){
				case 0:
					strings2[i] = decrypted;
					strings2 = table;
					i = 2;
					currentChunk = "";
					state = 1;
					break;
				case 1:
					strings2[i] = decrypted;
					strings2 = table;
					i = 3;
					currentChunk = "";
					state = 2;
					break;
				case 2:
					strings2[i] = decrypted;
					strings2 = table;
					i = 4;
					currentChunk = "";
					state = 3;
					break;
				case 3:
					strings2[i] = decrypted;
					strings2 = table;
					i = 5;
					currentChunk = "";
					state = 4;
					break;
				case 4:
					strings2[i] = decrypted;
					strings2 = table;
					i = 6;
					currentChunk = "";
					state = 5;
					break;
				case 5:
					strings2[i] = decrypted;
					strings2 = table;
					i = 7;
					currentChunk = "";
					state = 6;
					break;
				case 6:
					strings2[i] = decrypted;
					strings2 = table;
					i = 8;
					currentChunk = "";
					state = 7;
					break;
				case 7:
					strings2[i] = decrypted;
					strings2 = table;
					i = 9;
					currentChunk = "";
					state = 8;
					break;
				case 8:
					strings2[i] = decrypted;
					strings2 = table;
					i = 10;
					currentChunk = "";
					state = 9;
					break;
				case 9:
					strings2[i] = decrypted;
					strings2 = table;
					i = 11;
					currentChunk = "";
					state = 10;
					break;
				case 10:
					strings2[i] = decrypted;
					strings2 = table;
					i = 12;
					currentChunk = "";
					state = 11;
					break;
				case 11:
					strings2[i] = decrypted;
					break;
				default:
					strings2[i] = decrypted;
					strings2 = table;
					i = 1;
					currentChunk = "";
					state = 0;
					break;
			}
			// Leaves the loop only after case 11 has written the final slot.
			if(cursor==11){
				break;
			}
		}
		strings = table;
	}

}
