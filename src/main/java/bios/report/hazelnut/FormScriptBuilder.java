/*
 * Builds one script string that describes an input form and its settings. createField and
 * registerRow are called first and store control descriptions, row markers and row groups in the
 * protected lists. buildScript then walks those lists, the cells given to the constructor and the
 * configured paths and flags, and writes every section in a fixed order. All literal fragments
 * come from a 64-entry table filled once by the static initializer. Token buffers are created the
 * first time a token field is seen and are shared by later calls; whenever
 * ReportSettings.LEGACY_FLOW is true, every loop that reads it stops after its first element.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.IRow;
import bios.report.core.model.fillin.InputControl;
import bios.report.core.model.fillin.InputValidator;
import bios.report.core.model.utils.OutputVariables;
import bios.report.engine.output.EngineConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Holds the constructor's cells and settings plus the lists that createField and registerRow build
 * up. buildScript reads all of this state, so the collecting calls must come before it for their
 * output to appear.
 */
public class FormScriptBuilder {

    /**
     * Form cells; buildScript casts every element to InputCell, so the list may hold only that
     * type and must not be null.
     */
    private List cells;
    /**
     * Cells whose names buildScript lists in a section of their own; null leaves that section
     * empty but still writes its opening and closing fragments.
     */
    private List relatedCells;
    private String reportId;
    private String formId;
    private String startText;
    private String endText;
    /**
     * Read by index; buildScript reads options[1], so the array needs at least two entries or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private boolean[] options;
    private String targetId;
    /**
     * Written as its boolean text right after the report id in the configuration block.
     */
    private boolean ajaxMode;
    /**
     * Starts as the EngineConfig default and is replaced only by a non-blank value passed to
     * configure.
     */
    protected String cssPath;
    protected String jsPath;
    protected boolean submitEnabled;
    protected boolean resetEnabled;
    /**
     * When false, buildScript leaves out the whole init section, including the sorted expression
     * names and the extra scripts.
     */
    protected boolean includeInitScripts;
    /**
     * Filled only by registerRow, one RowMarker for each row whose property 9 or 10 matches.
     */
    protected ArrayList rowMarkers;
    /**
     * ControlOptions registered by createField; buildScript writes them out and also uses their
     * names to skip cells that already have a control.
     */
    protected ArrayList controls;
    /**
     * RowGroups created by registerRow, at most one per distinct group key while legacy mode is
     * off.
     */
    protected ArrayList rowGroups;
    /**
     * Besides being written into the init section, its size raises how many tokens appendTokens
     * generates.
     */
    protected List extraScripts;
    /**
     * Null until the first matching token field reaches setTokenInfo; once created it is never
     * replaced, so every later call shares it.
     */
    private StringBuffer primaryTokens;
    private StringBuffer secondaryTokens;

    /**
     * Only stores the arguments; no list is copied or checked, so a null cells list fails later in
     * buildScript, not here.
     */
    protected FormScriptBuilder(List cells, List relatedCells, String reportId, String formId, String startText, String endText, boolean[] options, String targetId) {
        this.cssPath = EngineConfig.DEFAULT_CSS_PATH;
        this.jsPath = EngineConfig.DEFAULT_JS_PATH;
        this.rowMarkers = new ArrayList();
        this.controls = new ArrayList();
        this.rowGroups = new ArrayList();
        this.cells = cells;
        this.relatedCells = relatedCells;
        this.reportId = reportId;
        this.formId = formId;
        this.startText = startText;
        this.endText = endText;
        this.options = options;
        this.targetId = targetId;
    }

    /**
     * A null or whitespace-only path keeps the current value. For example, configure("  ", null,
     * true, false, true) leaves both paths at their defaults, while the three flags are always
     * overwritten.
     */
    protected void configure(String cssPath, String jsPath, boolean submitEnabled, boolean resetEnabled, boolean includeInitScripts) {
        if (cssPath != null && cssPath.trim().length() > 0) {
            this.cssPath = cssPath;
        }
        if (jsPath != null && jsPath.trim().length() > 0) {
            this.jsPath = jsPath;
        }
        this.submitEnabled = submitEnabled;
        this.resetEnabled = resetEnabled;
        this.includeInitScripts = includeInitScripts;
    }

