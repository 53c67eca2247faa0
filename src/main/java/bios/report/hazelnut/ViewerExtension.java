package bios.report.hazelnut;

/**
 * 设计器预览服务器向 ClassLoaderHolder 登记的扩展对象。
 */
public class ViewerExtension {
}
