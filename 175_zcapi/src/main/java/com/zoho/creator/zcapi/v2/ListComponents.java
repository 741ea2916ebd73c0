/*
 * Builds JSON API responses that describe an application's navigation: its sections, the
 * components inside each section with their icons, and its theme. It also has a flat listing of
 * forms, views and pages. listSections reads the device type and component filter from the
 * request, builds one icon map for the whole app, and walks the sections. For each section,
 * getSectionComponents takes the filtered and sorted components from getSectionComponentsIterator,
 * turns them into JSON, and looks up each icon in that map. Failures inside the helpers are
 * logged, and whatever was built so far is returned, so one bad section or icon entry does not
 * fail the whole response.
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
	
	public void listSections() throws Exception{
		JSONArray applicationSections=new JSONArray();
		MetaManagerBean mmbi=MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(getAppLinkName());
		UAApplication uaApp=UAApplication.getInstance(app.getApplicationId());
		// The device type comes from a request attribute, not a parameter, and defaults to 2. The
		// same value picks the sections, the icon keys, the layout type and the theme row.
		int deviceType = request.getAttribute("device_type") != null?(Integer.parseInt(request.getAttribute("device_type").toString())):2;
		// The default "sections" matches none of the filter words in the predicate, so every
		// accessible component is kept.
		String componentType= request.getParameter("componenttype")!=null?(String)request.getParameter("componenttype"):"sections";
		// The icon map is built once and shared by all sections and components. Keys are section
		// or component ids.
		HashMap<Long,Object> iconMapping=getIconMapping(app,this.getSharedBy(),deviceType);
		// Falls back to device 1's sections when the requested device has none. The iterator is
		// fetched a second time rather than reusing the one just tested.
		Iterator<Application_Section> sectionsIterator=app.getApplicationSectionItr(deviceType).hasNext()?app.getApplicationSectionItr(deviceType):app.getApplicationSectionItr(1);
		while(sectionsIterator.hasNext()){
			Application_Section section=sectionsIterator.next();
			JSONObject sectionComponent=new JSONObject();
			sectionComponent.put("displayname", section.getSectionName());
			sectionComponent.put("linkname", section.getSectionLinkName());
			sectionComponent.put("componentid", section.getSectionId());
			sectionComponent.put("ishidden", section.getIsHidden());
			sectionComponent.put("modifiedby", section.getModifiedBy());
			sectionComponent.put("modifiedtime", section.getModifiedDatetime());
			// Gives null (the key is left out) when the section has no icon entry.
			sectionComponent.put("icondetails", iconMapping.get(section.getSectionId()));
			sectionComponent.put("components", getSectionComponents(section,app,uaApp,componentType,iconMapping));
			applicationSections.put(sectionComponent);
		}
		// The 3000 code is written whenever the method reaches this point, even if sections or
		// icons could not be read and the helpers returned empty results.
		JSONObject responceObj = new JSONObject();
		responceObj.put("code", 3000);
		responceObj.put("sections", applicationSections);
		responceObj.put("layouttype", app.getDeviceLayoutType(deviceType));
		// The theme is always read for platform 1, with the same device type used for the
		// sections.
		responceObj.put("theme",getThemeData(app.getApplicationId(),deviceType,1));
		writeToStream(responceObj);
		
		
	}
	
	/**
	 * Never throws. An error on one component only skips that component, while an error before the
	 * loop gives an empty array. Components come out in the iterator's sequence order.
	 */
	private JSONArray getSectionComponents(Application_Section section,ZCApplication app,UAApplication uaApp,String allowedComponentType, HashMap<Long,Object> iconMapping){
		JSONArray sectionComponents=new JSONArray();
		try{
			Iterator<Section_Components> section_components=getSectionComponentsIterator(section,app,uaApp,allowedComponentType);
			while(section_components.hasNext()){
				Section_Components component=section_components.next();
				try{
				Page_Component pageComponent=app.getPageComponentEntity(component.getPageComponentId());
				int componentType=app.getPageComponentType(pageComponent.getPageComponentId());
				JSONObject componentDetails=new JSONObject();
				String translationPrefix = "Page";
				// Maps internal component types to API types. For example, internal 2 (form)
				// becomes type 1 with prefix "Form", 3 or 5 becomes type 2 with prefix "Report"
				// plus a viewtype, and 4 or 14 becomes type 3. Any other type gets no "type" key
				// and keeps the "Page" prefix.
				switch(componentType){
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
				}
				String displayName = pageComponent.getDisplayName();
				if(TranslationUtil.hasTranslation()){
					// The translation key is the prefix, a dot and the component id, such as
					// "Form.<id>". The untranslated name is passed as the fallback.
					displayName = TranslationUtil.getRebrandValue(translationPrefix+"."+pageComponent.getPageComponentId(), displayName);
				}
				// Tags are stripped after translation, so translated values are cleaned too.
				displayName=LiveUtil.stripHtmlTags(displayName);
				componentDetails.put("linkname",pageComponent.getComponentName());
				componentDetails.put("displayname",displayName);
				componentDetails.put("componentid", pageComponent.getPageComponentId());
				// The key is read back from componentDetails, so the lookup uses the same id
				// object that was just stored.
				componentDetails.put("icondetails", iconMapping.get(componentDetails.get("componentid")));
				componentDetails.put("ishidden", component.getIsHidden());
				sectionComponents.put(componentDetails);
				}
				catch(Exception exp){
					logger.log(Level.SEVERE, "Exception while getting section component details", exp);
				}
			}
		}
		catch(Exception exp){
			logger.log(Level.SEVERE, "Exception while getting section components", exp);
		}
		return sectionComponents;
	}
	
		
	/**
	 * Returns the section's Section_Components child rows, sorted by SEQUENCE_NUMBER with the
	 * ascending flag set, and wrapped so that only rows passing the predicate are seen. Filtering
	 * happens lazily as the caller iterates.
	 */
	private Iterator<Section_Components> getSectionComponentsIterator(final Application_Section section,final ZCApplication app,final UAApplication uaApp,final String allowedComponentType){
		try{
			// The predicate's own allowedComponentType and zcapplication fields shadow the
			// enclosing parameters. They are empty until set() runs, which is why set() is chained
			// onto the constructor before the predicate is handed to filteredIterator.
			return IteratorUtils.filteredIterator(section.getChildEntities(Section_Components.class.getSimpleName(), "SECTION_ID",new SortColumn(new Column(Section_Components.class.getSimpleName(), "SEQUENCE_NUMBER"),true)), new Predicate() {
				private String allowedComponentType;
				private ZCApplication zcapplication;
				@Override
				public boolean evaluate(Object paramObject) {
					// Both flags start false. Any exception, or a component type outside 2, 3, 4,
					// 5 and 14, makes evaluate return false, so that component is left out.
					boolean isAuthorized = false;
					boolean isallowed =false;
					try{
						Page_Component pageComponent=app.getPageComponentEntity(((Section_Components)paramObject).getPageComponentId());
						int pageComponentType=zcapplication.getPageComponentType(pageComponent.getPageComponentId());
						// 2 = form, 3 = view, 5 = report, 4 and 14 = pages
						isallowed = allowedComponentType.equals("form")?(pageComponentType==2):(allowedComponentType.equals("view")?(pageComponentType==3):(allowedComponentType.equals("report")?(pageComponentType==5):(allowedComponentType.equals("page")?(pageComponentType==4 || pageComponentType==14):true)));
						zcapplication.getApplicationId();
						switch(pageComponentType){
						case 2:
							isAuthorized=UAForm.getInstance(pageComponent.getPageComponentId()).isFormAccessible();
							break;
						case 3:
						case 5:
							// Type 3 is checked through the view access object, which also needs
							// the application id. Type 5 uses the report access object.
							isAuthorized=(pageComponentType==3)?UAView.getInstance(pageComponent.getPageComponentId(),zcapplication.getApplicationId()).isReportAccessible():UAReport.getInstance(pageComponent.getPageComponentId()).isReportAccessible();
							break;
						case 4:
						case 14:
							isAuthorized=UAPage.getInstance(pageComponent.getPageComponentId()).isPageAccessible();
							break;
						default:
							break;
						}
					}
					catch(Exception e){
						logger.log(Level.SEVERE,"Exception while filter page components " + e.getMessage(),e);
					}
					return isAuthorized && isallowed;
				}
				
				// Stores the filter and application in the fields that evaluate reads, and returns
				// this so it can be chained.
				public Predicate set(ZCApplication app,String componentType) throws Exception{
					this.allowedComponentType = componentType;
					this.zcapplication = app;
					return this;
				}
			}.set(app,allowedComponentType));
		}
		catch(Exception exp){
			logger.log(Level.SEVERE, "Exception while getting section components",exp);
			// When the child rows cannot be read, the caller gets an empty iterator and the
			// section is listed with no components.
			return Collections.emptyIterator();
		}
	}
	
	/**
	 * Builds a map from component or section id to an icon object taken from the app's theme icon
	 * config. It returns an empty map when the app has no used theme, and a partial map if an
	 * exception happens partway through.
	 */
	private HashMap<Long,Object> getIconMapping(ZCApplication app,String sharedBy, int deviceType) throws Exception{
		HashMap<Long,Object> iconMapping= new HashMap<Long,Object>();
		try{
			App_Themes customTheme=app.getUsedThemeEntity();
			if(customTheme!=null){
				// sharedBy must parse as a long. If it does not, the exception is caught below and
				// the map stays empty.
				JSONObject sectionIcon=CustomThemeUtil.getOrMigrateGetAppthemeConfig(Long.parseLong(sharedBy),0L,customTheme);
				// The migration flag picks between two config formats. A missing flag counts as
				// not migrated.
				boolean isMigrationComplete = sectionIcon.has("isNucleoMigrated")?sectionIcon.getBoolean("isNucleoMigrated"):false;
				if(isMigrationComplete){
					String iconType = "iconType";
					String device = "icon";
					if(ZohoCreatorUtil.isCreator5App(app)){
						// Only Creator5 apps use per-device keys. For example, deviceType 3 reads
						// "tabletIcon" and "tabletIconType", deviceType 2 reads the mobile keys,
						// and any other device, or a non-Creator5 app, reads "icon" and
						// "iconType".
						device = deviceType==2?"mobileIcon":deviceType==3?"tabletIcon":"icon";
						iconType = deviceType==2?"mobileIconType":deviceType==3?"tabletIconType":"iconType";
					}
					JSONArray sectionIconMappings =sectionIcon.has("ICONS")?sectionIcon.getJSONArray("ICONS"):new JSONArray();
					for(int i=0; i<sectionIconMappings.length();i++){
						JSONObject sectionIconMapping = sectionIconMappings.getJSONObject(i);
						// A missing or empty id gives key 0. In this branch such entries are still
						// stored, and later entries with the same key overwrite earlier ones.
						Long componentID = sectionIconMapping.has("id") && !"".equalsIgnoreCase(String.valueOf(sectionIconMapping.get("id")))?Long.parseLong(sectionIconMapping.get("id").toString()):0L;
						String iconName = sectionIconMapping.has(device)?String.valueOf(sectionIconMapping.get(device)):(sectionIconMapping.has("icon")?String.valueOf(sectionIconMapping.get("icon")):"");
						Integer type = sectionIconMapping.has("type") && !"".equalsIgnoreCase(sectionIconMapping.get("type").toString()) ? Integer.parseInt(sectionIconMapping.get("type").toString()) : -1;
						// Type 0 entries are keyed by their sectionid instead. For example,
						// {id:"", type:"0", sectionid:"123"} is stored under 123, which is how
						// section icons reach the section lookup in listSections.
						if (type == 0 && sectionIconMapping.has("sectionid") && !"".equalsIgnoreCase(String.valueOf(sectionIconMapping.get("sectionid")))) {
		                	componentID = Long.parseLong(sectionIconMapping.get("sectionid").toString());
		                }
						JSONObject iconobj = new JSONObject();
		                // Falls back to the config's generic "iconType" when the device-specific
		                // key is missing. The value must be a string, or the cast fails.
		                String fileType = sectionIcon.has(iconType)?(String) sectionIcon.get(iconType):(String) sectionIcon.get("iconType");
		                if (iconName.startsWith("social-")) {
		                    fileType = "zc-li-solid";
		                }
		                // Reduces the file type to a code: "zc-li-solid", including forced
		                // "social-" icons, becomes "2", and anything else becomes "3".
		                fileType = "zc-li-solid".equalsIgnoreCase(fileType) ? "2" : "3";
		                iconobj.put("icon", CustomThemeUtil.getIconContentForApi(fileType, iconName));
		                iconobj.put("iconclass",iconName);
		                iconobj.put("icontype",fileType);
		                iconMapping.put(componentID, iconobj);
                    }
                } 	
				else{
					// For configs that are not migrated, every icon gets file type code "1". An
					// entry is stored only when it has a non-zero key and a non-empty icon name.
					JSONArray sectionIconList =sectionIcon.has("ICONS")?sectionIcon.getJSONArray("ICONS"):new JSONArray();
					for(int i=0; i<sectionIconList.length();i++){
						JSONObject eachIcon=(JSONObject)sectionIconList.get(i);
						String iconname = eachIcon.has("icon")?(String)eachIcon.get("icon"):"";
						Long componentID = eachIcon.has("id") && !"".equalsIgnoreCase(eachIcon.get("id").toString())?Long.parseLong(eachIcon.get("id").toString()):0L;
						Integer type = eachIcon.has("type") && !"".equalsIgnoreCase(eachIcon.get("type").toString()) ? Integer.parseInt(eachIcon.get("type").toString()) : -1;
						String sectionid = eachIcon.has("sectionid")?eachIcon.get("sectionid").toString():"";
		                if ((type == 0) && !"".equalsIgnoreCase(sectionid) ) {
		                    componentID = Long.parseLong(sectionid);
		                }
		                if(componentID!=0L && !"".equalsIgnoreCase(iconname)){
		                	JSONObject iconobj = new JSONObject();
		                	iconobj.put("icon", CustomThemeUtil.getIconContentForApi("1", iconname));
			                iconobj.put("iconclass",iconname);
			                iconobj.put("icontype","1");
		                	iconMapping.put(componentID, iconobj);
		                }
		 			}
				}
			}
		}
		catch(Exception exp){
			logger.log(Level.SEVERE, "Exception has occurred while obtaining the section icon mapping for the application "+app.getApplicationLinkName(), exp);
		}
		return iconMapping;
	}

	/**
	 * Returns the font face, size, colour and style of the theme row for the app's device config
	 * and platform. It gives an empty object when there is no row or when reading fails.
	 */
	public static JSONObject getThemeData(Long appId, int device,int platform)throws DataAccessException {
		JSONObject themeObject = new JSONObject();
		try{	
			Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, device);
			Row themeRow = ZohoCreatorUtil.getThemeConfigRow(deviceConfigId, platform);
			if(themeRow!=null)
			{
				themeObject.put("fontface", themeRow.get("FONTFACE"));
				themeObject.put("fontsize", themeRow.get("FONTSIZE"));
				themeObject.put("color", themeRow.get("COLOR"));
				// STYLE and COLOR are cast to Integer, so a null or non-integer value throws, and
				// that is caught below.
				int style = (Integer)themeRow.get("STYLE");
				// The DARKGREY colour always reports style 1, whatever style is stored.
				if(((Integer)themeRow.get("COLOR")).intValue() == DataModelConstants.APP_THEME_COLOUR.DARKGREY.getValue())
				{
					style = 1;
				}
				themeObject.put("style", style);	
			}
		}
		catch(Exception exp){
			logger.log(Level.SEVERE, "Exception occurred while getting theme data for the application " + appId, exp);
		}
		return themeObject;
	}
	
	
	/**
	 * Lists the app's forms, views and pages as flat arrays, without sections, ordering or access
	 * checks. It looks the app up by getApplicationName, not getAppLinkName as listSections does.
	 */
	public void getComponents() throws Exception {

		ZCApplication app = null;

		app = MetaManagerBeanImpl.getInstance().getApplication(getApplicationName());

		String[] componentTypes = null;

		// A given componenttype is lowercased and used alone. A value other than form, view or
		// page matches no case, so an empty object is written.
		if (request.getParameter("componenttype") != null) {
			componentTypes = new String[] { request.getParameter("componenttype").toLowerCase() };
		} 
		else {
			componentTypes = new String[] { "form", "view", "page" };
		}

		JSONObject response = new JSONObject();
		JSONArray components = null;
		for (String componentType : componentTypes) {
			switch (componentType) {
				case "form":
					components = new JSONArray();
					Iterator<ZCForm> forms = app.getForms();
					while (forms.hasNext()) {
						JSONObject formObj = new JSONObject();
						ZCForm form = forms.next();
						// Third-party forms are left out. The same test is applied to each view's
						// base form below.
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
				case "view":
					components = new JSONArray();
					Iterator<ZCView> views = app.getViews();
					while (views.hasNext()) {
						JSONObject viewObj = new JSONObject();
						ZCView view = views.next();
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
				case "page":
					components = new JSONArray();
					Iterator<ZCPages> pages = app.getZCPagesEntities();
					while (pages.hasNext()) {
						JSONObject pageObj = new JSONObject();
						ZCPages page = pages.next();
						// Page details are read from the page's linked Page_Component bean, not
						// from the ZCPages row itself.
						Page_Component comp = page.getZcpagesIdBean();
						pageObj.put("page_id", comp.getPageId());
						pageObj.put("page_name", comp.getDisplayName());
						pageObj.put("page_link_name", comp.getComponentName());
						components.put(pageObj);
					}
					response.put("pages", components);
					break;
			}
		}
		// No status code is added here, unlike listSections, which sends code 3000.
		writeToStream(response);
	}
}
