/*
 * Label provider that turns a data-control XML string into a display name. getText parses the
 * element's text into a new DataControl, looks up the name for its control type, and adds a prefix
 * from the decoded strings table when the type is 3 or 4 and the control supports checking.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.DataControl;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * 数据控件标签提供器
 */
class DataControlLabelProvider extends LabelProvider {
    final ValidatedTextProperty property;

    DataControlLabelProvider(ValidatedTextProperty DataControlProperty) {
        property = DataControlProperty;
    }

    /**
     * 取显示文本
     *
     * @param obj - Object
     * @return String
     */
    public String getText(Object obj) {
        // A null element or an empty string is not parsed and gets a fixed label instead.
        if ((obj == null) || ("".equals(obj))) {
            return strings[1];
        }else{
        	DataControl dataControl = new DataControl();
        	// Any non-null object is converted with toString, so the element must render as the
        	// control's XML.
        	dataControl.loadDataCtrlXml(obj.toString());
        	String name = DataControl.getName(dataControl.getCtrlType());
        	if ((dataControl.getCtrlType() == 3
        			|| dataControl.getCtrlType() == 4)
        			&& dataControl.isSupportCheck()) {
        		name = strings[0] + name;
        	}
            return name;
        }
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
     * Same position-keyed XOR scheme as the other decoders in this package, but with its own five
     * keys; the result is interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
