/*
 * Holds per-thread request state (the servlet request and a ReportMark) through a thread-local,
 * plus a servlet context and JNDI context in static fields that every thread shares. Code sets a
 * UserContext on the current thread with setCurrentUserContext and reads it back later on that
 * same thread with getCurrentUserContext. The public static flag is read by ParameterUtil and
 * ReportToolkits.
 */
package bios.report.api.utils;

import bios.report.api.usermodel.ReportMark;

import javax.naming.InitialContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class UserContext {
	private HttpServletRequest request;
	private ReportMark rptMark;
	/**
	 * Untyped ThreadLocal: get returns null on any thread where setCurrentUserContext was never
	 * called, and a stored context stays bound to its thread until it is replaced.
	 */
	private static final ThreadLocal currentContext = new ThreadLocal();
	/**
	 * Static, so one servlet context is shared by all threads and all UserContext instances.
	 */
	private static ServletContext servletContext;

	private static InitialContext initialContext;
	public static boolean flag;

	public HttpServletRequest getRequest() {
		return this.request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public ReportMark getRptMark() {
		return this.rptMark;
	}

	public void setRptMark(ReportMark rptMark) {
		this.rptMark = rptMark;
	}

	public static UserContext getCurrentUserContext() {
		// The cast is needed because the ThreadLocal has no type parameter.
		return (UserContext) currentContext.get();
	}

	public static void setCurrentUserContext(UserContext userContext) {
		currentContext.set(userContext);
	}

	public static ServletContext getServletContext() {
		return servletContext;
	}

	public static void setServletContext(ServletContext servletContext) {
		UserContext.servletContext = servletContext;
	}

	public static InitialContext getInitialContext() {
		return initialContext;
	}

	public static void setInitialContext(InitialContext context) {
		initialContext = context;
	}
}
