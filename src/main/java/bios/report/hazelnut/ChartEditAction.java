/*
 * Edits the chart held in the selected grid cell: run parses the cell's value into a chart
 * definition, shows it in a dialog, and writes the edited definition back as XML through a cell
 * selection action. Two chart parameters are added to the report's parameters only while the
 * dialog is open, and they are removed again whichever way it closes.
 */
package bios.report.hazelnut;

import bios.report.core.model.ReportConstants;
import bios.report.core.model.chart.ChartDef;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ChartEditAction extends ReportEditorAction
{
	
	/**
	 * Filled once by the static block below; index 0 is used as both label and tooltip, and index
	 * 1 is passed to ImageUtils for the icon.
	 */
	private static final String[] strings;

	static
	{
		// string table, each masked with a repeating five-value XOR key
		String[] masked = { "", "" };
		strings = new String[masked.length];
		for(int i = 0; i < masked.length; i++){
			char[] chars = masked[i].toCharArray();
			for(int j = 0; j < chars.length; j++){
				int mask;
				// The mask repeats every five characters, so position 7 gets the same mask as
				// position 2.
				switch(j % 5){
				case 0:
					mask = 96;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 65;
					break;
				default:
					mask = 93;
					break;
				}
				chars[j] = (char)(chars[j] ^ mask);
			}
			strings[i] = new String(chars).intern();
		}
	}
	
	public ChartEditAction(ReportEditor editor)
	{
		super(strings[0], editor);
		this.setToolTipText(strings[0]);
		this.setImageDescriptor(ImageUtils.getImageDescriptor(strings[1]));
	}


	@Override
	public void run()
	{
		GridCell pivotCell = this.editor.getSelectedCell();
		// Acts only on cells of type 1; with no selected cell or any other type, run does nothing.
		if(pivotCell != null && pivotCell.getType() == 1){
			Shell parent = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			ChartDef chartDef = ChartValueParser.parse(pivotCell.getValue());
			ChartEditDialog alert = new ChartEditDialog(parent, chartDef);
			// The chart category and series parameters are added before the dialog opens and
			// removed below after both cancel and confirm.
			this.editor.getReport().getParameters().addChild(ReportConstants.PARAM_CHART_CATEGORY);
			this.editor.getReport().getParameters().addChild(ReportConstants.PARAM_CHART_SERIES);
			
			if(alert.open() == Window.CANCEL){
				alert.close();
			}else{
				new CellSelectionAction(this.editor, alert.getChartDef().toXML()).execute();
			}
			this.editor.getReport().getParameters().removeChild(ReportConstants.PARAM_CHART_CATEGORY);
			this.editor.getReport().getParameters().removeChild(ReportConstants.PARAM_CHART_SERIES);
			
		}		
	}


}
