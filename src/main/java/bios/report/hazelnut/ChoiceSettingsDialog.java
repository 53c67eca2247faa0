/*
 * Modal JFace dialog that edits four settings packed into one string: a choice index, a limit, a
 * source index and a filter text. The constructor splits the incoming setting into those four
 * fields. createDialogArea builds the widgets and pushes the fields into them through applyValues.
 * okPressed reads the widgets back into the fields before the dialog closes, and encode then
 * returns them as one string. All visible texts come from the strings table, which a static block
 * fills by decoding its entries when the class loads.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * 选项settings对话框
 */
public class ChoiceSettingsDialog extends Dialog {
    /**
     * Every value is kept as text; the two indexes and the limit must parse as integers when
     * applyValues runs, or Integer.parseInt throws NumberFormatException.
     */
    private String choiceIndex;//选择类型索引
    private String limit;//限制数量
    private String sourceIndex;//数据来源索引
    private String filterText;//数据筛选

    //控件变量
    private Combo choiceCombo;//选择类型
    private Spinner limitSpinner;//限制数量
    private Combo sourceCombo;//数据来源
    private Text filterField;//数据筛选

    /**
     * 构造函数
     * @param parentShell 父窗口
     * @param setting 初始值
     */
    public ChoiceSettingsDialog(Shell parentShell, String setting) {
        super(parentShell);
        // split takes a regular expression and keeps at most four parts, so later separators stay
        // inside filterText; a setting with fewer than four parts throws
        // ArrayIndexOutOfBoundsException here, and a null setting throws NullPointerException.
        String[] items = setting.split(strings[12], 4);
        this.choiceIndex = items[0];
        this.limit = items[1];
        this.sourceIndex = items[2];
        this.filterText = items[3];
    }

    /**
     * 配置对话框
     * @param newShell 新窗口
     */
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(strings[0]);
    }

    /**
     * 创建对话框内容
     * @param parent 父控件
     * @return 对话框内容
     */
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        GridLayout layout = new GridLayout();
        layout.marginLeft = 10;
        layout.marginTop = 10;
        layout.marginRight = 10;
        // Three columns: each row is a label plus a control spanning two cells, except the limit
        // row, which fills its third cell with a trailing label.
        layout.numColumns = 3;
        composite.setLayout(layout);

        //选择类型
        Label choiceLabel = new Label(composite, SWT.NONE);
        choiceLabel.setText(strings[4]);
        choiceCombo = new Combo(composite, SWT.READ_ONLY);
        String[] choiceItems = new String[]{strings[8], strings[3], strings[11]};
        choiceCombo.setItems(choiceItems);
        GridData gridData1 = new GridData();
        gridData1.widthHint = 180;
        gridData1.horizontalSpan = 2;
        choiceCombo.setLayoutData(gridData1);

        //限制数量
        Label limitLabel = new Label(composite, SWT.NONE);
        limitLabel.setText(strings[7]);
        limitSpinner = new Spinner(composite, SWT.LEFT | SWT.BORDER);
        // Allowed limits are 1 to 1000, and setSelection clamps to this range, e.g. a stored limit
        // of 0 shows as 1 and 5000 shows as 1000.
        limitSpinner.setMaximum(1000);
        limitSpinner.setMinimum(1);
        Label temp = new Label(composite, SWT.NONE);
        temp.setText(strings[9]);

        //数据来源
        Label sourceLabel = new Label(composite, SWT.NONE);
        sourceLabel.setText(strings[2]);
        sourceCombo = new Combo(composite, SWT.READ_ONLY);
        String[] sourceItems = new String[]{strings[6], strings[1], strings[10]};
        sourceCombo.setItems(sourceItems);
        GridData gridData2 = new GridData();
        gridData2.widthHint = 180;
        gridData2.horizontalSpan = 2;
        sourceCombo.setLayoutData(gridData2);

        //数据筛选
        Label filterLabel = new Label(composite, SWT.NONE);
        filterLabel.setText(strings[5]);
        filterField = new Text(composite, SWT.BORDER);
        GridData gridData3 = new GridData();
        gridData3.widthHint = 200;
        gridData3.horizontalSpan = 2;
        filterField.setLayoutData(gridData3);

        // Must run after all four controls exist, because applyValues uses each of them.
        applyValues(); //应用数据
        return composite;
    }

    /**
     * 应用数据
     */
    private void applyValues() {
        // SWT's Combo.select ignores an out-of-range index and leaves the combo with no selection;
        // okPressed would then store -1 for it.
        choiceCombo.select(Integer.parseInt(choiceIndex));
        limitSpinner.setSelection(Integer.parseInt(limit));
        sourceCombo.select(Integer.parseInt(sourceIndex));
        filterField.setText(filterText);
    }

    /**
     * 确认处理
     */
    protected void okPressed() {
        filterText = filterField.getText();
        // getSelectionIndex returns -1 when nothing is selected, which is stored as the text "-1".
        choiceIndex = String.valueOf(choiceCombo.getSelectionIndex());
        limit = String.valueOf(limitSpinner.getSelection());
        sourceIndex = String.valueOf(sourceCombo.getSelectionIndex());
        // The filter is stored trimmed, e.g. "  abc " becomes "abc".
        filterText = filterField.getText().trim();
        super.okPressed();
    }

    /**
     * 编码
     * @return 编码结果
     */
    public String encode() {
        // Joins the four current values in the order the constructor reads them: choice index,
        // limit, source index, filter.
        return choiceIndex + "" + limit + "" + sourceIndex + "" + filterText;
    }

    private static final String[] strings;

    //解码字符串表
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /**
     * Each character is XORed with one of five fixed keys chosen by its index modulo 5, e.g. the
     * character at index 7 uses the key for case 2; the result is interned, so equal decoded texts
     * share one instance.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
