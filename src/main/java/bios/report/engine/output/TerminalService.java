/*
 * Command-line client that builds a URL from a base address and up to six positional arguments,
 * opens it, and copies the response body to standard output. The first two arguments are required.
 * A missing third or fourth argument stays null and is appended as the text null; a missing fifth
 * or sixth keeps its default. The fixed URL pieces come from a string table decoded once in the
 * static initializer.
 */
package bios.report.engine.output;

import java.io.InputStream;
import java.net.URL;

public class TerminalService
{
  public static void main(String[] args)
  {
    // With fewer than two arguments this line or the one reading args[1] throws
    // ArrayIndexOutOfBoundsException, before the try block.
    String baseUrl = args[0];
    if (!baseUrl.endsWith("")) {
      baseUrl = baseUrl + "";
    }
    String target = args[1];
    String argumentValue = null;
    String extra = "";
    String optionValue = null;
    // Each optional argument replaces its default only when present: with four arguments, extra
    // stays empty and mode keeps this table default.
    String mode = encodedStrings[4];
    if (args.length > 2) {
      argumentValue = args[2];
    }
    if (args.length > 3) {
      optionValue = args[3];
    }
    if (args.length > 4) {
      extra = args[4];
    }
    if (args.length > 5) {
      mode = args[5];
    }
    // Any failure while building the URL, connecting or reading is caught with no output, so the
    // program exits having printed only what had arrived.
    try
    {
      StringBuffer url = new StringBuffer(100);
      url.append(baseUrl);
      url.append(encodedStrings[1]).append(target);
      url.append(encodedStrings[3]).append(encodedStrings[6]).append(extra);
      // StringBuffer.append writes the text null for a null String, and that text ends up in the
      // URL.
      url.append(encodedStrings[2]).append(argumentValue).append(encodedStrings[5]).append(optionValue);
      url.append(encodedStrings[0]).append(mode);
      
      URL address = new URL(url.toString());
      InputStream input = address.openStream();
      byte[] buffer = new byte[1024];
      // read returns -1 at end of stream, which ends the loop; each pass copies only the count
      // bytes actually read.
      for (int count = 0; (count = input.read(buffer)) > 0;)
      {
        System.out.write(buffer, 0, count);
        if (EngineConfig.altFlow) {
          break;
        }
      }
      input.close();
    }
    catch (Exception e) {}
  }
  
  private static final String[] encodedStrings;
  
  // decodes the string table; every character is XOR-ed with a five-value key
  static
  {
    String[] source = { "", "", "", "", "", "", "" };
    String[] decoded = new String[source.length];
    for (int index = 0; index < source.length; index++)
    {
      char[] chars = source[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int key;
        // The key cycles every five characters: position 12 uses 12 % 5 = 2, so 120.
        switch (pos % 5)
        {
        case 0:
          key = 126;
          break;
        case 1:
          key = 47;
          break;
        case 2:
          key = 120;
          break;
        case 3:
          key = 108;
          break;
        default:
          key = 25;
          break;
        }
        chars[pos] = ((char)(chars[pos] ^ key));
      }
      decoded[index] = new String(chars).intern();
    }
    encodedStrings = decoded;
  }
}
