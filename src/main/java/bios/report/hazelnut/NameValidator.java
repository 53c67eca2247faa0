/*
 * Holds static checks for user-entered names: forbidden file-name characters, reserved parameter
 * names and punctuation.
 */
package bios.report.hazelnut;

import bios.report.core.model.ReportConstants;

public class NameValidator
{
  private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
  


  public NameValidator() {}
  


  /**
   * Returns false at the first checked character that is one of the nine listed; an empty string
   * is valid, and null fails on length().
   */
  public static boolean isValidFileName(String text)
  {
    boolean commandline = ImageUtils.cacheEnabled;
    for (int i = 0; i < text.length(); i++) {
      switch (text.charAt(i)) {
      case '"': case '*': case '/': case ':': case '<': case '>': case '?': 
      case '\\': case '|': 
        return false;
      }
      if (commandline) {
        break;
      }
    }
    return true;
  }
  


  /**
   * Trims the name, then compares it without regard to case with ten stored names and three
   * ReportConstants parameter names; so " Foo " matches a reserved "foo". A null name throws on
   * trim().
   */
  public static boolean isReservedParameterName(String paramName)
  {
    paramName = paramName.trim();
    if ((STRINGS[0].equalsIgnoreCase(paramName)) || 
      (STRINGS[2].equalsIgnoreCase(paramName)) || 
      (ReportConstants.PARAM_CHART_SERIES.getName().equalsIgnoreCase(paramName)) || 
      (ReportConstants.PARAM_CHART_CATEGORY.getName().equalsIgnoreCase(paramName)) || 
      (ReportConstants.PARAM_TREE_PARENT.getName().equalsIgnoreCase(paramName)) || (STRINGS[1].equalsIgnoreCase(paramName)) || 
      (STRINGS[8].equalsIgnoreCase(paramName)) || (STRINGS[9].equalsIgnoreCase(paramName)) || (STRINGS[7].equalsIgnoreCase(paramName)) || 
      (STRINGS[6].equalsIgnoreCase(paramName)) || (STRINGS[4].equalsIgnoreCase(paramName)) || (STRINGS[5].equalsIgnoreCase(paramName)) || 
      (STRINGS[3].equalsIgnoreCase(paramName))) {
      return true;
    }
    return false;
  }
  


  /**
   * Checks 28 punctuation characters; underscore, space, caret, backtick and tilde are not among
   * them, so "my_name" returns false.
   */
  public static boolean containsSpecialChar(String text)
  {
    boolean commandline = ImageUtils.cacheEnabled;
    for (int i = 0; i < text.length(); i++) {
      switch (text.charAt(i)) {
      case '!': case '"': case '#': case '$': case '%': case '&': case '\'': 
      case '(': case ')': case '*': case '+': case ',': case '-': case '.': 
      case '/': case ':': case ';': case '<': case '=': case '>': case '?': 
      case '@': case '[': case '\\': case ']': case '{': case '|': case '}': 
        return true;
      }
      if (commandline) {
        break;
      }
    }
    return false;
  }
  
  // Strings are stored XOR-masked with a five-value rolling key
  private static String decode(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
      case 0: key = 70; break;
      case 1: key = 60; break;
      case 2: key = 29; break;
      case 3: key = 98; break;
      default: key = 47; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
