/*
 * Holds a report's parameter query form: its display settings, its lazily built layout grid and
 * lists derived from that grid. getSelectedParams walks the grid to find the placed controls.
 * getDataSets builds on that to gather the data sets those controls reference, including nested
 * tree items, and then appends the data sets held directly. The report must be set before
 * getDataSets, isValidRptParam or getReportParams, which dereference it. toXML writes the form
 * attributes, omitting those equal to the static defaults, and then the grid's own XML.
 */
package bios.report.core.model.form;

import bios.report.core.model.Report;
import bios.report.core.model.Saveable;
import bios.report.core.model.core.CtrlTreeData.TreeItem;
import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.Dockets;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.IRptParam;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.core.model.utils.XMLHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 参数表单对象
 * 
 */
public class ParamForm implements Saveable{

	
	
	/**
	 * 表单所属报表对象
	 */
	private Report rpt;
	/**
	 * 表单默认字体
	 */
	private String font = defaultFont;
	/**
	 * 表单默认前景色
	 */
	private String color = defaultColor;
	/**
	 * 表单默认背景色
	 */
	private String bgColor = defaultBgColor;
	/**
	 * 是否在参数标签处显示必输符号
	 */
	private boolean notNullMark = false;
	/**
	 * 查询按钮的事件
	 */
	private String queryEvent;
	/**
	 * 参数表单布局网格对象
	 */
	private QueryFormGrid queryGrid;

	/**
	 * Data sets held directly by the form; getDataSets appends them after the control-derived
	 * ones, as stored.
	 */
	private List<DataSet> dataSets = new ArrayList<DataSet>();
	/**
	 * Both containers take constant names from LOOKUP, which the static initializer fills when the
	 * class is initialised, before any constructor runs.
	 */
	private IDockets paramDockets = new Dockets(LOOKUP[1]);
	private IDockets variableDockets = new Dockets(LOOKUP[0]);
	/**
	 * Stored as passed to setLinkOrderList, so the caller and the form share one list.
	 */
	private List<ParamControl> linkOrderList = new ArrayList<ParamControl>();

	/**
	 * 缺省事件名称----参数表单查询按钮
	 */
	public static final String QUERY_EVENT_HANDLER = decode("");

	/**
	 * 缺省的表单字体标志
	 */
	public static String defaultFont = decode("");
	/**
	 * 缺省的表单前景色标志
	 */
	public static String defaultColor = decode("");
	/**
	 * 缺省的表单背景色标志
	 */
	public static String defaultBgColor = decode("");

	public static String notNullMarkLabel = "";

	public Report getRpt() {
		return rpt;
	}

	public void setRpt(Report rpt) {
		this.rpt = rpt;
	}

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public boolean isNotNullMark() {
		return notNullMark;
	}

	public void setNotNullMark(boolean notNullMark) {
		this.notNullMark = notNullMark;
	}

	public String getQueryEvent() {
		return queryEvent;
	}

	public void setQueryEvent(String queryEvent) {
		this.queryEvent = queryEvent;
	}