    /**
     * Call this before the first token field reaches setTokenInfo: appendTokens sizes the token
     * buffers from this list only once, and those buffers are reused afterwards.
     */
    protected void setExtraScripts(List<String> scripts) {
        extraScripts = scripts;
    }

    protected void setAjaxMode(boolean ajaxMode) {
        this.ajaxMode = ajaxMode;
    }

    /**
     * Turns the collected state into one string. It first scans the cells for ones without a
     * registered control, with an expression or with a JS validator. It then appends sections in
     * this order: controls, row markers, row groups, new controls, related names, tokens,
     * configuration, validators, expressions, per-control extras and, optionally, init scripts.
     */
    protected String buildScript() {
        boolean legacy = ReportSettings.LEGACY_FLOW;
        ArrayList newControls = new ArrayList();
        ArrayList expressionCells = new ArrayList();
        ArrayList jsValidatedCells = new ArrayList();
        for (int i = 0; i < cells.size(); i++) {
            InputCell cell = (InputCell) cells.get(i);
            String name = cell.getName();
            boolean isNew = true;
            // Compares the cell name with the names of controls registered by createField; a match
            // means no new ControlOptions is built for this cell. In legacy mode only the first
            // registered control is compared, so a cell whose name matches a later control is
            // still treated as new.
            for (int j = 0; j < controls.size(); j++) {
                if (name.equals(((ControlOptions) controls.get(j)).name)) {
                    isNew = false;
                    if (!legacy) {
                        break;
                    }
                }
                if (legacy) {
                    break;
                }
            }

            if (isNew) {
                ControlOptions controlOptions = new ControlOptions();
                controlOptions.name = name;
                controlOptions.label = cell.getLabel();
                controlOptions.editable = cell.isEditable();
                // This may create the shared token buffers as a side effect, so cells handled here
                // can add token sections even if createField never saw a token field.
                setTokenInfo(cell, controlOptions);
                setFieldType(cell, controlOptions);
                setChildNames(cell, controlOptions);
                // For cells with no registered control, style holds the row index as text, e.g.
                // row 4 gives "4", whereas createField stores the caller's style instead.
                controlOptions.style = cell.getRowIndex() + "";
                newControls.add(controlOptions);
            }
            // Expression cells are collected once and used twice: for the per-cell expression
            // lines and, when init scripts are on, for the sorted name list.
            if (cell.getExpression() != null) {
                expressionCells.add(cell);
            }
            InputValidator validator = cell.getValidator();
            // Only a non-blank JS validator counts; a validator that has only an expression check
            // is reported through the control's extra text instead.
            if (validator != null && validator.getJsValidator() != null && validator.getJsValidator().trim().length() > 0) {
                jsValidatedCells.add(cell);
            }
            if (legacy) {
                break;
            }
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[29]);
        // options[1] adds a section built from the report id followed by EngineConfig.ID_SUFFIX;
        // when it is false, that fragment is left out.
        if (options[1]) {
            buffer.append(strings[28]).append(strings[51]).append(strings[25]).append(strings[51]).append(strings[9]).append(reportId).append(EngineConfig.ID_SUFFIX).append(strings[43]);
        }
        buffer.append(strings[50]);
        // Registered controls come first, followed by row markers, row groups and then the new
        // controls from the cell scan; each section ends with the fragment at index 52.
        for (int i = 0; i < controls.size(); i++) {
            if (i > 0) {
                buffer.append("");
            }
            buffer.append(((ControlOptions) controls.get(i)).toScript());
            if (legacy) {
                break;
            }
        }

        buffer.append(strings[52]);
        buffer.append(strings[31]);
        for (int i = 0; i < rowMarkers.size(); i++) {
            if (i > 0) {
                buffer.append("");
            }
            buffer.append(((RowMarker) rowMarkers.get(i)).toScript());
            if (legacy) {
                break;
            }
        }

        buffer.append(strings[52]);
        buffer.append(strings[22]);
        for (int i = 0; i < rowGroups.size(); i++) {
            if (i > 0) {
                buffer.append("");
            }
            buffer.append(((RowGroup) rowGroups.get(i)).toScript());
            if (legacy) {
                break;
            }
        }

        buffer.append(strings[52]);
        buffer.append(strings[37]);
        for (int i = 0; i < newControls.size(); i++) {
            if (i > 0) {
                buffer.append("");
            }
            buffer.append(((ControlOptions) newControls.get(i)).toScript());
            if (legacy) {
                break;
            }
        }

        buffer.append(strings[52]);
        buffer.append(strings[38]);
        buffer.append(strings[46]);
        // A null related-cells list skips only the name loop; the closing fragment on the next
        // line is still written.
        if (relatedCells != null) {
            for (int i = 0; i < relatedCells.size(); i++) {
                if (i > 0) {
                    buffer.append("");
                }
                buffer.append("").append(((InputCell) relatedCells.get(i)).getName()).append("");
                if (legacy) {
                    break;
                }
            }

        }
        buffer.append(strings[52]);
        // Each token section appears only if setTokenInfo created its buffer during createField or
        // the cell scan above.
        if (primaryTokens != null) {
            buffer.append(strings[2]).append(primaryTokens).append(strings[52]);
        }
        if (secondaryTokens != null) {
            buffer.append(strings[18]).append(secondaryTokens).append(strings[52]);
        }
        // From here on, the configuration block writes the report id, form id, start and end text,
        // CSS and JS paths, ajax flag, target id and engine paths in a fixed order.
        buffer.append(strings[28]).append(strings[34]).append(strings[14]).append(reportId).append(strings[35]);
        buffer.append(strings[28]).append(strings[13]).append(strings[12]);
        buffer.append(strings[13]).append(strings[0]).append(formId).append(strings[26]);
        // A null start or end text is replaced by the fixed fragment at index 27 rather than being
        // skipped, so the block always has the same number of parts.
        buffer.append(startText == null ? strings[27] : (new StringBuilder()).append("").append(startText.replaceAll("", strings[44])).append("").toString()).append(strings[8]);
        buffer.append(endText == null ? strings[27] : (new StringBuilder()).append("").append(endText.replaceAll("", strings[44])).append("").toString()).append(strings[8]);
        buffer.append("").append(cssPath.replaceAll("", strings[44])).append(strings[26]);
        buffer.append("").append(jsPath.replaceAll("", strings[44])).append(strings[26]);
        buffer.append("").append(reportId).append(strings[26]).append(ajaxMode).append(strings[53]);
        buffer.append(strings[41]).append(targetId).append(strings[35]);
        buffer.append(strings[13]).append(strings[45]);
        buffer.append(strings[13]).append(strings[24]).append(targetId).append(strings[6]);
        // The context, resource and action paths are read from EngineConfig at call time, not from
        // fields of this builder.
        buffer.append(strings[13]).append(strings[56]).append(EngineConfig.CONTEXT_PATH).append(strings[49]).append(EngineConfig.RESOURCE_PATH).append(strings[17]).append(EngineConfig.ACTION_PATH).append(strings[54]);
        buffer.append(strings[4]).append(strings[7]).append(strings[42]).append(strings[13]).append("").append(strings[7]).append(strings[19]);
        buffer.append(strings[4]).append(strings[36]).append(strings[5]).append(strings[13]).append("").append(strings[36]).append(strings[55]);
        // Writes one entry per JS-validated cell: its name, then the validator text exactly as
        // stored.
        if (jsValidatedCells.size() > 0) {
            for (int i = 0; i < jsValidatedCells.size(); i++) {
                InputCell cell = (InputCell) jsValidatedCells.get(i);
                buffer.append(strings[4]).append(strings[23]).append(cell.getName()).append(strings[20]);
                buffer.append(cell.getValidator().getJsValidator());
                buffer.append("");
                if (legacy) {
                    break;
                }
            }

        }
        buffer.append(strings[13]).append(strings[30]);
        // Expressions are written in the order the cells were collected; the sort further down
        // happens after this loop and so does not affect it.
        for (int i = 0; i < expressionCells.size(); i++) {
            InputCell cell = (InputCell) expressionCells.get(i);
            buffer.append(strings[13]).append(strings[48]).append(cell.getName()).append(strings[16]).append(cell.getExpression()).append(strings[15]);
            if (legacy) {
                break;
            }
        }

        // extra is set by createField from buildValidationScript and extraInfo from the cell;
        // controls with neither add nothing here.
        for (int i = 0; i < controls.size(); i++) {
            ControlOptions controlOptions = (ControlOptions) controls.get(i);
            if (controlOptions.extra != null) {
                buffer.append(strings[13]).append(strings[48]).append(controlOptions.name).append(strings[33]).append(controlOptions.extra).append(strings[3]);
            }
            if (controlOptions.extraInfo != null) {
                buffer.append(strings[13]).append(strings[48]).append(controlOptions.name).append(strings[39]).append(controlOptions.extraInfo).append(strings[3]);
            }
            if (legacy) {
                break;
            }
        }

        buffer.append(strings[13]).append(strings[32]);
        if (includeInitScripts) {
            buffer.append(strings[13]).append(strings[1]);
            if (expressionCells.size() > 0) {
                // The sort reorders only the local list, and only after it was used above, so the
                // two expression sections can list cells in different orders.
                Collections.sort(expressionCells, new TreeNodeChildrenComparator(this));
                buffer.append(strings[13]).append(strings[21]);
                for (int i = 0; i < expressionCells.size(); i++) {
                    InputCell cell = (InputCell) expressionCells.get(i);
                    if (i > 0) {
                        buffer.append("");
                    }
                    buffer.append("").append(cell.getName()).append("");
                    if (legacy) {
                        break;
                    }
                }

                buffer.append(strings[47]);
            }
            // Extra scripts are written only when the list is non-null and init scripts are on; a
            // non-null empty list still writes the opening and closing fragments.
            if (extraScripts != null) {
                buffer.append(strings[40]);
                for (int i = 0; i < extraScripts.size(); i++) {
                    if (i > 0) {
                        buffer.append("");
                    }
                    buffer.append(extraScripts.get(i));
                    if (legacy) {
                        break;
                    }
                }

                buffer.append(strings[52]);
                buffer.append(strings[13]).append(strings[11]);
            }
        }
        buffer.append(strings[10]);
        return buffer.toString();
    }

