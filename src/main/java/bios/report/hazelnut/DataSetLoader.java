/*
 * Loads report data sets and gives static access to parsing, binding, request and expression
 * helpers. loadDataSet may first create a listener class named by the data set and pass it a
 * ReportDataSet built from the type and resolved query parameters. The listener can stop the load
 * or replace the data source and query before the data set type picks a DataSetBuilder2 method. A
 * string table filled once at class load holds the type names compared there, the error log prefix
 * and the provider text used by getCurrentUserName.
 */
package bios.report.hazelnut;

import bios.report.api.events.IDataSetEventListener;
import bios.report.api.usermodel.ReportDataSet;
import bios.report.api.utils.UserContext;
import bios.report.core.model.Report;
import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.core.IRow;
import bios.report.core.model.docket.DataSet;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 电子表格中结构化数据集加载器
 */
public class DataSetLoader {

    /**
     * Nine entries: indices 0 to 4 are compared with the data set type, 5 prefixes the listener
     * error log, and 6 to 8 build the provider text.
     */
    private static final String[] stringTable;

    // 解码字符串表
    static {
        // index2 starts at -1, so the first pass takes the default branch and fills slot 0. Each
        // case stores into the next slot and advances index2, so nine passes fill slots 0 to 8 in
        // order until case 7 leaves the labelled loop.
        int index2 = -1;
        String str = "";
        String[] strArr = new String[9];
        decode:
        while (true) {
            char[] charArray = str.toCharArray();
            int length = charArray.length;
            for (int i = 0; length > i; i++) {
                // Each character is XORed with one of five values chosen by its position modulo 5,
                // so positions 0, 5 and 10 share a value.
                charArray[i] = (char) (charArray[i] ^ (i % 5 == 0 ? 26 : i % 5 == 1 ? '(' : i % 5 == 2 ? 'u' : i % 5 == 3 ? '1' : 'G'));
            }
            String intern = new String(charArray).intern();
            switch (index2) {
                case 0:
                    strArr[1] = intern;
                    str = "";
                    index2 = 1;
                    break;
                case 1:
                    strArr[2] = intern;
                    str = "";
                    index2 = 2;
                    break;
                case 2:
                    strArr[3] = intern;
                    str = "";
                    index2 = 3;
                    break;
                case 3:
                    strArr[4] = intern;
                    str = "";
                    index2 = 4;
                    break;
                case 4:
                    strArr[5] = intern;
                    str = "";
                    index2 = 5;
                    break;
                case 5:
                    strArr[6] = intern;
                    str = "";
                    index2 = 6;
                    break;
                case 6:
                    strArr[7] = intern;
                    str = "";
                    index2 = 7;
                    break;
                case 7:
                    strArr[8] = intern;
                    break decode;
                default:
                    strArr[0] = intern;
                    str = "";
                    index2 = 0;
                    break;
            }
        }
        stringTable = strArr;
    }

    public static int getIntValue(String str, int index) {
        return BracketScanner.parseInt(str, index);
    }

    public static int getShortValue(String str, int index) {
        return BracketScanner.parseShort(str, index);
    }

    public static int getByteValue(String str, int index) {
        return BracketScanner.parseByte(str, index);
    }

    public static int getLongValue(String dataSpecifier, int index) {
        return BracketScanner.parseLong(dataSpecifier, index);
    }

