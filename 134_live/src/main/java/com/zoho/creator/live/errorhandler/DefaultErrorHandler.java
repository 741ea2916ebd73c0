/*
 * Renders error responses for requests that reach this servlet, and the GET, PUT, DELETE and PATCH
 * handlers all delegate to doPost. doPost first looks for a security exception stored as a request
 * attribute and handles two of its codes directly: it forwards to an org-network page or sends a
 * re-authentication Location header. Live-mode requests, v2 API requests and 429 responses with a
 * listed 4xx status go to handle4XXErrors. That method builds a JSON error description, stores it
 * in request attributes and forwards to the API error handler or an error page. All other requests
 * are forwarded to the edit-mode error page.
 */
package com.zoho.creator.live.errorhandler;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.zcapi.v2.CreatorHttpServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultErrorHandler extends CreatorHttpServlet
{
	private static final long serialVersionUID = 5248624204405264033L;
	private static Logger logger = Logger.getLogger(DefaultErrorHandler.class.getName());
	
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		// The exception is stored under its class name as a request attribute; when it is absent,
		// handling goes straight to the status checks below.
		if(request.getAttribute(IAMSecurityException.class.getName()) != null)
		{
			IAMSecurityException securityException=(IAMSecurityException)request.getAttribute(IAMSecurityException.class.getName());
			if("UNAUTHORIZED_ORG_NETWORK_ACCESS".equals(securityException.getErrorCode()))
			{
				request.getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.UNAUTHORIZED_ORG_NETWORK_ACCESS.getFilePath()).forward(request, response);
				return;
			}
			// For code Z223 the re-auth URL gets "&post=true" appended and is set as the Location
			// header. The method returns without forwarding and without changing the status here.
			if(securityException.getErrorCode().equals(IAMException.IAMErrorCode.Z223.toString()))
			{
				String redirectUrl = IAMUtil.getReauthURL(request, "bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")); // No I18N
				redirectUrl +="&post=true";
				response.setHeader("Location", redirectUrl); // No I18N
				return;
			}
		}
		// The container sets this attribute on forwarded requests; an empty string stands in when
		// the request was not forwarded, so isV2Request gets a non-null URI.
		String requri = request.getAttribute("javax.servlet.forward.request_uri") != null?request.getAttribute("javax.servlet.forward.request_uri").toString():""; // no i18N
		// A 429 status is enough on its own to take this branch, even outside live mode and v2
		// requests.
		if(ErrorUtil.isLiveModeRequest(request) || ApiUtil.isV2Request(requri) || Objects.equals(response.getStatus(), 429)) {
			try
			{
				// Statuses not listed, such as 500, fall through with no forward, leaving the
				// response as it is.
				switch (response.getStatus()) {
					case 400:
					case 401:
					case 403:
					case 404:
					case 408:
					case 413:
					case 414:
					case 429:
						handle4XXErrors(request, response);
						break;
				}
			} catch (JSONException e)
			{
				logger.log(Level.SEVERE,e.getMessage(),e);
			}

		}
		else
		{
			// Any request that is not live mode, not a v2 API request and not a 429 gets the
			// edit-mode error page, whatever its status.
			request.getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_ERROR_PAGE.getFilePath()).forward(request, response);
		}
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		doPost(request, response);
	}

	protected void doPatch(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		doPost(request, response);
	}

	@Override
	protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		doPost(request, response);
	}

	@Override
	protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		doPost(request, response);
	}

	/**
	 * Builds errorMeta with a localized message and, if a security exception is present, its code,
	 * status, description and 404 suggestions. It then chooses the forward target.
	 */
	private void handle4XXErrors(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, JSONException {
		String[] arguments;
		JSONObject errorMeta = new JSONObject();
		try
		{
			// The key is built from the status, e.g. 404 gives "zc.liveerror.404"; if lookup
			// throws, the generic page-not-found message is used instead.
			errorMeta.put("errorMessage", LiveUtil.getMessage(request.getLocale(), "zc.liveerror." + response.getStatus()));
		}catch (Exception e) {
			logger.severe("Error message not found for "+response.getStatus()+" :::: "+e.getMessage());
			errorMeta.put("errorMessage", LiveUtil.getMessage(request.getLocale(), "zc.liveerror.pagenotfound"));
		}
		if (request.getAttribute(IAMSecurityException.class.getName()) != null) {
			IAMSecurityException securityException = (IAMSecurityException) request.getAttribute(IAMSecurityException.class.getName());
			String errorCode = securityException.getErrorCode();
			// A null code becomes an empty string only for the JSON field; the switch below still
			// uses the value returned by getErrorCode.
			if(errorCode == null) {
				errorCode = "";
			}
			errorMeta.put("errorCode", errorCode);
			errorMeta.put("status", response.getStatus());
			// Stays null unless a case below supplies message arguments for the description.
			arguments = null;
			switch (securityException.getErrorCode())
			{
				// Length and occurrence cases pass the parameter name and the rule limit. For
				// example, parameter "title" with max length 100 gives ["title", "100"].
				case "MORE_THAN_MAX_LENGTH":
					arguments = new String[] { securityException.getParameterName(),
							Integer.toString(securityException.getParameterRule().getMaxLength()) };
					break;
				case "LESS_THAN_MIN_LENGTH":
					arguments = new String[] { securityException.getParameterName(),
							Integer.toString(securityException.getParameterRule().getMinLength()) };
					break;
				case "MORE_THAN_MAX_OCCURANCE":
					arguments = new String[] { securityException.getParameterName(),
							Integer.toString(securityException.getParameterRule().getMaxOccurrences()) };
					break;
				case "LESS_THAN_MIN_OCCURANCE":
					arguments = new String[] { securityException.getParameterName(),
							Integer.toString(securityException.getParameterRule().getMinOccurrences()) };
					break;
				case "EMPTY_VALUE_NOT_ALLOWED":
					arguments = new String[] {securityException.getParameterName()};
					break;
				case "FILE_SIZE_MORE_THAN_ALLOWED_SIZE":
					arguments = new String[] { securityException.getParameterName() };
					break;
				// Every code in this group shares one argument, the localized write-operation
				// warning message.
				case "NOT_AUTHENTICATED":
				case "UNAUTHORISED":
				case "AUTHENTICATION_FAILED":
				case "SERVICE_NOT_CONFIGURED":
				case "POST_ONLY_URL":
				case "INTERNAL_IP_ACCESS_ONLY":
				case "TRUSTED_IP_ACCESS_ONLY":
				case "REMOTE_IP_LOCKED":
				case "URL_LIVE_THROTTLES_LIMIT_EXCEEDED":
				case "URL_FIXED_THROTTLES_LIMIT_EXCEEDED":
				case "URL_ROLLING_THROTTLES_LIMIT_EXCEEDED":
				case "IP_NOT_ALLOWED":
				case "HIP_REQUIRED":
				case "XSS_DETECTED":
				case "PATTERN_NOT_DEFINED":
				case "PATTERN_NOT_MATCHED":
				case "URL_ACTION_PARAM_MISSING":
				case "UNMATCHED_FILE_CONTENT_TYPE":
				case "MIGRATION_CSRF_COOKIE_PARAM_MISMATCH":
				case "DATATYPE_NOT_MATCHED":
				case "MISSING_INPUT_VALIDATION":
				case "VIRUS_DETECTED":
				case "UNABLE_TO_DECRYPT":
				case "UNABLE_TO_ENCODE_INPUTSTREAM":
				case "UNABLE_TO_PARSE_DATA_TYPE":
				case "UNABLE_TO_PARSE_DOCUMENT":
				case "UNABLE_TO_READ_INPUTSTREAM":
				case "UNABLE_TO_IMPORT":
				case "IMPORT_URL_SSL_HANDSHAKE_FAILED":
				case "REQUEST_SIZE_MORE_THAN_ALLOWED_SIZE":
				case "USERNAME_NOT_SET":
				case "PASSWORD_EXPIRED":
				case "REGISTRATION_NOT_ALLOWED":
				case "REMOTE_SERVER_ERROR":
				case "ACCOUNT_NOT_ACTIVE":
				case "ACCOUNT_DOES_NOT_EXIST":
				case "ACCOUNT_REGISTRATION_NOT_CONFIRMED":
				case "INVALID_IMPORT_URL":
				case "INVALID_ISCZUID":
				case "INVALID_ISCTICKET":
				case "INVALID_SCOPE":
				case "INVALID_XSSFILTER_CONFIGURATION":
				case "INVALID_CONFIGURATION":
				case "INVALID_INPUTSTREAM":
				case "INVALID_CSRF_TOKEN":
				case "INVALID_FILE_EXTENSION":
				case "INVALID_FILE_NAME":
				case "INVALID_TICKET":
				case "INVALID_JSON_CONFIGURATION":
				case "EXCEEDS_ISCTICKETS_THRESHOLD":
				case "CANONICALIZE_FAILED":
				case "WRITE_OPERATION_NOT_ALLOWED":
					arguments = new String[] { LiveUtil.getMessage(request.getLocale(), "zc.liverror.readonly.writeoperationwarningmessage") };
					break;

				// These codes, and the group below, leave arguments null.
				case "BROWSER_COOKIES_DISABLED":
				case "UNSUPPORTED_BROWSER_VERSION":
					break;
				case "OUT_OF_RANGE":
				case "JSON_TEMPLATE_RULE_NOT_DEFINED":
				case "JSON_PARSE_ERROR":
				case "XML_VALIDATION_ERROR":
				case "SCHEMA_NOT_DEFINED":
				case "ISCSCOPE_MISMATCH":
				case "ISC_PARAMS_MISSING":
				case "ISC_UNSCOPED_SERVICE":
				case "ISC_INVALID_SIGNATURE":
				case "ISC_SIGNATURE_EXPIRED":
				case "ISC_SIGNATURE_NOT_PRESENT":
				case "ISC_SIGNATURE_NOT_SUPPORTED":
				case "ISC_PUBLIC_KEY_NOT_CONFIGURED":	
				case "ISC_SIGNATURE_VERIFICATION_FAILED":
				case "ISC_SIGNATURE_INVALID_SERVICE_NAME":
				case "ISC_SCOPED_SERVICES_NOT_CONFIGURED":
					break;
				case "EXTRA_PARAM_FOUND":
					arguments = new String[] { securityException.getParameterName() };
					break;
				case "UPLOAD_RULE_NOT_CONFIGURED":
					// Here an empty array is passed rather than null.
					arguments = new String[] {};
					break;
				case "EXTRA_PARAM_LIMIT_EXCEEDED":
					arguments = new String[] {};
					break;
				default:
					break;
			}
			// The message key is the exception's simple class name, a dot and the code, e.g.
			// "IAMSecurityException.XSS_DETECTED".
			errorMeta.put("errorDescription", MessagingModule.getErrorMessage(securityException.getClass().getSimpleName() + "." + securityException.getErrorCode(), arguments, request.getLocale()));
			// URL suggestions are computed only for 404 responses that carry a security exception.
			if (response.getStatus() == 404)
			{

				errorMeta.put("suggestions", getSuggestionList(request, securityException));
			}
		}
		// Both the object and its string form are stored so the forward target can read either.
		request.setAttribute("errorMeta", errorMeta);
		request.setAttribute("errorMetaString", String.valueOf(errorMeta));
		String requri = request.getAttribute("javax.servlet.forward.request_uri") != null?request.getAttribute("javax.servlet.forward.request_uri").toString():""; // no i18N
		// The v2 check comes first, so a 429 on a v2 request still goes to the API error handler
		// rather than the invalid-request page.
		if (ApiUtil.isV2Request(requri))
		{
			request.getRequestDispatcher("/APIErrorHandler").forward(request, response);
		}
		else if(Objects.equals(response.getStatus(), 429)){
			request.getRequestDispatcher(ErrorUtil.ErrorPage.INVALID_REQUEST.getFilePath()).forward(request, response);
		}
		else{
			request.getRequestDispatcher(ErrorUtil.ErrorPage.NOT_FOUND_PAGE.getFilePath()).forward(request, response);
		}
	}
	
	/*
	 * Calculate URL suggestions for 404 page.
	 */
	private Integer[] getSuggestionList(HttpServletRequest request, IAMSecurityException exception)
	{
		// Always starts with 4, then adds 1 for a URI without a query and without a trailing
		// slash. It adds 2 for a trailing slash and 3 when a query is present. For example,
		// "/app/page" gives [4, 1], "/app/" gives [4, 2] and "/app?x=1" gives [4, 3].
		List<Integer> suggestionList = new ArrayList<>();
		String actualURL = new String(exception.getUri());
		suggestionList.add(4);
		if (actualURL.indexOf("?") < 0) {
			suggestionList.add(actualURL.endsWith("/") ? 2 : 1);
		}
		else {
			suggestionList.add(3);
		}
		return suggestionList.toArray(new Integer[0]);
	}
	
}
