/*
 * Callbacks for text edits, additions and removals of elements addressed by NodePath, plus a full
 * refresh.
 */
package bios.report.hazelnut;

public interface ElementListener {
	void onTextChanged(NodePath path, String text);
	void onAdded(NodePath path);
	void onRemoved(NodePath path);
	void onRefresh();
}
