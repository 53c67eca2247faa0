/*
 * Fills the option lists of list controls and the node tree of tree controls from report data
 * sets, fixed option arrays and expressions evaluated against a report model. Expression text is
 * first resolved against the model's parameters by ExpressionResolver and then evaluated through
 * an Argument from createExpressionQuery. loadControlOptions sets a list control's option values
 * and views, and loadTreeOptions builds a ScriptElement tree and stores its children's script on
 * the control. For trigger-linked controls, applyOptionTriggers enumerates every combination of
 * trigger values and applies each one to the model with applyTriggerKeys. It records the indices
 * of the options still valid in a TriggerGroup, then puts the original values back with
 * applyTriggerParams.
 */
package bios.report.hazelnut;

import bios.report.core.model.ReportConstants;
import bios.report.core.model.core.CtrlListData;
import bios.report.core.model.core.CtrlTreeData;
import bios.report.core.model.core.DataControl;
import bios.report.core.model.docket.IRptParam;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.form.ParamControl;
import bios.report.core.model.form.TriggerGroup;
import bios.report.core.model.utils.ParameterDataType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 属性多参数加载器
 */
public class ControlOptionLoader {
    /**
     * Strings filled once by the static initializer and used by index as fixed expression
     * fragments, storage keys and labels.
     */
    private static final String[] decodedStrings;

    /**
     * Builds the filter/order suffix appended to a data-set column query. Both parts go through
     * evaluateTextExpression, so null or blank text counts as absent. With no order expression the
     * result is empty when there is also no filter, or decodedStrings[2] followed by the filter.
     * Otherwise it is the descending flag, the filter if present and then the order expression.
     */
    protected static String buildListExpression(CtrlListData listData, ReportModel model) {
        String dsvalue = evaluateTextExpression(listData.getFilterExp(), model);
        String sort = evaluateTextExpression(listData.getOrderExp(), model);
        if (sort == null) {
            if (dsvalue == null) {
                return "";
            }
            return decodedStrings[2] + dsvalue;
        }
        String expression = "" + listData.isOrderDesc() + "";
        if (dsvalue != null) {
            expression += dsvalue;
        }
        expression += "" + sort;
        return expression;
    }

    /**
     * Same construction as buildListExpression for a tree item; recursion selects the recursive
     * filter used when an item reloads itself under its own nodes.
     */
    protected static String buildTreeItemExpression(CtrlTreeData.TreeItem item, ReportModel model, boolean recursion) {
        String dsvalue = evaluateTextExpression(recursion ? item.getRecursiveFilterExp() : item.getFilterExp(), model);
        String sort = evaluateTextExpression(item.getOrderExp(), model);

        if (sort == null) {
            if (dsvalue == null) {
                return "";
            }
            return decodedStrings[2] + dsvalue;
        }
        String expression = "" + item.isOrderDesc() + "";
        if (dsvalue != null) {
            expression += dsvalue;
        }
        expression += "" + sort;
        return expression;
    }

    /**
     * Replaces the control's custom URL with its evaluated form; text not taken as an expression
     * comes back unchanged, and a non-String evaluation result makes the cast throw
     * ClassCastException.
     */
    protected static void resolveCustomUrl(ReportModel model, DataControl ctrl) {
        String url = (String) evaluateValueExpression(ctrl.getCustomUrl(), model);
        ctrl.setCustomUrl(url);
    }

    /**
     * Trims, drops the first character when the prefix test matches, resolves parameter
     * references, evaluates and unwraps; unlike evaluateTextExpression it needs a non-null expr,
     * since trim on null throws NullPointerException.
     */
    protected static Object evaluateExpression(String expr, ReportModel model) {
        String expr1 = expr.trim();
        if (expr1.startsWith("")) {
            expr1 = expr1.substring(1);
        }
        expr1 = ExpressionResolver.resolve(expr1, model.getParameters());
        return Values.unwrap(createExpressionQuery(model, expr1, null).evaluate());
    }
    
