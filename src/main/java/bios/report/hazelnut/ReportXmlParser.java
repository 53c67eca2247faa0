/*
 * Turns a report definition held as a DOM tree into model objects. readReport reads the data
 * section (datasets, parameters, extension engines, the parameter form, a business model reference
 * and an empty-dataset check) into a ReportBundle. readSheets turns each sheet element into a
 * Sheet built from page settings, a grid and fill-in operations. Tag and attribute names come from
 * the static strings table, and generic property elements are mapped onto factory-built objects by
 * position in each object's property-name list. readReport sets the shared flag from the report
 * mode, and readGrid passes that flag to the factory, so the mode reaches grids and cells only
 * when readReport runs before readSheets.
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

public class ReportXmlParser {
	private Element root;// XML的root元素
	private ModelFactory builder;
	/**
	 * True when readReport finds mode 1. It is passed to the factory when grids and cells are
	 * built, and it stays false if readReport has not run.
	 */
	private boolean flag=false;
	/**
	 * Tag and attribute names used by every reader, looked up by position. The static block fills
	 * the table once, when the class loads.
	 */
	private static final String[] strings = new String[82];

	static {
		for (int i = 0; i < strings.length; i++) {
			strings[i] = decode("");
		}
	}

	/**
	 * 按5位循环密钥做异或还原字符串
	 */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			// The key cycles by character position with period five. For example, position 7 gives
			// 7 % 5 = 2, so that character is XORed with 103. Applying the same XOR twice returns
			// the input.
			switch (i % 5) {
			case 0:
				key = 84;
				break;
			case 1:
				key = 54;
				break;
			case 2:
				key = 103;
				break;
			case 3:
				key = 106;
				break;
			default:
				key = 3;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		// Interned so that equal names share one instance.
		return new String(cs).intern();
	}

	/**
	 * 创建报表XML解析器的构造函数
	 */
	public ReportXmlParser(Element root, ModelFactory builder)throws Exception{
		this.root=root;
		this.builder=builder;
	}

	/**
	 * 读报表的数据集、参数片段
	 * @return ReportBundle
	 */
	public ReportBundle readReport(){
		// Without the data element, mode stays 0 and title stays empty, and the bundle is built
		// with a null form, business model and checker.
		int mode=0,i=0,j=0;
		String title="";
		IDockets ds = new Dockets(strings[39]);
		IDockets params =new Dockets(strings[34]);
		IDockets extengines =new Dockets(strings[61]);//扩展引擎
		Element dataEles = null,tmpEle = null,pEle=null;
		NodeList el = null;
		ParamForm paramForm = null;
		BizModelRef bizModel = null;
		ReportChecker checker=null;
		dataEles = XMLHelper.getChildByName(root,strings[54]);
		if (dataEles != null) {
			tmpEle = XMLHelper.getChildByName(dataEles,strings[29]);
			if (tmpEle != null)
				title = XMLHelper.getNodeText(tmpEle);
			//读取模式
			NodeList modeNodes = dataEles.getElementsByTagName(strings[53]);
			Element elem=null;
			// getElementsByTagName matches all descendants, so property elements inside datasets
			// are scanned too. Each match whose name attribute equals strings[42] sets mode, and
			// the last match wins.
			for(i=0;i<modeNodes.getLength();i++){
				elem =(Element)modeNodes.item(i);
				if(strings[42].equals(elem.getAttribute(strings[29]))){
					mode=Integer.parseInt(XMLHelper.getNodeText(elem));
					flag=(mode==1);
				}
			}
			
			/* 以下是读取数据集元素 */
			Element dsesEle = XMLHelper.getChildByName(dataEles,strings[52]);
			List flds = null;
			if (dsesEle != null) {
				NodeList dsEle = dsesEle.getElementsByTagName(strings[58]);
				if (dsEle != null && dsEle.getLength() > 0) {
					Element ele = null;
					DataSet d = null;
					String name="",type="",dsPath="",dsName="",dsDesc="",eventCls=null,tmpS="",xmlDefName="",operation="",soapReq="";
					int rowLimit=0;
					int pageSize=0;
					String[] sa=null;
					boolean queryMain=false;//是否从主库查询
					boolean cache=false;
					// Each dataset element becomes one DataSet, added to ds in document order.
					for (i = 0; i < dsEle.getLength(); i++) {
						ele = (Element) dsEle.item(i);
						name = ele.getAttribute(strings[29]);
						type = ele.getAttribute(strings[42]);
						// Reset for each dataset, so a setting missing here does not carry over
						// from the previous dataset.
						dsPath="";dsName="";dsDesc="";eventCls=null;rowLimit=0;pageSize=0;xmlDefName="";operation="";soapReq="";
						queryMain=false;cache=false;
						// A new field list for each dataset, so no two DataSets share one list
						// object.
						flds = new ArrayList();
							
						// Properties are matched by their name attribute. Unknown names are
						// ignored, a repeated name keeps its last value, and row limit and page
						// size must parse as int.
						el = ele.getElementsByTagName(strings[53]);
						for(j=0;j<el.getLength();j++){
							tmpEle = (Element) el.item(j);
							tmpS = tmpEle.getAttribute(strings[29]);
							if(strings[35].equals(tmpS)){
								dsPath=XMLHelper.getNodeText(tmpEle);
							}else if(strings[50].equals(tmpS)){
								dsName=XMLHelper.getNodeText(tmpEle);
							}else if(strings[37].equals(tmpS)){
								dsDesc=XMLHelper.getNodeText(tmpEle);
							}else if(strings[46].equals(tmpS)){
								rowLimit=Integer.parseInt(XMLHelper.getNodeText(tmpEle));
							}else if(strings[48].equals(tmpS)){
								pageSize=Integer.parseInt(XMLHelper.getNodeText(tmpEle));
							}else if(strings[38].equals(tmpS)){
								eventCls=XMLHelper.getNodeText(tmpEle);
							}else if(strings[47].equals(tmpS)){
								queryMain=strings[44].equalsIgnoreCase(XMLHelper.getNodeText(tmpEle));
							}else if(strings[43].equals(tmpS)){
								cache=strings[44].equalsIgnoreCase(XMLHelper.getNodeText(tmpEle));
							}else if(strings[59].equals(tmpS)){
								xmlDefName=XMLHelper.getNodeText(tmpEle);
							}else if(strings[56].equals(tmpS)){
								operation=XMLHelper.getNodeText(tmpEle);
							}
							else if(strings[36].equals(tmpS)){
								soapReq=XMLHelper.getNodeText(tmpEle);
							}
						}
						// Each field is stored as a two-element array: its name, and the
						// strings[55] attribute or null when that attribute is absent. This keeps
						// an absent attribute apart from an empty one.
						el=ele.getElementsByTagName(strings[41]);
						for (j = 0; j < el.getLength(); j++) {
							tmpEle = (Element) el.item(j);
							sa=new String[2];
							sa[0]=tmpEle.getAttribute(strings[29]);
							sa[1]=tmpEle.hasAttribute(strings[55])?tmpEle.getAttribute(strings[55]):null;
							flds.add(sa);
						}
						
						d=new DataSet(name,type,dsPath,dsName,dsDesc,rowLimit,pageSize,flds);
						// Only the two types compared here get extra settings; other types keep
						// just the constructor values.
						if(strings[62].equals(type)){
							d.setXmlDefName(xmlDefName);
						}else if(strings[45].equals(type)){
							d.setOperation(operation);
							d.setSoapRequest(soapReq);
						}
						d.setQueryMain(queryMain);
						d.setCache(cache);
						d.setEventCls(eventCls);
						ds.addChild(d);
					}
				}
			}

			// 以下是读取参数项的过程
			pEle = XMLHelper.getChildByName(dataEles,strings[40]);
			if (pEle != null) {
				el = pEle.getElementsByTagName(strings[60]);
				for (i = 0; i < el.getLength(); i++) {
					tmpEle = (Element) el.item(i);
					params.addChild(ChartValueParser.readParameter(tmpEle));
				}
			}

			// 以下是读取扩展引擎的过程
			pEle = XMLHelper.getChildByName(dataEles,strings[33]);
			if (pEle != null) {
				el = pEle.getElementsByTagName(strings[51]);
				for (i = 0; i < el.getLength(); i++) {
					tmpEle = (Element) el.item(i);
					extengines.addChild(ChartValueParser.readVariable(tmpEle));
				}
			}	

			// 以下是解析参数表单
			paramForm = readParamForm(dataEles,params,extengines);
			// 解析业务模型
			bizModel = readBizModelRef(dataEles);
			
			// The checker exists whenever the data element does. Its check is set only when the
			// strings[57] attribute is present, and that attribute names a dataset already added
			// to ds.
			checker=new ReportChecker();
			tmpEle = XMLHelper.getChildByName(dataEles,strings[32]);
			if (tmpEle != null && tmpEle.hasAttribute(strings[57])) {
				//检查数据集，若为空，则不生成报表
				checker.setCheckNullDs((DataSet)ds.getChild(tmpEle.getAttribute(strings[57])));
				//若数据集为空，则显示该串消息
				checker.setDsNullInfo(tmpEle.getAttribute(strings[49]));
			}
		}
		return new ReportBundle(mode,title,ds,params,extengines,paramForm,bizModel,checker);
		}

	/**
	 * 读报表的Sheet对象
	 * @return SheetCollection
	 */
	public SheetCollection readSheets()  {
		// sheets stays null when there are no sheet elements, and that null is passed to
		// SheetCollection.
		Sheet[] sheets=null;
		Element sheetsNode=XMLHelper.getChildByName(root,strings[25]);		
		NodeList ss=sheetsNode.getElementsByTagName(strings[26]);
		if(ss!=null&&ss.getLength()>0){
			sheets=new Sheet[ss.getLength()];
			String name=null;
			Element s=null;
			for(int k=0;k<ss.getLength();k++){
				s=(Element)ss.item(k);
				name=((Element)ss.item(k)).getAttribute(strings[24]);
				// Each Sheet is built from the same element by the page, grid and fill-in readers.
				sheets[k]=new Sheet(name,readPage(s),
						readGrid(s),readFillin(s));
			}
		}	
		return new SheetCollection(sheets);
	}
	
	/**
	 * 读取页面配置
	 * @param root sheet元素
	 * @return IPage
	 */
	private IPage readPage(Element root) {
		// A page is created even without a settings element, so each sheet gets the factory's page
		// object.
		IPage page =builder.buildPage();
		Element ele=XMLHelper.getChildByName(root,strings[73]);
		if(ele!=null){
			NodeList props =ele.getElementsByTagName(strings[53]);
			readProps(props,page);
		}
		return page;
	}
	
	/**
	 * 读取网格
	 * @param root sheet元素
	 * @return IGrid
	 */
	private IGrid readGrid(Element root) {
		Element e = XMLHelper.getChildByName(root,strings[75]);
		// Row and column counts are required integer attributes. The factory takes columns first,
		// then rows, plus the mode flag.
		int rows=Integer.parseInt(e.getAttribute(strings[4]));
		int cols=Integer.parseInt(e.getAttribute(strings[22]));
		IGrid grid =builder.buildGrid(cols,rows,flag);
		//读取网格内容
		Element ele = XMLHelper.getChildByName(e,strings[76]);
		if(ele!=null){
			NodeList props =ele.getElementsByTagName(strings[53]);
			readProps(props,grid);
		}
		//读取行信息
		ele = XMLHelper.getChildByName(e,strings[19]);
		Element ele2 =null;
		NodeList nl=null;
		int pos=0;
		IRow row=null;
		if(ele!=null){
			nl=ele.getElementsByTagName(strings[22]);
			if(nl!=null&&nl.getLength()>0){
				// Each row is placed at the position in its strings[24] attribute, and only then
				// are its own properties read.
				for(int k=0;k<nl.getLength();k++){
					ele2=(Element)nl.item(k);
					pos=Integer.parseInt(ele2.getAttribute(strings[24]));
					row=builder.buildRow();
					grid.setRow(pos,row);
					readProps(ele2.getElementsByTagName(strings[53]),row);
				}
			}
		}
		//读取列信息
		ele = XMLHelper.getChildByName(e,strings[77]);
		IColumn col=null;
		if(ele!=null){
			nl=ele.getElementsByTagName(strings[79]);
			if(nl!=null&&nl.getLength()>0){
				// Columns follow the same steps as rows, but with their own tag.
				for(int k=0;k<nl.getLength();k++){
					ele2=(Element)nl.item(k);
					pos=Integer.parseInt(ele2.getAttribute(strings[24]));
					col=builder.buildCol();
					grid.setCol(pos,col);
					readProps(ele2.getElementsByTagName(strings[53]),col);
				}
			}
		}
		//读取单元格
		Element cEl = XMLHelper.getChildByName(e,strings[1]);
		if(cEl!=null){
			NodeList cells =cEl.getElementsByTagName(strings[7]);
			if(cells!=null&&cells.getLength()>0){
				Element cell=null;
				int type=-1;
				String[]index=null;
				int r=0,c=0;
				ICell com = null;
				String value=null;
				int idx;
				Element borderNode=null;
				List borders=null;
				List[] inners = null;
				for(int k=0;k<cells.getLength();k++){
					cell = (Element)cells.item(k);
					// The cell position is a single attribute, split into a row part and a column
					// part.
					type=Integer.parseInt(cell.getAttribute(strings[42]));
					index=cell.getAttribute(strings[24]).split("");
					r=Integer.parseInt(index[0]);
					c=Integer.parseInt(index[1]);
					// Cells also receive the mode flag.
					com = builder.buildCell(flag);
					com.setType(type);
					// Spans are optional and are set only when their attribute is present.
					if(cell.hasAttribute(strings[17]))
						com.setRowSpan(Integer.parseInt(cell.getAttribute(strings[17])));
					if(cell.hasAttribute(strings[20]))
						com.setColSpan(Integer.parseInt(cell.getAttribute(strings[20])));
					// Properties are read first, so the next steps can inspect and rewrite
					// properties 38 and 32.
					readProps(cell.getElementsByTagName(strings[53]),com);
					// For cells, findPropIndex also maps the alias name strings[63] to property
					// 38.
					value=com.getPropValue(38);
						if("".equals(value)){
							com.setPropValue(38,"");
						}else if("".equals(value)||"".equals(value)){
							// Only type-3 cells get a layer rebuilt from the stored value through
							// CellLayer and saved back as XML.
							if(com.getType()==3){
								com.setPropValue(38,CellLayer.buildLayer(value,com).toXML());
							}else{
								com.setPropValue(38,"");
							}
						}
					value=com.getPropValue(32);
					// A value shorter than two characters, or with a comma as its second
					// character, is split into two parts. It is then rewritten in a longer form
					// joined with strings[81], strings[78] and strings[74], and a missing second
					// part becomes empty.
					if (value.length() < 2 || value.charAt(1)==',') {
						String[] vs=value.split("");
						String vs1=vs[0];
						String vs2="";
						if (vs.length > 1)
							vs2 = vs[1];
						com.setPropValue(32,vs1 + strings[81] + vs2+""+
								strings[78] + "" +
								strings[74] + "" + "");
					}
					//读边框				
					borders=null;
					borderNode=null;
					// One slot for each side index from 0 to 3, and each border element's type
					// attribute picks the slot. An index outside that range throws
					// ArrayIndexOutOfBoundsException, and sides without an element stay null. A
					// new array per cell keeps borders from leaking between cells.
					inners =new List[4];
					NodeList borderEles = cell.getElementsByTagName(strings[80]);
					if(borderEles!=null&&borderEles.getLength()>0){
						for(int i=0;i<borderEles.getLength();i++){
							borderNode=(Element)borderEles.item(i);
							idx=Integer.parseInt(borderNode.getAttribute(strings[42]));
							borders=parseBorders(XMLHelper.getNodeText(borderNode));
							inners[idx]=borders;
						}
					}
					com.setSelfBorders(inners);
					// The cell is stored only after its properties and borders are set.
					grid.setCell(r,c,com);
				}
			}
		}			
		return grid;
	}
	
	/**
	 * 解析边框的配置
	 * @param s 边框配置文本
	 * @return 边框片段列表
	 */
	private List parseBorders(String s) {
		String[] bs = s.split("");
		List borders = new ArrayList(bs.length);
		BorderPiece piece=null;
		// Each piece is either the placeholder strings[31] or three parts: width, color and index.
		// The placeholder is added as null so that later pieces keep their positions, and width
		// and index are parsed as ints.
		for (int i = 0; i < bs.length; i++) {
			if (strings[31].equals(bs[i])
				) {
				borders.add(null);
				continue;
			}
			String[] ps = bs[i].split("");
			int width = Integer.parseInt(ps[0]);
			String color = ps[1];
			int idx = Integer.parseInt(ps[2]);
			piece=new BorderPiece(width, color, idx); 
			borders.add(piece);
		}
		return borders;
	}
	
	/**
	 * 根据属性配置的NodeList内容进行配置的加载
	 * @param props
	 * @param target
	 */
	private void readProps(NodeList props, IPropSource target) {
		// A null or empty list leaves target unchanged. Names not found give -1 and are skipped,
		// and the upper bound skips names whose index lies past the length of getProps().
		if(props!=null&&props.getLength()>0){
			Element p = null;
			int idx=0;
			for (int i = 0; i < props.getLength(); i++) {
				p = (Element) props.item(i);
				idx = findPropIndex(target,p.getAttribute(strings[29]));
				if(idx>=0&&idx<target.getProps().length)
					target.setPropValue(idx,XMLHelper.getNodeText(p));
			}
		}
	}    
	
	/**
	 * 根据资源配置属性的元素名称，获取属性配置表中的索引
	 * @param target 配置属性的资源表述类
	 * @param name 属性名
	 * @return 属性名在配置表中的索引
	 */
	private int findPropIndex(IPropSource target,String name) {
		// Linear search over the property names; the first equal name wins.
		for(int j=0;j<target.getPropNames().length;j++){
			if(target.getPropNames()[j].equals(name)) return j;
		}
		// For cells only, the name strings[63] is an alias for index 38.
		if(target instanceof ICell&&strings[63].equals(name))
			return 38;
		return -1;
	}
	
	/**
	 * 解析参数表单
	 * @param root
	 * @param params
	 * @param docket
	 * @return
	 */
	private ParamForm readParamForm(Element root, IDockets params, IDockets docket) {
		Element ele=null,ele2=null,tmpEle=null;
		// The form is always returned; without a form element it stays empty.
		ParamForm cl=new ParamForm();
		ele = XMLHelper.getChildByName(root,strings[11]);
		if (ele != null) {
			ele2 = XMLHelper.getChildByName(ele,strings[16]);
			if(ele2.hasAttribute(strings[6]))
				cl.setFont(ele2.getAttribute(strings[6]));
			if(ele2.hasAttribute(strings[8]))
				cl.setColor(ele2.getAttribute(strings[8]));
			if(ele2.hasAttribute(strings[0]))
				cl.setBgColor(ele2.getAttribute(strings[0]));
			if(ele2.hasAttribute(strings[5]))
				cl.setNotNullMark("".equals(ele2
							.getAttribute(strings[5])));
			if(ele2.hasAttribute(strings[10]))
				cl.setQueryEvent(ele2.getAttribute(strings[10]));
			
			ele2 = XMLHelper.getChildByName(ele,strings[18]);
			if (ele2 != null) {
				// The query grid takes the column count first, then the row count. Row and column
				// sizes are both read through readQueryRows.
				QueryFormGrid grid = new QueryFormGrid(cl, Integer
						.parseInt(ele2.getAttribute(strings[22])), Integer
						.parseInt(ele2.getAttribute(strings[4])));
				cl.setQueryGrid(grid);
				Element rowELeme = XMLHelper.getChildByName(ele2,strings[19]);
				readQueryRows(rowELeme, grid, true);
				Element colEle = XMLHelper.getChildByName(ele2,strings[14]);
				readQueryRows(colEle, grid, false);
				NodeList el = XMLHelper.getChildByName(ele2,strings[1])
						.getElementsByTagName(strings[7]);
				if (el != null && el.getLength() > 0) {
					Element el2 = null, el3 = null;
					QueryFormCell cell = null;
					for (int i = 0; i < el.getLength(); i++) {
						el2 = (Element) el.item(i);
						cell = new QueryFormCell();
						if (el2.hasAttribute(strings[17]))
							cell.setRowSpan(Integer.parseInt(el2.getAttribute(strings[17])));
						if (el2.hasAttribute(strings[20]))
							cell.setColSpan(Integer.parseInt(el2.getAttribute(strings[20])));
						if (el2.hasAttribute(strings[9]))
							cell.setAutoFill("".equals(el2.getAttribute(strings[9])));
						if (el2.hasAttribute(strings[21]))
							cell.setAlign(el2.getAttribute(strings[21]));
						grid.setCell(Integer.parseInt(el2.getAttribute("")), Integer
								.parseInt(el2.getAttribute("")), cell);
						ActionButton btn = null;
						ele = XMLHelper.getChildByName(el2,strings[3]);
						tmpEle = XMLHelper.getChildByName(el2,strings[12]);
						el3 = XMLHelper.getChildByName(el2,strings[15]);
						// A cell holds one kind of content: a parameter control when the
						// strings[3] child exists, else a button from strings[12], else text from
						// strings[15].
						if (ele != null) {
							cell.setCtrl(ChartValueParser.readParamControl(ele,params,docket));
						}else if (tmpEle != null){
							btn = new ActionButton();
							btn.setAction(Integer.parseInt(tmpEle.getAttribute(strings[23])));
							btn.setText(tmpEle.getAttribute(strings[15]));
							// Action 2 is the only action that reads a custom action body.
							if (btn.getAction() == 2) {
								ele = XMLHelper.getChildByName(tmpEle,strings[13]);
								if (ele != null)
									btn.setCustomAction(XMLHelper.getNodeText(ele));
							}
							cell.setBtn(btn);
						} else if (el3 != null)
							cell.setText(XMLHelper.getNodeText(el3));
						el3 = XMLHelper.getChildByName(el2,strings[2]);						
						// The point text is split into entries, and each entry is split into two
						// ints, added as one pair.
						if(el3!=null){
							String[] ee=XMLHelper.getNodeText(el3).split(""),e2=null;
							for(int k=0;k<ee.length;k++){
								e2=ee[k].split("");
								cell.addUndergroundPoint(new int[]{Integer.parseInt(e2[0]),Integer.parseInt(e2[1])});
							}
						}
					}
				}
				// This runs after every cell is read, so each selected control is resolved against
				// the full selected list.
				List selected=cl.getSelectedParams();
				for(int i=0;i<selected.size();i++){
					ChartValueParser.resolveSelected((ParamControl)selected.get(i),selected);
				}
			}
		}
		return cl;
	}

	
	/**
	 * Fills rows when isRow is true and columns otherwise. Each entry gives an index and a size,
	 * and ele must be non-null.
	 */
	private void readQueryRows(Element ele,QueryFormGrid grid, boolean isRow) {
		 NodeList el= ele.getElementsByTagName(strings[71]);
		int index=0,size=0;
		Element ele2=null;
		for(int j=0;j<el.getLength();j++){
			ele2=(Element)el.item(j);
			index=Integer.parseInt(ele2.getAttribute(strings[70]));
			size=Integer.parseInt(ele2.getAttribute(strings[72]));
			if(isRow)
				grid.setRow(index,new QueryFormRC(size));
			else
				grid.setCol(index,new QueryFormRC(size));
		}
	}
	
	/**
	 * Returns null when there is no business model element. Otherwise each filter child becomes a
	 * FilterRef of its name and its strings[27] attribute.
	 */
	private BizModelRef readBizModelRef(Element root) {
		Element ele=XMLHelper.getChildByName(root,strings[30]);
		BizModelRef bizModel = null;
		if(ele!=null){
			bizModel=new BizModelRef();
			bizModel.setBizModelName(ele.getAttribute(strings[29]));
			NodeList ns=ele.getElementsByTagName(strings[28]);
			Element en=null;
			FilterRef f=null;
			if(ns!=null){
				for(int i=0;i<ns.getLength();i++){
					en=(Element)ns.item(i);
					f=new FilterRef(en.getAttribute(strings[29]),
							en.getAttribute(strings[27]));
					bizModel.addFilterRef(f);
				}
			}
		}
		return bizModel;
	}
	
	
	/**
	 * 解析附填操作
	 * @param root XML元素
	 * @return FillinSet
	 */
	private FillinSet readFillin(Element root) {
		// Returns null without a fill-in element. A custom class attribute takes precedence, and
		// in that case no operations are read.
		FillinSet fillinSet=null;
		Element ele=XMLHelper.getChildByName(root,strings[68]);
		if(ele!=null){
			fillinSet=new FillinSet();
			FillinOperation op=null;
			if(ele.hasAttribute(strings[65])){
				fillinSet.setCustom(true); //设置自定义附填操作
				fillinSet.setCustomClass(ele.getAttribute(strings[65]));
			}else{
				NodeList ls=ele.getElementsByTagName(strings[56]);
				if(ls!=null){
					for(int i=0;i<ls.getLength();i++){
						ele=(Element)ls.item(i);
						op=new FillinOperation(ele.getAttribute(strings[29]),
								ele.getAttribute(strings[35]));
						// An SQL child, when present, is the operation's only source. Otherwise a
						// table name and a field list are read.
						ele=XMLHelper.getChildByName(ele,strings[69]);
						if(ele!=null){
							op.setFillinSql(XMLHelper.getNodeText(ele));
						}else{
							// The lookup above overwrote ele, so the operation element is fetched
							// again from ls.
							ele=XMLHelper.getChildByName((Element)ls.item(i),strings[66]);
							op.setFillinTable(XMLHelper.getNodeText(ele));
							ele=(Element)ls.item(i);
							NodeList flds=ele.getElementsByTagName(strings[64]);
							if(flds!=null){
								for(int j=0;j<flds.getLength();j++){
									ele=(Element)flds.item(j);
									// Each field gets its name, the strings[7] attribute, and a
									// boolean that is true when strings[67] matches strings[44],
									// ignoring case.
									op.addFillinField(ele.getAttribute(strings[29]),
											ele.getAttribute(strings[7]),strings[44].equalsIgnoreCase(ele.getAttribute(strings[67])));
								}
							}
						}
						// Operations are added in document order.
						fillinSet.addOperation(op);
					}
				}
			}
		}
		return fillinSet;
	}
}
