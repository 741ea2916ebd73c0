/*
 * Turns an exception left on the request by the servlet container, the IAM security layer or an
 * API interceptor into a JSON or XML error body. doPost looks for the exception in that order,
 * strips reflection wrappers, and lets ErrorUtil swap in a custom exception. It then maps
 * IAMSecurityException messages to an ApiV2ErrorCodes entry whose code, text and HTTP status shape
 * the response. The request attributes "format" and "isNewV2" pick the body format and the name of
 * the message key, and getEquivalentXML renders the JSON as XML when asked.
 */
package com.zoho.creator.live.errorhandler;

import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.exception.general.FeatureNotEnabledException;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.zcapi.interceptor.ZCAPITempInterceptor;
import com.zoho.creator.zcapi.v2.CreatorHttpServlet;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class APIErrorHandler extends CreatorHttpServlet {
	private static final long serialVersionUID = -9187029410126990865L;
	private static Logger logger = Logger.getLogger(APIErrorHandler.class.getName());

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Exception exception = null;
		try {
			// The container stores the failure under this attribute; the IAM and interceptor
			// attributes are read only when it is absent.
			exception = (Exception) request.getAttribute("javax.servlet.error.exception");
			if (exception == null) {
				exception = (Exception) request.getAttribute(IAMSecurityException.class.getName());
			}
			if (exception == null) {
				exception = (Exception) request.getAttribute(ZCAPITempInterceptor.class.getName());//NO I18N
			}
		} catch (ClassCastException cce) {
			// A Throwable that is not an Exception (for example an Error) makes the cast fail, so
			// it is wrapped to give the rest of the method an Exception to work with.
			exception = new Exception((Throwable) request.getAttribute("javax.servlet.error.exception"));
		}
		// Unwrap up to two levels of InvocationTargetException to reach the underlying exception
		if (exception.getClass() == InvocationTargetException.class) {
			exception = (Exception) exception.getCause();
			if (exception.getClass() == InvocationTargetException.class) {
				exception = (Exception) exception.getCause();
			}
		}
		// A CreatorLiveException is kept as is; any other exception is logged and replaced only
		// when ErrorUtil returns a non-null custom exception.
		if (!(exception instanceof CreatorLiveException)) {
			logger.log(Level.SEVERE, "::: EXCEPTION :::", exception);//NO I18N
			CreatorLiveException customException = ErrorUtil.getCustomException(exception, request);
			if (customException != null) {
				exception = customException;
			}
		}
		String value = null;
		// Without a "format" attribute the body is JSON; the same value later forms the content
		// type.
		String format = request.getAttribute("format") != null ? request.getAttribute("format").toString() : "json"; //NO I18N
		JSONObject json = new JSONObject();
		// The attribute is read through toString, so both Boolean and String values work; when it
		// is absent the key becomes "description".
		boolean isNewV2 = request.getAttribute("isNewV2") != null ? Boolean.parseBoolean(request.getAttribute("isNewV2").toString()) : false;//NO I18N
		String errorMsgKey = isNewV2 ? "message" : "description";//NO I18N
		try {
			// apiError stays null for any exception that is not an IAMSecurityException, so such
			// requests get status 400 and the body "{}".
			ApiV2ErrorCodes apiError = null;
			if (exception instanceof IAMSecurityException) {
				IAMSecurityException iamExp = ((IAMSecurityException) exception);
				String iamExpMsg = iamExp.getMessage();
				if ("FILE_SIZE_MORE_THAN_ALLOWED_SIZE".equals(iamExpMsg)) {
					apiError = ApiV2ErrorCodes.MAX_FILE_SIZE_EXCEEDED;
					apiError.setValueToBeSubstituted("50");
				} else if ("URL_RULE_NOT_CONFIGURED".equals(iamExpMsg)) {
					apiError = ApiV2ErrorCodes.URL_NOT_FOUND;
				} else if ("LESS_THAN_MIN_OCCURANCE".equals(iamExpMsg) || "MORE_THAN_MAX_OCCURANCE".equals(iamExpMsg)) {
					// The embedded parameter name is preferred over the plain parameter name when
					// both exist.
					String paramName = iamExp.getEmbedParameterName() != null ? iamExp.getEmbedParameterName() : iamExp.getParameterName();
					apiError = ApiV2ErrorCodes.LESS_OR_MORE_THAN_OCCURANCE;
					apiError.setValueToBeSubstituted(paramName);
				} else if ("INVALID_TICKET".equals(iamExpMsg) || "INVALID_OAUTHTOKEN".equals(iamExpMsg)) {
					apiError = ApiV2ErrorCodes.INVALID_AUTHENTICATION;
				} else if ("INVALID_METHOD".equals(iamExpMsg)) {
					apiError = ApiV2ErrorCodes.INVALID_METHOD;
					apiError.setValueToBeSubstituted(request.getMethod());
				} else if ("INVALID_OAUTHSCOPE".equals(iamExpMsg)) {
					apiError = ApiV2ErrorCodes.INVALID_OAUTHSCOPE;
				} else if ("URL_ROLLING_THROTTLES_LIMIT_EXCEEDED".equals(iamExpMsg) || "URL_THROTTLES_LIMIT_EXCEEDED".equals(iamExpMsg)) {
					apiError = ApiV2ErrorCodes.URL_THROTTLES_LIMIT_EXCEEDED;
				} else if ("EMPTY_VALUE_NOT_ALLOWED".equals(iamExpMsg)) {
					String paramName = iamExp.getEmbedParameterName() != null ? iamExp.getEmbedParameterName() : iamExp.getParameterName();
					apiError = ApiV2ErrorCodes.EMPTY_VALUE_NOT_ALLOWED;
					apiError.setValueToBeSubstituted(paramName);
				} else if ("EXTRA_PARAM_FOUND".equals(iamExpMsg)) {
					String paramName = iamExp.getEmbedParameterName() != null ? iamExp.getEmbedParameterName() : iamExp.getParameterName();
					apiError = ApiV2ErrorCodes.EXTRA_PARAM_FOUND;
					apiError.setValueToBeSubstituted(paramName);
				} else {
					// Any IAM message not listed above falls back to IAM_ERROR, which carries the
					// raw message text.
					apiError = ApiV2ErrorCodes.IAM_ERROR;
					apiError.setErrorMessage(iamExpMsg);
				}
			} else {
				logger.log(Level.SEVERE, "::: EXCEPTION :::", exception);//NO I18N
				response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			}
			if (apiError != null) {
				int errorCode = apiError.getErrorCode();
				// A general error logs the whole stack trace; other codes log only code, message
				// and description.
				if (errorCode == ApiV2ErrorCodes.GENERAL_ERR.getErrorCode()) {
					logger.log(Level.SEVERE, "::: EXCEPTION ::: ", exception);//NO I18N
				} else {
					logger.log(Level.SEVERE, "::: CODE ::: {0} ::: MESSAGE ::: {1,e} ::: DESCRIPTION ::: {2,e}", new Object [] {apiError.getErrorCode(), apiError.getErrorMessage(), apiError.getDescription()});//NO I18N
				}
				json.put("code", errorCode);//NO I18N
				// The message entry comes from the first of three sources that applies: the
				// feature name formatted into the message, then the description, then the plain
				// error message.
				if (errorCode == ApiV2ErrorCodes.FEATURE_NOT_ENABLED.getErrorCode()) {
					FeatureNotEnabledException featureExp = (FeatureNotEnabledException) exception;
					int featureId = featureExp.getFeatureId();
					String featureName = FeatureUtil.getFeatureName(featureId);
					json.put(errorMsgKey, String.format(apiError.getErrorMessage(), featureName));//NO I18N
				} else if (apiError.getDescription() != null) {
					json.put(errorMsgKey, apiError.getDescription());//NO I18N
				} else if (!json.has(errorMsgKey)) {
					json.put(errorMsgKey, apiError.getErrorMessage());//NO I18N
				}
				// The status comes from the mapped error, so IAM failures do not keep the 400 used
				// for other exceptions.
				response.setStatus(apiError.getStatusCode());
			}
		} catch (Exception ex) {
			// A failure while mapping is only logged, and the response is still written with
			// whatever the JSON holds so far.
			logger.log(Level.SEVERE, ex.getMessage(), ex);//NO I18N
		}
		value = format.equals("xml") ? getEquivalentXML(json) : json.toString(); //NO I18N

		response.setCharacterEncoding("UTF-8");//NO I18N
		OutputStream outstream = response.getOutputStream();
		// For example, format "xml" gives the content type "application/xml".
		response.setContentType("application/" + format); //NO I18N
		// The bytes are encoded as UTF-8 explicitly, so the result does not depend on the
		// response's writer encoding.
		outstream.write(value.getBytes(StandardCharsets.UTF_8));
		outstream.close();
	}

	/**
	 * Writes the code and then either description or message; for example {"code":5,"message":"m"}
	 * becomes <response><error code="5"><message>m</message></error></response> after the XML
	 * declaration.
	 */
	private String getEquivalentXML(JSONObject json) {
		StringBuilder build = new StringBuilder();
		build.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		build.append("<response>");
		try {
			// json.get throws when "code" is missing, as with the empty body built for non-IAM
			// exceptions, and that moves control to the fallback below.
			build.append("<error code=\"" + escapeXml(json.get("code")) + "\">");
			// The key is "message" when isNewV2 was set and "description" otherwise, so the
			// element name follows the same choice.
			if (json.has("description")) {//NO I18N
				build.append("<description>" + escapeXml(json.get("description")) + "</description>");//NO I18N
			} else {
				build.append("<message>" + escapeXml(json.get("message")) + "</message>");//NO I18N
			}
			build.append("</error>");//NO I18N
		} catch (Exception e) {
			//Write default error to xml
			build = new StringBuilder();
			build.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
			build.append("<response>");
			build.append("<error Code=\"2930\">");//NO I18N
			if (json.has("description")) {//NO I18N
				build.append("<description>Error Occurred. We are sorry for the inconvenience.</description>");//NO I18N
			} else {
				build.append("<message>Error Occurred. We are sorry for the inconvenience.</message>");//NO I18N
			}
			build.append("</error>");//NO I18N
		}
		build.append("</response>");
		return build.toString();
	}

	// Escapes XML special characters so values can be embedded safely in the response
	private String escapeXml(Object value) {
		// "&" must be replaced first, otherwise the entities added by the later replacements would
		// be escaped again. For example, "a<b" becomes "a&lt;b".
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Every HTTP method shares one handler, so the body does not depend on the verb of the failed
	 * request.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	@Override
	protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}
	
	@Override
	protected void doPatch(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}
	
	@Override
	protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}
	
}
