package com.zoho.creator.live.errorhandler;

import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.zcapi.v2.CreatorHttpServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Servlet error page for non-API and V2 requests. It forwards to an HTML error page or to
 * /APIErrorHandler, and every HTTP method runs doPost.
 */
public class DefaultErrorHandler extends CreatorHttpServlet {

	private static final long serialVersionUID = 5248624204405264033L;
	private static Logger logger = Logger.getLogger(DefaultErrorHandler.class.getName());

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		// The org-network check runs before the mode check, so it applies to edit-mode requests
		// too.
		if(request.getAttribute(IAMSecurityException.class.getName()) != null){
		IAMSecurityException securityException = (IAMSecurityException)  request.getAttribute(IAMSecurityException.class.getName());
			if("UNAUTHORIZED_ORG_NETWORK_ACCESS".equals(securityException.getErrorCode())){ //NO I18N
				request.getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.UNAUTHORIZED_ORG_NETWORK_ACCESS.getFilePath()).forward(request, response);
				return;
			}
		}
		// This attribute is only set on forwarded requests. An empty string means no forwarded URI
		// is known.
		String requri = request.getAttribute("javax.servlet.forward.request_uri") != null ? request.getAttribute("javax.servlet.forward.request_uri").toString() : ""; //NO I18N
		// Requests that are neither live mode nor V2 always get the edit-mode page, whatever the
		// status.
		if (!ErrorUtil.isLiveModeRequest(request) && !ApiUtil.isV2Request(requri)) {
			request.getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_ERROR_PAGE.getFilePath()).forward(request, response);
			return;
		}
		
		try {
			// Only these 4xx statuses are handled. Any other status, such as 405 or 500, returns
			// without writing or forwarding anything.
			switch (response.getStatus()) {
				case HttpServletResponse.SC_BAD_REQUEST:
				case HttpServletResponse.SC_UNAUTHORIZED:
				case HttpServletResponse.SC_FORBIDDEN:
				case HttpServletResponse.SC_NOT_FOUND:
				case HttpServletResponse.SC_REQUEST_TIMEOUT: 
				case HttpServletResponse.SC_REQUEST_ENTITY_TOO_LARGE:
				case HttpServletResponse.SC_REQUEST_URI_TOO_LONG:	
					handle4XXErrors(request, response);
					break;
	
				default:
					break;
			}
		} catch (JSONException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);//NO I18N
		}
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}
	
	@Override
	protected void doPatch(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}
	
	@Override
	protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}
	
	@Override
	protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}
	
	/**
	 * Builds errorMeta for the target page. The message key is derived from the status, so 404
	 * looks up "zc.liveerror.404", and a failed lookup falls back to the page-not-found text.
	 */
	private void handle4XXErrors(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, JSONException {
		JSONObject errorMeta = new JSONObject();
		try {
			errorMeta.put("errorMessage", LiveUtil.getMessage(request.getLocale(), "zc.liveerror."+response.getStatus()));//NO I18N
		} catch (Exception e) {
			logger.severe("Error message not found for " + response.getStatus() + " :::: " + e.getMessage());//NO I18N
			errorMeta.put("errorMessage", LiveUtil.getMessage(request.getLocale(), "zc.liveerror.pagenotfound"));//NO I18N
		}
		// Without an IAM exception, errorMeta holds only errorMessage.
		if(request.getAttribute(IAMSecurityException.class.getName()) != null){
		IAMSecurityException securityException = (IAMSecurityException)  request.getAttribute(IAMSecurityException.class.getName());
		String errorCode = securityException.getErrorCode();
			// A switch on a null String throws NullPointerException, so a missing code is treated
			// as "".
			if(errorCode == null){
				errorCode = "";
			}
		errorMeta.put("errorCode", errorCode);
		errorMeta.put("status", response.getStatus());
		String[] arguments = null;
		// These arguments fill placeholders in the localized description. Codes that set nothing,
		// including the default case, pass null.
		switch(errorCode){
		case "ACCOUNT_DOES_NOT_EXIST": //NO I18N
		case "ACCOUNT_NOT_ACTIVE": //NO I18N
		case "ACCOUNT_REGISTRATION_NOT_CONFIRMED": //NO I18N
		case "AUTHENTICATION_FAILED": //NO I18N
		case "BLOCK_LISTED_IP": //NO I18N
		case "CANONICALIZE_FAILED": //NO I18N
		case "DATATYPE_NOT_MATCHED": //NO I18N
		case "EXCEEDS_ISCTICKETS_THRESHOLD": //NO I18N
		case "HIP_REQUIRED": //NO I18N
		case "INTERNAL_IP_ACCESS_ONLY": //NO I18N
		case "INVALID_CONFIGURATION": //NO I18N
		case "INVALID_CSRF_TOKEN": //NO I18N
		case "INVALID_FILE_EXTENSION": //NO I18N
		case "INVALID_FILE_NAME": //NO I18N
		case "INVALID_IMPORT_URL": //NO I18N
		case "INVALID_INPUTSTREAM": //NO I18N
		case "INVALID_ISCTICKET": //NO I18N
		case "INVALID_ISCZUID": //NO I18N
		case "INVALID_JSON_CONFIGURATION": //NO I18N
		case "INVALID_SCOPE": //NO I18N
		case "INVALID_TICKET": //NO I18N
		case "INVALID_TICKET_SALT": //NO I18N
		case "INVALID_TIME_SALT": //NO I18N
		case "INVALID_XSSFILTER_CONFIGURATION": //NO I18N
		case "IP_NOT_ALLOWED": //NO I18N
		case "IMPORT_URL_SSL_HANDSHAKE_FAILED": //NO I18N
		case "MIGRATION_CSRF_COOKIE_PARAM_MISMATCH": //NO I18N
		case "MISSING_INPUT_VALIDATION": //NO I18N
		case "NOT_AUTHENTICATED" : //NO I18N
		case "UNAUTHORISED": //NO I18N
		case "PASSWORD_EXPIRED": //NO I18N
		case "PATTERN_NOT_DEFINED": //NO I18N
		case "PATTERN_NOT_MATCHED": //NO I18N
		case "POST_ONLY_URL": //NO I18N
		case "REGISTRATION_NOT_ALLOWED": //NO I18N
		case "REMOTE_IP_LOCKED": //NO I18N
		case "REMOTE_SERVER_ERROR": //NO I18N
		case "REQUEST_SIZE_MORE_THAN_ALLOWED_SIZE": //NO I18N
		case "SERVICE_NOT_CONFIGURED": //NO I18N
		case "TRUSTED_IP_ACCESS_ONLY": //NO I18N
		case "UNABLE_TO_DECRYPT": //NO I18N
		case "UNABLE_TO_ENCODE_INPUTSTREAM": //NO I18N
		case "UNABLE_TO_IMPORT": //NO I18N
		case "UNABLE_TO_PARSE_DATA_TYPE": //NO I18N
		case "UNABLE_TO_PARSE_DOCUMENT": //NO I18N
		case "UNABLE_TO_READ_INPUTSTREAM": //NO I18N
		case "URL_ACTION_PARAM_MISSING": //NO I18N
		case "USERNAME_NOT_SET": //NO I18N
		case "UNMATCHED_FILE_CONTENT_TYPE": //NO I18N
		case "URL_LIVE_THROTTLES_LIMIT_EXCEEDED": //NO I18N
		case "URL_FIXED_THROTTLES_LIMIT_EXCEEDED": //NO I18N
		case "URL_ROLLING_THROTTLES_LIMIT_EXCEEDED": //NO I18N
		case "VIRUS_DETECTED": //NO I18N
		case "XSS_DETECTED": //NO I18N
		case "WRITE_OPERATION_NOT_ALLOWED": //NO I18N
			// Every code in this group gets the same single argument, the read-only write warning
			// text.
			arguments = new String[1];
			arguments[0] = LiveUtil.getMessage(request.getLocale(), "zc.liverror.readonly.writeoperationwarningmessage");//NO I18N
			break;
		
		case "EXTRA_PARAM_FOUND": //NO I18N
			arguments = new String[1];
			arguments[0] = securityException.getParameterName();
			break;
			
		case "FILE_SIZE_MORE_THAN_ALLOWED_SIZE": //NO I18N
			arguments = new String[1];
			arguments[0] = securityException.getParameterName();
			break;
		
		case "UPLOAD_RULE_NOT_CONFIGURED": //NO I18N
		case "EXTRA_PARAM_LIMIT_EXCEEDED": //NO I18N
			// These codes pass an empty array rather than null.
			arguments = new String[0];
			break;
		
		case "LESS_THAN_MIN_OCCURANCE": //NO I18N
			arguments = new String[2];
			arguments[0] = securityException.getParameterName();
			arguments[1] = Integer.toString(securityException.getParameterRule().getMinOccurrences());
			break;
		case "MORE_THAN_MAX_OCCURANCE": //NO I18N
			arguments = new String[2];
			arguments[0] = securityException.getParameterName();
			arguments[1] = Integer.toString(securityException.getParameterRule().getMaxOccurrences());
			break;
				
		case "LESS_THAN_MIN_LENGTH": //NO I18N
			arguments = new String[2];
			arguments[0] = securityException.getParameterName();
			arguments[1] = Integer.toString(securityException.getParameterRule().getMinLength());
			break;
		case "MORE_THAN_MAX_LENGTH": //NO I18N
			arguments = new String[2];
			arguments[0] = securityException.getParameterName();
			arguments[1] = Integer.toString(securityException.getParameterRule().getMaxLength());
			break;
		case "EMPTY_VALUE_NOT_ALLOWED" : //NO I18N
			arguments = new String[1];
			arguments[0] = securityException.getParameterName();
			break;
		
		case "OUT_OF_RANGE": //NO I18N
		case "JSON_TEMPLATE_RULE_NOT_DEFINED": //NO I18N
		case "JSON_PARSE_ERROR": //NO I18N
		case "XML_VALIDATION_ERROR": //NO I18N
		case "SCHEMA_NOT_DEFINED": //NO I18N
		case "ISCSCOPE_MISMATCH": //NO I18N
		case "ISC_PARAMS_MISSING": //NO I18N
		case "ISC_UNSCOPED_SERVICE": //NO I18N
		case "ISC_INVALID_SIGNATURE": //NO I18N
		case "ISC_SIGNATURE_EXPIRED": //NO I18N
		case "ISC_SIGNATURE_NOT_PRESENT": //NO I18N
		case "ISC_SIGNATURE_NOT_SUPPORTED": //NO I18N
		case "ISC_PUBLIC_KEY_NOT_CONFIGURED": //NO I18N
		case "ISC_SIGNATURE_VERIFICATION_FAILED": //NO I18N
		case "ISC_SIGNATURE_INVALID_SERVICE_NAME": //NO I18N
		case "ISC_SCOPED_SERVICES_NOT_CONFIGURED": //NO I18N
		case "BROWSER_COOKIES_DISABLED": //NO I18N
		case "UNSUPPORTED_BROWSER_VERSION": //NO I18N
		default:
			break;
		}
		// The message key is the exception's simple class name, a dot and its raw error code, for
		// example "IAMSecurityException.EXTRA_PARAM_FOUND".
		errorMeta.put("errorDescription", MessagingModule.getErrorMessage(securityException.getClass().getSimpleName() + "." + securityException.getErrorCode(), arguments, request.getLocale())); //NO I18N
		// URL suggestions are added only for 404.
		if (response.getStatus() == HttpServletResponse.SC_NOT_FOUND) {
			errorMeta.put("suggestions", getSuggestionList(request, securityException));//NO I18N
		}
	}
		// Both the object and its string form are stored for the forwarded page.
		request.setAttribute("errorMeta", errorMeta);//NO I18N
		request.setAttribute("errorMetaString", String.valueOf(errorMeta));//NO I18N
		String requri = request.getAttribute("javax.servlet.forward.request_uri") != null ? request.getAttribute("javax.servlet.forward.request_uri").toString() : ""; //NO I18N
		// V2 requests go on to the API handler. All others get the not-found page, whatever the
		// 4xx status.
		if (ApiUtil.isV2Request(requri)) {
			request.getRequestDispatcher("/APIErrorHandler").forward(request, response);//NO I18N
		} else {
			request.getRequestDispatcher(ErrorUtil.ErrorPage.NOT_FOUND_PAGE.getFilePath()).forward(request, response);
		}
	}

	/**
	 * The invalid-URL suggestion always comes first, followed by exactly one more. For example,
	 * "/app/report/" gives [4, 2], "/app/report" gives [4, 1] and "/app?x=1" gives [4, 3].
	 */
	private  Integer[] getSuggestionList(HttpServletRequest request, IAMSecurityException exception) {
		List<Integer> suggestionList = new ArrayList<>();
		String actualURL = new String(exception.getUri());
		suggestionList.add(4);// invalid URL suggestion
		if (actualURL.indexOf("?") < 0) {
			suggestionList.add(actualURL.endsWith("/") ? 2 : 1);// add or remove slash suggestion
		} else {
			suggestionList.add(3);// remove query string suggestion
		}
		return suggestionList.toArray(new Integer[0]);
	}
}
