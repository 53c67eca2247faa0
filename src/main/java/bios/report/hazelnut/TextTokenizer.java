/*
 * Splits a character sequence into ClassifiedText fragments, each tagged with the line of its
 * first non-blank character. tokenize can first run a stripping pass, where a NameSource scans a
 * copy of the text and a CommentStripper removes each comment token it reports. It then calls
 * readToken from position zero until readToken returns null. readToken ends a fragment at
 * specialToken, at a line equal to blockCommentEnd, or at a directive line, and it skips quoted
 * spans and comments along the way. All markers pass through normalize, so blank ones become null
 * and never match.
 */
package bios.report.hazelnut;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A tokenizer for general text-based formats.
 */
public class TextTokenizer
	extends TokenizerBase
{
	/**
	 * Constructs a default tokenizer for the given text.
	 * 
	 * @param text The text.
	 */
	public TextTokenizer( CharSequence text )
	{
		// A null text is replaced by an empty sequence so the length checks in readToken have
		// something to measure.
		this.text = ( text != null ) ? text : "";
		if ( text == null && ParserState.counter != 0 )
		{
			this.text = text;
		}
		this.lineNumber = 1;

		// Each marker is normalized, so a blank marker is stored as null and matchesAt treats it
		// as never matching.
		this.specialToken = normalize( "" );
		this.blockCommentEnd = normalize( strings[3] );
		this.blockCommentStart = normalize( strings[1] );
		this.lineCommentStart = normalize( strings[0] );
		this.lineCommentEnd = normalize( strings[2] );
	}

	/**
	 * Sets up this tokenizer with comment stripping enabled.
	 * 
	 * @param text       The text.
	 * @param lineNumber The line number to start counting from.
	 */
	public TextTokenizer( CharSequence text,
			int lineNumber )
	{
		// Delegates first, then re-applies the same markers through the setters and turns on
		// comment stripping, which the one-argument constructor leaves off.
		this( text );

		setSpecialToken( "" );
		setBlockCommentEnd( strings[3] );
		setBlockCommentStart( strings[1] );
		setLineCommentStart( strings[0] );
		String lineCommentEnd = strings[2];

		lineCommentEnd = normalize( lineCommentEnd );
		this.lineCommentEnd = lineCommentEnd;
		// With null, setQuoteCharFromString stores '\000' and the trim block below is skipped, so
		// the quoteChar field stays '\000'.
		String quoteChar = null;
		setQuoteCharFromString( quoteChar );
		this.stripComments = true;
		if ( quoteChar != null )
		{
			quoteChar = quoteChar.trim( );
			if ( quoteChar.length( ) > 0 )
			{
				this.quoteChar = quoteChar.charAt( 0 );
			}
		}

		// Set after delegation so it replaces the starting line of one.
		this.lineNumber = lineNumber;
		if (AppConfig.enabled)	++ParserState.counter;
	}

	/**
	 * Tokenizes the text, removing comments first if comment stripping is
	 * enabled.
	 */
	@Override
	public void tokenize( ) throws PositionException
	{
		int flag = ParserState.counter;
		try
		{
			if ( false )
			{
				throw (ParseFailure) null;
			}

			// With no text there is nothing to read, tokens stays unset, and size reports -1 if
			// tokenize has not built a list before.
			if ( text == null )
			{
				return;
			}
		}
		catch ( ParseFailure failure )
		{
			throw failure;
		}
		if ( stripComments )
		{
			// Stripping works on a mutable copy: NameSource reads the buffer while CommentStripper
			// edits it for each comment token, and the buffer then becomes the text.
			StringBuffer buffer = new StringBuffer( this.text.toString( ) );

			NameSource nameSource = new NameSource( buffer );
			CommentStripper commentStripper = new CommentStripper( this,
					buffer );

			try
			{
				Token2 nextToken;
				while ( ( nextToken = nameSource.nextToken( ) ) != null )
				{
					if ( ( nextToken.getType( ) == TokenType.EOL_COMMENT )
							|| ( nextToken.getType( ) == TokenType.ML_COMMENT ) )
					{
						commentStripper.add( nextToken );
						if ( flag != 0 )
						{
							break;
						}
					}
				}
			}
			catch ( ParseFailure funErr )
			{
				// A scanning error is printed, and stripping goes on with the comments already
				// collected.
				funErr.printStackTrace( );
			}
			catch ( Throwable funErr )
			{
				funErr.printStackTrace( );
			}

			// finish and close run even after a scanning error, and only then is the buffer
			// adopted as text.
			commentStripper.finish( );
			nameSource.close( );
			nameSource = null;
			text = buffer;
		}

		// Reading restarts at position zero with a fresh list, so a second tokenize call rebuilds
		// tokens rather than appending.
		position = 0;
		tokens = new LinkedList( );
		ClassifiedText readToken = readToken( );
		// readToken returns null once the text is used up, which ends the loop.
		while ( readToken != null )
		{
			tokens.add( readToken );
			readToken = readToken( );

			if ( flag != 0 )
			{
				return;
			}
		}
	}

	/**
	 * Ignores both arguments and does nothing.
	 */
	@Override
	public void skipRange( int startTextBlock,
			int endTextBlock )
	{

	}

	/**
	 * Returns pos unchanged, since fragments are cut directly from text and positions already are
	 * indexes into it.
	 */
	@Override
	public int toIndex( int pos )
	{
		return pos;
	}

	/**
	 * Implements {@link TokenizerBase#iterator()}.
	 * 
	 * @see TokenizerBase#iterator()
	 */
	@Override
	public Iterator<Fragment> iterator( )
	{
		// tokens is null until tokenize has run, so tokenize must be called first.
		return this.tokens.iterator( );
	}

	/**
	 * Returns the next token.
	 * 
	 * @return A <code>ClassifiedText</code> object.
	 */
	private ClassifiedText readToken( )
	{
		// flag is a snapshot of the shared counter. When it is zero, each "break scan" moves to
		// the next character. Otherwise the later checks still run and the loop ends after one
		// character.
		int flag = ParserState.counter;
		if ( this.position >= this.text.length( ) )
		{
			return null;
		}

		// startPos is where the fragment begins, and leading whitespace advances it. startLine is
		// the index of the first non-blank character on the current line, or -1 before one is
		// seen. lastTokenLine is the line of the fragment's first non-blank character, or -1 while
		// the fragment is blank.
		int startPos = this.position;
		int startLine = -1;
		// Holds the opening character of the quoted span being read, or '\000' outside quotes; it
		// is separate from the quoteChar field.
		char quoteChar = '\000';

		boolean isInSingleLineComment = false;
		boolean isInMultiLineComment = false;
		int lastTokenLine = -1;

		int ch2;

		while ( this.position < this.text.length( ) )
		{
			char ch = this.text.charAt( this.position );
			ch2 = 0;
			if ( this.position < this.text.length( ) - 1 )
			{
				ch2 = this.text.charAt( this.position + 1 );
			}

			// every "break scan" advances to the next character
			scan:
			{
				// A comment begun by blockCommentStart runs up to the newline, which is then
				// handled as an ordinary line end.
				if ( isInSingleLineComment )
				{
					if ( ch != '\n' )
					{
						break scan;
					}
					isInSingleLineComment = false;
				}
				// A comment begun by lineCommentStart runs until lineCommentEnd matches at the
				// current position; newlines inside it still advance lineNumber.
				if ( isInMultiLineComment )
				{
					if ( ch == '\n' )
					{
						startLine = -1;
						this.lineNumber += 1;
					}

					isInMultiLineComment = !matchesAt( this.lineCommentEnd );
					if ( flag == 0 )
					{
						break scan;
					}
				}
				// Inside quotes, characters are skipped until the opening character appears again.
				// When the quoteChar field is followed by a character from operatorChars, that
				// next character is stepped over so it cannot close the span.
				if ( quoteChar != 0 )
				{
					// an escaped quote character is skipped
					if ( ( ch == this.quoteChar )
							&& ( operatorChars.indexOf( ch2 ) > -1 ) )
					{
						this.position += 1;
						if ( flag == 0 )
						{
							break scan;
						}
					}
					if ( quoteChar != ch )
					{
						break scan;
					}
					quoteChar = '\000';
					if ( flag == 0 )
					{
						break scan;
					}
				}
				// Whitespace before the fragment's first character is not part of it: startPos
				// moves past it, and a newline there also counts a line.
				if ( ( startPos == this.position ) && ( Character.isWhitespace( ch ) ) )
				{
					startPos += 1;
					if ( ch != '\n' )
					{
						break scan;
					}
					startLine = -1;
					this.lineNumber += 1;
					if ( flag == 0 )
					{
						break scan;
					}
				}
				if ( ( startLine < 0 ) && ( !Character.isWhitespace( ch ) ) )
				{
					startLine = this.position;
				}

				// A specialToken match ends the fragment just before the token and steps over it.
				// The fragment is dropped if it is blank or no longer than the token. For example,
				// with startPos 10 and a one-character token found at 11, 10+1 >= 11 drops the
				// one-character fragment.
				if ( ( this.specialToken != null ) && ( matchesAt( this.specialToken ) ) )
				{
					int endPos = this.position;
					this.position += this.specialToken.length( );
					if ( ( lastTokenLine < 0 )
							|| ( startPos + this.specialToken.length( ) >= endPos ) )
					{
						startPos = this.position;
						lastTokenLine = -1;
						startLine = -1;
						if ( flag == 0 )
						{
							break scan;
						}
					}
					return new ClassifiedText( this.text.subSequence( startPos,
							endPos ),
							lastTokenLine );
				}
				// A character from operatorChars opens a quoted span that the same character
				// closes.
				if ( operatorChars.indexOf( ch ) > -1 )
				{
					quoteChar = ch;
					if ( flag == 0 )
					{
						break scan;
					}
				}
				if ( ch == '\n' )
				{
					// If the line from its first non-blank character equals blockCommentEnd,
					// ignoring case, the fragment ends before that line, and a blank fragment is
					// dropped. The length must match exactly, so for a two-character marker, "
					// Xy" matches "xy", but trailing blanks or a carriage return prevent a match.
					if ( matchesRangeIgnoreCase( startLine,
							this.position,
							this.blockCommentEnd ) )
					{
						if ( ( lastTokenLine < 0 )
								|| ( startPos + this.blockCommentEnd.length( ) >= startLine ) )
						{
							startPos = this.position + 1;
							lastTokenLine = -1;
							startLine = -1;
							this.lineNumber += 1;
							if ( flag == 0 )
							{
								break scan;
							}
						}
						return new ClassifiedText( this.text.subSequence( startPos,
								startLine ),
								lastTokenLine );
					}
					if ( startLine >= 0 )
					{
						// Only the first 15 characters of the line, lower-cased, are tested
						// against the directive prefix in strings[4].
						String next = this.text.subSequence( startLine,
								Math.min( this.position, startLine + 15 ) )
								.toString( )
								.toLowerCase( );

						if ( next.startsWith( strings[4] ) )
						{
							// The directive value is everything after the line's first nine
							// characters, trimmed.
							String directiveValue = next.substring( 9 ).trim( );
							directive:
							{
								// A one-character value becomes specialToken and clears
								// blockCommentEnd. Any other value becomes blockCommentEnd and
								// clears specialToken, because normalize trims the single NUL
								// character away and stores null.
								if ( directiveValue.length( ) == 1 )
								{
									setSpecialToken( directiveValue );
									setBlockCommentEnd( null );
									if ( flag == 0 )
									{
										break directive;
									}
								}
								setSpecialToken( new String( new byte[] { 0 } ) );
								setBlockCommentEnd( directiveValue );
							}
							// The directive line never belongs to a fragment: text before it is
							// returned, or if that is blank, scanning restarts on the next line.
							if ( ( lastTokenLine < 0 )
									|| ( startPos + next.length( ) >= startLine ) )
							{
								startPos = this.position + 1;
								lastTokenLine = -1;
								startLine = -1;
								this.lineNumber += 1;
								if ( flag == 0 )
								{
									break scan;
								}
							}
							return new ClassifiedText( this.text.subSequence( startPos,
									startLine ),
									lastTokenLine );
						}
					}
					// An ordinary line end resets startLine, so the next non-blank character marks
					// a new line start.
					startLine = -1;
					this.lineNumber += 1;
					if ( isInSingleLineComment )
					{
						isInSingleLineComment = false;
						if ( flag == 0 )
						{
							break scan;
						}
					}
				}
				// If the text on this line before the marker equals blockCommentEnd, the fragment
				// ends before that line. Otherwise a comment that runs to the newline begins.
				if ( matchesAt( this.blockCommentStart ) )
				{
					if ( matchesRangeIgnoreCase( startLine,
							this.position,
							this.blockCommentEnd ) )
					{
						if ( ( lastTokenLine < 0 )
								|| ( startPos + this.blockCommentEnd.length( ) >= startLine ) )
						{
							startPos = this.position;
							lastTokenLine = -1;
							startLine = -1;
							if ( flag == 0 )
							{
								break scan;
							}
						}
						return new ClassifiedText( this.text.subSequence( startPos,
								startLine ),
								lastTokenLine );
					}
					isInSingleLineComment = true;
					if ( flag == 0 )
					{
						break scan;
					}
				}
				// Same end-marker check as above; otherwise a comment begins that lasts until
				// lineCommentEnd matches.
				if ( matchesAt( this.lineCommentStart ) )
				{
					if ( matchesRangeIgnoreCase( startLine,
							this.position,
							this.blockCommentEnd ) )
					{
						if ( ( lastTokenLine < 0 )
								|| ( startPos + this.blockCommentEnd.length( ) >= startLine ) )
						{
							startPos = this.position;
							lastTokenLine = -1;
							startLine = -1;
							if ( flag == 0 )
							{
								break scan;
							}
						}
						return new ClassifiedText( this.text.subSequence( startPos,
								startLine ),
								lastTokenLine );
					}
					isInMultiLineComment = true;
					if ( flag == 0 )
					{
						break scan;
					}
				}
				// The first non-blank character outside comments, quotes and skipped whitespace
				// fixes the line number reported for the fragment.
				if ( ( lastTokenLine < 0 ) && ( !Character.isWhitespace( ch ) ) )
				{
					lastTokenLine = this.lineNumber;
				}
			}
			this.position += 1;

			if ( flag != 0 )
			{
				break;
			}
		}
		// At end of text, any leftover characters form a final fragment. If the last line equals
		// blockCommentEnd, only the text before it is returned, or null if that is blank, and
		// position jumps to the end so the next call returns null.
		if ( startPos < this.position )
		{
			if ( matchesRangeIgnoreCase( startLine,
					this.position,
					this.blockCommentEnd ) )
			{
				this.position = this.text.length( );
				if ( ( lastTokenLine < 0 )
						|| ( startPos + this.blockCommentEnd.length( ) >= startLine ) )
				{
					return null;
				}
				return new ClassifiedText( this.text.subSequence( startPos,
						startLine ),
						lastTokenLine );
			}

			ch2 = this.position;
			return new ClassifiedText( this.text.subSequence( startPos, ch2 ),
					lastTokenLine );
		}

		return null;
	}

	/**
	 * Checks if the remaining text starts with the given string.
	 * 
	 * @param testString The string to check.
	 * 
	 * @return <code>true</code> if the remaining text starts with the given
	 *         string, otherwise <code>false</code>.
	 */
	private boolean matchesAt( String testString )
	{
		// A null marker, as stored for blank settings, never matches; the length check keeps
		// subSequence inside the text.
		if ( testString == null )
		{
			return false;
		}

		if ( testString.length( ) > ( this.text.length( ) - this.position ) )
		{
			return false;
		}

		return testString.equals( this.text.subSequence( this.position,
				this.position + testString.length( ) )
				.toString( ) );
	}

	/**
	 * Checks if the given range equals the given string (case insensitive).
	 * 
	 * @param startRange Beginning of range.
	 * @param endRange   End of range.
	 * @param testString The string to check.
	 * 
	 * @return true, if matches.
	 */
	private boolean matchesRangeIgnoreCase( int startRange,
			int endRange,
			String testString )
	{
		// The range length must equal the string length exactly before the case-insensitive
		// comparison runs.
		return ( ( testString != null ) && ( endRange - startRange == testString.length( ) ) && ( testString.equalsIgnoreCase( this.text.subSequence( startRange,
				endRange )
				.toString( ) ) ) );
	}

	/**
	 * Trims and normalizes the given string.
	 * 
	 * @param s The string to normalize.
	 * 
	 * @return The trimmed string, or <code>null</code> if it is empty.
	 */
	private String normalize( String s )
	{
		if ( s == null )
		{
			return null;
		}
		// trim also drops control characters such as NUL, so a string made only of those becomes
		// null.
		s = s.trim( );
		if ( s.length( ) == 0 )
		{
			return null;
		}
		return s;
	}

	/**
	 * @return Returns the blockCommentEnd.
	 */
	public String getBlockCommentEnd( )
	{
		return this.blockCommentEnd;
	}

	/**
	 * @param blockCommentEnd The blockCommentEnd to set.
	 */
	public void setBlockCommentEnd( String blockCommentEnd )
	{
		this.blockCommentEnd = normalize( blockCommentEnd );
	}

	/**
	 * @return Returns the special token.
	 */
	public String getSpecialToken( )
	{
		return this.specialToken;
	}

	/**
	 * @param specialToken The special token to set.
	 */
	public void setSpecialToken( String specialToken )
	{
		this.specialToken = normalize( specialToken );
	}

	/**
	 * @return Returns the lineCommentEnd.
	 */
	public String getLineCommentEnd( )
	{
		return this.lineCommentEnd;
	}

	/**
	 * @param lineCommentEnd The lineCommentEnd to set.
	 */
	public void setLineCommentEnd( String lineCommentEnd )
	{
		this.lineCommentEnd = normalize( lineCommentEnd );
	}

	/**
	 * @return Returns the lineCommentStart.
	 */
	public String getLineCommentStart( )
	{
		return this.lineCommentStart;
	}

	/**
	 * @param lineCommentStart The lineCommentStart to set.
	 */
	public void setLineCommentStart( String lineCommentStart )
	{
		this.lineCommentStart = normalize( lineCommentStart );
	}

	/**
	 * @return Returns the quoteChar.
	 */
	public char getQuoteChar( )
	{
		return this.quoteChar;
	}

	/**
	 * @param quoteChar The quoteChar to set.
	 */
	public void setQuoteChar( char quoteChar )
	{
		this.quoteChar = quoteChar;
	}

	/**
	 * @param quoteChar The quoteChar to set.
	 */
	public void setQuoteCharFromString( String quoteChar )
	{
		// Only the first character of the trimmed string is kept; null or a blank string gives
		// '\000'.
		quoteChar = normalize( quoteChar );
		this.quoteChar = ( ( quoteChar == null ) ? '\000' : quoteChar.charAt( 0 ) );
	}

	/**
	 * @return Returns the blockCommentStart.
	 */
	public String getBlockCommentStart( )
	{
		return this.blockCommentStart;
	}

	/**
	 * @param blockCommentStart The blockCommentStart to set.
	 */
	public void setBlockCommentStart( String blockCommentStart )
	{
		this.blockCommentStart = normalize( blockCommentStart );
	}

	@Override
	public int size( )
	{
		// -1 means tokenize has not built a list yet, as opposed to 0 for an empty result.
		return this.tokens == null ? -1 : this.tokens.size( );
	}

	/**
	 * Set only by the two-argument constructor; makes tokenize remove comments before reading
	 * fragments.
	 */
	private boolean stripComments;

	/**
	 * Replaced by the stripped buffer during tokenize, so later reads see the text without
	 * comments.
	 */
	private CharSequence text;

	private String blockCommentEnd;

	private String specialToken;

	private String lineCommentEnd;

	private String blockCommentStart;

	private String lineCommentStart;

	/**
	 * Characters that open and close quoted spans in readToken.
	 */
	private static final String operatorChars;

	private char quoteChar;

	/**
	 * Advanced for each newline readToken passes over and kept between calls, so fragment line
	 * numbers accumulate across the text.
	 */
	private int lineNumber;

	/**
	 * Index of the next character readToken reads; it persists between calls so each call
	 * continues where the previous one stopped.
	 */
	private int position;

	private LinkedList<Fragment> tokens;

	private static final String[] strings;

	/**
	 * Each entry is built by XOR-ing every character with a key chosen by index modulo five. Entry
	 * 0 becomes operatorChars, and the remaining five fill strings in order.
	 */
	static
	{
		String[] encoded = { "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];

		for ( int n = 0; n < encoded.length; n++ )
		{
			char chars[] = encoded[n].toCharArray( );

			for ( int i = 0, len = chars.length; i < len; i++ )
			{
				char key = 0;
				switch ( i % 5 )
				{
					case 0 :
						key = 't';
						break;
					case 1 :
						key = ',';
						break;
					case 2 :
						key = '\r';
						break;
					case 3 :
						key = '-';
						break;
					default :
						key = '`';
				}

				chars[i] = (char) ( chars[i] ^ key );
			}
			decoded[n] = new String( chars ).intern( );
		}

		operatorChars = decoded[0];
		strings = new String[] { decoded[1], decoded[2], decoded[3], decoded[4], decoded[5] };
	}
}
