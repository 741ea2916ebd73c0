/*
 * Builds the error response for a failed API request. It takes the exception from request
 * attributes, unwraps reflection wrappers and maps it to an ApiV2ErrorCodes constant. It then
 * fills a JSON object with the code, a message or description and optional details, sets the HTTP
 * status, and writes the body as JSON or XML. Every verb handler funnels into doPost, so all HTTP
 * methods share one path. getEquivalentXML and escapeXml serve only the xml format, and hasCause
 * searches the cause chain for an API exception.
 */
package com.zoho.creator.zcapi.errorhandler;

import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.IAMSecurityException.ErrorInfo;
import com.zoho.creator.cframework.zlquery.logs.internal.AccessLogPopulator;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.exception.general.FeatureNotEnabledException;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.interceptor.ZCAPITempInterceptor;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.CreatorHttpServlet;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class APIErrorHandler extends CreatorHttpServlet {
	private static final long serialVersionUID = -9187029410126990865L;
	private static Logger logger = Logger.getLogger(APIErrorHandler.class.getName());
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		Exception exception = null;
    	try {
    		// The servlet container's error attribute is checked first; the attributes keyed by
    		// the IAM exception class and the interceptor class are fallbacks used only when
    		// earlier ones are absent.
    		exception = (Exception)request.getAttribute("javax.servlet.error.exception");
    		if(exception == null) {
    			exception = (Exception)request.getAttribute(IAMSecurityException.class.getName());
    		}
    		if(exception == null) {
    			exception = (Exception)request.getAttribute(ZCAPITempInterceptor.class.getName());
    		}
    	} catch(ClassCastException cce) {
    		// Reached when the error attribute holds a Throwable that is not an Exception, such as
    		// an Error; wrapping it keeps the rest of the method working with an Exception.
    		exception = new Exception((Throwable)request.getAttribute("javax.servlet.error.exception"));
    	}
    	// The exact class comparison unwraps only plain InvocationTargetException, and at most two
    	// levels, as produced when a reflective call is itself invoked reflectively.
    	if (exception.getClass() == InvocationTargetException.class )
        {
            exception = (Exception)((Exception)exception).getCause() ;

            if (exception.getClass() == InvocationTargetException.class )
            {
                exception = (Exception)((Exception)exception).getCause() ;
            }
            
        }
    	// Non-Creator exceptions get a chance to be translated; a null result keeps the original
    	// exception.
    	if(!(exception instanceof CreatorLiveException)) {
			CreatorLiveException customException = ErrorUtil.getCustomException(exception, request);
			if(customException != null) {
				exception = customException;
			}
		}
    	
        String data = null;
        
        // Defaults to json; the same value later forms the content type, so only "xml" changes the
        // body shape.
        String format = request.getAttribute("format") != null ? request.getAttribute("format").toString() : "json";
		JSONObject jeResp = new JSONObject();
		// The flag picks the JSON key for the text, "message" or "description"; the XML writer
		// later branches on which key is present.
		boolean isNewV2 = request.getAttribute("isNewV2") != null ? Boolean.parseBoolean(request.getAttribute("isNewV2").toString()) : false;
		String errorMsgKey = isNewV2 ? "message" : "description";
		// Shared details object; only the upload-related branches attach it to the error code.
		JSONObject additionalErrorDetails = new JSONObject();
		try 
		{
			APIV2Exception.ApiV2ErrorCodes errorCode = null;
			if (exception instanceof IAMSecurityException) 
			{
				IAMSecurityException iamExp = (IAMSecurityException) exception;
				String iamExpMsg = iamExp.getMessage();
				logger.log(Level.SEVERE, "{0}", new Object[] { iamExpMsg });
				if("FILE_SIZE_MORE_THAN_ALLOWED_SIZE".equals(iamExpMsg)) {
					errorCode = ApiV2ErrorCodes.MAX_FILE_SIZE_EXCEEDED;
					// The size limit is divided by 1000 with integer division, e.g. 5000 KB gives
					// "5" and 1500 KB gives "1".
					errorCode.setValueToBeSubstituted(""+(iamExp.getUploadFileRule().getMaxSizeInKB()/(long)1000));
				} else if("URL_RULE_NOT_CONFIGURED".equals(iamExpMsg)) {
					errorCode = ApiV2ErrorCodes.URL_NOT_FOUND;
				} else if("LESS_THAN_MIN_OCCURANCE".equals(iamExpMsg) || "MORE_THAN_MAX_OCCURANCE".equals(iamExpMsg)) {
					// The embedded parameter name, when present, takes precedence over the plain
					// parameter name; the same rule repeats in the branches below.
					String paramName = iamExp.getEmbedParameterName()!=null?iamExp.getEmbedParameterName():iamExp.getParameterName();
					if(paramName!=null) {
						errorCode = ApiV2ErrorCodes.LESS_OR_MORE_THAN_OCCURANCE;
						errorCode.setValueToBeSubstituted(paramName);
					} else if(iamExp.getUploadFileRule()!=null) {
						errorCode = ApiV2ErrorCodes.LESS_OR_MORE_THAN_OCCURANCE;
						errorCode.setValueToBeSubstituted(iamExp.getUploadFileRule().getFieldName());
					}
				} else if("INVALID_TICKET".equals(iamExpMsg) || "INVALID_OAUTHTOKEN".equals(iamExpMsg)) {
					errorCode = ApiV2ErrorCodes.INVALID_AUTHENTICATION;
				} else if("INVALID_METHOD".equals(iamExpMsg)) {
					errorCode = ApiV2ErrorCodes.INVALID_METHOD;
					errorCode.setValueToBeSubstituted(request.getMethod());
				} else if("INVALID_OAUTHSCOPE".equals(iamExpMsg)) {
					errorCode = ApiV2ErrorCodes.INVALID_OAUTHSCOPE;
				} else if("URL_ROLLING_THROTTLES_LIMIT_EXCEEDED".equals(iamExpMsg) || "URL_THROTTLES_LIMIT_EXCEEDED".equals(iamExpMsg) || "URL_FIXED_THROTTLES_LIMIT_EXCEEDED".equals(iamExpMsg)) {
					errorCode = ApiV2ErrorCodes.URL_THROTTLES_LIMIT_EXCEEDED;
				} else if("URL_LIVE_THROTTLES_LIMIT_EXCEEDED".equals(iamExpMsg)) {
					errorCode = ApiV2ErrorCodes.URL_LIVE_THROTTLES_LIMIT_EXCEEDED;
				} else if("EMPTY_VALUE_NOT_ALLOWED".equals(iamExpMsg)) {
					String paramName = iamExp.getEmbedParameterName()!=null?iamExp.getEmbedParameterName():iamExp.getParameterName();
					errorCode = ApiV2ErrorCodes.EMPTY_VALUE_NOT_ALLOWED;
					errorCode.setValueToBeSubstituted(paramName);
				} else if("EXTRA_PARAM_FOUND".equals(iamExpMsg)) {
					String paramName = iamExp.getEmbedParameterName()!=null?iamExp.getEmbedParameterName():iamExp.getParameterName();
					errorCode = ApiV2ErrorCodes.EXTRA_PARAM_FOUND;
					errorCode.setValueToBeSubstituted(paramName);
				} else if("PATTERN_NOT_MATCHED".equals(iamExpMsg) || "DATATYPE_NOT_MATCHED".equals(iamExpMsg) || "UNABLE_TO_PARSE_DATA_TYPE".equals(iamExpMsg)) {
					String paramName = iamExp.getEmbedParameterName()!=null?iamExp.getEmbedParameterName():iamExp.getParameterName();
					ArrayList<ErrorInfo> errorInfo = iamExp.getErrorsList();
					if(errorInfo != null && !errorInfo.isEmpty()) {
						// Only the first ErrorInfo is inspected; its parameter rule's "regex"
						// attribute decides between the file-name error and the generic pattern
						// error.
						String regexName = errorInfo.get(0).getParameterRule().getCustomAttribute("regex"); 
						if("zcfilename".equals(regexName)) {
							errorCode = ApiV2ErrorCodes.INVALID_FILE_NAME;
							errorCode.setValueToBeSubstituted(paramName);
						} else {
							errorCode = ApiV2ErrorCodes.PATTERN_NOT_MATCHED;
							errorCode.setValueToBeSubstituted(paramName);
						}
					} else {
						errorCode = ApiV2ErrorCodes.PATTERN_NOT_MATCHED;
						errorCode.setValueToBeSubstituted(paramName);
					}
				} else if("UPLOAD_RULE_NOT_CONFIGURED".equals(iamExpMsg)) {
					errorCode = ApiV2ErrorCodes.GENERAL_ERR;
					errorCode.setErrorMessage(iamExpMsg);
					// The field name comes from the first entry of the IAM error list.
					additionalErrorDetails.put("field_name", iamExp.getErrorsList().get(0).getFieldName());
					errorCode.setAdditionalErrorDetails(additionalErrorDetails);
				} else if("INVALID_FILE_EXTENSION".equals(iamExpMsg)) {
					errorCode = ApiV2ErrorCodes.INVALID_FILE_EXTENSION;
					errorCode.setDescription(iamExpMsg);
					additionalErrorDetails.put("field_name", iamExp.getErrorsList().get(0).getFieldName());
					additionalErrorDetails.put("allowed_extensions", iamExp.getUploadFileRule().getAllowedExtensions());
					errorCode.setAdditionalErrorDetails(additionalErrorDetails);
				} else if("UNMATCHED_FILE_CONTENT_TYPE".equals(iamExpMsg)) {
					errorCode = ApiV2ErrorCodes.UNMATCHED_FILE_CONTENT_TYPE;
					errorCode.setDescription(ApiV2ErrorCodes.UNMATCHED_FILE_CONTENT_TYPE.getErrorMessage());
					additionalErrorDetails.put("field_name", iamExp.getErrorsList().get(0).getFieldName());
					// The allowed content types reported here are read from the upload rule's
					// allowed extensions.
					additionalErrorDetails.put("allowed_content_types", iamExp.getUploadFileRule().getAllowedExtensions());
					errorCode.setAdditionalErrorDetails(additionalErrorDetails);
				} else {
					// Any other IAM message is logged with its stack trace and passed through
					// verbatim as the error message of IAM_ERROR.
					logger.log(Level.SEVERE, "::: IAM EXCEPTION :::", exception);
					errorCode = ApiV2ErrorCodes.IAM_ERROR;
					errorCode.setErrorMessage(iamExpMsg);
				}
			} else {
				logger.log(Level.SEVERE, "::: EXCEPTION :::", exception);
				// hasCause returns the first APIV2Exception in the chain, or null, so a wrapped
				// API exception still supplies its own error code.
				Throwable hasAPICause = hasCause(exception, APIV2Exception.class);
				if(hasAPICause instanceof APIV2Exception) {
					errorCode = ((APIV2Exception)hasAPICause).getDataErrCode();
				}
				if(errorCode == null) {
					errorCode = ApiV2ErrorCodes.GENERAL_ERR;
				}
			}
			
			// Error log data is recorded before the response body is built.
			ApiUtil.API_LOGGING_UTIL.fillErrorLogData(request, errorCode);

			int errorCodeInt = errorCode.getErrorCode();
			
			// Only the general error is logged with the full stack trace; mapped errors log just
			// their code, message and description.
			if(errorCodeInt == ApiV2ErrorCodes.GENERAL_ERR.getErrorCode())
			{
				logger.log(Level.SEVERE, "::: EXCEPTION ::: ", exception);
			}
			else
			{
				logger.log(Level.SEVERE, "::: CODE ::: {0} ::: MESSAGE ::: {1,e} ::: DESCRIPTION ::: {2,e}", new Object[] { errorCode.getErrorCode(), errorCode.getErrorMessage(), errorCode.getDescription() });
			}
			
			jeResp.put("code", errorCodeInt);
			if(errorCodeInt == ApiV2ErrorCodes.FEATURE_NOT_ENABLED.getErrorCode()) {
				// The cast relies on FEATURE_NOT_ENABLED coming only from a
				// FeatureNotEnabledException; the error message acts as a format template filled
				// with the feature's name.
				FeatureNotEnabledException fne = (FeatureNotEnabledException) exception;
				int featureId = fne.getFeatureId();
				String featureName = FeatureUtil.getFeatureName(featureId);
				jeResp.put(errorMsgKey, String.format(errorCode.getErrorMessage(), featureName));
			} else if(errorCode.getDescription() != null) {
				jeResp.put(errorMsgKey, errorCode.getDescription());
			} else if (!jeResp.has(errorMsgKey)) {
				jeResp.put(errorMsgKey, errorCode.getErrorMessage());
				
			}
			if(errorCode.getAdditionalErrorDetails() != null) {
				jeResp.put("error_details", errorCode.getAdditionalErrorDetails());
			}
			response.setStatus(errorCode.getStatusCode());
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		// Any format other than exactly "xml" is serialized as JSON.
		if(format.equals("xml")) {
			data = getEquivalentXML(jeResp);
		} else {
			data = jeResp.toString();
		}
		
		// The access log is completed before the body is written.
		AccessLogPopulator.completeAccessLog(request);
		response.setCharacterEncoding("UTF-8");
		OutputStream outstream = response.getOutputStream();
		response.setContentType("application/"+format);
		// The body is encoded in UTF-8 to match the character encoding declared on the response.
		outstream.write(data.getBytes("UTF-8"));
		outstream.close();
    }


    
    /**
     * Converts the JSON error into a small XML document with an error element carrying the code as
     * an attribute. The child element is description when that key exists, otherwise message. If a
     * needed key is missing, JSONObject.get throws; the catch then replaces everything built so
     * far with a fixed error element and a generic text.
     */
    private String getEquivalentXML(JSONObject jeResp) {
    	StringBuilder build = new StringBuilder();
    	build.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		build.append("<response>");
    	try {
    		// Values pass through escapeXml before being placed in the attribute or element text.
    		build.append("<error Code=\""+escapeXml(jeResp.get("code"))+"\">");
    		if(jeResp.has("description")) {
    			build.append("<description>"+escapeXml(jeResp.get("description"))+"</description>");
    		} else {
        		build.append("<message>"+escapeXml(jeResp.get("message"))+"</message>");
    		}
    		build.append("</error>");
 		} catch(Exception exp) {
 			build = new StringBuilder();
 			build.append("<error Code=\"2930\">");
    		if(jeResp.has("description")) {
    			build.append("<description>Error Occurred. We are sorry for the inconvenience.</description>");
    		} else {
        		build.append("<message>Error Occurred. We are sorry for the inconvenience.</message>");
    		}
    		build.append("</error>");
 		}
		build.append("</response>");
		return build.toString();
    }

    // Escapes XML special characters so values from the request cannot alter the document
    private String escapeXml(Object value) {
    	// String.valueOf turns null into "null". The ampersand is replaced first, so the entities
    	// produced by the later replacements are not escaped again.
    	String text = String.valueOf(value);
    	return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
    
    /**
     * Walks the cause chain from ex itself and returns the first throwable that is an instance of
     * the given class, or null when the chain ends. For example, a RuntimeException caused by an
     * APIV2Exception returns that APIV2Exception.
     */
    private Throwable hasCause(Throwable ex, Class<? extends Throwable> cause) {
		while (ex != null && !cause.isInstance(ex)) {
			ex = ex.getCause();
		}
		return ex;
	}
    
    /**
     * GET, DELETE, PATCH and PUT all delegate to doPost, so the error response does not depend on
     * the request method.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }
    
    protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }
    
    @Override
    protected void doPatch(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	doPost(request, response);
    }
    
    protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	doPost(request, response);
    }

}
