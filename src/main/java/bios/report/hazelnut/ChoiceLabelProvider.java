package bios.report.hazelnut;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * ChoiceLabelProvider.java
 * Description: Label provider for selectable choices
 */

class ChoiceLabelProvider extends LabelProvider {

	/** Reference to the enclosing property descriptor */
	final ValidatedPropertyDescriptor owner;

	/**
	 * Constructor
	 *
	 * @param validator
	 *            The enclosing <code>ValidatedPropertyDescriptor</code>
	 */
	ChoiceLabelProvider(ValidatedPropertyDescriptor validator) {
		super();
		owner = validator;
	}

	/*
	 * @see ILabelProvider#getText(Object)
	 */
	@Override
    public String getText(Object element) {
        return ChoiceLists.LABELS[Integer.parseInt(element.toString())];
    }
}
