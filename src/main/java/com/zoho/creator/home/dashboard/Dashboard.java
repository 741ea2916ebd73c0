/*
 * Serves the home dashboard's application list and its per-app actions for a web request: listing
 * apps, saving the list filter, enabling or disabling an app, checking whether an app can be
 * deleted, deleting, checking a name, and duplicating, plus list helpers that take a user and
 * scope directly. Most handlers read the current user and scope from DashboardUtil.homePageInfo
 * along with request parameters. They write their result straight to the response writer as JSON,
 * plain text, XML or HTML, and most log failures instead of throwing. App lists come from
 * DashboardApps.getInstance, keyed by user zuid and scope id; getDashboardApps converts their
 * dates and serializes them with Gson, and filterApptype splits a list into personal, shared and
 * group-shared sets. saveFilter stores the user's chosen list filter through DashboardListingCql,
 * and listApps reads it back.
 */
package com.zoho.creator.home.dashboard;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.google.gson.Gson;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cassandra.cql.DashboardListingCql;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.home.common.DefaultDashboardOption;
import com.zoho.creator.home.common.HomeActions;
import com.zoho.creator.home.common.HomePageInfo;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class Dashboard extends HomeActions{
  	private static final long serialVersionUID = 1L;
	protected static Logger logger =Logger.getLogger(Dashboard.class.getName());
	/**
	 * Filter keys below this bound are stored as DefaultDashboardOption values; keys at or above
	 * it are stored as plain Long values (see saveFilter).
	 */
	private static final int FILTER_OPTION_MAX=4;
	/**
	 * Type codes accepted by filterDashboardApps and matched in filterApptype; any other code
	 * yields an empty list.
	 */
	private static final int PERSONAL_APPS=1;
	private static final int SHARED_APPS=2;
	private static final int GROUP_SHARED_APPS=3;

    /**
     * Builds the dashboard JSON: serialized apps, scope names, an app-count message, suite-org
     * flags, whether app deletion is allowed, and the saved filter. Any failure outside the two
     * inner try blocks sets status 500 and writes no body.
     */
    public void listApps(){
        JSONObject responseJSON=new JSONObject();
        Long loginUserZuid = null;
        String scopeId=null;
        String msgContent=null;
        // Used when the user has never saved a filter.
        String filterOption="0";
        boolean isZohoOne=false;
        try{
            HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
            loginUserZuid = dashboardInfo.getZuid();
            scopeId =  dashboardInfo.getScopeId().toString();
            msgContent = AppCreatorUtil.checkForNoOfApps(request, scopeId, dashboardInfo.getScopeName().toString(), loginUserZuid+"");
            DashboardApps apps=DashboardApps.getInstance(loginUserZuid,dashboardInfo.getScopeId().toString());
            List<ApplicationInfo> dashboardApps=apps.getAllApps();
            // Suite-org lookup errors are only logged, so the app list is still returned with
            // isZohoOneUser left false.
            try
            {
                ZohoOneOrg zorg=ZohoOneUtil.getCurrentZohoOneOrg();
                if(zorg!=null && zorg.getBooleanProperty("can_publish_custom_apps", false))
                {
                    isZohoOne=true;
                    logger.log(Level.SEVERE,"Dashboard_ZohoOne :: The zorg is  ::{0} ",zorg.toString());
                    List<String> list = ZohoOneAPIUtil.getCustomApps(zorg);
                   // The publish flags and URLs are set on the ApplicationInfo objects from
                   // getAllApps before getDashboardApps calls getAllApps again on the same
                   // DashboardApps instance.
                   for (ApplicationInfo info : dashboardApps) {
                        // IDs are compared as strings, because getCustomApps returns a list of
                        // String.
                        if(list!=null && list.contains(info.getAppId().toString()))
                        {
                            info.setPublishedInZohoOne(true);
                        }
                        info.setPublishUrl(ZohoOneUtil.getRedirectURL(zorg.getOrgId(), "publishapp", "ZohoCreator", null, "&department_id="+info.getAppId()+"&service_zaaid="+AppCreatorUtil.getZohoSpaceId()));
                   }
                }
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE,"[HOMEPAGE_DASHBOARD_ACTIONCLASS] Exception while getting Zoho One {0} :: message :: {1} " , new String[]{loginUserZuid.toString(),e.getMessage()});
            }
            responseJSON.put("dashboardApps",getDashboardApps(apps));
            responseJSON.put("scopeNames",apps.getScopeNames());
            responseJSON.put("msgContent",msgContent != null ? msgContent: "");
            responseJSON.put("isZohoOneUser",isZohoOne);
            // Deletion is reported as allowed only when the plan is not the work-app edition.
            responseJSON.put("isWorkAppDeletionAllowed",!ZCPlanMeta.getInstance().isWorkAppEdition());
            try {
				if (ZohoOneUtil.getCurrentZohoOneOrg() != null && ZohoOneUtil.getCurrentZohoOneOrg().canShowLauncher()) {
					responseJSON.put("canShowZohoOneLauncher", true);
				}
            }
            catch(Exception e) {
            	logger.log(Level.SEVERE, "Exception while getting Zoho One Launcher", e);
            }

            // The stored value has either of the two shapes written by saveFilter. For example, a
            // saved DefaultDashboardOption whose long value is 2 gives "2", and a saved Long 7
            // gives "7" through toString.
            Object savedOption=DashboardListingCql.getOption(loginUserZuid);
            if(savedOption!=null){
                if(savedOption instanceof DefaultDashboardOption){
                    DefaultDashboardOption option=(DefaultDashboardOption)savedOption;
                    filterOption=option.getLongValue()+"";
                }
                else{
                  filterOption=savedOption.toString();
                }
            }
            responseJSON.put("filterOption",filterOption);
            response.setContentType("application/json");
            response.setCharacterEncoding("UTF-8");
            PrintWriter out = response.getWriter();
            out.print(responseJSON);
        }
        catch(Exception exep){
            logger.log(Level.SEVERE,"[HOMEPAGE_DASHBOARD_ACTIONCLASS] Exception in getting applist for the user :::: "+loginUserZuid, exep);
            response.setStatus(500);
        }
    }
    
    /**
     * Converts each app's dates from the server's default zone to the current user's zone, then
     * serializes the whole list to a JSON array string. The setCreationDate value is text in the
     * pattern yyyy-MM-dd HH:mm:ss.S. The setModificationDate value is the output of getZonedDate
     * with a null formatter, parsed as a long, so that output must be numeric text or parseLong
     * throws to the caller.
     */
    public String getDashboardApps(DashboardApps apps) throws Exception {
    	List<ApplicationInfo> allApps = apps.getAllApps();
    	ZoneId targetZoneId = ZohoCreatorUtil.getCurrentUserTimeZone();
    	DateTimeFormatter targetFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.S");
    	for(ApplicationInfo appInfo: allApps) {
    		appInfo.setCreationDate(ZohoCreatorUtil.getZonedDate(appInfo.getModificationDate(), ZoneId.systemDefault(),targetZoneId,targetFormat ));
    		appInfo.setModificationDate(Long.parseLong(ZohoCreatorUtil.getZonedDate(appInfo.getModificationDate(), ZoneId.systemDefault(),targetZoneId,null)));
    	}
    	return new Gson().toJson(allApps);
    }
    
    /**
     * Persists the user's dashboard filter from the filterKey parameter. A missing or non-numeric
     * key makes parseLong throw, and the error is only logged, so nothing is saved and nothing is
     * written to the response.
     */
    public void saveFilter(){
        Long loginUserZuid = null;
        String scopeId=null;
        try{
            HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
            long filterOption=Long.parseLong(dashboardInfo.getParam("filterKey"));
            loginUserZuid = dashboardInfo.getZuid();
            scopeId =  dashboardInfo.getScopeId().toString();
            // For example, a key of 3 is stored as DefaultDashboardOption.fromLongValue(3), while
            // a key of 4 or more, such as 9, is stored as Long 9 and later read back by listApps
            // through toString.
            if(filterOption < FILTER_OPTION_MAX){
                DashboardListingCql.insertOption(loginUserZuid,DefaultDashboardOption.fromLongValue(filterOption));
            }
            else{
                DashboardListingCql.insertOption(loginUserZuid,Long.valueOf(filterOption));
            }
        }
        catch(Exception exep){
            logger.log(Level.SEVERE,"[HOMEPAGE_DASHBOARD_FILTER] Exception in saving filter for the user :::: "+loginUserZuid+" in the scope :: "+scopeId, exep);
        }
    }

    /**
     * Writes a plain-text result for enabling or disabling the app named by linkName. The response
     * is "UnAuthorized access!" when the permission check fails, otherwise whatever
     * DashboardApiUtil.changeAppStatus returns. If any exception occurs, the initial "Error
     * Occured." text is printed instead.
     */
    public void changeAppStatus() throws IOException{
        String action   = request.getParameter("enableaction");
        String toRet    = "Error Occured.";
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/plain");
        PrintWriter out = response.getWriter();
        String linkName = request.getParameter("linkName");
        try{
            if(!DashboardApiUtil.isPermittedToChangeStatus(linkName)){
                toRet = "UnAuthorized access!";
                out.print(toRet);
                return;
            } 
            toRet = DashboardApiUtil.changeAppStatus(linkName,action,request,false);
        }
        catch(DataAccessException dae){
            logger.log(Level.SEVERE,"Exception", dae);
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Exception", e);
        }
        out.print(toRet);
    }
    
    /**
     * Checks whether fields elsewhere in the application refer to fields of its forms, and prints
     * a JavaScript-encoded message. The message is empty when no references are found; otherwise
     * it holds a header and a numbered list of references. A missing or invalid applicationId, or
     * any query failure, prints a generic localized error and logs the request values. The writer
     * is closed in both cases.
     */
    public void ValidateApplication() throws IOException {
        PrintWriter out = response.getWriter();
        response.setContentType("text");
        response.setCharacterEncoding("UTF-8");
        try {
            String errorMsg = "";
            Long appid = Long.parseLong(request.getParameter("applicationId"));
            List formidList = AppCreatorUtil.getFormIdsForAppId(appid);
            int formidsLength = formidList.size();
            // Numbering runs across all forms, so the second reference found in the second form
            // might be item 3 if the first form had two.
            int fieldCount = 1;
            StringBuffer buff = new StringBuffer();
            // Runs two queries per form: one collects the IDs of the form's components, and the
            // second finds select-option fields that reference those IDs.
            for (int i = 0; i < formidsLength; i++) {
                SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
                selectQuery.addSelectColumn(new Column(null, "*"));
                selectQuery.setCriteria(new Criteria(
                        new Column("Form_Component", "FORM_ID"),
                        (Long) formidList.get(i), 0));
                DataObject formCompObj = AppCreatorUtil.getCachedPer().get(
                        selectQuery);
                List<Long> formCompList = new ArrayList<>();
                Iterator iterator = formCompObj
                        .getRows("Form_Component");
                Row row = null;
                while (iterator.hasNext()) {
                    row = (Row) iterator.next();
                    formCompList.add((Long) row.get("FORM_COMPONENT_ID"));
                }
                // Find fields of this app's non-system forms that refer to the fields of this form
               selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
                selectQuery.addSelectColumn(new Column(null, "*"));
                selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"),
                                AppCreatorUtil
                                        .getPrimitiveLongArray(formCompList),
                                8)
                                .and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appid, 1))
                                .and(AppCreatorUtil.filterBasicExcludableAppsCriteria()).and(ZCCriteria.get(Column.getColumn("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0)));
                selectQuery.addJoin(new Join("Form_Select_Option","Form_Component",new String[] { "FORM_COMPONENT_ID" },new String[] { "FORM_COMPONENT_ID" },
                        2));
                selectQuery.addJoin(new Join("Form_Component","Form",new String[] { "FORM_ID" },new String[] { "FORM_ID" },
                        2));
                selectQuery.addJoin(new Join("Form","Page_Component",new String[] { "FORM_ID" },new String[] { "PAGE_COMPONENT_ID" },
                        2));
                selectQuery.addJoin(new Join("Page_Component","WebApplication",new String[] { "APPLICATION_ID" },new String[] { "APPLICATION_ID" },
                        2));
                String[] referArgs;
                row = null;
                Row formRow = null;
                Row formselectrow = null;
                Row formComprow = null;
                Object formId = null;
                // Rows are read from the Form_Component table of the joined result; each row is a
                // referring field. Its form's Page_Component row and its Form_Select_Option row
                // are looked up in the same result, and the referenced field is looked up in
                // formCompObj from the first query.
                DataObject formSelectObj = AppCreatorUtil.getCachedPer().get(selectQuery);
                iterator = formSelectObj.getRows("Form_Component");
                while (iterator.hasNext()) {
                    row = (Row) iterator.next();
                    formId = row.get("FORM_ID");
                    formRow = formSelectObj.getRow("Page_Component",new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),formId, 0));
                    formselectrow = formSelectObj.getRow("Form_Select_Option",new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"),row.get("FORM_COMPONENT_ID"), 0));
                    formComprow = formCompObj.getRow("Form_Component",new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formselectrow.get("REF_FORM_COMPONENT_ID"), 0));
                    // Message arguments in order: the referenced field's display name, the
                    // referring field's display name, the referring form's display name, and the
                    // name of the app that owns the referring form.
                    referArgs = new String[4];  
                    referArgs[0] = formComprow.get("DISPLAY_NAME") + "";
                    referArgs[1] = row.get("DISPLAY_NAME")  + "";
                    referArgs[2] = formRow.get("DISPLAY_NAME") + "";
                    referArgs[3] = AppCreatorUtil.getAppName(AppCreatorUtil.getAppIdForPageCompId((Long)formId)) + "";
                    buff.append(fieldCount++ + "."+ AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.home.referField",referArgs) + "\n");
                }
            }
            String importedField =  AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.home.importedfields");
            // An empty buffer means no references were found, so errorMsg stays empty and the
            // caller receives an encoded empty string.
            if (!buff.toString().equals("")) {
            	errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil
                        .getLocale(request),"zc.home.formdeletefailed") + "\n\n"+ importedField +"\n\n" +buff.toString();
            }
            out.print(IAMEncoder.encodeJavaScript(errorMsg));
        }catch (Exception exp) {
            out.print(IAMEncoder
                    .encodeJavaScript(AppCreatorUtil.getMessage(AppCreatorUtil
                            .getLocale(request), "zc.htmlview.erralert1msg")));
            logger.log(Level.SEVERE, CreatorExceptionTag.APP_DELETION_VALIDATION_ISSUE.toString()+" :: [DELETE_APP] Error in validating app Deletion "+AppCreatorUtil.getValueTable(request),
                    exp);
        }
        out.close();
    }  
    
    /**
     * Deletes the application named by appLinkName and prints true or false. The owner zuid comes
     * from the sharedBy request attribute, and the login zuid comes from homePageInfo. If the
     * client app has installed packages, only the first package returned by the iterator is passed
     * to PackageUtil.handleInstallPkgDeletion before CleanupManager.doAppDeletion runs. Any
     * exception in these steps leaves status false.
     */
    public void DeleteApplication() throws IOException {
        HomePageInfo userInfo = DashboardUtil.homePageInfo.get();
        String loginZuid = userInfo.getLoginUser().getZuid().toString();
        String appOwnerZuid = (String) request.getAttribute("sharedBy");
        String appLinkName = request.getParameter("appLinkName");
        PrintWriter out = response.getWriter();
        ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(appOwnerZuid);
        boolean status = false;
        try {
                ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                ZCClientApplication zcClientApp = zohoBean.getZCClientApplication(zcapp.getApplicationId());
                if (zcClientApp != null && zcClientApp.getInstalledPackages().hasNext()) {
                	PackageUtil.handleInstallPkgDeletion((Installed_Packages) zcClientApp.getInstalledPackages().next(), zcapp, appOwnerZuid, loginZuid, request);
                }
                // The numeric ID comes from the applicationId parameter, separately from
                // appLinkName; a non-numeric value throws here and is reported as false.
                DeleteAppParams params = new DeleteAppParams();
                params.setAppId(new Long(request.getParameter("applicationId")));
                params.setLinkName(appLinkName);
                params.setAppOwnerZuid(appOwnerZuid);
                params.setLoginZuid(loginZuid);
                params.setUpdateRecordCount(Boolean.TRUE);
                CleanupManager.doAppDeletion(params);
                status = true;
        } catch (Exception dae) {
            logger.log(Level.SEVERE,"[DELETE_APP] :: Exception while deleting app :: "+dae.getMessage(), dae);
        }
        response.setContentType("text/html");
        response.setCharacterEncoding("UTF-8");
        out.print(status);
    }

    /**
     * Reports in XML whether isAppAlreadyPresent returns true for the decoded appName. For a
     * no-space user, the lookup is skipped and the answer is always failure. Decode errors
     * propagate to the caller.
     */
    public void CheckApplication() throws Exception {
        PrintWriter out = response.getWriter();
        String appName = URLDecoder.decode(request.getParameter("appName"), "UTF-8");
        String workspaceOwnerZuid = request.getParameter("workspaceowner");
        boolean status = false;
        if(!SpaceUtil.isNoSpaceUser((String) request.getAttribute("sharedBy"))) {
        	// Without a workspaceowner parameter, the three-argument lookup is used and the
        	// sandbox parameter is honored; a missing sandbox parameter parses as false.
        	if(workspaceOwnerZuid == null) {
        		status = AppCreatorUtil.isAppAlreadyPresent(appName, null, Boolean.parseBoolean(request.getParameter("sandbox")));
        	}
        	else {
        		status = AppCreatorUtil.isAppAlreadyPresent(appName);
        	}
        }
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/xml");
        // The name is HTML-encoded before being placed inside the CDATA section of the reply.
        appName = IAMEncoder.encodeHTML(appName);
        if(status) {
            out.print("<success><![CDATA["+appName+"]]></success>");
        }
        else {
            out.print("<failure><![CDATA["+appName+"]]></failure>");      
        }
    }
    
    /**
     * Copies the app named by appLinkName under the decoded newappName into the current scope. The
     * reply is "Upgrade" when the plan's app limit is reached, "Permission denied" when the
     * installed-app source check is not -1, "true" on success, or a retry message when copying
     * fails. After the copy, the new app gets default teams and roles and beta features, the login
     * user is added as an administrator and org app owner, and the report user list is populated.
     */
    public void DuplicateApplication() throws IOException{
		HomePageInfo duplicateAppInfo=DashboardUtil.homePageInfo.get();
        String ipAddress = request.getRemoteAddr();
        String appOwner=duplicateAppInfo.getScopeInfo().getScopeId().toString();
        String appLinkName = request.getParameter("appLinkName");
        String newappName = URLDecoder.decode(request.getParameter("newappName"), "UTF-8");
        String loginUser="";
        CreatorUser user=CreatorIAMUtil.getCurrentUser();
        CreatorRequest populateRequest=new CreatorRequest(ipAddress,duplicateAppInfo.getLoginUser().getZuid().toString());
        PrintWriter out = response.getWriter();
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html");
        try{
        	// A limit of -1 means unlimited. For example, with a limit of 5 and 5 unpublished
        	// apps, the reply is "Upgrade" and no copy is made.
        	long maxNoOfApps = UpdatePlanImpl.getInstance(appOwner).getMaxLimit(Limit.APPS);
			try {
				int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(appOwner);
				if (maxNoOfApps != -1 && noOfApplications >= maxNoOfApps) {
					out.print("Upgrade");
	    			return;
				}
			} catch (Exception exp) {
				logger.log(Level.INFO, "[DUPLICATE_APP] Exception - Upgrade Account :: " + exp.getMessage());
    			return;
			}
            try{
                // loginUser stays an empty string when there is no current user; it is later
                // parsed as a zuid.
                if (user != null) {
                    loginUser = Long.toString(user.getZuid());
                }
    			int appStatus = ApplicationDao.getInstance().getInstalledAppSourceRestrictionStatus(appOwner, loginUser, appLinkName);
    			if(appStatus != -1 ) {
    				out.write("Permission denied");
    				return;
    			}
                // Any "/" in the link name is removed through findReplace with an empty
                // replacement, so "a/b" becomes "ab" before the copy.
                if (appLinkName.indexOf("/") != -1) {
                	appLinkName = AppCreatorUtil.findReplace(appLinkName, "/","");
                }
                DataObject newAppDobj = PersistenceUtil.copyApplication(appLinkName, newappName, appOwner, null,appOwner, populateRequest, PopulateData.ActionContext.PLATFORM_CREATION);
                Row newappRow = newAppDobj.getRow("WebApplication");
                String newLinkName = (String) newappRow.get("LINK_NAME");
                Long appId=(Long) newappRow.get("APPLICATION_ID");
                String appName=(String) newappRow.get("APPLICATION_NAME");
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", appOwner);
                Long loginUserId = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(loginUser));
                OrgUtil.populateDefaultTeamsAndRoles(appId, loginUserId, null, appOwner);
                BusinessUtil.updateAppBetaFeature(appId, Long.parseLong(appOwner));
                OrgUtil.addAppUser(loginUserId, appId, appName, "CEO", "Administrator", "Active", appOwner);
                OrgUtil.addOrUpdateOrgAppOwner(appId, loginUserId, appOwner);
                OrgUtil.addUsersToReport(Long.valueOf(-102L), appId, appOwner);
                if(ZohoCreatorUtil.isCreator5App(appLinkName)) {
                	ApplicationProperties.addOrUpdateAppProperty(duplicateAppInfo.getScopeInfo().getScopeId(), appId, 555, Boolean.TRUE.toString());
                }
                // The new link name is read from the WebApplication row of the copied data object;
                // a null value gives the retry message even though the setup steps above have
                // already run.
                if (newLinkName != null) {
                    out.write("true");
                    return;
                }
                out.write("Problem while duplicating the application. Try after some time.");
				return;
            }
            catch(Exception io){
                logger.log(Level.INFO,"[DUPLICATE_APP] Exception in CopyApplication :: " + io.getMessage(), io);
                out.write("Problem while duplicating the application. Try after some time.");
    			return;
            }
        }
        catch(Exception exp){
            logger.log(Level.INFO,"[DUPLICATE_APP] Exception in DuplicateApplication :: " + exp.getMessage());
			return;
        }
    }

    /**
     * Gives API callers the same date-converted JSON list as the dashboard page for an explicit
     * user and scope, without needing request state.
     */
    public String getWorkspaceAppsAPI(Long loginUserZuid, Long scopeId) throws Exception {
    	return getDashboardApps(DashboardApps.getInstance(loginUserZuid, scopeId.toString()));
    }
    
    /**
     * Returns a JSON array of the user's apps in the scope that match the type code. For example,
     * an app the user owns that is also group-shared appears for type 1 and type 3 but not type 2.
     */
    public String filterDashboardApps(Long loginUserZuid, Long scopeId, int type) {
    	return new Gson().toJson(DashboardApps.getInstance(loginUserZuid, scopeId.toString()).getAllApps().stream().filter(application -> filterApptype(application, type)).collect(Collectors.toList()));
    }
    
    /**
     * Lists every app of the scope's admin and marks each with whether the given user can reach
     * it. When the user is the admin, every entry is accessible. Otherwise an entry is accessible
     * only if an app with the same appId appears in the user's own list, so each entry scans that
     * list. If building the maps fails part way, the entries built so far are returned; failure
     * before that returns an empty list.
     */
    public List<Map<String, Object>> getAllapps(Long userZuidId,Long scopeId){
    	try {
    		Long adminZuidId = SpaceUtil.getAdminZuidForSpaceId(scopeId);
    		List<Map<String, Object>> zcAllApps = new ArrayList<>();
    		List<ApplicationInfo> adminAllApps = DashboardApps.getInstance(adminZuidId,scopeId.toString()).getAllApps();
    		List<ApplicationInfo> userAccessibleApps = DashboardApps.getInstance(userZuidId,scopeId.toString()).getAllApps();
    		try {
    			adminAllApps.stream()
    			.forEach(app->{
    				Map<String,Object> zcApp=new HashMap<>();
    				zcApp.put("appId", app.getAppId());
    				zcApp.put("appLinkName", app.getAppLinkName());
    				zcApp.put("appDisplayName", app.getAppName());
    				zcApp.put("appType", app.getAppType());
    				zcApp.put("isAppAccessible", adminZuidId.equals(userZuidId) ? true : userAccessibleApps.stream().anyMatch(userApp->app.getAppId().equals(userApp.getAppId())));
    				zcAllApps.add(zcApp);
    			});
    		}
    		catch(Exception exp) {
    			logger.log(Level.SEVERE,"[FETCH_ALL_APPS] Exception in filtering apps based on Zuid :: ",exp);
    		}
    		return zcAllApps;
    	}
    	catch(Exception exp) {
    		logger.log(Level.SEVERE,"[FETCH_ALL_APPS] Exception in fetching all the apps for the scope :: "+scopeId,exp);
    		return Collections.emptyList();
    	}
    }
    
    /**
     * Shared (2) excludes owner, super-admin and group-shared apps, so an app can match both 1 and
     * 3 but never 2 together with either of them.
     */
    private boolean filterApptype(ApplicationInfo application,int type) {
    	switch(type) {

    		case PERSONAL_APPS:
    			return application.isApplicationOwner() || application.isSuperAdmin();
    		case SHARED_APPS:
    			return !application.isApplicationOwner() && !application.isSuperAdmin() && !application.isGroupSharedApp();
    		case GROUP_SHARED_APPS:
    			return application.isGroupSharedApp();
    		default:
    			return false;
    	}
    }
    
 }
