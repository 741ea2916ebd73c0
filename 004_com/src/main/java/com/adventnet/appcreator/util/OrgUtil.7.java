package com.adventnet.appcreator.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OrgUtil 
{
	/**
	 * Lists the views whose Page_Component has no User_Components row for the public user. dobj
	 * must hold a Page_Component row for every Sub_View row, as getPublicViews yields, or
	 * pageCompRow is null.
	 */
	public static List getPublicNonSharedViews(DataObject dobj) throws DataAccessException
	{
		List returnList = new ArrayList();
		Long publicUserId= AppCreatorAuthUtil.getPublicUserID();
		Iterator itr = dobj.getRows("Sub_View");
		while(itr.hasNext())
		{
			Row svRow = (Row)itr.next();
			Row pageCompRow = dobj.getRow("Page_Component", svRow);
			Criteria criteria = new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), pageCompRow.get("PAGE_COMPONENT_ID"), 0);
			criteria = criteria.and(new Criteria(new Column("User_Components", "USER_ID"),publicUserId, 0));
			Row userComponentsRow = dobj.getRow("User_Components", criteria);
			if(userComponentsRow== null)
			{
				HashMap viewDetailsMap = new HashMap();
				viewDetailsMap.put("Id", pageCompRow.get("PAGE_COMPONENT_ID"));
				viewDetailsMap.put("Name", pageCompRow.get("COMPONENT_NAME"));	
				viewDetailsMap.put("DisplayName", pageCompRow.get("DISPLAY_NAME"));
				returnList.add(viewDetailsMap);
			}
		}
		return returnList;	
	}
	
	/**
	 * Complement of getPublicNonSharedViews: it keeps exactly the views that do have a public-user
	 * row. Both return maps with the keys Id, Name and DisplayName.
	 */
	public static List getPublicSharedViews(DataObject dobj) throws DataAccessException
	{
		List returnList = new ArrayList();
		Long publicUserId= AppCreatorAuthUtil.getPublicUserID();
		Iterator itr = dobj.getRows("Sub_View");
		while(itr.hasNext())
		{
			Row svRow = (Row)itr.next();
			Row pageCompRow = dobj.getRow("Page_Component", svRow);
			Criteria criteria = new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), pageCompRow.get("PAGE_COMPONENT_ID"), 0);
			criteria = criteria.and(new Criteria(new Column("User_Components", "USER_ID"),publicUserId, 0));
			Row userComponentsRow = dobj.getRow("User_Components", criteria);
			if(userComponentsRow!= null)
			{
				HashMap viewDetailsMap = new HashMap();
				viewDetailsMap.put("Id", pageCompRow.get("PAGE_COMPONENT_ID"));
				viewDetailsMap.put("Name", pageCompRow.get("COMPONENT_NAME"));	
				viewDetailsMap.put("DisplayName", pageCompRow.get("DISPLAY_NAME"));
				returnList.add(viewDetailsMap);
			}
		}
		return returnList;	
	}
	
	/**
	 * Loads the views of one form together with their Page_Component and User_Components rows,
	 * sorted by component sequence, which the two methods above read.
	 */
	public static DataObject getPublicViews(Long formId) throws DataAccessException
	{
		List returnList = new ArrayList();
		Table table = new Table("AppCreator_Views");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addSortColumn(new SortColumn("Page_Component", "SEQUENCE_NUMBER", true));
		String[] baseTableColumns={"VIEW_ID"};
		String[] referencedTableColumns = { "VIEW_ID" };
		Join join = new Join("AppCreator_Views", "Sub_View", baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);
		baseTableColumns=new String[]{"VIEW_ID"};
		referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		join = new Join("Sub_View", "Page_Component", 
				baseTableColumns,
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);
		baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
		referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		join = new Join("Page_Component", "User_Components", 
				baseTableColumns, 
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);
		Criteria ct=new Criteria(new Column("Sub_View","FORM_ID"), formId, 0);
		selectQuery.setCriteria(ct);
		return AppCreatorUtil.getCachedPer().get(selectQuery);		
	}
	
	/**
	 * componentIdsList holds form ids and is matched against Sub_View.FORM_ID.
	 */
	public static DataObject getComponents(List<Long> componentIdsList,Long userId, boolean isAppOwner) throws Exception
	{
		Table table = new Table("AppCreator_Views");	

		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		String[] baseTableColumns={"VIEW_ID"};
		String[] referencedTableColumns = { "VIEW_ID" };
		Join join = new Join("AppCreator_Views", "Sub_View", baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);
		
		baseTableColumns=new String[]{"VIEW_ID"};
		referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		join = new Join("Sub_View", "ZCComp_Vs_ReportsTable", 
				baseTableColumns,
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);
		
		baseTableColumns=new String[]{"ZC_TABLE_ID"};
		referencedTableColumns = new String[] { "BASED_ON" };
		join = new Join("ZCComp_Vs_ReportsTable", "AppCreator_Reports", 
				baseTableColumns,
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);
		
		baseTableColumns=new String[]{"VIEW_ID"};
		referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		join = new Join("AppCreator_Views", "User_Components", 
				baseTableColumns,
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);

		baseTableColumns=new String[]{"ZC_REPORT_ID"};
		referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		// User_Components is joined a second time under the alias usercomponentsalias, keyed on
		// the report a view is based on, so a non-owner matches either a user row on the view
		// itself or one on its underlying report.
		join = new Join("AppCreator_Reports", "User_Components", 
				baseTableColumns, 
				referencedTableColumns, 
				"AppCreator_Reports","usercomponentsalias",
				1);
		selectQuery.addJoin(join);

		// Owners get every view of the listed forms with no user filter. Non-owners are limited to
		// their own rows and to views whose VIEW_ORDER is 1.
		if(isAppOwner==false)
		{
			Criteria ct=new Criteria(new Column("User_Components","USER_ID"), userId, 0);
			ct = ct.or(new Criteria(new Column("usercomponentsalias","USER_ID"), userId, 0));
			// When the login zuid is "-100", only the userId passed in is matched. Otherwise rows
			// for the app customer id (portal users) or the app user id are also accepted.
			if(!AppCreatorUtil.getLoginUserZuid().equals("-100"))
			{
				if(ClientPortalUtil.isPortalUser(userId))
				{
					//LOGGING USING CLIENT PORTAL
					ct = ct.or(new Criteria(new Column("User_Components","USER_ID"),AppCreatorAuthUtil.getAppCustomerId() , 0));
					ct = ct.or(new Criteria(new Column("usercomponentsalias","USER_ID"), AppCreatorAuthUtil.getAppCustomerId(), 0));
				}
				else
				{
					ct = ct.or(new Criteria(new Column("User_Components","USER_ID"),AppCreatorAuthUtil.getAppUserId() , 0));
					ct = ct.or(new Criteria(new Column("usercomponentsalias","USER_ID"), AppCreatorAuthUtil.getAppUserId(), 0));					
				}
			}			
			
		    Criteria ct2=new Criteria(new Column("Sub_View","FORM_ID") , componentIdsList.toArray() , 8);
		    ct2 = ct2.and(new Criteria(new Column("Sub_View","VIEW_ORDER"), 1, 0));
		    // The user alternatives are OR-ed together first and then AND-ed with the form and
		    // VIEW_ORDER filter, so no user row can widen the result past the requested forms.
		    ct=ct.and(ct2);
			selectQuery.setCriteria(ct);
		}
		else
		{
			Criteria ct2 = new Criteria(new Column("Sub_View","FORM_ID") , componentIdsList.toArray() , 8);
			selectQuery.setCriteria(ct2);	
		}
		return AppCreatorUtil.getCachedPer().get(selectQuery);
	}
	
	/**
	 * Fetches the app named by appLinkName with its layout tabs, pages and profile components,
	 * ordered by tab sequence and then by component sequence.
	 */
	public static DataObject getSharedDetails(String appLinkName,String viewedByEmail, String owner) throws DataAccessException
	{
		Table table = new Table("WebApplication");	

		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		SortColumn sortCol = new SortColumn(new Column("Tab_Layout","SEQUENCE_NUMBER"),true);
		selectQuery.addSortColumn(sortCol);
		sortCol = new SortColumn("Page_Component", "SEQUENCE_NUMBER", true);
		selectQuery.addSortColumn(sortCol);
		
		String[] baseTableColumns={"LAYOUT_ID"};
		String[] referencedTableColumns = { "LAYOUT_ID" };
		Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);
		
		baseTableColumns=new String[]{"LAYOUT_ID"};
		referencedTableColumns = new String[] { "LAYOUT_ID" };
		join = new Join("Layout", "Tab_Layout", 
				            baseTableColumns,
					        referencedTableColumns, 
					        2);
		selectQuery.addJoin(join);

		baseTableColumns=new String[]{"PAGE_ID"};
		referencedTableColumns = new String[] { "PAGE_ID" };
		join = new Join("Tab_Layout", "Application_Page", 
				            baseTableColumns,
				                referencedTableColumns, 
				                    2);
		selectQuery.addJoin(join);
	
		baseTableColumns=new String[]{"APPLICATION_ID"};
		referencedTableColumns = new String[] { "APPLICATION_ID" };
		join = new Join("WebApplication", "MyAppUsers", 
				            baseTableColumns, 
				            	referencedTableColumns, 
				            		1);
		selectQuery.addJoin(join);
		
		baseTableColumns=new String[]{"USER_ID"};
		referencedTableColumns = new String[] { "USER_ID" };
		join = new Join("MyAppUsers", "MyUsers", 
				baseTableColumns, 
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);

		baseTableColumns=new String[]{"PROFILE_ID"};
		referencedTableColumns = new String[] { "PROFILE_ID" };
		join = new Join("MyAppUsers", "Profiles", 
				baseTableColumns, 
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);

		baseTableColumns=new String[]{"PROFILE_ID"};
		referencedTableColumns = new String[] { "PROFILE_ID" };
		join = new Join("Profiles", "Profile_Components", 
				            baseTableColumns, 
				            	referencedTableColumns, 
				            		1);
		selectQuery.addJoin(join);
	
		baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
		referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		join = new Join("Profile_Components", "Page_Component", 
				baseTableColumns, 
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);

		baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
		referencedTableColumns = new String[] { "FORM_ID" };
		join = new Join("Page_Component", "Form",
				baseTableColumns, 
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);

		baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
		referencedTableColumns = new String[] { "HTML_PAGE_ID" };
		join = new Join("Page_Component", "Html_Page",
				baseTableColumns, 
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);

		baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
		referencedTableColumns = new String[] { "ZCPAGES_ID" };
		join = new Join("Page_Component", "ZCPages",
				baseTableColumns, 
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);
		
		
		// The public user's rows are always included. The viewer's email is added only when it
		// differs from the public email, ignoring case. viewedByEmail must not be null.
		Criteria ct = new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.PUBLIC_USER_EMAILID, 0);
		if(!viewedByEmail.equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID))
		{
			ct = ct.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), viewedByEmail, 0));
		}
    	ct=ct.and(new Criteria(new Column("WebApplication","LINK_NAME"), appLinkName, 0));
		selectQuery.setCriteria(ct);
		// This query reads through the owner's cached persistence, unlike the other lookups here.
		return AppCreatorUtil.getCachedPer(owner).get(selectQuery);
	}

	/**
	 * Checks whether the email belongs to an active user of the app whose profile
	 * matches the portal or non-portal kind asked for.
	 */
	public static Boolean isAppUserPresent(String appLinkName, String emailId, boolean isPortal) throws Exception
	{
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		// Portal lookups can yield several user ids for one email. Non-portal lookups are wrapped
		// into a one-element list so both paths share the loop below.
		List<Long> userIds = isPortal ? ZCAccountUsers.getInstance().getUserIdFromEmailidForPortal(emailId) : Arrays.asList(new Long[]{ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId)});
		if(userIds != null && !userIds.isEmpty()) {
			ZCApplication zcApplication = mmb.getApplication(appLinkName);
			ZCAppResource zcAppResource = mmb.getResource(zcApplication.getApplicationId());
			// The first id that is active both in the app and in its account, and whose profile
			// type fits the portal flag, decides the result. Type 2 is accepted only for portal
			// lookups, and any other type only for non-portal ones.
			for(Long userId : userIds) {
				if (zcAppResource.isUserActive(userId) && "Active".equals(ZCAccountUsers.getInstance().getMyUserEntity(userId).getStatus())) {
					Long profileId = zcAppResource.getProfileId(userId);
					Profiles profile = zcAppResource.getProfileEntity(profileId);
					if((isPortal && profile.getType() == 2) || (!isPortal && profile.getType() != 2)) {
						return true;	
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Get the profile of App user.
	 */
	public static Profiles getAppUserProfile(String appLinkName, String emailId, boolean isPortal) throws Exception
	{
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		List<Long> userIds = isPortal ? ZCAccountUsers.getInstance().getUserIdFromEmailidForPortal(emailId) : Arrays.asList(new Long[]{ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId)});
		if(userIds != null && !userIds.isEmpty()) {
			ZCApplication zcApplication = mmb.getApplication(appLinkName);
			ZCAppResource zcAppResource = mmb.getResource(zcApplication.getApplicationId());
			// Same matching rules as isAppUserPresent, returning the matched profile instead of
			// true, or null when none matches.
			for(Long userId : userIds)
			{
				if (zcAppResource.isUserActive(userId) && "Active".equals(ZCAccountUsers.getInstance().getMyUserEntity(userId).getStatus())) 
				{
					Long profileId = zcAppResource.getProfileId(userId);
					Profiles profile = zcAppResource.getProfileEntity(profileId);
					if((isPortal && profile.getType() == 2) || (!isPortal && profile.getType() != 2))
					{
						return profile;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns an empty WritableDataObject instead of null both when the email is not an active app
	 * user of the right kind and when the query finds nothing, so callers test isEmpty().
	 */
	public static DataObject getAppDetails(String appLinkName, String emailId, boolean isPortal) throws MissingMetaObjectException, Exception
	{
		if (isAppUserPresent(appLinkName, emailId, isPortal)) 
		{
			Table table = new Table("WebApplication");

			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column(null, "*"));

			SortColumn sortCol = new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true);
			selectQuery.addSortColumn(sortCol);
			sortCol = new SortColumn("Page_Component", "SEQUENCE_NUMBER", true);
			selectQuery.addSortColumn(sortCol);

			String[] baseTableColumns = { "LAYOUT_ID" };
			String[] referencedTableColumns = { "LAYOUT_ID" };
			Join join = new Join("WebApplication", "Layout", 
					baseTableColumns, 
					referencedTableColumns, 
					2);
			selectQuery.addJoin(join);

			baseTableColumns=new String[]{"LAYOUT_ID"};
			referencedTableColumns = new String[] { "LAYOUT_ID" };
			join = new Join("Layout", "Tab_Layout", 
							baseTableColumns,
							referencedTableColumns, 
							2);
			selectQuery.addJoin(join);

			baseTableColumns=new String[]{"PAGE_ID"};
			referencedTableColumns = new String[] { "PAGE_ID" };
			join = new Join("Tab_Layout", "Application_Page",
							baseTableColumns, 
							referencedTableColumns, 
							2);
			selectQuery.addJoin(join);

			baseTableColumns=new String[]{"PAGE_ID"};
			referencedTableColumns = new String[] { "PAGE_ID" };
			join = new Join("Application_Page", "Page_Component", 
							baseTableColumns, 
							referencedTableColumns, 
							2);
			selectQuery.addJoin(join);

			baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
			referencedTableColumns = new String[] { "HTML_PAGE_ID" };
			join = new Join("Page_Component", "Html_Page",
							baseTableColumns, 
							referencedTableColumns,
							1);
			selectQuery.addJoin(join);

			baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
			referencedTableColumns = new String[] { "ZCPAGES_ID" };
			join = new Join("Page_Component", "ZCPages",
							baseTableColumns, 
							referencedTableColumns, 
							1);
			selectQuery.addJoin(join);

			baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
			referencedTableColumns = new String[] { "WORKFLOW_PAGE_ID" };
			join = new Join("Page_Component", "Workflow_Page", 
							baseTableColumns, 
							referencedTableColumns, 
							1);
			selectQuery.addJoin(join);

			baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
			referencedTableColumns = new String[] { "FORM_ID" };
			join = new Join("Page_Component", "Form",
							baseTableColumns, 
							referencedTableColumns,
							1);
			selectQuery.addJoin(join);
			
			// Only the app's LINK_NAME filters this query. Access was already checked by
			// isAppUserPresent above.
			selectQuery.setCriteria(new Criteria(Column.getColumn("WebApplication","LINK_NAME"), appLinkName, 0));
			DataObject appDetailsDo = AppCreatorUtil.getCachedPer().get(selectQuery);
			if (!appDetailsDo.isEmpty()) 
			{
				return appDetailsDo;
			}
		}
		return new WritableDataObject();
	}
	
	/**
	 * Builds one map per Tab_Layout row of appDetails, in row order. Each page link name is
	 * appended to the caller's pageLinkNames. Component lists are filled only when needCompDetails
	 * is set. profileId decides which forms count as permitted.
	 */
	public static List getPageDetailsForApp(Long loginUserId, Long profileId, DataObject appDetails, boolean needCompDetails, List pageLinkNames, List compLinkNames, List compLinkIDs, int secLevel, boolean isAppOwner) throws Exception 
	{
		List pageDetails = new ArrayList();
		Iterator tabLytItr = appDetails.getRows("Tab_Layout");
		while (tabLytItr.hasNext()) 
		{
			HashMap appPageMap = new HashMap();

			Row tabLayoutRow = (Row) tabLytItr.next();
			Row appPageRow = appDetails.getRow("Application_Page", tabLayoutRow);
			Long pageID = (Long) appPageRow.get("PAGE_ID");
			Long pageLinkID=(Long) appPageRow.get("PAGE_LINK_ID");
			String pageName = (String) appPageRow.get("PAGE_NAME");
			String pageDesc=(String)appPageRow.get("DESCRIPTION");
			String pageLinkName=(String)appPageRow.get("PAGE_LINK_NAME");
			Boolean isHidden=(Boolean)appPageRow.get("IS_HIDDEN");
			pageDesc = AppCreatorUtil.encodeTags(pageDesc);
				
			// The rebrand key is "Section." plus the page id, e.g. page 42 looks up "Section.42",
			// with pageName as the fallback. The result is tag-encoded like the description.
			appPageMap.put("pageName", AppCreatorUtil.encodeTags( TranslationUtil.getRebrandValue("Section."+pageID.toString(), pageName)));
			appPageMap.put("pageDesc", pageDesc);
			appPageMap.put("isHidden", isHidden);
			appPageMap.put("pageLinkID", pageLinkID);	
			appPageMap.put("pageLinkName", pageLinkName);
			appPageMap.put("pageID", pageID);	
			
			// pageLinkNames is an output list and must be mutable. It gets one entry per tab,
			// including hidden pages.
			pageLinkNames.add(pageLinkName);
                    
			if (needCompDetails) 
			{
				MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
				Row webAppRow = appDetails.getRow("WebApplication");
				Long appID = (Long) webAppRow.get("APPLICATION_ID");
                		ZCPermission zcprofileperm = mmbi.getResource(appID).getProfilePermissions(profileId);
				List<Long> componentIds = new ArrayList<>();
                Iterator<Row> iter=appDetails.getRows("Form");
                while (iter.hasNext()) {
                    Row row=iter.next();
                    Long formId=(Long)row.get("FORM_ID");
                    // Forms the profile may not access are dropped before querying, so their views
                    // never reach getPageCompDetailsForPage.
                    if (!zcprofileperm.isPermitted(formId, ProfileConstants.ACCESS_RECORD)) {
                        continue;
                    }
                    componentIds.add((Long)row.get("FORM_ID"));
                }
                DataObject newDobj=getComponents(componentIds, loginUserId, isAppOwner);
				// The component rows are merged into the clone, not into appDetails, which the
				// outer loop and the caller keep reading.
				DataObject dataObject=(DataObject)appDetails.clone();
				dataObject.merge(newDobj);
				List pageCompLinkNames = new ArrayList();
				List pageCompDispNames = new ArrayList();
				List pageCompLinkIDs = new ArrayList();
				List pageCompTypes = new ArrayList();
				List pageCompIDs = new ArrayList();
				List pageCompDetails = getPageCompDetailsForPage(zcprofileperm, dataObject, pageID, compLinkNames, pageCompLinkNames, pageCompDispNames, pageCompTypes, pageCompLinkIDs, pageCompIDs, secLevel);

				appPageMap.put("pageComps", pageCompDetails);
				appPageMap.put("pageCompTypes", pageCompTypes);
				appPageMap.put("pageCompLinkIDs", pageCompLinkIDs);
				appPageMap.put("pageCompIDs", pageCompIDs);
				appPageMap.put("pageCompLinkNames", pageCompLinkNames);
				appPageMap.put("pageCompDispNames", pageCompDispNames);
				appPageMap.put("totalPageComps", pageCompDetails.size());
				// A page with no visible components is forced hidden, overriding the IS_HIDDEN
				// value stored for it.
				if (pageCompDetails.size() == 0)
				{
					appPageMap.put("isHidden", true);
				}
			}
			pageDetails.add(appPageMap);
		}
		return pageDetails;
	}

}
