/*
 * Grid cell for fill-in forms that keeps its properties in a 47-slot string array. It builds the
 * input control, data type and validator from slots 40, 41 and 42, creating a new object on each
 * call. Resetting the properties also resets slots 40 to 45, and a property change with a non-zero
 * reason resets slot 40.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.ICell;
import bios.report.core.model.fillin.IFCell;
import bios.report.core.model.fillin.InputControl;
import bios.report.core.model.fillin.InputDataType;
import bios.report.core.model.fillin.InputValidator;

public class FillInCell extends GridCell implements IFCell {

	public static boolean useDefaults;
	
	/**
	 * When copyDefaults is true and useDefaults is false, the cell keeps the sharedDefaults copy.
	 * In every other case, ICell.PROP_DEFAULT_VALUES fills the array and replaces any shared copy.
	 */
	private FillInCell(int id, boolean copyDefaults) {
		
		index = id;
		colSpan = rowSpan = 1;
		
		// Both arraycopy calls copy 47 entries, so each source array must hold at least 47 values.
		propValues = new String[47]; 
		
		if (copyDefaults) {
			System.arraycopy(sharedDefaults, 0, propValues, 0, propValues.length);
			if (!useDefaults) {
				return;
			}
		}
		
		System.arraycopy(ICell.PROP_DEFAULT_VALUES, 0, propValues, 0, propValues.length);
	}

	public FillInCell(int id) {
		this(id, true);
	}
	
	public FillInCell() {
		this(0, true);
	}
	
	public FillInCell(boolean copyDefaults) {
		this(0,copyDefaults);
	}
	
	/* (non-Javadoc)
	 * @see bios.report.core.model.fillin.IFCell#getControl()
	 */
	@Override
	public InputControl getControl() {
		// Each call wraps the current slot-40 string in a new InputControl, so a later property
		// change is reflected in the next call.
		return new InputControl(getPropValue(40));
	}

	/* (non-Javadoc)
	 * @see bios.report.core.model.fillin.IFCell#getDataType()
	 */
	@Override
	public InputDataType getDataType() {
		return new InputDataType(getPropValue(41));
	}

	/* (non-Javadoc)
	 * @see bios.report.core.model.fillin.IFCell#getValidator()
	 */
	@Override
	public InputValidator getValidator() {
		boolean saved = useDefaults;
		String s = getPropValue(42);
		
		// A blank or whitespace-only validator spec yields null, so callers must handle a missing
		// validator.
		if (s.trim().length() == 0)
			return null;
		
		InputValidator rc = new InputValidator(s);
		if (AppConfig.enabled) {
			useDefaults = ! saved;
		}
		return rc;
	}
	
	/* (non-Javadoc)
	 * @see CellReference#resetProperties()
	 */
	@Override
	public void resetProperties(){
		boolean saved = useDefaults;
		super.resetProperties();
		
		// These slots are reset after the base reset. Slots 40 to 42 back getControl, getDataType
		// and getValidator.
		resetPropValue(40);
		resetPropValue(41);
		resetPropValue(42);
		resetPropValue(43);
		resetPropValue(44);
		resetPropValue(45);
		if (saved) {
			AppConfig.enabled = ! AppConfig.enabled;
		}
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/* (non-Javadoc)
	 * @see CellReference#attach(CellReference)
	 */
	@Override
	public void attach(CellReference parentReference) {
		super.attach(parentReference);
	}

	/* (non-Javadoc)
	 * @see CellReference#detach(CellReference)
	 */
	@Override
	public void detach(CellReference parentReference) {
		super.detach(parentReference);
	}

	@Override
	protected void onPropertyChanged(int propIndex, int reason) {
		
		super.onPropertyChanged(propIndex, reason);
		
		if (reason != 0) {
			
			// any change with a non-zero reason resets the input control
			resetPropValue(40);
		}
		
	}

	@Override
	public Object clone() {
		return super.clone();
	}

}
