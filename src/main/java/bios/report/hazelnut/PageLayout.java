/*
 * Holds one set of print page settings: name, title, copies, indent, font style, alignment, scale,
 * paper size, page size, margins and an attached PageFormat. An instance can start from defaults,
 * from a text of key/value items, or from an XML element, and toString writes the set fields back
 * out as labelled text. Keys, matched values and output labels all come from the static strings
 * table, which is filled once when the class initializes. Numeric fields use -1 for "not set", and
 * parseNumber returns -1 for missing or unparsable text, so unset and bad input end up the same.
 */
package bios.report.hazelnut;

import bios.report.core.model.utils.XMLHelper;

import java.awt.print.PageFormat;

import org.w3c.dom.Element;

/**
 * A page layout data object
 */
public class PageLayout {
	/**
	 * Null means unset; toString skips null text fields.
	 */
	private String name = null;
	private String title = null;
	/**
	 * Both parsing constructors clamp copies to at least 1, but setCopies does not.
	 */
	private int copies = 1;
	/**
	 * Both parsing constructors clamp indent to at least 0, but setIndent does not.
	 */
	private int indent = 0;
	private String fontStyle = null;
	private String alignment = null;
	/**
	 * -1 means unset; toString writes scale only when it is above 0.
	 */
	private double scale = -1;
	private String paperSize = null;
	private double width = -1, height = -1;
	/**
	 * Margins default to -1 and are written by toString only when positive.
	 */
	private float marginLeft = -1, marginRight = -1, marginTop = -1, marginBottom = -1;
	/**
	 * No constructor or toString touches this field; it is only reached through its getter and
	 * setter.
	 */
	private PageFormat pageFormat = null;

	public PageLayout() {
		super();
	}

	/**
	 * A null text keeps every default, and keys that match no table entry are ignored.
	 */
	public PageLayout(String s) {
		super();
		if (s != null) {
			String[] items = s.split(""); // $NON-NLS-1$
			for (int i = 0, n = items.length; i < n; i++) {
				// Each item must yield at least two parts, because kv[1] is read without a length
				// check.
				String[] kv = items[i].split(""); //$NON-NLS-1$
				String key = kv[0].trim();
				String val = kv[1].trim();
				// An empty value becomes null, so a text field stays unset and parseNumber gives
				// -1.
				if (val.length() == 0) val = null;
				if (strings[21].equals(key)) { name = val;
				} else if (strings[30].equals(key)) { title = val;
				} else if (strings[14].equals(key)) {
					// The cast truncates and is then clamped: "2.7" gives 2, while "0" or "abc"
					// gives 1.
					copies = (int) parseNumber(val);
					if (copies < 1) { copies = 1;
					}
				} else if (strings[26].equals(key)) {
					// For example, "-3" or an unparsable value gives -1 or less, which is raised
					// to 0.
					indent = (int) parseNumber(val);
					if (indent < 0) { indent = 0;
					}
				} else if (strings[29].equals(key)) {
					// The font style is set only for two recognised values; any other value leaves
					// it null.
					if (strings[16].equals(val)) { fontStyle = ""; //$NON-NLS-1$
					} else if (strings[50].equals(val)) { fontStyle = ""; //$NON-NLS-1$
					}
				} else if (strings[23].equals(key)) {
					if (strings[19].equals(val)) { alignment = ""; //$NON-NLS-1$
					} else if (strings[27].equals(val)) { alignment = ""; //$NON-NLS-1$
					} else if (strings[18].equals(val)) { alignment = ""; //$NON-NLS-1$
					}
				} else if (strings[17].equals(key)) { scale = parseNumber(val);
				} else if (strings[31].equals(key)) { paperSize = normalize(val);
				} else if (strings[25].equals(key)) { width = parseNumber(val);
				} else if (strings[24].equals(key)) { height = parseNumber(val);
				} else if (strings[22].equals(key)) { marginLeft = (float) parseNumber(val);
				} else if (strings[28].equals(key)) { marginRight = (float) parseNumber(val);
				} else if (strings[20].equals(key)) { marginTop = (float) parseNumber(val);
				} else if (strings[32].equals(key)) { marginBottom = (float) parseNumber(val);
				}
			}
		}
	}

