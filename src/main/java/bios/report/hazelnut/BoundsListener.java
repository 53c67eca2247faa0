package bios.report.hazelnut;

/**
 * A listener interface for notifying changes in a view's bounds.
 */
public interface BoundsListener
{

	/**
	 * Called when the bounds change.
	 */
	public void onBoundsChanged(RenderContext source, int x, int y, int width, int height);
}
