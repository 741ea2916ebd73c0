/*
 * Runs a configured custom API endpoint. The add, update, delete and get verbs each send the
 * request into one pipeline: load the API metadata, validate host, HTTP method, authentication and
 * authorization, validate the body for POST and PUT, bind request values to the target function's
 * typed parameters, run the function, then write a standard or custom-coded response and an
 * execution log. The steps share state through instance fields, so the call order in
 * executeCustomApi must be kept. validateApiRequest sets customApiId and configHTTPMethod,
 * validateRequestBody sets configContentType, data and requestContentParsingType, and
 * executeFunction and getValueFromRequest read them. The public static helpers turn request
 * strings into typed function arguments.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.cframework.zlquery.customapi.CustomApiLog;
import com.zoho.creator.cframework.zlquery.customapi.CustomApiLogApiImpl;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Api;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Authorization;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Custom_Response_Codes;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Function;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Request;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Request_Body;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Response;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.action.DelugeExecutionHandler;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.customapi.AccountCustomApiMeta;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.creator.metaobject.impl.ZCAppResourceImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiConstants;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.deluge.collectionobject.TSCollection;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.logger.DebugLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExecuteCustomApi extends ApiExecutor {

	private static final Logger LOGGER = Logger.getLogger(ExecuteCustomApi.class.getName());

	/**
	 * Read from the request attribute and resolved to customApiId in validateApiRequest.
	 */
	private String customApiLinkName = "";
	/**
	 * Null until validateApiRequest resolves it; every later metadata lookup is keyed on it.
	 */
	private Long customApiId;
	/**
	 * HTTP method string taken from config, or from the request when isBookingsAccount is set;
	 * getValueFromRequest uses it to choose between query parameters and the body.
	 */
	private String configHTTPMethod = "";
	/**
	 * Set only in validateRequestBody, so it stays 0 for GET and DELETE calls.
	 */
	private int configContentType = 0;
	/**
	 * Changed from 0 only when the body is application/json; executeFunction compares it with
	 * ENTIRE_DATA.
	 */
	private int requestContentParsingType =0;
	private Long functionId = 0l;
	private String appLinkName = "";
	/**
	 * Parsed request body; stays null for GET/DELETE and for content types other than JSON,
	 * multipart or form-urlencoded.
	 */
	private JSONObject data = null;
	/**
	 * Function language from the function details; executeFunction rejects any value other than 0.
	 */
	private int language = 0;
	private AccountCustomApiMeta customApiMeta;
	/**
	 * Arguments in the same order as the function's declared parameters.
	 */
	List<Object> argVals = null;

	/**
	 * Rebuilt on each executeCustomApi call; its flags isBookingsAccount, skipCustomApiCount and
	 * fetchMetaFromDeveloperAccount steer validation, limit checks and where metadata is read.
	 */
	private IntegrationServiceAgentTypeHandler.CustomApi customApiConfig = null;



	/**
	 * Returns null because processResponse writes the response body to the stream directly.
	 */
	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		executeCustomApi(reqProcessor);
		return null;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		executeCustomApi(reqProcessor);
		return null;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		executeCustomApi(reqProcessor);
		return null;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		executeCustomApi(reqProcessor);
		return null;
	}

	/**
	 * OPTIONS and HEAD return null without loading or running the custom API.
	 */
	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}

	/**
	 * The config object must exist before getCustomApiMeta reads its flag, and validateApiRequest
	 * must run first because it sets configHTTPMethod, which decides whether the body is
	 * validated.
	 */
	private void executeCustomApi(ApiRequestParser reqProcessor) throws  Exception{
			customApiLinkName = (String) request.getAttribute("customApiLinkName");
			customApiConfig = new IntegrationServiceAgentTypeHandler.CustomApi();
			customApiMeta = getCustomApiMeta();
			validateApiRequest();
			// Only POST and PUT bodies are validated; GET and DELETE arguments come from query
			// parameters.
			if(configHTTPMethod.equals(ApiConstants.CustomApiHttpMethods.POST.getHTTPMethod()) || configHTTPMethod.equals(ApiConstants.CustomApiHttpMethods.PUT.getHTTPMethod())) {
				validateRequestBody(reqProcessor);
			}
			processResponse(executeFunction());
	}

	/**
	 * Returns true or throws; the result is unused. Checks run in order: host, existence,
	 * public-user switch for private-key APIs, enabled status, method, then authentication. Every
	 * successful branch calls checkAndIncreaseCustomApiCount once, and so do several failure
	 * branches, so a rejected call can also hit the limit.
	 */
	private boolean validateApiRequest() throws Exception{
		String serverName = request.getServerName();
		// Reads the skip flag from a new CustomApi instance, not from customApiConfig.
		boolean isSkipServerNameValidation = new IntegrationServiceAgentTypeHandler.CustomApi().isSkipServerNameValidation;
		// The host must contain the literal checked here unless this is a dev setup or the skip
		// flag is set; the error carries the expected host.
		if(!serverName.contains("zohoapis") && !PropertiesUtil.StaticResource.getIsDevSetup() && !isSkipServerNameValidation) { //NO I18N
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_INVALID_SERVER_NAME, "www."+CEEndPoint.ZOHOAPIS.getDomainValue());
		}
		customApiId = customApiMeta.getCustomApiIdFromLinkName(customApiLinkName);
		if(customApiId==null) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_NOT_FOUND);	
		}

		Custom_Api customapi = customApiMeta.getCustomApiEntity(customApiId);
		Custom_Api_Request customApiRequestRow = customApiMeta.getCustomApiRequest(customApiId);
		int authType = customApiRequestRow.getAuthenticationType();
		// A private-key API always runs as the public user. When the caller is logged in (zuid not
		// -100), the base context user, IAM current user, login user id and request attribute are
		// all switched so later steps see the public identity.
		if(authType == ApiConstants.CustomApiAuthenticationTypes.PRIVATE_KEY.getIntValue() && Long.parseLong(getLoginUserZuid()) != -100) {
			//anonymous user
			//switching user to anonymous user 
			BaseContext.ZCUser loginUser = getBaseContext().new ZCUser(-100l, "Public", DataModelConstants.PUBLIC_USER_EMAILID);
			getBaseContext().setLoginUser(loginUser);
			CreatorIAMUtil.switchCurrentUser(-100l);
			getBaseContext().setLoginUserId(ZCAccountUsers.getInstance().getPublicUserId());
			request.setAttribute("loginUserId", ZCAccountUsers.getInstance().getPublicUserId());
		}

		// A disabled API still passes through the limit check, so the caller may get the limit
		// error instead of the disabled one.
		if(ApiConstants.CustomApiStatus.ENABLED.getIntValue() != customapi.getStatus()) {
			checkAndIncreaseCustomApiCount();
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_DISABLED);
		}
		int configHttpMethodVal = customApiRequestRow.getHttpMethod();
		configHTTPMethod = ApiConstants.CustomApiHttpMethods.findByIntValue(configHttpMethodVal).getHTTPMethod();
		// For isBookingsAccount, the configured method is replaced by the request's own method, so
		// the comparison below always matches.
		if (customApiConfig.isBookingsAccount) {
			ApiConstants.CustomApiHttpMethods requestMethod = ApiConstants.CustomApiHttpMethods.findByStringValue(request.getMethod());
			configHttpMethodVal = requestMethod.getIntValue();
			configHTTPMethod = requestMethod.getHTTPMethod();
		}
		if(configHttpMethodVal != ApiConstants.CustomApiHttpMethods.findByStringValue(request.getMethod()).getIntValue()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_INVALID_HTTP_METHOD);
		}

		// authentication check
		if(authType == ApiConstants.CustomApiAuthenticationTypes.OAUTH2.getIntValue()) {
			if(getLoginUserZuid() == null  || "-100".equals(getLoginUserZuid())) {
				logger.severe("invalid login for oauth configuration");
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_AUTHENTICATION);
			} else {
				Custom_Api_Authorization authRow = customApiMeta.getCustomApiAuthorization(customApiId);
				int authorizedUsers = authRow.getAuthorizedUsers();

				// Portal-user APIs are only served to customer-portal requests that also have the
				// skip flag. The caller must be a known portal user, must have accepted the
				// invitation, and must be a user of the app that owns the function.
				if(authorizedUsers == ApiConstants.CustomApiAuthorizationUsers.APP_PORTAL_USERS.getIntValue()) {
					if(((Variables) AuthUtil.variables.get()).isCustomerPortal() && isSkipServerNameValidation) {
						ZCAccountUsers accUsers = ZCAccountUsers.getInstance();
						if(accUsers.getUserIdFromEmailidForPortal(getLoginUserEmail()) == null) {
							logger.log(Level.SEVERE, "Portal user not found ::: {0} :::: {1} :::: {2}", new Object[]{getLoginUserEmail(),getLoginUserId(),getLoginUserZuid()});
							throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_USER_NOT_FOUND_STATE);
						}
						if(!accUsers.isAccepted(getLoginUserId())) {
							checkAndIncreaseCustomApiCount();
							logger.log(Level.SEVERE, "Portal user is yet to accept invitation ::: {0} :::: {1} :::: {2}", new Object[]{getLoginUserEmail(),getLoginUserId(),getLoginUserZuid()});
							throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_USER_INVITED_STATE);
						}
						//check for app user
						Custom_Workflow wfConfig = customApiMeta.getCustomWorkflow(customApiId);
						// The owning app is taken from the first Application_Functions child of
						// the API's workflow.
						final Application_Functions appFnEntity = (Application_Functions) wfConfig.getChildEntities("Application_Functions", new String[]{"FUNCTION_ID"}).next(); //No I18N
						WebApplication app = appFnEntity.getApplicationIdBean();
						Long appId = app.getApplicationId();
						ZCAppResourceImpl.getInstance(appId);
						if(AppUserHelperImpl.getInstance().isAppUser(appId, getLoginUserId())) {
							checkAndIncreaseCustomApiCount();
							return true;
						} else {
							//Not an app user
							logger.log(Level.SEVERE, "Portal user not shared ::: {0} :::: {1} :::: {2}", new Object[]{getLoginUserEmail(),getLoginUserId(),getLoginUserZuid()});
							throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_NOT_SHARED_USER);
						}
					} else {
						throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_PORTAL_WIDGET_RESTRICTION);	
					}
				} else {
					//check for account users
					ZCAccountUsers accUsers = ZCAccountUsers.getInstance();
					if(accUsers.getUserIdFromEmailid(getLoginUserEmail()) == null) {
						logger.log(Level.SEVERE, "account user not found ::: {0} :::: {1} :::: {2}", new Object[]{getLoginUserEmail(),getLoginUserId(),getLoginUserZuid()});
						throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_USER_NOT_FOUND_STATE);
					}
					if(!accUsers.isUserActive(Long.parseLong(getLoginUserZuid()))) {
						//if user is not active
						checkAndIncreaseCustomApiCount();
						logger.log(Level.SEVERE, "User is inactive ::: {0} :::: {1} :::: {2}", new Object[]{getLoginUserEmail(),getLoginUserId(),getLoginUserZuid()});
						throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_USER_INACTIVE_STATE);
					}
					if(!accUsers.isAccepted(getLoginUserId())) {
						//if user has not accepted the invitation
						checkAndIncreaseCustomApiCount();
						logger.log(Level.SEVERE, "User is yet to accept invitation ::: {0} :::: {1} :::: {2}", new Object[]{getLoginUserEmail(),getLoginUserId(),getLoginUserZuid()});
						throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_USER_INVITED_STATE);
					}
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");//No I18N
					
					// Super admins and account administrators pass whatever authorizedUsers is set
					// to; other callers are judged by that setting.
					if(!((Variables) AuthUtil.variables.get()).isSuperAdmin() && !zohoCreatorBean.isAccountAdministrator(getLoginUserId())) {
						if(ApiConstants.CustomApiAuthorizationUsers.ADMIN_ONLY.getIntValue() == authorizedUsers) {
							//no permission for non-admin users
							checkAndIncreaseCustomApiCount();
							throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_ADMIN_ONLY_API);

						} else if (ApiConstants.CustomApiAuthorizationUsers.ADMIN_AND_SELECT_USERS.getIntValue() == authorizedUsers) {
							checkAndIncreaseCustomApiCount();
							if(customApiMeta.isApiAuthorizedForUser(customApiId, getLoginUserId())) {
								return true;
							} else {
								logger.log(Level.SEVERE, "Account user not shared ::: {0} :::: {1} :::: {2}", new Object[]{getLoginUserEmail(),getLoginUserId(),getLoginUserZuid()});
								throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_NOT_SHARED_USER);	
							}
						} else if(ApiConstants.CustomApiAuthorizationUsers.ALL_ACCOUNT_USERS.getIntValue() == authorizedUsers) {
							checkAndIncreaseCustomApiCount();
							return true;
						} else {
							throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_AUTHENTICATION);
						}	
					} else {
						checkAndIncreaseCustomApiCount();
						return true;
					}
				}
			}
		} else if(authType == ApiConstants.CustomApiAuthenticationTypes.PRIVATE_KEY.getIntValue()) {   
			// The stored private key must equal the "publickey" query parameter exactly; a missing
			// parameter fails the match.
			AccountCustomApiMeta.CustomApiPrivateAuthentication privateAuthRow = customApiMeta.getCustomApiPrivateAuthentication(customApiId);
			String privateLink = privateAuthRow.getPrivateKey();
			if(privateLink.equals(request.getParameter("publickey"))) {
				checkAndIncreaseCustomApiCount();
				return true;
			} else {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_PRIVATE_KEY_MISMATCH);
			}
		} else {
			// Any authentication type other than OAuth2 or private key is a configuration error.
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_INVALID_CONFIG);
		}


	}

	/**
	 * Strips header parameters, so "application/json; charset=UTF-8" becomes "application/json". A
	 * missing header is rejected unless isBookingsAccount is set, which forces form-urlencoded and
	 * skips the match with the configured type.
	 */
	private boolean validateRequestBody(ApiRequestParser reqProcessor) throws Exception {
		String reqContentType = request.getHeader("Content-Type") != null ? request.getHeader("Content-Type") : null;
		reqContentType = reqContentType!= null && reqContentType.contains(";") ? reqContentType.split(";")[0] :reqContentType;
		reqContentType = customApiConfig.isBookingsAccount ? "application/x-www-form-urlencoded" : reqContentType;
		if(reqContentType != null) {
			ApiConstants.CustomApiRequestContentTypes requestContentType = ApiConstants.CustomApiRequestContentTypes.findByStringValue(reqContentType);
			Custom_Api_Request_Body row = customApiMeta.getCustomApiRequestBody(customApiId);
			configContentType = row.getContentType();
			// Other accounts need a known content type equal to the configured one.
			if(!customApiConfig.isBookingsAccount && (requestContentType == null || configContentType != requestContentType.getIntValue())) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_INVALID_CONTENT_TYPE);
			}	
			// Only these three types are parsed into data, and the cast expects getData to yield a
			// JSONObject.
			if (ApiConstants.CustomApiRequestContentTypes.APPLICATION_JSON.getContentType().equals(reqContentType) || ApiConstants.CustomApiRequestContentTypes.MULTIPART_FORM_DATA.getContentType().equals(reqContentType) || "application/x-www-form-urlencoded".equals(reqContentType)) {
				data = (JSONObject) reqProcessor.getData();
			}
			// The parsing type is read only for JSON bodies, so ENTIRE_DATA can take effect only
			// with application/json.
			if(ApiConstants.CustomApiRequestContentTypes.APPLICATION_JSON.getContentType().equals(reqContentType)) {
				requestContentParsingType = row.getContentParsingType();
			}
		} else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_INVALID_CONTENT_TYPE);
		}

		return true;
	}

	/**
	 * Resolves the function and its app, builds system properties and arguments from the
	 * function's parameter details, runs the function as the sharing user, and turns a failed run
	 * into an exception that carries its debug messages and error lines.
	 */
	private Resultant executeFunction() throws Exception{

		Custom_Api_Function functionConfig = customApiMeta.getCustomApiFunction(customApiId);
		if(functionConfig != null) {
			functionId = functionConfig.getFunctionId();
			// With the developer-account flag, the configured id is mapped to the same-named
			// function in the user's app.
			functionId = getFunctionIdToExecute(functionId);
			WebApplication app = getWebApplicationEntity();
			appLinkName = app.getLinkName();
			String appDateFormat = app.getDateFormat(); //No I18N
			HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(getBaseContext(), appLinkName);
			Hashtable<String, Object> funcDet = DelugeUtil.getCustomFunctionDetails(functionId);
			List<Map<String, Object>> params = (List<Map<String, Object>>)funcDet.get("paramDetail"); //No I18N

			LOGGER.log(Level.INFO, "Custom API Execution - AppLinkName : {0}, FunctionId : {1}, funcDet : {2}, Params : {3}, data : {4}", new Object[]{appLinkName, functionId, funcDet, params, data});
			argVals = new ArrayList();
			// ENTIRE_DATA needs exactly one STRING parameter, which gets the whole body as text.
			// For example, body {"a":1} becomes the single argument "{\"a\":1}".
			if (requestContentParsingType == ApiConstants.CustomApiRequestContentParsingTypes.ENTIRE_DATA.getIntValue()) {
				if (params == null || params.size() != 1 || !"STRING".equals(params.get(0).get("paramType").toString().toUpperCase())) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_INVALID_FUNCTION_CONFIG);
				}
				argVals.add(data.toString());
			} else if(params != null) {
				for(Map param:params) {
					String key = (String) param.get("paramName"); //No I18N
					String dataType = (String) param.get("paramType"); //No I18N
					argVals.add(getProperDataTypeValue(key,getValueFromRequest(key),dataType,appDateFormat,data));
				}
			}
			LOGGER.log(Level.INFO, "Custom API Execution - Argument Values : {0}", new Object[]{argVals});

			String returnType = (String) funcDet.get("returnType");
			language = (int)funcDet.get("language");
			List<Object> detail = null;
			Resultant resultant = null;
			try {
				if (language != 0) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_INVALID_CONFIG);
				}
				Custom_Api_Response responseConfig = customApiMeta.getCustomApiResponse(customApiId);
				// A CUSTOM response needs a MAP return type because processResponse casts the
				// return value to Map.
				if(responseConfig.getContentParsingType()==ApiConstants.CustomApiResponseParsingType.CUSTOM.getIntValue() && !"MAP".equals(returnType)) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_INVALID_FUNCTION_CONFIG);
				}
				// Publishes the app link name through FunctionBeanConfig before execution.
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
				// The function runs under the user id from getSharedBy, parsed as a long.
				resultant = DelugeExecutionHandler.executeCustomFunction(functionId, Long.parseLong(getSharedBy()), MetaManagerBeanImpl.getInstance().getApplication(appLinkName), systemProps, argVals);
				// A failed run is reported as CUSTOM_API_EXECUTION_FAILED with the debug messages
				// and the error lines attached as JSON array strings.
				if(resultant.isFailure()) {
					List<DebugLogger> loggers = resultant.getDebugLoggers();
					JSONArray infoLogs = new JSONArray();
					if(loggers != null && loggers.size() > 0) {
						for(DebugLogger log : loggers) {
							infoLogs.put(log.getMessage());
						}
					}
					List errorList = ErrorUtil.generateErrorLogMessage(resultant.getExecException());
					JSONArray errors = new JSONArray();
					for(int i=0;i<errorList.size();i++) {
						errors.put(errorList.get(i));
					}
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_EXECUTION_FAILED.setCustomApiLoggerInfo(infoLogs.toString()).setCustomApiLoggerException(errors.toString()));
				}
			} catch(APIV2Exception ex) {
				throw ex;
			} catch(Exception e) {
				logger.log(Level.SEVERE, " EXCEPTION ::: "+e.getMessage(), e);
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_EXECUTION_FAILED);
			}
			return resultant;

		} else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_INVALID_CONFIG);
		}

	}

	/**
	 * STANDARD wraps the return value as {"code":3000,"result":...}. CUSTOM writes the returned
	 * map as-is and maps its "code" to an HTTP status. For example, a return of {"code":1001} with
	 * a configured 1001→404 mapping sets status 404 and updates the access log. An unmapped or
	 * non-numeric code leaves the status at 200.
	 */
	private void processResponse(Resultant resultant) throws Exception {
		Custom_Api_Response responseConfig = customApiMeta.getCustomApiResponse(customApiId);
		if(responseConfig != null) {
			int httpStatusCode = 200;
			int respContentParsingType = responseConfig.getContentParsingType();
			if(respContentParsingType == ApiConstants.CustomApiResponseParsingType.STANDARD.getIntValue()) {
				//standard
				JSONObject resp = new JSONObject();
				resp.put("code", 3000);
				resp.put("result", resultant.getResult().getReturnValue());
				writeToStream(resp);
			} else if (respContentParsingType == ApiConstants.CustomApiResponseParsingType.CUSTOM.getIntValue()){
				//custom
				Map respMap = (Map) resultant.getResult().getReturnValue();
				// Concatenation turns a missing code into "null", which NumberUtils.isNumber
				// rejects.
				String responseCodeString = ""+respMap.get("code");
				if (NumberUtils.isNumber(responseCodeString)) {
					int responseCode = Integer.parseInt(responseCodeString);
					Custom_Api_Custom_Response_Codes codeMap = customApiMeta.getCustomApiCustomResponseCodes(customApiId, responseCode);
					if(codeMap != null) {
						httpStatusCode = codeMap.getHttpStatusCode();
						response.setStatus(httpStatusCode);
						// Access-log failures are only logged and do not affect the response
						// already being built.
						try {
							AccessLog accessLog = LogContext.getAccessLog();
							if (accessLog != null) {
								accessLog.setStatusCode(httpStatusCode);
	                            accessLog.setErrorCode(responseCode);
	                            accessLog.setErrorMessage(respMap.toString());
								
							}
						} catch (Exception e) {
							logger.log(Level.SEVERE, " EXCEPTION while writing audit log::: " + e.getMessage(), e);
						}
						
					}
				}
				writeToStream(respMap);
			}
			// The execution log is written after the response. Anonymous callers are logged as
			// -100, and statuses from 400 to 598 also record the return value and debug messages.
			// A logging failure is only logged.
			try {
				Long userId = (getLoginUserId() != null) ? getLoginUserId() : -100l;
				CustomApiLog customApiLog = new CustomApiLog(customApiId, httpStatusCode, userId); 
				if(httpStatusCode >= 400 && httpStatusCode < 599) {
					customApiLog.setResponse(resultant.getResult().getReturnValue().toString());
					List<DebugLogger> loggers = resultant.getDebugLoggers();
					JSONArray infoLogs = new JSONArray();
					if(loggers != null && loggers.size() > 0) {
						for(DebugLogger log : loggers) {
							infoLogs.put(log.getMessage());
						}
					}
					customApiLog.setInfo(infoLogs.toString());
				}
				CustomApiLogApiImpl.getInstance().write(customApiLog);
			} catch(Exception e) {
				logger.log(Level.SEVERE, "Exception while writing logs to LogsQuery {0}", new Object[] {e});
			}
		} else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_INVALID_CONFIG);
		}

	}

	/**
	 * GET and DELETE read query parameters. POST and PUT with a JSON or multipart config read data
	 * with a null default, or fall back to the query parameter when isBookingsAccount is set and
	 * data is null. Every other case returns null, for example a POST configured as
	 * form-urlencoded.
	 */
	private String getValueFromRequest(String key) {
		if(configHTTPMethod.equals(ApiConstants.CustomApiHttpMethods.GET.getHTTPMethod()) || configHTTPMethod.equals(ApiConstants.CustomApiHttpMethods.DELETE.getHTTPMethod())) {
			return request.getParameter(key);
		} else if(configHTTPMethod.equals(ApiConstants.CustomApiHttpMethods.POST.getHTTPMethod()) || configHTTPMethod.equals(ApiConstants.CustomApiHttpMethods.PUT.getHTTPMethod())) {
			if(configContentType == ApiConstants.CustomApiRequestContentTypes.APPLICATION_JSON.getIntValue() || configContentType == ApiConstants.CustomApiRequestContentTypes.MULTIPART_FORM_DATA.getIntValue()) {
				return customApiConfig.isBookingsAccount && data == null ? request.getParameter(key) : data.optString(key, null);
			}
		}
		return null;
	}

	/**
	 * A null value returns null. STRING, BIGINT, DECIMAL, TIMESTAMP/DATE and BOOLEAN are exact,
	 * case-sensitive matches, while LIST, MAP and COLLECTION match as case-insensitive substrings.
	 * A blank BIGINT, DECIMAL or date value, an invalid TIME, or an unknown type falls through to
	 * null.
	 */
	public static Object getProperDataTypeValue(String name, Object val,String datatype,String dateFormat, JSONObject data) throws Exception {
		if (val == null) {
			return null;
		}
		// For container types, the raw JSON value in data is preferred over its string form so
		// nested arrays and objects keep their structure.
		boolean isNamePresentInData = data != null && data.has(name);
		String value = (val == null ? null : val.toString());
		if(datatype.equals("STRING"))
		{
			return value;
		}
		else if(datatype.equals("BIGINT"))
		{
			if (value != null && !value.trim().equals("")) {
				Long longVal = null;
				try {
					longVal = Long.valueOf(value);
					return longVal;
				}catch (Exception e) {
					// The error names the parameter with its "args-" prefix removed.
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_DATATYPE_NOT_VALID, name.replace("args-", ""));
				}
			}
		}
		else if(datatype.equals("DECIMAL"))
		{
			if (value != null && !value.trim().equals("")) {
				Double doubleVal = null;
				try {
					doubleVal = Double.valueOf(value);
					return doubleVal;
				}catch (Exception e) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_DATATYPE_NOT_VALID, name.replace("args-", ""));
				}
			}
		}
		else if(datatype.equals("TIMESTAMP")||datatype.equals("DATE"))
		{
			if (value != null && !value.trim().equals("")) {
				try {
					return DateTimeUtil.getDateAndTimeObject(value, dateFormat);
				}catch (Exception e) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_DATATYPE_NOT_VALID, name.replace("args-", ""));
				}
			}
		}
		else if(datatype.equals("BOOLEAN"))
		{
			Boolean bool = null;
			try {
				// Boolean.valueOf does not throw; only "true" in any case gives true, so "yes"
				// gives false.
				bool = Boolean.valueOf(value);
				return bool;
			}catch (Exception e) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_DATATYPE_NOT_VALID, name.replace("args-", ""));
			}
		}
		else if(datatype.toUpperCase().contains("LIST")) 
		{
			try 
			{	
				if (isNamePresentInData && data.get(name) instanceof JSONArray) {
					List listValue = new ArrayList();
					for (Object obj : data.getJSONArray(name)) {
						listValue.add(obj);
					}
					return listValue;
				} else {
					// Without a JSON array in data, the string form is parsed by stringToList.
					List listValue = stringToList(value);
					return listValue;
				}
			}
			catch (Exception e) 
			{
				LOGGER.log(Level.SEVERE, "Exception", e);
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_DATATYPE_NOT_VALID, name.replace("args-", ""));
			}
		}
		else if(datatype.toUpperCase().contains("MAP"))
		{
			try {
				if (isNamePresentInData && data.get(name) instanceof JSONObject) {
					HashMap mapValue  = (HashMap) data.getJSONObject(name).toMap();
					return mapValue;
				} else {
					HashMap mapValue = stringToMap(value);
					return mapValue;
				}
			}catch (Exception e) 
			{
				LOGGER.log(Level.SEVERE, "Exception", e);
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_DATATYPE_NOT_VALID, name.replace("args-", ""));
			}
		}
		else if(datatype.toUpperCase().contains("COLLECTION")) 
		{
			try 
			{	if (isNamePresentInData && data.get(name) instanceof JSONArray) {
				List listValue = new ArrayList();
				for (Object obj : data.getJSONArray(name)) {
					listValue.add(obj);
				}
				return  new TSCollection(listValue);
			} else if(isNamePresentInData && data.get(name) instanceof JSONObject)
			{
				HashMap mapValue  = (HashMap) data.getJSONObject(name).toMap();
				return  new TSCollection(mapValue);
			} else {
				TSCollection collectionVal = stringToCollection(value);
				return collectionVal;
			}
			}
			catch (Exception e) 
			{
				LOGGER.log(Level.SEVERE, "Exception", e);
				// Unlike the other types, COLLECTION failures throw a plain Exception with an
				// HTML-encoded message instead of an APIV2Exception.
				throw new Exception("Error setting value for the variable:'" + name.replace("args-", "") + "'\n " + IAMEncoder.encodeHTML(e.getMessage()));
			}
		}
		else if(datatype.equals("TIME") && Time.isValidTime(value)) {
			return Time.from(value);
		}
		return null;
	}


	/**
	 * Parses a JSON array first. On failure it splits on commas without trimming, so "[1,2]" gives
	 * [1,2] and "a, b" gives ["a"," b"].
	 */
	public static List stringToList(String value) throws Exception {
		try {
			JSONArray jsonArr = new JSONArray(value);
			List listValue =  new ArrayList();
			for (Object obj : jsonArr) {
				listValue.add(obj);
			}
			return listValue;
		} catch (Exception ex) {
			return new ArrayList<>(Arrays.asList(value.split(",")));
		}
	}

	/**
	 * Every value is stringified, so {"a":1,"b":[2]} becomes {"a":"1","b":"[2]"}. Input that is
	 * not a JSON object makes the JSONObject constructor throw.
	 */
	public static HashMap stringToMap(String strValue) throws Exception{

		HashMap returnMap = new HashMap();
		JSONObject jsonobject = new JSONObject(strValue);
		Iterator<String> iterator = jsonobject.keys();
		while(iterator.hasNext()) {
			String key =  iterator.next();
			String value = String.valueOf(jsonobject.get(key));
			returnMap.put(key, value);
		}

		return returnMap;
	}

	/**
	 * Empty input gives an empty collection. Other input tries a map first and then a list, so
	 * "x,y" fails as a map and becomes ["x","y"].
	 */
	public static TSCollection stringToCollection(String strValue) throws Exception{

		TSCollection collectionVal;
		if(strValue.isEmpty()) {
			collectionVal =  new TSCollection();
		}else {
			try {
				Map mapValue = stringToMap(strValue);
				collectionVal =  new TSCollection(mapValue);
			}catch (Exception ex)
			{
				try {
					List listValue = stringToList(strValue);
					collectionVal =  new TSCollection(listValue);
				}catch (Exception e)
				{
					LOGGER.log(Level.SEVERE, "Exception", e);
					throw e;
				}
			}
		}
		return collectionVal;
	}

	/**
	 * Throws CUSTOM_API_LIMIT_REACHED when counting is not skipped and ApiUtil reports the limit
	 * reached for this request; otherwise it returns quietly.
	 */
	private void checkAndIncreaseCustomApiCount() throws Exception{
		if (!customApiConfig.skipCustomApiCount && ApiUtil.isCustomAPILimitReached(request)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_LIMIT_REACHED);
		}
	}

	/**
	 * With the developer-account flag, takes the first production app, finds its developer space,
	 * and reads the custom API metadata inside that space's context; otherwise reads the current
	 * account's metadata.
	 */
	private AccountCustomApiMeta getCustomApiMeta() throws Exception {
		if (customApiConfig.fetchMetaFromDeveloperAccount) {
			Long userScopeAppId = ((WebApplication) MetaManagerBeanImpl.getInstance().getAccount().getProductionApps().get(0)).getApplicationId();
			Long developerSpaceId = InstalledAppsUtil.getC6ElseC5DeveloperSpace(userScopeAppId);
            return (AccountCustomApiMeta) MangoBean.newBiter(developerSpaceId.toString()).bite(()-> MetaManagerBeanImpl.getInstance().getAccount().getAccountCustomApiMeta());
		}
		return MetaManagerBeanImpl.getInstance().getAccount().getAccountCustomApiMeta();
	}

	/**
	 * Looks up the function's name and namespace in the developer space, then returns the id of
	 * the function with that name in the user's first production app.
	 */
	private Long getFunctionIdToExecute(Long customApiFunctionId) throws Exception {
		if (customApiConfig.fetchMetaFromDeveloperAccount) {
			Long userScopeAppId = ((WebApplication) MetaManagerBeanImpl.getInstance().getAccount().getProductionApps().get(0)).getApplicationId();
			Long developerSpaceId = InstalledAppsUtil.getC6ElseC5DeveloperSpace(userScopeAppId);
			CustomFunctionMeta customApiFunctionMeta = DelugeUtil.getFunctionMetaFromId(developerSpaceId,customApiFunctionId);
			return DelugeUtil.getFunctionIdFromName(Long.parseLong(getSharedBy()), userScopeAppId, customApiFunctionMeta.getFunctionName(), customApiFunctionMeta.getNameSpace().getName());
		}
		return customApiFunctionId;
	}

	/**
	 * With the developer-account flag, uses the first production app; otherwise uses the app of
	 * the first Application_Functions child of the API's workflow.
	 */
	private WebApplication getWebApplicationEntity() throws Exception {
		if(customApiConfig.fetchMetaFromDeveloperAccount) {
			return (WebApplication) MetaManagerBeanImpl.getInstance().getAccount().getProductionApps().get(0);
		}
		Custom_Workflow wfConfig = customApiMeta.getCustomWorkflow(customApiId);
		final Application_Functions appFnEntity = (Application_Functions) wfConfig.getChildEntities("Application_Functions", new String[]{"FUNCTION_ID"}).next(); //No I18N
		WebApplication app = appFnEntity.getApplicationIdBean();
		return app;
	}
}
