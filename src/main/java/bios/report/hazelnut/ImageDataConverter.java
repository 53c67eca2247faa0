package bios.report.hazelnut;

import java.io.ByteArrayInputStream;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.ImageData;

/**
 * Turns encoded image bytes (PNG, JPEG, ...) into SWT image data for the editor's grid.
 */
public class ImageDataConverter {

	/** @return the decoded image, null when there are no bytes or they are no image */
	public static ImageData convert(byte[] bytes) {
		if (bytes == null || bytes.length == 0)
			return null;
		try {
			return new ImageData(new ByteArrayInputStream(bytes));
		} catch (SWTException e) {
			return null;
		}
	}
}
