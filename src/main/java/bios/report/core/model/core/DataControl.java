package bios.report.core.model.core;

import bios.report.core.model.form.TriggerGroup;
import bios.report.core.model.utils.XMLHelper;
import bios.report.hazelnut.ChartValueParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the settings of one data-entry control: a numeric type code, list or tree option data, a
 * link, display flags, the size and URL of a custom control, and four trigger-group lists. Getters
 * and setters expose each setting, and getListData and getTreeData create empty data the first
 * time they are called. getDataCtrlXml writes the control as an XML string. Before writing,
 * buildAttributesXml resets the flags that do not apply to the current type, so serializing can
 * change the object's own fields. loadDataCtrlXml fills this instance back from XML through
 * ChartValueParser, and getType and getName convert between type codes and their names.
 */
public class DataControl implements Serializable {
	private static final long serialVersionUID = 10010L;

	/**
	 * Type codes run from 0 to 12, and each one is paired with a name constant; getType and
	 * getName map between the two.
	 */
	public static final int TYPE_NONE = 0;
	public static final String TYPE_NONE_NAME = decode("");

	public static final int TYPE_TEXT = 1;
	public static final String TYPE_TEXT_NAME = decode("");

	public static final int TYPE_TEXTAREA = 2;
	public static final String TYPE_TEXTAREA_NAME = decode("");

	public static final int TYPE_COMBO = 3;
	public static final String TYPE_COMBO_NAME = decode("");

	public static final int TYPE_TREE = 4;
	public static final String TYPE_TREE_NAME = decode("");

	public static final int TYPE_RADIO = 5;
	public static final String TYPE_RADIO_NAME = decode("");

	public static final int TYPE_CHECKBOX = 6;
	public static final String TYPE_CHECKBOX_NAME = decode("");

	public static final int TYPE_DATE = 7;
	public static final String TYPE_DATE_NAME = decode("");

	public static final int TYPE_TIME = 8;
	public static final String TYPE_TIME_NAME = decode("");

	public static final int TYPE_DATETIME = 9;
	public static final String TYPE_DATETIME_NAME = decode("");

	public static final int TYPE_HIDDEN = 10;
	public static final String TYPE_HIDDEN_NAME = decode("");

	public static final int TYPE_CUSTOM = 11;
	public static final String TYPE_CUSTOM_NAME = decode("");

	public static final int TYPE_FILE = 12;
	public static final String TYPE_FILE_NAME = decode("");

	/**
	 * Holds one of the TYPE_ codes. It decides which flags survive buildAttributesXml and whether
	 * list data or tree data is written.
	 */
	protected int ctrlType;

	/**
	 * getListData creates this on demand, but getDataCtrlXml reads the field directly, so list
	 * data that was never requested stays null and is not written.
	 */
	protected CtrlListData listData;

	protected CtrlTreeData treeData;

	protected CtrlLink ctrlLink;

	protected boolean supportCheck;
	
	protected boolean supportBatch;

	/**
	 * Survives serialization only for radio controls or for combos without supportCheck; for every
	 * other type it is reset to false.
	 */
	protected boolean addEmptyItem; //添加空选项值

	protected boolean leafMode;

	/**
	 * Only tree controls keep a value other than 1, and the attribute is written only when the
	 * value is not 1.
	 */
	protected int expandLevel = 1;// 树默认展开层次

	protected boolean password; //是否密文显示

	protected boolean supportSearch; //支持搜索
	
	protected boolean pinyinSearch; //支持拼音搜索

	/**
	 * The defaults 800 and 600 are left out of the output; any other width or height is written.
	 */
	protected int customW = 800;

	protected int customH = 600;

	protected String customUrl = "";
	
	/**
	 * The four trigger lists stay null until initForLink creates them, and their getters return
	 * whatever is there, including null.
	 */
	protected List<TriggerGroup> optionTriggerGroups; // 选项触发组列表
	
	protected List<TriggerGroup> assignTriggerGroups; // 赋值触发组列表
	
	protected List<TriggerGroup> visibleTriggerGroups; // 显隐触发组列表
	
