package bios.report.engine.output;

import bios.report.core.model.fillin.FillinField;
import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;
import bios.report.core.model.fillin.InputDataType;
import bios.report.core.model.fillin.InputValidator;
import bios.report.hazelnut.Cell2;
import bios.report.hazelnut.FillinUtil;
import bios.report.hazelnut.GridReport;
import bios.report.hazelnut.ReportContext;
import bios.report.hazelnut.ReportGrid2;
import com.oreilly.servlet.MultipartRequest;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Receives the posts of a fill-in report: the values of its cells (uploads through the cos multipart classes, the
 * stored file name being the value), checks each changed value with its cell's validator, types it by its cell's
 * data type and writes the rows of the report's fill-in operations back to their data sources.
 */
public class FillinServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** session key of the report context, content type, delete flag, upload folder: hidden */
	static final String[] STRINGS = { "", "", "", "", "" };

	private static final int MAX_UPLOAD = 10 * 1024 * 1024;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding(EngineConfig.CHARSET);
		Map posted = new HashMap();
		String delete;
		String type = request.getContentType();
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			File dir = new File(System.getProperty("java.io.tmpdir"), STRINGS[4]);
			dir.mkdirs();
			MultipartRequest multi = new MultipartRequest(request, dir.getPath(), MAX_UPLOAD, EngineConfig.CHARSET,
					new FillinFileRenamePolicy(this));
			for (Enumeration e = multi.getParameterNames(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				posted.put(name, multi.getParameter(name));
			}
			for (Enumeration e = multi.getFileNames(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				if (multi.getFilesystemName(name) != null)
					posted.put(name, multi.getFilesystemName(name));
			}
			delete = multi.getParameter(STRINGS[3]);
		} else {
			for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				posted.put(name, request.getParameter(name));
			}
			delete = request.getParameter(STRINGS[3]);
		}
		response.setContentType(STRINGS[1] + EngineConfig.CHARSET);
		PrintWriter out = response.getWriter();
		ReportContext context = (ReportContext) request.getSession(true).getAttribute(STRINGS[0]);
		if (context == null) {
			response.sendError(HttpServletResponse.SC_GONE);
			return;
		}
		try {
			List states = commit(context, posted, Boolean.valueOf(delete).booleanValue());
			out.print(states.size());
		} catch (IllegalArgumentException e) {
			out.print(e.getMessage());
		} catch (SQLException e) {
			out.print(e.getMessage());
		}
		out.flush();
	}

	/**
	 * Puts the posted values into the cells of the report's first sheet and writes the rows of each fill-in
	 * operation one of whose cells changed. A value its cell's validator refuses stops the post before anything is
	 * written (IllegalArgumentException with the validator's tip). Returns the states of the posted cells.
	 */
	List commit(ReportContext context, Map posted, boolean delete) throws SQLException {
		GridReport report = context.getReport();
		ReportGrid2 grid = (ReportGrid2) report.getGrid(0);
		FillinSet set = report.getFillinSet(0);
		List states = new ArrayList();
		Map values = new HashMap();
		int index = 0;
		for (java.util.Iterator it = posted.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String name = ((String) entry.getKey()).trim();
			if (!grid.hasCell(name))
				continue;
			Cell2 cell = grid.getCell(name);
			FillinState state = new FillinState(this);
			state.index = index++;
			state.value = (String) entry.getValue();
			Object old = cell.getValue();
			state.changed = !(old == null ? "" : String.valueOf(old)).equals(state.value == null ? "" : state.value);
			if (state.changed)
				values.put(name.toUpperCase(), checkValue(state.value, cell));
			states.add(state);
		}
		for (java.util.Iterator it = values.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			grid.getCell((String) entry.getKey()).setValue(entry.getValue());
		}
		List ops = set == null || set.isCustom() ? null : set.getOperations();
		for (int i = 0; ops != null && i < ops.size(); i++) {
			FillinOperation op = (FillinOperation) ops.get(i);
			List fields = op.getFillinFields();
			Map row = new HashMap();
			boolean changed = false;
			for (int f = 0; fields != null && f < fields.size(); f++) {
				FillinField field = (FillinField) fields.get(f);
				String cellName = field.getCell() == null ? "" : field.getCell().trim().toUpperCase();
				changed |= values.containsKey(cellName);
				row.put(field.getDbField(), grid.hasCell(cellName) ? grid.getCell(cellName).getValue() : null);
			}
			if (changed || delete)
				op.execute(context.getConnection(op.getDataSource()), row, delete);
		}
		return states;
	}

	/**
	 * A posted value checked by its cell's validator (property 42) and typed by its data type (property 41): the
	 * data type's null value stands for no value; a required cell refuses no value with the validator's null tip, a
	 * value that is not of the cell's type is refused with the expression tip.
	 */
	static Object checkValue(String value, Cell2 cell) {
		String validatorXml = cell.getPropValue(42);
		InputValidator validator = validatorXml == null || validatorXml.trim().length() == 0 ? null
				: new InputValidator(validatorXml);
		return checkValue(value, validator, new InputDataType(cell.getPropValue(41)), cell);
	}

	static Object checkValue(String value, InputValidator validator, InputDataType type, Cell2 cell) {
		if (value != null && value.equals(type.getNullValue()))
			value = null;
		if (value == null || value.trim().length() == 0) {
			if (validator != null && validator.canNotBeNull())
				throw new IllegalArgumentException(validator.getNullTip());
			return null;
		}
		try {
			return FillinUtil.parseValue(value, cell, type.getDataType());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(validator != null ? validator.getExpTip() : e.getMessage());
		}
	}
}
