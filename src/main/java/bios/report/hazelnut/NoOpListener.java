/*
 * ElementListener whose four callbacks all do nothing, for callers needing a listener that ignores
 * events.
 */
package bios.report.hazelnut;

final class NoOpListener
    implements ElementListener
{

    NoOpListener()
    {
    }

    public void onTextChanged(NodePath path, String text)
    {
    }

    public void onRemoved(NodePath path)
    {
    }

    public void onRefresh()
    {
    }

    public void onAdded(NodePath path)
    {
    }
}
