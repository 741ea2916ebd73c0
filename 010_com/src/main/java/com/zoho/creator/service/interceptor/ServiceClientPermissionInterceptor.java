/*
 * Gates Struts actions whose configuration carries a servicePermission parameter, and lets every
 * other action run unchecked. The parameter's value picks one of three checks: function-profile
 * permission, admin-only, or app-owner-only. For function checks it works out which function is
 * targeted. On /serviceuser/api/v1/ paths it looks the function up in the Service_API tables by
 * endpoint and version; otherwise it reads the function from the AuthUtil.variables application
 * state, which must already be filled for the request. It then writes the resolved function back
 * for the action. A denial writes a JSON or error-page response and returns null, so the action is
 * never invoked.
 */
package com.zoho.creator.service.interceptor;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.OAuthToken;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.util.PlatformUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceClientPermissionInterceptor implements Interceptor {
	 /**
	  * Key of the action config parameter that turns checking on; its value must match one of the
	  * three constants below to select a check.
	  */
	 static final String SERVICE_PERMISSION = "servicePermission";
	 
	 static final String FUNCTION_PROFILE = "functionProfile";
	
	 static final String ADMIN_ONLY = "adminOnly";

	 static final String SUPER_ADMIN_ONLY = "superAdminOnly";
	 
	 private static Logger logger = Logger.getLogger(ServiceClientPermissionInterceptor.class.getName());

	 /**
	  * Writes a body like {"status":...,"errormessage":...}; every caller returns null right
	  * after, so no action result follows the JSON.
	  */
	 private static void printResponse(String status,String errorMessage,HttpServletResponse response) throws JSONException, IOException {
		PrintWriter out=response.getWriter();
		JSONObject jsonObj= new JSONObject();
		jsonObj.put("status", status);
		jsonObj.put("errormessage", errorMessage);
		out.print(jsonObj);
	}

	 @Override
	 public void destroy() 
	 {
	 }

	 @Override
	 public void init() 
	 {
	 }

@Override
public String intercept(ActionInvocation actionInvocation) throws Exception 
{
	// Params are the static parameters of the action mapping, not request parameters, so a client
	// cannot switch the check off.
	Map<String,String> params =actionInvocation.getProxy().getConfig().getParams();
	if (params != null && params.containsKey(SERVICE_PERMISSION))
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		
		String permission = params.get(SERVICE_PERMISSION);
		// A value matching none of the cases falls through to invoke the action with no check at
		// all.
		switch(permission)
		{
			case FUNCTION_PROFILE:
			{ 
			  Variables.Application application =AuthUtil.variables.get().getApplication();
			  ZCApplication zcApp = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(application.getAppLinkName());
			  String nameSpace, functionName;
			  Long functionId;
			  // API paths resolve the function from the Service_API table by endpoint; all other
			  // paths use the name and namespace already set on Variables.Application.
			  if(request.getRequestURI().startsWith("/serviceuser/api/v1/")){
					AccountsConstants.OAuthClientCategory clientType = null;
					OAuthToken oauthToken = (OAuthToken) AccountsUtil.getCurrentOAuthToken();
					if(oauthToken != null) {
						clientType = AccountsConstants.OAuthClientCategory.getOAuthClientCategory(oauthToken.getClientType());
					}
					// Internal OAuth clients only get their client name stored as the serviceName
					// request attribute, and they skip the execution-limit count.
					if(clientType != null && clientType == AccountsConstants.OAuthClientCategory.INTERNAL) {
						String clientName = oauthToken.getClientName();
						request.setAttribute("serviceName",clientName);
					}else {
						// Except for the Bookings mobile agent, service creator client accounts
						// have one SERVICE_API execution counted per call.
						if(!DataModelConstants.isBookingsMobileApp(request.getHeader("Agent-Type"))) {
							ZCUsers zcUser = (ZCUsers) PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(AuthUtil.variables.get().getScope().getScopeId());
							if(zcUser.isServiceCreatorClientAccount()) {
								ExecutionLimit developerAPILimit = new ExecutionLimit(1);
								boolean isWebhookLimitReached = developerAPILimit.checkAndIncrementTaskLimit(CreatorUserExecutionDetailsImpl.getInstance(), WorkEngineUtil.ResettingLimit.SERVICE_API);
								// The count is persisted before the limit result is acted on, so
								// it is saved on both outcomes.
								developerAPILimit.persistTaskExecLimit();
								if (isWebhookLimitReached) {
									printResponse("Error", "User has reached API execution limit",response);
									return null;
								}
							}
						}
					}
					String apiEndPoint = params.get("endpoint");
					// With no version parameter the lookup uses "v1".
					String version = request.getParameter("version") == null ? "v1":request.getParameter("version");
					SelectQuery sq = new SelectQueryImpl(new Table("Service_API"));
					sq.addSelectColumn(new Column("Service_API","SERVICE_API_ID"));
					sq.addSelectColumn(new Column("Service_API","FUNCTION_ID"));
					sq.addSelectColumn(new Column("Service_API","METHOD"));
					// The join on SERVICE_API_VERSION_ID makes the version table's APPLICATION_ID
					// and VERSION columns available to the criteria.
					Join join = new Join("Service_API", "Service_API_Version", new String[]{"SERVICE_API_VERSION_ID"}, new String[]{"SERVICE_API_VERSION_ID"}, 1);
					sq.addJoin(join);
					// All three must match: this app's id, the requested version and the endpoint
					// taken from the action config.
					sq.setCriteria(ZCCriteria.get(new Column("Service_API_Version","APPLICATION_ID"), application.getAppId(),0)
							.and(ZCCriteria.get(new Column("Service_API_Version","VERSION"), version,0))
							.and(ZCCriteria.get(new Column("Service_API","END_POINT"), apiEndPoint,0))
							);
					DataObject dataObject = (DataObject) ZohoCreatorUtil.getPersistence().get(sq);
					// A null row means no API is defined for this app, version and endpoint, and
					// the caller is denied.
					Row serviceApiRow = dataObject.getRow("Service_API");
					if (serviceApiRow == null) {
						printResponse("failure","Permission Denied",response);
						return null;
					}
					// FUNCTION_ID from the matched API row selects the workflow row, which
					// supplies the namespace id, name and id used below.
					Custom_Workflow cusWorkflowRow=((Custom_Workflow) MetaManagerBeanImpl.getInstance().getApplication(application.getAppId()).getAppWorkflowDetails().getFunctionRow((Long) serviceApiRow.get("FUNCTION_ID")));
					nameSpace = zcApp.getFunctionNameSpace(cusWorkflowRow.getNamespaceId());
					functionName = cusWorkflowRow.getFunctionName();
					functionId = cusWorkflowRow.getFunctionId();
				}else {
					nameSpace = AuthUtil.variables.get().getApplication().getNamespace();
					functionName = AuthUtil.variables.get().getApplication().getFunctionName();
					Custom_Workflow cusWorkflowRow= zcApp.getFunctionRow(functionName, nameSpace);
					functionId = cusWorkflowRow.getFunctionId();
				}
				Long sharedBy = AuthUtil.variables.get().getScope().getScopeId();
				// True when the scope owner is a Bookings client or the current scope is a
				// Bookings developer scope; it is passed on to the function permission check.
				boolean isBookings =  PlatformUtil.isBookingsClient(sharedBy)||PlatformUtil.isBookingsDeveloperScope();
				boolean  isPortal = request.getRequestURI().endsWith("/execute/portal");
				ZCAppResource zcresource = zcApp.getResource();
				// Null when the login user has no profile in this app.
				Long profileId = zcresource.getProfileId(AuthUtil.variables.get().getLogin().getLoginUserId());
				
				// Portal requests and anonymous users without a profile fall back to the public profile
				if(isPortal || (profileId == null && AuthUtil.variables.get().getLogin().getLoginZuid()==-100 && zcresource.getProfileEntity("Public", 2) != null)) {
					profileId = zcresource.getProfileEntity("Public", 2).getProfileId();
				}
				logger.log(Level.SEVERE,"Permissions For userId {0} profileId {1} zuid {2}",new Object[]{AuthUtil.variables.get().getLogin().getLoginUserId(),profileId,AuthUtil.variables.get().getLogin().getLoginZuid()});
				MyUsers zcAccountUsers = ZCAccountUsers.getInstance().getMyUserEntity(AuthUtil.variables.get().getLogin().getLoginUserId());
				// Access needs a profile, an account user with status ACCEPTED or role 6, and a
				// profile that allows this function id. On success the resolved name and namespace
				// overwrite the shared application variables, and functionId becomes a request
				// attribute for the action.
				if(profileId != null && (zcAccountUsers.getConfirmationStatus().equals("ACCEPTED") || zcAccountUsers.getRole()==6) && zcresource.getProfilePermissions(profileId).isFunctionExecutionAllowed(functionId, isBookings)){
					application.setFunctionName(functionName);
					application.setNamespace(nameSpace);
					request.setAttribute("functionId", functionId);
				}else {
					printResponse("failure","Permission Denied",response);
					return null;
				}	
				break;
			}
			// Admin-only: the app owner passes, and so does a user whose profile is named "Admin"
			// in a Bookings client scope.
			case ADMIN_ONLY:{ 	
								Variables.Application application =AuthUtil.variables.get().getApplication();
								Long sharedBy = AuthUtil.variables.get().getScope().getScopeId();
								ZCApplication zcApp = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(application.getAppLinkName());
								ZCAppResource zcresource = zcApp.getResource();
								Long profileId = zcresource.getProfileId(AuthUtil.variables.get().getLogin().getLoginUserId());
								boolean isAppOwner = (AuthUtil.variables.get() != null) && AuthUtil.variables.get().isAppOwner();
								// isBookingsClient is evaluated first, so the profile-name lookup
								// only happens for Bookings client scopes.
								boolean isAdminProfile = PlatformUtil.isBookingsClient(sharedBy) && zcresource.getProfileEntity(profileId).getName().equals("Admin");
								if(isAppOwner || isAdminProfile)
								{
								}
								else
								{
									printResponse("failure","Permission Denied",response);
									return null;
								}
								break;
				  }
			// Only the app owner passes; anyone else is forwarded to the edit-mode no-access page
			// rather than getting JSON.
			case SUPER_ADMIN_ONLY:{
									boolean isAppOwner = (AuthUtil.variables.get() != null) && AuthUtil.variables.get().isAppOwner();
									if(isAppOwner) 
									{
									} 
									else 
									{
										RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
										disp.forward(request, response);
										return null;
									}
									break;
								  }
		}
		// Reached only after the selected check passed or no case matched.
		return actionInvocation.invoke();
	  
	}
	return actionInvocation.invoke();
}
}