	/**
	 * Initializes the page format settings from the specified XML element
	 * @param pf XML Element
	 */
	public PageLayout(Element pf) {
		// The values are read from child elements of pf, using the same table keys as the text
		// constructor; a missing child gives null text and so a -1 or null field.
		super();
		name = pf.getAttribute(strings[21]);
		title = getElementText(XMLHelper.getChildByName(pf, strings[30]));
		copies = (int) parseNumber(getElementText(XMLHelper.getChildByName(pf, strings[14])));
		if (copies < 1) { copies = 1;
		}
		indent = (int) parseNumber(getElementText(XMLHelper.getChildByName(pf, strings[26])));
		if (indent < 0) { indent = 0;
		}
		// Unlike the text constructor, the font value is compared here with case ignored.
		String textFont = getElementText(XMLHelper.getChildByName(pf, strings[29]));
		if (strings[16].equalsIgnoreCase(textFont)) { fontStyle = ""; //$NON-NLS-1$
		} else if (strings[16].equalsIgnoreCase(textFont)) { fontStyle = ""; //$NON-NLS-1$
		}
		String horizontal = getElementText(XMLHelper.getChildByName(pf, strings[23]));
		if (strings[19].equals(horizontal)) { alignment = ""; //$NON-NLS-1$
		} else if (strings[27].equals(horizontal)) { alignment = ""; //$NON-NLS-1$
		} else if (strings[18].equals(horizontal)) { alignment = ""; //$NON-NLS-1$
		}
		scale = parseNumber(getElementText(XMLHelper.getChildByName(pf, strings[17])));
		// Paper size, dimensions and margins live in one nested child; when it is absent, they all
		// keep their -1 or null defaults.
		Element ps = XMLHelper.getChildByName(pf, strings[15]);
		if (ps != null) {
			paperSize = normalize(getElementText(XMLHelper.getChildByName(ps, strings[31])));
			width = parseNumber(getElementText(XMLHelper.getChildByName(ps, strings[25])));
			height = parseNumber(getElementText(XMLHelper.getChildByName(ps, strings[24])));
			marginLeft = (float) parseNumber(getElementText(XMLHelper.getChildByName(ps, strings[22])));
			marginRight = (float) parseNumber(getElementText(XMLHelper.getChildByName(ps, strings[28])));
			marginTop = (float) parseNumber(getElementText(XMLHelper.getChildByName(ps, strings[20])));
			marginBottom = (float) parseNumber(getElementText(XMLHelper.getChildByName(ps, strings[32])));
		}

	}

	public static boolean ready = false;
	public static final String DEFAULT_TEXT = decode(toChars("")); //$NON-NLS-1$
	@Override
	public String toString() {
		// Copies and indent are always written; each other field is written only when it is
		// non-null or positive. For example, a default instance yields only the copies and indent
		// entries.
		StringBuffer s = new StringBuffer();
		if (name != null) s.append(strings[40]).append(name).append(""); //$NON-NLS-1$
		if (title != null) s.append(strings[49]).append(title).append(""); //$NON-NLS-1$
		s.append(strings[41]).append(copies).append(""); //$NON-NLS-1$
		s.append(strings[38]).append(indent).append(""); //$NON-NLS-1$
		if ("".equals(fontStyle)) s.append(strings[37]); //$NON-NLS-1$
		else if ("".equals(fontStyle)) s.append(strings[46]); //$NON-NLS-1$
		if ("".equals(alignment)) s.append(strings[36]); //$NON-NLS-1$
		else if ("".equals(alignment)) s.append(strings[48]); //$NON-NLS-1$
		else if ("".equals(alignment)) s.append(strings[42]); //$NON-NLS-1$
		if (scale > 0) s.append(strings[43]).append(scale).append(""); //$NON-NLS-1$
		if (paperSize != null) s.append(strings[45]).append(paperSize).append(""); //$NON-NLS-1$
		if (width > 0) s.append(strings[35]).append(width).append(""); //$NON-NLS-1$
		if (height > 0) s.append(strings[47]).append(height).append(""); //$NON-NLS-1$
		if (marginLeft > 0) s.append(strings[39]).append(marginLeft).append(""); //$NON-NLS-1$
		if (marginRight > 0) s.append(strings[44]).append(marginRight).append(""); //$NON-NLS-1$
		if (marginTop > 0) s.append(strings[34]).append(marginTop).append(""); //$NON-NLS-1$
		if (marginBottom > 0) s.append(strings[33]).append(marginBottom).append(""); //$NON-NLS-1$
		return s.toString();
	}

	/**
	 * Matches ignore case. Unrecognised input, including null, is returned unchanged, because
	 * equalsIgnoreCase(null) is false.
	 */
	private String normalize(String val) {
		if (strings[3].equalsIgnoreCase(val)) return ""; //$NON-NLS-1$
		if (strings[10].equalsIgnoreCase(val)) return ""; //$NON-NLS-1$
		if (strings[12].equalsIgnoreCase(val)) return ""; //$NON-NLS-1$
		if (strings[4].equalsIgnoreCase(val)) return ""; //$NON-NLS-1$
		if (strings[11].equalsIgnoreCase(val)) return ""; //$NON-NLS-1$
		if (strings[5].equalsIgnoreCase(val)) return ""; //$NON-NLS-1$
		if (strings[13].equalsIgnoreCase(val)) return ""; //$NON-NLS-1$
		if (strings[8].equalsIgnoreCase(val)) return ""; //$NON-NLS-1$
		if (strings[0].equalsIgnoreCase(val)) return ""; //$NON-NLS-1$
		if (strings[1].equalsIgnoreCase(val)) return ""; //$NON-NLS-1$
		if (strings[9].equalsIgnoreCase(val)) return strings[7];
		if (strings[2].equalsIgnoreCase(val)) return strings[6];
		return val;
	}

