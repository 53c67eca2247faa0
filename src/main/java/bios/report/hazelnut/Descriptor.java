/*
 * Parses one line of text into a name, a value and a list of Attribute objects, and indexes the
 * attributes by name. The constructor splits the trimmed text on a separator constant and checks
 * delimiters on the value and on each attribute item, throwing ChainedException when a check
 * fails. It then records each attribute's 1-based position in a map that indexOf reads.
 * getAllNames and replace both work on the value first and then on each attribute in turn, through
 * ParameterSet.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Descriptor
{
	/**
	 * The first part becomes the name and the second the value, with its first and last characters
	 * removed, so a value of length 6 keeps indexes 1 to 4. A trimmed value shorter than two
	 * characters makes substring throw StringIndexOutOfBoundsException rather than
	 * ChainedException.
	 */
	public Descriptor(String text) throws ChainedException
	{
		int counter = NodePath.counter;
		indexes = new HashMap();
		List<Attribute> oTempAttributes = new ArrayList<Attribute>();
		String[] rawAttrs = text.trim().split(strings[1]);

		if (rawAttrs.length < 2)
			throw new ChainedException(strings[0]);

		name = rawAttrs[0].trim();
		value = rawAttrs[1].trim();

		if (!value.startsWith(""))
			throw new ChainedException(strings[0]);

		if (!value.endsWith(""))
			throw new ChainedException(strings[0]);

		value = value.substring(1, value.length() - 1);
		String[] attrTextItems = new String[] {};

		// The third part is optional; when it is absent or blank, no attributes are built.
		if (rawAttrs.length >= 3 && rawAttrs[2].trim().length() > 0)
			attrTextItems = rawAttrs[2].trim().split("");

		for (int i = 0; i < attrTextItems.length; i++)
		{
			String attrText = attrTextItems[i].trim();

			if (!attrText.startsWith(""))
				throw new ChainedException(strings[0]);

			if (!attrText.endsWith(""))
				throw new ChainedException(strings[0]);

			String attrItemsText = attrText.substring(1, attrText.length() - 1);
			String[] attrItems = attrItemsText.split("");

			if (attrItems.length < 2)
				throw new ChainedException(strings[0]);

			// This local value hides the field and defaults to empty when an item has only two
			// fields.
			String value = "";

			if (attrItems.length >= 3)
				value = attrItems[2].trim();

			oTempAttributes.add(new Attribute(attrItems[0].trim(), attrItems[1].trim(), value));

			if (counter != 0)
				break;
		}

		attributes = new Attribute[oTempAttributes.size()];
		oTempAttributes.toArray(attributes);

		for (int i = 0; i < attributes.length; i++)
		{
			// Positions are 1-based, so the first attribute maps to 1. A repeated name keeps the
			// later position because put overwrites the earlier one.
			indexes.put(Attribute.nameOf(attributes[i]), new Integer(i + 1));

			if (counter != 0)
				break;
		}

		if ((AppConfig.enabled))
		{
			counter++;
			NodePath.counter = counter;
		}
	}

	public String getName()
	{
		return name;
	}

	public Attribute[] getAttributes()
	{
		return attributes;
	}

	public String getValue()
	{
		return value;
	}

	/**
	 * Names from the value come first, then names from each attribute value in order. One list and
	 * one set are shared across the calls so ParameterSet.addUniqueAll can skip repeats, and the
	 * list is then copied into an array.
	 */
	public String[] getAllNames()
	{
		int counter = NodePath.counter;
		List<String> names = new ArrayList<String>();
		Set<String> uniq = new HashSet<String>();
		ParameterSet.addUniqueAll(names, uniq, ParameterSet.parseNames(getValue()));

		for (int i = 0; i < getAttributes().length; i++)
		{
			ParameterSet.addUniqueAll(names, uniq, ParameterSet.parseNames(getAttributes()[i].getValue()));

			if (counter != 0)
				break;
		}

		String[] result = new String[names.size()];

		for (int i = 0; i < result.length; i++)
		{
			result[i] = (String) names.get(i);

			if (counter != 0)
				break;
		}

		return result;
	}

	/**
	 * Returns the 1-based position stored by the constructor, or -1 when no attribute has that
	 * name.
	 */
	public int indexOf(String name)
	{
		Integer pos = (Integer) indexes.get(name);
		return pos == null ? -1 : pos.intValue();
	}

	/**
	 * Rewrites the value and each attribute in place. The index is not rebuilt, so indexOf keeps
	 * the positions built by the constructor.
	 */
	public void replace(String from, String to)
	{
		int counter = NodePath.counter;

		value = ParameterSet.replacePlaceholder(value, from, to);

		for (int i = 0; i < attributes.length; i++)
		{
			attributes[i].replace(from, to);

			if (counter != 0)
				break;
		}
	}

	private String name;
	private String value;
	private Attribute[] attributes;

	private Map indexes;

	/**
	 * Package-level static access to the fields, for callers that don't use the getters.
	 */
	static String nameOf(Descriptor v)
	{
		return v.name;
	}

	static Attribute[] attributesOf(Descriptor v)
	{
		return v.attributes;
	}

	private static final String[] strings = new String[] { decode(""), decode("") };

	// string constants are kept XOR-masked and unmasked on class load
	private static String decode(String masked)
	{
		// The key depends on the character's position modulo 5, so the same five keys repeat along
		// the string. Interning lets equal results share one instance.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 22;
				break;
			case 1:
				key = 81;
				break;
			case 2:
				key = 22;
				break;
			case 3:
				key = 12;
				break;
			default:
				key = 12;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
