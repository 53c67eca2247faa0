/*
 * Renders a ParamForm's query grid into one HTML string that holds a header of resource includes,
 * the laid-out grid, hidden fields, the form element and generated scripts. buildHtml drives
 * everything. It lays out rows and cells first, and this step sets each control's HTML id (a
 * prefix plus the parameter name), records inline controls and raises the date, check and batch
 * flags. Report parameters without a control then get hidden fields. The link, validator and
 * submit scripts are built next from those ids and lists, and the header is assembled last from
 * the flags and prepended. All literal markup comes from the strings table decoded at class load.
 * The control lists and flags are never cleared, so a second buildHtml call on one instance sees
 * the first call's entries.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.IRptParam;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.core.model.form.ActionButton;
import bios.report.core.model.form.ParamControl;
import bios.report.core.model.form.ParamControlValidator;
import bios.report.core.model.form.ParamForm;
import bios.report.core.model.form.QueryFormCell;
import bios.report.core.model.form.QueryFormGrid;
import bios.report.core.model.form.TriggerGroup;
import bios.report.core.model.utils.OutputVariables;
import bios.report.engine.output.EngineConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class QueryFormHtmlWriter {
	
	/**
	 * Prepended to a Parameter's name to form its control's HTML id; decoded in the static block.
	 */
	public static final String parameterIdPrefix;
	/**
	 * Prepended to a Variable's name to form its control's HTML id.
	 */
	public static final String variableIdPrefix;
	
	private ParamForm form;
	/**
	 * Taken from the constructor's form; setForm replaces form but not this grid, so layout keeps
	 * the original form's grid.
	 */
	private QueryFormGrid queryGrid;
	private String formAction;
	private String formTarget;
	private String formOnLoad;
	private String formTitle;
	private String tableWidth;
	private String tableClass;
	/**
	 * When false, the query event hidden field is left out even if the form defines a query event.
	 */
	private boolean queryEventEnabled = true;
	
	private HttpServletRequest request;
	/**
	 * Stays empty until setRequest runs; it is placed in front of every resource path in the
	 * header and in the check script.
	 */
	private String contextUrl = "";
	/**
	 * Inserted into the path of the two form script includes in the header.
	 */
	private String formPrefix = "";
	
	/**
	 * Filled by renderControlCell while the grid is laid out; the inline lists come before the
	 * standalone lists in the submit query strings.
	 */
	private List<ParamControl> inlineParamControls = new ArrayList<ParamControl>();
	private List<ParamControl> inlineVariableControls = new ArrayList<ParamControl>();
	/**
	 * Filled by collectReportParams with fresh controls for report parameters that have no control
	 * in the link order list.
	 */
	private List<ParamControl> paramControls = new ArrayList<ParamControl>();
	private List<ParamControl> variableControls = new ArrayList<ParamControl>();
	
	/**
	 * Built lazily on the first replaceParamRefs call and then reused, so it reflects the four
	 * control lists as they stood at that moment.
	 */
	private ArrayList<ParamControl> sortedControls;
	
	/**
	 * Raised during cell rendering and read when the header is built, so each include is added
	 * only when some control needs it.
	 */
	private boolean dateScriptAdded = false;
	private boolean checkScriptAdded = false;
	private boolean batchScriptAdded = false;
	
	/**
	 * Decoded literal fragments, addressed by fixed index throughout the class.
	 */
	private static final String[] strings;
	
	static {
		// Both prefixes are decoded before the table is filled.
		variableIdPrefix = decode("");
		parameterIdPrefix = decode("");
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		// Each decoded entry keeps the index of its encoded source, which the numeric references
		// elsewhere rely on.
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}
	
	// XOR with a repeating five-character key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key cycles with the position: indexes 0, 5, 10 use the first key, and index 7
			// gives 7 % 5 = 2, so it uses 111. Applying decode twice returns the input, because
			// XOR with the same key cancels out.
			switch (index % 5) {
				case 0:
					key = 104;
					break;
				case 1:
					key = 52;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 25;
					break;
				default:
					key = 1;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning returns the pooled instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}
	
	public QueryFormHtmlWriter(ParamForm paramForm, String formAction, String formTarget, String formTitle) {
		this.form = paramForm;
		// The grid is read once here; later calls to setForm do not refresh it.
		this.queryGrid = paramForm.getQueryGrid();
		this.formAction = formAction;
		this.formTarget = formTarget;
		this.formTitle = formTitle;
	}

	public String buildHtml() {
		// Grid rows and columns are numbered from 1, so every loop below runs from 1 up to and
		// including the count.
		int colCount = queryGrid.getColCount(), rowCount = queryGrid.getRowCount();
		
		String[] colWidth = new String[colCount];
		int width = 0;
		
		try {
			// A null or non-numeric width makes parseInt throw; width then stays 0 and tableWidth
			// keeps its text.
			width = Integer.parseInt(tableWidth);	// a numeric width is rendered in pixels
			// Clearing tableWidth tells the style line below to write width plus the unit suffix.
			// For "800", width becomes 800 and tableWidth null.
			tableWidth = null;
		} catch (Exception e) {
			// not a number: tableWidth is used as it is
		}
		
		// With no positive numeric width, the total is the sum of column sizes; columns of 100,
		// 200 and 100 give 400.
		if (width <= 0) {
			for (int i = 1; i <= colCount; i++) {
				width += queryGrid.getCol(i).getSize();
			}
		}
		
		for (int i = 1; i <= colCount; i++) {
			// Each column gets a rounded percentage of the total: 100 / 400 = 0.25 gives "25".
			// Rounding can leave a total other than 100; three equal columns give 33 each, 99 in
			// all.
			float per = (float) queryGrid.getCol(i).getSize() / width;
			colWidth[i - 1] = Math.round(per * 100) + "";
		}
		
		StringBuffer paramForm = new StringBuffer();
		paramForm.append(strings[136]);
		paramForm.append(strings[159]).append(tableWidth == null ? (width + strings[142]) : tableWidth).append(";");
		
		if (tableClass != null) {
			paramForm.append(strings[155]).append(tableClass).append(";");
		}
		
		String color;
		// Foreground, background and font are written only when they differ from the form
		// defaults, and a color that toCssColor cannot convert is skipped.
		if (!ParamForm.defaultColor.equals(form.getColor())) {
			color = CellDrawUtil.toCssColor(form.getColor());
			if (color != null)
				paramForm.append(strings[154]).append(color).append("");
		}
		
		if (!ParamForm.defaultBgColor.equals(form.getBgColor())) {
			color = CellDrawUtil.toCssColor(form.getBgColor());
			if (color != null)
				paramForm.append(strings[137]).append(color).append("");
		}
		
		if (!ParamForm.defaultFont.equals(form.getFont())) {
			// Parts 1 to 3 of the split font string are read, so a non-default font must split
			// into at least four parts or this throws.
			String[] array = form.getFont().split(strings[141]);
			String family = array[1], size = array[2], style = array[3];
			paramForm.append(strings[143]).append(family).append("");
			paramForm.append(strings[144]).append(size).append(strings[162]);
			if ("".equals(style))
				paramForm.append(strings[172]);
			else if ("".equals(style))
				paramForm.append(strings[135]);
			else if ("".equals(style)) {
				paramForm.append(strings[172]);
				paramForm.append(strings[135]);
			}
		}
		
		paramForm.append(strings[101]);
		
		paramForm.append(strings[161]);
		// One entry per grid column carries its percentage from colWidth.
		for (int i = 1; i <= colCount; i++) {
			paramForm.append(strings[150]);
			paramForm.append(strings[132]).append(colWidth[i - 1]).append(strings[151]);
			paramForm.append(strings[150]);
		}
		paramForm.append(strings[173]);
		
		// Only the top-left cell of a merged region is rendered. col skips the rest of its span: a
		// colspan of 3 at column 2 moves col to 4, and the loop increment makes it 5. Positions
		// covered by a rowspan from above fail isTopLeft and are passed over.
		for (int row = 1; row <= rowCount; row++) {
			int rowHeight = queryGrid.getRow(row).getSize();
			paramForm.append(strings[175]).append(rowHeight).append(strings[165]);
			
			for (int col = 1; col <= colCount; col++) {
				if (queryGrid.isTopLeft(row, col)) {
					QueryFormCell cell = queryGrid.getCell(row, col);
					paramForm.append(renderCell(cell));
					col += cell.getColSpan() - 1;
				}
			}
			
			paramForm.append(strings[173]);
		}
		
		// Runs after layout, because the standalone controls are created here and get their ids
		// only in the loops below.
		collectReportParams();
		
		for (int index = 0; index < paramControls.size(); index++) {
			ParamControl control = paramControls.get(index);
			// The casts below hold because collectReportParams puts only Parameter controls in
			// paramControls and only Variable controls in variableControls.
			control.setHtmlId(parameterIdPrefix + control.getParam().getName());
			paramForm.append(strings[117]).append(control.getHtmlId()).append(strings[152])
					.append(EngineConfig.escapeHtml(((Parameter) control.getParam()).getValue())).append(strings[167]);
		}
		
		for (int index = 0; index < variableControls.size(); index++) {
			ParamControl control = variableControls.get(index);
			control.setHtmlId(variableIdPrefix + control.getParam().getName());
			paramForm.append(strings[117]).append(control.getHtmlId()).append(strings[152])
					.append(EngineConfig.escapeHtml(((Variable) control.getParam()).getValue())).append(strings[167]);
		}
		
		paramForm.append(strings[158]);
		
		paramForm.append(strings[166]).append(formAction).append(strings[156]).append(formTarget).append('\'');
		if (formOnLoad != null) {
			paramForm.append(strings[170]).append(formOnLoad).append('\'');
		}
		paramForm.append(strings[148]);
		
		paramForm.append(strings[168]);
		
		// The scripts are built only after the cells, because they read the HTML ids set during
		// rendering and, in buildLinkScript, checkScriptAdded.
		String happen = buildLinkScript();
		paramForm.append(happen);
		
		String jsValidator = buildJsValidators();
		paramForm.append(jsValidator);
		
		String submitScript = buildSubmitScript();
		paramForm.append(submitScript);
		
		paramForm.append(strings[134]);
		
		paramForm.append(strings[177]).append(formTitle).append(strings[163]);
		paramForm.append(strings[176]);
		paramForm.append(strings[140]);
		
		// The query event value is escaped before it goes into its hidden field.
		if (queryEventEnabled && form.getQueryEvent() != null) {
			paramForm.append(strings[117]).append(strings[130]).append(strings[152])
					.append(EngineConfig.escapeHtml(form.getQueryEvent())).append(strings[160]);
		}
		
		// The header comes last because the flags it tests are set while cells are rendered; it is
		// prepended at the return.
		StringBuffer header = new StringBuffer();
		header.append(strings[164]).append(contextUrl).append(EngineConfig.resourcePath).append(strings[145]);
		header.append(strings[164]).append(contextUrl).append(EngineConfig.resourcePath).append(strings[131]);
		// Both form script includes share this path, which ends with formPrefix.
		String formJs = EngineConfig.resourcePath + strings[147] + formPrefix;
		header.append(strings[146]).append(contextUrl).append(formJs).append(strings[149]);
		header.append(strings[146]).append(contextUrl).append(formJs).append(strings[169]);
		header.append(strings[164]).append(contextUrl).append(EngineConfig.resourcePath).append(strings[139]);
		header.append(strings[146]).append(contextUrl).append(EngineConfig.resourcePath).append(strings[153]);
		if (dateScriptAdded)
			header.append(strings[164]).append(contextUrl).append(EngineConfig.resourcePath).append(strings[133]);
		if (checkScriptAdded) {
			header.append(strings[164]).append(contextUrl).append(EngineConfig.resourcePath).append(strings[157]);
			header.append(strings[146]).append(contextUrl).append(EngineConfig.resourcePath).append(strings[171]);
		}
		if (batchScriptAdded) {
			header.append(strings[164]).append(contextUrl).append(EngineConfig.resourcePath).append(strings[174]);
			header.append(strings[146]).append(contextUrl).append(EngineConfig.resourcePath).append(strings[138]);
		}
		return header.append(paramForm).toString();
	}

	private String renderCell(QueryFormCell cell) {
		StringBuffer buffer = new StringBuffer();
		
		String align;
		if ("".equals(cell.getAlign()))
			align = strings[71];
		else if ("".equals(cell.getAlign()))
			align = strings[73];
		else
			align = strings[77];
		
		// A cell holding a control is rendered whole by renderControlCell, so the align value is
		// used only for text and button cells.
		if (cell.getCtrl() != null) {
			buffer.append(renderControlCell(cell));
			return buffer.toString();
		}
			
		// Each grid column spans three output columns, so a cell with colSpan 2 is written with 6.
		// This matches renderControlCell's split into label, field and mark columns.
		buffer.append(strings[70]).append(cell.getColSpan() * 3).append(strings[72]);
		if (cell.getRowSpan() > 1) {
			buffer.append(strings[75]).append(cell.getRowSpan()).append(strings[72]);
		}
		buffer.append(strings[78]).append(align).append(strings[72]);
		if (cell.getBtn() != null) {
			buffer.append(strings[76]);
		}
		buffer.append("");
		
		// A button takes precedence over text; text is escaped, and a cell with neither renders
		// empty content.
		if (cell.getBtn() != null) {
			buffer.append(renderButton(cell.getBtn()));
		}
		else if (cell.getText() != null) {
			buffer.append(EngineConfig.escapeHtml(cell.getText()));
		}
		
		buffer.append(strings[74]);
		
		return buffer.toString();
	}

	private String renderButton(ActionButton btn) {	// begin button
		StringBuffer buffer = new StringBuffer();
		
		// The button text is escaped before it goes into the markup.
		buffer.append(strings[87]).append(EngineConfig.escapeHtml(btn.getText())).append(strings[86]);
		
		// Action codes 0 and 1 append fixed fragments, and code 2 appends the trimmed, escaped
		// custom action only when one is set; any other code adds no action.
		if (btn.getAction() == 0) {
			buffer.append(strings[85]);
		}
		else if (btn.getAction() == 1) {
			buffer.append(strings[84]);
		}
		else if (btn.getAction() == 2 && btn.getCustomAction() != null) {
			buffer.append(strings[88]).append(EngineConfig.escapeHtml(btn.getCustomAction().trim())).append("");
		}
		
		buffer.append("");
		
		return buffer.toString();
	}	// end button

	private String renderControlCell(QueryFormCell cell) {
		StringBuffer buffer = new StringBuffer();
		
		ParamControl control = cell.getCtrl();
		// The id is set by parameter type. A control whose parameter is neither type keeps its
		// previous id and joins neither inline list.
		if (control.getParam() instanceof Parameter) {	// collect inline controls
			control.setHtmlId(parameterIdPrefix + control.getParam().getName());
			inlineParamControls.add(control);
		}
		else if (control.getParam() instanceof Variable) {
			control.setHtmlId(variableIdPrefix + control.getParam().getName());
			inlineVariableControls.add(control);
		}
		
		buffer.append(strings[105]).append(control.getHtmlId()).append(strings[118]);
		if (cell.getRowSpan() > 1) {
			buffer.append(strings[119]).append(cell.getRowSpan()).append("");
		}
		
		buffer.append("");
		buffer.append(EngineConfig.escapeHtml(control.getLabel())).append("");
		buffer.append(strings[74]);
		
		// The mark column appears only when the form asks for marks and the validator forbids
		// empty input.
		boolean notNullMark = form.isNotNullMark() && control.getValidator() != null && control.getValidator().canNotBeNull();
		
		// Three output columns per grid column, less one for the label and one for the mark.
		// colSpan 1 with a mark gives 3 - 1 - 1 = 1, which writes no colspan attribute; colSpan 2
		// without a mark gives 5.
		int colSpan = cell.getColSpan() * 3 - 1 - (notNullMark ? 1 : 0);
		
		buffer.append(strings[115]).append(control.getHtmlId()).append(strings[121]);
		if (colSpan > 1) {
			buffer.append(strings[104]).append(colSpan).append("");
		}
		if (cell.getRowSpan() > 1) {
			buffer.append(strings[119]).append(cell.getRowSpan()).append("");
		}
		
		buffer.append("");
		
		String dateFormat = control.getDateFormat();
		// A blank date format counts as unset, so the type's default below applies.
		if (dateFormat != null && dateFormat.trim().length() == 0) {
			dateFormat = null;
		}
		
		switch (control.getCtrlType()) {
			case 1:
				buffer.append(strings[103]);
				buffer.append(control.isPassword() ? strings[126] : strings[127]);
				buffer.append(strings[114]).append(control.getHtmlId()).append(strings[125]);
				break;
				
			case 3:
				// Type 3 goes through the shared handler only when check or search is enabled;
				// otherwise it gets the plain element.
				if (control.isSupportCheck() || control.isSupportSearch()) {
					appendControlHandler(buffer, control);
					break;
				}
				buffer.append(strings[107]).append(control.getHtmlId()).append(strings[120]);
				buffer.append(strings[108]);
				break;
				
			case 4:
				appendControlHandler(buffer, control);
				break;
				
			case 5:
			case 6:
				buffer.append(strings[117]).append(control.getHtmlId()).append(strings[101]);
				break;
				
			// Types 7, 8 and 9 fall through into one branch. Each case fills dateFormat only if it
			// is still null, so type 7 keeps strings[99], and type 8 with a blank format ends with
			// strings[124].
			case 7:
				if (dateFormat == null)
					dateFormat = strings[99];
				
			case 8:
				if (dateFormat == null)
					dateFormat = strings[124];
				
			case 9:
				if (dateFormat == null)
					dateFormat = strings[106];
				
				buffer.append(strings[123]).append(control.getHtmlId()).append(strings[100]);
				buffer.append(strings[112]).append(dateFormat).append(strings[113]);
				if (!dateScriptAdded) {
					dateScriptAdded = true;
				}
				break;
				
			case 11:
				// The custom URL is escaped, and the width and height are written as returned.
				buffer.append(strings[117]).append(control.getHtmlId()).append(strings[101]);
				buffer.append(strings[111]).append(control.getHtmlId()).append(strings[98]);
				buffer.append(strings[102]).append(EngineConfig.escapeHtml(control.getCustomUrl())).append(strings[6]);
				buffer.append(control.getCustomW()).append("").append(control.getCustomH()).append(strings[116])
						.append(control.getHtmlId()).append(strings[122]);
				break;
				
			default:
				buffer.append(strings[110]).append(control.getHtmlId()).append(strings[125]);
		}
		
		buffer.append(strings[74]);
		
		if (notNullMark) {
			buffer.append(strings[115]).append(control.getHtmlId()).append(strings[109]);
			
			String mark = ParamForm.notNullMarkLabel;
			buffer.append(EngineConfig.escapeHtml(mark));
			buffer.append(strings[74]);
		}
		
		return buffer.toString();
	}
	
	private void appendControlHandler(StringBuffer buffer, ParamControl control) {
		
		// Any control rendered here triggers the check includes; type 4 controls, and controls
		// with batch support, also trigger the batch includes.
		if (!checkScriptAdded) {
			checkScriptAdded = true;
		}
		if (control.getCtrlType() == 4 || control.isSupportBatch()) {
			batchScriptAdded = true;
		}
		
		// The handler text embeds this control's id, so the id must be set before this call, which
		// renderControlCell does.
		String ctrlHandler = strings[2] + control.getHtmlId() + strings[58];
		HtmlControlRenderer.appendControlElement(control, control.getHtmlId(), ctrlHandler, buffer);
	}
	
	private String buildLinkScript() {
		StringBuffer link = new StringBuffer();
		
		List paramControls = form.getLinkOrderList();
		ArrayList triggerControls = new ArrayList();
		
		link.append(strings[4]);
		
		// Writes one entry per control in link order, separated after the first, and collects the
		// controls that others depend on for the second pass.
		for (int i = 0; i < paramControls.size(); i++) {	// 遍历所有查询控件的定义
			ParamControl control = (ParamControl) paramControls.get(i);
			if (control.getLinkCtrls().size() > 0) {
				triggerControls.add(control);	// 保存存在影响联动联动的查询控件
			}
			
			if (i > 0) {
				link.append("");
			}
			
			link.append(control.getHtmlId()).append(strings[20]);
			
			// Option-style types carry list data, with the pinyin variant only when search and
			// pinyin search are both on; type 4 carries tree data instead.
			if (ParamControl.needOptions(control.getCtrlType())) {
				link.append(strings[50])
						.append(control.getListData().getDataStr(control.isSupportSearch() && control.isPinyinSearch())).append("");
			}
			else if (control.getCtrlType() == 4) {
				link.append(strings[7]).append(control.getTreeData().getDataStr()).append("");
			}
			
			if (HtmlControlRenderer.isCheckableOrSearchable(control)) {
				link.append(strings[40]).append(HtmlControlRenderer.buildModeFlags(control)).append("");
			}
			
			// Option and assign trigger ids come from getCtrlLink(), while visible and readonly
			// trigger ids come from the control itself. Each section is written only when its
			// group list is non-empty.
			if (control.getOptionTriggerGroups().size() > 0) {
				appendTriggerIds(link, strings[26], control.getCtrlLink().getOptionTriggers());
				link.append("");
				appendTriggerGroups(link, strings[30], control.getOptionTriggerGroups());
				link.append("");
			}
			
			if (control.getAssignTriggerGroups().size() > 0) {
				appendTriggerIds(link, strings[43], control.getCtrlLink().getAssignTriggers());
				link.append("");
				appendTriggerGroups(link, strings[14], control.getAssignTriggerGroups());
				link.append("");
			}
			
			if (control.getVisibleTriggerGroups().size() > 0) {
				appendTriggerIds(link, strings[42], control.getVisibleTriggers());
				link.append("");
				appendTriggerGroups(link, strings[19], control.getVisibleTriggerGroups());
				link.append("");
			}
			
			if (control.getReadonlyTriggerGroups().size() > 0) {
				appendTriggerIds(link, strings[12], control.getReadonlyTriggers());
				link.append("");
				appendTriggerGroups(link, strings[41], control.getReadonlyTriggerGroups());
				link.append("");
			}
			
			link.append(strings[24]).append(control.getCtrlType()).append("");
			if (control.getCtrlType() == 3 || control.getCtrlType() == 4) {
				link.append(strings[25]).append(control.isSupportCheck()).append("");
			}
			else if (control.getCtrlType() == 6) {
				link.append(strings[51]);
				if (control.isSupportBatch()) {
					link.append(strings[3]);
				}
			}
			else if (control.getCtrlType() == 5) {
				link.append(strings[11]);
			}
			
			if (control.isSupportSearch() && !control.isSupportCheck()) {
				link.append(strings[22]);
			}
			
			// The current parameter value goes through getJsVariable with the same flag used for
			// tips and array items.
			link.append(strings[35]).append(OutputVariables.getJsVariable(control.getParam().getValue(), true)).append("");
			link.append(strings[18]).append(control.isVisible()).append("");
			if (control.isPackHidden())
				link.append(strings[48]).append(control.isPackHidden()).append("");
			if (control.getValidator() != null && control.getValidator().isNwwh())
				link.append(strings[45]);
			link.append(strings[32]).append(control.isReadonly()).append("");
			
			link.append(strings[49]).append(resolveCtrlType(control));
			
			link.append("");
		}
		
		link.append(strings[38]);
		
		// Each control that others depend on gets a block whose body is filled by
		// appendLinkedTriggers.
		if (triggerControls.size() > 0) {
			for (int i = 0; i < triggerControls.size(); i++) {
				ParamControl control = (ParamControl) triggerControls.get(i);
				link.append(strings[2]).append(control.getHtmlId()).append(strings[52]);
				
				appendLinkedTriggers(control, link);
				
				link.append(strings[38]);
			}
		}
		
		// checkScriptAdded is raised only while cells are rendered, so this part depends on
		// buildHtml having laid out the grid first.
		if (checkScriptAdded) {
			link.append(strings[46]).append(strings[5]).append(strings[23]).append(strings[5]).append(strings[34])
					.append(contextUrl).append(EngineConfig.resourcePath).append(strings[36]);
		}
		
		link.append(strings[37]);
		link.append(strings[27]);
		
		for (int i = 0; i < paramControls.size(); i++) {	// 遍历所有查询控件的定义
			ParamControl control = (ParamControl) paramControls.get(i);
			ParamControlValidator validator = control.getValidator();
			
			// Controls without a validator, or whose validator's notNull() is false, get no check
			// function.
			if (validator == null || !validator.notNull()) {
				continue;
			}
			
			link.append(strings[2]).append(control.getHtmlId()).append(strings[39]);
			
			link.append(strings[13]);
			
			if (validator.canNotBeNull()) {
				// 填写不能为空逻辑
				String nullTip = validator.getNullTip();
				// A blank null tip is replaced by a message built around the control's label.
				if (nullTip == null || nullTip.trim().length() == 0) {
					nullTip = strings[44] + control.getLabel() + strings[1];
				}
				link.append(strings[16]).append(control.getHtmlId()).append(strings[33])
						.append(OutputVariables.getJsVariable(nullTip, true)).append(strings[28]);
				link.append(strings[31]);
			}
			
			// Both bounds are trimmed before parameter references are replaced, so getBig() and
			// getSmall() must not return null.
			String bigValue = replaceParamRefs(validator.getBig().trim(), false);
			String smallValue = replaceParamRefs(validator.getSmall().trim(), false);
			
			if (bigValue.length() > 0 || smallValue.length() > 0) {
				String scaleTip = validator.getScaleTip();
				if (scaleTip == null || scaleTip.trim().length() == 0) {
					scaleTip = strings[44] + control.getLabel() + strings[9];
				}
				
				StringBuffer sm_param = new StringBuffer();
				sm_param.append(strings[15]).append(control.getHtmlId()).append(strings[6]);
				// A missing bound is written as strings[17], the same placeholder
				// appendTriggerGroups uses for no groups. With small "0" and big empty, the call
				// gets "0" and the placeholder.
				String value = strings[17];
				if (smallValue.length() > 0)
					value = smallValue;
				sm_param.append(value).append("").append(validator.isSmallInclude()).append("");
				value = strings[17];
				if (bigValue.length() > 0)
					value = bigValue;
				sm_param.append(value).append("").append(validator.isBigInclude()).append("");
				
				link.append(strings[10]).append(sm_param.toString()).append(strings[8]).append(OutputVariables.getJsVariable(scaleTip, true)).append("");
			}
			
			String jsValidator = validator.getJsValidator();
			if (jsValidator != null && jsValidator.trim().length() > 0) {
				// The call targets the function that buildJsValidators defines under the same
				// strings[47] plus id name.
				link.append(strings[29]).append(strings[47]).append(control.getHtmlId()).append(strings[21]);
				link.append(strings[31]);
			}
			
			link.append(strings[0]);
		}
		
		return link.toString();
	}

	private void appendLinkedTriggers(ParamControl current, StringBuffer buffer) {	// begin triggers
		if (current.getLinkCtrls().size() > 0) {
			
			// Emits one statement per kind of dependency that the linked control has on current.
			// An assign trigger takes precedence over the option-only statement, and a readonly
			// trigger over the option refresh for types 5 and 6.
			for (int i = 0; i < current.getLinkCtrls().size(); i++) {
				ParamControl otherCtrl = (ParamControl) current.getLinkCtrls().get(i);
				boolean opt = otherCtrl.getCtrlLink() != null && otherCtrl.getCtrlLink().getOptionTriggers().contains(current);
				if (opt) {
					buffer.append(strings[94]).append(otherCtrl.getHtmlId()).append(strings[79]);
				}
				if (otherCtrl.getCtrlLink() != null && otherCtrl.getCtrlLink().getAssignTriggers().contains(current)) {
					buffer.append(strings[96]).append(otherCtrl.getHtmlId()).append(strings[79]);
				}
				else if (opt) {	// option trigger without an assign trigger
					buffer.append(strings[92]).append(otherCtrl.getHtmlId()).append(strings[97]);
				}
				if (otherCtrl.getVisibleTriggers().contains(current)) {
					buffer.append(strings[89]).append(otherCtrl.getHtmlId()).append(strings[79]);
				}
				if (otherCtrl.getReadonlyTriggers().contains(current)) {
					buffer.append(strings[90]).append(otherCtrl.getHtmlId()).append(strings[79]);
				}
				else if (opt && (otherCtrl.getCtrlType() == 5 || otherCtrl.getCtrlType() == 6)) {
					buffer.append(strings[95]).append(otherCtrl.getHtmlId()).append(strings[91])
							.append(otherCtrl.getHtmlId()).append(strings[93]);
				}
			}
			
			// The recursion follows links depth first, so in a chain A to B to C, C's statements
			// also land in A's block. A control reached by two paths is emitted once per path.
			for (int i = 0; i < current.getLinkCtrls().size(); i++) {
				ParamControl otherCtrl = (ParamControl) current.getLinkCtrls().get(i);
				appendLinkedTriggers(otherCtrl, buffer);
			}
		}
	}	// end triggers

	private void appendTriggerIds(StringBuffer buffer, String startTag, List triggers) {
		
		// A null or empty list writes nothing at all, not even the start tag.
		if (triggers != null && triggers.size() > 0) {
			buffer.append(startTag).append(strings[178]);
			
			for (int i = 0; i < triggers.size(); i++) {
				if (i > 0) {
					buffer.append(',');
				}
				ParamControl triggerCtrl = (ParamControl) triggers.get(i);
				// Ids are single-quoted and comma-separated: ids a and b give 'a','b'.
				buffer.append('\'').append(triggerCtrl.getHtmlId()).append('\'');
			}
			
			buffer.append("");
		}
	}

	private void appendTriggerGroups(StringBuffer buffer, String startTag, List<TriggerGroup> groups) {
		// The start tag is always written; an empty or null list yields the strings[17]
		// placeholder after it.
		buffer.append(startTag).append("");
		
		if (groups != null && groups.size() > 0) {
			buffer.append("");
			
			for (int i = 0; i < groups.size(); i++) {
				if (i > 0) {
					buffer.append(',');
				}
				TriggerGroup group = groups.get(i);
				
				buffer.append("");
				
				// The trigger key goes through toJsArray, and the group value is appended as
				// returned, without conversion.
				buffer.append(strings[59]).append(toJsArray(group.getTriggerKey()));
				buffer.append(strings[60]).append(group.getValue());
				
				buffer.append("");
			}
			
			buffer.append("");
		}
		else {
			buffer.append(strings[17]);
		}
	}
	
	private String toJsArray(String[] array) {	// begin array
		if (array == null) {
			// A null array gives the fixed strings[81] fragment instead of brackets.
			return strings[81];
		}
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append('[');
		// Each item goes through getJsVariable, so a key of two items gives a bracketed list of
		// two converted values.
		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				buffer.append(',');
			}
			buffer.append(OutputVariables.getJsVariable(array[i], true));
		}
		buffer.append(']');
		
		return buffer.toString();
	}	// end array
	
	private String buildJsValidators() {
		StringBuffer buffer = new StringBuffer();
		
		// Each control with a non-blank validator script gets a function named strings[47] plus
		// its id. Parameter references inside the script are rewritten in function form first.
		for (ParamControl control : form.getLinkOrderList()) {
			ParamControlValidator validator = control.getValidator();
			if (validator == null) {
				continue;
			}
			
			String jsValidator = validator.getJsValidator();
			if (jsValidator == null || jsValidator.trim().length() == 0)
				continue;
			jsValidator = replaceParamRefs(jsValidator, true);
			
			buffer.append(strings[83]).append(strings[47]).append(control.getHtmlId()).append(strings[82]);
			buffer.append(jsValidator);
			buffer.append("");
		}
		
		return buffer.toString();
	}
	
	private String buildSubmitScript() {
		StringBuffer submitScript = new StringBuffer();
		
		submitScript.append(strings[64]);
		
		// Only type 6 controls add a batch fragment.
		appendBatchScripts(submitScript, form.getLinkOrderList());
		
		submitScript.append(strings[62]);
		
		submitScript.append(strings[66]);
		
		submitScript.append(strings[63]);
		
		submitScript.append(strings[65]);
		
		// Inline controls come first, then standalone ones; a list whose query string is blank
		// adds no assignment.
		List params = new ArrayList(inlineParamControls);
		params.addAll(paramControls);
		String paramStr = buildParamQueryString(params);
		if (paramStr.trim().length() > 0) {
			submitScript.append(strings[69]).append(paramStr).append(';');
		}
		
		List varis = new ArrayList(inlineVariableControls);
		varis.addAll(variableControls);
		String varisStr = buildParamQueryString(varis);
		if (varisStr.trim().length() > 0) {
			submitScript.append(strings[61]).append(varisStr).append(';');
		}
		
		// formAction is inserted as given.
		submitScript.append(strings[67]).append(formAction).append(strings[68]);
		
		submitScript.append("");
		
		return submitScript.toString();
	}
	
	private int resolveCtrlType(ParamControl control) {
		int ctrlType = -1;
		if (control.getParam() instanceof Parameter) {
			Parameter parameter = (Parameter) control.getParam();
			// The parameter type must be numeric text, or parseInt throws. A type of "17" maps to
			// 2, and Variables and unmatched types fall back to 1.
			int type = Integer.parseInt(parameter.getType());
			if (type == 2 || type == 3 || type == 4) {
				ctrlType = 3;
			}
			else if (type == 17 || type == 19) {
				ctrlType = 2;
			}
			else if (type == 5) {
				ctrlType = 4;
			}
		}
		
		if (ctrlType == -1)
			ctrlType = 1;
		
		return ctrlType;
	}
	
	private String replaceParamRefs(String expr, boolean functionVaribale) {
		// Null or empty input is returned unchanged, without building the sorted list.
		if (expr == null || expr.length() == 0)
			return expr;
		
		if (sortedControls == null) {
			sortedControls = new ArrayList<ParamControl>();
			sortedControls.addAll(inlineParamControls);
			sortedControls.addAll(paramControls);
			sortedControls.addAll(inlineVariableControls);
			sortedControls.addAll(variableControls);
			// The comparator's order decides which pattern is replaced first; each later pattern
			// runs on text already rewritten by earlier ones.
			Collections.sort(sortedControls, new ParamControlComparator(this));
		}
		
		for (int index = 0; index < sortedControls.size(); index++) {
			ParamControl control = sortedControls.get(index);
			
			String param = control.getParamId();
			// In function form the parameter id is wrapped with strings[53] before the pattern is
			// built.
			if (functionVaribale)
				param = strings[53] + param + "";
			
			String js = strings[57] + control.getHtmlId() + strings[54];
			// replaceAll treats the pattern as a regular expression and gives '$' and '\' special
			// meaning in the replacement.
			expr = expr.replaceAll(strings[55] + param + strings[56], js);
		}
		
		return expr;
	}
	
	private String buildParamQueryString(List<ParamControl> params) {	// begin querystring
		StringBuffer buffer = new StringBuffer();
		
		for (ParamControl control : params) {
			// Session-only parameters are left out. An empty list, or one with only session-only
			// parameters, gives an empty string, which the caller skips.
			if (!control.getParam().isSessionOnly()) {
				if (buffer.length() > 0) {
					buffer.append(strings[128]);
				}
				
				// Each entry joins the quoted name= literal with the control's value expression;
				// two entries are separated by strings[128].
				buffer.append('\'').append(control.getParam().getName()).append('=').append('\'').append('+');
				buffer.append(strings[67]).append(control.getHtmlId()).append(strings[129]);
			}
		}
		
		return buffer.toString();
	}	// end querystring
	
	private void appendBatchScripts(StringBuffer script, List<ParamControl> controls) {
		for (ParamControl control : controls) {
			if (control.getCtrlType() == 6) {
				script.append(strings[80]).append(control.getHtmlId()).append(strings[79]);
			}
		}
	}
	
	private void collectReportParams() {
		// Parameters that already have a control in the link order list are skipped. The rest get
		// a new control in the list for their type, and any other kind is dropped.
		for (IRptParam param : form.getReportParams(false)) {
			if (!isStandalone(param))
				continue;
			
			ParamControl control = new ParamControl(param);
			if (param instanceof Parameter) {
				paramControls.add(control);
			}
			else if (param instanceof Variable) {
				variableControls.add(control);
			}
		}
	}
	
	private boolean isStandalone(IRptParam param) {
		for (ParamControl control : form.getLinkOrderList()) {
			// Compares by identity, so an equal but distinct parameter object counts as
			// standalone.
			if (control.getParam() == param)
				return false;
		}
		return true;
	}

	public void setForm(ParamForm form) {
		this.form = form;
	}

	public void setFormAction(String formAction) {
		this.formAction = formAction;
	}

	public void setFormTarget(String formTarget) {
		this.formTarget = formTarget;
	}

	public void setFormOnLoad(String formOnLoad) {
		this.formOnLoad = formOnLoad;
	}

	public void setTableWidth(String width) {
		this.tableWidth = width;
	}

	public void setTableClass(String tblClass) {
		this.tableClass = tblClass;
	}

	public void setFormTitle(String formTitle) {
		this.formTitle = formTitle;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
		// The context path from the servlet request, plus the configured suffix, becomes the base
		// of every resource URL. A non-empty URL prefix goes in front, and a null request throws
		// here.
		contextUrl = request.getContextPath() + EngineConfig.contextSuffix;
		if (EngineConfig.urlPrefix != null && EngineConfig.urlPrefix.length() > 0) {
			contextUrl = EngineConfig.urlPrefix + contextUrl;
		}
	}

	public void setFormPrefix(String formPrefix) {
		// Null or whitespace-only input resets the prefix to empty.
		if (formPrefix == null || formPrefix.trim().length() == 0) {
			this.formPrefix = "";
			return;
		}
		formPrefix = "" + formPrefix;
		this.formPrefix = formPrefix;
	}

	public void setQueryEventEnabled(boolean queryEventEnabled) {
		this.queryEventEnabled = queryEventEnabled;
	}
}
