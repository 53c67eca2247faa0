/*
 * Opens a property editor for the element selected in a docket tree and writes the edited result
 * back into the report. run() takes the first selected element; a DataSet gets a PreferenceManager
 * whose pages depend on the data set's type, seeded by xmlDataSetProperties, soapDataSetProperties
 * or a map holding only the type, and shown in a PropertyDialog, while Parameter, Variable and
 * SubReport each open their own dialog whose result replaces the matching child of the docket
 * collection. When a dialog is not cancelled, or bypassFlag is non-zero, the editor is marked
 * dirty, the tree refreshed and the edited object reselected.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.IDocketsCollection;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.SubReport;
import bios.report.core.model.docket.Variable;
import bios.report.designer.core.DataSource;
import bios.report.designer.core.IRptProject;
import bios.report.designer.core.RptProjectRegistry;
import bios.report.designer.editors.ReportEditor;
import bios.report.designer.views.docket.DocketContext;
import bios.report.designer.views.docket.property.DataSetEditPage1;
import bios.report.designer.views.docket.property.DataSetEditPage2;
import bios.report.designer.views.docket.property.DataSetEditPage2Ws;
import bios.report.designer.views.docket.property.DataSetEditPage2Xml;
import bios.report.designer.views.docket.property.DataSetEditPage3;
import bios.report.designer.views.docket.property.DataSetEditPage3Ws;
import bios.report.designer.views.docket.property.DataSetEditPage3Xml;
import bios.report.designer.views.docket.property.DataSetEditPage4Ws;
import bios.report.designer.views.docket.property.DataSetEditPage4Xml;
import bios.report.designer.views.docket.property.DataSetEditPage5Ws;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;
import org.eclipse.ui.internal.dialogs.PropertyDialog;

public class DocketPropertiesAction extends SelectionProviderAction {
	private ReportEditor editor;
	private TreeViewer treeViewer;
	/**
	 * Captured once in the constructor; run() uses this reference for parameters, variables and
	 * sub-reports rather than asking the editor again.
	 */
	private IDocketsCollection docketsCollection;

	// When non-zero, the branches of run() fall through to the following checks.
	public static int bypassFlag;

	// Strings are stored XOR-masked and unmasked when the class is loaded.
	static final private String[] constPool = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * The mask cycles through five values by character index, so index 0 and index 5 both use 13;
	 * since XOR is its own inverse, applying decode twice gives back the input, and intern makes
	 * equal results share one instance.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int mask;
			switch (k % 5) {
				case 0:
					mask = 13;
					break;
				case 1:
					mask = 53;
					break;
				case 2:
					mask = 59;
					break;
				case 3:
					mask = 120;
					break;
				default:
					mask = 3;
					break;
			}
			chars[k] = (char) (chars[k] ^ mask);
		}
		return new String(chars).intern();
	}
	
	protected DocketPropertiesAction(ISelectionProvider provider, ReportEditor editor) {
		super(provider, constPool[4]);
		ImageDescriptor PROPERTIES_ACTION_DESC = ImageUtils.getImageDescriptor(constPool[5]);
		setImageDescriptor(PROPERTIES_ACTION_DESC);
		
		this.editor = editor;
		// The provider must be a TreeViewer, or this cast throws ClassCastException; run()
		// refreshes it after each edit.
		this.treeViewer = (TreeViewer)provider;
		docketsCollection = editor.getReport().getDocketsCollection();
	}

	@Override
	public void run() {
		// Read once so every branch of this call sees the same flag value.
		int i=DocketPropertiesAction.bypassFlag;
		IStructuredSelection selection = getStructuredSelection();
		// Only the first element counts; an empty selection yields null, which matches no
		// instanceof test and ends at super.run().
		Object selected = selection.getFirstElement();
		
		if (selected instanceof DataSet) {
			DataSet dataSet = (DataSet) selected;
			IRptProject rptProject = RptProjectRegistry.getInstance().getRptProject(editor);
			DocketContext ctx = new DocketContext(rptProject, editor.getReport(), dataSet);
	    	PreferenceManager manager = new PreferenceManager();
	    	Map doProp;
	    	// With the flag zero, a matched type breaks out after adding its own pages, so the
	    	// dialog shows one page set; with a non-zero flag, control falls through and the later
	    	// page sets, including the three generic ones, are added as well.
	    	pages: {
		    	// Calling equals on the constant keeps a null type from throwing; a null type
		    	// reaches the generic pages.
		    	if(constPool[1].equals(dataSet.getType())){
		    		doProp = xmlDataSetProperties(dataSet, ctx);
			    	manager.addToRoot(new PreferenceNode(DataSetEditPage1.className, new DataSetEditPage1(ctx, doProp)));
			    	manager.addToRoot(new PreferenceNode(DataSetEditPage2Xml.className, new DataSetEditPage2Xml(ctx, doProp)));
			    	manager.addToRoot(new PreferenceNode(DataSetEditPage3Xml.className, new DataSetEditPage3Xml(ctx, doProp)));
			    	
			    	manager.addToRoot(new PreferenceNode(DataSetEditPage4Xml.className, new DataSetEditPage4Xml(ctx, doProp)));
			    	if(i==0)break pages;
		    	}
		    	if(constPool[3].equals(dataSet.getType())){
		    		doProp = soapDataSetProperties(dataSet, ctx);
		    		manager.addToRoot(new PreferenceNode(DataSetEditPage1.className, new DataSetEditPage1(ctx, doProp)));
			    	manager.addToRoot(new PreferenceNode(DataSetEditPage2Ws.className, new DataSetEditPage2Ws(ctx, doProp)));
			    	manager.addToRoot(new PreferenceNode(DataSetEditPage3Ws.className, new DataSetEditPage3Ws(ctx, doProp)));
			    	
			    	manager.addToRoot(new PreferenceNode(DataSetEditPage4Ws.className, new DataSetEditPage4Ws(ctx, doProp)));
			    	manager.addToRoot(new PreferenceNode(DataSetEditPage5Ws.className, new DataSetEditPage5Ws(ctx, doProp)));
			    	if(i==0)break pages;
		    	}
	    		// Any other type gets a map holding only the type, and DataSetEditPage3 is built
	    		// without a map.
	    		doProp = new HashMap();
	    		doProp.put(constPool[2], dataSet.getType());
	    		manager.addToRoot(new PreferenceNode(DataSetEditPage1.className, new DataSetEditPage1(ctx, doProp)));
	    		manager.addToRoot(new PreferenceNode(DataSetEditPage2.className, new DataSetEditPage2(ctx, doProp)));
	    		manager.addToRoot(new PreferenceNode(DataSetEditPage3.className, new DataSetEditPage3(ctx)));	
	    	}
	    	
	    	PropertyDialog dialog = new PropertyDialog(editor.getSite().getShell(), manager, null);
	    	dialog.addPageChangedListener(new DataSetPageListener(this));
	    	// create() must come before getShell(), because the shell does not exist until the
	    	// dialog is created.
	    	dialog.create();
	    	dialog.getShell().setText(constPool[0]+((DataSet)selected).getName());
	    	
	    	boolean cancelled = dialog.open() == PropertyDialog.CANCEL;
	    	if(cancelled){
	    		dialog.close();
	    	}
	    	if(!cancelled||i!=0){
	    		// Read back from the context rather than reusing dataSet, since the pages edit
	    		// through ctx and the reselection should point at whatever it now holds.
	    		DataSet dataSet0 = ctx.getDataSet();
	    		editor.setDirty(true);
	    		treeViewer.refresh();
	    		getSelectionProvider().setSelection(new StructuredSelection(dataSet0));
	    	}
	    	// With the flag zero, the action finishes here and no later type check runs.
	    	if(i==0){
	    		super.run();
	    		return;
	    	}
		}
		if (selected instanceof Parameter) {
	    	// The dialog receives the whole parameter collection along with the one being edited;
	    	// updateChild then puts the returned parameter back into that collection.
	    	ParameterDialog parameterDialog = new ParameterDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), (Parameter) selected, docketsCollection.getParameters());
	    	parameterDialog.create();
	    	boolean cancelled = parameterDialog.open() == ParameterDialog.CANCEL;
	    	if (cancelled) {
	    		parameterDialog.close();
	    	}
	    	if (!cancelled||i!=0) {
	    		Parameter parameter = parameterDialog.getParameter();
	    		docketsCollection.getParameters().updateChild(parameter);
	    		editor.setDirty(true);
				treeViewer.refresh();
				getSelectionProvider().setSelection(new StructuredSelection(parameter));
	    	}
	    	if(i==0){
	    		super.run();
	    		return;
	    	}
		}
		if(selected instanceof Variable){
	    	ReportParamDialog reportParameterDialog = new ReportParamDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), (Variable) selected, docketsCollection.getVariables());
	    	reportParameterDialog.create();
	    	// Cancel is detected by comparing the return code with ParameterDialog.CANCEL, though
	    	// the dialog is a ReportParamDialog.
	    	boolean cancelled = reportParameterDialog.open() == ParameterDialog.CANCEL;
	    	if (cancelled) {
	    		reportParameterDialog.close();
	    	}
	    	if (!cancelled||i!=0) {
	    		Variable var = reportParameterDialog.getVariable();
	    		docketsCollection.getVariables().updateChild(var);
	    		editor.setDirty(true);
	    		treeViewer.refresh();
	    		getSelectionProvider().setSelection(new StructuredSelection(var));
	    	}
	    	if(i==0){
	    		super.run();
	    		return;
	    	}
		}
		if (selected instanceof SubReport) {
	    	NewSubReportDialog subReportDialog = new NewSubReportDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), (SubReport) selected);
	    	subReportDialog.create();
	    	boolean cancelled = subReportDialog.open() == NewSubReportDialog.CANCEL;
	    	if (cancelled) {
	    		subReportDialog.close();
	    	}
	    	if (!cancelled||i!=0) {
	    		SubReport subReport = subReportDialog.getSubReport();
	    		docketsCollection.getSubReports().updateChild(subReport);
	    		editor.setDirty(true);
				treeViewer.refresh();
				getSelectionProvider().setSelection(new StructuredSelection(subReport));
	    	}
		}
		// Reached for a SubReport, for no match, and for every branch when the flag is non-zero.
		super.run();
	}

	
	/**
	 * Fills a map for the XML pages from the data set and, when a data source with that name
	 * exists, from the definition entry whose name matches the data set's XML definition name.
	 */
	private Map xmlDataSetProperties(DataSet dataSet, DocketContext ctx) {
		int i=DocketPropertiesAction.bypassFlag;
		Map map = new HashMap();
		
		map.put(constPool[9], dataSet.getDataSource());
		map.put(constPool[15], dataSet.getXmlDefName());
		DataSource ds = ctx.getProject().getDataSourceManager().getDataSource(dataSet.getDataSource());
		if (ds != null) {
			// The count property must be numeric; a missing or non-numeric value makes parseInt
			// throw NumberFormatException.
			int defNum = Integer.parseInt(ds.getProperty(constPool[18]));
		    // Definitions are indexed properties, a key prefix plus the index; with a count of 3
		    // and a match at index 1, the three copied values come from keys ending in 1.
		    for(int i2=0; i2<defNum; i2++) {
		    	if(dataSet.getXmlDefName().equals(ds.getProperty(constPool[17]+i2))) {
		    		map.put(constPool[19], ds.getProperty(constPool[12]+i2));
		    		map.put(constPool[13], ds.getProperty(constPool[7]+i2));
		    		map.put(constPool[16], ds.getProperty(constPool[8]+i2));
		    		if(i==0)break;
		    	}
		    	// With a non-zero flag, the loop stops after index 0 whether or not it matched.
		    	if(i!=0)break;
		    }
		}
	    // Skips as many leading characters as the prefix constant has, then cuts up to the first
	    // index of a second constant; if that constant is absent, indexOf gives -1 and substring
	    // throws StringIndexOutOfBoundsException.
	    map.put(constPool[11], dataSet.getQuery().substring(constPool[14].length(), dataSet.getQuery().indexOf(constPool[10])));
		map.put(constPool[6], dataSet.getQuery());
		return map;
	}

	
	/**
	 * Builds the web-service page map: one data-source property when the named source exists, then
	 * the source name, operation, request and the same query slice and full query as the XML map.
	 */
	private Map soapDataSetProperties(DataSet dataSet, DocketContext ctx) {
		Map map = new HashMap();
		
		DataSource ds = ctx.getProject().getDataSourceManager().getDataSource(dataSet.getDataSource());
		if (ds != null) {
			map.put(constPool[22],ds.getProperty(constPool[23]));
		}
		map.put(constPool[9], dataSet.getDataSource());
		map.put(constPool[21], dataSet.getOperation());
		map.put(constPool[20], dataSet.getSoapRequest());
		map.put(constPool[11], dataSet.getQuery().substring(constPool[14].length(), dataSet.getQuery().indexOf(constPool[10])));
		map.put(constPool[6], dataSet.getQuery());
		return map;
	}

}
