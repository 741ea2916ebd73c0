/*
 * Collects an application's component ids into lookup maps keyed by name: sections, page
 * components, form fields, form buttons, profiles and functions, plus a map from HTML page id to
 * workflow id. The ZCApplication constructor fills every map in one pass. It reads the application
 * object first, then gets its resource and functions from MetaManagerBeanImpl. The no-argument
 * constructor leaves the maps empty for callers to fill through the add and set methods. Composite
 * keys join a parent link name and a child name with "#". Getters hand out the live maps, so
 * callers and this object share one state.
 */
package com.zoho.creator.packages.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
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
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.ZCResource;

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
	 * Keys are page link names, or, for apps that isCreator5App accepts, the device value plus "#"
	 * plus the section link name.
	 */
	private HashMap<String, Long> sectionMap = new HashMap<String, Long>();
	private HashMap<String, Long> pageComponentsMap = new HashMap<String, Long>();
	/**
	 * Keys are the form link name, "#" and the field label, so a form named orders with a field
	 * Amount maps under orders#Amount.
	 */
	private HashMap<String, Long> formComponentsMap = new HashMap<String, Long>();
	private HashMap<String, Long> formButtonsMap = new HashMap<String, Long>();
	private HashMap<Long, Long> htmlPageToWokflowIdMap = new HashMap<Long, Long>();
	private HashMap<String, Long> profileIdMap = new HashMap<String, Long>();
	private HashMap<String, Long> functionIdMap = new HashMap<String, Long>();
	private static final Logger LOGGER = Logger.getLogger(AppDetails.class.getName());

	public AppDetails(){
	}
	
	/**
	 * Fills the maps in this order: sections, page components with their forms, HTML pages,
	 * profiles, then functions. Any failing lookup throws out of the constructor, so the caller
	 * gets no partly filled object.
	 */
	public AppDetails(ZCApplication zcApplication) throws Exception {
		setAppId(zcApplication.getApplicationId());
		setAppLinkName(zcApplication.getApplicationLinkName());
		setAppDisplayName(zcApplication.getApplicationName());
		if(!ZohoCreatorUtil.isCreator5App(zcApplication)) {
			Iterator<Application_Page> sections = zcApplication.getApplicationPage();
			while(sections.hasNext()) {
				Application_Page section = sections.next();
				addSection(section.getPageLinkName(), section.getPageId());
			}
		}
		else {
			// Walks each entry of DEVICELIST in list order. The device prefix keeps equal section
			// link names on different devices from overwriting each other.
			for(int i=0; i < DataModelConstants.DEVICELIST.size(); i++) {
				Integer currentDevice = DataModelConstants.DEVICELIST.get(i);
				Iterator<Application_Section> applicationSections = zcApplication.getApplicationSectionItr(currentDevice);
				while (applicationSections.hasNext()) {
					Application_Section applicationSection = applicationSections.next();
					addSection(currentDevice + "#" + applicationSection.getSectionLinkName(), applicationSection.getSectionId());
				}
			}
		}
		Iterator<Page_Component> pageComponents = zcApplication.getPageComponents();
		// Form ids are fetched once. A page component counts as a form only if its id is in this
		// list, and only then are its fields and buttons read.
		List<Long> formIds = zcApplication.getFormIds();
		LOGGER.log(Level.INFO,"APPLCIATIONID :: {0}",zcApplication.getApplicationId());
		LOGGER.log(Level.INFO,"FORMIDS :: {0}",formIds.toString());
		// This iterator is obtained here but consumed only after all page components have been
		// processed.
		Iterator<Html_Page>htmlPages=zcApplication.getHtmlPageEntities();
		while (pageComponents.hasNext()) {
			Page_Component pageComponent = pageComponents.next();
			// Keyed by component name, so a later component with the same name replaces the
			// earlier id.
			addPageComponent(pageComponent.getComponentName(), pageComponent.getPageComponentId());
			LOGGER.log(Level.INFO,"PAGECOMPONENTID :: {0} PAGECOMPONENTNAME :: {1}",new Object[] {pageComponent.getPageComponentId(),pageComponent.getComponentName()});
			if (formIds.contains(pageComponent.getPageComponentId()))
			{
				ZCForm zcform = zcApplication.getForm(pageComponent.getPageComponentId());
				Iterator<Form_Component> formComponents = zcform.getFormComponentEntities();
				while (formComponents.hasNext()) {
					Form_Component formComponent = formComponents.next();
					// Fields with a sequence number of 0 or below are left out of
					// formComponentsMap.
					if (formComponent.getSequenceNumber() > 0) {
						addFormComponent(zcform.getLinkName()+ "#" + formComponent.getLabelName(), formComponent.getFormComponentId());
					}
				}
				Iterator<Form_Button> formButtons = zcform.getButtons();
				while (formButtons.hasNext()) {
					Form_Button formButton = formButtons.next();
					// Buttons use the same key format as fields but live in their own map, so a
					// button and a field with the same label don't collide.
					addFormButton(zcform.getLinkName() + "#" + formButton.getLabelName(), formButton.getButtonId());
				}
			} 
		}
		while(htmlPages.hasNext()){
			Html_Page htmlPage=htmlPages.next();
			// This map is keyed by page id rather than by a name.
			addHtmlWorkflowId(htmlPage.getHtmlPageId(), htmlPage.getWorkflowId());
		}
		// Profiles come from the application's ZCResource, looked up by application id, not from
		// the ZCApplication itself.
		ZCResource resource = MetaManagerBeanImpl.getInstance().getResource(zcApplication.getApplicationId());
		Iterator<Profiles> profiles=resource.getProfileEntities();
		while(profiles.hasNext()){
			Profiles profile=profiles.next();
			addProfileId(profile.getName(), profile.getProfileId());
		}
		
		ZCFunctions zcfunction=MetaManagerBeanImpl.getInstance().getFunctionByAppID(zcApplication.getApplicationId());
		List<Workflow_Path>paths=zcfunction.getWorkflowPathEntities();
		
		// Each function is keyed by its workflow path, "#" and the workflow name, so the same name
		// under two paths stays distinct.
		for(Workflow_Path path:paths){
			List<Workflow_Templates> functions=zcfunction.getFunctions(path);
			for(Workflow_Templates function:functions){
				String function_name=path.getPath()+"#"+function.getWorkflowName();
				addFunctionId(function_name,function.getWorkflowTemplateId());
			}
		}
		
	}
	
	public String getAppDisplayName() {
		return appDisplayName;
	}

	public void setAppDisplayName(String appDisplayName) {
		this.appDisplayName = appDisplayName;
	}
	
	/**
	 * Returns the field itself, so changes made through the returned map show up in every lookup
	 * here.
	 */
	public HashMap<String, Long> getProfileIdMap() {
		return profileIdMap;
	}

	/**
	 * Replaces the map wholesale; later add and delete calls act on the map passed in.
	 */
	public void setProfileIdMap(HashMap<String, Long> profileIdMap) {
		this.profileIdMap = profileIdMap;
	}

	/**
	 * Returns null for a name that was never added or has been deleted.
	 */
	public Long getProfileId(String profileName) {
		return profileIdMap.get(profileName);
	}

	/**
	 * Adding a name that already exists overwrites its id.
	 */
	public void addProfileId(String profileName, Long id) {
		profileIdMap.put(profileName, id);
	}

	public void deleteProfileId(String profileName) {
		profileIdMap.remove(profileName);
	}
	
	public HashMap<String, Long> getFunctionIdMap() {
		return functionIdMap;
	}

	public void setFunctionIdMap(HashMap<String, Long> functionIdMap) {
		this.functionIdMap = functionIdMap;
	}

	public Long getFunctionId(String functionName) {
		return functionIdMap.get(functionName);
	}

	public void addFunctionId(String functionName, Long id) {
		functionIdMap.put(functionName, id);
	}

	public void deleteFunctionId(String functionName) {
		functionIdMap.remove(functionName);
	}
	
	public HashMap<Long, Long> getHtmlPageToWokflowIdMap()
	{
		return htmlPageToWokflowIdMap;
	}

	public void setHtmlPageToWokflowIdMap(
			HashMap<Long, Long> htmlPageToWokflowIdMap)
	{
		this.htmlPageToWokflowIdMap = htmlPageToWokflowIdMap;
	}
	
	/**
	 * Looks up by HTML page id and returns null when the page has no entry.
	 */
	public Long getHtmlWorkflowId(Long htmlPageID)
	{
		return htmlPageToWokflowIdMap.get(htmlPageID);
	}

	public void addHtmlWorkflowId(Long htmlPageID, Long id)
	{
		htmlPageToWokflowIdMap.put(htmlPageID, id);
	}

	public void deleteHtmlWorkflowId(Long htmlPageID)
	{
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

	public void setSectionMap(HashMap<String, Long> sectionMap) {
		this.sectionMap = sectionMap;
	}

	/**
	 * Expects the full key used when filling, which for device-keyed sections includes the device
	 * prefix and "#".
	 */
	public Long getSectionId(String linkName) {
		return sectionMap.get(linkName);
	}

	public void addSection(String linkName, Long id) {
		sectionMap.put(linkName, id);
	}

	public void deleteSection(String linkName) {
		sectionMap.remove(linkName);
	}

	public HashMap<String, Long> getPageComponentsMap() {
		return pageComponentsMap;
	}

	public void setPageComponentsMap(HashMap<String, Long> pageComponentsMap) {
		this.pageComponentsMap = pageComponentsMap;
	}

	public Long getPageComponentId(String linkName) {
		return pageComponentsMap.get(linkName);
	}

	public void addPageComponent(String linkName, Long id) {
		pageComponentsMap.put(linkName, id);
	}

	public void deletePageComponent(String linkName) {
		pageComponentsMap.remove(linkName);
	}

	public HashMap<String, Long> getFormComponentsMap() {
		return formComponentsMap;
	}

	public void setFormComponentsMap(HashMap<String, Long> formComponentsMap) {
		this.formComponentsMap = formComponentsMap;
	}

	/**
	 * The argument must be the combined form#label key, not a bare label.
	 */
	public Long getFormComponentId(String linkName) {
		return formComponentsMap.get(linkName);
	}

	public void addFormComponent(String linkName, Long id) {
		formComponentsMap.put(linkName, id);
	}

	public void deleteFormComponent(String linkName) {
		formComponentsMap.remove(linkName);
	}

	public HashMap<String, Long> getFormButtonsMap() {
		return formButtonsMap;
	}

	public void setFormButtonsMap(HashMap<String, Long> formButtonsMap) {
		this.formButtonsMap = formButtonsMap;
	}

	public Long getFormButtonId(String linkName) {
		return formButtonsMap.get(linkName);
	}

	public void addFormButton(String linkName, Long id) {
		formButtonsMap.put(linkName, id);
	}

	public void deleteFormButton(String linkName) {
		formButtonsMap.remove(linkName);
	}
}
