/*
 * Overrides the single-valued and multi-valued parameter lookups of a wrapped request. Each
 * value's characters are turned back into bytes with the filter's encoding and rebuilt as text in
 * EngineConfig.encoding. Every other request method reaches the wrapped request as usual.
 */
package bios.report.engine.output;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

class CharsetRequestWrapper
  extends HttpServletRequestWrapper
{
  /**
   * Kept so decode can read the encoding the filter was configured with.
   */
  final CharacterEncodingFilter filter;
  
  public CharsetRequestWrapper(CharacterEncodingFilter filter, HttpServletRequest request)
  {
    super(request);
    this.filter = filter;
  }
  
  public String getParameter(String name)
  {
    HttpServletRequest wrapped = (HttpServletRequest)getRequest();
    return decode(wrapped.getParameter(name));
  }
  
  public String[] getParameterValues(String name)
  {
    HttpServletRequest wrapped = (HttpServletRequest)getRequest();
    // Decoded values are written back into the array the wrapped request returned, and that same
    // array is returned.
    String[] values = wrapped.getParameterValues(name);
    if (values != null) {
      for (int i = 0; i < values.length; i++)
      {
        values[i] = decode(values[i]);
        if (EngineConfig.altFlow) {
          break;
        }
      }
    }
    return values;
  }
  
  // re-reads the value's bytes in the filter's encoding as the engine's encoding
  private String decode(String value)
  {
    // A null value (parameter absent) is returned as null without decoding.
    if (value != null) {
      try
      {
        // If either encoding name is unsupported, the stack trace is printed and the value is
        // returned exactly as it came.
        value = new String(value.getBytes(CharacterEncodingFilter.getEncoding(this.filter)), EngineConfig.encoding);
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
      }
    }
    return value;
  }
}
