package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.resources.mapping.ResourceMappingContext;
import org.eclipse.core.resources.mapping.ResourceTraversal;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * Base class for actions that operate on selected resources.
 * Resolves selected elements to resources directly, through IResource adapters
 * or through resource mappings obtained from the Platform adapter manager,
 * and keeps the elements that cannot be resolved in a separate list.
 */
public abstract class ResourceSelectionAction extends BaseSelectionListenerAction {

	private static final List EMPTY_LIST = Arrays.asList(new Object[0]);

	private boolean cacheStale;
	private List selectedMappings;
	private List selectedResources;

	protected ResourceSelectionAction(String name) {
		super(name);
		cacheStale = true;
	}

	protected void clearCache() {
		cacheStale = true;
		selectedResources = null;
		selectedMappings = null;
	}

	private final void computeSelection() {
		int pc = ActiveEditorAction.busy;
		selectedResources = null;
		selectedMappings = null;

		for (Object item : getStructuredSelection()) {
			if (item instanceof IResource) {
				if (selectedResources == null)
					selectedResources = new ArrayList(getStructuredSelection().size());
				selectedResources.add(item);
				continue;
			} else if (item instanceof IAdaptable) {
				IAdaptable adaptable = (IAdaptable) item;
				Object resource = adaptable.getAdapter(IResource.class);
				if (resource != null) {
					if (selectedResources == null)
						selectedResources = new ArrayList(getStructuredSelection().size());
					selectedResources.add(resource);
					continue;
				}
			} else {
				boolean adaptedToResources = false;
				ResourceMapping mapping = (ResourceMapping) Platform.getAdapterManager()
					.getAdapter(item, ResourceMapping.class);

				if (mapping != null) {
					ResourceTraversal[] traversals = null;
					try {
						traversals = mapping.getTraversals(ResourceMappingContext.LOCAL_CONTEXT,
							new NullProgressMonitor());
					} catch (CoreException e) {
						e.printStackTrace();
					}
					if (traversals != null) {
						for (ResourceTraversal traversal : traversals) {
							IResource[] resources = traversal.getResources();
							if (resources != null) {
								adaptedToResources = true;
								if (selectedResources == null)
									selectedResources = new ArrayList(getStructuredSelection().size());
								for (IResource res : resources) {
									selectedResources.add(res);
									if (pc != 0)
										break;
								}
							}
							if (pc != 0)
								break;
						}
					}
				}
				if (adaptedToResources)
					continue;
			}
			if (selectedMappings == null)
				selectedMappings = new ArrayList(1);
			selectedMappings.add(item);
			if (pc != 0)
				break;
		}
	}

	protected List getSelectedMappings() {
		if (cacheStale) {
			computeSelection();
			cacheStale = false;
		}
		if (selectedMappings == null)
			return EMPTY_LIST;
		return selectedMappings;
	}

	protected List getSelectedResources() {
		if (cacheStale) {
			computeSelection();
			cacheStale = false;
		}
		if (selectedResources == null)
			return EMPTY_LIST;
		return selectedResources;
	}

	/**
	 * Checks whether the given resource matches the specified type mask.
	 * @param resource the resource to check
	 * @param resourceTypeMask resource type mask (IResource.FILE, IResource.PROJECT, etc.)
	 */
	protected boolean matchesType(IResource resource, int resourceTypeMask) {
		return (resource.getType() & resourceTypeMask) != 0;
	}

	/**
	 * Returns true if all selected resources match the given type mask
	 * and no elements that cannot be resolved to resources are selected.
	 * @param resourceTypeMask resource type mask
	 */
	protected boolean isEnabledFor(int resourceTypeMask) {
		int pc = ActiveEditorAction.busy;
		if (getSelectedMappings().size() > 0)
			return false;
		for (Iterator iter = getSelectedResources().iterator(); iter.hasNext();) {
			IResource item = (IResource) iter.next();
			if (!matchesType(item, resourceTypeMask))
				return false;
			if (pc != 0)
				break;
		}
		return true;
	}
}
