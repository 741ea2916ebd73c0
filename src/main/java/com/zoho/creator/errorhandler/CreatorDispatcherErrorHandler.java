/*
 * Turns exceptions that reach the Struts dispatcher into HTTP error responses. handleError picks a
 * path by request kind. API v2 and internal callback requests go to doAPIHandling, and live-mode
 * requests go to ErrorUtil.handleLiveError; both fall back to the default Struts page when their
 * status comes out as 500. All other requests go straight to that page. doAPIHandling unwraps the
 * exception and maps it to an ApiV2ErrorCodes constant through getErrorCode and the connection,
 * payment and integration helpers. It then builds a JSON body, sets the status from the constant
 * and writes the body as JSON or XML. Several branches set a substitution value or message on the
 * chosen constant before it is read back.
 */
package com.zoho.creator.errorhandler;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.AppUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralAppUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.exception.WorkflowConnectionInfo;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.app.AppEditNotPermittiedException;
import com.zoho.creator.live.exception.app.AppLockException;
import com.zoho.creator.live.exception.app.AppNotAccessibleException;
import com.zoho.creator.live.exception.app.AppNotFoundException;
import com.zoho.creator.live.exception.app.AppUpdateInProgressException;
import com.zoho.creator.live.exception.app.DeveloperBlockedAppException;
import com.zoho.creator.live.exception.app.HybridAppInUpdateException;
import com.zoho.creator.live.exception.component.ComponentNotAccessibleException;
import com.zoho.creator.live.exception.component.ComponentNotFoundException;
import com.zoho.creator.live.exception.form.FormNotAccessibleException;
import com.zoho.creator.live.exception.form.FormNotFoundException;
import com.zoho.creator.live.exception.form.FormRestricedException;
import com.zoho.creator.live.exception.form.IntegFormException;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.exception.general.FeatureNotEnabledException;
import com.zoho.creator.live.exception.report.IntegReportException;
import com.zoho.creator.live.exception.report.ReportLiveException;
import com.zoho.creator.live.exception.report.ReportNotAccessibleException;
import com.zoho.creator.live.exception.report.ReportNotFoundException;
import com.zoho.creator.live.exception.user.UserNotFoundException;
import com.zoho.creator.live.exception.user.UsersPermissionEditNotPermitted;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.zcapi.bean.Api;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.dispatcher.DefaultDispatcherErrorHandler;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Overrides only handleError, so other default dispatcher error behavior is inherited unchanged.
 */
public class CreatorDispatcherErrorHandler extends DefaultDispatcherErrorHandler{


	private static Logger logger = Logger.getLogger(CreatorDispatcherErrorHandler.class.getName());
	/**
	 * The code parameter is the status Struts proposes; the API and live paths replace it with the
	 * status they actually set before deciding whether the default page is still needed.
	 */
	@Override
	public void handleError(HttpServletRequest request, HttpServletResponse response, int code, Exception e){
        // Both checks look only at the request URI, so an internal callback is handled exactly
        // like a v2 API call.
        if(ApiUtil.isV2Request(request.getRequestURI())||ApiUtil.isInternalCallbackRequest(request.getRequestURI())){
            try{
                // The returned value is the status taken from the mapped error constant, or 500
                // when no constant was mapped.
                code = doAPIHandling(request,response,e);
            }catch(Exception ex){
                logger.log(Level.SEVERE,"Exception Occurred while handling API ", ex);
            }
            // A failure inside doAPIHandling leaves code at the value passed in, so the default
            // Struts error page is added only when that value, or the mapped status, is 500 and
            // no error body has been written yet.
            if(code==500 && !response.isCommitted())
			{
				super.handleError(request, response, code, e);
			}
        }
        else if(ErrorUtil.isLiveModeRequest(request))
		{
			// The live handler writes its own response and returns the status it chose; only a 500
			// result is logged here and handed on to the default page.
			code = ErrorUtil.handleLiveError(request, response, e);
			if(code==500)
			{
				logger.log(Level.SEVERE,"Common Live Exception :: ",e);
				super.handleError(request, response, code, e);
			}
		}
		else
		{
			// For edit-mode URIs the only extra step is logging; every request on this path,
			// builder or not, ends in the default Struts handler.
			if(request.getRequestURI().contains("/appbuilder/"))
			{
                // A 200 status is logged at INFO rather than SEVERE, so these exceptions do not
                // show up as severe failures.
                if(code==200){
                    logger.log(Level.INFO, "Common Edit Mode Exception for request of status code 200:: ", e);
                }
                else{
                    logger.log(Level.SEVERE,"Common Edit Mode Exception :: ",e);
                }
			}
			super.handleError(request, response, code, e);
		}
	}
	
