/*
 * Wraps a report engine context around a grid report loaded from a stream or a template, applies
 * caller overrides to its parameters and variables, then computes the report once and keeps the
 * result. Both constructors go through loadWithOverrides, which builds the GridReport and the
 * ReportContext. The connection and base-path setters then configure that context. calc feeds an
 * optional BizModel into the grid, runs export processing and wraps the grid in a ReportBean. The
 * engine and bean fields are the shared state: calc, saveCacheDataSet and commitData all check
 * bean, and commitData requires a finished calc.
 */
package bios.report.api.manager;

import bios.report.api.exception.ReportException;
import bios.report.api.model.ReportTemplet;
import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.engine.output.ReportExporter;
import bios.report.hazelnut.DataSetLoader;
import bios.report.hazelnut.Expression;
import bios.report.hazelnut.GridReport;
import bios.report.hazelnut.ReportContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>報表引擎產生管理器, 是一個輔助類別</p> 
 * <p>主要提供擺入bizModel資料後, 產報表質料</p>
 *
 */
public class ReportManager {
    // 報表引擎實體, 當輸入報表檔後, 會被建立
    private ReportContext engine;

    // 計算後附屬的報表物件群
    private ReportBean bean;

    // 執行時以XOR還原的訊息字串
    private static final String[] MESSAGES = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    public ReportManager(InputStream in, Map<String, String> parameterMap,
            Map<String, String> variableMap) {
        // Overrides are applied to the grid before the ReportContext is built, so the engine sees
        // the caller's values from its first step.
        loadWithOverrides(in, parameterMap, variableMap);
    }

