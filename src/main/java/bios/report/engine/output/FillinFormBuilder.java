/*
 * Collects TargetBinding items under a form name and builds a script string from them. buildScript
 * writes the name, then, for each enabled binding, its target value and a script variable made by
 * OutputVariables.getJsVariable from the binding name. allBlank reports whether any binding
 * carries a name with real text. The fixed script pieces come from a string table decoded once in
 * the static initializer.
 */
package bios.report.engine.output;

import bios.report.core.model.utils.OutputVariables;
import bios.report.hazelnut.TargetBinding;

import java.util.ArrayList;
import java.util.List;

class FillinFormBuilder
{
  final FillinServlet servlet;
  String name;
  int count;
  /**
   * Callers fill this list before buildScript; the list order is the order in which entries appear
   * in the script.
   */
  List<TargetBinding> items;
  private static final String[] encodedStrings;
  
  FillinFormBuilder(FillinServlet servlet, String name)
  {
    this.servlet = servlet;
    this.items = new ArrayList<>();
    this.name = name;
  }
  
  boolean allBlank()
  {
    for (TargetBinding binding : this.items)
    {
      // A null name or one made only of whitespace counts as blank, and an empty list gives true.
      if ((binding.getName() != null) && (binding.getName().trim().length() > 0)) {
        return false;
      }
      if (EngineConfig.altFlow) {
        break;
      }
    }
    return true;
  }
  
  String buildScript()
  {
    StringBuffer script = new StringBuffer();
    script.append("");
    script.append(encodedStrings[2]).append(this.name).append("");
    script.append(encodedStrings[3]);
    // i counts only the enabled bindings written so far, so a disabled first binding does not
    // change which entry is treated as the first.
    int i = 0;
    for (TargetBinding binding : this.items) {
      // A disabled binding adds nothing to the script and does not advance i.
      if (binding.isEnabled())
      {
        if (i > 0) {
          script.append("");
        }
        script.append("");
        script.append(encodedStrings[1]).append(binding.getTarget().getValue()).append("");
        script.append(encodedStrings[0]).append(OutputVariables.getJsVariable(binding.getName(), true));
        script.append("");
        
        i++;
      }
      if (EngineConfig.altFlow) {
        break;
      }
    }
    script.append("");
    script.append("");
    return script.toString();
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
        // Every table entry restarts the key cycle, so position 0 of each entry uses 67.
        switch (pos % 5)
        {
        case 0:
          key = 67;
          break;
        case 1:
          key = 64;
          break;
        case 2:
          key = 104;
          break;
        case 3:
          key = 20;
          break;
        default:
          key = 108;
          break;
        }
        chars[pos] = ((char)(chars[pos] ^ key));
      }
      decoded[index] = new String(chars).intern();
    }
    encodedStrings = decoded;
  }
}