	/**
	 * 查找数据源列表引用的所有数据集
	 */
	public List getDataSets(){
		List list = new ArrayList();
		List<ParamControl> params =  this.getSelectedParams();
		for(ParamControl param:params){
			// A control counts here only when it needs options and its list data is data-set
			// based; the type 4 branch is reached only when that test fails.
			if(ParamControl.needOptions(param.getCtrlType())&&param.getListData().isDs()){

				// Looked up by name in the report's data sets; an unknown name gives null and is
				// skipped, and contains keeps each docket once when several controls share it.
				IDocket ds = this.rpt.getDataSets().getChild(param.getListData().getDataSetName());
				if(ds!=null&&!list.contains(ds)) list.add(ds);					
			}
			else if(param.getCtrlType()==4){
				collectTreeDataSets(param.getTreeData().getTreeItems(),list);
			}
		}
		list.addAll(this.dataSets);
		return list;
	}
	/**
	 * Depth-first walk: each data-set-backed item adds its docket once, then its children are
	 * searched; a null or empty list ends that branch.
	 */
	private void collectTreeDataSets(List<TreeItem> items, List list) {	
		if(items==null||items.size()==0) return;
		for(TreeItem item:items){
			if(item.isDs()){
				IDocket ds = this.rpt.getDataSets().getChild(item.getDataSetName());
				if(ds!=null&&!list.contains(ds)) list.add(ds);				
			}
			collectTreeDataSets(item.getChildren(), list);
		}
	}
	/**
	 * 获得查询表单的布局对象
	 */
	public QueryFormGrid getQueryGrid() {
		// Built on first request, and init runs right after construction; a grid supplied through
		// setQueryGrid does not go through init.
		if(queryGrid==null){
			queryGrid = new QueryFormGrid(this);
			queryGrid.init();
		}
		return queryGrid;
	}
	/**
	 * 设置查询表单的布局对象
	 * @param queryGrid
	 */
	public void setQueryGrid(QueryFormGrid queryGrid) {
		this.queryGrid = queryGrid;
	}
	/**
	 * 检测参数是否已经存在。
	 * @param param
	 */
	public boolean isValidRptParam(Object param){
		// True when the object, or another entry with the same name, is already among the report's
		// parameters (for a Parameter) or variables (for a Variable); any other object gives
		// false.
		if(param instanceof IRptParam){
			IDocket[] params = null;
			if(param instanceof Parameter){
				params = rpt.getParameters().getChildren();
			}else if(param instanceof Variable){
				params = rpt.getVariables().getChildren();
			}else{
				return false;
			}
			for(int i=0;i<params.length;i++){
				if(params[i]==param) return true;
				// A name match also counts, so a distinct object named like an existing entry is
				// reported as present.
				if(params[i].getName().equals(((IDocket)param).getName())) return true;
			}
		}
		return false;
	}
	/**
	 * 返回所有报表参数（变量+参数）
	 * @param includeRuntimeParam 是否需要包含运行时参数
	 */
	public List<IRptParam> getReportParams(boolean includeRuntimeParam) {
		// Parameters come first, then variables. With includeRuntimeParam false, only entries
		// whose session parameter is null are kept: parameters a (session set) and b (none) with
		// no variables give [b].
		List<IRptParam> params = new ArrayList<IRptParam>();
		IDocket[] paramas =  rpt.getParameters().getChildren();
		for(int i=0;i<paramas.length;i++){
			// Every child must be a Parameter, or the cast throws ClassCastException; the variable
			// loop below has the same requirement for Variable.
			Parameter p = (Parameter)paramas[i];
			if (includeRuntimeParam)
			    params.add(p);
			else if (p.getSessionParam() == null)
                params.add(p);
		}
		IDocket[] vars =  rpt.getVariables().getChildren();
		for(int i=0;i<vars.length;i++){
			Variable p = (Variable)vars[i];
            if (includeRuntimeParam)
                params.add(p);
            else if (p.getSessionParam() == null)
                params.add(p);
		}
		return params;
	}	
	/**
	 * 获得查询对话框中所有使用了的参数控件（有显示控件）
	 */
	public List<ParamControl> getSelectedParams(){
		List<ParamControl> params = new ArrayList<ParamControl>();
		// getQueryGrid creates the grid if needed, so this also works on a new form.
		if(queryGrid==null) getQueryGrid();
		// Coordinates run from 1 to the row and column counts. Only cells where isTopLeft holds
		// are read, so a control spanning several positions is listed once, in row-major order.
		for(int i=1;i<=queryGrid.getRowCount();i++){
			for(int j=1;j<=queryGrid.getColCount();j++){
				if(queryGrid.isTopLeft(i, j)){
					QueryFormCell cell = queryGrid.getCell(i, j);
					if(cell.getCtrl()!=null){
						params.add(cell.getCtrl());
					}
				}
			}
		}
		return params;
	}

