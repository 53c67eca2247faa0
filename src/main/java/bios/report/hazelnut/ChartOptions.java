/*
 * Plain settings holder for a chart, with no behaviour: size, colours, border width, an index, an
 * on/off flag and several text fields, each stored as given by its setter with no checks. Defaults
 * are a 200×200 area, black foreground, white background, no border and disabled. Title, hint and
 * label start from the class's string table, which the static block fills at class load, before
 * any instance initializer reads it. Source and tooltip start as null, and text and caption as
 * empty strings.
 */
package bios.report.hazelnut;

import java.awt.Color;

public class ChartOptions
{
  private String source, title = strings[1], hint = strings[2], label = strings[0], tooltip;
  private boolean enabled = false;
  /**
   * Colours are kept as packed ARGB ints from java.awt.Color.getRGB, which sets the alpha byte to
   * 255: black becomes 0xFF000000 (-16777216) and white 0xFFFFFFFF (-1).
   */
  private int index, width = 200, height = 200,
              foregroundColor = new Color(0, 0, 0).getRGB(),
              backgroundColor = new Color(255, 255, 255).getRGB(), borderWidth = 0;
  private String text = "";
  private static final String[] strings;

  // Decodes the string table.
  static
  {
    String[] a = new String[3];
    String[] encoded = { "", "", "" };
    for (int n = 0; n < encoded.length; n++)
    {
      char[] s = encoded[n].toCharArray();
      for (int l = s.length, i = 0; l > i; i++)
      {
        char ch = s[i];
        int k;
        // Each char is XORed with one of five keys, chosen by its index modulo 5. The interned
        // results back the title, hint and label defaults.
        switch (i % 5)
        {
        case 0:
          k = 110;
          break;
        case 1:
          k = 78;
          break;
        case 2:
          k = 54;
          break;
        case 3:
          k = 27;
          break;
        default:
          k = 108;
          break;
        }
        ch ^= k;
        s[i] = ch;
      }
      a[n] = new String(s).intern();
    }
    strings = a;
  }

  public String getSource()
  {
    return source;
  }

  public void setSource(String source)
  {
    this.source = source;
  }

  public int getIndex()
  {
    return index;
  }

  public void setIndex(int index)
  {
    this.index = index;
  }

  public int getForegroundColor()
  {
    return foregroundColor;
  }

  public void setForegroundColor(int foregroundColor)
  {
    this.foregroundColor = foregroundColor;
  }

  public int getBackgroundColor()
  {
    return backgroundColor;
  }

  public void setBackgroundColor(int backgroundColor)
  {
    this.backgroundColor = backgroundColor;
  }

  public int getBorderWidth()
  {
    return borderWidth;
  }

  public void setBorderWidth(int borderWidth)
  {
    this.borderWidth = borderWidth;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }
  /**
   * This field is declared among the methods, but its initializer still runs at construction, so
   * caption is non-null until a caller sets null.
   */
  private String caption = "";

  public String getCaption()
  {
    return caption;
  }

  public void setCaption(String caption)
  {
    this.caption = caption;
  }

  public String getHint()
  {
    return hint;
  }

  public void setHint(String hint)
  {
    this.hint = hint;
  }

  public String getLabel()
  {
    return label;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public String getTooltip()
  {
    return tooltip;
  }

  public void setTooltip(String tooltip)
  {
    this.tooltip = tooltip;
  }

  public boolean getEnabled()
  {
    return enabled;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
  public String getText()
  {
    return text;
  }
  public void setText(String text)
  {
    this.text = text;
  }
  public int getWidth()
  {
    return width;
  }
  /**
   * Width and height have no bounds, so zero or negative values are kept as passed.
   */
  public void setWidth(int width)
  {
    this.width = width;
  }
  public int getHeight()
  {
    return height;
  }

  public void setHeight(int height)
  {
    this.height = height;
  }

}
