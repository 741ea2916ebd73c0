/*
 * Manages how an application's forms, reports and pages are published, through one
 * Page_Component_Link row per component that holds a generated private link, an optional
 * appearance config and a PUBLISHED_ON timestamp. showPublishDetails and getPublishedPageComp read
 * these rows through the application metadata and split components into unpublished choices and
 * published details built by getPageComponentDetails. Publishing goes from publishComponent to
 * getPublishMeta for the plan quota check, then to publishPageComponent, which inserts or updates
 * the row and schedules a content check task; unpublishing deletes the row. Several methods count
 * a report whose PUBLISHED_ON is -1 as unpublished even though it has a row. Timestamps are shown
 * in the current user's date format and time zone via getDateInAccountsFormat.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.PersistenceWrapper;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserPreference;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static helpers; the logger is the one piece of state they share.
 */
public class PublishUtil 
{
	private static Logger logger = Logger.getLogger(PublishUtil.class.getName());
	/**
	 * These are the values that showCustomAppearence and publishComponent compare compType
	 * against; getComponentType returns the same lowercase strings, so its result can be passed
	 * straight to them.
	 */
	public static final String COMPTYPE_FORM = "form", COMPTYPE_REPORT = "report", COMPTYPE_ZREPORT = "zreport", COMPTYPE_PAGE = "page", COMPTYPE_ERROR = "ERROR";

	/**
	 * Returns forms, reports and pages that can still be published, the published details under
	 * PUBLISHCOMP, COMP_EXISTS, pageCompExists and the application itself under ZCAPP. The bean is
	 * looked up for the sharing user, so the app is read in that user's context.
	 */
	public static JSONObject showPublishDetails(String sharedBy, String appLinkName) throws Exception 
	{
		logger.log(Level.SEVERE,"New Publish Flow");
		JSONObject publishObject = new JSONObject();
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
		ZCApplication app = zohoCreatorBean.getApplication(appLinkName);
		//Prepare comps list
		JSONObject mainCompJson = MetaDataUtil.getPageCompJSON(app);
		JSONObject compJSON = new JSONObject();
		compJSON.put("forms", mainCompJson.get("forms"));
		compJSON.put("reports", mainCompJson.get("reports"));
		compJSON.put("pages", mainCompJson.get("pages"));

		Iterator<Page_Component_Link> pageCompLinks = app.getPageComponentLinks();
		List<Long> publishedComps = new ArrayList();
		// Collects the id of every linked component except reports with PUBLISHED_ON of -1, so
		// such reports stay in the list of components offered for publishing.
		while(pageCompLinks.hasNext())
		{
			Page_Component_Link pageCompLink = pageCompLinks.next();
			Page_Component pageComponent = pageCompLink.getPageComponentIdBean();
			int type = app.getPageComponentType(pageCompLink.getPageComponentId());
			// A type of 2 maps to Form; otherwise the id is tested as a page, and anything else
			// counts as a Report. getPageComponentDetails and getPublishedPageComp use the same
			// split.
			String compType = (type==2)?"Form":(app.getAppComponentsDetails().isPage(pageCompLink.getPageComponentId())?"Page":"Report");
			
			if(compType.contentEquals("Report") && pageCompLink.getPublishedOn() == -1)
			{
				continue;
			}
			publishedComps.add(pageComponent.getPageComponentId());
		}

		// Forms and pages are only filtered, while reports also go through modifyReportComp, which
		// flags true reports; each filtered list keeps its original order.
		compJSON.put("forms", removePublishedComps((JSONArray) compJSON.get("forms"), publishedComps).iterator());
		compJSON.put("reports", modifyReportComp((JSONArray) compJSON.get("reports"), publishedComps, app).iterator());
		compJSON.put("pages", removePublishedComps((JSONArray) compJSON.get("pages"), publishedComps).iterator());

		publishObject.put("forms", compJSON.get("forms"));
		publishObject.put("reports", compJSON.get("reports"));
		publishObject.put("pages", compJSON.get("pages"));

		JSONObject pageCompDetails = getPublishedPageComp(app);
		// COMP_EXISTS is true as soon as one component counts as published, that is, it has a link
		// and is not a report marked -1.
		if(pageCompDetails.length() == 0)
		{
			publishObject.put("COMP_EXISTS", false);
		}
		else
		{
			publishObject.put("COMP_EXISTS", true);			
		}
		// Unlike COMP_EXISTS, this checks whether the app has any page components at all,
		// published or not.
		publishObject.put("pageCompExists", app.getPageComponents().hasNext());
		publishObject.put("ZCAPP", app);
		publishObject.put("PUBLISHCOMP", pageCompDetails);
		return publishObject;
	}

