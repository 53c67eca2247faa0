/*
 * Mutable record of an index, a changed flag and a string value, bound to the FillinServlet passed
 * in.
 */
package bios.report.engine.output;

class FillinState
{
  int index;
  boolean changed;
  String value;
  final FillinServlet servlet;
  
  FillinState(FillinServlet servlet)
  {
    this.servlet = servlet;
  }
}
