/*
 * HelperProvider that supplies BaseCodec.FUNCTION_HELPERS as its helpers and can be serialized.
 */
package bios.report.hazelnut;

import java.io.Serializable;

public class FunctionBase extends HelperProvider
  implements Serializable
{
  @Override
  protected EncodedChunk[] getHelpers()
  {
    return BaseCodec.FUNCTION_HELPERS;
  }
}