    /**
     * Returns null for null or blank input so callers treat "no expression" uniformly. Otherwise
     * it returns the parameter-resolved text, or, when the prefix test matches, the string form of
     * its evaluated value (null if that value is null).
     */
    protected static String evaluateTextExpression(String dsvalue, ReportModel model) {
        if (dsvalue != null) {
            dsvalue = dsvalue.trim();
            if (dsvalue.length() > 0) {
                dsvalue = ExpressionResolver.resolve(dsvalue, model.getParameters());
                if (dsvalue.startsWith("")) {
                    Object obj_value = createExpressionQuery(model, dsvalue.substring(1), null).evaluate();
                    dsvalue = (obj_value != null) ? obj_value.toString() : null;
                }
                return dsvalue;
            }
        }
        return null;
    }
    
    /**
     * Null stays null; a List gives one string per element in list order; any other value gives a
     * one-element array.
     */
    protected static String[] toStringArray(Object objValue) {
        if (objValue == null) {
            return null;
        } else {
            if (objValue instanceof List) {
                List oValueList = (List)objValue;
                String[] oValue = new String[oValueList.size()];
                for(int i = 0; i < oValue.length; i++) {
                    oValue[i] = Values.asString(oValueList.get(i));
                }
                return oValue;
            } else {
                return new String[] {Values.asString(objValue)};
            }
        }
    }
    
    /**
     * Returns a new array one longer with toPrepend at index 0, e.g. {"a","b"} with "" gives
     * {"","a","b"}; a null array throws NullPointerException.
     */
    protected static String[] prependToArray(String[] array, String toPrepend) {
        String[] newArray = new String[array.length + 1];
        newArray[0] = toPrepend;
        System.arraycopy(array, 0, newArray, 1, array.length);
        return newArray;
    }
    
    /**
     * 加载属性的List选项
     *
     * @param model 系统模型
     * @param ctrl  属性属性对象
     */
    protected static void loadControlOptions(ReportModel model, DataControl ctrl) {
        // Trigger-linked controls are only given their empty item here; per-combination filtering
        // happens later in applyOptionTriggers.
        boolean hasTrigger = (ctrl.getCtrlLink() != null && ctrl.getCtrlLink().getOptionTriggers().size() > 0);
        CtrlListData listData = ctrl.getListData();
        boolean addEmptyItem = ctrl.isAddEmptyItem();
        if (listData.isDs()) {
            // An unnamed or unknown data set loads nothing and leaves the option arrays as they
            // were.
            if (listData.getDataSetName() == null) {
                return;
            }
            // Data sets are looked up by lower-cased name.
            Table2 ds = model.getDataSet(listData.getDataSetName().toLowerCase());
            if (ds == null) {
                return;
            }

            // Gives the data set a cursor from its row index before any expression queries it.
            if (ds.getCursor() == null) {
                ds.setCursor(ds.getRowIndex());
            }

            // A qualified table.column reference keeps only the part after the first dot; an
            // unqualified name stays whole because indexOf returns -1 and substring(0) is used.
            String dstab = listData.getValueCol();
            String valExp = dstab.substring(dstab.indexOf('.') + 1);

            dstab = listData.getViewCol();
            String viewExp = dstab.substring(dstab.indexOf('.') + 1);

            String dsvalue = buildListExpression(listData, model);
            // Query text: data set name, decodedStrings[4], the value column and the filter/order
            // suffix.
            dsvalue = listData.getDataSetName() + decodedStrings[4] + valExp + dsvalue + "";
            Object obj_value = createExpressionQuery(model, dsvalue, null).evaluate();

            List rows = null;

            // The data set's null-row marker means nothing matched and the options stay untouched;
            // a single non-list result is wrapped as a one-row list.
            if (obj_value != ds.getNullRow()) {
                if (obj_value instanceof List) {
                    rows = (List) obj_value;
                } else {
                    rows = new ArrayList();
                    rows.add(obj_value);
                }
            }

            if (rows != null) {
                // The rows are kept on the list data under decodedStrings[1] so that
                // applyOptionTriggers can re-filter the same rows for each trigger combination.
                listData.setData(decodedStrings[1], rows);

                String[] optionValues = toStringArray(Values.unwrap(new ArrayList(rows)));
                if (addEmptyItem) {
                    optionValues = prependToArray(optionValues, "");
                }
                // Views match the values in length; with an empty item, index 0 holds its label
                // and row i goes to i+1, so 3 rows give 4 entries.
                String[] optionViews = new String[optionValues.length];
                if (addEmptyItem) {
                    optionViews[0] = emptyOptionLabel(ctrl);
                }
                for (int i = 0; i < rows.size(); i++) {
                    // Every element of rows must be a DataRow, or this cast throws
                    // ClassCastException.
                    DataRow row = (DataRow) rows.get(i);
                    optionViews[addEmptyItem?(i+1):i] = Values.asString(row.getValue(row.getContext().indexOfColumn(viewExp) + 1));
                }
                listData.setOptionValues(optionValues);
                listData.setOptionViews(optionViews);
            }
            return;
        }
        
        // Fixed options without triggers are filtered once, now. An option stays when its filter
        // is absent or its result, trimmed, equals decodedStrings[0] ignoring case.
        if (!hasTrigger) {
            List listOptionValues = new ArrayList();
            List listOptionViews = new ArrayList();
            if (ctrl.isAddEmptyItem()) {
                listOptionValues.add("");
                listOptionViews.add(emptyOptionLabel(ctrl));
            }
            
            // Filter, value and view arrays are read with the same index i, so they must have the
            // same length.
            String[] optionFilters = new String[listData.getOptionFilters().length];
            for(int i = 0; i < listData.getOptionFilters().length; i++) {
                optionFilters[i] = evaluateTextExpression(listData.getOptionFilters()[i], model);
            }
            for(int i = 0; i < optionFilters.length; i++) {
                boolean include = false;
                if (optionFilters[i] == null) {
                    include = true;
                } else {
                    Object result = Values.unwrap(createExpressionQuery(model, optionFilters[i], null).evaluate());
                    if (result != null && decodedStrings[0].equalsIgnoreCase(result.toString().trim())) {
                        include = true;
                    }
                }
                if (include) {
                    listOptionValues.add(listData.getOptionValues()[i]);
                    listOptionViews.add(listData.getOptionViews()[i]);
                }
            }
            listData.setOptionValues((String[]) listOptionValues.toArray(new String[listOptionValues.size()]));
            listData.setOptionViews((String[]) listOptionViews.toArray(new String[listOptionViews.size()]));
            return;
        }
        
        // With triggers every option is kept, and the empty item is prepended to the values, views
        // and filters alike. This keeps the three arrays aligned for the indices that
        // applyOptionTriggers records later.
        if (ctrl.isAddEmptyItem()) {
            listData.setOptionValues(prependToArray(listData.getOptionValues(), ""));
            listData.setOptionViews(prependToArray(listData.getOptionViews(), emptyOptionLabel(ctrl)));
            listData.setOptionFilters(prependToArray(listData.getOptionFilters(), ""));
        }
    }

