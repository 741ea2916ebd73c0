package com.zoho.creator.zcapi;

import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.creator.api.ApiUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.GenericServlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ApiErrorHandlingServlet extends GenericServlet {

  private static Logger logger = Logger.getLogger(ApiErrorHandlingServlet.class.getName());

  protected String myParam = null;

	/**
	 * No configuration is read at initialization.
	 * 
	 * @param servletConfig
	 *            : ServletConfig object
	 */
	public void init(ServletConfig servletConfig) throws ServletException {
	}


	/**
	 * Writes the error response for an IAMSecurityException stored as a request attribute;
	 * does nothing when no such exception is present.
	 * 
	 * @param request
	 *            : ServletRequest encapsulation of the request
	 * @param response
	 *            : ServletResponse for storing the response
	 */
	public void service(ServletRequest request, ServletResponse response) throws ServletException,
			IOException {

    try {
      // The exception is looked up with its class name as the attribute key. When it is absent the
      // servlet writes nothing and returns.
      IAMSecurityException ex = (IAMSecurityException) request.getAttribute(IAMSecurityException.class.getName());
      if (ex == null) {
        return;
      }
      
      // The raw Accept header becomes the "type" attribute, and "json" is used when the header is
      // absent. The casts assume an HTTP request and response.
      String type = ((HttpServletRequest) request).getHeader("Accept") != null ? ((HttpServletRequest) request).getHeader("Accept") : "json";

      request.setAttribute("type", type);
      String responseMsg = ApiUtil.handleIAMSecurityException((HttpServletRequest) request, (HttpServletResponse) response, ex.getMessage());
      response.getWriter().write(responseMsg);

    }
    catch (Exception e) {      
      // Any failure, including one while writing, is logged at INFO and swallowed, so the response
      // may be partial or empty.
      logger.log(Level.INFO, e.getMessage(), e);
    }
  }
}
