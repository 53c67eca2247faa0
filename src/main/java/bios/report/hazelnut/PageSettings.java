/*
 * Holds page properties as an indexed array of strings seeded from shared defaults, and derives
 * page width, height and margins from them. Paper size comes from a named size, from two custom
 * dimension entries, or from a fallback size. Entry 6 decides which element of that pair serves as
 * width and which as height.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.IPage;
import bios.report.core.model.utils.PaperUtil;

public class PageSettings extends AbstractPropSource implements IPage {
	private static final long serialVersionUID = 3009L;
	/**
	 * Values indexed like PROP_NAMES; each instance owns its own array, filled from the defaults
	 * in the constructor.
	 */
	private String[] propValues;
	private static final String ENCORYPTED_DEF_PAPER_SIZE = "";
	private static final String defaultPaper;

	static {
		final char[] charArray = ENCORYPTED_DEF_PAPER_SIZE.toCharArray();
		int len = charArray.length;
		int i = 0;
		char[] array = charArray;
		while (i < (len = array.length)) {
			final int index = i;
			final char value = array[index];
			int num = 0;
			switch (i % 5) {
			case 0: {
				num = 69;
				break;
			}
			case 1: {
				num = 121;
				break;
			}
			case 2: {
				num = 79;
				break;
			}
			case 3: {
				num = 121;
				break;
			}
			default: {
				num = 126;
				break;
			}
			}
			array[index] = (char) (value ^ num);
			++i;
		}
		defaultPaper = new String(array).intern();
	}

	public PageSettings() {
		// Copying rather than sharing PROP_DEFAULT_VALUES keeps setPropValue from altering the
		// defaults used by resetPropValue and by other instances.
		this.propValues = new String[PageSettings.PROP_NAMES.length];
		System.arraycopy(PageSettings.PROP_DEFAULT_VALUES, 0, this.propValues, 0, this.propValues.length);
	}

	@Override
	public double getHeight() {
		final double[] paperSize = this.computePaperSize();
		// With entry 6 equal to "1" the height is element 1 of the computed pair and the width is
		// element 0; any other value swaps them.
		if ("1".equals(this.getPropValue(6))) {
			return paperSize[1];
		}
		return paperSize[0];
	}

	@Override
	public double getWidth() {
		final double[] paperSize = this.computePaperSize();
		if ("1".equals(this.getPropValue(6))) {
			return paperSize[0];
		}
		return paperSize[1];
	}

	private double[] computePaperSize() {
		final boolean enabled = AbstractPropSource.enabled;
		double[] paperSize = null;
		// While AbstractPropSource.enabled is false, the first matching source wins: a paper name
		// in entry 3 that differs from defaultPaper, else custom dimensions from entries 5 and 4
		// stored as width then height, else the size named "4".
		if (!PageSettings.defaultPaper.equals(this.getPropValue(3))) {
			paperSize = PaperUtil.getPaperSize(this.getPropValue(3));
			if (!enabled) {
				return paperSize;
			}
		}
		final String paperHeight = this.getPropValue(4);
		final String paperWidth = this.getPropValue(5);
		// Both entries must be non-blank; a non-numeric value makes parseDouble throw
		// NumberFormatException.
		if (paperHeight.trim().length() > 0 && paperWidth.trim().length() > 0) {
			paperSize = new double[] { Double.parseDouble(paperWidth), Double.parseDouble(paperHeight) };
			if (!enabled) {
				return paperSize;
			}
		}
		paperSize = PaperUtil.getPaperSize("4");
		return paperSize;
	}

	@Override
	public double getMargin(final int margin) {
		// The margin argument is used directly as a property index, so it must point at an entry
		// holding a number.
		return Double.parseDouble(this.getPropValue(margin));
	}

	@Override
	public void setPropValue(final int key, final String propValue) {
		this.propValues[key] = propValue;
	}

	@Override
	public void resetPropValue(final int key) {
		this.propValues[key] = PageSettings.PROP_DEFAULT_VALUES[key];
	}

	@Override
	public String[] getPropNames() {
		return PageSettings.PROP_NAMES;
	}

	@Override
	public String[] getProps() {
		// Returns the internal array itself, so writes into it change this object's settings.
		return this.propValues;
	}

	@Override
	public Object clone() {
		try {
			final PageSettings copy = (PageSettings) super.clone();
			// Copies the array so that changing a clone's properties does not reach the original.
			copy.propValues = this.propValues.clone();
			return copy;
		} catch (final CloneNotSupportedException ex) {
			throw new EvalException(ex.getMessage(), ex);
		}
	}
}