    /**
     * Evaluation goes through the current sheet's grid when the model has a sheet with a grid, and
     * through the model otherwise; ds is handed to the Argument along with the expression.
     */
    private static Argument createExpressionQuery(ReportModel model, String expr1, Table2 ds) {
        ReportGrid2 exprGrid = null;
        if (model.getSheet() != null) {
            exprGrid = (ReportGrid2) model.getSheet().getGrid();
        }
        
        return (exprGrid != null) ? new Argument(exprGrid, ds, expr1) : new Argument(model, ds, expr1);
    }

    /**
     * 加载树属性的树选项
     *
     * @param model 系统模型
     * @param ctrl  属性属性对象
     */
    protected static void loadTreeOptions(ReportModel model, CtrlTreeData ctrl) {
        // An unnamed root collects the top-level nodes; only its children's script is stored, so
        // the root itself is not part of the result.
        ScriptElement root = new ScriptElement(null);
        for (int i = 0; i < ctrl.getTreeItems().size(); i++) {
            CtrlTreeData.TreeItem item = (CtrlTreeData.TreeItem) ctrl.getTreeItems().get(i);
            loadTreeItem(model, item, root);
        }
        ctrl.setDataStr(ScriptElement.childrenScriptOf(root));
    }

    /**
     * 加载树属性项
     *
     * @param model     系统模型
     * @param item      树属性项
     * @param pt        父节点
     * @param recursion 是否按递归过滤表达式取数
     */
    private static void loadTreeItemRecursive(ReportModel model, CtrlTreeData.TreeItem item, ScriptElement pt, boolean recursion) {
        // A data-set item adds one node per value returned by its query; any other item adds
        // exactly one node from its value and view expressions.
        if (item.isDs()) {
            // 根据id表达式，内容表达式取数据
            Table2 dtab = model.getDataSet(item.getDataSetName().toLowerCase());
            // The cursor is set only for a data set that exists and has none yet.
            if (dtab != null && dtab.getCursor() == null) {
                dtab.setCursor(dtab.getRowIndex());
            }

            String dstab = item.getValueCol();
            String valExp = dstab.substring(dstab.indexOf('.') + 1);

            dstab = item.getViewCol();
            String viewExp = dstab.substring(dstab.indexOf('.') + 1);

            // The parent node's value is exposed as the tree-parent parameter while the two
            // queries run, so filters can select the children of that parent. It is cleared right
            // after so it does not leak into later evaluations.
            model.setParamValue(ReportConstants.PARAM_TREE_PARENT.getName(), ScriptElement.getValue(pt));

            String dstable_ds = buildTreeItemExpression(item, model, recursion);
            // The value query and the view query share one suffix, and their results are paired by
            // position.
            String dstable_vexp = item.getDataSetName() + decodedStrings[4] + valExp + dstable_ds + "";
            String dstable_nexp = item.getDataSetName() + decodedStrings[4] + viewExp + dstable_ds + "";
            Object dstable_obj = Values.unwrap(createExpressionQuery(model, dstable_vexp, null).evaluate());
            List dstable_values = toObjectList(dstable_obj);
            dstable_obj = Values.unwrap(createExpressionQuery(model, dstable_nexp, null).evaluate());
            List dstable_nodes = toObjectList(dstable_obj);

            model.setParamValue(ReportConstants.PARAM_TREE_PARENT.getName(), (Object) null);

            // The number of nodes follows the values list; a node with no view entry at the same
            // position gets no name.
            for (int r = 0; r < dstable_values.size(); r++) {
                ScriptElement pt1 = new ScriptElement(null);
                ScriptElement.setValue(pt1, dstable_values.get(r));
                if (dstable_nodes.size() > r) {
                    ScriptElement.setName(pt1, Values.asString(dstable_nodes.get(r)));
                }
                ScriptElement.attachChild(pt1, pt);

                // A recursive item reloads itself under each new node using its recursive filter;
                // this recursion ends when a query returns no values.
                if (item.isRecursiveLoad()) {
                    loadTreeItemRecursive(model, item, pt1, true);
                }
                
                // The leaf flag depends only on the item having no child items; nodes added by
                // recursive loading do not clear it.
                if (item.getChildren().size() == 0) {
                    // 当前节点是最底层的层次，不再有子树
                    ScriptElement.setFlag(pt1, true);
                } else {
                    // Each child item is loaded under this node through loadTreeItem, so it starts
                    // with its ordinary, non-recursive filter.
                    for (int k = 0; k < item.getChildren().size(); k++) {
                        CtrlTreeData.TreeItem child = (CtrlTreeData.TreeItem) item.getChildren().get(k);
                        loadTreeItem(model, child, pt1);
                    }
                }
            }
        } else {
            // 值节点
            ScriptElement pt1 = new ScriptElement(null);
            // The value and view expressions of a value node also see the parent's value through
            // the tree-parent parameter.
            model.setParamValue(ReportConstants.PARAM_TREE_PARENT.getName(), ScriptElement.getValue(pt));
            ScriptElement.setValue(pt1, evaluateValueExpression(item.getValExp(), model));
            ScriptElement.setName(pt1, Values.asString(evaluateValueExpression(item.getViewExp(), model)));
            model.setParamValue(ReportConstants.PARAM_TREE_PARENT.getName(), (Object) null);
            ScriptElement.attachChild(pt1, pt);
            
            if (item.getChildren().size() == 0) {
                // 当前节点是最底层的层次，不再有子树
                ScriptElement.setFlag(pt1, true);
            } else {
                for (int i = 0; i < item.getChildren().size(); i++) {
                    CtrlTreeData.TreeItem child = (CtrlTreeData.TreeItem) item.getChildren().get(i);
                    loadTreeItem(model, child, pt1);
                }
            }
        }
    }
    
