// Stand-in for the maker's REST framework: servlet that hands every request under its mapping to ICRESTManager.
// Init params: "config" = path of the resources YAML (optional if the program calls ICRESTConfiguration itself),
// "service" = service name (optional).
package com.zoho.iam.rest;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ICRESTServlet extends HttpServlet {

	@Override
	public void init() throws ServletException {
		String config = getInitParameter("config");
		if (config != null && !config.isEmpty()) {
			try {
				ICRESTConfiguration.initRESTConfig(getInitParameter("service"), config);
			} catch (Exception e) {
				throw new ServletException("Cannot read REST configuration " + config, e);
			}
		}
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		ICRESTManager.dispatch(request, response);
	}
}
