/*
 * Reads WSDL documents with the javax.wsdl API, caches each parsed Definition by its URL, and
 * renders a text document that describes one operation's request or response message. A port
 * reference string is split into three components (service name, port name, operation name), and
 * each lookup walks Definition, Service, Port, Binding and BindingOperation with them.
 * generateSoapDocument and generateHttpDocument build their output in a fixed order: a header with
 * namespace declarations, the first SOAP header block, the operation body block, then a footer.
 * Schema types become TreeNode2 trees with ReportParameter leaves through recursive DOM walks over
 * the schema elements in the Types section, and a growing list of visited names ends recursive
 * types. Most text pieces and feature names come from a static table that is built once when the
 * class loads.
 */
package bios.report.hazelnut;

import com.ibm.wsdl.extensions.schema.SchemaImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.http.HTTPAddress;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * All state is static: the definition cache, the reserved-word list and the text table. Instances
 * are needed only for the generate methods and the tree helpers they call.
 */
public class WsdlDocGenerator {

	/**
	 * Text fragments spliced between values in the rendered output. BLANK, in particular, pads
	 * almost every emitted line and is also used as the reset value for ReportParameter values.
	 */
	public static final String EMPTY = "";
	public static final String prefix = "";
	public static final String BLANK = "";
	public static final String separator = "";

	/**
	 * DOM names. The attribute constants are passed to getNamedItem or getAttribute, and the tag
	 * constants are compared with the local part of node names.
	 */
	public static final String nameAttribute = "";
	public static final String typeAttribute = "";
	public static final String refAttribute = "";
	public static final String valueAttribute = "";
	public static final String elementTag = "";
	public static final String headerTag = "";
	public static final String headerAttribute = "";
	public static final String documentationTag = "";
	public static final String schemaTag = "";
	public static final String portTag = "";
	public static final String bindingTag = "";
	public static final String operationTag = "";
	public static final String inputTag = "";
	public static final String outputTag = "";
	public static final String faultTag = "";
	public static final String messageTag = "";
	public static final String partTag = "";
	public static final String soapBindingStyle = "";

	public static final String soapNamespacePrefix = "";

	public static final String lineSeparator = "";
	public static final String footer = "";

	public static final String closingTag = "";

	/**
	 * Keyed by the exact wsdlUrl string and never evicted, so a document that changes on the
	 * server is not re-read while the class is loaded. Failed reads are not stored, so they are
	 * retried on every call.
	 */
	private static Map definitionCache = new HashMap();

	/**
	 * Filled lazily by getReservedWords from entries 0 to 9 of the text table. isReservedWord
	 * lowercases its input before the lookup, so an entry containing upper-case letters could
	 * never match.
	 */
	private static List reservedWords;

	/**
	 * Returns the cached Definition if there is one. Otherwise it builds a fresh reader, enables
	 * two reader features named by table entries 21 and 22, parses, caches and returns the result.
	 * A WSDLException yields null and nothing is cached.
	 */
	public static Definition readDefinition(final String wsdlUrl) {
		if (definitionCache.containsKey(wsdlUrl) == true) {
			return (Definition) definitionCache.get(wsdlUrl);
		} else {
			try {
				WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
				// The features must be set before readWSDL because they control how that parse
				// behaves.
				reader.setFeature(strings[21], true);
				reader.setFeature(strings[22], true);
				// A null context URI makes the reader resolve wsdlUrl by itself rather than
				// relative to another document.
				Definition definition = reader.readWSDL((String) null, wsdlUrl);
				definitionCache.put(wsdlUrl, definition);
				return definition;
			} catch (WSDLException e) {
				return null;
			}
		}
	}

	/**
	 * Returns "" for a malformed reference or an unreadable document, and null when Checks.isNull
	 * rejects the looked-up service. Otherwise it returns the location of the port's first
	 * SOAPAddress or HTTPAddress, or "" if the port has neither. Only components 0 and 1 of the
	 * reference are used here, but the operation component must still be present to pass
	 * validation.
	 */
	public static String getEndpointAddress(final String wsdlUrl, final String portRef) {
		String address = "";

		if (isValidPortRef(portRef) == false) {
			return address;
		}
		Definition definition = readDefinition(wsdlUrl);
		if (Checks.isNull(definition) == true) {
			return address;
		}

		String refComponents[] = portRef.split(separator);
		// Services are looked up in the definition's own target namespace, so a service declared
		// under another namespace is not found.
		QName serviceId = new QName(definition.getTargetNamespace(), refComponents[0]);

		Service service = definition.getService(serviceId);
		if (Checks.isNull(service) == true) {
			return null;
		}

		Port port = service.getPort(refComponents[1]);
		List extensibilityElements = port.getExtensibilityElements();
		if (Checks.isNull(extensibilityElements) == false) {
			// Whichever address kind appears first in the port's extensibility elements wins,
			// because both branches break out of the loop.
			for (int i = 0; i < extensibilityElements.size(); i++) {
				if (extensibilityElements.get(i) instanceof SOAPAddress) {
					SOAPAddress soapAddress = (SOAPAddress) extensibilityElements.get(i);
					address = soapAddress.getLocationURI();
					break;
				}
				if (extensibilityElements.get(i) instanceof HTTPAddress) {
					HTTPAddress httpAddress = (HTTPAddress) extensibilityElements.get(i);
					address = httpAddress.getLocationURI();
					break;
				}
			}
		}
		return address;
	}

