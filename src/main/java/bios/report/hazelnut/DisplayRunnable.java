/*
 * Defers a call to ColorCache.disposeColors as a Runnable, binding the cache and the Display it
 * needs at construction so run itself takes no arguments.
 */
package bios.report.hazelnut;

import org.eclipse.swt.widgets.Display;

class DisplayRunnable implements Runnable  {

    final ColorCache owner;

    private final Display display;

    /**
     * コンストラクタ
     */
    DisplayRunnable(ColorCache colorCache, Display display) {
    	owner = colorCache;
    	this.display = display;
    	return;
    }

	/**
     * インスタンス生成時に渡された{@link Display}を使って<br />
     * {@link ColorCache#disposeColors}を呼び出す。
     */
	@Override
	public void run()
	{
		owner.disposeColors(display);
		return;
	}

}
