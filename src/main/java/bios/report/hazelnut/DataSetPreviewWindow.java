/*
 * Opens a modal window that loads a data set's result and shows it in a table. createContents
 * compares the data set's type with stored strings to choose how a ReportContext is set up around
 * the provider's report: two branches register a data source from the data set's own definition,
 * and the default branch uses a live JDBC connection from the data source. Each branch hands the
 * context to DataSetLoader.loadDataSet, and the window shows either the loaded columns and rows or
 * a label with the error message.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;
import bios.report.designer.Activator;
import bios.report.designer.core.DataSource;
import bios.report.designer.views.docket.DataSetItemLoader;

import java.sql.Connection;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class DataSetPreviewWindow extends ApplicationWindow {

    /**
     * The data set to load; its name also forms part of the window title.
     */
    private DataSet dataSet;

    /**
     * Supplies the connection, properties or definition lookup used to build the report context.
     */
    private DataSource dataSource;

    /**
     * Its report is wrapped in a GridReport for every ReportContext the window builds.
     */
    private ReportModel provider;

    
    public DataSetPreviewWindow(Shell shell, DataSet dataSet,
        DataSource dataSource, ReportModel provider0) {
        super(shell);

        // Application-modal, so the rest of the application is blocked while the preview is open.
        setShellStyle(SWT.SHELL_TRIM | SWT.APPLICATION_MODAL
            | getDefaultOrientation());
        // open() does not return until the preview window is closed.
        setBlockOnOpen(true);
        // JFace only honors a tool bar that is requested before the shell is created, which is why
        // it is set here in the constructor.
        addToolBar(SWT.FLAT | SWT.WRAP);
        this.dataSet = dataSet;
        this.dataSource = dataSource;
        this.provider = provider0;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        // The title is a stored prefix followed by the data set's name; a null dataSet would fail
        // here.
        shell.setText(STRINGS[10] + dataSet.getName());
    }

    /**
     * Builds the context and loads the data before any widget is created, so the layout depends
     * only on whether loading produced a result, an error message or both.
     */
    protected Control createContents(Composite parent) {
        int flag = ParameterDialog.toggleFlag;

        // Read from the plug-in's preference store on every open and passed unchanged as the size
        // argument to loadDataSet.
        int previewSize = Activator.getDefault().getPreferenceStore().getInt(
            STRINGS[7]);

        Table2 resultBindBinary = null;
        String errorMessage = null;

        // Each branch builds its own ReportContext over a new GridReport, so nothing is shared
        // between previews.
        if (STRINGS[3].equals(dataSet.getType())) {
            ReportContext context = new ReportContext(
                new GridReport(provider.getReport()));

            try {
                resultBindBinary = DataSetLoader.loadDataSet(
                    context, dataSet, previewSize);
            } catch (Exception e) {
                // Only the exception's message is kept and shown later in a label; the exception
                // itself is dropped.
                errorMessage = e.getMessage();
            }
        }
        else if (STRINGS[1].equals(dataSet.getType())) {
            ReportContext context = new ReportContext(
                new GridReport(provider.getReport()));

            // Finds the definition pair for the data set's XML definition name in the data source
            // before the context can register it.
            String[] defPair = DataSetItemLoader.findDefinitionPair(
                dataSet.getXmlDefName(), dataSource);

            // Registers the XML source under the data set's own data source name, the name the
            // loader resolves for it.
            context.addXmlDataSource(
                dataSet.getDataSource(), dataSet.getXmlDefName(),
                defPair);

            try {
                resultBindBinary = DataSetLoader.loadDataSet(
                    context, dataSet, previewSize);
            } catch (Exception e) {
                errorMessage = e.getMessage();
            }
        }
        else if (STRINGS[9].equals(dataSet.getType())) {
            ReportContext context = new ReportContext(
                new GridReport(provider.getReport()));

            // A new Properties object receives a copy of the data source's entries, and this copy
            // is what the context gets.
            Properties wsProperties = new Properties();
            wsProperties.putAll(dataSource.getProperties());
            context.addDataSource(
                dataSet.getDataSource(), wsProperties);

            try {
                resultBindBinary = DataSetLoader.loadDataSet(
                    context, dataSet, previewSize);
            } catch (Exception e) {
                errorMessage = e.getMessage();
            }
        }
        else {
            // Default branch: any type not matched above is treated as a database query over a
            // JDBC connection.
            Connection conn = dataSource.getConnection();
            if (conn != null) {
                ReportContext context = new ReportContext(
                    new GridReport(provider.getReport()));

                // An empty charset property is turned into null before it is passed on to the
                // context.
                String charset = dataSource.getProperty(STRINGS[2]);
                if ("".equals(charset))
                    charset = null;

                // The same connection is registered under the data source's name and also set as
                // the default connection, so the query finds it either way.
                context.addConnection(
                    dataSource.getName(), conn,
                    charset,
                    dataSource.getProperty(STRINGS[8]));

                context.setDefaultConnection(
                    conn, charset,
                    dataSource.getProperty(STRINGS[8]));

                try {
                    resultBindBinary = DataSetLoader.loadDataSet(
                        context, dataSet, previewSize);
                } catch (Exception e) {
                    errorMessage = e.getMessage();
                } finally {
                    // The connection opened for this preview is closed whether loading succeeded
                    // or failed; errors from close() are ignored so they cannot replace the load
                    // error.
                    try {
                        if (conn != null)
                            conn.close();
                    } catch (Exception e) {
                        ;
                    }
                }
            }
            else {
                // With no connection nothing is loaded, and a stored message is shown instead.
                errorMessage = STRINGS[4];
            }
        }

        Composite container = new Composite(parent, 4);

        GridLayout layout = new GridLayout(1, false);
        container.setLayout(layout);

        // The error label is added to the container above any table that follows.
        if (errorMessage != null) {
            Label messageLabel = new Label(container, SWT.NONE);
            messageLabel.setText(STRINGS[5] + errorMessage);
            if (flag == 0)
                return parent;
        }

        if (resultBindBinary != null) {
            TableViewer viewer = new TableViewer(container, SWT.BORDER
                | SWT.FULL_SELECTION);

            Table resultTable = viewer.getTable();
            GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
            // Fixed size hints of 640 by 480 pixels for the result table.
            gridData.heightHint = 480;
            gridData.widthHint = 640;
            resultTable.setLayoutData(gridData);
            resultTable.setLinesVisible(true);
            resultTable.setHeaderVisible(true);

            // One table column is created per result column name, each 80 pixels wide; the names
            // are cast to String.
            List columnNames = DataSetLoader.getResultColumns(resultBindBinary);
            for (int i = 0; i < columnNames.size(); i ++) {
                TableColumn column = new TableColumn(resultTable, SWT.NONE);
                column.setText((String) columnNames.get(i));
                column.setWidth(80);
                if (flag != 0)
                    break;
            }

            // The content and label providers receive this window, and the input is the list of
            // result rows from the loaded data.
            viewer.setContentProvider(new ElementContentProvider(this));
            viewer.setLabelProvider(new TableLabelProvider3(this));
            viewer.setInput(DataSetLoader.getResultRows(resultBindBinary));
            if (flag == 0)
                return parent;
        }

        // A closing label with stored text is placed after the other widgets.
        Label messageLabel = new Label(container, SWT.NONE);
        messageLabel.setText(STRINGS[6]);

        // Returns the parent passed in, not the container built inside it.
        return parent;

    }

    /**
     * Text looked up by index for the title, type names, preference keys, property names and
     * messages used above.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        // Each entry is rebuilt character by character by XOR with a key that repeats every five
        // positions, then interned.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 101;
                        break;
                    case 1:
                        key = 65;
                        break;
                    case 2:
                        key = 68;
                        break;
                    case 3:
                        key = 30;
                        break;
                    default:
                        key = 94;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            STRINGS[n] = new String(chars).intern();
        }
    }

}
