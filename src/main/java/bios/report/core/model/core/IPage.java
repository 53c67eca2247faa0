package bios.report.core.model.core;

/**
 * Page settings of a sheet. Property 0 is the page mode, 3 the paper, 4/5 height/width, 6 the orientation,
 * 7..10 the margins, 13/14 the print columns/rows, 17 the header/footer XML.
 */
public interface IPage extends IPropSource, Cloneable {

	String[] PROP_NAMES = PropDefaults.names(21);

	String[] PROP_DEFAULT_VALUES = PropDefaults.values(21, "0", "0", "1", "0", "2", "0",
			"7", "0", "8", "0", "9", "0", "10", "0", "13", "1", "14", "1");

	boolean[] PROP_IS_CDATA = PropDefaults.cdata(21, new int[] { 17 });

	/** @return the paper height, orientation applied */
	double getHeight();

	/** @return the paper width, orientation applied */
	double getWidth();

	double getMargin(int side);

	Object clone();
}
