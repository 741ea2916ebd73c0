/*
 * Serves the workspace setup pages as an action whose methods read request parameters and
 * attributes, call the user, developer, pricing and org utilities, and then either push results
 * onto the action value stack and return a view name, or write text or JSON straight to the
 * response. The usage-limit screens build a JSONObject from the load* helpers and render
 * usageLimitDetails.ftl through FreeMarker, with getFTLTranslator bound as the "translate"
 * directive. getAppUsageDetail reads "load", "isNeededFormFetch", "isFormFetchOnly" and
 * "toIndexFrm" from the value stack, so loadMoreDetail and showCompBasedDetail must push those
 * before calling it. It pushes "finalFrmIndex" back for them. The org ownership methods at the end
 * each print their JSON reply in a finally block and rethrow failures.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.feature.Feature;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.Office365IntegrationUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.appcreator.wel.util.LoggingUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserPreference;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.TaskDetails;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.google.common.base.Preconditions;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.accounts.AccountsConstants;
import com.zoho.appcreator.admintools.bean.AdminToolsImpl;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.context.OrgOwnerTransferContext;
import com.zoho.creator.authz.dao.userdb.UserPermissionDao;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.functionbean.OrgOwnerFnBean;
import com.zoho.creator.authz.helper.AccountHelper;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.helper.UserSetupHandler;
import com.zoho.creator.authz.helper.UserSetupHandlerImpl;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.context.OrgOwnerTransferContextImpl;
import com.zoho.creator.authz.internal.functionbean.fnresponse.OrgUserFnBResponse;
import com.zoho.creator.authz.internal.helper.AccountHelperImpl;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.authz.manager.OrgOwnerTransferManager;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanManager;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.OrgUserSharingContext;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.cassandra.cql.FeatureStatus;
import com.zoho.creator.cassandra.registryaccess.PaginationInfo;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.ProfilesProcessor;
import com.zoho.creator.chain.edit.processor.UsersProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.customapps.marketplace.pojo.InstalledCustomApp;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.developer.util.ClientsUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.devzone.util.DevZoneDAOUtil;
import com.zoho.creator.edit.user.export.UserExportContext;
import com.zoho.creator.edit.user.export.UserExportProcessor;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.framework.handlers.orgs.InstalledAppsResource;
import com.zoho.creator.home.util.SetupUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.integrator.directory.AllUserIntegrator;
import com.zoho.creator.integration.internal.ZohoTransmailDKIM;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.deluge.limitation.UserExecutionDetails;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.resource.ResourceException;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import freemarker.cache.FileTemplateLoader;
import freemarker.core.Environment;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.math3.util.Pair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zoho.duk.tuple.Triple;

public class AccountSetup extends AccountSetupBean{

    private static final long serialVersionUID = 5059079162271594219L;
    @Deprecated
    Logger logger = Logger.getLogger(AccountSetup.class.getName());
    private static final Logger LOGGER = Logger.getLogger(AccountSetup.class.getName());
    
    /**
     * Prefix for the admin authentication link; showUsers appends the server prefix and
     * "/userhome/dashboard/setup" to it. It is public, static and not final, so any assignment
     * changes it for every instance.
     */
    public static String adminAuthenticationUrl = DataModelConstants.INTEGRATIONGADGETSURL+"/office365/admin?zservice=zcreator&serurl=";
    /**
     * Handed to ExecutionLimit.getTaskDetails when loadaddOnLimit reads SMS counts and when
     * loadDelugeStmtLimit reads per-task counts.
     */
    UserExecutionDetails userExecutionDetails = CreatorUserExecutionDetailsImpl.getInstance();

    /**
     * Request parameter names read by showUsers and exportUsers. NEVER_ACCESSED is the one
     * filterByLastActivity value that showUsers sends down the count path instead of the registry
     * cursor path.
     */
    public static final String FILTERBYLASTACTIVITY = "filterByLastActivity";
    public static final String PAGINATION_CURSOR = "paginationCursor";
    public static final String NEVER_ACCESSED = "Never_Accessed";
    public static final String TOTAL_USERS = "totalUsers";
    public static final String STATUS = "status";
    public static final String USER_ROLE = "userRole";
    public static final String FILE_TYPE = "fileType";

    /**
     * Shared helper used by showDeveloperSummary. loadMoreDetail declares a local variable with
     * the same name, which hides this field inside its loop.
     */
    private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();

    /**
     * SHARED_BY names the request attribute that holds the workspace id. The other keys name
     * fields in the JSON written by the org ownership methods.
     */
    private static final String SHARED_BY = "sharedBy";
    private static final String RESULT = "result";
    private static final String ERROR_CODES = "error_code";
    private static final String USERS = "users";
    private static final String EMAIL_ID = "email_id";
    private static final String ZOHO_USER_ID = "zoho_user_id";
    private static final String OWN_WORKSPACE_EXIST = "own_workspace_exist";
    private static final String PROPOSED_ORG_OWNER_ZOHO_USER_ID = "proposedOrgOwnerZohoUserId";
    private static final String VALIDATION = "validation";
    private static final String ORG_RESTRICTED_USER = "org_restricted_user";

    private final UserPermissionDao userPermissionDao = UserPermissionDao.getInstance();
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    /**
     * Bound to the CREATOR_5 version, so validateOrg's error codes come from that version's
     * checks.
     */
    private final OrgOwnerTransferManager orgOwnerTransferManager = OrgOwnerTransferManager.getInstance(Workspace.CreatorVersion.CREATOR_5);

    private final AccountHelper accountHelper = AccountHelperImpl.getInstance();

    /**
     * Fills the personal details page with the phone number, screen name, time zone and date
     * format lists, and a guess at the company name. Any failure is logged and the view name is
     * still returned, so the page shows whatever was pushed before the failure.
     */
    public String showPersonalDetails()
    {
        String phone = "";
        Long zuid = null;
        String dateFormatValues = null;
        try {
            UserAPI userapi = IAMProxy.getInstance().getUserAPI();
            CreatorUser user = CreatorIAMUtil.getCurrentUser();
            UserPreference userPreference = userapi.getUserPreference(user.getZuid());
            List dateForList = AppCreatorUtil.getDateFormatList(request); 
            Iterator iterator = dateForList.iterator();
            // The labeled block walks the date format maps until one holds a value for the user's
            // preferred format key. Running out of maps breaks out of the block and leaves
            // dateFormatValues null. With no user preference the block does nothing.
            findDateFormat:
            {
                if(userPreference!=null)
                {
                    HashMap dateMap;
                    do
                    {
                        if(!iterator.hasNext())
                            break findDateFormat;
                        dateMap = (HashMap)iterator.next();
                    } while(dateMap.get(userPreference.getDateFormat())==null || dateMap.get(userPreference.getDateFormat())=="");
                    dateFormatValues = ""+dateMap.get(userPreference.getDateFormat());
                }
            }
            // Kept in its own try so that a failure reading the phone or zuid is only logged.
            // Phone then stays an empty string, and the value stack pushes below still run.
            try{
                if(user!=null){
                    phone = user.getAddress()!=null&&user.getAddress().getPhone()!=null?user.getAddress().getPhone():"";
                    zuid = user.getZuid();
                }
            } catch(Exception ex){
            logger.log(Level.SEVERE, "Get phone number from iam", ex);
            }
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
            Map<String,String> timeZoneMap = BusinessUtil.getTimeZoneProps();
            List<Map>  dateFormatList = AppCreatorUtil.getDateFormatList(request);
            
            String companyEmail = null;
            companyEmail = BusinessUtil.getCompanyName((String)request.getAttribute(SHARED_BY));
            if(companyEmail == null){
                companyEmail = superAdminEmail != null ? superAdminEmail.substring(superAdminEmail.indexOf("@")+1, superAdminEmail.indexOf(".",superAdminEmail.indexOf("@")+1)) : "";
                String[] skipCompany = {"zoho","zohocorp","gmail","yahoo","hotmail","outlook","icloud"};
                for(int i=0;i<skipCompany.length;i++){
                    if(StringUtils.isNotEmpty(companyEmail)){
                        companyEmail = companyEmail.equals(skipCompany[i]) ? "" : companyEmail;
                    }
                }
            }
            addToValueStack("companyEmail",companyEmail);
            addToValueStack("phoneNo", phone);
            addToValueStack("spaceUserName", AppCreatorUtil.getScreenNameFromZuid(mmbi.getZohoSpaceId()));
            addToValueStack("timeZoneMap", timeZoneMap);
            addToValueStack("dateFormatList", dateFormatList);
            addToValueStack("userTimeZonekey", user.getTimezone());
            addToValueStack("userTimeZoneValue", BusinessUtil.getTimeZonePropsValueForKey(user.getTimezone()));
            if(userPreference != null){
                addToValueStack("dateFormatkey", userPreference.getDateFormat());
                addToValueStack("dateFormatValue", dateFormatValues);
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage());
        }
        return "perdetailssuccess";
    }

    /**
     * Fills the users list page with one window of users. Type 0 selects active users and any
     * other type selects inactive ones. The window starts at startIndex, which is 1-based and
     * defaults to 1, and holds at most 200 records whatever noOfRecords asks for.
     */
    public String showUsers()
    {
        try{
            boolean isCustomAppAccount = false;
            if(!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid()))
            {
                addToValueStack("unconfirmed", true);
                addToValueStack("isWorkspaceOwner", (AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid().toString())));
            }
            
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            ZCAccount zcaccount = mmbi.getAccount();
            setAccount(zcaccount);
		
            int startIndex = request.getParameter("startIndex")!=null?Integer.parseInt(request.getParameter("startIndex")):1;
            // Capped at 200: noOfRecords=500 gives 200, noOfRecords=50 gives 50, and a missing
            // parameter gives 200. A non-numeric value throws and ends in the catch.
            int numOfRecords = request.getParameter("noOfRecords")!=null?Math.min(Integer.parseInt(request.getParameter("noOfRecords")),200):200;
            String paginationCursor = request.getParameter(PAGINATION_CURSOR) != null ? request.getParameter(PAGINATION_CURSOR) : null;
            String filterValue = request.getParameter("filterValue")!=null?request.getParameter("filterValue"):"";
            String filterByLastActivity = request.getParameter(FILTERBYLASTACTIVITY) != null ? request.getParameter(FILTERBYLASTACTIVITY) : null;
			PaginationInfo paginationInfo = null;
			RegistryAccessApi.UserStatus userStatus = getType().intValue() == 0 ? RegistryAccessApi.UserStatus.ACTIVE : RegistryAccessApi.UserStatus.INACTIVE;
			boolean isGUser = GAppsIntegrationUtil.isGAppsUser();
			boolean isNeverAccessed = (request.getParameter(FILTERBYLASTACTIVITY) != null) && (request.getParameter(FILTERBYLASTACTIVITY).equals(NEVER_ACCESSED));

            int totalUsers;		
			// A last-activity filter other than Never_Accessed pages through a registry cursor. No
			// filter, or Never_Accessed, uses a plain count and a range query instead.
			if(request.getParameter(FILTERBYLASTACTIVITY)!=null && !isNeverAccessed)
			{
				// Converts the 1-based start index to a page number. startIndex 201 with 100
				// records gives ceil(200/100)+1 = 3, and startIndex 1 gives page 1.
				int pageNo = (int) Math.ceil((double) (startIndex - 1)/numOfRecords) + 1;
				// The first request has no cursor, so the registry supplies both the cursor and
				// the total. Later requests send the cursor and totalUsers back as parameters, and
				// totalUsers must then be numeric.
				if(paginationCursor == null)
				{
					paginationInfo = ShareSettingsUtil.getPaginationInfoForLastAccessFilter(userStatus,filterByLastActivity, numOfRecords);
					totalUsers = paginationInfo.getUserCount();
					paginationCursor = paginationInfo.getPaginationCursor();
				}
				else
				{							
					totalUsers = Integer.parseInt(request.getParameter(TOTAL_USERS));
				}
				
				List<Long> zuidList = ShareSettingsUtil.getZuidListFromRegistry(paginationCursor,pageNo);
				// An empty result sets the start index to 0, so the page reads 0 of 0 rather than
				// 1 of 0.
				startIndex = totalUsers == 0 ? 0 : startIndex;
				addToValueStack("myUserOfTypeInRange", ShareSettingsUtil.getMyUsersFromZuidList(zuidList));
				addToValueStack("paginationCursor", paginationCursor);
				
			}
			else
			{
				totalUsers = ShareSettingsUtil.getUsersCnt(filterValue, getType(), isNeverAccessed);
				startIndex =  (totalUsers == 0) ? 0 : startIndex;
				addToValueStack("myUserOfTypeInRange", getMyUsersByTypeInRange(startIndex,numOfRecords, filterValue, isNeverAccessed));
			}
			// Window arithmetic: with startIndex 201, 200 records and 350 users, nextStartIndex is
			// 401, toIndex is min(400, 350) = 350, and prevStartIndex is max(1, 1) = 1.
			int nextStartIndex = startIndex+numOfRecords;
			int toIndex = Math.min(nextStartIndex-1, totalUsers);
			int prevStartIndex = Math.max(1, startIndex-numOfRecords);
			addToValueStack("IsLastActivityFilterApplied", (filterByLastActivity != null));
            addToValueStack("prevStartIndex",prevStartIndex);
            addToValueStack("startIndex",startIndex);
            addToValueStack("nextStartIndex",nextStartIndex);
            addToValueStack("toIndex",toIndex);
            addToValueStack("totalRecords",totalUsers);
            addToValueStack("numOfRecords",numOfRecords);
			addToValueStack("limitExceeded", false);
			addToValueStack("IsLastActivityFilterEnabled", ShareSettingsUtil.isLastActivityFilterEnabled());
            addToValueStack("IS_ONPREMISE", ZohoCreatorUtil.IS_ONPREMISE);
			
			ZohoOneOrg zorg = ZohoOneUtil.getCurrentZohoOneOrg();
			boolean canRedirectOnAddUser = (zorg != null && zorg.canRedirectOnAddUser());
			boolean isZohoOne = (zorg != null && zorg.isZohoOne());
			String zohoOneUserAdditionUrl = isZohoOne ? ZohoOneUtil.getRedirectURL(zorg.getOrgId(),"newuser", "ZohoCreator", null) : "";
            // Super admin change is offered only when the org does not report isZohoOne and the
            // account helper allows it for this workspace.
            boolean isSuperAdminChangeAllowed = (!isZohoOne && accountHelper.isSuperAdminChangeAllowed(AppCreatorUtil.getZohoSpaceId()));

			addToValueStack("isSuperAdminChangeAllowed", isSuperAdminChangeAllowed);
			addToValueStack("REDIRECT_TO_ZOHOONE", canRedirectOnAddUser);
			addToValueStack("IS_ZOHO_ONE_ACCOUNT", isZohoOne);
			addToValueStack("ZO_REDIRECT_URL", zohoOneUserAdditionUrl);
			// On a demo setup, users other than the super admin are shown the rebranded demo
			// developer and user addresses.
			if(PropertiesUtil.ZCProperties.isOpDemoSetup() && !ZCAccountUsers.getInstance().isSuperAdmin(AppCreatorUtil.getLoginUserEmail()))
			{
				addToValueStack("demoDevEmail", BusinessUtil.getRebrandValForKey("developer"));
				addToValueStack("demoUserEmail", BusinessUtil.getRebrandValForKey("user"));
			}
			// This is the bean's limit flag. changestatus and changeRole raise it when a change
			// returns "failure".
			if(getIsLimitExceeded())
			{
				addToValueStack("maincontent", "You have reached the limit. Upgrade to add more users.");
				addToValueStack("subcontent", "Upgrade to add more users in your account.");
				addToValueStack("limitExceeded", true);
			}
			addToValueStack("ISGUSER",isGUser);
			addToValueStack("isCustomAppAccount",isCustomAppAccount);
			addToValueStack("showOffice365AuthenticateButton", allowOffice365UserAuthenticate());
			addToValueStack("adminAuthenticationUrl", adminAuthenticationUrl+AppCreatorUtil.getServerPrefix(request)+"/userhome/dashboard/setup");
        }
        catch(Exception ex){
            logger.log(Level.SEVERE, ex.getMessage());
            ex.printStackTrace();
        }
        // The same view name is returned on success and on failure. A failure leaves the value
        // stack partly filled.
        return "usersuccess";
    }

    /**
     * Streams the account user export to the response through UserExportProcessor, filtered by the
     * status, last activity, role and file type parameters. C6 accounts get no output at all, and
     * failures are only logged.
     */
    public void exportUsers(){
		try {
            if(SpaceUtil.isC6Account()){
                return;
            }
            String status = request.getParameter(STATUS);
            String fileType = request.getParameter(FILE_TYPE);
            String lastActivityType = request.getParameter(FILTERBYLASTACTIVITY);
            String role = request.getParameter(USER_ROLE);
            UserExportContext context = new UserExportContext();
            context.setUserType(UserExportContext.UserType.USER);
            context.setExportType(UserExportContext.ExportType.ACCOUNT_USERS_EXPORT);
            context.setUserRole(role);
            context.setRequest(request);
            context.setResponse(response);
            context.setUsersExport(true);
            context.setUserStatus(status);
            context.setFilterByActivity(lastActivityType);
            context.setFileType(fileType);
            UserExportProcessor processor = new UserExportProcessor(context);
            processor.process();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
	} 

    /**
     * Lists users from the workspace's connected directory integration. This runs only when the
     * login user's mail domain equals the workspace's stored domain and the integration status is
     * INSTALLED; otherwise an empty list is pushed.
     */
    public String showGAppsUsers() {
        try {
            List<HashMap<String, String>> userList = new ArrayList<HashMap<String, String>>();
            boolean isGUser = GAppsIntegrationUtil.isGAppsUser();
            if(isGUser) {
                HttpServletRequest request = SecurityUtil.getCurrentRequest();
                String sharedBy = (String) request.getAttribute("sharedBy");
                ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(sharedBy));
                String domainName = ShareUtil.getDomainName(ZohoCreatorUtil.getLoginUserEmail()) ;
                if(domainName.equals(zcUser.getDomainName()) && GAppsIntegrationUtil.INSTALLED == zcUser.getStatus()) {
                    String jsonString ="";
					// Feature 513 picks which integration utility supplies the user list. Both
					// return a JSON array as text.
					if(FeatureUtil.isFeatureEnabled(513))
					{
						jsonString = Office365IntegrationUtil.getAllOffice365Users();
					}
					else
					{
						jsonString = GAppsIntegrationUtil.getGAppsDomainList("getUsers");
					}
                    // Only text that starts with "[" is parsed, so an error message or an empty
                    // reply leaves the list empty. Each element must carry "user" and "emailId"
                    // strings, or the cast fails and the catch logs it.
                    if(!jsonString.isEmpty() && jsonString.indexOf("[") == 0) {
                        JSONArray jsonArrUsers = new JSONArray(jsonString);
                        for(int i=0;i < jsonArrUsers.length();i++) {
                            JSONObject jsObj = (JSONObject)jsonArrUsers.get(i);
                            String userName = (String)jsObj.get("user");
                            String emailId = (String)jsObj.get("emailId");
                            HashMap<String, String> userMap = new HashMap<>();
                            userMap.put("userName",userName);
                            userMap.put("emailId",emailId);
                            userList.add(userMap);
                        }
                    }
                }
            }
            addToValueStack("USERSLIST",userList);
        } catch(Exception ex) {
            logger.log(Level.SEVERE,"Exception",ex);
        }
        return "gappsusersuccess";
    }
	
	public String showDevelopers()
    {
        try{
            addToValueStack("developersList",ZCAccountUsers.getInstance().getValidDeveloperEntities());
        } catch(Exception ex)
        {
            logger.log(Level.SEVERE, ex.getMessage());
        }
        return "developersuccess";
    }
	
    /**
     * Reads back the value that showDevelopers pushed under "developersList", so it answers true
     * only after showDevelopers ran in the same action context. hasNext does not consume an
     * element, so the view can still iterate the whole list.
     */
    public boolean hasDevelopers(){
        Iterator<MyUsers> developers = (Iterator<MyUsers>)ActionContext.getContext().getValueStack().findValue("developersList");
        return (developers != null && developers.hasNext());
    }
	
    public String showUpdates()throws Exception
    {
        addToValueStack("BetaFeatures", ZohoCreatorUtil.getBetaFeatures(false));
		MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();
        addToValueStack("shareMigrationConsole", ZohoCreatorUtil.getC5ShareMigrationConsoleDays());
        return "updatesSuccess";
    }
    
    public String upgrades()throws Exception
	{
		try {
            MetaManagerBeanImpl.getInstance();			
			addToValueStack("workflowV2", FeatureUtil.isFeatureEnabled(518));
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage());
        }
		return "upgradesSuccess";
	}
    
    /**
     * Enables or disables a beta feature for the workspace: mode 0 disables it and any other mode
     * enables it. The change applies only when the feature still shows its beta message or the
     * request marks the user as migrated; otherwise nothing happens. A non-numeric featureId or
     * mode throws out of the method.
     */
    public void updateBetaFeature()throws Exception
	{
		int featureId = Integer.parseInt(request.getParameter("featureId"));
		int usageMode = Integer.parseInt(request.getParameter("mode"));        
        boolean isMigratedUser = Boolean.valueOf(request.getParameter("ismigrateduser"));
        
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCAccount zcaccount = mmbi.getAccount();
		String sharedBy = zcaccount.getZohoSpaceId().toString();
		Feature betaFeature = Feature.getInstance(featureId);
		
        if (betaFeature.showBetaMessage() || isMigratedUser) {
            ZohoCreatorUtil.updateBetaFeature(featureId,usageMode,sharedBy);
            String status = "";
            if(usageMode==0) {
                status="Disabled";
            }
            else {
                status="Enabled";
            }
            logger.log(Level.SEVERE, "BETA FEATURE "+featureId+ "::: SCOPEID  =>"+sharedBy+" ::: STATUS  =>"+status);            
        }
	}
    
    public void markBetaFeature()throws Exception
	{
	
	}
    
    /**
     * Fills the summary page for one installed app. The app is named either by applicationId or by
     * packageId. With only a package id, the installed app id is looked up from the package row
     * for this workspace.
     */
    public String showInstalledAppSummary()
    {
        try
        {
            Long packageId = request.getParameter("packageId") != null ? Long.parseLong(request.getParameter("packageId")) : null;
            Long installedAppId = request.getParameter("applicationId") != null ? Long.parseLong(request.getParameter("applicationId")) : null;
			
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			Triple<Long,Long,Long> developerAppIdVsPackageIdVsSpaceId = null;
			Long developerSpaceId = null;
			boolean isC6Developer = false;
			
			// The triple's middle is the package id and its right is the developer's space id; the
			// package id replaces the value from the request. A null triple throws here, and the
			// page is returned with nothing pushed.
			developerAppIdVsPackageIdVsSpaceId = DeveloperUtil.getDeveloperAppIdVsPackageIdVsSpaceId(spaceId, packageId, installedAppId);
			packageId = developerAppIdVsPackageIdVsSpaceId.getMiddle();
			developerSpaceId = developerAppIdVsPackageIdVsSpaceId.getRight();
			isC6Developer = SpaceUtil.isC6Account(developerSpaceId);
			
            if(installedAppId == null)
            {
                Installed_Packages installedPackages = DeveloperUtil.getInstalledPackagesEntity(spaceId, packageId);
                if(installedPackages != null)
                {
                    
                    installedAppId = installedPackages.getApplicationId();
                }
            }
            // The details must hold app_name, installed_on, installed_by and version_no, or
            // getString throws into the catch. A missing version_history becomes an empty array.
            JSONObject installedAppDetails = InstalledCustomApp.getInstance(installedAppId).getDetails(true, false);
            
			String appName = installedAppDetails.getString("app_name");
			String appInstalledDateTimeString = installedAppDetails.getString("installed_on");
			String appInstalledBy = installedAppDetails.getString("installed_by");
			String appVersionNo = installedAppDetails.getString("version_no");
            JSONArray installedVersions = installedAppDetails.optJSONArray("version_history",new JSONArray());
			
			// Update checks run only when app property 604 does not parse as true and the
			// developer space is not a gallery account.
			String isAppDeveloperEditAllowed = ApplicationProperties.getAppProperty(null, installedAppId, 604);
            boolean isAppUpdateAvailable = false;
            long mandatoryUpdateThresholdDateTimeMillis = 0L;
            Long mandatoryUpdateThresholdDays = null;
            String updateURL = "";
            boolean isPaidApp = false;
            String subcriptionStatusString = "Active";
	
			if(!Boolean.parseBoolean(isAppDeveloperEditAllowed) && !DeveloperUtil.isGalleryAppAccount(developerSpaceId.toString()))
			{
				// C6 developers keep update state in the installed developer zone row. Any status
				// other than NO_UPDATE means an update exists, and EXPIRY_DATE feeds the mandatory
				// update countdown below. Other developers get only an availability check and
				// never a countdown.
				if(isC6Developer)
                {
					Row installedDevZoneAppRow = DevZoneDAOUtil.getInstalledDeveloperZoneAppDO(installedAppId).getRow("Installed_Developer_Zone_App");
					if(installedDevZoneAppRow != null)
					{
						isAppUpdateAvailable = !DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.NO_UPDATE.equalsToValue(installedDevZoneAppRow.getInt("UPDATE_STATUS"));
						mandatoryUpdateThresholdDateTimeMillis = installedDevZoneAppRow.getLong("EXPIRY_DATE");
						updateURL = DeveloperUtil.getInstalledAppUpdatePageURI(installedAppId);
					}
                }
				else
				{
					// Without a package id, no update is reported for a non-C6 developer.
					if(packageId != null && DeveloperUtil.isAppUpdateAvailable(developerSpaceId.toString(), spaceId.toString(), packageId))
					{
						isAppUpdateAvailable = true;
						updateURL = DeveloperUtil.getInstalledAppUpdatePageURI(developerSpaceId, packageId);
					}
				}
			}
            // A missing subscription field counts as FREE. FREE falls to the default case, so the
            // app shows "Active" and is marked free.
            int subscriptionStatus = installedAppDetails.optInt("subscription", ExtensionConstants.ExtensionStatus.FREE.getIntValue());
            if(ExtensionConstants.ExtensionStatus.isValidStatus(subscriptionStatus))
            {
                ExtensionConstants.ExtensionStatus extensionStatus = ExtensionConstants.ExtensionStatus.fromValue(subscriptionStatus);
                switch(extensionStatus)
                {
                    case PAID:
                        subcriptionStatusString = "Paid";
                        break;
                    case FREE_TRIAL:
                    case TRIAL_ENABLED:
                    case TRIAL_DISABLED:
                    case SUBSCRIPTION_CANCELLED:
                    {
                        // The trial runs 15 days from the installed_on text, read as "dd-MMM-yyyy
                        // hh:mm a" in the server's default zone. For an app installed 10 days and
                        // 6 hours ago, the trial ends in 4 days and 18 hours, and DAYS.between
                        // truncates that to "In Trial - 4 days left". Text in any other layout
                        // makes parse throw into the catch.
                        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
                        long appInstalledEpochSecond = LocalDateTime.parse(appInstalledDateTimeString, dateTimeFormatter).atZone(ZoneId.systemDefault()).toEpochSecond();
                        Instant currentDateTime = Instant.now();
                        Instant trailExpireDateTime = Instant.ofEpochSecond(appInstalledEpochSecond).plus(15, ChronoUnit.DAYS);
                        if(trailExpireDateTime.isAfter(currentDateTime))
                        {
                            long days = ChronoUnit.DAYS.between(currentDateTime, trailExpireDateTime);
                            subcriptionStatusString = "In Trial - "+ days + " days left";
                        }
                        else
                        {
                            subcriptionStatusString = "Trial Expired";
                        }
                        break;
                    }
                    default:
                        subcriptionStatusString = "Active";
                }
                // Any valid status other than FREE, the trial statuses included, marks the app and
                // all its listed versions as paid.
                isPaidApp = (extensionStatus != ExtensionConstants.ExtensionStatus.FREE);
            }
            List<Map<String, String>> versionsMap = new ArrayList<Map<String,String>>();
            // Each history entry takes its installer and install time from its production
            // sub-object, and an entry without one throws into the catch. Deprecated versions get
            // " (Deprecated)" appended to their title.
            for(Object version : installedVersions)
            {
                JSONObject installedVersion = (JSONObject)version;
                JSONObject installedProdVersion = installedVersion.optJSONObject(EnvironmentUtil.EnvironmentType.PRODUCTION.getDefaultEnvLinkName());
                String versionTitle = installedVersion.getString("version_title");
                if(installedVersion.optBoolean("is_deprecated", false))
                {
                    versionTitle += " (Deprecated)";
                }
                Map<String, String> versionMap = new HashMap<String, String>();
                versionMap.put("version", versionTitle );
                versionMap.put("installedBy", installedProdVersion.getString("installed_by"));
                versionMap.put("installedTime", installedProdVersion.getString("installed_on"));
                versionMap.put("payment", isPaidApp ? "Paid" : "Free");
                
                versionsMap.add(versionMap);
            }
	
			// The countdown is the number of whole days until EXPIRY_DATE, truncated: 3.5 days
			// ahead gives 3, and a past date gives zero or less. Only a positive count on an
			// "Active" app replaces the status with the localized countdown message; paid and
			// trial statuses keep their own text.
			if(mandatoryUpdateThresholdDateTimeMillis > 0){				
					final long diffMillis = ChronoUnit.MILLIS.between(Instant.now(), Instant.ofEpochMilli(mandatoryUpdateThresholdDateTimeMillis));
					mandatoryUpdateThresholdDays = Duration.ofMillis(diffMillis).toDays();

					if(Objects.equals(subcriptionStatusString, "Active") && mandatoryUpdateThresholdDays > 0){
						subcriptionStatusString = AppCreatorUtil.getMessage(request.getLocale(), "zc.c5.application.active.status.message", new String[] {String.valueOf(mandatoryUpdateThresholdDays)});
					}
			}

            addToValueStack("ISAPPUPDATEAVAILABLE", isAppUpdateAvailable);
            addToValueStack("MANDATORYUPDATETHRESHOLDDATETIMEMILLIS", mandatoryUpdateThresholdDateTimeMillis);
            addToValueStack("MANDATORYUPDATETHRESHOLDDAYS", mandatoryUpdateThresholdDays);
            addToValueStack("UPGRADEURL", updateURL);
            addToValueStack("PACKAGEID", packageId);
            addToValueStack("APPNAME", appName);
            addToValueStack("CURRENTVERSION", appVersionNo);
            addToValueStack("INSTALLEDBY", appInstalledBy);
            addToValueStack("INSTALLEDTIME", appInstalledDateTimeString);
            addToValueStack("STATUS", subcriptionStatusString);
            addToValueStack("INSTALLEDVERSIONS", versionsMap);
            addToValueStack("CURRENTTIMEMILLIS", System.currentTimeMillis());
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return "installedappsummary";
    }
	
    /**
     * Builds the installed apps list with the same update and subscription rules as
     * showInstalledAppSummary, with three differences. The triple may be null, gallery developer
     * accounts are not excluded, and the trial clock starts at the application's creation date
     * rather than at the installed_on text.
     */
    public String showInstalledApplications()
    {
        List<Map<String, Object>> installedApps = new ArrayList<>();
        try
        {
            Long spaceId = AppCreatorUtil.getZohoSpaceId();

            List<ResourceObject> installedAppROs = InstalledAppsResource.getInstalledApplications(null, null);
            for(ResourceObject installedAppRO : installedAppROs)
            {
                // Each resource object must supply app_id, subscription, app_name and version_no.
                long installedAppId = Long.parseLong(installedAppRO.get("app_id").toString());
                int subscriptionStatus = installedAppRO.getInt("subscription");
                
				
                String isAppDeveloperEditAllowed = ApplicationProperties.getAppProperty(null, installedAppId, 604);
                boolean isAppUpdateAvailable = false;
                long mandatoryUpdateThresholdDateTimeMillis = 0L;
                Long mandatoryUpdateThresholdDays = null;
                String updateURL = "";
                boolean isPaidApp = false;
                String subcriptionStatusString = "Active";
                Long packageId = null;
                Long developerSpaceId = null;
                boolean isC6Developer = false;

                Triple<Long,Long,Long> developerAppIdVsPackageIdVsSpaceId = DeveloperUtil.getDeveloperAppIdVsPackageIdVsSpaceId(spaceId, null, installedAppId);
                // Without a developer mapping, packageId stays null and isC6Developer stays false,
                // so the update check below reports nothing for that app.
                if(developerAppIdVsPackageIdVsSpaceId != null)
                {
                    packageId = developerAppIdVsPackageIdVsSpaceId.getMiddle();
                    developerSpaceId = developerAppIdVsPackageIdVsSpaceId.getRight();
                    isC6Developer = SpaceUtil.isC6Account(developerSpaceId);
                }
                
                if(!Boolean.parseBoolean(isAppDeveloperEditAllowed))
                {
					if(isC6Developer)
					{
						Row installedDevZoneAppRow = DevZoneDAOUtil.getInstalledDeveloperZoneAppDO(installedAppId).getRow("Installed_Developer_Zone_App");
						if(installedDevZoneAppRow != null)
						{
							isAppUpdateAvailable = !DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.NO_UPDATE.equalsToValue(installedDevZoneAppRow.getInt("UPDATE_STATUS"));
							mandatoryUpdateThresholdDateTimeMillis = installedDevZoneAppRow.getLong("EXPIRY_DATE");
							updateURL = DeveloperUtil.getInstalledAppUpdatePageURI(installedAppId);
						}
					}
					else
					{
						if(packageId != null && DeveloperUtil.isAppUpdateAvailable(developerSpaceId.toString(), spaceId.toString(), packageId))
						{
							isAppUpdateAvailable = true;
							updateURL = DeveloperUtil.getInstalledAppUpdatePageURI(developerSpaceId, packageId);
						}
					}
                }
                if(ExtensionConstants.ExtensionStatus.isValidStatus(subscriptionStatus))
                {
                    ExtensionConstants.ExtensionStatus extensionStatus = ExtensionConstants.ExtensionStatus.fromValue(subscriptionStatus);
                    switch(extensionStatus)
                    {
                        case PAID:
                            subcriptionStatusString = "Paid";
                            break;
                        case FREE_TRIAL:
                        case TRIAL_ENABLED:
                        case TRIAL_DISABLED:
                        case SUBSCRIPTION_CANCELLED:
                        {
                            // The trial ends at creation time plus 15 days. An app created 20 days
                            // ago shows "Trial Expired"; one created 3 days and 1 hour ago shows
                            // "In Trial - 11 days left".
                            long appInstalledDateTime = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(installedAppId)).getCreationDate().getTime();
                            Instant currentDateTime = Instant.now();
                            Instant trailExpireDateTime = Instant.ofEpochMilli(appInstalledDateTime).plus(15, ChronoUnit.DAYS);

                            if(trailExpireDateTime.isAfter(currentDateTime))
                            {
                                long days = ChronoUnit.DAYS.between(currentDateTime, trailExpireDateTime);
                                subcriptionStatusString = "In Trial - "+ days + " days left";
                            }
                            else
                            {
                                subcriptionStatusString = "Trial Expired";
                            }
                            break;
                        }
                        default:
                            subcriptionStatusString = "Active";
                    }
                    isPaidApp = extensionStatus != ExtensionConstants.ExtensionStatus.FREE;
                }
                
				if(mandatoryUpdateThresholdDateTimeMillis > 0){
					final long diffMillis = ChronoUnit.MILLIS.between(Instant.now(), Instant.ofEpochMilli(mandatoryUpdateThresholdDateTimeMillis));
					mandatoryUpdateThresholdDays = Duration.ofMillis(diffMillis).toDays();
					if(Objects.equals(subcriptionStatusString, "Active") && mandatoryUpdateThresholdDays > 0){
						subcriptionStatusString = AppCreatorUtil.getMessage(request.getLocale(), "zc.c5.application.active.status.message", new String[] {String.valueOf(mandatoryUpdateThresholdDays)});
					}
				}
                
                Map<String, Object> installedApp = new HashMap<>();
                installedApp.put("name", installedAppRO.get("app_name"));
                installedApp.put("packageId", packageId);
                installedApp.put("version", installedAppRO.get("version_no"));
                installedApp.put("type", isPaidApp ? "Paid" : "Free");
                installedApp.put("status", subcriptionStatusString);
                installedApp.put("isAppUpdateAvailable", isAppUpdateAvailable);
                installedApp.put("upgradeurl", updateURL);
				installedApp.put("mandatoryUpdateThresholdDateTimeMillis", mandatoryUpdateThresholdDateTimeMillis);
                installedApp.put("mandatoryUpdateThresholdDays", mandatoryUpdateThresholdDays);
                installedApps.add(installedApp);		
            }
        }
        catch(Exception ex)
        {
	       // A failure stops the loop, but the apps built so far are still pushed below.
	       logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        addToValueStack("INSTALLEDAPPS", installedApps);
        addToValueStack("CURRENTTIMEMILLIS", System.currentTimeMillis());
        return "installedappssuccess";
    }
	
	/**
	 * Sets a developer's status from the userId and newStatus parameters and answers "success" or
	 * "error" as HTML text.
	 */
	public void changeDeveloperStatus() {
		PrintWriter out = null;
        try {
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
			String newStatus = request.getParameter("newStatus");
			Long userId = Long.parseLong(request.getParameter("userId"));
			DeveloperUtil.updateDeveloperStatus(userId, newStatus);
			out.print("success");

		} catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage());
            out.print("error");
			
        }		
	}
	
	/**
	 * Prepares the developer invitation page. The message key zc.client.invitation is filled with
	 * the login user's screen name, the server name, the developer screen name for the login
	 * user's scope, and the login user's zuid.
	 */
	public String showAddDeveloper(){
		try {
            Long loginUserZuid = Long.parseLong((String) request.getAttribute("loginUser"));
            String clientEmail = AppCreatorUtil.getEmailFromZuid(loginUserZuid);
			String userName = AppCreatorUtil.getScreenNameFromZuid(loginUserZuid);
			String developerScreenName = SpaceUtil.getScreenNameFromZid(ClientsUtil.getScopeIdFromEmail(clientEmail));
			String[] arg = new String[] {userName,request.getServerName(),developerScreenName,loginUserZuid.toString()};
			String invitMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.client.invitation",arg);
			addToValueStack("loginUserEmail", ZohoCreatorUtil.getLoginUserEmail());
			addToValueStack("invitMsg", invitMsg);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());			
        }
		return "adddeveloper";
	}
	
	/**
	 * Invites a developer by email and answers with one plain word. The reply is "No Space" when
	 * the email has no developer scope, "Already Added" when the developer exists, "success" after
	 * the mail is sent, or "error" on failure.
	 */
	public void inviteDeveloper() {
		
		PrintWriter out = null;
        try {
            out = response.getWriter();
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
			String developerEmail = request.getParameter("developerEmail");
			String subject = request.getParameter("subject");
			Long spaceId = ClientsUtil.getDeveloperScopeIdFromEmail(developerEmail);
			if(spaceId == null) {
				out.println("No Space");
				return;
			}
			boolean isDeveloperAdded = DeveloperUtil.isDeveloperAdded(developerEmail);
			if(isDeveloperAdded)
			{
				out.println("Already Added");
				return;
			}
            String clientEmail = (String) request.getAttribute("loginUserEmail");
            Long loginUserZuid = Long.parseLong((String) request.getAttribute("loginUser"));
			String developerScreenName = SpaceUtil.getScreenNameFromZid(ClientsUtil.getScopeIdFromEmail(developerEmail));
            String userName = AppCreatorUtil.getScreenNameFromZuid(loginUserZuid);
			String[] arg = new String[] {userName,request.getServerName(),developerScreenName,AppCreatorUtil.getLoginUserZuid()};
			String invitMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.client.invitation",arg);
            MetaManagerBeanImpl.getInstance();
            CreatorUser user = (CreatorUser)CreatorIAMUtil.getUserByEmailId(developerEmail);
            Long developerZuid = user.getZuid();
			// A developer whose status is deleted is revived: the status is set back to invited
			// and the mail is sent again, without running the add processor.
			if(DeveloperUtil.status_deleted.equals(ZCAccountUsers.getInstance().getDeveloperStatus(developerZuid)))
			{
				Long userId = (Long)ZCAccountUsers.getInstance().getUserIdFromZuid(developerZuid);
				DeveloperUtil.updateDeveloperStatus(userId, DeveloperUtil.status_invited);
				SendMailUtil.sendUserNotificationMails(clientEmail, developerEmail, subject, invitMsg, "HTML","Notification",request,AppCreatorUtil.getLoginUserZuid(), IAMUtil.getCurrentTicket(), true);
				out.println("success");
				return;
			}
			// A new developer goes through the users processor as an ADD with invited status and
			// role 8, and the base context is attached before processAddContext runs. The mail is
			// sent only after process returns, so a failed add answers "error" and sends no mail.
			UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADD);
			mainContext.setRequest(SecurityUtil.getCurrentRequest());
			mainContext.setStatus(DeveloperUtil.status_invited);
			mainContext.setEmailIds(developerEmail);
			mainContext.setUserRole(8);
			UsersProcessor processor = new UsersProcessor(mainContext);
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			mainContext.setBaseContext(baseContext);
			processor.processAddContext();
			processor.process();
			SendMailUtil.sendUserNotificationMails(clientEmail, developerEmail, subject, invitMsg, "HTML","Notification",request,AppCreatorUtil.getLoginUserZuid(), IAMUtil.getCurrentTicket(), true);
			out.println("success");
			return;            
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(),e);
            out.println("error");
        }		
	}
	
	/**
	 * Resends the invitation to the stored email of the user row given by userId.
	 */
	public void reinviteDeveloper() {
		
		PrintWriter out = null;
        try {
            out = response.getWriter();
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
			Long userId = Long.parseLong(request.getParameter("userId"));
			MyUsers user = (MyUsers)ZCAccountUsers.getInstance().getMyUserEntity(userId);
			String developerEmail = user.getEmailId();
			DeveloperUtil.sendInvitationEmail(request, developerEmail, "Invitation to join workspace");
			out.println("success");
			return;            
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(),e);
            out.println("error");
        }		
	}
	
	/**
	 * Lists the production apps where the user is a developer. Each entry carries the app's
	 * "Developer" profile id and fixed patch and sandbox flags, and the page also gets the user's
	 * own details and app creation permission.
	 */
	public String showDeveloperSummary() {
		try {
			Long userId = Long.parseLong(request.getParameter("userId"));
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount zcacc = mmb.getAccount();
			MyUsers user = (MyUsers)ZCAccountUsers.getInstance().getMyUserEntity(userId);
			List<HashMap<String,Object>> developerApps = new ArrayList<HashMap<String,Object>>();
			for (WebApplication app : zcacc.getProductionApps()) {
				ZCAppResource resource = mmb.getApplication(app.getApplicationId()).getResource();
				if(appUserHelper.isDeveloper(app.getApplicationId(), userId)) {
					Long profileId = resource.getProfileEntity("Developer", 3).getProfileId();
					HashMap<String,Object> map = new HashMap<String,Object>();
					map.put("status", app.getStatus());
					map.put("applicationName", TranslationUtil.getRebrandValue("App."+app.getApplicationId(),app.getApplicationName()));
					map.put("linkName", app.getLinkName());
					map.put("creationDate", app.getCreationDate());
					map.put("applicationId", app.getApplicationId());
					map.put("profileId", profileId);
					map.put("installPatch", true);
					map.put("accessSandbox", false);
					map.put("installPatchFromSandbox", false);
					// Installed packages are looked up in the space whose admin zuid is the
					// developer's zuid, not in this workspace.
					map.put("installedPackages", DeveloperUtil.getInstalledPackages(app.getApplicationId(),SpaceUtil.getSpaceIdForAdminZuid(user.getZuid())));
					developerApps.add(map);
				}
			}
			Map<String,Object> developerMap = new HashMap<String,Object>();
			developerMap.put("developerZuid", user.getZuid());
			developerMap.put("developerName", user.getUserName());
			developerMap.put("developerEmail", user.getEmailId());
			developerMap.put("developerStatus", user.getStatus());
			developerMap.put("developerCreatePerm", UserPermissionsProcessorImpl.getInstance().isCreateApplicationPermitted(userId));
            addToValueStack("developerApps", developerApps);
			addToValueStack("developerMap", developerMap);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(),e);
        }		
        return "developersummary";
	}
	
	/**
	 * Updates an app's profiles from the JSONString parameter and answers "success" only when the
	 * profiles context gathered no errors.
	 */
	public void updateDeveloperAppPermissions() {
        String appLinkName = request.getParameter("appLinkName");
		ProfilesUpdateContext mainContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.UPDATE);
        PrintWriter out = null;
        try {
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            
			ProfilesProcessor processor = new ProfilesProcessor(mainContext);
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			mainContext.setBaseContext(baseContext);
            // Fills in the login user id from the zuid when the request's base context lacks it,
            // before the profile update runs.
            if (baseContext.getLoginUserId() == null) {
                 baseContext.setLoginUserId(AppCreatorAuthUtil.getUserID(baseContext.getLoginUserZuid()));
            }
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmbi.getApplication(appLinkName);
            mainContext.setAppId(app.getApplicationId());
			mainContext.setJSONString((String)request.getParameter("JSONString"));
            processor.processContext(mainContext);
            processor.process();
            if(mainContext.getErrors().isEmpty())
            {
                out.print("success");
            }
            else
            {
                out.print("error");
            }
            
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage());
            out.print("error");
        }
    }
	
    /**
     * Adds org users by email with the requested role through the function bean manager and writes
     * JSON. The fromapproveradd parameter sets both the failure mode, aborting on the first
     * validation error, and the shape of the response.
     */
    public void addUsers() throws IOException, ServletException, DataAccessException, JSONException
    {
        response.setContentType("application/json;charset=UTF-8");
        PrintWriter out = response.getWriter();
        Boolean fromapproveradd = null;
        ArrayList<String> emailList =  new ArrayList<>();
        try
        {			
            // Emails arrive comma separated. Each one becomes an OrgUser with the same role, and
            // the whole set is handed to one sharing call.
            emailList = Arrays.stream(getEmailIds().split(",")).collect(Collectors.toCollection(ArrayList::new));
            fromapproveradd = request.getParameter("fromapproveradd")!=null ? Boolean.parseBoolean(request.getParameter("fromapproveradd")) : false;
            boolean throwExceptionOnValidation = fromapproveradd;
            Set<User> userSet = new HashSet<>();
			
            UserSetupHandler userSetupHandler = new UserSetupHandlerImpl();
            boolean sendInvite = userSetupHandler.isInviteRequiredForC5Setup();
            OrgUser.Role userRole = userSetupHandler.getOrgUserRole(this.getRole());

            for(String emailId : emailList) {
                OrgUser.Builder orgUserBuilder = new OrgUser.Builder();
                orgUserBuilder.withEmail(emailId);
                orgUserBuilder.withRole(userRole);

                userSet.add(orgUserBuilder.build());
            }

            OrgUserSharingContext.Builder  orgUserSharingBuilder = new OrgUserSharingContext.Builder();
            orgUserSharingBuilder.setUsers(userSet);
            orgUserSharingBuilder.setSendInvite(sendInvite);
            orgUserSharingBuilder.abortExecutionOnError(throwExceptionOnValidation);

            // The C5_ACCOUNT_SETUP_USER_HANDLER action picks how the manager handles the set. The
            // response is read back from the same context after executeUserSharing returns.
            OrgUserSharingContext orgUserSharingContext = orgUserSharingBuilder.build(AuthFnBeanAction.CreatorUserSharingAction.C5_ACCOUNT_SETUP_USER_HANDLER);

            AuthFnBeanManager functionBeanManager = new AuthFnBeanManager(orgUserSharingContext);
            functionBeanManager.executeUserSharing();

            OrgUserFnBResponse userFnBResponse = (OrgUserFnBResponse) orgUserSharingContext.getFnBeanResponse();
            FnBResponse.Status status = userFnBResponse.getStatus();

            JSONObject resultObject = new JSONObject();

            // Approver mode answers {limitExceeded:false}. On full success it also adds
            // addedUserDetails, with each email's user id and name read back after the add; any
            // other status adds no details.
            if(fromapproveradd)
            {
                response.setContentType("text/json");
                response.setCharacterEncoding("UTF-8");
                JSONObject responseJson = new JSONObject();
                responseJson.put("limitExceeded", Boolean.FALSE);
                if(status.equals(FnBResponse.Status.SUCCESS))
                {
                    responseJson.put("limitExceeded", Boolean.FALSE);
                    JSONArray userIdList = new JSONArray();
                    for(String emailId : getEmailIds().split(",")){
                        JSONObject user = new JSONObject();
                        Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId);
                        user.put("mailId", emailId);
                        user.put("userId", userId.toString());
                        user.put("userName", ZCAccountUsers.getInstance().getUserName(userId));
                        userIdList.put(user);
                    }
                    responseJson.put("addedUserDetails",userIdList);
                }
                out.print(responseJson);
            }
            else
            {
                if(status.equals(FnBResponse.Status.PARTIAL_SUCCESS)) {
                    resultObject.put("STATUS", FnBResponse.Status.PARTIAL_SUCCESS.toString());
                    JSONArray userArray = new JSONArray();
                    Map<User, Error.ErrorCode> errorCodeMap = userFnBResponse.getUserErrorCodeMap();

                    for(User user : errorCodeMap.keySet()){
                        Error.ErrorCode errorCode = errorCodeMap.get(user);
                        JSONObject userObj = new JSONObject();
                        userObj.put(user.getEmailId(), errorCode.toString());
                        userArray.put(userObj);
                    }
                    resultObject.put("USER_LIST", userArray);
                }else{
                    resultObject.put("STATUS", FnBResponse.Status.SUCCESS.toString());
                }
                out.print(resultObject);
            }
        }
        catch(UserException e) {
            logger.log(Level.SEVERE, "Account Setup :: User Exception Code :: ", e.getErrorCode().toString());
            logger.log(Level.SEVERE, "Exception Trace", e);
            // Status 500 is the default for user errors. Only the approver-mode branches below
            // reset it to 200.
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            // A user or developer limit gives {limitExceeded:true} in approver mode, or STATUS
            // ERROR with the code otherwise.
            if((e.getErrorCode() == Error.OrgUserErrorCode.USER_LIMIT_REACHED) || (e.getErrorCode() == Error.OrgUserErrorCode.DEVELOPER_LIMIT_REACHED)) {
                if(fromapproveradd) {
                    response.setStatus(HttpServletResponse.SC_OK);
                    response.setContentType("text/json");
                    response.setCharacterEncoding("UTF-8");
                    JSONObject responseJson = new JSONObject();
                    responseJson.put("limitExceeded", Boolean.TRUE);
                    out.print(responseJson);
                }else {
                    addToValueStack("limitExceeded", Boolean.TRUE);
                    JSONObject result = new JSONObject();
                    result.put("STATUS", "ERROR");
                    result.put("ERROR_CODE", e.getErrorCode().toString());
                    out.print(result);
                }
            } else if(e.getErrorCode() == Error.OrgUserErrorCode.SECONDARY_EMAIL_USER_ADDITION_RESTRICTED) {
                if(fromapproveradd) {
                    response.setStatus(HttpServletResponse.SC_OK);
                    response.setContentType("text/json");
                    response.setCharacterEncoding("UTF-8");
                    JSONObject responseJson = new JSONObject();
                    responseJson.put("Secondary ", Boolean.TRUE);

                    Locale locale = request.getLocale();
                    String errorMsg = "";
                    if(emailList.size() > 1){
                        List<String> emailIds = (List<String>) e.getErrorInfo().get("Email_Ids");
                        String secEmailString = StringUtils.join(emailIds,"<br>");
                        errorMsg = AppCreatorUtil.getMessage(locale,"zc.settings.addingsecndrymailfailmsg") + "<br>" + AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailsuggestmsg") + "<br>" + AppCreatorUtil.getMessage(locale,"zc.settings.sharingtryagain") + "<br>" + secEmailString;
                    }else{
                        errorMsg = AppCreatorUtil.getMessage(locale,"zc.settings.addingsecndrymailfailmsg") + "<br>" + AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailsuggestmsg");
                    }

                    responseJson.put("addSecEmailErrors", errorMsg);
                    out.println(responseJson);
                }
            }else{
                logger.log(Level.SEVERE, "Exception Code ", e);
                JSONObject result = new JSONObject();
                result.put("STATUS", "ERROR");
                result.put("ERROR_CODE", e.getErrorCode().toString());
                out.print(result);
            }
        }
        catch(Exception e) {
            // Any other failure gives status 500 with SOMETHING_WENT_WRONG.
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            logger.log(Level.SEVERE, "Exception", e);
            JSONObject result = new JSONObject();
            result.put("STATUS", "ERROR");
            result.put("ERROR_CODE", Error.GeneralErrorCode.SOMETHING_WENT_WRONG.toString());
            out.print(result);
        }
    }
	
	/**
	 * Renames the user found by the emailId property. Any failure is rethrown unchecked.
	 */
	public void updateName()
	{
		try
		{
			SecurityUtil.getCurrentRequest();
			String emailId = getEmailId();
			String name = getName();
			Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId);
			AuthManager.getOrgUserFnBean().updateName(userId,name);
		}
		catch(Exception e)
		{
            throw new RuntimeException(e);
		}	
	}
	
    /**
     * Saves account-level permissions for the comma separated users as a hex bit mask: create app
     * is 1, manage users is 2 and subscription is 4. All three give 7 and the string "7", create
     * app with manage users gives "3", and none gives "0".
     */
    public String savePermissions()
    {
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.UPDATEPERMISSIONS);
        try
        {
            BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
            mainContext.setBaseContext(baseContext);
			mainContext.setRequest(request);
            mainContext.setEmailIds(this.getEmailIds());
            // With the on-premise developer feature on, every email must belong to an on-premise
            // developer. One that does not aborts the whole save before any update, and the
            // failure is only logged.
            if (SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
                String emailIdsStr = this.getEmailIds();
                String[] emailIds = emailIdsStr.split(",");
                for (String emailId : emailIds) {
                    if (!ZCAccountUsers.getInstance().isOnPremiseAccountDeveloper(emailId)) {
                        throw new Exception("Not an OnPrem Developer");
                    }
                }
            }
            Integer permission = 0x0000;
            if(this.getIsCreateApp())
            {                
                permission = permission | 1;
            }
            if(this.getIsManageUsers())
            {                
                permission = permission | 2;
            }
			ZohoOneOrg zorg = ZohoOneUtil.getCurrentZohoOneOrg();
			boolean isZohoOne = (zorg != null && zorg.isZohoOne());
			// The subscription bit is never set for orgs that report isZohoOne, whatever the
			// request asks.
			if(this.getIsSubscription() && !isZohoOne)
            {                
                permission = permission | 4;
            }
            String permissions = Integer.toHexString(permission);
            mainContext.setPermissions(permissions);
            UsersProcessor processor = new UsersProcessor(mainContext);
            processor.processUpdateContext();
            processor.process();
        } catch(Exception e){
            logger.log(Level.SEVERE, "Exception", e);
        }
        return "usersuccess";
    }

    /**
     * Changes the status of each comma separated user. For an accepted user being set to
     * "InActive", the hasConnectionConsent parameter must match whether the user has authorized
     * connections. A mismatch stops the loop and sets hasConsentMismatch.
     */
    public String changestatus()
    {
        try
        {
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            String emailId = this.getEmailIds();
            String status = this.getStatus();

			boolean hasAuthorizationConsent = Boolean.parseBoolean(this.request.getParameter("hasConnectionConsent"));

            String[] emailList = emailId.split(",");

			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

            for(String email: emailList){
                Long zuid = zcAccountUsers.getZuidFromEmailid(email);

                if(zuid != null && zuid > 0 && zcAccountUsers.getMyUserEntity(zcAccountUsers.getUserIdFromZuid(zuid)).getConfirmationStatus().equals("ACCEPTED")){
                    Long userId = zcAccountUsers.getUserIdFromZuid(zuid);

                    Preconditions.checkState((userId != null && userId > 0),"Invalid UserId");

                    if(status.equals("InActive")){

                        // The XOR means consent is required exactly when the user has authorized
                        // connections. A user with connections and no consent throws, and so does
                        // a user without connections when consent is sent. Users earlier in the
                        // list have already been changed by then.
                        if(!ShareSettingsUtil.getAuthorizedConnection(userId).isEmpty() ^ hasAuthorizationConsent){
                            throw new UserException("User Connection Mismatch");
						}
            		}
				}

                // Called for every email, including emails with no zuid and users not yet
                // accepted. Only the consent check depends on acceptance.
                String msg = BusinessUtil.changeStatus(String.valueOf(request.getAttribute("sharedBy")), email, status);
                
                // A "failure" result from the status change is taken as the user limit being
                // reached and raises the bean's limit flag.
                if(msg.equals("failure"))
				{
                    setIsLimitExceeded(true);
                }
            }

			addToValueStack("limitExceeded", false);

			if(getIsLimitExceeded())
			{
				addToValueStack("maincontent", "You have reached the limit. Upgrade to add more users.");
				addToValueStack("subcontent", "Upgrade to add more users in your account.");
				addToValueStack("limitExceeded", true);
			}

        } catch(UserException e){
			if(e.getMessage().equals("User Connection Mismatch")){
				logger.log(Level.SEVERE,e.getMessage(),e);
			}

			addToValueStack("limitExceeded", false);
			addToValueStack("hasConsentMismatch", true);

		}catch (Exception e)
        {
            // Failures other than the consent mismatch return "error" with nothing pushed and are
            // not logged.
            return "error";
        }	
		
		return "usersuccess";
	}
	
	/**
	 * Runs only with the on-premise developer feature on; otherwise it returns the view without
	 * changing anything. A "failure" result shows the developer limit text when the target role is
	 * the developer role, and the user limit text for any other role.
	 */
	public String changeRole()
	{
        if (SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
            Long userId = this.getUserId();
			int role = this.getRole();
            String msg = BusinessUtil.changeRole(userId, role);
			if(msg.equals("failure"))
			{
				setIsLimitExceeded(true);
			}
            addToValueStack("limitExceeded", false);
            if(getIsLimitExceeded())
			{
				if (role == ZCAccountUsers.UserRoles.DEVELOPER.getIntValue()) {
					addToValueStack("maincontent", "You have reached the limit. Upgrade to add more developers.");
					addToValueStack("subcontent", "Upgrade to add more developers in your account.");
				} else {
					addToValueStack("maincontent", "You have reached the limit. Upgrade to add more users.");
					addToValueStack("subcontent", "Upgrade to add more users in your account.");
				}
				addToValueStack("limitExceeded", true);
			}
        }

		return "usersuccess";
	}
	
    /**
     * Writes the role column directly on the MyUsers rows that match the email and whose ROLE
     * meets the criterion against PORTAL_RELATED_USER_ROLES, and stamps the modified time. It then
     * mirrors the role to the service org when one exists and refills the users page through
     * showUsers.
     */
    public String changeEditStatus()
    {
        try
        {
            int role = this.getRole();
            String emailId=this.getEmailIds();
            Persistence pers = AppCreatorUtil.getPersistence();
            Criteria crit = new Criteria(new Column("MyUsers","EMAIL_ID"),emailId,0);
            crit=crit.and(new Criteria(new Column("MyUsers","ROLE"),DataModelConstants.PORTAL_RELATED_USER_ROLES,9));
            UpdateQuery upd = new UpdateQueryImpl("MyUsers");
            upd.setCriteria(crit);
            upd.setUpdateColumn("ROLE",role);
            upd.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
            pers.update(upd);
            if(SpaceUtil.getCurrentServiceOrg() != null)
	    	{
                SpaceUtil.addOrUpdateServiceOrgMember(AppCreatorUtil.getZUIDfromEmailID(emailId), role,null);
			}
            showUsers();
        } catch(Exception ex)
        {
            logger.log(Level.SEVERE, "Exception", ex);
        }
        return "usersuccess";
    }
    
    /**
     * Sends invites through the users processor and then refills the users page. showUsers runs
     * even when the invite fails.
     */
    public String inviteUsers() throws IOException, ServletException,IAMException,ResourceException
    {
        try
        {
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.INVITE);
            mainContext.setRequest(request);
            mainContext.setEmailIds(this.getEmailIds());
            UsersProcessor processor = new UsersProcessor(mainContext);
            BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
            mainContext.setBaseContext(baseContext);
            processor.processAddContext();
            processor.process();
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE, "Exception", ex);
        }
        showUsers();
        return "usersuccess";
    }
    
    public String showDomainVerification(){
        return "showdomainversuccess";
    }
    
    /**
     * Returns a FreeMarker directive that prints the translated, HTML-encoded value of its "key"
     * parameter under its "type" group, then renders any nested body. The usage templates receive
     * it as "translate".
     */
    public TemplateDirectiveModel getFTLTranslator() {
        return new TemplateDirectiveModel() {
            public void execute(Environment env, Map map, TemplateModel[] templateModels, TemplateDirectiveBody body) throws TemplateException, IOException {
                String name = String.valueOf(map.get("key"));
                String type = String.valueOf(map.get("type"));
				Locale locale = null;
                // An explicit "locale" parameter wins, then the request locale, then English.
                if(map.get("locale") != null) {
                    locale = new Locale(String.valueOf(map.get("locale")));
                }
                else {
                    locale = request.getLocale();
                }
                if(locale == null) {
                    locale = Locale.ENGLISH;
                }                
                if(type == null) {
                   type = "Miscellaneous";
                }
                Writer out = env.getOut();
                out.write(getTranslatedValue(name, type, locale, true));
                if(body != null) {
                    body.render(out);
                }
            }
        };
    }
	
	/**
	 * Looks up "type.key" for the current user's language and the given locale, with the key
	 * itself as the default text. The result is HTML-encoded when encodeHtml is true.
	 */
	public String getTranslatedValue(String key,String type,Locale locale,boolean encodeHtml) {
        Locale translationLocale = locale;
		CreatorUser iamUser = (CreatorUser)CreatorIAMUtil.getCurrentUser();
		String translatedValue = TranslationUtil.getValue(type+"."+key, key, iamUser.getLanguage(),translationLocale);
		if(encodeHtml) {
			translatedValue = IAMEncoder.encodeHTML(translatedValue);
			
		}
		return translatedValue;
    }
	
    /**
     * Renders the usage dashboard. Add-on, schedule, batch block, deluge and email limits go into
     * one JSON object that usageLimitDetails.ftl turns into HTML, and both the HTML and the JSON
     * are pushed.
     */
    public String usagelimitdetails() throws Exception{
		boolean isOrg = (request.getAttribute("isOrg") != null ? ((Boolean)request.getAttribute("isOrg")) : false);
		String loginUserEmail = (String) request.getAttribute("loginUserEmail");
		boolean showUpgrade = AccountProfile.isSubscriptionPermited(isOrg, loginUserEmail);
        // The upgrade link is hidden on the developer edition plan, whatever the subscription
        // permission says.
        showUpgrade = ZCPlanMeta.getInstance().isDeveloperEdition(ZCPlanMeta.getInstance().getCurrentPlanNo()) ? false : showUpgrade;
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        JSONObject usageDetailsJson = new JSONObject();
        usageDetailsJson.put("addOnDetails", loadaddOnLimit());
        usageDetailsJson.put("scheduleDetails", loadScheduleLimit());
        usageDetailsJson.put("batchBlockDetails", loadBatchblockDetails());
		usageDetailsJson.put("delugeDetials", loadDelugeStmtLimit());
		usageDetailsJson.put("load", "Dashboard");
		usageDetailsJson.put("showUpgrade", showUpgrade);
		usageDetailsJson.put("emailManagement", loadEmailManagementLimit());
		usageDetailsJson.put("isCreator5", ZohoCreatorUtil.isAccountCreator5());
        usageDetailsJson.put("isOnPremise",ZohoCreatorUtil.IS_ONPREMISE);
        usageDetailsJson.put("isZCloudFunctionEnabled",SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCLOUD));
		usageDetailsJson.put("translate", getFTLTranslator());
		String planVersion = (String)request.getAttribute("planVersion");
		usageDetailsJson.put("planVersion", planVersion);
		// The template directory is read on every call. A missing template throws out of the
		// method.
		File file = new File(ConfigUtil.getCreatorConfDir()+"/templates/");
		Configuration configuration = new Configuration();
		configuration.setDirectoryForTemplateLoading(file);            
		Template usagelmtTemplate = configuration.getTemplate("usageLimitDetails.ftl");
		Writer out = new StringWriter();
		usagelmtTemplate.process(usageDetailsJson, out);
		addToValueStack("usageDetails", out.toString());
        addToValueStack("usageDetailsJson", usageDetailsJson);
        addToValueStack("isPercent", true);
        return "usagelimitdetails";
    }
	
	/**
	 * Returns the next batch of per-app usage, rendered as HTML, for "load more". The first batch
	 * covers up to 15 apps with usage; a later batch starts at fromIndexApp and adds at most 5
	 * more.
	 */
	public String loadMoreDetail() throws Exception{
		String loginUserEmail = (String) request.getAttribute("loginUserEmail");
		boolean isOrg = (request.getAttribute("isOrg") != null ? ((Boolean)request.getAttribute("isOrg")) : false);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount zcAccount = mmb.getAccount();		
		List<WebApplication> personalApps = zcAccount.getAllApps();
		zcAccount.getAppOwnersMap();
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmail);
		int fromIndexApp = request.getParameter("fromIndexApp") != null ? Integer.parseInt(request.getParameter("fromIndexApp")) : 0;
        // A fromIndexApp of 0, or none at all, gives an end of 15; a fromIndexApp of 15 gives 20.
        int toIndexApp = (fromIndexApp > 0) ? (fromIndexApp + 5) : 15;
        String accessComponent = request.getParameter("accessComponent");
        String accessType = request.getParameter("accessType");
        String appLinkName = request.getParameter("appLinkName");
		// Pushed before getAppUsageDetail runs, because that method reads "load" to pick its form
		// range.
		addToValueStack("load", "loadMore");
        JSONObject appDetailsObj = new JSONObject();
		List appDetailsObjArr = new ArrayList();
		int appIndex = fromIndexApp;
		// Form and WebComp requests that name an app return only that app's detail.
		if((accessType.equals("Form") || accessType.equals("WebComp")) && appLinkName != null){
			appDetailsObjArr.add(getAppUsageDetail(appLinkName,accessComponent,accessType));
		}
		else {
			toIndexApp = (personalApps.size() < toIndexApp) ? personalApps.size() : toIndexApp;
			// i counts apps with usage while appIndex walks the app list. An app with no usage or
			// no permission undoes the step with i -= 1, so the loop moves on to the next app, and
			// reaching the end of the list forces i to toIndexApp. With fromIndexApp 15 and 30
			// apps, the loop collects up to 5 apps with usage starting at index 15.
			for (int i = fromIndexApp; i < toIndexApp; i++) {		
				WebApplication app = personalApps.get(appIndex);		
				ZCApplication zcapp = mmb.getApplication(app.getApplicationId());
				if (isOrg) {
					JSONObject appUsageDetail = null;
					AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
					// In org mode, details are built only for apps where the user is an app owner
					// or administrator maintainer, or when the user is the super admin.
					if (appUserHelper.isAppMaintainer(zcapp.getApplicationId(),
							loginUserId,
							List.of(AppUser.AppMaintainerPermission.APP_OWNER, AppUser.AppMaintainerPermission.ADMINISTRATOR))
							|| (CreatorIAMUtil.getCurrentUser().getZuid() == ZCAccountUsers.getInstance()
									.getSuperAdminZuid())) {
						appUsageDetail = getAppUsageDetail(zcapp.getApplicationLinkName(), accessComponent, accessType);
					}
					appIndex++;
					if (appUsageDetail == null) {
						i -= 1;
					}
					i = (personalApps.size() > appIndex) ? i : toIndexApp;
					if (appUsageDetail != null) {
						appDetailsObjArr.add(appUsageDetail);
					}
				} else {
					JSONObject appUsageDetail = getAppUsageDetail(zcapp.getApplicationLinkName(), accessComponent,
							accessType);
					appIndex++;
					if (appUsageDetail == null) {
						i -= 1;
					}
					i = (personalApps.size() > appIndex) ? i : toIndexApp;
					if (appUsageDetail != null) {
						appDetailsObjArr.add(appUsageDetail);
					}
				}
			}
		}
        appDetailsObj.putOpt("appDetails", appDetailsObjArr);
        appDetailsObj.put("accessType", IAMEncoder.encodeHTML(accessType));
        appDetailsObj.put("accessComponent", IAMEncoder.encodeHTML(accessComponent));
        appDetailsObj.put("load", "loadMore");
        appDetailsObj.put("translate", getFTLTranslator());
        // finalAppIndex tells the client where the next load-more request starts. finalFrmIndex is
        // the value getAppUsageDetail last pushed.
        appDetailsObj.put("finalAppIndex", appIndex);	
		appDetailsObj.put("finalFrmIndex", ActionContext.getContext().getValueStack().findString("finalFrmIndex"));
        appDetailsObj.put("isOnPremise", ZohoCreatorUtil.IS_ONPREMISE);
        File file = new File(ConfigUtil.getCreatorConfDir()+"/templates/");
        Configuration configuration = new Configuration();
        configuration.setDirectoryForTemplateLoading(file);            
        Template usagelmtTemplate = configuration.getTemplate("usageLimitDetails.ftl");
        Writer out = new StringWriter();
        usagelmtTemplate.process(appDetailsObj, out);
        addToValueStack("searchedValue", out.toString());
		return "searchdetails";
    }
	
	/**
	 * Returns one form's record count as {frmDispName, frmLinkName, frmRecordCount}. The object is
	 * empty when the caller lacks permission or the count is 0.
	 */
	public JSONObject getFrmUsageDetail(String appLinkName,String frmLinkName) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcapp = mmb.getApplication(appLinkName);
		ZCAppResource resource = zcapp.getResource();
		resource.getApplicationOwner().getUserId();
		String loginUserEmail = (String) request.getAttribute("loginUserEmail");
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmail);
		boolean isOrg = (request.getAttribute("isOrg") !=null ? ((Boolean)request.getAttribute("isOrg")):false);
		Page_Component pageComp = zcapp.getPageComponentEntity(frmLinkName);
		JSONObject frmRecordObj = new JSONObject();
		// In org mode, the user must be an active app owner, administrator or app admin
		// maintainer, or the super admin. Outside org mode every caller passes.
		boolean appPermissionCheck = isOrg
				? AppUserHelperImpl.getInstance().isActiveAppMaintainer(resource.getApplicationId(), loginUserId,
						List.of(AppUser.AppMaintainerPermission.APP_OWNER, AppUser.AppMaintainerPermission.ADMINISTRATOR,
								AppUser.AppMaintainerPermission.APP_ADMIN))
						|| (CreatorIAMUtil.getCurrentUser().getZuid() == ZCAccountUsers.getInstance()
								.getSuperAdminZuid())
				: true;
		if(appPermissionCheck){
			// The form's data table is "t_" plus the page component id, for example "t_12345", and
			// is counted on its "_PK" column. A counting failure is logged and treated as 0.
			String tableName = "t_" + pageComp.getPageComponentId();
			if (tableName != null) {
				int frmRecordCount = 0;
				try {
					frmRecordCount = WorkflowUtil.getRowCount(tableName, tableName, tableName + "_PK", null, null);
				} catch (Exception e) {
					logger.log(Level.SEVERE,
							":: USAGE LIMIT DETAILS -- EXCEPTION IN GETTING FORMUSAGEDETAIL APP {0} and FORM {1} :",
							new Object[] { appLinkName, frmLinkName });
				}
				if(frmRecordCount != 0){
					frmRecordObj.put("frmDispName", pageComp.getDisplayName());
					frmRecordObj.put("frmLinkName", frmLinkName);
					frmRecordObj.put("frmRecordCount", frmRecordCount);
				}
			}
		}
		return frmRecordObj;
	}
			
	/**
	 * Renders one form's record count as HTML for the form search box, through the
	 * "searchRecordForm" branch of the template.
	 */
	public String searchFormDetails() throws Exception {
		String appLinkName = request.getParameter("appLinkName");
		String formLinkName = request.getParameter("formLinkName");
		JSONObject appDetailsObj = new JSONObject();
		appDetailsObj.put("formDetailsObj", getFrmUsageDetail(appLinkName,formLinkName));			
		appDetailsObj.put("load", "searchRecordForm");
		appDetailsObj.put("translate", getFTLTranslator());
		File file = new File(ConfigUtil.getCreatorConfDir()+"/templates/");
		Configuration configuration = new Configuration();
		configuration.setDirectoryForTemplateLoading(file);  
		Template usagelmtTemplate = configuration.getTemplate("usageLimitDetails.ftl");
		Writer out = new StringWriter();
		usagelmtTemplate.process(appDetailsObj, out);
		addToValueStack("searchedValue", out.toString());
		return "searchdetails";
	}
	
	/**
	 * Builds one app's usage for the given component: record counts per form, or web components
	 * with their access and edit links. It returns null when the app has nothing to show, and the
	 * callers use that to skip the app. The form range depends on what the callers pushed on the
	 * value stack.
	 */
	public JSONObject getAppUsageDetail(String appLinkName,String accessComponent,String accessType) throws Exception {
		String sharedBy = (String) request.getAttribute("sharedBy");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcapp = mmb.getApplication(appLinkName);
		String userName = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(sharedBy));
		// Both flags come from the value stack, so they are false unless showCompBasedDetail
		// pushed them in this request.
		boolean isNeededFormFetch = Boolean.parseBoolean(ActionContext.getContext().getValueStack().findString("isNeededFormFetch"));
        String load = ActionContext.getContext().getValueStack().findString("load");
		int fromIndexFrm = 0;
		int toIndexFrm = 0;
		// In load-more mode, an app-level Records request counts every form. Other requests there
		// take fromIndexFrm and toIndexFrm from the parameters, defaulting to 0 and 15, clamped to
		// the form count. Outside load-more mode, the range ends at the pushed toIndexFrm when
		// only forms are wanted, or covers all forms.
		if(load == "loadMore"){
			if(accessType.equals("App") && accessComponent.equals("Records")){
				toIndexFrm = zcapp.getFormEntitiesList().size();
			}
			else {
				fromIndexFrm = request.getParameter("fromIndexFrm") != null ? Integer.parseInt(request.getParameter("fromIndexFrm")) : 0;
				toIndexFrm = request.getParameter("toIndexFrm") != null ? Integer.parseInt(request.getParameter("toIndexFrm")) : 15;
				toIndexFrm = (zcapp.getFormEntitiesList().size() < toIndexFrm) ? zcapp.getFormEntitiesList().size() : toIndexFrm;
			}
		}
		else {
			boolean isFormFetchOnly = Boolean.parseBoolean(ActionContext.getContext().getValueStack().findString("isFormFetchOnly"));
			if(isFormFetchOnly){
				toIndexFrm = Integer.parseInt(ActionContext.getContext().getValueStack().findString("toIndexFrm"));
                toIndexFrm = (zcapp.getFormEntitiesList().size() < toIndexFrm) ? zcapp.getFormEntitiesList().size() : toIndexFrm;
			}
			else {
				toIndexFrm = zcapp.getFormEntitiesList().size();
			}
		}
		// When requested, the full form list for Records or Sms is pushed as formArrayJSON for the
		// form picker.
		if(isNeededFormFetch && (accessComponent.equals("Records") || accessComponent.equals("Sms"))){
			Iterator frmIterator = zcapp.getFormEntitiesList().iterator();
			JSONArray formArrayJSON =  new JSONArray();
			while (frmIterator.hasNext()) {
				Form frm = (Form) frmIterator.next();
				JSONObject formJSON =  new JSONObject();
				formJSON.put("frmDispName", frm.getFormIdBean().getDisplayName());
				formJSON.put("frmLinkName", frm.getFormIdBean().getComponentName());
				formArrayJSON.put(formJSON);
			}
			addToValueStack("formArrayJSON", formArrayJSON);
			logger.severe(" Form(Non-integration) count : " + formArrayJSON.length());
		}
		int appRecordCount = 0;
		int appSmsCount = 0;
		int appWebComponentsCount = 0;
		int frmIndex = fromIndexFrm;
		int appfrmIndex = zcapp.getFormEntitiesList().size();	
		JSONObject appCompObj = new JSONObject();
		List frmCompObjArr = new ArrayList();
		NumberFormat nf = NumberFormat.getInstance();
		appCompObj.put("appDispName", zcapp.getApplicationName());
		appCompObj.put("appLinkName", zcapp.getApplicationLinkName());
		if(accessComponent.equals("Records")){
			List<Form> forms = zcapp.getFormEntitiesList();
			// i counts forms with records while frmIndex walks the form list. A form with a null
			// table, or with a count of 0 or -1, undoes the step so the loop reads one more form,
			// and reaching the last form forces the end. From 0 to 15 over 20 forms where 5 are
			// empty, it returns the first 15 non-empty forms.
			int i = fromIndexFrm;
			while(i < toIndexFrm){
				Form frm = forms.get(frmIndex);
				JSONObject frmRecordObj = new JSONObject();
				frmRecordObj.put("frmDispName", frm.getFormIdBean().getDisplayName());
				frmRecordObj.put("frmLinkName", frm.getFormIdBean().getComponentName());
				String tableName = frm.getTableName();
				if (tableName != null) {
					int frmRecordCount = 0;
					try {
						frmRecordCount = WorkflowUtil.getRowCount(tableName, tableName, tableName + "_PK", null, null);
					} catch (Exception e) {
						logger.log(Level.SEVERE,
								":: USAGE LIMIT DETAILS -- EXCEPTION IN GETTING TOTAL RECORD COUNT FOR APP {0} and FORM {1} :",new Object[] {appLinkName, frm.getFormIdBean().getComponentName()});
					}
					if(frmRecordCount != 0){
						logger.log(Level.SEVERE,":: USAGE LIMIT DETAILS -- FORM TABLE NAME :: " + tableName +" :: FORM RECORD COUNT ::: " + frmRecordCount);
						frmRecordObj.put("frmRecordCount", frmRecordCount);
						frmCompObjArr.add(frmRecordObj);
						appRecordCount += frmRecordCount;
					}
					i = frmRecordCount != -1 && frmRecordCount != 0 ? i : i-1;
				}
				frmIndex++;
				i = tableName == null ? i-1 : i;
				i = (appfrmIndex <= frmIndex) ? toIndexFrm : i;
                i += 1;
			}
			// frmIndex is pushed so the next load-more request can resume after the last form
			// read.
			addToValueStack("finalFrmIndex", frmIndex);
			// An app whose forms hold no records at all returns null and is left out by the
			// callers.
			if(appRecordCount == 0){
				return null;
			}
			logger.log(Level.SEVERE,":: USAGE LIMIT DETAILS -- APP RECORD COUNT ::: " + nf.format(appRecordCount));
			// Counts are formatted for the default locale; for example, 12345 becomes "12,345" in
			// an English locale.
			appCompObj.put("appRecCount", nf.format(appRecordCount));
			appCompObj.putOpt("formDetails", frmCompObjArr);
		}
		else if(accessComponent.equals("Sms")){
			for(int i = fromIndexFrm;i < toIndexFrm;i++){
				Form frm = (Form) zcapp.getFormEntitiesList().get(i);
				JSONObject frmSmsObj = new JSONObject();
				frmSmsObj.put("frmDispName", frm.getFormIdBean().getDisplayName());
				frmSmsObj.put("frmLinkName", frm.getFormIdBean().getComponentName());
				zcapp.getForm(frm.getFormId());
			}
			addToValueStack("finalFrmIndex", toIndexFrm);
			if(appSmsCount == 0){
				return null;
			}
			appCompObj.put("appSmsCount", nf.format(appSmsCount));
			appCompObj.putOpt("formDetails", frmCompObjArr);
		}
		else if (accessComponent.equals("WebComponents")) {
			List webCompObjArr = new ArrayList();
			Iterator<Page_Component_Link> pageCompLinks = zcapp.getPageComponentLinks();
			boolean isCreator5 = ZohoCreatorUtil.isCreator5App(zcapp);
			while (pageCompLinks.hasNext()) {
				JSONObject webCompObj = new JSONObject();
				Page_Component_Link pageCompLink = pageCompLinks.next();
				// Components are classed as Form, Report (views and reports alike) or Page, or get
				// an empty type when none of these match.
				String webCompType = zcapp.getAppComponentsDetails().isForm(pageCompLink.getPageComponentId()) ? "Form"
				: zcapp.getAppComponentsDetails().isView(pageCompLink.getPageComponentId()) ? "Report"
				: zcapp.getAppComponentsDetails().isReport(pageCompLink.getPageComponentId()) ? "Report"
				: zcapp.getAppComponentsDetails().isPage(pageCompLink.getPageComponentId()) ? "Page"
				: "";
				// Reports that were never published, marked by a published time of -1, are left
				// out.
				if(webCompType.contentEquals("Report") && pageCompLink.getPublishedOn() == -1){
					continue;
				}
				String permaType = webCompType.equals("Form") ? "form-perma" : "view-perma";
				String editType = webCompType.equals("Form") ? "form" : webCompType.equals("Report") ? "report" : "page";
				webCompObj.put("webCompName", pageCompLink.getPageComponentIdBean().getDisplayName());
				webCompObj.put("webCompType", webCompType);
				// The access link is "/<screen name>/<app>/form-perma/<component>/<link>" for
				// forms, and uses "view-perma" for every other type.
				webCompObj.put("webCompAccessLink",
						"/" + userName + "/" + zcapp.getApplicationLinkName() + "/" + permaType + "/"
								+ pageCompLink.getPageComponentIdBean().getComponentName() + "/"
								+ pageCompLink.getLink());
				String editLink = "";
				// In Creator 5 apps, every component is edited through the app's publish settings.
				// Otherwise pages and reports open their own editor, and forms open their publish
				// settings.
				if (isCreator5) {
					editLink = "/appbuilder/" + userName + "/" + zcapp.getApplicationLinkName()
							+ "/settings/edit#publish?compLinkName="
							+ pageCompLink.getPageComponentIdBean().getComponentName();
				} else {
					editLink = ((webCompType.equals("Page")) || (webCompType.equals("Report")))
							? ("/appbuilder/" + userName + "/" + zcapp.getApplicationLinkName() + "/" + editType + "/"
									+ pageCompLink.getPageComponentIdBean().getComponentName() + "/edit")
							: "/appbuilder/" + userName + "/" + zcapp.getApplicationLinkName() + "/" + editType + "/"
									+ pageCompLink.getPageComponentIdBean().getComponentName()
									+ "/settings/edit#publish";
				}
				webCompObj.put("webCompEditLink", editLink);
				webCompObjArr.add(webCompObj);
				appWebComponentsCount++;
			}
			// An app with no listed components returns null.
			if (appWebComponentsCount == 0) {
				return null;
			}
			appCompObj.put("appWebComponentCount", nf.format(appWebComponentsCount));
			appCompObj.putOpt("webCompObj", webCompObjArr);
		}
		return appCompObj;
	}
	
	/**
	 * Writes the total record count over all forms of one app as plain text, or 0 without
	 * permission. A counting failure stops the sum, and the total so far is written.
	 */
	public void getAppRecordCount() throws Exception{
		response.setContentType("text/plain");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		String appLinkName = request.getParameter("appLinkName");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		mmb.getAccount();
		ZCApplication zcapp = mmb.getApplication(appLinkName);
		ZCAppResource resource = zcapp.getResource();
		resource.getApplicationOwner().getUserId();
		String loginUserEmail = (String) request.getAttribute("loginUserEmail");
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmail);
		boolean isOrg = (request.getAttribute("isOrg") !=null ? ((Boolean)request.getAttribute("isOrg")):false);
		boolean appPermissionCheck = isOrg
				? AppUserHelperImpl.getInstance().isAppMaintainer(zcapp.getApplicationId(), loginUserId,
						List.of(AppUser.AppMaintainerPermission.APP_OWNER, AppUser.AppMaintainerPermission.ADMINISTRATOR,
								AppUser.AppMaintainerPermission.APP_ADMIN))
						|| (CreatorIAMUtil.getCurrentUser().getZuid() == ZCAccountUsers.getInstance()
								.getSuperAdminZuid())
				: true;
		Long appRecordCount = 0L;
		if (appPermissionCheck) {
			List<Form> forms = zcapp.getFormEntitiesList();
			try {
				for (int i = 0; i < forms.size(); i++) {
					Form frm = forms.get(i);
					String tableName = frm.getTableName();
					if (tableName != null) {
						int frmRecordCount = WorkflowUtil.getRowCount(tableName, tableName, tableName + "_PK", null,
								null);
						appRecordCount += frmRecordCount;
					}
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE,
						":: USAGE LIMIT DETAILS -- EXCEPTION IN GETTING TOTAL RECORD COUNT FOR APP {0} :",
						new Object[] { appLinkName });
			}
		}
		out.print(appRecordCount.toString());
	}
	
    /**
     * Renders the first page of usage for one component. It can also push the list of apps the
     * user may see, and it pushes toIndexFrm first so getAppUsageDetail can clamp its form range.
     * The component decides which load helper fills the result.
     */
    public String showCompBasedDetail() throws Exception {
		String accessType = request.getParameter("accessType");
		String accessComponent = request.getParameter("accessComponent");
		String appLinkName = request.getParameter("appLinkName");
		String loginUserEmail = (String) request.getAttribute("loginUserEmail");
		boolean isNeededAppFetch = Boolean.parseBoolean(request.getParameter("isNeededAppFetch"));
		boolean isOrg = (request.getAttribute("isOrg") !=null ? ((Boolean)request.getAttribute("isOrg")):false);
		int toIndexApp = 15;
		int toIndexFrm = request.getParameter("toIndexFrm") != null ? Integer.parseInt(request.getParameter("toIndexFrm")) : 15;
		addToValueStack("toIndexFrm", toIndexFrm);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount zcAccount = mmb.getAccount();
		List<WebApplication> personalApps = zcAccount.getAllApps();		
        zcAccount.getAppOwnersMap();
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmail);
		// In org mode, only apps where the user is an administrator, app admin or app owner
		// maintainer are listed, or all apps for the super admin.
		if(isNeededAppFetch){
			Iterator appIterator = personalApps.iterator();
			JSONArray appArrayJSON =  new JSONArray();
			while (appIterator.hasNext()) {
				WebApplication webApp = (WebApplication) appIterator.next();
				if(isOrg)
				{
					ZCAppResource resource = mmb.getApplication(webApp.getApplicationId()).getResource();
					if(AppUserHelperImpl.getInstance().isAppMaintainer(resource.getApplicationId(), loginUserId, List.of(AppUser.AppMaintainerPermission.ADMINISTRATOR, AppUser.AppMaintainerPermission.APP_ADMIN, AppUser.AppMaintainerPermission.APP_OWNER)) || (CreatorIAMUtil.getCurrentUser().getZuid() == ZCAccountUsers.getInstance().getSuperAdminZuid()))
					{
						JSONObject appJSON =  new JSONObject();
						appJSON.put("appDispName", webApp.getApplicationName());
						appJSON.put("appLinkName", webApp.getLinkName());
						appJSON.put("appId", webApp.getApplicationId());
						appJSON.put("appTimeZone", webApp.getTimeZone());
						appArrayJSON.put(appJSON);
					}
				}
				else {
					JSONObject appJSON =  new JSONObject();
					appJSON.put("appDispName", webApp.getApplicationName());
					appJSON.put("appLinkName", webApp.getLinkName());
					appJSON.put("appId", webApp.getApplicationId());
					appJSON.put("appTimeZone", webApp.getTimeZone());
					appArrayJSON.put(appJSON);
				}
			}
			addToValueStack("appArrayJSON", appArrayJSON);
		}
		JSONObject compBasedObj = new JSONObject();
		JSONObject appDetailsObj = new JSONObject();
		List appDetailsObjArr = new ArrayList();
		// A Form or WebComp request for one app also pushes the form fetch flags, so
		// getAppUsageDetail lists that app's forms and uses the pushed toIndexFrm.
		if((accessType.equals("Form") || accessType.equals("WebComp")) && appLinkName != null){
			addToValueStack("isNeededFormFetch", true);
			addToValueStack("isFormFetchOnly", true);
			appDetailsObjArr.add(getAppUsageDetail(appLinkName,accessComponent,accessType));
		}
		else {
			toIndexApp = (personalApps.size() < toIndexApp) ? personalApps.size() : toIndexApp;
			int appIndex = 0;
			// Counts the same way as loadMoreDetail, starting from the first app: up to 15 apps
			// with usage, skipping apps without usage or permission. finalAppIndex is pushed for
			// the next load-more request.
			for (int i = 0; i < toIndexApp; i++) {		
				WebApplication app = personalApps.get(appIndex);		
				if(isOrg)
				{
						JSONObject appUsageDetail = null;
						appIndex++;					
						if(AppUserHelperImpl.getInstance().isAppMaintainer(app.getApplicationId(), loginUserId, List.of(AppUser.AppMaintainerPermission.ADMINISTRATOR, AppUser.AppMaintainerPermission.APP_ADMIN, AppUser.AppMaintainerPermission.APP_OWNER)) || (CreatorIAMUtil.getCurrentUser().getZuid() == ZCAccountUsers.getInstance().getSuperAdminZuid()))
						{
							ZCApplication zcapp = mmb.getApplication(app.getApplicationId());
							appUsageDetail = getAppUsageDetail(zcapp.getApplicationLinkName(),accessComponent,accessType);
							logger.log(Level.SEVERE,":: USAGE LIMIT DETAILS -- APP USAGE DETAIL ::: " + appUsageDetail);
						}
						if(appUsageDetail == null){
							i -= 1;
						}
						i = (personalApps.size() > appIndex) ? i : toIndexApp;
						if(appUsageDetail != null)
						{
							appDetailsObjArr.add(appUsageDetail);
						}
				}
				else {
					ZCApplication zcapp = mmb.getApplication(app.getApplicationId());
					JSONObject appUsageDetail = getAppUsageDetail(zcapp.getApplicationLinkName(),accessComponent,accessType);
					appIndex++;
					if(appUsageDetail == null){
						i -= 1;
					}
					i = (personalApps.size() > appIndex) ? i : toIndexApp;
					if(appUsageDetail != null)
					{
						appDetailsObjArr.add(appUsageDetail);
					}
				}
			}
			addToValueStack("finalAppIndex", appIndex); 
		}
		// Schedule, deluge task and Zia views take their figures from the load helpers. Every
		// other component gets the add-on limits and the per-app details collected above.
		if(accessComponent.equals("Schedule")){
			appDetailsObj.putOpt("scheduleDetails", loadScheduleLimit());
		} else if(accessComponent.equals("Email") || accessComponent.equals("Integration_API") || accessComponent.equals("Webhooks")){
			appDetailsObj.putOpt("delugeDetials", loadDelugeStmtLimit());
		} else if(accessComponent.equals("Zia")){
			appDetailsObj.put("ZiaDetails",loadZiaDetails());
		} else {
			appDetailsObj.putOpt("addOnDetails", loadaddOnLimit());
			appDetailsObj.putOpt("appDetails", appDetailsObjArr);
		}
		compBasedObj.putOpt(accessComponent, appDetailsObj);
		compBasedObj.put("accessType", IAMEncoder.encodeHTML(accessType));
		compBasedObj.put("accessComponent", IAMEncoder.encodeHTML(accessComponent));
		compBasedObj.put("load", "Components");
		compBasedObj.put("translate", getFTLTranslator());
        compBasedObj.put("isOnPremise", ZohoCreatorUtil.IS_ONPREMISE);
		File file = new File(ConfigUtil.getCreatorConfDir()+"/templates/");
		Configuration configuration = new Configuration();
		configuration.setDirectoryForTemplateLoading(file);            
		Template usagelmtTemplate = configuration.getTemplate("usageLimitDetails.ftl");
		Writer out = new StringWriter();
		usagelmtTemplate.process(compBasedObj, out);
		addToValueStack("usageDetails", out.toString());
        addToValueStack("isPercent", false);
        addToValueStack("accessComponent", accessComponent);
        return "usagelimitdetails";
    }
	/**
	 * Adds the Zia and prediction field limits and usage into one total. With limits 10 and 10 and
	 * usage 3 and 2, the total is 5 of 20 and the percentage is "25". A total limit of 0 with no
	 * usage gives NaN, which Math.round turns into "0".
	 */
	private JSONObject loadZiaDetails() throws Exception{
		JSONObject jsonObject = new JSONObject();
		ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
		Long ziaMaxLimit = planMeta.getMaxLimit(Limit.ZIA_FIELDS);
		Long predictionLimit = planMeta.getMaxLimit(Limit.PREDICTION_FIELDS);
		Long ziaFieldsUsed = FormBuilderUtil.getZiaFieldsCurrentUsage();
		Long predictionFieldsUsed = FormBuilderUtil.getPredictionFieldsCurrentUsage();
		Long maxLimit = ziaMaxLimit + predictionLimit;
		Long totalNoOfFieldsUsed = ziaFieldsUsed + predictionFieldsUsed;
		Double usedPercentage = ((totalNoOfFieldsUsed.doubleValue())/(maxLimit)) * 100;
		jsonObject.put("MAXIMUM_ZIA_LIMIT", ziaMaxLimit.toString());
		jsonObject.put("ZIA_FIELDS_USED", ziaFieldsUsed.toString());
		jsonObject.put("MAXIMUM_PREDICTION_LIMIT", predictionLimit.toString());
		jsonObject.put("PREDICTION_FIELDS_USED", predictionFieldsUsed.toString());
		jsonObject.put("TOTAL_MAXIMUM", maxLimit.toString());
		jsonObject.put("TOTAL_USED_COUNT", totalNoOfFieldsUsed.toString());
		jsonObject.put("TOTAL_USED_PERCENTAGE", String.valueOf(Math.round(usedPercentage)));
		return jsonObject;

	}
    /**
     * Builds the add-on limits map. Users without a space get zero for every limit. Other users
     * get formatted record, file storage, SMS, web component and Zia figures from the plan and
     * current usage.
     */
    public JSONObject loadaddOnLimit() throws Exception
    {
		JSONObject addOnLimit = new JSONObject();
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        NumberFormat nf = NumberFormat.getInstance();
		if(SpaceUtil.isNoSpaceUser((String) request.getAttribute("sharedBy"))) {
			ZuidVsPlanNew.getInstance((String) request.getAttribute("loginUser"));
			long recordCnt = 0;
			long fileAttCnt = 0;
			long smsCnt = 0;
			long webCompCnt = 0;
			addOnLimit.put("MAXIMUMRECORDCOUNT", recordCnt);
			addOnLimit.put("REMAININGRECORDCOUNT", recordCnt);
			addOnLimit.put("CURRENTRECORDCOUNT", 0);
			addOnLimit.put("FILEATTACHMENTMAXVAL", ((fileAttCnt != 0) ? (fileAttCnt * (1024 * 1024)) : fileAttCnt));
			addOnLimit.put("REMAININGFILEATTACHMENT", ((fileAttCnt != 0) ? (fileAttCnt * (1024 * 1024)) : fileAttCnt));
			addOnLimit.put("FILEATTACHMENTVAL", 0);
			addOnLimit.put("ALLOWEDSMS", smsCnt);
			addOnLimit.put("REMAININGSMS", smsCnt);
			addOnLimit.put("CURRENTSMS", 0);
			addOnLimit.put("MAXWEBCOMP", webCompCnt);
			addOnLimit.put("REMAININGWEBCOMP", webCompCnt);
			addOnLimit.put("USEDWEBCOMP", 0);
		}
		else {
			ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
			Integer planNo = planMeta.getCurrentPlanNo();
			Long fileCurrentValue = UsageLimit.getCurrentCount(Limit.FILE_ATTACHMENTS, 1);
			Long fileMaxValue = ZCPlanMeta.getInstance().getMaxLimit(Limit.FILE_ATTACHMENTS, 1);
			Double fileAttVal = new Double(fileCurrentValue);
			Double fileAttMaxVal = new Double(fileMaxValue);
			// Remaining storage is computed in bytes, and then both the maximum and the remaining
			// value are converted to megabytes by dividing by 1024*1024. A maximum of 1073741824
			// bytes shows "1,024", and 536870912 bytes used leaves "512" remaining.
			Double remainingFileAttVal = fileAttMaxVal - fileAttVal;
			Long currentRecCount = RecordCountUtil.getRecordCount();
			Long maximumRecCount = ZCPlanMeta.getInstance().getMaxLimit(Limit.RECORDS, 1);
			Long remainingRecCount = maximumRecCount - currentRecCount;
			fileAttMaxVal = (double) fileAttMaxVal / (1024 * 1024);
			remainingFileAttVal = (double) remainingFileAttVal / (1024 * 1024);
			BigDecimal bdfileAttVal = new BigDecimal(fileAttVal);
            BigDecimal bdfileAttMaxVal = new BigDecimal(fileAttMaxVal);
            BigDecimal bdremainingFileAttVal = new BigDecimal(remainingFileAttVal);
			String fileAtt = nf.format(bdfileAttVal.setScale(2, BigDecimal.ROUND_HALF_DOWN));
			String fileAttMax = nf.format(bdfileAttMaxVal.setScale(2, BigDecimal.ROUND_HALF_DOWN).toBigInteger());
			String remainingFileAtt = nf.format(bdremainingFileAttVal.setScale(2, BigDecimal.ROUND_HALF_DOWN));
			ExecutionLimit exec = new ExecutionLimit(1);
			TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails,  WorkEngineUtil.ResettingLimit.SMS);
			Long currentSMSCount = (long) taskDetails.getCurCount();
			Long maximumSMSCount = (long) taskDetails.getMaxCount();
			Long remainingSMSCount = maximumSMSCount - currentSMSCount;

			// The web component maximum stays 0 unless the plan uses new pricing. The remaining
			// value shows "Unlimited" whenever that maximum is 0.
			long maxWepComp = 0;
			if (AccountProfile.isNewPricing(planNo)) {
				maxWepComp = AccountProfile.getMaxWebComponentsAllowd();
			}
			int usedWepComp = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getPublishedComponentCount();
			String maxRecCount = String.valueOf(maximumRecCount);
			// A plan maximum of -1 is shown as "Unlimited"; the SMS maximum follows the same rule.
			maxRecCount = "-1".equals(maxRecCount) ? "Unlimited" : maxRecCount;
			String maxSMSCountStr = String.valueOf(maximumSMSCount);
			maxSMSCountStr = "-1".equals(maxSMSCountStr) ? "Unlimited" : maxSMSCountStr;

			// Free plans, and trial plans outside on-premise, show 0 web components whatever the
			// account allows. A negative maximum shows "Unlimited".
			addOnLimit.put("MAXWEBCOMP", ZCPlanMeta.getInstance().isFreePlan(planNo) || (PricingUtil.isTrialPlan(planNo) && !ZohoCreatorUtil.IS_ONPREMISE) ? 0 : ((maxWepComp < 0) ? "Unlimited" : maxWepComp));
			addOnLimit.put("USEDWEBCOMP", usedWepComp > 0 ? usedWepComp : 0);
			addOnLimit.put("REMAININGWEBCOMP", maxWepComp != 0 ? (maxWepComp - usedWepComp): "Unlimited");
			addOnLimit.put("FILEATTACHMENTVAL", fileAtt);
			addOnLimit.put("FILEATTACHMENTMAXVAL", "-1".equals(fileAttMax) ? "Unlimited" : fileAttMax);
			addOnLimit.put("REMAININGFILEATTACHMENT", remainingFileAtt);
			addOnLimit.put("CURRENTRECORDCOUNT", nf.format(currentRecCount).toString());
			addOnLimit.put("MAXIMUMRECORDCOUNT", maxRecCount);
			addOnLimit.put("REMAININGRECORDCOUNT", nf.format(remainingRecCount).toString());
			addOnLimit.put("CURRENTSMS", currentSMSCount);
			addOnLimit.put("ALLOWEDSMS", maxSMSCountStr);
			addOnLimit.put("REMAININGSMS", remainingSMSCount);

			// Zia usage is the same sum as in loadZiaDetails. hasAIFieldInPlan depends on the Zia
			// limit alone, not on the prediction limit.
			Long maxZiaLimit = planMeta.getMaxLimit(Limit.ZIA_FIELDS) + planMeta.getMaxLimit(Limit.PREDICTION_FIELDS);
			Long noOfZiaFieldsUsed = FormBuilderUtil.getZiaFieldsCurrentUsage() + FormBuilderUtil.getPredictionFieldsCurrentUsage();
			Double ziaFieldPercentage = ((noOfZiaFieldsUsed.doubleValue())/(maxZiaLimit)) * 100;
			boolean hasAIFieldInPlan = (planMeta.getMaxLimit(Limit.ZIA_FIELDS) != 0) ? true : false;
			addOnLimit.put("MAXIMUM_ZIAFIELD_COUNT", maxZiaLimit.toString());
			addOnLimit.put("CURRENT_ZIAFIELD_COUNT", noOfZiaFieldsUsed.toString());
			addOnLimit.put("CURRENT_ZIA_PERCENTAGE", String.valueOf(Math.round(ziaFieldPercentage)));
			addOnLimit.put("hasAIFieldInPlan", hasAIFieldInPlan);
		}
        return addOnLimit;
    }

	/**
	 * Builds batch block usage. Users without a space get zeros and the login user's plan. Others
	 * get the formatted, HTML-encoded maximum, current and overflow from the usage map, where a
	 * current value of "-1" shows "NA".
	 */
	public JSONObject loadBatchblockDetails() throws NumberFormatException, Exception{
		JSONObject batchBlockLimit = new JSONObject();
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		boolean isScheduleAllowed = false;
		if(SpaceUtil.isNoSpaceUser((String) request.getAttribute("sharedBy"))){
			ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance((String) request.getAttribute("loginUser"));
			Integer plan = zuidVsPlanNew.getPlan();
			batchBlockLimit.put("MAXIMUM", 0);
			batchBlockLimit.put("CURRENT", 0);
			batchBlockLimit.put("OVERFLOW", 0);
			batchBlockLimit.put("planNo", plan);
			isScheduleAllowed = false;
		} else {
			boolean isOrg = (request.getAttribute("isOrg") !=null ? ((Boolean)request.getAttribute("isOrg")):false);
			HashMap scheduleUsageMap = UsageLimit.getUsageDetails(Limit.BATCH_BLOCKS, 1);
			NumberFormat nf = NumberFormat.getInstance();
			String maximum =IAMEncoder.encodeHTML(nf.format((scheduleUsageMap.get("maximum")))) ;
			String current = IAMEncoder.encodeHTML(nf.format((scheduleUsageMap.get("current"))));
			String overflow =IAMEncoder.encodeHTML(nf.format((scheduleUsageMap.get("overflow"))));
			batchBlockLimit.put("MAXIMUM", maximum);
			batchBlockLimit.put("CURRENT", "-1".equals(current) ? "NA" : current);
			batchBlockLimit.put("OVERFLOW", overflow);
			int planNo = BusinessUtil.getPlan();
			batchBlockLimit.put("planNo", planNo);
		}
		return batchBlockLimit;

	}

    /**
     * Same shape as the batch block figures, but for schedules, and the usage figures are added
     * only when schedules are allowed. When they are not, including for users without a space, the
     * upgrade messages are added and isScheduleAllowed is false.
     */
    public JSONObject loadScheduleLimit() throws NumberFormatException, Exception{
        JSONObject scheduleLimit = new JSONObject();
     	HttpServletRequest request = SecurityUtil.getCurrentRequest();
        boolean isScheduleAllowed = false;
		if(SpaceUtil.isNoSpaceUser((String) request.getAttribute("sharedBy"))){
			ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance((String) request.getAttribute("loginUser"));
			Integer plan = zuidVsPlanNew.getPlan();
			scheduleLimit.put("MAXIMUM", 0);
			scheduleLimit.put("CURRENT", 0);
			scheduleLimit.put("OVERFLOW", 0);
			scheduleLimit.put("planNo", plan);
			isScheduleAllowed = false;
		} else {
			isScheduleAllowed = CommonScheduleUtil.isSchedulesAllowed();
			if(isScheduleAllowed) {
				HashMap scheduleUsageMap = UsageLimit.getUsageDetails(Limit.SCHEDULES, 1);
				NumberFormat nf = NumberFormat.getInstance();
				String maximum =IAMEncoder.encodeHTML(nf.format((scheduleUsageMap.get("maximum")))) ;
				String current = IAMEncoder.encodeHTML(nf.format((scheduleUsageMap.get("current"))));
				String overflow =IAMEncoder.encodeHTML(nf.format((scheduleUsageMap.get("overflow"))));
				scheduleLimit.put("MAXIMUM", maximum);
				scheduleLimit.put("CURRENT", "-1".equals(current) ? "NA" : current);
				scheduleLimit.put("OVERFLOW", overflow);
			}
			int planNo = BusinessUtil.getPlan();
			scheduleLimit.put("planNo", planNo);
		}
        if(!isScheduleAllowed)
        {
            String msg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.pricing.schedulelimit");
            scheduleLimit.put("maincontent", msg);
            scheduleLimit.put("subcontent", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.upgradeto.getthisfeature"));
            scheduleLimit.put("isManageUsers", false);
            scheduleLimit.put("isUnlimitedApps", false);
        }
        scheduleLimit.put("isScheduleAllowed", isScheduleAllowed);
        return scheduleLimit;
    }

	/**
	 * Returns per-task deluge limits keyed by task name. Users without a space get the emails,
	 * integration API and webhook limits with zero counts, keyed by limit name. Others get one
	 * entry for each task type in the limitation task list.
	 */
	public JSONObject loadDelugeStmtLimit() throws NumberFormatException, Exception{
		JSONObject delugeStmtLimit = new JSONObject();
     	HttpServletRequest request = SecurityUtil.getCurrentRequest();
		List<Integer>taskList = LoggingUtil.getLimitationTaskList();
		List<Map> tasksList = new ArrayList();
		JSONObject delugeStmtLimitObj = new JSONObject();
		Integer maximumLimit=0, taskUsage=0, overflowTask=0;
		if(SpaceUtil.isNoSpaceUser((String) request.getAttribute("sharedBy"))){
			List<Limit> delugeTask = new ArrayList<Limit>();
			delugeTask.add(Limit.EMAILS);
			delugeTask.add(Limit.INTEGRATION_APIS);
			delugeTask.add(Limit.WEBHOOKS);
			ZuidVsPlanNew.getInstance((String) request.getAttribute("loginUser"));
			for(Limit limit :delugeTask){
				long maxCount = 0;
				JSONObject scheduleTaskMap = new JSONObject();
				Map taskMap = new HashMap();
				taskMap.put("taskName", LoggingUtil.getTaskTypeString(limit));
				taskMap.put("maximum", maxCount);
				taskMap.put("taskUsage", 0);
				taskMap.put("overflowTask", 0);
				tasksList.add(taskMap);
				scheduleTaskMap.put("taskName", LoggingUtil.getTaskTypeString(limit));
				scheduleTaskMap.put("maximum", String.valueOf(maxCount));
				scheduleTaskMap.put("taskUsage", 0);
				scheduleTaskMap.put("overflowTask", 0);
				delugeStmtLimitObj.putOpt(limit.getLimitName(), scheduleTaskMap);
			}
			delugeStmtLimit.put("TASKLIST", tasksList);
			delugeStmtLimit.put("isNewPricingEnabled", Boolean.TRUE);		
			return delugeStmtLimitObj;	
		}
		for(int index=0; index< taskList.size(); index++) {
			Map taskMap = new HashMap();
			JSONObject scheduleTaskMap = new JSONObject();
			String listRowClass = "apps_table_listing_row1";
			String mouseOverClass = listRowClass + " apps_table_listing_row_hover";
			if(index  % 2 != 0) {
				listRowClass = "apps_table_listing_row2 apps_table_listing_row2_bg";
				mouseOverClass = "apps_table_listing_row2 apps_table_listing_row_hover";
			}
			Integer taskType = taskList.get(index);
			String taskName = LoggingUtil.getTaskTypeString(taskType);
			ExecutionLimit exec = new ExecutionLimit(1);
			TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromTaskType(taskType));
			maximumLimit = taskDetails.getMaxCount();
			taskUsage = taskDetails.getCurCount();
			overflowTask = taskDetails.getOvrCount();
			taskMap.put("taskName", taskName);
			taskMap.put("maximum", maximumLimit);
			taskMap.put("taskUsage", taskUsage);
			taskMap.put("overflowTask", overflowTask);
			scheduleTaskMap.put("taskName", taskName);
			// A maximum of -1 shows "Unlimited" and a usage of -1 shows "NA". The key is the task
			// name with each space replaced by an underscore.
			scheduleTaskMap.put("maximum", maximumLimit==-1 ? "Unlimited" : String.valueOf(maximumLimit));
			scheduleTaskMap.put("taskUsage", taskUsage==-1 ? "NA": taskUsage);
			scheduleTaskMap.put("overflowTask", overflowTask);
			tasksList.add(taskMap);
			delugeStmtLimitObj.putOpt(taskName.replace(" ", "_"), scheduleTaskMap);
		}
		delugeStmtLimit.put("TASKLIST", tasksList);
		try {
            boolean isNewPricingEnabled = AccountProfile.isNewPricing();	
            // The pricing flag goes to the value stack, not into the returned object.
            addToValueStack("isNewPricingEnabled", isNewPricingEnabled);
		} catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
		}
		return delugeStmtLimitObj;
	}

	/**
	 * Collects sender email and authenticated domain counts with their plan limits, whether each
	 * limit is reached, and whether each needs a higher plan.
	 */
	public JSONObject loadEmailManagementLimit() throws Exception{
		JSONObject emailManagementObj = new JSONObject();
		emailManagementObj.put("senderEmailUsage", SenderEmailProcessor.getInstance().getTotalEmailsCount(1, null));
		emailManagementObj.put("maxSenderEmails", ZCPlanMeta.getInstance().getMaxLimit(Limit.EMAIL_VERIFICATION));
		emailManagementObj.put("isEmailLimitExceed", UsageLimit.isUsageLimitReached(Limit.EMAIL_VERIFICATION));
		emailManagementObj.put("isEmailHigherPlan", AccountProfile.isHigherPlan(Limit.EMAIL_VERIFICATION));
		emailManagementObj.put("domainUsage", ZohoTransmailDKIM.getInstance().getAuthenticatedDomains().size());
		emailManagementObj.put("maxDomains", ZCPlanMeta.getInstance().getMaxLimit(Limit.DOMAIN_AUTHENTICATION));
		emailManagementObj.put("isDomainLimitExceed", UsageLimit.isUsageLimitReached(Limit.DOMAIN_AUTHENTICATION));
		emailManagementObj.put("isDomainHigherPlan", AccountProfile.isHigherPlan(Limit.DOMAIN_AUTHENTICATION));
		emailManagementObj.put("isCreator5", ZohoCreatorUtil.isAccountCreator5());
		return emailManagementObj;
	}

	/**
	 * Deletes the comma separated users and answers "SUCCESS" or "error" as plain text. All checks
	 * run before any delete, so one consent mismatch leaves every listed user in place.
	 */
	public void deleteOrgUsers()
	{
		PrintWriter out = null;
		try
		{
			response.setContentType("text/plain");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String emList = this.getEmailIds();

			boolean hasAuthorizationConsent = Boolean.parseBoolean(this.request.getParameter("hasConnectionConsent"));

			String [] emailIds = emList.split(",");
			ArrayList<Long> toDeleteUserIds = new ArrayList<>();
			ArrayList<Long> toDeleteZuids = new ArrayList<>();
			ArrayList<String> toDeleteEmails = new ArrayList<>();
			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			String superAdminEmail = zcAccountUsers.getSuperAdminEmail();
			for(int i=0; i<emailIds.length; i++) {
				String emailId = emailIds[i];
				Long zuid = zcAccountUsers.getZuidFromEmailid(emailId);
				// A zuid of 0 marks an email with no account; such an email is deleted by address
				// only.
				if(zuid == 0){
					toDeleteEmails.add(emailId);
				} else {
					Long userId =  zcAccountUsers.getUserIdFromZuid(zuid);
					// Portal users are skipped entirely. Accepted users must send a
					// hasConnectionConsent value that matches whether they have authorized
					// connections, by the same XOR rule as changestatus.
					if(!zcAccountUsers.isPortalUser(userId)){
						if(zcAccountUsers.getMyUserEntity(userId).getConfirmationStatus().equals("ACCEPTED")){
							if(!ShareSettingsUtil.getAuthorizedConnection(userId).isEmpty() ^ hasAuthorizationConsent){
                                throw new UserException("User Connection Mismatch");
							}
						}
						toDeleteUserIds.add(userId);
                        toDeleteZuids.add(zuid);
					}
				}
			}

			Long superAdminUserId = zcAccountUsers.getUserIdFromEmailid(superAdminEmail);
			// Apps owned by the users being deleted are handed to the super admin before the users
			// are removed.
			ShareSettingsUtil.switchAppOwner(toDeleteUserIds, superAdminUserId);
			SetupUtil.deleteUsersCore(emailIds, superAdminEmail, zcaccount.getZohoSpaceId(), toDeleteEmails, toDeleteUserIds, zcaccount, request, toDeleteZuids);
			out.write("SUCCESS");
		}catch (UserException  e){
			// A UserException with any other message writes nothing.
			if(e.getMessage().equals("User Connection Mismatch")){
				logger.log(Level.SEVERE,e.getMessage(),e);
				out.println("error");
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			out.println("error");
		}
	}

	/**
	 * Reports whether any listed non-portal user has authorized connections, using the same check
	 * that changestatus and deleteOrgUsers compare against hasConnectionConsent. The loop stops at
	 * the first such user.
	 */
	public void checkForUserWithPrivileges(){
		PrintWriter out = null;
		try {
			response.setContentType("text/plain");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

			String [] emailIds = request.getParameter("emailIdsList").split(",");
			boolean userWithAuthorizationPrivilegePresent = false;

			for(String email : emailIds ){
				Long zuid = zcAccountUsers.getZuidFromEmailid(email);
				if(zuid != null && zuid > 0) {
					Long userId =  zcAccountUsers.getUserIdFromZuid(zuid);
                    if(!zcAccountUsers.isPortalUser(userId) && !ShareSettingsUtil.getAuthorizedConnection(userId).isEmpty()){
						userWithAuthorizationPrivilegePresent = true;
						break;
					}
				}
			}

            JSONObject resultJSON = new JSONObject();
			resultJSON.put("status", "SUCCESS");
			resultJSON.put("userWithAuthorizationPrivilegePresent", userWithAuthorizationPrivilegePresent);

			out.write(String.valueOf(resultJSON));
		} catch(Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			out.println("error");
		}
	}

    /**
     * Turns a workspace user property on or off for the screen name in sharedBy, and only the
     * super admin may do it. If any app has a sandbox, the switch is blocked and the reply carries
     * popup HTML listing those apps instead.
     */
    public void switchC5Property() {
        response.setContentType( ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8 );
        try {
            JSONObject responseObj = new JSONObject();
            String isEnable = request.getParameter("isEnable");
            ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByScreenName(this.getSharedBy());
            Long scopeID = zcUsers.getSpaceId();
            String userName = this.getSharedBy();
			logger.severe(" switchC5Property method :: ScopeId is "+ scopeID + " -- userName is "+this.getSharedBy()+" -- isEnable is "+isEnable);

			Long loginUserZuid = -100L;
			CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
			if(currentUser != null) {
				 loginUserZuid = currentUser.getZuid();
			}
			Long spaceOwnerZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
			// Any caller other than the super admin gets a noPermission error and no change is
			// made.
			if(!spaceOwnerZuid.equals(loginUserZuid)){
				responseObj.put("error", getText("zc.appedit.pagehead.nopermissiontoswitch"));
				responseObj.put( "errorType", "noPermission");
				response.getWriter().write(String.valueOf(responseObj));
				return;
			}

            List<Map<String,String>> sandBoxes = SandboxUtil.getAppsHavingSandbox(String.valueOf(scopeID));
            if(!sandBoxes.isEmpty()) {
                responseObj.put("error","Sandbox Apps");
				responseObj.put( "errorType", "sandboxDependency");

				// The popup is rendered from switchPopup.ftl with an "i18n" directive that reads
				// MessageResources in the request locale. A rendering failure is logged, and the
				// reply then carries empty popup HTML.
				String popupHtml = "";
				try {
					Writer out = new StringWriter();
					Configuration configuration = new Configuration();
					FileTemplateLoader templateLoader1 = new FileTemplateLoader(new File(ConfigUtil.getContextHome() + File.separator + "classes" + File.separator + "template" + File.separator + "simple" + File.separator));
					configuration.setTemplateLoader(templateLoader1);
					configuration.setWhitespaceStripping(true);
					Template template = configuration.getTemplate("switchPopup.ftl");

					Map<String, Object> dataMap = new HashMap<String, Object>();

					final Locale currentLocal = request.getLocale();
					dataMap.put("sandboxApps", sandBoxes);
					dataMap.put("userName", userName);
					dataMap.put("isForwardSwitch", Boolean.parseBoolean(isEnable));
					configuration.setSharedVariable( "i18n", new TemplateDirectiveModel(){
						@Override
						public void execute(Environment env, Map map, TemplateModel[] templateModels, TemplateDirectiveBody body) throws TemplateException, IOException {
							String name = String.valueOf(map.get("key"));
							ResourceBundle bundle = ResourceBundle.getBundle("MessageResources", currentLocal);
							String message = PopulationUtil.getMessage(bundle, name, null);
							Writer out = env.getOut();
							out.write(message);
							if( body != null ) {
								body.render(out);
							}
						}
					});

					template.process(dataMap, out);
					popupHtml = out.toString();
				}catch(Exception e){
					logger.log(Level.SEVERE, e.getMessage(),e);
				}
				responseObj.put("htmlContent", popupHtml);
				response.getWriter().write(String.valueOf(responseObj));
				return;
			}
            // Property 500 is set to 3 when isEnable is true and to 2 otherwise.
            AdminToolsImpl.getInstance(String.valueOf(scopeID)).updateUserProperty(userName, 500, Boolean.parseBoolean(isEnable) ? 3 : 2);
			responseObj.put("success","Successfully switched !");
			boolean showWalkthrough;
			if(ZohoCreatorUtil.IS_ONPREMISE){
				showWalkthrough = false;
			} else {
				// The walkthrough is offered when the current user has no feature status 500
				// recorded, and never on-premise.
				showWalkthrough = !FeatureStatus.getFeatureStatus(currentUser.getZuid(),500) ;
			}
			responseObj.put("showWalkthrough", showWalkthrough);
			response.getWriter().write(String.valueOf(responseObj));
        } catch(Exception e){
            logger.log(Level.SEVERE,"Exception ::: "+e.getMessage(),e);
			try {
				response.getWriter().write("error");
			} catch (IOException e1) {
				logger.log(Level.SEVERE,"Writing error ::: "+e.getMessage(),e);
			}
        }
    }
	
	/**
	 * Offers the authenticate button only when feature 513 is on, the login user is the super
	 * admin, and the integration reports no authenticated admin yet. Any failure hides the button.
	 */
	private boolean allowOffice365UserAuthenticate()
	{
		try
		{
			if(!FeatureUtil.isFeatureEnabled(513))
			{
				return false;
			}
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			mmbi.getAccount();
			Long adminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
			boolean isAdminLoggedIn = (adminZuid != null ? adminZuid.equals(Long.valueOf(AppCreatorUtil.getLoginUserZuid())) : false);
			if(!isAdminLoggedIn)
			{
				return false;
			}
			return !Office365IntegrationUtil.isOffice365UserAuthenticated();
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception ::: "+e.getMessage(),e);
			return false;
		}
	}

	/**
	 * Shows the directory link on paid plans only, and only when the directory is enabled or the
	 * login user is the owner. An enabled directory links to its base URL. Otherwise the owner
	 * gets an enable link with the workspace id as zaaid and its screen name as company name.
	 * Unpaid plans return "error".
	 */
	public String showZohoDirectoryDetails(){
		try{
			boolean isZohoDirectoryEnabled = ZohoDirectoryUtil.getDirectoryAccount(AccountsConstants.ServiceOrgType.CREATOR.getType(),AppCreatorUtil.getZohoSpaceId()) != null;
			boolean isOwner = ZCAccountUsers.getInstance().isSuperAdmin(AppCreatorUtil.getLoginUserEmail());
			boolean isPaidPlan = AccountProfile.isPaidPlan();
			if(isPaidPlan && (isZohoDirectoryEnabled || isOwner)) {
				if(isZohoDirectoryEnabled){
					addToValueStack("directoryUrl", DataModelConstants.ZOHO_DIRECTORY_URL);
				} else {
					Long zid = AppCreatorUtil.getZohoSpaceId();
					String url = DataModelConstants.ZOHO_DIRECTORY_URL + "/directory/enable?zaaid=" + zid + "&app_name=creator&company_name=" + SpaceUtil.getScreenNameFromZid(zid);
					addToValueStack("directoryUrl", url);
				}
			} else {
				return "error";
			}
		} catch(Exception e){
			logger.log(Level.SEVERE,"Exception in Directory Url Cons", e);
		}
		return "directorySuccess";
	}
    /**
     * Lists, as JSON, the apps a user can manage on-premise: apps where the user holds the
     * "Developer" profile, apps the user owns, and apps the user administers, each with its name
     * and user settings URL. An app found by more than one query appears more than once. With the
     * feature off, an empty array is written.
     */
    public void getDeveloperApps(){
        try{
            response.setContentType("text/json");
            PrintWriter out = response.getWriter();

            JSONArray appJSONArray = new JSONArray();

            if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
                Long userId = getUserId();
                String sharedBy = (String) request.getAttribute("sharedBy");

                SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
                selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
                selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "APPLICATION_ID"));
                selectQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 2));
                selectQuery.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
                // Only apps that pass the excludable apps filter are kept.
                Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0)
                        .and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Developer", 0)).and(AppCreatorUtil.filterAllExcludableAppsCriteria());
                selectQuery.setCriteria(criteria);
                DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
                if ((dataObject != null) && !dataObject.isEmpty()) {
                    Iterator<Row> iterator = dataObject.getRows("MyAppUsers");
                    while (iterator.hasNext()) {
                        Row row = iterator.next();
                        Long applicationId = (Long) row.get("APPLICATION_ID");
                        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                        ZCApplication zcApp = mmb.getApplication(applicationId);
                        String appLinkName = zcApp.getApplicationLinkName();
                        String appDisplayName = zcApp.getApplicationDisplayName();
                        // The settings URL is the request scheme, the rebranded server name,
                        // "/appbuilder/", the workspace screen name, the app link name and
                        // "/settings/edit#users", in that order.
                        String appUserSettingsURL = request.getScheme() + "://" + DomainUtil.getRebrandDomainForKey("creatorservername") + "/appbuilder/" + SpaceUtil.getScreenNameFromZid(Long.valueOf(sharedBy)) + "/" + appLinkName + "/settings/edit#users";
                        JSONObject appJSON = new JSONObject();
                        appJSON.put("app_name", appDisplayName);
                        appJSON.put("user_settings_url", appUserSettingsURL);
                        appJSONArray.put(appJSON);
                    }
                }

                selectQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
                selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "USER_ID"));
                selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "APPLICATION_ID"));
                selectQuery.addJoin(new Join("Application_Owner", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
                criteria = ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), userId, 0).and(AppCreatorUtil.filterAllExcludableAppsCriteria());
                selectQuery.setCriteria(criteria);
                dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
                if ((dataObject != null) && !dataObject.isEmpty()) {
                    Iterator<Row> iterator = dataObject.getRows("Application_Owner");
                    while (iterator.hasNext()) {
                        Row row = iterator.next();
                        Long applicationId = (Long) row.get("APPLICATION_ID");
                        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                        ZCApplication zcApp = mmb.getApplication(applicationId);
                        String appLinkName = zcApp.getApplicationLinkName();
                        String appDisplayName = zcApp.getApplicationDisplayName();
                        String appUserSettingsURL = request.getScheme() + "://" + DomainUtil.getRebrandDomainForKey("creatorservername") + "/appbuilder/" + SpaceUtil.getScreenNameFromZid(Long.valueOf(sharedBy)) + "/" + appLinkName + "/settings/edit#users";
                        JSONObject appJSON = new JSONObject();
                        appJSON.put("app_name", appDisplayName);
                        appJSON.put("user_settings_url", appUserSettingsURL);
                        appJSONArray.put(appJSON);
                    }
                }

                List<Long> appIds = ApplicationAdminProcessorImpl.getInstance().getApplicationAdminAppIds(userId);
                if (!appIds.isEmpty()) {
                    for (Long appId : appIds) {
                        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                        ZCApplication zcApp = mmb.getApplication(appId);
                        String appLinkName = zcApp.getApplicationLinkName();
                        String appDisplayName = zcApp.getApplicationDisplayName();
                        String appUserSettingsURL = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/appbuilder/" + SpaceUtil.getScreenNameFromZid(Long.valueOf(sharedBy)) + "/" + appLinkName + "/settings/edit#users";
                        JSONObject appJSON = new JSONObject();
                        appJSON.put("app_name", appDisplayName);
                        appJSON.put("user_settings_url", appUserSettingsURL);
                        appJSONArray.put(appJSON);
                    }
                }
            }
            out.println(appJSONArray);
        }catch (Exception e){
            logger.log(Level.SEVERE, "Exception occurred while getting developer apps", e);
        }
    }

	/**
	 * Lists the users who hold the setup permission, except the current user, as candidates for a
	 * new org owner. The reply is printed in finally, so a failure still sends {result:"error"}
	 * before the exception is rethrown.
	 */
	public void getOrgUsers() throws Exception
	{

		JSONObject responseJson = new JSONObject();
		PrintWriter printWriter = response.getWriter();
		String dataSpaceName = (String) request.getAttribute(SHARED_BY);
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		try {
			JSONArray usersInfo = new JSONArray();
			CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
			userPermissionDao.getUsersWithSetupPermission()
					.forEach(LuckyLambdas.rethrow(userPair -> {
						Pair<Long,String> zohoUserVsEmailId = (Pair<Long,String>)userPair;
						// The current user's zuid is compared with each pair's key to leave the
						// current user out of the candidates.
						if (creatorUser.getZuid() != zohoUserVsEmailId.getKey()) {
							JSONObject userInfo = new JSONObject();
							userInfo.put(ZOHO_USER_ID, zohoUserVsEmailId.getKey());
							userInfo.put(EMAIL_ID, zohoUserVsEmailId.getValue());
							usersInfo.put(userInfo);
						}
					}));

			// hasUsers comes from a separate count, which does not leave out the current user.
			boolean hasUsers = UserPermissionDao.getInstance().getUsersCount() > 0;

			responseJson.put("hasUsers", hasUsers);
			responseJson.put(USERS, usersInfo);
			responseJson.put(RESULT, "success");
		}
		catch(Exception exception)
		{
			responseJson.put(RESULT, "error");
			LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : getOrgUsers - exception occurred for workspaceId :: {0}, {1}",new Object[]{dataSpaceName,exception});
			throw exception;
		}
		finally {
			printWriter.print(responseJson);
			printWriter.close();
		}
	}

	/**
	 * Returns the org validation error codes for the workspace in sharedBy, using the same
	 * print-in-finally and rethrow pattern.
	 */
	public void validateOrg() throws Exception {

		JSONObject responseJson = new JSONObject();
		PrintWriter printWriter = response.getWriter();
		String dataSpaceName = (String) request.getAttribute(SHARED_BY);
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		try {
			// The workspace attribute must parse as a long, or the failure is reported as
			// {result:"error"}.
			JSONArray errorCodes = orgOwnerTransferManager.getOrgValidationErrorCodes(Long.parseLong(dataSpaceName));
			responseJson.put(ERROR_CODES,errorCodes);
			responseJson.put(RESULT,"success");
		}
		catch(Exception exception)
		{
			responseJson.put(RESULT, "error");
			LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : validateOrg - exception occurred for workspaceId :: {0}, {1}",new Object[]{dataSpaceName,exception});
			throw exception;
		}
		finally {
			printWriter.print(responseJson);
			printWriter.close();
		}
	}

	/**
	 * Transfers org ownership from the current super admin to the proposed user. Bundle orgs are
	 * refused before anything else: the error reply is sent and an exception is thrown.
	 */
	public void transferOrgOwnership() throws Exception
	{

		JSONObject responseJson = new JSONObject();
		PrintWriter printWriter = response.getWriter();
		String dataSpaceName = (String) request.getAttribute(SHARED_BY);
		OrgConstants.CreatorOrgType creatorOrgType = ((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType();
		if(creatorOrgType == OrgConstants.CreatorOrgType.ZOHOONE_BUNDLE)
		{
			responseJson.put(RESULT, "error");
			printWriter.print(responseJson);
			printWriter.close();
			LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : transferOrgOwnership - Zoho One Org Owner Transfer cannot be performed from Account Setup Page");
			throw new OrgOwnerTransferException(OrgOwnerTransferException.InternalErrorCode.ORG_OWNERSHIP_TRANSFER_PRE_VALIDATION_FAILURE);
		}
		// The initiating, existing and proposed owner ids all go into the transfer context. The
		// proposed id is parsed before the try, so a non-numeric value throws without printing any
		// reply.
		long initiatingOrgOwnerZohoUserId = CreatorIAMUtil.getCurrentUser().getZuid();
		long existingOrgOwnerZohoUserId = ZCAccountUsers.getInstance().getSuperAdminZuid();
		long proposedOrgOwnerZohoUserId = Long.parseLong(request.getParameter(PROPOSED_ORG_OWNER_ZOHO_USER_ID));
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);

		try {
			OrgOwnerTransferContextImpl impl = (OrgOwnerTransferContextImpl) OrgOwnerTransferContextImpl.newBuilder(Long.parseLong(dataSpaceName)).setUserValidationRequired(Boolean.TRUE).withInitiatingOrgOwnerZohoUserId(initiatingOrgOwnerZohoUserId)
					.withExistingOrgOwnerZohoUserId(existingOrgOwnerZohoUserId).withProposedOrgOwnerZohoUserId(proposedOrgOwnerZohoUserId)
					.withCreatorVersion(Workspace.CreatorVersion.CREATOR_5).withBundleOrgType(Workspace.BundleOrgType.STANDALONE)
					.build();

			// Validation runs first, in its own _SUPPORTS transaction, and must pass before the
			// transfer runs under _REQUIRES. A validation exception skips the transfer.
			MangoBean.newBiter(TransactionType._SUPPORTS).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<Object, Exception>) context-> AuthManager.getOrgOwnerFnBean().validateOrg((OrgOwnerTransferContext)context)),impl);
			MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<Object, Exception>) context-> AuthManager.getOrgOwnerFnBean().transferOrgOwnership((OrgOwnerTransferContext)context)),impl);

			responseJson.put(RESULT, "success");
		}
		catch(Exception exception)
		{
			responseJson.put(RESULT, "error");
			LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : transferOrgOwnership - exception occurred for workspaceId :: {0}, {1}",new Object[]{dataSpaceName,exception});
			throw exception;
		}
		finally {
			printWriter.print(responseJson);
			printWriter.close();
		}
	}
	
	/**
	 * Checks a proposed owner. own_workspace_exist is set when the user already owns a workspace,
	 * and org_restricted_user is set when the integrator does not allow the owner change. Each
	 * flag appears, as the string "true", only when it applies.
	 */
	public void orgOwnershipUserValidation() throws Exception
	{

				long proposedOrgOwnerZohoUserId = Long.parseLong(request.getParameter(PROPOSED_ORG_OWNER_ZOHO_USER_ID));
				JSONObject responseJson = new JSONObject();
				PrintWriter printWriter = response.getWriter();
				String dataSpaceName = (String)request.getAttribute(SHARED_BY);
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				try {
					JSONObject userValidationJson = new JSONObject();
					if(publicUserHelper.doesOwnWorkspaceExist(proposedOrgOwnerZohoUserId))
					{
						userValidationJson.put(OWN_WORKSPACE_EXIST, "true");
					}
					AllUserIntegrator  allUserIntegrator = AllUserIntegrator.getInstance();
					if(!(allUserIntegrator.isOrgOwnerChangeAllowed(String.valueOf(proposedOrgOwnerZohoUserId))))
					{
						userValidationJson.put(ORG_RESTRICTED_USER, "true");
					}

					responseJson.put(VALIDATION, userValidationJson);
					responseJson.put(RESULT, "success");
				}
				catch(Exception exception)
				{
					responseJson.put(RESULT, "error");
					LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : user validation - exception occurred for workspaceId :: {0}, {1}",new Object[]{dataSpaceName,exception});
					throw exception;
				}
				finally {
					printWriter.print(responseJson);
					printWriter.close();
				}
    }
}