	protected List<TriggerGroup> readonlyTriggerGroups; // 只读触发组列表
	
	protected boolean visible = true;

	protected boolean readonly = false;

	// 按固定密钥异或还原字符串
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 124;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 37;
				break;
			case 3:
				key = 16;
				break;
			default:
				key = 74;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal names share one String instance, but getType still compares names
		// with equals.
		return new String(chars).intern();
	}

	public int getCtrlType() {
		return ctrlType;
	}

	public void setCtrlType(int ctrlType) {
		this.ctrlType = ctrlType;
	}

	public CtrlLink getCtrlLink() {
		return ctrlLink;
	}

	public void setCtrlLink(CtrlLink ctrlLink) {
		this.ctrlLink = ctrlLink;
	}

	/**
	 * Callers never get null here: a null field, including one cleared by setListData(null), is
	 * replaced with a new empty CtrlListData.
	 */
	public CtrlListData getListData() {
		if (listData == null) {
			listData = new CtrlListData();
		}
		return listData;
	}

	public void setListData(CtrlListData listData) {
		this.listData = listData;
	}
	
	/**
	 * Works the same way as getListData, creating empty tree data on first access.
	 */
	public CtrlTreeData getTreeData() {
		if (treeData == null) {
			treeData = new CtrlTreeData();
		}
		return treeData;
	}

	public void setTreeData(CtrlTreeData treeData) {
		this.treeData = treeData;
	}

	public boolean isSupportCheck() {
		return supportCheck;
	}

	public void setSupportCheck(boolean supportCheck) {
		this.supportCheck = supportCheck;
	}

	public boolean isSupportBatch() {
		return supportBatch;
	}

	public void setSupportBatch(boolean supportBatch) {
		this.supportBatch = supportBatch;
	}
	
	public boolean isAddEmptyItem() {
		return addEmptyItem;
	}

	public void setAddEmptyItem(boolean addEmptyItem) {
		this.addEmptyItem = addEmptyItem;
	}

	public boolean isLeafMode() {
		return leafMode;
	}

	public void setLeafMode(boolean leafMode) {
		this.leafMode = leafMode;
	}

	public int getExpandLevel() {
		return expandLevel;
	}

	public void setExpandLevel(int expandLevel) {
		this.expandLevel = expandLevel;
	}

	public boolean isPassword() {
		return password;
	}

	public void setPassword(boolean password) {
		this.password = password;
	}

	public boolean isSupportSearch() {
		return supportSearch;
	}

	public void setSupportSearch(boolean supportSearch) {
		this.supportSearch = supportSearch;
	}

	public boolean isPinyinSearch() {
		return pinyinSearch;
	}

	public void setPinyinSearch(boolean pinyinSearch) {
		this.pinyinSearch = pinyinSearch;
	}

	/**
	 * Resets the flags that do not apply before appending one attribute per set flag, so the
	 * object itself is changed. For example, a TEXT control with supportCheck and password true
	 * ends up with supportCheck, supportBatch, addEmptyItem and leafMode false, expandLevel 1 and
	 * password still true.
	 */
	private String buildAttributesXml() {
		if(ctrlType!=TYPE_COMBO&&ctrlType!=TYPE_TREE){
			this.supportCheck = false;
		}
		// Batch mode survives only when checking is still on (combo or tree) or the control is a
		// checkbox.
		if(!supportCheck&&ctrlType!=TYPE_CHECKBOX){
			this.supportBatch = false;
		}
		// Keeps addEmptyItem only for radio controls and single-select combos.
		if(ctrlType!=TYPE_COMBO||supportCheck){
			if(ctrlType!=TYPE_RADIO){
				this.addEmptyItem = false;
			}
		}
		if(ctrlType!=TYPE_TREE){
			this.leafMode = false;
			this.expandLevel = 1;
		}
		// Password applies only to text controls, and search only to combos.
		this.password = ctrlType==TYPE_TEXT&&password;
		this.supportSearch = ctrlType==TYPE_COMBO&&supportSearch;
		StringBuffer sb = new StringBuffer();
		sb.append(strTable[5]);
		if (supportCheck) {
			sb.append(strTable[15]).append("").append('"');
		}
		if (supportBatch) {
			sb.append(strTable[11]).append("").append('"');
		}
		if (addEmptyItem) {
			sb.append(strTable[6]).append("").append('"');
		}
		if (leafMode) {
			sb.append(strTable[14]).append("").append('"');
		}
		if (expandLevel != 1) {
			sb.append(strTable[7]).append(expandLevel).append('"');
		}
		if (password) {
			sb.append(strTable[13]).append("").append('"');
		}
		if (supportSearch) {
			sb.append(strTable[12]).append("").append('"');
			// The pinyinSearch field is never reset; it is simply not written unless search is on.
			if (pinyinSearch) {
				sb.append(strTable[10])
					.append("").append('"');
			}
		}
		if (customW != 800) {
			sb.append(strTable[4]).append(customW)
					.append('"');
		}
		if (customH != 600) {
			sb.append(strTable[9]).append(customH)
					.append('"');
		}
		// A URL that is empty or only whitespace is left out; a written URL is trimmed and escaped
		// first.
		if (customUrl.trim().length() > 0) {
			sb.append(strTable[3])
					.append(XMLHelper.transXmlChar(customUrl.trim()))
					.append('"');
		}
		sb.append(strTable[8]);
		return sb.toString();
	}
	public String getDataCtrlXml() {
		StringBuffer sb = new StringBuffer();
		sb.append(strTable[1]).append(ctrlType)
				.append(strTable[2]);
		if (needOptions(ctrlType)) {
			// Reads the field instead of calling getListData, so no empty list is created; the
			// output is then just the type header and the attributes.
			if (listData == null) {
				sb.append(buildAttributesXml());
				sb.append(strTable[0]);
				return sb.toString();
			}
			sb.append(listData.toXML());
			if(!shortCircuit) {
				sb.append(buildAttributesXml());
				sb.append(strTable[0]);
				return sb.toString();
			}
		}
		// Tree data appears only if it was set or requested through getTreeData.
		if(ctrlType==TYPE_TREE&&treeData!=null){
			sb.append(treeData.toXML());
		}
		sb.append(buildAttributesXml());
		sb.append(strTable[0]);
		return sb.toString();
	}
	
	/**
	 * Any exception from parsing or reading is swallowed, so the fields stay as they were when it
	 * was thrown.
	 */
	public void loadDataCtrlXml(String xml) {
		try {
			ChartValueParser.readDataControl(ChartValueParser.parseXml(xml), this);
		}catch (Exception ex) {
		}
	}
	/**
	 * With support true, only radio controls and combos without supportCheck qualify; with false,
	 * any option type does. For example, a multi-check combo gives false for true and true for
	 * false.
	 */
	public boolean supportOptionsLink(boolean support) {
		if (support) {
			return ctrlType == TYPE_COMBO && !supportCheck
					|| ctrlType == TYPE_RADIO;
		}
		return ctrlType == TYPE_COMBO || ctrlType == TYPE_RADIO
				|| ctrlType == TYPE_CHECKBOX;
	}
	public int getCustomW() {
		return customW;
	}
	public void setCustomW(int customW) {
		this.customW = customW;
	}
	public int getCustomH() {
		return customH;
	}
	public void setCustomH(int customH) {
		this.customH = customH;
	}
	public String getCustomUrl() {
		return customUrl;
	}
	public void setCustomUrl(String customUrl) {
		this.customUrl = customUrl;
	}

	/**
	 * True only for combo, radio and checkbox, the types whose options come from list data.
	 */
	public static boolean needOptions(int ctrlType) {
		return ctrlType == TYPE_COMBO || ctrlType == TYPE_RADIO
				|| ctrlType == TYPE_CHECKBOX;
	}

	/**
	 * Names that are null or unknown fall back to TYPE_TEXT, because equals never matches them.
	 */
	public static int getType(String name) {
		if (TYPE_NONE_NAME.equals(name)) {
			return TYPE_NONE;
		} else if (TYPE_TEXT_NAME.equals(name)) {
			return TYPE_TEXT;
		} else if (TYPE_TEXTAREA_NAME.equals(name)) {
			return TYPE_TEXTAREA;
		} else if (TYPE_COMBO_NAME.equals(name)) {
			return TYPE_COMBO;
		} else if (TYPE_TREE_NAME.equals(name)) {
			return TYPE_TREE;
		} else if (TYPE_RADIO_NAME.equals(name)) {
			return TYPE_RADIO;
		} else if (TYPE_CHECKBOX_NAME.equals(name)) {
			return TYPE_CHECKBOX;
		} else if (TYPE_DATE_NAME.equals(name)) {
			return TYPE_DATE;
		} else if (TYPE_TIME_NAME.equals(name)) {
			return TYPE_TIME;
		} else if (TYPE_DATETIME_NAME.equals(name)) {
			return TYPE_DATETIME;
		} else if (TYPE_HIDDEN_NAME.equals(name)) {
			return TYPE_HIDDEN;
		} else if (TYPE_CUSTOM_NAME.equals(name)) {
			return TYPE_CUSTOM;
		} else if (TYPE_FILE_NAME.equals(name)) {
			return TYPE_FILE;
		} else {
			return TYPE_TEXT;
		}
	}

	/**
	 * Codes outside 0 to 12 fall back to the text name, which mirrors getType.
	 */
	public static String getName(int type) {
		if (type == TYPE_NONE) {
			return TYPE_NONE_NAME;
		} else if (type == TYPE_TEXT) {
			return TYPE_TEXT_NAME;
		} else if (type == TYPE_TEXTAREA) {
			return TYPE_TEXTAREA_NAME;
		} else if (type == TYPE_COMBO) {
			return TYPE_COMBO_NAME;
		} else if (type == TYPE_TREE) {
			return TYPE_TREE_NAME;
		} else if (type == TYPE_RADIO) {
			return TYPE_RADIO_NAME;
		} else if (type == TYPE_CHECKBOX) {
			return TYPE_CHECKBOX_NAME;
		} else if (type == TYPE_DATE) {
			return TYPE_DATE_NAME;
		} else if (type == TYPE_TIME) {
			return TYPE_TIME_NAME;
		} else if (type == TYPE_DATETIME) {
			return TYPE_DATETIME_NAME;
		} else if (type == TYPE_HIDDEN) {
			return TYPE_HIDDEN_NAME;
		} else if (type == TYPE_CUSTOM) {
			return TYPE_CUSTOM_NAME;
		} else if (type == TYPE_FILE) {
			return TYPE_FILE_NAME;
		} else {
			return TYPE_TEXT_NAME;
		}
	}
	
	/**
	 * Appends, in order, the items of addList that list does not already contain by equals. When
	 * the loop runs to the end, items repeated inside addList are added once.
	 */
	protected void addUnique(List list, List addList) {
		for (int i = 0; i < addList.size(); i++) {
			Object obj = addList.get(i);
			if (!list.contains(obj)) {
				list.add(obj);
			}
			if(shortCircuit){
				return;
			}
		}
	}
	
	public List<TriggerGroup> getOptionTriggerGroups() {
		return optionTriggerGroups;
	}

	public List<TriggerGroup> getAssignTriggerGroups() {
		return assignTriggerGroups;
	}

	public List<TriggerGroup> getVisibleTriggerGroups() {
		return visibleTriggerGroups;
	}

	public List<TriggerGroup> getReadonlyTriggerGroups() {
		return readonlyTriggerGroups;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	/**
	 * Replaces all four lists with new empty ones and drops any groups added earlier.
	 */
	public void initForLink() {
		optionTriggerGroups = new ArrayList<TriggerGroup>();
		assignTriggerGroups = new ArrayList<TriggerGroup>();
		visibleTriggerGroups = new ArrayList<TriggerGroup>();
		readonlyTriggerGroups = new ArrayList<TriggerGroup>();
	}
	
	public static boolean shortCircuit;
	
	/**
	 * The serializers look up these entries by fixed index, so reordering them changes the output.
	 */
	private static final String[] strTable = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("") };
}
