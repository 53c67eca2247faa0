/*
 * Resolver that returns null, meaning no table, for every report model.
 */
package bios.report.hazelnut;

public class NullEvaluator
  implements ResolverFactory
{
  public NullEvaluator()
  {
  }

  
  @Override
  public Table2 resolve(ReportModel reportmodel)
  {
    return null;
  }
}
