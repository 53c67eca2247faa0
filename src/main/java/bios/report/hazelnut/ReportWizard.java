/*
 * Wizard that defines a data set and adds it to the report model. Only the type, query and
 * parameter pages are registered with addPage; the seven other pages only get this wizard and the
 * shared pageData map. getNextPage and getPreviousPage route into those pages according to the
 * category chosen on the type page, refreshing each target page before returning it. performFinish
 * reads the chosen branch's pages into a new DataSet, stores it in the report, loads its items
 * from the project's data source and hands it to the docket view.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;
import bios.report.designer.core.DataSource;
import bios.report.designer.core.IRptProject;
import bios.report.designer.views.docket.DataSetItemLoader;
import bios.report.designer.views.docket.DocketContext;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * 数据集配置向导
 */
public class ReportWizard extends Wizard {
    /**
     * Set once in the static block by the same decoder that fills the strings table.
     */
    public static final String PAGE_KEY;
    private DocketContext docketView;       //目录面板视图
    private IRptProject project;            //报表工程
    private ReportModel report;             //报表设计模式

    private DocketWizardPage typePage;      //数据集配置页
    private ProjectWizardPage queryPage;    //事件页
    private ParamPage paramsPage;           //参数页
    private ParamWizardPage finalPage;      //选项页


    private ReportWizardPage2 xmlPage;          //定义页
    private HeaderWizardPage sourcePage;        //来源页
    private FillinWizardPage queryTextPage;     //填写页
    private ReportWizardPage operationPage;     //操作页
    private OptionsWizardPage soapPage;         //选项页
    private ReportWizardPage3 parameterPage;    //参数页

    /**
     * Handed to each of the seven unregistered pages; getNextPage stores the type page's second
     * value in it before leaving the type page.
     */
    private Map pageData = new HashMap();       //所有页面使用的数据

    private static final String[] strings;


    /**
     * 构造函数
     * @param docketView 目录面板视图
     */
    public ReportWizard(DocketContext docketView) {
        this.docketView = docketView;
        this.report = docketView.getHazelnutModel();
        this.project = docketView.getProject();
        // strings is already filled here, because the static block runs when the class is
        // initialised, before any instance is built.
        setWindowTitle(strings[11]);
    }

    /**
     * 添加页面
     */
    public void addPages() {
        // Only these three pages go through addPage, so they alone are in JFace's page list and
        // follow its default order: type, query, parameters.
        typePage = new DocketWizardPage(strings[13], docketView);
        addPage(typePage);

        queryPage = new ProjectWizardPage(strings[0]);
        addPage(queryPage);

        paramsPage = new ParamPage(strings[3], docketView.getHazelnutModel());
        addPage(paramsPage);

        xmlPage = new ReportWizardPage2(strings[14], docketView, pageData);
        // setWizard links each remaining page to this wizard without adding it to the page list;
        // these pages are reached only through the overridden navigation methods.
        xmlPage.setWizard(this);

        sourcePage = new HeaderWizardPage(strings[16], pageData);
        sourcePage.setWizard(this);

        queryTextPage = new FillinWizardPage(strings[2], pageData);
        queryTextPage.setWizard(this);

        operationPage = new ReportWizardPage(strings[17], docketView, pageData);
        operationPage.setWizard(this);

        soapPage = new OptionsWizardPage(strings[15], pageData);
        soapPage.setWizard(this);

        parameterPage = new ReportWizardPage3(strings[12], pageData);
        parameterPage.setWizard(this);

        finalPage = new ParamWizardPage(strings[1], pageData);
        finalPage.setWizard(this);
    }

