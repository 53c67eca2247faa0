/*
 * Loads three images once, at class load, and registers them in the shared JFace image registry
 * under constant keys. It keeps the registry's instances in static fields for the getters. Any
 * exception while loading is swallowed, and the image that failed and all later ones stay null.
 */
package bios.report.hazelnut;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;

public class ReportImages {

	/**
	 * Paths and registry keys are built at class load from six constants with a per-character XOR
	 * keyed on position modulo 5. Indices 0 to 2 are resource paths and indices 3 to 5 are keys.
	 */
	private static final String thirdRes;
	private static final String highRes;
	private static final String lowRes;
	private static Image firstImage;
	private static Image secondImage;
	private static Image thirdImage;
	private static String programKey;
	private static String secondKey;
	private static String thirdKey;

	public static Image getFirstImage() {
		return firstImage;
	}

	public static Image getSecondImage() {
		return secondImage;
	}

	public static Image getThirdImage() {
		return thirdImage;
	}
	
	static
	{
		String[] encoded = { "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5)
				{
				case 0:
					key = 16;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 84;
					break;
				default:
					key = 32;
					break;
				}
				chars[pos] = (char)(chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		thirdRes = decoded[0];
		highRes = decoded[1];
		lowRes = decoded[2];
		programKey = decoded[3];
		secondKey = decoded[4];
		thirdKey = decoded[5];
		try
		{
			ImageRegistry localImageRegistry = JFaceResources.getImageRegistry();
			// Paths are paired in reverse order: programKey gets lowRes, secondKey gets highRes
			// and thirdKey gets thirdRes.
			localImageRegistry.put(programKey, ImageUtils.loadImage(lowRes));
			localImageRegistry.put(secondKey, ImageUtils.loadImage(highRes));
			localImageRegistry.put(thirdKey, ImageUtils.loadImage(thirdRes));
			// The images are fetched back from the registry, so each getter returns the instance
			// the registry holds for its key. A getter returns null if loading stopped before its
			// image.
			firstImage = JFaceResources.getImage(programKey);
			secondImage = JFaceResources.getImage(secondKey);
			thirdImage = JFaceResources.getImage(thirdKey);
		}
		catch (Exception localException) {}
	}
}
