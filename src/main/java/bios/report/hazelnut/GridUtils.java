package bios.report.hazelnut;

import bios.report.api.utils.UserContext;
import bios.report.core.model.Report;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.IRptParam;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpServletRequest;

/**
 * Helpers of a report run: request values into a report's parameters and variables, and the page span of
 * an exported sheet.
 */
public class GridUtils {

	private GridUtils() {
	}

	/**
	 * Gives the report's parameters and variables the values of the request: a session parameter from the
	 * session attribute it names, any other from the request parameter of its name (a session-only one never
	 * from the request). The user context keeps the request.
	 */
	public static void applyRequest(HttpServletRequest req, Report rt, UserContext uc) {
		if (uc != null)
			uc.setRequest(req);
		if (req == null || rt == null)
			return;
		applyRequest(req, rt.getParameters());
		applyRequest(req, rt.getVariables());
	}

	private static void applyRequest(HttpServletRequest req, IDockets dockets) {
		IDocket[] children = dockets == null ? null : dockets.getChildren();
		HttpSession session = req.getSession(false);
		for (int i = 0; children != null && i < children.length; i++) {
			if (!(children[i] instanceof IRptParam))
				continue;
			IRptParam p = (IRptParam) children[i];
			String sessionName = p.getSessionParam();
			if (session != null && sessionName != null && sessionName.length() > 0
					&& session.getAttribute(sessionName) != null)
				p.setValue(session.getAttribute(sessionName).toString());
			else if (!p.isSessionOnly() && req.getParameter(p.getName()) != null)
				p.setValue(req.getParameter(p.getName()));
		}
	}

	/** The number of row pages of the report's first sheet: an exported sheet spans them all. */
	public static int getTemplateIndex(GridReport report) {
		return report.getCountAt(0);
	}
}
