package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;
import bios.report.core.model.core.CtrlLink;
import bios.report.core.model.core.CtrlListData;
import bios.report.core.model.core.CtrlTreeData;
import bios.report.core.model.core.DataControl;
import bios.report.core.model.core.ExportConfig;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.IRptParam;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.core.model.form.ParamControl;
import bios.report.core.model.form.ParamControlValidator;
import bios.report.core.model.utils.XMLHelper;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads report objects back from their XML: chart definitions, data controls, export settings, parameters,
 * variables and query-form controls. Objects whose XML is a set of attributes are filled through their setters,
 * one attribute per property.
 */
public class ChartValueParser {

	/** neutral flag read by the business-model loader */
	public static int flag;

	/**
	 * tag and attribute names, and the text of a true value: hidden strings, so empty.
	 * 0 chart type, 1 chart param, 2 param key, 3 true, 4 list data, 5 option, 6 option value, 7 option view,
	 * 8 option filter, 9 tree data, 10 tree item, 11 control attributes, 12 name, 13 type, 14 date format,
	 * 15 default value, 16 description, 17 value calculated, 18 session param, 19 session only, 20 data control,
	 * 21 label, 22 link, 23 option triggers, 24 assign triggers, 25 trigger, 26 validator, 27 visible,
	 * 28 readonly, 29 pack hidden, 30 filter expression, 31 assign expression
	 */
	private static final String[] TAGS = new String[32];

	static {
		for (int i = 0; i < TAGS.length; i++)
			TAGS[i] = "";
	}

	/** @return the root element of the XML text */
	public static Element parseXml(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * @return the chart definition written by ChartDef.toXML, or null where the text holds none (a new chart cell):
	 *         ChartEditDialog then starts a new chart and ChartFactory draws no picture
	 */
	public static ChartDef parse(String xml) {
		Element root;
		try {
			root = parseXml(xml);
		} catch (IllegalArgumentException e) {
			return null;
		}
		ChartDef def = new ChartDef();
		Element type = XMLHelper.getChildByName(root, TAGS[0]);
		if (type != null)
			def.setType(XMLHelper.getNodeText(type));
		NodeList params = root.getElementsByTagName(TAGS[1]);
		for (int i = 0; i < params.getLength(); i++) {
			Element p = (Element) params.item(i);
			def.setParam(p.getAttribute(TAGS[2]), XMLHelper.getNodeText(p));
		}
		return def;
	}

	/** the chart definition held as the value of a chart cell */
	public static ChartDef parseValues(String xml) {
		return parse(xml);
	}

	/** sets each attribute of the element on the property of the same name */
	public static void fillObject(Object target, Element el) {
		NamedNodeMap attrs = el.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr a = (Attr) attrs.item(i);
			setProperty(target, a.getName(), a.getValue());
		}
	}

	public static void fill(Element el, Object target) {
		fillObject(target, el);
	}

