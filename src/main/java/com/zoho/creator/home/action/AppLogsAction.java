/*
 * Serves the application-logs page of a workspace: it checks the caller's access, works out the
 * time window and page, loads one page of log entries for one app, and puts the results on the
 * value stack for the view. execute runs the whole flow. getAppList and getWorkSpaceAppList build
 * the app selector list that execute reads its default app from. mergeAsSorted combines
 * already-sorted log lists into one list capped at a page size. No state is kept between requests
 * apart from the shared helper instance and constants.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.applogs.AppLogResultSet;
import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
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
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.cframework.zlquery.applogs.AppLogsApiImpl;
import com.zoho.creator.cframework.zlquery.applogs.AppLogsInput;
import com.zoho.creator.edit.util.Roles;
import com.zoho.creator.home.common.HomeActions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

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

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLogsAction extends HomeActions
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(AppLogsAction.class.getName());
	/**
	 * Shared helper used in execute to test whether the login user is an active maintainer of the
	 * requested app.
	 */
	AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	/**
	 * Result names returned by execute; each selects a view, and NOACCESS is returned whenever the
	 * access or ownership checks fail.
	 */
	private static final String NOACCESS = "noaccess";
	private static final String SUCCESS = "success";
	private static final String COMPLETE_LOGS = "completelogs";
	private static final String APP_DASHBOARD = "app_dashboard";
	
	/**
	 * Request parameters are read first; the period parameter is then turned into a
	 * fromDate/toDate window ending now. The access check runs next and returns NOACCESS on any
	 * exception. The view data is pushed before dates are parsed, so a later failure still leaves
	 * the page renderable. Finally the result name is chosen from completeLog, then isAppDash,
	 * then SUCCESS.
	 */
	@Override
	public String execute()
	{
		HttpServletRequest request = getServletRequest();
		String useAppLogsStr = request.getParameter("useAppLogs");
		boolean useAppLogs = false;
		if(useAppLogsStr != null && useAppLogsStr.equals("true")){
			useAppLogs =  Boolean.parseBoolean(useAppLogsStr);
		}
		boolean isUsageDetails = Boolean.parseBoolean(request.getParameter("isUsageDetails"));
		// Maps the period codes 1 to 5 to window lengths in milliseconds; for example, code 2
		// gives 24*3600*1000 = 86,400,000 ms.
		HashMap<Integer, Long> periodTimeMap = new HashMap<Integer, Long>();
		Long oneHourTime = Long.valueOf(3600*1000l);
		Long oneDayTime = Long.valueOf(24*3600*1000l);
		Long oneWeekTime = Long.valueOf((7*24*3600*1000l));
		Long oneMonthTime = Long.valueOf((30*24*3600*1000l));
		Long threeMonthsTime = Long.valueOf(3*30*24*3600*1000l);
		periodTimeMap.put(1,oneHourTime);
		periodTimeMap.put(2,oneDayTime);
		periodTimeMap.put(3,oneWeekTime);
		periodTimeMap.put(4,oneMonthTime);
		periodTimeMap.put(5,threeMonthsTime);
		String sharedBy = (String) request.getAttribute("sharedBy");
		String appID = request.getParameter("appID");
		String appName = request.getParameter("appName");
		String appTimeZone = request.getParameter("appTimeZone");
		boolean isAppDash = Boolean.parseBoolean(request.getParameter("isAppDash"));
		String wsOwner = request.getParameter("wsOwnerName");
		String fromDate = request.getParameter("fromDate");
		String toDate = request.getParameter("toDate");
		boolean completeLog = Boolean.valueOf(request.getParameter("completeLog"));
		String loginUserEmail = (String) request.getAttribute("loginUserEmail");
		// A workspace owner given by screen name is replaced by its ZUID string when one resolves;
		// otherwise the value is kept as sent, so the later comparison with sharedBy is done on
		// the raw value.
		if(wsOwner != null && AppCreatorUtil.getZuidFromScreenName(wsOwner) != null)
		{
			wsOwner = AppCreatorUtil.getZuidFromScreenName(wsOwner).toString();
		}

		boolean isSetupAllowed = false, isEditAllowed = false;
		try {
			MetaManagerBeanImpl.getInstance();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
			//Non-Admins can also access the WS Admin page  
			// Taking LoginUser's userId
			Long loginUserId = zohoCreatorBean.getUserIdForEmailId(loginUserEmail);
			
			// Checking if LoginUser is active
			boolean isUserActive = zohoCreatorBean.isUserActive(loginUserEmail);
			// A user who is not active is never setup-permitted, whatever the account permission
			// says.
			isSetupAllowed = isUserActive && ZCAccountUsers.getInstance().isSetupPermitted(loginUserId);
			
			if(!isSetupAllowed) {
				// only complete logs or app dashboard of a given app proceed with the checks
				if((!completeLog && !isAppDash) || appID == null) {
					return NOACCESS;
				}
				Long applicationID = Long.parseLong(appID);
				ZCAppResource resource = zohoCreatorBean.getResource(applicationID);
				// The && binds tighter than ||. Access is therefore granted to the edit-support
				// user on an app with edit access enabled, or to any active app maintainer of the
				// app.
				isEditAllowed = loginUserEmail.equals(Roles.EDIT_SUPPORT) && resource.isEditAccessEnabled() //Edit Support User
						|| appUserHelper.isActiveAppMaintainer(resource.getApplicationId(), loginUserId, AppUser.APP_MAINTAINER); //App Maintainer

				LOGGER.severe("C4 ##UsageLog:: isEditAllowed : "+isEditAllowed );
				if(!isEditAllowed) {
					return NOACCESS;
				}
			}
		}
		catch(Exception e1) {
			LOGGER.log(Level.SEVERE,e1.getMessage(),e1);
			return NOACCESS;
		}
		
		int recordsPerPage = 10;
		String logLevelStr = request.getParameter("logLevel");
		// Defaults apply when the parameters are absent: the FUNCTIONAL level, and the
		// FORM_ACTIONS type, or SCHEDULES for usage-detail requests. A logType parameter overrides
		// both type defaults.
		AppLogsEnums.LogLevel logLevel = AppLogsEnums.LogLevel.FUNCTIONAL;
		if(logLevelStr != null)
		{
			logLevel = AppLogsEnums.LogLevel.fromStringValue(logLevelStr);
		}
		String logTypeStr = request.getParameter("logType");
		AppLogsEnums.LogType logType = AppLogsEnums.LogType.FORM_ACTIONS;
		logType = isUsageDetails ? AppLogsEnums.LogType.SCHEDULES:logType;
		if(logTypeStr != null)
		{
			logType = AppLogsEnums.LogType.fromStringValue(logTypeStr);
		}
		String periodStr = request.getParameter("period");
		// Default period 3 is the one-week window.
		int period = 3;
		if(periodStr != null)
		{
			period = Integer.parseInt(periodStr);
		}
		Long selectedTime = periodTimeMap.get(period);
		String dateFormat = "dd-MMM-yyyy HH:mm:ss";
		String operation = request.getParameter("operation");
		String pageNoStr = request.getParameter("pageNo");
		int pageNo = 1;
		if(pageNoStr != null)
		{
			pageNo = Integer.parseInt(pageNoStr);
		}
		// A positive period always replaces any fromDate/toDate sent in the request. A positive
		// code outside 1 to 5 finds no map entry and throws inside this try, which is logged, so
		// the request dates stay. A period of 0 or less keeps the request dates as they are.
		if(period > 0){
			try {
				// Creating fromDate & toDate from the selected period
				fromDate = DateTimeUtil.getDateString(new Timestamp(System.currentTimeMillis() - selectedTime.longValue()), dateFormat);
				toDate = DateTimeUtil.getDateString(new Timestamp(System.currentTimeMillis()), dateFormat);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}
		}
		try
		{
			boolean isWsOwner = false;

			// When sharedBy names an organisation space, it is swapped for that space's admin ZUID
			// so that it can be compared with the owner ZUID.
			if(wsOwner!=null && !wsOwner.equals(sharedBy))
			{
				ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(sharedBy));
				if(zcUser != null &&  zcUser.getIsOrg() == true){
					Long sharedByZuid = SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(sharedBy));
					sharedBy = Long.toString(sharedByZuid);
				}
			}

			// An absent owner is taken to be sharedBy itself; any other owner that differs from
			// sharedBy gets NOACCESS.
			if(wsOwner!=null && !wsOwner.equals(sharedBy)){
				isWsOwner = false;
			}else{
				isWsOwner = true;
				wsOwner = sharedBy;
			}

			if(isWsOwner==false){
				return NOACCESS;
			}
			boolean isCreatorAdminTool = request.getParameter("isCreatorAdminTool") != null;
			List<HashMap<String,Object>> appList = null;
			if(wsOwner!=null && !wsOwner.equals(sharedBy))
			{
				appList = getWorkSpaceAppList(wsOwner,sharedBy);
			}
			else
			{
				appList = getAppList(sharedBy);
			}
			// With no appID requested, the first app in the list is used. If the list holds no
			// apps, its first entry is the trailing homeAppIDsList map, which has no appID, so all
			// three values fall back to empty strings. An empty list from a failed query throws
			// here instead, and the outer catch logs it.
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
			addToValueStack("logLevel", logLevel);
			addToValueStack("logType", logType);
			addToValueStack("period", period);
			addToValueStack("periodMap",AppLogsUtil.periodMap);
			addToValueStack("fromDate",fromDate);
			addToValueStack("toDate",toDate);
			addToValueStack("wsOwnerName",wsOwner);
			addToValueStack("isCreatorAdminTool", isCreatorAdminTool);
			addToValueStack("appList", appList);
			addToValueStack("appID", appID);
			addToValueStack("appName", appName);
			addToValueStack("appTimeZone", appTimeZone);
			// Both paging flags start false and are only switched on further down.
			addToValueStack("hasNextPage", false);
			addToValueStack("hasPrevPage", false);
			addToValueStack("isUsageDetails", isUsageDetails);
			
			// Both dates must match the dd-MMM-yyyy HH:mm:ss pattern. A null or badly formed date
			// throws and skips log loading, but the values already pushed stay on the stack.
			DateFormat formatter = new SimpleDateFormat(dateFormat);
			Date startDate = formatter.parse(fromDate);
			Long startTimeInMillis =  startDate.getTime();
			Date endDate = formatter.parse(toDate);
			Long endTimeInMillis = endDate.getTime();
			boolean isTimeDesc = true;
			LOGGER.severe("C4 ##UsageLog:: LogLevel : "+logLevel );
			
	        // Logs are loaded only at the FUNCTIONAL level; other levels render with no appLogList
	        // or pageNo on the stack.
	        if(logLevel ==  AppLogsEnums.LogLevel.FUNCTIONAL)
	        {
	        	// The next/prev operation moves the requested pageNo by one before the query, so
	        	// page 2 with operation "next" reads page 3.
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
	        		addToValueStack("hasPrevPage", true);
	        	}
	        	
	            int limit = recordsPerPage;
	        	
	        	List<JSONObject> appLogList = new ArrayList<JSONObject>();
	        	List<JSONObject> appLogListFormActions = new ArrayList<JSONObject>();
	        	List<JSONObject> appLogListCustomActions = new ArrayList<JSONObject>();
	        	List<JSONObject> appLogListHtmlPageActions = new ArrayList<JSONObject>();

        		int totalLogsCount = 0;

		        // Non-form types are read from the app logs API with the time window, a limit of
		        // one page, newest first, and the page number. The API also returns the total
		        // count used for paging.
		        if(logType != AppLogsEnums.LogType.FORM_ACTIONS)
		        {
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
		        }
		        else
		        {
        		// The form-action path merges its three lists pairwise, capping each merge at one
        		// page. The total count stays 0, so hasNextPage is never set on this path.
        		appLogList = mergeAsSorted(mergeAsSorted(appLogListFormActions,appLogListCustomActions,limit,isTimeDesc),appLogListHtmlPageActions,limit,isTimeDesc);
		        }
		        
				LOGGER.severe("C4 ##UsageLog:: AppLogList(size) : "+appLogList.size());
		        // Number of pages, for example 25 logs at 10 per page gives ceil(2.5) = 3. Page 2
		        // then sets hasNextPage, and page 3 does not.
		        double lastPageId = Math.ceil((double)totalLogsCount/recordsPerPage);
		        if(appLogList.size() > 0)
		        {
		        	appLogList = AppLogsUtil.getUpdatedData(appLogList);
		        	if(isTimeDesc && pageNo < ((int) lastPageId))
		        	{
			        	addToValueStack("hasNextPage", true);
		        	}
		        }
		        addToValueStack("pageNo", pageNo);
		        addToValueStack("appLogList", appLogList);
	        }
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error",e);
		}
		
   		// completeLog wins over isAppDash. These results are returned even when log loading failed
   		// above.
   		if(completeLog == true) {
		return COMPLETE_LOGS;
		}
		if(isAppDash == true) {
			return APP_DASHBOARD;
		}
		return SUCCESS;
	}
	

	
	/**
	 * Lists the apps stored under the given ZUID, sorted by LINK_NAME. The list holds one map per
	 * row with appName, appID and appTimeZone. One extra map is appended last, holding
	 * homeAppIDsList: the IDs of rows whose APPLICATION_NAME is myfunctions or myschedules.
	 * Callers reading the list must expect that last map to have no appID key. On a
	 * DataAccessException the list is returned empty, without the trailing map.
	 */
	public static List<HashMap<String,Object>> getAppList(String zuid)
	{
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addSortColumn(new SortColumn("WebApplication","LINK_NAME",true));
		Criteria cri = AppCreatorUtil.filterAllExcludableAppsCriteria();
		
		// allows only app types 4 and 6
		cri = cri.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new Integer[] { 4,6 }, 9));
		
		//allows Manage Functions and Schedules pages to view their AppLogs
		cri = cri.or(new Criteria(new Column("WebApplication", "LINK_NAME"), "myfunctions", 0));
		cri = cri.or(new Criteria(new Column("WebApplication", "LINK_NAME"), "myschedules", 0));
		selectQuery.setCriteria(cri);
		List<HashMap<String,Object>> rowList = new ArrayList<HashMap<String,Object>>();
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
				String appID = ((Long) row.get("APPLICATION_ID")).toString();
				String appTimeZone = (String)row.get("TIME_ZONE");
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
			rowList.add(homeAppIDsMap);
		}
		catch(DataAccessException dae)
		{
			LOGGER.log(Level.SEVERE,dae.getMessage(),dae);
		}
		return rowList;
	}
	
	/**
	 * Merges two lists, each already sorted by logTimestamp in the requested direction, into one
	 * sorted list of at most limit entries. Each index only moves forward, so each element is
	 * taken once. On equal timestamps the element from list1 comes first. For example, descending,
	 * list1 [50,30], list2 [40] and limit 2 give [50,40]. A limit of 0 returns an empty list.
	 */
	public List<JSONObject> mergeAsSorted(List<JSONObject> list1,List<JSONObject> list2,int limit,boolean isTimeDesc)
	{
		List<JSONObject> mergedList = new ArrayList<JSONObject>();
		int flag1 = 0,flag2 = 0;  //to keep track of next index to be added into the sorted list
		int noOfLogs = 0;
		try {
		while ((flag1 < list1.size() && flag2 < list2.size()))
		{
			// The check runs before each add, so the result stops at exactly limit entries.
			if (noOfLogs == limit)
			{
				return mergedList;
			}
			if(isTimeDesc) 
			{
				
				if (list1.get(flag1).getLong("logTimestamp") >= list2.get(flag2).getLong("logTimestamp")) // descending order
				{
					mergedList.add(list1.get(flag1++));
				} 
				else 
				{
					mergedList.add(list2.get(flag2++));
				}
			}
			else 
			{
				if (list1.get(flag1).getLong("logTimestamp") <= list2.get(flag2).getLong("logTimestamp"))// ascending order
				{
					mergedList.add(list1.get(flag1++));
				} 
				else 
				{
					mergedList.add(list2.get(flag2++));
				}
			}
			noOfLogs++;
		}
		
		// if some indices remain un-traversed in either of the list. since elements
		// are already sorted, we can add remaining elements from the lists.
		while (flag1 < list1.size()) {
			if (noOfLogs == limit) {
				return mergedList;
			}
			mergedList.add(list1.get(flag1++));
			noOfLogs++;
		}
		while (flag2 < list2.size()) {
			if (noOfLogs == limit) {
				return mergedList;
			}
			mergedList.add(list2.get(flag2++));
			noOfLogs++;
		}
		}
		catch (JSONException je)
		{
			LOGGER.log(Level.SEVERE,je.getMessage(),je);
		}
		return mergedList;
	}
	
	
	
	/**
	 * Lists the apps in the workspace owner's store that the given user is linked to, resolving an
	 * organisation space ID to its admin ZUID first. The result has the same shape as getAppList,
	 * including the trailing homeAppIDsList map. Any failure is logged, and the rows collected so
	 * far are returned; a failure before the loop gives an empty list.
	 */
	public static List<HashMap<String,Object>> getWorkSpaceAppList(String workSpaceOwner,String zuid)
    {
		List<HashMap<String,Object>> rowList = new ArrayList<HashMap<String,Object>>();
		try{
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		ZCUsers devOrg = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(zuid));

		if(devOrg !=null && devOrg.getIsOrg() == true)
		{
			Long devZuid = SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(zuid));
			zuid = Long.toString(devZuid);
		}
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addSortColumn(new SortColumn("WebApplication","LINK_NAME",true));
		
		// Join Criteria
        String[] baseTableColumns = {"APPLICATION_ID"};
        String[] referencedTableColumns = {"APPLICATION_ID"};
        Join join = new Join("WebApplication","MyAppUsers", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
		
		baseTableColumns = new String[]{"USER_ID"};
        referencedTableColumns = new String[]{"USER_ID"};
        join = new Join("MyAppUsers","MyUsers", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
		
		baseTableColumns = new String[]{"APPLICATION_ID"};
        referencedTableColumns = new String[]{"APPLICATION_ID"};
        join = new Join("WebApplication","Application_Admins", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"USER_ID"};
        referencedTableColumns = new String[]{"USER_ID"};
        join = new Join("Application_Admins","MyUsers", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[]{"APPLICATION_ID"};
        referencedTableColumns = new String[]{"APPLICATION_ID"};
        join = new Join("WebApplication","Edit_Mode_User", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[]{"USER_ID"};
        referencedTableColumns = new String[]{"USER_ID"};
        join = new Join("Edit_Mode_User","MyUsers", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        
		// Criteria on the user's ZUID
		Criteria cri = new Criteria( new Column("MyUsers", "ZUID"), Long.parseLong(zuid), 0) ;

		// leaves out the excludable apps
		cri = cri.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
		
		// allows only app types 4 and 6
		cri = cri.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new Integer[] { 4,6 }, 9));
		
		//allows Manage Functions and Schedules pages to view their AppLogs
		cri = cri.or(ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), "myfunctions", 0));
		cri = cri.or(new Criteria(new Column("WebApplication", "LINK_NAME"), "myschedules", 0));

		selectQuery.setCriteria(cri);
	
		// The query runs against the workspace owner's store, while the ZUID filter uses the
		// user's (possibly resolved) ZUID.
		DataObject dobj = AppCreatorUtil.getPersistence(workSpaceOwner).get(selectQuery);
		Iterator<Row> iter = dobj.getRows("WebApplication");
		List<String> returnList = new ArrayList<String>();
		while(iter.hasNext())
		{
			Row row = iter.next();
			HashMap<String, Object> appMap = new HashMap<String, Object>();
			String appName = (String) row.get("APPLICATION_NAME");
			String appID = ((Long) row.get("APPLICATION_ID")).toString();
			String appTimeZone = (String)row.get("TIME_ZONE");
			appMap.put("appName", appName);
			appMap.put("appID", appID);
			appMap.put("appTimeZone", appTimeZone);
			rowList.add(appMap);
			// IDs are collected by APPLICATION_NAME, while the query criteria match these pages by
			// LINK_NAME.
			if(appName.equals("myfunctions") || appName.equals("myschedules"))
			{
				returnList.add(appID);
			}
		}
		HashMap<String, Object> homeAppIDsMap = new HashMap<String, Object>();
		homeAppIDsMap.put("homeAppIDsList", returnList);
		rowList.add(homeAppIDsMap);
		}
		catch(DataAccessException dae)
		{
			LOGGER.log(Level.SEVERE,dae.getMessage(),dae);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		return rowList;
	}
	
}