    /**
     * Entry point for one item; always starts with the ordinary filter.
     */
    private static void loadTreeItem(ReportModel model, CtrlTreeData.TreeItem item, ScriptElement pt) {
        loadTreeItemRecursive(model, item, pt, false);
    }
    
    /**
     * Unlike toStringArray, null gives an empty list, so loops over the result simply run zero
     * times.
     */
    private static List toObjectList(Object objValue) {
        List result;
        if (objValue instanceof List) {
            result = (List)objValue;
        } else {
            result = new ArrayList();
            if (objValue != null) {
                result.add(objValue);
            }
        }
        return result;
    }
    
    /**
     * Non-null text that passes the prefix test is resolved, evaluated and unwrapped; anything
     * else, null included, is returned as it is.
     */
    private static Object evaluateValueExpression(String expr, ReportModel model) {
        if (expr != null) {
            String trimmed = expr.trim();
            if (trimmed.startsWith("")) {
                return Values.unwrap(createExpressionQuery(model, ExpressionResolver.resolve(trimmed.substring(1), model.getParameters()), null).evaluate());
            }
        }
        
        return expr;
    }
    /**
     * 处理所有排列组合的属性的List选项
     *
     * @param ctrl      属性属性对象
     * @param model     系统模型
     */
    protected static void applyOptionTriggers(DataControl ctrl, ReportModel model, Map paramMap, Map paramNameMap) {
        boolean hasTrigger = (ctrl.getCtrlLink() != null && ctrl.getCtrlLink().getOptionTriggers().size() > 0);
        if (hasTrigger) {
            List triggerControls = ctrl.getCtrlLink().getOptionTriggers();
            // Appends one TriggerGroup per combination to the control's group list without
            // clearing it, and every group in that list is processed below.
            buildTriggerCombinations(triggerControls, ctrl.getOptionTriggerGroups());
            
            CtrlListData listData = ctrl.getListData();
            if (listData.isDs()) {
                // Uses the rows that loadControlOptions stored; when none are stored, no group
                // gets a value and the model is not touched.
                List data = (List) listData.getData(decodedStrings[1]);
                if (data != null) {
                    Table2 ds = model.getDataSet(listData.getDataSetName().toLowerCase());
                    // Parameter references in the link's filter are resolved here, once, with the
                    // model's current values; the resulting text is then evaluated for each row
                    // and combination.
                    String optionDsFilter = evaluateTextExpression(ctrl.getCtrlLink().getOptionFilterExp(), model);
                    
                    Iterator it = ctrl.getOptionTriggerGroups().iterator();
                    while (it.hasNext()) {
                        TriggerGroup triggerGroup = (TriggerGroup) it.next();
                        applyTriggerKeys(triggerControls, triggerGroup, model);

                        List validOptions = new ArrayList();
                        if (ctrl.isAddEmptyItem()) {
                            // Index 0 stands for the empty item, matching the option layout built
                            // by loadControlOptions.
                            validOptions.add(Integer.valueOf(0));
                        }
                        for (int i = 0; i < data.size(); i++) {
                            // Each stored row is made current and the filter is evaluated against
                            // it; only Boolean.TRUE keeps the row, whose index is shifted by one
                            // when an empty item exists.
                            ds.setCurrentRow((DataRow) data.get(i));
                            Object obj_value = createExpressionQuery(model, optionDsFilter, ds).evaluate();
                            if (obj_value instanceof Boolean && ((Boolean) obj_value).booleanValue()) {
                                validOptions.add(Integer.valueOf(ctrl.isAddEmptyItem() ? (i + 1) : i));
                            }
                        }
                        String validOptionsStr = Values.asString(validOptions);
                        if ("".equals(validOptionsStr)) {
                            validOptionsStr = "";
                        }
                        triggerGroup.setValue("" + validOptionsStr + "");
                    }
                    
                    // The original parameter and control values are restored only after all
                    // combinations have been processed.
                    applyTriggerParams(triggerControls, model, paramMap, paramNameMap);
                }
                return;
            }
            
            Iterator it = ctrl.getOptionTriggerGroups().iterator();
            while (it.hasNext()) {
                TriggerGroup triggerGroup = (TriggerGroup) it.next();
                applyTriggerKeys(triggerControls, triggerGroup, model);
                
                // Fixed-option filters are evaluated again for each combination because they may
                // refer to trigger values. Indices are not shifted, since any empty item already
                // sits at position 0 of the arrays.
                String[] optionFilters = new String[listData.getOptionFilters().length];
                for(int i = 0; i < listData.getOptionFilters().length; i++) {
                    optionFilters[i] = evaluateTextExpression(listData.getOptionFilters()[i], model);
                }
                List validOptions = new ArrayList();
                for(int i = 0; i < optionFilters.length; i++) {
                    boolean include = false;
                    if (optionFilters[i] == null) {
                        include = true;
                    } else {
                        Object result = Values.unwrap(createExpressionQuery(model, optionFilters[i], null).evaluate());
                        if (result != null && decodedStrings[0].equalsIgnoreCase(result.toString().trim())) {
                            include = true;
                        }
                    }
                    if (include) {
                        validOptions.add(Integer.valueOf(i));
                    }
                }
                
                String validOptionsStr = Values.asString(validOptions);
                if ("".equals(validOptionsStr)) {
                    validOptionsStr = "";
                }
                triggerGroup.setValue("" + validOptionsStr + "");
            }
            
            applyTriggerParams(triggerControls, model, paramMap, paramNameMap);
        }
    }

