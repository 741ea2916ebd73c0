/*
 * Turns exceptions that reach the Struts dispatcher into error responses. handleError chooses a
 * path by request: API v2 requests go to doAPIHandling, live mode requests go to
 * ErrorUtil.handleLiveError, and all others go to the default Struts handling. On the first two
 * paths, the default handling also runs when the chosen path returns status 500. doAPIHandling
 * unwraps reflection wrappers and maps the exception to an ApiV2ErrorCodes constant, using
 * getErrorCode for CreatorLiveException. It then writes a JSON body, or XML built by
 * getEquivalentXML, straight to the response output stream.
 */
package com.zoho.creator.errorhandler;

import com.opensymphony.xwork2.ActionContext;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.AuthorizationException.AuthorizationErrorKey;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.exception.ResourceException.ResourceErrorKey;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.app.AppEditNotPermittiedException;
import com.zoho.creator.live.exception.app.AppInMaintenanceModeException;
import com.zoho.creator.live.exception.app.AppNotAccessibleException;
import com.zoho.creator.live.exception.app.AppNotFoundException;
import com.zoho.creator.live.exception.component.ComponentNotAccessibleException;
import com.zoho.creator.live.exception.component.ComponentNotFoundException;
import com.zoho.creator.live.exception.form.FormNotAccessibleException;
import com.zoho.creator.live.exception.form.FormNotFoundException;
import com.zoho.creator.live.exception.form.FormRestricedException;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.exception.general.FeatureNotEnabledException;
import com.zoho.creator.live.exception.report.ReportNotAccessibleException;
import com.zoho.creator.live.exception.report.ReportNotFoundException;
import com.zoho.creator.live.exception.user.UserNotFoundException;
import com.zoho.creator.live.exception.user.UsersPermissionEditNotPermitted;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.dispatcher.DefaultDispatcherErrorHandler;
import org.json.JSONObject;

/*
 * Handles dispatcher errors for API v2 and live mode requests;
 * all other requests fall back to the default handling.
 * */
public class CreatorDispatcherErrorHandler extends DefaultDispatcherErrorHandler  {
	private static Logger logger = Logger.getLogger(CreatorDispatcherErrorHandler.class.getName());
	@Override
	public void handleError(HttpServletRequest request, HttpServletResponse response, int code, Exception ex) {
		// The API v2 check comes before the live mode check, so a request that matches both is
		// handled as API v2.
		if(ApiUtil.isV2Request(request.getRequestURI())){
			code = doAPIHandling(request, response, ex);
			// When the custom path returns 500, the default Struts handling also runs on the same
			// request and response, after the custom body has been written.
			if(code == HttpServletResponse.SC_INTERNAL_SERVER_ERROR) {
				super.handleError(request, response, code, ex);
			}
		}else if(ErrorUtil.isLiveModeRequest(request)) {
			code = ErrorUtil.handleLiveError(request, response, ex);
			if(code == HttpServletResponse.SC_INTERNAL_SERVER_ERROR) {
				super.handleError(request, response, code, ex);
			}
		}else {
			super.handleError(request, response, code, ex);
		}
	}

