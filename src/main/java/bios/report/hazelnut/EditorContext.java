package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.printing.Printer;

/**
 * The pages of a report laid out for SWT printing with their print settings; print() sends them to the
 * printer the settings hold (PrintSettings.applyPrinterData).
 */
public class EditorContext {

	private List pages = new ArrayList();
	private PrintSettings printSettings = new PrintSettings();

	public void addPage(ReportPage page) {
		pages.add(page);
	}

	public PrintSettings getPrintSettings() {
		return printSettings;
	}

	public PrintSettings getEditor() {
		return printSettings;
	}

	/** Prints the pages as one job; the pages count themselves through the context's page number (scale). */
	public void print() {
		Printer printer = (Printer) printSettings.getDevice();
		if (!printer.startJob(printSettings.getPrinterName())) {
			printer.dispose();
			return;
		}
		GC gc = new GC(printer);
		RenderContext context = new RenderContext(this);
		context.setGc(gc);
		try {
			for (int i = 0; i < pages.size(); i++) {
				ReportPage page = (ReportPage) pages.get(i);
				page.setContext(context);
				page.print();
				page.clearContext();
			}
			printer.endJob();
		} finally {
			gc.dispose();
			printer.dispose();
		}
	}
}
