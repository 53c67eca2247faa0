package bios.report.hazelnut;

import java.awt.Graphics2D;

/**
 * Style object with line features, drawing is left to descendants
 * 
 */
public class StrokeStyle extends ConfigurableBase
{
	private int lineWidth = -1;
	
	public static int counter;

	public StrokeStyle()
	{ 
		this(""); 
	}
	
	public StrokeStyle(String uid)
	{ 
			
	}
	
	/**
	 * @param i width to set
	 * @throws IllegalArgumentException if i < 0 
	 */
	public void setLineWidth(int i)
	{
		if( i < 0)
			throw new IllegalArgumentException(strings);
		
		lineWidth = i;
	}

	/**
	 * @return line width
	 */
	@Override
	public int getLineWidth() 
	{
		return lineWidth; 
	}
	
	/**
	 * Draws specified border to a graphics context.
	 * 
	 * @param gc
	 */
	@Override
	public void draw(Graphics2D gc, int x, int y, int width, int height)
	{
		
	}
		
	private static final String strings;

	static
	{
		strings = decryptStrings("");
	}

	private static String decryptStrings(String s)
	{
		char ac[] = s.toCharArray();
		for(int i = 0, j = ac.length; i < j; i++)
		{
			char c = ac[i];
			switch(i % 5)
			{
			case 0:
				c = (char)(c ^ 110);
				break;

			case 1:
				c = (char)(c ^ 36);
				break;

			case 2:
				c = (char)(c ^ 23);
				break;

			case 3:
				c = (char)(c ^ 118);
				break;

			default:
				c = (char)(c ^ 125);
				break;
			}
			ac[i] = c;
		}

		return (new String(ac)).intern();
	}
}
