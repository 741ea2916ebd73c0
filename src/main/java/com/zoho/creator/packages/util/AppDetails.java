/*
 * Builds a name-to-id lookup of one application's structure. It covers sections, page components,
 * form fields, form buttons, profiles and functions, plus a map from html page id to workflow id.
 * The second constructor walks the application once and fills every map through the matching add
 * method. After that, callers look ids up by composed keys or edit the maps with the add, delete
 * and set methods. Composite keys join their parts with "#". The map getters return the field
 * itself, so changes made through a returned map change this object.
 */
package com.zoho.creator.packages.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppDetails {
	private String appLinkName;
	private String appDisplayName;
	private Long appId;
	/**
	 * Keys are plain page link names for apps that are not Creator5 apps, and
	 * "deviceType#linkName" otherwise; a device type of 1 with link "home" gives "1#home".
	 */
	private HashMap<String,Long> sectionMap = new HashMap<String,Long>();
	private HashMap<String,Long> pageComponentsMap = new HashMap<String,Long>();
	/**
	 * Keys are "formLinkName#labelName"; only components with a sequence number above zero are
	 * stored.
	 */
	private HashMap<String,Long> formComponentsMap = new HashMap<String,Long>();
	private HashMap<String,Long> formButtonsMap = new HashMap<String,Long>();
	/**
	 * Keyed by html page id rather than by a name, unlike the other maps.
	 */
	private HashMap<Long,Long> htmlPageToWokflowIdMap = new HashMap<Long,Long>();
	private HashMap<String,Long> profileIdMap = new HashMap<String,Long>();
	private HashMap<String,Long> functionIdMap = new HashMap<String,Long>();
	private static final Logger LOGGER = Logger.getLogger(AppDetails.class.getName());

	/**
	 * Leaves every map empty and the id and names null, for callers that fill the object through
	 * setters and add methods.
	 */
	public AppDetails(){}
	/**
	 * Fills the maps in a fixed order: sections, page components with their form fields and
	 * buttons, html pages, profiles, then functions. Because every add is a HashMap put, a
	 * repeated key keeps only the last id seen.
	 */
	public AppDetails(ZCApplication zcApplication) throws Exception{
		setAppId(zcApplication.getApplicationId());
		setAppLinkName(zcApplication.getApplicationLinkName());
		setAppDisplayName(zcApplication.getApplicationName());

		// The two branches read sections from different structures; only the Creator5 branch
		// prefixes keys with the device type.
		if(!ZohoCreatorUtil.isCreator5App(zcApplication)){
			Iterator<Application_Page> sections = zcApplication.getApplicationPage();
			while(sections.hasNext()){
				Application_Page section = sections.next();
				addSection(section.getPageLinkName(), section.getPageId());
			}
		}else{
			// With the app menu enabled, a device contributes sections only if it has a default
			// space for its device config id; devices without one add nothing.
			if(zcApplication.getAppLayoutDetails().isAppMenuEnabled())
			{
				for(Integer deviceType : DataModelConstants.DEVICELIST)
				{
                                        Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(zcApplication.getApplicationId(),deviceType );
					App_Device_Space appDeviceDefaultSpace = zcApplication.getAppDeviceDefaultSpaceEntity(appDeviceConfigId);
					if(appDeviceDefaultSpace != null)
					{
                                                Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = zcApplication.getAppLayoutDetails().getAppDeviceSpaceSectionEntitiesByConfigId(appDeviceConfigId);
						while(appDeviceSpaceSectionItr.hasNext())
						{
							App_Device_Space_Section appDeviceSpaceSection = appDeviceSpaceSectionItr.next();
							// The device-type prefix keeps a section link name that exists on
							// several devices from overwriting itself.
							addSection(deviceType+"#"+appDeviceSpaceSection.getLinkName(), appDeviceSpaceSection.getAppDeviceSpaceSectionId());
						}
					
					}
				}
			}
			else
			{
				
				// Without the app menu, every device in DEVICELIST is queried for its application
				// sections.
				for(int i=0;i < DataModelConstants.DEVICELIST.size();i++){
					Integer currentDevice = DataModelConstants.DEVICELIST.get(i);
					Iterator<Application_Section> applicationSections = zcApplication.getApplicationSectionItr(currentDevice);
					while(applicationSections.hasNext()){
						Application_Section applicationSection = applicationSections.next();
						addSection(currentDevice+"#"+applicationSection.getSectionLinkName(), applicationSection.getSectionId());
					}
				}
			}
		}
		
		Iterator<Page_Component> pageComponents = zcApplication.getPageComponents();
		// The form ids decide which page components are expanded into form fields and buttons
		// below.
		List<Long> formIds = zcApplication.getFormIds();
		LOGGER.log(Level.INFO, "APPLCIATIONID :: {0}",  zcApplication.getApplicationId());
		LOGGER.log(Level.INFO, "FORMIDS :: {0}",  formIds.toString());
		Iterator<Html_Page> htmlPages = zcApplication.getHtmlPageEntities();
		
		
		
		while(pageComponents.hasNext()){
			Page_Component pageComponent = pageComponents.next();
			
			
			addPageComponent(pageComponent.getComponentName(), pageComponent.getPageComponentId());
			LOGGER.log(Level.INFO, "PAGECOMPONENTID :: {0} PAGECOMPONENTNAME :: {1}",  new Object [] {pageComponent.getPageComponentId(),pageComponent.getComponentName()});
			// Only components whose id is a form id are loaded as forms; the rest appear only in
			// pageComponentsMap.
			if(formIds.contains(pageComponent.getPageComponentId())){
				ZCForm zcform = zcApplication.getForm(pageComponent.getPageComponentId()); 
				Iterator<Form_Component> formComponents = zcform.getFormComponentEntities();
				while(formComponents.hasNext()){
					Form_Component formComponent = formComponents.next();
					// Components with a sequence number of zero or less are skipped; a field with
					// sequence 3 and label "Name" on form "orders" becomes key "orders#Name".
					if(formComponent.getSequenceNumber().intValue() > 0){
						addFormComponent(zcform.getLinkName()+"#"+formComponent.getLabelName(), formComponent.getFormComponentId());
					}
				}
				// Buttons are not filtered by sequence, so every button of the form is recorded
				// under "formLinkName#labelName".
				Iterator<Form_Button> formButtons = zcform.getButtons();
				while(formButtons.hasNext()){
					Form_Button formButton = formButtons.next();
					addFormButton(zcform.getLinkName()+"#"+formButton.getLabelName(), formButton.getButtonId());
				}
			}
		}			
		
		
		while(htmlPages.hasNext()){
			Html_Page htmlPage = htmlPages.next();
			// Stores whatever workflow id the page entity reports, with the page id as the key.
			addHtmlWorkflowId(htmlPage.getHtmlPageId(), htmlPage.getWorkflowId());
			
		}
		
		ZCAppResource resource = zcApplication.getResource();
		Iterator<Profiles> profiles = resource.getProfileEntities();
		while (profiles.hasNext()){
			Profiles profile = profiles.next();
			// Profiles are keyed by display name, so two profiles sharing a name leave only the
			// later id.
			addProfileId(profile.getName(), profile.getProfileId());
		}

		// Functions come from the meta manager singleton by application id, not from the
		// application object itself.
		ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(zcApplication.getApplicationId());
		List<Workflow_Path> paths = zcfunction.getWorkflowPathEntities();
		String function_name;
		for(Workflow_Path path : paths){
			List<Workflow_Templates> functions = zcfunction.getFunctions(path);
			for(Workflow_Templates function : functions){
				// Path "utils" with function "calc" yields key "utils#calc".
				function_name = path.getPath()+"#"+function.getWorkflowName();
				addFunctionId(function_name, function.getWorkflowTemplateId());
			}
		}
		
		
	}
	public String getAppDisplayName() {
		return appDisplayName;
	}
	public void setAppDisplayName(String appDisplayName) {
		this.appDisplayName = appDisplayName;
	}
	public HashMap<String,Long> getProfileIdMap(){
		return this.profileIdMap;
	}
	/**
	 * Replaces the map reference, so later add and delete calls act on the caller's map.
	 */
	public void setProfileIdMap(HashMap<String,Long> profileIdMap){
		this.profileIdMap = profileIdMap;
	}
	/**
	 * Returns null when the name was never added or has been deleted.
	 */
	public Long getProfileId(String profileName) {
		return this.profileIdMap.get(profileName);
	}
	public void addProfileId(String profileName, Long id){
		this.profileIdMap.put(profileName, id);
	}
	public void deleteProfileId(String profileName){
		this.profileIdMap.remove(profileName);
	}
	
	public HashMap<String,Long> getFunctionIdMap(){
		return this.functionIdMap;
	}
	public void setFunctionIdMap(HashMap<String,Long> functionIdMap){
		this.functionIdMap = functionIdMap;
	}
	/**
	 * Expects the "path#functionName" form built in the constructor.
	 */
	public Long getFunctionId(String functionName) {
		return this.functionIdMap.get(functionName);
	}
	public void addFunctionId(String functionName, Long id){
		this.functionIdMap.put(functionName, id);
	}
	public void deleteFunctionId(String functionName){
		this.functionIdMap.remove(functionName);
	}
	
	public HashMap<Long,Long> getHtmlPageToWokflowIdMap() {
		return htmlPageToWokflowIdMap;
	}
	
	public void setHtmlPageToWokflowIdMap(HashMap<Long,Long> htmlPageToWokflowIdMap) {
		this.htmlPageToWokflowIdMap = htmlPageToWokflowIdMap;
	}
	
	/**
	 * Returns null for an unknown page id.
	 */
	public Long getHtmlWorkflowId(Long htmlPageID){
		Long wID = htmlPageToWokflowIdMap.get(htmlPageID);
		return wID;
	}
	
	/**
	 * Overwrites any workflow id already stored for the same page.
	 */
	public void addHtmlWorkflowId(Long htmlPageID, Long id){
		htmlPageToWokflowIdMap.put(htmlPageID, id);
	}
	
	public void deleteHtmlWorkflowId(Long htmlPageID){
		htmlPageToWokflowIdMap.remove(htmlPageID);
	}
	
	public String getAppLinkName() {
		return appLinkName;
	}
	
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	public Long getAppId() {
		return appId;
	}
	public void setAppId(Long appId) {
		this.appId = appId;
	}
	public HashMap<String, Long> getSectionMap() {
		return sectionMap;
	}
	/**
	 * Replaces the section map reference, so later add and delete calls act on the caller's map.
	 */
	public void setSectionMap(HashMap<String, Long> sectionMap) {
		this.sectionMap = sectionMap;
	}
	/**
	 * The lookup key must match the stored form: a bare page link name or "deviceType#linkName",
	 * depending on the app kind.
	 */
	public Long getSectionId(String linkName) {
		return sectionMap.get(linkName);
	}
	public void addSection(String linkName, Long id){
		this.sectionMap.put(linkName, id);
	}
	public void deleteSection(String linkName){
		this.sectionMap.remove(linkName);
	}
	public HashMap<String, Long> getPageComponentsMap() {
		return pageComponentsMap;
	}
	public void setPageComponentsMap(HashMap<String, Long> pageComponentsMap) {
		this.pageComponentsMap = pageComponentsMap;
	}
	/**
	 * Keys are component names as reported by the page component entity.
	 */
	public Long getPageComponentId(String linkName) {
		return pageComponentsMap.get(linkName);
	}
	public void addPageComponent(String linkName, Long id){
		this.pageComponentsMap.put(linkName, id);
	}
	public void deletePageComponent(String linkName){
		this.pageComponentsMap.remove(linkName);
	}
	public HashMap<String, Long> getFormComponentsMap() {
		return formComponentsMap;
	}
	public void setFormComponentsMap(HashMap<String, Long> formComponentsMap) {
		this.formComponentsMap = formComponentsMap;
	}
	/**
	 * Takes the "formLinkName#labelName" key built in the constructor.
	 */
	public Long getFormComponentId(String linkName) {
		return formComponentsMap.get(linkName);
	}
	public void addFormComponent(String linkName, Long id) {
		this.formComponentsMap.put(linkName, id);
	}
	public void deleteFormComponent(String linkName){
		this.formComponentsMap.remove(linkName);
	}
	public HashMap<String, Long> getFormButtonsMap() {
		return formButtonsMap;
	}
	public void setFormButtonsMap(HashMap<String, Long> formButtonsMap) {
		this.formButtonsMap = formButtonsMap;
	}
	/**
	 * Takes the same "formLinkName#labelName" shape as form components, but from a separate map,
	 * so a button and a field with the same label do not collide.
	 */
	public Long getFormButtonId(String linkName) {
		return formButtonsMap.get(linkName);
	}
	public void addFormButton(String linkName, Long id) {
		this.formButtonsMap.put(linkName, id);
	}
	/**
	 * Removing a missing key leaves the map unchanged.
	 */
	public void deleteFormButton(String linkName){
		this.formButtonsMap.remove(linkName);
	}
}
