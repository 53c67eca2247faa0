/*
 * Toolbar action that asks the user for a destination file, asks again if they decline to
 * overwrite an existing file, and writes the report with the ReportExporter method chosen by the
 * file's suffix. Labels, dialog filters and the suffixes matched are all read from a 15-entry
 * string table built in the static block. Any failure during export is shown in an error dialog,
 * and the stream is always closed.
 */
package bios.report.hazelnut;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import bios.report.engine.output.ReportExporter;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Exports the report to a local file.
 */
public class SaveReportAction extends ReportAction
{

 

	/**
	 * Index 1 is the title used for the action, dialog and error box. Indices 5, 9, 4 and 10 are
	 * the suffixes that choose the export format.
	 */
	private static final String[] strings;
	/**
	 * Constructor.
	 * @param window
	 */
	public SaveReportAction(ToolbarWindow window)
	{
		super(strings[1], window);
		
		setToolTipText(strings[1]);
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[0]));
	}

	/* (non-Javadoc)
	 * @see bios.report.hazelnut.ReportAction#onReportEvent(bios.report.hazelnut.ReportEvent)
	 */
	@Override
	public void onReportEvent(ReportEvent evt)
	{
	}

	@Override
	public void run()
	{
		

		GridReport report = model.getViewer().getReport();
		FileDialog fd = new FileDialog(model.getShell(), SWT.SAVE);

		// Extensions and filter names pair up by position, so the two arrays must keep the same
		// order and length.
		fd.setFilterExtensions(
				new String[] { strings[11], strings[3], strings[14], strings[8] });
		fd.setFilterNames(new String[] { strings[12], strings[6], strings[2], strings[13] });
		fd.setText(strings[1]);

		String name = report.getTitle();

		// ask again while the user declines to overwrite an existing file
		while (true)
		{
			// Removes the extension before proposing a name. Because dot must be greater than 0, a
			// name that starts with its only dot, such as ".hidden", stays whole, while
			// "q1.report" becomes "q1".
			int dot = name.lastIndexOf('.');

			if (dot > 0)
			{
				name = name.substring(0, dot);
			}

			fd.setFileName(name);
			// open() returns the chosen full path, or null on cancel. On a later pass the
			// extension is stripped from that path.
			name = fd.open();

			if (name == null)
			{
				return;
			}

			File dest = new File(name);

			// Only an existing regular file triggers the confirmation, and declining loops back to
			// the dialog.
			if (dest.isFile())
			{
				if (dest.exists())
				{
					if (!MessageDialog.openConfirm(model.getShell(),
							"", strings[7]))
					{
						continue;
					}
				}
			}
			break;
		}

		BufferedOutputStream bo = null;

		try
		{
			bo = new BufferedOutputStream(new FileOutputStream(name));

			// Suffixes are compared in lower case and checked in order, and the first match
			// decides the format.
			if (name.toLowerCase().endsWith(strings[5]))
			{
				ReportExporter.writeExcel(report, false, bo, null);
				bo.flush();
			}
			else if (name.toLowerCase().endsWith(strings[9]))
			{
				ReportExporter.writeXlsx(report, false, bo, null);
				bo.flush();
			}

			else if (name.toLowerCase().endsWith(strings[4]))
			{
				ReportExporter.writeDocument(report, bo);
				bo.flush();
			}
			else if (name.toLowerCase().endsWith(strings[10]))
			{
				ReportExporter.writeXml(report, bo);
				bo.flush();
			}
		}
		catch (Throwable e)
		{
			// String.valueOf makes a null exception message show as the text "null" rather than
			// failing.
			MessageDialog.openError(model.getShell(), strings[1], String.valueOf(e.getMessage()));
		}
		finally
		{
			if (bo != null)
			{
				try
				{
					// Errors on close are swallowed so that they cannot hide the outcome of the
					// export.
					bo.close();
				}
				catch (Exception e)
				{
					// ignore!
				}
			}
		}
	}
	static{String s = "";
	// Uses the same state loop as the other tables: the default case fills index 0, states 0 to 12
	// fill indices 1 to 13, and state 13 fills index 14 and publishes the array. Keys by position
	// mod 5 are 95, 94, 11, 3 and 93.
	String[] strings9 = new String[15];
	String[] target = strings9;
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
	number3 = 95;
	break;
	case 1:
	number3 = 94;
	break;
	case 2:
	number3 = 11;
	break;
	case 3:
	number3 = 3;
	break;
	default:
	number3 = 93;
	break;
	}
	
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
	   String s4 = "";
	   number5 = 3;
	   number = 4;
	   s3 = s4;
	continue;
	case 3:
		target[number] = string5;
	   String s5 = "";
	   number5 = 4;
	   number = 5;
	   s3 = s5;
	continue;
	case 4:
		target[number] = string5;
	   String s6 = "";
	   number5 = 5;
	   number = 6;
	   s3 = s6;
	continue;
	case 5:
		target[number] = string5;
		   String s7 = "";
		   number5 = 6;
		   number = 7;
		   s3 = s7;
		continue;
	case 6:
		target[number] = string5;
	   String s8 = "";
	   number5 = 7;
	   number = 8;
	   s3 = s8;
	continue;
	case 7:
		target[number] = string5;
	   String s9 = "";
	   number5 = 8;
	   number = 9;
	   s3 = s9;
	continue;
	case 8:
		target[number] = string5;
		   String s10 = "";
		   number5 = 9;
		   number = 10;
		   s3 = s10;
		continue;
	case 9:
		target[number] = string5;
		   String s11 = "";
		   number5 = 10;
		   number = 11;
		   s3 = s11;
		continue;
	case 10:
		target[number] = string5;
	   String s12 = "";
	   number5 = 11;
	   number = 12;
	   s3 = s12;
	continue;
	case 11:
		target[number] = string5;
		   String s13 = "";
		   number5 = 12;
		   number = 13;
		   s3 = s13;
		continue;
	case 12:
		target[number] = string5;
		   String s14 = "";
		   number5 = 13;
		   number = 14;
		   s3 = s14;
		continue;
	case 13:
		target[number] = string5;
		strings = strings9;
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
