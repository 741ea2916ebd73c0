/*
 * Builds database queries over an application's layout tables and renders XML fragments listing
 * its sections and components for a viewer. The query methods join the tab-and-page or
 * device-and-section hierarchy to the form, view, report and page tables, optionally with sharing
 * criteria, and their DataObject results feed the row-based getSectionDetailString and
 * getPageDetailString. The metadata-based getSectionDetailString walks ZCApplication sections
 * through getSectionComponenetsString, which filters components via AuthModel, isComponentShared
 * and getSharedComponents, and adds an approval section when isApprover holds. All renderers
 * append Section and Component elements to string buffers, with icons from getIconXml or
 * getDefaultIcon.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.primitives.Longs;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * All members are static and keep no data between calls; callers pass the application, viewer
 * identity and icon map on every call, and the only field is the logger.
 */
public class AppCreatorMobileUtil 
{

	private static final Logger LOGGER = Logger.getLogger(AppCreatorMobileUtil.class.getName());
	
	/**
	 * Tab-and-page variant without portal handling: it forwards with isPortal false, so a non-null
	 * viewedByEmail always goes through the email, domain and group sharing criteria.
	 */
	public static DataObject getSharedAppDetails(String appLinkName, String viewedByEmail, boolean addHiddenCrit, String owner, boolean isDomainUser) throws DataAccessException 
	{
		return getSharedAppDetails(appLinkName, viewedByEmail, addHiddenCrit, owner, isDomainUser, false);
	}
	
	/**
	 * Loads an application's tabs, pages and components in one query, optionally narrowed to what
	 * a given viewer is shared. WebApplication, Layout, Tab_Layout, Application_Page and
	 * Page_Component are inner-joined, so components without that full chain are absent. Each
	 * component-kind table is left-joined, so a component row survives whether it is a form, view,
	 * report or page. The result comes from the owner's cached persistence and is the kind of
	 * input getPageDetailString walks row by row.
	 */
	public static DataObject getSharedAppDetails(String appLinkName, String viewedByEmail, boolean addHiddenCrit, String owner, boolean isDomainUser, boolean isPortal) throws DataAccessException 
	{
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		// Rows are ordered by tab sequence first, then by component sequence within a tab.
		selectQuery.addSortColumn(new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true));
		selectQuery.addSortColumn(new SortColumn("Page_Component", "SEQUENCE_NUMBER", true));

