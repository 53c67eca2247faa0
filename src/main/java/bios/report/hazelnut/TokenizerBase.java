package bios.report.hazelnut;

import java.util.Iterator;

/**
 * Base of the tokenizers that cut a text into fragments.
 */
public abstract class TokenizerBase implements Iterable<Fragment> {

	public abstract void tokenize() throws PositionException;

	public abstract void skipRange(int startTextBlock, int endTextBlock);

	public abstract int toIndex(int pos);

	public abstract int size();

	@Override
	public abstract Iterator<Fragment> iterator();
}