    /**
     * 按排列组合还原小表达式变量
     *
     * @param triggers      所有触发控件/参数和属性
     * @param triggerGroup  当前触发控件/参数和属性的值
     * @param repModel      系统模型
     */
    protected static void applyTriggerKeys(List triggers, TriggerGroup triggerGroup, ReportModel repModel) {
        // triggerKey[i] belongs to triggers.get(i); buildTriggerCombinations fills keys in the
        // same positional order.
        String[] triggerKey = triggerGroup.getTriggerKey();
        for (int i = 0; i < triggers.size(); i++) {
            Object obj = triggers.get(i);
            if (obj instanceof ParamControl) {
                IRptParam param = ((ParamControl) triggers.get(i)).getParam();
                if (param instanceof Parameter) {
                    Parameter rpt_param = (Parameter) param;
                    // Parameter values are converted by the type code parsed from the parameter's
                    // type string (NumberFormatException if it is not an integer) and by its date
                    // format; other parameters get the key as text.
                    repModel.setParamValue(rpt_param.getName(), ParameterDataType.getProperData(Integer.parseInt(rpt_param.getType()), 
                            triggerKey[i], rpt_param.getDateFormat()));
                } else {
                    repModel.setParamText(param.getName(), (Object) triggerKey[i]);
                }
            } else if (obj instanceof ControlContext) {
                ControlContext controlContext = (ControlContext) obj;
                // Control contexts get the key parsed to their data type; applyTriggerParams later
                // calls restoreValue on them.
                controlContext.setValue(FillinUtil.parseValue(triggerKey[i], controlContext, controlContext.getDataType().getDataType())); 
            }
        }
    }