		String[] baseTableColumns = new String[] { "LAYOUT_ID" };
		String[] referencedTableColumns = new String[] { "LAYOUT_ID" };
		Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
		selectQuery.addJoin(join);
		baseTableColumns = new String[] { "LAYOUT_ID" };
		referencedTableColumns = new String[] { "LAYOUT_ID" };
		join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
		selectQuery.addJoin(join);
		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };
		join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
		selectQuery.addJoin(join);
		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };
		join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
		selectQuery.addJoin(join);
		// From here on baseTableColumns stays PAGE_COMPONENT_ID; each following join only swaps
		// the referenced key, matching the component id against the id column of one component
		// table.
		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "FORM_ID" };
		join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);
		referencedTableColumns = new String[] { "VIEW_ID" };
		join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);
		referencedTableColumns = new String[] { "HTML_PAGE_ID" };
		join = new Join("Page_Component", "Html_Page", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);
		referencedTableColumns = new String[] { "ZCPAGES_ID" };
		join = new Join("Page_Component", "ZCPages", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);
		referencedTableColumns = new String[] { "WORKFLOW_PAGE_ID" };
		join = new Join("Page_Component", "Workflow_Page", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);
		referencedTableColumns = new String[] { "ZC_REPORT_ID" };
		join = new Join("Page_Component", "AppCreator_Reports", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);		
		
		// The link name is the only required filter; with addHiddenCrit true, components on hidden
		// pages are dropped as well.
		Criteria c = new Criteria(new Column("WebApplication", "LINK_NAME"),appLinkName, QueryConstants.EQUAL);
		if (addHiddenCrit) {
				c = c.and(new Criteria(new Column("Application_Page", "IS_HIDDEN"), false, QueryConstants.EQUAL));
		}
		// A null viewedByEmail skips every sharing join and criterion, so all components of the
		// app come back, subject only to the hidden-page filter.
		if (viewedByEmail != null) {

			// Sharing rows are left-joined from the component to My_Shared_Components and on to
			// MyUsers; the criteria below test columns of those tables, so a component only
			// survives if one of its sharing rows matches or a group criterion matches instead.
			baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
			referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
			join = new Join("Page_Component", "My_Shared_Components",
					baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
			selectQuery.addJoin(join);
			baseTableColumns = new String[] { "USER_ID" };
			referencedTableColumns = new String[] { "USER_ID" };
			join = new Join("My_Shared_Components", "MyUsers", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
			selectQuery.addJoin(join);

			// Portal viewers are identified by the USER_ID of the app's Customer_Portals row
			// rather than by email; only sharing rows for that user whose MyUsers role equals "5"
			// are kept, and viewedByEmail plays no further part.
			if(isPortal){
			    DataObject dataObject = ClientPortalUtil.getCustomerPortalDobj(appLinkName, owner);
			    Long portalUserId = (Long)dataObject.getRow("Customer_Portals").get("USER_ID");
			    Criteria ct = new Criteria(new Column("MyUsers","ROLE"), "5",QueryConstants.EQUAL);
			    ct = ct.and(new Criteria(new Column("My_Shared_Components","USER_ID"), portalUserId,QueryConstants.EQUAL));
			    c = c.and(ct);
			}
			else{
			    // The public-user email is always an accepted match, so components shared publicly
			    // stay visible to every non-portal viewer.
			    Criteria ct = new Criteria(new Column("MyUsers", "EMAIL_ID"),DataModelConstants.PUBLIC_USER_EMAILID, QueryConstants.EQUAL);
			    // For a named viewer the OR-group grows: own email with a role in
			    // ELIGIBLE_USER_ROLES, the domain-user email when isDomainUser, and group
			    // membership. Example: viewer V with isDomainUser false and no groups gives (EMAIL
			    // = public) OR (EMAIL = V AND ROLE IN eligible).
			    if (!viewedByEmail.equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID)) {
				Criteria userCtr = new Criteria(new Column("MyUsers", "EMAIL_ID"), viewedByEmail, QueryConstants.EQUAL);
				userCtr = userCtr.and(new Criteria(new Column("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES, QueryConstants.IN));
				ct = ct.or(userCtr);
				if (isDomainUser) {
					ct = ct.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.DOMAIN_USER_EMAILID, QueryConstants.EQUAL));
				}
				List userGroupList = new ArrayList();
				// Both the login user's zuid and owner must be numeric strings; Long.parseLong and
				// Long.valueOf throw NumberFormatException otherwise.
				Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
				// The group source depends on the owner: without a GApps domain the viewer's group
				// ids come from ShareUtil as longs and are matched against
				// Zoho_Groups.ZOHO_GROUP_ID; with one they come from GAppsIntegrationUtil as
				// strings and are matched against Google_Groups.GOOGLE_GROUP_ID.
				if(!GAppsIntegrationUtil.isGappsDomainExistForZuid(Long.valueOf(owner))){
					userGroupList = ShareUtil.getGroupList(loginUserZuid);
					// Group joins and the IN criterion are added only when the viewer belongs to
					// at least one group, so a groupless viewer's query carries no group tables.
					if (userGroupList.size() > 0) {
						baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
						referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
						join = new Join("Page_Component","Group_Shared_Components", baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
						selectQuery.addJoin(join);
						baseTableColumns = new String[] { "GROUP_ID" };
						referencedTableColumns = new String[] { "GROUP_ID" };
						join = new Join("Group_Shared_Components","Zoho_Groups", baseTableColumns,referencedTableColumns, Join.LEFT_JOIN);
						selectQuery.addJoin(join);
						ct = ct.or(new Criteria(new Column("Zoho_Groups","ZOHO_GROUP_ID"),AppCreatorUtil.getPrimitiveLongArray(userGroupList),QueryConstants.IN));
					}
				} else {
					userGroupList = GAppsIntegrationUtil.getUserGroupListFromGApps();
					if (userGroupList.size() > 0) {
						baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
						referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
						join = new Join("Page_Component","Group_Shared_Components", baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
						selectQuery.addJoin(join);
						baseTableColumns = new String[] { "GROUP_ID" };
						referencedTableColumns = new String[] { "GROUP_ID" };
						join = new Join("Group_Shared_Components","Google_Groups", baseTableColumns,referencedTableColumns, Join.LEFT_JOIN);
						selectQuery.addJoin(join);
						ct = ct.or(new Criteria(new Column("Google_Groups","GOOGLE_GROUP_ID"),AppCreatorUtil.getPrimitiveStringArray(userGroupList),QueryConstants.IN));
					}
				}
			    }
			    // The finished sharing group is ANDed onto the base criteria, giving LINK_NAME AND
			    // [NOT hidden] AND (public OR user OR domain OR group).
			    c = c.and(ct);
			}
		}
		selectQuery.addSortColumn(new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true));
		selectQuery.addSortColumn(new SortColumn(new Column("Page_Component","SEQUENCE_NUMBER"), true));
		selectQuery.setCriteria(c);
		// The query is executed against the owner-specific cached persistence from
		// AppCreatorUtil.getCachedPer, not the getPersistence(ownerName) handle used by
		// getPageCompDetails.
		DataObject sharedAppDobj = AppCreatorUtil.getCachedPer(owner).get(selectQuery);
		return sharedAppDobj;
	}

	/**
	 * Unfiltered counterpart of the tab-and-page getSharedAppDetails: the same layout and
	 * component joins, minus Workflow_Page and all sharing criteria, read through
	 * AppCreatorUtil.getPersistence(ownerName). Any exception while building or running the query
	 * is logged and null is returned, so callers must handle a null DataObject.
	 */
	public static DataObject getPageCompDetails(String appLinkName, String ownerName) 
	{

		try 
		{
			DataObject obj = null;
			try 
			{
				Table t = new Table("WebApplication");
				SelectQuery selectQuery = new SelectQueryImpl(t);
				Column c = new Column(null, "*");
				selectQuery.addSelectColumn(c);
				Criteria cri = new Criteria(new Column("WebApplication", "LINK_NAME"),appLinkName, QueryConstants.EQUAL);
				selectQuery.setCriteria(cri);

				String[] baseTableColumns = new String[] { "LAYOUT_ID" };
				String[] referencedTableColumns = new String[] { "LAYOUT_ID" };
				Join join = new Join("WebApplication", "Layout",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
				selectQuery.addJoin(join);
				baseTableColumns = new String[] { "LAYOUT_ID" };
				referencedTableColumns = new String[] { "LAYOUT_ID" };
				join = new Join("Layout", "Tab_Layout", baseTableColumns,referencedTableColumns, Join.INNER_JOIN);
				selectQuery.addJoin(join);
				baseTableColumns = new String[] { "PAGE_ID" };
				referencedTableColumns = new String[] { "PAGE_ID" };
				join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
				selectQuery.addJoin(join);
				baseTableColumns = new String[] { "PAGE_ID" };
				referencedTableColumns = new String[] { "PAGE_ID" };
				join = new Join("Application_Page", "Page_Component",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
				selectQuery.addJoin(join);
				baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
				referencedTableColumns = new String[] { "FORM_ID" };
				join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
				selectQuery.addJoin(join);
				referencedTableColumns = new String[] { "VIEW_ID" };
				join = new Join("Page_Component", "AppCreator_Views",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
				selectQuery.addJoin(join);
				referencedTableColumns = new String[] { "HTML_PAGE_ID" };
				join = new Join("Page_Component", "Html_Page", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
				selectQuery.addJoin(join);
				referencedTableColumns = new String[] { "ZCPAGES_ID" };
				join = new Join("Page_Component", "ZCPages", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
				selectQuery.addJoin(join);
				referencedTableColumns = new String[] { "ZC_REPORT_ID" };
				join = new Join("Page_Component", "AppCreator_Reports",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
				selectQuery.addJoin(join);
				
				// Tabs are ordered by sequence, and components by sequence within each tab.
				selectQuery.addSortColumn(new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"),true));
				selectQuery.addSortColumn(new SortColumn(new Column("Page_Component","SEQUENCE_NUMBER"), true));
                Persistence per = AppCreatorUtil.getPersistence(ownerName);
				obj = per.get(selectQuery);
			} 
			catch (Exception ex) 
			{
				LOGGER.log(Level.SEVERE, "Exception", ex);
			}
			return obj;
		} 
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Exception in getPageCompDetails ::" + ex.getMessage(), ex);
		}
		return null;
	}
	
	/**
	 * Loads the device-specific section layout: WebApplication to App_Device_Config to
	 * Application_Section to Section_Components by inner joins, then left joins to the form, view,
	 * report and page tables keyed on the section component id. The DataObject feeds the row-based
	 * getSectionDetailString, which looks up Form, AppCreator_Views, Maps_View_Conf and the report
	 * and page rows relative to each Section_Components row. Failures are logged and yield null.
	 */
	public static DataObject getSectionCompDetails(String appLinkName, String ownerName, int device) 
	{

		try 
		{
			DataObject obj = null;
			try 
			{
				Table t = new Table("WebApplication");
				SelectQuery selectQuery = new SelectQueryImpl(t);
				Column c = new Column(null, "*");
				selectQuery.addSelectColumn(c);

				// Device configuration is joined per application so the DEVICE_TYPE criterion
				// below can pick one layout out of several for the same app.
				String[] baseTableColumns = new String[] { "APPLICATION_ID" };
				String[] referencedTableColumns = new String[] { "APPLICATION_ID" };
				Join join = new Join("WebApplication", "App_Device_Config",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
				selectQuery.addJoin(join);

				baseTableColumns = new String[] { "APP_DEVICE_CONFIG_ID" };
				referencedTableColumns = new String[] { "APP_DEVICE_CONFIG_ID" };
				join = new Join("App_Device_Config", "Application_Section",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
				selectQuery.addJoin(join);
				
				baseTableColumns = new String[] { "SECTION_ID" };
				referencedTableColumns = new String[] { "SECTION_ID" };
				join = new Join("Application_Section", "Section_Components",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
				selectQuery.addJoin(join);
				
				baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
				referencedTableColumns = new String[] { "FORM_ID" };
				join = new Join("Section_Components", "Form", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
				selectQuery.addJoin(join);
				referencedTableColumns = new String[] { "VIEW_ID" };
				join = new Join("Section_Components", "AppCreator_Views",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
				selectQuery.addJoin(join);
				// Maps_View_Conf is joined from AppCreator_Views, not from Section_Components, so
				// a map configuration row appears only beside a component that is a view.
				join = new Join("AppCreator_Views", "Maps_View_Conf",new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, Join.LEFT_JOIN);
				selectQuery.addJoin(join);
				referencedTableColumns = new String[] { "HTML_PAGE_ID" };
				join = new Join("Section_Components", "Html_Page", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
				selectQuery.addJoin(join);
				referencedTableColumns = new String[] { "ZCPAGES_ID" };
				join = new Join("Section_Components", "ZCPages", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
				selectQuery.addJoin(join);
				
				referencedTableColumns = new String[] { "ZC_REPORT_ID" };
				join = new Join("Section_Components", "AppCreator_Reports",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
				selectQuery.addJoin(join);

				Criteria cri = new Criteria(new Column("WebApplication", "LINK_NAME"),appLinkName, QueryConstants.EQUAL);
				selectQuery.setCriteria(cri);
				// Both the link name and the device number must match; an unknown device number
				// simply matches no rows.
				cri = cri.and(new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"),device, QueryConstants.EQUAL));
				selectQuery.setCriteria(cri);
				
				// Ordering is by section sequence, then by component sequence within the section.
				selectQuery.addSortColumn(new SortColumn(new Column("Application_Section", "SEQUENCE_NUMBER"),true));
				selectQuery.addSortColumn(new SortColumn(new Column("Section_Components","SEQUENCE_NUMBER"), true));
                Persistence per = AppCreatorUtil.getPersistence(ownerName);
				obj = per.get(selectQuery);
			} 
			catch (Exception ex) 
			{
				LOGGER.log(Level.SEVERE, "Exception", ex);
			}
			return obj;
		} 
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Exception in getSectionCompDetails ::" + ex.getMessage(), ex);
		}
		return null;
	}
	
	/**
	 * Device-specific counterpart of the tab-and-page getSharedAppDetails: the same sharing logic,
	 * but rooted at Section_Components through App_Device_Config and Application_Section, with
	 * Maps_View_Conf joined from views and Workflow_Page included. Results come from the owner's
	 * cached persistence.
	 */
	public static DataObject getSharedAppDetails(String appLinkName, String viewedByEmail, boolean addHiddenCrit, String owner, boolean isDomainUser, boolean isPortal, int device) throws DataAccessException 
	{
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));

		String[] baseTableColumns = new String[] { "APPLICATION_ID" };
		String[] referencedTableColumns = new String[] { "APPLICATION_ID" };
		Join join = new Join("WebApplication", "App_Device_Config",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "APP_DEVICE_CONFIG_ID" };
		referencedTableColumns = new String[] { "APP_DEVICE_CONFIG_ID" };
		join = new Join("App_Device_Config", "Application_Section",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
		selectQuery.addJoin(join);
		
		baseTableColumns = new String[] { "SECTION_ID" };
		referencedTableColumns = new String[] { "SECTION_ID" };
		join = new Join("Application_Section", "Section_Components",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
		selectQuery.addJoin(join);
		
		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "FORM_ID" };
		join = new Join("Section_Components", "Form", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);
		referencedTableColumns = new String[] { "VIEW_ID" };
		join = new Join("Section_Components", "AppCreator_Views",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);
		join = new Join("AppCreator_Views", "Maps_View_Conf",new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, Join.LEFT_JOIN);
		selectQuery.addJoin(join);	
		referencedTableColumns = new String[] { "HTML_PAGE_ID" };
		join = new Join("Section_Components", "Html_Page", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);
		referencedTableColumns = new String[] { "ZCPAGES_ID" };
		join = new Join("Section_Components", "ZCPages", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);
		referencedTableColumns = new String[] { "WORKFLOW_PAGE_ID" };
		join = new Join("Section_Components", "Workflow_Page", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);
		referencedTableColumns = new String[] { "ZC_REPORT_ID" };
		join = new Join("Section_Components", "AppCreator_Reports",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);
		
		Criteria c = new Criteria(new Column("WebApplication", "LINK_NAME"),appLinkName, QueryConstants.EQUAL);
		// Unlike the tab variant, the device filter is part of the base criteria regardless of who
		// the viewer is.
		c = c.and(new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"),device, QueryConstants.EQUAL));
		if (viewedByEmail != null)
		{
			// Sharing rows are joined from Section_Components, so sharing is looked up by the
			// section component's id.
			baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
			referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
			join = new Join("Section_Components", "My_Shared_Components",
					baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
			selectQuery.addJoin(join);
			baseTableColumns = new String[] { "USER_ID" };
			referencedTableColumns = new String[] { "USER_ID" };
			join = new Join("My_Shared_Components", "MyUsers", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
			selectQuery.addJoin(join);

			// Portal branch as in the tab variant: the Customer_Portals user with role "5"
			// replaces the email-based checks.
			if(isPortal){
			    DataObject dataObject = ClientPortalUtil.getCustomerPortalDobj(appLinkName, owner);
			    Long portalUserId = (Long)dataObject.getRow("Customer_Portals").get("USER_ID");
			    Criteria ct = new Criteria(new Column("MyUsers","ROLE"), "5",QueryConstants.EQUAL);
			    ct = ct.and(new Criteria(new Column("My_Shared_Components","USER_ID"), portalUserId,QueryConstants.EQUAL));
			    c = c.and(ct);
			}
			else
			{
			    // The non-portal branch builds the same OR-group as the tab variant: public email,
			    // viewer email with an eligible role, optional domain email, then groups.
			    Criteria ct = new Criteria(new Column("MyUsers", "EMAIL_ID"),DataModelConstants.PUBLIC_USER_EMAILID, QueryConstants.EQUAL);
			    if (!viewedByEmail.equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID)) 
			    {
				Criteria userCtr = new Criteria(new Column("MyUsers", "EMAIL_ID"), viewedByEmail, QueryConstants.EQUAL);
				userCtr = userCtr.and(new Criteria(new Column("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES, QueryConstants.IN));
				ct = ct.or(userCtr);
				if (isDomainUser) 
				{
					ct = ct.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.DOMAIN_USER_EMAILID, QueryConstants.EQUAL));
				}
				List userGroupList = new ArrayList();
				Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
				// Group lookup branches on whether the owner has a GApps domain; each side joins
				// Group_Shared_Components only when the viewer's group list is non-empty.
				if(!GAppsIntegrationUtil.isGappsDomainExistForZuid(Long.valueOf(owner))){
					userGroupList = ShareUtil.getGroupList(loginUserZuid);
					if (userGroupList.size() > 0) 
					{
						baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
						referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
						join = new Join("Section_Components","Group_Shared_Components", baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
						selectQuery.addJoin(join);
						baseTableColumns = new String[] { "GROUP_ID" };
						referencedTableColumns = new String[] { "GROUP_ID" };
						join = new Join("Group_Shared_Components","Zoho_Groups", baseTableColumns,referencedTableColumns, Join.LEFT_JOIN);
						selectQuery.addJoin(join);
						ct = ct.or(new Criteria(new Column("Zoho_Groups","ZOHO_GROUP_ID"),AppCreatorUtil.getPrimitiveLongArray(userGroupList),QueryConstants.IN));
					}
				} else {
					userGroupList = GAppsIntegrationUtil.getUserGroupListFromGApps();
					if (userGroupList.size() > 0) 
					{
						baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
						referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
						join = new Join("Section_Components","Group_Shared_Components", baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
						selectQuery.addJoin(join);
						baseTableColumns = new String[] { "GROUP_ID" };
						referencedTableColumns = new String[] { "GROUP_ID" };
						join = new Join("Group_Shared_Components","Google_Groups", baseTableColumns,referencedTableColumns, Join.LEFT_JOIN);
						selectQuery.addJoin(join);
						ct = ct.or(new Criteria(new Column("Google_Groups","GOOGLE_GROUP_ID"),AppCreatorUtil.getPrimitiveStringArray(userGroupList),QueryConstants.IN));
					}
				}
			    }
			    // The sharing OR-group is ANDed after the link-name and device criteria.
			    c = c.and(ct);
			}
		}
		// Sections are ordered by sequence, and components by sequence inside each section.
		selectQuery.addSortColumn(new SortColumn(new Column("Application_Section", "SEQUENCE_NUMBER"), true));
		selectQuery.addSortColumn(new SortColumn(new Column("Section_Components","SEQUENCE_NUMBER"), true));
		selectQuery.setCriteria(c);
		DataObject sharedAppDobj = AppCreatorUtil.getCachedPer(owner).get(selectQuery);
		return sharedAppDobj;
	}
	
	/**
	 * Appends one Section element for a single section to buffer, filtering its components by
	 * access and rendering each by kind. A section with no components emits nothing, but one whose
	 * components are all filtered out still emits a Section with an empty Components list. Access
	 * checks use an AuthModel built once per section; the non-permission-model path also consults
	 * sharedComponents, isAppOwner and the profile's developer status. Exceptions from the
	 * shared-analytics API check are rethrown and end the whole rendering.
	 */
	private static void getSectionComponenetsString(MetaManagerBean mmbi, ZCApplication app, boolean isAppOwner, String loginUser, Long loginUserId, String loginUserEmailId, boolean permissionModel, List<Long> sharedComponents, ZCAppResource zcresource, Long profileId, Application_Section appsectionrow, DataObject notiObj, HashMap<Long, Object> iconMapping, String sectionGroupName, StringBuffer buffer) throws Exception
	{
		Long sectionId = appsectionrow.getSectionId();
		Iterator<Section_Components> components = app.getSectionPageComponents(sectionId);
		if (components.hasNext())
		{
			// loginUser is the viewer's zuid as a string and must parse as a long here.
			AuthModelContext authModelContext = new AuthModelContext(loginUserId, Long.parseLong(loginUser), loginUserEmailId);
			AuthModel authModel = AuthModel.getInstance(app.getApplicationId(), authModelContext);
			boolean isHidden = appsectionrow.getIsHidden();
			// For SharedAnalytics_Section the stored hidden flag is replaced by isAppOwner: an
			// owner gets Is_Hidden true, anyone else false.
			boolean isSharedAnalyticsReport = appsectionrow.getSectionLinkName().equals("SharedAnalytics_Section");
			if(isSharedAnalyticsReport)
			{
				isHidden = isAppOwner;
			}
			buffer.append("<Section>");
			// The section display name is resolved through getRebrandValue with the key
			// "<sectionGroupName>.<sectionId>" and the stored section name; only this value is
			// wrapped in CDATA.
			buffer.append("<Display_Name><![CDATA["+TranslationUtil.getRebrandValue(sectionGroupName+"."+sectionId, appsectionrow.getSectionName())+"]]></Display_Name>");
			buffer.append("<Is_Hidden>"+isHidden+"</Is_Hidden>");
			buffer.append("<Link_Name>"+appsectionrow.getSectionLinkName()+"</Link_Name>");
			buffer.append("<Section_ID>"+appsectionrow.getSectionId()+"</Section_ID>");
			buffer.append("<Modified_Time>"+appsectionrow.getModificationDate()+"</Modified_Time>");

			// An explicit icon for the section id wins; otherwise a default icon is written only
			// when the map has entries, which also meets getDefaultIcon's need for at least one
			// entry. An empty map means no icon element at all.
			if (iconMapping.containsKey(sectionId))
			{
				Object iconName = iconMapping.get(sectionId);
				buffer.append(getIconXml(iconName));
			}
			else if (iconMapping.size() > 0)
			{
				buffer.append(getDefaultIcon(iconMapping, true, sectionId, app));
			}
			buffer.append("<Components>");
			// Each component passes an access filter, where continue drops it, and then a kind
			// dispatch that tries form, view, report, then page; a component matching none of
			// these is left out without any output.
			while (components.hasNext())
			{
				Section_Components component = components.next();
				
				LOGGER.log(Level.INFO, "Component Id ::: {0}", new Object[]{String.valueOf(component.getPageComponentId())});
				
				Page_Component pageComponentEntity = app.getPageComponentEntity(component.getPageComponentId());
				// componentType is derived from the component name and only matters on the
				// non-permission-model path below.
				int componentType = app.getPageComponentType(pageComponentEntity.getComponentName());
				// Permission-model apps decide visibility purely through authorization checks:
				// shared-analytics components ask ApiUtil.isPageComponentShared for the viewer,
				// all others go through isComponentShared.
				if (permissionModel)
				{
					if (isSharedAnalyticsReport)
					{
						try
						{
							boolean isSharedComponent = ApiUtil.isPageComponentShared(component.getPageComponentId(), loginUser, app.getApplicationId());	
							if(!isSharedComponent)
							{
								continue;
							}
						}
						catch(Exception ex)
						{
							// A failure of the shared-analytics check is not treated as "not
							// shared"; it is rethrown as RuntimeException, so
							// getSectionDetailString fails instead of returning a partial listing.
							LOGGER.log(Level.SEVERE, "SHAREDNALYTICS PERMISSIONMODEL API ISSUE {0}", ex);
							throw new RuntimeException(ex);
						}
					}
					else if (!isComponentShared(app, component.getPageComponentId(), authModel))
					{
						continue;
					}
				}
				else
				{
					// Without a permission model, component type 2 needs both add-record
					// permission and form access; types 3 and 5 are split into pages and views
					// below; every other type reaches the kind dispatch unchecked.
					if (componentType == 2)
					{
						if (!(authModel.isAddRecordAllowed(component.getPageComponentId()) && authModel.isFormAccessible(component.getPageComponentId())))
						{
							continue;
						}
					}
					else if (componentType == 3 || componentType == 5)
					{
						// Type 3 is treated as a page when it is an HTML view, or a new-style page
						// for which PagesUtil.isC5MigratedPage is false; such pages only need page
						// access.
						if (componentType == 3 && (app.isHtmlView(component.getPageComponentId()) || (app.getAppComponentsDetails().isNewPage(component.getPageComponentId()) && !PagesUtil.isC5MigratedPage(mmbi.getZCPage(component.getPageComponentId())))))
						{
							if (!authModel.isPageAccessible(component.getPageComponentId()))
							{
								continue;
							}
						}
						else
						{	
							// Views and type-5 components need view-record permission first, then
							// one of the exemptions below.
							if(!authModel.isViewRecordAllowed(component.getPageComponentId()))
							{
								LOGGER.log(Level.INFO, "authModel.isViewRecordAllowed() returned false for Component Id ::: {0}", new Object[]{String.valueOf(component.getPageComponentId())});
								continue;
							}
							
							// Even with view-record permission a component is dropped unless it is
							// in sharedComponents, the viewer owns the app, or the profile is a
							// developer. Example: a non-owner, non-developer viewer whose list
							// lacks component 42 never sees it.
							if (!sharedComponents.contains(component.getPageComponentId()) && !isAppOwner && !zcresource.isProfileDeveloper(profileId))
							{
								LOGGER.log(Level.INFO, "Component Id ::: {0}, Inside sharedComponents.contains check :::: isAppOwner - {1} :::: isProfileDeveloper - {2}", new Object[]{String.valueOf(component.getPageComponentId()), isAppOwner, zcresource.isProfileDeveloper(profileId)});
								continue;
							}
						}
					}
				}
				
				// Kind checks use the app's component details rather than componentType, so a
				// component that passed the filter is rendered according to what it actually is.
				if (app.getAppComponentsDetails().isForm(component.getPageComponentId()))
				{
					ZCForm zcForm = app.getForm(component.getPageComponentId());
					// Forms with captcha enabled are never listed.
					Boolean enableCaptcha = zcForm.getCaptchaOption();
					if (enableCaptcha)
					{
						continue;
					}
					buffer.append("<Component type=\"form\">");
					buffer.append(getComponentXML(pageComponentEntity, component, "Form."+component.get("PAGE_COMPONENT_ID")));
					// Form type value 2 adds a statelessform marker; other form types emit none.
					int formType = zcForm.getFormType().toValue();
					if (formType == 2)
					{
						buffer.append("<statelessform>true</statelessform>");
					}
					// The icon rule per component matches the section rule: explicit mapping
					// first, default only when the map is non-empty.
					if (iconMapping.containsKey(component.getPageComponentId()))
					{
						Object iconName = iconMapping.get(component.getPageComponentId());
						buffer.append(getIconXml(iconName));
					}
					else if (iconMapping.size() > 0)
					{
						buffer.append(getDefaultIcon(iconMapping, false, component.getPageComponentId(), app));
					}
					buffer.append("</Component>");
				}
				else if (app.getAppComponentsDetails().isView(component.getPageComponentId()))
				{
					AppCreator_Views viewIt = app.getAppComponentsDetails().getAppCreatorViewsEntity(component.getPageComponentId());
					int viewType = viewIt.getViewType();

					// View type 5 is excluded from the listing altogether.
					if (viewType == 5)
					{
						continue;
					}
					// The type string comes from getViewTypeString, e.g. 16 gives "kanban";
					// unmapped types become "view".
					String viewTypeString = getViewTypeString(viewType);
					ZCView viewMeta = app.getView(component.getPageComponentId());
					// For apps where isCreator5App holds, type 2 and type 15 views carry the
					// string from getCalDefaultDateString inside the opening tag, and type 3 is
					// written as "view" instead of "summary"; other apps keep the plain mapped
					// type.
					if (ZohoCreatorUtil.isCreator5App(app)) 
					{
						String calViewEntity  = "";
						if (viewType == 2 || viewType == 15) {
							calViewEntity = viewMeta.getCalDefaultDateString();
						} else if (viewType == 3) {
							viewTypeString = "view";
						}
						buffer.append("<Component type=\"" + viewTypeString + "\" "+calViewEntity+">");
					} 
					else 
					{
						buffer.append("<Component type=\"" + viewTypeString + "\">");
					}
					// notiObj holds the viewer's ZC_PushNotification rows, fetched once per
					// request; a row with this component's id as VIEW_ID marks the view as having
					// notifications.
					Row notificatioRow = notiObj.getRow("ZC_PushNotification" ,new Criteria(new Column("ZC_PushNotification","VIEW_ID"),component.getPageComponentId(),QueryConstants.EQUAL));
					boolean isNotificationEnabled = notificatioRow != null;
					buffer.append("<notification>"+isNotificationEnabled+"</notification>");
					// Component details come before the map elements here; the row-based
					// getSectionDetailString writes them in the opposite order.
					buffer.append(getComponentXML(pageComponentEntity, component, "Report."+component.get("PAGE_COMPONENT_ID")));
					buffer.append("<BaseFormLinkName>"+viewMeta.getBaseForm().getFormLinkName()+"</BaseFormLinkName>");
					// Map views add their radius and units; location type 2 counts as a custom
					// location, and only then are longitude and latitude written.
					if (viewMeta.getMapsViewConfEntity() != null)
					{
						Maps_View_Conf mapViewConf = viewMeta.getMapsViewConfEntity();
						int locationType = mapViewConf.getLocationType();
						int units = mapViewConf.getUnits();
						Double radius = mapViewConf.getRadius();
						boolean isCustomLocation = locationType == 2;
						buffer.append("<isCustomLocation>"+isCustomLocation+"</isCustomLocation>");
						buffer.append("<radius>" + radius + "</radius>");
						buffer.append("<units>" + units + "</units>");
						if (isCustomLocation)
						{
							Double lng = mapViewConf.getLongitude();
							Double lat = mapViewConf.getLatitude();
							buffer.append("<longitude>" + lng + "</longitude>");
							buffer.append("<latitude>" + lat + "</latitude>");
						}
					}
					if (iconMapping.containsKey(component.getPageComponentId()))
					{
						Object iconName = iconMapping.get(component.getPageComponentId());
						buffer.append(getIconXml(iconName));
					}
					else if (iconMapping.size() > 0)
					{
						buffer.append(getDefaultIcon(iconMapping, false, component.getPageComponentId(), app));
					}
					buffer.append("</Component>");
				}
				else if(app.getAppComponentsDetails().isReport(component.getPageComponentId()))
				{
					// Report types are turned into strings by
					// DataModelConstants.getStringforReportTypeIntDs and used directly as the
					// component type attribute.
					AppCreator_Reports reports = app.getAppComponentsDetails().getAppCreatorReportsEntity(component.getPageComponentId());
					int reportType = reports.getReportType();
					String reportTypeString = DataModelConstants.getStringforReportTypeIntDs(reportType);
					buffer.append("<Component type=\""+reportTypeString+"\">");
					buffer.append(getComponentXML(pageComponentEntity, component, "Report."+component.get("PAGE_COMPONENT_ID")));
					if (iconMapping.containsKey(component.getPageComponentId()))
					{
						Object iconName = iconMapping.get(component.getPageComponentId());
						buffer.append(getIconXml(iconName));
					}
					else if (iconMapping.size() > 0)
					{
						buffer.append(getDefaultIcon(iconMapping, false, component.getPageComponentId(), app));
					}
					buffer.append("</Component>");
				}
				else if (app.hasHTMLPage(component.getPageComponentId()) || app.hasWorkflowPage(component.getPageComponentId()) || app.hasZCPages(component.getPageComponentId()))
				{
					// A page is typed "page" when it is new-style and not C5-migrated, otherwise
					// "html".
					String pageType = app.getAppComponentsDetails().isNewPage(component.getPageComponentId()) && !PagesUtil.isC5MigratedPage(mmbi.getZCPage(component.getPageComponentId())) ? "page" : "html";
					buffer.append("<Component type=\""+pageType+"\">");
					buffer.append(getComponentXML(pageComponentEntity, component, "Page."+component.get("PAGE_COMPONENT_ID")));
					if (iconMapping.containsKey(component.getPageComponentId()))
					{
						Object iconName = iconMapping.get(component.getPageComponentId());
						buffer.append(getIconXml(iconName));
					}
					else if (iconMapping.size() > 0)
					{
						buffer.append(getDefaultIcon(iconMapping, false, component.getPageComponentId(), app));
					}
					buffer.append("</Component>");
				}
			}

			// Closing tags are written even when every component was skipped.
			buffer.append("</Components>");
			buffer.append("</Section>");
		}
	}
	
	/**
	 * Entry point for the metadata path: builds the XML body of sections for one viewer and device
	 * from ZCApplication metadata rather than a query result. It resolves the viewer's user id and
	 * email from the zuid in loginUser, works out ownership and shared components, fetches
	 * push-notification rows once, renders every section except SharedAnalytics_Section, then for
	 * Creator5 apps appends an approval section when isApprover holds and, outside portals, the
	 * shared analytics section last. The output is a run of Section elements with no surrounding
	 * root element.
	 */
	public static String getSectionDetailString(ZCApplication app, Long profileId, String loginUser, boolean isPortal, HashMap<Long, Object> iconMapping, int device) throws Exception 
	{
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcresource = mmbi.getResource(app.getApplicationId());
		Application_Owner appOwner = zcresource.getApplicationOwner();
		// loginUser is a zuid string; it is mapped to the internal user id used by the ownership,
		// role and authorization checks.
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUser));
		String loginUserEmailId = ZCAccountUsers.getInstance().getEmailId(loginUserId);
		// An app without an owner record counts as not owned by the viewer.
		boolean isAppOwner = appOwner == null ? false : loginUserId.equals(appOwner.getUserId());
		List<Long> sharedComponents = new ArrayList<Long>();
		boolean permissionModel = app.isPermissionModelApp();
		// Only non-owners need the shared-component list; owners are exempted in the filter
		// anyway, so for them the list stays empty.
		if (!isAppOwner)
		{
			sharedComponents = getSharedComponents(app, new Long(loginUser), isPortal);
		}
		StringBuffer buffer = new StringBuffer("");
		Iterator<Application_Section> applicationSectionItr  = app.getApplicationSectionItr(device);
		// The section group name prefixes each section's rebrand key for this device.
		String sectionGroupName = TranslationUtil.getSectionGroupName(device);
		// All view ids of the app limit the notification query to this app's views.
		long[] viewIdsList = Longs.toArray(app.getViewIds());
		SelectQuery notificationQurey = new SelectQueryImpl(new Table("MyUsers"));
		notificationQurey.addSelectColumn(new Column( null, "*"));
		notificationQurey.addJoin(new Join("MyUsers", "ZC_PushNotification", new String[]{"USER_ID"},new String[]{"USER_ID"},Join.LEFT_JOIN));
		// MyUsers is left-joined to ZC_PushNotification and filtered by the viewer's zuid and the
		// app's view ids; because VIEW_ID must be in that list, only rows with a notification on
		// one of those views come back.
		Criteria crt = CDACriteria.get(new Column("MyUsers", "ZUID"), loginUser, QueryConstants.EQUAL)
		                .and(CDACriteria.get( new Column("ZC_PushNotification","VIEW_ID"), viewIdsList ,QueryConstants.IN)
		                );
		notificationQurey.setCriteria(crt);
		DataObject notiObj = ZohoCreatorUtil.getPersistence().get(notificationQurey);
		while (applicationSectionItr.hasNext())
		{
			Application_Section appsectionrow = (Application_Section) applicationSectionItr.next();
			// The shared analytics section is skipped here so it can be rendered after the
			// approval section, and only for non-portal Creator5 apps.
			if(appsectionrow.getSectionLinkName().equals("SharedAnalytics_Section"))
			{
				continue;
			}
			// Get component
			getSectionComponenetsString(mmbi, app, isAppOwner, loginUser, loginUserId, loginUserEmailId, permissionModel, sharedComponents, zcresource, profileId, appsectionrow, notiObj, iconMapping, sectionGroupName, buffer);
		}
		
		if (ZohoCreatorUtil.isCreator5App(app)) 
		{
			// The role id lets isApprover match approvals assigned to the viewer's role as well as
			// to the viewer.
			Long roleId = mmbi.getResource(app.getApplicationId()).getRoleId(loginUserId);
			// The approval section is synthetic: fixed English names and two components with link
			// names zc_pending and zc_completed, without ids or icons.
			if (isApprover(mmbi, app, loginUserId, Long.parseLong(loginUser), loginUserEmailId, roleId, permissionModel, profileId))
			{
				buffer.append("<Section>");
				buffer.append("<Is_Approval>true</Is_Approval>");
				buffer.append("<Display_Name><![CDATA[Approval Tasks]]></Display_Name>");
				buffer.append("<Components>");
				buffer.append("<Component><Display_Name><![CDATA[Pending Tasks]]></Display_Name><Link_Name><![CDATA[zc_pending]]></Link_Name></Component>");
				buffer.append("<Component><Display_Name><![CDATA[Completed Tasks]]></Display_Name><Link_Name><![CDATA[zc_completed]]></Link_Name></Component>");
				buffer.append("</Components>");
				buffer.append("</Section>");
			}
			if (!isPortal)
			{
				// The shared analytics section goes through the same filter as other sections;
				// with a permission model each of its components is checked through the API.
				Application_Section sharedAnalyticsSection = app.getApplicationSectionDeviceEntity("SharedAnalytics_Section", device);
				if (sharedAnalyticsSection != null)
				{
					getSectionComponenetsString(mmbi, app, isAppOwner, loginUser, loginUserId, loginUserEmailId, permissionModel, sharedComponents, zcresource, profileId, sharedAnalyticsSection, notiObj, iconMapping, sectionGroupName, buffer);
				}
			}
		}

		return buffer.toString();
	}
	
	/**
	 * Returns true when the viewer should get the approval section: it loads Approval rows for all
	 * forms of the app and stops at the first row that qualifies. A row qualifies when the app
	 * uses a permission model and the approval's form is shared with the viewer, when the approval
	 * has any associated form components, or when the viewer's user id or role id is involved. No
	 * approvals, or any exception, which is logged, yields false.
	 */
	public static Boolean isApprover(MetaManagerBean mmb, ZCApplication app, Long userId, Long userZuId, String userEmailId, Long roleId, boolean permissionModel, Long profileId) throws Exception
	{
		try
		{
			SelectQuery approvalQuery = new SelectQueryImpl(new Table("Approval"));
			approvalQuery.addSelectColumn(new Column(null, "*"));
			// getFormIds() is turned into an object array for the IN criterion; the query reads
			// through MetaManagerBeanImpl's persistence, not an owner-specific one.
			approvalQuery.setCriteria(new Criteria(new Column("Approval", "FORM_ID"), app.getFormIds().toArray(), QueryConstants.IN));
			DataObject approvalObj = (DataObject) MetaManagerBeanImpl.getPersistence().get(approvalQuery);
			Iterator<Row> rows = approvalObj.getRows("Approval");
			AuthModelContext authModelContext = new AuthModelContext(userId, userZuId, userEmailId);
			AuthModel authModel = AuthModel.getInstance(app.getApplicationId(), authModelContext);
			while (rows.hasNext())
			{
				Row row = rows.next();
				Long approvalId = (Long) row.get("APPROVAL_ID");
				ZCApproval approval = mmb.getApproval(approvalId);
				Long formId = (Long) row.get("FORM_ID");
				// The share check only runs for permission-model apps; other apps rely on the two
				// checks below.
				if (permissionModel && isComponentShared(app, formId, authModel))
				{
					return true;
				}
				Set<Long> formComps = approval.getAllAssociatedFormComponentIds();
				// Any associated form component makes the result true regardless of who the viewer
				// is.
				if (formComps.size() != 0)
				{
					return true;
				}
				// isUserInvloved is tried with the user id and then with the role id, so
				// involvement through a role is enough.
				if (approval.isUserInvloved(userId) || approval.isUserInvloved(roleId))
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			// Errors are swallowed, so a failing approval lookup hides the approval section
			// instead of failing the listing.
			LOGGER.log(Level.SEVERE, "Exception in isApprover flow", e);
		}
		return false;
	}
	
	/**
	 * Common component elements for the metadata path: display name from the entity via the
	 * rebrand key, sequence, id and hidden flag from the section component row. No icon is added;
	 * getSectionComponenetsString appends icons itself.
	 */
	public static String getComponentXML(Page_Component pageComponentEntity, Section_Components pageComp, String key)
	{
		StringBuffer returnString = new StringBuffer("");
		returnString.append("<Display_Name><![CDATA["+TranslationUtil.getRebrandValue(key, pageComponentEntity.getDisplayName())+"]]></Display_Name>");
		returnString.append("<Link_Name>"+pageComponentEntity.getComponentName()+"</Link_Name>");
		returnString.append("<Secquence>"+pageComp.get("SEQUENCE_NUMBER")+"</Secquence>");
		returnString.append("<Component_ID>"+pageComp.get("PAGE_COMPONENT_ID")+"</Component_ID>");
		returnString.append("<Is_Hidden>"+pageComp.get("IS_HIDDEN") + "</Is_Hidden>");
		return returnString.toString();
	}
	
	/**
	 * Variant reading every value from a Page_Component's columns; it writes no Is_Hidden element
	 * and no icon, and a null DISPLAY_NAME throws NullPointerException from toString.
	 */
	public static String getComponentXML(Page_Component pageComp, String key)
	{
		StringBuffer returnString = new StringBuffer("");
		returnString.append("<Display_Name><![CDATA["+TranslationUtil.getRebrandValue(key, pageComp.get("DISPLAY_NAME").toString())+"]]></Display_Name>");
		returnString.append("<Link_Name>"+pageComp.get("COMPONENT_NAME")+"</Link_Name>");
		returnString.append("<Secquence>"+pageComp.get("SEQUENCE_NUMBER")+"</Secquence>");
		returnString.append("<Component_ID>"+pageComp.get("PAGE_COMPONENT_ID")+"</Component_ID>");
		return returnString.toString();
	}

	/**
	 * Row-based renderer for one section of a DataObject shaped like getSectionCompDetails output.
	 * Unlike the metadata path it performs no access filtering: what appears is what the query
	 * returned, minus captcha forms and view type 5. A null appPageRow yields an empty string. The
	 * notification query runs on every call, so once per section rendered.
	 */
	public static String getSectionDetailString(DataObject dataObject,Row appPageRow,String loginUser,ZCApplication app, HashMap<Long, Object> iconMapping, int device_type) throws Exception
	{
		String sectionGroupName = TranslationUtil.getSectionGroupName(device_type);
		StringBuffer returnString = new StringBuffer("");
		if(appPageRow != null)
		{
			returnString.append("<Section>");
			returnString.append("<Display_Name><![CDATA["+TranslationUtil.getRebrandValue(sectionGroupName+"."+appPageRow.get("SECTION_ID"), appPageRow.get("SECTION_NAME").toString())+"]]></Display_Name>");
			returnString.append("<Is_Hidden>"+appPageRow.get("IS_HIDDEN")+"</Is_Hidden>");
			returnString.append("<Link_Name>"+appPageRow.get("SECTION_LINK_NAME")+"</Link_Name>");
			returnString.append("<Section_ID>"+appPageRow.get("SECTION_ID")+"</Section_ID>");
			returnString.append("<Modified_Time>"+appPageRow.get("MODIFIED_DATETIME")+"</Modified_Time>");

			// The section icon follows the usual rule: mapping for SECTION_ID first, default icon
			// only when the map has entries.
			if (iconMapping.containsKey((Long)appPageRow.get("SECTION_ID"))) {
		    		Object iconName = iconMapping.get((Long)appPageRow.get("SECTION_ID"));
		    		returnString.append(getIconXml(iconName));
		    	}
		    	else if (iconMapping.size() > 0) 
		    	{
				returnString.append(getDefaultIcon(iconMapping, true, (Long)appPageRow.get("SECTION_ID"), app));
			}

			returnString.append("<Components>");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			// Notification rows are fetched per section here, with the same shape as in the
			// metadata path.
			long[] viewIdsList = Longs.toArray(app.getViewIds());
			SelectQuery notificationQurey = new SelectQueryImpl(new Table("MyUsers"));
			notificationQurey.addSelectColumn(new Column( null, "*"));
			notificationQurey.addJoin(new Join("MyUsers", "ZC_PushNotification", new String[]{"USER_ID"},new String[]{"USER_ID"},Join.LEFT_JOIN));
			Criteria crt = new Criteria(new Column("MyUsers", "ZUID"), loginUser, QueryConstants.EQUAL)
			                	.and(new Criteria( new Column("ZC_PushNotification","VIEW_ID"), viewIdsList ,QueryConstants.IN)
			                );
			notificationQurey.setCriteria(crt);
			DataObject notiObj = ZohoCreatorUtil.getPersistence().get(notificationQurey);
			// Component rows are the Section_Components rows related to this section row within
			// the DataObject.
			Iterator<Row> itr = dataObject.getRows("Section_Components",appPageRow);
			while(itr.hasNext())
			{
				Row pageCompRow = (Row)itr.next();
				Long pageCompId = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
				Page_Component pageComponentEntity = app.getPageComponentEntity(pageCompId);
				// Kind is decided by which joined row exists for the component: Form, then
				// AppCreator_Views, then AppCreator_Reports, then any page table; a component with
				// none of these is left out.
				Row formRow = dataObject.getRow("Form", pageCompRow);
				if(formRow != null)
				{
					Long formid = (Long)formRow.get("FORM_ID");
					ZCForm zcForm = mmb.getForm(formid);
					// Captcha is read from the joined Form row, while the form type comes from
					// ZCForm metadata; a null CAPTCHA_OPTION throws NullPointerException on
					// unboxing.
					Boolean enableCaptcha = (Boolean)formRow.get("CAPTCHA_OPTION");
					if(enableCaptcha)
					{
						continue;
					}
					returnString.append("<Component type=\"form\">");
					// Type code 1 makes getComponentXML use the "Form." rebrand prefix; 2 gives
					// "Report." and 3 gives "Page."; this overload also appends the icon.
					returnString.append(getComponentXML(pageComponentEntity, pageCompRow,1, iconMapping, app));
					int formType = zcForm.getFormType().toValue();
					if(formType == 2)
					{
						returnString.append("<statelessform>true</statelessform>");
					}
					returnString.append("</Component>");
				}
				else if(dataObject.getRow("AppCreator_Views", pageCompRow) != null)
				{
					Row viewRow = dataObject.getRow("AppCreator_Views", pageCompRow);
					int viewType = (Integer)viewRow.get("VIEW_TYPE");

					if(viewType == 5)
					{
						continue;
					}					
					String viewTypeString = getViewTypeString(viewType);
					if (ZohoCreatorUtil.isCreator5App(app)) 
					{
						String calViewEntity  = "";
						// Only Creator5 apps load ZCView metadata here, for the type 2 and type 15
						// default-date attribute.
						ZCView viewMeta = app.getView((Long)viewRow.get("VIEW_ID"));
						if (viewType == 2 || viewType == 15) 
						{
							calViewEntity = viewMeta.getCalDefaultDateString();
						} 
						else if (viewType == 3)
						{
							viewTypeString = "view";
						}
						returnString.append("<Component type=\"" + viewTypeString + "\" "+calViewEntity+">");
					} 
					else 
					{
						returnString.append("<Component type=\"" + viewTypeString + "\">");
					}
					
					// The component id doubles as the view id, since the view join matches
					// PAGE_COMPONENT_ID to VIEW_ID.
					long viewId = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
					Row notificatioRow = notiObj.getRow("ZC_PushNotification" ,new Criteria(new Column("ZC_PushNotification","VIEW_ID"),viewId,QueryConstants.EQUAL));
					boolean isNotificationEnabled = notificatioRow != null;
					returnString.append("<notification>"+isNotificationEnabled+"</notification>");
					// A Maps_View_Conf row exists only when the query joined one for this view.
					Row mapConfRow = dataObject.getRow("Maps_View_Conf",viewRow);
					if(mapConfRow != null)
					{
						int locationType = (Integer)mapConfRow.get("LOCATION_TYPE");
						int units = (Integer)mapConfRow.get("UNITS");
						Double radius = (Double)mapConfRow.get("RADIUS");
						boolean isCustomLocation = locationType == 2;
						returnString.append("<isCustomLocation>"+isCustomLocation+"</isCustomLocation>");
						returnString.append("<radius>" + radius + "</radius>");
						returnString.append("<units>" + units + "</units>");
						if (isCustomLocation)
						{
							Double lng = (Double)mapConfRow.get("LONGITUDE");
							Double lat = (Double)mapConfRow.get("LATITUDE");
							returnString.append("<longitude>" + lng + "</longitude>");
							returnString.append("<latitude>" + lat + "</latitude>");
						}
					}
					
					// Component details are appended after the map elements, the opposite order to
					// getSectionComponenetsString.
					returnString.append(getComponentXML(pageComponentEntity, pageCompRow,2, iconMapping, app));
					returnString.append("</Component>");
				}
				else if(dataObject.getRow("AppCreator_Reports", pageCompRow) != null)
				{
					Row reportRow = dataObject.getRow("AppCreator_Reports", pageCompRow);
					int reportType = (Integer)reportRow.get("REPORT_TYPE");
					String reportTypeString = DataModelConstants.getStringforReportTypeIntDs(reportType);
					returnString.append("<Component type=\""+reportTypeString+"\">");
					returnString.append(getComponentXML(pageComponentEntity, pageCompRow,2, iconMapping, app));
					returnString.append("</Component>");
				}
				else if(dataObject.getRow("Html_Page", pageCompRow) != null || dataObject.getRow("Workflow_Page", pageCompRow) != null || dataObject.getRow("ZCPages", pageCompRow) != null)
				{
					// Page typing matches the metadata path: "page" for a new, non-C5-migrated
					// page, otherwise "html".
					Long pageComponentId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
					String pageType = app.getAppComponentsDetails().isNewPage(pageComponentId) && !PagesUtil.isC5MigratedPage(mmb.getZCPage(pageComponentId)) ? "page" : "html";
					returnString.append("<Component type=\""+pageType+"\">");
					returnString.append(getComponentXML(pageComponentEntity, pageCompRow,3, iconMapping, app));
					returnString.append("</Component>");
				}
			}
			returnString.append("</Components>");
			returnString.append("</Section>");
		}
		return returnString.toString();
	}
	
	/**
	 * Row-based renderer for the tab-and-page layout, fed by getPageCompDetails or the
	 * tab-and-page getSharedAppDetails. The page row plays the role of a section, so PAGE_ID is
	 * written as Section_ID and used as rebrand and icon key. There is no access filtering; forms
	 * are dropped for captcha, and also when they contain a type-25 component while isCrm is
	 * false. Views get no Creator5 attributes or map details. A null appPageRow gives an empty
	 * string.
	 */
	public static String getPageDetailString(DataObject dataObject,Row appPageRow,boolean isCrm,boolean isRules,String loginUser,ZCApplication app, HashMap<Long, Object> iconMapping) throws Exception
	{
		StringBuffer returnString = new StringBuffer("");
		if(appPageRow != null)
		{
			returnString.append("<Section>");
			// Page display names use the fixed "Section." rebrand prefix with the page id.
			returnString.append("<Display_Name><![CDATA["+TranslationUtil.getRebrandValue("Section."+appPageRow.get("PAGE_ID"), appPageRow.get("PAGE_NAME").toString())+"]]></Display_Name>");
			returnString.append("<Is_Hidden>"+appPageRow.get("IS_HIDDEN")+"</Is_Hidden>");
			returnString.append("<Link_Name>"+appPageRow.get("PAGE_LINK_NAME")+"</Link_Name>");
			returnString.append("<Section_ID>"+appPageRow.get("PAGE_ID")+"</Section_ID>");
			returnString.append("<Modified_Time>"+appPageRow.get("MODIFICATION_DATE")+"</Modified_Time>");

			// Only an explicit mapping gives the page an icon; no default icon is written at
			// section level here.
			if (iconMapping.containsKey((Long)appPageRow.get("PAGE_ID"))) {
		    		Object iconName = iconMapping.get((Long)appPageRow.get("PAGE_ID"));
		    		returnString.append(getIconXml(iconName));
		    	}
			
			returnString.append("<Components>");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			long[] viewIdsList = Longs.toArray(app.getViewIds());
			SelectQuery notificationQurey = new SelectQueryImpl(new Table("MyUsers"));
			notificationQurey.addSelectColumn(new Column( null, "*"));
			notificationQurey.addJoin(new Join("MyUsers", "ZC_PushNotification", new String[]{"USER_ID"},new String[]{"USER_ID"},Join.LEFT_JOIN));
			Criteria crt = new Criteria(new Column("MyUsers", "ZUID"), loginUser, QueryConstants.EQUAL)
			                	.and(new Criteria( new Column("ZC_PushNotification","VIEW_ID"), viewIdsList ,QueryConstants.IN)
			                );
			notificationQurey.setCriteria(crt);
			DataObject notiObj = ZohoCreatorUtil.getPersistence().get(notificationQurey);
			Iterator<Row> itr = dataObject.getRows("Page_Component",appPageRow);
			while(itr.hasNext())
			{
				Row pageCompRow = (Row)itr.next();
				Row formRow = dataObject.getRow("Form", pageCompRow);
				if(formRow != null)
				{
					Long formid = (Long)formRow.get("FORM_ID");
					ZCForm zcForm = mmb.getForm(formid);
					// A form counts as having such components when getComponents(25) yields at
					// least one entry.
					Iterator<Form_Component> externalCompItr = zcForm.getComponents(25);
					Boolean enableCaptcha = (Boolean)formRow.get("CAPTCHA_OPTION");
					boolean ruleFlag = false;
					// enableCaptcha is unboxed first, so a null CAPTCHA_OPTION throws before the
					// other checks run.
					if (enableCaptcha || (externalCompItr.hasNext() && !isCrm) || (ruleFlag && !isRules))
					{
						continue;
					}
					returnString.append("<Component type=\"form\">");
					returnString.append(getComponentXML(pageCompRow,1, iconMapping, app));
					int formType = zcForm.getFormType().toValue();
					if(formType == 2)
					{
						returnString.append("<statelessform>true</statelessform>");
					}
					returnString.append("</Component>");
				}
				else if(dataObject.getRow("AppCreator_Views", pageCompRow) != null)
				{
					Row viewRow = dataObject.getRow("AppCreator_Views", pageCompRow);
					int viewType = (Integer)viewRow.get("VIEW_TYPE");
					if(viewType == 5)
					{
						continue;
					}					
					String viewTypeString = getViewTypeString(viewType);

					// View type strings are written as mapped, without the Creator5 default-date
					// attribute or the summary-to-view renaming.
					returnString.append("<Component type=\""+viewTypeString+"\">");
					long viewId = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
					Row notificatioRow = notiObj.getRow("ZC_PushNotification" ,new Criteria(new Column("ZC_PushNotification","VIEW_ID"),viewId,QueryConstants.EQUAL));
					boolean isNotificationEnabled = notificatioRow != null;
					returnString.append("<notification>"+isNotificationEnabled+"</notification>");
					
					returnString.append(getComponentXML(pageCompRow,2, iconMapping, app));
					returnString.append("</Component>");
				}
				else if(dataObject.getRow("AppCreator_Reports", pageCompRow) != null)
				{
					Row reportRow = dataObject.getRow("AppCreator_Reports", pageCompRow);
					int reportType = (Integer)reportRow.get("REPORT_TYPE");
					String reportTypeString = DataModelConstants.getStringforReportTypeIntDs(reportType);
					returnString.append("<Component type=\""+reportTypeString+"\">");	
					returnString.append(getComponentXML(pageCompRow,2, iconMapping, app));
					returnString.append("</Component>");
				}
                		else if(dataObject.getRow("Html_Page", pageCompRow) != null || dataObject.getRow("Workflow_Page", pageCompRow) != null || dataObject.getRow("ZCPages", pageCompRow) != null)
				{
					Long pageComponentId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
					String pageType = app.getAppComponentsDetails().isNewPage(pageComponentId) && !PagesUtil.isC5MigratedPage(mmb.getZCPage(pageComponentId)) ? "page" : "html";
					returnString.append("<Component type=\""+pageType+"\">");
					returnString.append(getComponentXML(pageCompRow,3, iconMapping, app));
					returnString.append("</Component>");
				}
			}
			returnString.append("</Components>");
			returnString.append("</Section>");
		}
		return returnString.toString();
	}
	
	/**
	 * Maps numeric view types to the type attribute used in Component elements. Example: 20 gives
	 * "map" and 6 gives "spreadsheet"; any unlisted value, including 5 and negatives, falls
	 * through to "view".
	 */
	public static String getViewTypeString(int viewType)
	{
		switch(viewType){
		case 2:
			return "calendar";
		case 20:
			return "map";
		case 3:
			return "summary";
		case 16:
			return "kanban";
		case 15:
			return "timeline";
		case 6:
			return "spreadsheet";
		case 4:
			return "grid";
		default:
			return "view";

		}
	}
	
	/**
	 * Builds component elements purely from a Page_Component row: the type code picks the rebrand
	 * key prefix, and a code other than 1, 2 or 3 leaves the display name empty. A null type
	 * throws NullPointerException when the switch unboxes it. No Is_Hidden element is written. The
	 * icon is chosen by component id, with the default fallback when the map is non-empty.
	 */
	public static String getComponentXML(Row pageCompRow, Integer type, HashMap<Long, Object> iconMapping, ZCApplication app)
	{
		String dispName = "";
		switch (type) {
			case 1:dispName = TranslationUtil.getRebrandValue("Form."+pageCompRow.get("PAGE_COMPONENT_ID"), pageCompRow.get("DISPLAY_NAME").toString());break;
			case 2:dispName = TranslationUtil.getRebrandValue("Report."+pageCompRow.get("PAGE_COMPONENT_ID"), pageCompRow.get("DISPLAY_NAME").toString());break;
			case 3:dispName = TranslationUtil.getRebrandValue("Page."+pageCompRow.get("PAGE_COMPONENT_ID"), pageCompRow.get("DISPLAY_NAME").toString());break;
		}

		StringBuffer returnString = new StringBuffer("");
		returnString.append("<Display_Name><![CDATA["+dispName+"]]></Display_Name>");
		returnString.append("<Link_Name>"+pageCompRow.get("COMPONENT_NAME")+"</Link_Name>");
		returnString.append("<Secquence>"+pageCompRow.get("SEQUENCE_NUMBER")+"</Secquence>");
		returnString.append("<Component_ID>"+pageCompRow.get("PAGE_COMPONENT_ID")+"</Component_ID>");
		
		if (iconMapping.containsKey((Long)pageCompRow.get("PAGE_COMPONENT_ID"))) {
		    	Object iconName = iconMapping.get((Long)pageCompRow.get("PAGE_COMPONENT_ID"));
		    	returnString.append(getIconXml(iconName));
		}
		else if (iconMapping.size() > 0) 
		{
			returnString.append(getDefaultIcon(iconMapping, false, (Long)pageCompRow.get("PAGE_COMPONENT_ID"), app));
		}
		
		return returnString.toString();
	}
	
	/**
	 * Same as the row-only variant, but the display and link names come from the entity while
	 * sequence, id and Is_Hidden come from the section component row; the rebrand key uses the
	 * entity's id.
	 */
	public static String getComponentXML(Page_Component pageComponentEntity, Row pageCompRow, Integer type, HashMap<Long, Object> iconMapping, ZCApplication app){
		String dispName = "";
		switch (type) {
			case 1:dispName = TranslationUtil.getRebrandValue("Form."+pageComponentEntity.getPageComponentId(), pageComponentEntity.getDisplayName());break;
			case 2:dispName = TranslationUtil.getRebrandValue("Report."+pageComponentEntity.getPageComponentId(), pageComponentEntity.getDisplayName());break;
			case 3:dispName = TranslationUtil.getRebrandValue("Page."+pageComponentEntity.getPageComponentId(), pageComponentEntity.getDisplayName());break;
		}

		StringBuffer returnString = new StringBuffer("");
		returnString.append("<Display_Name><![CDATA["+dispName+"]]></Display_Name>");
		returnString.append("<Link_Name>"+pageComponentEntity.getComponentName()+"</Link_Name>");
		returnString.append("<Secquence>"+pageCompRow.get("SEQUENCE_NUMBER")+"</Secquence>");
		returnString.append("<Component_ID>"+pageCompRow.get("PAGE_COMPONENT_ID")+"</Component_ID>");
		returnString.append("<Is_Hidden>"+pageCompRow.get("IS_HIDDEN")+"</Is_Hidden>");

		if (iconMapping.containsKey((Long)pageCompRow.get("PAGE_COMPONENT_ID"))) {
		    	Object iconName = iconMapping.get((Long)pageCompRow.get("PAGE_COMPONENT_ID"));
		    	returnString.append(getIconXml(iconName));
		}
		else if (iconMapping.size() > 0) 
		{
			returnString.append(getDefaultIcon(iconMapping, false, (Long)pageCompRow.get("PAGE_COMPONENT_ID"), app));
		}
				
		return returnString.toString();
	}
	
	/**
	 * Computes a fallback icon when a component or section has no explicit mapping. The first
	 * entry's value, in HashMap iteration order, decides the icon style, so a map mixing
	 * JSONObject and other values can give either style. JSONObject values produce a glyph code
	 * plus Icontype; other values produce a single glyph code from the legacy class lookup.
	 */
	public static String getDefaultIcon(HashMap<Long, Object> iconMapping, boolean isSection, Long componentId, ZCApplication app)
	{
		StringBuffer returnString = new StringBuffer("");

		// iterator().next() throws NoSuchElementException on an empty map; every call in this
		// class checks size() > 0 first.
		Map.Entry<Long, Object> mapInst = iconMapping.entrySet().iterator().next();
		
		if (mapInst.getValue() instanceof JSONObject)
		{
			try
			{
				JSONObject iconNamejson = (JSONObject) mapInst.getValue();
				// Only fileType of the sampled entry is read; its icon name is ignored.
				String fileType = iconNamejson.has("fileType") ?  String.valueOf(iconNamejson.get("fileType")) : "";
				boolean isSolid = "zc-li-solid".equalsIgnoreCase(fileType);
				// fileType is reused to hold the Icontype code: "zc-li-solid" in any letter case
				// gives "2", anything else, including a missing key, gives "3".
				fileType = isSolid ? "2" : "3";
				String defaultIcon = "";
				// Sections get one of two fixed glyph codes depending on the solid flag;
				// components ask CustomThemeUtil for their default class, and an empty class
				// leaves the Icon element empty.
				if (isSection)
				{
					defaultIcon = isSolid ? "e914" : "eeb2";
				}
				else
				{
					String defaultClassName = CustomThemeUtil.getDefaultComponentIcon(app, componentId, false);
					LOGGER.log(Level.SEVERE, "defaultClassName :: " + defaultClassName);
					if (!"".equalsIgnoreCase(defaultClassName))
					{
						defaultIcon = CustomThemeUtil.getIconContentForApi(fileType, defaultClassName);
					}					
				}
				// Both elements are appended only after every lookup succeeded, so an exception
				// above leaves the result empty.
				returnString.append("<Icon>").append(defaultIcon).append("</Icon>");
				returnString.append("<Icontype>").append(fileType).append("</Icontype>");
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exp in get default icon : " + e.getMessage(), e);
			}
		}
		else
		{
			// Non-JSON map values take the legacy path: the default class is requested with the
			// flag true and rendered with type "1"; when none exists the fixed code "f022" is
			// used, and no Icontype element is written.
			String defaultClassName = CustomThemeUtil.getDefaultComponentIcon(app, componentId, true);
			if (!"".equalsIgnoreCase(defaultClassName))
			{
				returnString.append("<Icon>").append(CustomThemeUtil.getIconContentForApi("1", defaultClassName)).append("</Icon>");
			}
			else
			{
				returnString.append("<Icon>").append("f022").append("</Icon>");
			}			
		}
		LOGGER.log(Level.INFO, "Default OP ~> {0}", returnString.toString());
		return returnString.toString();
	}
	
	/**
	 * Turns one icon-map value into Icon elements. A JSONObject is re-parsed from its string form
	 * and read for iconName and fileType; names starting with "social-" are forced to the solid
	 * style. Example: iconName "social-abc" with fileType "line" gives Icontype 2, while iconName
	 * "home" with no fileType gives 3. Any other value is looked up in the legacy content map,
	 * with "f022" when absent. Exceptions on the JSON path are logged and yield an empty string.
	 */
	public static String getIconXml(Object iconJsonObj)
	{
		StringBuffer returnString = new StringBuffer("");
		
		if (iconJsonObj instanceof JSONObject) {
			try
			{
				JSONObject iconNamejson = (JSONObject)new JSONObject(iconJsonObj.toString());
				String iconname =  iconNamejson.has("iconName") ?  String.valueOf(iconNamejson.get("iconName")) : "";
				String fileType = iconNamejson.has("fileType") ?  String.valueOf(iconNamejson.get("fileType")) : "";
				if(iconname.startsWith("social-")) {
					fileType = "zc-li-solid";
				}
				fileType = "zc-li-solid".equalsIgnoreCase(fileType) ? "2" : "3";
				returnString.append("<Icon>").append(CustomThemeUtil.getIconContentForApi(fileType, iconname)).append("</Icon>");
				returnString.append("<Iconclass>").append(iconname).append("</Iconclass>");
				returnString.append("<Icontype>").append(fileType).append("</Icontype>");
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "L1334 iconHandling exp", e);
			}
		} else {
			// Non-JSON values key the map from getfaiconcontentmap; a miss falls back to "f022",
			// and neither Iconclass nor Icontype is written.
			returnString.append("<Icon>").append((CustomThemeUtil.getfaiconcontentmap().get(iconJsonObj) != null) ? (String)CustomThemeUtil.getfaiconcontentmap().get(iconJsonObj) : "f022").append("</Icon>");
		}
		LOGGER.log(Level.INFO, "Actual OP ~> {0}", returnString.toString());
		return returnString.toString();
	}
	
	/**
	 * Resolves a user id in the sharer's data: loginUser may be a zuid or an email, told apart by
	 * the presence of "@". Example: "12345" is matched against ZUID as a long, while a value
	 * containing "@" is matched against EMAIL_ID. A null loginUser returns null without querying,
	 * and a string without "@" that is not numeric throws NumberFormatException. The first
	 * matching row's USER_ID is returned, or null when nothing matches.
	 */
	public static Long getSharedUserID(String loginUser, String sharedBy) throws DataAccessException {
		if (loginUser == null) {
			return null;
		}
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		query.addSelectColumn(new Column("MyUsers", "*"));
		Criteria ct = null;
		if (!loginUser.contains("@")) {
			ct = new Criteria(new Column("MyUsers", "ZUID"), Long.parseLong(loginUser),QueryConstants.EQUAL);
		} else {
			ct = new Criteria(new Column("MyUsers", "EMAIL_ID"), loginUser,QueryConstants.EQUAL);
		}

		query.setCriteria(ct);
		// The lookup runs on the cached persistence keyed by sharedBy, not on the viewer's own.
		DataObject dobj = AppCreatorUtil.getCachedPer(sharedBy).get(query);
		if (dobj.containsTable("MyUsers")) {
			Row firstRow = dobj.getFirstRow("MyUsers");
			return (Long) firstRow.get("USER_ID");
		}
		return null;
	}

	/**
	 * Collects ids of the app's views and reports listed in User_Components either for the
	 * viewer's own MyUsers row, matched on ZUID, or for the id from
	 * AppCreatorAuthUtil.getAppUserId, or getAppCustomerId for portals. Each matching row adds one
	 * id, so an id can occur more than once; getSectionComponenetsString only calls contains on
	 * the list. Form and page ids are never in the result.
	 */
	public static List<Long> getSharedComponents(ZCApplication app,Long loginUser,boolean isPortal) throws MissingMetaObjectException, Exception
	{
		List<Long> sharedComponents = new ArrayList<Long>();
		List<Long> viewIds = app.getViewIds();
		List<Long> reportIds = app.getReportIds();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(new Join("MyUsers", "User_Components",new String[]{"USER_ID"}, new String[]{"USER_ID"},
		Join.LEFT_JOIN));
		// Component ids are limited to the app's view ids and report ids.
		Criteria cri = new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"),viewIds.toArray(new Long[viewIds.size()]),QueryConstants.IN);
		cri = cri.or(new Criteria(new Column("User_Components","PAGE_COMPONENT_ID"), reportIds.toArray(new Long[reportIds.size()]),QueryConstants.IN));
		Criteria cri2 = new Criteria(new Column("MyUsers", "ZUID"), loginUser,QueryConstants.EQUAL);
		if(isPortal)
		{
			cri2 = cri2.or(new Criteria(new Column("User_Components", "USER_ID"),AppCreatorAuthUtil.getAppCustomerId(), QueryConstants.EQUAL));
		}
		else
		{
			cri2 = cri2.or(new Criteria(new Column("User_Components", "USER_ID"),AppCreatorAuthUtil.getAppUserId(), QueryConstants.EQUAL));
		}
		
		// Final filter: (component is a view OR a report) AND (viewer's zuid OR the app-user or
		// customer id).
		selectQuery.setCriteria(cri.and(cri2));
		// Runs through the no-argument getCachedPer, unlike the owner-specific lookups elsewhere
		// in this class.
		DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);

		Iterator<Row> iterator = dobj.getRows("User_Components");
		while (iterator.hasNext()) 
		{
			Row row = (Row) iterator.next();
			sharedComponents.add((Long) row.get("PAGE_COMPONENT_ID"));
		}
		return sharedComponents;
	}

	/**
	 * Maps the component's kind to the matching authorization check: forms need add-record,
	 * reports and views need view-record, pages need page access. A component of none of these
	 * kinds counts as not shared.
	 */
	private static boolean isComponentShared (ZCApplication app, Long componentId, AuthModel authModel) throws Exception
	{
		boolean isSharedComponent = false;
		if (app.getAppComponentsDetails().isForm(componentId))
		{
			isSharedComponent = authModel.isAddRecordAllowed(componentId);
		}
		else if (app.getAppComponentsDetails().isReport(componentId) || app.getAppComponentsDetails().isView(componentId))
		{
			isSharedComponent = authModel.isViewRecordAllowed(componentId);
		}
		else if (app.getAppComponentsDetails().isPage(componentId))
		{
			isSharedComponent = authModel.isPageAccessible(componentId);
		}

		return isSharedComponent;
	}
	
}
