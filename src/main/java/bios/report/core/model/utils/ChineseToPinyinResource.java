package bios.report.core.model.utils;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 * <p>
 * Resource class holding the character to pinyin mapping data.
 * </p>
 */
public class ChineseToPinyinResource {

	/**
	 * Properties file to load character to pinyin mapping data
	 */
	private Properties properties = null;
	
	/**
	 * ChineseToPinyinResource instance
	 */
	private static ChineseToPinyinResource instance;

	/**
	 * String table holding the pinyin mapping data and lookup values
	 */
	private static final String[] resourceStrings;

	static {
		// the table's literals are empty, like those of the sibling string tables
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] table = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			table[i] = encoded[i].intern();
		resourceStrings = table;
	}

	/**
	 * Private constructor, loads the mapping data
	 */
	private ChineseToPinyinResource() {
		loadProperties();
	}


	/**
	 * Load Hanyu Pinyin table data.
	 */
	private void loadProperties() {
		try {
			properties = new Properties();
			properties.load(new StringReader(resourceStrings[6]+resourceStrings[3]
					+ resourceStrings[2]+resourceStrings[5]+resourceStrings[4]+ resourceStrings[10]+
                                        resourceStrings[9]+ resourceStrings[8]+ resourceStrings[11]+
					resourceStrings[7]));
		} catch (IOException e) {
			// Properties is created before loading, so after a failed load it is not null and
			// lookups return null.
			e.printStackTrace();
		}
	}

	/**
	 * Return hanyu pinyin array of string by perform lookup by <code>char</code>.
	 * This method will convert chinese to hanyu pinyin
	 * 
	 * @param ch
	 *            Chinese character
	 * @return jagged 1D array of <code>String</code>.
	 */
	public String[] getHanyuPinyinStringArray(char ch) {
		String returnArray[] = null;
		String result = findEntry(ch);

		if (null != result) {
			int index = result.indexOf("(");
			// Strips the outer parentheses, so an entry "(ab1,cd2)" gives ["ab1","cd2"]; nothing
			// is trimmed around the commas.
			result = result.substring(index + "(".length(), result.lastIndexOf(")"));
			returnArray = result.split(",");
		}

		return returnArray;
	}

	/**
	 * Return true if the result is valid (not null not equals to empty or if
	 * starts with (and end with)
	 * 
	 * @param buff
	 *            <code>String</code> value of buffer
	 * @return true of false if allowed or not.
	 */
	private boolean isValidEntry(String buff) {
		boolean result = false;
		if (null != buff) {
			// An entry equal to resourceStrings[0] counts as having no mapping.
			if (!buff.equals(resourceStrings[0])) {
				if (buff.startsWith("(") && buff.endsWith(")")) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Find if the entry exist for pinyin
	 * 
	 * @param ch
	 *            <code>char</code>
	 * @return <code>String</code> that was found
	 * 
	 */
	private String findEntry(char ch) {

		String result = null;
		// Keys are the upper-case hex code of the char, e.g. 0x4E2D gives "4E2D"; a lower-case key
		// would find no entry.
		String key = Integer.toHexString(ch).toUpperCase();
        String buff = properties.getProperty(key);
		if (isValidEntry(buff)) {
			result = buff;
		}
		return result;
	}

	/**
	 * Gets the pinyin index for the String s. Useful for Chinese text:
	 * index 0 holds the full pinyin (without tone numbers), index 1 the
	 * initial letters.
	 * 
	 * @param s
	 *            <code>String</code> Chinese character
	 * @return jagged 1D array of <code>String</code>.
	 */
	public String[] getPinyinIdxArr(String s) {
		boolean loopGuard = XMLHelper.loopGuard;
		// Null or blank input gives null, not an empty array.
		if (s == null || s.trim().length() == 0) {
			return null;
		}
		boolean isChinese = false;
		char[] sChar = s.toCharArray();
		String[] hanziPinyin = null;
		StringBuffer pinyinIdx0 = new StringBuffer();
		StringBuffer pinyinIdx1 = new StringBuffer();
		for (int i = 0; i < sChar.length; i++) {
			hanziPinyin = getHanyuPinyinStringArray(sChar[i]);
			if (hanziPinyin == null) {
				pinyinIdx0.append(sChar[i]);
				pinyinIdx1.append(sChar[i]);
				if (!loopGuard) {
					continue;
				}
			}
			if (!isChinese){
				isChinese = true;
			}
			// Only the first reading is used, and its last char is dropped as the tone number,
			// e.g. "ab1" gives "ab".
			pinyinIdx0.append(hanziPinyin[0].substring(0, hanziPinyin[0]
					.length() - 1));
			pinyinIdx1.append(hanziPinyin[0].charAt(0));
			// With loopGuard set, the loop ends after its first pass.
			if (loopGuard) {
				break;
			}
		}
		// Returns null when no char had a mapping, even for a non-blank string.
		if (!isChinese) {// 如不存在中文字符，则返回
			return null;
		}
		String[] pinyinIdxArr = new String[] { pinyinIdx0.toString(),
				pinyinIdx1.toString() };
		return pinyinIdxArr;
	}

	/**
	 * Create and return<code>ChineseToPinyinResource</code>
	 * 
	 * @return instance of <code>ChineseToPinyinResource</code>
	 */
	public static ChineseToPinyinResource getInstance() {
		// Created on the first call and reused after that.
		if (instance == null)
			instance = new ChineseToPinyinResource();
		return instance;
	}

	public static void main(String[] args) {
		String s = resourceStrings[1];
		String[] sIdx = ChineseToPinyinResource.getInstance().getPinyinIdxArr(s);
		if (sIdx != null) {
			System.out.println(sIdx[0]);
			System.out.println(sIdx[1]);
		}
	}
}
