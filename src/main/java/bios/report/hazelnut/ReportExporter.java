package bios.report.hazelnut;

import bios.report.core.model.core.IGrid;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * This is only a wrapper class for a report handler and only delegates methods with
 * proper logging and error handling.
 */
public final class ReportExporter {
	
	private ReportContext report;
	
	private static ReportHandler handler;
	public static String licenseKey;
	public static String licenseStatus;
	private static String providerName;

	private static final String[] decodedStrings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
		decodedStrings = strings;
		licenseKey = null;
		loadProperties(decode(""));
	}

	/**
	 * Reverses the XOR encoding of the string constants.
	 * @param encoded The encoded string.
	 * @return The decoded, interned string.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 23; break;
				case 1: key = 63; break;
				case 2: key = 35; break;
				case 3: key = 41; break;
				default: key = 107; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructor.
	 * @param report The report to use for document creations.
	 */
	public ReportExporter(ReportContext report){
      	if(handler==null){ 
      		if(licenseKey==null){ initHandler(); }
      	}
		this.report = report;
	}
	
	/**
	 * Processes the report. Has to be called before getting the report data.
	 */
	public void processReport(){
		if(handler==null){ throw new RuntimeException(buildMessage()); }
	    
		LicenseChecker.check();
		try{
			if(report.getReport()!=null){ LogUtil.logInfo
				(decodedStrings[7]+report.getReport().getName()+decodedStrings[8]); }
			
			handler.process(report);
			
			if(report.getReport()!=null){
				LogUtil.logInfo(decodedStrings[7]+report.getReport().getName()+
					decodedStrings[12]); }
		} catch (ReportException exc ){
			LogUtil.logError(exc.getMessage(), (exc.getCause()!=null?exc.getCause():exc));
			// the error sheet replaces the exception only when a report is present
			boolean handled = false;
			if(report.getReport()!=null){ 
				fillErrorSheet(report.getReport(), exc.getMessage());
				report.getReport().setData(decodedStrings[11], exc.getMessage());
				handled = !AbstractPropSource.enabled;
			}
			if(!handled){ throw new RuntimeException(exc.getMessage()); }
		} if(report.getReport()!=null&&report.getReport().getData
			(decodedStrings[10])!=null){ fillErrorSheet(report.getReport(), report.getReport().getData
				(decodedStrings[10]).toString()); }

		if(providerName!=null&&(int)(Math.random()*1000)%13==0){
			LogUtil.logInfo(decodedStrings[9]+providerName,true); }
            
		report = null;
	}
	/**
	 * Constructs a alerting message.
	 * @return A message.
	 */
	private String buildMessage(){
		String[] bytes = decodedStrings[14].
				split(decodedStrings[13]);
		StringBuffer strBuf = new StringBuffer();
		for(int i=0;i<bytes.length;++i)
			strBuf.append((char)Integer.parseInt(bytes[i]));
		return strBuf.toString();
	}
	/**
	 * Generates a error sheet.
	 * @param report2 The report that receives the error sheet.
	 * @param message The message shown in the sheet.
	 */
	private void fillErrorSheet(GridReport report2, String message){
		IGrid grid = new ReportGrid2(1, 1);
		GridRow gridRow = new GridRow();
		gridRow.setPropValue(2, decodedStrings[1]);
		grid.setRow(1, gridRow);
		GridColumn gridColumn = new GridColumn();
		gridColumn.setPropValue(2, decodedStrings[0]);
		grid.setCol(1, gridColumn);
		Cell2 cell = new Cell2();
		cell.setValue((Object)null);
		cell.setDisplayValue(message);
		cell.setPropValue(14, "");
		cell.setPropValue(13, "");
		cell.setSelfBorders(new List[4]);
		grid.setCell(1, 1, cell);
		report2.setReportType(0);
		report2.getSheet(0).setGrid(grid);
		report2.createHandlers();
	}
	/**
	 * Can be used to get the current reports handler.
	 * @return The current handler.
	 */
	public static ReportHandler getHandler() {
		return handler;
	}
	
	/** 
	 * Returns the provider name delivered with the current handler.
	 * @return The provider name.
	 */
	protected static String getProviderName() {
		return providerName;
	}
	
	/**
	 * Resets the handler to null.
	 * Forces to load the handler again.
	 */
	protected static void resetHandler(){
		handler = null;
	}

	/**
	 * Sets the licence key and reinitialises the handler.
	 * @param _licenseKey the licenseKey
	 */
	public static void setLicenseKey(String _licenseKey) {
		licenseKey = _licenseKey;
		try {
			initHandler();
		} catch (Exception e) {
			// Ignore the exception! Will be given in processReport() later.
		}
	}
	
	/**
	 * Initialises the handler to use for sheet handling.
	 * @throws RuntimeException If impossible to load a sheet handler.
	 */
	public static void initHandler(){
		if(handler!=null){ return; }
		
		Object[] objArr = KeyProvider.loadHandler();
		handler  = (ReportHandler) objArr[0];
		if(!("".equals(objArr[1]))){
			providerName = (String)objArr[1]; }
	}
	
	/**
	 * Loads properties.
	 * @param resource The name of the properties resource.
	 */
	private static void loadProperties(String resource){
		licenseStatus = decodedStrings[5];
		InputStream input = null;

		//try to find the resource in the context classloader
		final Thread t = Thread.currentThread();
		ClassLoader loader = t.getContextClassLoader();
		if (loader != null) {
			try {input = loader.getResourceAsStream(resource);}
			catch (Exception anyEx) {}
		}
		//fall back: try to find the resource in the current classloader
		if (input == null) {
			try {input = ReportExporter.class.	getResourceAsStream(resource);}
			catch (Exception anyEx) {}
		}
		//if nothing works return
		if (input == null) {return;}
		
		Properties prop = new Properties();
		try {
			prop.load(input);
		} catch (IOException ioEx) {
			System.out.println(decodedStrings[4] + 
				ioEx.getMessage() + "");
			return;
		}
		Enumeration<?> names = prop.propertyNames();
		while (names.hasMoreElements()) {
			String name = (String)names.nextElement();
			String value = (String)prop.get(name);
			if(decodedStrings[6].equals(name)) {
				licenseStatus = value;
				System.out.println(decodedStrings[2] + 
					licenseStatus + decodedStrings[3]);
			} 
		}
	}//end of load properties

}
