package bios.report.designer.views.property.prop;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Adapter type the {@link ReportPropertyView} (and the editor's commands) ask an editor for: the
 * editor answers its {@link PropertyPageAdapter}.
 */
public interface PropertyAdaptable extends IAdaptable {
}
