/*
 * One cell of the query form layout: its 1-based position, spans, alignment, autofill flag and a
 * single content item. The content is a parameter control, an action button or label text. The
 * typed setters keep these exclusive by clearing the other two kinds and the autofill flag, and
 * setContent chooses among them by runtime type. A list of point pairs is stored with the cell,
 * and toXML writes it after the content.
 */
package bios.report.core.model.form;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;

import java.util.ArrayList;

/**
 * 表示查询表单布局中的一个单元格对象
 * 
 */
public class QueryFormCell implements Saveable{

	/**
	 * 单元格行号列号
	 */
	private int rowIdx;
	private int colIdx;
	/**
	 * 跨行跨列数量
	 */
	private int rowSpan = 1;
	private int colSpan = 1;
	/**
	 * 单元格内参数控件
	 */
	private ParamControl ctrl;
	/**
	 * 单元格内按钮
	 */
	private ActionButton btn;
	/**
	 * 单元格内标签文本（控件标签、表格内容标签等）
	 */
	private String text;
	/**
	 * 对齐方式
	 */
	private String align = "";
	/**
	 * 自动填充标志
	 */
	private boolean autoFill = false;
	
	/**
	 * Each entry is read as element 0 then element 1. removeUndergroundPoint matches on those two
	 * values, not on array identity.
	 */
	private ArrayList<int[]> undergroundPoints = new ArrayList<int[]>();
	
	private int rightSpace = -1;
	