	/**
	 * Writes the API v2 error body and returns the HTTP status it set. The status starts at 500
	 * and is replaced by the status code of the chosen error constant when one is found.
	 */
	private int doAPIHandling(HttpServletRequest request, HttpServletResponse response, Exception exception) {
		int code = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
		// Exceptions thrown from an action invoked by reflection arrive wrapped. Up to two levels
		// of InvocationTargetException are peeled off, matched by exact class, so a subclass of it
		// is not unwrapped.
		if(exception.getClass()== InvocationTargetException.class ) {
			exception = (Exception) exception.getCause();
			if(exception.getClass()== InvocationTargetException.class) {
				exception = (Exception) exception.getCause();
			}
		}
		
		// The unwrapped exception is kept for logging, because the exception variable may be
		// replaced below by a CreatorLiveException from ErrorUtil.
		Exception actualException = exception;
		// Only exceptions that are none of the three types mapped directly are offered to
		// ErrorUtil.getCustomException. If that call returns null or throws, the original
		// exception is kept and mapped below.
		if(!(exception instanceof CreatorLiveException) && !(exception instanceof APIV2Exception) && !(exception instanceof CursorException)) {
			try {
				CreatorLiveException customException = ErrorUtil.getCustomException(exception, request);
				if(customException!=null) {
					exception = customException;
				}
			}catch(Exception ex) {
				logger.log(Level.SEVERE, "Exception Occurred while getting custom exception ", ex);
			}
		}

		String value = null;
		// The format defaults to json when the request has no format attribute. The value goes
		// into the content type as it is, and only xml changes the body.
		String format = request.getAttribute("format") != null ? request.getAttribute("format").toString() : "json";
		JSONObject json = new JSONObject();

		// isNewV2 selects the text key: message for the newer shape, description otherwise. For
		// the extension validate URI it is read from the isNewV2 request parameter instead of the
		// request attribute.
		boolean isNewV2 = request.getAttribute("isNewV2") != null ? Boolean.parseBoolean(request.getAttribute("isNewV2").toString()) : false;
		if(request.getRequestURI().contains("/extension/validate")) {
			isNewV2 = Boolean.valueOf(ActionContext.getContext().getParameters().get("isNewV2").getValue());
		}
		String errorMsgKey = isNewV2 ? "message" : "description";
		APIV2Exception.ApiV2ErrorCodes apiError = null;
		// Exceptions are tested in this order, so the first matching type decides the code.
		// Anything unmatched gets GENERAL_ERR and is logged, and its status 400 is then
		// overwritten by the GENERAL_ERR status set below.
		if(exception instanceof CreatorLiveException) {
			// The not-found name is set on the shared constant, so it is set and read under one lock.
			synchronized(ApiV2ErrorCodes.class) {
				apiError = getErrorCode(exception);
				// Putting the message here means the later json.has check keeps it. A non-null
				// description or a feature name still replaces it.
				json.put(errorMsgKey, apiError.getErrorMessage());
			}
		}else if(exception instanceof MissingMetaObjectException) {
			apiError = ApiV2ErrorCodes.GENERAL_ERR;
		}else if(exception instanceof APIV2Exception) {
			APIV2Exception apiException = (APIV2Exception) exception;
			apiError = apiException.getDataErrCode();
		}else if(exception instanceof CursorException) {
			apiError = ApiV2ErrorCodes.INVALID_RECORD_CURSOR;
		}else if(exception instanceof ResourceException) {
			ResourceException resourceException = (ResourceException) exception;
			// Each listed ResourceErrorKey maps to one error constant, and a key not listed falls
			// back to GENERAL_ERR.
			if(ResourceErrorKey.RESOURCE_NOT_EXISTS.equals(resourceException.getErrorKey())) {
				apiError = ApiV2ErrorCodes.INVALID_RESOURCE;
				// The resource name is stored on the constant so that its message can include the
				// missing resource.
				apiError.setValueToBeSubstituted(resourceException.getResource().getResourceName());
			}else if(ResourceErrorKey.INVALID_PERMISSIONS.equals(resourceException.getErrorKey())) {
				apiError = ApiV2ErrorCodes.INVALID_CONNECTION_PERMISSION_ERROR;
			}else if(ResourceErrorKey.PERMISSIONS_EXPECTED_FOR_RESOURCE.equals(resourceException.getErrorKey())) {
				apiError = ApiV2ErrorCodes.PERMISSION_REQUIRED_ERROR;
			}else if(ResourceErrorKey.PERMISSIONS_NOT_ALLOWED_FOR_RESOURCE.equals(resourceException.getErrorKey())) {
				apiError = ApiV2ErrorCodes.PERMISSION_NOT_REQUIRED_ERROR;
			}else if(ResourceErrorKey.ACTION_NOT_SUPPORTED.equals(resourceException.getErrorKey())) {
				apiError = ApiV2ErrorCodes.SYSTEM_CONNECTION_UPDATE_ERROR;
			}else if(ResourceErrorKey.RESOURCE_HAS_REFERENCE.equals(resourceException.getErrorKey())) {
				apiError = ApiV2ErrorCodes.CONNECTION_REFERENCE_ERROR;
			}else if(ResourceErrorKey.PERMISSION_LIMIT_EXCEEDED.equals(resourceException.getErrorKey())) {
				apiError = ApiV2ErrorCodes.PERMISSION_LIMIT_EXCEEDED;
			}else {
				apiError = ApiV2ErrorCodes.GENERAL_ERR;
			}
		}else if(exception instanceof AuthorizationException) {
			AuthorizationException authException = (AuthorizationException) exception;
			// Only three authorization keys get their own constants; any other key becomes
			// GENERAL_ERR.
			if(AuthorizationErrorKey.AUTHTOKEN_REAUTHORIZE_DENIED.equals(authException.getErrorKey())) {
				apiError = ApiV2ErrorCodes.AUTHTOKEN_REAUTHORIZE_DENIED;
			}else if(AuthorizationErrorKey.SUPER_ADMIN_ACTION_REQUIRED.equals(authException.getErrorKey())) {
				apiError = ApiV2ErrorCodes.SUPER_ADMIN_ACTION_REQUIRED;
			}else if(AuthorizationErrorKey.SYS_CONNECTION_AUTH_ERR.equals(authException.getErrorKey())) {
				apiError = ApiV2ErrorCodes.SYSTEM_CONNECTION_AUTH_ERROR;
			}else {
				apiError = ApiV2ErrorCodes.GENERAL_ERR;
			}
		}else if(exception instanceof IntegrationException) {
			apiError = ApiV2ErrorCodes.CONNECTION_DEPRECATED_ERROR;
		}else {
			apiError = ApiV2ErrorCodes.GENERAL_ERR;
			logger.log(Level.SEVERE, "::: EXCEPTION :::", actualException);
			response.setStatus(400);
		}

		// If apiError is still null, the JSON stays empty, no status is set here, and the method
		// returns 500, so handleError also runs the default handling.
		if(apiError != null) {
			int errorCode = apiError.getErrorCode();
				if(errorCode == ApiV2ErrorCodes.GENERAL_ERR.getErrorCode()){
					logger.log(Level.SEVERE, "::: EXCEPTION ::: ", actualException);
				}else {
					logger.log(Level.SEVERE, "::: CODE ::: {0} ::: MESSAGE ::: {1,e} ::: DESCRIPTION ::: {2,e}", new Object[] {apiError.getErrorCode(), apiError.getErrorMessage(), apiError.getDescription()});
				}
			json.put("code", errorCode);
			// The message is chosen in this order: FEATURE_NOT_ENABLED fills its message template
			// with the feature name, then a non-null description wins, then the
			// FormRestricedException's own message, then the constant's message if nothing was put
			// earlier. The cast requires that constant to have come from a
			// FeatureNotEnabledException.
			if(errorCode == ApiV2ErrorCodes.FEATURE_NOT_ENABLED.getErrorCode()){
				FeatureNotEnabledException featureExp = (FeatureNotEnabledException) exception;
				int featureId = featureExp.getFeatureId();
				String featureName = FeatureUtil.getFeatureName(featureId);
				json.put(errorMsgKey, String.format(apiError.getErrorMessage(), featureName));
			}else if(apiError.getDescription() != null){
				json.put(errorMsgKey, apiError.getDescription());
			}else if(exception instanceof FormRestricedException) {
				json.put(errorMsgKey, exception.getMessage());
			}else if(!json.has(errorMsgKey)) {
				json.put(errorMsgKey, apiError.getErrorMessage());
			}
			// The same status is set on the response and returned, and handleError compares it
			// with 500.
			code = apiError.getStatusCode();
			response.setStatus(code);
		}

		// XML is built from the finished JSON, so both formats use the same code and text key.
		value = format.equals("xml") ? getEquivalentXML(json) : json.toString();
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/"+format);
		// Closing the BufferedWriter in try-with-resources flushes it and closes the response
		// output stream.
		try( Writer writer = new BufferedWriter(new OutputStreamWriter(response.getOutputStream())); ) {
			writer.write(value);
		}
		catch (Exception ex) {
			// A failed write is only logged; the status code is still returned.
			logger.log(Level.SEVERE,"Exception Occurred", ex);
		}
		return code;
	}

