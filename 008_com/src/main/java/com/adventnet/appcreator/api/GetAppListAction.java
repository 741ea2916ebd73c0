/*
 * Answers an application-list API request as a Struts action by writing JSON or XML straight to
 * the response, and returns null on every return. execute first rewrites the "sharedBy" request
 * attribute for users who are not an org, then reads the paging, format and method parameters.
 * With isnewdashboard=true the answer comes from getGalleryApps, a reports-agent branch or
 * getAllApps, and execute stops there. Otherwise the "method" value picks the all, workspace or
 * shared applications branch. That branch's JSON may pass through changeTimeFormat and, for xml,
 * through getXmlData. Each branch logs its own exceptions and leaves the output as it stands.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class GetAppListAction extends Action{

	private static Logger logger = Logger.getLogger(GetAppListAction.class.getName());

	/**
	 * The "variable" parameter is used as a JavaScript variable name only when it matches this
	 * pattern: "apps_1" is accepted, while "1apps" or "a b" is not and leaves the JSON bare.
	 */
	private static final Pattern JS_IDENTIFIER = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*");

	/**
	 * Returns false for null, so a missing "variable" parameter never wraps the output.
	 */
	private static boolean isJsIdentifier(String name) {
		return name != null && JS_IDENTIFIER.matcher(name).matches();
	}

	/**
	 * Each branch prints its own output and leaves the response writer open, except the
	 * new-dashboard branch, which closes it.
	 */
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws IOException,ServletException
	{
		// The sharedBy attribute holds a numeric space id. When its owner is not an org, the id is
		// replaced by that user's default workspace id, kept unchanged if there is none, and the
		// sharedByDisp and isOrg attributes are set for later reads. Failures, including a
		// non-numeric id, are logged and the request goes on.
		try {
            String sharedBy = (String) request.getAttribute("sharedBy");
            if (sharedBy != null) {
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                ZCUsers pUser = pMmbi.getZCUsersBySpaceId(Long.parseLong(sharedBy));
                if (pUser != null) {
                    if(!pUser.getIsOrg())
                    {
                        Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(sharedBy);
                        sharedBy = defaultWorkspace != null ?  defaultWorkspace.toString() : sharedBy;
                        request.setAttribute("sharedBy",sharedBy);
                        request.setAttribute("sharedByDisp",SpaceUtil.getScreenNameFromZid(defaultWorkspace));
                        request.setAttribute("isOrg",true);
                    }
                } else {
                    logger.log(Level.SEVERE,"USER IS NULL ::: SHAREDBY ::: "+sharedBy);
                }
            }
        } catch(Exception e) {
            logger.log(Level.SEVERE,  e.getMessage(), e );
        }

		// baseContext supplies the login user zuid and sharedBy to the new-dashboard and
		// shared-applications branches.
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);

		String apikey="";
		String appOwner ="";
        
		String status = "";
		Integer limit = 0;
		Integer startIndex = 1;
		// Only "true", in any case, turns this on; any other value, or no value, gives false.
		boolean webAppid = request.getParameter("webappid") != null ? Boolean.valueOf(request.getParameter("webappid")).booleanValue() : false;
		PrintWriter pw = response.getWriter();
		String type="";
		apikey = request.getParameter("apikey");
		status = request.getParameter("method") != null ? request.getParameter("method") : "" ;
		String dummy = request.getParameter("limit");
		String jsonvar = request.getParameter("variable");
		Boolean timeformat = request.getParameter("timeformat") != null ? Boolean.valueOf(request.getParameter("timeformat")).booleanValue() : false;
		String action = request.getParameter("action");
		boolean isZohoReports = "ZohoReports".equals(request.getHeader("User-Agent"));
		boolean isCreatorWorkApp= DataModelConstants.isWorkAppMobileApp(request.getHeader("AGENT-TYPE"));
		// limit defaults to 500. A non-numeric value throws NumberFormatException outside any try,
		// so it escapes execute.
		if(dummy != null){
			limit = Integer.parseInt(request.getParameter("limit"));
		}else{
			limit = 500;
		}
		// Read after the rewrite above, so for a user who is not an org this is the default
		// workspace id.
		appOwner=(String)request.getAttribute("sharedBy");
		String startCnt = request.getParameter("startindex");
		List alldata = new ArrayList();

		// startIndex stays 1 when the parameter is absent, and parses like limit.
		if(startCnt != null)
		{	
			startIndex = Integer.parseInt(startCnt);
		}
		String sharedByDisp = (String)request.getAttribute("sharedByDisp");
		type = request.getParameter("type") != null ? request.getParameter("type") : "";

		// Headers are set only for json or xml. The method branches below also print only for
		// these two types, so any other type produces an empty body.
		if(type.equalsIgnoreCase("json"))
		{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setHeader("Content-disposition","attachment;filename=\"applicationlist.json\"");
		}
		else if(type.equalsIgnoreCase("xml"))
		{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
			response.setHeader("Content-disposition","attachment;filename=\"applicationlist.xml\"");
		}

		// This path always answers JSON whatever "type" says: it overrides the headers above,
		// closes the writer and returns before the method branches run.
		if("true".equals(request.getParameter("isnewdashboard")))
		{
			try
			{
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				response.setHeader("Content-disposition","attachment;filename=\"applicationlist.json\"");

				JSONObject finalJson = new JSONObject();
				if(status.equalsIgnoreCase("galleryapplications"))
				{
					finalJson.put("galleryapplications", getGalleryApps());
				}
				else
				{
					// For the ZohoReports user agent, a sharedBy space with no default workspace
					// gets a failure object with code 2954. Otherwise the response lists the apps
					// where the login user is admin or developer, plus the space name.
					if(isZohoReports)
					{
						if(SpaceUtil.isNoSpaceUser(baseContext.getSharedBy()))
						{
							finalJson.put("status", "failure");
							finalJson.put("errorcode", 2954);
							finalJson.put("errormessage", "User does not have default workspace");
						}
						else{
							JSONArray personalApps = ZohoCreatorUtil.getAdminOrDevApps(baseContext.getSharedBy(), Long.valueOf(baseContext.getLoginUserZuid()));
							finalJson.put("status", "success");
							finalJson.put("applications", personalApps);
							finalJson.put("space_name", SpaceUtil.getScreenNameFromZid(baseContext.getSharedBy()));
						}
					}
					else
					{
						finalJson.put("applications", getAllApps(request,baseContext, isCreatorWorkApp));
					}
				}
				pw.print(finalJson.toString());
				pw.close();
			}
			catch (Exception e) 
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			return null;
				
		}

		// GetAppList pages appOwner's apps by limit and startIndex, and ApiUtil builds one object
		// from the errors and apps it collects.
		if(status.equalsIgnoreCase("allapplications")){

			try
			{
				GetAppList gal = new GetAppList(request);
				gal.parseAndProcess(apikey, appOwner, limit, startIndex);
				JSONObject appObj = ApiUtil.getJSONObjForAppList(gal.getErrList(), gal.getAppList(), sharedByDisp, webAppid);

				// action=license adds license_enabled, as the string "true", to the result object.
				if("license".equalsIgnoreCase(action))
				{
					JSONObject licenseObj=(JSONObject)appObj.get("result");
					licenseObj.put("license_enabled","true");
					appObj.put("result", licenseObj);
				}
				if(type.equalsIgnoreCase("json"))
				{
					String successMessage="";
					successMessage = appObj.toString();
					// For example, variable=apps yields "var apps = {...}", so the body can be
					// loaded as a script.
					if(isJsIdentifier(jsonvar)) {
						successMessage="var " + jsonvar + " = "+ successMessage;
					}
					pw.print(successMessage);
				}
				else if(type.equalsIgnoreCase("xml"))
				{
					String msg="";
					// Only the "result" member goes to getXmlData here, because getXmlData expects
					// application_list at the top level.
					pw.print(getXmlData(appObj.getJSONObject("result")));
				}


			}catch (Exception allAppExp) {
				logger.log(Level.SEVERE, "Exception", allAppExp);
			}
		}
		else if(status.equalsIgnoreCase("workspaceapplications")){

			// workspacename is a screen name; it is resolved to a zuid and then parsed back to a
			// long to look up the workspace owner.
			try
			{
				String loginUserMail = (String)request.getAttribute("loginUserEmail");
				String loginUser = (String)request.getAttribute("loginUser");
				Hashtable sortVals = null;
				String workSpaceOwner = request.getParameter("workspacename");
				String workSpaceOwnerZuid = ""+AppCreatorUtil.getZuidFromScreenName(workSpaceOwner);

				SortedMap<String,List> appMap = new TreeMap<String,List>();

				List wsAppList = new ArrayList();

				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				ZCUsers zcuser = pMmbi.getZCUsersBySpaceId(Long.parseLong(workSpaceOwnerZuid));
				// For an org workspace, only personal apps on which the login user, found by
				// email, is administrator or developer are kept. Each row's eight elements are
				// added in this order: id, owner screen name, name, link name, formatted creation
				// date, public, secured, type.
				if(zcuser != null && zcuser.getIsOrg()) {
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", workSpaceOwnerZuid);
					List<WebApplication> personalApps = zohoCreatorBean.getPersonalApps();
					for(WebApplication app : personalApps) {
							Long loginUserId = zohoCreatorBean.getUserIdForEmailId(loginUserMail);
							if(!zohoCreatorBean.isAdministratorOrDeveloper(app.getApplicationId(),loginUserId)) {
								continue;
							}
							List rowList = new ArrayList();
							rowList.add(app.getApplicationId());
							rowList.add(workSpaceOwner);
							rowList.add(app.getApplicationName());
							rowList.add(app.getLinkName());
							rowList.add(AppCreatorUtil.getFormattedDate(app.getCreationDate()));
							rowList.add(app.getIsPublic());
							rowList.add(app.getIsSecured());
							rowList.add(app.getAppType());
							wsAppList.add(rowList);
					}
				} else {
					// For a workspace that is not an org, or an owner that cannot be found, the
					// list comes from BusinessUtil with null sort values.
					wsAppList = BusinessUtil.getWorkSpaceAppList(workSpaceOwnerZuid,appOwner,sortVals);
				}
				// The map holds a single key, so the built workspace array has one entry, and
				// index 0 becomes the whole response object.
				appMap.put(workSpaceOwner, wsAppList);
				JSONObject appObj = ApiUtil.getJSONObjForWorkSpaceAppList(appMap,webAppid);
				appObj = appObj.getJSONObject("result").getJSONArray("workspace").getJSONObject(0);

				// timeformat=true rewrites each created_time; see changeTimeFormat.
				if(timeformat) {

					appObj = changeTimeFormat(appObj);
				}

				if(type.equalsIgnoreCase("json")) {
					String successMessage="work";

					successMessage = appObj.toString();

					if(isJsIdentifier(jsonvar)) {
						successMessage="var " + jsonvar + " = "+ successMessage;
					}
					pw.print(successMessage);
				}
				else if(type.equalsIgnoreCase("xml")) {
					String msg="work";
					pw.print(getXmlData(appObj));
				}
			}catch (Exception allAppExp) {
				logger.log(Level.SEVERE, "Exception", allAppExp);
			}
		}
		// This is a separate if rather than an else-if, but status can equal at most one of the
		// three method names, so only one branch runs.
		if(status.equalsIgnoreCase("sharedapplications")){

			try
			{
				String loginUser = "";

				loginUser = baseContext.getLoginUserZuid();

				// groupid is copied into a request attribute before SharedAppList is built from
				// the same request.
				if(request.getParameter("groupid") != null) {
					request.setAttribute("groupid",request.getParameter("groupid"));
				}

				String email = request.getParameter("email");

				boolean isMobileApi = request.getParameter("isMobileApi")!=null?Boolean.valueOf(request.getParameter("isMobileApi")).booleanValue():false;
				// Requests whose URI contains /ZIGetallapps.do are flagged as internal for the
				// shared-list JSON builder.
				boolean isInternalUrl =request.getRequestURI().contains("/ZIGetallapps.do");
				SharedAppList sal = new SharedAppList(request);
				sal.parseAndProcess(apikey,loginUser,limit,startIndex);

				JSONObject sharedAppObj = ApiUtil.getJSONObjForSharedAppList(sal.getSharedApps(),email,webAppid,isInternalUrl,isMobileApi);

				if(timeformat)
				{
					sharedAppObj = changeTimeFormat(sharedAppObj);
				}
				if(type.equalsIgnoreCase("json"))
				{	
					String successMsg="";

					successMsg = sharedAppObj.toString();
					if(isJsIdentifier(jsonvar))
					{
						successMsg="var " + jsonvar + " = "+ successMsg;
					}
					pw.print(successMsg);
				}
				else if(type.equalsIgnoreCase("xml"))
				{
					pw.print(getXmlData(sharedAppObj));
				}
			}catch (Exception sharedAppExp) {
				logger.log(Level.SEVERE, "Exception", sharedAppExp);
			}
		}

		return null;
	}
	
	/**
	 * Maps each gallery app to four output keys. The icon theme is the 1-based position in
	 * themeColors, so "color-blue" gives 1 and "color-lightred" gives 9, while an unlisted or
	 * missing color gives 0, because indexOf returns -1.
	 */
	private Object getGalleryApps() throws JSONException {
		JSONArray allApps = new JSONArray();
		List<String> themeColors = Arrays.asList("color-blue","color-darkgrey","color-red","color-green","color-yellow","color-turquoise","color-amethyst","color-rose","color-lightred");
		List<Object> allGalleryApps = ZohoCreatorUtil.getGalleryApps();
		for(Object object : allGalleryApps) {
			JSONObject app = new JSONObject();
			JSONObject thisApp = (JSONObject) object;
			app.put("application_name", thisApp.get("applicationName"));
			app.put("installation_link", thisApp.get("installlink"));
			app.put("app_icon_value", thisApp.get("app_icon_value"));
			app.put("app_icon_theme", themeColors.indexOf(thisApp.get("iconcolor")) + 1);
			allApps.put(app);
		}
		return allApps;
	}

	/**
	 * Builds the dashboard app array. Each app is labelled by comparing its owner with the viewed
	 * space (sharedBy) and the login user's own space (loginUserDisp).
	 */
	private Object getAllApps(HttpServletRequest request, BaseContext baseContext, boolean isWorkApp) throws Exception {
		JSONArray allApps = new JSONArray();
		// When the context has no sharedBy display name, the login user's own screen name is used
		// as the viewed space.
		String sharedBy = baseContext.getSharedByDisp();
		if(sharedBy == null)
		{
			sharedBy = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(baseContext.getLoginUserZuid()));
		}
		
		// scopeId is the space that the login user administers, and its screen name is what the
		// category rules treat as the user's own space.
		Long scopeId = SpaceUtil.getSpaceIdForAdminZuid(Long.parseLong(baseContext.getLoginUserZuid()));
		logger.log(Level.SEVERE, "[platform api testing] {0} {1}", new Object[]{baseContext.getLoginUserZuid(), scopeId});
		String loginUserDisp = SpaceUtil.getScreenNameFromZid(scopeId);
		// True whenever a workspaceid parameter is present, even one that later proves invalid.
		boolean isCreatorPlus = request.getParameter("workspaceid") != null;
		
		List<String> themeColors = Arrays.asList("blue","darkgrey","red","green","yellow","turquoise","amethyst","rose","lightred");
		
		DashboardApps apps;
		// A user without a space loads the dashboard with the space key "-100". Others use
		// workspaceid only when it maps to a valid admin zuid, and otherwise the sharedBy request
		// attribute.
		if(SpaceUtil.isWorkspaceCreated(Long.valueOf(baseContext.getLoginUserZuid())).equals(SpaceUtil.NO_SPACE))
		{
			apps = DashboardApps.getInstance(Long.valueOf(baseContext.getLoginUserZuid()),"-100");
			logger.log(Level.SEVERE, "[platform api testing] 1");
		}else
		{
			String workspaceId = request.getParameter("workspaceid") != null ? request.getParameter("workspaceid").toString() : null;
			Long zuid = workspaceId != null ? SpaceUtil.getAdminZuidForSpaceId(Long.valueOf(Long.parseLong(workspaceId))) : null;
			boolean isValidZuid = zuid != null && SpaceUtil.isvalidUserZuid(zuid);
			apps = isValidZuid ? DashboardApps.getInstance(Long.valueOf(baseContext.getLoginUserZuid()), workspaceId) : DashboardApps.getInstance(Long.valueOf(baseContext.getLoginUserZuid()),(String)request.getAttribute("sharedBy"));
		}
		
		List<ApplicationInfo> dashboardApps = apps.getAllApps();
		// Builds a zgid-to-name map of the login user's personal groups, used below to label
		// group-shared apps.
		Iterator<Group> groups = IAMProxy.getInstance().getUserAPI().getUserPersonalGroupsIterator(Long.valueOf(baseContext.getLoginUserZuid()));

         
		Map<Long,String> groupMap = new HashMap<Long,String>();
		while(groups.hasNext())
		{
			Group group = groups.next();
			groupMap.put(group.getZGID(), group.getGroupName());
		}

		for (ApplicationInfo  object: dashboardApps) {
			// Requests from the work-app mobile agent keep only apps of category type 3.
			if(isWorkApp && object.getAppCategoryType()!=3){
				continue;
			}
			JSONObject app = new JSONObject();
			app.put("owner_name", object.getAppScopeName());
			app.put("application_name", object.getAppName());
			app.put("link_name", object.getAppLinkName());
			app.put("creation_date", object.getCreationDate());
			app.put("application_id", object.getAppIdString());
			// Same 1-based theme numbering as the gallery, but the names carry no "color-" prefix;
			// an unknown theme gives 0.
			app.put("app_icon_theme", themeColors.indexOf(object.getAppIconTheme()) + 1);
			app.put("app_icon_value", object.getAppIconValue());
			app.put("app_icon_type", object.getAppIconType());
			app.put("app_type", object.getAppCategoryType());
			// For app type 1, category is 1 when the owner is the viewed space, or when a
			// workspaceid was given and the viewed space is not the user's own; otherwise it is 3.
			// For example, an app owned by "ws2" viewed from sharedBy "ws1" without workspaceid
			// gets 3. For other app types, editable apps get 3 when viewing the user's own space
			// or another space with workspaceid, and 1 otherwise; non-editable apps get 2.
			int category = object.getAppType();
			if(category == 1){
				if(sharedBy.equals(app.get("owner_name"))){
					app.put("category", 1);
				} else if(isCreatorPlus && !sharedBy.equals(loginUserDisp)) {
					app.put("category", 1);
				} else {
					app.put("category", 3);
				}
			}else{
				if(object.isAppEditable()){
					if(loginUserDisp !=null && loginUserDisp.equals(sharedBy)){
						app.put("category", 3);
					}else if(isCreatorPlus && !sharedBy.equals(loginUserDisp)) {
						app.put("category", 3);
					} else {
						app.put("category", 1);
					}
				}else{
					app.put("category", 2);
				}
			}
			// An empty group id means no group, and ids containing "@" are skipped. Other ids are
			// parsed as longs; an id missing from groupMap gives a null value, which org.json's
			// put treats as removing the key, so no group_name appears.
			if(!object.getGroupId().equals("")){
				String groupId = object.getGroupId();
				if(!groupId.contains("@")){
					app.put("group_name", groupMap.get(Long.valueOf(Long.parseLong(groupId))));
				}
			}
			allApps.put(app);
		}
		return allApps;
	}

	/**
	 * Rewrites created_time in place, in application_list.applications[0].application, and returns
	 * the same object.
	 */
	private JSONObject changeTimeFormat(JSONObject appObj)throws Exception{

		// Month abbreviations are parsed in the JVM default locale. The source holds no time of
		// day, so every output ends in " 00:00:00.0".
		SimpleDateFormat fromformat = new SimpleDateFormat("MMM dd, yyyy");
		SimpleDateFormat toformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");

		JSONArray appListObj = (((appObj.getJSONObject("application_list")).getJSONArray("applications")).getJSONObject(0)).getJSONArray("application");

		for(int i=0;i<appListObj.length();i++)
		{
			JSONObject item = (JSONObject)appListObj.getJSONObject(i);

			// String.valueOf lets non-string values reach parse. A value that does not parse
			// throws ParseException, and the caller's catch then prints nothing.
			String created_time = String.valueOf(item.get("created_time"));

			Date date = fromformat.parse(created_time);
			created_time = toformat.format(date);

			item.put("created_time",created_time );
		}



		return appObj;
	}

	/**
	 * Walks the same application path as changeTimeFormat, then serializes the whole object under
	 * a "result" tag inside a <response> wrapper.
	 */
	private String getXmlData(JSONObject appObj)throws Exception
	{

		JSONArray appListObj = (((appObj.getJSONObject("application_list")).getJSONArray("applications")).getJSONObject(0)).getJSONArray("application");


		for(int i=0;i<appListObj.length();i++)
		{


			JSONObject item = (JSONObject)appListObj.getJSONObject(i);

			// application_name, and shared_with when present, are stored back as strings before
			// XML conversion.
			String name = String.valueOf(item.get("application_name"));
			item.put("application_name",name);

			if(item.has("shared_with")){	
				String shared_with = String.valueOf(item.get("shared_with"));
				item.put("shared_with",shared_with);
			}

		}

		String result = "";
		XML xml = new XML();
		result = xml.toString(appObj,"result");
		// Undoes the &quot; escaping that XML.toString applied, so attribute text carries literal
		// double quotes.
		result = result.replaceAll("&quot;", "\"");
		result= "<response>" + result + "</response>"; 

		return result;
	}
}
