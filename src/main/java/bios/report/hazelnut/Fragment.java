package bios.report.hazelnut;

import java.util.Map;

/**
 * A piece of a source text as a tokenizer hands it out: its text, where it
 * starts, and the parameters its template defines once processed.
 */
public interface Fragment {

	Map<String, CallableParameter> getFragments();

	int getOffset();

	CharSequence getText();

	void stripComments() throws PositionException;

	/** Runs the fragment's text through the template; getText() then gives the result. */
	void process() throws PositionException;
}
