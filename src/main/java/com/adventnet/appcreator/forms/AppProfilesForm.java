/*
 * Struts form bean behind the profile screens. It carries the application, profile and clone
 * identifiers, the edited names and descriptions, and the forms and page iterators that a view
 * lists. Per-component and per-field permission objects sit in two maps keyed by numeric id and
 * are created on first lookup, so the view can bind to them by string id and the action reads the
 * filled maps afterwards. The component drop-down list is derived from the form collection, which
 * must be set before the list is first requested.
 */
package com.adventnet.appcreator.forms;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.edit.objects.ProfileComponents;
import com.zoho.creator.chain.edit.objects.ProfileFields;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.apache.struts.action.ActionForm;

public class AppProfilesForm extends ActionForm 
{
	/**
	 * Source collection for getComponentsList; set through setZCForms.
	 */
	private Collection<ZCForm> zcforms;
	private ZCForm zcform;
	private Long appId = null;
	private String name = null;
	private String description = "";
	private Long cloneProfileId = null;
	private ArrayList<Properties> profilesList = new ArrayList<Properties>();
	private ArrayList<Properties> componentsList = new ArrayList<Properties>();
	private String message;
	private Long profileId;
	private Long parentProfileId;
	private Long componentId;
	/**
	 * Keyed by the parsed component id; entries come from getProfileComponent or
	 * setProfileComponent.
	 */
	private HashMap<Long, ProfileComponents> profileComponentMap = new HashMap<Long, ProfileComponents>();
	private HashMap<Long, ProfileFields> profileFieldMap = new HashMap<Long, ProfileFields>();
	
	private String cloneProfileName = null;
	
	/**
	 * These three fields are public, and they also have getters and setters below.
	 */
	public String transferToProfile = null;
	public String modifiedName = null;
	public String modifiedDescription = null;
	
	/**
	 * Iterators are handed to the view exactly as set, so each can be walked only once.
	 */
	private Iterator<Html_Page> htmlPages;
	private Iterator<ZCPages> zcPages;
	public Iterator<Html_Page> getHtmlPages()
	{
		return htmlPages;
	}
	public Iterator<ZCPages> getZCPages()
	{
		return zcPages;
	}
	
	public void setHtmlPages(Iterator<Html_Page> htmlPages)
	{
		this.htmlPages=htmlPages;
	}
	public void setZCPages(Iterator<ZCPages> zcPages)
	{
		this.zcPages=zcPages;
	}
   	
	public String getCloneProfileName() {
		return cloneProfileName;
	}

	public void setCloneProfileName(String cloneProfileName) {
		this.cloneProfileName = cloneProfileName;
	}

	public Long getParentProfileId() {
		return parentProfileId;
	}

	public void setParentProfileId(Long parentProfileId) {
		this.parentProfileId = parentProfileId;
	}
	
	public void setZCForms(Collection<ZCForm> zcforms)
	{
		this.zcforms = zcforms;
	}

	public Collection<ZCForm> getForms(){
		return zcforms;
	}
	public ZCForm getForm()
	{  
	  	return zcform;
	}
	
	/**
	 * setZCForm must have been called first; the fields come straight from that form.
	 */
	public Iterator<ZCFormField> getFields()throws DataAccessException,MissingMetaObjectException
	{
	 	return zcform.getFormFields();
	}

	public void setZCForm(ZCForm zcform)
	{
	  this.zcform = zcform;
	}
	
	/**
	 * Parses the string id with Long.parseLong, so a non-numeric id throws NumberFormatException.
	 * E.g. "105" looks up key 105L and, if it is absent, stores and returns a new
	 * ProfileComponents(105L).
	 */
	public ProfileComponents getProfileComponent(String pageComponentId){
		Long componentId= Long.parseLong(pageComponentId);
		if(profileComponentMap.containsKey(componentId)){
		return profileComponentMap.get(componentId);
	}
	profileComponentMap.put(componentId, new ProfileComponents(componentId));
	return 	profileComponentMap.get(componentId);
	}
	public HashMap<Long, ProfileComponents> getProfileComponentMap() {
		return profileComponentMap;
	}
	public void setProfileComponent(Long componentId,ProfileComponents profileComponentObj)
	{
		profileComponentMap.put(componentId, profileComponentObj);
	}
	public HashMap<Long, ProfileFields> getProfileFieldMap() {
		return profileFieldMap;
	}
	/**
	 * Same get-or-create logic as getProfileComponent, but for the field map and ProfileFields.
	 */
	public ProfileFields getProfileField(String formComponentId){
		Long component= Long.parseLong(formComponentId);
		if(profileFieldMap.containsKey(component)){
		return profileFieldMap.get(component);
	}
	profileFieldMap.put(component, new ProfileFields(component));
	return 	profileFieldMap.get(component);
	}
	public void setProfileField(Long formComponentId,ProfileFields profileFieldObj)
	{
		profileFieldMap.put(formComponentId, profileFieldObj);
	}
	/**
	 * Built only while the list is empty: each form becomes a Properties with "label" set to its
	 * display name and "value" to its form id as text, in the collection's iteration order. After
	 * the first non-empty build, later changes to the forms are not reflected. With an empty form
	 * collection, the list is rebuilt, still empty, on each call.
	 */
	public ArrayList<Properties> getComponentsList()
	{
		if(componentsList.isEmpty())
		{
			Collection<ZCForm> zcforms = getForms();
			for (ZCForm zcform : zcforms) 
			{
	    		Properties properties = new Properties();
	     		properties.setProperty("label", zcform.getDisplayName());
				properties.setProperty("value", zcform.getFormId().toString());
				componentsList.add(properties);
			}
		}
		return componentsList;
	}

	public String getName()
	{
	 return name;
	}

	public void setName(String name)
	{
	  this.name = name;
	}
	public Long getCloneProfileId() {
		return cloneProfileId;
	}
	public void setCloneProfileId(Long cloneProfileId) {
		this.cloneProfileId = cloneProfileId;
	}
	public String getDescription()
	{
	  return description;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public Long getAppId()
	{
	  return appId;
	}
	public void setAppId(Long appId)
	{
	  this.appId = appId;
	}
	/**
	 * This class has only a setter for message, no getter.
	 */
	public void setMessage(String message)
	{
	  this.message = message;
	}
	public Long getProfileId() {
		return profileId;
	}
	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

	public Long getComponentId() {
		return componentId;
	}
	public void setComponentId(Long componentId) {
		this.componentId = componentId;
	}
	public String getTransferToProfile() {
		return transferToProfile;
	}
	public void setTransferToProfile(String transferToProfile) {
		this.transferToProfile = transferToProfile;
	}
	public String getModifiedName() {
		return modifiedName;
	}
	public void setModifiedName(String modifiedName) {
		this.modifiedName = modifiedName;
	}
	public String getModifiedDescription() {
		return modifiedDescription;
	}
	public void setModifiedDescription(String modifiedDescription) {
		this.modifiedDescription = modifiedDescription;
	}
	
}//End of AppProfilesForm.java
