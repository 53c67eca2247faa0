package bios.report.core.model.core;

import java.util.Arrays;

/**
 * Builds the property tables of the model interfaces. Names are hidden strings, so they stay "";
 * default values are "" except the numbers the code parses.
 */
final class PropDefaults {

	private PropDefaults() {
	}

	static String[] names(int size) {
		String[] names = new String[size];
		Arrays.fill(names, "");
		return names;
	}

	static String[] values(int size, String... indexValuePairs) {
		String[] values = new String[size];
		Arrays.fill(values, "");
		for (int i = 0; i + 1 < indexValuePairs.length; i += 2) {
			values[Integer.parseInt(indexValuePairs[i])] = indexValuePairs[i + 1];
		}
		return values;
	}

	static boolean[] cdata(int size, int[] indexes) {
		boolean[] flags = new boolean[size];
		for (int i = 0; i < indexes.length; i++) {
			flags[indexes[i]] = true;
		}
		return flags;
	}
}
