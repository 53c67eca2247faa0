/*
 * Serves text resources from the class loader. The request URI, with the context path removed, is
 * used as a resource name. A name with a ".." segment gets a 404; otherwise the resource is copied
 * line by line to the response under a content type decoded once in the static initializer.
 */
package bios.report.engine.output;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ScriptServlet
  extends HttpServlet
{
  private static final String contentType;
  
  // decodes the content type; every character is XOR-ed with a five-value key
  static
  {
    char[] chars = "".toCharArray();
    for (int pos = 0; pos < chars.length; pos++)
    {
      int key;
      // The key cycles every five characters, so position 8 uses 8 % 5 = 3 and its key is 119.
      switch (pos % 5)
      {
      case 0:
        key = 76;
        break;
      case 1:
        key = 71;
        break;
      case 2:
        key = 83;
        break;
      case 3:
        key = 119;
        break;
      default:
        key = 120;
        break;
      }
      chars[pos] = ((char)(chars[pos] ^ key));
    }
    contentType = new String(chars).intern();
  }
  
  public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    String requestUri = request.getRequestURI();
    String contextPath = request.getContextPath();
    if (!contextPath.endsWith("")) {
      contextPath = contextPath + "";
    }
    // the part of the URI after the context path names a classpath resource
    String resourcePath = requestUri.substring(contextPath.length(), requestUri.length());
    // The 404 is sent before the class loader is asked for anything.
    if (!staysInMappedPath(resourcePath))
    {
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }
    // getResourceAsStream returns null for a missing resource, and building the reader on null
    // then throws NullPointerException.
    BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream(resourcePath)));
    PrintWriter writer = response.getWriter();
    response.setContentType(contentType);
    String line = null;
    while ((line = reader.readLine()) != null)
    {
      // println ends each line with the platform line separator, so the output's line endings can
      // differ from the resource's.
      writer.println(line);
      if (EngineConfig.altFlow) {
        break;
      }
    }
    reader.close();
    writer.close();
  }
  
  private static boolean staysInMappedPath(String path)
  {
    // Both forward and back slashes split the path, so a ..\ segment is caught as well as ../.
    // Only an exact .. is refused; a name such as a..b passes.
    String[] segments = path.split("[/\\\\]");
    for (int i = 0; i < segments.length; i++) {
      if (segments[i].equals("..")) {
        return false;
      }
    }
    return true;
  }
}
