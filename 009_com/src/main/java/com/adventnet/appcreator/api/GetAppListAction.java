/*
 * Serves an application-list API request and writes the list as JSON or XML straight to the
 * response writer, returning null in place of a forward. execute first may rewrite the "sharedBy"
 * request attribute to a default workspace, then reads paging, output-type and callback-variable
 * parameters. It then either takes the new-dashboard path, which always writes JSON, or branches
 * on the "method" parameter to list all apps, one workspace's apps, workspace and group
 * categories, or shared apps. Private helpers build the dashboard and gallery arrays, rewrite
 * created_time values and wrap JSON as XML. Each branch logs its own exceptions, so output already
 * printed stays as it is.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cassandra.cql.DeveloperWorkspaces;
import com.zoho.creator.cassandra.metadata.UserOf;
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

/**
 * This class returns List of All Applications or All ShareApplication or All WorkspaceApplications to show as JSON or XML
 *
 */
public class GetAppListAction extends Action {
	private static Logger logger = Logger.getLogger(GetAppListAction.class.getName());

	@Override
	public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		
		String sharedBy = null;
		
		try {
			// A non-org sharedBy user is switched to their default workspace
			
			sharedBy = (String)request.getAttribute("sharedBy");
			if(sharedBy != null){
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				// Long.parseLong throws for a non-numeric sharedBy; the catch below only logs it,
				// leaving the attribute unchanged.
				ZCUsers pUser = pMmbi.getZCUsersByZuid(Long.parseLong(sharedBy));
				if(pUser != null){
					if(!pUser.getIsOrg()){ 
						Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(sharedBy);
						// When there is no default workspace the user's own id is kept, but the
						// display name and isOrg attributes are still set.
						sharedBy = defaultWorkspace !=null ? defaultWorkspace.toString() : sharedBy;
						request.setAttribute("sharedBy", sharedBy);
						request.setAttribute("sharedByDisp", SpaceUtil.getScreenNameFromZid(defaultWorkspace));
						request.setAttribute("isOrg", true);
					}
				}
				else{
					logger.log(Level.SEVERE, "USER IS NULL ::: SHAREDBY ::: "+sharedBy);
				}
			} 
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		String apikey = "", appOwner = "", status = "";
		Integer limit = 0, startIndex = 1;
		// Boolean.valueOf is true only for "true" in any letter case; any other value, or no
		// parameter, gives false.
		boolean webAppid = request.getParameter("webappid") != null ? Boolean.valueOf(request.getParameter("webappid")) : false;
		PrintWriter pw = response.getWriter();
		String type = "";
		apikey = request.getParameter("apikey");
		status = request.getParameter("method") != null ? request.getParameter("method") : "";
		String dummy = request.getParameter("limit");
		String jsonvar = request.getParameter("variable");
		// A callback variable that is not a plain identifier is dropped, so the JSON branches then
		// print bare JSON without the "var name = " prefix.
		if(jsonvar != null && !isJsIdentifier(jsonvar)){
			jsonvar = null;
		}
		Boolean timeformat = request.getParameter("timeformat") != null ? Boolean.valueOf(request.getParameter("timeformat")) : false;
		String action = request.getParameter("action");
		boolean isZohoReports = "ZohoReports".equals(request.getHeader("User-Agent"));
		boolean isCreatorWorkApp = DataModelConstants.isWorkAppMobileApp(request.getHeader("AGENT-TYPE"));
		// limit defaults to 500; a non-numeric value makes Integer.parseInt throw here, outside
		// any try, so the exception leaves execute.
		if(dummy != null){
			 limit = Integer.parseInt(request.getParameter("limit"));
	    }
		else{
			 limit = 500;
		}

		// Read after the block above, so appOwner sees the workspace id that may have replaced the
		// raw sharedBy value.
		appOwner = (String)request.getAttribute("sharedBy");
		String startCnt = request.getParameter("startindex");
		List<List<String>> error =  new ArrayList<List<String>>();
		// startIndex stays 1 when the parameter is absent.
		if(startCnt != null){
			startIndex = Integer.parseInt(startCnt);
		}
		String sharedByDisp = (String)request.getAttribute("sharedByDisp");
		type = request.getParameter("type") != null ? request.getParameter("type") : "";
	    // Headers are set only for "json" or "xml"; every method branch below also prints only for
	    // those two types, so any other type gives an empty body.
	    if(type.equalsIgnoreCase("json")){
	    	response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
            response.setHeader("Content-disposition", "attachment;filename=\"applicationlist.json\"");
	    }
	    else if(type.equalsIgnoreCase("xml")){
	    	response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
            response.setHeader("Content-disposition", "attachment;filename=\"applicationlist.xml\"");
	    }
		
		// The new-dashboard path ignores "type", forces JSON headers over those set above, and
		// returns before the method dispatch.
		if("true".equals(request.getParameter("isnewdashboard"))){
			try{
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				response.setHeader("Content-disposition", "attachment;filename=\"applicationlist.json\"");
				JSONObject finalJson = new JSONObject();

				if(status.equalsIgnoreCase("galleryapplications")){
					finalJson.put("galleryapplications", getGalleryApps());
				}
				else{
					// The reports client is matched by an exact User-Agent string and gets a
					// status wrapper, unlike the plain applications array other callers get.
					if (isZohoReports) {
						if (SpaceUtil.isNoSpaceUser(baseContext.getSharedBy())) {
							finalJson.put("status", "failure");
							finalJson.put("errorcode", 2954);
							finalJson.put("errormessage", "User does not have default workspace");
						}else {
							JSONArray personalApps = ZohoCreatorUtil.getAdminOrDevApps(baseContext.getSharedBy(),Long.valueOf(baseContext.getLoginUserZuid()));
							finalJson.put("status", "success");
							finalJson.put("applications", personalApps);
							finalJson.put("space_name", SpaceUtil.getScreenNameFromZid(baseContext.getSharedBy()));
						}
					}else {
						// Work-app clients get a filtered list; see getAllApps.
						finalJson.put("applications", getAllApps(request, baseContext, isCreatorWorkApp));
					}
				}
				pw.print(finalJson.toString());
				pw.close();
			}
			catch(Exception e){
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			return null;
		}

		if (status.equalsIgnoreCase("allapplications")) {
			
			try {GetAppList gal = new GetAppList(request);
				// GetAppList does the lookup; its error list and app list are then passed together
				// to ApiUtil to build one response object.
				gal.parseAndProcess(apikey, appOwner, limit, startIndex);
				error = gal.getErrList();
				JSONObject appObj = ApiUtil.getJSONObjForAppList(error, gal.getAppList(), sharedByDisp, webAppid);
				// With action=license, a "license_enabled" flag holding the string "true" is added
				// to the inner "result" object.
				if("license".equalsIgnoreCase(action)){
					JSONObject licenseObj = (JSONObject) appObj.get("result");
					licenseObj.put("license_enabled", "true");
					appObj.put("result", licenseObj);
				}
				if(type.equalsIgnoreCase("json")){
					String successMessage = "";
					successMessage = appObj.toString();
					if(jsonvar != null){
						successMessage = "var " +  jsonvar + " = "+successMessage;
					}
					pw.print(successMessage);
				}
						
				else if(type.equalsIgnoreCase("xml")){
					String msg = "";
					// Only the inner "result" object is converted, and unlike the workspace and
					// shared branches no time reformatting is applied here.
					pw.print(getXmlData(appObj.getJSONObject("result")));
				}
			} catch (Exception allAppExp) {
				logger.log(Level.SEVERE, "Exception", allAppExp);
			}
		} else if (status.equalsIgnoreCase("workspaceapplications")) {
			try {
				String loginUserMail = (String) request.getAttribute("loginUserEmail");
                String loginUser = (String) request.getAttribute("loginUser");
                Hashtable sortVals = null;
                String workSpaceOwner = request.getParameter("workspacename");
                // The zuid is turned into a string by concatenation and parsed back below; if it
                // does not print as a number, parseLong throws and the catch of this branch logs
                // it.
                String workSpaceOwnerZuid = AppCreatorUtil.getZuidFromScreenName(workSpaceOwner)+"";
                SortedMap<String, List> appMap = new TreeMap<String, List>();
                
                List wsAppList = new ArrayList();
                
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                ZCUsers zcuser = pMmbi.getZCUsersByZuid(Long.parseLong(workSpaceOwnerZuid));
                
                // Organisation workspaces are listed from their own bean, keeping only the apps
                // the logged-in user administers or develops; other owners go through
                // BusinessUtil.
                if(zcuser != null && zcuser.getIsOrg()){
                	
                	ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", workSpaceOwnerZuid);
					List<WebApplication> personalApps = zohoCreatorBean.getPersonalApps();
					
					for(WebApplication app : personalApps){
						Long loginUserId = zohoCreatorBean.getUserIdForEmailId(loginUserMail);
						if(zohoCreatorBean.isAdministratorOrDeveloper(app.getApplicationId(), loginUserId)){
							// Each row is positional: id, owner screen name, name, link name,
							// formatted creation date, public flag, secured flag, app type.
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
					}
                }else{
                
                	wsAppList = BusinessUtil.getWorkSpaceAppList(workSpaceOwnerZuid, appOwner, sortVals);
                }
        		// The map holds a single key, so the converted "workspace" array has one entry,
        		// taken at index 0 below, which also drops the outer "result" wrapper.
        		appMap.put(workSpaceOwner, wsAppList);
                JSONObject appObj = ApiUtil.getJSONObjForWorkSpaceAppList(appMap, webAppid);
                appObj = appObj.getJSONObject("result").getJSONArray("workspace").getJSONObject(0);
                if(timeformat){
                	appObj = changeTimeFormat(appObj);
                }
                if(type.equalsIgnoreCase("json")){
                	String successMessage = "work";
                	successMessage = appObj.toString();
                	if(jsonvar != null){
						successMessage = "var " +  jsonvar + " = "+successMessage;
					}
                	pw.print(successMessage);
                }
						
				else if(type.equalsIgnoreCase("xml")){
					String msg = "work";
					pw.print(getXmlData(appObj));
				}
            } catch (Exception allAppExp) {
                logger.log(Level.SEVERE, "Exception", allAppExp);
            }

		} else if (status.equalsIgnoreCase("allappscategory")) {
                    try {
                        // version falls back to "0" when the parameter is missing or empty; only
                        // "v1", in any case, changes the layout.
                        String version = request.getParameter("version") != null && !"".equals(request.getParameter("version"))?request.getParameter("version") : "0";
                        String loginUser = baseContext.getLoginUserZuid();
                        JSONObject finalJson = new JSONObject();
                        JSONArray allArr = new JSONArray();
                        // Groups end up under allsharedcategory.groups.group as an array of
                        // {groupname, groupid} objects, filled later from the user's personal
                        // groups.
                        JSONObject grpObj = new JSONObject();
                        JSONArray grpsArr = new JSONArray();
                        grpObj.put("group", grpsArr);
                        allArr.put(grpObj);
                        JSONObject grpsObj = new JSONObject();
                        grpsObj.put("groups", grpObj);
                        JSONArray wsArr = new JSONArray();
                        JSONObject allwsObj = new JSONObject();
                        JSONObject wsObj = new JSONObject();
                        // For v1, workspace owners form a flat "myclients" array of screen names;
                        // otherwise they are {workspaceowner} objects under workspaces.workspace.
                        if ("v1".equalsIgnoreCase(version)) {
                            allwsObj.put("myclients", wsArr);
                        } else {
                            allwsObj.put("workspaces", wsObj);
                            wsObj.put("workspace", wsArr);
                            allArr.put(wsObj);
                        }
                        finalJson.put("allsharedcategory", grpsObj);
                        finalJson.put("allworkspaces", allwsObj);
                        SortedMap<String, List> appMap = new TreeMap<String, List>();
                        Hashtable sortVals = null;
                        // appOwner is the sharedBy attribute; if it is absent or non-numeric,
                        // parseLong throws and the catch of this branch logs it.
                        DeveloperWorkspaces developerWorkspace = new DeveloperWorkspaces(Long.parseLong(appOwner));
                        org.json.JSONObject json = developerWorkspace.getWorkspaceDetails();
                        // Keys of the workspace details are zuid strings, each mapped to its
                        // screen name.
                        for (Iterator it = json.keys(); it.hasNext();) {
                            String workSpaceOwnerName = (String) AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong((String) it.next())));
                            if ("v1".equalsIgnoreCase(version)) {
                                wsArr.put(workSpaceOwnerName);
                            } else {
                                JSONObject obj = new JSONObject();
                                obj.put("workspaceowner", workSpaceOwnerName);

                                wsArr.put(obj);
                            }
                        }
						PublicUserMetaManagerBean pMmbi;
						if ("v1".equalsIgnoreCase(version)) {
                            pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
							UserOf userOf = new UserOf(Long.parseLong(loginUser));
							JSONArray myWorkspaces = new JSONArray();
							// Without a default workspace, the login user's own screen name is
							// listed first among "myworkspaces".
							Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(ZohoCreatorUtil.getLoginUserZuid());
							if(defaultWorkspace == null) {
								ZCUsers zcuser = pMmbi.getZCUsersByZuid(Long.parseLong(loginUser));
								if(zcuser.getScreenName()!= null){
									myWorkspaces.put(zcuser.getScreenName());
								}
							}
							Iterator<Long> mySpaceList = userOf.getUserOfList().iterator();
							while(mySpaceList.hasNext()) {
								Long spaceId = mySpaceList.next();
								ZCUsers spaceOwner = pMmbi.getZCUsersByZuid(spaceId);
								// Only organisation spaces are listed, and screen names beginning
								// with "ZS_" or "zs_" are left out.
								if(spaceOwner != null && spaceOwner.getIsOrg()==true) {
									String screenName = spaceOwner.getScreenName();
									if(! (screenName.startsWith("ZS_") || screenName.startsWith("zs_"))) {
										myWorkspaces.put(screenName);
									}
								}
							}
							allwsObj.put("myworkspaces",myWorkspaces);
                        }
                        HashMap<Long, String> groupMap = ShareUtil.getPersonalGroups(Long.valueOf(loginUser));
                        Iterator iter1 = groupMap.entrySet().iterator();
                        while (iter1.hasNext()) {
                            Map.Entry item = (java.util.Map.Entry) iter1.next();
                            String grpId = String.valueOf(item.getKey());
                            String grpname = (String) item.getValue();
                            JSONObject obj = new JSONObject();
                            obj.put("groupname", grpname);
                            obj.put("groupid", grpId);
                            grpsArr.put(obj);
                        }
                        if (type.equalsIgnoreCase("json")) {
                            String successMsg = "";
                            successMsg = finalJson.toString();
                            if (jsonvar != null) {
                                successMsg = "var " + jsonvar + " = " + successMsg;
                            }
                            pw.print(successMsg);
                        }                    
                        else if (type.equalsIgnoreCase("xml")) {
                            // Group names are wrapped in CDATA markers before conversion; the
                            // entity replacements below turn the escaped markers back into markup,
                            // and they also unescape every &quot;, &lt; and &gt; elsewhere in the
                            // output.
                            for (int i = 0; i < grpsArr.length(); i++) {
                                JSONObject item = grpsArr.getJSONObject(i);
                                String name = String.valueOf(item.get("groupname"));
                                item.put("groupname", "<![CDATA[" + name + "]]>");                               
                            }
                            String m = "";
                            XML xml = new XML();
                            m = xml.toString(finalJson, "result");
                            m = m.replaceAll("&quot;", "\"");
                            m = m.replaceAll("&lt;", "<");
                            m = m.replaceAll("&gt;", ">");
                            pw.print(m);
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
		// A separate if rather than else-if, but since status holds a single value at most one
		// method branch runs.
		if (status.equalsIgnoreCase("sharedapplications")) {
                    try {
                        String loginUser = "";
                        loginUser = baseContext.getLoginUserZuid();
                        if(request.getParameter("groupid") != null)
                        {
                            // The group filter is copied into a request attribute before
                            // SharedAppList is built from the request.
                            request.setAttribute("groupid", request.getParameter("groupid"));
                        }
                        String email = request.getParameter("email");
                        boolean isMobileApi = request.getParameter("isMobileApi") != null ?Boolean.valueOf(request.getParameter("isMobileApi")) : false;
                        // isInternalUrl is true when the request URI contains "/ZIGetallapps.do".
                        boolean isInternalUrl = request.getRequestURI().contains("/ZIGetallapps.do");
                        SharedAppList sal = new SharedAppList(request);
                        // Shared apps are looked up for the logged-in user, not for the sharedBy
                        // owner used by the other branches.
                        sal.parseAndProcess(apikey, loginUser, limit, startIndex);
                        JSONObject sharedAppObj = ApiUtil.getJSONObjForSharedAppList(sal.getSharedApps(), email, webAppid, isInternalUrl, isMobileApi);
                        if (timeformat) {
                            sharedAppObj = changeTimeFormat(sharedAppObj);
                        }
                        if (type.equalsIgnoreCase("json")) {
                            String successMsg = "";
                            successMsg = sharedAppObj.toString();
                            if (jsonvar != null) {
                                successMsg = "var " + jsonvar + " = " + successMsg;
                            }
                            pw.print(successMsg);
                        } else if (type.equalsIgnoreCase("xml")) {
                            pw.print(getXmlData(sharedAppObj));
                        }
		} catch (Exception sharedAppExp) {
			logger.log(Level.SEVERE, "Exception", sharedAppExp);
		}
		}
		return null;
	}

	/**
	 * Accepts letters (any script), '_' and '$' anywhere and digits after the first char: "_a1"
	 * passes, while "1a", "a.b" and "" fail.
	 */
	private static boolean isJsIdentifier(String name) {
		if (name.isEmpty()) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			boolean valid = Character.isLetter(c) || c == '_' || c == '$' || (i > 0 && Character.isDigit(c));
			if (!valid) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps each gallery entry to the dashboard's field names; app_icon_theme is the 1-based
	 * position of the icon colour, so "color-red" gives 3 and an unknown colour gives 0.
	 */
	private Object getGalleryApps() throws JSONException {
		JSONArray allApps = new JSONArray();
		List<String> themeColors = Arrays.asList("color-blue","color-darkgrey","color-red","color-green","color-yellow","color-turquoise","color-amethyst","color-rose","color-lightred");
		
		List<Object> allGalleryApps = ZohoCreatorUtil.getGalleryApps();
		for (Object object : allGalleryApps) {
			JSONObject app = new JSONObject();
			JSONObject thisApp = (JSONObject)object;
			app.put("application_name", thisApp.get("applicationName"));
			app.put("installation_link",thisApp.get("installlink"));
			app.put("app_icon_name", thisApp.get("iconname"));
			app.put("app_icon_theme", themeColors.indexOf(thisApp.get("iconcolor"))+1);
			allApps.put(app);
		}
		return allApps;
	}

	/**
	 * Builds the dashboard array from the login user's DashboardApps, tagging each app with a
	 * category code and, where known, the personal group it was shared through.
	 */
	private Object getAllApps(HttpServletRequest request, BaseContext baseContext, boolean isWorkApp) throws Exception {
		JSONArray allApps = new JSONArray();
		// sharedBy falls back to the login user's screen name; loginUserDisp is the screen name of
		// the space the login user administers, and the two are compared below.
		String sharedBy = baseContext.getSharedByDisp();
		if (sharedBy == null) {
			sharedBy = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(baseContext.getLoginUserZuid()));
		}
		Long scopeId = SpaceUtil.getSpaceIdForAdminZuid(Long.parseLong(baseContext.getLoginUserZuid()));
		logger.log(Level.SEVERE,"[platform api testing] {0} {1}", new Object[]{baseContext.getLoginUserZuid(), scopeId});
		String loginUserDisp = SpaceUtil.getScreenNameFromZid(scopeId);
		
		// Creator plus workspace specific
		boolean isCreatorPlus =  request.getParameter("workspaceid") != null ? true: false;
		List<String> themeColors = Arrays.asList("blue","darkgrey","red","green","yellow","turquoise","amethyst","rose","lightred");
		DashboardApps apps;
		// When isWorkspaceCreated reports 0, the fixed scope "-100" is used and any workspaceid
		// parameter is ignored; otherwise workspaceid wins over the sharedBy attribute.
		if(SpaceUtil.isWorkspaceCreated(Long.valueOf(baseContext.getLoginUserZuid())).equals(0)){
		    apps = DashboardApps.getInstance(Long.valueOf(baseContext.getLoginUserZuid()), "-100");
		     logger.log(Level.SEVERE,"[platform api testing] 1");
		}else{
		    apps = request.getParameter("workspaceid") != null ? DashboardApps.getInstance(Long.valueOf(baseContext.getLoginUserZuid()), request.getParameter("workspaceid").toString()) : DashboardApps.getInstance(Long.valueOf(baseContext.getLoginUserZuid()), (String)request.getAttribute("sharedBy"));
		     logger.log(Level.SEVERE,"[platform api testing] 2");
		     
		}
		List<ApplicationInfo> dashboardApps = apps.getAllApps();
		// Personal groups are read into a map from group id to name, used below to name the group
		// of each shared app.
		Iterator<Group> groups = IAMProxy.getInstance().getUserAPI().getUserPersonalGroupsIterator(Long.valueOf(baseContext.getLoginUserZuid()));
		Map<Long, String> groupMap = new HashMap<Long,String>();
		while(groups.hasNext()){
			Group group = groups.next();
			groupMap.put(group.getZGID(), group.getGroupName());
		}
		for (ApplicationInfo object : dashboardApps) {
			// Work app clients only get category type 3 apps
			if(isWorkApp && object.getAppCategoryType() != 3){
				continue;
			}
			JSONObject app = new JSONObject();
			app.put("owner_name", object.getAppScopeName());
			app.put("application_name", object.getAppName());
			app.put("link_name", object.getAppLinkName());
			app.put("creation_date", object.getCreationDate());
			app.put("application_id", object.getAppIdString());
			// Same 1-based colour index as the gallery, without the "color-" prefix: "red" gives
			// 3, unknown gives 0.
			app.put("app_icon_theme", themeColors.indexOf(object.getAppIconTheme())+1);
			app.put("app_icon_name", object.getAppIconName());
			app.put("app_icon_type", object.getAppIconType());
			app.put("app_type",object.getAppCategoryType());
			// App type 1 gives category 1 when its owner is sharedBy, or in a workspace-scoped
			// request while viewing another space, else 3; e.g. owner "alpha" with sharedBy
			// "alpha" gives 1.
			int category = object.getAppType();
			if(category == 1){
				if(sharedBy.equals(app.get("owner_name"))){
					app.put("category", 1);
				}
				else if(isCreatorPlus && !sharedBy.equals(loginUserDisp)){
					app.put("category",1);
				}
				else{
					app.put("category",3);
				}
			}
			else if(object.isAppEditable()) {
				if(loginUserDisp != null && loginUserDisp.equals(sharedBy)){
					app.put("category",3);
				}
				else if(isCreatorPlus && !sharedBy.equals(loginUserDisp)){
					app.put("category",3);
				}
				else {
					app.put("category", 1);
				}
			}
			else{
				app.put("category", 2);
			}

			// An empty group id means no group, and ids containing "@" are skipped; a numeric id
			// missing from the map yields null, and org.json's put with null adds no group_name
			// entry.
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
	 * Rewrites created_time in place on the object passed in, from a "MMM dd, yyyy" value to
	 * "yyyy-MM-dd HH:mm:ss.S" with a zero time of day; month names are parsed in the default
	 * locale.
	 */
	private JSONObject changeTimeFormat(JSONObject appObj) throws Exception{
		SimpleDateFormat fromformat = new SimpleDateFormat("MMM dd, yyyy");
		SimpleDateFormat toformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
		// Only the first "applications" entry is reformatted; a missing key or an unparseable date
		// throws, and the caller's catch logs it.
		JSONArray appListObj = appObj.getJSONObject("application_list").getJSONArray("applications").getJSONObject(0).getJSONArray("application");
		for(int i=0;i<appListObj.length();i++){
			JSONObject item = appListObj.getJSONObject(i);
			String created_time = String.valueOf(item.get("created_time"));
			Date date = fromformat.parse(created_time);
			created_time = toformat.format(date);
			item.put("created_time", created_time);
		}
		return appObj;
	}

	private String getXmlData(JSONObject appObj) throws Exception{
		// The lookup throws JSONException when application_list.applications[0].application is
		// absent, so such input fails before any XML is built.
		JSONArray appListObj = appObj.getJSONObject("application_list").getJSONArray("applications").getJSONObject(0).getJSONArray("application");
		String result = "";
		XML xml = new XML();
		result = xml.toString(appObj, "result");
		// XML.toString wraps the object in a <result> element, which is then nested in <response>.
		result = "<response>" + result + "</response>";
		return result;
	}
}
