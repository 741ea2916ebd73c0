/*
 * Routes PATCH requests, matched case-insensitively, to an overridable doPatch that answers 405 by
 * default, and hands every other method to the standard HttpServlet dispatch.
 */
package com.zoho.creator.zcapi.v2;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * HttpServlet that also dispatches PATCH requests, to doPatch. Like the other do-methods, doPatch
 * answers 405 unless a subclass overrides it.
 */
public class CreatorHttpServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final String METHOD_PATCH = "PATCH";

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// The standard HttpServlet dispatch answers unrecognized methods such as PATCH with 501,
		// so PATCH has to be caught here before that dispatch runs.
		if (METHOD_PATCH.equalsIgnoreCase(request.getMethod())) {
			doPatch(request, response);
		} else {
			super.service(request, response);
		}
	}

	protected void doPatch(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "HTTP method PATCH is not supported by this URL");
	}
}
