/*
 * Gives the icon and text for nodes of a report outline tree. The four group nodes are recognised
 * by identity against the collections the ReportModel returns. Dockets are told apart by their
 * numeric identifier for icons and by name for text, and plain strings show themselves with a
 * shared icon; icon paths and captions come from a fixed label table.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.IDocket;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ReportLabelProvider extends LabelProvider {

	/** 文档报表模型 */
	private ReportModel reportModel;
	
	/**
	 * Index use: 0, 4, 5 and 7 are group icons, 1, 3, 6 and 8 docket icons, 2 the string icon, 9
	 * the fallback text prefix, and 10 to 13 group captions.
	 */
	private final static String[] labels = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
		};

	/** 创建标签提供器的实例 */
	public ReportLabelProvider(ReportModel reportModel) {
		this.reportModel = reportModel; 
	}

	/* 解码混淆的字符串 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 100;
				break;
			case 1:
				key = 67;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 14;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
	public Image getImage(Object element) {
		if (element == null)
			return null;
		
		// These checks use ==, so only the model's own collection objects match, and an equal but
		// distinct collection falls through to the type checks below. If two getters returned the
		// same object, the earlier check would win.
		if(isParameters(element)) return ImageUtils.loadImage(labels[5]);
		if(isDataSets(element)) return ImageUtils.loadImage(labels[7]);
		if(isVariables(element)) return ImageUtils.loadImage(labels[0]);
		if(isSubReports(element)) return ImageUtils.loadImage(labels[4]);
		
		if(element instanceof IDocket){
			// Identifiers 0 to 3 each have an icon, and any other identifier gets none.
			switch(((IDocket)element).getIdentifier()){
			case 0:
				return ImageUtils.loadImage(labels[8]);
			case 1:
				return ImageUtils.loadImage(labels[6]);
			case 2:
				return ImageUtils.loadImage(labels[3]);
			case 3:
				return ImageUtils.loadImage(labels[1]);
			default:
				return null;
			}
		} else if(element instanceof String){
			return ImageUtils.loadImage(labels[2]);
		}
		
		return null;
	}

	@Override
	public String getText(Object element) {
		if(isParameters(element)) return labels[13];
		if(isDataSets(element)) return labels[12];
		if(isVariables(element)) return labels[11];
		if(isSubReports(element)) return labels[10];
		
		if(element instanceof IDocket){
			return ((IDocket) element).getName();
		} else if(element instanceof String){
			return element.toString();	
		}
		
		// Anything unrecognised shows the fallback prefix followed by its toString value; for
		// example an Integer 5 gives the prefix followed by 5.
		return labels[9] + element;
	}
	
	private boolean isParameters(Object element){
		return element == reportModel.getParameters();
	}
	
	private boolean isDataSets(Object element){
		return element == reportModel.getDataSets();
	}
	
	private boolean isVariables(Object element){
		return element == reportModel.getVariables();
	}
	
	private boolean isSubReports(Object element){
		return element == reportModel.getSubReports();
	}

}