    /**
     * 按排列组合还原触发参数和属性值
     *
     * @param    triggers        所有触发控件/参数和属性
     * @param    repModel        系统模型
     * @param    paramMap        源参数取值容器
     * @param    paramNameMap    源参数文本取值容器
     */
    protected static void applyTriggerParams(List triggers, ReportModel repModel, Map paramMap, Map paramNameMap) {
        // Parameters get values from paramMap and other parameters get text from paramNameMap,
        // both keyed by parameter name; a name absent from a map sets null.
        for (int i = 0; i < triggers.size(); i++) {
            Object obj = triggers.get(i);
            if (obj instanceof ParamControl) {
                IRptParam param = ((ParamControl) triggers.get(i)).getParam();
                if (param instanceof Parameter) {
                    repModel.setParamValue(param.getName(), paramMap.get(param.getName()));
                } else {
                    repModel.setParamText(param.getName(), paramNameMap.get(param.getName()));
                }
            } else if (obj instanceof ControlContext) {
                ControlContext controlContext = (ControlContext) obj;
                controlContext.restoreValue();
            }
        }
    }

    /**
     * 按触发属性和参数列表返回所有排列组合
     *
     * @param    triggers        所有触发控件/参数和属性
     * @param    triggerGroups   排列组合列表
     */
    protected static void buildTriggerCombinations(List triggers, List<TriggerGroup> triggerGroups) {
        // 可能的排列组合个数
        int combinations = 1;

        // Each trigger contributes its option values; a trigger with no options counts as one
        // blank option, so the product of counts never becomes zero.
        String[][] trigger_options = new String[triggers.size()][];
        for (int i = 0; i < triggers.size(); i++) {
            Object obj = triggers.get(i);
            if (obj instanceof ParamControl) {
                trigger_options[i] = ((ParamControl) obj).getListData().getOptionValues();
            } else if (obj instanceof ControlContext) {
                trigger_options[i] = ((ControlContext) obj).getControl().getListData().getOptionValues();
            }
            int len = trigger_options[i].length;
            if (len == 0) {
                len = 1;
            }
            combinations = combinations * len;
        }

        // Each row of keys is one combination, with the first trigger varying slowest. For options
        // {a,b} and {x,y,z}, combinations is 6: trigger 0 gets interval 3 and one set
        // (a,a,a,b,b,b), and trigger 1 gets interval 1 and two sets (x,y,z,x,y,z).
        String[][] keys = new String[combinations][triggers.size()];
        int interval = combinations;
        for (int i = 0; i < trigger_options.length; i++) {
            String[] options = (String[]) trigger_options[i];
            if (options.length == 0) {
                options = new String[] { "" };
            }
            int len = options.length;
            interval = interval / len;
            // set_cnt is how many times the block of len*interval rows repeats for this trigger.
            for (int set_cnt = combinations / (interval * len), k = 0; k < set_cnt; k++) {
                for (int opt = 0; opt < len; opt++) {
                    for (int inv = 0; inv < interval; inv++) {
                        keys[k * interval * len + opt * interval + inv][i] = options[opt];
                    }
                }
            }
        }

        for (int i = 0; i < keys.length; i++) {
            String[] tkeys = (String[]) keys[i];
            TriggerGroup triggerGroup = new TriggerGroup();
            triggerGroup.setTriggerKey(tkeys);
            triggerGroups.add(triggerGroup);
        }
    }

