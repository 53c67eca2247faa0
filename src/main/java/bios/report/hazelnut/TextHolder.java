/*
 * Mutable title and caption pair for a ParameterEditor, reached through static accessors. Each
 * setter returns the value it stored, so it can be used inside an expression; the caption starts
 * empty and the title starts null.
 */
package bios.report.hazelnut;

class TextHolder
{
  private String title;
  private String caption;
  final ParameterEditor owner;
  
  TextHolder(ParameterEditor editor)
  {
    owner = editor;
    this.caption = "";
  }
  
  static String setTitle(TextHolder holder, String title)
  {
    holder.title = title;
    return title;
  }
  
  static String getTitle(TextHolder holder)
  {
    return holder.title;
  }
  
  static String getCaption(TextHolder holder)
  {
    return holder.caption;
  }
  
  static String setCaption(TextHolder holder, String caption)
  {
    holder.caption = caption;
    return caption;
  }
}
