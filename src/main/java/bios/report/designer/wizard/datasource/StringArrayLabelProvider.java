package bios.report.designer.wizard.datasource;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * 表格标签提供者
 * 
 */
class StringArrayLabelProvider implements ITableLabelProvider
{
    final DataSourceWizard2 wizard;

    StringArrayLabelProvider(DataSourceWizard2 wizard)
    {
        this.wizard = wizard;
    }

    /**
     * 空实现
     * 
     * @param arg0
     * @return void
     */
    public void addListener(ILabelProviderListener arg0)
    {
        
        
    }

    /**
     * 空实现
     * 
     * @return void
     */
    public void dispose()
    {
        
        
    }

    /**
     * 空实现
     * 
     * @param arg0
     * @param arg1
     * @return boolean
     */
    public boolean isLabelProperty(Object arg0, String arg1)
    {
        return false;
    }

    /**
     * 空实现
     * 
     * @param arg0
     * @return void
     */
    public void removeListener(ILabelProviderListener arg0)
    {
        
        
    }

    /**
     * 不显示图片
     * 
     * @param arg0
     * @param arg1
     * @return Image
     */
    public Image getColumnImage(Object arg0, int arg1)
    {
        return null;
    }

    /**
     * 返回该行数组中对应列的字符串
     * 
     * @param arg0
     * @param arg1
     * @return String
     */
    public String getColumnText(Object arg0, int arg1)
    {
        return ((String[]) arg0)[arg1];
    }
}
