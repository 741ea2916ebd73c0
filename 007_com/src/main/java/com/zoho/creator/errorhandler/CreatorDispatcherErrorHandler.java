/*
 * Turns exceptions that escape Struts action dispatch into HTTP error responses, choosing a path
 * by the kind of request. API v2 and internal callback requests go through doAPIHandling, which
 * unwraps reflection wrappers and maps the exception to an ApiV2ErrorCodes constant, directly or
 * through getErrorCode and its helper mappers. It then builds a JSON body with a code, a message
 * and optional connection, payment or datasource details, and writes it as JSON or XML with that
 * constant's status code. Live-mode requests are delegated to ErrorUtil, all other requests go to
 * the Struts default handler, and a 500 outcome on the API or live path can also fall through to
 * it. Several mappings write a substitution value or message onto the shared error-code constant
 * before its message is read.
 */
package com.zoho.creator.errorhandler;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error;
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
import com.zoho.creator.zcapi.errorhandler.exception.MobileComponentNotSupportedException;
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
 * Struts calls handleError when a dispatched action throws. Only that method is overridden, and
 * the private helpers below serve its API branch.
 */
public class CreatorDispatcherErrorHandler extends DefaultDispatcherErrorHandler {

	private static Logger logger = Logger.getLogger(CreatorDispatcherErrorHandler.class.getName());

	/**
	 * Picks the response path from the request URI. statusCode is the code Struts passed in. On
	 * the API and live paths it is replaced by the code those handlers report, so the default
	 * handler runs there only when that code is 500; on the last path it always runs.
	 */
	@Override
	public void handleError(HttpServletRequest req, HttpServletResponse res, int statusCode, Exception e) {
		// API v2 and internal callback URIs get a structured error body instead of the default
		// error page.
		if ((ApiUtil.isV2Request(req.getRequestURI())) || (ApiUtil.isInternalCallbackRequest(req.getRequestURI()))) {
			try {
				// If doAPIHandling throws, statusCode keeps the value Struts passed in.
				statusCode = doAPIHandling(req, res, e);
			} catch (Exception apiException) {
				logger.log(Level.SEVERE, "Exception Occurred while handling API ", apiException);
			}
			// A 500 status, whether returned by doAPIHandling or kept from the input when that
			// method threw, also goes to the default handler unless the response is already
			// committed. Any other status means the API body is already written.
			if (statusCode == 500 && !res.isCommitted()) {
				super.handleError(req, res, statusCode, e);
			}
		} else {
			// Live-mode requests are answered by ErrorUtil, which returns the status it used; only
			// a 500 is logged and handed on to the default handler.
			if (ErrorUtil.isLiveModeRequest(req)) {
				statusCode = ErrorUtil.handleLiveError(req, res, e);
				if (statusCode == 500) {
					logger.log(Level.SEVERE, "Common Live Exception :: ",  e);
					super.handleError(req, res, statusCode, e);
				}
			} else {
				// Requests under /appbuilder/ are logged before default handling, at INFO when the
				// incoming status is 200 and SEVERE otherwise. Other URIs reach the default
				// handler without being logged here.
				if (req.getRequestURI().contains("/appbuilder/")) {
					if (statusCode == 200) {
						logger.log(Level.INFO, "Common Edit Mode Exception for request of status code 200:: ", e);
					} else {
						logger.log(Level.SEVERE, "Common Edit Mode Exception :: ",  e);
					}
				}
				super.handleError(req, res, statusCode, e);
			}
		}
	}