    /**
     * 返回空选项
     */
    protected static String emptyOptionLabel(DataControl ctrl) {
        // Control type 3 gets an empty label, type 5 gets decodedStrings[3], and every other type
        // gets null.
        if (ctrl.getCtrlType() == 3) {
            return "";
        } else if (ctrl.getCtrlType() == 5) {
            return decodedStrings[3];
        } else {
            return null;
        }
    }

    static {
        // Each encoded string is XOR-ed character by character with a key chosen by position % 5,
        // then interned. The switch stores the result in the current slot and picks the next
        // string and slot, filling slots 0 to 4 in order and stopping after slot 4.
        String[] strings = new String[5];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        short nextCase = (short) -1;
        while (true) {
            String value = encoded;
            short caseIndex = nextCase;
            char[] chars = value.toCharArray();
            int length = chars.length;
            char[] decoded = chars;
            for (int pos = 0; length > pos; pos++) {
                char[] buffer = decoded;
                int at = pos;
                char c = buffer[at];
                char key;
                switch (pos % 5) {
                case 0:
                    key = '\u007f';
                    break;
                case 1:
                    key = 'x';
                    break;
                case 2:
                    key = 'Y';
                    break;
                case 3:
                    key = 'z';
                    break;
                default:
                    key = '3';
                    break;
                }
                buffer[at] = (char) (c ^ key);
            }
            value = new String(decoded);
            value = value.intern();
            int decodedLength = length;
            switch (caseIndex) {
            case 0:
                target[index] = value;
                target = strings;
                index = 2;
                encoded = "";
                nextCase = (short) 1;
                continue;
            case 1:
                target[index] = value;
                target = strings;
                index = 3;
                encoded = "";
                nextCase = (short) 2;
                continue;
            case 2:
                target[index] = value;
                target = strings;
                index = 4;
                encoded = "";
                nextCase = (short) 3;
                continue;
            case 3:
                target[index] = value;
                break;
            default:
                target[index] = value;
                target = strings;
                index = 1;
                encoded = "";
                nextCase = (short) 0;
                continue;
            }
            break;
        }
        decodedStrings = strings;
    }
}
