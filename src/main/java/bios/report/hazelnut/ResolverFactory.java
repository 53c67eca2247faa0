package bios.report.hazelnut;

/**
 * A source that gives a data table: from the context of a running report, or from a report model.
 * A source answers null for the way it does not serve.
 */
public interface ResolverFactory
{
    default Table2 parse(ReportContext context)
    {
        return null;
    }

    default Table2 resolve(ReportModel model)
    {
        return null;
    }
}