	/**
	 * Writes the API error body and returns the HTTP status it set, or 500 when no error code was
	 * chosen. handleError reads the result only to decide whether the default handler still runs.
	 */
	private int doAPIHandling(HttpServletRequest request, HttpServletResponse response, Exception exception) throws Exception {
		int outputCode = 500;
		// Only an exact InvocationTargetException is unwrapped, at most two layers deep, so the
		// mapping below sees the underlying cause. The cause is cast to Exception.
		if (exception.getClass() == InvocationTargetException.class) {
			exception = (Exception) exception.getCause();
			if (exception.getClass() == InvocationTargetException.class) {
				exception = (Exception) exception.getCause();
			}
		}
		// actualException keeps the unwrapped exception as it was before any conversion below. It
		// is the one logged and the one passed to ErrorUtil for connection error text.
		Exception actualException = exception;
		// Other exception types are offered to ErrorUtil for conversion into a
		// CreatorLiveException. When it returns null or throws, the original is kept and mapped by
		// the type checks that follow.
		if (!(exception instanceof CreatorLiveException) && !(exception instanceof APIV2Exception) && !(exception instanceof CursorException)) {
			try {
				CreatorLiveException liveException = ErrorUtil.getCustomException(exception, request);
				if (liveException != null) {
					exception = liveException;
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception Occurred while getting custom exception ", e);
			}
		}
		JSONObject finalOutput = null;
		String value = null;
		// The response format comes from the request attribute and defaults to json. It drives the
		// body conversion and is also the subtype of the content type, so xml gives
		// application/xml.
		String format = (String) (request.getAttribute("format") != null ? request.getAttribute("format").toString() : "json");
		JSONObject output = new JSONObject();
		// isNewV2 decides which key carries the error text: message when true, description
		// otherwise. getEquivalentXML relies on that same pair of keys.
		boolean isNewV2 = (request.getAttribute("isNewV2") != null ? Boolean.parseBoolean(request.getAttribute("isNewV2").toString()) : false);
		// For /extension/validate the flag is read from the action parameter instead, overriding
		// any attribute value.
		if (request.getRequestURI().contains("/extension/validate")) {
			isNewV2 = Boolean.valueOf(ActionContext.getContext().getParameters().get("isNewV2").getValue());
		}
		String errorMsgKey = isNewV2 ? "message" : "description";
		APIV2Exception.ApiV2ErrorCodes apiError = null;
		if (exception instanceof CreatorLiveException) {
			// The not-found name is set on the shared constant, so it is set and read under one lock.
			synchronized (APIV2Exception.ApiV2ErrorCodes.class) {
				apiError = getErrorCode(exception);
				output.put(errorMsgKey, apiError.getErrorMessage());
			}
			
		} else if (exception instanceof MissingMetaObjectException) {
			// Unlike the final catch-all branch, this one does not set 400 on the response. The
			// status is set later from GENERAL_ERR in both cases.
			apiError = APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;

		} else if (exception instanceof MobileComponentNotSupportedException) {
			
			// The feature key is only logged; the body carries just the mobile-version code and
			// message.
			MobileComponentNotSupportedException apiException = (MobileComponentNotSupportedException) exception;
			logger.log(Level.SEVERE, "Mobile version not supported error for feature key - {0}" , new Object []{apiException.getFeatureKey()});
			apiError = APIV2Exception.ApiV2ErrorCodes.MOBILE_VERSION_NOT_SUPPORTED;
		} else if (exception instanceof APIV2Exception) {
			// An APIV2Exception carries its own error code. Its optional additional details can
			// add error_detail, looked up in the AppMessageResources bundle for the request locale
			// with the error_description value as the key, and additional_info from the
			// connections array. A key missing from the bundle throws MissingResourceException out
			// of this method, and handleError logs it.
			APIV2Exception apiException = (APIV2Exception) exception;
			apiError = apiException.getDataErrCode();
			JSONObject addtionalErrorDetails = apiError.getAdditionalErrorDetails();
			if (addtionalErrorDetails != null) {
				if (addtionalErrorDetails.has("error_description")) {
					ResourceBundle msgResource = ResourceBundle.getBundle("AppMessageResources", request.getLocale());
					output.put("error_detail", msgResource.getString(addtionalErrorDetails.getString("error_description")));
				}
				if (addtionalErrorDetails.has("connections")) {
					output.put("additional_info", addtionalErrorDetails.getJSONArray("connections"));
				}
			}
		} else if ((exception instanceof CursorException)) {
			apiError = APIV2Exception.ApiV2ErrorCodes.INVALID_RECORD_CURSOR;
		} else if ((exception instanceof ResourceException)) {
			// Resource errors are mapped by their error key. Only when no key matches is the
			// separate error code checked for sync_error; anything else becomes GENERAL_ERR. For a
			// missing resource, its name is substituted into the shared INVALID_RESOURCE constant.
			ResourceException resourceException = (ResourceException) exception;
			if (ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS.equals(resourceException.getErrorKey())) {
				apiError = APIV2Exception.ApiV2ErrorCodes.INVALID_RESOURCE;
				apiError.setValueToBeSubstituted(resourceException.getResource().getResourceName());	
			} else if (ResourceException.ResourceErrorKey.INVALID_PERMISSIONS.equals(resourceException.getErrorKey())) {
				apiError = APIV2Exception.ApiV2ErrorCodes.INVALID_CONNECTION_PERMISSION_ERROR;
			} else if (ResourceException.ResourceErrorKey.PERMISSIONS_EXPECTED_FOR_RESOURCE.equals(resourceException.getErrorKey())) {
				apiError = APIV2Exception.ApiV2ErrorCodes.PERMISSION_REQUIRED_ERROR;
			} else if (ResourceException.ResourceErrorKey.PERMISSIONS_NOT_ALLOWED_FOR_RESOURCE.equals(resourceException.getErrorKey())) {
				apiError = APIV2Exception.ApiV2ErrorCodes.PERMISSION_NOT_REQUIRED_ERROR;
			} else if (ResourceException.ResourceErrorKey.ACTION_NOT_SUPPORTED.equals(resourceException.getErrorKey())) {
				apiError = APIV2Exception.ApiV2ErrorCodes.SYSTEM_CONNECTION_UPDATE_ERROR;
			} else if (ResourceException.ResourceErrorKey.RESOURCE_HAS_REFERENCE.equals(resourceException.getErrorKey())) {
				apiError = APIV2Exception.ApiV2ErrorCodes.CONNECTION_REFERENCE_ERROR;
			} else if (ResourceException.ResourceErrorKey.PERMISSION_LIMIT_EXCEEDED.equals(resourceException.getErrorKey())) {
				apiError = APIV2Exception.ApiV2ErrorCodes.PERMISSION_LIMIT_EXCEEDED;
			} else if ("sync_error".equals(resourceException.getErrorCode())) {
				apiError = APIV2Exception.ApiV2ErrorCodes.DATASOURCE_SYNC_LIMIT_REACHED;
			} else {
				apiError = APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
			}
		} else if ((exception instanceof AuthorizationException)) {
			// Authorization errors map three keys to their own codes; any other key becomes
			// GENERAL_ERR.
			AuthorizationException authException = (AuthorizationException) exception;
			if (AuthorizationException.AuthorizationErrorKey.AUTHTOKEN_REAUTHORIZE_DENIED.equals(authException.getErrorKey())) {
				apiError = APIV2Exception.ApiV2ErrorCodes.AUTHTOKEN_REAUTHORIZE_DENIED;
			} else if (AuthorizationException.AuthorizationErrorKey.SUPER_ADMIN_ACTION_REQUIRED.equals(authException.getErrorKey())) {
				apiError = APIV2Exception.ApiV2ErrorCodes.SUPER_ADMIN_ACTION_REQUIRED;
			} else if (AuthorizationException.AuthorizationErrorKey.SYS_CONNECTION_AUTH_ERR.equals(authException.getErrorKey())) {
				apiError = APIV2Exception.ApiV2ErrorCodes.SYSTEM_CONNECTION_AUTH_ERROR;
			} else {
				apiError = APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
			}
		} else if ((exception instanceof UserException)) {
			// User errors are logged by code and mapped one by one. Several cases write a
			// substitution value or message onto the shared constant. An unmatched code becomes
			// GENERAL_ERR with status 400 set here, which is later replaced by that constant's own
			// status.
			UserException userException = (UserException) exception;
			logger.log(Level.SEVERE , "User Exception Error Code :: {0}" , new Object[]{userException.getErrorCode().toString()});
			if (userException.getErrorCode().equals(Error.OrgUserErrorCode.USER_LIMIT_REACHED)) {
				apiError = APIV2Exception.ApiV2ErrorCodes.USER_LIMIT_EXCEEDED;
			} else if (userException.getErrorCode().equals(Error.GeneralErrorCode.PRIMARY_EMAIL_NOT_VERIFIED_FOR_LOGIN_USER)) {
				apiError = APIV2Exception.ApiV2ErrorCodes.USER_ACCOUNT_STATUS_UNCONFIRMED;
			} else if (userException.getErrorCode().equals(Error.GeneralErrorCode.C5_C6_MIGRATION_IS_IN_PROGRESS)) {
				apiError = APIV2Exception.ApiV2ErrorCodes.C5_TO_C6_MIGRATION_IS_IN_PROGRESS;
			} else if (userException.getErrorCode().equals(Error.GeneralAppUserErrorCode.CANNOT_ADD_USER_TO_SHARE_MIGRATION_INITIATED_APP)) {
				apiError = APIV2Exception.ApiV2ErrorCodes.SHARE_MIGRATION_IS_IN_PROGRESS;
			} else if (userException.getErrorCode().equals(Error.AppUserErrorCode.USER_CANNOT_BE_SHARED_TO_ADMINISTRATOR_PROFILE)) {
				apiError = APIV2Exception.ApiV2ErrorCodes.ASSIGNING_ADMINISTRATOR_PROFILE_NOT_ALLOWED;
			} else if (userException.getErrorCode().equals(Error.AppUserErrorCode.PROFILE_NOT_FOUND)) {
				apiError = APIV2Exception.ApiV2ErrorCodes.INVALID_PROFILE_NAME_PASSED;
			} else if (userException.getErrorCode().equals(Error.AppUserErrorCode.OPERATION_RESTRICTED_ON_ADMINISTRATOR)) {
				apiError = APIV2Exception.ApiV2ErrorCodes.ACCOUNT_ADMINISTRATOR_ERROR;
			} else if (userException.getErrorCode().equals(Error.AppUserErrorCode.ROLE_NOT_FOUND)) {
				apiError = APIV2Exception.ApiV2ErrorCodes.INVALID_ROLE_NAME_PASSED;
			} else if (userException.getErrorCode().equals(Error.GeneralAppUserErrorCode.DOMAIN_POLICY_VIOLATION)) {
				// The allowed domain is prefixed with @ before substitution, so an ALLOWED_DOMAINS
				// value of corp gives @corp.
				String adminDomain = (String) userException.getErrorInfo().get("ALLOWED_DOMAINS");
				apiError = APIV2Exception.ApiV2ErrorCodes.DOMAIN_RESTRICTION_ERROR_MESSAGE;
				apiError.setValueToBeSubstituted("@" + adminDomain);
			} else if (userException.getErrorCode().equals(Error.OrgUserErrorCode.SECONDARY_EMAIL_USER_ADDITION_RESTRICTED)) {
				// The error info list is joined with commas, so entries a and b give a,b, and the
				// result is substituted into the message.
				List<String> secondaryEmailList = (List) userException.getErrorInfo().get("Email_Ids");
				String secondaryEmailStr = String.join(",", secondaryEmailList);
				apiError = APIV2Exception.ApiV2ErrorCodes.ADDING_SECONDARY_EMAIL_FAIL_MESSAGE;
				apiError.setValueToBeSubstituted(secondaryEmailStr);
			} else if (userException.getErrorCode().equals(Error.OrgUserErrorCode.RESTRICTED_EMAIL_DOMAIN)) {
				List<String> allowedEmailDomains = (List) userException.getErrorInfo().get("ALLOWED_EMAIL_DOMAINS");
				String allowedEmailDomainsStr = String.join(",", allowedEmailDomains);
				apiError = APIV2Exception.ApiV2ErrorCodes.ALLOWED_EMAIL_DOMAINS;
				apiError.setValueToBeSubstituted(allowedEmailDomainsStr);
			} else if (userException.getErrorCode().equals(Error.GeneralErrorCode.ZOHO_ONE_USER_ADDITION_RESTRICTED)) {
				// The current space's Creator org is looked up to check whether it is a Zoho One
				// org.
				Long spaceId = AppCreatorUtil.getZohoSpaceId();
				ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.OrgType.CREATOR.getType(), spaceId);
				// When the space's org is missing or not a Zoho One org, apiError stays null. No
				// code or message is added, the body is written as "{}", and 500 is returned.
				if(zoOrg != null && zoOrg.isZohoOne()) {
					// The redirect URL becomes the error message of the shared constant.
					String zoRedirectURL = ZohoOneUtil.getRedirectURL(zoOrg.getOrgId(), "application", "ZohoCreator", null);
					apiError = APIV2Exception.ApiV2ErrorCodes.ACCOUNT_ASSOCIATED_TO_ZOHOONE;
					apiError.setErrorMessage(zoRedirectURL);
				}
			} else {
				apiError = APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
				response.setStatus(400);
			}
		} else if ((exception instanceof IntegrationException)) {
			// Every IntegrationException maps to the deprecated-connection code, with no further
			// inspection.
			apiError = APIV2Exception.ApiV2ErrorCodes.CONNECTION_DEPRECATED_ERROR;
		} else {
			// This is the catch-all for unmapped types. The 400 set here is replaced later by
			// setStatus with GENERAL_ERR's status code.
			apiError = APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
			logger.log(Level.SEVERE, "::: EXCEPTION :::", actualException);
			response.setStatus(400);
		}
		// Log data is filled before the null check, so it also receives null when the Zoho One
		// case left no code.
		com.zoho.creator.zcapi.util.ApiUtil.API_LOGGING_UTIL.fillErrorLogData(request, apiError);
		// Everything down to the status update runs only when a code was chosen. When none was, as
		// in the Zoho One case, the body stays as built so far, outputCode stays 500 and no status
		// is set here.
		if (apiError != null) {
			int errorCode = apiError.getErrorCode();
			// GENERAL_ERR logs the full stack trace of the original exception; specific codes log
			// only their code, message and description.
			if (errorCode == (APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR.getErrorCode())) {
				logger.log(Level.SEVERE, "::: EXCEPTION ::: ", actualException);
			} else {
				logger.log(Level.SEVERE, "::: CODE ::: {0} ::: MESSAGE ::: {1,e} ::: DESCRIPTION ::: {2,e}", new Object [] {apiError.getErrorCode(), apiError.getErrorMessage(), apiError.getDescription()});
			}
			output.put("code", errorCode);
			// The exception is cast to FeatureNotEnabledException. Its feature id is resolved to a
			// name through FeatureUtil and formatted into the message's placeholder.
			if (errorCode == APIV2Exception.ApiV2ErrorCodes.FEATURE_NOT_ENABLED.getErrorCode()) {
				FeatureNotEnabledException featureExp = (FeatureNotEnabledException) exception;
				int featureId = featureExp.getFeatureId();
				String featureName = FeatureUtil.getFeatureName(featureId);
				output.put(errorMsgKey, String.format(apiError.getErrorMessage(), featureName));
			} else if (exception instanceof AppLockException) {
				// App lock messages take the verb to fill in: updated for update-in-progress and
				// hybrid-update locks, published for any other lock.
				String processToSubstitute;
				if ((exception instanceof AppUpdateInProgressException) || (exception instanceof HybridAppInUpdateException)) {
					processToSubstitute = "updated";
				} else {
					processToSubstitute = "published";
				}
				output.put(errorMsgKey, String.format(apiError.getErrorMessage(), processToSubstitute));
			} else if (!(exception instanceof APIV2Exception)
					&& ((errorCode == (APIV2Exception.ApiV2ErrorCodes.NOT_AUTHORIZED_CONNECTION.getErrorCode())) 
						|| (errorCode == (APIV2Exception.ApiV2ErrorCodes.DISABLED_APP_CONNECTION_ERROR.getErrorCode()))
						|| (errorCode == (APIV2Exception.ApiV2ErrorCodes.DISABLED_CONNECTION_ERROR.getErrorCode()))
						|| (errorCode == (APIV2Exception.ApiV2ErrorCodes.DEPRECATED_CONNECTION_ERROR.getErrorCode())))) {
				// Connection error codes, only for exceptions that are not APIV2Exception. For a
				// form error with a connection, additional_info lists that connection when the
				// caller is an admin or developer or the connection is user based, and is an empty
				// array otherwise. With workflow info instead, non-admins get an empty array when
				// the workflow's error is not among its erroring connections or the code is the
				// deprecated one. In every other case the disallowed connections are returned with
				// the allowed ones added.
				if ((exception instanceof IntegFormException)) {
					if (((IntegFormException) exception).getConnection() != null) {
						JSONArray connectionArray = new JSONArray();
						JSONObject connections = ((IntegFormException) exception).getConnection().getJSON();
						output.put("additional_info", com.zoho.creator.zcapi.util.ApiUtil.isAdminOrDeveloper() || (connections.getBoolean("is_user_based")) ? connectionArray.put(connections) : new JSONArray());
					}else if (((IntegFormException) exception).getWorkflowConnectionInfo() != null) {
						WorkflowConnectionInfo workflowConnectionInfo = ((IntegFormException) exception).getWorkflowConnectionInfo();
						output.put("additional_info", (!com.zoho.creator.zcapi.util.ApiUtil.isAdminOrDeveloper() && (!workflowConnectionInfo.getIntegErrorCxns().containsKey(workflowConnectionInfo.getIntegError()) || (errorCode == (APIV2Exception.ApiV2ErrorCodes.DEPRECATED_CONNECTION_ERROR.getErrorCode())))) ? new JSONArray() : workflowConnectionInfo.getDisallowedConnections().putAll(workflowConnectionInfo.getAllowedConnections()));
					}
				}
				// Report errors follow the same visibility rule as a form connection but always
				// read getConnection, with no workflow alternative.
				if ((exception instanceof IntegReportException)) {
					JSONArray connectionArray = new JSONArray();
					JSONObject connections = ((IntegReportException) exception).getConnection().getJSON();
					output.put("additional_info", com.zoho.creator.zcapi.util.ApiUtil.isAdminOrDeveloper() || (connections.getBoolean("is_user_based")) ? connectionArray.put(connections) : new JSONArray());
				}
				// ErrorUtil builds the detail and title text from the original exception. org.json
				// put with a null value drops the key, so error_title is left out when ErrorUtil
				// gives none.
				JSONObject errorJson = ErrorUtil.getApiConnectionErrorDescription(request, actualException);
				output.put("error_detail", errorJson.getString("error_description"));
				output.put("error_title", errorJson.has("error_title") ? errorJson.getString("error_title") : null);
				output.put(errorMsgKey, apiError.getErrorMessage());
			} else {
				// Payment codes come from getPaymentErrorCodes. A form error adds the workflow's
				// payment configuration as additional_info, and then the same detail, title and
				// message fields are filled.
				if ((errorCode == (APIV2Exception.ApiV2ErrorCodes.PAYMENT_INTEGRATION_NOT_CONFIGURED_ADMIN_ERROR.getErrorCode())) 
					|| (errorCode == (APIV2Exception.ApiV2ErrorCodes.PAYMENT_INTEGRATION_NOT_CONFIGURED_SHARED_USER_ERROR.getErrorCode()))
					|| (errorCode == (APIV2Exception.ApiV2ErrorCodes.PAYMENT_GATEWAY_NOT_CONFIGURED_ADMIN_ERROR.getErrorCode()))
					|| (errorCode == (APIV2Exception.ApiV2ErrorCodes.PAYMENT_GATEWAY_NOT_CONFIGURED_SHARED_USER_ERROR.getErrorCode()))
					|| (errorCode == (APIV2Exception.ApiV2ErrorCodes.PAYMENT_INTEGRATION_APPLICATION_ACCESS_DISABLED_ADMIN_ERROR.getErrorCode()))
					|| (errorCode == (APIV2Exception.ApiV2ErrorCodes.PAYMENT_INTEGRATION_APPLICATION_ACCESS_DISABLED_SHARED_USER_ERROR.getErrorCode()))) {
					if ((exception instanceof IntegFormException)) {
						WorkflowConnectionInfo workflowConnectionInfo = ((IntegFormException) exception).getWorkflowConnectionInfo();
						output.put("additional_info", workflowConnectionInfo.getPaymentConfigInfo());
					}
					JSONObject errorJson = ErrorUtil.getApiConnectionErrorDescription(request, actualException);
					output.put("error_detail", errorJson.getString("error_description"));
					output.put("error_title", errorJson.has("error_title") ? errorJson.getString("error_title") : null);
					output.put(errorMsgKey, apiError.getErrorMessage());
				} else {
					// Action-required integration codes build additional_info as an object instead
					// of an array. It holds invalid_connections under the same visibility rules as
					// the connection branch, the payment configuration only for admins and
					// developers and only when it is invalid, and a
					// has_invalid_payment_configuration flag for every caller.
					if ((errorCode == (APIV2Exception.ApiV2ErrorCodes.INTEGRATION_ACTION_REQUIRED_ADMIN_ERROR.getErrorCode()))
							|| (errorCode == (APIV2Exception.ApiV2ErrorCodes.INTEGRATION_ACTION_REQUIRED_SHARED_USER_ERROR.getErrorCode()))) {
						JSONObject additionalInfo = new JSONObject();
						if ((exception instanceof IntegFormException)) {
							WorkflowConnectionInfo workflowConnectionInfo = ((IntegFormException) exception).getWorkflowConnectionInfo();
							if (((IntegFormException) exception).getConnection() != null) {
								JSONArray connectionArray = new JSONArray();
								JSONObject connections = ((IntegFormException) exception).getConnection().getJSON();
								additionalInfo.put("invalid_connections", (com.zoho.creator.zcapi.util.ApiUtil.isAdminOrDeveloper() || (connections.getBoolean("is_user_based")) ? connectionArray.put(connections) : new JSONArray()));
							}else {
								additionalInfo.put("invalid_connections", (!com.zoho.creator.zcapi.util.ApiUtil.isAdminOrDeveloper() && (!workflowConnectionInfo.getIntegErrorCxns().containsKey(workflowConnectionInfo.getIntegError()) || (errorCode == (APIV2Exception.ApiV2ErrorCodes.DEPRECATED_CONNECTION_ERROR.getErrorCode())))) ? new JSONArray() : workflowConnectionInfo.getDisallowedConnections().putAll(workflowConnectionInfo.getAllowedConnections()));
							}
							
							if (com.zoho.creator.zcapi.util.ApiUtil.isAdminOrDeveloper() && workflowConnectionInfo.hasInvalidPaymentConfiguration()) {
								additionalInfo.put("invalid_payment_configuration", workflowConnectionInfo.getPaymentConfigInfo());
							}
							additionalInfo.put("has_invalid_payment_configuration", workflowConnectionInfo.hasInvalidPaymentConfiguration());
							output.put("additional_info", additionalInfo);
						}

						JSONObject errorJson = ErrorUtil.getApiConnectionErrorDescription(request, actualException);
						output.put("error_detail", errorJson.getString("error_description"));
						output.put("error_title", errorJson.has("error_title") ? errorJson.getString("error_title") : null);
						output.put(errorMsgKey, apiError.getErrorMessage());
					} else {
						// Datasource codes show datasource details only to admins and developers;
						// other callers get an empty additional_info array. A form error without a
						// datasource falls back to the workflow's connection lists.
						if ((errorCode == (APIV2Exception.ApiV2ErrorCodes.DATASOURCE_DISABLED_ERROR.getErrorCode()))
								||(errorCode == (APIV2Exception.ApiV2ErrorCodes.DATASOURCE_NOT_ALLOWED_ERROR.getErrorCode())) 
								||(errorCode == (APIV2Exception.ApiV2ErrorCodes.DATASOURCE_IN_SYNC_ERROR.getErrorCode())) 
								||(errorCode == (APIV2Exception.ApiV2ErrorCodes.DATASOURCE_NOT_CONFIGURED_ERROR.getErrorCode())) 
								|| (errorCode == (APIV2Exception.ApiV2ErrorCodes.DATASOURCE_SYNC_LIMIT_REACHED.getErrorCode()))) {
							if ((exception instanceof IntegFormException)) {
								if (((IntegFormException) exception).getDatasource() != null) {
									JSONArray datasourceArray = new JSONArray();
									JSONObject datasources = ((IntegFormException) exception).getDatasource().getJSON();
									output.put("additional_info", com.zoho.creator.zcapi.util.ApiUtil.isAdminOrDeveloper() ? datasourceArray.put(datasources) : new JSONArray());
								}else {
									WorkflowConnectionInfo workflowConnectionInfo = ((IntegFormException) exception).getWorkflowConnectionInfo();
									output.put("additional_info", com.zoho.creator.zcapi.util.ApiUtil.isAdminOrDeveloper() ? workflowConnectionInfo.getDisallowedConnections().putAll(workflowConnectionInfo.getAllowedConnections()) : new JSONArray());
								}
							}
							if ((exception instanceof IntegReportException)) {
								JSONArray datasourceArray = new JSONArray();
								JSONObject datasources = ((IntegReportException) exception).getDatasource().getJSON();
								output.put("additional_info", com.zoho.creator.zcapi.util.ApiUtil.isAdminOrDeveloper() ? datasourceArray.put(datasources) : new JSONArray());
							}
							JSONObject errorJson = ErrorUtil.getApiConnectionErrorDescription(request, actualException);
							output.put("error_detail", errorJson.getString("error_description"));
							output.put("error_title", errorJson.has("error_title") ? errorJson.getString("error_title") : null);
							output.put(errorMsgKey, apiError.getErrorMessage());
						} else if (apiError.getDescription() != null) {
							// Remaining codes prefer the description. Failing that, the message is
							// added only when it is not already present, which keeps the text a
							// CreatorLiveException stored while holding the lock instead of
							// reading the shared constant again.
							output.put(errorMsgKey, apiError.getDescription());
						} else if (!output.has(errorMsgKey)) {
							output.put(errorMsgKey, apiError.getErrorMessage());
						}
					}
				}
			}

			// The chosen constant's status becomes both the response status and the return value,
			// overriding any 400 set above.
			outputCode = apiError.getStatusCode();
			response.setStatus(outputCode);
			// For custom API groups the attribute is read as a String. The error, its logger info,
			// the status and the body are pushed to the Api instance for the sharedBy attribute;
			// string concatenation turns a null attribute into the text null.
			if (Boolean.parseBoolean((String) request.getAttribute("is_custom_api_group"))) {
				if (apiError.getCustomApiLoggerException() != null) {
					logger.log(Level.SEVERE, "::: Custom API execution failed ::: Exception :::: {0,e} " , new Object[]{apiError.getCustomApiLoggerException()});
				}
				Api.getInstance(request.getAttribute("sharedBy") + "")
						.pushErrorToLogsQuery(request, apiError.getCustomApiLoggerException(), apiError.getCustomApiLoggerInfo(), outputCode, output);
			}
		}
		finalOutput = output;
		// The body is serialised once: as XML through getEquivalentXML when the format is xml, and
		// as JSON text otherwise.
		value = format.equals("xml") ? getEquivalentXML(finalOutput) : finalOutput.toString();
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/" + format);
		// A write failure is only logged, and the status already set is still returned.
		try (Writer writer = new BufferedWriter(new OutputStreamWriter(response.getOutputStream(), "UTF-8"));) {
			writer.write(value);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception Occurred", ex);
		}
		return outputCode;
	}

