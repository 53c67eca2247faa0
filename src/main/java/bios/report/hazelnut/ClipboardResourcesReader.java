/*
 * Runnable that fetches the IResource array carried by the clipboard under ResourceTransfer and
 * hands it back through slot 0 of the caller's holder array, since run returns nothing.
 */
package bios.report.hazelnut;

import org.eclipse.core.resources.IResource;
import org.eclipse.swt.dnd.Clipboard;

/**
 * Reads the workspace resources on the clipboard, on the display thread.
 */
class ClipboardResourcesReader implements Runnable {

	final PasteFilesAction action;
	final IResource[][] holder;
	final Clipboard clipboard;

	ClipboardResourcesReader(PasteFilesAction action, IResource[][] holder, Clipboard clipboard) {
		this.action = action;
		this.holder = holder;
		this.clipboard = clipboard;
	}

	public void run() {
		holder[0] = (IResource[]) clipboard.getContents(ResourceTransfer.getInstance());
	}
}
