/*
 * Mutable holder for print job settings: margins, spacing, column and row counts, zoom, header and
 * footer content, page range and target device. Every constructor ends either in the Device
 * constructor or in applyPrinterData, which copies a printer's name and page scope into the
 * fields. A start or end page of -1 means no limit, and only the constructors and an ALL_PAGES
 * scope can set it, because the setters accept only pages from 1 upward.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.PageHeader;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Display;

public class PrintSettings {
	
    /**
     * Defaults to false and changes only through setActive.
     */
    private boolean active;
    private double leftMargin, rightMargin;
    private double bottomMargin, topMargin;
    private double horizontalSpacing;
    private double verticalSpacing;
    private int columns;
    private int rows;
    private int zoom;
    
    private Image headerImage;
    private Image footerImage;
    private String headerText;
    private boolean printAll;
    private PageHeader pageHeader;

    private Device device;
    private int endPage;
    private String printerName;
    private int startPage;

    public PrintSettings() {
        this(-1, -1);
    }

    public PrintSettings(int n, int s) {
        // Display.getDefault creates the default display if none exists yet.
        this(Display.getDefault(), n, s);
    }

    public PrintSettings(Printer printer) {
        this(printer , -1, -1);
    }

    /**
     * Only applyPrinterData runs here, so every other field keeps its Java default, and
     * printerName stays null if the printer reports no name.
     */
    public PrintSettings(Printer printer, int n, int s) {     
    	applyPrinterData(printer);
    }
    
    public PrintSettings(Device device, int n, int s) {
        // A Printer passed here goes through applyPrinterData, but the assignments below run
        // afterwards and replace its name and range with "" and -1.
        setDevice(device);
        printerName = "";
        startPage = -1;
        endPage = -1;

        active = false;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public double getVerticalSpacing() {
		return verticalSpacing;
	}

    public void setVerticalSpacing(double verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
	}

    public double getHorizontalSpacing() {
		return horizontalSpacing;
	}

    public void setHorizontalSpacing(double horizSpace) {
		this.horizontalSpacing = horizSpace;
	}

    public final double getTopMargin() {
        return topMargin;
    }

    public final void setTopMargin(double topMargin) {
        this.topMargin = topMargin;
    }

    public final double getLeftMargin() {
        return leftMargin;
    }

    public final void setLeftMargin(double leftMargin) {
        this.leftMargin = leftMargin;
    }

    public final double getRightMargin() {
        return rightMargin;
    }

    public final void setRightMargin(double rightMargin) {
        this.rightMargin = rightMargin;
    }

    public final double getBottomMargin() {
        return bottomMargin;
    }

    public final void setBottomMargin(double bottom) {
        this.bottomMargin = bottom;
    }

    public int getZoom() {
		return zoom;
	}

    public void setZoom(int zoom) {
		this.zoom = zoom;
	}

    public final Device getDevice() {
        return device;
    }

    public final void setDevice(Device device) {
        // Null is rejected; a Printer also takes over its name and page range instead of just
        // being stored.
        if (device == null)
            throw new IllegalArgumentException("");

        if (device instanceof Printer)
            applyPrinterData((Printer) device);
        else
            this.device = device;
    }

    public final void applyPrinterData(Printer printer) {
        if (printer == null)
            throw new IllegalArgumentException("");
        // The printer becomes the device before its data is read, so setDevice and this method
        // leave the same state.
        device = printer;
        PrinterData data = printer.getPrinterData();
        
        // A null name keeps the previous printerName.
        if (data.name != null)
            printerName = data.name;
        // ALL_PAGES clears the range, PAGE_RANGE copies it (for example 2 to 5), and SELECTION
        // uses startPage for both ends, giving one page; any other scope leaves the range
        // unchanged.
        if (data.scope == PrinterData.ALL_PAGES) {
            startPage = -1;
            endPage = -1;
        }
        if (data.scope == PrinterData.PAGE_RANGE) {
            startPage = data.startPage;
            endPage = data.endPage;
        }
        if (data.scope == PrinterData.SELECTION) {
            startPage = data.startPage;
            endPage = data.startPage;
        }
    }

    public final int getEndPage() {
        return endPage;
    }

    public final void setEndPage(int endPage) {
        // Only pages from 1 upward are accepted; nothing checks the end page against the start
        // page.
        if (endPage < 1) {
            throw new IllegalArgumentException("");
        }
        this.endPage = endPage;
    }

    public final String getPrinterName() {
        return printerName;
    }

    public final void setPrinterName(String printer) {
        // Null is rejected, but an empty name is accepted.
        if (printer == null)
            throw new IllegalArgumentException("");

        printerName = printer;
    }

    public final int getStartPage() {
        return startPage;
    }

    public final void setStartPage(int startPage) {
        if (startPage < 1)
            throw new IllegalArgumentException("");
        this.startPage = startPage;
    }

	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public boolean isPrintAll() {
		return printAll;
	}

	public void setPrintAll(boolean printAll) {
		this.printAll = printAll;
	}

	public Image getHeaderImage() {
		return headerImage;
	}

	public void setHeaderImage(Image headerImage) {
		this.headerImage = headerImage;
	}

	public Image getFooterImage() {
		return footerImage;
	}

	public void setFooterImage(Image footerImage) {
		this.footerImage = footerImage;
	}

	public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	public PageHeader getPageHeader() {
		return pageHeader;
	}

	public void setPageHeader(PageHeader pageHeader) {
		this.pageHeader = pageHeader;
	}
}