	/**
	 * Renders only the code and one text field as a small XML document; additional_info,
	 * error_detail and error_title are not carried over. The text element is description when that
	 * key exists and message otherwise.
	 */
	private String getEquivalentXML(JSONObject json) {
		StringBuilder build = new StringBuilder();
		build.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		build.append("<response>");
		// json.get throws on a missing key, so an empty body, where no code was chosen, lands in
		// the catch block. Values are escaped, so a message a<b becomes a&lt;b.
		try {
			build.append("<error Code=\"" + escapeXml(json.get("code")) + "\">");
			if (json.has("description")) {
				build.append("<description>" + escapeXml(json.get("description")) + "</description>");
			} else {
				build.append("<message>" + escapeXml(json.get("message")) + "</message>");
			}
			build.append("</error>");
		} catch (Exception e) {
			// The partial output is discarded and rebuilt with the fixed code 2930 and a generic
			// sentence, keeping the same choice of element name.
			build = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<response>");
			build.append("<error Code=\"2930\">");
			if (json.has("description")) {
				build.append("<description>Error Occurred. We are sorry for the inconvenience.</description>");
			} else {
				build.append("<message>Error Occurred. We are sorry for the inconvenience.</message>");
			}
			build.append("</error>");
		}
		build.append("</response>");
		return build.toString();
	}