    /**
     * 取下一页
     * @param page 当前页
     * @return 下一页
     */
    public IWizardPage getNextPage(IWizardPage page) {
        if (page == typePage) {
            // Routing: category strings[4] leads to the definition branch (definition, source,
            // fill-in), strings[7] to the operation branch (operation, options, parameter, final),
            // and any other category to the query page.
            pageData.put(strings[18], typePage.getSecondValue());
            if (strings[4].equals(typePage.getThirdValue())) {
                xmlPage.refreshControl();
                return xmlPage;
            } else if (strings[7].equals(typePage.getThirdValue())) {
                operationPage.updateControl();
                return operationPage;
            }
            queryPage.reload();
            return queryPage;
        } else if (page == xmlPage) {
            sourcePage.refresh();
            return sourcePage;
        } else if (page == sourcePage) {
            queryTextPage.refreshContent();
            return queryTextPage;
        } else if (page == operationPage) {
            soapPage.refreshContent();
            return soapPage;
        } else if (page == soapPage) {
            parameterPage.refreshContent();
            return parameterPage;
        } else if (page == parameterPage) {
            finalPage.refreshControl();
            return finalPage;
        }
        // Other pages fall back to JFace, which follows addPage order and returns null for a page
        // outside that list, such as the fill-in or final page, so those pages end their branch.
        return super.getNextPage(page);
    }

    /**
     * 取上一页
     * @param page 当前页
     * @return 上一页
     */
    public IWizardPage getPreviousPage(IWizardPage page) {
        if (page == xmlPage) {
            return typePage;
        } else if (page == sourcePage) {
            return xmlPage;
        } else if (page == queryTextPage) {
            return sourcePage;
        } else if (page == soapPage) {
            return operationPage;
        } else if (page == parameterPage) {
            return soapPage;
        } else if (page == finalPage) {
            return parameterPage;
        }
        // Pages not listed here use JFace's default, based on addPage order.
        return super.getPreviousPage(page);
    }

    /**
     * 是否可以结束
     * @return 是否结束
     */
    public boolean canFinish() {
        IWizardPage page = getContainer().getCurrentPage();
        // Finish is offered only on pages whose names match those given to the query, final,
        // fill-in and parameter pages in addPages, and only once that page reports itself
        // complete.
        return ((page.getName().equals(strings[3])
                || page.getName().equals(strings[0])
                || page.getName().equals(strings[2])
                || page.getName().equals(strings[1]))
                && page.isPageComplete());
    }

    /**
     * 结束提交
     * @return 是否提交成功
     */
    public boolean performFinish() {
        // When suppressFlag is 0, the block exits after the first matching category; any other
        // value lets the later category checks run as well, each applying only if its own category
        // matches.
        int conditionFlag = ValidatingComposite.suppressFlag;
        String name = typePage.getFirstValue();
        String category = typePage.getThirdValue();
        String dsDesc = typePage.getSecondValue();
        String dataSource = typePage.getFourthValue();
        // The type page supplies name, category, description and data-source name; the description
        // is the same second value stored in pageData during navigation.
        DataSet dataSet = new DataSet(name, category, dsDesc, dataSource);
        dataSet.setCache(typePage.isFlagSet());
        fill: {
            // Five categories share the query-page path: query path, event class and parameter
            // items.
            if (strings[10].equals(category)
                    || strings[8].equals(category)
                    || strings[9].equals(category)
                    || strings[6].equals(category)
                    || strings[5].equals(category)) {
                dataSet.setQuery(queryPage.getPath());
                dataSet.setEventCls(queryPage.getEventClass());
                dataSet.setQueryParams(paramsPage.getItems());
                if (conditionFlag == 0) {
                    break fill;
                }
            }
            if (strings[4].equals(category)) {
                dataSet.setXmlDefName(xmlPage.getResult());
                dataSet.setQuery(queryTextPage.getResult());
                if (conditionFlag == 0) {
                    break fill;
                }
            }
            if (strings[7].equals(category)) {
                dataSet.setOperation(operationPage.getResult());
                dataSet.setSoapRequest(soapPage.getValue());
                dataSet.setQuery(finalPage.getResult());
            }
        }
        // The data set is stored first; its items are then loaded against the report's parameters
        // and variables, using the data source looked up by the name the data set carries.
        report.getDataSets().updateChild(dataSet);

        DataSource ds = project.getDataSourceManager().getDataSource(dataSet.getDataSource());
        DataSetItemLoader.loadDataSetItems(dataSet, report.getParameters(), report.getVariables(), ds);
        docketView.setDataSet(dataSet);
        // Always returns true, so JFace closes the wizard once this method completes.
        return true;
    }

    /**
     * 静态初始化
     */
    static {
        PAGE_KEY = decode("");
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /**
     * Decoder for PAGE_KEY and strings: each character is XORed with one of five keys chosen by
     * index modulo 5, e.g. index 9 uses the key for case 4, and the result is interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
