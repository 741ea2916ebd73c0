/*
 * Base class for DevZone Struts actions. Struts injects the current servlet request and response
 * through the two with-callbacks. Subclasses use them to forward failures to an error page chosen
 * by HTTP status, or to write plain text, HTML or a file download directly. Both fields stay null
 * until injection, so these helpers only work while an action is executing.
 */
package com.zoho.creator.devzone.servlet.action;

import com.google.common.net.MediaType;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.devzone.exception.DevZoneException;
import com.zoho.creator.devzone.exception.ErrorCode;
import com.zoho.creator.live.errorhandler.ErrorUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;

public abstract class DevZoneActionSupport extends ActionSupport implements ServletRequestAware, ServletResponseAware{

	private static final Logger LOGGER= Logger.getLogger(DevZoneActionSupport.class.getName());
	protected HttpServletRequest request = null;
	protected HttpServletResponse response = null;
	
	@Override
	public void withServletRequest(HttpServletRequest request) {
		this.request   = request;
		
	}

	@Override
	public void withServletResponse(HttpServletResponse response) {
		this.response   = response;
	}

	/**
	 * Non-DevZone exceptions are logged and replaced by INTERNAL_ERROR. The error code's HTTP
	 * status then picks the page: 401 or 403 go to the no-access page, 404, 409 or 410 go to the
	 * not-found page, and any other status goes to the generic edit-mode error page.
	 */
	protected void handleExceptionUsingRequestDispatcher(Exception exception) throws ServletException, IOException {

		DevZoneException devZoneException;

		if (exception instanceof DevZoneException) {
			devZoneException = (DevZoneException) exception;
		}
		else {
			LOGGER.log(Level.SEVERE, "Developer Zone Exception\n", exception);
			devZoneException = new DevZoneException(DevZoneException.DevZoneErrorCode.INTERNAL_ERROR);
		}
		
		ServletContext servletContext = request.getSession().getServletContext();
		RequestDispatcher disp;
		ErrorCode errorCode = devZoneException.getErrorCode();
		int  statusCode     = errorCode.getStatusCode();
		switch (statusCode) {
		case 401:
		case 403:
			disp = servletContext.getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
			break;
		case 409:
		case 410:
		case 404:
			disp = servletContext.getRequestDispatcher(ErrorUtil.ErrorPage.NOT_FOUND_PAGE.getFilePath());
			break;
		default:
			disp = servletContext.getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_ERROR_PAGE.getFilePath());
			break;
		}
		// The status is set before forwarding so the forwarded page is served with the error's
		// status code.
		response.setStatus(statusCode);
		disp.forward(request, response);
	}
	
	protected void sendResponse(String plainText) throws IOException {
		response.setContentType(MediaType.PLAIN_TEXT_UTF_8.toString());
		response.getWriter().print(plainText);
	}
	
	protected void sendResponseAsHTML(String html) throws IOException {
		response.setContentType(MediaType.HTML_UTF_8.toString());
		response.getWriter().print(html);
	}
	
	/**
	 * Sends the stream as an attachment named fileName, with Content-Length taken from
	 * available(). The try-with-resources closes the input stream, and finally flushes the servlet
	 * output even if copying throws.
	 */
	protected void sendResponseAsStream(InputStream is, MediaType mediaType, String fileName) throws IOException {
		response.setContentType(mediaType.toString());
		response.setContentLength(is.available());
		response.addHeader("Content-Disposition", "attachment;filename=\"" + fileName + "\"");

		ServletOutputStream servletOutputStream = response.getOutputStream();
		try (InputStream stream = is) {
			IOUtils.copy(is, servletOutputStream);
		}
		finally {
			servletOutputStream.flush();
		}
	}
}
