/*
 * IndexChangeListener whose resize and move callbacks both do nothing.
 */
package bios.report.hazelnut;

public class NoOpIntPairListener implements IndexChangeListener {
	@Override
	public void onResize(int j, int k) {
	}

	@Override
	public void onMove(int j, int k) {
	}
}
