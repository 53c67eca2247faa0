/*
 * Edits one entry made of four strings: name, source, target and description. createDialogArea
 * builds a two-column grid of text fields, with browse buttons beside source and target, and fills
 * the fields from the values array. create then sets the OK button from isValid and attaches
 * modify listeners that repeat that check as the user types. isValid needs a non-blank name,
 * checked against existingEntries, and a non-blank source. okPressed writes the trimmed field
 * texts back into values, which getValues hands to the caller.
 */
package bios.report.designer.wizard.datasource;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 数据源对话框
 * 
 */
public class DataSourceDialog extends Dialog
{
    /**
     * 值的数组
     */
    private String[] values;
    
    /**
     * 名字的文本域
     */
    private Text nameText;
    
    /**
     * 值的文本域
     */
    private Text sourceText;
    
    /**
     * 选择的文本域
     */
    private Text targetText;
    
    /**
     * 描述文本域
     */
    private Text descriptionText;
    
    /**
     * 数据列表
     */
    private List existingEntries;

    /**
     * 构造函数
     * 
     * @param shell 框架
     * @param values 数据值
     * @param existingEntries 存在的实体
     */
    protected DataSourceDialog(Shell shell, String[] values, List existingEntries)
    {
        super(shell);
        // A null array marks a new entry. A non-null array is the entry being edited, and
        // okPressed overwrites its elements in place.
        this.values = values;
        // Each element is read as a String[] row whose element 0 is a name; isValid only reads the
        // list.
        this.existingEntries = existingEntries;
    }