	/**
	 * Works like removePublishedComps but also sets isReport to true on kept entries the app
	 * classes as reports. It changes the passed JSON objects in place. Example: pcid "42" not in
	 * publishedComps and classed as a report is kept with isReport true.
	 */
	private static List<Object> modifyReportComp(JSONArray compList, List<Long> publishedComps, ZCApplication app) throws Exception
	{
		List<Object> newCompList = new ArrayList();
		for(int i=0; i<compList.length(); i++)
		{
			JSONObject compDetails = compList.getJSONObject(i);
			// Throws ClassCastException if pcid is stored as a number rather than a string, and
			// NumberFormatException if it is not numeric.
			Long pageCompId = Long.parseLong((String) compDetails.get("pcid"));

			// publishedComps is a List, so each contains call is a linear scan.
			if(!publishedComps.contains(pageCompId))
			{
				if(app.getAppComponentsDetails().isReport(pageCompId))
				{
					compDetails.put("isReport", true);
				}
				newCompList.add(compDetails);
			}
		}
		return newCompList;
	}
	
	/**
	 * Returns the entries of compList whose pcid is not in publishedComps, in their original
	 * order; an empty compList gives an empty list.
	 */
	private static List<Object> removePublishedComps(JSONArray compList, List<Long> publishedComps) throws Exception
	{
		List<Object> newCompList = new ArrayList();
		for(int i=0; i<compList.length(); i++)
		{
			JSONObject compDetails = compList.getJSONObject(i);
			Long pageCompId = Long.parseLong((String) compDetails.get("pcid"));
			if(!publishedComps.contains(pageCompId))
			{
				newCompList.add(compDetails);
			}
		}
		return newCompList;
	}

	//Returns JSON object with component details
	public static JSONObject getPageComponentDetails(ZCApplication zcapp, Long pageCompId) throws Exception
	{
		// The component must already have a link, because the result is dereferenced without a
		// null check.
		Page_Component_Link pageCompLink = zcapp.getPageComponentLinks(pageCompId);
		Page_Component pageComp = pageCompLink.getPageComponentIdBean();
		JSONObject compDets = new JSONObject();
		String linkName = pageComp.getComponentName();
		JSONObject config = new JSONObject();
		// A missing config blob gives an empty JSON object, so "config" is always present in the
		// result.
		if(pageCompLink.getConfig() != null)
		{
			config = new JSONObject(AppScriptUtil.byteToString(pageCompLink.getConfig()));
		}

		// The type is looked up by link name here, while componentType below is looked up by id.
		int type = zcapp.getPageComponentType(linkName);
		String compType = (type==2)?"Form":(zcapp.getAppComponentsDetails().isPage(pageCompLink.getPageComponentId())?"Page":"Report");
		Long publishedOn = pageCompLink.getPublishedOn();
		
		// A report whose PUBLISHED_ON is -1 returns an empty object, which callers must treat as
		// not published.
		if(compType.contentEquals("Report") && pageCompLink.getPublishedOn() == -1)
		{
			return compDets;
		}
		
		compDets.put("displayName", pageComp.getDisplayName());
		compDets.put("componentId", pageComp.getPageComponentId().toString());
		compDets.put("linkName", linkName);
		compDets.put("privateLink", pageCompLink.getLink());
		compDets.put("config", config);
		compDets.put("compType", compType);
		compDets.put("componentType", zcapp.getPageComponentType(pageCompLink.getPageComponentId()));
		compDets.put("isReport", zcapp.getAppComponentsDetails().isReport(pageCompLink.getPageComponentId()));
		compDets.put("appDisplayName", zcapp.getApplicationDisplayName());
		compDets.put("appLinkName", zcapp.getApplicationLinkName());
		compDets.put("appId", zcapp.getApplicationId());
		// publishedOn is formatted with the default time part, for example dd-MMM-yyyy hh:mm a
		// when the user has no preference.
		compDets.put("publishedOn", getDateInAccountsFormat(publishedOn,""));

		compDets.put("reportType", ViewUtil.getAppReportType(zcapp.getApplicationId(), pageComp.getPageComponentId()));
		return compDets;
	}

