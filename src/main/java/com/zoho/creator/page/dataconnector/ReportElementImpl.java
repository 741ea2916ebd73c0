/*
 * Connects page elements that embed a Creator report to the application metadata. A component id
 * is either an analytics report or a view, and `isReport` tells them apart. For an analytics
 * report the base form is reached through the view it is based on. The code then builds maps or
 * JSON config for the builder, save, live and mobile stages. Most methods first check the
 * `importedTemplate` and `eDiscoveryError` flags in the `ReportParam`, and take an error branch
 * when either is set. They share state by writing into the caller's `ReportParam`, its `config`
 * JSONObject and the context map.
 */
package com.zoho.creator.page.dataconnector;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.query.PageDelugeParser;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.page.util.DataUtil;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.common.element.PageBaseLiveElement;
import com.zoho.dashboard.common.params.ReportParam;
import com.zoho.dashboard.element.util.PageElementUtil;
import com.zoho.dashboard.proxy.ReportProxy;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ReportElementImpl implements ReportProxy {
	/**
	 * Used only by the three methods that catch every exception and return whatever map they had
	 * built so far.
	 */
	private static Logger logger = Logger.getLogger(ReportElementImpl.class.getName());
	
	/**
	 * Builds the builder payload. The `importedTemplate` and `eDiscoveryError` flags are unboxed,
	 * so a missing flag throws a NullPointerException inside the try. That exception is logged and
	 * an empty map is returned.
	 */
	@Override
	public Map<String, Object> getBuilderContent(ReportParam reportParam) {
		Map<String, Object> returnMap = new HashMap<>();
		try {
			JSONObject config = (JSONObject) reportParam.getParam("config");
			if (!(Boolean) reportParam.getParam("importedTemplate") && !(Boolean) reportParam.getParam("eDiscoveryError")) {
				ElementsImpl elementsImpl = new ElementsImpl();
				ZCApplication zcapp = ComponentDraftUtil.getApp((Long) reportParam.getParam("appId"));
				Long reportId = (Long) reportParam.getParam("reportId");
				// The same id is looked up as an analytics report or as a view. The form is needed
				// later for the criteria key and the third-party flag.
				Boolean iszreport = zcapp.getAppComponentsDetails().isReport(reportId);
				ZCForm form;
				if (iszreport) {
					form = zcapp.getReport(reportId).getBasedOnView().getBaseForm();
				} else {
					form = zcapp.getView(reportId).getBaseForm();
				}
				// Replaces the `config` read from the param, so that object reaches the result
				// only through the error branch.
				config = elementsImpl.getBuilderContent(reportParam);
				returnMap.put("reportMsg", config.get("dispName").toString());
				// A criteria file wins over inline `criJson`; the file's text is stored back as
				// `criteriaString`.
				if (config.has("criteriaFileId")) {
					ZCApplication app = ComponentDraftUtil.getApp((Long) reportParam.getParam("appId"));
					config.put("criteriaString", PagesUtil.getPageCriteriaFromFile(Long.valueOf(config.getLong("criteriaFileId")), app));
				}
				else if(config.has("criJson")) {
					// `"formId".toLowerCase()` gives the key `formid`, which is the key the
					// criteria update reads from config.
					config.put("formId".toLowerCase(), form.getFormId());
					elementsImpl.getUpdatedCriteria(config,reportParam);
				}
				config.put("allowPublicAccess", (Object) reportParam.getParam("allowPublicAccess"));
				config.put("isThirdParty",form.isThirdpartyForm());
			} else {
				if((Boolean) reportParam.getParam("eDiscoveryError")){
					// The report and app names fill the message placeholders. The element class
					// comes from the report type, so "Pivot Table" becomes "pivot-table".
					returnMap.put("errorMsg", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(CreatorIAMUtil.getCurrentRequest()), "zc.pages.live.admin.embed.pivotreport.unabletoload", new String[]{(String) reportParam.getParam("reportName"),(String) reportParam.getParam("appName")} ));
					returnMap.put("errorElement", ((String) reportParam.getParam("reportType")).replace(" ", "-").toLowerCase() );
				} else {
					returnMap.put("reportMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.builder.report.errormsg"));
				}
			}
			// In the error branch this is the original param config; if that is null, the NPE is
			// caught and the map holds no `config` entry.
			returnMap.put("config", config.toMap());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return returnMap;
	}

	/**
	 * Collects the link names the element needs, and lets exceptions propagate. An empty map is
	 * returned when `eDiscoveryError` is set or when `importedTemplate` is true.
	 */
	@Override
	public Map<String,Object> getAllLinkNames(ReportParam reportParam, Map<String, Object> contextMap) throws Exception {
		Map<String,Object> linkNames = new HashMap<>();
		if((Boolean) reportParam.getParam("eDiscoveryError")){
			return linkNames;
		} else if (!(Boolean) reportParam.getParam("importedTemplate")) {
			ZCApplication app = ComponentDraftUtil.getApp((Long) reportParam.getParam("appId"));
				Long reportId = (Long) reportParam.getParam("reportId");
				Boolean iszreport = app.getAppComponentsDetails().isReport(reportId);
				ZCForm form;
				if (iszreport) {
					form = app.getReport(reportId).getBasedOnView().getBaseForm();
				} else {
					form = app.getView(reportId).getBaseForm();
				}
				// Under eDiscovery an analytics report yields error details instead of links. They
				// use the same keys that the builder and live methods read back as params.
				if(contextMap.containsKey("isViaEdiscovery") && iszreport) {
					linkNames.put("eDiscoveryError", true);
					linkNames.put("appName", app.getApplicationDisplayName());
					linkNames.put("reportName", app.getPageComponentDisplayName(reportId));
					linkNames.put("reportType", ComponentDraftUtil.getAnalyticsReportType(reportId));
					return linkNames;
				}
				String appLinkName = app.getApplicationLinkName();
				// The stored link name may be swapped for the one that fits the current context,
				// such as another environment.
				appLinkName = ElementsImpl.getActualAppLinkName(contextMap, appLinkName);
				linkNames.put("appLinkName", appLinkName);
				linkNames.put("linkName", app.getPageComponentName(reportId));
				linkNames.put("iszreport", iszreport);
				linkNames.put("isThirdParty", form.isThirdpartyForm());
				JSONObject config = (JSONObject) reportParam.getParam("config");
				// Unlike the builder path, this passes the context map so the criteria file is
				// resolved for the current request.
				if (config.has("criteriaFileId")) {
					linkNames.put("criteriaString", PagesUtil.getPageCriteriaFromFile(Long.valueOf(config.getLong("criteriaFileId")), app,contextMap));
				}
				else if(config.has("criJson")) {
					// This `config` is the param's own object, so `formid` and any criteria result
					// stay visible to later calls on the same `ReportParam`.
					config.put("formId".toLowerCase(), form.getFormId());
					ElementsImpl elemImpl = new ElementsImpl();
					elemImpl.getUpdatedCriteria(config,reportParam);
					// `criteriaString` is read back from config after `getUpdatedCriteria`, and is
					// copied only when that call leaves it in place.
					if(config.has("criteriaString")) {
						linkNames.put("criteriaString", config.getString("criteriaString"));	
					}					
				}
		}
		return linkNames;
	}

	@Override
	public Boolean isComponentPublished(ReportParam reportParam) {
		return PageQueryUtil.isComponentPublished(reportParam.getParam("reportId"));
	}

	/**
	 * Points `reportParam` at the first view of the app named in the context map. `returnMap`
	 * receives Long ids, while `reportParam` gets their string forms. With no views, both are left
	 * unchanged and `size` is absent.
	 */
	@Override
	public Map<String, Object> getReportEntity(ReportParam reportParam, Map<String, Object> contextMap) throws Exception {
		Map<String, Object> returnMap = new HashMap<>();
		// String concatenation turns a missing `appLinkName` into the text "null" before the
		// lookup.
		ZCApplication app = ComponentDraftUtil.getApp("" + contextMap.get("appLinkName"));
		List<AppCreator_Views> views = app.getViewEntitiesList();
		if(views.size() > 0) {
			returnMap.put("size", views.size());
			Long appId = app.getApplicationId();
			Long compId = views.get(0).getViewId();
			String linkName = app.getPageComponentName(compId);
			String appLinkName = app.getApplicationLinkName();
			returnMap.put("appId", appId);
			reportParam.updateParam("appId", String.valueOf(appId));
			returnMap.put("reportId", compId);
			reportParam.updateParam("reportId", String.valueOf(compId));
			returnMap.put("linkName", linkName);
			reportParam.updateParam("linkName", linkName);
			returnMap.put("appLinkName", appLinkName);
			reportParam.updateParam("appLinkName", appLinkName);
		}
		return returnMap;
	}

	/**
	 * Save-time config. It records whether the component is an analytics report, plus the app and
	 * component ids that `prepareLiveConfig` later reads back. `criteriaString` must be non-null;
	 * for analytics reports `form` stays null when passed to criteria handling.
	 */
	@Override
	public JSONObject prepareReportConfig(JSONObject config, ReportParam reportParam, Map<String, Object> contextMap) throws Exception {
		Long compId = (Long) reportParam.getParam("reportId");
		Long appId = (Long) reportParam.getParam("appId");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appId);
		Boolean iszreport = app.getAppComponentsDetails().isReport(compId);
		ZCForm form = null;
		if (!iszreport) {
			form = app.getView(compId).getBaseForm();
		}
		config.put("iszreport", iszreport);
		config.put("appId", appId);
		config.put("compId", compId);
		String criteriaString = (String) reportParam.getParam("criteriaString");
		if (!criteriaString.isEmpty()) {
			Long criteriaFileID = (Long) reportParam.getParam("criteriaFileId");
			ElementsImpl elementsImpl = new ElementsImpl();
			elementsImpl.handlePageCriteriaInSave(config, criteriaString, form, criteriaFileID,contextMap);
		}
		// For views, the embed toolbar options become string flags under `urlAttr`. Third-party
		// forms get only `zc_EditRec`, and each flag must be non-null or `toString` throws.
		if (!iszreport) {
			JSONObject urlattr = new JSONObject();
			if (!form.isThirdpartyForm()) {
				urlattr.put("zc_Footer", reportParam.getParam("zc_Footer").toString());
				urlattr.put("zc_AddRec", reportParam.getParam("zc_AddRec").toString());
				urlattr.put("zc_Print", reportParam.getParam("zc_Print").toString());
				urlattr.put("zc_Export", reportParam.getParam("zc_Export").toString());
				urlattr.put("zc_DelRec", reportParam.getParam("zc_DelRec").toString());
				urlattr.put("zc_DuplRec", reportParam.getParam("zc_DuplRec").toString());
				urlattr.put("zc_Search", reportParam.getParam("zc_Search").toString());
				urlattr.put("zc_RetainChanges", reportParam.getParam("zc_RetainChanges").toString());
				urlattr.put("zc_EditBulkRec", reportParam.getParam("zc_EditBulkRec").toString());
				urlattr.put("zc_BulkDelete", reportParam.getParam("zc_BulkDelete").toString());
				urlattr.put("zc_BulkDuplicate", reportParam.getParam("zc_BulkDuplicate").toString());
			}
			urlattr.put("zc_EditRec", reportParam.getParam("zc_EditRec").toString());
			config.put("urlAttr", urlattr);
		}
		return config;
	}

	/**
	 * Live rendering config, built from the saved config's `appId` and `compId` rather than the
	 * param ids. Any failure is logged and leaves a partial or empty map.
	 */
	@Override
	public Map<String, Object> prepareLiveConfig(ReportParam reportParam, Map<String, Object> contextMap) throws Exception {
		Map<String, Object> returnMap = new HashMap<>();
		try {
			JSONObject config = (JSONObject) reportParam.getParam("config");
			if (!(Boolean) reportParam.getParam("importedTemplate") && !(Boolean) reportParam.getParam("eDiscoveryError")) {
				boolean hasCriteria = false;
				// The element counts as filtered when either the criteria or the search string is
				// non-empty; both must be non-null.
				if (!((String) reportParam.getParam("criteriaString")).isEmpty()
						|| !((String) reportParam.getParam("searchString")).isEmpty()) {
					hasCriteria = true;
				}
				config.put("hasCriteria", hasCriteria);
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication zcapp = mmb.getApplication(Long.valueOf(config.getLong("appId")));
				Long compId = config.getLong("compId");
				String formId = "";
				String privatelink = "";
				// The live page always links to the production app name, whatever environment the
				// stored name belongs to.
				config.put("appLinkName", EnvironmentUtil.getProductionAppLinkName(zcapp.getApplicationLinkName()));
				config.put("compLinkName", zcapp.getPageComponentName(compId));
				config.put("dispName", zcapp.getPageComponentDisplayName(compId));
				Boolean iszreport = zcapp.getAppComponentsDetails().isReport(compId);
				ZCForm form = null;
				if (iszreport) {
					ZCAnalyticsReport report = zcapp.getReport(compId);
					form = report.getBasedOnView().getBaseForm();;
					formId = ""+form.getFormId();
					JSONObject urlAttr = new JSONObject();
					// A private link is added only when public access is allowed and the context
					// asks for it. Analytics reports get a fresh `urlAttr` here.
					if ((Boolean) reportParam.getParam("allowPublicAccess") && contextMap.containsKey("privatelink")) {
						privatelink = report.getPrivateLink();
						urlAttr.put("privatelink", privatelink);
					}
					config.put("urlAttr", urlAttr);
				} else {
					ZCView view = zcapp.getView(compId);
					form = view.getBaseForm();
					formId = ""+form.getFormId();
					if ((Boolean) reportParam.getParam("allowPublicAccess") && contextMap.containsKey("privatelink")) {
						privatelink = view.getPrivateLink();
						// Views reuse the `urlAttr` written at save time; a config saved without
						// it makes `getJSONObject` throw.
						config.getJSONObject("urlAttr").put("privatelink", privatelink);
					}
				}
				PageElementUtil.addFormElements(contextMap,formId,reportParam);
				config.put("formId".toLowerCase(), formId);
				// Page variable values are resolved against the criteria file and the criteria
				// string, then stored as JSON text.
				JSONObject json =PageVariablesUtil.getValuesAsJson(contextMap, (Long) reportParam.getParam("criteriaFileId"), (String) reportParam.getParam("criteriaString"));
				config.put("pageParameters",json.toString());
				// For a third-party form whose data-source connection is not connected, the
				// connection id goes into the shared context map. This happens before
				// `addConnectionElements` runs with that same map.
				if(form!= null && form.isThirdpartyForm()) {
					ZCConnection connection = ZCDataSource.getInstance(form.getServiceModuleId()).getConnection();
					if(!connection.isConnected()) {
						contextMap.put("connectionId", connection.getConnectionId());
						PageElementUtil.addConnectionElements(contextMap,reportParam);
					}
				}
			} else {
				if((Boolean) reportParam.getParam("eDiscoveryError")){
					if (PagesUtil.isAdministratorOrDeveloper()) {
						// Placeholders are filled by plain text replacement, so `{0}` becomes the
						// report name and `{1}` the app name.
						returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zc.pages.live.admin.embed.pivotreport.unabletoload").replace("{0}", (CharSequence) reportParam.getParam("reportName")).replace("{1}", (CharSequence) reportParam.getParam("appName")));
					} else {
						returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zc.pages.live.users.embed.pivotreport.unabletoload"));
					}
					returnMap.put("errorElement", ((String) reportParam.getParam("reportType")).replace(" ", "-").toLowerCase());
				} else {
					// Administrators and developers get a different message; other users also get
					// a contact-admin hint.
					if (PagesUtil.isAdministratorOrDeveloper()) {
						returnMap.put("reportMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.report.adminerrormsg"));
					} else {
						returnMap.put("reportMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.report.errormsg"));
						returnMap.put("reportSharedMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.contactadminerrormsg"));
					}
				}
			}
			// The JSONObject and its map form are both returned so callers can use either.
			returnMap.put("configJson", config);
			returnMap.put("config", config.toMap());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return returnMap;
	}

	@Override
	public Map<String,Object> prepareMobileConfig(ReportParam reportParam,Map<String, Object> contextMap) throws Exception {
		Map<String,Object> returnMap = new HashMap<>();
		try {
			if (!(Boolean) reportParam.getParam("importedTemplate") && !(Boolean) reportParam.getParam("eDiscoveryError")) {
				Long compId = (Long) reportParam.getParam("reportId");
				Long appId = (Long) reportParam.getParam("appId");
				ZCApplication app = ComponentDraftUtil.getApp(appId);
				String appLinkName = app.getApplicationLinkName();
				returnMap.put("appLinkName", EnvironmentUtil.getProductionAppLinkName(appLinkName));
				returnMap.put("environment", EnvironmentUtil.getEnvironmentType(appLinkName));
				returnMap.put("linkName", app.getPageComponentName(compId));
				Boolean iszreport = app.getAppComponentsDetails().isReport(compId);
				ZCForm form;
				if (iszreport) {
					form = app.getReport(compId).getBasedOnView().getBaseForm();
				} else {
					form = app.getView(compId).getBaseForm();
				}
				returnMap.put("isThirdParty", form.isThirdpartyForm());
				PageElementUtil.addFormElements(contextMap,""+form.getFormId(),reportParam);
				// Merges both the raw and the encoded search strings into the result.
				returnMap.putAll(prepareSearchStringForMobile(reportParam,contextMap));
			} else {
				// For imported templates or eDiscovery errors, the mobile view gets generic error
				// content for the element type.
				returnMap.put("errorContent",DataUtil.getErrorContent((PageBaseLiveElement) contextMap.get("baseElement"),
						 (String) reportParam.getParam("eltype")));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return returnMap;
	}

	@Override
	public Map<String, String> prepareSearchStringForMobile(ReportParam reportParam, Map<String, Object> contextMap) throws Exception {
		ZCPage page = (ZCPage) contextMap.get("zcpage");
		String pageId = ""+page.getPageId();
		JSONObject json = PageVariablesUtil.getValuesAsJson(contextMap, (Long) reportParam.getParam("criteriaFileId"), (String) reportParam.getParam("criteriaString"));
		String id = contextMap.containsKey("zmlId")?("" + contextMap.get("zmlId")):((String)reportParam.getParam("id"));
		Map<String,String> returnMap = new HashMap<>();
		returnMap.put("searchString", "elementId=" + id + "&pageId=" + pageId + "&pageParameters=" + json);
		// The single-argument `URLEncoder.encode` uses the platform default charset.
		returnMap.put("encodedSearchString", "elementId=" + id + "&pageId=" + pageId + "&pageParameters=" + URLEncoder.encode(json.toString()));
		return returnMap;
	}
	
	@Override
	public Long getApplicationId(String appLinkName, Map<String, Object> contextMap) throws Exception {
		if(contextMap.containsKey("componentDraftUtilObj")) {
			return ((ComponentDraftUtil) contextMap.get("componentDraftUtilObj")).getAppBean(appLinkName).getAppID();
		}
		return ComponentDraftUtil.getApp(appLinkName).getApplicationId();
	}

	@Override
	public Long getViewId(String appLinkName, String reportLinkName, Map<String, Object> contextMap) throws Exception {
		if(contextMap.containsKey("componentDraftUtilObj")) {
			return ((ComponentDraftUtil) contextMap.get("componentDraftUtilObj")).getViewIdValue(reportLinkName, appLinkName);
		}
		return Long.valueOf(ComponentDraftUtil.getViewId(appLinkName, reportLinkName));
	}

	@Override
	public void populateReferenceComps(ReportParam reportParam, Map<String, Object> contextMap) throws Exception {
		if(!(Boolean) reportParam.getParam("importedTemplate")) {
			PageDraftDAO dao =  (PageDraftDAO) contextMap.get("drafDao");
			Long reportId = (Long) reportParam.getParam("reportId");
			dao.updatePageComps(reportId);
			dao.updatePageCompUsage(reportId, "Embed");
			Long appId = (Long) reportParam.getParam("appId");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appId);
			Boolean iszreport = app.getAppComponentsDetails().isReport(reportId);
			if(!iszreport) {
				ZCForm form = ComponentDraftUtil.getView(reportId).getBaseForm();
				// The criteria is parsed for every view. Form components are stored only when the
				// criteria string is non-empty.
				Map<String, Object> parsedDeluge = PageDelugeParser.getConfigFromDeluge((String) reportParam.getParam("criteriaString"),form);
				if(!((String) reportParam.getParam("criteriaString")).isEmpty()) {
					dao.updateFormComps((Set)parsedDeluge.get("formComps"));
				}
				JSONObject config = (JSONObject) reportParam.getParam("config");
				if (config.has("criteriaFileId")) {
					dao.updateCriteriaComps(config.getLong("criteriaFileId"));
				}
			}
		}
	}
	
	@Override
	public String populateValidCriteria(ReportParam reportParam, Map<String, Object> contextMap) throws Exception {
		ElementsImpl elementsImpl = new ElementsImpl();
		contextMap.put("tempFormLinkName", elementsImpl.getFormLinkNameFromReport(reportParam));
		return PagesUtil.populateValidCriteria((String) reportParam.getParam("criteriaString"), contextMap, false);
	}

	@Override
	public String getAppLinkNameForEnvironment(String appLinkName, Map<String, Object> contextMap) throws Exception {
		// Delegates to the shared element helper.
		return ElementsImpl.getAppLinkNameForEnvironment(appLinkName, contextMap);
	}

	@Override
	public Map<String, Object> changeVarNameToId(ReportParam reportParam, Map<String, Object> contextMap) throws Exception {
		return PageVariablesUtil.changeVarNameToId(reportParam, ReportParam.VARIABLE_PARAMS, contextMap);
	}

}
