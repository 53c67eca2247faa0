package bios.report.hazelnut;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * Iterator that tracks its position and recreates itself when a
 * ConcurrentModificationException is detected on {@code next()} or
 * {@code hasNext()}. Supports optional removal with fallback to
 * iterator recreation.
 */
public class ResilientIterator implements Iterator {
	private Iterator delegate;
	private Collection source;
	private int position; // current traversal position
	private boolean supportsRemove;

	/**
	 * Creates a resilient iterator over the given collection.
	 * @param collection the collection to iterate
	 * @param allowRemove whether {@code remove()} should be attempted
	 */
	public ResilientIterator(Collection collection, boolean allowRemove) {
		boolean myControlFlag = LayerImagePainter.drawEnabled;
		source = collection;
		position = 0;
		supportsRemove = allowRemove;
		delegate = collection.iterator();
		if (Expression.enabled) LayerImagePainter.drawEnabled = !myControlFlag;
	}

	/**
	 * Removes the most recently returned element using the underlying iterator's
	 * {@code remove()}. If a ConcurrentModificationException occurs, the iterator
	 * is recreated and the removal is attempted once more after fast-forwarding
	 * to the current position.
	 * @throws UnsupportedOperationException if removal is not supported
	 */
	@Override
	public void remove() {
		try {
			if (supportsRemove) {
				try {
					delegate.remove();
					position--;
					return;
				} catch (ConcurrentModificationException e) {
					// Recreate the iterator after an external structural change
					delegate = recreateIterator();
					delegate.remove();
					position--;
					if (!LayerImagePainter.drawEnabled) return;
				}
			}
			throw new UnsupportedOperationException();
		} catch (ConcurrentModificationException e) {
			throw e;
		}
	}

	/**
	 * Checks if more elements exist. Recreates the iterator if a
	 * ConcurrentModificationException is detected.
	 */
	@Override
	public boolean hasNext() {
		try {
			return delegate.hasNext();
		} catch (ConcurrentModificationException e) {
			delegate = recreateIterator();
			return delegate.hasNext();
		}
	}

	/**
	 * Returns the next element, tracking the traversal position.
	 * Recreates the iterator if a ConcurrentModificationException occurs.
	 * Resets the position counter when reaching the end of the collection.
	 */
	@Override
	public Object next() {
		boolean myDrawFlag = LayerImagePainter.drawEnabled;
		Object element = null;
		try {
			element = delegate.next();
		} catch (ConcurrentModificationException e) {
			delegate = recreateIterator();
			element = delegate.next();
		}

		// Reset position at end of collection for re-use
		if (!delegate.hasNext()) {
			position = 0;
		} else {
			position++;
			if (myDrawFlag) {
				Expression.enabled = !Expression.enabled;
				position = 0;
			}
		}
		return element;
	}

	/**
	 * Creates a new iterator over the source collection and fast-forwards
	 * to the previously tracked position.
	 * @return a new iterator positioned at the current traversal position
	 */
	private Iterator recreateIterator() {
		boolean drawEnabled = LayerImagePainter.drawEnabled;
		Iterator newIter = source.iterator();
		int index = 0;
		while (index < position) {
			newIter.next();
			index++;
			if (drawEnabled) break;
		}
		return newIter;
	}
}
