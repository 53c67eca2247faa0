package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

/**
 * The SQL text viewer of the query panel: a source viewer whose presentation follows the preference store it
 * is given (if any) and which releases its colours, presentation and content assist when its text is disposed.
 */
public class ColorConfig extends SourceViewer {

	/** Content assist installed on this viewer, or null. */
	ContentAssistant contentAssistant;
	/** Colours allocated for the presentation. */
	final Colors resources = new Colors();
	/** Presentation of the text. */
	final PresentationReconciler handler = new PresentationReconciler();
	private final IPreferenceStore store;
	private PreferenceChangeForwarder forwarder;

	public ColorConfig(Composite parent, int styles, IPreferenceStore store, IVerticalRuler ruler) {
		super(parent, ruler, styles);
		this.store = store;
		handler.install(this);
		setTextHover(new SingleCharHoverProvider(this), IDocument.DEFAULT_CONTENT_TYPE);
		getTextWidget().addDisposeListener(new DisposeCleanupListener(this));
		if (store != null) {
			forwarder = new PreferenceChangeForwarder(this, null);
			store.addPropertyChangeListener(forwarder);
		}
	}

	/** A preference changed: stop listening once the text is gone, else redraw the text. */
	void handlePropertyChange(PropertyChangeEvent event) {
		if (getTextWidget() == null || getTextWidget().isDisposed()) {
			store.removePropertyChangeListener(forwarder);
			return;
		}
		invalidateTextPresentation();
	}

	/** Colours created for this viewer, disposed together. */
	static class Colors {
		private final List<Color> colors = new ArrayList<Color>();

		Color add(Color color) {
			colors.add(color);
			return color;
		}

		void release() {
			for (Color color : colors)
				color.dispose();
			colors.clear();
		}
	}
}
