/*
 * Supplies the Code 93 settings to the shared pattern encoder: asterisk start and stop guards, a
 * quiet zone of 11, bar width 1, and two modulo-47 check characters appended to the text. The
 * inherited encode result is then changed by inserting one extra one-by-one element just before
 * its final item. The text-preparation hooks return their input unchanged.
 */
package bios.report.hazelnut;

import java.util.ArrayList;

public class Code93Encoder extends AbstractPatternEncoder
{
	
	protected static final char escapeChar1 = '\u0413';
	protected static final char escapeChar2 = '\u0414';
	protected static final char escapeChar3 = '\u0415';
	protected static final char escapeChar4 = '\u0416';
	
	static final EncodedChunk[] patterns = new EncodedChunk[]{};


	@Override
	protected String addCheckDigits(String text) throws EvaluationException
	{
		int sum1 = 0;
		int sum2 = 0;
		int weight1 = 1;
		int weight2 = 1;
		
		// Weights run from 1 at the rightmost character up to 20, then wrap back to 1; for
		// example, offsets 10 then 3 give 3*1 + 10*2 = 23, and code 23 selects the first check
		// character.
		for(int i = text.length()-1; i >= 0; i--){
			sum1 += findPattern(text.charAt(i)).offset*(weight1);
			if(++weight1 > 20){
				weight1 = 1;
			}
		}
		EncodedChunk cd1 = findPatternByCode(sum1%47);
		text = text + cd1.key;
		
		
		// The second sum also covers the first check character just appended, and its weights wrap
		// after 15 instead of 20.
		for(int i = text.length()-1; i >= 0; i--){
			sum2 += findPattern(text.charAt(i)).offset*(weight2);
			if(++weight2 > 15){
				weight2 = 1;
			}
		}
		EncodedChunk cd2 = findPatternByCode(sum2%47);
		text = text + cd2.key;
		
		return text;
	}




	@Override
	protected String formatOutput(String text)
	{
		return text;
	}


	@Override
	protected EncodedChunk[] getPatterns()
	{
		return patterns;
	}


	@Override
	protected byte getQuietZoneWidth()
	{
		return 11;
	}


	@Override
	protected char getStartGuard()
	{
		return '*';
	}


	@Override
	protected char getStopGuard()
	{
		return '*';
	}


	@Override
	protected boolean isExtended()
	{
		return false;
	}


	@Override
	protected String prepareText(String text)
	{
		return text;
	}


	@Override
	protected String normalizeInput(String input) throws EvaluationException
	{
		return input;
	}


	@Override
	public int getBarWidth()
	{
		return 1;
	}
	
	@Override
	public NamedItems encode(String input, boolean preserveWhiteSpace ) throws EvaluationException
	{
		NamedItems pair = super.encode(input, preserveWhiteSpace );
		CellPosition2[] origin = pair.items;
		String s = pair.name;
		CellPosition2 truckTerminator = new CellPosition2(1,1);
		ArrayList termList = new ArrayList();
		for(int i = 0; i < origin.length; i++){
			termList.add(origin[i]);
		}
		// Inserting at size-1 places the new element before the last one: with 5 items it lands at
		// index 4, and the former last item moves to index 5.
		termList.add(termList.size()-1, truckTerminator);
		origin = (CellPosition2[])termList.toArray(new CellPosition2[termList.size()]);
		return new NamedItems(origin, s);
	}

}