	/**
	 * It returns -1 for null or unparsable text, the same value that marks unset fields; for
	 * example, "abc" gives -1.
	 */
	private double parseNumber(String s) {
		if (s != null) {
			try {
				return Double.parseDouble(s);
			} catch (Exception e) {
			}
		}
		return -1;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getCopies() {
		return copies;
	}
	public void setCopies(int copies) {
		this.copies = copies;
	}
	public int getIndent() {
		return indent;
	}
	public void setIndent(int indent) {
		this.indent = indent;
	}
	public String getPaperSize() {
		return paperSize;
	}
	public void setPaperSize(String paperSize) {
		this.paperSize = paperSize;
	}
	public double getWidth() {
		return width;
	}
	public void setWidth(double width) {
		this.width = width;
	}
	public double getHeight() {
		return height;
	}
	public void setHeight(double height) {
		this.height = height;
	}
	public float getMarginLeft() {
		return marginLeft;
	}
	public void setMarginLeft(float marginLeft) {
		this.marginLeft = marginLeft;
	}
	public float getMarginRight() {
		return marginRight;
	}
	public void setMarginRight(float marginRight) {
		this.marginRight = marginRight;
	}
	public float getMarginTop() {
		return marginTop;
	}
	public void setMarginTop(float marginTop) {
		this.marginTop = marginTop;
	}
	public float getMarginBottom() {
		return marginBottom;
	}
	public void setMarginBottom(float marginBottom) {
		this.marginBottom = marginBottom;
	}
	/**
	 * A new array is built on each call, in the order left, right, top, bottom, so changing it
	 * does not change this object.
	 */
	public float[] getMargins() {
		return new float[] {
				this.marginLeft,
				this.marginRight,
				this.marginTop,
				this.marginBottom
		};
	}
	public String getAlignment() {
		return alignment;
	}
	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}
	public double getScale() {
		return scale;
	}
	public void setScale(double scale) {
		this.scale = scale;
	}
	public String getFontStyle() {
		return fontStyle;
	}
	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}
	/** the first page of the range printed: pages are numbered from it */
	public int getStartPage() {
		return 1;
	}
	/** the left edge of the printable area a page dialog chose (mm): the left margin */
	public void setPrintableX(float x) {
		marginLeft = x;
	}
	/** the top edge of the printable area a page dialog chose (mm): the top margin */
	public void setPrintableY(float y) {
		marginTop = y;
	}
	/** the printable area is centred: the bottom margin is the given top one, the right one the left one */
	public void updateMargin(float top) {
		marginBottom = top;
		marginRight = marginLeft;
	}
	public PageFormat getPageFormat() {
		return pageFormat;
	}
	public void setPageFormat(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}
	/**
	 * A missing element and whitespace-only text both give null, so callers see the same result
	 * for blank and absent values.
	 */
	private String getElementText(Element ps) {
		String s = null;
		if (ps != null) {
			s = XMLHelper.getNodeText(ps).trim();
			if ("".equals(s)) s = null; //$NON-NLS-1$
		}
		return s;
	}

	 /**
	  * All lookups use fixed indexes into this table, so reordering its entries changes which keys
	  * and labels match.
	  */
	 private static final String strings[];
	 // Decodes the string table used for keys and output labels
	 static {
	  String encoded[] = {
	   "", "", "", "", "", "", "", "", "", "",
	   "", "", "", "", "", "", "", "", "", "",
	   "", "", "", "", "", "", "", "", "", "",
	   "", "", "", "", "", "", "", "", "", "",
	   "", "", "", "", "", "", "", "", "", "",
	   ""
	  };
	  // The table is filled once, during class initialization, before any constructor can read it.
	  strings = new String[encoded.length];
	  for (int j = 0; j < encoded.length; j++) {
	   strings[j] = decode(toChars(encoded[j]));
	  }
	 }

	 /**
	  * Each char is XORed in place with one of five key values, chosen by its index modulo 5; for
	  * example, index 7 gives 7 % 5 = 2, which selects 127.
	  */
	 private static String decode(char ac[])
	 {
	  int i = ac.length;
	  for (int j = 0; i > j; j++)
	        ac[j] = (char)(ac[j] ^ (j % 5 == 0 ? 61 : j % 5 == 1 ? 81 : j % 5 == 2 ? 127 : j % 5 == 3 ? 120 : 105));
	  // Interning makes equal results share one String instance.
	  return (new String(ac)).intern();
	 }

	 private static char[] toChars(String s)
	 {
	  // String.toCharArray returns a fresh array, so the in-place changes in decode leave the
	  // source string untouched.
	  return s.toCharArray();
	 }
	}
