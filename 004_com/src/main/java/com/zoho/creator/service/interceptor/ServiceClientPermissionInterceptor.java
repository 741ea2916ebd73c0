/*
 * Gates Struts2 actions whose configuration carries a "servicePermission" param, and runs the
 * check that the param's value selects before the action runs. superAdminOnly requires the app
 * owner. adminOnly allows the owner or an Admin profile on a bookings client. functionProfile
 * resolves which function is being called, applies a service API limit, and checks the caller's
 * profile. Every denial writes its own response and returns null, so actionInvocation.invoke() is
 * skipped. On success, functionProfile writes the resolved function name and namespace back into
 * the shared AuthUtil.variables application for the action to read.
 */
package com.zoho.creator.service.interceptor;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.OAuthToken;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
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
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.Limit;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceClientPermissionInterceptor implements Interceptor {


	/**
	 * Key of the action-config param whose value picks one of the three check names declared
	 * below.
	 */
	static final String SERVICE_PERMISSION = "servicePermission";
	static final String FUNCTION_PROFILE = "functionProfile";
	static final String ADMIN_ONLY = "adminOnly";
	static final String SUPER_ADMIN_ONLY = "superAdminOnly";

	/**
	 * Writes a JSON body holding only status and errormessage; it sets no HTTP status code or
	 * content type, so callers mark denial just by returning null afterwards.
	 */
	private static void printResponse(String status, String errorMessage, HttpServletResponse response) throws JSONException, IOException {
		PrintWriter out = response.getWriter();
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("status", status);
		jsonObj.put("errormessage", errorMessage);
		out.print(jsonObj);		
	}
	
	@Override
	public void destroy() {
	}

	@Override
	public void init() {
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public String intercept(ActionInvocation actionInvocation) throws Exception {
		// These are static params from the action's configuration, not request parameters.
		Map<String, String> params = actionInvocation.getProxy().getConfig().getParams();
		if(params != null && params.containsKey(SERVICE_PERMISSION)){
			HttpServletRequest request = ServletActionContext.getRequest();
			HttpServletResponse response = ServletActionContext.getResponse();
			switch(params.get(SERVICE_PERMISSION)){
				case SUPER_ADMIN_ONLY:
						// A missing Variables object is treated as not being the owner, so the
						// request is refused.
						boolean isAppOwner = AuthUtil.variables.get() != null? AuthUtil.variables.get().isAppOwner() : false;
						if(!isAppOwner) {
							// This branch forwards to the edit-mode no-access page instead of
							// writing JSON like the other denials.
							RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
								disp.forward(request, response);
								return null;
						}
						break;
	
				case ADMIN_ONLY:
					// Unlike the superAdminOnly branch, this assumes AuthUtil.variables.get() is
					// non-null.
					Variables.Application application = AuthUtil.variables.get().getApplication();
					Long sharedBy = AuthUtil.variables.get().getScope().getScopeId();
					ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(application.getAppLinkName());
					ZCAppResource zcresource = (ZCAppResource) MetaManagerBeanImpl.getInstance().getResource(zcApp.getApplicationId());
					Long profileId = zcresource.getProfileId(AuthUtil.variables.get().getLogin().getLoginUserId());
					boolean isAppOwner1 = AuthUtil.variables.get() != null? AuthUtil.variables.get().isAppOwner() : false;
					// The Admin profile name counts only for bookings clients; for example, a
					// non-owner with an Admin profile in another scope is denied.
					boolean isAdminProfile = PlatformUtil.isBookingsClient(sharedBy) && zcresource.getProfileEntity(profileId).getName().equals("Admin");
					if(!isAppOwner1 && !isAdminProfile){
						printResponse("failure","Permission Denied", response);
						return null;
					}
					break;
				case FUNCTION_PROFILE:
					application = AuthUtil.variables.get().getApplication();
					zcApp = MetaManagerBeanImpl.getInstance().getApplication(application.getAppLinkName());
					String nameSpace;
					String functionName;
					Long functionId;
					// On this path the function comes from the stored Service_API mapping for the
					// configured endpoint, not from Variables.
					if (request.getRequestURI().startsWith("/serviceuser/api/v1/")) {
						AccountsConstants.OAuthClientCategory clientType = null;
						OAuthToken oauthToken = AccountsUtil.getCurrentOAuthToken();
							if(oauthToken != null) {
								clientType = AccountsConstants.OAuthClientCategory.getOAuthClientCategory(oauthToken.getClientType());
							}
							// With no OAuth token clientType stays null, so the caller is handled
							// as non-internal and the usage limit applies. The else branch is
							// reached only with a token of the INTERNAL category, so oauthToken is
							// non-null there.
							if(clientType != AccountsConstants.OAuthClientCategory.INTERNAL) {
								ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(AuthUtil.variables.get().getScope().getScopeId());
								if (zcUser.isServiceCreatorClientAccount()) {
									// The counter is incremented and persisted before the result
									// is checked, so a call that hits the limit is still recorded.
									ExecutionLimit developerAPILimit = new ExecutionLimit(1);
									boolean isWebhookLimitReached = developerAPILimit.checkAndIncrementTaskLimit(new CreatorUserExecutionDetailsImpl(), Limit.SERVICE_API.getLimitId());
									developerAPILimit.persistTaskExecLimit();
									if (isWebhookLimitReached) {
										printResponse("Error","User has reached API execution limit", response);
										return null;
									}
								}
							}
							else {
								String clientName = oauthToken.getClientName();
								request.setAttribute("serviceName", clientName);
							}
						String apiEndPoint = params.get("endpoint");
						// Version comes from the request and defaults to v1; the endpoint comes
						// from the action configuration.
						String version = (request.getParameter("version")!=null)?request.getParameter("version"):"v1";
						SelectQuery sq = new SelectQueryImpl(new Table("Service_API")); 
						sq.addSelectColumn(new Column("Service_API","SERVICE_API_ID"));
						sq.addSelectColumn(new Column("Service_API","FUNCTION_ID"));
						sq.addSelectColumn(new Column("Service_API","METHOD"));
						Join join = new Join("Service_API","Service_API_Version",new String[] {"SERVICE_API_VERSION_ID"}, 
								new String[] {"SERVICE_API_VERSION_ID"},1);
						sq.addJoin(join);
						// Matches rows by application id, API version and endpoint. The first
						// Service_API row then supplies FUNCTION_ID.
						sq.setCriteria(ZCCriteria.get(new Column("Service_API_Version","APPLICATION_ID"),application.getAppId(),0)
								.and(ZCCriteria.get(new Column("Service_API_Version","VERSION"),version,0))
								.and(ZCCriteria.get(new Column("Service_API","END_POINT"),apiEndPoint,0)));
						DataObject dataObject = ZohoCreatorUtil.getPersistence().get(sq);
						Row serviceApiRow = dataObject.getRow("Service_API");						
						Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(application.getAppId()).getAppWorkflowDetails().getFunctionRow((Long)serviceApiRow.get("FUNCTION_ID"));
						nameSpace = zcApp.getFunctionNameSpace(cusWorkflowRow.getNamespaceId());
						functionName = cusWorkflowRow.getFunctionName();
						functionId = cusWorkflowRow.getFunctionId();
					} else {
						// Outside the service API path, the namespace and function name already
						// held in Variables identify the function.
						nameSpace = AuthUtil.variables.get().getApplication().getNamespace();
						functionName = AuthUtil.variables.get().getApplication().getFunctionName();
						Custom_Workflow cusWorkflowRow = zcApp.getFunctionRow(functionName, nameSpace);
						functionId = cusWorkflowRow.getFunctionId();
					}
					sharedBy = AuthUtil.variables.get().getScope().getScopeId();

					// Passed to isFunctionExecutionAllowed so bookings clients and developer
					// scopes are judged by that rule.
					boolean isBookings = PlatformUtil.isBookingsClient(sharedBy) || PlatformUtil.isBookingsDeveloperScope();

					boolean isPortal = request.getRequestURI().endsWith("/execute/portal");
					zcresource = (ZCAppResource) MetaManagerBeanImpl.getInstance().getResource(zcApp.getApplicationId());
					profileId = zcresource.getProfileId(AuthUtil.variables.get().getLogin().getLoginUserId());
					// Portal execution always switches to the "Public" profile. A login with no
					// profile and a zuid of -100 also falls back to it, but only when that profile
					// exists. A portal request in an app without that profile ends with a null
					// profileId.
					if(isPortal || (profileId == null && AuthUtil.variables.get().getLogin().getLoginZuid() == -100 && zcresource.getProfileEntity("Public", 2) != null)) {
						profileId = zcresource.getProfileEntity("Public", 2) != null ? zcresource.getProfileEntity("Public", 2).getProfileId() : null;
					}

					// A null profile, from no membership and no usable Public profile, is denied
					// here as well.
					if(profileId == null || !zcresource.getProfilePermissions(profileId).isFunctionExecutionAllowed(functionId, isBookings)){
						printResponse("failure","Permission Denied", response);
						return null;
					}

					// Stored back so the action sees the resolved function even when it came from
					// the Service_API lookup.
					application.setFunctionName(functionName);
					application.setNamespace(nameSpace);
					request.setAttribute("functionId", functionId);
					break;
				// Unrecognised values let the action run with no check.
				default:
					break;
			}
			return actionInvocation.invoke();
		}
		// Actions configured without the param are never checked.
		return actionInvocation.invoke();
	}
}
