/*
 * Checks whether the caller may run a Struts action, based on the servicePermission parameter in
 * the action's configuration. In functionProfile mode it resolves the function behind the request
 * and checks the caller's profile permissions. In adminOnly mode it admits app maintainers, super
 * admins, and users with the Admin profile in a Bookings client space. In superAdminOnly mode it
 * forwards everyone else to a no-access page. All modes read the request-scoped
 * AuthUtil.variables. A denial writes a JSON body or forwards the request and returns null, so the
 * action never runs; otherwise the chain continues through invoke.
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
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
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
     * Key in the action config params whose value selects one of the three modes below.
     */
    final static String SERVICE_PERMISSION = "servicePermission";
    final static String FUNCTION_PROFILE = "functionProfile";
    final static String ADMIN_ONLY = "adminOnly";
    final static String SUPER_ADMIN_ONLY = "superAdminOnly";

    private static Logger logger = Logger.getLogger(ServiceClientPermissionInterceptor.class.getName());

    /**
     * Writes a JSON object with "status" and "errormessage" keys to the response writer. Callers
     * return null right after it, so nothing else is added to the body.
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

    @Override
    public String intercept(ActionInvocation actionInvocation) throws Exception {

        // If params is null or lacks the servicePermission key, the action is invoked with no
        // check at all.
        Map<String, String> params = actionInvocation.getProxy().getConfig().getParams();
        if (params != null && params.containsKey(SERVICE_PERMISSION)) {
            HttpServletRequest request = ServletActionContext.getRequest();
            HttpServletResponse response = ServletActionContext.getResponse();
            switch (params.get(SERVICE_PERMISSION)) {
                case FUNCTION_PROFILE: {
                    Variables.Application application = AuthUtil.variables.get().getApplication();
                    ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(application.getAppLinkName());
                    String nameSpace;
                    String functionName;
                    Long functionId;
                    // Requests under /serviceuser/api/v1/ name an endpoint, so the function is
                    // looked up from the Service_API tables. Other requests already carry the
                    // namespace and function name in the auth variables.
                    if (request.getRequestURI().startsWith("/serviceuser/api/v1/")) {

                        // clientType stays null when there is no OAuth token, which sends the
                        // request to the limit check unless the Agent-Type header marks the
                        // Bookings mobile app.
                        AccountsConstants.OAuthClientCategory clientType = null;
                        OAuthToken oauthToken = AccountsUtil.getCurrentOAuthToken();
                        if (oauthToken != null) {
                            clientType = AccountsConstants.OAuthClientCategory.getOAuthClientCategory(oauthToken.getClientType());
                        }
                        // Internal OAuth clients skip the execution limit, and their client name
                        // is stored as the serviceName request attribute.
                        if (clientType == AccountsConstants.OAuthClientCategory.INTERNAL) {
                            String clientName = oauthToken.getClientName();
                            request.setAttribute("serviceName", clientName);
                        } else if (!DataModelConstants.isBookingsMobileApp(request.getHeader("Agent-Type"))) {
                            ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(AuthUtil.variables.get().getScope().getScopeId());
                            // Only spaces that are service creator client accounts are counted
                            // against the SERVICE_API resetting limit.
                            if (zcUser.isServiceCreatorClientAccount()) {
                                ExecutionLimit developerAPILimit = new ExecutionLimit(Integer.valueOf(1));
				boolean isWebhookLimitReached = developerAPILimit.checkAndIncrementTaskLimit(CreatorUserExecutionDetailsImpl.getInstance(), WorkEngineUtil.ResettingLimit.SERVICE_API);
                                // The limit state is persisted whether or not the limit was
                                // reached, and only then is the result checked.
                                developerAPILimit.persistTaskExecLimit();
                                if (isWebhookLimitReached) {
                                    printResponse("Error", "User has reached API execution limit", response);
                                    return null;
                                }
                            }
                        }
                        // The endpoint comes from the action config, not from the request, and the
                        // version parameter defaults to v1 when absent.
                        String apiEndPoint = params.get("endpoint");
                        String version = request.getParameter("version") != null ? request.getParameter("version") : "v1";
                        // Finds the Service_API row that matches this application id, version and
                        // endpoint, joining Service_API_Version on SERVICE_API_VERSION_ID.
                        SelectQuery sq = new SelectQueryImpl(new Table("Service_API"));
                        sq.addSelectColumn(new Column("Service_API", "SERVICE_API_ID"));
                        sq.addSelectColumn(new Column("Service_API", "FUNCTION_ID"));
                        sq.addSelectColumn(new Column("Service_API", "METHOD"));
                        Join join = new Join("Service_API", "Service_API_Version", new String[]{"SERVICE_API_VERSION_ID"}, new String[]{"SERVICE_API_VERSION_ID"}, 1);
                        sq.addJoin(join);
                        sq.setCriteria(ZCCriteria.get(new Column("Service_API_Version", "APPLICATION_ID"), application.getAppId(), 0).and(ZCCriteria.get(new Column("Service_API_Version", "VERSION"), version, 0)).and(ZCCriteria.get(new Column("Service_API", "END_POINT"), apiEndPoint, 0)));
                        DataObject dataObject = ZohoCreatorUtil.getPersistence().get(sq);
                        Row serviceApiRow = dataObject.getRow("Service_API");
                        // An endpoint with no matching row is answered as Permission Denied rather
                        // than as not found.
                        if (serviceApiRow == null) {
                            printResponse("failure", "Permission Denied", response);
                            return null;
                        }
                        // The row's FUNCTION_ID gives the workflow record, and the app resolves
                        // that record's namespace id to a name.
                        Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(application.getAppId()).getAppWorkflowDetails().getFunctionRow((Long) serviceApiRow.get("FUNCTION_ID"));
                        nameSpace = zcApp.getFunctionNameSpace(cusWorkflowRow.getNamespaceId());
                        functionName = cusWorkflowRow.getFunctionName();
                        functionId = cusWorkflowRow.getFunctionId();
                    } else {
                        nameSpace = AuthUtil.variables.get().getApplication().getNamespace();
                        functionName = AuthUtil.variables.get().getApplication().getFunctionName();
                        Custom_Workflow cusWorkflowRow = zcApp.getFunctionRow(functionName, nameSpace);
                        functionId = cusWorkflowRow.getFunctionId();
                    }
                    // Bookings rules apply if the current scope is a Bookings client or the
                    // developer scope is Bookings. The flag is passed to the function execution
                    // check below.
                    Long sharedBy = AuthUtil.variables.get().getScope().getScopeId();
                    boolean isBookings = PlatformUtil.isBookingsClient(sharedBy) || PlatformUtil.isBookingsDeveloperScope();
                    // Portal executions are recognised only by a URI ending in /execute/portal.
                    boolean isPortal = request.getRequestURI().endsWith("/execute/portal");
                    ZCAppResource zcresource = zcApp.getResource();
                    boolean isAppMaintainer = AppUserHelperImpl.getInstance().isAppMaintainer(zcApp.getApplicationId(), AuthUtil.variables.get().getLogin().getLoginUserId(), AppUser.APP_MAINTAINER);
                    // App maintainers skip the profile, confirmation and role checks entirely.
                    if (!isAppMaintainer) {
                        Long profileId = zcresource.getProfileId(AuthUtil.variables.get().getLogin().getLoginUserId());
                        // Portal requests and anonymous users without a profile fall back to the public profile
                        if ((isPortal || (profileId == null && AuthUtil.variables.get().getLogin().getLoginZuid().longValue() == -100L && zcresource.getProfileEntity("Public", 2) != null))) {
                            profileId = zcresource.getProfileEntity("Public", 2) != null ? zcresource.getProfileEntity("Public", 2).getProfileId() : null;
                        }
                        logger.log(Level.SEVERE, "Permissions For userId {0} profileId {1} zuid {2}", new Object[]{AuthUtil.variables.get().getLogin().getLoginUserId(), profileId, AuthUtil.variables.get().getLogin().getLoginZuid()});
                        MyUsers zcAccountUsers = ZCAccountUsers.getInstance().getMyUserEntity(AuthUtil.variables.get().getLogin().getLoginUserId());
                        // Access needs all three: a profile id, a user whose confirmation status
                        // is ACCEPTED or whose role is 6, and profile permissions allowing this
                        // function id. For example, a portal caller in an app with no Public
                        // profile keeps profileId null and is denied.
                        if (!(profileId != null && (zcAccountUsers.getConfirmationStatus().equals("ACCEPTED") || zcAccountUsers.getRole().intValue() == 6) && zcresource.getProfilePermissions(profileId).isFunctionExecutionAllowed(functionId, isBookings))) {
                            printResponse("failure", "Permission Denied", response);
                            return null;
                        }
                    }
                    // The resolved names go back into the auth variables and functionId into the
                    // request, so later code sees the function found here, even on the endpoint
                    // path.
                    application.setFunctionName(functionName);
                    application.setNamespace(nameSpace);
                    request.setAttribute("functionId", functionId);
                    break;
                }
                // A non-maintainer passes as a super admin, or as a user whose profile is named
                // Admin when the scope is a Bookings client.
                case ADMIN_ONLY: {
                    Variables.Application application = AuthUtil.variables.get().getApplication();
                    Long sharedBy = AuthUtil.variables.get().getScope().getScopeId();
                    ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(application.getAppLinkName());
                    ZCAppResource zcresource = zcApp.getResource();
                    boolean isAppMaintainer = AppUserHelperImpl.getInstance().isAppMaintainer(zcApp.getApplicationId(), AuthUtil.variables.get().getLogin().getLoginUserId(), AppUser.APP_MAINTAINER);
                    if (!isAppMaintainer) {
                        Long profileId = zcresource.getProfileId(AuthUtil.variables.get().getLogin().getLoginUserId());
                        boolean isSuperAdmin = AuthUtil.variables.get() != null && AuthUtil.variables.get().isSuperAdmin();
                        // The Bookings client test runs first, so for other spaces the profile
                        // entity is never looked up.
                        boolean isAdminProfile = PlatformUtil.isBookingsClient(sharedBy) && zcresource.getProfileEntity(profileId).getName().equals("Admin");
                        if (!isSuperAdmin && !isAdminProfile) {
                            printResponse("failure", "Permission Denied", response);
                            return null;
                        }
                    }
                    break;
                }
                // Non-super-admins are forwarded to the edit-mode no-access page instead of
                // getting JSON. Super admins continue into default, which breaks out to invoke.
                case SUPER_ADMIN_ONLY:
                    boolean isSuperAdmin = AuthUtil.variables.get().isSuperAdmin();
                    if (!isSuperAdmin) {
                        RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
                        disp.forward(request, response);
                        return null;
                    }
                default:
                    break;
            }

        }
        // Reached when the check passes, when the mode is not one of the three constants, or when
        // no mode is configured.
        return actionInvocation.invoke();
    }
}