	public int getRowIdx() {
		return rowIdx;
	}
	public void setRowIdx(int rowIdx) {
		this.rowIdx = rowIdx;
	}
	public int getColIdx() {
		return colIdx;
	}
	public void setColIdx(int colIdx) {
		this.colIdx = colIdx;
	}
	public int getRowSpan() {
		return rowSpan;
	}
	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}
	public int getColSpan() {
		return colSpan;
	}
	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}
	public ParamControl getCtrl() {
		return ctrl;
	}
	public void setCtrl(ParamControl ctrl) {
		this.ctrl = ctrl;
		// Setting a control drops any button, text and autofill flag, so the cell never holds two
		// kinds of content.
		this.btn = null;
		this.text = null;
		this.autoFill = false;
	}
	public ActionButton getBtn() {
		return btn;
	}
	public void setBtn(ActionButton btn) {
		this.btn = btn;
		this.ctrl = null;
		this.text = null;
		this.autoFill = false;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		// Null or whitespace-only text becomes null, so setText("  ") leaves the cell empty as
		// isEmpty sees it.
		if(text==null||text.trim().length()==0){
			this.text = null;
		}else{
			this.text = text;
		}
		this.btn = null;
		this.ctrl = null;
		this.autoFill = false;
	}
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}	
	public boolean isAutoFill() {
		return autoFill;
	}
	public void setAutoFill(boolean autoFill) {
		this.autoFill = autoFill;
	}
	
	public void addUndergroundPoint(int[] point){
		this.undergroundPoints.add(point);
	}
	
	public boolean removeUndergroundPoint(int[] point){
		// Returns as soon as one match is removed, so iteration never continues over the changed
		// list, which would throw ConcurrentModificationException. Only the first match goes.
		for(int[] p:undergroundPoints)
			if(p[0]==point[0]&&p[1]==point[1]){
				undergroundPoints.remove(p);
				return true;
			}
		return false;
	}
	
	public int getRightSpace() {
		return rightSpace;
	}
	public void setRightSpace(int rightSpace) {
		this.rightSpace = rightSpace;
	}
	/**
	 * 判断单元格内是否有内含
	 */
	public boolean isEmpty(){
		// Only the three content fields count; the autofill flag and stored points do not.
		return ctrl==null&&btn==null&&text==null;
	}
	/**
	 * 清除单元格内含
	 */
	public void clearCell(){
		// autoFill is left unchanged; ParamForm.removeParam sets it after calling this.
		this.ctrl = null;
		this.btn = null;
		this.text = null;
	}
	/**
	 * 设置单元格内含
	 * @param content ParamControl、ActionButton或String
	 */
	public void setContent(Object content){
    	if(content instanceof ParamControl)	{
    		this.setCtrl((ParamControl)content);
    		return;
    	}
    	if(content instanceof ActionButton){
    		this.setBtn((ActionButton)content);
    		return;
    	}
    	if(content instanceof String){
    		setText((String)content);
    		return;
    	}
		// Null clears the cell; an object of any other type leaves it unchanged.
		if(content==null) this.clearCell();
	}
	/**
	 * 获得单元格内的内含对象
	 */
	public Object getContent(){
		// Checked in the order control, button, text, the same priority toXML uses.
		if(ctrl!=null) return ctrl;
		if(btn!=null) return btn;
		if(text!=null) return text;
		return null;
	}
	@Override
	public String toXML() {
		StringBuffer xml = new StringBuffer();
		xml.append(LOOKUP[5]);
		// Row and column are always written. Spans are written only when greater than 1, and align
		// only when not empty, so a plain 1x1 cell carries just its position.
		xml.append(LOOKUP[13]).append(rowIdx).append(LOOKUP[3]).append(colIdx).append(LOOKUP[14]);
		if(rowSpan>1) xml.append(LOOKUP[2]).append(rowSpan).append(LOOKUP[14]);
		if(colSpan>1) xml.append(LOOKUP[6]).append(colSpan).append(LOOKUP[14]);
		if(autoFill) xml.append(LOOKUP[12]).append("").append(LOOKUP[14]);
		if(!"".equals(align)) xml.append(LOOKUP[9]).append(align).append(LOOKUP[14]);
		xml.append(LOOKUP[10]);
		// At most one content item is written, in the same priority as getContent.
		if(ctrl!=null) xml.append(ctrl.toXML());
		else if(btn!=null) xml.append(btn.toXML());
		else if(text!=null) xml.append(LOOKUP[1]).append(LOOKUP[8]).append(XMLHelper.transXmlChar(text)).append(LOOKUP[7]);		
		// Points follow in insertion order, each as first value then second, with a separator
		// before every point after the first.
		if(undergroundPoints.size()>0){
			xml.append(LOOKUP[1]).append(LOOKUP[11]);
			for(int i=0;i<undergroundPoints.size();i++){
				int[] point = undergroundPoints.get(i);
				if(i>0) xml.append("");
				xml.append(point[0]).append("").append(point[1]);
			}
			xml.append(LOOKUP[0]);
		}
		xml.append(LOOKUP[5]).append(LOOKUP[4]);
		return xml.toString();
	}

	/**
	 * 还原经异或掩码处理的字符串
	 */
	private static String decode(String text){
		// Each char is combined with a key that repeats every five positions; the result is
		// interned.
		char[] chars = text.toCharArray();
		for(int i=0;i<chars.length;i++){
			int key;
			switch(i%5){
				case 0: key = 96; break;
				case 1: key = 111; break;
				case 2: key = 43; break;
				case 3: key = 125; break;
				default: key = 11; break;
			}
			chars[i] = (char)(chars[i]^key);
		}
		return new String(chars).intern();
	}

	private static final String[] LOOKUP = new String[15];
	
	static{
		LOOKUP[14] = decode("");
		LOOKUP[13] = decode("");
		LOOKUP[12] = decode("");
		LOOKUP[11] = decode("");
		LOOKUP[10] = decode("");
		LOOKUP[7] = decode("");
		LOOKUP[9] = decode("");
		LOOKUP[8] = decode("");
		LOOKUP[3] = decode("");
		LOOKUP[6] = decode("");
		LOOKUP[5] = decode("");
		LOOKUP[4] = decode("");
		LOOKUP[2] = decode("");
		LOOKUP[1] = decode("");
		LOOKUP[0] = decode("");
	}
}
