package bios.report.hazelnut;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * The request of a web-service data set, on its wizard page ({@link OptionsWizardPage}) and property
 * page: a text kept in the pages' shared map under the request key (a hidden string, so "").
 */
public class MapEditorPanel extends ValidatingComposite {
	private static final String REQUEST_KEY = "".intern();
	private final Map options;
	private Text requestText;

	public MapEditorPanel(Composite parent, Map options, Object page) {
		super(parent, SWT.NONE);
		this.page = page;
		this.options = options;
		setLayout(new GridLayout());
		requestText = new Text(this, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		requestText.setLayoutData(new GridData(GridData.FILL_BOTH));
		refresh();
		requestText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				MapEditorPanel.this.options.put(REQUEST_KEY, requestText.getText());
				setComplete(isComplete());
			}
		});
	}

	@Override
	public boolean isComplete() {
		return requestText.getText().trim().length() > 0;
	}

	/** Shows the request the map holds. */
	public void refresh() {
		Object request = options.get(REQUEST_KEY);
		requestText.setText(request == null ? "" : request.toString());
		setComplete(isComplete());
	}
}
