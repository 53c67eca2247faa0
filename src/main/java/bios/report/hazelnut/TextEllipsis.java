/*
 * Shortens a string to fit a pixel width by replacing its middle with an ellipsis, measuring
 * widths with the given GC. The two methods share one algorithm. One measures with textExtent,
 * which expands tabs and line delimiters, and the other with stringExtent, which does not. The
 * static trimLoop flag is read once per call.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.GC;

public class TextEllipsis{
	
	public static boolean trimLoop;
	private final static String ellipsis=decode("");
	
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ mask(i));
		}
		return new String(chars).intern();
	}

	private static int mask(int i) {
		switch (i % 5) {
		case 0:
			return 6;
		case 1:
			return 117;
		case 2:
			return 117;
		case 3:
			return 39;
		default:
			return 79;
		}
	}
	
	/**
	 * Shortens the text with an ellipsis in the middle when its text extent
	 * exceeds the given width.
	 */
	public static String ellipsisByTextExtent(GC gc, String input, 
			int max_width ){
		boolean trimloop=trimLoop;
		if ( input == null )
			return null;
		if(input.equals(""))
			return "";
		// Null, empty or already fitting text is returned without change.
		if(max_width>=gc.textExtent(input).x)
			return input;
		int w0 = gc.textExtent(ellipsis).x;

	    int length = input.length() ;
		// Keeps the chars before i and from j on, and each step drops one more char on each side,
		// e.g. length 10 first drops index 5, then indices 4 to 6.
		int i = length / 2;
		int j = i + 1;
		

		while ( i >= 0 && j < length )
		{
			
			String i0 = input.substring( 0, i );
			String j0 = input.substring( j, length );
			int w1 = gc.textExtent( i0 ).x;
			int w2 = gc.textExtent( j0 ).x;

			// The fit test is strict, e.g. parts of 12, 40 and 47 pixels fit width 100 but not 99.
			if ( w0 + w1 + w2 < max_width )
			{
				input = i0 + ellipsis + j0;
				if(!trimloop)
					break;
			}
			--i;
			++j;
			
			// With trimLoop set, only the middle-most cut is tried, and it is kept only if it
			// fits.
			if(trimloop)
				break;
		}
		
		// When the search runs out or stops with i at 0, the result becomes the first char, the
		// ellipsis and the last char.
		if(i==0 || j == length){
			String i0 = input.substring( 0, 1 );
			String j0 = input.substring( length-1, length );
			input=i0 + ellipsis + j0;
		}
		return input;
	}
	
	/**
	 * Shortens the text with an ellipsis in the middle when its string extent
	 * exceeds the given width.
	 */
	public static String ellipsisByStringExtent(GC gc, String input, 
			int max_width ){
		// Same steps as ellipsisByTextExtent, measured with stringExtent.
		boolean trimloop=trimLoop;
		if ( input == null )
			return null;
		if(input.equals(""))
			return "";
		if(max_width>=gc.stringExtent(input).x)
			return input;
		int w0 = gc.stringExtent(ellipsis).x;

	    int length = input.length() ;
		int i = length / 2;
		int j = i + 1;
		

		while ( i >= 0 && j < length )
		{
			
			String i0 = input.substring( 0, i );
			String j0 = input.substring( j, length );
			int w1 = gc.stringExtent( i0 ).x;
			int w2 = gc.stringExtent( j0 ).x;

			if ( w0 + w1 + w2 < max_width )
			{
				input = i0 + ellipsis + j0;
				if(!trimloop)
					break;
			}
			--i;
			++j;
			
			if(trimloop)
				break;
		}
		
		if(i==0 || j == length){
			String i0 = input.substring( 0, 1 );
			String j0 = input.substring( length-1, length );
			input=i0 + ellipsis + j0;
		}
		return input;
	}


}
