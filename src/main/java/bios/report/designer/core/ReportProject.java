/*
 * Keeps the data sources of one Eclipse project in an XML file at the project path given by
 * strings[2]. getDataSourceManager builds an RptFolder from that file on its first call.
 * saveReport and deleteReport each parse the file again, edit the DOM and write it back through
 * toXmlString, which rebuilds the text piece by piece. The built-in source is recorded only as an
 * attribute on the root element, and on load it is added from DatabaseManager. When the file does
 * not exist, no file work is done; parse or write failures are printed and give false from save
 * and delete.
 */
package bios.report.designer.core;

import bios.report.core.model.utils.XMLHelper;
import bios.report.hazelnut.DatabaseManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ReportProject
                implements IRptProject {
    /**
     * Cached data source folder; null until the first getDataSourceManager call.
     */
    private RptFolder reportModel;
    /**
     * Created on demand by getReportFolder.
     */
    private ReportFolder resources;
    private IProject project;
	
    public ReportProject(IProject project) {
        this.project=project;
    }
    
    @Override
    public RptFolder getDataSourceManager(){
		// The folder is assigned and its holder set before loadReports runs, because loadReports
		// adds children directly to this field. If loading fails, the folder stays cached with
		// whatever was added so far, and later calls do not retry.
		if (reportModel==null) {
			reportModel=new RptFolder();
			reportModel.setHolder(this);
			loadReports();
		}
    	return reportModel;
    }
    
    protected void loadReports() {
    	String xmlName = strings[2];
    	IFile xmlFile = project.getFile(xmlName);
    	// When the file is absent the folder is simply left empty.
    	if (xmlFile.exists()) {
    		try{
    			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    			// keep external entities and DTDs out of the parse
    			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    			DocumentBuilder builder=factory.newDocumentBuilder();
    			// getContents(true) reads the file even when the workspace is out of sync with the
    			// file system.
    			Document doc = builder.parse(new InputSource(xmlFile.getContents(
    							 true)));
    			Element rootNode = doc.getDocumentElement();
        		// A root with any other name, compared ignoring case, ends the load through an
        		// IOException that is caught below.
        		if (!rootNode.getNodeName().equalsIgnoreCase(strings[3]))
        			throw new IOException(strings[5]);
    			// getElementsByTagName matches entries at any depth under the root, not only its
    			// direct children.
    			NodeList reportNodes = rootNode.getElementsByTagName(strings[1]);
    			if (reportNodes != null && reportNodes.getLength() > 0) {
    				for (int i = 0; i < reportNodes.getLength(); i++) {
    					Element reportNode = (Element) reportNodes.item(i);
    					// The type defaults to strings[19] and is replaced by the entry's own
    					// attribute when one is present; if FLOW_GUARD is true, the default is
    					// kept.
    					String driver = strings[19];
    					if (reportNode.hasAttribute(strings[7])){
    						driver = reportNode.getAttribute(strings[7]);
    						if (DataSource.FLOW_GUARD)
    							driver = strings[19];
    					}
    					String name = reportNode.getAttribute(strings[0]);
    					Map props = new HashMap();
    					// Each direct child element becomes one property, keyed by its tag name
    					// and holding its text. If a tag name repeats, only the last value is
    					// kept, because HashMap.put overwrites.
    					NodeList propNodes = reportNode.getChildNodes();
    					for (int j = 0; j < propNodes.getLength(); j++) {
    						Node propNode = propNodes.item(j);
    						if (propNode.getNodeType() == Node.ELEMENT_NODE) {
    							props.put(propNode.getNodeName(),
    									XMLHelper.getNodeText(propNode));
    						}
    						if (DataSource.FLOW_GUARD)
    							break;
    					}
    					DataSource config = new DataSource(driver, name, props);
    					reportModel.addChild(config);
    					if (DataSource.FLOW_GUARD)
    						break;
    				}
    			}
    			// The built-in database is signalled by a root attribute rather than by an entry,
    			// and it is added after all file entries.
    			if (rootNode.hasAttribute(strings[8]))
    				reportModel.addChild(DatabaseManager.getInstance().getDatabase());
    		}catch(Exception e){
    			// Errors are only printed, so the caller still receives the folder, possibly
    			// partly filled.
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * Returns true only after the file has been rewritten; returns false when the file is missing
     * or when any step throws.
     */
    public boolean saveReport(DataSource report){
    	String xmlName = strings[2];
    	IFile xmlFile = project.getFile(xmlName);
    	if (xmlFile.exists()) {
    		try{
    			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    			// keep external entities and DTDs out of the parse
    			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    			DocumentBuilder builder=factory.newDocumentBuilder();
    			Document doc = builder.parse(new InputSource(xmlFile.getContents(
    							 true)));
    			Element rootNode = doc.getDocumentElement();
        		if (!rootNode.getNodeName().equalsIgnoreCase(strings[3]))
        			throw new IOException(strings[5]);
        		boolean builtIn = report.isBuiltIn();
        		// For the built-in source the root marker is added only if it is absent, so saving
        		// it again changes nothing except rewriting the file.
        		if (builtIn && !rootNode.hasAttribute(strings[8])) {
        			rootNode.setAttribute(strings[8], strings[4]);
        			if (DataSource.FLOW_GUARD)
        				builtIn = false;
        		}
        		
        		// the built-in source is only marked on the root, it gets no node of its own
        		if (!builtIn) {
    			Element childNode=null;
    			// Entries are matched by their name attribute, and the first match wins.
    			String reportName=report.getName();
    			NodeList reportNodes = rootNode.getElementsByTagName(strings[1]);
    			if (reportNodes != null) {
    				for (int i = 0; i < reportNodes.getLength(); i++) {
    					Element node = (Element) reportNodes.item(i);
    					if(reportName.equals(node.getAttribute(strings[0]))){
    						childNode=node;
    						break;
    					}
    				}
    			}
    			if (childNode!=null){
    				// Clearing a matched node replaces its old properties but keeps its position
    				// in the file. A new node is appended at the end only when nothing matched, or
    				// when FLOW_GUARD is true.
    				XMLHelper.clearContent(childNode);
    			}
    			if (childNode==null || DataSource.FLOW_GUARD){
    				childNode=doc.createElement(strings[1]);
    				rootNode.appendChild(childNode);
    			}
    			childNode.setAttribute(strings[0], report.getName());
    			childNode.setAttribute(strings[7], report.getType());
    			// Each property key becomes an element name, so keys must be legal XML names, or
    			// createElement throws a DOMException. The casts require both keys and values to
    			// be Strings.
    			Iterator iter=report.getProperties().entrySet().iterator();
    			while(iter.hasNext()){
    				Entry entry=(Entry)iter.next();
    				Element node= doc.createElement((String)entry.getKey());
    				node.appendChild(doc.createTextNode((String)entry.getValue()));
    				childNode.appendChild(node);
    				if (DataSource.FLOW_GUARD)
    					break;
    			}
        		}
    			// What reaches the disk is the output of toXmlString, not the DOM itself, so only
    			// what that method emits is kept.
    			String docText=toXmlString(doc);
    			// The file is written at its raw file system location with the charset named by
    			// strings[6], bypassing the IFile API.
    			OutputStreamWriter fos=new OutputStreamWriter(new FileOutputStream(xmlFile.getRawLocationURI().getPath()),strings[6]);
    			fos.write(docText.toString());
    			fos.close();
    			return true;
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	return false;
    }
    
    /**
     * Uses the same parse and rewrite path as saveReport. A name that is not present still causes
     * the file to be rewritten, and the call returns true.
     */
    public boolean deleteReport(String name){
    	String xmlName = strings[2];
    	IFile xmlFile = project.getFile(xmlName);
    	if (xmlFile.exists()) {
    		try{
    			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    			// keep external entities and DTDs out of the parse
    			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    			DocumentBuilder builder=factory.newDocumentBuilder();
    			Document doc = builder.parse(new InputSource(xmlFile.getContents(
    							 true)));
    			Element rootNode = doc.getDocumentElement();
        		if (!rootNode.getNodeName().equalsIgnoreCase(strings[3]))
        			throw new IOException(strings[5]);
        		
        		// A name equal to strings[20] denotes the built-in source. In that case only the
        		// root marker is removed and no entry is searched.
        		boolean builtIn = strings[20].equals(name);
        		if (builtIn && rootNode.hasAttribute(strings[8])) {
        			rootNode.removeAttribute(strings[8]);
        			if (DataSource.FLOW_GUARD)
        				builtIn = false;
        		}
        		if (!builtIn){
        			NodeList reportNodes = rootNode.getElementsByTagName(strings[1]);
        			if (reportNodes != null) {
        				for (int i = 0; i < reportNodes.getLength(); i++) {
        					Element node = (Element) reportNodes.item(i);
        					if(name.equals(node.getAttribute(strings[0]))){
        						// Breaking right after the removal deletes only the first match
        						// and stops walking the live NodeList, which shrinks as nodes are
        						// removed.
        						rootNode.removeChild(node);
        						if (!DataSource.FLOW_GUARD)
        							break;
        					}
        					if (DataSource.FLOW_GUARD)
        						break;
        				}
        			}
        		}
    			String docText=toXmlString(doc);
    			OutputStreamWriter fos=new OutputStreamWriter(new FileOutputStream(xmlFile.getRawLocationURI().getPath()),strings[6]);
    			fos.write(docText.toString());
    			fos.close();
    			return true;
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	return false;
    }
    
    /**
     * Builds the file text from scratch: a header from strings[13] and strings[14], the built-in
     * marker when the root has it, then one block per entry with its type and name and one element
     * per property. Only entry elements and their direct element children are written, and
     * anything else under the root is dropped. Names and property texts pass through
     * XMLHelper.transXmlChar, while types and tag names are written unchanged.
     */
    private String toXmlString(Document doc){
    	doc.normalize();
    	Element rootNode=doc.getDocumentElement();
		StringBuffer docText = new StringBuffer();
		docText.append(strings[13]);
		docText.append(strings[14]);
		// The marker is written as the fixed piece strings[12], not copied from the attribute's
		// value.
		if (rootNode.hasAttribute(strings[8])){
			docText.append(strings[12]);
		}
		docText.append(strings[9]);
		NodeList children = rootNode.getElementsByTagName(strings[1]);
		if (children != null && children.getLength() > 0) {
			for (int i = 0; i < children.getLength(); i++) {
				Element node=(Element)children.item(i);
				docText.append(strings[16]);
				if (node.hasAttribute(strings[7]))
					docText.append(" ").append(strings[7]).append(strings[11]).append(node.getAttribute(strings[7])).append("");
				docText.append(" ").append(strings[0]).append(strings[11]).append(XMLHelper.transXmlChar(node.getAttribute(strings[0]))).
						append("");
				docText.append(strings[9]);
				NodeList childProp = node.getChildNodes();
				for (int j = 0; j < childProp.getLength(); j++) {
					Node current = childProp.item(j);
					if (current.getNodeType() == Node.ELEMENT_NODE) {
						docText.append(strings[10]).append(current.getNodeName()).append(
								"");
						docText.append(XMLHelper.transXmlChar(XMLHelper.getNodeText(current)));
						docText.append(strings[15]).append(current.getNodeName()).append(
										strings[9]);
					}
					if (DataSource.FLOW_GUARD)
						break;
				}
				docText.append(strings[18]);
				if (DataSource.FLOW_GUARD)
					break;
			}
		}
		docText.append(strings[17]);
    	return docText.toString();
    }
    
	@Override
	public ReportFolder getReportFolder() {
        // Created on the first call with this project as owner and reused afterwards.
        if (resources==null)
            resources = new ReportFolder(this);
        return resources;
	}
    
    @Override
    public Object getAdapter(Class adapter){
        // Only IProject is offered as an adapter; every other class gets null.
        if (adapter == IProject.class)
            return project;
        return null;
    }
    
    public void configure() throws CoreException {
    }

    public void deconfigure() throws CoreException {
    }

    @Override
    public IProject getProject() {
        return project;
    }

    /**
     * Folders that were already built stay cached and are not rebuilt for the new project.
     */
    public void setProject(IProject project) {
        this.project=project;
    }
    
    /**
     * Fixed names and text pieces, filled once by the static initializer below and read by index
     * throughout the class.
     */
    private static final String[] strings;
	
	static {
		String[] encoded = { "", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// each character is XOR-ed with a repeating five-value key
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
					case 0:
						key = 29;
						break;
					case 1:
						key = 60;
						break;
					case 2:
						key = 62;
						break;
					case 3:
						key = 121;
						break;
					default:
						key = 11;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		strings = decoded;
	}
}
