/*
 * Builds the JSON metadata responses for an application's forms, pages, reports and single
 * components. Each method looks the application up by link name through MetaManagerBeanImpl and
 * drops entries the current user cannot access. The list methods walk the application's entity
 * iterators and emit display name, link name and type, plus id and creation time when asked, and
 * they throw an APIV2Exception rather than return an empty list. getComponents and
 * getPageOrSystemComponent resolve named components instead; the latter hands page components to
 * getJsonResponseForPageComponents and approval entries to getJsonResponseForSystemComponents,
 * then adds space and favourite data. Callers reach every method through one lazily created
 * instance.
 */
package com.zoho.creator.zcapi.v2.processor;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.zoho.creator.edit.util.AppMenuLiveUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Title;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_System_Component;
import com.zoho.creator.entitymodel.appcreator.System_Component;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ua.UAForm;
import com.zoho.creator.metaobject.ua.UAPage;
import com.zoho.creator.metaobject.ua.UAReport;
import com.zoho.creator.metaobject.ua.UAView;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ComponentMetaProcessor {
	
	/**
	 * Created on the first getInstance call. The class has no other fields, so the one instance
	 * carries no per-request state.
	 */
	private static ComponentMetaProcessor instance = null;
	
	private ComponentMetaProcessor(){

	}
	
	public static ComponentMetaProcessor getInstance(){
		if(instance == null){
			instance = new ComponentMetaProcessor();
		}
		return instance;
	}

	/**
	 * Lists the application's accessible forms as a code 3000 response. When isZohoReports or
	 * isZohoDataPrep is true, forms that have a Third_Party_Form child are left out. id_required
	 * adds form_id as a string and completeMetaData adds creation_date. If no form is left, the
	 * call throws NO_FORMS_AVAILABLE instead of returning an empty list.
	 */
	public JSONObject getForms(String appLinkName, boolean completeMetaData,boolean id_required,String from) throws Exception{
		JSONObject response = new JSONObject();
		JSONArray forms = new JSONArray();
		// from is matched exactly and case-sensitively, so null or any other value leaves both
		// flags false.
		boolean isZohoReports = "ZohoReports".equals(from);
		boolean isZohoDataPrep = "ZohoDataprep".equals(from);
		boolean skipThirdPartyForms = isZohoReports || isZohoDataPrep;
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Iterator<Form> formEntities = app.getFormEntities();
		// The pattern gives the day, the short month name, a four-digit year and 24-hour time. A
		// new formatter is made per call so the shared instance never shares one SimpleDateFormat,
		// which is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		while(formEntities.hasNext()){
			JSONObject formObj = new JSONObject();
			Form form = formEntities.next();
			// Access is checked per form through UAForm for this application, and inaccessible
			// forms are skipped before any field is written.
			UAForm ua_form = UAForm.getInstance(form.getFormId(),app.getApplicationId());
			if(!ua_form.isFormAccessible()){
				continue;
			}
			// Only the existence of a child row matters here; the iterator is asked for hasNext
			// and never advanced.
			if(skipThirdPartyForms && form.getChildEntities("Third_Party_Form", new String[] { "THIRD_PARTY_FORM_ID" }).hasNext()){
				continue;
			}
			if(id_required){
				formObj.put("form_id", form.getFormId().toString());
			}

			Page_Component component = form.getFormIdBean();
			// With a translation active, the display name is looked up under the key Form.<page
			// component id>, and the stored name is passed in as well.
			if(TranslationUtil.hasTranslation()){
				formObj.put("display_name", TranslationUtil.getRebrandValue("Form."+component.getPageComponentId(), component.getDisplayName()));
			}else{
				formObj.put("display_name",component.getDisplayName());
			}
			formObj.put("link_name", component.getComponentName());
			formObj.put("type", form.getFormType());
			if(completeMetaData){
				formObj.put("creation_date", format.format(component.getCreationTime()));
			}
			forms.put(formObj);
		}
		// Empty covers both an application with no forms and one whose forms were all filtered out
		// above.
		if (forms.length() > 0) {
			response.put("code", 3000);
			response.put("forms", forms);
			return response;
		}else{
			 throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_FORMS_AVAILABLE);
		}
	}
	
	/**
	 * Lists accessible pages in two passes into one pages array: ZCPages entities first, then
	 * Html_Page entities. Both kinds use the page_id key and are checked with UAPage, but only the
	 * first pass translates display_name.
	 */
	public JSONObject getPages(String appLinkName, boolean completeMetaData,boolean id_required) throws Exception{
		SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		JSONObject response = new JSONObject();
		JSONArray pages = new JSONArray();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		
		Iterator<ZCPages> zcPageEntities = app.getZCPagesEntities();
		// Both iterators are taken up front; the HTML pages are walked only after the first loop
		// has drained the ZCPages iterator.
		Iterator<Html_Page> zcHtmlEntities = app.getHtmlPageEntities();
		Long appId = app.getApplicationId();
		while(zcPageEntities.hasNext()){
			JSONObject pageObj = new JSONObject();
			ZCPages page = zcPageEntities.next();
			UAPage ua_page = UAPage.getInstance(page.getZcpagesId(),appId);
			if(!ua_page.isPageAccessible()){
				continue;
			}
			if(id_required){
				pageObj.put("page_id", page.getZcpagesId().toString());
			}
			Page_Component component = page.getZcpagesIdBean();
			if(TranslationUtil.hasTranslation()){
				pageObj.put("display_name", TranslationUtil.getRebrandValue("Page."+component.getPageComponentId(), component.getDisplayName()));
			}else{
				pageObj.put("display_name",component.getDisplayName());
			}
			pageObj.put("link_name", component.getComponentName());
			if(completeMetaData){
				pageObj.put("creation_date", format.format(component.getCreationTime()));
			}
			pages.put(pageObj);
		}
		
		while(zcHtmlEntities.hasNext()){
			JSONObject pageObj = new JSONObject();
			Html_Page page = zcHtmlEntities.next();
			UAPage ua_html = UAPage.getInstance(page.getHtmlPageId(),appId);
			if(!ua_html.isPageAccessible()){
				continue;
			}
			if(id_required){
				pageObj.put("page_id", page.getHtmlPageId().toString());
			}
			Page_Component component = page.getHtmlPageIdBean();
			pageObj.put("display_name",component.getDisplayName());
			pageObj.put("link_name", component.getComponentName());
			if(completeMetaData){
				pageObj.put("creation_date", format.format(component.getCreationTime()));
			}
			pages.put(pageObj);
		}
		// Throws NO_PAGES_AVAILABLE only when neither pass produced an entry.
		if (pages.length() > 0) {
			response.put("code",3000);
			response.put("pages", pages);
			return response;
		}else{
			 throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_PAGES_AVAILABLE);
		}
	}
	
	/**
	 * Returns views and reports together under the reports key, views first, each with a type from
	 * ApiUtil.getViewApiConstantsType. With completeMetaData, base form names are added for views
	 * when isZohoSites or isZohoCRM is true, but for reports only when isZohoSites is true.
	 */
	public JSONObject getViews(String appLinkName, boolean completeMetaData,boolean id_required,String from) throws Exception{
		SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		JSONObject response = new JSONObject();
		JSONArray views = new JSONArray();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Long appId = app.getApplicationId();
		boolean isZohoSites = "ZohoSites".equals(from);
		boolean isZohoCRM = "ZohoCRM".equals(from);
		// One AppComponentsMeta supplies the view and report iterators and the base-form lookups
		// used below.
		AppComponentsMeta appComponentsMeta = app.getAppComponentsDetails();
		Iterator<AppCreator_Views> viewsIterator = appComponentsMeta.getViewEntities();
		while(viewsIterator.hasNext()){
			AppCreator_Views view = viewsIterator.next();
			UAView ua_view = UAView.getInstance(view.getViewId(),appId);
			if(!ua_view.isReportAccessible()){
				continue;
			}
			JSONObject viewObj = new JSONObject();
			if(id_required){
				viewObj.put("view_id", view.getViewId().toString());
			}
			Page_Component component = view.getViewIdBean();
			if(TranslationUtil.hasTranslation()){
				viewObj.put("display_name", TranslationUtil.getRebrandValue("Report."+component.getPageComponentId(), component.getDisplayName()));
			}else{
				viewObj.put("display_name",component.getDisplayName());
			}
			viewObj.put("link_name", component.getComponentName());
			viewObj.put("type", ApiUtil.getViewApiConstantsType(view.getViewType()));
			if(completeMetaData){
				if(isZohoSites || isZohoCRM) {
					// The base form is resolved by id and then to its Page_Component. Either
					// lookup returning null just leaves both base_form keys out while
					// creation_date is still written.
					Long formId = appComponentsMeta.getBaseFormIdForView(view.getViewId());
					if(formId != null) {
						Page_Component pageComponent = appComponentsMeta.getPageComponentEntity(formId);
						if(pageComponent != null) {
							viewObj.put("base_form_link_name", pageComponent.getComponentName());
							viewObj.put("base_form_display_name", pageComponent.getDisplayName());
						}
					}
				}
				viewObj.put("creation_date", format.format(component.getCreationTime()));
			}
			views.put(viewObj);
		}
		
		// Reports go into the same array as views, so a caller gets one list and tells entries
		// apart only by the type value.
		Iterator<AppCreator_Reports> reportsIterator = appComponentsMeta.getReportEntities();
		while(reportsIterator.hasNext()){
			AppCreator_Reports report = reportsIterator.next();
			UAReport ua_report = UAReport.getInstance(report.getZcReportId(),appId);
			if(!ua_report.isReportAccessible()){
				continue;
			}
			JSONObject reportObj = new JSONObject();
			if(id_required){
				// Reports also use the view_id key for their id.
				reportObj.put("view_id", report.getZcReportId().toString());
			}
			Page_Component component = report.getZcReportIdBean();
			// Report types are remapped before the lookup: 2 becomes 7, 1 becomes 8, and any other
			// value passes through unchanged. For example, a report of type 2 is sent to
			// getViewApiConstantsType as 7.
			int reportType=report.getReportType();
			if(reportType==2)
				reportType=7;
			else if(reportType==1)
				reportType=8;
			if(TranslationUtil.hasTranslation()){
				reportObj.put("display_name", TranslationUtil.getRebrandValue("Report."+component.getPageComponentId(), component.getDisplayName()));
			}else{
				reportObj.put("display_name",component.getDisplayName());
			}
			reportObj.put("link_name", component.getComponentName());
			reportObj.put("type", ApiUtil.getViewApiConstantsType(reportType));
			if(completeMetaData){
				if(isZohoSites) {
					Long formId = appComponentsMeta.getBaseFormIdForReport(report.getZcReportId());
					if(formId != null) {
						Page_Component pageComponent = appComponentsMeta.getPageComponentEntity(formId);
						if(pageComponent != null) {
							reportObj.put("base_form_link_name", pageComponent.getComponentName());
							reportObj.put("base_form_display_name", pageComponent.getDisplayName());
						}
					}
				}
				reportObj.put("creation_date", format.format(component.getCreationTime()));
			}
			views.put(reportObj);
		}

		// Throws NO_REPORTS_AVAILABLE when no view and no report is accessible.
		if (views.length() > 0) {
			response.put("code",3000);
			response.put("reports", views);
			return response;
		}else{
			 throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_REPORTS_AVAILABLE);
		}
	}
	
	/**
	 * Same entry shape as the view part of getViews, but limited to what the named form's getViews
	 * returns, with no reports and no base-form fields. Inaccessible views are skipped, and an
	 * empty result throws NO_REPORTS_AVAILABLE.
	 */
	public JSONObject getViewsByForm(String appLinkName, String formLinkName, boolean completeMetaData,boolean id_required) throws Exception{
		SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		JSONObject response = new JSONObject();
		JSONArray views = new JSONArray();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCForm form = app.getForm(formLinkName);
		Long appId = app.getApplicationId();
		List<AppCreator_Views> viewsList = form.getViews();
		for(AppCreator_Views view : viewsList){
			UAView ua_view = UAView.getInstance(view.getViewId(),appId);
			if(!ua_view.isReportAccessible()){
				continue;
			}
			JSONObject viewObj = new JSONObject();
			if(id_required){
				viewObj.put("view_id", view.getViewId().toString());
			}
			Page_Component component = view.getViewIdBean();
			if(TranslationUtil.hasTranslation()){
				viewObj.put("display_name", TranslationUtil.getRebrandValue("Report."+component.getPageComponentId(), component.getDisplayName()));
			}else{
				viewObj.put("display_name",component.getDisplayName());
			}
			viewObj.put("link_name", component.getComponentName());
			viewObj.put("type", ApiUtil.getViewApiConstantsType(view.getViewType()));
			if(completeMetaData){
				viewObj.put("creation_date", format.format(component.getCreationTime()));
			}
			views.put(viewObj);
		}
		
		if (views.length() > 0) {
			response.put("code",3000);
			response.put("reports", views);
			return response;
		}else{
			 throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_REPORTS_AVAILABLE);
		}
	}

	/**
	 * Resolves each requested component by link name or, failing that, by numeric id, and returns
	 * them in a components object keyed by the exact requested string. Components that are not
	 * found, or not shared with loginUserZuid, are dropped silently, so the result can be empty
	 * without an error. need_app_info adds app_info only for isZohoCRM or a mobile agent.
	 */
	public JSONObject getComponents(String appLinkName, List<String> componentsList, boolean completeMetaData, boolean id_required, boolean need_app_info, String loginUserZuid, String from, Map<String, Object> mobileAppInfoParams) throws Exception {
		JSONObject response = new JSONObject();
		JSONObject components = new JSONObject();

		boolean isZohoCRM = "ZohoCRM".equals(from);
		// Mobile-agent detection uses ApiUtil.isMobileAgent on the same from value.
		boolean isMobileAgentType = ApiUtil.isMobileAgent(from);

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		AppComponentsMeta appComponentsMeta = app.getAppComponentsDetails();
		// Entries are written with put, so a name repeated in componentsList yields one key. A
		// link name and its id given separately yield two keys for the same component.
		for(String component : componentsList){
			JSONObject componentObject = new JSONObject();
			// The string is first tried as a link name; only when that finds nothing is it treated
			// as an id.
			Page_Component pageComponent = app.getPageComponentEntity(component);
			if(pageComponent == null) {
				// NumberUtils.isNumber accepts text that Long.parseLong rejects, such as 12.5; the
				// catch below turns that into a skip instead of an error.
				if(!NumberUtils.isNumber(component)) {
					continue;
				}
				Long compId;
				try {
					compId = Long.parseLong(component);
				} catch(NumberFormatException e) {
					continue;
				}
				pageComponent = app.getPageComponentEntity(compId);
				if(pageComponent == null) {
					continue;
				}
			}
			// Sharing is checked per user. An unshared component is skipped here, whereas
			// getJsonResponseForPageComponents throws for the same case.
			if(!ApiUtil.isPageComponentShared(pageComponent.getPageComponentId(), loginUserZuid, app.getApplicationId())) {
				continue;
			}
			int componentType = app.getPageComponentType(pageComponent.getPageComponentId());
			String displayName = pageComponent.getDisplayName();
			String translationPrefix = null;
			// Maps internal component types to the output type: 2 to 1 (form), 3 and 5 to 2
			// (report), and 4 and 14 to 3 (page). Any other type writes no type and leaves
			// translationPrefix null.
			switch (componentType) {
			case 2:
				componentObject.put("type", 1);
				Form form = (Form)pageComponent.getChildEntities("Form", new String[]{"FORM_ID"}).next();
				componentObject.put("form_type", form.getFormType());
				String formAddTitle = null;
				String formEditTitle = null;
				// Add and edit record titles are sent only with completeMetaData. They always go
				// through getRebrandValue, unlike display_name, which is translated only when
				// hasTranslation is true.
				if(completeMetaData) {
					Form_Title formTitleEntity = appComponentsMeta.getFormTitleEntity(pageComponent.getPageComponentId());
					if(formTitleEntity != null) {
						formAddTitle = formTitleEntity.getAddRecordTitle();
						formAddTitle=TranslationUtil.getRebrandValue("FormAddRecordTitle."+pageComponent.getPageComponentId(),formAddTitle);
						componentObject.put("add_record_title", formAddTitle);
						formEditTitle = formTitleEntity.getEditRecordTitle();
						formEditTitle=TranslationUtil.getRebrandValue("FormEditRecordTitle."+pageComponent.getPageComponentId(),formEditTitle);
						componentObject.put("edit_record_title", formEditTitle);
					}
				}
				translationPrefix = "Form";
				break;
				
			case 3:
				Iterator<AppCreator_Views> viewIterator = pageComponent.getChildEntities("AppCreator_Views", new String[]{"VIEW_ID"});
				// The view type is read from the first AppCreator_Views child of the component.
				int viewtype = viewIterator.hasNext() ? viewIterator.next().getViewType() : (Integer) null;
				componentObject.put("type", 2);
				componentObject.put("report_type", ApiUtil.getViewApiConstantsType(viewtype));
				translationPrefix = "Report";
				if(completeMetaData) {
					// map view configuration
					if(viewtype == 20) {
						ZCView view = app.getView(pageComponent.getPageComponentId());
						JSONObject mapConf = new JSONObject();
						// Latitude and longitude are sent only when the location type is 2.
						// is_custom_location carries the same test as the string true or false,
						// and radius and units are always sent.
						if(view.getMapsViewConfEntity().getLocationType() == 2) {
							mapConf.put("latitude", view.getMapsViewConfEntity().getLatitude());
							mapConf.put("longitude", view.getMapsViewConfEntity().getLongitude());
						}
						mapConf.put("is_custom_location", view.getMapsViewConfEntity().getLocationType() == 2 ? "true" : "false");
						mapConf.put("radius", view.getMapsViewConfEntity().getRadius());
						mapConf.put("units", view.getMapsViewConfEntity().getUnits());
						componentObject.put("configuration", mapConf);
					}
				}
				break;
				
			case 4:
			case 14:	
				// page_type is 2 only when AppComponentsMeta marks the page as new and PagesUtil
				// does not report it as migrated; otherwise it is 1.
				int pagetype = (appComponentsMeta.isNewPage(pageComponent.getPageComponentId()) && !PagesUtil.isC5MigratedPage(MetaManagerBeanImpl.getInstance().getZCPage(pageComponent.getPageComponentId()))) ? 2 : 1;
				componentObject.put("page_type", pagetype);
				componentObject.put("type", 3);
				translationPrefix = "Page";
				break;
			case 5:
				Iterator<AppCreator_Reports> reportIterator = pageComponent.getChildEntities("AppCreator_Reports", new String[]{"ZC_REPORT_ID"});
				// Uses the same remapping as getViews, 2 to 7 and 1 to 8, before the type lookup.
				int viewtype1 = reportIterator.hasNext() ? reportIterator.next().getReportType() : (Integer) null;
				if(viewtype1==2)
					viewtype1=7;
				else if(viewtype1==1)
					viewtype1=8;
				componentObject.put("type", 2);
				componentObject.put("report_type", ApiUtil.getViewApiConstantsType(viewtype1));
				translationPrefix = "Report";
			// Case 5 reaches this label with no break, which has no further effect.
			default:
				break;
			}
			if(id_required){
				componentObject.put("component_id", pageComponent.getPageComponentId().toString());
			}
			// The translation key is the chosen prefix plus the page component id, for example
			// Report.<id> for a type 3 or type 5 component.
			if(TranslationUtil.hasTranslation()){
				displayName = TranslationUtil.getRebrandValue(translationPrefix+"."+pageComponent.getPageComponentId(), displayName);
			}
			// HTML tags are stripped after translation, so a translated name is stripped too.
			displayName = LiveUtil.stripHtmlTags(displayName);
			componentObject.put("display_name", displayName);
			componentObject.put("link_name", pageComponent.getComponentName());
			// Because the key is the requested string, a component asked for by id appears under
			// its id text rather than its link name.
			components.put(component, componentObject);
		}
		// Without need_app_info, or for any other from value, the response has no app_info key.
		if(need_app_info) {
			if(isZohoCRM) {
				JSONObject appInfo = new JSONObject();
				if(id_required) {
					appInfo.put("application_id", app.getApplicationId());
				}
				appInfo.put("application_name", app.getApplicationDisplayName());
				appInfo.put("link_name", app.getApplicationLinkName());
				response.put("app_info", appInfo);
			} else if(isMobileAgentType){
				// The mobile path needs sharedBy, sharedByDisp, deviceType and zcVersion in
				// mobileAppInfoParams, since each is converted with toString, and deviceType must
				// also parse as an int. locale, language and serverName are passed on as stored.
				JSONObject appInfo = ApiUtil.getAppInfo(app, mobileAppInfoParams.get("sharedBy").toString(), mobileAppInfoParams.get("sharedByDisp").toString(), Integer.parseInt(mobileAppInfoParams.get("deviceType").toString()), id_required,mobileAppInfoParams.get("zcVersion").toString(),mobileAppInfoParams.get("locale"),mobileAppInfoParams.get("language"),mobileAppInfoParams.get("serverName"));
				response.put("app_info", appInfo);
			}
		}
		// Always code 3000, even when every requested component was skipped.
		response.put("code", 3000);
		response.put("components", components);
		return response;
	}
	
	/**
	 * Looks up one component of a category (Section, Form, Report, Page or Approvals) for the
	 * device type in mobileAppInfoParams and returns it under component with code 3000. With the
	 * app menu enabled, it searches device-space sections and adds space_id and is_favourite when
	 * the component's section lies outside the home space. Otherwise it uses application sections
	 * and fixed placeholder values. An unknown category, a missing or inaccessible component, or a
	 * failed approver check ends in COMPONENT_NOT_FOUND.
	 */
	public JSONObject getPageOrSystemComponent(String appLinkName, String componentLinkName, String category, String loginUserZuid, String agentType, Map<String, Object> mobileAppInfoParams) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		JSONObject componentObject = new JSONObject();

		// get appDeviceConfigId for deviceType
		int deviceType = Integer.parseInt(mobileAppInfoParams.get("deviceType").toString());
		// deviceType from mobileAppInfoParams must parse as an int. appDeviceConfigId and
		// appDeviceType start at the caller's device and may move to another device in the
		// fallback lookups below.
		Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
		int appDeviceType = deviceType;
		Long appDeviceSectionId = null;
		Long componentId = null;

		// accessible page components of the app
		ArrayList<Long> accessiblePageComponents = AppMenuLiveUtil.computeAccessiblePageComponents(app);
		
		// Each flag is set only by its own category label in the fall-through chain below, and the
		// shared tail accepts the component if any one of them is true.
		boolean isPermissibleFormComponent = false, isPermissibleReportComponent = false, isPermissiblePageComponent = false;

		// Two separate lookup models: device-space sections when the app menu is enabled, and
		// application sections otherwise.
		if(app.getAppLayoutDetails().isAppMenuEnabled()) {
			switch (category) {
			case "Section":
				// get the app device type section entity for current deviceType and given sectionLinkName
				App_Device_Space_Section appDeviceSpaceSection = app.getAppDeviceSpaceSectionEntity(appDeviceConfigId, componentLinkName);

				// While we want to fetch a section, if it is not found for the mobile app in which the user is currently in, then fetch the one which is of any other mobile app
				if(appDeviceSpaceSection == null) {
					// Fallback order: device type 2 tries 3 next and 3 tries 2, then either falls
					// back to 1. For any other starting type, the second lookup repeats the first
					// device before trying 1. appDeviceConfigId keeps the device where the section
					// was finally found, and the space lookup at the end relies on that.
					switch (deviceType) {
					case 2:
						appDeviceType = 3;
						break;
					case 3:
						appDeviceType = 2;
						break;
					default:
						break;
					}
					appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
					appDeviceSpaceSection = app.getAppDeviceSpaceSectionEntity(appDeviceConfigId, componentLinkName);
					if(appDeviceSpaceSection == null) {	// continue searching with Web section type if not found in the current mobile device type
						appDeviceType = 1;
						appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
						appDeviceSpaceSection = app.getAppDeviceSpaceSectionEntity(appDeviceConfigId, componentLinkName);
					}
				}

				if(appDeviceSpaceSection != null) {
					// Set only when a section was found. If none is, componentObject stays empty
					// and the method throws before appDeviceSectionId is read.
					appDeviceSectionId = appDeviceSpaceSection.getAppDeviceSpaceSectionId();
					// iterate on app_device_section_component entities to find the componentIds inside this section
					Iterator<App_Device_Section_Component> appDeviceSectionComponentsItr = app.getAppDeviceSectionComponentEntities(appDeviceSectionId);
					// Components are tried in iterator order and the first acceptable one wins;
					// break leaves this while loop, not the switch.
					while(appDeviceSectionComponentsItr.hasNext()) {
						App_Device_Section_Component sectionComponent = appDeviceSectionComponentsItr.next();
						Long appDeviceSectionComponentId = sectionComponent.getSectionComponentId();
						int componentType = sectionComponent.getComponentType();

						// 1 - page component
						if(componentType == 1) {
							Section_Page_Component sectionPageComp = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
							Page_Component pageComponent = app.getPageComponentEntity(sectionPageComp.getPageComponentId());
							// Only page components in accessiblePageComponents are returned; any
							// others are passed over and the loop moves on.
							if(accessiblePageComponents.contains(sectionPageComp.getPageComponentId())) {
								componentId = sectionPageComp.getPageComponentId();
								componentObject = getJsonResponseForPageComponents(app, loginUserZuid, pageComponent);
								break;
							}
						}
						// 2 - system component (approval)
						else if(componentType == 2 && ZohoCreatorUtil.isCreator5App(app) && loginUserZuid != null) {
							// Approval entries need an app passing isCreator5App, a non-null user
							// and an approver check based on the user's role in this application.
							// A user who fails the check skips the entry rather than ending the
							// search.
							Long roleId = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getRoleId(AppCreatorAuthUtil.getUserID(loginUserZuid));
							boolean permissionModel = app.isPermissionModelApp();
							if(!ApiUtil.isApprover(app, AppCreatorAuthUtil.getUserID(loginUserZuid), roleId, permissionModel, loginUserZuid)) {
								continue;
							}
							Section_System_Component sectionSystemComponent = app.getAppDeviceSectionSystemComponentEntity(appDeviceSectionComponentId);
							System_Component systemComponent = app.getAppDeviceSystemComponentEntity(sectionSystemComponent.getSystemComponentId());
							int systemCompType = systemComponent.getType();
							// Only system component types 3 and 4 are taken, the two types
							// getJsonResponseForSystemComponents maps.
							if(systemCompType == 3 || systemCompType == 4) {
								componentId = systemComponent.getSystemComponentId();
								componentObject = getJsonResponseForSystemComponents(sectionSystemComponent, systemComponent);
								break;
							}
						}
					}
				}
				break;
			// Form, Report and Page fall through into one another. Each label sets its flag only
			// when category equals its own name, and all three reach the shared tail under Page.
			// Form accepts component type 2, Report accepts type 5 or 3, and Page accepts only
			// type 4.
			case "Form":
				Page_Component pageComponent = app.getPageComponentEntity(componentLinkName);
				if(category.equals("Form")) {
					isPermissibleFormComponent = ((pageComponent!=null) && (app.getPageComponentType(pageComponent.getPageComponentId()) == 2));
				}
			case "Report":
				if(category.equals("Report")) {
					pageComponent = app.getPageComponentEntity(componentLinkName);
					isPermissibleReportComponent = ((pageComponent!=null) && (app.getPageComponentType(pageComponent.getPageComponentId()) == 5));
					if(!isPermissibleReportComponent) {
						isPermissibleReportComponent = ((pageComponent!=null) && (app.getPageComponentType(pageComponent.getPageComponentId()) == 3));
					}
				}
			case "Page":
				// Fetched again by link name so every category reaches the tail with the same
				// Page_Component.
				pageComponent = app.getPageComponentEntity(componentLinkName);
				if(category.equals("Page")) {
					isPermissiblePageComponent = ((pageComponent!=null) && (app.getPageComponentType(pageComponent.getPageComponentId()) == 4));
				}
				if(isPermissibleFormComponent || isPermissibleReportComponent || isPermissiblePageComponent) {
					// Reached only when a flag is true, and every flag already required
					// pageComponent to be non-null.
					componentId = pageComponent.getPageComponentId();
					// A component outside accessiblePageComponents leaves componentObject empty,
					// which ends in COMPONENT_NOT_FOUND below. One that is accessible but not
					// shared with the user makes getJsonResponseForPageComponents throw
					// COMPONENT_NOT_ACCESSIBLE.
					if(accessiblePageComponents.contains(componentId)) {
						componentObject = getJsonResponseForPageComponents(app, loginUserZuid, pageComponent);
						
						// get sectionsPageComponent entity by deviceType and componentId to get section to which it belongs to
						Section_Page_Component sectionPageComp = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, componentId);
						
						// While we want to fetch section for PAGE component,
						// if it is not found for the mobile app in which the user is currently in, then fetch the one which is of any other mobile app
						if(sectionPageComp == null) {
							// Same device fallback as for sections, here used to find the section
							// holding this page component so its space can be reported.
							switch (deviceType) {
							case 2:
								appDeviceType = 3;
								break;
							case 3:
								appDeviceType = 2;
								break;
							default:
								break;
							}
							appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
							sectionPageComp = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, componentId);
							if(sectionPageComp == null) {	// continue searching with Web section type if not found in the current mobile device type
								appDeviceType = 1;
								appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
								sectionPageComp = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, componentId);
							}
						}
						
						// The section component row leads to the device space section, kept in
						// appDeviceSectionId for the space lookup after the switch.
						App_Device_Section_Component appDeviceSectionComp = app.getAppDeviceSectionComponentEntity(sectionPageComp.getSectionComponentId());
						appDeviceSectionId = appDeviceSectionComp.getAppDeviceSpaceSectionId();
					}
				}
				break;
			case "Approvals":
				// If the app fails isCreator5App, or the user is null or not an approver,
				// componentObject stays empty and the method throws COMPONENT_NOT_FOUND after the
				// switch.
				if(ZohoCreatorUtil.isCreator5App(app) && loginUserZuid != null) {
					Long roleId = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getRoleId(AppCreatorAuthUtil.getUserID(loginUserZuid));
					boolean permissionModel = app.isPermissionModelApp();
					if(ApiUtil.isApprover(app, AppCreatorAuthUtil.getUserID(loginUserZuid), roleId, permissionModel, loginUserZuid)) {
						System_Component systemComponent = app.getAppDeviceSystemComponentEntity(componentLinkName);
						// A system component that is missing, or of a type other than 3 or 4,
						// throws COMPONENT_NOT_FOUND at once.
						if((systemComponent != null) && ((systemComponent.getType() == 3) || (systemComponent.getType() == 4))) {
							componentId = systemComponent.getSystemComponentId();

							// get sectionsSystemComponent entity by deviceType and componentId to get section to which it belongs to
							Section_System_Component sectionSystemComponent = app.getAppDeviceSectionSystemComponentEntity(appDeviceConfigId, componentId);
							// While we want to fetch a section, if it is not found for the mobile app in which the user is currently in,
							// then fetch the one which is of any other mobile app
							if(sectionSystemComponent == null) {
								// Same device fallback as above, applied to the section that holds
								// the system component.
								switch (deviceType) {
								case 2:
									appDeviceType = 3;
									break;
								case 3:
									appDeviceType = 2;
									break;
								default:
									break;
								}
								appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
								sectionSystemComponent = app.getAppDeviceSectionSystemComponentEntity(appDeviceConfigId, componentId);

								if(sectionSystemComponent == null) {	// continue searching with Web section type if not found in the current mobile device type
									appDeviceType = 1;
									appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
									sectionSystemComponent = app.getAppDeviceSectionSystemComponentEntity(appDeviceConfigId, componentId);
								}
							}
							appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionSystemComponent.getSectionComponentId()).getAppDeviceSpaceSectionId();
							componentObject = getJsonResponseForSystemComponents(sectionSystemComponent,systemComponent);
							// Leaves the switch, as the other cases do with their own break.
							break;
						}
						else {	// if record doesn't match require type
							throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.COMPONENT_NOT_FOUND);
						}	
					}
				}
				
				break;
			default:
				break;
			}
			// length counts keys, so zero means no case filled the object.
			if (componentObject.length() <= 0) {	// If componentObject is empty
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.COMPONENT_NOT_FOUND);
			} else {
				App_Device_Space_Section appDeviceSpaceSection = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);
				// The home space is read for appDeviceConfigId, which may by now be the fallback
				// device where the section was found.
				Long homeSpaceId = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();
				// Components in the home space get neither space_id nor is_favourite. Others get
				// the space id as a string and a favourite flag.
				if(homeSpaceId.equals(appDeviceSpaceSection.getAppDeviceSpaceId()) == false) {
					componentObject.put("space_id", ""+appDeviceSpaceSection.getAppDeviceSpaceId());
					// Favourites are computed for the original deviceType, not the fallback
					// device, against the same accessiblePageComponents list.
					List<String> favCompIds = AppMenuLiveUtil.getUserFavouriteComponentIds(app.getApplicationId(), AppCreatorAuthUtil.getUserID(loginUserZuid), deviceType, AppMenuLiveUtil.getAppDeviceComponentsDetails(app.getApplicationId(), AppCreatorAuthUtil.getUserID(loginUserZuid), deviceType, accessiblePageComponents));
					// componentId is compared as text because the favourites list holds strings.
					Boolean isFavourite = favCompIds.contains(String.valueOf(componentId));
					componentObject.put("is_favourite", isFavourite);
				}
			}
		}

		//Page components (or) System components - if app menu is not enabled
		else {
			// Without the app menu, sections come from application sections by device type,
			// approvals are two fixed entries, and no space data is looked up.
			switch (category) {
			case "Section":
				// get the current deviceType section entity for given sectionLinkName
				Application_Section applicationSection = app.getApplicationSectionDeviceEntity(componentLinkName, appDeviceType);

				// While we want to fetch a section, if it is not found for the mobile app in which the user is currently in, then fetch the one which is of any other mobile app
				if(applicationSection == null) {
					// Same swap of 2 and 3 and fallback to 1 as in the menu branch, but searched
					// by device type directly.
					switch (deviceType) {
					case 2:
						appDeviceType = 3;
						break;
					case 3:
						appDeviceType = 2;
						break;
					default:
						break;
					}
					applicationSection = app.getApplicationSectionDeviceEntity(componentLinkName, appDeviceType);
					if(applicationSection == null) {	// continue searching with Web section type if not found in the current mobile device type
						appDeviceType = 1;
						applicationSection = app.getApplicationSectionDeviceEntity(componentLinkName, appDeviceType);
					}
				}

				if(applicationSection != null) {
					// iterate on the section's components to find the first accessible one
					Iterator<Section_Components> sectionComponentsItr = app.getSectionPageComponents(applicationSection.getSectionId());
					while(sectionComponentsItr.hasNext()) {
						Section_Components sectionComponent = sectionComponentsItr.next();
						Page_Component pageComponent = app.getPageComponentEntity(sectionComponent.getPageComponentId());
						// The first section component in the accessible list wins; break exits the
						// while loop.
						if(accessiblePageComponents.contains(sectionComponent.getPageComponentId())) {
							componentObject = getJsonResponseForPageComponents(app, loginUserZuid, pageComponent);
							break;
						}
					}
				}
				break;
			// Same fall-through chain and type rules as in the menu branch, but with no section or
			// space lookup.
			case "Form":
				Page_Component pageComponent = app.getPageComponentEntity(componentLinkName);
				if(category.equals("Form")) {
					isPermissibleFormComponent = ((pageComponent!=null) && (app.getPageComponentType(pageComponent.getPageComponentId()) == 2));
				}
			case "Report":
				if(category.equals("Report")) {
					pageComponent = app.getPageComponentEntity(componentLinkName);
					isPermissibleReportComponent = ((pageComponent!=null) && (app.getPageComponentType(pageComponent.getPageComponentId()) == 5));
					if(!isPermissibleReportComponent) {
						isPermissibleReportComponent = ((pageComponent!=null) && (app.getPageComponentType(pageComponent.getPageComponentId()) == 3));
					}
				}
			case "Page":
				pageComponent = app.getPageComponentEntity(componentLinkName);
				if(category.equals("Page")) {
					isPermissiblePageComponent = ((pageComponent!=null) && (app.getPageComponentType(pageComponent.getPageComponentId()) == 4));
				}
				if(isPermissibleFormComponent || isPermissibleReportComponent || isPermissiblePageComponent) {
					componentId = pageComponent.getPageComponentId();
					if(accessiblePageComponents.contains(componentId)) {
						componentObject = getJsonResponseForPageComponents(app, loginUserZuid, pageComponent);
					}
				}
				break;
			case "Approvals":
				if(ZohoCreatorUtil.isCreator5App(app) && loginUserZuid != null) {
					Long roleId = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getRoleId(AppCreatorAuthUtil.getUserID(loginUserZuid));
					boolean permissionModel = app.isPermissionModelApp();
					if(ApiUtil.isApprover(app, AppCreatorAuthUtil.getUserID(loginUserZuid), roleId, permissionModel, loginUserZuid)) {
						// Only Pending and Completed are accepted, mapped to types 23 and 24, the
						// same numbers getJsonResponseForSystemComponents uses for system types 3
						// and 4. Any other name throws COMPONENT_NOT_FOUND.
						if(componentLinkName.equals("Pending")) {
							componentObject.put("display_name", "Pending Task");
							componentObject.put("type", 23);
						}
						else if(componentLinkName.equals("Completed")) {
							componentObject.put("display_name", "Completed Task");
							componentObject.put("type", 24);
						}
						else {	// if record doesn't match require type
							throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.COMPONENT_NOT_FOUND);
						}
						// The check always holds here because both accepted names already added
						// keys. id is set to the string -1.
						if (componentObject.length() > 0) {	// If componentObject contains the Appr track details
							componentObject.put("link_name", componentLinkName);
							componentObject.put("id", "-1");
						}
					}
				}
				break;
			default:
				break;
			}
			if (componentObject.length() <= 0) {	// If componentObject is empty
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.COMPONENT_NOT_FOUND);
			} else {
				// Without the app menu, every result carries space_id -1 and is_favourite false.
				componentObject.put("space_id", "-1");
				componentObject.put("is_favourite", Boolean.FALSE);
			}
		}

		JSONObject responseObj = new JSONObject();
		responseObj.put("code", 3000);
		responseObj.put("component", componentObject);
		return responseObj;
	}

	/**
	 * Builds the entry for one page component and throws COMPONENT_NOT_ACCESSIBLE when it is not
	 * shared with the user. Type numbers differ from getComponents: form 11, report 12, page 13,
	 * each with a sub_type. Add and edit record titles and map configuration are always included,
	 * with no completeMetaData switch.
	 */
	private JSONObject getJsonResponseForPageComponents(ZCApplication app, String loginUserZuid, Page_Component pageComponent) throws Exception {
		JSONObject componentObject = new JSONObject();
		Long componentId = pageComponent.getPageComponentId();
		if(!ApiUtil.isPageComponentShared(componentId, loginUserZuid, app.getApplicationId())) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.COMPONENT_NOT_ACCESSIBLE);
		}
		int componentType = app.getPageComponentType(componentId);
		String displayName = pageComponent.getDisplayName();
		String translationPrefix = null;
		switch (componentType) {
		case 2:
			componentObject.put("type", 11);
			Form form = (Form)pageComponent.getChildEntities("Form", new String[]{"FORM_ID"}).next();
			componentObject.put("sub_type", form.getFormType());
			Form_Title formTitleEntity = app.getAppComponentsDetails().getFormTitleEntity(componentId);
			if(formTitleEntity != null) {
				String formAddTitle = formTitleEntity.getAddRecordTitle();
				formAddTitle=TranslationUtil.getRebrandValue("FormAddRecordTitle."+componentId,formAddTitle);
				componentObject.put("add_record_title", formAddTitle);
				String formEditTitle = formTitleEntity.getEditRecordTitle();
				formEditTitle=TranslationUtil.getRebrandValue("FormEditRecordTitle."+componentId,formEditTitle);
				componentObject.put("edit_record_title", formEditTitle);
			}
			translationPrefix = "Form";
			break;
			
		case 3:
			Iterator<AppCreator_Views> viewIterator = pageComponent.getChildEntities("AppCreator_Views", new String[]{"VIEW_ID"});
			int viewtype = viewIterator.hasNext() ? viewIterator.next().getViewType() : (Integer) null;
			componentObject.put("type", 12);
			componentObject.put("sub_type", ApiUtil.getViewApiConstantsType(viewtype));
			translationPrefix = "Report";
			
			// For this view type, latitude and longitude are sent only when the location type is
			// 2, while radius and units are always sent.
			if(viewtype == 20) {
				ZCView view = app.getView(componentId);
				JSONObject mapConf = new JSONObject();
				if(view.getMapsViewConfEntity().getLocationType() == 2) {
					mapConf.put("latitude", view.getMapsViewConfEntity().getLatitude());
					mapConf.put("longitude", view.getMapsViewConfEntity().getLongitude());
				}
				mapConf.put("is_custom_location", view.getMapsViewConfEntity().getLocationType() == 2 ? "true" : "false");
				mapConf.put("radius", view.getMapsViewConfEntity().getRadius());
				mapConf.put("units", view.getMapsViewConfEntity().getUnits());
				componentObject.put("configuration", mapConf);
			}
			break;
			
		case 4:
		case 14:		
			int pagetype = (app.getAppComponentsDetails().isNewPage(componentId) && !PagesUtil.isC5MigratedPage(MetaManagerBeanImpl.getInstance().getZCPage(componentId))) ? 2 : 1;
			componentObject.put("sub_type", pagetype);
			componentObject.put("type", 13);
			translationPrefix = "Page";
			break;
		case 5:
			Iterator<AppCreator_Reports> reportIterator = pageComponent.getChildEntities("AppCreator_Reports", new String[]{"ZC_REPORT_ID"});
			// Uses the same report remapping, 2 to 7 and 1 to 8, before the sub_type lookup.
			int viewtype1 = reportIterator.hasNext() ? reportIterator.next().getReportType() : (Integer) null;
			if(viewtype1==2)
				viewtype1=7;
			else if(viewtype1==1)
				viewtype1=8;
			componentObject.put("type", 12);
			componentObject.put("sub_type", ApiUtil.getViewApiConstantsType(viewtype1));
			translationPrefix = "Report";
		// Case 5 falls through to here with no further effect.
		default:
			break;
		}

		// id is sent as a string, unlike getJsonResponseForSystemComponents, which puts the
		// numeric id.
		componentObject.put("id", componentId.toString());

		if(TranslationUtil.hasTranslation()){
			displayName = TranslationUtil.getRebrandValue(translationPrefix+"."+componentId, displayName);
		}
		// Tags are stripped after translation, as in getComponents.
		displayName = LiveUtil.stripHtmlTags(displayName);
		componentObject.put("display_name", displayName);
		componentObject.put("link_name", pageComponent.getComponentName());
		
		return componentObject;
	}

	/**
	 * Maps a system component to its display name, link name and numeric id. type is 23 for system
	 * type 3 and 24 for type 4, and it is left out for any other type.
	 */
	private JSONObject getJsonResponseForSystemComponents(Section_System_Component sectionSystemComponent, System_Component systemComponent) {
		JSONObject componentObject = new JSONObject();
		componentObject.put("display_name", systemComponent.getDisplayName());
		componentObject.put("link_name", systemComponent.getLinkName());
		componentObject.put("id", systemComponent.getSystemComponentId());
		if(systemComponent.getType() == 3) {
			componentObject.put("type", 23);
		}
		else if(systemComponent.getType() == 4) {
			componentObject.put("type", 24);
		}
		return componentObject;
	}
}