    /**
     * 配置框架
     * 
     * @param newShell
     * @return void
     */
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        // The shell title comes from strings[5].
        newShell.setText(strings[5]);
    }

    /**
     * 创建对话框区域
     * 
     * @param parent
     * @return Control
     */
    protected Control createDialogArea(Composite parent)
    {
        // 创建显示区域
        GridLayout layouts = new GridLayout();
        layouts.marginWidth = 10;
        layouts.marginTop = 10;
        parent.setLayout(layouts);

        Composite dlgArea = new Composite(parent, SWT.NONE);
        dlgArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridLayout dlgLayouts = new GridLayout();
        dlgLayouts.marginWidth = 0;
        // The first column holds text fields and the second holds a browse button or a blank
        // spacer, while labels span both columns.
        dlgLayouts.numColumns = 2;
        dlgArea.setLayout(dlgLayouts);

        // 创建一个标签
        Label label = new Label(dlgArea, SWT.NONE);
        label.setText(strings[1]);
        GridData labelData = new GridData();
        labelData.horizontalSpan = 2;
        label.setLayoutData(labelData);
        // 创建名字文本框
        nameText = new Text(dlgArea, SWT.BORDER);
        GridData nameData = new GridData();
        nameData.widthHint = 260;
        nameText.setLayoutData(nameData);
        // This blank label fills the second column beside the name field, so the next label starts
        // a new row.
        new Label(dlgArea, SWT.NONE);

        // 创建值
        Label valueLabel = new Label(dlgArea, SWT.NONE);
        valueLabel.setText(strings[0]);
        GridData valueLabelData = new GridData();
        valueLabelData.horizontalSpan = 2;
        valueLabel.setLayoutData(valueLabelData);
        // 创建源
        sourceText = new Text(dlgArea, SWT.BORDER);
        GridData layoutData = new GridData();
        layoutData.widthHint = 260;
        sourceText.setLayoutData(layoutData);
        // 创建选择第一个文件按钮
        Button sourceButton = new Button(dlgArea, SWT.NONE);
        sourceButton.setText(strings[2]);
        // The listener reads and writes sourceText through getSourceText.
        sourceButton.addSelectionListener(new BrowseFirstFileListener(this)); // 监听事件

        // 创建目标标签
        Label targetLabel = new Label(dlgArea, SWT.NONE);
        targetLabel.setText(strings[4]);
        GridData targetLabelData = new GridData();
        targetLabelData.horizontalSpan = 2;
        targetLabel.setLayoutData(targetLabelData);

        // 创建选择第二个文件框文本
        targetText = new Text(dlgArea, SWT.BORDER);
        GridData targetTextData = new GridData();
        targetTextData.widthHint = 260;
        targetText.setLayoutData(targetTextData);
        // 创建第二个文件选择按钮
        Button targetButton = new Button(dlgArea, SWT.NONE);
        targetButton.setText(strings[2]);
        // Both browse buttons share the label strings[2]; this one edits targetText through
        // getTargetText.
        targetButton.addSelectionListener(new BrowseSecondFileListener(this));// 监听第二个按钮事件

        // 创建描述
        Label descriptionLabel = new Label(dlgArea, SWT.NONE);
        descriptionLabel.setText(strings[3]);
        descriptionText = new Text(dlgArea, SWT.BORDER);
        descriptionText.setText("");
        GridData descriptionData = new GridData();
        // The description spans both columns because no button sits beside it.
        descriptionData.horizontalSpan = 2;
        descriptionData.widthHint = 260;
        descriptionText.setLayoutData(descriptionData);
        // 隔开一行
        new Label(dlgArea, SWT.NONE);

        // 填充内容
        fillFields();

        return parent;
    }

    /**
     * 填充所有的显示区域控件
     * 
     * @return void
     */
    private void fillFields()
    {
        // With null values every field stays empty for a new entry; otherwise values needs at
        // least four elements in name, source, target, description order.
        if (values != null)
        {
            nameText.setText(values[0]);// 填充名字属性
            sourceText.setText(values[1]);// 填充源属性
            targetText.setText(values[2]);// 填充目标属性
            descriptionText.setText(values[3]);// 填充描述属性
        }
    }

    /**
     * 创建对话框中的所有的控件，并监听所有的控件
     * 
     * @return void
     */
    public void create()
    {
        // super.create builds the dialog area and the button bar, so getButton(0) works only after
        // it; 0 is JFace's OK_ID, making this the OK button.
        super.create();
        getButton(0).setEnabled(isValid());
        // The listeners are added after fillFields has already run inside super.create, so the
        // initial fill triggers none of them; that is why the OK state is set explicitly above.
        nameText.addModifyListener(new EnableOkOnNameListener(this));
        sourceText.addModifyListener(new EnableOkOnValueListener(this));
        targetText.addModifyListener(new DetailModifyListener(this));
        descriptionText.addModifyListener(new ExtraModifyListener(this));
    }

    /**
     * 检验所有的属性是否合法
     * 
     * @return boolean
     */
    private boolean isValid()
    {
        boolean flag = DataSourcePage.flag;
        
        // Trimming makes a name of only spaces count as empty.
        String nameValue = nameText.getText().trim();//获得名字文本的值并去掉两边空格
        if ("".equals(nameValue))// 若名字为空则为false 
            return false;
            
        // 如果不是空的，判断名字是否是之前的存在的
        for (int i = 0; i < existingEntries.size(); i++)
        {
            // Each list element is cast to String[], so any other element type throws
            // ClassCastException.
            String[] entry = (String[]) existingEntries.get(i);
            if (entry[0].equals(nameValue))// 如果存在名字中
            {
                // 新建条目时名字不能与已有条目重复
                if (values == null)
                {
                    return false;
                }
                else
                // 编辑已有条目时，只允许与自身同名
                {
                    // This is a reference comparison. While editing, a name match passes only if
                    // the matching row is the very array given as values, so a copy with equal
                    // contents counts as another entry and blocks OK.
                    if (values != entry)// 名字已被其他条目使用，则为false
                    {
                        return false;
                    }
                }
            }
            
            if(flag)
            {
                break;
            }
        }
        // 判断值属性是否为空，若为空，则为false
        if ("".equals(sourceText.getText().trim()))
            return false;

        return true;
    }

    /**
     * 当点击OK按钮后的动作，将文本框的值拷贝到各个属性中去，并调用父类的方法
     * 
     * @return void
     */
    protected void okPressed()
    {
        if (values == null)// 如果values为null的话，则根据名字，值，描述等生成四个属性
        {
            // A new four-element array is created only for a new entry. When editing, the caller's
            // own array is overwritten, so its list row changes even before getValues is called.
            values = new String[4];
        }
        // 把文本框中的四个属性拷贝至类中的属性
        values[0] = nameText.getText().trim();
        values[1] = sourceText.getText().trim();
        values[2] = targetText.getText().trim();
        values[3] = descriptionText.getText().trim();

        // 调用父类的方法
        super.okPressed();
    }

    /**
     * 获取value的数组值
     * 
     * @return String[]
     */
    protected String[] getValues()
    {
        // Returns null after a cancelled new entry, the untouched original array after a cancelled
        // edit, and the array filled by okPressed after OK.
        return values;
    }

    /**
     * 提供外类访问内部变量
     * 
     * @param dialog 对话框
     * @return Text
     */
    static Text getSourceText(DataSourceDialog dialog)
    {
        // Package-level accessor that lets the browse listener reach the private field.
        return dialog.sourceText;
    }

    /**
     * 提供外类访问内部变量
     * 
     * @param dialog 对话框
     * @return Text
     */
    static Text getTargetText(DataSourceDialog dialog)
    {
        return dialog.targetText;
    }

    /**
     * 提供外类访问内部变量
     * 
     * @param dialog 对话框
     * @return boolean
     */
    static boolean checkValid(DataSourceDialog dialog)
    {
        // Lets the modify listeners rerun isValid on every keystroke.
        return dialog.isValid(); // 检验所有的属性是否合法
    }

    /**
     * 提供外类访问内部变量
     * 
     * @param dialog 对话框
     * @param arg 参数
     * @return Button
     */
    static Button getSourceButton(DataSourceDialog dialog, int arg)
    {
        // arg is a JFace button id; the listeners pass 0, the OK button, so this and
        // getTargetButton return the same button for the same id.
        return dialog.getButton(arg);
    }

    /**
     * 提供外类访问内部变量
     * 
     * @param dialog 对话框
     * @param arg 参数
     * @return Button
     */
    static Button getTargetButton(DataSourceDialog dialog, int arg)
    {
        return dialog.getButton(arg);
    }
    
    /**
     * By use: 0 is the value label, 1 the name label, 2 the browse button text, 3 the description
     * label, 4 the target label and 5 the shell title.
     */
    private static final String[] strings = new String[6];
    
    static
    {
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
    }

    /**
     * 按位置循环异或还原字符串
     *
     * @param encoded 编码后的字符串
     * @return String
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key cycles every five characters: position 4 falls to the default branch and
            // uses key 126, and position 5 wraps back to 58.
            switch (i % 5)
            {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