	/**
	 * Builds an XML declaration followed by a response element that holds one error element. Its
	 * child is description when that key is present and message otherwise. For example,
	 * {"code":3000,"description":"a<b"} gives <response><error
	 * code="3000"><description>a&lt;b</description></error></response> after the declaration.
	 */
	private String getEquivalentXML(JSONObject json) {
		StringBuilder build = new StringBuilder();
		build.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		build.append("<"+"response"+">");
		try {
			build.append("<error "+"code"+"="+"\""+json.get("code")+"\">");
			if(json.has("description")) {
				build.append("<"+"description"+">"+escapeXml(json.get("description"))+"</"+"description"+">");
			}else {
				build.append("<"+"message"+">"+escapeXml(json.get("message"))+"</"+"message"+">");
			}
			build.append("</error>");
		}catch(Exception e) {
			build = new StringBuilder();
			build.append("<error Code=\"2930\">");
			if(json.has("description")) {
				build.append("<"+"description"+">Error Occurred. We are sorry for the inconvenience.</"+"description"+">");
			}else {
				build.append("<"+"message"+">Error Occurred. We are sorry for the inconvenience.</"+"message"+">");
			}
			build.append("</error>");
		}
		build.append("</"+"response"+">");
		return build.toString();
	}

	// Escapes XML special characters in element text
	private String escapeXml(Object value) {
		// String.valueOf turns null into the text null. The ampersand is replaced first so that
		// entities added by the later replaces are not escaped twice; for example, a<&b becomes
		// a&lt;&amp;b.
		String text = String.valueOf(value);
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Maps a CreatorLiveException subtype to its constant with instanceof checks in the order
	 * written, so the first listed type that matches decides. Unlisted subtypes get GENERAL_ERR.
	 * For the three not-found cases, the link name is stored on the returned constant, which
	 * doAPIHandling reads while still holding the class lock.
	 */
	private ApiV2ErrorCodes getErrorCode(Exception exception) {
		ApiV2ErrorCodes errorCode = null;
		if(exception instanceof UserNotFoundException) {
			errorCode = ApiV2ErrorCodes.USER_NOT_FOUND;
		}else if(exception instanceof AppNotFoundException) {
			errorCode = ApiV2ErrorCodes.APPLICATION_NOT_FOUND;
			errorCode.setValueToBeSubstituted(((AppNotFoundException)exception).getAppLinkName());
		}else if(exception instanceof FormNotFoundException) {
			errorCode = ApiV2ErrorCodes.FORM_NOT_FOUND;
			errorCode.setValueToBeSubstituted(((FormNotFoundException)exception).getFormLinkName());
		}else if(exception instanceof ReportNotFoundException) {
			errorCode = ApiV2ErrorCodes.REPORT_NOT_FOUND;
			errorCode.setValueToBeSubstituted(((ReportNotFoundException)exception).getReportLinkName());
		}else if(exception instanceof ComponentNotFoundException) {
			errorCode = ApiV2ErrorCodes.COMPONENT_NOT_FOUND;
		}else if(exception instanceof AppNotAccessibleException) {
			errorCode = ApiV2ErrorCodes.APPLICATION_NOT_ACCESSIBLE;
		}else if(exception instanceof AppEditNotPermittiedException) {
			errorCode = ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION;
		}else if(exception instanceof FormRestricedException) {
			errorCode = ApiV2ErrorCodes.FORM_RESTRICTED;
		}else if(exception instanceof FormNotAccessibleException) {
			errorCode = ApiV2ErrorCodes.FORM_NOT_ACCESSIBLE;
		}else if(exception instanceof ReportNotAccessibleException) {
			errorCode = ApiV2ErrorCodes.REPORT_NOT_ACCESSIBLE;
		}else if(exception instanceof ComponentNotAccessibleException) {
			errorCode = ApiV2ErrorCodes.COMPONENT_NOT_ACCESSIBLE;
		}else if(exception instanceof FeatureNotEnabledException) {
			errorCode = ApiV2ErrorCodes.FEATURE_NOT_ENABLED;
		}else if(exception instanceof UsersPermissionEditNotPermitted) {
			errorCode = ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION;
		}else if(exception instanceof AppInMaintenanceModeException) {
			AppInMaintenanceModeException appMaintenanceException = (AppInMaintenanceModeException) exception;
			// role "2" is the admin role
			if(appMaintenanceException.getUserRole() == Integer.parseInt ("2")) {
				errorCode = ApiV2ErrorCodes.APP_MAINTENANCE_FOR_ADMIN;
			}else {
				errorCode = ApiV2ErrorCodes.APP_MAINTENANCE_FOR_SHARED_USER;
			}
		}else {
			errorCode = ApiV2ErrorCodes.GENERAL_ERR;
		}
		return errorCode;
	}
}
