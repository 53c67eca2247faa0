/*
 * Builds output text for an input control from a decoded fragment table, choosing the fragments by
 * control type. renderControl keeps a caller-owned flag array across calls, so the array needs at
 * least three entries. Index 0 is set by the first control of types 7 to 9, index 2 by the first
 * type 4 or checkable type 3 that gets that far, and index 1 whenever a search element is
 * appended. ReportSettings.autoHeight decides whether a case ends or runs into the next one.
 * buildModeFlags and isCheckableOrSearchable read the same control attributes to build option text
 * and to test the type.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.DataControl;
import bios.report.core.model.fillin.InputControl;
import bios.report.engine.output.EngineConfig;

public class HtmlControlRenderer {
	public static String renderControl(boolean[] c01Regional, ControlContext controlContext, String indent) {
		boolean autoHeight = ReportSettings.autoHeight;
		StringBuffer buffer = new StringBuffer();
		InputControl Control = controlContext.getControl();
		String pid = controlContext.getPid();
		// Each case stops here unless the flag lets it fall through to the next one.
		switch (Control.getCtrlType()) {
		// With autoHeight true, only the flag tests can stop the switch, so a type 1 control
		// collects each later case's fragments down through default. With it false, type 1 emits
		// just one pair of fragments around indent.
		case 1:
			buffer.append(strings[9]).append(indent).append(strings[10]);
			if (!autoHeight)
				break;
		case 2:
			buffer.append(strings[16]).append(indent).append(strings[19]);
			if (!autoHeight)
				break;
		case 3:
			// Type 3 without check or search emits a fixed set of fragments and goes on to the
			// search element only when autoHeight is true.
			if (!Control.isSupportCheck() && !Control.isSupportSearch()) {
				buffer.append(strings[12]).append(indent).append(strings[8]);
				buffer.append(strings[7]);
				if (!autoHeight)
					break;
			}

			appendSearchScript(controlContext, indent, buffer);
			if (!c01Regional[1]) {
				c01Regional[1] = true;
			}
			// Example: type 3 with check support, all flags false and autoHeight false appends the
			// search element, sets indexes 1 and 2, and breaks. A second such call finds index 2
			// already set and stops right after its own search element.
			if (!Control.isSupportCheck() || c01Regional[2]) {
				break;
			}
			c01Regional[2] = true;
			if (!autoHeight)
				break;
		case 4:
			appendSearchScript(controlContext, indent, buffer);
			if (!c01Regional[1]) {
				c01Regional[1] = true;
			}
			// Type 4 sets index 2 without needing check support; once it is set, later type 4
			// controls stop after the search element.
			if (c01Regional[2]) {
				break;
			}
			c01Regional[2] = true;
			if (!autoHeight)
				break;
		case 5:
		case 6:
			buffer.append(strings[3]).append(indent).append(strings[14]);
			if (!autoHeight)
				break;
		case 7:
		case 8:
		case 9:
			buffer.append(strings[17]).append(indent).append(strings[11]);
			buffer.append(strings[0]).append(pid).append(strings[18]);
			// Only the first control of types 7 to 9 gets past this test; later ones end here
			// after appending their pid fragment.
			if (c01Regional[0]) {
				break;
			}
			c01Regional[0] = true;
			if (!autoHeight)
				break;
		case 11:
			buffer.append(strings[3]).append(indent).append(strings[14]);
			buffer.append(strings[1]).append(indent).append(strings[6]);
			// The encoded view is added only when getView() is not an empty string, and a null
			// view also passes this test. The custom URL, width and height are appended in every
			// case.
			if (!"".equals(controlContext.getView())) {
				buffer.append(strings[5]).append(EngineConfig.encode(controlContext.getView())).append("");
			}
			buffer.append(strings[15]).append(EngineConfig.encode(Control.getCustomUrl())).append(strings[4]);
			buffer.append(Control.getCustomW()).append("").append(Control.getCustomH()).append(strings[2])
					.append(indent).append(strings[13]);
			if (!autoHeight)
				break;
		// Type 10, types above 11, and anything that falls through from type 11 end with the same
		// fragments as type 1.
		default:
			buffer.append(strings[9]).append(indent).append(strings[10]);
		}

		return buffer.toString();
	}

	private static void appendSearchScript(ControlContext controlContext, String indent,
			StringBuffer htmlBuffer) {
		// The parameter name is two fixed fragments placed around indent, and it is passed on
		// together with the context's own control.
		String paramName = strings[41] + indent + strings[42];

		appendControlElement(controlContext.getControl(), indent, paramName, htmlBuffer);
	}

	public static void appendControlElement(DataControl ic, String indent, String param_name, StringBuffer htmlBuffer) {
		// Search-only means search without check. It adds the extra block below, and an
		// InputControl gets one more fragment inside that block.
		boolean searchOnly = ic.isSupportSearch() && !ic.isSupportCheck();
		boolean isInput = ic instanceof InputControl;
		String controlType = isInput ? strings[25] : strings[29];

		htmlBuffer.append(strings[3]).append(indent).append(strings[14]);

		htmlBuffer.append(strings[1]).append(indent).append(strings[28]).append(controlType)
				.append("");
		if (!searchOnly)
			htmlBuffer.append(strings[30]);
		// The name text is built once and reused in each block that follows, up to three times.
		StringBuffer names = new StringBuffer(150);
		names.append("").append(indent).append(strings[4]).append(param_name);
		htmlBuffer.append(strings[21]).append(strings[32]).append(strings[20]).append(names)
				.append(strings[26]);
		if (searchOnly) {
			htmlBuffer.append(strings[24]).append(strings[32]).append(strings[22]);
			htmlBuffer.append(names).append(isInput ? strings[27] : "").append(strings[26]);
			htmlBuffer.append(strings[23]).append(strings[32]).append(strings[31]).append(names)
					.append(strings[26]);
		}
		htmlBuffer.append("");
	}

	public static String buildModeFlags(DataControl c) {
		String modes = "";
		// Only control type 4 gets the tree options: check, batch, leaf mode and expand level.
		// They are joined by a separator that is appended only once modes is longer than one
		// character.
		boolean treeMode = c.getCtrlType() == 4;
		if (treeMode) {
			if (c.isSupportCheck()) {
				modes += strings[34];
			}
			if (c.isSupportBatch()) {
				if (modes.length() > 1) {
					modes += "";
				}
				modes += strings[36];
			}
			if (c.isLeafMode()) {
				if (modes.length() > 1) {
					modes += "";
				}
				modes += strings[35];
			}
			if (modes.length() > 1) {
				modes += "";
			}
			modes += strings[39] + c.getExpandLevel();
		}
		// The general options are added for every non-tree type, and for type 4 only when
		// autoHeight is set. Example: type 3 with search but no check gets the base fragment plus
		// the search fragment.
		if (!treeMode || ReportSettings.autoHeight) {
			modes += strings[38];
			if (c.isSupportCheck()) {
				modes += strings[37];
			}
			if (c.isSupportBatch()) {
				modes += strings[40];
			}
			if (c.isSupportSearch() && !c.isSupportCheck()) {
				modes += strings[33];
			}
		}
		modes += "";
		return modes;
	}

	public static boolean isCheckableOrSearchable(DataControl control) {
		// Example: type 3 with neither check nor search returns false, while type 4 returns true
		// whatever its flags.
		if ((control.getCtrlType() == 3 && (control.isSupportCheck() || control.isSupportSearch()))
				|| control.getCtrlType() == 4) {
			return true;
		}
		return false;
	}

	private static final String[] strings;

	// Strings are stored XOR-masked and decoded once at class load.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 37;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 105;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 69;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
