/*
 * Manages the publishing of application components (forms, reports and pages) through rows of the
 * Page_Component_Link table. Each row holds a private LINK key, a PUBLISHED_ON time and an
 * optional CONFIG JSON. Callers go through getPublishMeta for plan limits, then publishComponent,
 * which checks sensitive fields and delegates to publishPageComponent to create or update the row
 * and schedule a content check. changePublishKey rotates the key, and unpublishPageComponent
 * deletes the row. The listing methods treat a link as published when the component is not a view,
 * has a config, or has a PUBLISHED_ON other than -1. Captcha keys in CONFIG are stored encrypted,
 * shown masked, and restored from the stored copy when a masked value is submitted again.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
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
import com.adventnet.iam.UserPreference;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.form.FormValidator;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.PricingUtil;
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
import java.util.Objects;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PublishUtil {

	private static Logger logger = Logger.getLogger(PublishUtil.class.getName());

	/**
	 * Component type strings compared against the compType arguments; getComponentType returns one
	 * of the first four, or an empty string when the id matches none of them.
	 */
	public static final String COMPTYPE_FORM = "form";
	public static final String COMPTYPE_REPORT = "report";
	public static final String COMPTYPE_ZREPORT = "zreport";
	public static final String COMPTYPE_PAGE = "page";
	/**
	 * Used both as a type marker and as the JSON key under which error message keys or
	 * SENSITIVEFIELD are returned to the caller.
	 */
	public static final String COMPTYPE_ERROR = "ERROR";
	
	/**
	 * Builds the publish dialog data for one application, looked up under sharedBy. It returns the
	 * forms, reports and pages not yet published, plus PUBLISHCOMP, which holds the details of
	 * every published link keyed by component name. COMP_EXISTS is true when at least one link
	 * passes the published check; pageCompExists is true when the application has any page
	 * component at all.
	 */
	public static JSONObject showPublishDetails(String sharedBy, String appLinkName) throws Exception {
		logger.log(Level.SEVERE, "New Publish Flow");
		JSONObject publishObject = new JSONObject();
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
		ZCApplication app = zohoCreatorBean.getApplication(appLinkName);
		JSONObject mainCompJson = MetaDataUtil.getPageCompJSON(app);
		JSONObject compJSON = new JSONObject();

		compJSON.put("forms", mainCompJson.get("forms"));
		compJSON.put("reports", mainCompJson.get("reports"));
		compJSON.put("pages", mainCompJson.get("pages"));
		Iterator<Page_Component_Link> pageCompLinks = app.getPageComponentLinks();
		List<Long> publishedComps = new ArrayList<>();
		// Collects the ids that count as published using the same rule as getPublishedPageComp, so
		// the unpublished lists and PUBLISHCOMP do not overlap.
		while (pageCompLinks.hasNext()) {
			Page_Component_Link pageCompLink = pageCompLinks.next();
			Page_Component pageComponent = pageCompLink.getPageComponentIdBean();
			int type = app.getPageComponentType(pageCompLink.getPageComponentId());
			String compType = type == 2 ? "Form"
					: app.getAppComponentsDetails().isPage(pageCompLink.getPageComponentId()) ? "Page" : "Report";
			boolean isView = app.getAppComponentsDetails().isView(pageCompLink.getPageComponentId());
			// A non-view component counts as published as soon as it has a link row; a view also
			// needs a stored config or a PUBLISHED_ON other than -1.
			if (!isView || pageCompLink.getConfig() != null || pageCompLink.getPublishedOn().longValue() != -1) {
				publishedComps.add(pageComponent.getPageComponentId());
			}
		}
		// The filtered lists are stored back as iterators over the kept JSON objects; reports
		// additionally get an isReport flag.
		compJSON.put("forms", removePublishedComps((JSONArray) compJSON.get("forms"), publishedComps).iterator());
		compJSON.put("reports", modifyReportComp((JSONArray) compJSON.get("reports"), publishedComps, app).iterator());
		compJSON.put("pages", removePublishedComps((JSONArray) compJSON.get("pages"), publishedComps).iterator());
		publishObject.put("forms", compJSON.get("forms"));
		publishObject.put("reports", compJSON.get("reports"));
		publishObject.put("pages", compJSON.get("pages"));
		JSONObject pageCompDetails = getPublishedPageComp(app);
		if(pageCompDetails.length()==0) {
			publishObject.put("COMP_EXISTS", false);
		}
		else {
			publishObject.put("COMP_EXISTS", true);
		}
		publishObject.put("pageCompExists", app.getPageComponents().hasNext());
		publishObject.put("ZCAPP", app);
		publishObject.put("PUBLISHCOMP", pageCompDetails);
		return publishObject;
	}

	/**
	 * Filters the same way as removePublishedComps, but also sets isReport=true on entries the
	 * application classifies as reports, changing the original JSON objects in place. Each entry's
	 * pcid must be a numeric string, otherwise parseLong throws.
	 */
	private static List<Object> modifyReportComp(JSONArray compList, List<Long> publishedComps, ZCApplication app) throws Exception {
		List<Object> newCompList = new ArrayList<Object>();
		for (int i = 0; i < compList.length(); i++) {
			JSONObject compDetails = compList.getJSONObject(i);
			Long pageCompId = Long.parseLong((String) compDetails.get("pcid"));
			if (!publishedComps.contains(pageCompId)) {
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
	 * Returns the entries whose pcid is not in publishedComps, keeping input order; an empty input
	 * gives an empty list. Example: pcids "11" and "12" with published [12] keep only the "11"
	 * entry.
	 */
	private static List<Object> removePublishedComps(JSONArray compList, List<Long> publishedComps) throws Exception {
		List<Object> newCompList = new ArrayList<Object>();
		for (int i = 0; i < compList.length(); i++) {
			JSONObject compDetails = compList.getJSONObject(i);
			Long pageCompId = Long.parseLong((String) compDetails.get("pcid"));
			if (!publishedComps.contains(pageCompId)) {
				newCompList.add(compDetails);
			}
		}
		return newCompList;
	}

	/**
	 * Describes one published link for the UI and returns an empty object when the component fails
	 * the published check. CONFIG bytes are parsed as JSON, defaulting to an empty object, and
	 * publishedOn is formatted for the current user by getDateInAccountsFormat.
	 */
	public static JSONObject  getPageComponentDetails(ZCApplication zcapp, Long pageCompId) throws Exception {

		Page_Component_Link pageCompLink = zcapp.getPageComponentLinks(pageCompId);
		Page_Component pageComp = pageCompLink.getPageComponentIdBean();
		JSONObject compDets = new JSONObject();
		String linkName = pageComp.getComponentName();
		JSONObject config = new JSONObject();
		if (pageCompLink.getConfig() != null) {
			config = new JSONObject(AppScriptUtil.byteToString(pageCompLink.getConfig()));
		}
		// Type 2 is labelled Form; otherwise the application's component details decide between
		// Page and Report.
		int type = zcapp.getPageComponentType(linkName);
		String compType = type == 2 ? "Form"
				: zcapp.getAppComponentsDetails().isPage(pageCompLink.getPageComponentId()) ? "Page" : "Report";
		boolean isView = zcapp.getAppComponentsDetails().isView(pageCompLink.getPageComponentId());
		Long publishedOn = pageCompLink.getPublishedOn();
		if (!isView || pageCompLink.getConfig() != null || pageCompLink.getPublishedOn().longValue() != -1) {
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
			compDets.put("publishedOn", getDateInAccountsFormat(publishedOn, ""));
			compDets.put("reportType", ViewUtil.getAppReportType(zcapp.getApplicationId(), pageComp.getPageComponentId()));
		}
		return compDets;
	}

	/**
	 * Maps each component link name to its getPageComponentDetails result for every link passing
	 * the published check; if two links share a name, the later one replaces the earlier in the
	 * map.
	 */
	public static JSONObject getPublishedPageComp(ZCApplication app) throws Exception {
		JSONObject publishCompDets = new JSONObject();
		Iterator<Page_Component_Link> pageCompLinks = app.getPageComponentLinks();
		while (pageCompLinks.hasNext()) {
			JSONObject compDets = new JSONObject();
			Page_Component_Link pageCompLink = pageCompLinks.next();
			Page_Component pageComp = pageCompLink.getPageComponentIdBean();
			int type = app.getPageComponentType(pageComp.getComponentName());
			String compType = type == 2 ? "Form"
					: app.getAppComponentsDetails().isPage(pageCompLink.getPageComponentId()) ? "Page" : "Report";

			boolean isView = app.getAppComponentsDetails().isView(pageCompLink.getPageComponentId());
			if (!isView || pageCompLink.getConfig() != null || pageCompLink.getPublishedOn().longValue() != -1) {
				compDets = getPageComponentDetails(app, pageCompLink.getPageComponentId());
				publishCompDets.put(pageComp.getComponentName(), compDets);
			}

		}
		return publishCompDets;

	}

	/**
	 * Rotates the private key of an existing link by writing a new 100-character LINK and a fresh
	 * PUBLISHED_ON, then bumping the modified time. Returns the new key and formatted time, an
	 * empty object when no link row exists, or an ERROR entry with SENSITIVEFIELD when the
	 * underlying form fails the sensitive display name check.
	 */
	public static JSONObject changePublishKey(String pageCompId) throws Exception {
		JSONObject privateDetails = new JSONObject();
		Table table = new Table("Page_Component_Link");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		// The three joins only reveal which kind of component the id is. A Form row means the id
		// is itself a form; a view or report row means the form behind it is looked up; with
		// neither, the sensitive check is skipped.
		selectQuery.addJoin(new Join("Page_Component_Link", "Form",
				new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "FORM_ID" }, 1));
		selectQuery.addJoin(new Join("Page_Component_Link", "AppCreator_Views",
				new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "VIEW_ID" }, 1));
		selectQuery.addJoin(new Join("Page_Component_Link", "AppCreator_Reports",
				new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "ZC_REPORT_ID" }, 1));
		Criteria cric = ZCCriteria.get(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"), pageCompId,
				0);
		selectQuery.setCriteria(cric);
		DataObject dobj = PersistenceWrapper.get(selectQuery);
		Iterator iter = dobj.getRows("Page_Component_Link");
		Row row = null;
		String publishKey = null;
		Long publishedOn = null;
		if (iter.hasNext()) {
			Long formId = null;
			if (dobj.getRow("Form") != null ) {
				formId = Long.parseLong(pageCompId);
			}
			else if(dobj.getRow("AppCreator_Views") != null || dobj.getRow("AppCreator_Reports") != null)
			{
				formId = ReportBuilderUtil.getFormIDForPageComponentID(Long.parseLong(pageCompId));  
			}
			// The sensitive-field check runs before the row is modified, so a rejected request
			// leaves the old key and time unchanged.
			if(!Objects.isNull(formId))
			{
				boolean containsSensitiveFieldDisplayName = FormValidator.containSensitiveDisplayNameInPublishForm(formId);
				if(containsSensitiveFieldDisplayName)
				{
					privateDetails.put(COMPTYPE_ERROR, "SENSITIVEFIELD");
					return privateDetails;
				}
			}
			row = (Row) iter.next();
			row.set("LINK", AppCreatorUtil.getEncryptedString(100));
			row.set("PUBLISHED_ON", System.currentTimeMillis());
			dobj.updateRow(row);
			publishKey = (String) row.get("LINK");
			publishedOn = (Long) row.get("PUBLISHED_ON");
			AppCreatorUtil.getPersistence().update(dobj);
			TableUpdateManager.getInstance().updateModifiedTime(pageCompId);
		}
		// publishedOn is only set when a row was updated, so checking publishKey first guards the
		// unboxing of publishedOn.
		if(publishKey!=null && publishedOn.longValue() != -1)
		{
			privateDetails.put("privateLink", publishKey);
			privateDetails.put("publishedOn", getDateInAccountsFormat(publishedOn,""));
		}
		
		return privateDetails;
	}

	  /**
	   * Rewrites the stored encrypted reCAPTCHA keys in place as decrypted, masked values: the
	   * first five characters, ten asterisks, then the last five. Example: a 12-character key
	   * abcdefghijkl becomes abcde**********hijkl. Nothing changes for the CreatorCaptcha type,
	   * and zc_captcha_type must be present.
	   */
	  public static void decryptGCaptchaKeyPartially(JSONObject captchaConfiguration) throws Exception {	
		 if(!captchaConfiguration.getString("zc_captcha_type").equals("CreatorCaptcha")) {
			 		String siteKey = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.GOOGLE_CAPTCHA, captchaConfiguration.getString("google_captcha_site_key"));
			 		 String secretKey = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.GOOGLE_CAPTCHA, captchaConfiguration.getString("google_captcha_secret_key"));
			 		 siteKey = siteKey.substring(0, Math.min(5, siteKey.length())) + "**********" + siteKey.substring(Math.max(0, siteKey.length() - 5));
			 		 secretKey = secretKey.substring(0, Math.min(5, secretKey.length())) + "**********" + secretKey.substring(Math.max(0, secretKey.length() - 5));
			 		 captchaConfiguration.put("google_captcha_site_key", siteKey);
			 		 captchaConfiguration.put("google_captcha_secret_key", secretKey);
		 }
	}
	
	/**
	 * Gathers appearance settings for one component. It returns IS_STATELESS_FORM for forms, the
	 * parsed CONFIG with masked captcha keys, REPORT_TYPE for report and zreport types, and
	 * COMP_TYPE echoed back. CONFIG is absent when the application has no link for the id.
	 */
	public static JSONObject showCustomAppearence(String appLinkName, String compType, Long pageCompId) throws Exception {
		JSONObject appearance = new JSONObject();
		if(compType.equals(COMPTYPE_FORM)) {
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
			ZCForm zcform = zcBean.getForm(pageCompId);
			appearance.put("IS_STATELESS_FORM", zcform.isStatelessForm());
		}
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		appearance.put("ZCAPP", app);
		Page_Component_Link pageComp = app.getPageComponentLinks(pageCompId);
		if(pageComp != null) {
			JSONObject configuration = (pageComp.getConfig() != null) ? new JSONObject(AppScriptUtil.byteToString(pageComp.getConfig())) : new JSONObject();
			if(configuration.has("captcha_configuration")) {
				decryptGCaptchaKeyPartially(configuration.getJSONObject("captcha_configuration"));
			}	
			appearance.put("CONFIG",configuration);
		}		
		if(compType.equals(COMPTYPE_REPORT) || compType.equals(COMPTYPE_ZREPORT)) {			
			appearance.put("REPORT_TYPE", ViewUtil.getAppReportType(app.getApplicationId(), pageCompId).toString());
		}
		appearance.put("COMP_TYPE", compType);
		return appearance;
	}

	/**
	 * Creates or updates the link row for a component and returns its privateKey and formatted
	 * publishedOn. An existing row keeps its LINK, so publishing again leaves the key unchanged;
	 * only a new row gets a fresh 100-character key.
	 */
	public static JSONObject publishPageComponent(Long pageComponentId, JSONObject config) throws Exception {
		JSONObject updateDetails = new JSONObject();
		// Captured before any database work and used as the start time of the abuse content check
		// scheduled at the end.
		long execTime = System.currentTimeMillis();
		Table table = new Table("Page_Component_Link");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria c = ZCCriteria.get(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"), pageComponentId,
				0);
		selectQuery.setCriteria(c);
		DataObject dobj = PersistenceWrapper.get(selectQuery);
		Iterator iter = dobj.getRows("Page_Component_Link");
 
		Row row = null;
		if (iter.hasNext()) {

			row = (Row) iter.next();
		}
		// When there is no link yet, a new row is built in a fresh DataObject instead of the empty
		// query result.
		if (row == null) {
			dobj = DataAccess.constructDataObject();
			row = new Row("Page_Component_Link");
			row.set("PAGE_COMPONENT_ID", pageComponentId);
			row.set("LINK", AppCreatorUtil.getEncryptedString(100));
			dobj.addRow(row);
		}
		
	
		// A null config keeps whatever CONFIG the row already has, which is how the page
		// publishing paths call this method.
		if(config != null) {
			if(config.has("captcha_configuration")) {
				JSONObject currentCaptchaConfiguration = config.getJSONObject("captcha_configuration");	
				// For non-CreatorCaptcha types, each submitted key is either encrypted or, when it
				// still carries the mask from decryptGCaptchaKeyPartially, replaced by the
				// encrypted key from the previously stored config.
				if(!currentCaptchaConfiguration.getString("zc_captcha_type").equals("CreatorCaptcha")) {
					
					JSONObject oldCaptchaConfiguration = (row.get("CONFIG") != null) ? new JSONObject(AppScriptUtil.byteToStringUTFSupport((ByteArrayInputStream)row.get("CONFIG"))) : null;
					validateAndEncryptCaptcha(currentCaptchaConfiguration,
							(oldCaptchaConfiguration != null && oldCaptchaConfiguration.has("captcha_configuration")) ?
									oldCaptchaConfiguration.getJSONObject("captcha_configuration") :
										null);
				}
			}			
			// The config is serialised only after validateAndEncryptCaptcha has rewritten the
			// captcha object inside it, since both work on the same JSON object.
			row.set("CONFIG", config.toString());
		}
		row.set("PUBLISHED_ON", System.currentTimeMillis());
		updateDetails.put("privateKey", (String) row.get("LINK"));
		updateDetails.put("publishedOn", getDateInAccountsFormat((Long) row.get("PUBLISHED_ON"), ""));
		dobj.updateRow(row);
		dobj = AppCreatorUtil.getPersistence().update(dobj);

		// Only forms bump the table modified time here; the type is resolved again from the
		// application metadata.
		if(getComponentType(pageComponentId).equals(COMPTYPE_FORM)) {
			TableUpdateManager.getInstance().updateModifiedTime(pageComponentId.longValue());
		}	
		
		
		// Queues the abuse content check task for this component, starting at execTime.
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("publishedComponent","INTEGER",String.valueOf(3));
		zcSystemSchedule.addScheduleInput("componentID","INTEGER",String.valueOf(pageComponentId));
		zcSystemSchedule.create("AbuseContentCheck","com.zoho.creator.task.CheckAbuseContentTask",execTime);
		
		return updateDetails;
	}

	/**
	 * Resolves the type from metadata and delegates; an unknown type yields an empty string, which
	 * only skips the modified-time update.
	 */
	public static JSONObject unpublishPageComponent(Long pageComponentId) throws Exception {
		String compType = getComponentType(pageComponentId);
		return unpublishPageComponent(compType, pageComponentId);
	}
	
	/**
	 * Returns an empty string when the id maps to no application.
	 */
	public static String getComponentType(Long pageComponentId) throws Exception {
		String componentType = "";
		Long appId = AppCreatorUtil.getAppIdForPageCompId(pageComponentId);
		if (appId != null) {
			componentType = getComponentType(pageComponentId, appId);
		}

		return componentType;
	}

	/**
	 * Checks run in the order form, page, view, report, so the first match wins; views map to
	 * report and reports map to zreport.
	 */
	public static String getComponentType(Long pageComponentId, Long appId) throws Exception {
		String componentType = "";
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		if (app.getAppComponentsDetails().isForm(pageComponentId)) {
			componentType = COMPTYPE_FORM;
		} else if (app.getAppComponentsDetails().isPage(pageComponentId)) {
			componentType = COMPTYPE_PAGE;
		} else if (app.getAppComponentsDetails().isView(pageComponentId)) {
			componentType = COMPTYPE_REPORT;
		} else if (app.getAppComponentsDetails().isReport(pageComponentId)) {
			componentType = COMPTYPE_ZREPORT;
		}

		return componentType;
	}
	
	/**
	 * Deletes the link rows for the id, which removes its private key, and reports success
	 * whenever the delete does not throw. Forms also bump the table modified time.
	 */
	public static JSONObject unpublishPageComponent(String compType, Long pageComponentId) throws Exception {
		JSONObject results = new JSONObject();
		ZohoCreatorUtil.getPersistenceLite().delete(
				ZCCriteria.get(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"), pageComponentId, 0));
		
		if(compType.equals(COMPTYPE_FORM)) {
			TableUpdateManager.getInstance().updateModifiedTime(pageComponentId.longValue());
		}			
		results.put("status", "success");
		return results;
	
	}
	
	/**
	 * Decides whether a component may be published under the account plan. Limits apply only to a
	 * first publish, detected by an empty private link; a component that already has a link is
	 * allowed. Returns isPublishAllowed and, when publishing is blocked, an ERROR message key.
	 */
	public static JSONObject getPublishMeta(String sharedBy, String appLinkName, Long pageCompId, String compType, boolean isOrg) throws Exception{
		JSONObject returnObj = new JSONObject();
		Integer planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
		boolean isPublicComponentEnabled = AccountProfile.isPublicComponentEnabled();
		boolean isPaidPlan = PricingUtil.isPaidPlan(planNo);
		boolean isPublishAllowed = true;
		long max = AccountProfile.getMaxWebComponentsAllowd();
		if(getPrivateLink(appLinkName, pageCompId).isEmpty()) {
			// Publishing is blocked outright when no web components are allowed (max 0) on an
			// on-premise install, or when public components are off on an unpaid plan.
			if((PropertiesUtil.ZCProperties.isOnPremiseVersion() && max == 0) || ((!isPublicComponentEnabled && !isPaidPlan) && max == 0)) {
				isPublishAllowed = false;
				String publishErrorString = "zc.settings.publishcomponent";
				if(compType.equals("report") && AccountProfile.isNewPricing()){
					publishErrorString = publishErrorString.replace("/upgradeplan", "/#upgrade");
				}
				returnObj.put(COMPTYPE_ERROR, publishErrorString);
				}
			else if(!isPublicComponentEnabled && AccountProfile.isNewPricing(planNo.intValue())) {
				long used = AppCreatorUtil.getUsedWebComponents();  
				if (max-used<=0 && max!=-1) {
					isPublishAllowed = false;
					String publishErrorString = "zc.settings.publishcomponentlimitexceed";
					if(compType.equals("report") && isOrg){
						publishErrorString = publishErrorString.replace("/upgradeplan", "/#upgrade");
					}
					returnObj.put(COMPTYPE_ERROR, publishErrorString);
				}
			}
		}
		returnObj.put("isPublishAllowed", isPublishAllowed);
		
		return returnObj;
	}
	
	/**
	 * Reads isPublishRelatedComps (false when absent) and the comma-separated relatedCompIds from
	 * the request, then delegates to the Locale-based overload.
	 */
	public static JSONObject publishComponent(HttpServletRequest request, String sharedBy, String appLinkName, Long pageCompId, JSONObject config, String compType, boolean isOrg) throws Exception{
		Locale locale = AppCreatorUtil.getLocale(request);
		boolean isPublishRelatedComps = request.getParameter("isPublishRelatedComps") !=null ? Boolean.parseBoolean(request.getParameter("isPublishRelatedComps")) : false;
		String relatedCompIdListStr = request.getParameter("relatedCompIds");
		return publishComponent(locale, sharedBy, appLinkName, pageCompId, config, compType, isOrg, isPublishRelatedComps, relatedCompIdListStr);
	}
	
	/**
	 * Returns the component's private link, or an empty string when the application has no web
	 * application entity, the id is null or no link exists. getPublishMeta uses the empty result
	 * to detect a first publish.
	 */
	public static String getPrivateLink(String appLinkName, Long pageCompId) throws Exception {
		ZCApplication zcApp = (appLinkName != null) ? MetaManagerBeanImpl.getInstance().getApplication(appLinkName) : null;
		WebApplication webApplication = zcApp.getWebApplicationEntity();
		if(webApplication != null && pageCompId != null) {
			Page_Component_Link pageComponentLink = zcApp.getPageComponentLinks(pageCompId);
			if(pageComponentLink != null)
				return pageComponentLink.getLink();
		}		
		return "";
	}
	
	
	/**
	 * Loads a component's stored CONFIG as JSON with the captcha keys masked. Returns an empty
	 * object when there is no web application entity, link or config.
	 */
	public static JSONObject getPublishConfig(Long appID, Long pageCompId) throws Exception {
		JSONObject publishConfigJson = new JSONObject();
		ZCApplication zcApp = (appID != null) ? MetaManagerBeanImpl.getInstance().getApplication(appID) : null;
		WebApplication webApplication = zcApp.getWebApplicationEntity();
		if(webApplication != null && pageCompId != null) {
			Page_Component_Link pageComponentLink = zcApp.getPageComponentLinks(pageCompId);
			if(pageComponentLink != null) {
				ByteArrayInputStream config = pageComponentLink.getConfig();
				if(config != null) {
					publishConfigJson = new JSONObject(AppScriptUtil.byteToStringUTFSupport(config));
					if(publishConfigJson.has("captcha_configuration")) {
						decryptGCaptchaKeyPartially(publishConfigJson.getJSONObject("captcha_configuration"));
					}
				}
				
			}
		}
		
		return publishConfigJson;
	}
	
	/**
	 * Reads the link row directly through persistence and copies LINK, PUBLISHED_ON and CONFIG
	 * into a new bean; a row must exist for the id.
	 */
	public static Page_Component_Link getPageComponentLink(Long pageCompId) throws Exception {
		Table table = new Table("Page_Component_Link");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"), pageCompId, 0);
		selectQuery.setCriteria(criteria);
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
		Row row = dobj.getRow("Page_Component_Link");
		Page_Component_Link pageCompLink = new Page_Component_Link();
		pageCompLink.setLink(row.get("LINK").toString());
		pageCompLink.setPageComponentId(pageCompId);
		pageCompLink.setPublishedOn((Long) row.get("PUBLISHED_ON"));
		pageCompLink.setConfig((ByteArrayInputStream) row.get("CONFIG"));
		return pageCompLink;
	}
	
	/**
	 * Returns one page of published component ids from applications not marked DELETED, ordered by
	 * PUBLISHED_ON ascending or descending. The range is applied in the query, and
	 * getPublishedCompIds then drops links failing the published check, so a page can hold fewer
	 * than numOfRecords ids.
	 */
	public static List<Long> getAllPublishedDetails(int startIndex, int numOfRecords, boolean isAsc, String searchCriteria, String filterByAppName) throws Exception {
		
		List<Long> publishedCompIDs=new ArrayList<>();
		Table table = new Table("Page_Component_Link");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		if(isAsc) {
			selectQuery.addSortColumn(new SortColumn(new Column("Page_Component_Link","PUBLISHED_ON"), true));
		} else {
			selectQuery.addSortColumn(new SortColumn(new Column("Page_Component_Link","PUBLISHED_ON"), false));
		}
		selectQuery.setRange(new Range(startIndex,numOfRecords));
		selectQuery.addJoin(new Join("Page_Component_Link","Page_Component",new String[] {"PAGE_COMPONENT_ID"},new String[] {"PAGE_COMPONENT_ID"},2));
		selectQuery.addJoin(new Join("Page_Component","WebApplication",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},2));
		Criteria criteria = ZCCriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 1);
		// Filtering by application collects all of that application's component ids and restricts
		// the links to them.
		if(filterByAppName != null && filterByAppName.length() > 0) {
			Long appId = AppCreatorUtil.getAppId(filterByAppName, true);
			DataObject pageCompIdDob = AppCreatorUtil.getPageComponentIDs(appId);
			List<Long> pageCompIdList = new ArrayList<>();
			Iterator pageComps = pageCompIdDob.getRows("Page_Component");
			while (pageComps.hasNext()) {
				Row row = (Row) pageComps.next();
				pageCompIdList.add((Long) row.get("PAGE_COMPONENT_ID"));
			}
			
			criteria = criteria.and(ZCCriteria.get(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"), pageCompIdList.toArray(), 8));
		}
		// The search term is matched against either the component name or the display name.
		if(searchCriteria != null && searchCriteria.length() > 0) {
			Criteria searchCri =  ZCCriteria.get(new Column("Page_Component","COMPONENT_NAME"),searchCriteria,12);
			searchCri = searchCri.or(ZCCriteria.get(new Column("Page_Component","DISPLAY_NAME"), searchCriteria,12));
			criteria = criteria.and(searchCri);
		}
		selectQuery.setCriteria(criteria);
		selectQuery = (SelectQueryImpl) AppCreatorUtil.applyAppFilterIfAppAdmin(selectQuery);
	
		return getPublishedCompIds(selectQuery);
	}
	
	/**
	 * Runs the query through the cached persistence and keeps, in query order, the ids whose link
	 * passes the published check. Each row's application is looked up to learn whether the
	 * component is a view.
	 */
	public static List<Long> getPublishedCompIds(SelectQueryImpl selectQuery)throws Exception {
		

		List<Long> publishedCompIDs=new ArrayList<>();
		logger.severe("SelectQuery for publishedComps ::  "+selectQuery);
		DataObject dobj = ZohoCreatorUtil.getCachedPer().get(selectQuery);
		// The rows carry private publish links, so only the fetch itself is logged
		logger.severe("DataObject for publishedComps fetched");
		Iterator publishedComps = dobj.getRows("Page_Component_Link");
		while (publishedComps.hasNext()) {
			
			Row publishedComp = (Row) publishedComps.next();
			Long publishedCompID = (Long) publishedComp.get("PAGE_COMPONENT_ID");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance()
					.getApplication(AppCreatorUtil.getAppLinkNameForPageCompId(publishedCompID));
			boolean isView = zcapp.getAppComponentsDetails().isView(publishedCompID);
			// PUBLISHED_ON is compared with the Long -1 through equals, mirroring the -1 checks
			// done on the link beans in the other methods.
			if (!isView || publishedComp.get("CONFIG") != null || !publishedComp.get("PUBLISHED_ON").equals(-1l)) {
		
				publishedCompIDs.add((Long)publishedComp.get("PAGE_COMPONENT_ID"));
			}
		
		
		}
		logger.severe("publishedCompIDs :: "+publishedCompIDs);
		return publishedCompIDs;
	}
	
	/**
	 * Formats an epoch time in the current user's date format and time zone; without a user, the
	 * pattern dd-MMM-yyyy hh:mm a and the default time zone are used. A user date format without a
	 * time part gets one appended: hh:mm a for an empty timeFormat, otherwise the given pattern.
	 * Example: dd/MM/yyyy with timeFormat HH:mm becomes dd/MM/yyyy HH:mm.
	 */
	public static String getDateInAccountsFormat(Long time,String timeFormat) throws Exception {
		String dispTimeFormat = timeFormat.equals("")? " hh:mm a" : " "+timeFormat;
		String dispDateFormat= "dd-MMM-yyyy hh:mm a";
		String accTimeZone = (DataModelConstants.DEFAULTTIMEZONE);
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		if (user != null) {
			UserPreference userPreference = user.getUserPreference();
			accTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(Long.toString(user.getZuid()));
			
			if(userPreference != null) {
				dispDateFormat = userPreference.getDateFormat();
				// The check lowercases the format, so a 24-hour HH pattern also counts as already
				// having a time part.
				if(dispDateFormat != null && !dispDateFormat.toLowerCase().contains("hh")) {
					dispDateFormat = userPreference.getDateFormat()+dispTimeFormat;						
				}
			}			
			// Covers a user with no date format preference, in which case the contains check above
			// was skipped.
			dispDateFormat = dispDateFormat==null? "dd-MMM-yyyy hh:mm a" : dispDateFormat; //Default Date Format	
		}	
		SimpleDateFormat sdf = new SimpleDateFormat(dispDateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(accTimeZone));
		Date resultdate = new Date(time);
		return sdf.format(resultdate);
	
	}
	/**
	 * Main publish flow: plan limits from getPublishMeta, then the owner confirmation check, then
	 * the sensitive-field check, then either page publishing or single-component publishing. Each
	 * rejection returns early with an ERROR key or Sensitive_Label_Name and publishes nothing.
	 */
	public static JSONObject publishComponent(Locale locale, String sharedBy, String appLinkName, Long pageCompId, JSONObject config, String compType, boolean isOrg, boolean isPublishRelatedComps, String relatedCompIdListStr) throws Exception{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);

		JSONObject returnObj = getPublishMeta(sharedBy, appLinkName, pageCompId, compType, isOrg);
		boolean isPublishAllowed = returnObj.getBoolean("isPublishAllowed");
		if (isPublishAllowed) {
			if(AccountProfile.isConfirmed(AppCreatorUtil.getOwnerZuid())) {			
				Long formId = null;
				// Reports are checked against their underlying form; pages have no form id and
				// skip this check.
				if(compType.equals("report") || compType.equals("zreport")) {
					formId = ReportBuilderUtil.getFormIDForPageComponentID(pageCompId);  
				}
				else if(compType.equals("form") )
				{
					formId = pageCompId;
				}
				if(!Objects.isNull(formId))
				{
					boolean containsSensitiveFieldDisplayName = FormValidator.containSensitiveDisplayNameInPublishForm(formId);
					if(containsSensitiveFieldDisplayName)
					{
						returnObj.put(COMPTYPE_ERROR, "SENSITIVEFIELD");
						return returnObj;
					}
				}
				if(compType.equals(COMPTYPE_PAGE)) {
					ZCPage pageMeta = app.getZCPage(pageCompId);
					// With related components requested, relatedCompIds is split on commas and
					// each part is trimmed; null or undefined gives an empty list. Example: "12,
					// 34" gives [12, 34].
					if(isPublishRelatedComps) {
						List<Long> relatedCompIdList = new ArrayList<Long>();
						if (relatedCompIdListStr != null && !relatedCompIdListStr.equals("undefined")) {
							String compIdArr[] = relatedCompIdListStr.split(",");
							for(String compId: compIdArr) {
								relatedCompIdList.add(Long.parseLong(compId.trim()));
							}
						}
						// Any restricted related component aborts the request before the page
						// itself is published.
						JSONObject retObj = FormValidator.getRestrictedPageComponentsList(app,relatedCompIdList);
						if(retObj.length() != 0)
						{
							 returnObj.put("Sensitive_Label_Name",retObj);
							 return returnObj;
						}
						// The page is published without a config; related components are then
						// published and summarised, or only the page key is returned when there
						// are none.
						String pagePublishKey = publishPageComponent(pageCompId, null).getString("privateKey");
						if(relatedCompIdList.size() > 0) {
							PagesUtil.publishPageComponents(app, relatedCompIdList);
							returnObj.put("relatedPageCompDtls", PagesUtil.getRelatedPageCompDtls(locale, relatedCompIdList, pageMeta));
							returnObj.put("noOfRelatedCompPublished", String.valueOf(relatedCompIdList.size()));
							returnObj.put("returnMsg", "relatedCompsSuccess");
						}
						else {
							returnObj.put("PUBLISH_KEY", pagePublishKey);
						}
					} else {
						// Without the related flag, the publishable components on the page are
						// first listed for the caller to choose from; only a page with none is
						// published straight away.
						List<Long> selectedComponentIds = PagesUtil.getPublishableZCPageComponents(app, pageMeta.getPageId());
						if(selectedComponentIds.size() > 0) {
							returnObj.put("relatedPageCompDtls", PagesUtil.getRelatedPageCompDtls(locale, selectedComponentIds, pageMeta));
							returnObj.put("returnMsg", "relatedCompsList");
						}
						else {
							// Unlike the related branch, PUBLISH_KEY here holds the full result
							// object with privateKey and publishedOn.
							returnObj.put("PUBLISH_KEY", publishPageComponent(pageCompId, null));
						}
					}
				} else {
					returnObj.put("PUBLISH_KEY", publishPageComponent(pageCompId, config));
					if(compType.equals(COMPTYPE_FORM)) {
						TableUpdateManager.getInstance().updateModifiedTime(pageCompId.longValue());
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
	 * Prepares submitted reCAPTCHA keys for storage. A value containing the ten-asterisk mask is
	 * an unchanged display value and is replaced by the stored encrypted key from
	 * oldCaptchaConfiguration; any other value is treated as new and encrypted. Each key is
	 * handled on its own, so one can be replaced while the other is kept.
	 */
	public static void validateAndEncryptCaptcha(JSONObject config, JSONObject oldCaptchaConfiguration) throws Exception {	
		if(config.getString("google_captcha_site_key").contains("**********") && oldCaptchaConfiguration != null) {
			config.put("google_captcha_site_key", oldCaptchaConfiguration.getString("google_captcha_site_key"));
		}
		else {
			config.put("google_captcha_site_key", CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.GOOGLE_CAPTCHA, config.getString("google_captcha_site_key")));
		}
		if(config.getString("google_captcha_secret_key").contains("**********") && oldCaptchaConfiguration != null) {
			config.put("google_captcha_secret_key", oldCaptchaConfiguration.getString("google_captcha_secret_key"));
		}
		else {	
			config.put("google_captcha_secret_key", CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.GOOGLE_CAPTCHA, config.getString("google_captcha_secret_key")));
		}		
	}
	
	/**
	 * Verifies a reCAPTCHA response token with the siteverify service using the component's
	 * decrypted secret key. Returns -1 for a missing or empty token, 2 when the reply reports
	 * success, and 0 when it does not or when any step throws, which is logged.
	 */
	public static int validateGoogleCaptcha(String googleCaptchaResponse, JSONObject privateLinkConfig) {
		int validationResult = 0;
		try {
			if (StringUtils.isEmpty(googleCaptchaResponse)) {
				validationResult = -1;
				return validationResult;
			}
			String secretKey = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.GOOGLE_CAPTCHA, privateLinkConfig.getString("google_captcha_secret_key"));
			String url = "https://www.recaptcha.net/recaptcha/api/siteverify";
			HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST);
			ContentPart contentBody = new ContentPart();
			contentBody.setStringPart("response", googleCaptchaResponse);
			contentBody.setStringPart("secret", secretKey);
			httpClient.setContentPart(contentBody);
			HttpClientResponse httpresponse = httpClient.execute();
			String response = httpresponse.getResponse();
			// Success is detected by matching the literal text "success": true in the reply rather
			// than by parsing it as JSON.
			if(!response.contains("\"success\": true")) {		
				return validationResult;				
			}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Google Captcha Validation has failed!!!", e);
			return validationResult;
		}
		validationResult = 2;
		return validationResult;
	}	
	
	/**
	 * True when a View_Feeds row exists for the view id with FEED_TYPE 1.
	 */
	private static boolean isICalFeedEnabled(Long pageCompId) throws Exception {
		SelectQueryImpl icalSelectQuery = new SelectQueryImpl(new Table("View_Feeds"));
		icalSelectQuery.addSelectColumn(new Column("View_Feeds","*"));
		Criteria icalFeedCri = ZCCriteria.get(new Column("View_Feeds","VIEW_ID"),pageCompId,0).and(ZCCriteria.get(new Column("View_Feeds","FEED_TYPE"),1,0));
		icalSelectQuery.setCriteria(icalFeedCri);
		DataObject icalDobj = ZohoCreatorUtil.getPersistence().get(icalSelectQuery);
		Row icalFeedRow = icalDobj.getRow("View_Feeds");
		if(icalFeedRow != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Counts link rows with the same joins, DELETED-status criteria and app-admin filter as
	 * getAllPublishedDetails, but without the search, the application filter or the per-row
	 * published check. Returns 0 when the query yields no row; the data set and connection are
	 * closed in finally, and errors while closing are only logged.
	 */
	public static Integer getAllPublishedCompSize() throws Exception {
		Integer count = 0;
		Connection con = null;
		DataSet ds = null;
		try {
			Table table = new Table("Page_Component_Link");
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column("Page_Component_Link","PAGE_COMPONENT_ID").count());
			selectQuery.addJoin(new Join("Page_Component_Link","Page_Component",new String[] {"PAGE_COMPONENT_ID"},new String[] {"PAGE_COMPONENT_ID"},2));
			selectQuery.addJoin(new Join("Page_Component","WebApplication",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},2));
			Criteria criteria = ZCCriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 1);
			selectQuery.setCriteria(criteria);
			selectQuery = (SelectQueryImpl) AppCreatorUtil.applyAppFilterIfAppAdmin(selectQuery);
			RelationalAPI relAPI = RelationalAPI.getInstance();
			con = relAPI.getConnection();
			ds = relAPI.executeQuery(selectQuery, con);
			if (ds.next()) {
				count = (Integer)ds.getValue(1);
			}
		} finally {
			try {
				if(ds != null) {
					ds.close();
				}
				if (con != null) {
					con.close();
				}
			} catch(Exception e) {
				logger.log(Level.SEVERE, "Publish :: Error while closing resources :: {0}", e);
			}
		}
		return count;
	}
}
