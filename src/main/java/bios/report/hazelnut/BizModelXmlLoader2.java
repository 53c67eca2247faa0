/*
 * Fills a BizModel from a DOM element in a fixed order: name and data source, then table maps with
 * their field maps, calculated fields and filters, then SQL maps with fields, parameters and
 * filters. After that it reads parameters and variables, then parameter controls, and last the
 * links between table fields. Every element and attribute name is looked up in the static strings
 * table by index. The order matters. Parameter controls are resolved against dockets built from
 * the parameters and variables already loaded, and links look up table maps and field maps that
 * must already be attached to the model.
 */
package bios.report.hazelnut;

import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.bizmodel.CalcField;
import bios.report.core.model.bizmodel.FieldMap;
import bios.report.core.model.bizmodel.Filter;
import bios.report.core.model.bizmodel.Link;
import bios.report.core.model.bizmodel.SqlMap;
import bios.report.core.model.bizmodel.TableMap;
import bios.report.core.model.docket.Dockets;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.core.model.form.ParamControl;
import bios.report.core.model.utils.XMLHelper;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BizModelXmlLoader2 {

	/**
	 * The getElementsByTagName calls on root search all descendants at any depth, not only direct
	 * children, so matching elements nested under other sections are read as well.
	 */
	public static void loadBizModel(BizModel bizModel,Element root){
		// Name and data source come from the text of named direct children, read through
		// XMLHelper.
		bizModel.setName(XMLHelper.getNodeText(XMLHelper.getChildByName(root, strings[29])));
		bizModel.setDataSource(XMLHelper.getNodeText(XMLHelper.getChildByName(root, strings[19])));
		NodeList tableMapNodes = root.getElementsByTagName(strings[15]);
		for (int i = 0; i < tableMapNodes.getLength(); i++) {
			Element tableMapNode = (Element) tableMapNodes.item(i);
			TableMap tableMap = new TableMap();
			tableMap.setName(tableMapNode.getAttribute(strings[29]));
			tableMap.setAlias(tableMapNode.getAttribute(strings[17]));
			// The variable name is set only when the attribute exists, so an absent attribute
			// leaves the table map's own default in place.
			if(tableMapNode.hasAttribute(strings[0])){
				tableMap.setVariableName(tableMapNode.getAttribute(strings[0]));
			}
			// 添加字段
			Element fieldMapsNode = XMLHelper.getChildByName(tableMapNode,strings[1]);
			if (fieldMapsNode != null) {
				NodeList fieldMapNodes = fieldMapsNode.getElementsByTagName(strings[32]);
				for (int j = 0; j < fieldMapNodes.getLength(); j++) {
					Element fieldMapNode = (Element) fieldMapNodes.item(j);
					FieldMap fieldMap = new FieldMap(fieldMapNode.getAttribute(strings[29]),fieldMapNode.getAttribute(strings[17]));
					// DOM getAttribute returns an empty string for a missing attribute, so a field
					// map is marked unselected when this attribute is absent or empty; any other
					// value leaves selection as the constructor set it.
					if("".equals(fieldMapNode.getAttribute(strings[10]))){
						fieldMap.setSelected(false);
					}
					Element viewsNode = XMLHelper.getChildByName(fieldMapNode, strings[5]);
					if (viewsNode != null) {
						NodeList views = viewsNode.getElementsByTagName(strings[9]);
						for (int k = 0; k < views.getLength(); k++) {
							Element viewNode = (Element) views.item(k);
							// Each view is stored as a two-element array: first the attribute at
							// index 24, then the one at index 9.
							fieldMap.addView(new String[]{viewNode.getAttribute(strings[24]), viewNode.getAttribute(strings[9])});
						}
					}
					tableMap.addFieldMap(fieldMap);
				}
			}
			// 添加计算字段
			Element calcFieldsNode = XMLHelper.getChildByName(tableMapNode, strings[20]);
			if (calcFieldsNode != null) {
				NodeList calcFieldNodes = calcFieldsNode.getElementsByTagName(strings[26]);
				for (int j = 0; j < calcFieldNodes.getLength(); j++) {
					Element node = (Element) calcFieldNodes.item(j);
					// A calculated field is built from the attribute at index 17 and the
					// expression-like attribute at index 2, the same attribute that filters pass
					// as their second argument.
					CalcField calcField = new CalcField(node.getAttribute(strings[17]),node.getAttribute(strings[2]));
					// The aggregate flag is true only when the attribute equals strings[31],
					// compared without regard to case.
					calcField.setAggregate(strings[31].equalsIgnoreCase(node.getAttribute(strings[23])));
					Element views = XMLHelper.getChildByName(node, strings[5]);
					if (views != null) {
						NodeList viewNodes = views.getElementsByTagName(strings[9]);
						for (int k = 0; k < viewNodes.getLength(); k++) {
							Element viewNode = (Element) viewNodes.item(k);
							calcField.addView(new String[]{viewNode.getAttribute(strings[24]),viewNode.getAttribute(strings[9])});
						}
					}
					tableMap.addCalcField(calcField);
				}
			}
			// 添加过滤条件
			Element filtersNode = XMLHelper.getChildByName(tableMapNode, strings[3]);
			if (filtersNode != null) {
				NodeList filterNodes = filtersNode.getElementsByTagName(strings[25]);
				for (int j = 0; j < filterNodes.getLength(); j++) {
					Element filterNode = (Element) filterNodes.item(j);
					Filter filter = new Filter(
							filterNode.getAttribute(strings[29]),
							filterNode.getAttribute(strings[2]));
					// Filter parameters are gathered from every matching descendant of the filter
					// element, in document order.
					NodeList params = filterNode.getElementsByTagName(strings[18]);
					for (int k = 0; k < params.getLength(); k++) {
						filter.addParam(((Element)params.item(k)).getAttribute(strings[29]));
					}
					tableMap.addFilter(filter);
				}
			}
			bizModel.addTableMap(tableMap);
		}
		// SQL maps repeat the table-map field and filter parsing, and also take their statement
		// text and a parameter list.
		NodeList sqlFields = root.getElementsByTagName(strings[28]);
		for (int i = 0; i < sqlFields.getLength(); i++) {
			Element sqlFieldNode = (Element)sqlFields.item(i);
			SqlMap sqlMap = new SqlMap();
			sqlMap.setName(sqlFieldNode.getAttribute(strings[29]));
			sqlMap.setSql(XMLHelper.getNodeText(XMLHelper.getChildByName(sqlFieldNode,strings[4])));
			// 添加字段
			Element fieldMapsNode = XMLHelper.getChildByName(sqlFieldNode,strings[1]);
			if (fieldMapsNode != null) {
				NodeList fieldMapNodes = fieldMapsNode.getElementsByTagName(strings[32]);
				for (int j = 0; j < fieldMapNodes.getLength(); j++) {
					Element fieldMapNode = (Element) fieldMapNodes.item(j);
					FieldMap fieldMap = new FieldMap(fieldMapNode.getAttribute(strings[29]),fieldMapNode.getAttribute(strings[17]));
					if("".equals(fieldMapNode.getAttribute(strings[10]))){
						fieldMap.setSelected(false);
					}
					Element viewsNode = XMLHelper.getChildByName(fieldMapNode, strings[5]);
					if (viewsNode != null) {
						NodeList views = viewsNode.getElementsByTagName(strings[9]);
						for (int k = 0; k < views.getLength(); k++) {
							Element viewNode = (Element) views.item(k);
							fieldMap.addView(new String[]{viewNode.getAttribute(strings[24]), viewNode.getAttribute(strings[9])});
						}
					}
					sqlMap.addFieldMap(fieldMap);
				}
			}
			// SQL map parameters keep only each parameter element's name attribute, in document
			// order.
			Element paramsNode = XMLHelper.getChildByName(sqlFieldNode, strings[22]);
			if (paramsNode != null) {
				NodeList paramNodes = paramsNode.getElementsByTagName(strings[18]);
				for (int j = 0; j < paramNodes.getLength(); j++) {
					Element node = (Element) paramNodes.item(j);
					sqlMap.addParam(node.getAttribute(strings[29]));
				}
			}
			// 添加过滤条件
			Element filtersNode = XMLHelper.getChildByName(sqlFieldNode, strings[3]);
			if (filtersNode != null) {
				NodeList filterNodes = filtersNode.getElementsByTagName(strings[25]);
				for (int j = 0; j < filterNodes.getLength(); j++) {
					Element filterNode = (Element) filterNodes.item(j);
					Filter filter = new Filter(
							filterNode.getAttribute(strings[29]),
							filterNode.getAttribute(strings[2]));
					NodeList params = filterNode.getElementsByTagName(strings[18]);
					for (int k = 0; k < params.getLength(); k++) {
						filter.addParam(((Element)params.item(k)).getAttribute(strings[29]));
					}
					sqlMap.addFilter(filter);
				}
			}
			bizModel.addSqlMap(sqlMap);
		}
		// Parameters and variables are parsed by ParamXmlHelper and appended to the model before
		// any parameter control is read.
		NodeList params = root.getElementsByTagName(strings[12]);
		for (int i = 0; i < params.getLength(); i++) {
			Element paramNode = (Element) params.item(i);
			bizModel.addParam(ParamXmlHelper.loadParameter(paramNode));
		}
		NodeList vars = root.getElementsByTagName(strings[6]);
		for (int i = 0; i < vars.getLength(); i++) {
			Element varNode = (Element) vars.item(i);
			bizModel.addVar(ParamXmlHelper.loadVariable(varNode));
		}
		NodeList paramCtrls = root.getElementsByTagName(strings[16]);
		// The two dockets collect every parameter and variable already on the model, so
		// loadParamControl can resolve the references a control names.
		IDockets paramDoc = new Dockets(strings[8]);
		IDockets varDoc = new Dockets(strings[30]);
		for (int i = 0; i < bizModel.getParams().size(); i++) {
			paramDoc.addChild(((Parameter) bizModel.getParams().get(i)));
		}
		for (int i = 0; i < bizModel.getVars().size(); i++) {
			varDoc.addChild(((Variable) bizModel.getVars().get(i)));
		}
		for (int i = 0; i < paramCtrls.getLength(); i++) {
			Element paramCtrlNode = (Element) paramCtrls.item(i);
			ParamControl paramCtrl = ParamXmlHelper.loadParamControl(paramCtrlNode,paramDoc,varDoc);
			// Controls that loadParamControl returns as null are skipped; the rest are registered
			// under the parameter each one reports.
			if(paramCtrl!=null){
				bizModel.addParamCtrl(paramCtrl.getParam(), paramCtrl);
			}
		}

		// 添加关联
		NodeList links = root.getElementsByTagName(strings[14]);
		// Each link is resolved by table-map name and then field name. If the table map or field
		// is missing, that end stays null and the link is still added with the null end.
		for (int i = 0; i < links.getLength(); i++) {
			FieldMap sourceMap = null;
			FieldMap targetMap = null;
			Element linkNode = (Element) links.item(i);
			TableMap sTableMap = bizModel.getTableMap(linkNode.getAttribute(strings[7]));
			if (sTableMap != null) {
				sourceMap = sTableMap.getFieldMap(linkNode.getAttribute(strings[13]));
			}
			TableMap tTableMap = bizModel.getTableMap(linkNode.getAttribute(strings[27]));
			if (tTableMap != null) {
				targetMap = tTableMap.getFieldMap(linkNode.getAttribute(strings[21]));
			}
			bizModel.addLink(new Link(sourceMap, targetMap,linkNode.getAttribute(strings[11])));
		}
	}

	/**
	 * Lookup table of 33 element and attribute names, filled by the static initializer below and
	 * indexed throughout loadBizModel.
	 */
	private static final String[] strings;
	static {
		// flag0 starts at -1, so the first pass through the loop hits the default branch and fills
		// slot 0.
		String[] s = new String[33];
		String s0  = "";
		int flag0 = -1;
		do {
			String s1 = s0;
			char ac[] = s1.toCharArray();
			int k = 0;
			// Each character is XORed with a key chosen by its index modulo 5, cycling 0x22, 0x42,
			// 0x6d, 0x25, 0x64; index 7, for example, uses 0x6d.
			for (int l = ((int) (ac.length)); l > k; k++) {
				char c = ac[k];
				switch (k % 5) {
				case 0:
					ac[k] = (char) (c ^ 0x22);
					break;

				case 1:
					ac[k] = (char) (c ^ 0x42);
					break;

				case 2:
					ac[k] = (char) (c ^ 0x6d);
					break;

				case 3:
					ac[k] = (char) (c ^ 0x25);
					break;

				default:
					ac[k] = (char) (c ^ 0x64);
					break;

				}
			}
			String s2 = (new String(ac)).intern();
			// flag0 acts as a step counter: case n stores the decoded string in slot n+1 and moves
			// to n+1, and continue re-enters the do-while because its condition is always true.
			switch (flag0) {
			case 0:
				s[1] = s2;
				s = s;
				flag0 = 1;
				s0 = "";
				continue;
			case 1:
				s[2] = s2;
				s = s;
				flag0 = 2;
				s0 = "";
				continue;
			case 2:
				s[3] = s2;
				s = s;
				flag0 = 3;
				s0 = "";
				continue;
			case 3:
				s[4] = s2;
				s = s;
				flag0 = 4;
				s0 = "";
				continue;
			case 4:
				s[5] = s2;
				s = s;
				flag0 = 5;
				s0 = "";
				continue;
			case 5:
				s[6] = s2;
				s = s;
				flag0 = 6;
				s0 = "";
				continue;
			case 6:
				s[7] = s2;
				s = s;
				flag0 = 7;
				s0 = "";
				continue;
			case 7:
				s[8] = s2;
				s = s;
				flag0 = 8;
				s0 = "";
				continue;
			case 8:
				s[9] = s2;
				s = s;
				flag0 = 9;
				s0 = "";
				continue;
			case 9:
				s[10] = s2;
				s = s;
				flag0 = 10;
				s0 = "";
				continue;
			case 10:
				s[11] = s2;
				s = s;
				flag0 = 11;
				s0 = "";
				continue;
			case 11:
				s[12] = s2;
				s = s;
				flag0 = 12;
				s0 = "";
				continue;
			case 12:
				s[13] = s2;
				s = s;
				flag0 = 13;
				s0 = "";
				continue;
			case 13:
				s[14] = s2;
				s = s;
				flag0 = 14;
				s0 = "";
				continue;
			case 14:
				s[15] = s2;
				s = s;
				flag0 = 15;
				s0 = "";
				continue;
			case 15:
				s[16] = s2;
				s = s;
				flag0 = 16;
				s0 = "";
				continue;
			case 16:
				s[17] = s2;
				s = s;
				flag0 = 17;
				s0 = "";
				continue;
			case 17:
				s[18] = s2;
				s = s;
				flag0 = 18;
				s0 = "";
				continue;
			case 18:
				s[19] = s2;
				s = s;
				flag0 = 19;
				s0 = "";
				continue;
			case 19:
				s[20] = s2;
				s = s;
				flag0 = 20;
				s0 = "";
				continue;
			case 20:
				s[21] = s2;
				s = s;
				flag0 = 21;
				s0 = "";
				continue;
			case 21:
				s[22] = s2;
				s = s;
				flag0 = 22;
				s0 = "";
				continue;
			case 22:
				s[23] = s2;
				s = s;
				flag0 = 23;
				s0 = "";
				continue;
			case 23:
				s[24] = s2;
				s = s;
				flag0 = 24;
				s0 = "";
				continue;
			case 24:
				s[25] = s2;
				s = s;
				flag0 = 25;
				s0 = "";
				continue;
			case 25:
				s[26] = s2;
				s = s;
				flag0 = 26;
				s0 = "";
				continue;
			case 26:
				s[27] = s2;
				s = s;
				flag0 = 27;
				s0 = "";
				continue;
			case 27:
				s[28] = s2;
				s = s;
				flag0 = 28;
				s0 = "";
				continue;
			case 28:
				s[29] = s2;
				s = s;
				flag0 = 29;
				s0 = "";
				continue;
			case 29:
				s[30] = s2;
				s = s;
				flag0 = 30;
				s0 = "";
				continue;
			case 30:
				s[31] = s2;
				s = s;
				flag0 = 31;
				s0 = "";
				continue;
			case 31:
				// Case 31 fills the last slot, 32, and breaks out of the switch. The break that
				// follows then leaves the loop, so it runs exactly 33 times.
				s[32] = s2;
				break;
			default:
				s[0] = s2;
				s = s;
				flag0 = 0;
				s0 = "";
				continue;
			}
			break;
		} while (true);
		// strings is assigned only after all 33 slots are filled, before any call to loadBizModel
		// can use it.
		strings = s;
	}
}
