package bios.report.hazelnut;

/**
 * Listener that gets invoked with row, column and key of the affected cell.
 *  
 */
public interface ValueChangeListener {

	/**
	 * Invoked when a value is set.
	 * 
	 * @param row the row number
	 * @param column the column number
	 * @param key the key of the affected cell
	 */
	public void onChange(int row, int column, int key);

	/**
	 * Invoked when a value is reset.
	 * 
	 * @param row the row number
	 * @param column the column number
	 * @param key the key of the affected cell
	 */
	public void onReset(int row, int column, int key);
	
}