	//gets all publishedcomps of app
	public static JSONObject getPublishedPageComp(ZCApplication app) throws Exception
	{
		// Keys the result by component name, so two links with the same name leave only the later
		// one's details.
		JSONObject publishCompDets = new JSONObject();
		Iterator<Page_Component_Link> pageCompLinks = app.getPageComponentLinks();
		while(pageCompLinks.hasNext())
		{
			JSONObject compDets = new JSONObject();
			Page_Component_Link pageCompLink = pageCompLinks.next();
			Page_Component pageComp = pageCompLink.getPageComponentIdBean();

			int type = app.getPageComponentType(pageComp.getComponentName());
			String compType = (type==2)?"Form":(app.getAppComponentsDetails().isPage(pageCompLink.getPageComponentId())?"Page":"Report");
			// Skipping here means unpublished reports are left out altogether rather than stored
			// as the empty object getPageComponentDetails would return.
			if(compType.contentEquals("Report") && pageCompLink.getPublishedOn() == -1)
			{
				continue;
			}
			compDets = getPageComponentDetails(app, pageCompLink.getPageComponentId());
			publishCompDets.put(pageComp.getComponentName(), compDets);
		}
		return publishCompDets;
	}
	
	/**
	 * Replaces the private link of an existing row with a newly generated string and resets
	 * PUBLISHED_ON to now, which also marks a -1 report as published. If no row exists, nothing is
	 * written and an empty object is returned.
	 */
	public static JSONObject changePublishKey(String pageCompId) throws Exception
	{
		JSONObject privateDetails = new JSONObject();
		Table table = new Table("Page_Component_Link");
	    SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	    selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria cric = ZCCriteria.get(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"),pageCompId,0);
		selectQuery.setCriteria(cric);
	    DataObject dobj = PersistenceWrapper.get(selectQuery);
	    Iterator iter = dobj.getRows("Page_Component_Link"); 
	    Row row = null;
	    String publishKey = null;
	    Long publishedOn = null;
	    if(iter.hasNext())
	    {
	    	row = (Row)iter.next();
	    	row.set("LINK", AppCreatorUtil.getEncryptedString(100));
	    	row.set("PUBLISHED_ON", System.currentTimeMillis());
	    	dobj.updateRow(row);
	    	publishKey = (String)row.get("LINK");
	    	publishedOn = (Long)row.get("PUBLISHED_ON");
	    	AppCreatorUtil.getPersistence().update(dobj);
	    	// Runs only after the update is persisted, so the modified time is refreshed for the
	    	// id whose link just changed.
	    	TableUpdateManager.getInstance().updateModifiedTime(pageCompId);
	    }
	    // publishKey is checked first so the unboxing of publishedOn is skipped when no row was
	    // found and publishedOn is still null.
	    if(publishKey != null && publishedOn != -1)
		{
			privateDetails.put("privateLink", publishKey);
			privateDetails.put("publishedOn", getDateInAccountsFormat(publishedOn, ""));
		}
		return privateDetails;
	}

	/**
	 * Gathers what the appearance editor needs. Forms add IS_STATELESS_FORM, a component with a
	 * link adds CONFIG (empty if no blob is stored), and report or zreport types add REPORT_TYPE.
	 */
	public static JSONObject showCustomAppearence(String appLinkName, String compType, Long pageCompId) throws Exception
	{
		JSONObject appearance = new JSONObject();
		if(compType.equals("form"))
		{
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
			ZCForm zcform = zcBean.getForm(pageCompId);
			appearance.put("IS_STATELESS_FORM", zcform.isStatelessForm());
		}
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		appearance.put("ZCAPP", app);
		Page_Component_Link pageComp = app.getPageComponentLinks(pageCompId);
		if(pageComp != null)
		{
			appearance.put("CONFIG", pageComp.getConfig() != null ? new JSONObject(AppScriptUtil.byteToString(pageComp.getConfig())) : new JSONObject());
		}
		if(compType.equals(COMPTYPE_REPORT) || compType.equals(COMPTYPE_ZREPORT))
		{
			appearance.put("REPORT_TYPE", ViewUtil.getAppReportType(app.getApplicationId(),pageCompId).toString());
		}
		appearance.put("COMP_TYPE", compType);
		return appearance;
	}

	/**
	 * Inserts the link row or updates it. An existing row keeps its LINK, and a new row gets a
	 * fresh generated one. A null config leaves any stored CONFIG untouched. PUBLISHED_ON is
	 * always set to now, so a report stored as -1 becomes published.
	 */
	public static JSONObject publishPageComponent(Long pageComponentId, JSONObject config) throws Exception
	{
		JSONObject updateDetails = new JSONObject();
		
		// Captured before the database work and used as the run time of the scheduled check.
		long execTime = System.currentTimeMillis();
		Table table = new Table("Page_Component_Link");
	    SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	    selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria c = ZCCriteria.get(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"), pageComponentId,0);
		selectQuery.setCriteria(c);
	    DataObject dobj = PersistenceWrapper.get(selectQuery);
	    Iterator iter = dobj.getRows("Page_Component_Link");
	    Row row = null;
	    if(iter.hasNext())
	    {
	    	row = (Row)iter.next();
	    }
	    if(row == null)
	    {
	    	// With no existing row, the new row goes into a freshly built DataObject so the
	    	// persistence update below writes it as an insert.
	    	dobj = DataAccess.constructDataObject();
	    	row = new Row("Page_Component_Link");
			row.set("PAGE_COMPONENT_ID", pageComponentId);
			row.set("LINK", AppCreatorUtil.getEncryptedString(100));
		    dobj.addRow(row);
	    }
	    if(config != null)
	    {
	    	row.set("CONFIG", config.toString());
	    }
	    row.set("PUBLISHED_ON", System.currentTimeMillis());
		// The response is built from the row before it is persisted, so it shows the values about
		// to be saved.
		updateDetails.put("privateKey", (String)row.get("LINK"));
		updateDetails.put("publishedOn", getDateInAccountsFormat((Long)row.get("PUBLISHED_ON"),""));
		dobj.updateRow(row);
	    dobj = AppCreatorUtil.getPersistence().update(dobj);

		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		// Inputs must be added before create, because create registers the task with the inputs
		// collected so far on the shared scheduler instance.
		zcSystemSchedule.addScheduleInput("publishedComponent","INTEGER",String.valueOf(3));
		zcSystemSchedule.addScheduleInput("componentID","INTEGER",String.valueOf(pageComponentId));

		zcSystemSchedule.create("AbuseContentCheck", "com.zoho.creator.task.CheckAbuseContentTask", execTime);

		return updateDetails;
	}

	public static JSONObject unpublishPageComponent(Long pageComponentId) throws Exception
	{
		// When no app is found, the type is "", so the call below deletes the row without the
		// form-only cache update.
		String compType = getComponentType(pageComponentId);
		return unpublishPageComponent(compType, pageComponentId);
	}

	public static String getComponentType(Long pageComponentId) throws Exception
	{
		Long appId = AppCreatorUtil.getAppIdForPageCompId(pageComponentId);
		if(appId != null)
		{
			return getComponentType(pageComponentId, appId);
		}
		return "";
	}

	/**
	 * The checks run in a fixed order: form, page, view as "report", then report as "zreport". The
	 * first match wins, and "" comes back when none match.
	 */
	public static String getComponentType(Long pageComponentId, Long appId) throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		if(app.getAppComponentsDetails().isForm(pageComponentId))
		{
			return "form";
		}
		else if(app.getAppComponentsDetails().isPage(pageComponentId))
		{
			return "page";
		}
		else if(app.getAppComponentsDetails().isView(pageComponentId))
		{
			return "report";
		}
		else if(app.getAppComponentsDetails().isReport(pageComponentId))
		{
			return "zreport";
		}
		return "";
	}

	public static JSONObject unpublishPageComponent(String compType, Long pageComponentId) throws Exception 
	{
		JSONObject results = new JSONObject();
		// Deletes every link row for the id. It returns success even when no row existed.
		ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"),pageComponentId,0));
		if(compType.equals("form"))
		{
			TableUpdateManager.getInstance().updateModifiedTime(pageComponentId);
		}
		results.put("status", "success");
		return results;
	}
	
	/**
	 * The plan quota is checked only for components that have no private link yet, so
	 * re-publishing an existing link is always allowed. On failure, ERROR holds a message key and
	 * isPublishAllowed is false.
	 */
	public static JSONObject getPublishMeta(String sharedBy, String appLinkName, Long pageCompId, String compType, boolean isOrg) throws Exception
	{
		JSONObject returnObj = new JSONObject();
		Integer planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
		boolean isPublicComponentEnabled = AccountProfile .isPublicComponentEnabled();
		boolean isPaidPlan = AccountProfile.isPaidPlan(planNo);
		boolean isPublishAllowed = true;
		long used ,max = AccountProfile.getMaxWebComponentsAllowd();

		if(getPrivateLink(appLinkName, pageCompId).isEmpty())
		{
			// This blocks when the deployment is on-premise with a maximum of 0 allowed, or when
			// public components are off, the plan is unpaid and the maximum is 0.
			if((PropertiesUtil.ZCProperties.isOnPremiseVersion()&& max==0) || !isPublicComponentEnabled && !isPaidPlan && max == 0) //For Freeplan Directly return false to their request
			{
				isPublishAllowed = false;
				String publishErrorString = "zc.settings.publishcomponent";
				if(compType.equals("report") && AccountProfile.isNewPricing()){
					publishErrorString = publishErrorString.replace("/upgradeplan", "/#upgrade");
				}
				returnObj.put("ERROR",publishErrorString);
			}
			else if( !isPublicComponentEnabled && AccountProfile.isNewPricing(planNo)) //Obv dont perform this condition check if feature enabled and if pricing new Not legacy
			{
				used = AppCreatorUtil.getUsedWebComponents();
				// A max of -1 disables the limit. Example: max 5 and used 5 gives 0, which blocks
				// publishing, while max -1 never blocks.
				if(max-used<=0 && max!=-1) //Either the components usage crossed the limit
				{
					isPublishAllowed = false;
					String publishErrorString = "zc.settings.publishcomponentlimitexceed";
					if(compType.equals("report") && isOrg){
						publishErrorString = publishErrorString.replace("/upgradeplan", "/#upgrade");
					}
					returnObj.put("ERROR",publishErrorString);
				}
			}
		}
		returnObj.put("isPublishAllowed", isPublishAllowed);
		return returnObj;
	}



	/**
	 * Reads the locale and the related-component parameters from the request.
	 * isPublishRelatedComps is false when the parameter is absent, and relatedCompIds is passed on
	 * unparsed.
	 */
	public static JSONObject publishComponent(HttpServletRequest request, String sharedBy, String appLinkName, Long pageCompId, JSONObject config, String compType, boolean isOrg) throws Exception
	{
		Locale locale = AppCreatorUtil.getLocale(request);
		boolean isPublishRelatedComps = request.getParameter("isPublishRelatedComps") != null ? Boolean.parseBoolean(request.getParameter("isPublishRelatedComps")) : false;
		String relatedCompIdListStr = request.getParameter("relatedCompIds");
		return publishComponent(locale, sharedBy, appLinkName, pageCompId, config, compType, isOrg, isPublishRelatedComps, relatedCompIdListStr);
	}

	public static String getPrivateLink(String appLinkName, Long pageCompId) throws Exception
	{
		// Returns an empty string when the app name is null, the app has no web application
		// entity, the id is null or no link exists. getPublishMeta reads that empty result as not
		// yet published.
		ZCApplication zcApp = appLinkName != null ? MetaManagerBeanImpl.getInstance().getApplication(appLinkName) : null;
		WebApplication webApplication = zcApp != null ? zcApp.getWebApplicationEntity() : null;
		if(webApplication != null && pageCompId != null){
			Page_Component_Link pageComponentLink = zcApp.getPageComponentLinks(pageCompId);
			if(pageComponentLink!=null){
				return pageComponentLink.getLink();
			}
		}
		return "";
	}
	/**
	 * Uses the same guards as getPrivateLink but decodes the stored config with the UTF-aware
	 * converter. It returns an empty object whenever any step finds nothing.
	 */
	public static JSONObject getPublishConfig(Long appID, Long pageCompId) throws Exception
	{
		JSONObject publishConfigJson = new JSONObject();
		ZCApplication zcApp = appID != null ? MetaManagerBeanImpl.getInstance().getApplication(appID)  : null;
		WebApplication webApplication = zcApp != null ? zcApp.getWebApplicationEntity() : null;
		if(webApplication != null && pageCompId != null){
			Page_Component_Link pageComponentLink = zcApp.getPageComponentLinks(pageCompId);
			if(pageComponentLink!=null){
				ByteArrayInputStream config = pageComponentLink.getConfig();
				if(config!=null){
					publishConfigJson = new JSONObject(AppScriptUtil.byteToStringUTFSupport(config));
				}
			}
		}
		return publishConfigJson;
	}
	
	//Get the page component meta object for the given pageCompId
	public static Page_Component_Link getPageComponentLink(Long pageCompId) throws Exception
	{
		Table table = new Table("Page_Component_Link");
	    SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	    selectQuery.addSelectColumn(new Column(null,"*"));
	    Criteria criteria = ZCCriteria.get(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"), pageCompId,0);
	    selectQuery.setCriteria(criteria);
	    DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
	    Row row = dobj.getRow("Page_Component_Link");
	    Page_Component_Link pageCompLink = new Page_Component_Link();
	    pageCompLink.setLink(row.get("LINK").toString());
	    pageCompLink.setPageComponentId(pageCompId);
	    pageCompLink.setPublishedOn((Long)row.get("PUBLISHED_ON"));
	    pageCompLink.setConfig((ByteArrayInputStream)row.get("CONFIG"));
	    return pageCompLink;
	}
	
	/**
	 * Returns one page of published component ids sorted by PUBLISHED_ON. An app name limits the
	 * query to that app's components, and search text matches either component name or display
	 * name. Unpublished reports are dropped after the range is applied, so a page can hold fewer
	 * than numOfRecords ids.
	 */
	public static List<Long> getAllPublishedDetails(int startIndex, int numOfRecords, boolean isAsc, String searchCriteria, String filterByAppName) throws Exception
	{
		List<Long> publishedCompIDs = new ArrayList();
		
		Table table = new Table("Page_Component_Link");
	    SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	    selectQuery.addSelectColumn(new Column(null,"*"));
		if(isAsc)
		{
			selectQuery.addSortColumn(new SortColumn(new Column("Page_Component_Link","PUBLISHED_ON"),true));
		}
		else
		{
			selectQuery.addSortColumn(new SortColumn(new Column("Page_Component_Link","PUBLISHED_ON"),false));
		}
		selectQuery.setRange(new Range(startIndex, numOfRecords));
		if (filterByAppName != null && filterByAppName.length() > 0) 
		{
			Long appId = AppCreatorUtil.getAppId(filterByAppName, true);
			DataObject pageCompIdDob = AppCreatorUtil.getPageComponentIDs(appId);
			List<Long> pageCompIdList = new ArrayList<Long>();
			Iterator pageComps = pageCompIdDob.getRows("Page_Component");
			while (pageComps.hasNext()) 
			{
				Row row = (Row) pageComps.next();
				pageCompIdList.add((Long) row.get("PAGE_COMPONENT_ID"));
			}
			// The app filter becomes the query's first criteria, and a search criteria added below
			// is ANDed onto it.
			selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"), pageCompIdList.toArray(),8));
		}
		if (searchCriteria != null && searchCriteria.length() > 0) 
		{
			// The join to Page_Component is added only when searching, since only the search
			// criteria use its name columns.
			selectQuery.addJoin(new Join(new Table("Page_Component_Link"), new Table("Page_Component"), new String[] { "PAGE_COMPONENT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
			Criteria searchCri = ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), searchCriteria, 12);
			searchCri.or(ZCCriteria.get(new Column("Page_Component", "DISPLAY_NAME"), searchCriteria, 12));
			selectQuery.setCriteria(selectQuery.getCriteria() != null ? selectQuery.getCriteria().and(searchCri) : searchCri);
		}
		publishedCompIDs = PublishUtil.getPublishedCompIds(selectQuery);		
		return publishedCompIDs;
	}
	/**
	 * Runs the query through the cached persistence and loads each component's application to
	 * decide whether the id is a report. Anything that is neither a form nor a page counts as one.
	 */
	public static List<Long> getPublishedCompIds(SelectQueryImpl selectQuery) throws Exception
	{
		List<Long> publishedCompIDs = new ArrayList();
		DataObject dobj = ZohoCreatorUtil.getCachedPer().get(selectQuery);
		Iterator publishedComps = dobj.getRows("Page_Component_Link");
		while(publishedComps.hasNext())
		{
			Row publishedComp = (Row) publishedComps.next();
			Long publishedCompID = (Long) publishedComp.get("PAGE_COMPONENT_ID");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(AppCreatorUtil.getAppLinkNameForPageCompId(publishedCompID)); 
			boolean isReport = zcapp.getAppComponentsDetails().isForm(publishedCompID)?false:!zcapp.getAppComponentsDetails().isPage(publishedCompID);
			// -1L is needed because the stored value is a Long, and a Long never equals a boxed
			// Integer -1.
			if(isReport && publishedComp.get("PUBLISHED_ON").equals(-1L))
			{
				continue;
			}
			publishedCompIDs.add((Long)publishedComp.get("PAGE_COMPONENT_ID"));
		}
		logger.severe("publishedCompIDs :: "+publishedCompIDs);
		return publishedCompIDs;
	}
	
	/**
	 * Formats epoch milliseconds in the current user's date format and time zone. With no user or
	 * no IAM API, it uses dd-MMM-yyyy hh:mm a and the default zone. timeFormat must not be null,
	 * and an empty one means " hh:mm a".
	 */
	public static String getDateInAccountsFormat(Long time, String timeFormat) throws Exception
	{
		String dispTimeFormat = timeFormat.equals("") ? " hh:mm a" : " "+timeFormat;
		String dispDateFormat = "dd-MMM-yyyy hh:mm a";
		String accTimeZone = DataModelConstants.DEFAULTTIMEZONE;
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		UserAPI userapi = IAMProxy.getInstance().getUserAPI();
		if(user != null &&  userapi != null)
		{
			UserPreference userPreference = userapi.getUserPreference(user.getZUID());
			accTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(Long.toString(user.getZUID()));
			if(userPreference != null)
			{
				dispDateFormat = userPreference.getDateFormat();
				// A time part is appended only when the format has no hour pattern. Example:
				// dd/MM/yyyy becomes dd/MM/yyyy hh:mm a, while MM-dd-yyyy HH:mm is kept because
				// its lowercased form contains "hh".
				if(dispDateFormat != null && !dispDateFormat.toLowerCase().contains("hh"))
				{
					dispDateFormat = userPreference.getDateFormat()+dispTimeFormat;
				}					
			}
			// Covers a user whose preference gives a null date format.
			dispDateFormat = (dispDateFormat == null)?"dd-MMM-yyyy hh:mm a":dispDateFormat;	
		}
		SimpleDateFormat sdf = new SimpleDateFormat(dispDateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(accTimeZone));
		Date resultdate = new Date(time);
		return sdf.format(resultdate);
	}

	/**
	 * Runs the quota check and then requires a confirmed owner before any write. Pages with
	 * related components follow a two-step flow. Without isPublishRelatedComps, it returns the
	 * related-component list for the client to confirm and publishes nothing. With the flag, it
	 * publishes the page and the listed ids. Other types publish with the given config.
	 */
	public static JSONObject publishComponent(Locale locale, String sharedBy, String appLinkName, Long pageCompId, JSONObject config, String compType, boolean isOrg, boolean isPublishRelatedComps, String relatedCompIdListStr) throws Exception{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName); 
		JSONObject returnObj = getPublishMeta(sharedBy, appLinkName, pageCompId, compType, isOrg);
		boolean isPublishAllowed = returnObj.getBoolean("isPublishAllowed");
		if(isPublishAllowed)
		{
			if (AccountProfile.isConfirmed(AppCreatorUtil.getOwnerZuid())) 
			{
				if(compType.equals(COMPTYPE_PAGE)) 
				{
					ZCPage pageMeta = app.getZCPage(pageCompId);
					if(isPublishRelatedComps) 
					{
						List<Long> relatedCompIdList = new ArrayList<Long>();
						// The string "undefined" is treated like a missing parameter, and the page
						// is then published alone.
						if(relatedCompIdListStr != null && !relatedCompIdListStr.equals("undefined")) 
						{
							String[] compIds = relatedCompIdListStr.split(",");
							for (String compId : compIds) 
							{
								// Each comma-separated piece is trimmed and parsed, so an empty
								// piece such as in "1,,2" throws NumberFormatException.
								relatedCompIdList.add(Long.parseLong(compId.trim()));
							}
						}
						// The page itself is published without config before its related
						// components.
						String pagePublishKey = PublishUtil.publishPageComponent(pageCompId, null).getString("privateKey");
						if (relatedCompIdList.size() > 0) 
						{
							PagesUtil.publishPageComponents(app, relatedCompIdList);
							returnObj.put("relatedPageCompDtls", PagesUtil.getRelatedPageCompDtls(locale, relatedCompIdList, pageMeta));
							returnObj.put("noOfRelatedCompPublished", String.valueOf(relatedCompIdList.size()));
							returnObj.put("returnMsg", "relatedCompsSuccess");
						} 
						else 
						{
							returnObj.put("PUBLISH_KEY", pagePublishKey);
						}
					} 
					else 
					{
						List<Long> selectedComponentIds = PagesUtil.getPublishableZCPageComponents(app, pageMeta.getPageId());
						if (selectedComponentIds.size() > 0) 
						{
							returnObj.put("relatedPageCompDtls", PagesUtil.getRelatedPageCompDtls(locale, selectedComponentIds, pageMeta));
							returnObj.put("returnMsg", "relatedCompsList");
						} 
						else 
						{
							returnObj.put("PUBLISH_KEY", PublishUtil.publishPageComponent(pageCompId, null));
						}
					}
				}
				else 
				{
					returnObj.put("PUBLISH_KEY", PublishUtil.publishPageComponent(pageCompId, config));
					if(compType.equals(COMPTYPE_FORM)) 
					{
						// Forms also refresh the modified time for the component id after their
						// row is written.
						TableUpdateManager.getInstance().updateModifiedTime(pageCompId);
					}
				}
			} 
			else 
			{
				returnObj.put("ERROR", "zc.settings.unconfirmeduserpublish");
			}
		}
		return returnObj;
	}

	/**
	 * Counts every link row, including reports marked -1, so it can exceed the number of ids
	 * getPublishedCompIds returns. It stays 0 when the query yields no row.
	 */
	public static Integer getAllPublishedCompSize() throws Exception
	{
		Integer count = 0;
		Connection con = null;
		DataSet ds = null;
		try
		{
			Table table = new Table("Page_Component_Link");
	    	SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column("Page_Component_Link", "PAGE_COMPONENT_ID").count());
			RelationalAPI relAPI = RelationalAPI.getInstance();
	        con = relAPI.getConnection();
	        ds = relAPI.executeQuery(selectQuery, con);
	        if(ds.next())
	        {
	        	count = (Integer)ds.getValue(1);
	        }
		}
		finally
		{
			// The dataset is closed before the connection. Errors while closing are only logged,
			// so they never replace the count or an exception from the query.
			try
			{
				if(ds != null)
				{
					ds.close();
				}
				if(con != null)
				{
					con.close();
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Publish :: Error while closing resources :: {0}", e);
			}
		}
		return count;
	}
}
