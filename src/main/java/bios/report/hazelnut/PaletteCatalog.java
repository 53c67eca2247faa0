/*
 * Builds and caches a static list of catalogs, each a map holding a name and a FieldInfo array.
 * The catalogs come first from an XML resource on the context class loader, then from a properties
 * file under the platform install location. loadEntries parses the XML only while the cache is
 * null and calls refresh on every call. refresh rebuilds the properties catalog only after
 * markDirty, replacing the earlier catalog with that name. Keys, tag names and paths come from
 * stringTable, which the static initializer fills.
 */
package bios.report.hazelnut;

import bios.report.core.model.utils.XMLHelper;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PaletteCatalog {
	
	/**
	 * Stays null until the XML is parsed. Each element maps stringTable[10] to a catalog name and
	 * stringTable[8] to a FieldInfo[].
	 */
	private static List entries; // of Map
	private static final String catalogName;
	/**
	 * Starts true, so the first loadEntries call also loads the properties catalog.
	 */
	private static boolean dirty;
	private static final String[] stringTable;
	
    static {
		// The loop is a state machine. State 13 sets catalogName, the default branch then fills
		// slot 0, and states 0 to 12 fill slots 1 to 13, so all 14 slots are set before case 12
		// exits.
		String[] _table = new String[14];
		String _name = null;
		int _idx = 0;
		int _state = 13;
		String _data = "", _part = "";
		while (true) {
			_part = _data;
			char[] _chars = _part.toCharArray();
			int _len = _chars.length;
			for (int _i = 0; _len > _i; ++_i) {
				// Each character is XOR-ed with the character at the same position modulo 5 in the
				// key string.
				_chars[_i] ^= ("D\u0011}\\P".toCharArray())[_i % 5];
			}
			_data = new String(_chars).intern();

			switch (_state) {
			case 0: _table[_idx] = _data; _data = "";
				_state = 1; _idx = 2; continue;
			case 1: _table[_idx] = _data; _data = "";
				_state = 2; _idx = 3; continue;
			case 2: _table[_idx] = _data; _data = "";
				_state = 3; _idx = 4; continue;
			case 3: _table[_idx] = _data; _data = "";
				_state = 4; _idx = 5; continue;
			case 4: _table[_idx] = _data; _data = "";
				_state = 5; _idx = 6; continue;
			case 5: _table[_idx] = _data; _data = "";
				_state = 6; _idx = 7; continue;
			case 6: _table[_idx] = _data; _data = "";
				_state = 7; _idx = 8; continue;
			case 7: _table[_idx] = _data; _data = "";
				_state = 8; _idx = 9; continue;
			case 8: _table[_idx] = _data; _data = "";
				_state = 9; _idx = 10; continue;
			case 9: _table[_idx] = _data; _data = "";
				_state = 10; _idx = 11; continue;
			case 10: _table[_idx] = _data; _data = "";
				_state = 11; _idx = 12; continue;
			case 11: _table[_idx] = _data; _data = "";
				_state = 12; _idx = 13; continue;
			case 12: _table[_idx] = _data;
				break;
			case 13: _name = _data; _data = "";
				_state = -1; continue;
			default: _table[_idx] = _data; _data = "";
				_state = 0; _idx = 1; continue;
			}
			// Only case 12 reaches this break, because every other case continues the loop.
			break;
		}
		catalogName = _name;
		stringTable = _table;
		dirty = true;
    }
	
	public static List loadEntries() {
		boolean required = FieldInfo.required;
		if (entries == null) {
			BufferedInputStream in = null;
			try {
				in = new BufferedInputStream(Thread.currentThread().getContextClassLoader().getResourceAsStream(stringTable[6]));
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Document doc = builder.parse(in);
				Element element = doc.getDocumentElement();
				// One catalog is built for each element with this tag name, in document order.
				NodeList modeList = element.getElementsByTagName(stringTable[9]);
				entries = new ArrayList(modeList.getLength());
				Element mode;
				String modeName;
				Map catalog;
				NodeList fieldList;
				for (int i=0; i < modeList.getLength(); i++) {
					mode = (Element)modeList.item(i);
					catalog = new HashMap(2);
					modeName = mode.getAttribute(stringTable[5]);
					catalog.put(stringTable[10], modeName);
					List fields = new ArrayList();
					fieldList = mode.getElementsByTagName(stringTable[7]);
					
					for (int k=0; k < fieldList.getLength(); k++) {
						FieldInfo fi = parseEntry((Element)fieldList.item(k), modeName);
						fields.add(fi);
						// When FieldInfo.required is set, only the first field of the first mode
						// is read.
						if (required)
							break;
					}
					// The list becomes a typed array so readers can cast the map value to
					// FieldInfo[].
					catalog.put(stringTable[8], (FieldInfo[])fields.toArray(new FieldInfo[fields.size()]));
					entries.add(catalog);
					if (required)
						break;
				}
			}
			catch(Exception ex) {
				// Any parse failure returns a new empty list without running refresh. If the
				// failure happens before entries is created, the next call parses again.
				return new ArrayList();
			} finally {
				try { if (in != null) in.close(); } catch(Exception ex) {}
			}
		}
		
		// This runs on every call, including cached ones, but does work only while dirty is set.
		refresh();		
		return entries;
	}
	
	/**
	 * Child elements that are missing leave typeName, defaultValue and description as the
	 * FieldInfo constructor set them. Choices and aliases are collected from every descendant with
	 * the tag, not only direct children.
	 */
	private static FieldInfo parseEntry(Element entry, String catalogName) {
		boolean required = FieldInfo.required;
		String name = entry.getAttribute(stringTable[5]);
		FieldInfo fi = new FieldInfo(name, catalogName);
		Element elem = XMLHelper.getChildByName(entry, stringTable[3]);
		if (elem != null)
			fi.typeName = XMLHelper.getNodeText(elem);
		elem = XMLHelper.getChildByName(entry, stringTable[4]);
		if (elem != null)
			fi.defaultValue = XMLHelper.getNodeText(elem);
		NodeList choiceList = entry.getElementsByTagName(stringTable[0]);
		fi.choices = new String[choiceList.getLength()];
		for (int index = 0; index < choiceList.getLength(); index++) {
			fi.choices[index] = XMLHelper.getNodeText(choiceList.item(index));
			// With required set, only the first value is read, but the array keeps its full
			// length, so later slots stay null.
			if (required)
				break;
		}
		elem = XMLHelper.getChildByName(entry, stringTable[2]);
		if (elem != null)
			fi.description = XMLHelper.getNodeText(elem);
		NodeList aliasList = entry.getElementsByTagName(stringTable[1]);
		fi.aliases = new String[aliasList.getLength()];
		for (int index = 0; index < aliasList.getLength(); index++) {
			fi.aliases[index] = XMLHelper.getNodeText(aliasList.item(index));
			if (required)
				break;
		}
		
		return fi;
	}

	/**
	 * Makes the next loadEntries call rebuild the properties-based catalog.
	 */
	public static void markDirty() {
		dirty = true;
	}
	
	private static void refresh() {
		boolean required = FieldInfo.required;
		if (! dirty)
			return;
		dirty = false;
		Map catalog = null;
		// Finds the earlier properties catalog by name so the rebuild replaces it rather than
		// adding a second one.
		for(Iterator i = entries.iterator();i.hasNext();) {
			Map _item = (Map)i.next();
			if (catalogName.equals(_item.get(stringTable[10]))) {
				catalog = _item;
				break;
			}
		}
		if (catalog != null)
			entries.remove(catalog);
		
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(
					Platform.getInstallLocation().getURL().getPath()
					+ stringTable[13] + stringTable[11]));
			Properties props = new Properties();
			props.load(in);
			catalog = new HashMap(2);
			catalog.put(stringTable[10], catalogName);
			List fields = new ArrayList();
			for(Enumeration propNames = props.propertyNames(); propNames.hasMoreElements();) {
				String typeName = (String)propNames.nextElement();
				String defaultValue = (String)props.get(typeName);
				// A key may carry a parenthesized suffix, and the name is the text before the
				// first '('. Example: "sum(a)" gives "sum", while a key starting with '(' keeps
				// the whole key because ixPos is 0.
				int ixPos = typeName.indexOf('(');
				String name =  ixPos > 0 ? typeName.substring(0, ixPos) : typeName;
				FieldInfo fi = new FieldInfo(name, catalogName);
				// The type name joins the full key, the separator in stringTable[12] and the
				// property's value.
				fi.typeName = typeName + stringTable[12] + defaultValue;
				fi.defaultValue = "";
				fi.choices = new String[0];
				fi.description = "";
				fi.aliases = new String[0];
				fields.add(fi);
				if (required)
					break;
			}
			catalog.put(stringTable[8], (FieldInfo[])fields.toArray(new FieldInfo[fields.size()]));
			// An empty properties file adds no catalog, so after the removal above that catalog is
			// gone.
			if (fields.size() > 0)
				entries.add(catalog);
		} catch (Exception ex) {
		} finally {
			// Any read failure is ignored. The old catalog stays removed and dirty stays cleared
			// until markDirty is called again.
			try { if (in != null) in.close(); } catch(Exception ex) {}
		}
	}
}
