/*
 * Fetches a serialized grid report from a server over HTTP, shows it page by page in a scrollable
 * preview and prints it through the Java print API. The constructor builds the toolbar and
 * registers the applet as listener on its controls. init then reads the applet parameters,
 * URL-encodes them, builds the request URL, deserializes the report, loads and merges the page
 * settings and shows page 1. actionPerformed dispatches each control event: navigation goes
 * through showPage, screen zoom through applyZoom, and layout changes rebuild the PageView through
 * refreshPageView. Both print paths notify the server before and after printing and stop early
 * when the first notification returns a message.
 */
package bios.report.web.print;

import bios.report.core.model.utils.PaperUtil;
import bios.report.hazelnut.GridReport;
import bios.report.hazelnut.PageView;
import bios.report.hazelnut.AppConfig;
import bios.report.hazelnut.PrintHelper;
import bios.report.hazelnut.PageLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.BufferedInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;

public class WebPrintApplet extends JApplet implements ActionListener{
	/** The classes a report read from the server may hold: the report's own and Java's. */
	public static final ObjectInputFilter REPORT_CLASSES = ObjectInputFilter.Config.createFilter("bios.report.**;java.**;!*");

	/**
	 * Code throughout the class looks entries up by fixed position, and init reads up to index 71,
	 * so the table must keep at least 72 entries. Inserting or removing one shifts every lookup
	 * after it.
	 */
	private static final String[] encodedStringTable = {
		"", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", ""};

	/**
	 * This runs once when the class loads, before any constructor, which already needs these
	 * strings for fonts, icons and tooltips.
	 */
	private static final String[] decodedStringTable; static {

		// The result array has the same length as the encoded one, so each index keeps the meaning
		// it has in the encoded table.
		String[] result = new String[encodedStringTable.length];
		for (int dataIndex = 0; dataIndex < encodedStringTable.length; dataIndex++) {
			char[] chars = encodedStringTable[dataIndex].toCharArray();
			// each character is XOR-ed with a five-character rolling key
			for(int i = 0; chars.length > i; i++) {
				// cs and chars name the same array, so each write through cs changes chars in
				// place, and the new String below sees the decoded characters.
				char[] cs = chars;
				int i1 = i;

				char c = cs[i1];
				char a;
				// The key character depends only on the position modulo 5. For example, positions
				// 2, 7 and 12 all use the case-2 key, and the pattern restarts every five
				// characters.
				switch(i % 5) {
				case 0:
					a = 97;
					break;
				case 1:
					a = 117;
					break;
				case 2:
					a = 119;
					break;
				case 3:
					a = 95;
					break;
				default:
					a = 78;
				}

				// XOR with the same key is its own inverse, so applying this loop to decoded text
				// would give back the encoded form.
				cs[i1] = (char)(c ^ a);
			}

			// Interning makes equal decoded strings share one instance. The class still compares
			// them with equals.
			result[dataIndex] = (new String(chars)).intern();
		}
		// The field is assigned only after every entry is decoded, so no reader sees a partly
		// filled table.
		decodedStringTable = result;
	}
	
    /**
     * The tool Buttons/Controls.
     */
    protected JToolBar toolBar;
    protected JButton printButton;
    protected JButton quickPrintButton;
    protected JButton firstPageButton;
    protected JButton previousPageButton;
    protected JTextField pageField;
    protected JButton nextPageButton;
    protected JButton lastPageButton;
    protected JButton actualSizeButton;
    protected JButton fitHeightButton;
    protected JButton fitWidthButton;
    protected JButton zoomOutButton;
    protected JButton zoomInButton;
    protected JComboBox orientationCombo;
    protected JComboBox zoomCombo;
    protected JButton pageSetupButton;
    protected JButton printOptionsButton;
	protected JButton infoButton;

	/**
	 * Created on the first page-setup request by applyPageSetup and then reused, so the page
	 * dialog keeps changes made in earlier runs.
	 */
	protected PrintRequestAttributeSet printAttributes;
    protected JScrollPane scrollPane;
    protected JPanel viewPanel;

    /**
     * Replaced by a new instance on each refreshPageView. applyZoom sets zoom on whichever
     * instance is current.
     */
    protected PageView pageView;
    protected JPanel mainPanel;
    
    private GridReport document;
    private PageLayout printSettings;
    /**
     * Taken from PrintHelper.getPageCount in init, and used both as the navigation bound and as
     * the page count handed to the printer job.
     */
    private int pageCount;
    /**
     * The page last displayed, after showPage has clamped its argument to 1..pageCount.
     */
    private int currentPage;
    /**
     * Counter moved by the first, previous, next, last and page-field handlers before they call
     * showPage. It is kept apart from currentPage.
     */
    private int pageIndex = 1;
    /**
     * Screen zoom only. applyZoom holds it between 0.2 and 5, while the print scale lives in
     * printSettings.
     */
    private double zoomFactor = 1.0;
    private String baseUrl;
    /**
     * token, reportId and extraParam are URL-encoded in init and then passed, in that order, as
     * the three-element array each PrintHelper server call receives.
     */
    private String token;
    private String reportId;
    private String extraParam;
    /**
     * Used by encodeParam and passed on to every PrintHelper call that talks to the server.
     */
    private String charset;
    /**
     * Fallback source of settings, used only when loadSettings returns no XML.
     */
    private String pageSelector;
	/**
	 * Set in init. When false, the info button is hidden.
	 */
	private boolean showInfoButton;
	
	
	@Override
	public void init() {
        // A look and feel that cannot be set is ignored, and the default one stays.
        try {
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            //  default L&F
        }
        
        token = getParameter(decodedStringTable[65]);
        reportId = getParameter(decodedStringTable[52]);
        extraParam = getParameter(decodedStringTable[66]);
        charset = getParameter(decodedStringTable[50]);
        String inputName = getParameter(decodedStringTable[51]);
        String mapName = getParameter(decodedStringTable[55]);
        baseUrl = getParameter(decodedStringTable[70]);
        pageSelector = getParameter(decodedStringTable[63]);
        // The constant string is the receiver, so a missing parameter (null) simply yields false
        // instead of throwing.
        showInfoButton = decodedStringTable[69].equalsIgnoreCase(getParameter(decodedStringTable[71]));

        // After this, blank values are null, so the later checks for null and for length 0 both
        // cover blank input.
        token = encodeParam(token, charset);
        reportId = encodeParam(reportId, charset);
        extraParam = encodeParam(extraParam, charset);
        
        StringBuffer url = new StringBuffer();
		
		// Without a base URL parameter, one is rebuilt from the page's own URL as protocol,
		// separator, host, port and path.
		if (baseUrl == null) {
		    URL docBase = getDocumentBase();
		    try{
			    url.append(docBase.getProtocol()).append(decodedStringTable[57])
			     		.append(docBase.getHost())
			     		.append(':').append(docBase.getPort())
			     		.append(docBase.getPath());
			    
			    baseUrl = url.toString();
		    
			    // Both branches leave url holding the base followed by this suffix, while baseUrl
			    // itself ends up without it. That is the form the PrintHelper calls below receive.
			    if (baseUrl.endsWith(decodedStringTable[53])) {
			    	baseUrl = baseUrl.substring(0, 
			    			baseUrl.length() - decodedStringTable[53].length());
				}
		    }catch (Exception e) {
				throw e;
			}
		} else {
			url.append(baseUrl).append(decodedStringTable[53]);
		}
		
		try{
			url.append(decodedStringTable[64]).append(token).append(decodedStringTable[68]);
			url.append(decodedStringTable[67]).append(inputName);
			// The map name is optional and is added to the query only when the parameter was
			// given.
			if (mapName != null) {
				url.append(decodedStringTable[54]).append(mapName);
			}
		}catch (Exception e) {
			throw e;
		}
		

		try {
			url.append(decodedStringTable[60]);
			// reportId and extraParam are appended only when non-empty. After encodeParam, this
			// also drops values that were only whitespace.
			if (reportId != null && reportId.length() > 0) {
				url.append(decodedStringTable[59]).append(reportId);
			}
			if (extraParam != null && extraParam.length() > 0) {
				url.append(decodedStringTable[58]).append(extraParam);
			}
			if (!showInfoButton) {
				infoButton.setVisible(false);
			}
		} catch (Exception e) {
			throw e;
		}
        
        try {
			// The request method and the single request header both come from the string table.
			// The response body is read as a Java serialization stream.
			HttpURLConnection connect = (HttpURLConnection) new URL(url.toString()).openConnection();
			connect.setRequestMethod(decodedStringTable[61]);
			connect.setRequestProperty(decodedStringTable[56], decodedStringTable[49]);
			
			ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(connect.getInputStream()));
			// The filter must be set before the first readObject, since ObjectInputStream refuses
			// a filter once reading has started. A class outside REPORT_CLASSES makes readObject
			// fail with InvalidClassException.
			ois.setObjectInputFilter(REPORT_CLASSES);
			
			document = (GridReport) ois.readObject();
			// Called right after deserialization and before any PageView or Pageable is built from
			// the report.
			document.createHandlers();
			
			ois.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // The server is asked for saved XML settings first, using the same three encoded values as
        // the report request.
        String xml = PrintHelper.loadSettings(
				baseUrl,
        		new String[] {token,reportId, extraParam},
        		charset);
        
        try {
        	if (xml != null) {
        		printSettings = new PageLayout(xml);
        	} else if (pageSelector != null && pageSelector.trim().length() > 0) {
        		printSettings = new PageLayout(PrintHelper.loadSettingsBySelector(
        				baseUrl, 
        				pageSelector.trim(), 
        				charset));
        	}
        	
        	// The report and the loaded settings are combined here. If neither the XML nor the
        	// selector supplied settings, printSettings is still null when passed in.
        	printSettings = PrintHelper.mergeSettings(document, printSettings);
        	
        	// The page format must be set before the fit buttons read its width and height and
        	// before PageView uses the settings.
        	printSettings.setPageFormat(PrintHelper.createPageFormat(printSettings));
    
        	// page count
        	pageCount = PrintHelper.getPageCount(document);
		} catch (Exception e) {
			throw e;
		}

        // scroller
        scrollPane = new JScrollPane();
        viewPanel = new JPanel();
        viewPanel.setBackground(Color.gray);
        
        Container panel = getContentPane();
        try{
        	// The content pane is rebuilt. The toolbar goes in the border position named by the
        	// table entry, and the scroll pane, added without a constraint, fills the BorderLayout
        	// center.
        	panel.removeAll();
        	panel.setLayout(new BorderLayout());
        
        	panel.add(toolBar, decodedStringTable[62]);
        	panel.add(scrollPane);
        	
        	// A non-default scale is shown as a whole percentage, so a scale of 0.75 selects "75".
        	// Otherwise the fifth of the six preset entries is chosen.
        	if (printSettings.getScale() != 1) {
        		zoomCombo.setSelectedItem(Math.round(printSettings.getScale() * 100) + "");
        	} else {
        		zoomCombo.setSelectedIndex(4);
        	}
        	
        	// show first page
        	showPage(1);
        	
			// check page alignment
			if ("".equals(printSettings.getAlignment())) {
				orientationCombo.setSelectedIndex(0);
			} else if ("".equals(printSettings.getAlignment())) {
				orientationCombo.setSelectedIndex(1);
			} else if ("".equals(printSettings.getAlignment())) {
				orientationCombo.setSelectedIndex(2);
			}

			// The listeners are attached only now, so the programmatic selections made above on
			// both combos do not run the zoom or orientation handlers during init.
			orientationCombo.addActionListener(this);
			// zoom factor
			zoomCombo.addActionListener(this);
        }catch(Exception ex){
        	throw ex;
        }
	}
    
	/**
	 * Null stays null, and an all-whitespace value becomes null. Anything else is URL-encoded in
	 * the given charset, and the raw input is returned when that charset is not supported.
	 */
	private String encodeParam(String input, String charset) {
		try {
			if (input == null) {
				return input;
			} else if (input.trim().length() == 0) {
				return null;
			}
			
			return URLEncoder.encode(input, charset);
		} catch (UnsupportedEncodingException e) {
			return input;
		}
	}
	
    /**
     * Open print dialog and print the document.
     */
    private void printReport() {
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        // The Pageable is built from the current document, settings and page count, so changes to
        // scale, layout or page setup made in the preview are what gets printed.
        printerJob.setPageable(PrintHelper.createPageable(document, printSettings, pageCount));
        // Cancelling the dialog returns before any server notification is sent.
        if (!printerJob.printDialog()) {
            return;
        }
        // The server is told before printing starts. A non-null reply is shown as an error and the
        // job is dropped without printing.
        String msg = PrintHelper.notifyServer(decodedStringTable[6], baseUrl, new String[] {token, reportId, extraParam}, charset);
        
        try{
        	if (msg != null) {
        		JOptionPane.showMessageDialog(getContentPane(), msg, decodedStringTable[5], JOptionPane.ERROR_MESSAGE);
        		return;
        	}   
        }catch(Exception ex){
        	throw ex;
        }
        
        try {
        	printerJob.print();
        	// After a successful print a second notification is sent with another action name. On
        	// failure the error variant carries the exception message, and String.valueOf turns a
        	// null message into "null" instead of throwing.
        	msg = PrintHelper.notifyServer(decodedStringTable[2], baseUrl, new String[] {token, reportId, extraParam}, charset);
        } catch (Exception e) {
			e.printStackTrace();
			msg = PrintHelper.notifyServerError(decodedStringTable[2], String.valueOf(e.getMessage()), baseUrl, new String[] {token, reportId, extraParam}, charset);
		}
        
        try{
        	// Whichever reply came back, success or error, is shown as a plain message.
        	if (msg != null) {
        		JOptionPane.showMessageDialog(getContentPane(), msg);
        	} 
        }catch(Exception ex){
        	throw ex;
        }
        
    }

    /**
     * Send page to the printer.
     */
    private void quickPrint() {
    	// The printer is looked up by the settings title, so the title acts as the target printer
    	// name for quick printing.
    	PrintService printService = PrintHelper.findPrintService(printSettings.getTitle());
    	
    	try{
    		// Without a matching service, one message is shown when no title is set, and another
    		// that embeds the title otherwise. No server call is made in either case.
    		if(printService==null){
    			if (printSettings.getTitle()==null || printSettings.getTitle().equals("")) {
    				JOptionPane.showMessageDialog(getContentPane(), 
        					decodedStringTable[4],
        					decodedStringTable[5], 
        					JOptionPane.ERROR_MESSAGE);
    				return;
    			}
        		
    			JOptionPane.showMessageDialog(getContentPane(), 
    					decodedStringTable[3] + printSettings.getTitle() + decodedStringTable[7], 
						decodedStringTable[5], 
						JOptionPane.ERROR_MESSAGE);
        		return;
        	}
    	}catch(Exception ex){
    		throw ex;
    	}
    	
    	
    	
    	// As in printReport, a non-null reply from the pre-print notification stops the job before
    	// printing.
    	String msg = PrintHelper.notifyServer(decodedStringTable[6], baseUrl, new String[] {token, reportId, extraParam}, charset);
    	
    	try{
    		if(msg != null){
    			JOptionPane.showMessageDialog(getContentPane(), msg);
    			return;
    		}
    	}catch(Exception ex){
    		throw ex;
    	}
    	
    	
    	
    	PrinterJob printerJob = PrinterJob.getPrinterJob();
    	try {
    		// setPrintService throws PrinterException for a service the job cannot use. That
    		// exception is swallowed here, so the job then prints to its default service.
    		printerJob.setPrintService(printService);
    	} catch (Exception e) {}
    	
    	// Unlike printReport, no dialog is shown, so printing starts right away with the current
    	// settings.
    	printerJob.setPageable(PrintHelper.createPageable(document, printSettings, pageCount));
    	try {
    		printerJob.print();
    		
    		msg = PrintHelper.notifyServer(decodedStringTable[2], baseUrl, new String[] {token, reportId, extraParam}, charset);
        } catch (Exception e) {
			e.printStackTrace();
			msg = PrintHelper.notifyServerError(decodedStringTable[2], String.valueOf(e.getMessage()), baseUrl, new String[] {token, reportId, extraParam}, charset);
		}
    	
    	try{
    		if(msg!=null){
    			JOptionPane.showMessageDialog(getContentPane(), msg);
    		}
    	}catch(Exception ex){
    		throw ex;
    	}    	
    	
	}

    /**
     * Show the specified page: update controls and view.
     */
    private void showPage(int pageIndex) {
        // The argument is clamped to 1..pageCount. With pageCount 5, for example, 0 becomes 1 and
        // 7 becomes 5.
        if (pageIndex < 1) {
            pageIndex = 1;
        } else if (pageIndex > pageCount) {
            pageIndex = pageCount;
        }
        
        try{
        	currentPage = pageIndex;
        	// With a page count of 0 the clamp yields 0, so this guard skips updating the field
        	// and the view.
        	if(currentPage>=1 && currentPage<=pageCount) {
        		pageField.setText(String.valueOf(currentPage));
        		refreshPageView();
        	}
        	
        	// Buttons are enabled from the clamped page. On page 1 of 1 all four navigation
        	// buttons end up disabled.
        	if(currentPage==1) {
        		firstPageButton.setEnabled(false);
        		previousPageButton.setEnabled(false);
        	}
        	else {
        		firstPageButton.setEnabled(true);
        		previousPageButton.setEnabled(true);
        	}
        	
        	if(currentPage==pageCount) {
        		nextPageButton.setEnabled(false);
        		lastPageButton.setEnabled(false);
        	}
        	else {
        		nextPageButton.setEnabled(true);
        		lastPageButton.setEnabled(true);
        	}
        	
        	repaint();
        }catch(Exception ex){
        	throw ex;
        }

    }

    /**
     * Apply the zoom factor.
     */
    private void applyZoom() {
        try{
        	// The zoom is clamped to 0.2..5. For example, zooming in from 4 gives 6, which is cut
        	// back to 5.
        	if (zoomFactor > 5) {
                zoomFactor = 5;
            }
        	if (zoomFactor < 0.2) {
                zoomFactor = 0.2;
            }
        }catch(Exception ex){
        	throw ex;
        }       
        pageView.setZoom(zoomFactor);
        // Setting the view again makes the scroll pane lay out the resized page view.
        scrollPane.getViewport().setView(viewPanel);
    }

    /**
     * Handle button press events.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each registered source is a Swing component, and the branches compare it against each
        // control field in turn.
        JComponent button = (JComponent) e.getSource();
        
        try{
        	if (button.equals(quickPrintButton)) {
        		quickPrint();
        	}
        	else if (button.equals(printButton)) {
        		printReport();
        	}
        	else if (button.equals(firstPageButton)) {
        		pageIndex = 1;
        		showPage(1);
        	}
        	else if (button.equals(previousPageButton)) {
        		if (pageIndex <= 0) {
        			return;
        		}
        		// The counter is decremented first, and showPage then clamps the new value for
        		// display.
        		showPage(--pageIndex);
        	}
        	else if (button.equals(pageField)) {
        		int page = 1;
        		try {
        			// Unparsable text clears the field and shows page 1. A number below 1 is
        			// passed on and clamped by showPage. A number above pageCount resets the field
        			// text and is likewise clamped.
        			page = Integer.parseInt(pageField.getText());
        			if (page < 1) {
        				String msg = decodedStringTable[47];
        				System.out.println(msg);
        			} else if (page > pageCount) {
        				pageField.setText(String.valueOf(pageCount));
        				String msg = decodedStringTable[48]; 
        				System.out.println(msg);
        			}
        		} catch (NumberFormatException ex) {
        			pageField.setText("");
        			String msg = decodedStringTable[47]; 
        			System.out.println(msg);
        		}
        		pageIndex = page;
        		showPage(page);
        	}
        	else if (button.equals(nextPageButton)) {
        		if (pageIndex > pageCount) {
        			return;
        		}
        		showPage(++pageIndex);
        	}
        	else if (button.equals(lastPageButton)) {
        		pageIndex = pageCount;
        		showPage(pageCount);
        	}
        	else if (button.equals(actualSizeButton)) {
        		zoomFactor = 1.00;
        		applyZoom();
        	}
        	else if (button.equals(fitHeightButton)) {
        		int viewHeight = scrollPane.getViewport().getViewRect().height;
        		JScrollBar bar = scrollPane.getHorizontalScrollBar();
        		if (!bar.isVisible()) {
        			viewHeight -= bar.getHeight();
        		}
        		// The page height in points (1/72 inch) is turned into pixels at 98 per inch. A
        		// page 842 points high is about 1146 pixels, so a 573-pixel viewport gives a zoom
        		// of about 0.5.
        		zoomFactor = viewHeight /
        				(printSettings.getPageFormat().getHeight() * 98.0 / 72.0);
        		applyZoom();
        	}
        	else if (button.equals(fitWidthButton)) {
        		int viewWidth = scrollPane.getViewport().getViewRect().width;
        		JScrollBar bar = scrollPane.getVerticalScrollBar();
        		if (!bar.isVisible()) {
        			viewWidth -= bar.getWidth();
        		}
        		zoomFactor = viewWidth /
        				(printSettings.getPageFormat().getWidth() * 98.0 / 72.0);
        		applyZoom();
        	}
        	else if (button.equals(zoomOutButton)) {
        		// This factor is close to the inverse of the zoom-in step, so one step out and one
        		// step in give 1.0 × 0.6667 × 1.5 = 1.00005.
        		zoomFactor *= 0.6667000000000001;
        		applyZoom();
        	}
        	else if (button.equals(zoomInButton)) {
        		zoomFactor *= 1.5;
        		applyZoom();
        	}
        	else if (button.equals(zoomCombo)) {
        		String zoomText = zoomCombo.getSelectedItem().toString();
        		if (zoomText.endsWith("")) {
        			zoomText = zoomText.substring(0, zoomText.length() - 1);
        		}
        		// The current print scale is the fallback when the text does not parse as a
        		// number.
        		double zoom = printSettings.getScale();
        		try {
        			zoom = Double.parseDouble(zoomText) / 100;
        		} catch (Exception ex) {}
        		// verify zoom limitations
        		if (zoom > 2) {
        			zoom = 2;
        		} else if (zoom < .2) {
        			zoom = .2;
        		}
        		// The scale is stored in printSettings, so it also changes the printed output. The
        		// view is then rebuilt, and the combo text is set to the clamped percentage.
        		printSettings.setScale(zoom);
        		refreshPageView();
        		repaint();
        		applyZoom();
        		zoomCombo.setSelectedItem(Math.round(printSettings.getScale() * 100) + "");
        	}
        	else if (button.equals(orientationCombo)) {
        		// The selected text is matched against the three entries the constructor put in
        		// the combo. The view is then rebuilt and the screen zoom reapplied.
        		String orientation = orientationCombo.getSelectedItem().toString();
        		if (orientation.equals(decodedStringTable[13])) {
        			printSettings.setAlignment("");
        		} else if (orientation.equals(decodedStringTable[30])) {
        			printSettings.setAlignment("");
        		} else if (orientation.equals(decodedStringTable[33])) {
        			printSettings.setAlignment("");
        		}
        		refreshPageView();
        		repaint();
        		applyZoom();
        	}else if (button.equals(pageSetupButton)) {
        	    // The attribute set is built, or reused, before the dialog opens, so the dialog
        	    // starts from the report's paper and margins.
        	    applyPageSetup(printSettings);
        	    PageFormat pageFormat = PrinterJob
        		    .getPrinterJob().pageDialog(printAttributes);
        	    // pageDialog returns null on cancel, which leaves the settings untouched.
        	    // Otherwise the printable area the dialog wrote back into the attribute set is
        	    // read back in millimetres.
        	    if (pageFormat != null) {
        		printSettings.setPageFormat(pageFormat);
        		MediaPrintableArea printArea = (MediaPrintableArea) printAttributes
        			.get(MediaPrintableArea.class);
        		printSettings.setPrintableY(printArea.getY(MediaPrintableArea.MM));
        		printSettings.setPrintableX(printArea.getX(MediaPrintableArea.MM));
        		printSettings.updateMargin(printSettings.getMarginTop());
        		refreshPageView();
        		repaint();
        	    }
        	}
        	else if (button.equals(printOptionsButton)) {
        		// The dialog gets a fresh Frame as owner and is placed 100 pixels right of and
        		// below the applet. getLocationOnScreen needs the applet to be showing on screen.
        		PageRangeDialog dialog = new PageRangeDialog(new Frame(), printSettings);
        		Point p = getLocationOnScreen();
        		dialog.setLocation(p.x + 100, p.y + 100);
        		dialog.setVisible(true);
        	}
        	else if (button.equals(infoButton)){
        		// The current settings are sent to the server, and any reply is shown.
        		String msg = PrintHelper.sendSettings(baseUrl, new String[] {token, reportId, extraParam}, printSettings, charset);
        		if (msg != null) {
        			JOptionPane.showMessageDialog(getContentPane(),
        					msg);
        			return;
        		}
        	}
        }catch(Exception ex){
        	throw ex;
        }
    }
    
    /**
     * Populate Print Attributes with user settings
     */
    
    private void applyPageSetup(PageLayout printerInfo){
	    // Only the first call builds the set. Later calls return at once and keep whatever the
	    // page dialog last stored in it.
	    if (printAttributes == null) {
			// A4 dimensions are the default when the paper size matches none of the names below.
			float width = (float) PaperUtil.A4_WIDTH;
			float height = (float) PaperUtil.A4_HEIGHT;
			this.printAttributes = new HashPrintRequestAttributeSet();
			
			if ("".equals(printerInfo.getPaperSize())) {
			    printAttributes.add(MediaSizeName.ISO_A0);
			    width = (float) PaperUtil.A0_WIDTH;
			    height = (float) PaperUtil.A0_HEIGHT;
			} else if ("".equals(printerInfo.getPaperSize())) {
			    printAttributes.add(MediaSizeName.ISO_A1);
			    width = (float) PaperUtil.A1_WIDTH;
			    height = (float) PaperUtil.A1_HEIGHT;
			} else if ("".equals(printerInfo.getPaperSize())) {
			    printAttributes.add(MediaSizeName.ISO_A2);
			    width = (float) PaperUtil.A2_WIDTH;
			    height = (float) PaperUtil.A2_HEIGHT;
			} else if ("".equals(printerInfo.getPaperSize())) {
			    printAttributes.add(MediaSizeName.ISO_A3);
			    width = (float) PaperUtil.A3_WIDTH;
			    height = (float) PaperUtil.A3_HEIGHT;
			} else if ("".equals(printerInfo.getPaperSize())) {
			    printAttributes.add(MediaSizeName.ISO_A4);
			    width = (float) PaperUtil.A4_WIDTH;
			    height = (float) PaperUtil.A4_HEIGHT;
			} else if ("".equals(printerInfo.getPaperSize())) {
			    printAttributes.add(MediaSizeName.ISO_A5);
			    width = (float) PaperUtil.A5_WIDTH;
			    height = (float) PaperUtil.A5_HEIGHT;
			} else if ("".equals(printerInfo.getPaperSize())) {
			    printAttributes.add(MediaSizeName.JIS_B0);
			    width = (float) PaperUtil.B0_WIDTH;
			    height = (float) PaperUtil.B0_HEIGHT;
			} else if ("".equals(printerInfo.getPaperSize())) {
			    printAttributes.add(MediaSizeName.JIS_B1);
			    width = (float) PaperUtil.B1_WIDTH;
			    height = (float) PaperUtil.B1_HEIGHT;
			} else if ("".equals(printerInfo.getPaperSize())) {
			    printAttributes.add(MediaSizeName.JIS_B2);
			    width = (float) PaperUtil.B2_WIDTH;
			    height = (float) PaperUtil.B2_HEIGHT;
			} else if ("".equals(printerInfo.getPaperSize())) {
			    printAttributes.add(MediaSizeName.JIS_B3);
			    width = (float) PaperUtil.B3_WIDTH;
			    height = (float) PaperUtil.B3_HEIGHT;
			} else if (decodedStringTable[1].equals(printerInfo.getPaperSize())) {
					printAttributes.add(MediaSizeName.JIS_B4);
					width = (float) PaperUtil.B4_WIDTH;
					height = (float) PaperUtil.B4_HEIGHT;
			} else if (decodedStringTable[0].equals(printerInfo.getPaperSize())) {
			    printAttributes.add(MediaSizeName.JIS_B5);
			    width = (float) PaperUtil.B5_WIDTH;
			    height = (float) PaperUtil.B5_HEIGHT;
			}
			// The area starts at the top and left margins, and both margins on an axis are
			// subtracted from the paper size. A paper 200 wide and 300 high with all margins 10
			// gives 180 by 280. Margins that use up the paper give a width or height of zero or
			// less, which the constructor rejects with IllegalArgumentException.
			MediaPrintableArea mepia = new MediaPrintableArea(printerInfo.getMarginTop(), 
				                                          printerInfo.getMarginLeft(), 
				                                          width - printerInfo.getMarginTop()-printerInfo.getMarginBottom(), 
				                                          height - printerInfo.getMarginLeft()-printerInfo.getMarginRight(), 
				                                          MediaPrintableArea.MM);
			try {
				printAttributes.add(mepia);
				if ("".equals(printerInfo.getFontStyle())) {
						printAttributes.add(OrientationRequested.LANDSCAPE);
		    } 
			} catch (Exception ex) {
				throw ex;
			}
	    }
	
	}

    /**
     * Refresh the page view.
     */
    private void refreshPageView() {
        // A new PageView is built for currentPage with the current settings, and the previous one
        // is removed so the panel holds only one page.
        pageView = new PageView(document, currentPage, printSettings);
        viewPanel.removeAll();
        viewPanel.add(pageView);
        scrollPane.getViewport().setView(viewPanel);
    }
    
    /**
     * Init tool button.
     */
    private void addToolButton(JToolBar bar, JButton button, Font font) {
        // Every toolbar button shares the font and has this applet as its listener, which is what
        // routes its clicks to actionPerformed.
        button.setFont(font);
        button.addActionListener(this);
        bar.add(button);
    }
    
    public WebPrintApplet() {
        super();
        // This is read once, here, from a static field of another class, and decides whether the
        // constructor ends before the AppConfig change at its end.
        boolean skip = NewDirectPrintApplet.skipFlag == 0;
        Font font = new Font(decodedStringTable[46], Font.PLAIN, 12);
        toolBar = new JToolBar();
        
        quickPrintButton = new JButton();
        // Icons are loaded as class-path resources relative to this class, using names from the
        // string table.
        ImageIcon image = new ImageIcon(getClass().getResource(decodedStringTable[27]));
        quickPrintButton.setIcon(image);
        quickPrintButton.setToolTipText(decodedStringTable[22]);
        printButton = new JButton();
        image = new ImageIcon(getClass().getResource(decodedStringTable[35]));
        printButton.setIcon(image);
        printButton.setToolTipText(decodedStringTable[25]);
        firstPageButton = new JButton();
        image = new ImageIcon(getClass().getResource(decodedStringTable[38]));
        firstPageButton.setIcon(image);
        firstPageButton.setToolTipText(decodedStringTable[14]);
        previousPageButton = new JButton();
        image = new ImageIcon(getClass().getResource(decodedStringTable[41]));
        previousPageButton.setIcon(image);
        previousPageButton.setToolTipText(decodedStringTable[18]);
        pageField = new JTextField();
        pageField.setHorizontalAlignment(JTextField.CENTER);
        pageField.setMinimumSize(new Dimension(40, 28));
        pageField.setPreferredSize(new Dimension(40, 28));
        pageField.setMaximumSize(new Dimension(40, 28));
        // Enter in the page field fires an action event that actionPerformed handles as a jump to
        // the typed page.
        pageField.addActionListener(this);
        nextPageButton = new JButton();
        image = new ImageIcon(getClass().getResource(decodedStringTable[12]));
        nextPageButton.setIcon(image);
        nextPageButton.setToolTipText(decodedStringTable[44]);
        lastPageButton = new JButton();
        image = new ImageIcon(getClass().getResource(decodedStringTable[19]));
        lastPageButton.setIcon(image);
        lastPageButton.setToolTipText(decodedStringTable[39]);
        actualSizeButton = new JButton();
        image = new ImageIcon(getClass().getResource(decodedStringTable[36]));
        actualSizeButton.setIcon(image);
        actualSizeButton.setToolTipText(decodedStringTable[40]);
        fitHeightButton = new JButton();
        image = new ImageIcon(getClass().getResource(decodedStringTable[15]));
        fitHeightButton.setIcon(image);
        fitHeightButton.setToolTipText(decodedStringTable[43]);
        fitWidthButton = new JButton();
        image = new ImageIcon(getClass().getResource(decodedStringTable[32]));
        fitWidthButton.setIcon(image);
        fitWidthButton.setToolTipText(decodedStringTable[42]);
        zoomOutButton = new JButton();
        image = new ImageIcon(getClass().getResource(decodedStringTable[45]));
        zoomOutButton.setIcon(image);
        zoomOutButton.setToolTipText(decodedStringTable[24]);
        zoomInButton = new JButton();
        image = new ImageIcon(getClass().getResource(decodedStringTable[28]));
        zoomInButton.setIcon(image);
        zoomInButton.setToolTipText(decodedStringTable[31]);
        // The orientation handler matches these three entries by text, so their order and values
        // must stay in line with it.
        orientationCombo = new JComboBox(new String[] {
                decodedStringTable[13], decodedStringTable[30], 
                decodedStringTable[33]});
        orientationCombo.setPreferredSize(new Dimension(60, 26));
        orientationCombo.setMaximumSize(new Dimension(60, 26));
        orientationCombo.setFont(font);
        zoomCombo = new JComboBox(new String[] {
        		decodedStringTable[34], decodedStringTable[16], decodedStringTable[29], 
        		decodedStringTable[23], decodedStringTable[21], decodedStringTable[20]});
        // The zoom combo is editable so that a typed percentage reaches the zoom handler. init
        // selects preset index 4, so at least five entries must remain.
        zoomCombo.setEditable(true);
        zoomCombo.setMinimumSize(new Dimension(60, 28));
        zoomCombo.setPreferredSize(new Dimension(60, 28));
        zoomCombo.setMaximumSize(new Dimension(60, 28));
        zoomCombo.setFont(font);
        
        pageSetupButton = new JButton();
        image = new ImageIcon(getClass().getResource(decodedStringTable[9]));
        pageSetupButton.setText(decodedStringTable[17]);
        pageSetupButton.setToolTipText(decodedStringTable[8]);
        
        printOptionsButton = new JButton();
        printOptionsButton.setText(decodedStringTable[11]);
        printOptionsButton.setToolTipText(decodedStringTable[26]);
        
        infoButton = new JButton();
        image = new ImageIcon(getClass().getResource(decodedStringTable[37]));
        infoButton.setIcon(image);
        infoButton.setToolTipText(decodedStringTable[10]);
        
        // add buttons to the tool bar
        addToolButton(toolBar, quickPrintButton, font);
        addToolButton(toolBar, printButton, font);

        toolBar.addSeparator();
        addToolButton(toolBar, firstPageButton, font);
        addToolButton(toolBar, previousPageButton, font);
        toolBar.add(pageField);
        addToolButton(toolBar, nextPageButton, font);
        addToolButton(toolBar, lastPageButton, font);

        toolBar.addSeparator();
        addToolButton(toolBar, actualSizeButton, font);
        addToolButton(toolBar, fitHeightButton, font);
        addToolButton(toolBar, fitWidthButton, font);
        addToolButton(toolBar, zoomOutButton, font);
        addToolButton(toolBar, zoomInButton, font);
        
        toolBar.addSeparator();
        toolBar.add(orientationCombo);

        toolBar.addSeparator();
        toolBar.add(zoomCombo);
        
        toolBar.addSeparator();
        addToolButton(toolBar, pageSetupButton, font);
        addToolButton(toolBar, printOptionsButton, font);
        addToolButton(toolBar, infoButton, font);

		// With skip true, construction ends once the toolbar is built.
		if (skip) {
            return;
        }
		
		// Otherwise the shared static flag is flipped, so each such construction reverses its
		// previous value.
		AppConfig.enabled = !AppConfig.enabled;
		
	}
    
    @Override
    public void destroy() {
    	// Only delegates to JApplet. No print job, connection or dialog is closed here.
    	super.destroy();
    }
    
}
