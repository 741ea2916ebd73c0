/*
 * Serves a Struts request that shows an application's activity logs. It first decides whether the
 * caller may see them, then reads filter, period and page parameters and resolves the workspace
 * owner and its list of apps. It then reads one page of logs and puts every value on the request
 * as attributes for the chosen view. The two app-list methods query WebApplication rows and return
 * one map per app plus a trailing map of home app IDs. mergeAsSorted joins two timestamp-ordered
 * log lists up to a limit. The static logger is the only shared state.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.applogs.AppLogResultSet;
import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cframework.zlquery.applogs.AppLogsApiImpl;
import com.zoho.creator.cframework.zlquery.applogs.AppLogsInput;
import com.zoho.creator.edit.util.Roles;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides execute without calling the parent, so DispatchAction's parameter-based method
 * dispatch never runs and every request goes through execute.
 */
public class AppLogsAction extends DispatchAction
{
	private static final Logger LOGGER = Logger.getLogger(AppLogsAction.class.getName());

	/**
	 * Steps run in a fixed order: access check, parameter defaults, time window, workspace
	 * ownership check, app list, request attributes, and then the log read. A failed check or an
	 * exception in the access block forwards to "noaccess". Errors after that are only logged, and
	 * the view is still chosen from completeLog, then isAppDash, and otherwise "success".
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws IOException, ServletException
	{

		String useAppLogsStr = request.getParameter("useAppLogs");

		boolean useAppLogs=false;

		// The match is case-sensitive, so "TRUE" leaves the flag false.
		if(useAppLogsStr != null && useAppLogsStr.equals("true"))
		{
			useAppLogs = Boolean.parseBoolean(useAppLogsStr);
		}

		boolean isUsageDetails = Boolean.parseBoolean(request.getParameter("isUsageDetails"));

		// Maps period codes 1 to 5 to window lengths in milliseconds; for example, code 3 gives 7
		// × 24 × 3600 × 1000 = 604800000.
		HashMap<Integer, Long> periodTimeMap = new HashMap<Integer, Long>();

		Long oneHourTime = 3600000l;//60 * 60 * 1000;
		Long oneDayTime = 86400000l;// oneHourTime * 24;
		Long oneWeekTime = 604800000l;//oneDayTime * 7;
		Long oneMonthTime = 2592000000l;//oneDayTime * 30;
		Long threeMonthsTime = 7776000000l;//oneDayTime * 90;

		periodTimeMap.put(1, oneHourTime);
		periodTimeMap.put(2, oneDayTime);
		periodTimeMap.put(3, oneWeekTime);
		periodTimeMap.put(4, oneMonthTime);
		periodTimeMap.put(5, threeMonthsTime);

		String sharedBy = (String)request.getAttribute("sharedBy");
		String appID = request.getParameter("appID");
		String appName = request.getParameter("appName");
		String appTimeZone = request.getParameter("appTimeZone");

		boolean isAppDash = Boolean.parseBoolean(request.getParameter("isAppDash"));

		String wsOwner = request.getParameter("wsOwnerName");
		String fromDate = request.getParameter("fromDate");
		String toDate = request.getParameter("toDate");
		boolean completeLog = Boolean.valueOf(request.getParameter("completeLog"));

		String loginUserEmail = (String) request.getAttribute("loginUserEmail");
		// Replaces a screen name with its numeric id string so that the owner comparisons further
		// down match against sharedBy; when no id is found, the value is kept as given.
		if(wsOwner != null && AppCreatorUtil.getZuidFromScreenName(wsOwner) != null)
		{
			wsOwner = AppCreatorUtil.getZuidFromScreenName(wsOwner).toString();
		}
		boolean isSetupAllowed = false;
		boolean isEditAllowed = false;
		try
		{
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			Long loginUserId = zohoCreatorBean.getUserIdForEmailId(loginUserEmail);
			boolean isUserActive = zohoCreatorBean.isUserActive(loginUserEmail);
			// Active users with setup permission skip every app-level check below.
			isSetupAllowed = (isUserActive && ZCAccountUsers.getInstance().isSetupPermitted(loginUserId));
			if(!isSetupAllowed)
			{
				// Reads as (!completeLog && !isAppDash) || appID == null, so a caller without
				// setup permission must ask for the complete log or the app dashboard and must
				// name an app.
				if(!completeLog && !isAppDash || appID == null){
					return mapping.findForward("noaccess");
				}
				// A non-numeric appID throws here and is caught below, which denies access.
				Long applicationID = Long.parseLong(appID);
				mmbi.getApplication(applicationID);
				ZCAppResource resource = zohoCreatorBean.getResource(applicationID);
				Application_Owner appOwner = resource.getApplicationOwner();
				Long appOwnerId = (appOwner != null)?appOwner.getUserId():null;
				// Edit access is granted in three ways: an active app user who is an administrator
				// or developer, a login email equal to Roles.EDIT_SUPPORT on a resource with edit
				// access enabled, or the active application owner.
				isEditAllowed = (((isUserActive && resource.isAppUser(loginUserId)) && (resource.isAdministrator(loginUserId) || resource.isDeveloper(loginUserId))) ||
						((loginUserEmail.equals(Roles.EDIT_SUPPORT)) && resource.isEditAccessEnabled()) ||
						(appOwnerId != null && appOwnerId.equals(loginUserId) && isUserActive));
				LOGGER.severe("C4 ##UsageLog:: isEditAllowed : "+isEditAllowed);
				if(!isEditAllowed){
					return mapping.findForward("noaccess");
				}
			}
		}
		catch (Exception e1)
		{
			LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
			// Any failure while checking permissions denies access instead of going on.
			return mapping.findForward("noaccess");
		}
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		
		int recordsPerPage = 10;
		String logLevelStr = request.getParameter("logLevel");
		AppLogsEnums.LogLevel logLevel = AppLogsEnums.LogLevel.FUNCTIONAL;
		if(logLevelStr != null)
		{
			logLevel = AppLogsEnums.LogLevel.fromStringValue(logLevelStr);
		}
		String logTypeStr = request.getParameter("logType");
		AppLogsEnums.LogType logType = AppLogsEnums.LogType.FORM_ACTIONS;
		// Usage details open on schedule logs, but an explicit logType parameter still overrides
		// this default.
		logType = (isUsageDetails) ? AppLogsEnums.LogType.SCHEDULES : logType;//usage details open with schedule logs by default
		if(logTypeStr != null)
		{
			logType = AppLogsEnums.LogType.fromStringValue(logTypeStr);
		}
		String periodStr = request.getParameter("period");
		// Defaults to code 3, a one-week window; a non-numeric period throws
		// NumberFormatException, which this method does not catch.
		int period = 3;
		if(periodStr != null)
		{
			period = Integer.parseInt(periodStr);
		}
		// A code outside 1 to 5 gives null; with period > 0 the subtraction then throws while
		// unboxing, the catch logs it, and fromDate and toDate keep their request values.
		Long selectedTime = periodTimeMap.get(period);
		
		
		// This pattern is used both to format the window and to parse it back below, so fromDate
		// and toDate from the request must follow it too.
		String dateFormat = "dd-MMM-yyyy HH:mm:ss";

		String operation = request.getParameter("operation");

		String pageNoStr = request.getParameter("pageNo");
		int pageNo = 1;
		if(pageNoStr != null)
		{
			pageNo = Integer.parseInt(pageNoStr);
		}

		// A positive period replaces any fromDate and toDate sent by the client with a window
		// ending now; period 0 or below keeps the client's dates.
		if(period > 0)
		{
			try {
				fromDate = DateTimeUtil.getDateString(new Timestamp(System.currentTimeMillis() - selectedTime), dateFormat);
				toDate = DateTimeUtil.getDateString(new Timestamp(System.currentTimeMillis()), dateFormat);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}



		try
		{
			// Starts from the sharedBy request attribute; for an organisation space it may be
			// replaced by the space admin's id below.
			String zuid = sharedBy;

			boolean isWsOwner = false;

			// When a different workspace owner is named and sharedBy is an organisation space, the
			// comparison is made against that space's admin id instead.
			if(wsOwner != null && !wsOwner.equals(zuid))
			{
				ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(zuid));
				if(zcUser!=null && zcUser.getIsOrg())
				{
					Long sharedByZuid = SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(zuid));
					zuid = Long.toString(sharedByZuid);
				}
			}
			// A missing owner counts as the current user; any other owner must equal the resolved
			// zuid or the request gets "noaccess".
			if(wsOwner == null || wsOwner.equals(zuid))
			{
				isWsOwner = true;
				wsOwner = zuid;
			}
			if(!isWsOwner)
			{
				return mapping.findForward("noaccess");
			}

			boolean isCreatorAdminTool = (request.getParameter("isCreatorAdminTool") != null);

			List<HashMap<String, Object>> appList = null;
			if(wsOwner != null && !wsOwner.equals(zuid))
			{
				appList = getWorkSpaceAppList(wsOwner,zuid);
			}
			else
			{
				appList = getAppList(zuid);
			}
			// With no app chosen, the first list entry is used. If no apps were found, that entry
			// is the trailing home-IDs map, which has no appID, so empty strings are set. An empty
			// list throws here and is caught below.
			if(appID == null)
			{
				appID = (String) appList.get(0).get("appID");
				appName = (String) appList.get(0).get("appName");
				appTimeZone = (String) appList.get(0).get("appTimeZone");
				if(appID == null)
				{
					appID = "";
					appName = "";
					appTimeZone = "";
				}
			}
			
				// These attributes are set before the dates are parsed and the logs are read, so
				// the view still receives them if a later step throws; the paging flags start
				// false and are turned on below.
				request.setAttribute("logLevel", logLevel);
				request.setAttribute("logType", logType);
				request.setAttribute("period", period);
				request.setAttribute("periodMap", AppLogsUtil.periodMap);
				request.setAttribute("isNewPopulation", isNewPopulation);
					request.setAttribute("fromDate", fromDate);
					request.setAttribute("toDate", toDate);
				request.setAttribute("wsOwnerName", wsOwner);
				request.setAttribute("isCreatorAdminTool", isCreatorAdminTool);
				request.setAttribute("appList", appList);
				request.setAttribute("appID", appID);
				request.setAttribute("appName", appName);
				request.setAttribute("appTimeZone", appTimeZone);
				request.setAttribute("hasNextPage", false);
				request.setAttribute("hasPrevPage", false);
				request.setAttribute("isUsageDetails", isUsageDetails);


			// SimpleDateFormat parses with the JVM's default locale and time zone, so month
			// abbreviations and the resulting millis depend on both; a null date string throws and
			// is caught below.
			DateFormat formatter = new SimpleDateFormat(dateFormat);
			Date startDate = formatter.parse(fromDate);
			Long startTimeInMillis = startDate.getTime();
			Date endDate = formatter.parse(toDate);
			Long endTimeInMillis = endDate.getTime();
			boolean isTimeDesc = true;

				LOGGER.severe("C4 ##UsageLog:: LogLevel : "+logLevel);
				// Only the FUNCTIONAL level reads logs; other levels leave pageNo and appLogList
				// unset on the request.
				if(logLevel == AppLogsEnums.LogLevel.FUNCTIONAL)
				{
					// Moves from the submitted page; for example, pageNo=2 with operation "next"
					// reads page 3.
					if(operation != null && operation.equals("next"))
					{
						pageNo++;
					}
					if(operation != null && operation.equals("prev"))
					{
						pageNo--;
					}
					if(pageNo > 1)
					{
						request.setAttribute("hasPrevPage", true);
					}
					int limit = recordsPerPage;
					List<JSONObject> appLogList = new ArrayList<JSONObject>();


					List<JSONObject> appLogListFormActions = new ArrayList<>(), appLogListCustomActions = new ArrayList<>(), appLogListHtmlPageActions = new ArrayList<>();
					int totalLogsCount = 0;
					// Any tab other than form actions reads one page of ten entries, newest first,
					// directly from the log API, along with the total count used for paging.
					if(logType != AppLogsEnums.LogType.FORM_ACTIONS){//LogType.FORM_ACTIONS tab to show merged set of Form, CA & Page
						AppLogsInput appLogsInput = new AppLogsInput(Long.parseLong(appID));
						appLogsInput.setStartTimeMillis(startTimeInMillis);
						appLogsInput.setEndTimeMillis(endTimeInMillis);
						appLogsInput.setLimit(limit);
						appLogsInput.setTimeDesc(isTimeDesc);
						appLogsInput.setPageId(pageNo);
						appLogsInput.setType(logType);
						AppLogResultSet appLogsRes = AppLogsApiImpl.getInstance().read(appLogsInput);
						appLogList = appLogsRes.getLogs();
						totalLogsCount = appLogsRes.getTotalLogCount();
					} else {
						// The form-actions tab merges three lists two at a time, keeping at most
						// limit entries at each step; totalLogsCount stays 0 on this branch.
						appLogList = mergeAsSorted(mergeAsSorted(appLogListFormActions, appLogListCustomActions, limit, isTimeDesc), appLogListHtmlPageActions, limit, isTimeDesc);
					}
					LOGGER.severe("C4 ##UsageLog:: AppLogList(size) : "+appLogList.size());
					// For example, 25 logs at 10 per page gives ceil(2.5) = 3, so pages 1 and 2
					// show a next link and page 3 does not.
					double lastPageId = Math.ceil((double) totalLogsCount/recordsPerPage);

					if(appLogList.size() > 0)
					{
						appLogList = AppLogsUtil.getUpdatedData(appLogList);

						if((isTimeDesc) && (pageNo < (int) lastPageId))
						{
							request.setAttribute("hasNextPage", true);
						}

					}
					request.setAttribute("pageNo", pageNo);
					request.setAttribute("appLogList", appLogList);
				}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error", e);
		}	

		// Evaluated after the try block, so a view is still forwarded even when reading logs
		// failed.
		if(completeLog)
		{
			return mapping.findForward("completelogs");
		}
		if(isAppDash) {
			return mapping.findForward("app_dashboard");
		}

		return mapping.findForward("success");

	}
	
	/**
	 * Reads apps from the persistence for zuid, sorted by LINK_NAME ascending. The criteria chain
	 * builds ((excludable-app filter AND APP_TYPE condition) OR LINK_NAME myfunctions) OR
	 * LINK_NAME myschedules. On DataAccessException the rows collected so far are returned, and no
	 * trailing home-IDs map is added.
	 */
	public static List<HashMap<String, Object>> getAppList(String zuid)
	{
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		// A column with no table and the name "*" selects every column of WebApplication.
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addSortColumn(new SortColumn("WebApplication","LINK_NAME",true));
		

		Criteria cri = AppCreatorUtil.filterAllExcludableAppsCriteria();

		cri = cri.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new Integer[]{4, 6}, 9));
		cri = cri.or(new Criteria(new Column("WebApplication","LINK_NAME"),"myfunctions",0));
		cri = cri.or(new Criteria(new Column("WebApplication","LINK_NAME"),"myschedules",0));

        selectQuery.setCriteria(cri);

		

		List<HashMap<String, Object>> rowList = new ArrayList<HashMap<String, Object>>();
		try
		{	
			DataObject dobj = AppCreatorUtil.getPersistence(zuid).get(selectQuery);
	        Iterator<Row> iter = dobj.getRows("WebApplication");
	        List<String> returnList = new ArrayList<String>();
	        while(iter.hasNext())
	        {
	        	Row row = iter.next();
	        	HashMap<String, Object> appMap = new HashMap<String, Object>();
	        	String appName = (String) row.get("APPLICATION_NAME");
	        	// Only DataAccessException is caught, so a null or non-Long APPLICATION_ID
	        	// propagates to the caller.
	        	String appID = ((Long) row.get("APPLICATION_ID")).toString();
	        	String appTimeZone = (String) row.get("TIME_ZONE");
	        	appMap.put("appName", appName);
	        	appMap.put("appID", appID);
	        	appMap.put("appTimeZone", appTimeZone);
	        	rowList.add(appMap);

	        	// IDs of apps named myfunctions or myschedules are also collected for the trailing
	        	// map.
	        	if(appName.equals("myfunctions") || appName.equals("myschedules"))
	        	{
	        		returnList.add(appID);
	        	}
	        }
	        HashMap<String, Object> homeAppIDsMap = new HashMap<String, Object>();
	        homeAppIDsMap.put("homeAppIDsList", returnList);
	        // The last entry holds only homeAppIDsList and has no appID, appName or appTimeZone
	        // keys, so code that walks the list must allow for it.
	        rowList.add(homeAppIDsMap);
		}
		catch (DataAccessException dae)
    	{
    		LOGGER.log(Level.SEVERE, dae.getMessage(), dae);
        }
	
		return rowList;
	}
	
	/**
	 * Two-pointer merge that expects each list to be ordered by logTimestamp in the chosen
	 * direction already; on equal timestamps list1 wins. For example, descending lists [9,5] and
	 * [7,3] with limit 3 give [9,7,5]. Limit 0 returns an empty list, and a negative limit is
	 * never reached, so every entry is kept. A JSONException from a missing or non-numeric
	 * logTimestamp returns what was merged so far.
	 */
	public List<JSONObject> mergeAsSorted(List<JSONObject> list1, List<JSONObject> list2, int limit, boolean isTimeDesc)
    {
        List<JSONObject> mergedList = new ArrayList<>();
        int flag1 = 0;
        int flag2 = 0;
        int noOfLogs = 0;
        try {
            while(flag1 < list1.size() && flag2 < list2.size()) {
                if(noOfLogs == limit) {
                    return mergedList;
                }
                if(isTimeDesc){
                    if (list1.get(flag1).getLong("logTimestamp") >= list2.get(flag2).getLong("logTimestamp")) {
                        mergedList.add(list1.get(flag1++));
                    } else {
                        mergedList.add(list2.get(flag2++));
                    }
                } else {
                    if (list1.get(flag1).getLong("logTimestamp") <= list2.get(flag2).getLong("logTimestamp")) {
                        mergedList.add(list1.get(flag1++));
                    } else {
                        mergedList.add(list2.get(flag2++));
                    }
                }
                noOfLogs++;
            }

            // Once one list is exhausted, the rest of the other list is copied across, still
            // counting against the limit.
            while(flag1 < list1.size()) {
                if(noOfLogs == limit) {
                    return mergedList;
                }
                mergedList.add(list1.get(flag1++));
                noOfLogs++;
            }

            while(flag2 < list2.size()) {
                if(noOfLogs == limit) {
                    return mergedList;
                }
                mergedList.add(list2.get(flag2++));
                noOfLogs++;
            }
        } catch (JSONException je) {
            LOGGER.log(Level.SEVERE,je.getMessage(),je);
        }
        return mergedList;
    }

	
	/**
	 * Lists the apps of a workspace owner for user zuid, first replacing an organisation space id
	 * with its admin id. An organisation owner's apps are joined through MyAppUsers and other
	 * owners' apps through Application_Owner, both reaching MyUsers to filter on ZUID. The query
	 * runs against the owner's persistence and returns the same map shape as getAppList. Any
	 * exception, including a non-numeric id, returns the rows collected so far.
	 */
	public static List<HashMap<String, Object>> getWorkSpaceAppList(String workSpaceOwner, String zuid)
	{
		List<HashMap<String, Object>> rowList = new ArrayList<HashMap<String, Object>>();
		try
		{	
			Table table = new Table("WebApplication");
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			
			ZCUsers devOrg = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(zuid));
			if(devOrg!=null && devOrg.getIsOrg())
			{
				Long devZuid = SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(zuid));
				zuid = Long.toString(devZuid);
			}
			
			ZCUsers wsOwnerOrg = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(workSpaceOwner));
			if(wsOwnerOrg != null && wsOwnerOrg.getIsOrg())
			{
				selectQuery.addSelectColumn(new Column(null,"*"));
				selectQuery.addSortColumn(new SortColumn("WebApplication","LINK_NAME",true));
				
				String[] baseTableColumns = {"APPLICATION_ID"};
				String[] referencedTableColumns = {"APPLICATION_ID"};
				Join join = new Join("WebApplication", "MyAppUsers", baseTableColumns, referencedTableColumns, 1);
				selectQuery.addJoin(join);

				baseTableColumns = new String[]{"USER_ID"};
				referencedTableColumns = new String[]{"USER_ID"};
				join = new Join("MyAppUsers", "MyUsers", baseTableColumns, referencedTableColumns, 1);
				selectQuery.addJoin(join);
				
				// The chain builds ((ZUID match AND excludable filter AND APP_TYPE condition) OR
				// myfunctions) OR myschedules, so the two home apps match without the ZUID
				// condition.
				Criteria cri = new Criteria(new Column("MyUsers","ZUID"),Long.valueOf(Long.parseLong(zuid)),0);
				cri = cri.and(AppCreatorUtil.filterAllExcludableAppsCriteria());

				cri = cri.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new Integer[]{4, 6}, 9));
				cri = cri.or(ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), "myfunctions", 0));
				cri = cri.or(new Criteria(new Column("WebApplication","LINK_NAME"), "myschedules", 0));

				selectQuery.setCriteria(cri);

			}
			else
			{
				selectQuery.addSelectColumn(new Column(null,"*"));
				selectQuery.addSortColumn(new SortColumn("WebApplication","LINK_NAME",true));
			
				String[] baseTableColumns = {"APPLICATION_ID"};
				String[] referencedTableColumns = {"APPLICATION_ID"};
				Join join = new Join("WebApplication", "Application_Owner", baseTableColumns, referencedTableColumns, 1);
				selectQuery.addJoin(join);

				baseTableColumns = new String[]{"USER_ID"};
				referencedTableColumns = new String[]{"USER_ID"};
				join = new Join("Application_Owner", "MyUsers", baseTableColumns, referencedTableColumns, 1);
				selectQuery.addJoin(join);
				
				Criteria cri = new Criteria(new Column("MyUsers","ZUID"),Long.valueOf(Long.parseLong(zuid)),0);
				cri = cri.and(AppCreatorUtil.filterAllExcludableAppsCriteria());

				cri = cri.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new Integer[]{4, 6}, 9));
				cri = cri.or(new Criteria(new Column("WebApplication","LINK_NAME"), "myfunctions", 0));
				cri = cri.or(new Criteria(new Column("WebApplication","LINK_NAME"), "myschedules", 0));

				selectQuery.setCriteria(cri);
			}
			
			// Runs against the workspace owner's persistence, while the ZUID filter uses the
			// possibly admin-resolved zuid.
			DataObject dobj = AppCreatorUtil.getPersistence(workSpaceOwner).get(selectQuery);

	        Iterator<Row> iter = dobj.getRows("WebApplication");

	        List<String> returnList = new ArrayList<String>();
	        
	        while(iter.hasNext())
	        {
	        	Row row = iter.next();
	        	HashMap<String, Object> appMap = new HashMap<String, Object>();
	        	String appName = (String) row.get("APPLICATION_NAME");
	        	String appID = ((Long) row.get("APPLICATION_ID")).toString();
	        	String appTimeZone = (String) row.get("TIME_ZONE");

	        	appMap.put("appName", appName);
	        	appMap.put("appID", appID);
	        	appMap.put("appTimeZone", appTimeZone);
	        	rowList.add(appMap);
	        	
	        	if(appName.equals("myfunctions") || appName.equals("myschedules"))
	        	{
	        		returnList.add(appID);
	        	}
	        	
	        }

			HashMap<String, Object> homeAppIDsMap = new HashMap<String, Object>();
	        homeAppIDsMap.put("homeAppIDsList", returnList);
	        // Appended as the last entry, like in getAppList, and only when the query succeeds.
	        rowList.add(homeAppIDsMap);
			
		}
		catch (DataAccessException dae)
    	{
    		LOGGER.log(Level.SEVERE, dae.getMessage(), dae);
     	}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
    	}
		return rowList;
	}

}
