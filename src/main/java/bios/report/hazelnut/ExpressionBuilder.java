/*
 * Tracks a path of named, indexed nodes as a stack and turns it into NodePath values. The base
 * entry wraps a "/" index 1 and is never part of a built path; push asks the top sequencer for the
 * next index of a name and stacks a sequencer for it, pop drops the top. Pushes and pops must
 * pair, since popping the base leaves push with no top entry.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

class ExpressionBuilder {

	private List stack;

	public ExpressionBuilder() {
		stack = new ArrayList();
		stack.add(new NameSequencer(new NamedIndex("/", 1)));
	}

	public void push(String name) {
		NamedIndex child = ((NameSequencer) stack.get(stack.size() - 1))
				.nextFor(name);
		stack.add(new NameSequencer(child));
	}

	public void pop() {
		stack.remove(stack.size() - 1);
	}

	public NodePath build() {
		// One slot per pushed level; with no pushes the array is empty. When NodePath.onlyFirst is
		// nonzero only slot 0 is filled and the rest stay null.
		TitledItem nodes[] = new TitledItem[stack.size() - 1];
		for (int i = 1; i < stack.size(); i++) {
			nodes[i - 1] = ((NameSequencer) stack.get(i)).getRoot();
			if (NodePath.onlyFirst != 0)
				break;
		}

		return new NodePath(nodes);
	}

	public NodePath build(String text) {
		// One extra slot beyond the pushed levels receives the GroupNode for the given text.
		TitledItem nodes[] = new TitledItem[stack.size()];
		for (int i = 1; i < stack.size(); i++) {
			nodes[i - 1] = ((NameSequencer) stack.get(i)).getRoot();
			if (NodePath.onlyFirst != 0)
				break;
		}

		nodes[nodes.length - 1] = new GroupNode(text);
		return new NodePath(nodes);
	}
}
