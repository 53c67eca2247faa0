package bios.report.hazelnut;

/**
 * The property-source base of the designer's rows and page settings (the same base as AbstractPropSource), and
 * the holder of a neutral counter the grid span check reads.
 */
public abstract class ValidationCounter extends AbstractPropSource implements Cloneable {

	private static final long serialVersionUID = 1L;

	/** neutral value 0: any other value cuts the span check short */
	public static int count;
}
