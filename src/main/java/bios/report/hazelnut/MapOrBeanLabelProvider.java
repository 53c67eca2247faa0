/*
 * Label provider for a list that mixes maps and FieldInfo objects. A Map is labelled by the String
 * it stores under a fixed key, a FieldInfo by its key plus a fixed suffix, and anything else, null
 * included, by an empty string. Both fixed texts come from a strings table decoded once in the
 * static block. The provider shows no images and keeps no listeners.
 */
package bios.report.hazelnut;

import java.util.Map;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

/**
 * Map或字段信息的标签提供器
 */
public class MapOrBeanLabelProvider
        implements ILabelProvider {

    /**
     * 添加标签提供监听
     *
     * @param l ILabelProviderListener
     */
    public void addListener(ILabelProviderListener l) {

    }

    /**
     * 释放标签提供器,做最后清理工作
     */
    public void dispose() {
    }

    /**
     * 取项目image
     *
     * @param element Object
     * @return Image 总返回空
     */
    public Image getImage(Object element) {
        return null;
    }

    /**
     * 取项目文本
     *
     * @param element Object
     * @return String
     */
    public String getText(Object element) {
        if (element instanceof Map) {
            // The stored value is cast to String, so a non-String value under that key throws
            // ClassCastException, and a missing key yields null.
            return (String) ((Map) element).get(strings[0]);
        }
        else if (element instanceof FieldInfo)
        {
            return ((FieldInfo)element).key + strings[1];
        }
        else {
            return "";
        }
    }

    /**
     * 判断属性更改是否影响图标或标签
     *
     * @param element  Object
     * @param property String
     * @return boolean never
     */
    public boolean isLabelProperty(Object element, String property) {
        // Returning false means updates that name changed properties never relabel an element.
        return false;
    }

    /**
     * 移除标签提供监听
     *
     * @param l ILabelProviderListener
     */
    public void removeListener(ILabelProviderListener l) {
    }
    
    private static final String[] strings;
    
    //解码字符串表
    static {
        String[] encoded = {"", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /**
     * Each character is XORed with one of five keys cycled by index, so the character at index 5
     * reuses the first key; the result is interned.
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
                    key = 83;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