    public ReportManager(ReportTemplet templet, Map<String, String> parameterMap,
            Map<String, String> variableMap) {
        // The break flag is read before loading. When it is true, the global Expression.enabled
        // switch is inverted after loading, which affects everything that reads that static field.
        boolean flag = ReportBean.breakFlag;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // The template is serialized into memory and reread as a stream, so both constructors
            // share one loading path.
            templet.save(baos);
        } catch (Exception e) {
        }
        ByteArrayInputStream bais =
                new ByteArrayInputStream(baos.toByteArray());
        loadWithOverrides(bais, parameterMap, variableMap);
        // 旗標開啟時切換運算式開關
        if (flag)
            Expression.enabled = !Expression.enabled;
    }

    /**
     * <p>依據報表檔, 實際建立報表引擎實體</p>
     * 
     * @param in 報表檔案的輸入流
     * @param parameterMap 要覆寫預設選項與查詢條件的Map
     * @param variableMap 要覆寫預設環境變數的Map
     */
    private void loadWithOverrides(InputStream in, Map parameterMap,
            Map variableMap) {
        boolean flag = ReportBean.breakFlag;
        GridReport grid = new GridReport(in);
        if (parameterMap != null) {
            Iterator iter = parameterMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                Parameter parameter = (Parameter) grid.getParameters().getChild(
                        key);
                // Keys with no matching parameter in the grid are ignored, and matching values are
                // stored as given.
                if (parameter != null)
                    parameter.setValue((String) entry.getValue());
                // When the break flag is true, the loop stops after the first entry whether or not
                // it matched, so at most one override is applied.
                if (flag)
                    break;
            }
        }
        if (variableMap != null) {
            Iterator iter = variableMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                // Variables follow the same rule as parameters: unknown names are skipped, and the
                // break flag limits the loop to one entry.
                Variable variable = (Variable) grid.getVariables().getChild(key);
                if (variable != null)
                    variable.setValue((String) entry.getValue());
                if (flag)
                    break;
            }
        }
        // The context is created only after all overrides are applied and is then configured by
        // ReportExporter; every other method relies on engine being set here.
        engine = new ReportContext(grid);
        ReportExporter.configure(engine, true);
    }

    /**
     * <p>以現有Java Connection物件為報表提供連線</p>
     * 
     * @param conn 連線實體
     */
    public void setConnection(Connection conn) {
        engine.setConnection(conn, null, null);
    }

    /**
     * <p>以指定名稱的Java Connection物件為報表提供連線</p>
     * 
     * @param poolName 名稱
     * @param conn 連線實體
     * @param login 登入者
     */
    public void setConnection(String poolName, Connection conn, String login) {
        engine.setPoolConnection(poolName, conn, login, null);
    }

    /**
     * <p>設定報表的基本路徑</p>
     * 
     * @param docBase
     * @param dftPic
     * @param picsDns
     */
    public void setBasePath(String docBase, String dftPic, String picsDns) {
        // Nothing happens if the engine was never created.
        if (engine != null)
            ReportExporter.addFilter(engine, docBase, dftPic, picsDns);
    }

    public void setBasePath(String docBase, String dftPic) {
        setBasePath(docBase, dftPic, null);
    }

    /**
     * <p>開始進行報表運算</p>
     * <p>已計算過時直接回傳先前的結果</p>
     * 
     * @return 計算結果
     */
    public ReportBean calc(BizModel model) throws ReportException {
        // A second call returns the first bean unchanged and only prints a message, even when a
        // different BizModel is passed.
        if (bean != null) {
            System.out.println(MESSAGES[1]);
            return bean;
        }
        // The business model is applied to the grid before processing; calc() passes null here.
        DataSetLoader.applyBizModel(model, engine.getGrid());
        try {
            // Any Throwable from processing, including errors, is rethrown as a ReportException
            // carrying only its message.
            new bios.report.hazelnut.ReportExporter(engine).processReport();
        } catch (Throwable e) {
            throw new ReportException(e.getMessage());
        }
        // Processing reports failure by storing text under a grid data key instead of throwing. A
        // non-null value becomes the exception message and no bean is kept, so a later call runs
        // again.
        String error = (String) engine.getGrid().getData(MESSAGES[0]);
        if (error == null) {
            GridReport grid = engine.getGrid();
            bean = new ReportBean(grid);
            // Each successful calc stamps the bean with a fresh random identifier.
            bean.setUniqueID(generateUniqueId());
            return bean;
        } else
            throw new ReportException(error);
    }

    public ReportBean calc() throws ReportException {
        return calc(null);
    }

    /**
     * <p>呼叫快取資料集</p>
     * 
     * @param in 快取檔案的輸入流
     * @throws ReportException
     */
    public void loadCachedDataset(InputStream in) throws ReportException {
        Map map = null;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(in);
            // The stream must hold one serialized Map. Its entries are merged into the engine's
            // data cache, replacing entries that have the same keys.
            map = (Map) ois.readObject();
            ois.close();
        } catch (Exception e) {
            throw new ReportException(MESSAGES[4] + e.getMessage() + "");
        } finally {
            try {
                in.close();
                ois.close();
            } catch (Exception e) {
            }
        }
        if (map != null)
            engine.getDataCache().putAll(map);
    }

    /**
     * <p>將現有快取資料存到指定Stream, 包含報表檔內的，ReportDataSet項目內, 有勾選Cache項目</p>
     * <p>尚未計算時會先進行計算</p>
     * 
     * @param out 輸出流
     * @throws ReportException
     * @throws IOException
     */
    public void saveCacheDataSet(OutputStream out) throws ReportException,
            IOException {
        boolean flag = ReportBean.breakFlag;
        // Computes first if needed, so the saved cache reflects a finished run.
        if (bean == null)
            calc();
        IDocket[] children =
                engine.getGrid().getDataSets().getChildren();
        Map map = new HashMap();
        for (int i = 0; i < children.length; i++) {
            DataSet dataset = (DataSet) children[i];
            // Only datasets marked as cached are written, keyed by dataset name, each with
            // whatever value the data cache holds for that name.
            if (dataset.isCache())
                map.put(dataset.getName(), engine.getDataCache().get(
                        dataset.getName()));
            if (flag)
                break;
        }
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(out);
            oos.writeObject(map);
        } finally {
            try {
                oos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * <p>提交資料, 必須先完成計算</p>
     */
    public void commitData() {
        if (bean == null) {
            // Calling this before a successful calc throws a RuntimeException.
            throw new RuntimeException(MESSAGES[3]);
        }
        ReportExporter.addDefaults(engine);
    }

    /**
     * <p>以亂數產生本次計算的識別碼</p>
     * 
     * @return String 識別碼
     */
    private String generateUniqueId() {
        double n = 0;
        String s;
        // Math.random can return exactly 0, so the loop draws again until the value is non-zero.
        while ((n = Math.random()) == 0)
            continue;
        s = String.valueOf(n);
        // The digits after the decimal point become the suffix, so 0.4821 yields 4821 appended
        // after the MESSAGES[2] prefix.
        return MESSAGES[2]
                + s.substring(s.indexOf('.') + 1);
    }

    /**
     * <p>以固定的五位金鑰XOR還原字串</p>
     */
    private static String decode(String s) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // position 7 uses key 4. The result is interned so that equal decoded strings share one
        // instance.
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 105;
                break;
            case 1:
                key = 16;
                break;
            case 2:
                key = 4;
                break;
            case 3:
                key = 11;
                break;
            default:
                key = 89;
                break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

}
