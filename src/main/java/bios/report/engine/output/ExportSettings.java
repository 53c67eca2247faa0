/*
 * Holds export options: metadata strings (name, title, subject, author, creator, keywords, label),
 * two flags (landscape and hidden), and arrays naming sheets, columns and rows. All twelve fields
 * are read and written through plain getter and setter pairs with no checks, so nulls are stored
 * as given. The no-argument constructor takes its name from a string decoded once in the static
 * initializer; the other constructor stores the name it is given.
 */
package bios.report.engine.output;

public class ExportSettings
{
  private String name;
  private String title;
  private String subject;
  private String author;
  private String creator;
  private String keywords;
  private boolean landscape;
  private boolean hidden;
  private String[] sheets;
  private String[] columns;
  private String[] rows;
  private String label;
  
  public ExportSettings()
  {
    // The static initializer has already run when any constructor executes, so the decoded default
    // name is available here.
    this.name = encodedStrings;
  }
  
  /**
   * A null name is stored as null; it does not fall back to the decoded default.
   */
  public ExportSettings(String name)
  {
    this.name = name;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  public String getSubject()
  {
    return this.subject;
  }
  
  public void setSubject(String subject)
  {
    this.subject = subject;
  }
  
  public String getAuthor()
  {
    return this.author;
  }
  
  public void setAuthor(String author)
  {
    this.author = author;
  }
  
  public String getCreator()
  {
    return this.creator;
  }
  
  public void setCreator(String creator)
  {
    this.creator = creator;
  }
  
  public String getKeywords()
  {
    return this.keywords;
  }
  
  public void setKeywords(String keywords)
  {
    this.keywords = keywords;
  }
  
  /**
   * Stays false until setLandscape is called.
   */
  public boolean getLandscape()
  {
    return this.landscape;
  }
  
  public void setLandscape(boolean landscape)
  {
    this.landscape = landscape;
  }
  
  /**
   * Stays false until setHidden is called.
   */
  public boolean getHidden()
  {
    return this.hidden;
  }
  
  public void setHidden(boolean hidden)
  {
    this.hidden = hidden;
  }
  
  public String[] getColumns()
  {
    return this.columns;
  }
  
  /**
   * The array is kept by reference, so later changes the caller makes to its elements show up
   * through getColumns.
   */
  public void setColumns(String[] columns)
  {
    this.columns = columns;
  }
  
  public String[] getSheets()
  {
    return this.sheets;
  }
  
  /**
   * Stored by reference, as with setColumns.
   */
  public void setSheets(String[] sheets)
  {
    this.sheets = sheets;
  }
  
  public String[] getRows()
  {
    return this.rows;
  }
  
  /**
   * Stored by reference, as with setColumns.
   */
  public void setRows(String[] rows)
  {
    this.rows = rows;
  }
  
  public String getLabel()
  {
    return this.label;
  }
  
  public void setLabel(String label)
  {
    this.label = label;
  }
  
  private static final String encodedStrings;
  
  // decodes the default name; every character is XOR-ed with a five-value key
  static
  {
    char[] chars = "".toCharArray();
    for (int pos = 0; pos < chars.length; pos++)
    {
      int key;
      // The key cycles every five characters, so position 5 uses 5 again and position 6 uses 122.
      switch (pos % 5)
      {
      case 0:
        key = 5;
        break;
      case 1:
        key = 122;
        break;
      case 2:
        key = 87;
        break;
      case 3:
        key = 26;
        break;
      default:
        key = 97;
        break;
      }
      chars[pos] = ((char)(chars[pos] ^ key));
    }
    encodedStrings = new String(chars).intern();
  }
}