	public void removeParam(IDocket param){
		// Unlike getSelectedParams, this does nothing until the grid has been built.
		if(this.queryGrid!=null){
			for(int i=1;i<=queryGrid.getRowCount();i++){
				for(int j=1;j<=queryGrid.getColCount();j++){
					if(queryGrid.isTopLeft(i, j)){
						QueryFormCell cell = queryGrid.getCell(i, j);
						if(cell.getCtrl()!=null){
							// Matched by reference. Each matching cell is emptied and set to
							// autofill, so every cell bound to this docket is released.
							if(cell.getCtrl().getParam()==param){
								cell.clearCell();
								cell.setAutoFill(true);
							}
						}
					}
				}					
			}
		}		
	}

	public List<ParamControl> getLinkOrderList() {
		return linkOrderList;
	}

	public void setLinkOrderList(List<ParamControl> linkOrderList) {
		this.linkOrderList = linkOrderList;
	}

	@Override
	public String toXML() {
		// With no grid built, nothing is written.
		if(queryGrid==null) return "";
		StringBuffer xml = new StringBuffer(LOOKUP[4]);
		xml.append(LOOKUP[11]);
		xml.append(LOOKUP[12]).append(LOOKUP[9]);			
		// font, color and bgColor copy the static defaults at construction. Each is written only
		// when it differs from the current default, so changing a default later changes what
		// existing forms write.
		if(!defaultFont.equals(font)) xml.append(LOOKUP[5]).append(font).append(LOOKUP[10]);
		if(!defaultColor.equals(color)) xml.append(LOOKUP[2]).append(color).append(LOOKUP[10]);
		if(!defaultBgColor.equals(bgColor)) xml.append(LOOKUP[8]).append(bgColor).append(LOOKUP[10]);
		if(notNullMark) xml.append(LOOKUP[6]).append(notNullMark?"":"").append(LOOKUP[10]);
		// Only the event text goes through XMLHelper.transXmlChar; the other attribute values are
		// appended as stored.
		if(queryEvent!=null) xml.append(LOOKUP[7]).append(XMLHelper.transXmlChar(queryEvent)).append(LOOKUP[10]);
		xml.append(LOOKUP[3]);	
		// The grid XML is nested inside the form element, after all attributes.
		xml.append(queryGrid.toXML());				
		xml.append(LOOKUP[4]);
		xml.append(LOOKUP[13]);		
		return xml.toString();
	}

	/**
	 * 还原经异或掩码处理的字符串
	 */
	private static String decode(String text){
		// Each char is combined with a key that repeats every five positions. The result is
		// interned, so equal outputs share one instance.
		char[] chars = text.toCharArray();
		for(int i=0;i<chars.length;i++){
			int key;
			switch(i%5){
				case 0: key = 1; break;
				case 1: key = 109; break;
				case 2: key = 34; break;
				case 3: key = 47; break;
				default: key = 21; break;
			}
			chars[i] = (char)(chars[i]^key);
		}
		return new String(chars).intern();
	}

	/**
	 * Filled by the static block below; the instance field initializers read entries 0 and 1.
	 */
	private static final String[] LOOKUP = new String[14];
	
	static{
		LOOKUP[11] = decode("");
		LOOKUP[12] = decode("");
		LOOKUP[13] = decode("");
		LOOKUP[9] = decode("");
		LOOKUP[8] = decode("");
		LOOKUP[10] = decode("");
		LOOKUP[7] = decode("");
		LOOKUP[6] = decode("");
		LOOKUP[5] = decode("");
		LOOKUP[4] = decode("");
		LOOKUP[3] = decode("");
		LOOKUP[2] = decode("");
		LOOKUP[1] = decode("");
		LOOKUP[0] = decode("");
	}
}
