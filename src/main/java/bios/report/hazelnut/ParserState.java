package bios.report.hazelnut;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * What a template run has defined so far: its symbols and its parameters.
 */
class ParserState {

	static int counter;

	final Set<String> symbols = new HashSet<String>();

	final HashMap<String, CallableParameter> parameters = new HashMap<String, CallableParameter>();

	void addParameter(CallableParameter parameter) {
		parameters.put(parameter.getName(), parameter);
	}

	void define(String symbol) {
		symbols.add(symbol);
	}

	void undefine(String symbol) {
		symbols.remove(symbol);
	}

	boolean isDefined(String symbol) {
		return symbols.contains(symbol);
	}
}
