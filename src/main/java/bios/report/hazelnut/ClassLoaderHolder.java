/*
 * Keeps in static fields the class loader for custom classes and one data source factory, print
 * listener and export listener; register fills those three slots and each getter returns what is
 * stored, which is null until a matching object is registered.
 */
package bios.report.hazelnut;

import bios.report.api.events.IExportEventListener;
import bios.report.api.events.IPrintEventListener;
import bios.report.api.factory.IDataSourceFactory;

/**
 * 外部程序扩展的登记处：加载自定义类所用的类加载器，以及登记的数据源工厂和事件监听器。
 */
public class ClassLoaderHolder {
	public static ClassLoader loader;

	private static IDataSourceFactory dataSourceFactory;

	private static IPrintEventListener printEventListener;

	private static IExportEventListener exportListener;

	public static ClassLoader getLoader() {
		return loader;
	}

	/**
	 * 按对象实现的接口登记；同一接口后登记的取代先登记的。
	 */
	public static void register(Object extension) {
		// The three checks are independent rather than else-if, so one object that implements
		// several of these interfaces fills every matching slot in a single call.
		if (extension instanceof IDataSourceFactory) {
			dataSourceFactory = (IDataSourceFactory) extension;
		}
		if (extension instanceof IPrintEventListener) {
			printEventListener = (IPrintEventListener) extension;
		}
		if (extension instanceof IExportEventListener) {
			exportListener = (IExportEventListener) extension;
		}
	}

	public static IDataSourceFactory getDataSourceFactory() {
		return dataSourceFactory;
	}

	public static IPrintEventListener getPrintEventListener() {
		return printEventListener;
	}

	public static IExportEventListener getExportListener() {
		return exportListener;
	}
}