    /**
     * Records a RowMarker when row property 9 or 10 matches and, for grouped rows, counts rows per
     * group key. It returns the group only when it has just been created. It returns null for
     * unmatched rows, ungrouped rows and rows whose key already has a group.
     */
    protected RowGroup registerRow(IRow row) {
        boolean legacy = ReportSettings.LEGACY_FLOW;
        if ("".equals(row.getPropValue(9)) || "".equals(row.getPropValue(10))) {
            RowMarker marker = new RowMarker();
            marker.rowIndex = row.getRowIndex() + "";
            // The group key is the row's text from ModelBinder, so rows with the same text share
            // one group.
            marker.groupKey = ModelBinder.getRowText(row);
            marker.grouped = "".equals(row.getPropValue(9));
            marker.marked = "".equals(row.getPropValue(10));
            rowMarkers.add(marker);
            RowGroup group = null;
            if (marker.grouped) {
                boolean found = false;
                for (int i = 0; i < rowGroups.size(); i++) {
                    RowGroup existing = (RowGroup) rowGroups.get(i);
                    // Each further row with the same key adds one to the existing group's count;
                    // for example, three grouped rows with one key leave one group with count 2.
                    if (marker.groupKey.equals(existing.key)) {
                        existing.count++;
                        found = true;
                        if (!legacy) {
                            break;
                        }
                    }
                    if (legacy) {
                        break;
                    }
                }

                // A new group starts at count 0, so count records how many rows followed the first
                // one.
                if (!found) {
                    group = new RowGroup();
                    group.key = marker.groupKey;
                    group.count = 0;
                    rowGroups.add(group);
                }
            }
            return group;
        }
        return null;
    }

