package bios.report.designer.views.docket;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Adapter type requested by {@link DocketView} for an editor's docket page.
 * 
 * @see IAdaptable
 */
public interface DocketAdaptable extends IAdaptable {
}
