/*
 * Stores one size value with its index and writes both into a single XML element, index before
 * size.
 */
package bios.report.core.model.form;

import bios.report.core.model.Saveable;

/**
 * 表单中大小尺寸参数
 * 
 */
public class QueryFormRC implements Saveable{
	/**
	 * 大小
	 */
	private int size;
	/**
	 * 序号
	 */
	private int idx;

	/**
	 * 无参构造器
	 */
	public QueryFormRC(){
		
	}
	/**
	 * 大小参数构造器
	 * @param size
	 */
	public QueryFormRC(int size){
		// The index stays 0 until setIdx is called.
		this.size = size;
	}
	/**
	 * 获得尺寸大小
	 */
	public int getSize() {
		return size;
	}
	/**
	 * 设置尺寸大小
	 * @param size
	 */
	public void setSize(int size) {
		this.size = size;
	}
	/**
	 * 获得序号
	 */
	public int getIdx() {
		return idx;
	}
	/**
	 * 设置序号
	 * @param idx
	 */
	public void setIdx(int idx) {
		this.idx = idx;
	}	

	@Override
	public String toXML() {
		StringBuffer xml = new StringBuffer(LOOKUP[0]);
		// Both values are ints, so they are appended without escaping.
		xml.append(LOOKUP[1]).append(idx).append(LOOKUP[3]).append(size).append(LOOKUP[2]);
		return xml.toString();
	}

	/**
	 * 还原经异或掩码处理的字符串
	 */
	private static String decode(String text){
		// Each char is combined with a key that repeats every five positions, and the result is
		// interned so equal outputs share one instance.
		char[] chars = text.toCharArray();
		for(int i=0;i<chars.length;i++){
			int key;
			switch(i%5){
				case 0: key = 50; break;
				case 1: key = 39; break;
				case 2: key = 26; break;
				case 3: key = 103; break;
				default: key = 85; break;
			}
			chars[i] = (char)(chars[i]^key);
		}
		return new String(chars).intern();
	}

	private static final String[] LOOKUP = new String[4];
	
	static{
		LOOKUP[3] = decode("");
		LOOKUP[2] = decode("");
		LOOKUP[1] = decode("");
		LOOKUP[0] = decode("");
	}
}
