/*
 * Presents the child nodes of several DOM elements as one flat NodeList, in element order, by
 * walking each element's child list on every call.
 */
package bios.report.hazelnut;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class CompositeNodeList implements NodeList {
	
	private NodeList[] nodeLists;
	
	CompositeNodeList(Element[] elements) {
		this.nodeLists = new NodeList[elements.length];
		for (int i = 0; i < elements.length; i++) {
			nodeLists[i] = elements[i].getChildNodes();
		}
	}
	
	@Override
	public int getLength() {
		int length = 0;
		for (int i = 0; i < nodeLists.length; i++) {
			length += nodeLists[i].getLength(); 
		}
		return length;
	}

	@Override
	public Node item(int index) {
		if (index < 0 || index >= getLength()) {
			return null;
		}
		// Walks the lists in order and shifts the index past each one; with lists of 2 and 3
		// nodes, index 3 skips the first list, becomes 1, and returns item 1 of the second.
		for (int i = 0; i < nodeLists.length; i++) {
			if (index < nodeLists[i].getLength()) {
				return nodeLists[i].item(index);
			}
			index -= nodeLists[i].getLength(); 
		}
		return null;
	}

	
}