	/**
	 * Always writes a body unless an exception escapes before the write step. It returns the
	 * status it set so handleError can decide whether the default page is still needed.
	 */
	private int doAPIHandling(HttpServletRequest request,HttpServletResponse response,Exception e) throws Exception {
		// Stays 500 when no error constant is chosen, for example on the Zoho One path when no
		// matching organisation is found.
		int code=500;
        // Unwrap up to two levels of reflective invocation wrappers
        if(e.getClass() == InvocationTargetException.class)
		{
			// The class is compared exactly, so a subclass of InvocationTargetException is left
			// wrapped and falls to the generic branch.
			e = (Exception) e.getCause();
			if(e.getClass() == InvocationTargetException.class)
			{
				e = (Exception) e.getCause();
			}
		}
        // Keeps the unwrapped original for logging and for
        // ErrorUtil.getApiConnectionErrorDescription, even after e is swapped for a custom
        // exception below.
        Exception actualException = e;
        // Only exceptions outside these three families are offered to
        // ErrorUtil.getCustomException; a null result or a failure there keeps e unchanged.
        if (!(e instanceof CreatorLiveException || e instanceof APIV2Exception || e instanceof CursorException)) {
            try{
                CreatorLiveException customException = ErrorUtil.getCustomException(e, request);
                if (customException != null) {
                    e = customException;
                }
            }catch(Exception ex){
                logger.log(Level.SEVERE, "Exception Occurred while getting custom exception ", ex);
            }
        }

        String value=null;
        // Defaults to "json". The value is used both to choose the serializer and as the
        // content-type subtype, so "xml" gives application/xml.
        String format = request.getAttribute("format")!=null?request.getAttribute("format").toString():"json";
        JSONObject json = new JSONObject();
        // isNewV2 decides whether the human-readable text goes under "message" or "description".
        // The XML writer also branches on which of the two keys is present.
        boolean isNewV2 = request.getAttribute("isNewV2")!=null?Boolean.parseBoolean(request.getAttribute("isNewV2").toString()):false;
        if(request.getRequestURI().contains("/extension/validate")){
            // The extension validation URI reads the flag from the Struts action parameters
            // instead of the request attribute, overriding any attribute value.
            isNewV2 = Boolean.valueOf(ActionContext.getContext().getParameters().get("isNewV2").getValue());
        }
        String errorMsgKey=isNewV2?"message":"description";
        APIV2Exception.ApiV2ErrorCodes apiError=null;
        // This branch writes the message early, and later steps may overwrite it under the same
        // key, for example when the constant has a description.
        if(e instanceof CreatorLiveException){
            // The not-found name is set on the shared constant, so it is set and read under one lock.
            synchronized(APIV2Exception.ApiV2ErrorCodes.class){
                apiError = getErrorCode(e);
                json.put(errorMsgKey, apiError.getErrorMessage());
            }
		}
        else if(e instanceof MissingMetaObjectException){
            // Treated as a general error, with no extra details added to the body.
            apiError = APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
        }
        else if(e instanceof APIV2Exception){
            APIV2Exception apiException = (APIV2Exception) e; 
            // An APIV2Exception already carries its constant, so no mapping is done; extra details
            // come from the constant's additional JSON.
            apiError = apiException.getDataErrCode();
            JSONObject addtionalErrorDetails = apiError.getAdditionalErrorDetails();
            if(addtionalErrorDetails!=null) {
                if(addtionalErrorDetails.has("error_description")) {
                    // The error_description value is used as a key into AppMessageResources for
                    // the request locale. ResourceBundle.getString throws MissingResourceException
                    // for an absent key, which ends this method before any body is written.
                    ResourceBundle msgResource = ResourceBundle.getBundle("AppMessageResources", request.getLocale());
                    json.put("error_detail", msgResource.getString(addtionalErrorDetails.getString("error_description")));
                }
                if (addtionalErrorDetails.has("connections")) {
                    json.put("additional_info", addtionalErrorDetails.getJSONArray("connections"));
                }
            }
        }
        else if(e instanceof CursorException){
			apiError = APIV2Exception.ApiV2ErrorCodes.INVALID_RECORD_CURSOR;
        }else if(e instanceof ResourceException){
            // Maps each known resource error key to its own constant and any other key to
            // GENERAL_ERR. Only RESOURCE_NOT_EXISTS also substitutes the resource name into the
            // message.
            ResourceException resourceException=(ResourceException) e;
            if(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS.equals(resourceException.getErrorKey())){
                apiError = APIV2Exception.ApiV2ErrorCodes.INVALID_RESOURCE;
                apiError.setValueToBeSubstituted(resourceException.getResource().getResourceName());
            }else if(ResourceException.ResourceErrorKey.INVALID_PERMISSIONS.equals(resourceException.getErrorKey())){
                apiError = APIV2Exception.ApiV2ErrorCodes.INVALID_CONNECTION_PERMISSION_ERROR;
            }else if(ResourceException.ResourceErrorKey.PERMISSIONS_EXPECTED_FOR_RESOURCE.equals(resourceException.getErrorKey())){
                apiError = APIV2Exception.ApiV2ErrorCodes.PERMISSION_REQUIRED_ERROR;
            }else if(ResourceException.ResourceErrorKey.PERMISSIONS_NOT_ALLOWED_FOR_RESOURCE.equals(resourceException.getErrorKey())){
                apiError = APIV2Exception.ApiV2ErrorCodes.PERMISSION_NOT_REQUIRED_ERROR;
            }else if(ResourceException.ResourceErrorKey.ACTION_NOT_SUPPORTED.equals(resourceException.getErrorKey())){
                apiError = APIV2Exception.ApiV2ErrorCodes.SYSTEM_CONNECTION_UPDATE_ERROR;
            }else if(ResourceException.ResourceErrorKey.RESOURCE_HAS_REFERENCE.equals(resourceException.getErrorKey())){
                apiError = APIV2Exception.ApiV2ErrorCodes.CONNECTION_REFERENCE_ERROR;
            }else if(ResourceException.ResourceErrorKey.PERMISSION_LIMIT_EXCEEDED.equals(resourceException.getErrorKey())){
                apiError = APIV2Exception.ApiV2ErrorCodes.PERMISSION_LIMIT_EXCEEDED;
            }else{
                apiError = APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
            }
        }else if (e instanceof AuthorizationException) {
            // Three authorization keys get dedicated constants; any other key becomes GENERAL_ERR.
            AuthorizationException authException = (AuthorizationException) e;
            if(AuthorizationException.AuthorizationErrorKey.AUTHTOKEN_REAUTHORIZE_DENIED.equals(authException.getErrorKey())){
                apiError = APIV2Exception.ApiV2ErrorCodes.AUTHTOKEN_REAUTHORIZE_DENIED;
            }else if(AuthorizationException.AuthorizationErrorKey.SUPER_ADMIN_ACTION_REQUIRED.equals(authException.getErrorKey())){
                apiError = APIV2Exception.ApiV2ErrorCodes.SUPER_ADMIN_ACTION_REQUIRED;
            }else if(AuthorizationException.AuthorizationErrorKey.SYS_CONNECTION_AUTH_ERR.equals(authException.getErrorKey())){
                apiError = APIV2Exception.ApiV2ErrorCodes.SYSTEM_CONNECTION_AUTH_ERROR;
            }else{
                apiError = APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
            }
        } else if (e instanceof UserException) {
            UserException userException = (UserException) e;
            // Every UserException logs its code here, including codes that end up as GENERAL_ERR.
            logger.log(Level.SEVERE, "User Exception Error Code :: {0}", new Object[] { userException.getErrorCode().toString() });
            if (userException.getErrorCode().equals(OrgUserErrorCode.USER_LIMIT_REACHED)) {
                apiError = APIV2Exception.ApiV2ErrorCodes.USER_LIMIT_EXCEEDED;
            } else if (userException.getErrorCode().equals(GeneralErrorCode.PRIMARY_EMAIL_NOT_VERIFIED_FOR_LOGIN_USER)) {
                apiError = APIV2Exception.ApiV2ErrorCodes.USER_ACCOUNT_STATUS_UNCONFIRMED;
            } else if (userException.getErrorCode().equals(GeneralErrorCode.C5_C6_MIGRATION_IS_IN_PROGRESS)) {
                apiError = APIV2Exception.ApiV2ErrorCodes.C5_TO_C6_MIGRATION_IS_IN_PROGRESS;
            } else if (userException.getErrorCode().equals(GeneralAppUserErrorCode.CANNOT_ADD_USER_TO_SHARE_MIGRATION_INITIATED_APP)) {
                apiError = APIV2Exception.ApiV2ErrorCodes.SHARE_MIGRATION_IS_IN_PROGRESS;
            } else if (userException.getErrorCode().equals(AppUserErrorCode.USER_CANNOT_BE_SHARED_TO_ADMINISTRATOR_PROFILE)) {
                apiError = APIV2Exception.ApiV2ErrorCodes.ASSIGNING_ADMINISTRATOR_PROFILE_NOT_ALLOWED;
            } else if (userException.getErrorCode().equals(AppUserErrorCode.PROFILE_NOT_FOUND)) {
                apiError = APIV2Exception.ApiV2ErrorCodes.INVALID_PROFILE_NAME_PASSED;
            } else if (userException.getErrorCode().equals(AppUserErrorCode.OPERATION_RESTRICTED_ON_ADMINISTRATOR)) {
                apiError = APIV2Exception.ApiV2ErrorCodes.ACCOUNT_ADMINISTRATOR_ERROR;
            } else if (userException.getErrorCode().equals(AppUserErrorCode.ROLE_NOT_FOUND)) {
                apiError = APIV2Exception.ApiV2ErrorCodes.INVALID_ROLE_NAME_PASSED;
            } else if (userException.getErrorCode().equals(GeneralAppUserErrorCode.DOMAIN_POLICY_VIOLATION)) {
                // The allowed domain is prefixed with "@", so a stored value d becomes "@d" in the
                // message.
                String adminDomain = (String) userException.getErrorInfo().get("ALLOWED_DOMAINS");
                apiError = APIV2Exception.ApiV2ErrorCodes.DOMAIN_RESTRICTION_ERROR_MESSAGE;
                apiError.setValueToBeSubstituted("@" + adminDomain);
            } else if (userException.getErrorCode().equals(OrgUserErrorCode.SECONDARY_EMAIL_USER_ADDITION_RESTRICTED)) {
                List<String> secondaryEmailList = (List<String>) userException.getErrorInfo().get("Email_Ids");
                // The address list is joined with commas and no spaces, e.g. ["a","b"] becomes
                // "a,b".
                String secondaryEmailStr = String.join(",", secondaryEmailList);
                apiError = APIV2Exception.ApiV2ErrorCodes.ADDING_SECONDARY_EMAIL_FAIL_MESSAGE;
                apiError.setValueToBeSubstituted(secondaryEmailStr);
            } else if (userException.getErrorCode().equals(OrgUserErrorCode.RESTRICTED_EMAIL_DOMAIN)) {
                List<String> allowedEmailDomains = (List<String>) userException.getErrorInfo().get("ALLOWED_EMAIL_DOMAINS");
                String allowedEmailDomainsStr = String.join(",", allowedEmailDomains);
                apiError = APIV2Exception.ApiV2ErrorCodes.ALLOWED_EMAIL_DOMAINS;
                apiError.setValueToBeSubstituted(allowedEmailDomainsStr);
            } else if (userException.getErrorCode().equals(GeneralErrorCode.ZOHO_ONE_USER_ADDITION_RESTRICTED)) {
                // The organisation is looked up by the current space id. If it is missing or not a
                // Zoho One org, apiError stays null and no code or message is added to the body.
                Long spaceId = AppCreatorUtil.getZohoSpaceId();
                ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.OrgType.CREATOR.getType(), spaceId);
                if (zoOrg != null && zoOrg.isZohoOne()) {
                    String zoRedirectURL = ZohoOneUtil.getRedirectURL(zoOrg.getOrgId(), "application", "ZohoCreator", null);
                    apiError = APIV2Exception.ApiV2ErrorCodes.ACCOUNT_ASSOCIATED_TO_ZOHOONE;
                    // Here the message itself is replaced with the redirect URL, rather than
                    // having a value substituted into it.
                    apiError.setErrorMessage(zoRedirectURL);
                }
            } else {
                apiError = APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
                // This 400 is replaced further down by the status of GENERAL_ERR, because apiError
                // is non-null at that point.
                response.setStatus(400);
            }
        } else if (e instanceof IntegrationException) {
            apiError = APIV2Exception.ApiV2ErrorCodes.CONNECTION_DEPRECATED_ERROR;
        } else {
            apiError = APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
            // Logs the original exception, then uses GENERAL_ERR with the same 400 that is later
            // replaced by the constant's own status.
            logger.log(Level.SEVERE, "::: EXCEPTION :::", actualException);
            response.setStatus(400);
        }
        // Called before the null check, so error log data is filled even when no constant was
        // chosen.
        com.zoho.creator.zcapi.util.ApiUtil.API_LOGGING_UTIL.fillErrorLogData(request, apiError);
        if(apiError!=null){
        	  // GENERAL_ERR logs the full stack trace of the original exception; any other
        	  // constant logs only its code, message and description.
        	  int errorCode = apiError.getErrorCode();
        	  if (errorCode == APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR.getErrorCode()) {
                  logger.log(Level.SEVERE, "::: EXCEPTION ::: ", actualException);
                  
              } else {
                  logger.log(Level.SEVERE, "::: CODE ::: {0} ::: MESSAGE ::: {1,e} ::: DESCRIPTION ::: {2,e}", new Object[] { apiError.getErrorCode(), apiError.getErrorMessage(), apiError.getDescription() });
              }
        	json.put("code", errorCode);
            if(errorCode==APIV2Exception.ApiV2ErrorCodes.FEATURE_NOT_ENABLED.getErrorCode()){
                // The FEATURE_NOT_ENABLED message is a format pattern whose placeholder takes the
                // feature name looked up from the exception's feature id.
                FeatureNotEnabledException featureExp=(FeatureNotEnabledException)e;
                int featureId = featureExp.getFeatureId();
                String featureName = FeatureUtil.getFeatureName(featureId);
                json.put(errorMsgKey,String.format(apiError.getErrorMessage(),featureName));
            }else if(e instanceof AppLockException){
                String processToSubstitute = "";
                if(e instanceof AppUpdateInProgressException || e instanceof HybridAppInUpdateException){
                    processToSubstitute = "updated";
                }else{
                    processToSubstitute = "published";
                }
                json.put(errorMsgKey,String.format(apiError.getErrorMessage(),processToSubstitute));
            }else if(!(e instanceof APIV2Exception) && (errorCode==APIV2Exception.ApiV2ErrorCodes.NOT_AUTHORIZED_CONNECTION.getErrorCode() 
               || errorCode==APIV2Exception.ApiV2ErrorCodes.DISABLED_APP_CONNECTION_ERROR.getErrorCode() 
               || errorCode==APIV2Exception.ApiV2ErrorCodes.DISABLED_CONNECTION_ERROR.getErrorCode()
               || errorCode==APIV2Exception.ApiV2ErrorCodes.DEPRECATED_CONNECTION_ERROR.getErrorCode())){
                // Connection errors raised from live exceptions get connection details in
                // additional_info. The details are shown only to admins or developers, or to
                // anyone for a user-based connection; everyone else gets an empty array.
                if(e instanceof IntegFormException){
                    if(((IntegFormException)e).getConnection()!=null){
                        JSONArray connectionArray = new JSONArray();
                        JSONObject connections=((IntegFormException)e).getConnection().getJSON();
                        // For example, a shared user hitting a connection whose is_user_based is
                        // false receives "additional_info": [] rather than the connection JSON.
                        json.put("additional_info",(com.zoho.creator.zcapi.util.ApiUtil.isAdminOrDeveloper()||connections.getBoolean("is_user_based"))?connectionArray.put(connections):new JSONArray());
                    }else if(((IntegFormException)e).getWorkflowConnectionInfo()!=null){
                        com.zoho.creator.ipaas.exception.WorkflowConnectionInfo workflowConnectionInfo = ((IntegFormException)e).getWorkflowConnectionInfo();
                        // For workflow connections, non-admins see the details only when the
                        // current integ error is a key of the error-connection map and the code is
                        // not the deprecated-connection one.
                        json.put("additional_info",(com.zoho.creator.zcapi.util.ApiUtil.isAdminOrDeveloper()||(workflowConnectionInfo.getIntegErrorCxns().containsKey(workflowConnectionInfo.getIntegError()) && errorCode!=APIV2Exception.ApiV2ErrorCodes.DEPRECATED_CONNECTION_ERROR.getErrorCode()))?workflowConnectionInfo.getDisallowedConnections().putAll(workflowConnectionInfo.getAllowedConnections()):new JSONArray());
                    }
                }
                if(e instanceof IntegReportException){
                    JSONArray connectionArray = new JSONArray();
                    JSONObject connections = ((IntegReportException)e).getConnection().getJSON();
                    json.put("additional_info",(com.zoho.creator.zcapi.util.ApiUtil.isAdminOrDeveloper()||connections.getBoolean("is_user_based"))?connectionArray.put(connections):new JSONArray());
                }
                // The detail text is built from the original exception, not from any custom
                // replacement chosen earlier.
                JSONObject errorJson = ErrorUtil.getApiConnectionErrorDescription(request, actualException);
                json.put("error_detail", errorJson.getString("error_description"));
                // org.json removes a key when put with null, so error_title is left out when the
                // description JSON has none.
                json.put("error_title", errorJson.has("error_title") ? errorJson.getString("error_title") : null);
                // Overwrites any message written earlier with the constant's own message.
                json.put(errorMsgKey, apiError.getErrorMessage());
            }else if(apiError.getDescription()!=null){
                // A non-null description on the constant takes precedence over the message written
                // by the live-exception branch.
                json.put(errorMsgKey, apiError.getDescription());
            }else if(e instanceof FormRestricedException){
                // Uses the exception's own message, leaving the shared constant unchanged.
                json.put(errorMsgKey, e.getMessage());
            }else{
                // Keeps a message already written under the lock in the live-exception branch;
                // otherwise falls back to the constant's message.
                if(!json.has(errorMsgKey)){
                    json.put(errorMsgKey, apiError.getErrorMessage());
                }
            }
            // This status becomes the return value, and a 500 here makes handleError add the
            // default page as well.
            code = apiError.getStatusCode();
            response.setStatus(code);
            // The attribute is cast to String, so only a String "true" (in any case) marks a
            // custom API group request.
            if (Boolean.parseBoolean((String)request.getAttribute("is_custom_api_group"))) {
                if (apiError.getCustomApiLoggerException() != null) {
                    logger.log(Level.SEVERE, "::: Custom API execution failed ::: Exception :::: {0,e} ", new Object[] { apiError.getCustomApiLoggerException() });
                }
                // String concatenation turns a missing sharedBy attribute into the text "null"
                // before the Api instance is looked up.
                Api.getInstance(""+request.getAttribute("sharedBy")).pushErrorToLogsQuery(request, apiError.getCustomApiLoggerException(), apiError.getCustomApiLoggerInfo(), code,json);
            }
        }
        // Any format other than "xml" is written as JSON, while the content type still uses the
        // format as given.
        value=format.equals("xml")?getEquivalentXML(json):json.toString();
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/"+format);
        // Closing the writer also closes the servlet output stream and commits the response. A
        // write failure is only logged, and the status is still returned.
        try(Writer writer = new BufferedWriter(new OutputStreamWriter(response.getOutputStream(), "UTF-8"))){
            writer.write(value);  
        }catch(Exception ex){
            logger.log(Level.SEVERE, "Exception Occurred",ex);
        }
		return code;
	}
	
	/**
	 * Produces a fixed-shape document holding one error element, with the code as an attribute and
	 * either a description or a message element. The choice follows which key errorMsgKey put in
	 * the JSON.
	 */
	private String getEquivalentXML(JSONObject json){
		StringBuilder build = new StringBuilder();
		build.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		build.append("<response>");
		try{
			// org.json's get throws when a key is missing. For example, when no constant was
			// chosen there is no "code", and control jumps to the fallback document.
			build.append("<error Code=\""+escapeXml(json.get("code"))+"\">");
            if(json.has("description")){
                build.append("<description>"+escapeXml(json.get("description"))+"</description>");
            }
            else{
                // Reached only when there is no description; if "message" is missing too, the
                // fallback document is used.
                build.append("<message>"+escapeXml(json.get("message"))+"</message>");
            }
		build.append("</error>");
		}catch(Exception e){
			// Discards any partial output and restarts with fixed code 2930 and a generic text.
			// The description-or-message element choice is kept.
			build = new StringBuilder();
			build.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
			build.append("<response>");
			build.append("<error Code=\"2930\">");
			if(json.has("description")){
			    build.append("<description>Error Occurred. We are sorry for the inconvenience.</description>");
            } else{
			    build.append("<message>Error Occurred. We are sorry for the inconvenience.</message>");
            }
			build.append("</error>");
		}
		// Appended after both the normal path and the fallback so the root element is always
		// closed.
		build.append("</response>");
		return build.toString();
	}

    /**
     * String.valueOf turns null into the text "null", so a missing value never throws here. The
     * same escaping is used for both the attribute and the element text.
     */
    private static String escapeXml(Object value){
        // "&" is replaced first so the entities added afterwards are not escaped again. For
        // example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        return String.valueOf(value).replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
    }

    /**
     * The checks run in order and the first matching type wins, so reordering them can change
     * which constant a given exception gets. Unmatched live exceptions map to GENERAL_ERR.
     */
    private APIV2Exception.ApiV2ErrorCodes getErrorCode(Exception e){
        APIV2Exception.ApiV2ErrorCodes errorCode=null;
        if(e instanceof UserNotFoundException){
            errorCode = APIV2Exception.ApiV2ErrorCodes.USER_NOT_FOUND;
        }
        else if(e instanceof AppNotFoundException){
            errorCode = APIV2Exception.ApiV2ErrorCodes.APPLICATION_NOT_FOUND;
            // The app link name is substituted into the not-found message while the caller still
            // holds the class lock.
            errorCode.setValueToBeSubstituted(((AppNotFoundException) e).getAppLinkName());
        }
        else if(e instanceof FormNotFoundException){
            errorCode = APIV2Exception.ApiV2ErrorCodes.FORM_NOT_FOUND;
            errorCode.setValueToBeSubstituted(((FormNotFoundException) e).getFormLinkName());
        }
        else if(e instanceof ReportNotFoundException){
            errorCode = APIV2Exception.ApiV2ErrorCodes.REPORT_NOT_FOUND;
            errorCode.setValueToBeSubstituted(((ReportNotFoundException) e).getReportLinkName());
        }
        else if(e instanceof ComponentNotFoundException){
            errorCode = APIV2Exception.ApiV2ErrorCodes.COMPONENT_NOT_FOUND;
        }
        else if(e instanceof AppNotAccessibleException){
            errorCode = APIV2Exception.ApiV2ErrorCodes.APPLICATION_NOT_ACCESSIBLE;
        }
        else if(e instanceof AppEditNotPermittiedException){
            errorCode = APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION;
        }
        else if(e instanceof FormRestricedException){
            errorCode = APIV2Exception.ApiV2ErrorCodes.FORM_RESTRICTED;
        }
        else if(e instanceof FormNotAccessibleException){
            errorCode = APIV2Exception.ApiV2ErrorCodes.FORM_NOT_ACCESSIBLE;
        }
        else if(e instanceof ReportNotAccessibleException){
            errorCode = APIV2Exception.ApiV2ErrorCodes.REPORT_NOT_ACCESSIBLE;
        }
        else if(e instanceof ComponentNotAccessibleException){
            errorCode = APIV2Exception.ApiV2ErrorCodes.COMPONENT_NOT_ACCESSIBLE;
        }
        else if(e instanceof FeatureNotEnabledException){
            errorCode = APIV2Exception.ApiV2ErrorCodes.FEATURE_NOT_ENABLED;
        }
        else if(e instanceof UsersPermissionEditNotPermitted){
            errorCode = APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION;
        }
        else if(e instanceof AppLockException){
            errorCode = APIV2Exception.ApiV2ErrorCodes.APP_LOCKED;
        }
        else if (e instanceof IntegFormException){
            // With workflow connection info whose integration_type is "integration" or "payment",
            // the result comes straight from the integration or payment helper. All other cases
            // map by the integ error's name.
            IntegFormException apiException = (IntegFormException) e;
            WorkflowConnectionInfo connectionInfo = apiException.getWorkflowConnectionInfo();
            if (connectionInfo != null) {
                JSONObject errorDetails = connectionInfo.getErrorDetails();
                if (errorDetails.has("integration_type")) {
                    // getString is used here only after has() confirmed the key, so it cannot
                    // throw for a missing key.
                    if ("integration".equals(errorDetails.getString("integration_type"))) {
                        // optString returns an empty string for a missing type, which falls to the
                        // helper's default case.
                        String type = errorDetails.optString("type");
                        boolean isAllowedUser = errorDetails.optBoolean("is_allowed_user");
                        return getIntegrationErrorCodes(type, isAllowedUser);
                    } else if ("payment".equals(errorDetails.optString("integration_type"))) {
                        String type = errorDetails.optString("type");
                        boolean isAllowedUser = errorDetails.optBoolean("is_allowed_user");
                        return getPaymentErrorCodes(type, isAllowedUser);
                    }
                }
            }
            // The exception's own integ error takes priority over the one in the connection info.
            // With neither, the empty name maps to GENERAL_ERR.
            String exName ="";
            if(apiException.getIntegError()!=null){
                exName = apiException.getIntegError().name();
            }else if(connectionInfo !=null && connectionInfo.getIntegError() != null){
                exName = connectionInfo.getIntegError().name();
            }
            errorCode = getConnectionErrorCode(exName);
        }
        else if (e instanceof IntegReportException) {
            IntegReportException apiException = (IntegReportException) e;
            // Same mapping as forms, but only the exception's own integ error is consulted.
            String exName =apiException.getIntegError()!=null?apiException.getIntegError().name():"";
            errorCode = getConnectionErrorCode(exName);
        }
        else if(e instanceof ReportLiveException){
            ReportLiveException apiException = (ReportLiveException)e;
            // Only the export-limit and user-search-limit codes get dedicated constants; any other
            // report code becomes GENERAL_ERR.
            if(apiException.getReportErrorCode() == ReportLiveException.ReportErrorCode.EXPORT_RECORD_LIMIT_EXCEEDED){
                errorCode = APIV2Exception.ApiV2ErrorCodes.EXPORT_LIMIT_EXCEEDED;
            } else if(apiException.getReportErrorCode() == ReportLiveException.ReportErrorCode.USERSFIELD_SEARCH_LIMIT_EXCEEDED){
                errorCode = APIV2Exception.ApiV2ErrorCodes.USER_SEARCH_LIMIT_EXCEEDED;
            } 
            else {
                errorCode = APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
            }
        }
        else if (e instanceof DeveloperBlockedAppException){
            errorCode = APIV2Exception.ApiV2ErrorCodes.DEVELOPER_BLOCKED_APP;
            // The exception's message replaces the constant's message text.
            errorCode.setErrorMessage(e.getMessage());
        }
        else{
            errorCode = APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
        }
        return errorCode;
    }

    /**
     * Matching ignores case, so "accessDisabled" and "APP_ACCESS_DISABLED" both give
     * DISABLED_APP_CONNECTION_ERROR. Any other name, including "", gives GENERAL_ERR.
     */
    private APIV2Exception.ApiV2ErrorCodes getConnectionErrorCode(String exName){
        if("UNAUTHORIZED".equalsIgnoreCase(exName)){
            return APIV2Exception.ApiV2ErrorCodes.NOT_AUTHORIZED_CONNECTION;
        }else if("DISABLED".equalsIgnoreCase(exName)){
            return APIV2Exception.ApiV2ErrorCodes.DISABLED_CONNECTION_ERROR;
        }else if("APP_ACCESS_DISABLED".equalsIgnoreCase(exName) || "ACCESSDISABLED".equalsIgnoreCase(exName)){
            return APIV2Exception.ApiV2ErrorCodes.DISABLED_APP_CONNECTION_ERROR;
        }else if("DEPRECATED_NO_REPLACEMENT".equalsIgnoreCase(exName)){
            return APIV2Exception.ApiV2ErrorCodes.DEPRECATED_CONNECTION_ERROR;
        }else{
            return APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
        }
    }

    /**
     * The switch is case-sensitive, so "Unauthorized" falls to PAYMENT_ERROR. isAllowedUser picks
     * the admin variant when true and the shared-user variant when false.
     */
    private APIV2Exception.ApiV2ErrorCodes getPaymentErrorCodes(String exName,boolean isAllowedUser){
        switch (exName) {
            case "unauthorized":
                if(isAllowedUser) return APIV2Exception.ApiV2ErrorCodes.PAYMENT_INTEGRATION_NOT_CONFIGURED_ADMIN_ERROR;
                else return APIV2Exception.ApiV2ErrorCodes.PAYMENT_INTEGRATION_NOT_CONFIGURED_SHARED_USER_ERROR;
            case "accessdisabled":
                if(isAllowedUser) return APIV2Exception.ApiV2ErrorCodes.PAYMENT_INTEGRATION_APPLICATION_ACCESS_DISABLED_ADMIN_ERROR;
                else return APIV2Exception.ApiV2ErrorCodes.PAYMENT_INTEGRATION_APPLICATION_ACCESS_DISABLED_SHARED_USER_ERROR;
            case "nopaymentgateway":
                if(isAllowedUser) return APIV2Exception.ApiV2ErrorCodes.PAYMENT_GATEWAY_NOT_CONFIGURED_ADMIN_ERROR;
                else return APIV2Exception.ApiV2ErrorCodes.PAYMENT_GATEWAY_NOT_CONFIGURED_SHARED_USER_ERROR;
            default:
                return APIV2Exception.ApiV2ErrorCodes.PAYMENT_ERROR;
        }
    }

    /**
     * Only "actionrequired" is mapped, choosing the admin variant when isAllowedUser is true;
     * every other type returns GENERAL_ERR.
     */
    private APIV2Exception.ApiV2ErrorCodes getIntegrationErrorCodes(String exName,boolean isAllowedUser){
        switch(exName){
            case "actionrequired" :
                if(isAllowedUser) return APIV2Exception.ApiV2ErrorCodes.INTEGRATION_ACTION_REQUIRED_ADMIN_ERROR;
                else return APIV2Exception.ApiV2ErrorCodes.INTEGRATION_ACTION_REQUIRED_SHARED_USER_ERROR;
            default:
                return APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
        }

    }

}
