/*
 * Carries shared state through one rendering pass: the editor context, the current GC, an integer
 * scale starting at 1, an offset starting at 0, a map of attributes and a list of
 * LayerImagePainter elements. The scale, offset and GC setters are package-private, so only code
 * in this package configures a pass. The gc stays null until setGc is called.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;

/**
 * 用于输出渲染过程中的工具方法的实现,贯穿整个渲染过程的上下文 
 *
 */
public class RenderContext {
	
	//编辑器上下文
	private EditorContext context;
	//过程状态数据
	private Map attributes;
	//集合
	private ArrayList<LayerImagePainter> elements;
	
	//比率
	private int scale;
	
	//初始坐标
	private int offset;
	
	//可绘图表面上的当前绘图对象
	private GC gc;
	
	public static boolean debugEnabled = false;
	
	private static final String[] MESSAGES = { "" , "" };
	
	
	RenderContext(EditorContext context) {
		super();
		this.context = context;
		this.attributes = new HashMap();
		this.scale = 1;
		this.offset = 0;
	}

	public GC getGc() {
		return gc;
	}

	public EditorContext getContext() {
		return context;
	}

	public int getScale() {
		return scale;
	}

	public int getOffset() {
		return offset;
	}

	public Device getDevice(){
		return context.getEditor().getDevice();
	}

	/**
	 * 放置过程状态数据
	 * 
	 */
	public void putAttribute(Object key, Object value)
	{
		// Null keys and null values are rejected with IllegalArgumentException, so getAttribute
		// returning null always means the key is absent.
		if(key == null)
		{
			throw new IllegalArgumentException(MESSAGES[0]);
		}
		if(value == null)
		{
			throw new IllegalArgumentException(MESSAGES[1]);
		}
		attributes.put(key, value);
	}

	/**
	 * 移除过程状态数据
	 */
	public void removeAttribute(Object key)
	{
		if(key == null)
		{
			throw new IllegalArgumentException(MESSAGES[0]);
		}
		attributes.remove(key);
	}

	/**
	 * 获取过程状态数据
	 */
	public Object getAttribute(Object key)
	{
		if(key == null)
		{
			throw new IllegalArgumentException(MESSAGES[0]);
		} else
		{
			return attributes.get(key);
		}
	}

	/**
	 * 获取过程状态数据名
	 */
	public Iterator attributeNames()
	{
		return new ResilientIterator(attributes.keySet(), true);
	}
		
	void setScale(int scale) {
		this.scale = scale;
	}

	void setOffset(int offset) {
		this.offset = offset;
	}

	 void setGc(GC gc) {
		this.gc = gc;
	}

	/**
	 * 加入元素
	 */
	public void addElement(LayerImagePainter element) {
		// The list is created lazily: getElements returns null until the first addElement, and
		// after that it returns the live list rather than a copy.
		if(elements == null)
			elements = new ArrayList();
		elements.add(element);
	}

	/**
	 * 返回元素列表
	 */
	public List<LayerImagePainter> getElements() {
		return elements;
	}
}