    public static Table2 loadDataSet(ReportContext rc, DataSet dataSet, int range) {

        ReportDataSet rds = null;
        IDataSetEventListener eventCls = null;

        // 检测是否由外部程序动态设置数据源和查询条件
        if (dataSet.getEventCls() != null && UserContext.getCurrentUserContext() != null) try {

            // A loader set on ClassLoaderHolder takes precedence over Class.forName.
            if (ClassLoaderHolder.loader == null) {
                eventCls = (IDataSetEventListener) Class.forName(dataSet.getEventCls()).newInstance();
            } else {
                eventCls = (IDataSetEventListener) ClassLoaderHolder.loader.loadClass(dataSet.getEventCls()).newInstance();
            }

            // The type code maps entry 4 to 0, entry 0 to 1 and entry 3 to 2. Anything else,
            // including a null type, gives 3, because equals returns false for null.
            int type = -1;
            if (stringTable[4].equals(dataSet.getType())) {
                type = 0;
            } else if (stringTable[0].equals(dataSet.getType())) {
                type = 1;
            } else if (stringTable[3].equals(dataSet.getType())) {
                type = 2;
            } else {
                type = 3;
            }

            Object[] params = null;
            if (dataSet.getQueryParams() != null) {

                // Each query parameter is a String array. Its element 0 holds a variable name or a
                // formula, and element 1 being null selects a plain variable lookup.
                params = new Object[dataSet.getQueryParams().size()];
                for (int i = 0; i < dataSet.getQueryParams().size(); i++) {
                    String[] paramsDesc = (String[]) dataSet.getQueryParams().get(i);
                    if (paramsDesc[1] == null) {
                        params[i] = rc.getVariable(paramsDesc[0]);
                    } else {
                        // After trimming, the first character is dropped before parsing, so " =x"
                        // is parsed as "x". The formula result is then converted to text.
                        FormulaParser fp = new FormulaParser(rc, null, paramsDesc[0].trim().substring(1));
                        params[i] = ValueUtil.toText(fp.evaluate());
                    }
                }
            }

            rds = new ReportDataSet(
                    type,
                    dataSet.getName(),
                    dataSet.getDataSource(),
                    dataSet.getRuntimeQuery(),
                    params
            );

            // 监听器返回false时直接返回空数据
            if (!eventCls.onLoadData(rds)) {
                return new Table2();
            }

            // The listener may have replaced the data source and query inside rds. Copying them
            // back makes the builder below use the new values.
            dataSet.setDataSource(rds.getDataSource());
            dataSet.setQuery(rds.getQuery());
        } catch (Throwable ex) {
            LogUtil.logError(stringTable[5] + ex.getMessage(), ex);
        }

        Table2 db = null;
        // Entry 3 selects build, entry 2 buildCached and entry 1 buildScript. Any other type,
        // including null, falls to buildDefault, and range is passed through unchanged.
        if (stringTable[3].equals(dataSet.getType())) {
            db = DataSetBuilder2.build(rc, dataSet, range);
        } else if (stringTable[2].equals(dataSet.getType())) {
            db = DataSetBuilder2.buildCached(rc, dataSet, range);
        } else if (stringTable[1].equals(dataSet.getType())) {
            db = DataSetBuilder2.buildScript(rc, dataSet, range);
        } else {
            db = DataSetBuilder2.buildDefault(rc, dataSet, range);
        }

        // Called only when a listener instance was created, with the same rds it received before
        // loading.
        if (eventCls != null) {
            eventCls.onLoadDataFinished(rds);
        }

        return db;
    }

    public static List getResultRows(Table2 t) {
        return DataSetBuilder2.getResultRows(t);
    }

    public static List getResultColumns(Table2 t) {
        return DataSetBuilder2.getResultColumns(t);
    }

    /**
     * 字符替换
     *
     * @param source 源串
     * @param vars   参数
     * @return 返回
     */
    public static String replacePlaceholders(String source, Map vars) {

        // Each name the scanner finds is trimmed and used as a key. When the key is missing,
        // vars.get returns null and that null is passed to append.
        PlaceholderScanner scanner = new PlaceholderScanner(source);
        while (scanner.findNext()) {
            scanner.append((String) vars.get(scanner.getVariableName().trim()));
        }
        return scanner.getResult();
    }

    public static void applyBizModel(BizModel bm, Report rt) {
        ModelBinder.bindModelToReport(bm, rt);
    }

    public static void applyRequest(HttpServletRequest req, Report rt, UserContext uc) {
        GridUtils.applyRequest(req, rt, uc);
    }

    public static void loadStream(InputStream stream) {
        NameRules.loadStream(stream);
    }

    public static String getRowText(IRow row) {

        String ret = null;
        // Only a GridRow has a key. Any other row, or null, fails the instanceof test and yields
        // null.
        if (row instanceof GridRow) {
            ret = ((GridRow) row).getRowKey();
        }
        return ret;
    }

    public static Object evaluateExpression(ReportContext c, String expr, int type) {

        FormulaParser fp = new FormulaParser(c, null, expr);
        Object ret = fp.evaluate();

        // Code 0 converts the result to text and 1 to a number. Any other code returns the raw
        // formula result.
        switch (type) {
            case 0:
                ret = ValueUtil.toText(ret);
                break;
            case 1:
                ret = ValueUtil.toNumber(ret);
                break;
        }
        return ret;
    }

    /**
     * 取提供者名称的描述文本
     *
     * @param prefixName 为真时, 无提供者名称则返回null
     * @return 返回描述文本
     */
    public static String getCurrentUserName(boolean prefixName) {

        String ret = ReportExporter.getProviderName();
        // A provider name is wrapped between entries 6 and 8. Without one, the result is null when
        // prefixName is true and entry 7 otherwise.
        if (ret != null) {
            return stringTable[6] + ret + stringTable[8];
        }

        if (prefixName) {
            return null;
        }

        return stringTable[7];
    }

}
