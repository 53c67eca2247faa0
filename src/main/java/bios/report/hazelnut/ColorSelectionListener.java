/*
 * Turns a click on a colour tool item into text. It reads the RGB value stored on the clicked item
 * under a fixed key and inserts it into the owning expression dialog as a quoted red,green,blue
 * code.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ToolItem;

/** 选择颜色的鼠标事件监听器 */
class ColorSelectionListener implements SelectionListener {
	
	/** 外围对话框实例 */
	final ExpressionBuilderDialog owner;
	
	/** 用以存取控件数据的关键字 */
	private final static String dataKey = decode("");

	/** 创建鼠标事件监听器实例 */
	ColorSelectionListener(ExpressionBuilderDialog owner) {
		this.owner = owner;
	}

	/* 解码混淆的字符串 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 19;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 28;
				break;
			default:
				key = 26;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/* 选中项目事件处理 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		ToolItem button = (ToolItem) e.widget;
		
		RGB rgb = (RGB) button.getData(dataKey); // 读取按钮关联的RGB色值
		// For RGB(255,0,128) the code is '255,0,128' including the quotes, which is 11 characters,
		// and that length is also passed as backSteps.
		String colorCode = "'" + rgb.red + "," 
				+ rgb.green + "," 
				+ rgb.blue + "'";
		int backSteps = colorCode.length();
		owner.insertText(colorCode, backSteps, false); // 将RGB色彩代码插入到表达式文本框内
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		// do nothing
	}
}
