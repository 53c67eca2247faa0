package bios.report.hazelnut;

import bios.report.core.model.form.TriggerGroup;
import bios.report.core.model.utils.OutputVariables;

import java.util.List;

/**
* <strong>Control definition</strong>, written out as a Javascript literal by {@link #toScript()}
*/
class ControlOptions {
	// the name of the control
	String name;
	// the label of the control
	String label;
	// set to true if the control is to be hidden
	boolean hidden = false;
	// tooltip of the control
	String tooltip;
	// set to true if the control is to be disabled
	boolean disabled = false;
	// the type of control
	int type = 1;
	// the maximum number of characters in a text box control
	int size = 0;
	// the value of the control
	String value;
	// the style of the control
	String style;
	// set to true if the control should be editable
	boolean editable = false;
	// script of the control
	String script;
	// set to true if the control should be visible
	boolean visible = false;
	// the group the control belongs to
	String group;
	// list of options of a select control
	List options;
	// list of groups triggered when the selection of a select control changes
	List<TriggerGroup> triggerGroups;
	// list of items to show in a table control
	List items;
	// width of the html cell
	String width;
	// height of the html cell
	String height;
	// set to true if the text is bold
	boolean bold =false;
	// set to true if the text is italic
	boolean italic=false;
	// makes the control multiline
	boolean multiline;
	// callback of the control
	String callback;
	// the class name of an external stylesheet
	String cssClass ="";
	// the onLoad script of the control
	String onLoad;

	String extra;

	String extraInfo;

	private static final String[] strings;

	static {
		// each entry is decoded with a repeating five-value XOR key
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
					case 0:
						key = 22;
						break;
					case 1:
						key = 99;
						break;
					case 2:
						key = 91;
						break;
					case 3:
						key = 3;
						break;
					default:
						key = 104;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
	}
	/**
	* Copy the definition of this control
	* @return the control's definition
	*/
	ControlOptions copy() {
		ControlOptions copy = new ControlOptions();
		copy.name = name;
		copy.label = label;
		copy.hidden = hidden;
		copy.tooltip = tooltip;
		copy.disabled = disabled;
		copy.type = type;
		copy.size = size;
		copy.value = value;
		copy.editable = editable;
		copy.script = script;
		copy.visible = visible;
		copy.group = group;
		copy.options = options;
		copy.triggerGroups = triggerGroups;
		copy.items = items;
		copy.width = width;
		copy.height = height;
		copy.bold = bold;
		copy.italic = italic;
		copy.multiline = multiline;
		copy.callback = callback;
		copy.cssClass = cssClass;
		copy.onLoad = onLoad;
		return copy;
	}
	/**
	* To script assembles the control element as a string in Javascript
	* @return the control definition as a Javascript string
	*/
	String toScript() {
		StringBuffer buf = new StringBuffer();
		buf.append("");
		buf.append(strings[19]);
		buf.append(name);
		buf.append("");
		if (label != null) {
			buf.append(strings[15]);
			buf.append(OutputVariables.getJsVariable(label, type == 2, false, true));
		}
		if (hidden) buf.append(strings[4]);
		if (tooltip != null) {
			buf.append(strings[3]);
			buf.append(OutputVariables.getJsVariable(tooltip, true));
		}
		if (disabled) buf.append(strings[17]);
		if (type != 1) {
			buf.append(strings[21]).append(type);
		}
		if (size != 0) buf.append(strings[22]).append(size);
		if (value != null) {
			if (type != 5) {
				buf.append(strings[10]).append(value).append("");
				if (ReportSettings.SINGLE_PASS) {
					buf.append(strings[24]).append(value);
				}
			} else {
				buf.append(strings[24]).append(value);
			}
		}
		if (style != null) {
			buf.append(strings[2]).append(style).append("");
		}
		if (editable) buf.append(strings[9]).append(editable);
		if (script != null) buf.append(strings[16]).append(script);
		if (visible) buf.append(strings[1]).append(visible);
		if (group != null) buf.append(strings[7]).append(group);
		if (options != null) buf.append(strings[18]).append(quotedList(options));
		if (triggerGroups != null) buf.append(strings[14]).append(triggerGroupsToJs(triggerGroups));
		if (items != null) buf.append(strings[8]).append(quotedList(items));
		if (width != null) buf.append(strings[13]).append(width);
		if (height != null) buf.append(strings[12]).append(height);
		if (bold) buf.append(strings[11]).append(bold);
		if (italic) buf.append(strings[6]).append(italic);
		if (multiline) buf.append(strings[20]).append(multiline);
		if (callback != null) buf.append(strings[25]).append(OutputVariables.getJsVariable(callback, true));
		if (!"".equals(cssClass)) buf.append(strings[23]).append(cssClass);
		if (onLoad != null) buf.append(strings[5]).append(OutputVariables.getJsVariable(onLoad, true));
		buf.append("");
		return buf.toString();
	}
	/**
	* Converts a list of options into a string, each element of which is enquoted
	* @param options the list of options to convert
	* @return the input list as a string
	*/
	private String quotedList(List options) {
		boolean singlePass = ReportSettings.SINGLE_PASS;
		StringBuffer buf = new StringBuffer();
		if (options != null && options.size() > 0) {
			buf.append("");
			for (int index = 0; index < options.size(); index++) {
				if (index>0) buf.append(',');
				ControlContext control = (ControlContext) options.get(index);
				buf.append('\'').append(control.getOptionText()).append('\'');
			if (singlePass) { break; }
			}
			buf.append("");
			if (singlePass) {
				buf.append(strings[0]);
			}
		} else {
			buf.append(strings[0]);
		}
		return buf.toString();
	}
	/**
	* Converts the trigger groups in this control to a string
	* @param triggerGroups the list of trigger groups currently used by this control
	* @return a string with one element for each trigger group
	*/
	private String triggerGroupsToJs(List<TriggerGroup> triggerGroups) {
		boolean singlePass = ReportSettings.SINGLE_PASS;
		StringBuffer buf = new StringBuffer();
		if (triggerGroups != null && triggerGroups.size() > 0) {
			buf.append("");
			for (int index = 0; index < triggerGroups.size() ; index++) {
				if (index>0) buf.append(',');
				TriggerGroup group = triggerGroups.get(index);
				buf.append("");
				buf.append(strings[27]).append(arrayToJs(group.getTriggerKey()));
				buf.append(strings[15]).append(group.getValue());
				buf.append("");
			if (singlePass) { break; }
			}
			buf.append("");
			if (singlePass) {
				buf.append(strings[0]);
			}
		} else {
			buf.append(strings[0]);
		}
		return buf.toString();
	}
	/**
	* Converts an array of values to a Javascript array
	* @param values the values to convert
	* @return the output in the form of a string containing a Javascript array
	*/
	private String arrayToJs(String[] values) {
		boolean singlePass = ReportSettings.SINGLE_PASS;
		if (values == null) return strings[26];
		StringBuffer buf = new StringBuffer();
		buf.append('[');
		for (int index = 0; index < values.length; index++) {
			if (index>0) buf.append(',');
			buf.append(OutputVariables.getJsVariable(values[index], true));
		if (singlePass) { break; }
		}
		buf.append(']');
		return buf.toString();
	}
}
