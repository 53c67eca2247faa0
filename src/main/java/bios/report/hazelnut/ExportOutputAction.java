/*
 * Renders the editor's report to a timestamped file in a folder under the platform install
 * location, then starts a CommandRunner with the file and a program path read from the
 * preferences. The caption, icon, folder suffix, file prefix and suffix, and preference key all
 * come from labels, which the static block fills. Report events are ignored.
 */
package bios.report.hazelnut;

import bios.report.designer.Activator;
import bios.report.engine.output.ReportExporter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import org.eclipse.core.runtime.Platform;

public class ExportOutputAction
extends ReportAction {

	private static final String[] labels;

	static {
		// Decode the masked string constants
		String[] encoded = { "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];

		for (int n = 0; n < encoded.length; n ++) {
			char[] data = encoded[n].toCharArray();
			char c;

			for (int i = 0, l = data.length; i < l; i ++) {
				c = data[i];
				// Uses the same position-modulo-5 XOR scheme; each of the six constants is
				// processed on its own, starting from index 0.
				switch (i % 5) {
				case 0: c = (char) (c ^ 113); break;
				case 1: c = (char) (c ^ 56); break;
				case 2: c = (char) (c ^ 105); break;
				case 3: c = (char) (c ^ 106); break;
				default: c = (char) (c ^ 23); break;
				}
				data[i] = c;
			}
			decoded[n] = new String(data).intern();
		}

		labels = decoded;
	}
	
	public ExportOutputAction(ToolbarWindow model) {
		super(labels[1], model);
		setToolTipText(labels[1]);
		setImageDescriptor(ImageUtils.getImageDescriptor(labels[0]));
	}
	
	@Override
	public void run() {
		GridReport report = model.getEditor().getReport();

		// substring(1) drops the first character of the install URL's file path before labels[4]
		// is appended.
		String folderPath = Platform.getInstallLocation().getURL().getFile().substring(1) +
				labels[4];
		File folder = new File(folderPath);
		
		if (!folder.exists() || !folder.isDirectory()) {
			folder.mkdir();
		}
		Date date = new Date();
		// The millisecond timestamp separates successive exports; a time of 1234 gives labels[3] +
		// "1234" + labels[5] inside the folder.
		String outputPath = folderPath + File.separator +
				labels[3] + date.getTime() + labels[5];
		
		BufferedWriter writer = null;
		
		try {
			writer = new BufferedWriter(new FileWriter(outputPath));
			writer.write(ReportExporter.renderPage(report));
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}
		
		File outputFile = new File(outputPath);
		
		// The runner starts only when the output file exists, so a failure before the writer
		// creates the file skips it.
		if (outputFile.exists()) {
			String browserPath = Activator.getDefault().getPreferenceStore().getString(labels[2]);
			new CommandRunner(this, browserPath, outputPath).start();
		}
	}

	@Override
	public void onReportEvent(ReportEvent evt) {
	}

}