	/**
	 * Escapes the five XML special characters so the value can go in element text or in the quoted
	 * attribute. String.valueOf turns null into the text null. For example, It's "A&B" becomes
	 * It&apos;s &quot;A&amp;B&quot;.
	 */
	private static String escapeXml(Object value) {
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&apos;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Maps a CreatorLiveException to its API code through instanceof checks in a fixed order, so
	 * the first matching type wins and a subtype listed below its supertype is never reached.
	 * Not-found cases substitute the missing link name onto the shared constant, and the
	 * restricted-form and blocked-app cases copy the exception message onto it.
	 */
	private APIV2Exception.ApiV2ErrorCodes getErrorCode(Exception exception) {
		APIV2Exception.ApiV2ErrorCodes errorCode = null;
		if (exception instanceof UserNotFoundException) {
			errorCode = APIV2Exception.ApiV2ErrorCodes.USER_NOT_FOUND;
		} else if (exception instanceof AppNotFoundException) {
			errorCode = APIV2Exception.ApiV2ErrorCodes.APPLICATION_NOT_FOUND;
			errorCode.setValueToBeSubstituted(((AppNotFoundException) exception).getAppLinkName());
		} else if (exception instanceof FormNotFoundException) {
			errorCode = APIV2Exception.ApiV2ErrorCodes.FORM_NOT_FOUND;
			errorCode.setValueToBeSubstituted(((FormNotFoundException) exception).getFormLinkName());
		} else if (exception instanceof ReportNotFoundException) {
			errorCode = APIV2Exception.ApiV2ErrorCodes.REPORT_NOT_FOUND;
			errorCode.setValueToBeSubstituted(((ReportNotFoundException) exception).getReportLinkName());
		} else if (exception instanceof ComponentNotFoundException) {
			errorCode = APIV2Exception.ApiV2ErrorCodes.COMPONENT_NOT_FOUND;
		} else if (exception instanceof AppNotAccessibleException) {
			errorCode = APIV2Exception.ApiV2ErrorCodes.APPLICATION_NOT_ACCESSIBLE;
		} else if (exception instanceof AppEditNotPermittiedException) {
			errorCode = APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION;
		} else if (exception instanceof FormRestricedException) {
			errorCode = APIV2Exception.ApiV2ErrorCodes.FORM_RESTRICTED;
			errorCode.setErrorMessage(exception.getMessage());
		} else if (exception instanceof FormNotAccessibleException) {
			errorCode = APIV2Exception.ApiV2ErrorCodes.FORM_NOT_ACCESSIBLE;
		} else if (exception instanceof ReportNotAccessibleException) {
			errorCode = APIV2Exception.ApiV2ErrorCodes.REPORT_NOT_ACCESSIBLE;
		} else if (exception instanceof ComponentNotAccessibleException) {
			errorCode = APIV2Exception.ApiV2ErrorCodes.COMPONENT_NOT_ACCESSIBLE;
		} else if (exception instanceof FeatureNotEnabledException) {
			errorCode = APIV2Exception.ApiV2ErrorCodes.FEATURE_NOT_ENABLED;
		} else if (exception instanceof UsersPermissionEditNotPermitted) {
			errorCode = APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION;
		} else if (exception instanceof AppLockException) {
			errorCode = APIV2Exception.ApiV2ErrorCodes.APP_LOCKED;
		} else if (exception instanceof IntegFormException) {
			// Form integration errors first check the workflow's error details. An
			// integration_type of integration or payment is resolved from the type and
			// is_allowed_user fields, and optString and optBoolean give an empty string and false
			// when these are absent. Any other case falls back to the integration error name,
			// taken from the exception first and then from the workflow info.
			IntegFormException apiException =  (IntegFormException)exception;
			WorkflowConnectionInfo connectionInfo = apiException.getWorkflowConnectionInfo();
			if (connectionInfo != null) {
				JSONObject errorDetails = connectionInfo.getErrorDetails();
				if (errorDetails.has("integration_type")) {
					if ("integration".equals(errorDetails.getString("integration_type"))) {
						String type = errorDetails.optString("type");
						boolean isAllowedUser = errorDetails.optBoolean("is_allowed_user");
						return getIntegrationErrorCodes(type, isAllowedUser);
					}else if ("payment".equals(errorDetails.optString("integration_type"))) {
						String type = errorDetails.optString("type");
						boolean isAllowedUser = errorDetails.optBoolean("is_allowed_user");
						return getPaymentErrorCodes(type, isAllowedUser);
					}
				}
			}
			// An empty name maps to GENERAL_ERR in getConnectionErrorCode.
			String exName = "";
			if (apiException.getIntegError() != null) {
				exName = apiException.getIntegError().name();
			} else if(connectionInfo != null && connectionInfo.getIntegError() != null) {
				exName = connectionInfo.getIntegError().name();
			}
			errorCode = getConnectionErrorCode(exName);
		} else if (exception instanceof IntegReportException) {
			IntegReportException apiException = (IntegReportException) exception;
			// Report errors carry only the exception's own integration error; without one the code
			// is GENERAL_ERR.
			String exName = apiException.getIntegError() != null ? apiException.getIntegError().name() : "";
			errorCode = getConnectionErrorCode(exName);
		} else if ((exception instanceof ReportLiveException)) {
			// Only two report error codes have their own limit codes; the rest become GENERAL_ERR.
			ReportLiveException apiException = (ReportLiveException) exception;
			if (apiException.getReportErrorCode() == ReportLiveException.ReportErrorCode.EXPORT_RECORD_LIMIT_EXCEEDED) {
				errorCode = APIV2Exception.ApiV2ErrorCodes.EXPORT_LIMIT_EXCEEDED;
			} else if (apiException.getReportErrorCode() == ReportLiveException.ReportErrorCode.USERSFIELD_SEARCH_LIMIT_EXCEEDED) {
				errorCode = APIV2Exception.ApiV2ErrorCodes.USER_SEARCH_LIMIT_EXCEEDED;
			} else {
				errorCode = APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
			}
		} else if (exception instanceof DeveloperBlockedAppException) {
			errorCode = APIV2Exception.ApiV2ErrorCodes.DEVELOPER_BLOCKED_APP;
			errorCode.setErrorMessage(exception.getMessage());
		} else {
			errorCode = APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
		}
		return errorCode;

	}
	
	/**
	 * Matches the name case-insensitively, so AccessDisabled and APP_ACCESS_DISABLED both give
	 * DISABLED_APP_CONNECTION_ERROR. Unknown or empty names give GENERAL_ERR.
	 */
	private APIV2Exception.ApiV2ErrorCodes getConnectionErrorCode(String exName) {
		if ("UNAUTHORIZED".equalsIgnoreCase(exName)) {
			return APIV2Exception.ApiV2ErrorCodes.NOT_AUTHORIZED_CONNECTION;
		} else if ("DISABLED".equalsIgnoreCase(exName)) {
			return APIV2Exception.ApiV2ErrorCodes.DISABLED_CONNECTION_ERROR;
		} else if ("APP_ACCESS_DISABLED".equalsIgnoreCase(exName) || "ACCESSDISABLED".equalsIgnoreCase(exName)) {
			return APIV2Exception.ApiV2ErrorCodes.DISABLED_APP_CONNECTION_ERROR;
		} else if ("DEPRECATED_NO_REPLACEMENT".equalsIgnoreCase(exName)) {
			return APIV2Exception.ApiV2ErrorCodes.DEPRECATED_CONNECTION_ERROR;
		} else if("DATASOURCE_DISABLED".equalsIgnoreCase(exName)) {
			return APIV2Exception.ApiV2ErrorCodes.DATASOURCE_DISABLED_ERROR;
		} else if("DATASOURCE_NOT_ALLOWED".equalsIgnoreCase(exName)) {
			return APIV2Exception.ApiV2ErrorCodes.DATASOURCE_NOT_ALLOWED_ERROR;
		} else if("DATASOURCE_IN_SYNC".equalsIgnoreCase(exName)) {
			return APIV2Exception.ApiV2ErrorCodes.DATASOURCE_IN_SYNC_ERROR;
		} else if("DATASOURCE_CONFIG_REQUIRED".equalsIgnoreCase(exName)) {
			return APIV2Exception.ApiV2ErrorCodes.DATASOURCE_NOT_CONFIGURED_ERROR;
		}
		return APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
	}
	
	/**
	 * Picks the admin variant when the user is allowed and the shared-user variant otherwise.
	 * Matching is case-sensitive, and the empty string that optString gives for a missing type
	 * falls to PAYMENT_ERROR.
	 */
	private APIV2Exception.ApiV2ErrorCodes getPaymentErrorCodes(String exName, boolean isAllowedUser) {
		switch (exName) {
			case "unauthorized" :
				if (isAllowedUser) {
					return APIV2Exception.ApiV2ErrorCodes.PAYMENT_INTEGRATION_NOT_CONFIGURED_ADMIN_ERROR;
				}
				return APIV2Exception.ApiV2ErrorCodes.PAYMENT_INTEGRATION_NOT_CONFIGURED_SHARED_USER_ERROR;
			case "accessdisabled" :
				if (isAllowedUser) {
					return APIV2Exception.ApiV2ErrorCodes.PAYMENT_INTEGRATION_APPLICATION_ACCESS_DISABLED_ADMIN_ERROR;
				}
				return APIV2Exception.ApiV2ErrorCodes.PAYMENT_INTEGRATION_APPLICATION_ACCESS_DISABLED_SHARED_USER_ERROR;
			case "nopaymentgateway" :
				if (isAllowedUser) {
					return APIV2Exception.ApiV2ErrorCodes.PAYMENT_GATEWAY_NOT_CONFIGURED_ADMIN_ERROR;
				}
				return APIV2Exception.ApiV2ErrorCodes.PAYMENT_GATEWAY_NOT_CONFIGURED_SHARED_USER_ERROR;
			default : return APIV2Exception.ApiV2ErrorCodes.PAYMENT_ERROR;
		}
	}
	
	/**
	 * Only actionrequired has its own codes, split by isAllowedUser as in getPaymentErrorCodes;
	 * any other type is GENERAL_ERR.
	 */
	private APIV2Exception.ApiV2ErrorCodes getIntegrationErrorCodes(String exName, boolean isAllowedUser) {
		switch (exName) {
			case "actionrequired" :
				if (isAllowedUser) {
					return APIV2Exception.ApiV2ErrorCodes.INTEGRATION_ACTION_REQUIRED_ADMIN_ERROR;
				}
				return APIV2Exception.ApiV2ErrorCodes.INTEGRATION_ACTION_REQUIRED_SHARED_USER_ERROR;
			default : return APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR;
		}
	}

}
