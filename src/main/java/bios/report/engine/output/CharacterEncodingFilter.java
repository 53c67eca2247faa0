/*
 * Lets some requests through unchanged and hands others on inside a CharsetRequestWrapper whose
 * parameter getters re-decode values, depending on the request's HTTP method. The container calls
 * init before doFilter, and init may replace the default encoding with an init parameter. The
 * wrapper reads that encoding back through the static getEncoding accessor. The method names and
 * parameter key come from a string table built once in the static initializer.
 */
package bios.report.engine.output;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class CharacterEncodingFilter
  implements Filter
{
  /**
   * The static table is filled during class initialization, which finishes before any instance is
   * built, so this default is always readable here.
   */
  private String encoding = encodedStrings[3];
  private static final String[] encodedStrings;
  
  public void destroy() {}
  
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
    throws IOException, ServletException
  {
    HttpServletRequest httpRequest = (HttpServletRequest)request;
    if (httpRequest.getMethod().equals(encodedStrings[0]))
    {
      // Requests with the first method go on with the original request object, so their parameters
      // keep the container's own decoding.
      chain.doFilter(request, response);
      if (!EngineConfig.altFlow) {
        return;
      }
    }
    if (httpRequest.getMethod().equals(encodedStrings[1])) {
      // Only requests with the second method are wrapped; passing this filter lets the wrapper see
      // the encoding chosen in init.
      chain.doFilter(new CharsetRequestWrapper(this, httpRequest), response);
    }
  }
  
  public void init(FilterConfig config)
    throws ServletException
  {
    String configured = config.getInitParameter(encodedStrings[2]);
    // Without the init parameter the default from the string table stays.
    if (configured != null) {
      this.encoding = configured;
    }
  }
  
  /**
   * Package-level accessor through which CharsetRequestWrapper reads the private encoding field.
   */
  static String getEncoding(CharacterEncodingFilter filter)
  {
    return filter.encoding;
  }
  
  // decodes the string table; every character is XOR-ed with a five-value key
  static
  {
    String[] source = { "", "", "", "" };
    String[] decoded = new String[source.length];
    for (int index = 0; index < source.length; index++)
    {
      char[] chars = source[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int key;
        // The key repeats every five characters: position 7 uses 7 % 5 = 2, so its key is 43.
        switch (pos % 5)
        {
        case 0:
          key = 27;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 43;
          break;
        case 3:
          key = 55;
          break;
        default:
          key = 76;
          break;
        }
        chars[pos] = ((char)(chars[pos] ^ key));
      }
      decoded[index] = new String(chars).intern();
    }
    encodedStrings = decoded;
  }
}
