/*
 * Renders the error response for a failed request that the servlet container has forwarded here.
 * API requests go to /APIErrorHandler, and requests not in live mode go to the edit-mode error
 * page. For live-mode errors, doPost takes the thrown exception from the container's error
 * attribute, unwraps it and maps it to a CreatorLiveException where possible. It then either
 * answers a read-only write attempt with JSON metadata, or builds the error content, logs it,
 * schedules the error report and forwards to the page chosen by ErrorUtil. Every other HTTP method
 * delegates to doPost.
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

public class LiveErrorHandler extends CreatorHttpServlet  {

	private static final long serialVersionUID = -938399103008379179L;
	private static Logger logger = Logger.getLogger(LiveErrorHandler.class.getName());
	/**
	 * The early exits run in a fixed order: API requests are checked before live mode, so an API
	 * request never reaches the edit-mode page.
	 */
	protected void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException {

		if(ErrorUtil.isApiRequest(request)){
			request.getServletContext().getRequestDispatcher("/APIErrorHandler").forward(request, response);
			return;
		}

		if(!ErrorUtil.isLiveModeRequest(request)){
			ErrorUtil.logEditModeError(request);
			request.getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_ERROR_PAGE.getFilePath()).forward(request, response);
			return;
		}
		// Set to true for any exception that is not a CreatorLiveException; otherwise the
		// exception's own sendMail() decides. If that call throws, the flag stays false.
		Boolean logLiveError = Boolean.FALSE;
		Exception exception = null;
		try{
			// The container stores the thrown Throwable here. An Error or other non-Exception
			// throwable fails the cast, and the catch wraps it in a plain Exception instead.
			exception = (Exception) request.getAttribute("javax.servlet.error.exception");
		}
		catch(ClassCastException cce){
			exception = new Exception((Throwable) request.getAttribute("javax.servlet.error.exception"));
		}
		// The class is compared exactly, so only a bare InvocationTargetException is unwrapped,
		// and only one level deep. This lets the real cause be classified below.
		if(exception.getClass() == InvocationTargetException.class){
			Throwable cause = exception.getCause();
			exception = cause instanceof Exception ? (Exception) cause : new Exception(cause);
		}

		if(!(exception instanceof CreatorLiveException)){
			// A null result means no mapping exists, and the original exception is kept.
			CreatorLiveException customException = ErrorUtil.getCustomException(exception,request);
			if(customException != null){
				exception  = customException;
			}

			logLiveError = Boolean.TRUE;
		}
		else{
			try{
				logLiveError = ((CreatorLiveException)exception).sendMail();
			}
			catch(Exception e){
				logger.severe(e.getMessage());
			}
		}
		// Only AJAX requests get the JSON answer. A non-AJAX write in read-only mode falls through
		// to the normal error page.
		if (ConfigUtil.getIsReadOnlyMode() && exception instanceof WriteOperationInROException) {
			if (ErrorUtil.isAjaxRequest(request)) {
				JSONObject errorMeta = new JSONObject();
				try {
					WriteOperationInROException ex = (WriteOperationInROException) exception;
					errorMeta.put("errorMessage", MessagingModule.getErrorMessage(WriteOperationInROException.class.getSimpleName(),
								ex.getErrorDescriptionArgs(), request.getLocale()));
					errorMeta.put("errorCode", IAMSecurityException.ROErrorCode.WRITE_OPERATION_NOT_ALLOWED.name());
					errorMeta.put("status", HttpServletResponse.SC_BAD_REQUEST);
					errorMeta.put("errorDescription", MessagingModule.getErrorMessage(IAMSecurityException.class.getSimpleName() + '.'
								+ IAMSecurityException.ROErrorCode.WRITE_OPERATION_NOT_ALLOWED.name(),
								ex.getErrorDescriptionArgs(), request.getLocale()));
				} catch (JSONException e) {
					// If a put fails, the partly filled errorMeta is still sent with status 400.
					logger.log(Level.SEVERE,e.getMessage(),e);
				}
				response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
				request.setAttribute("errorMeta", errorMeta);
				request.setAttribute("errorMetaString", String.valueOf(errorMeta));
				request.getRequestDispatcher(ErrorUtil.ErrorPage.NOT_FOUND_PAGE.getFilePath()).forward(request, response);
				return;
			}
		}
		ErrorBean bean = new ErrorBean(exception,request);
		
		String errorContent = "";
		try{
			// If building the content fails, errorContent stays empty and the page is still
			// forwarded.
			errorContent = ErrorPageModule.getErrorPageContent(bean);
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception while constructing error message :: "+e.getMessage(),e);
		}
		request.setAttribute("errorContent", errorContent);
		
		// For custom exceptions, the wrapped base exception is logged when present, so the stack
		// trace shows the original failure.
		Exception exceptionToLog = bean.getException();
		if (bean.isCustomException()) {
			CreatorLiveException cle = (CreatorLiveException) exception;
			if (cle.getBaseException() != null) {
				exceptionToLog = cle.getBaseException();
			}
		}
		
		logger.log(Level.SEVERE, ErrorUtil.getDetailedMessage(bean,(Variables) request.getAttribute("ZC-VARIABLES")));
		// The summary line is always logged. The full exception goes either to the asynchronous
		// report or straight to the log, never to both.
		if(ErrorUtil.isMailRequired()){
			MailingModule.scheduleErrorMail(bean);
		}
		else{
			logger.log(Level.SEVERE, exceptionToLog.getMessage(),exceptionToLog);
		}
		if(logLiveError){
			ErrorUtil.logLiveModeError(bean);
		}
		ErrorUtil.setMissingHeaders(response);

		Variables variables = (Variables) bean.getOriginalRequest().getAttribute("ZC-VARIABLES");
		Variables.Application application = variables != null ? variables.getApplication() : null;

		// Form wins over report, and report wins over page; with no application the generic
		// "component" is kept. For example, an application with both a form and a report link name
		// gets the form label.
		String compType = "component";
		if (application != null && application.getFormLinkName() != null) {
			compType = "zc.accounts.live.label.form";
		} else if (application != null && (application.getViewLinkName() != null || application.getReportLinkName() != null)) {
			compType = "zc.accounts.live.label.report";
		} else if (application != null && (application.getPageLinkName() != null ||  application.getPageComponentLinkName() != null)) {
			compType = "zc.accounts.live.label.page";
		}

		request.setAttribute("compType", compType);
		// The page is chosen from the final, possibly remapped, exception.
		request.getRequestDispatcher(ErrorUtil.getErrorPage(exception, bean.isCustomException(),request).getFilePath()).forward(request, response);
	}

	/**
	 * doGet, doPatch, doDelete and doPut all share the same handling through doPost.
	 */
	protected void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException {
		doPost(request,response);
	}

	protected void doPatch(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doPost(request,response);

	}

	protected void doDelete(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doPost(request, response);
	}

	protected void doPut(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doPost(request, response);
	}
}
