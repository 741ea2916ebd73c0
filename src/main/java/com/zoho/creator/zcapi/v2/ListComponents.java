/*
 * Builds the JSON an app's navigation API returns: sections with their filtered components, icons
 * and theme settings, plus a flat listing of forms, views and pages. listSections builds one icon
 * map per request, walks the sections for the device, and for each section asks
 * getSectionComponents for its entries. getSectionComponents consumes the lazily filtered iterator
 * from getSectionComponentsIterator, where a component is kept only if it matches the requested
 * type and passes its UA accessibility check. Failures are logged per section, component or icon
 * step, so a partial response is still written. getComponents is a separate listing keyed by the
 * componenttype parameter.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ua.UAApplication;
import com.zoho.creator.metaobject.ua.UAForm;
import com.zoho.creator.metaobject.ua.UAPage;
import com.zoho.creator.metaobject.ua.UAReport;
import com.zoho.creator.metaobject.ua.UAView;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;

public class ListComponents extends ApiActionBean {
	
	public void listSections () throws Exception {
		// Requests whose AGENT-TYPE header marks the bookings mobile app get code 4150 and an
		// update message instead of any section data.
		if(DataModelConstants.isBookingsMobileApp(request.getHeader("AGENT-TYPE"))) {
			JSONObject responseObj = new JSONObject();
			responseObj.put("code", 4150);
			responseObj.put("message", "We recommend you to update to the new version now to experience an overall performance and security enhancement.");
			writeToStream(responseObj);
			return;
		}
		JSONArray applicationSections = new JSONArray();
    	
    	MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app =  mmbi.getApplication(getAppLinkName());
		UAApplication uaApp = UAApplication.getInstance(app.getApplicationId());
		// The device_type attribute defaults to 2 when absent; it is parsed from its text, so a
		// non-numeric value throws out of this method.
		int deviceType  = request.getAttribute("device_type") != null ? Integer.parseInt(request.getAttribute("device_type").toString()) : 2;
		// The default "sections" matches none of form, view, report or page in the filter, so the
		// filter's last branch lets every component type through.
		String componentType = request.getParameter("componenttype") != null ? request.getParameter("componenttype") : "sections";
		// Built once and shared by sections and components; keys are section ids or page component
		// ids.
		HashMap<Long, Object> iconMapping = getIconMapping(app, getSharedBy(), deviceType);
		// Sections for device type 1 are used when the requested device has none; the first
		// iterator only serves the emptiness test.
		Iterator<Application_Section> sectionsIterator = app.getApplicationSectionItr(deviceType).hasNext() ? app.getApplicationSectionItr(deviceType) : app.getApplicationSectionItr(1);
		while (sectionsIterator.hasNext()) {
			Application_Section section = sectionsIterator.next();
			JSONObject sectionComponent = new JSONObject();
			sectionComponent.put("displayname",section.getSectionName());
            sectionComponent.put("linkname",section.getSectionLinkName());
            sectionComponent.put("componentid", section.getSectionId());
            sectionComponent.put("ishidden",section.getIsHidden());
            sectionComponent.put("modifiedby",section.getModifiedBy());
            sectionComponent.put("modifiedtime",section.getModifiedDatetime());
            // When no icon is mapped, get returns null and org.json omits the icondetails key
            // rather than storing null.
            sectionComponent.put("icondetails", iconMapping.get(section.getSectionId()));
            sectionComponent.put("components", getSectionComponents(section, app, uaApp, componentType, iconMapping));
            applicationSections.put(sectionComponent);
		}
    	JSONObject responceObj = new JSONObject();
    	// 3000 is the success code, in contrast to the 4150 update response above.
    	responceObj.put("code", 3000);
    	responceObj.put("sections", applicationSections);
    	responceObj.put("layouttype", app.getDeviceLayoutType(deviceType));
    	// Platform is passed as 1 to the theme lookup.
    	responceObj.put("theme",getThemeData(app.getApplicationId(), deviceType, 1));
        this.writeToStream(responceObj);
	}

	/**
	 * The inner catch drops only the failing component; the outer catch returns whatever entries
	 * were collected before the failure.
	 */
	private JSONArray getSectionComponents(Application_Section section, ZCApplication app, UAApplication uaApp, String allowedComponentType, HashMap<Long, Object> iconMapping) {
		JSONArray sectionComponents = new JSONArray();
		try {
			Iterator<Section_Components> section_components = getSectionComponentsIterator(section, app, uaApp, allowedComponentType);
			while (section_components.hasNext()) {
				Section_Components component = section_components.next();
				try {
				Page_Component pageComponent = app.getPageComponentEntity(component.getPageComponentId());
				int componentType = app.getPageComponentType(pageComponent.getPageComponentId());
				JSONObject componentDetails = new JSONObject();
				String translationPrefix = "Page";
				// Internal types map to API types: 2 becomes 1 (form), 3 and 5 become 2 (report),
				// 4 and 14 become 3 (page); any other type gets no "type" key and keeps the "Page"
				// translation prefix.
				switch (componentType) {
					case 2:
						componentDetails.put("isstateless", app.getForm(pageComponent.getPageComponentId()).isStatelessForm());
						componentDetails.put("type", 1);
						translationPrefix = "Form";
						break;
					case 3:
					case 5:
						componentDetails.put("type", 2);
						ZCView view = app.getView(pageComponent.getPageComponentId());
						int viewType = view.getType();
						componentDetails.put("viewtype", viewType);
						translationPrefix = "Report";
						break;
					case 4:
					case 14:
						componentDetails.put("type", 3);
						break;

					default:
						break;
				}
				String displayName = pageComponent.getDisplayName();
				// The translation key is prefix, dot, id, for example "Report.123" for a type 5
				// component with id 123, with the stored display name passed alongside.
				if (TranslationUtil.hasTranslation()) {
					displayName = TranslationUtil.getRebrandValue(translationPrefix + "." + pageComponent.getPageComponentId(), displayName);
				}
				// Stripping happens after translation, so translated names are cleaned as well.
				displayName= LiveUtil.stripHtmlTags(displayName);
				componentDetails.put("linkname", pageComponent.getComponentName());
				componentDetails.put("displayname", displayName);
				componentDetails.put("componentid", pageComponent.getPageComponentId());
				// The id just stored is read back as the lookup key, so components and sections
				// share the same icon map.
				componentDetails.put("icondetails", iconMapping.get(componentDetails.get("componentid")));
				componentDetails.put("ishidden", component.getIsHidden());
				sectionComponents.put(componentDetails);
				}
				catch (Exception exp) {
					logger.log(Level.SEVERE, "Exception while getting section component details", exp);
				}
			}
		}
		catch (Exception exp) {
			logger.log(Level.SEVERE, "Exception while getting section components", exp);
		}
        return sectionComponents;
		
	}

	/**
	 * Children are read by SECTION_ID and sorted on SEQUENCE_NUMBER; the predicate runs lazily as
	 * the caller iterates, so its access checks happen inside getSectionComponents' loop.
	 */
	private Iterator<Section_Components> getSectionComponentsIterator(Application_Section section, ZCApplication app, UAApplication uaApp, String allowedComponentType) {
		try {
			return (Iterator<Section_Components>)IteratorUtils.filteredIterator(section.getChildEntities("Section_Components","SECTION_ID",
					new SortColumn(new Column("Section_Components", "SEQUENCE_NUMBER"), true)), new Predicate() {
						
						// An anonymous class has no constructor, so set() fills these fields
						// before the iterator is used; this field shadows the enclosing parameter
						// of the same name.
						private String allowedComponentType;
						private ZCApplication zcapplication;

						@Override
						public boolean evaluate(Object paramObject) {
							// Both flags start false, so an exception or an unlisted component
							// type excludes the component.
							boolean isAuthorized = false;
							boolean isallowed = false;
							try {
								Page_Component pageComponent = app.getPageComponentEntity(((Section_Components)paramObject).getPageComponentId());
								int pageComponentType = zcapplication.getPageComponentType(pageComponent.getPageComponentId());
								// For restricting into particular component, for eg : form, report, page
								isallowed = (allowedComponentType.equals("form")) ? pageComponentType == 2 : (allowedComponentType
										.equals("view")) ? pageComponentType == 3
										: (allowedComponentType
												.equals("report"))
												? pageComponentType == 5 : (allowedComponentType
														.equals("page"))
														? (pageComponentType == 4
																|| pageComponentType == 14)
														: true;
									Long applicationId = zcapplication.getApplicationId();
								// Types outside 2, 3, 4, 5 and 14 have no case and stay
								// unauthorized, so they are dropped even when the type filter
								// allows everything.
								switch(pageComponentType){
									case 2:
										isAuthorized = UAForm.getInstance(pageComponent.getPageComponentId(), applicationId).isFormAccessible();
										break;
									case 3:
									case 5:
										// Type 3 is checked through UAView and type 5 through
										// UAReport, both with the same report-access call.
										isAuthorized = pageComponentType == 3 ? UAView.getInstance(pageComponent.getPageComponentId(), zcapplication.getApplicationId()).isReportAccessible()
										: UAReport.getInstance(pageComponent.getPageComponentId(), zcapplication.getApplicationId()).isReportAccessible();
										break;
									case 4:
									case 14:
										isAuthorized = UAPage.getInstance(pageComponent.getPageComponentId(), applicationId).isPageAccessible();
										break;
								}
								
							} catch (Exception e) {
								logger.log(Level.SEVERE, "Exception while filter page components "+e.getMessage(), e);
							}
							return isAuthorized && isallowed;
						}
						
						// Returns this so the predicate can be configured inline where it is
						// passed to filteredIterator; any exception it threw would reach the outer
						// catch.
						public Predicate set(ZCApplication app, String componentType) throws Exception {
							allowedComponentType = componentType;
							zcapplication = app;
							
							return this;
						}
					}.set(app, allowedComponentType));
		} catch(Exception exp) {
			logger.log(Level.SEVERE, "Exception while getting section components", exp);
			// On failure the section is returned with an empty component list rather than failing
			// the whole response.
			return Collections.emptyIterator();
		}
	}

	/**
	 * Reads the used theme's config, which comes in two formats chosen by the isNucleoMigrated
	 * flag; with no used theme, or on any error, the map stays empty or partial.
	 */
	@SuppressWarnings("unchecked")
	private HashMap<Long, Object> getIconMapping(ZCApplication app, String sharedBy, int deviceType) throws Exception {
		HashMap<Long, Object> iconMapping = new HashMap<Long, Object>();
			try {
				App_Themes customTheme = app.getUsedThemeEntity();
				if (customTheme != null) {
					// sharedBy is parsed as a long; a non-numeric value is caught below and yields
					// an empty map.
					JSONObject sectionIcon = CustomThemeUtil.getOrMigrateGetAppthemeConfig(Long.parseLong(sharedBy), 0L, customTheme);
					// A missing flag is treated as false, sending the config through the legacy
					// branch.
					boolean isMigrationComplete = sectionIcon.has("isNucleoMigrated") ? sectionIcon.getBoolean("isNucleoMigrated") : false;
					if(isMigrationComplete) {
						String iconType = "iconType";
						String device =  "icon";
						// Only Creator5 apps use device-specific keys: device 2 reads mobileIcon
						// and mobileIconType, 3 reads the tablet keys, others the plain keys.
						if(ZohoCreatorUtil.isCreator5App(app)) {
							device = deviceType == 2 ? "mobileIcon" : deviceType == 3 ? "tabletIcon" : "icon";
							iconType = deviceType == 2 ? "mobileIconType" : deviceType == 3 ? "tabletIconType" : "iconType";
						}
						JSONArray sectionIconMappings =  sectionIcon.has("ICONS") ? sectionIcon.getJSONArray("ICONS") : new JSONArray();
						for (int i = 0; i < sectionIconMappings.length(); i++) {
							JSONObject sectionIconMapping = sectionIconMappings.getJSONObject(i);
							// A missing or empty id becomes 0.
							Long componentID = sectionIconMapping.has("id") && !"".equalsIgnoreCase(String.valueOf(sectionIconMapping.get("id"))) ? Long.parseLong(sectionIconMapping.get("id").toString()) : 0L;
							// Falls back from the device key to "icon", then to an empty name.
							String iconName = sectionIconMapping.has(device) ? String.valueOf(sectionIconMapping.get(device)) : sectionIconMapping.has("icon") ? String.valueOf(sectionIconMapping.get("icon")) : "";
							Integer type = sectionIconMapping.has("type") && !"".equalsIgnoreCase(sectionIconMapping.get("type").toString()) ? Integer.parseInt(sectionIconMapping.get("type").toString()) : -1;
							// Type 0 entries are keyed by their section id; for example
							// {"type":"0","id":"5","sectionid":"77"} is stored under 77.
							if(type == 0 && sectionIconMapping.has("sectionid") && !"".equalsIgnoreCase(String.valueOf(sectionIconMapping.get("sectionid")))) {
								componentID = Long.parseLong(sectionIconMapping.get("sectionid").toString());
							}
							JSONObject iconobj = new JSONObject();
							// The device-specific type key falls back to iconType; a non-string
							// value throws, is caught below, and ends the loop with earlier
							// entries kept.
							String fileType = sectionIcon.has(iconType) ? (String) sectionIcon.get(iconType) : (String)sectionIcon.get("iconType");
							// Names starting with "social-" always use the solid set, whatever the
							// config says.
							if(iconName.startsWith("social-")) {
								fileType = "zc-li-solid";
							}
							// Solid icons become type "2"; every other file type becomes "3".
							fileType = ("zc-li-solid".equalsIgnoreCase(fileType)) ? "2" : "3";
							iconobj.put("icon",CustomThemeUtil.getIconContentForApi(fileType, iconName));
				    		iconobj.put("iconclass",iconName);
				    		iconobj.put("icontype",fileType);
							// Here, unlike the legacy branch, entries with id 0 or an empty name
							// are stored too, and a later entry with the same key replaces an
							// earlier one.
							iconMapping.put(componentID, iconobj);
						}
					} else {
						JSONArray sectionIconList =  sectionIcon.has("ICONS") ? sectionIcon.getJSONArray("ICONS") : new JSONArray();
			    		for (int i = 0; i < sectionIconList.length(); i++) {
				    		JSONObject eachIcon = (JSONObject) sectionIconList.get(i);
				    		String iconname = eachIcon.has("icon") ? (String)eachIcon.get("icon") : "";
				    		Long componentID = eachIcon.has("id") && !"".equalsIgnoreCase(eachIcon.get("id").toString()) ? Long.parseLong(eachIcon.get("id").toString()) : 0L;
				    		Integer type = eachIcon.has("type") && !"".equalsIgnoreCase(eachIcon.get("type").toString()) ? Integer.parseInt(eachIcon.get("type").toString()) : -1;
				    		String sectionid = eachIcon.has("sectionid") ? eachIcon.get("sectionid").toString() : "";
				    		if (type == 0 && !"".equalsIgnoreCase(sectionid)) {
				    			componentID = Long.parseLong(sectionid);
				    		}
				    		// Legacy entries are kept only with a nonzero id and a non-empty icon
				    		// name, and always get icon type "1".
				    		if(componentID != 0L &&  !"".equalsIgnoreCase(iconname)){
				    			JSONObject iconobj = new JSONObject();
				    			iconobj.put("icon",CustomThemeUtil.getIconContentForApi("1", iconname));
					    		iconobj.put("iconclass",iconname);
					    		iconobj.put("icontype","1");
					    		iconMapping.put(componentID, iconobj);
				    		}
			    		}
					}
				}
			} catch (Exception exp) {
				// Logged with the app link name; whatever was mapped before the error is still
				// returned.
				logger.log(Level.SEVERE, "Exception has occurred while obtaining the section icon mapping for the application " + app.getApplicationLinkName(), exp);
			}
		return iconMapping;
	}

	/**
	 * Resolves the device config id, then the theme row for the platform; returns an empty object
	 * when there is no row or on any error.
	 */
	public static JSONObject getThemeData(Long appId,int device,int platform) throws DataAccessException {
		JSONObject themeObject = new JSONObject();
		try {
			Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, device);
			Row themeRow = ZohoCreatorUtil.getThemeConfigRow(deviceConfigId, platform);
			if(themeRow != null){
				themeObject.put("fontface", themeRow.get("FONTFACE"));
				themeObject.put("fontsize", themeRow.get("FONTSIZE"));
				themeObject.put("color", themeRow.get("COLOR"));
				// A stored DARKGREY colour forces style 1 regardless of the stored STYLE value.
				int style = (Integer) themeRow.get("STYLE");
				if((Integer) themeRow.get("COLOR") == DataModelConstants.APP_THEME_COLOUR.DARKGREY.getValue()){
					style = 1;
				}
				themeObject.put("style", style);
			}
		} catch(Exception exp){
			logger.log(Level.SEVERE,"Exception occurred while getting theme data for the application "+appId, exp);
		}
		return themeObject;
	}
	
	/**
	 * Looks the app up by getApplicationName rather than the link name used by listSections.
	 */
	public void getComponents () throws Exception {
		ZCApplication app = null;
		app = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(getApplicationName());
		String[] componentTypes = null;
		// A given componenttype is lowercased and used alone, otherwise form, view and page are
		// all listed; an unknown value matches no case and leaves the response empty.
		componentTypes = request.getParameter("componenttype") != null ? new String[]{request.getParameter("componenttype").toLowerCase()} : new String[]{"form", "view", "page"};
		JSONObject response = new JSONObject();
		JSONArray components = null;
		for(String componentType : componentTypes) {
			switch(componentType) {
				case "form" :
					components = new JSONArray();
					Iterator<ZCForm> forms = app.getForms();
					while(forms.hasNext()) {
						JSONObject formObj = new JSONObject();
						ZCForm form = forms.next();
						// Third-party forms are left out of the listing.
						if(!form.isThirdpartyForm()) {
							formObj.put("form_id", form.getFormId());
							formObj.put("form_display_name", form.getDisplayName());
							formObj.put("form_link_name", form.getFormLinkName());
							formObj.put("form_type", form.getFormType().toValue());
							components.put(formObj);
						}
					}
					response.put("forms", components);
					break;
				case "view" :
					components = new JSONArray();
					Iterator<ZCView> views = app.getViews();
					while(views.hasNext()) {
						JSONObject viewObj = new JSONObject();
						ZCView view = views.next();
						// Views built on a third-party base form are left out, matching the form
						// listing.
						if(!view.getBaseForm().isThirdpartyForm()) {
							viewObj.put("view_id", view.getViewId());
							viewObj.put("view_name", view.getDisplayName());
							viewObj.put("view_link_name", view.getViewLinkName());
							viewObj.put("view_type", view.getType());
							viewObj.put("form_link_name", view.getBaseForm().getFormLinkName());
							components.put(viewObj);
						}
					}
					response.put("views", components);
					break;
				case "page" :
					components = new JSONArray();
					Iterator<ZCPages> pages = app.getZCPagesEntities();
					while(pages.hasNext()) {
						JSONObject pageObj = new JSONObject();
						ZCPages page = pages.next();
						// Page details come from the Page_Component bean linked to each ZCPages
						// entity.
						Page_Component comp = (Page_Component) page.getZcpagesIdBean();
						pageObj.put("page_id", comp.getPageId());
						pageObj.put("page_name", comp.getDisplayName());
						pageObj.put("page_link_name", comp.getComponentName());
						components.put(pageObj);
					}
					response.put("pages", components);
					break;
			}
		}
		// Written even when no case matched, giving an empty JSON object.
		writeToStream(response);
	}
}
