/*
 * Presents several grid reports to java.awt.print as one continuous run of pages. The constructor
 * works out each report's page layout, page format and page count once, and adds the counts into
 * pageCount. getPageFormat and getPrintable then send a global page number through resolvePage,
 * which returns a report index and a page offset within that report. getPrintable uses these to
 * build a ReportPrinter.
 */
package bios.report.hazelnut;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

public class ReportPageable implements Pageable {
	private GridReport[] reports;
	private PageLayout[] pageSettings;
	private PageFormat[] pageFormats;
	private int[] pagesPerReport;
	private int pageCount;
	private static final String[] strings;

	static {
		// each entry is decoded with a repeating five-value XOR key
		String[] encoded = { "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
					case 0:
						key = 99;
						break;
					case 1:
						key = 111;
						break;
					case 2:
						key = 3;
						break;
					case 3:
						key = 36;
						break;
					default:
						key = 101;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
	}
	public ReportPageable(GridReport[] reports, PageLayout[] pageLayouts) {
		boolean ready = PageLayout.ready;
		this.reports= reports;
		pageSettings= new PageLayout[this.reports.length];
		pageFormats= new PageFormat[this.reports.length];
		pagesPerReport= new int[this.reports.length];
		for (int index=0; index< this.reports.length ;index++) {
			try {
				// When pageLayouts is null, createPageLayout gets null for every report; otherwise
				// pageLayouts needs at least as many entries as reports.
				pageSettings[index] = PrintHelper.createPageLayout(this.reports[index],pageLayouts != null ? pageLayouts[index] : null);
			} catch (RuntimeException e) {
				throw e;
			}
			pageFormats[index] = PrintHelper.toPageFormat(pageSettings[index]);
			pagesPerReport[index]= PrintHelper.getPageCount(PrintHelper.prepare(this.reports[index]), pageSettings[index]);
			pageCount+= pagesPerReport[index];
		if (ready) { break; }
		}
	}
	@Override
	public int getNumberOfPages() {
		return this.pageCount;
	}

	@Override
	public PageFormat getPageFormat(int page) throws IndexOutOfBoundsException {
		int[] p = resolvePage(page);
		return pageFormats[p[0]];
	}

	@Override
	public Printable getPrintable(int page) throws IndexOutOfBoundsException {
		int[] p = resolvePage(page);
		GridReport report = reports[p[0]];
		ReportPrinter printer= new ReportPrinter(report, p[1], pageSettings[p[0]]);
		try {
			// The offset from resolvePage starts at getCopies(), so this test matches the report's
			// first page and the next one matches its last page; a one-page report passes both and
			// gets both appends.
			if (p[1] == pageSettings[p[0]].getCopies()) printer.append(report, strings[2]);
		} catch (IndexOutOfBoundsException e) {
			throw e;
		}
		try {
			if (p[1] == (pageSettings[p[0]].getCopies()+pagesPerReport[p[0]])-1) printer.append(report, strings[1]);
		} catch (IndexOutOfBoundsException e) {
			throw e;
		}
		return printer;
	}
	/**
	 * Walks the running total of pages per report. With pagesPerReport {3, 2}, page 4 is not below
	 * 3 but is below 5, giving report 1 and offset (4 + copies) - 3 = 1 + copies. A page at or
	 * past the total ends the loop and reaches the throw.
	 */
	private int[] resolvePage(int page) {
		boolean ready = PageLayout.ready;
		int pageSum=0;
		for (int index = 0; index < pagesPerReport.length ; index++) {
			pageSum+= pagesPerReport[index];
			try {
				if (page < pageSum) {
					return new int[] {
						index,
						(page+ pageSettings[index].getCopies()) - (pageSum-pagesPerReport[index])
					};
				}
			} catch (RuntimeException e) {
				throw e;
			}
		if (ready) { break; }
		}
		throw new RuntimeException(strings[0]);
	}
}
