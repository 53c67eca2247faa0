/*
 * DOM helpers that read node text, find a child element, empty a node and replace characters in
 * text. A main parses a file named in the string table, with external entities and external DTD
 * loading turned off, and empties the first matching element. The class also owns the static
 * loopGuard flag that loops here and in Matrix and OutputVariables test to stop early.
 */
package bios.report.core.model.utils;

import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLHelper {

	/**
	 * Returns only the first child's value: a text first child gives its text, an element first
	 * child gives null, and no children gives an empty string.
	 */
	public static String getNodeText(Node node) {
		
		Node childNode = node.getFirstChild();
		if (childNode != null) {
			return childNode.getNodeValue();
		} else
			return "";
	}
	
	/**
	 * getElementsByTagName searches all descendants in document order, so the result may be a
	 * grandchild rather than a direct child.
	 */
	public static Element getChildByName(Element node, String nodeName) {
		
		NodeList nodeList = node.getElementsByTagName(nodeName);
		if (nodeList != null && nodeList.getLength() > 0) {
			Element elem = (Element) nodeList.item(0);
			return elem;
		} else
			return null;
	}
	
	/**
	 * The NodeList is live, so removing item(0) shifts the rest forward. The length is read once
	 * beforehand, bounding the loop.
	 */
	public static void clearContent(Node node)
	{
		NodeList childNodeList = node.getChildNodes();
		
		if (childNodeList != null)
		{
			int length = childNodeList.getLength();
			for(int i=0;i<length;i++)
			{
				node.removeChild(childNodeList.item(0));
				if (loopGuard) break;
			}
		}
	}
	
	/**
	 * Returns null for null input; otherwise five replaceAll passes run in order, so text added by
	 * an earlier pass is open to later patterns.
	 */
	public static String transXmlChar(String str)
	{
		if (str == null) {
			return null;
		} else {
			return str.replaceAll("", strings[4]).replaceAll("", strings[6]).replaceAll("", strings[2]).replaceAll("", strings[3]).replaceAll("", strings[5]);
		}
	}
	
	public static void main(String[] args)
	{
		try
		{
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// These three features keep the parser from fetching external entities or external
			// DTDs while reading the file.
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(new InputSource(new FileInputStream(strings[1])));

			Element item = doc.getDocumentElement();
			
			NodeList nodeList = item.getElementsByTagName(strings[0]);
			
			// item(0) is null when nothing matches; clearContent then throws, and the catch below
			// prints the trace.
			Node elem = nodeList.item(0);
			
			clearContent(elem);
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Shared mutable flag; while it is false, the loops that test it run to completion.
	 */
	public static boolean loopGuard = false;
	
	static
	{
		// decodes the string table
		String[] decoded = new String[7];
		int i = 0;

		String encoded = "";

		// The states run -1, then 0 to 5, filling strings[0] to strings[6] in order, and each
		// character is XORed with a key chosen by its position modulo 5.
		int state = -1;
		decode:
		while (true)
		{
			int j = -1;
			int len = encoded.length();
			char[] chars = encoded.toCharArray();
			for (i = 0; len > i; i++)
			{
				switch (i % 5) {
				case 0:
					j = 53;
					break;
				case 1:
					j = 40;
					break;
				case 2:
					j = 14;
					break;
				case 3:
					j = 86;
					break;
				default:
					j = 68;
				}

				chars[i] = ((char)(chars[i] ^ j));
			}

			String decodedStr = new String(chars).intern();
			switch (state) {
			case 0:
				decoded[1] = decodedStr;
				encoded = "";

				state = 1;
				break;
			case 1:
				decoded[2] = decodedStr;
				encoded = "";

				state = 2;
				break;
			case 2:
				decoded[3] = decodedStr;
				encoded = "";

				state = 3;
				break;
			case 3:
				decoded[4] = decodedStr;
				encoded = "";

				state = 4;
				break;
			case 4:
				decoded[5] = decodedStr;
				encoded = "";

				state = 5;
				break;
			case 5:
				decoded[6] = decodedStr;
				strings = decoded;
				break decode;
			default:
				decoded[0] = decodedStr;
				encoded = "";

				state = 0;
			}

		}
	}

	private static final String[] strings;
}