	/**
	 * A reference is accepted only when it is present and String.split with separator yields
	 * exactly three pieces. split takes a regular expression and drops trailing empty strings, so
	 * a reference that ends with separator and has an empty operation name splits into two pieces
	 * and is rejected.
	 */
	private static boolean isValidPortRef(final String portRef) {
		if (Checks.isNull((Object) portRef) == true) {
			return false;
		}

		String refComponents[] = portRef.split(separator);
		if (refComponents.length != 3) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the soapAction URI of the first SOAPOperation on the resolved binding operation.
	 * Returns "" when the operation cannot be resolved or carries no SOAPOperation.
	 */
	public static String getSoapAction(final String wsdlUrl, final String portRef) {
		String action = "";

		BindingOperation bindingOp = findBindingOperation(wsdlUrl, portRef);
		if (Checks.isNull(bindingOp) == true) {
			return action;
		}
		List extensibilityElements = bindingOp.getExtensibilityElements();
		if (Checks.isNull(extensibilityElements) == false) {
			for (int i = 0; i < extensibilityElements.size(); i++) {
				if (extensibilityElements.get(i) instanceof SOAPOperation) {
					SOAPOperation operation = (SOAPOperation) extensibilityElements.get(i);
					action = operation.getSoapActionURI();
					break;
				}
			}
		}
		return action;
	}

	/**
	 * Joins the direct TEXT_NODE children of the operation's documentation element in document
	 * order. Text inside nested elements and CDATA sections is left out because their node types
	 * differ. Returns "" for a missing operation or a missing documentation element.
	 */
	public static String getOperationDocumentation(final Operation operation) {
		String documentation = "";

		if (Checks.isNull(operation) == true) {
			return documentation;
		}

		Element docElement = operation.getDocumentationElement();
		if (Checks.isNull(docElement) == false) {
			NodeList children = docElement.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child.getNodeType() == Node.TEXT_NODE) {
					documentation += child.getNodeValue();
				}
			}
		}
		return documentation;
	}

	/**
	 * Shared resolver behind getSoapAction, buildHeaders, buildOperationBlock and
	 * buildOperationParts. It returns null for a malformed reference, an unreadable document or a
	 * missing service. Component 2 selects the operation by name only, because the input and
	 * output names are passed as null.
	 */
	private static BindingOperation findBindingOperation(final String wsdlUrl, final String portRef) {
		if (isValidPortRef(portRef) == false) {
			return null;
		}
		Definition definition = readDefinition(wsdlUrl);
		if (Checks.isNull(definition) == true) {
			return null;
		}

		String refComponents[] = portRef.split(separator);
		QName serviceId = new QName(definition.getTargetNamespace(), refComponents[0]);

		Service service = definition.getService(serviceId);
		if (Checks.isNull(service) == true) {
			return null;
		}

		Port port = service.getPort(refComponents[1]);
		Binding binding = port.getBinding();

		BindingOperation bindingOp = binding.getBindingOperation(refComponents[2], null, null);
		return bindingOp;
	}

	/**
	 * Returns "" for a malformed reference or an unreadable document. The definition loaded here
	 * stays in the cache, so the builders called next can read it again without reparsing.
	 */
	public String generateSoapDocument(final String wsdlUrl, final String portRef) {

		String serverDocument = "";

		if (isValidPortRef(portRef) == false) {
			return serverDocument;
		}
		Definition definition = readDefinition(wsdlUrl);
		if (Checks.isNull(definition) == true) {
			return serverDocument;
		}

		// The helpers test the style against table entry 11, sometimes with equals and sometimes
		// with ==. Passing the table entry itself keeps both kinds of test in agreement, while an
		// equal string built elsewhere would pass only the equals tests.
		String bindingStyle = strings[11];

		// The order matters because each builder returns only its own fragment: the header, then
		// the header block, then the body, then the footer that closes what the body opened.
		serverDocument += buildDocumentHeader();
		serverDocument += buildHeaders(wsdlUrl, portRef, bindingStyle);
		serverDocument += buildBindingBlock(wsdlUrl, portRef, bindingStyle);
		serverDocument += buildDocumentFooter();

		return serverDocument;
	}

	/**
	 * Same assembly as generateSoapDocument but with table entry 19 as the style. Every helper
	 * branches on whether the style is entry 11, so when the two entries differ this path takes
	 * the other branch of each test.
	 */
	public String generateHttpDocument(final String wsdlUrl, final String portRef) {
		String httpDocument = "";

		if (isValidPortRef(portRef) == false) {
			return httpDocument;
		}
		Definition definition = readDefinition(wsdlUrl);
		if (Checks.isNull(definition) == true) {
			return httpDocument;
		}

		String bindingStyle = strings[19];

		httpDocument += buildDocumentHeader();
		httpDocument += buildHeaders(wsdlUrl, portRef, bindingStyle);
		httpDocument += buildBindingBlock(wsdlUrl, portRef, bindingStyle);
		httpDocument += buildDocumentFooter();

		return httpDocument;

	}

	/**
	 * Emits soapNamespacePrefix, a newline, lineSeparator, then one line per namespace
	 * declaration.
	 */
	private static String buildDocumentHeader() {
		return soapNamespacePrefix + newline() + lineSeparator + buildNamespaceDeclarations();
	}

	/**
	 * Closes the document: bindingTag on its own line at one tab of indentation, followed by the
	 * footer text.
	 */
	private static String buildDocumentFooter() {
		return newline() + indent(1) + bindingTag + newline() + footer;
	}

	private static String newline() {
		return "\n";
	}

	/**
	 * Builds nesting tab characters; zero or a negative count gives "". For example, indent(3)
	 * returns three tabs.
	 */
	private static String indent(final int nesting) {
		String s = "";
		for (int i = 0; i < nesting; i++) {
			s += "\t";
		}
		return s;
	}

	/**
	 * Registers four fixed prefix and namespace pairs through putUniqueKey, then emits one line
	 * per map entry using table entries 13 and 14 around the prefix. The map is a HashMap, so the
	 * order of the declaration lines is not fixed. The local prefix variable hides the static
	 * field of the same name.
	 */
	private static String buildNamespaceDeclarations() {

		Map prefixes = new HashMap();
		putUniqueKey(prefixes, inputTag, operationTag);
		putUniqueKey(prefixes, outputTag, portTag);
		putUniqueKey(prefixes, faultTag, soapBindingStyle);
		putUniqueKey(prefixes, partTag, messageTag);
		String s = BLANK;
		Iterator prefixIterator = prefixes.keySet().iterator();
		while (prefixIterator.hasNext()) {
			String namespace = (String) prefixIterator.next();
			String prefix = (String) prefixes.get(namespace);
			s += newline() + strings[13] + prefix + strings[14] + namespace + BLANK;
		}
		return s + BLANK;
	}

	/**
	 * The map goes from namespace to prefix. A null namespace, or a namespace that is already
	 * registered, leaves the map unchanged, so the first registration wins. If the wanted prefix
	 * is already used for another namespace, BLANK and the current map size are appended until it
	 * is unused. For example, with one entry already mapped to p, a clashing p becomes p + BLANK +
	 * "1".
	 */
	private static void putUniqueKey(final Map map, final String prefixKey, final String namespaceKey) {
		if (namespaceKey == null) {
			return;
		}
		String prefix = prefixKey;
		if (map.get(namespaceKey) != null) {
			return;
		}

		while(map.containsValue(prefix) == true) {
			prefix = prefix + BLANK + Integer.toString(map.size());
		}

		map.put(namespaceKey, prefix);
	}

	/**
	 * Renders only the first SOAPHeader found in the binding input and returns straight after it.
	 * The output is headerTag at indent 1, the header part opened at indent 2 with its message
	 * namespace, its fields at indent 3, the part closed at indent 2, and closingTag at indent 1.
	 * Returns "" when the operation cannot be resolved, there is no header, or the header has no
	 * part name.
	 */
	private String buildHeaders(final String wsdlUrl, final String portRef, final String bindingStyle) {
		String soapDocument = "";

		BindingOperation bindingOp = findBindingOperation(wsdlUrl, portRef);
		if (Checks.isNull(bindingOp) == true) {
			return soapDocument;
		}

		List bindingInputExtensibilityElements = bindingOp.getBindingInput().getExtensibilityElements();
		if (Checks.isNull(bindingInputExtensibilityElements) == false) {
			for (int i = 0; i < bindingInputExtensibilityElements.size(); i++) {
				if (bindingInputExtensibilityElements.get(i) instanceof SOAPHeader) {
					SOAPHeader header = (SOAPHeader) bindingInputExtensibilityElements.get(i);
					String namespace = header.getMessage().getNamespaceURI();
					String headerName = header.getPart();
					if (Checks.isNull((Object) headerName) == true) {
						return soapDocument;
					}

					ArrayList names = new ArrayList();
					ArrayList types = new ArrayList();

					// names and types are filled in parallel: index i of each list describes the
					// same schema element found under the header part.
					collectPartNames(wsdlUrl, headerName, names, types);

					soapDocument += newline();
					soapDocument += indent(1);
					soapDocument += headerTag;

					if (bindingStyle == strings[11]) {
						soapDocument += newline();
						soapDocument += indent(2);
						soapDocument += prefix + headerName + " " + buildNamespaceAttr(namespace) + BLANK;
					} else {
						soapDocument += newline();
						soapDocument += indent(2);
						soapDocument += headerName + " " + buildNamespaceAttr(namespace) + BLANK;
					}

					// The static prefix is passed as the part-name prefix in both styles. The
					// styles differ in buildParts, and in whether the open and close lines here
					// carry that prefix.
					soapDocument += buildParts(wsdlUrl, prefix, names, types, 3, bindingStyle);

					if (bindingStyle == strings[11]) {
						soapDocument += newline();
						soapDocument += indent(2);
						soapDocument += strings[12] + prefix + headerName + BLANK;
					} else {
						soapDocument += newline();
						soapDocument += indent(2);
						soapDocument += strings[12] + headerName + BLANK;
					}

					soapDocument += newline();
					soapDocument += indent(1);
					soapDocument += closingTag;
					return soapDocument;
				}
			}
		}
		return soapDocument;
	}

	/**
	 * Collects the DOM element of every SchemaImpl in the Types section, ignoring other extension
	 * kinds, and builds the tree for typeName from them. When the Types section or its element
	 * list is missing, it returns a tree that holds only the label and an empty child list.
	 */
	private TreeNode2 buildTypeTree(final String wsdlUrl, final String typeName) {
		// The visited-name list starts with one entry, so a lookup for a name equal to EMPTY stops
		// at once with no children.
		final String[] disallowedRecursions = { EMPTY };

		Definition definition = readDefinition(wsdlUrl);
		Types types = definition.getTypes();
		if (types != null && types.getExtensibilityElements() != null) {
			List extensibilityElements = types.getExtensibilityElements();
			List schemaElements = new ArrayList();
			for (int indexA = 0; indexA < extensibilityElements.size(); ++indexA) {
				if (!(extensibilityElements.get(indexA) instanceof SchemaImpl)) {
					continue;
				}
				SchemaImpl schemaImpl = (SchemaImpl) extensibilityElements.get(indexA);
				Element schemaElement = schemaImpl.getElement();
				schemaElements.add(schemaElement);
			}
			Element[] schemaElementsArray = (Element[]) schemaElements.toArray(new Element[0]);
			TreeNode2 topTree = buildTreeFromElements(typeName, schemaElementsArray, disallowedRecursions, null);
			if (topTree.getChildren().size() >= 0) {
				return topTree;
			}
		}
		TreeNode2 fallbackTree = new TreeNode2();
		fallbackTree.setLabel(typeName);
		List fallbackChildren = new ArrayList();
		fallbackTree.setChildren(fallbackChildren);
		return fallbackTree;
	}

	/**
	 * Builds a node for a complex child that has no type or ref of its own. Its label is the name
	 * attribute or, for unnamed groups, the local tag name. If that label is already in
	 * headerNodeNames it returns an empty node, which stops self-nesting. Otherwise each element
	 * child of its content node is handled in one of three ways: a named child goes through
	 * collectNode, a ref child through addRefNode, and any other child recurses here.
	 */
	private TreeNode2 buildTypeNode(final Node paramNode, final Element[] typeElements, final String[] disallowedRecursion,
			final String[] headerNodeNames) {
		TreeNode2 typeNode = new TreeNode2();
		List<Object> paramNodes = new ArrayList<Object>();
		Node nameNode = paramNode.getAttributes().getNamedItem(nameAttribute);
		// a group such as a sequence has no name: it is labelled by its element
		String nodeName = nameNode != null ? nameNode.getNodeValue() : localName(paramNode.getNodeName());
		typeNode.setLabel(nodeName);

		for (int indexA = 0; indexA < headerNodeNames.length; indexA++) {
			if (!nodeName.equals(headerNodeNames[indexA].toString())) {
				continue;
			}
			typeNode.setChildren(paramNodes);
			return typeNode;
		}

		// appendString returns new arrays, so the caller's lists stay unchanged. As a result, each
		// guard covers only the chain of ancestors, not siblings visited earlier.
		String[] precursedNodes = appendString(nodeName, disallowedRecursion);
		String[] detectedHeaders = appendString(nodeName, headerNodeNames);

		Node contentNode = findContentNode(paramNode);
		if (contentNode != null) {
			NodeList contentNodeList = contentNode.getChildNodes();
			for (int indexB = 0; indexB < contentNodeList.getLength(); indexB++) {
				Node potentialNode = contentNodeList.item(indexB);
				if (potentialNode.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				NamedNodeMap attributes = potentialNode.getAttributes();
				if (!Checks.isNull(attributes.getNamedItem(nameAttribute))) {
					collectNode(typeElements, paramNodes, precursedNodes, detectedHeaders, potentialNode);
					continue;
				}

				if (!Checks.isNull(attributes.getNamedItem(refAttribute))) {
					addRefNode(paramNodes, potentialNode, typeElements, precursedNodes);
				} else {
					paramNodes.add(buildTypeNode(potentialNode, typeElements, precursedNodes, detectedHeaders));
				}
			}
		}

		typeNode.setChildren(paramNodes);
		return typeNode;
	}

	/**
	 * Returns true when the parameter's type attribute, reduced by localName, equals the name of
	 * some schema node (ignoring case) whose local tag name is headerAttribute. For example, a
	 * type whose local part is Address matches a node named address. It returns false when the
	 * parameter has no type attribute.
	 */
	private boolean hasMatchingTypeElement(final Node parentTypeNode, final Element[] allTypeNodes) {
		NodeList typeNodeList = toNodeList(allTypeNodes);
		for (int indexA = 0; indexA < typeNodeList.getLength(); indexA++) {
			Node rootNode = typeNodeList.item(indexA);
			if (rootNode.getNodeType() == Node.ELEMENT_NODE) {
				NamedNodeMap attributeMap = rootNode.getAttributes();
				if (!Checks.isNull(attributeMap) && !Checks.isNull(attributeMap.getNamedItem(nameAttribute))) {
					if (!Checks.isNull(parentTypeNode.getAttributes().getNamedItem(typeAttribute))) {
						String paramType = parentTypeNode.getAttributes().getNamedItem(typeAttribute)
								.getNodeValue();
						String rootName = attributeMap.getNamedItem(nameAttribute).getNodeValue();
						if (localName(paramType).equalsIgnoreCase(rootName) == true
								&& localName(rootNode.getNodeName()).equals(headerAttribute)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * True when any direct element child has the local tag name elementTag. Deeper descendants are
	 * not checked.
	 */
	private boolean hasElementChild(final Node propertyNode) {
		NodeList propertyNodeList = propertyNode.getChildNodes();
		for (int indexA = 0; indexA < propertyNodeList.getLength(); indexA++) {
			Node rootNode = propertyNodeList.item(indexA);
			if (rootNode.getNodeType() == Node.ELEMENT_NODE) {
				if (localName(rootNode.getNodeName()).equals(elementTag)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * For each direct elementTag child of propertyNode, finds the first element child that has a
	 * valueAttribute. It then adds a ReportParameter named after propertyNode's name attribute and
	 * typed with that value. Each elementTag child can contribute at most one parameter because of
	 * the break, and nothing is added when propertyNode has no name attribute.
	 */
	private void collectValueParams(final List<Object> collectedParams, final Node propertyNode) {
		ReportParameter newParam = null;
		NodeList propertyNodeList = propertyNode.getChildNodes();
		for (int indexA = 0; indexA < propertyNodeList.getLength(); indexA++) {
			Node propertyNode2 = propertyNodeList.item(indexA);
			if (propertyNode2.getNodeType() == Node.ELEMENT_NODE) {
				if (localName(propertyNode2.getNodeName()).equals(elementTag)) {
					NodeList elementNodeList = propertyNode2.getChildNodes();
					for (int indexB = 0; indexB < elementNodeList.getLength(); indexB++) {
						Node elementValue = elementNodeList.item(indexB);
						if (elementValue.getNodeType() == Node.ELEMENT_NODE) {
							NamedNodeMap attributeMap = elementValue.getAttributes();
							if (!Checks.isNull(attributeMap.getNamedItem(valueAttribute))) {
								// Two steps up from elementValue is propertyNode itself, since
								// elementValue is a child of propertyNode2, which is a child of
								// propertyNode.
								if (!Checks.isNull(elementValue.getParentNode().getParentNode().
										getAttributes().getNamedItem(nameAttribute))) {
									newParam = new ReportParameter();
									newParam.setName(elementValue.getParentNode().getParentNode()
											.getAttributes().getNamedItem(nameAttribute)
											.getNodeValue());
									newParam.setType(attributeMap.getNamedItem(valueAttribute).getNodeValue());
									collectedParams.add(newParam);
									break;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * True when propertyNode carries a name attribute and has a direct element child whose local
	 * tag name is headerAttribute. The name check concerns propertyNode, not the child.
	 */
	private boolean hasHeaderChild(final Node propertyNode) {
		NodeList propertyNodeList = propertyNode.getChildNodes();
		for (int indexA = 0; indexA < propertyNodeList.getLength(); indexA++) {
			Node propertyNodeChild = propertyNodeList.item(indexA);
			if (propertyNodeChild.getNodeType() == Node.ELEMENT_NODE) {
				if (localName(propertyNodeChild.getNodeName()).equals(headerAttribute)) {
					if (!Checks.isNull(propertyNode.getAttributes().getNamedItem(nameAttribute))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Follows the first element child at each level. As soon as that child has a name or ref
	 * attribute, it returns the container above it, skipping documentation wrappers; otherwise it
	 * descends into the child, and later siblings are never tried. For example, for element T
	 * holding complexType, then sequence, then element a: complexType and sequence have no name, a
	 * does, so the sequence is returned. Returns null when the path ends without such a child.
	 */
	private Node findContentNode(final Node node) {
		NodeList nodeNodeList = node.getChildNodes();
		for (int indexA = 0; indexA < nodeNodeList.getLength(); indexA++) {
			Node childNode = nodeNodeList.item(indexA);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				NamedNodeMap childAttributes = childNode.getAttributes();
				if (!Checks.isNull(childAttributes)) {
					if (!Checks.isNull(childAttributes.getNamedItem(nameAttribute))
							|| !Checks.isNull(childAttributes.getNamedItem(refAttribute))) {
						return findAncestorNode(childNode);
					}
					return findContentNode(childNode);
				}
			}
		}
		return null;
	}

	/**
	 * Starts at the parent and keeps climbing while the current node is a documentation element. A
	 * named child wrapped in documentation therefore yields the nearest non-documentation
	 * ancestor. A documentation node without a parent is returned as it is.
	 */
	private Node findAncestorNode(final Node inputNode) {
		Node currentNode = inputNode.getParentNode();
		while (isDocumentationNode(currentNode) == true) {
			if (Checks.isNull(currentNode.getParentNode())) {
				return currentNode;
			}
			currentNode = currentNode.getParentNode();
		}
		return currentNode;
	}

	/**
	 * Copies into a new array one slot longer, with newString last. For example, {X, A} plus B
	 * gives {X, A, B}; the input array is left unchanged.
	 */
	private String[] appendString(final String newString, final String[] strings) {
		String[] newStrings = new String[strings.length + 1];
		System.arraycopy(strings, 0, newStrings, 0, strings.length);
		newStrings[newStrings.length - 1] = newString;
		return newStrings;
	}

	/**
	 * Wraps the schema elements in a CompositeNodeList so the NodeList-based searches below can
	 * run over them.
	 */
	private NodeList toNodeList(final Element[] elements) {
		return new CompositeNodeList(elements);
	}

	/**
	 * inputAlias labels the tree, and providedAlias, when given, is the name used to look up the
	 * definition. The call stops with an empty child list when inputAlias already appears in the
	 * visited list. Otherwise the lookup name is appended to that list, the top-level node with
	 * that name is found, and its content node's children are collected. The guard tests
	 * inputAlias while the list records the lookup name, so after addNamedNode passes a field name
	 * and a type name, only a later call whose label equals that type name stops.
	 */
	public TreeNode2 buildTreeFromElements(final String inputAlias, final Element[] allTypeNodes,
			final String[] preclusionListParam, final String providedAlias) {
		// The flag's value on entry is captured here so that, when AppConfig.enabled, the exit
		// sets Checks.flowFlag to its negation. Calls that stop early at the guard leave the flag
		// unchanged.
		boolean flowFlag = Checks.flowFlag;
		String mainAlias = inputAlias;
		if (providedAlias != null) {
			mainAlias = providedAlias;
		}
		List<Object> collectedParams = new ArrayList<Object>();
		TreeNode2 updatedTree = new TreeNode2();
		updatedTree.setLabel(inputAlias);

		for (int indexA = 0; indexA < preclusionListParam.length; indexA++) {
			if (!inputAlias.equals(preclusionListParam[indexA].toString())) {
				continue;
			}
			updatedTree.setChildren(collectedParams);
			return updatedTree;
		}

		// The list is extended before descending, so any nested reference back to this type name
		// finds it and stops.
		String[] preclusionList = appendString(mainAlias, preclusionListParam);

		NodeList allTypeNodeList = toNodeList(allTypeNodes);

		// An unknown type name leaves rootNode null, and the tree is returned with an empty child
		// list.
		Node rootNode = findNodeByName(allTypeNodeList, mainAlias);
		if (rootNode != null) {
			Node referenceNode = findContentNode(rootNode);
			collectChildren(allTypeNodes, collectedParams, preclusionList, referenceNode, null);
		}

		updatedTree.setChildren(collectedParams);
		if (AppConfig.enabled) {
			Checks.flowFlag = !flowFlag;
		}
		return updatedTree;
	}

	/**
	 * Returns the first node the list yields whose name attribute equals searchParam, ignoring
	 * case, or null if there is none. Only the listed nodes are compared, not their descendants.
	 */
	private Node findNodeByName(final NodeList allTypeNodes, final String searchParam) {
		for (int indexA = 0; indexA < allTypeNodes.getLength(); indexA++) {
			Node searchNode = allTypeNodes.item(indexA);

			if (searchNode.getNodeType() == Node.ELEMENT_NODE) {
				NamedNodeMap attributes = searchNode.getAttributes();

				if (Checks.isNull(attributes) == false) {
					if (Checks.isNull(attributes.getNamedItem(nameAttribute)) == false) {
						String searchNodeName = attributes.getNamedItem(nameAttribute)
								.getNodeValue();
						if (searchParam.equalsIgnoreCase(searchNodeName) == true) {
							return searchNode;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Handles each child of the content node. Documentation children are first searched
	 * recursively, so fields wrapped in documentation are still found, and they are then passed to
	 * collectNode like any other element. A null item ends the whole scan.
	 */
	private void collectChildren(final Element[] allTypeNodes, final List<Object> collectedParams,
			final String[] preclusionList, final Node referenceNode, final String[] headerNodes) {
		if (referenceNode == null) {
			return;
		}
		NodeList referenceNodeList = referenceNode.getChildNodes();
		for (int indexA = 0; indexA < referenceNodeList.getLength(); indexA++) {
			Node childNode = referenceNodeList.item(indexA);
			if (childNode == null) {
				return;
			}

			if (isDocumentationNode(childNode) == true) {
				collectChildren(allTypeNodes, collectedParams, preclusionList, childNode, headerNodes);
			}

			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			collectNode(allTypeNodes, collectedParams, preclusionList, headerNodes, childNode);
		}
	}

	/**
	 * Compares the local part of the node name with documentationTag. This is used both to unwrap
	 * documentation in collectChildren and to climb past it in findAncestorNode.
	 */
	private boolean isDocumentationNode(final Node propertyNode) {
		String nodeName = propertyNode.getNodeName();
		if (localName(nodeName).equals(documentationTag) == true) {
			return true;
		}
		return false;
	}

	/**
	 * Classifies one schema child and adds its result to collectedParams. A typed child with a
	 * reserved type becomes a leaf; one whose type matches a schema definition becomes a subtree;
	 * any other typed child becomes a leaf. A ref child is resolved by addRefNode. An untyped
	 * child can contribute value parameters and also a nested node when it has a headerAttribute
	 * child, and both can apply to the same child.
	 */
	private void collectNode(final Element[] allTypeNodes, final List<Object> collectedParams,
			final String[] preclusionList, final String[] headerNodes, final Node referenceNode) {
		NamedNodeMap attributes = referenceNode.getAttributes();

		if (!Checks.isNull(attributes.getNamedItem(typeAttribute))
				&& attributes.getNamedItem(typeAttribute).getNodeValue() != refAttribute) {

			// Reserved types are tested first, so a built-in type never triggers a schema search
			// even when a definition of the same name exists.
			if (isReservedWord(localName(attributes.getNamedItem(typeAttribute).getNodeValue()))) {
				addNamedParam(collectedParams, attributes);
			} else {
				if (hasMatchingTypeElement(referenceNode, allTypeNodes)) {
					addNamedNode(collectedParams, attributes, allTypeNodes,
							preclusionList);
				} else {
					addNamedParam(collectedParams, attributes);
				}
			}
			return;
		}

		if (!Checks.isNull(attributes.getNamedItem(refAttribute))) {
			addRefNode(collectedParams, referenceNode, allTypeNodes, preclusionList);
			return;
		}

		if (hasElementChild(referenceNode)) {
			collectValueParams(collectedParams, referenceNode);
		}

		if (hasHeaderChild(referenceNode)) {
			String[] updatedHeaderNodes = headerNodes;
			// Outside buildTypeNode, headerNodes arrives as null, so the name list for nested
			// nodes starts with a single EMPTY entry.
			if(updatedHeaderNodes == null) {
				updatedHeaderNodes = new String[] {EMPTY};
			}
			TreeNode2 valueNode = buildTypeNode(referenceNode, allTypeNodes, preclusionList, updatedHeaderNodes);
			collectedParams.add(valueNode);
			return;
		}
	}

	/**
	 * Makes a leaf from the name attribute as written and the local part of the type. The caller
	 * has already confirmed that the type attribute exists.
	 */
	private void addNamedParam(final List<Object> collectedParams, final NamedNodeMap attributes) {
		String TypeName = localName(attributes.getNamedItem(typeAttribute).getNodeValue());
		ReportParameter newParam = new ReportParameter();
		newParam.setName(attributes.getNamedItem(nameAttribute).getNodeValue());
		newParam.setType(TypeName);
		collectedParams.add(newParam);
	}

	/**
	 * Builds the subtree labelled with the field's local name and looked up by its type's local
	 * name. The visited list passed down holds only the ancestors, so a repeated type in sibling
	 * fields is expanded each time.
	 */
	private void addNamedNode(final List<Object> collectedParams, final NamedNodeMap attributes, final Element[] allTypeNodes,
							  final String[] preclusionList) {
		String assignedName = localName(attributes.getNamedItem(nameAttribute).getNodeValue());
		String assignedType = localName(attributes.getNamedItem(typeAttribute).getNodeValue());
		TreeNode2 newNode = buildTreeFromElements(assignedName, allTypeNodes, preclusionList, assignedType);
		collectedParams.add(newNode);
	}

	/**
	 * Resolves the ref's local name against the named schema nodes, ignoring case. The first match
	 * that has elementTag children contributes its value parameters and ends the method. A match
	 * without such children does not end the scan. When no match ends it, a subtree is built for
	 * the ref name, which serves as both label and lookup name.
	 */
	private void addRefNode(final List<Object> collectedParams, final Node referenceNode, final Element[] allTypeNodes,
							final String[] preclusionList) {
		NodeList allTypeNodeList = toNodeList(allTypeNodes);
		for (int indexA = 0; indexA < allTypeNodeList.getLength(); indexA++) {
			Node rootNode = allTypeNodeList.item(indexA);
			if (rootNode.getNodeType() == Node.ELEMENT_NODE) {
				NamedNodeMap attributes = rootNode.getAttributes();
				if (!Checks.isNull(attributes)) {
					if (!Checks.isNull(attributes.getNamedItem(nameAttribute))) {
						String refNodeName = localName(referenceNode.getAttributes().getNamedItem(refAttribute).getNodeValue());
						String rootNodeName = attributes.getNamedItem(nameAttribute).getNodeValue();
						if (refNodeName.equalsIgnoreCase(rootNodeName) == true) {
							if (hasElementChild(rootNode)) {
								collectValueParams(collectedParams, rootNode);
								return;
							}
						}
					}
				}
			}
		}
		String refNodeName = localName(referenceNode.getAttributes().getNamedItem(refAttribute).getNodeValue());
		TreeNode2 newNode = buildTreeFromElements(refNodeName, allTypeNodes, preclusionList, null);
		collectedParams.add(newNode);
	}

	/**
	 * Builds the tree, resets the values of leaves whose names are unique, then renders it with
	 * partNamePrefix starting at the given indentation.
	 */
	private String renderTypeTree(final String wsdlUrl, final String partNamePrefix, final String elementName, final int indent) {
		TreeNode2 tree = buildTypeTree(wsdlUrl, elementName);
		clearDuplicateNames(tree);
		return renderParams(tree, partNamePrefix, indent);
	}

	/**
	 * Flattens every leaf so that its value holds the parent label, then resets to BLANK each leaf
	 * whose name appears only once. For example, id under Order, id under Item and name under Item
	 * leave both id leaves with their parent's label and set name to BLANK. The check compares
	 * every pair, so the cost grows with the square of the leaf count.
	 */
	private void clearDuplicateNames(final TreeNode2 tree) {
		List allParams = new ArrayList();
		flattenParams(tree, allParams);
		boolean found = false;

		for (int i = 0; i < allParams.size(); i++) {
			found = false;
			for (int j = 0; j < allParams.size(); j++) {
				if(((ReportParameter)allParams.get(i)).getName().equals(((ReportParameter)allParams.get(j)).getName()) &&
						j != i) {
					found = true;
				    break;
				}
			}

			if(found == false) {
				((ReportParameter)allParams.get(i)).setValue(BLANK);
			}
		}
	}

	/**
	 * Walks the tree depth first. Each ReportParameter gets its parent's label plus BLANK as its
	 * value before it is added to paramNodes. Nested trees are recursed into, and other child
	 * kinds are skipped.
	 */
	private void flattenParams(TreeNode2 tree, List paramNodes) {
		List children = tree.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if(children.get(i) instanceof ReportParameter) {
				((ReportParameter)children.get(i)).setValue(tree.getLabel() + BLANK);
				paramNodes.add((ReportParameter)children.get(i));
				continue;
			}

			if(children.get(i) instanceof TreeNode2) {
				flattenParams((TreeNode2)children.get(i), paramNodes);
				continue;
			}
		}
	}

	/**
	 * A leaf gives one line at the current indentation: prefix, name, type annotation, table entry
	 * 17, then prefix and name again. A subtree gives an opening line with its label, its children
	 * one tab deeper, and a closing line made of entry 12, prefix and label. Starting at indent 3,
	 * top-level leaves get three tabs and the leaves of a nested tree get four.
	 */
	private String renderParams(final TreeNode2 tree, final String partNamePrefix, final int indent) {
		String xmlParams = "";
		List children = tree.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if(children.get(i) instanceof ReportParameter) {
				ReportParameter param = (ReportParameter)children.get(i);
					xmlParams += newline();
					xmlParams += indent(indent);
					xmlParams += BLANK;
					xmlParams += partNamePrefix;
					xmlParams += param.getName() + typeAnnotation(param.getType()) + strings[17] + partNamePrefix + param.getName() + BLANK;
				continue;
			}
			if(children.get(i) instanceof TreeNode2) {
				TreeNode2 leaf = (TreeNode2)children.get(i);
					xmlParams += newline();
					xmlParams += indent(indent);
					xmlParams += BLANK;
					xmlParams += partNamePrefix;
					xmlParams += leaf.getLabel() + BLANK;
				xmlParams += renderParams(leaf, partNamePrefix, indent + 1);
					xmlParams += newline();
					xmlParams += indent(indent);
					xmlParams += strings[12] + partNamePrefix + leaf.getLabel() + BLANK;
				continue;
			}
		}
		return xmlParams;
	}

	/**
	 * Same walk as renderParams, but with no indentation, no prefix and no type annotation. Each
	 * leaf is closed with table entry 12 and its name.
	 */
	private String renderTree(final TreeNode2 tree) {
		String xmlTree = "";
		List children = tree.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if(children.get(i) instanceof ReportParameter) {
				ReportParameter param = (ReportParameter)children.get(i);
				    xmlTree += newline();
				    xmlTree += BLANK;
					xmlTree += param.getName();
					xmlTree += BLANK + strings[12] + param.getName() + BLANK;
				continue;
			}
			if(children.get(i) instanceof TreeNode2) {
				TreeNode2 leaf = (TreeNode2)children.get(i);
					xmlTree += newline();
					xmlTree += BLANK;
					xmlTree += leaf.getLabel() + BLANK;
				xmlTree += renderTree(leaf);
					xmlTree += newline();
					xmlTree += strings[12] + leaf.getLabel() + BLANK;
				continue;
			}
		}
		return xmlTree;
	}

	/**
	 * Renders the type's tree without indentation. Unlike renderTypeTree, it leaves the leaf
	 * values unchanged.
	 */
	private String buildTypeDefinition(final String wsdlUrl, final String typeName) {
		String definition = BLANK;

		TreeNode2 tree = buildTypeTree(wsdlUrl, typeName);
		definition = renderTree(tree);
		return definition;
	}

	private static String localName(final String name) {
		return name.substring(name.lastIndexOf("") + 1);
	}

	/**
	 * Returns "" for a type that Checks.isNull rejects; otherwise table entry 20 followed by the
	 * local part of the type.
	 */
	private static String typeAnnotation(final String type) {
		String annotation = BLANK;
		if(Checks.isNull((Object) type)) {
			return annotation;
		}
		annotation = BLANK + strings[20] + localName(type) + BLANK;
		return annotation;
	}

	/**
	 * Emits schemaTag at indent 1, followed by either a wrapper element for the whole operation
	 * (when hasSoapBinding is true) or one block per message part.
	 */
	private String buildBindingBlock(final String wsdlUrl, final String portRef, final String bindingStyle) {
		String portElement = newline();
		portElement += indent(1);
		portElement += schemaTag;

		if (hasSoapBinding(wsdlUrl, portRef) == true) {
			portElement += buildOperationBlock(wsdlUrl, portRef, bindingStyle);
		} else {
			portElement += buildOperationParts(wsdlUrl, portRef, bindingStyle);
		}
		return portElement;
	}

	/**
	 * True only when the port's binding has a SOAPBinding whose style is present and equals table
	 * entry 10, ignoring case. The first SOAPBinding decides the result, and a binding without one
	 * gives false.
	 */
	private static boolean hasSoapBinding(final String wsdlUrl, final String portRef) {
		boolean hasBinding = false;
		Definition definition = readDefinition(wsdlUrl);
		String refComponents[] = portRef.split(separator);
		QName serviceId = new QName(definition.getTargetNamespace(), refComponents[0]);

		Service service = definition.getService(serviceId);

		Port port = service.getPort(refComponents[1]);
		Binding binding = port.getBinding();
		List extensibilityElements = binding.getExtensibilityElements();
		if (Checks.isNull(extensibilityElements) == false) {
			for (int i = 0; i < extensibilityElements.size(); i++) {
				if (extensibilityElements.get(i) instanceof SOAPBinding) {
					hasBinding = (Checks.isNull((Object) ((SOAPBinding) extensibilityElements
							.get(i)).getStyle()) == false)
							&& ((SOAPBinding) extensibilityElements.get(i)).getStyle()
									.equalsIgnoreCase(strings[10]);
					break;
				}
			}
		}
		return hasBinding;
	}

	/**
	 * With style entry 11 it uses the input message parts in the operation's parameterOrder;
	 * otherwise it uses the output message parts in their default order. It opens a wrapper named
	 * after the operation, carrying the SOAP body namespace, renders the parts at indent 3 with no
	 * prefix, and closes the wrapper. It returns "" when the operation cannot be resolved or the
	 * chosen message has no parts.
	 */
	private String buildOperationBlock(final String wsdlUrl, final String portRef, final String bindingStyle) {
		String portElement = "";

		BindingOperation bindingOp = findBindingOperation(wsdlUrl, portRef);
		if (Checks.isNull(bindingOp) == true) {
			return portElement;
		}

		Operation operation = bindingOp.getOperation();

		List orderParts = operation.getParameterOrdering();

		List parts = null;
		if (bindingStyle.equals(strings[11])) {
			parts = operation.getInput().getMessage().getOrderedParts(orderParts);
		} else {
			parts = operation.getOutput().getMessage().getOrderedParts(null);
		}
		
		if (Checks.isNull(parts) == true || parts.isEmpty() == true) {
			return portElement;
		}

		List names = new ArrayList();
		List types = new ArrayList();
		for (int i = 0; i < parts.size(); i++) {
			Part part = (Part) parts.get(i);
			QName typeName = part.getTypeName();
			// A part declared by element rather than by type has no type name, so its type entry
			// is "" and buildParts decides how to render it.
			String referencedType = (typeName == null) ? "" : typeName.getLocalPart();
			names.add(part.getName());
			types.add(referencedType);
		}

		if (bindingStyle.equals(strings[11])) {
			portElement += newline();
			portElement += indent(2);
			portElement += prefix + operation.getName() + " " + buildNamespaceAttr(getBodyNamespace(bindingOp)) + BLANK;
		} else {
			portElement += newline();
			portElement += indent(2);
			portElement += operation.getName() + " " + buildNamespaceAttr(getBodyNamespace(bindingOp)) + BLANK;
		}

		portElement += buildParts(wsdlUrl, BLANK, names, types, 3, bindingStyle);

		if (bindingStyle == strings[11]) {
			portElement += newline();
			portElement += indent(2);
			portElement += strings[12] + prefix + operation.getName() + BLANK;
		} else {
			portElement += newline();
			portElement += indent(2);
			portElement += strings[12] + operation.getName() + BLANK;
		}
		return portElement;
	}

	/**
	 * Returns the namespace of the first SOAPBody in the binding input, or BLANK when there is
	 * none. If that body declares no namespace, buildNamespaceAttr adds nothing.
	 */
	private static String getBodyNamespace(final BindingOperation operation) {
		String namespaceURI = BLANK;
		List bindingOperationElements = operation.getBindingInput().getExtensibilityElements();
		if ((Checks.isNull(bindingOperationElements) == false)) {
			for (int indexA = 0; indexA < bindingOperationElements.size(); indexA++) {
				if (!(bindingOperationElements.get(indexA) instanceof SOAPBody)) {
					continue;
				}
				SOAPBody soapBody = (SOAPBody) bindingOperationElements
						.get(indexA);
				namespaceURI = soapBody.getNamespaceURI();
				break;
			}
		}
		return namespaceURI;
	}

	/**
	 * Returns "" when Checks.isNull rejects the namespace; otherwise table entry 18 followed by
	 * the namespace.
	 */
	private static String buildNamespaceAttr(final String namespace) {
		String attr = BLANK;
		if (Checks.isNull((Object) namespace) == true) {
			return attr;
		}
		attr = strings[18] + namespace + BLANK;
		return attr;
	}

	/**
	 * Used when the binding style does not match. Unlike buildOperationBlock, it applies
	 * parameterOrder to both the input and the output message. A part with an element name is
	 * expanded from the schema. A part with only a type gives a single line under style entry 11,
	 * and an empty element pair otherwise.
	 */
	private String buildOperationParts(final String wsdlUrl, final String portRef, final String bindingStyle) {
		String partsString = "";

		BindingOperation bindingOp = findBindingOperation(wsdlUrl, portRef);
		if (Checks.isNull(bindingOp) == true) {
			return partsString;
		}

		Operation operation = bindingOp.getOperation();
		List orderParts = operation.getParameterOrdering();
		final List parts;
		if(bindingStyle == strings[11]) {
			List inputParts = operation.getInput().getMessage().getOrderedParts(orderParts);
			parts = inputParts;
		} else {
			parts = operation.getOutput().getMessage().getOrderedParts(orderParts);
		}

		if (Checks.isNull(parts) == true || parts.isEmpty() == true) {
			return partsString;
		}
		for (int i = 0; i < parts.size(); i++) {
			Part part = (Part) parts.get(i);
			if (!Checks.isNull((Object) part.getName()) || !Checks.isNull(part.getElementName()) || !Checks.isNull(part.getTypeName())) {
				if (Checks.isNull(part.getElementName()) == false) {
					if (bindingStyle == strings[11]) {
						// buildElementPart and buildTypePart take the text built so far and return
						// it with their block appended. Their result is therefore assigned,
						// because appending it would repeat the earlier parts.
						partsString = buildElementPart(wsdlUrl, part.getElementName().getLocalPart(), partsString);
					} else {
						partsString = buildTypePart(wsdlUrl, part.getElementName().getLocalPart(), partsString);
					}
				} else {
					if (bindingStyle == strings[11]) {
						partsString += buildTypedPart(part.getName(), part.getTypeName()
								.getLocalPart());
					} else {
						partsString += buildPartElement(part.getName());
					}
				}
			}
		}
		return partsString;
	}

	/**
	 * One line at indent 3: prefix, part name, type annotation, table entry 17, then prefix and
	 * part name again.
	 */
	private String buildTypedPart(final String partName, final String typeName) {
		String portElement;
		String partsPrefix = prefix;
		portElement = newline();
		portElement += indent(3);
		portElement += BLANK;
		portElement += partsPrefix + partName + typeAnnotation(typeName) +
				strings[17] + partsPrefix + partName + BLANK;
		return portElement;
	}

	/**
	 * An open line and a close line at indent 2 with nothing between them, used for parts that
	 * have only a type outside style entry 11.
	 */
	private String buildPartElement(final String partName) {
		String portElement;
		portElement = newline();
		portElement += indent(2);
		portElement += BLANK + partName + BLANK;
		portElement += newline();
		portElement += indent(2);
		portElement += strings[12] + partName + BLANK;
		return portElement;
	}

	/**
	 * Opens a wrapper at indent 2 named after the element, with the first schema's target
	 * namespace as an attribute. It renders the element's fields at indent 3 through
	 * renderTypeTree and closes the wrapper at indent 2.
	 */
	private String buildElementPart(final String wsdlUrl, final String typeName, final String parts) {
		final int indent = 3;
		String portElement;
		String partsPrefix = prefix;
		String groupName = typeName;
		String partsNamespace = getTargetNamespace(wsdlUrl);
		portElement = parts;

		portElement += newline();
		portElement += indent(2);
		portElement += BLANK + partsPrefix + groupName + " " + buildNamespaceAttr(partsNamespace) + BLANK;

		portElement += renderTypeTree(wsdlUrl, partsPrefix, groupName, indent);

		portElement += newline();
		portElement += indent(2);
		portElement += strings[12] + partsPrefix + groupName + BLANK;
		return portElement;
	}

	/**
	 * The unindented counterpart of buildElementPart: no prefix and no namespace, and the contents
	 * come from buildTypeDefinition.
	 */
	private String buildTypePart(final String wsdlUrl, final String typeName, final String operationParts) {
		String portElement;
		String groupName = typeName;
		portElement = operationParts;
		portElement += newline();
		portElement += indent(2);
		portElement += BLANK + groupName + BLANK;
		portElement += buildTypeDefinition(wsdlUrl, groupName);
		portElement += newline();
		portElement += indent(2);
		portElement += strings[12] + groupName + BLANK;
		return portElement;
	}

	/**
	 * Searches the top-level children of each SchemaImpl element for declarations named
	 * headerName, ignoring case. It appends the name and type attributes of their named
	 * descendants to the two parallel lists. DOM getAttribute returns an empty string for a
	 * missing attribute, so both lists always grow together.
	 */
	private static void collectPartNames(final String wsdlUrl, final String headerName, final List names, final List types) {
		Definition definition = WsdlDocGenerator.readDefinition(wsdlUrl);
		Types typesSection = definition.getTypes();
		List allElements = typesSection.getExtensibilityElements();
		for (int indexA = 0; indexA < allElements.size(); ++indexA) {
			if (!(allElements.get(indexA) instanceof SchemaImpl)) {
				continue;
			}
			SchemaImpl schemaImpl = (SchemaImpl) allElements.get(indexA);
			Element schemaElement = schemaImpl.getElement();
			List headerElements = findChildrenNamed(schemaElement, headerName);

			for (int indexB = 0; indexB < headerElements.size(); ++indexB) {
				Element currentElement = (Element) headerElements.get(indexB);
				if (Checks.isNull(currentElement) == false) {
					names.add(currentElement.getAttribute(nameAttribute));
					types.add(currentElement.getAttribute(typeAttribute));
				}
			}
		}
	}

	/**
	 * Checks only the direct element children of the given schema element. A child whose name
	 * matches and that has no type attribute is expanded into its nearest named descendants, which
	 * form the returned list.
	 */
	private static List findChildrenNamed(final Element element, final String name) {
		List children = new ArrayList();
		NodeList nodes = element.getChildNodes();
		for (int k = 0; k < nodes.getLength(); ++k) {
			Node theNode = nodes.item(k);
			if (theNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			NamedNodeMap attributes = theNode.getAttributes();
			if (Checks.isNull(attributes) == false) {
				if (Checks.isNull(attributes.getNamedItem(nameAttribute))
						|| name.equalsIgnoreCase(attributes
								.getNamedItem(nameAttribute)
								.getNodeValue()) == false)
					continue;
				if(Checks.isNull(attributes.getNamedItem(typeAttribute)))			
				{
						collectLeafElements(children, theNode);
					continue;
				}
				
				findChildrenNamed(element, attributes.getNamedItem(typeAttribute).getNodeName());
			}
		}
		return children;
	}

	/**
	 * Descends through unnamed wrapper elements such as complexType and sequence, and stops at
	 * each element that has a name attribute. For example, H holding complexType, then sequence,
	 * then elements a and b adds a and b but not their children.
	 */
	private static void collectLeafElements(final List leafElements, final Node theNode) {
		NodeList descendants = theNode.getChildNodes();
		for (int indexA = 0; indexA < descendants.getLength(); ++indexA) {
			Node descendant = descendants.item(indexA);
			if (descendant.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			NamedNodeMap attributes2 = descendant.getAttributes();
			if (Checks.isNull(attributes2) || Checks.isNull(attributes2.getNamedItem(nameAttribute))) {
					collectLeafElements(leafElements, descendant);
			} else {
				leafElements.add((Element) descendant);
			}
		}
	}

	/**
	 * Renders each name and type pair from the parallel lists; toString requires both entries to
	 * be non-null. A non-reserved type is expanded into its tree, while a reserved type gives one
	 * line with its type annotation and table entry 16. Under style entry 11 the lines are
	 * indented and prefixed. Under the other style they are unindented, plain name pairs closed
	 * with table entry 12.
	 */
	private String buildParts(final String wsdlUrl, final String partNamePrefix, final List names, final List types, final int indent,
			final String bindingStyle) {
		String parts = BLANK;
		for (int partIndex = 0; partIndex < names.size(); partIndex++) {
			String name = names.get(partIndex).toString();
			String type = types.get(partIndex).toString();
			if (!isReservedWord(type)) {
				TreeNode2 typeTree = buildTypeTree(wsdlUrl, type);
				if (typeTree.getChildren() == null) {
					if (bindingStyle == strings[11]) {
						parts += newline();
						parts += indent(indent);
						parts += BLANK;
						parts += partNamePrefix + name + strings[17] + partNamePrefix + name + BLANK;
					} else {
						parts += newline();
						parts += BLANK;
						parts += name + BLANK + strings[12] + name + BLANK;
					}
				} else {
					if (bindingStyle == strings[11]) {
						parts += newline();
						parts += indent(indent);
						parts += BLANK;
						parts += partNamePrefix + name + BLANK;
						// Under style entry 11, fields sit one tab deeper than the part that wraps
						// them.
						parts += renderTypeTreeParts(wsdlUrl, partNamePrefix, typeTree, indent + 1, bindingStyle);
						parts += newline();
						parts += indent(indent);
						parts += strings[12] + partNamePrefix + name + BLANK;
					} else {
						parts += newline();
						parts += BLANK;
						parts += name + BLANK;
						// The indentation is passed unchanged because lines in this style are
						// never indented.
						parts += renderTypeTreeParts(wsdlUrl, partNamePrefix, typeTree, indent, bindingStyle);
						parts += newline();
						parts += strings[12] + name + BLANK;
					}
				}
			} else {
				if (bindingStyle == strings[11]) {
					parts += newline();
					parts += indent(indent);
					parts += BLANK;
					parts += partNamePrefix + name + typeAnnotation(type) + strings[16] + partNamePrefix + name + BLANK;
				} else {
					parts += newline();
					parts += BLANK;
					parts += name + BLANK + strings[12] + name + BLANK;
				}
			}
		}
		return parts;
	}

	/**
	 * Leaves go through buildPartDeclaration. Subtrees are wrapped in open and close lines with
	 * their label, one tab deeper under style entry 11, and child kinds other than these two are
	 * skipped.
	 */
	private String renderTypeTreeParts(final String wsdlUrl, final String partNamePrefix, final TreeNode2 paramTree,
			final int indent, final String bindingStyle) {
		String tree = BLANK;
		List treeElements = paramTree.getChildren();
		for (int indexA = 0; indexA < treeElements.size(); indexA++) {
			if ((treeElements.get(indexA) instanceof ReportParameter)) {
				ReportParameter rootNode = (ReportParameter) treeElements.get(indexA);
				tree += buildPartDeclaration(wsdlUrl, partNamePrefix, rootNode.getName(), rootNode.getType(), indent,
						bindingStyle);
				continue;
			}
			if(!(treeElements.get(indexA) instanceof TreeNode2)) {
				continue;
			}
			TreeNode2 node = (TreeNode2) treeElements.get(indexA);
			if (bindingStyle == strings[11]) {
				tree += newline();
				tree += indent(indent);
				tree += BLANK;
				tree += partNamePrefix + node.getLabel() + BLANK;
				tree += renderTypeTreeParts(wsdlUrl, partNamePrefix, node, indent + 1, bindingStyle);
				tree += newline();
				tree += indent(indent);
				tree += strings[12] + partNamePrefix + node.getLabel() + BLANK;
			} else {
				tree += newline();
				tree += BLANK;
				tree += node.getLabel() + BLANK;
				tree += renderTypeTreeParts(wsdlUrl, partNamePrefix, node, indent, bindingStyle);
				tree += newline();
				tree += strings[12] + node.getLabel() + BLANK;
			}
		}
		return tree;
	}

	/**
	 * Under style entry 11, a non-reserved type gets a type annotation and a reserved one does
	 * not; both use table entry 17. Under the other style both cases give the same name pair
	 * closed with table entry 12.
	 */
	private String buildPartDeclaration(final String wsdlUrl, final String partNamePrefix, final String name, final String type,
			final int indent, final String bindingStyle) {
		String nodeName = BLANK;
		if (!isReservedWord(type)) {
			if (bindingStyle == strings[11]) {
				nodeName += newline();
				nodeName += indent(indent);
				nodeName += BLANK;
				nodeName += partNamePrefix + name + typeAnnotation(type) + strings[17] + partNamePrefix + name +
						BLANK;
			} else {
				nodeName += newline();
				nodeName += BLANK;
				nodeName += name + BLANK + strings[12] + name + BLANK;
			}
		} else {
			if (bindingStyle == strings[11]) {
				nodeName += newline();
				nodeName += indent(indent);
				nodeName += BLANK;
				nodeName += partNamePrefix + name + strings[17] + partNamePrefix + name + BLANK;
			} else {
				nodeName += newline();
				nodeName += BLANK;
				nodeName += name + BLANK + strings[12] + name + BLANK;
			}
		}
		return nodeName;
	}

	/**
	 * Reads the attribute named by table entry 15 from the first SchemaImpl only. Returns BLANK
	 * when there is no Types section, and an empty string when that schema lacks the attribute.
	 */
	private static String getTargetNamespace(final String wsdlUrl) {
		String namespace = BLANK;
		Definition definition = WsdlDocGenerator.readDefinition(wsdlUrl);
		Types typesSection = definition.getTypes();
		if(typesSection == null) {
			return namespace;
		}
		List allElements = typesSection.getExtensibilityElements();
		for (int indexA = 0; indexA < allElements.size(); ++indexA) {
			if (!(allElements.get(indexA) instanceof SchemaImpl)) {
				continue;
			}
			SchemaImpl schemaImpl = (SchemaImpl) allElements.get(indexA);
			Element schemaElement = schemaImpl.getElement();
			namespace = schemaElement.getAttribute(strings[15]);
			break;
		}
		return namespace;
	}

	/**
	 * A type that Checks.isNull rejects counts as reserved, so a missing type always renders as a
	 * leaf and never triggers a schema search.
	 */
	private static boolean isReservedWord(final String dataType) {
		if(Checks.isNull((Object)dataType)) {
			return true;
		}
		String sanitizedDatatype = dataType.substring(dataType.indexOf("") + 1);
		return getReservedWords().contains(sanitizedDatatype.toLowerCase());
	}

	/**
	 * Creates the list on first use and fills it whenever it is empty. Filling adds without
	 * clearing, so it must run only on an empty list.
	 */
	private static List getReservedWords() {
		if (Checks.isNull(reservedWords)) {
			reservedWords = new ArrayList();
		}
		if ((reservedWords.isEmpty() == true)) {
			loadReservedWords();
		}

		return reservedWords;
	}

/**
 * Holds 23 entries, indices 0 to 22, assigned once by the static initializer below. Other code
 * reaches it only after class initialization, so every entry is set by then.
 */
private static final String[] strings;
// static string decryptor
static
{
	// stringID tracks progress: -1 is the priming pass, 0 to 22 store into the matching slot, and
	// 23 ends the loop. Each pass transforms stringData, and the switch then stores the result and
	// loads the next input.
	int stringID = -1;
	String stringData = "";
	String[] decryptedStrings = new String[23];
	String[] stringListReference = decryptedStrings;
	char[] charArray;
	char currentCharacter;
	int stringListIndex = 0;
	while(stringID != 23)
	{
		// string decryptor
		charArray = stringData.toCharArray();
		// Each character is XORed with one of five values chosen by its position modulo 5. For
		// example, the character at index 7 uses 7 mod 5 = 2 and takes the value 42. The pattern
		// restarts for every entry.
		for(int ix = 0, cx = charArray.length; ix < cx; ++ix)
		{
			currentCharacter = charArray[ix];
			switch(ix % 5)
			{
				case 0:
						currentCharacter ^= 18;
						break;
				case 1:
						currentCharacter ^= 74;
						break;
				case 2:
						currentCharacter ^= 42;
						break;
				case 3:
						currentCharacter ^= 8;
						break;
				default:
						currentCharacter ^= 64;
						break;
			}
			charArray[ix] = currentCharacter;
		}
		// Interning makes equal entries share one instance. This is what lets the == tests against
		// table entry 11 succeed for the style value passed in by the generate methods.
		stringData = new String(charArray).intern();
		switch(stringID)
		{
			case -1:
			{
				// The priming pass stores nothing: it transforms the initial value, discards it,
				// and loads the input for entry 0.
				stringID = 0;
				stringData = "";
				break;
			}
			case 0:
			{
				// Each case stores the current result, loads the next input and advances both the
				// id and the slot index by one. Every entry is therefore transformed exactly once,
				// in the pass after it is loaded.
				stringListReference[stringListIndex] = stringData; stringID = 1; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 1; break;
			}
			case 1:
			{
				stringListReference[stringListIndex] = stringData; stringID = 2; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 2; break;
			}
			case 2:
			{
				stringListReference[stringListIndex] = stringData; stringID = 3; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 3; break;
			}
			case 3:
			{
				stringListReference[stringListIndex] = stringData; stringID = 4; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 4; break;
			}
			case 4:
			{
				stringListReference[stringListIndex] = stringData; stringID = 5; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 5; break;
			}
			case 5:
			{
				stringListReference[stringListIndex] = stringData; stringID = 6; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 6; break;
			}
			case 6:
			{
				stringListReference[stringListIndex] = stringData; stringID = 7; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 7; break;
			}
			case 7:
			{
				stringListReference[stringListIndex] = stringData; stringID = 8; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 8; break;
			}
			case 8:
			{
				stringListReference[stringListIndex] = stringData; stringID = 9; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 9; break;
			}
			case 9:
			{
				stringListReference[stringListIndex] = stringData; stringID = 10; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 10; break;
			}
			case 10:
			{
				stringListReference[stringListIndex] = stringData; stringID = 11; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 11; break;
			}
			case 11:
			{
				stringListReference[stringListIndex] = stringData; stringID = 12; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 12; break;
			}
			case 12:
			{
				stringListReference[stringListIndex] = stringData; stringID = 13; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 13; break;
			}
			case 13:
			{
				stringListReference[stringListIndex] = stringData; stringID = 14; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 14; break;
			}
			case 14:
			{
				stringListReference[stringListIndex] = stringData; stringID = 15; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 15; break;
			}
			case 15:
			{
				stringListReference[stringListIndex] = stringData; stringID = 16; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 16; break;
			}
			case 16:
			{
				stringListReference[stringListIndex] = stringData; stringID = 17; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 17; break;
			}
			case 17:
			{
				stringListReference[stringListIndex] = stringData; stringID = 18; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 18; break;
			}
			case 18:
			{
				stringListReference[stringListIndex] = stringData; stringID = 19; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 19; break;
			}
			case 19:
			{
				stringListReference[stringListIndex] = stringData; stringID = 20; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 20; break;
			}
			case 20:
			{
				stringListReference[stringListIndex] = stringData; stringID = 21; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 21; break;
			}
			case 21:
			{
				stringListReference[stringListIndex] = stringData; stringID = 22; stringData = ""; stringListReference = decryptedStrings; stringListIndex = 22; break;
			}
			case 22:
			{
				// The last case stores entry 22 and sets the id to 23, which ends the loop without
				// loading another input.
				stringListReference[stringListIndex] = stringData; stringID = 23; break;
			}
		}
	}
	strings = decryptedStrings;
}

	/**
	 * Appends table entries 0 to 9 in a fixed order. Only getReservedWords calls it, and only when
	 * the list is empty, so the entries are never added twice.
	 */
	private static void loadReservedWords() {
		reservedWords.add(strings[0]);
		reservedWords.add(strings[7]);
		reservedWords.add(strings[6]);
		reservedWords.add(strings[5]);
		reservedWords.add(strings[2]);
		reservedWords.add(strings[3]);
		reservedWords.add(strings[4]);
		reservedWords.add(strings[1]);
		reservedWords.add(strings[8]);
		reservedWords.add(strings[9]);
	}

}