    /**
     * Builds a ControlOptions from the cell and registers it in controls, which lets buildScript
     * skip the same name later. It returns null, and registers nothing, when the cell has no data
     * type.
     */
    protected ControlOptions createField(InputCell cell, String style) {
        boolean legacy = ReportSettings.LEGACY_FLOW;
        InputCell field = cell;
        if (field.getDataType() == null) {
            return null;
        }
        ControlOptions controlOptions = new ControlOptions();
        controlOptions.name = field.getName();
        // Type 7 cells get no label, and setFieldType also maps them to type 5.
        if (field.getType() != 7) {
            controlOptions.label = field.getLabel();
        }
        InputValidator validator = cell.getValidator();
        // hidden and the optional tooltip are set only when a validator exists, is not itself
        // null-flagged and forbids empty input.
        if (validator != null && !validator.isNull() && validator.canNotBeNull()) {
            controlOptions.hidden = true;
            String nullTip = validator.getNullTip();
            if (nullTip != null && nullTip.trim().length() > 0) {
                controlOptions.tooltip = nullTip;
            }
        }
        // disabled comes from cell property 25.
        controlOptions.disabled = "".equals(field.getPropValue(25));
        setFieldType(field, controlOptions);
        valueBlock:
        {
            // For type 7 cells with an attachment, value becomes a list of the allowed upload file
            // types.
            if (field.getType() == 7 && field.getAttachFile() != null) {
                ArrayList fileTypes = field.getAttachFile().getUpFileType(true);
                if (fileTypes != null) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("");
                    for (String fileType : (ArrayList<String>) fileTypes) {
                        if (buffer.length() > 1) {
                            buffer.append("");
                        }
                        buffer.append("").append(fileType).append("");
                        if (legacy) {
                            break;
                        }
                    }

                    buffer.append("");
                    controlOptions.value = buffer.toString();
                }
                // Outside legacy mode, leaving the block keeps the file-type list. In legacy mode
                // control falls through, so a non-null field value overwrites it.
                if (!legacy) {
                    break valueBlock;
                }
            }
            if (field.getValue() != null) {
                controlOptions.value = field.getValue();
            }
        }
        // All control-specific options are read only when the cell has a control; otherwise size,
        // options, the style flags and linkCells stay at their defaults.
        if (field.hasControl()) {
            InputControl control = field.getControl();
            controlOptions.size = control.getCtrlType();
            dataBlock:
            {
                // Controls that need options get list data, with the search flag passed only when
                // both search and pinyin search are on; outside legacy mode, tree data is read
                // only when no options were needed and the control type is 4.
                if (InputControl.needOptions(control.getCtrlType())) {
                    controlOptions.options = control.getListData().getDataStr(control.isSupportSearch() && control.isPinyinSearch());
                    if (!legacy) {
                        break dataBlock;
                    }
                }
                if (control.getCtrlType() == 4) {
                    controlOptions.items = control.getTreeData().getDataStr();
                }
            }
            checkBlock:
            {
                // The bold and italic flags depend on the control type: 3 or 4 copy the check
                // support, 6 sets bold and adds italic only with batch support, and 5 clears bold.
                if (control.getCtrlType() == 3 || control.getCtrlType() == 4) {
                    controlOptions.bold = control.isSupportCheck();
                    if (!legacy) {
                        break checkBlock;
                    }
                }
                if (control.getCtrlType() == 6) {
                    controlOptions.bold = true;
                    if (!control.isSupportBatch()) {
                        break checkBlock;
                    }
                    controlOptions.italic = true;
                    if (!legacy) {
                        break checkBlock;
                    }
                }
                if (control.getCtrlType() == 5) {
                    controlOptions.bold = false;
                }
            }
            // multiline is set for controls that support search but not checking.
            if (control.isSupportSearch() && !control.isSupportCheck()) {
                controlOptions.multiline = true;
            }
            if (HtmlControlRenderer.isCheckableOrSearchable(control)) {
                controlOptions.height = HtmlControlRenderer.buildModeFlags(control);
            }
            // Option triggers are copied only when the control has at least one trigger group; an
            // empty or null group list leaves both fields unset.
            if (control.getOptionTriggerGroups() != null && control.getOptionTriggerGroups().size() > 0) {
                controlOptions.optionTriggers = control.getCtrlLink().getOptionTriggers();
                controlOptions.triggerGroups = control.getOptionTriggerGroups();
            }
            controlOptions.linkCells = control.getLinkCells();
        }
        controlOptions.style = style;
        controlOptions.editable = field.isEditable();
        // visible is true for token fields and masked fields only.
        controlOptions.visible = field.isTokenField() || field.isMaskedField();
        setTokenInfo(field, controlOptions);
        setChildNames(field, controlOptions);
        // An empty validation script leaves extra null, so buildScript writes no extra line for
        // this control.
        String validationScript = buildValidationScript(cell);
        if (validationScript.length() > 0) {
            controlOptions.extra = validationScript;
        }
        controlOptions.extraInfo = cell.getExtraInfo();
        controls.add(controlOptions);
        return controlOptions;
    }

    /**
     * Maps the cell's data type to a control type: type 7 cells get 5; data types 0 to 6 get 1, 2,
     * 2, 3, 3, 3 and 4; any other data type leaves type unchanged.
     */
    private void setFieldType(InputCell cell, ControlOptions controlOptions) {
        boolean legacy = ReportSettings.LEGACY_FLOW;
        if (cell.getType() == 7) {
            controlOptions.type = 5;
            return;
        }
        // In legacy mode the breaks are skipped and the cases fall through, so data type 0 passes
        // through 1, 2 and 3 and ends at 4; every data type from 0 to 6 then gives 4.
        switch (cell.getDataType().getDataType()) {
            case 0:
                controlOptions.type = 1;
                if (!legacy) {
                    break;
                }
                // fall through

            case 1:
            case 2:
                controlOptions.type = 2;
                if (!legacy) {
                    break;
                }
                // fall through

            case 3:
            case 4:
            case 5:
                controlOptions.type = 3;
                if (!legacy) {
                    break;
                }
                // fall through

            case 6:
                controlOptions.type = 4;
                break;
        }
    }

    /**
     * Writes the names of the cell's children into the script field; a cell with null children
     * leaves script unchanged, and in legacy mode only the first child is listed.
     */
    private void setChildNames(InputCell cell, ControlOptions controlOptions) {
        boolean legacy = ReportSettings.LEGACY_FLOW;
        if (cell.getChildren() != null) {
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i < cell.getChildren().size(); i++) {
                if (i > 0) {
                    buffer.append("");
                }
                buffer.append("").append(((InputCell) cell.getChildren().get(i)).getName()).append("");
                if (legacy) {
                    break;
                }
            }
            buffer.append("");
            controlOptions.script = buffer.toString();
        }
    }

    /**
     * For token fields only, copies the token type into cssClass and then checks it in up to four
     * branches. Outside legacy mode the method returns after the first branch it takes, so each
     * call creates at most one token buffer or sets onLoad once.
     */
    private void setTokenInfo(InputCell cell, ControlOptions controlOptions) {
        boolean legacy = ReportSettings.LEGACY_FLOW;
        if (cell.isTokenField()) {
            controlOptions.cssClass = cell.getTokenType();
            if ("".equals(controlOptions.cssClass) && primaryTokens == null) {
                // The buffers are created lazily and only once, so whichever token field comes
                // first triggers their generation for the whole form.
                primaryTokens = new StringBuffer(800);
                appendTokens(primaryTokens);
                if (!legacy) {
                    return;
                }
            }
            if ("".equals(controlOptions.cssClass) && secondaryTokens == null) {
                secondaryTokens = new StringBuffer(700);
                appendTokens(secondaryTokens);
                if (!legacy) {
                    return;
                }
            }
            if ("".equals(controlOptions.cssClass)) {
                controlOptions.onLoad = cell.getPropValue(46);
                if (!legacy) {
                    return;
                }
            }
            if ("".equals(controlOptions.cssClass)) {
                controlOptions.onLoad = cell.getTokenValue();
            }
        }
    }

    // Fills the buffer with random UUID tokens; the primary buffer keeps them unchanged.
    private void appendTokens(StringBuffer buffer) {
        boolean legacy = ReportSettings.LEGACY_FLOW;
        // Primary is decided by identity, which works because setTokenInfo assigns the new buffer
        // to its field before calling this method.
        boolean primary = buffer == primaryTokens;
        // The token count grows with the extra scripts; for example, three extra scripts give 23
        // tokens. In legacy mode the loop stops after one token.
        int count = 20 + (extraScripts == null ? 0 : extraScripts.size());
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                buffer.append("");
            }
            String token = UUID.randomUUID().toString();
            buffer.append("").append(primary ? token : token.replaceAll("", "")).append("");
            if (legacy) {
                break;
            }
        }

    }

    /**
     * Combines an expression check with its tip and a reference to the cell's JS validator. It
     * returns an empty string when the cell has no validator or both validator texts are blank.
     */
    private String buildValidationScript(InputCell cell) {
        StringBuffer buffer = new StringBuffer();
        InputValidator validator = cell.getValidator();
        if (validator != null) {
            String expValidator = validator.getExpValidator();
            if (expValidator != null && expValidator.trim().length() > 0) {
                String expTip = validator.getExpTip();
                if (expTip == null || expTip.trim().length() == 0) {
                    // A missing or blank tip is replaced by the fixed fragment at index 63 before
                    // being passed to OutputVariables.getJsVariable.
                    expTip = strings[63];
                }
                buffer.append(strings[59]).append(expValidator).append(strings[58]);
                buffer.append(strings[57]).append(OutputVariables.getJsVariable(expTip, true)).append(strings[62]);
            }
            String jsValidator = validator.getJsValidator();
            if (jsValidator != null && jsValidator.trim().length() > 0) {
                // The JS part refers to the validator by the cell name plus the row index,
                // matching the per-cell entries that buildScript writes.
                buffer.append(strings[61]).append(strings[23]).append(cell.getName()).append(strings[60]).append(cell.getRowIndex()).append(strings[35]);
            }
        }
        return buffer.toString();
    }

    /**
     * The 64 fragments used by the builder methods, filled once in the static initializer; the
     * code uses indexes 0 to 63.
     */
    private static final String[] strings;

    // Decodes the string table once when the class is loaded.
    static {
        // Fills all 64 slots one per pass. Pass one writes index 0 while state is -1, the default
        // case moves to index 1, and each later state n moves to index n+2. The pass where state
        // is 62 writes index 63 and stops.
        String table[] = new String[64];
        int index = 0;
        String encoded = "";
        int state = -1;
        String target[] = table;
        do {
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            // Each character is XORed with one of five fixed keys chosen by its position modulo 5,
            // so positions 0, 5 and 10 share a key.
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                byte key;
                switch (pos % 5) {
                    case 0:
                        key = 127;
                        break;
                    case 1:
                        key = 107;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 97;
                        break;
                    default:
                        key = 24;
                        break;
                }
                chars[pos] = (char) (ch ^ key);
            }

            // Interning makes the stored fragments the shared instances of equal string literals.
            String decoded = (new String(chars)).intern();
            target[index] = decoded;
            // This check comes after the store, so the last slot, index 63, is written before the
            // loop ends.
            if (state == 62) {
                break;
            }
            byte next;
            // Maps the current state to the next slot: state 0 gives 2 and state 61 gives 63,
            // while the starting state -1 uses the default case and gives 1.
            switch (state) {
                case 0:
                    next = 2;
                    break;
                case 1:
                    next = 3;
                    break;
                case 2:
                    next = 4;
                    break;
                case 3:
                    next = 5;
                    break;
                case 4:
                    next = 6;
                    break;
                case 5:
                    next = 7;
                    break;
                case 6:
                    next = 8;
                    break;
                case 7:
                    next = 9;
                    break;
                case 8:
                    next = 10;
                    break;
                case 9:
                    next = 11;
                    break;
                case 10:
                    next = 12;
                    break;
                case 11:
                    next = 13;
                    break;
                case 12:
                    next = 14;
                    break;
                case 13:
                    next = 15;
                    break;
                case 14:
                    next = 16;
                    break;
                case 15:
                    next = 17;
                    break;
                case 16:
                    next = 18;
                    break;
                case 17:
                    next = 19;
                    break;
                case 18:
                    next = 20;
                    break;
                case 19:
                    next = 21;
                    break;
                case 20:
                    next = 22;
                    break;
                case 21:
                    next = 23;
                    break;
                case 22:
                    next = 24;
                    break;
                case 23:
                    next = 25;
                    break;
                case 24:
                    next = 26;
                    break;
                case 25:
                    next = 27;
                    break;
                case 26:
                    next = 28;
                    break;
                case 27:
                    next = 29;
                    break;
                case 28:
                    next = 30;
                    break;
                case 29:
                    next = 31;
                    break;
                case 30:
                    next = 32;
                    break;
                case 31:
                    next = 33;
                    break;
                case 32:
                    next = 34;
                    break;
                case 33:
                    next = 35;
                    break;
                case 34:
                    next = 36;
                    break;
                case 35:
                    next = 37;
                    break;
                case 36:
                    next = 38;
                    break;
                case 37:
                    next = 39;
                    break;
                case 38:
                    next = 40;
                    break;
                case 39:
                    next = 41;
                    break;
                case 40:
                    next = 42;
                    break;
                case 41:
                    next = 43;
                    break;
                case 42:
                    next = 44;
                    break;
                case 43:
                    next = 45;
                    break;
                case 44:
                    next = 46;
                    break;
                case 45:
                    next = 47;
                    break;
                case 46:
                    next = 48;
                    break;
                case 47:
                    next = 49;
                    break;
                case 48:
                    next = 50;
                    break;
                case 49:
                    next = 51;
                    break;
                case 50:
                    next = 52;
                    break;
                case 51:
                    next = 53;
                    break;
                case 52:
                    next = 54;
                    break;
                case 53:
                    next = 55;
                    break;
                case 54:
                    next = 56;
                    break;
                case 55:
                    next = 57;
                    break;
                case 56:
                    next = 58;
                    break;
                case 57:
                    next = 59;
                    break;
                case 58:
                    next = 60;
                    break;
                case 59:
                    next = 61;
                    break;
                case 60:
                    next = 62;
                    break;
                case 61:
                    next = 63;
                    break;
                default:
                    next = 1;
                    break;
            }
            // Loads the next encoded fragment and advances the state, so the next pass writes the
            // slot chosen above.
            encoded = "";
            index = next;
            state++;
            target = table;
        } while (true);
        strings = table;
    }
}