	private static void setProperty(Object target, String name, String value) {
		if (name.length() == 0)
			return;
		String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		Method[] methods = target.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			if (!m.getName().equals(setter) || m.getParameterTypes().length != 1)
				continue;
			Class<?> t = m.getParameterTypes()[0];
			Object arg;
			if (t == String.class)
				arg = value;
			else if (t == int.class)
				arg = Integer.valueOf(value.trim());
			else if (t == long.class)
				arg = Long.valueOf(value.trim());
			else if (t == double.class)
				arg = Double.valueOf(value.trim());
			else if (t == boolean.class)
				arg = Boolean.valueOf(TAGS[3].equalsIgnoreCase(value));
			else
				continue;
			try {
				m.invoke(target, arg);
			} catch (Exception e) {
				throw new IllegalArgumentException(name, e);
			}
			return;
		}
	}

	/** reads a data control: its type and attributes, its option list or its tree */
	public static void readDataControl(Element el, DataControl ctrl) {
		fillObject(ctrl, el);
		Element attrs = XMLHelper.getChildByName(el, TAGS[11]);
		if (attrs != null)
			fillObject(ctrl, attrs);
		Element list = XMLHelper.getChildByName(el, TAGS[4]);
		if (list != null)
			ctrl.setListData(readListData(list));
		Element tree = XMLHelper.getChildByName(el, TAGS[9]);
		if (tree != null) {
			CtrlTreeData data = new CtrlTreeData();
			readTreeItems(tree, data);
			ctrl.setTreeData(data);
		}
	}

	private static CtrlListData readListData(Element el) {
		CtrlListData data = new CtrlListData();
		fillObject(data, el);
		NodeList options = el.getElementsByTagName(TAGS[5]);
		if (options.getLength() > 0) {
			String[] values = new String[options.getLength()];
			String[] views = new String[values.length];
			String[] filters = new String[values.length];
			for (int i = 0; i < values.length; i++) {
				Element o = (Element) options.item(i);
				values[i] = o.getAttribute(TAGS[6]);
				views[i] = o.getAttribute(TAGS[7]);
				filters[i] = o.getAttribute(TAGS[8]);
			}
			data.setOptionValues(values);
			data.setOptionViews(views);
			data.setOptionFilters(filters);
		}
		return data;
	}

	/** reads the tree items that are direct children of the element, recursively */
	private static void readTreeItems(Element el, Object parent) {
		for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(TAGS[10])) {
				CtrlTreeData.TreeItem item = new CtrlTreeData.TreeItem();
				fillObject(item, (Element) n);
				item.addToParent(parent);
				readTreeItems((Element) n, item);
			}
		}
	}

	public static void readExportConfig(ExportConfig config, Element el) {
		fillObject(config, el);
	}

	/** reads a report parameter */
	public static Parameter readParameter(Element el) {
		Parameter p = new Parameter(el.getAttribute(TAGS[12]), el.getAttribute(TAGS[13]), childText(el, TAGS[14], ""),
				childText(el, TAGS[15], ""), childText(el, TAGS[16], ""));
		p.setValueCalc(TAGS[3].equalsIgnoreCase(childText(el, TAGS[17], "")));
		p.setSessionParam(childText(el, TAGS[18], null));
		p.setSessionOnly(XMLHelper.getChildByName(el, TAGS[19]) != null);
		return p;
	}

	/** reads a report variable */
	public static Variable readVariable(Element el) {
		Variable v = new Variable(el.getAttribute(TAGS[12]), childText(el, TAGS[15], ""), childText(el, TAGS[16], ""));
		v.setValueCalc(TAGS[3].equalsIgnoreCase(childText(el, TAGS[17], "")));
		v.setSessionParam(childText(el, TAGS[18], null));
		v.setSessionOnly(XMLHelper.getChildByName(el, TAGS[19]) != null);
		return v;
	}

	private static String childText(Element el, String tag, String dflt) {
		Element c = XMLHelper.getChildByName(el, tag);
		return c == null ? dflt : XMLHelper.getNodeText(c);
	}

	/**
	 * Reads a query-form control of a parameter or variable. Its link triggers are the parameters they name;
	 * resolveSelected replaces them by their controls.
	 *
	 * @return the control, or null when it names no known parameter or variable
	 */
	public static ParamControl readParamControl(Element el, IDockets params, IDockets vars) {
		String id = el.getAttribute(TAGS[12]);
		IDocket param = params.getChild(id);
		if (param == null)
			param = vars.getChild(id);
		if (!(param instanceof IRptParam))
			return null;
		ParamControl ctrl = new ParamControl((IRptParam) param);
		if (el.hasAttribute(TAGS[21]))
			ctrl.setLabel(el.getAttribute(TAGS[21]));
		ctrl.setPackHidden(TAGS[3].equalsIgnoreCase(el.getAttribute(TAGS[29])));
		Element data = XMLHelper.getChildByName(el, TAGS[20]);
		if (data != null)
			readDataControl(data, ctrl);
		Element link = XMLHelper.getChildByName(el, TAGS[22]);
		if (link != null) {
			CtrlLink ctrlLink = new CtrlLink();
			Element option = XMLHelper.getChildByName(link, TAGS[23]);
			if (option != null) {
				ctrlLink.setOptionFilterExp(option.getAttribute(TAGS[30]));
				ctrlLink.setOptionTriggers(readTriggers(option, params, vars));
			}
			Element assign = XMLHelper.getChildByName(link, TAGS[24]);
			if (assign != null) {
				ctrlLink.setAssignExp(assign.getAttribute(TAGS[31]));
				ctrlLink.setAssignTriggers(readTriggers(assign, params, vars));
			}
			ctrl.setCtrlLink(ctrlLink);
		}
		Element validator = XMLHelper.getChildByName(el, TAGS[26]);
		if (validator != null) {
			ParamControlValidator v = new ParamControlValidator();
			fillObject(v, validator);
			ctrl.setValidator(v);
		}
		Element visible = XMLHelper.getChildByName(el, TAGS[27]);
		if (visible != null) {
			ctrl.setVisibleExp(visible.getAttribute(TAGS[30]));
			ctrl.setVisibleTriggers(readTriggerIds(visible));
		}
		Element readonly = XMLHelper.getChildByName(el, TAGS[28]);
		if (readonly != null) {
			ctrl.setReadonlyExp(readonly.getAttribute(TAGS[30]));
			ctrl.setReadonlyTriggers(readTriggerIds(readonly));
		}
		return ctrl;
	}

	private static List readTriggers(Element el, IDockets params, IDockets vars) {
		List triggers = new ArrayList();
		List ids = readTriggerIds(el);
		for (int i = 0; i < ids.size(); i++) {
			IDocket p = params.getChild((String) ids.get(i));
			if (p == null)
				p = vars.getChild((String) ids.get(i));
			if (p != null)
				triggers.add(p);
		}
		return triggers;
	}

	private static List readTriggerIds(Element el) {
		List ids = new ArrayList();
		NodeList nl = el.getElementsByTagName(TAGS[25]);
		for (int i = 0; i < nl.getLength(); i++)
			ids.add(((Element) nl.item(i)).getAttribute(TAGS[12]));
		return ids;
	}

	/**
	 * Replaces the parameters among the link triggers of the control by their controls in the selected list, and
	 * records the control with each trigger control it depends on.
	 */
	public static void resolveSelected(ParamControl ctrl, List selected) {
		CtrlLink link = ctrl.getCtrlLink();
		if (link == null)
			return;
		resolveTriggers(ctrl, link.getOptionTriggers(), selected);
		resolveTriggers(ctrl, link.getAssignTriggers(), selected);
	}

	private static void resolveTriggers(ParamControl ctrl, List triggers, List selected) {
		for (int i = 0; i < triggers.size(); i++) {
			Object t = triggers.get(i);
			for (int j = 0; j < selected.size(); j++) {
				ParamControl other = (ParamControl) selected.get(j);
				if (other.getParam() == t || other == t) {
					triggers.set(i, other);
					if (!other.getLinkCtrls().contains(ctrl))
						other.getLinkCtrls().add(ctrl);
					break;
				}
			}
		}
	}

	/** the reverse of XMLHelper.transXmlChar for a property written escaped */
	public static String decodeText(String text) {
		String[] escaped = { "", "", "", "", "" };
		String[] plain = { "", "", "", "", "" };
		for (int i = 0; i < escaped.length; i++)
			text = text.replace(escaped[i], plain[i]);
		return text;
	}
}
