/*
 * Turns a report definition held in a DOM tree into report model objects. readReport reads the
 * report-level properties, data sets, parameter and control dockets, query form and business-model
 * reference into a ReportBundle. readSheets builds one Sheet per sheet element, each holding a
 * page, a grid of rows, columns and cells, and a fill-in set. All element, attribute and property
 * names are looked up by index in the shared STRINGS table. readReport sets the flag field from
 * the version property and readSheets passes it into grid and cell creation, so readReport has to
 * run first for the version to take effect.
 */
package bios.report.hazelnut;

import bios.report.core.model.ReportChecker;
import bios.report.core.model.Sheet;
import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.core.model.bizmodel.FilterRef;
import bios.report.core.model.core.BorderPiece;
import bios.report.core.model.core.CellLayer;
import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IColumn;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IPage;
import bios.report.core.model.core.IPropSource;
import bios.report.core.model.core.IRow;
import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.Dockets;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;
import bios.report.core.model.form.ActionButton;
import bios.report.core.model.form.ParamControl;
import bios.report.core.model.form.ParamForm;
import bios.report.core.model.form.QueryFormCell;
import bios.report.core.model.form.QueryFormGrid;
import bios.report.core.model.form.QueryFormRC;
import bios.report.core.model.utils.XMLHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SheetXmlReader {
	
	/**
	 * Element that both read methods search from; readParamForm, readBizModelRef and readFillinSet
	 * also look up their sections here rather than under a sheet.
	 */
	private Element root;
	/**
	 * Creates the page, grid, row, column and cell objects the parsed properties are written into.
	 */
	private ModelFactory pageFactory;
	/**
	 * True only after readReport has seen a version property equal to 1; otherwise it stays false
	 * and is handed that way to buildGrid and buildCell.
	 */
	private boolean flag = false;
	/**
	 * Names used for every element, attribute and property lookup; methods refer to them only by
	 * index, so an index here must keep meaning the same name everywhere it is used.
	 */
	private static final String[] STRINGS;
	
	// Encoded string table, decoded once when the class is loaded
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		STRINGS = new String[encoded.length];
		for(int i=0;i<encoded.length;i++){
			STRINGS[i] = decode(encoded[i]);
		}
	}
	
	/**
	 * XORs each character with one of five keys chosen by its position modulo 5; for example the
	 * character at index 6 uses 6 % 5 = 1, key 63. Interning makes equal results share one String
	 * instance.
	 */
	private static String decode(String s){
		char[] cs = s.toCharArray();
		for(int i=0;i<cs.length;i++){
			int key;
			switch(i % 5){
				case 0: key = 12; break;
				case 1: key = 63; break;
				case 2: key = 13; break;
				case 3: key = 119; break;
				default: key = 86; break;
			}
			cs[i] = (char)(cs[i] ^ key);
		}
		return new String(cs).intern();
	}
	
	/**
	 * Only stores its arguments; nothing is parsed until readReport or readSheets is called.
	 */
	public SheetXmlReader(Element root,ModelFactory pageFactory) throws Exception {
		this.root = root;
		this.pageFactory = pageFactory;
	}
	
	/**
	 * Without the properties element, returns a bundle with version 0, an empty description, empty
	 * dockets and a null form, business reference and checker.
	 */
	public ReportBundle readReport(){
		String desc = "";
		int version = 0;
		IDockets dockets = new Dockets(STRINGS[55]);
		IDockets paramDocket = new Dockets(STRINGS[50]);
		IDockets controlDocket = new Dockets(STRINGS[45]);
		ParamForm paramForm = null;
		BizModelRef bizRef = null;
		ReportChecker reportChecker = null;
		
		Element elementProps = XMLHelper.getChildByName(root, STRINGS[47]);
		if(elementProps != null){
			Element elementName = XMLHelper.getChildByName(elementProps, STRINGS[23]);
			if(elementName != null) desc = XMLHelper.getNodeText(elementName);
			// getElementsByTagName matches descendants at any depth, so this loop also visits
			// property elements nested inside data sets; any whose name attribute matches sets the
			// version, and the last one wins.
			NodeList listProp = elementProps.getElementsByTagName(STRINGS[0]);
			for(int i=0;i<listProp.getLength();i++){
				Element nodeProp = (Element)listProp.item(i);
				if(STRINGS[2].equals(nodeProp.getAttribute(STRINGS[23]))){
					// Non-numeric text throws NumberFormatException out of readReport.
					version = Integer.parseInt(XMLHelper.getNodeText(nodeProp));
					this.flag = version == 1;
				}
			}
			Element elementDataSet = XMLHelper.getChildByName(elementProps, STRINGS[42]);
			if(elementDataSet != null){
				NodeList listDataSet = elementDataSet.getElementsByTagName(STRINGS[40]);
				if(listDataSet != null && listDataSet.getLength()>0){
					for(int i=0;i<listDataSet.getLength();i++){
						// Each data set collects its properties into locals, which keep their
						// defaults (empty string, 0, false) when the property is absent.
						Element nodeDataSet = (Element)listDataSet.item(i);
						String name = nodeDataSet.getAttribute(STRINGS[23]);
						String type = nodeDataSet.getAttribute(STRINGS[2]);
						String prototype = "";
						String desp = "";
						String datasource = "";
						int parmnum = 0;
						int cachetime = 0;
						boolean querymain = false;
						boolean cache = false;
						String xmldefname = "";
						String operation = "";
						String soapRequest = "";
						List<String[]> params = new ArrayList<String[]>();
						NodeList listDataSetProp = nodeDataSet.getElementsByTagName(STRINGS[0]);
						// Properties with unrecognised names are ignored; the two integer
						// properties throw on non-numeric text, and the two booleans are true only
						// when the text matches STRINGS[21] ignoring case.
						for(int p=0;p<listDataSetProp.getLength();p++){
							Element nodeDataSetProp = (Element)listDataSetProp.item(p);
							String propName = nodeDataSetProp.getAttribute(STRINGS[23]);
							if(STRINGS[17].equals(propName)) prototype = XMLHelper.getNodeText(nodeDataSetProp);
							else if(STRINGS[56].equals(propName)) datasource = XMLHelper.getNodeText(nodeDataSetProp);
							else if(STRINGS[41].equals(propName)) desp = XMLHelper.getNodeText(nodeDataSetProp);
							else if(STRINGS[39].equals(propName)) parmnum = Integer.parseInt(XMLHelper.getNodeText(nodeDataSetProp));
							else if(STRINGS[38].equals(propName)) cachetime = Integer.parseInt(XMLHelper.getNodeText(nodeDataSetProp));
							else if(STRINGS[48].equals(propName)) querymain = STRINGS[21].equalsIgnoreCase(XMLHelper.getNodeText(nodeDataSetProp));
							else if(STRINGS[37].equals(propName)) cache = STRINGS[21].equalsIgnoreCase(XMLHelper.getNodeText(nodeDataSetProp));
							else if(STRINGS[43].equals(propName)) xmldefname = XMLHelper.getNodeText(nodeDataSetProp);
							else if(STRINGS[24].equals(propName)) operation = XMLHelper.getNodeText(nodeDataSetProp);
							else if(STRINGS[44].equals(propName)) soapRequest = XMLHelper.getNodeText(nodeDataSetProp);
						}
						NodeList listDataSetParam = nodeDataSet.getElementsByTagName(STRINGS[51]);
						for(int p=0;p<listDataSetParam.getLength();p++){
							Element nodeDataSetParam = (Element)listDataSetParam.item(p);
							String pid = nodeDataSetParam.getAttribute(STRINGS[23]);
							String defaultValue = null;
							// hasAttribute separates a missing default, stored as null, from a
							// present but empty one, stored as "".
							if(nodeDataSetParam.hasAttribute(STRINGS[54])){
								defaultValue = nodeDataSetParam.getAttribute(STRINGS[54]);
							}
							// Parameters keep document order as {id, defaultValue} pairs.
							params.add(new String[]{pid, defaultValue});
						}
						DataSet dataSet = new DataSet(name, type, prototype, desp, datasource, parmnum, cachetime, params);
						// Only two data set types receive their extra settings; the values read
						// for other types are discarded.
						if(STRINGS[36].equals(type)){
							dataSet.setXmlDefName(xmldefname);
						}else if(STRINGS[46].equals(type)){
							dataSet.setOperation(operation);
							dataSet.setSoapRequest(soapRequest);
						}
						dataSet.setQueryMain(querymain);
						dataSet.setCache(cache);
						dockets.addChild(dataSet);
					}
				}
			}
			
			Element elementParamDock = XMLHelper.getChildByName(elementProps, STRINGS[53]);
			if(elementParamDock != null){
				NodeList listParamDock = elementParamDock.getElementsByTagName(STRINGS[57]);
				for(int i=0;i<listParamDock.getLength();i++){
					Element nodeParamDock = (Element) listParamDock.item(i);
					// ChartValueParser builds each parameter; they enter the docket in document
					// order.
					paramDocket.addChild(ChartValueParser.readParameter(nodeParamDock));
				}
			}
			Element elementControlDock = XMLHelper.getChildByName(elementProps, STRINGS[49]);
			if(elementControlDock != null){
				NodeList listControlDock = elementControlDock.getElementsByTagName(STRINGS[52]);
				for(int i=0;i<listControlDock.getLength();i++){
					Element nodeControlDock = (Element) listControlDock.item(i);
					controlDocket.addChild(ChartValueParser.readVariable(nodeControlDock));
				}
			}
			// Runs after both dockets are filled, because readParamForm resolves controls against
			// them.
			paramForm = readParamForm(paramDocket, controlDocket);
			bizRef = readBizModelRef();
			reportChecker = new ReportChecker();
		}
		return new ReportBundle(version, desc, dockets, paramDocket, controlDocket, paramForm, bizRef, reportChecker);
	}
	
	/**
	 * Uses the flag set by readReport, so it should be called after readReport.
	 */
	public SheetCollection readSheets(){
		Element elementSheets = XMLHelper.getChildByName(root, STRINGS[27]);
		Sheet[] sheets = null;
		NodeList listSheet = elementSheets.getElementsByTagName(STRINGS[26]);
		if(listSheet != null && listSheet.getLength()>0){
			// With no sheet elements the array stays null and that null is passed to
			// SheetCollection.
			sheets = new Sheet[listSheet.getLength()];
			for(int i=0;i<listSheet.getLength();i++){
				Element nodeSheet = (Element)listSheet.item(i);
				String sheetName = nodeSheet.getAttribute(STRINGS[10]);
				// readFillinSet reads from root, so each sheet gets its own FillinSet built from
				// the same root-level element.
				sheets[i] = new Sheet(sheetName, readPage(nodeSheet), readGrid(nodeSheet), readFillinSet());
			}
		}
		return new SheetCollection(sheets);
	}
	
	private IPage readPage(Element elementSheet){
		// Page properties are optional; without them the page keeps whatever buildPage set.
		IPage page = pageFactory.buildPage();
		Element elementPageProps = XMLHelper.getChildByName(elementSheet, STRINGS[25]);
		if(elementPageProps != null) applyProps(elementPageProps.getElementsByTagName(STRINGS[0]), page);
		return page;
	}
	
	private IGrid readGrid(Element elementSheet){
		Element elementGrid = XMLHelper.getChildByName(elementSheet, STRINGS[4]);
		// Both counts are required attributes; a missing or non-numeric value throws
		// NumberFormatException.
		int rowCount = Integer.parseInt(elementGrid.getAttribute(STRINGS[9]));
		int colCount = Integer.parseInt(elementGrid.getAttribute(STRINGS[7]));
		IGrid grid = pageFactory.buildGrid(colCount, rowCount,this.flag);
		Element elementGridProps = XMLHelper.getChildByName(elementGrid, STRINGS[11]);
		if(elementGridProps != null){
			applyProps(elementGridProps.getElementsByTagName(STRINGS[0]), grid);
		}
		Element elementRows = XMLHelper.getChildByName(elementGrid, STRINGS[14]);
		if(elementRows != null){
			NodeList listRow = elementRows.getElementsByTagName(STRINGS[7]);
			if(listRow!=null && listRow.getLength()>0){
				for(int i=0;i<listRow.getLength();i++){
					Element nodeRow = (Element)listRow.item(i);
					// Row numbers from the document go to setRow unchanged; any range check is
					// left to the grid.
					int rowNum = Integer.parseInt(nodeRow.getAttribute(STRINGS[10]));
					IRow row = pageFactory.buildRow();
					grid.setRow(rowNum, row);
					applyProps(nodeRow.getElementsByTagName(STRINGS[0]), row);					
				}
			}
		}
		Element elementCols = XMLHelper.getChildByName(elementGrid, STRINGS[3]);
		if(elementCols != null){
			NodeList listCol = elementCols.getElementsByTagName(STRINGS[12]);
			if(listCol!=null && listCol.getLength()>0){
				for(int i=0;i<listCol.getLength();i++){
					Element nodeCol = (Element)listCol.item(i);
					int colNum = Integer.parseInt(nodeCol.getAttribute(STRINGS[10]));
					IColumn col = pageFactory.buildCol();
					grid.setCol(colNum, col);
					applyProps(nodeCol.getElementsByTagName(STRINGS[0]), col);					
				}
			}
		}
		Element elementCells = XMLHelper.getChildByName(elementGrid, STRINGS[13]);
		if(elementCells != null){
			NodeList listCell = elementCells.getElementsByTagName(STRINGS[6]);
			if(listCell!=null && listCell.getLength()>0){
				for(int i=0;i<listCell.getLength();i++){
					Element nodeCell = (Element)listCell.item(i);
					int cellType = Integer.parseInt(nodeCell.getAttribute(STRINGS[2]));
					int rowNum, colNum;
					String[] ro = nodeCell.getAttribute(STRINGS[10]).split("");
					rowNum = Integer.parseInt(ro[0]);
					colNum = Integer.parseInt(ro[1]);
					// The version flag is passed per cell as well as to the grid.
					ICell cell = this.pageFactory.buildCell(this.flag);
					
					cell.setType(cellType);
					// Spans from attributes are set before applyProps, so a span given as a
					// property later in the cell overrides the attribute value.
					if(nodeCell.hasAttribute(STRINGS[5])){
						cell.setRowSpan(Integer.parseInt(nodeCell.getAttribute(STRINGS[5])));						
					}
					if(nodeCell.hasAttribute(STRINGS[1])){
						cell.setColSpan(Integer.parseInt(nodeCell.getAttribute(STRINGS[1])));
					}
					applyProps(nodeCell.getElementsByTagName(STRINGS[0]), cell);
					
					// Slot 38 also receives the STRINGS[34] property in applyProps; when the
					// second branch runs, only type 3 cells get it rebuilt through CellLayer, and
					// other types have it overwritten.
					String dynNumFormat = cell.getPropValue(38);
					if("".equals(dynNumFormat)){
						cell.setPropValue(38, "");
					}else if("".equals(dynNumFormat) || "".equals(dynNumFormat)){
						if(cell.getType() == 3){
							cell.setPropValue(38, CellLayer.buildLayer(dynNumFormat,cell).toXML());
						}
						else{
							cell.setPropValue(38, "");
						}								
					}
					
					NodeList listPiece = nodeCell.getElementsByTagName(STRINGS[8]);
					// One slot per side position 0 to 3; a side with no piece stays null, a
					// repeated position keeps the last piece, and a position outside 0 to 3 throws
					// ArrayIndexOutOfBoundsException.
					List[] nsb = new List[4];
					if(listPiece!=null && listPiece.getLength()>0){
						for(int p=0;p<listPiece.getLength();p++){
							Element nodePiece = (Element)listPiece.item(p);
							int pos = Integer.parseInt(nodePiece.getAttribute(STRINGS[2]));
							nsb[pos] = parseBorders(XMLHelper.getNodeText(nodePiece));
						}
					}
					cell.setSelfBorders(nsb);				
					
					// The cell goes into the grid only after its spans, properties and borders are
					// set.
					grid.setCell(rowNum, colNum, cell);
				}
			}
		}
		return grid;
	}
	
	/**
	 * Returns one entry per piece in order, so list positions match the pieces in the text.
	 */
	private List parseBorders(String txt){
		String[] bs = txt.split("");
		List nbs = new ArrayList(bs.length);
		for(int c=0;c<bs.length;c++){
			// A marker piece adds null instead of being skipped, which keeps the remaining pieces
			// at their positions.
			if(STRINGS[58].equals(bs[c])) nbs.add(null);
			else{
				String[] b = bs[c].split("");
				int width = Integer.parseInt(b[0]);
				String color = b[1];
				int style = Integer.parseInt(b[2]);
				nbs.add(new BorderPiece(width, color, style));
			}
		}
		return nbs;
	}
	
	/**
	 * Writes each named property element into the model object's property slots; unknown names are
	 * silently dropped.
	 */
	private void applyProps(NodeList props, IPropSource source){
		if(props != null && props.getLength()>0){
			for(int n=0;n<props.getLength();n++){
				Element elementProp = (Element)props.item(n);
				String propName = elementProp.getAttribute(STRINGS[23]);
				// Span properties go to setter methods instead of slots, so they are expected only
				// on cell property lists.
				if(STRINGS[5].equals(propName)){
					((ICell)source).setRowSpan(Integer.parseInt(XMLHelper.getNodeText(elementProp)));
				}else if(STRINGS[1].equals(propName)){
					((ICell)source).setColSpan(Integer.parseInt(XMLHelper.getNodeText(elementProp)));
				}else{
					// Looks the name up in this object's own name list, so the same name can map
					// to different slots on a page, grid, row, column or cell.
					int index = indexOfProp(source, propName);
					// An index outside the value array is treated as not found; a cell then still
					// accepts the STRINGS[34] name into slot 38.
					if(index >= 0 && index < source.getProps().length){
						String val = XMLHelper.getNodeText(elementProp);
						// This one property's text goes through ChartValueParser.decodeText before
						// it is stored.
						if(STRINGS[35].equals(propName)){
							 val = ChartValueParser.decodeText(val);
						}
						source.setPropValue(index, val);
					}else if(source instanceof ICell && 
							STRINGS[34].equals(propName)){
						String val = XMLHelper.getNodeText(elementProp);
						source.setPropValue(38, val);
					}
				}
			}
		}
	}
	
	/**
	 * Linear search returning the first matching slot or -1; the names and values arrays are
	 * assumed to line up by index.
	 */
	private int indexOfProp(IPropSource ps, String p){
		for(int i=0;i<ps.getPropNames().length;i++)
			if(ps.getPropNames()[i].equals(p)) return i;
		return -1;
	}
	
	/**
	 * Returns an empty ParamForm when the query form element is absent, never null.
	 */
	private ParamForm readParamForm(IDockets paramDocket,IDockets controlDocket){
		ParamForm form = new ParamForm();
		Element elementQueryForm = XMLHelper.getChildByName(root, STRINGS[33]);
		if(elementQueryForm != null){
			int colCount, rowCount;
			// The row count is fixed at 20; only the column count comes from the document.
			rowCount = 20;
			colCount = 2;
			try{
				// A missing or non-numeric column attribute leaves the default of 2.
				colCount = Integer.parseInt(elementQueryForm.getAttribute(STRINGS[9]));
			}catch(Exception e){}
			QueryFormGrid queryGrid = new QueryFormGrid(form, rowCount, colCount);
			form.setQueryGrid(queryGrid);
			// Rows and columns are numbered from 1 and each starts at the default height or width.
			for(int r=1;r<=rowCount;r++){
				QueryFormRC qfr = new QueryFormRC(QueryFormGrid.defaultRowHeight);
				queryGrid.setRow(r, qfr);
			}
			for(int c=1;c<=colCount;c++){
				QueryFormRC qfc = new QueryFormRC(QueryFormGrid.defaultColWidth);
				queryGrid.setCol(c, qfc);
			}
			NodeList listControl = elementQueryForm.getElementsByTagName(STRINGS[31]);
			List qfcList = new ArrayList();
			for(int c=0;c<listControl.getLength();c++){
				Element elementControl = (Element)listControl.item(c);
				ParamControl pc = ChartValueParser.readParamControl(elementControl, paramDocket, controlDocket);
				// Controls the parser returns as null get no cell and are left out of the layout.
				if(pc != null){
					QueryFormCell qfcell = new QueryFormCell();
					try{
						if(elementControl.hasAttribute(STRINGS[32])){
							qfcell.setColSpan(Integer.parseInt(elementControl.getAttribute(STRINGS[32])));
						}
					} catch (Exception e) {
						throw e;
					}
					qfcell.setCtrl(pc);
					qfcList.add(qfcell);
				}
			}
			// The action button cell is appended after all controls, so rebuild places it last.
			ActionButton btn = new ActionButton(0);
			QueryFormCell btnCell = new QueryFormCell();
			btnCell.setBtn(btn);
			btnCell.setRightSpace(0);
			qfcList.add(btnCell);
			// rebuild lays the cells out using the grid's column count, which is the parsed value
			// or 2.
			queryGrid.rebuild(qfcList, queryGrid.getColCount());
			
			// Option triggers are first read as parameter objects; each one that is the same
			// instance as a selected control's parameter is replaced by that control. For example,
			// a trigger list [P] where control C has getParam() == P becomes [C]; unmatched
			// entries stay unchanged.
			List selectedParam = form.getSelectedParams();
			for(int i=0;i<selectedParam.size();i++){
				ParamControl pc = (ParamControl) selectedParam.get(i);
				if(pc.getCtrlLink() != null){
					List optionTriggers = pc.getCtrlLink().getOptionTriggers();
					for(int p1=0;p1<optionTriggers.size();p1++){
						Object op = optionTriggers.get(p1);
						for(int p2 = 0;p2 < selectedParam.size();p2++){
							ParamControl pe2 = (ParamControl) selectedParam.get(p2);
							// Compares by identity, so only the very parameter objects built from
							// the dockets match.
							if(pe2.getParam() == op){
								optionTriggers.set(p1, pe2);
								break;
							}
						}
					}
				}
			}
		}
		return form;
	}
	
	/**
	 * Returns null when the report has no business-model reference element.
	 */
	private BizModelRef readBizModelRef(){
		Element elementBizModelRef = XMLHelper.getChildByName(root, STRINGS[28]);
		if(elementBizModelRef != null){
			BizModelRef bizRef = new BizModelRef();
			bizRef.setBizModelName(elementBizModelRef.getAttribute(STRINGS[23]));
			NodeList listFilterRef = elementBizModelRef.getElementsByTagName(STRINGS[30]);
			if(listFilterRef != null){
				for(int i=0;i<listFilterRef.getLength();i++){
					Element elementFilter = (Element)listFilterRef.item(i);
					// Each filter reference keeps its two attributes as read; a missing attribute
					// gives an empty string.
					FilterRef filterRef = new FilterRef(elementFilter.getAttribute(STRINGS[23]), 
							elementFilter.getAttribute(STRINGS[29]));
					bizRef.addFilterRef(filterRef);
				}
			}
			return bizRef;
		}
		return null;
	}
	
	/**
	 * Returns null when no fill-in element exists.
	 */
	private FillinSet readFillinSet(){
		FillinSet fs = new FillinSet();
		Element elementFillin = XMLHelper.getChildByName(this.root, STRINGS[19]);
		if(elementFillin == null) return null;
		// A custom-class attribute takes precedence: the set is marked custom and its operations
		// are not read.
		if(elementFillin.hasAttribute(STRINGS[18])){
			fs.setCustom(true);
			fs.setCustomClass(elementFillin.getAttribute(STRINGS[18]));
			return fs;
		}
		NodeList nlFillinOp = elementFillin.getElementsByTagName(STRINGS[24]);
		if(nlFillinOp != null){
			for(int i=0;i<nlFillinOp.getLength();i++){
				Element elementFillinOp = (Element)nlFillinOp.item(i);
				FillinOperation fo = new FillinOperation(
						elementFillinOp.getAttribute(STRINGS[23]),
						elementFillinOp.getAttribute(STRINGS[17]));
				
				Element elementFillinSql = XMLHelper.getChildByName(elementFillinOp, STRINGS[15]);
				// An operation uses either SQL text or a target table with fields; when SQL is
				// present the table and fields are ignored.
				if(elementFillinSql != null){
					fo.setFillinSql(XMLHelper.getNodeText(elementFillinSql));
				}else{
					Element elementFillinTable = XMLHelper.getChildByName(elementFillinOp, STRINGS[20]);
					fo.setFillinTable(XMLHelper.getNodeText(elementFillinTable));
					NodeList nlFillinField = elementFillinOp.getElementsByTagName(STRINGS[16]);
					for(int f=0;f<nlFillinField.getLength();f++){
						Element elementFillinField = (Element)nlFillinField.item(f);
						// The third argument is true only when the attribute matches STRINGS[21]
						// ignoring case; an absent attribute gives false.
						fo.addFillinField(elementFillinField.getAttribute(STRINGS[23]), 
								elementFillinField.getAttribute(STRINGS[6]), 
								STRINGS[21].equalsIgnoreCase(elementFillinField.getAttribute(STRINGS[22])));
					}
				}
				fs.addOperation(fo);
			}
		}
		return fs;
	}

}
