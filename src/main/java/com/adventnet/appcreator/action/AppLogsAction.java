/*
 * Serves the application-logs page. A Struts dispatch action checks that the caller may see the
 * logs, picks the app, log level, log type and time window from request parameters, reads one page
 * of functional log entries and hands everything to the view as request attributes. The app list
 * comes from getAppList or getWorkSpaceAppList; each queries the WebApplication table and appends
 * a trailing map of home-app IDs. When the log type is FORM_ACTIONS, three separately read log
 * lists are combined by mergeAsSorted before paging. Paging is keyset-based: the boundary
 * timestamps of the current page come back as request parameters and set the next query's time
 * range.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.applogs.AppLogsApi;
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
import java.util.Collections;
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

public class AppLogsAction extends DispatchAction
{
	private static final java.util.logging.Logger LOGGER = Logger.getLogger(AppLogsAction.class.getName());

	/**
	 * Runs in three stages: an access check that can end early with the "noaccess" forward, then
	 * parameter and window setup, then a guarded read that fills request attributes. The final
	 * forward depends only on completeLog and isAppDash, so a failure in the read stage still
	 * renders the page with whatever attributes were already set.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException 
	{
		String useAppLogsStr = request.getParameter("useAppLogs");
		boolean useAppLogs = false;
		if(useAppLogsStr != null && useAppLogsStr.equals("true"))
		{
			useAppLogs = Boolean.parseBoolean(useAppLogsStr);
		}
		boolean isUsageDetails = Boolean.parseBoolean(request.getParameter("isUsageDetails"));
		// Maps the period codes 1 to 5 to window lengths in milliseconds: one hour, one day, one
		// week, 30 days and 90 days.
		HashMap<Integer, Long> periodTimeMap = new HashMap<Integer, Long>();
		
		Long oneHourTime = 3600000L;
		Long oneDayTime = 86400000L;
		Long oneWeekTime = 604800000L;
		Long oneMonthTime = 2592000000L;
		Long threeMonthsTime = 7776000000L;		
		
		periodTimeMap.put(1, oneHourTime);
		periodTimeMap.put(2, oneDayTime);
		periodTimeMap.put(3, oneWeekTime);
		periodTimeMap.put(4, oneMonthTime);
		periodTimeMap.put(5, threeMonthsTime);
			
		// sharedBy comes from a request attribute, not a parameter, and is used below as the owner
		// identity for the bean lookup, the workspace check and the persistence that supplies the
		// app list.
		String sharedBy = (String)request.getAttribute("sharedBy");
		String appID = request.getParameter("appID");
		String appName = request.getParameter("appName");
		String appTimeZone = request.getParameter("appTimeZone");
		boolean isAppDash = Boolean.parseBoolean(request.getParameter("isAppDash"));
		String wsOwner = request.getParameter("wsOwnerName");
		String fromDate = request.getParameter("fromDate");
    	String toDate = request.getParameter("toDate");
    	boolean completeLog = Boolean.valueOf(request.getParameter("completeLog"));
    	String loginUserEmail=(String) request.getAttribute("loginUserEmail");
    	// A workspace owner given as a screen name is swapped for its numeric ZUID; a name that
    	// resolves to nothing is kept as sent.
    	if(wsOwner != null && AppCreatorUtil.getZuidFromScreenName(wsOwner) != null)
    	{
    		wsOwner = AppCreatorUtil.getZuidFromScreenName(wsOwner).toString(); 
    	} 
    	boolean isSetupAllowed =false;
		boolean isEditAllowed = false;
		
    	try
        {
    		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
            Long loginUserId = zohoCreatorBean.getUserIdForEmailId(loginUserEmail);
            boolean isUserActive = zohoCreatorBean.isUserActive(loginUserEmail);
            
            // Users who are active and setup-permitted on the account skip the per-app check below
            // and may view logs for any app the request names.
            isSetupAllowed = isUserActive && ZCAccountUsers.getInstance().isSetupPermitted(loginUserId);
            
            if(!isSetupAllowed)
    		{
    			// Because && binds tighter than ||, this denies when neither completeLog nor
    			// isAppDash is set, or when no appID is given, whatever the other flags are.
    			if(!completeLog && !isAppDash || appID == null)
            	{
            		return mapping.findForward("noaccess");
            	}
    			
            	Long applicationID = Long.parseLong(appID);
                mmbi.getApplication(applicationID);
                ZCAppResource resource = zohoCreatorBean.getResource(applicationID);
                Application_Owner appOwner = resource.getApplicationOwner();
    			Long appOwnerId = appOwner != null ? appOwner.getUserId() : null;
    			
    			// Edit access holds in any of three cases: an active app user who is an
    			// administrator or developer, the Roles.EDIT_SUPPORT login when the app has edit
    			// access enabled, or an active user who is the app's recorded owner.
    			isEditAllowed = ((isUserActive && (resource.isAppUser(loginUserId) && (resource.isAdministrator(loginUserId) || resource.isDeveloper(loginUserId)))) ||
    					(loginUserEmail.equals(Roles.EDIT_SUPPORT) && resource.isEditAccessEnabled())) || 
    					((appOwnerId != null && appOwnerId.equals(loginUserId)) && isUserActive);
    			
				LOGGER.severe("C4 ##UsageLog:: isEditAllowed : " + isEditAllowed);
				if(!isEditAllowed)
				{
					return mapping.findForward("noaccess");
				}
            }
        }
    	catch(Exception e1)
        {
            // Any failure while checking access, such as a non-numeric appID, ends in "noaccess"
            // rather than letting the request through.
            LOGGER.log(Level.SEVERE,e1.getMessage(),e1);
            return mapping.findForward("noaccess");
        }
    	
    	boolean isNewPopulation = BusinessUtil.isNewPopulation();
    	int recordsPerPage = 10;
    	String logLevelStr = request.getParameter("logLevel");
    	// Defaults to FUNCTIONAL; only that level reads logs below, while other levels just get
    	// the shared attributes.
    	AppLogsEnums.LogLevel logLevel = AppLogsEnums.LogLevel.FUNCTIONAL;
    	if(logLevelStr != null ) 
    	{
    		logLevel = AppLogsEnums.LogLevel.fromStringValue(logLevelStr);
    	}
    	
		String logTypeStr = request.getParameter("logType");
		// The default type is FORM_ACTIONS, or SCHEDULES for the usage-details view; an explicit
		// logType parameter overrides both.
		AppLogsEnums.LogType logType = AppLogsEnums.LogType.FORM_ACTIONS; 
		logType = isUsageDetails ? AppLogsEnums.LogType.SCHEDULES : logType;
		if(logTypeStr != null)
		{
			logType = AppLogsEnums.LogType.fromStringValue(logTypeStr);
		}
		
		String periodStr = request.getParameter("period");
		// Period 3 (one week) is the default; a code outside 1 to 5 finds no map entry, so
		// selectedTime is null.
		int period = 3;
		if(periodStr != null)
		{
			period = Integer.parseInt(periodStr);
		}
		Long selectedTime = periodTimeMap.get(period);
		String dateFormat = "dd-MMM-yyyy HH:mm:ss";
		// The paging keys are log timestamps in milliseconds carried from the previous response.
		// currStartKey and currEndKey bound the page that was shown, nextStartKey is the record
		// just beyond it and prevEndKey the start point for stepping back.
		String prevEndKey = request.getParameter("prevEndKey");
		String currStartKey = request.getParameter("currStartKey");
		String currEndKey = request.getParameter("currEndKey");
		String nextStartKey = request.getParameter("nextStartKey");
		String operation = request.getParameter("operation");
		String pageNoStr = request.getParameter("pageNo");
		int pageNo = 1;
		
		if(pageNoStr != null)
		{
			pageNo = Integer.parseInt(pageNoStr);
		}
		
		// With any positive period the window is recomputed as now minus the period, ignoring
		// fromDate and toDate; only a period of 0 or less with an explicit fromDate keeps the
		// requested dates. If selectedTime is null, unboxing it throws, the exception is logged
		// and the incoming dates stay.
		if(fromDate == null || period > 0)
		{
			try{
				fromDate = DateTimeUtil.getDateString(new Timestamp(System.currentTimeMillis() - selectedTime), dateFormat);
				toDate = DateTimeUtil.getDateString(new Timestamp(System.currentTimeMillis()), dateFormat);
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, e.getMessage(),e);
			}
		}
		
		try
        {
			boolean isWsOwner = false;
			// When the named owner differs from sharedBy and sharedBy is an organization, sharedBy
			// is replaced by that space's admin ZUID, so the owner can match when it was given as
			// the admin's ZUID.
			if(wsOwner != null && !wsOwner.equals(sharedBy))
			{
				ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(sharedBy));
				if(zcUser != null && zcUser.getIsOrg())
				{
					Long sharedByZuid = SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(sharedBy));
					sharedBy = Long.toString(sharedByZuid);
				}
			}
			// A missing owner defaults to sharedBy; any other mismatch ends in "noaccess" below.
			if(wsOwner == null || wsOwner.equals(sharedBy))
			{
				isWsOwner = true;
				wsOwner = sharedBy;
			}
			
			if(!isWsOwner)
			{
				return mapping.findForward("noaccess");
			}
			
			boolean isCreatorAdminTool = request.getParameter("isCreatorAdminTool") != null;

			// Both list builders end with a map holding only homeAppIDsList, so after a successful
			// query appList is never empty.
			List<HashMap<String, Object>> appList = null;
			if(wsOwner != null && !wsOwner.equals(sharedBy))
			{
				appList = getWorkSpaceAppList(wsOwner, sharedBy);
			}
			else
			{
				appList = getAppList(sharedBy);
			}

			// With no appID, the first entry of the list is chosen; apps are sorted by LINK_NAME,
			// so this is the first app by link name.
			if(appID == null)
			{
				appID = (String) appList.get(0).get("appID");
				appName = (String) appList.get(0).get("appName");
				appTimeZone = (String) appList.get(0).get("appTimeZone");
				// This happens when there are no apps: the first entry is then the trailing
				// homeAppIDsList map, which has no appID key, so empty strings are passed to the
				// view.
				if(appID == null)
				{
					appID = "";
					appName = "";
					appTimeZone = "";
				}
			}
			
			// These attributes are set before any log read, so the view has them even if reading
			// fails; hasNextPage and hasPrevPage start false and only the paging code below raises
			// them.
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
			
			// fromDate and toDate are parsed back with the same pattern they were built with, so
			// both bounds carry whole seconds.
			DateFormat formatter = new SimpleDateFormat(dateFormat); 
			
			Date startDate = formatter.parse(fromDate); 
			Long startTimeInMillis = startDate.getTime();
			
			Date endDate = formatter.parse(toDate);
			Long endTimeInMillis = endDate.getTime();
			boolean isTimeDesc = true;
			
			LOGGER.severe("C4 ##UsageLog:: LogLevel : " + logLevel);
			if(logLevel == AppLogsEnums.LogLevel.FUNCTIONAL)
			{
				// Going "next" in descending order: the new page ends at the record just past the
				// old one, and the old page's last key is passed on as prevEndKey.
				if(operation != null && operation.equals("next") && nextStartKey != null)
				{
					endTimeInMillis = Long.parseLong(nextStartKey);
					request.setAttribute("prevEndKey", currEndKey);
					pageNo++;
				}
				// Going "prev" reads in ascending order from prevEndKey up to the window end; the
				// list is reversed before display.
				if(operation != null && operation.equals("prev") && prevEndKey != null)
				{
					isTimeDesc = false;
					startTimeInMillis = Long.parseLong(prevEndKey);
					endTimeInMillis = endDate.getTime();
					request.setAttribute("nextStartKey", currStartKey);
					pageNo--;
				}
				// pageNo comes only from the request and the ±1 steps above, so it is a display
				// counter and does not change which records are read.
				if(pageNo > 1)
				{
					request.setAttribute("hasPrevPage", true);
				}
				
				// Asking for one record more than a page holds shows whether another page exists
				// without a count query; for example, 11 returned means 10 are shown and the 11th
				// supplies the next key.
				int limit = recordsPerPage + 1;
				List<JSONObject> appLogList = new ArrayList<JSONObject>();
				
				List<JSONObject> appLogListFormActions = new ArrayList<JSONObject>();
				List<JSONObject> appLogListCustomActions = new ArrayList<JSONObject>();
				List<JSONObject> appLogListHtmlPageActions = new ArrayList<JSONObject>();
				
				// FORM_ACTIONS reads form, custom and HTML-page actions with the same window and
				// limit, then merges them. When each read returns records ordered in the
				// isTimeDesc direction, the merged list of at most limit entries holds the top
				// limit records across all three sources.
				if(logType != AppLogsEnums.LogType.FORM_ACTIONS)
				{
					appLogList = AppLogsApi.getInstance().readAppFunctionalLogs(Long.parseLong(appID), AppLogsEnums.LogCategory.USER, logType, startTimeInMillis, endTimeInMillis, limit, isTimeDesc, Long.parseLong(wsOwner));
				}
				else
				{
					appLogListFormActions = AppLogsApi.getInstance().readAppFunctionalLogs(Long.parseLong(appID), AppLogsEnums.LogCategory.USER, AppLogsEnums.LogType.FORM_ACTIONS, startTimeInMillis, endTimeInMillis, limit, isTimeDesc, Long.parseLong(wsOwner));
					appLogListCustomActions = AppLogsApi.getInstance().readAppFunctionalLogs(Long.parseLong(appID), AppLogsEnums.LogCategory.USER, AppLogsEnums.LogType.CUSTOM_ACTIONS, startTimeInMillis, endTimeInMillis, limit, isTimeDesc, Long.parseLong(wsOwner));
					appLogListHtmlPageActions = AppLogsApi.getInstance().readAppFunctionalLogs(Long.parseLong(appID), AppLogsEnums.LogCategory.USER, AppLogsEnums.LogType.HTML_PAGE_ACTIONS, startTimeInMillis, endTimeInMillis, limit, isTimeDesc, Long.parseLong(wsOwner));
					
					appLogList = mergeAsSorted(mergeAsSorted(appLogListFormActions, appLogListCustomActions, limit, isTimeDesc), appLogListHtmlPageActions, limit, isTimeDesc);
				}
					
				LOGGER.severe("C4 ##UsageLog:: AppLogList(size) : " + appLogList.size());
				// Keys are taken from the list returned by getUpdatedData. Its entries need a
				// numeric logTimestamp, or getLong throws and the outer catch logs it.
				if(appLogList.size() > 0)
				{
					appLogList = AppLogsUtil.getUpdatedData(appLogList);
					
					// On a descending page index 0 is the newest record, so it becomes
					// currStartKey.
					if(isTimeDesc)
					{
						request.setAttribute("currStartKey", appLogList.get(0).getLong("logTimestamp"));
						// With recordsPerPage 10, 11 entries give currEndKey from index 9 and
						// nextStartKey from index 10, and index 10 is dropped so exactly 10 are
						// shown.
						if(appLogList.size() > recordsPerPage)
						{
							request.setAttribute("hasNextPage", true);
							request.setAttribute("currEndKey", appLogList.get(recordsPerPage - 1).getLong("logTimestamp"));
							request.setAttribute("nextStartKey", appLogList.get(recordsPerPage).getLong("logTimestamp"));
							appLogList.remove(recordsPerPage);
						}
						else
						{
							request.setAttribute("currEndKey", appLogList.get(appLogList.size()-1).getLong("logTimestamp"));
						}
					}
					else
					{
						// A page reached by "prev" always gets hasNextPage. Index 0 is first in
						// ascending order and ends up last after the reversal, hence it becomes
						// currEndKey.
						request.setAttribute("hasNextPage", true);
						request.setAttribute("currEndKey", appLogList.get(0).getLong("logTimestamp"));
						// Index recordsPerPage is the record just past the shown ten in ascending
						// order; it becomes prevEndKey for another "prev" step and is then
						// removed, while index 9 becomes currStartKey at the top of the reversed
						// page.
						if(appLogList.size() > recordsPerPage)
						{
							request.setAttribute("hasPrevPage", true);
							request.setAttribute("currStartKey", appLogList.get(recordsPerPage - 1).getLong("logTimestamp"));
							request.setAttribute("prevEndKey", appLogList.get(recordsPerPage).getLong("logTimestamp"));
							appLogList.remove(recordsPerPage);
						}
						else
						{
							request.setAttribute("currStartKey", appLogList.get(appLogList.size()-1).getLong("logTimestamp"));
						}
						// The reversal gives the same newest-first order as pages read in
						// descending order.
						Collections.reverse(appLogList);
					}
				}
				request.setAttribute("pageNo", pageNo);
				request.setAttribute("appLogList", appLogList);
			}
        }
		catch(Exception e)
        {
            // Errors while resolving the owner or reading logs are only logged; the request still
            // falls through to a normal forward below.
            LOGGER.log(Level.SEVERE,"Error",e);
        }
		// completeLog takes precedence over isAppDash; with neither set, the default "success"
		// view is used.
		if(completeLog)
		{
			return mapping.findForward("completelogs");
		}
		else if(isAppDash)
		{
			return mapping.findForward("app_dashboard");
		}
		else
		{
			return mapping.findForward("success");
		}
	}
	
	/**
	 * Lists the apps stored in the persistence for zuid, sorted ascending by LINK_NAME, as maps
	 * with appName, appID and appTimeZone. One extra map follows, whose homeAppIDsList holds the
	 * IDs of apps named myfunctions or myschedules.
	 */
	public static List<HashMap<String, Object>> getAppList(String zuid)
    {
    	Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.addSortColumn(new SortColumn("WebApplication", "LINK_NAME", true));
        
        Criteria cri = AppCreatorUtil.filterAllExcludableAppsCriteria();
        cri = cri.and(new Criteria(new Column("WebApplication", "APP_TYPE"), new Integer[] {3, 4, 6}, 9));
		// Each or applies to the whole criteria built so far, so rows with LINK_NAME myfunctions
		// or myschedules are selected even when they fail the exclusion and APP_TYPE conditions.
		cri = cri.or(new Criteria(new Column("WebApplication", "LINK_NAME"), "myfunctions", 0));
		cri = cri.or(new Criteria(new Column("WebApplication", "LINK_NAME"), "myschedules", 0));
        selectQuery.setCriteria(cri);
        
        DataObject dobj;
        List<HashMap<String, Object>> rowList = new ArrayList<HashMap<String, Object>>();
        try 
        {
            // On a DataAccessException the method returns the rows gathered before it, without the
            // trailing homeAppIDsList map; if the query itself failed, that is an empty list.
            dobj = AppCreatorUtil.getPersistence(zuid).get(selectQuery);
            Iterator<Row> iter = dobj.getRows("WebApplication");
            List<String> returnList = new ArrayList<String>();
            while(iter.hasNext())
            {
                Row row = iter.next();

                HashMap<String, Object> appMap = new HashMap<String, Object>();
                String appName = (String) row.get("APPLICATION_NAME");
                String appID = ((Long)row.get("APPLICATION_ID")).toString();
                String appTimeZone = (String) row.get("TIME_ZONE");
                appMap.put("appName", appName);
                appMap.put("appID", appID);
                appMap.put("appTimeZone", appTimeZone);
                rowList.add(appMap);
                // Matches on APPLICATION_NAME, exact and case-sensitive.
                if(appName.equals("myfunctions") || appName.equals("myschedules"))
                {
                	returnList.add(appID);
                }

            }
            HashMap<String, Object> homeAppIDsMap = new HashMap<String, Object>();
            homeAppIDsMap.put("homeAppIDsList", returnList);
            rowList.add(homeAppIDsMap);
        }
        catch (DataAccessException dae)
        {
            LOGGER.log(Level.SEVERE,dae.getMessage(),dae);
        }

        return rowList;
    
    }
	
	/**
	 * Merges two lists already ordered by logTimestamp in the isTimeDesc direction into one list
	 * of at most limit entries; ties take the list1 entry first. For example, descending with
	 * list1 [9, 5], list2 [7, 5] and limit 3 gives 9 from list1, 7 from list2, then 5 from list1
	 * because >= favours list1, and the merge stops at 3.
	 */
	public List<JSONObject> mergeAsSorted(List<JSONObject> list1 , List<JSONObject> list2, int limit, boolean isTimeDesc)
    {
        List<JSONObject> mergedList=new ArrayList<>();
        int flag1 = 0;
        int flag2 = 0;
        int noOfLogs = 0;
        try{

            // Two-pointer merge: flag1 and flag2 index the next unread entry in each list, and
            // noOfLogs counts the entries taken so far.
            while(flag1<list1.size() && flag2<list2.size())
            {
                if(noOfLogs == limit)
                {
                    return mergedList;
                }

                if(isTimeDesc)
                {
                    if((list1.get(flag1).getLong("logTimestamp") >= list2.get(flag2).getLong("logTimestamp")))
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
                    if((list1.get(flag1).getLong("logTimestamp") <= list2.get(flag2).getLong("logTimestamp")))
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
            // Once one list is used up, the rest of the other is appended in its existing order,
            // still capped at limit.
            while(flag1 < list1.size())
            {
                if(noOfLogs == limit)
                {
                    return mergedList;
                }
                mergedList.add(list1.get(flag1++));
                noOfLogs++;
            }

            while(flag2 < list2.size())
            {
                if(noOfLogs == limit)
                {
                    return mergedList;
                }
                mergedList.add(list2.get(flag2++));
                noOfLogs++;
            }
        }
        catch (JSONException je)
        {
            // An entry without a numeric logTimestamp ends the merge, and the entries merged
            // before it are returned.
            LOGGER.log(Level.SEVERE,je.getMessage(),je);
        }
        return mergedList;
    }
	
	/**
	 * Builds the same list shape as getAppList, but from the workspace owner's persistence,
	 * keeping only apps tied to the user zuid through MyUsers.ZUID.
	 */
	public static List<HashMap<String, Object>> getWorkSpaceAppList(String workSpaceOwner, String zuid)
    {
    	List<HashMap<String, Object>> rowList = new ArrayList<HashMap<String, Object>>();
        try
        {
        	Table table = new Table("WebApplication");
            SelectQueryImpl selectQuery = new SelectQueryImpl(table);
            
            // An organization zuid is replaced by its space admin's ZUID before it is used in the
            // MyUsers filter.
            ZCUsers devOrg = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(zuid));
            if(devOrg != null && devOrg.getIsOrg())
            {
            	Long devZuid = SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(zuid));
				zuid = Long.toString(devZuid);
            }
            
            ZCUsers wsOwnerOrg = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(workSpaceOwner));
            
            // For an organization owner, apps are matched through MyAppUsers membership; otherwise
            // they are matched through Application_Owner, so only apps that user owns are
            // returned.
            if(wsOwnerOrg != null && wsOwnerOrg.getIsOrg())
            {
            	//workspace owner is an org: apps the user is a member of
            	selectQuery.addSelectColumn(new Column(null, "*"));
                selectQuery.addSortColumn(new SortColumn("WebApplication", "LINK_NAME", true));
                
                //myappusers table
				String[] baseTableColumns = new String[] {"APPLICATION_ID"};
				String[] referencedTableColumns = new String[] {"APPLICATION_ID"};
				Join join = new Join("WebApplication", "MyAppUsers", baseTableColumns, referencedTableColumns, 1);
				selectQuery.addJoin(join);
				
				//myusers table
				baseTableColumns = new String[] {"USER_ID"};
				referencedTableColumns = new String[] {"USER_ID"};
				join = new Join("MyAppUsers", "MyUsers", baseTableColumns, referencedTableColumns, 1);
				selectQuery.addJoin(join);
                
                // The ZUID condition is joined with and, but the two or terms added after it apply
                // to the whole expression, so the myfunctions and myschedules apps are not limited
                // by the ZUID condition.
                Criteria cri = new Criteria(new Column("MyUsers", "ZUID"), Long.parseLong(zuid), 0);
                cri = cri.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
                cri = cri.and(new Criteria(new Column("WebApplication", "APP_TYPE"), new Integer[] {3, 4, 6}, 9));
				cri = cri.or(new Criteria(new Column("WebApplication", "LINK_NAME"), "myfunctions", 0));
				cri = cri.or(new Criteria(new Column("WebApplication", "LINK_NAME"), "myschedules", 0));
                selectQuery.setCriteria(cri);
            }
            else
            {
            	//workspace owner is not an org: apps owned by the user
            	selectQuery.addSelectColumn(new Column(null, "*"));
                selectQuery.addSortColumn(new SortColumn("WebApplication", "LINK_NAME", true));
                
                //application_owner table
				String[] baseTableColumns = new String[] {"APPLICATION_ID"};
				String[] referencedTableColumns = new String[] {"APPLICATION_ID"};
				Join join = new Join("WebApplication", "Application_Owner", baseTableColumns, referencedTableColumns, 1);
				selectQuery.addJoin(join);
				
				//myusers table
				baseTableColumns = new String[] {"USER_ID"};
				referencedTableColumns = new String[] {"USER_ID"};
				join = new Join("Application_Owner", "MyUsers", baseTableColumns, referencedTableColumns, 1);
				selectQuery.addJoin(join);
                
                Criteria cri = new Criteria(new Column("MyUsers", "ZUID"), Long.parseLong(zuid), 0);
                cri = cri.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
                cri = cri.and(new Criteria(new Column("WebApplication", "APP_TYPE"), new Integer[] {3, 4, 6}, 9));
				cri = cri.or(new Criteria(new Column("WebApplication", "LINK_NAME"), "myfunctions", 0));
				cri = cri.or(new Criteria(new Column("WebApplication", "LINK_NAME"), "myschedules", 0));
                selectQuery.setCriteria(cri);
            }
            
            // Reads from workSpaceOwner's persistence, while the user filter uses the possibly
            // replaced zuid.
            DataObject dobj = AppCreatorUtil.getPersistence(workSpaceOwner).get(selectQuery);
            Iterator<Row> iter = dobj.getRows("WebApplication");
            List<String> returnList = new ArrayList<String>();
            while(iter.hasNext())
            {
                Row row = iter.next();

                HashMap<String, Object> appMap = new HashMap<String, Object>();
                String appName = (String) row.get("APPLICATION_NAME");
                String appID = ((Long)row.get("APPLICATION_ID")).toString();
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
            rowList.add(homeAppIDsMap);
        }
        catch (DataAccessException dae)
        {
            LOGGER.log(Level.SEVERE,dae.getMessage(),dae);
        }
        catch(Exception e)
        {
        	// Any other failure, such as a non-numeric zuid or owner, is logged, and the rows
        	// gathered so far are returned.
        	LOGGER.log(Level.SEVERE,e.getMessage(),e);
        }

        return rowList;
    
    }
}
