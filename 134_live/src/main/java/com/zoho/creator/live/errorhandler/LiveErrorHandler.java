/*
 * Serves as the error page for live-mode requests and picks a response path by request kind. API
 * requests go to /APIErrorHandler, and requests not in live mode are logged and shown the
 * edit-mode page. For the rest, the thrown exception is resolved, possibly into a
 * CreatorLiveException from ErrorUtil.getCustomException, then wrapped in an ErrorBean. The bean
 * drives the page body from ErrorPageModule, logging, mail scheduling and the choice of page to
 * forward to. GET, PUT, PATCH and DELETE all delegate to doPost.
 */
package com.zoho.creator.live.errorhandler;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.exception.general.WriteOperationInROException;
import com.zoho.creator.zcapi.v2.CreatorHttpServlet;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveErrorHandler extends CreatorHttpServlet {

	private static final long serialVersionUID = -938399103008379179L;

	private static Logger logger = Logger.getLogger(LiveErrorHandler.class.getName());

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		// check for API requests
		if (ErrorUtil.isApiRequest(request)) {
			// The API check runs first so API callers never reach the HTML error pages below;
			// returning after the forward keeps anything else from writing to the response.
			request.getServletContext().getRequestDispatcher("/APIErrorHandler").forward(request, response);
			return;
		}

		// check for edit mode requests
		if (!ErrorUtil.isLiveModeRequest(request)) {
			ErrorUtil.logEditModeError(request);
			request.getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_ERROR_PAGE.getFilePath()).forward(request, response);
			return;
		}
		
		boolean logLiveError = false;
		Exception exception = null;
		
		// gets the exception object
		try {
			// The servlet container stores the thrown Throwable under this standard attribute; a
			// Throwable that is not an Exception, such as an Error, fails the cast and is wrapped
			// so the rest of the method can treat it as an Exception.
			exception = (Exception) request.getAttribute("javax.servlet.error.exception");
		} catch (ClassCastException cce) {
			exception = new Exception((Throwable)request.getAttribute("javax.servlet.error.exception"));		    
		}
		
		// Only an exact InvocationTargetException is unwrapped, and only one level; its cause
		// becomes the exception, wrapped if the cause is not itself an Exception.
		if (exception.getClass() == InvocationTargetException.class){
			Throwable cause = exception.getCause();
			exception = cause instanceof Exception ? (Exception) cause : new Exception(cause);
		}
		
		// if this exception is not a CreatorLiveException, this may be a fatal exception, log to AppUtil
		if (!(exception instanceof CreatorLiveException)) {
			// check if it is a custom exception
			CreatorLiveException customException = ErrorUtil.getCustomException(exception, request);
			if (customException != null) {
				// it is a custom exception, assign to exception
				exception = customException;
			}
			// log to AppUtil as it may be a fatal error
			logLiveError = true;
		}
		else {
			try {
				// For a CreatorLiveException, its own sendMail() decides whether the live-mode
				// error is also logged through ErrorUtil; if that call throws, the flag stays
				// false.
				logLiveError = ((CreatorLiveException)exception).sendMail();
			} catch (Exception e) {
				logger.severe(e.getMessage());
			}
		}
		// All three must hold: read-only mode, a WriteOperationInROException and an AJAX request.
		// This path skips the error bean, the logging and the mail steps below.
		if (ConfigUtil.getIsReadOnlyMode() && exception instanceof WriteOperationInROException && ErrorUtil.isAjaxRequest(request)) {
			JSONObject errorMeta = new JSONObject();
			try {
				WriteOperationInROException ex = (WriteOperationInROException) exception;
				// Both messages are localised with the request locale and the exception's
				// description arguments.
				errorMeta.put("errorMessage", MessagingModule.getErrorMessage(WriteOperationInROException.class.getSimpleName(),ex.getErrorDescriptionArgs(), request.getLocale()));
				errorMeta.put("errorCode", "WRITE_OPERATION_NOT_ALLOWED");
				errorMeta.put("status", 400);
				errorMeta.put("errorDescription", MessagingModule.getErrorMessage(IAMSecurityException.class.getSimpleName() + ".WRITE_OPERATION_NOT_ALLOWED",ex.getErrorDescriptionArgs(), request.getLocale()));
			} catch (JSONException e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			// The 400 status is set even if building the JSON failed, in which case errorMeta
			// holds only the keys put before the failure.
			response.setStatus(400);
			request.setAttribute("errorMeta", errorMeta);
			request.setAttribute("errorMetaString", String.valueOf(errorMeta));
	        request.getRequestDispatcher(ErrorUtil.ErrorPage.NOT_FOUND_PAGE.getFilePath()).forward(request, response);
	        return;
		}
		ErrorBean bean = new ErrorBean(exception, request);
		String errorContent = "";
		try {
			// If building the page content throws, errorContent stays the empty string and the
			// forward still happens.
			errorContent = ErrorPageModule.getErrorPageContent(bean);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while constructing error message :: "+e.getMessage(), e);
		}
		request.setAttribute("errorContent", errorContent);
		// logs the error details
		Exception exceptionToLog = bean.getException();
		// For a custom exception that carries a base exception, the base is what gets logged, so
		// the stack trace shows the original failure rather than the mapped one.
		if (bean.isCustomException() && ((CreatorLiveException)exception).getBaseException() != null){
		    exceptionToLog = ((CreatorLiveException)exception).getBaseException();
		}
		logger.log(Level.SEVERE, ErrorUtil.getDetailedMessage(bean,(Variables)request.getAttribute("ZC-VARIABLES")));
		// send mail if required
		if (ErrorUtil.isMailRequired()) {
			MailingModule.scheduleErrorMail(bean);
		}
		else {
			logger.log(Level.SEVERE, exceptionToLog.getMessage(), exceptionToLog);
		}
		// validate and log in to AppUtil
		if (logLiveError) {
			ErrorUtil.logLiveModeError(bean);
		}
		ErrorUtil.setMissingHeaders(response);
		// Variables are read from the original request held by the bean, not from the forwarded
		// error request.
		Variables variables = ((Variables) bean.getOriginalRequest().getAttribute("ZC-VARIABLES"));
		Variables.Application application = variables != null ? variables.getApplication() : null;
		String compType ="component";
		// The precedence is form link name, then view or report, then page or page component. With
		// none of them set, or no Variables at all, compType stays "component". For example, an
		// application with both form and report link names yields the form label.
		if(application != null ){
			if(application.getFormLinkName() != null){
				compType =  "zc.accounts.live.label.form";
			}
			else if(application.getViewLinkName() != null || application.getReportLinkName() != null){
				compType =  "zc.accounts.live.label.report";
			}
			else if(application.getPageLinkName() != null || application.getPageComponentLinkName() != null){
				compType =  "zc.accounts.live.label.page";
			}
		}
		request.setAttribute("compType", compType);
		// The page is chosen from the final exception, which may be the substituted custom
		// exception.
		request.getRequestDispatcher(ErrorUtil.getErrorPage(exception, bean.isCustomException(), request).getFilePath()).forward(request, response);
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	protected void doPatch(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	@Override
	protected void doDelete(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPost(req, resp);
	}

	@Override
	protected void doPut(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPost(req, resp);
	}
}
