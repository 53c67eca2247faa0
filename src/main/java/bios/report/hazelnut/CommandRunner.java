/*
 * Runs an external program on its own thread for an ExportOutputAction. The command string is
 * split on whitespace, argumentPrefix joined with argument is added as one final element when
 * non-empty, and the process is started without waiting for it or reading its output. Any
 * IOException from starting it is dropped.
 */
package bios.report.hazelnut;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

class CommandRunner extends Thread {
  final String command, argument;
  final ExportOutputAction host;

  CommandRunner(ExportOutputAction host, String command, String argument) {
    this.host = host;
    this.command = command;
    this.argument = argument;
  }

  /**
   * Computed once, when the class is loaded.
   */
  private final static String argumentPrefix = decode("");

  // XOR-decodes an obfuscated string literal
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key repeats every five characters, so the sixth character uses the same key as the
      // first.
      switch (i % 5) {
      case 0:
        key = 24;
        break;
      case 1:
        key = 122;
        break;
      case 2:
        key = 111;
        break;
      case 3:
        key = 82;
        break;
      default:
        key = 79;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public void run() {
    try {
      List<String> commandLine = new ArrayList<String>();
      StringTokenizer tokens = new StringTokenizer(command);
      while (tokens.hasMoreTokens())
        commandLine.add(tokens.nextToken());
      // Prefix and argument form a single element, so spaces inside the argument do not split it;
      // the element is left out when the joined text is empty.
      String fullArgument = argumentPrefix + argument;
      if (fullArgument.length() > 0)
        commandLine.add(fullArgument);
      // The returned Process is discarded, so run ends as soon as the program is launched.
      Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
    } catch (IOException e) {
    }
  }
}
