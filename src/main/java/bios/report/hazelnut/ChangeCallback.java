package bios.report.hazelnut;

/**
 * Told by a drop-down panel (a {@link PanelController}) when the user picks a value in it.
 */
public interface ChangeCallback {

	/**
	 * @param value the value picked
	 * @param isPreview whether the pick also closes the drop-down
	 */
	public void applyValue(Object value, boolean isPreview);

	/** The panel asks its owner to refresh the drop-down. */
	public void reset();
}
