/*
 * Holds the working state for one profile while a chain of Commons Chain commands creates or
 * updates it, and as a ContextBase it can also be used as a map by those commands. The name,
 * profile id, description and transfer-target getters fall back to the parent
 * ProfilesUpdateContext when their own field is unset. They keep what they get, so
 * setParentContext must be called before they are read, and a value read this way no longer
 * follows later changes in the parent. The action comes from the component status when one is set,
 * otherwise from the parent. Field permissions are kept in two maps, split by whether their keys
 * contain "&": the create action reads one map and every other action reads the other.
 */
package com.zoho.creator.chain.edit.context;

import com.zoho.creator.chain.edit.objects.ProfileComponents;
import com.zoho.creator.chain.edit.objects.ProfileFields;
import com.zoho.creator.deluge.dszip.ComponentBeanStatus;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONObject;

public class ProfileContext extends ContextBase implements ComponentBeanStatus {
	
	/**
	 * Batch context that unset values are read from, along with the login user id and app id. It
	 * stays null until setParentContext runs.
	 */
	private ProfilesUpdateContext parentContext;
	
	private String name =null;
	private String linkname =null;
	private String profileName =null;
	private String modifiedName =null;
	private String modifiedDescription =null;
	private String transferToProfileName =null;
	private Long transferToProfileId = null;
	private Long profileId = null;
	private int type = 1;
	private String profileStatus = null;
	private Long cloneProfileId = null;
	private String description = null;
	private Long componentId = null;
	private Integer permissions = null;
	private JSONObject jsonObject = null;
	
	private List<ProfileComponents> profileComponentObjs = new ArrayList<ProfileComponents>();
	/**
	 * Keyed by component id. It stays null until setProfileComponentMap runs, and until then
	 * getProfileComponent(Long) returns null.
	 */
	private HashMap<Long,ProfileComponents> profileComponentMap ;
	private HashMap<String,ProfileComponents> profileComponentsMap ;
	/**
	 * Stays null until setProfileFieldMap runs. getProfileField(Long) reads it without a null
	 * check, so that setter must run first.
	 */
	private HashMap<Long,ProfileFields> profileFieldMap;
	/**
	 * This map holds field maps whose keys contain "&" and is what getProfileFieldsMap returns for
	 * CREATE. The map on the next line holds maps without "&" and serves every other action. Both
	 * start empty, so string lookups return null rather than throwing before any setter runs.
	 */
	private HashMap<String, ProfileFields> profileFullFieldsMap=new HashMap<String, ProfileFields>();
	private HashMap<String, ProfileFields> profileFieldsMap=new HashMap<String, ProfileFields>();
	private HashMap<Long,ProfileFields> profileSubformFieldsMap;
	private String generalPermissions = null;
	private boolean isPredefined = false;
	private boolean isRestore =false;
    public boolean getIsRestore() {
		return isRestore;
	}

	public void setIsRestore(boolean isRestore) {
		this.isRestore = isRestore;
	}

	private boolean hasReportPermission = false;
	/**
	 * Starts empty and is replaced, not merged, by setAllFieldVisibleMap.
	 */
	private HashMap<String,Boolean> allFieldsPermMap = new HashMap<String,Boolean>();
	/**
	 * Set through the ComponentBeanStatus methods. When it is non-null, it decides getAction
	 * instead of the parent.
	 */
	private ComponentMetadataConstants.ComponentStatus componentStatus;
    
    public void setParentContext(ProfilesUpdateContext parentContext){
        this.parentContext=parentContext;
    }
    
    public ProfilesUpdateContext getParentContext(){
        return parentContext;
    }
    
    /**
     * A set component status wins over the parent: MODIFIED maps to UPDATE and any other status
     * maps to CREATE. Only when no status is set does the parent's action apply, and that path
     * needs a parent context.
     */
    public ProfilesUpdateContext.ProfileAction getAction(){
    	
    	if(componentStatus != null){
    		  		
    		return componentStatus.equals(ComponentMetadataConstants.ComponentStatus.MODIFIED) ? ProfilesUpdateContext.ProfileAction.UPDATE : ProfilesUpdateContext.ProfileAction.CREATE;
    	}
    	
    	return getParentContext().getAction();
    }
    
    public Long getLoginUserId() throws Exception{
    	return getParentContext().getLoginUserId();
    }
    
    public String getName(){
    	
    	// Fills the name from the parent on the first read and keeps it, so a later change in the
    	// parent is not seen. If the parent also returns null, the field stays null and the parent
    	// is asked again on the next read.
    	if(name ==null){
    		name = getParentContext().getName();
    	}
        return name;
    }
    
    public void setName(String name){
        this.name = name;
    }
    
    public String getLinkName()
    {
    	return this.linkname;
    }
    
    public void setLinkName(String linkname)
    {
    	this.linkname = linkname;
    }
    
    public Long getTransferToProfileId(){
    	
    	// Uses the same read-once fallback as getName, here for the transfer target id; the name,
    	// profile id and description getters below work the same way.
    	if(transferToProfileId ==null){
    		transferToProfileId = getParentContext().getTransferToProfileId();
    	}
    	return transferToProfileId;
    }
    
    public String getTransferToProfileName(){
    	
    	if(transferToProfileName ==null){
    		transferToProfileName = getParentContext().getTransferToProfileName();
    	}
    	return transferToProfileName;
    }
    
    public Long getProfileId() {
    	if(profileId ==null){
    		profileId = getParentContext().getProfileId();
    	}
        return profileId;
    }
    
    public void setProfileId(Long profileId) {
    	this.profileId = profileId;
    }
    
    public String getDescription(){
    	
    	if(description ==null){
    		description = getParentContext().getDescription();
    	}
    	return description;
    }
    
    public void setDescription(String description){
    	this.description = description;
    }
    
    public Long getAppId() throws Exception {
    	return getParentContext().getAppId();
    }
    
    public Long getComponentId(){
    	return componentId;
    }
    
    public void setComponentId(Long componentId){
    	this.componentId = componentId;
    }
    
    public Integer getPermissions(){
    	return permissions;
    }
    
    public void setPermissions(Integer permissions){
    	this.permissions = permissions;
    }
    
    public JSONObject getJSONObject(){
    	return jsonObject;
    }
    
    public void setJSONObject(JSONObject jsonObject)
    {
    	this.jsonObject = jsonObject;
    }
    
    public Long getCloneProfileId(){
    	return cloneProfileId;
    }
    
    public void setCloneProfileId(Long cloneProfileId){
    	this.cloneProfileId = cloneProfileId;
    }
    
    public int getType(){
    	return type;
    }
    
    public void setType(int type){
    	this.type = type;
    }
    
    public String getProfileStatus(){
    	return profileStatus;
    }
    
    public void setProfileStatus(String profileStatus){
    	this.profileStatus = profileStatus;
    }
    
    public String getProfileName(){
    	return profileName;
    }
    
    public void setProfileName(String profileName){
    	this.profileName =profileName;
    }
    
    /**
     * Returns null both when the map was never set and when the id is not in it.
     */
    public ProfileComponents getProfileComponent(Long componentId){
    	if(profileComponentMap != null){
    		return profileComponentMap.get(componentId);
    	}
    	return null;
    }
    
    public void setProfileComponentMap(HashMap<Long,ProfileComponents> profileComponentMap){
    	this.profileComponentMap = profileComponentMap;
    }
    
    /**
     * Keyed by form link name; it gives the same null results as the id lookup above.
     */
    public ProfileComponents getProfileComponent(String formLinkName){
    	if(profileComponentsMap != null){
    		return	profileComponentsMap.get(formLinkName);
    	}
    	return null;
    }
    
    public void setProfileComponentsMap(HashMap<String,ProfileComponents> profileComponentsMap){
    	this.profileComponentsMap =profileComponentsMap;
    }
    
    public ProfileFields getProfileField(Long formComponentId){
    	return profileFieldMap.get(formComponentId);    
    }
    
    public void setProfileFieldMap(HashMap<Long,ProfileFields> profileFieldMap){
    	this.profileFieldMap = profileFieldMap; 
    }
    
    /**
     * Picks the map by the shape of the key: "A&B" is looked up in the "&" map and "Name" in the
     * plain map. A null label throws on contains.
     */
    public ProfileFields getProfileField(String labelName){
    	
    	if(labelName.contains("&")){
    		return profileFullFieldsMap.get(labelName);
    	}
    	return profileFieldsMap.get(labelName);
    }
    
    /**
     * CREATE reads the "&"-keyed map, while UPDATE and any other action read the plain one.
     */
    public HashMap<String, ProfileFields> getProfileFieldsMap(ProfilesUpdateContext.ProfileAction action) {
    	
    	if(action.equals(ProfilesUpdateContext.ProfileAction.CREATE)){
    		return profileFullFieldsMap;
    	}
    	return profileFieldsMap;
    }
    
    /**
     * Routes the whole map on a single test: if any key contains "&", the map replaces the "&"
     * map, otherwise it replaces the plain map. For example, keys {"Email", "Form&Email"} go to
     * the "&" map, and an empty map goes to the plain map. The map that is not replaced keeps its
     * earlier content.
     */
    public void setProfileFieldsMap(HashMap<String,ProfileFields> profileFieldsMap){
    	
    	boolean keyContains = false;
    	for(String m :profileFieldsMap.keySet())
    	{
    		if(m.contains("&")){
    			keyContains = true;
    			break;
    		}
    	}
    	
    	if(keyContains){
    		this.profileFullFieldsMap = profileFieldsMap;
    	}
    	else{
    		this.profileFieldsMap = profileFieldsMap;
    	}
    }
	
	public void setIsPredefined(boolean isPredefined){
		this.isPredefined = isPredefined;
	}
	
	public boolean getIsPredefined(){
		return this.isPredefined;
	}

	public void setModifiedName(String modifiedName){
		this.modifiedName = modifiedName;
	}
	
	public String getModifiedName(){
		return this.modifiedName;
	}

	public void setModifiedDescription(String modifiedDescription){
		this.modifiedDescription = modifiedDescription;
	}
	
	public String getModifiedDescription(){
		return this.modifiedDescription;
	}

	public void setGeneralPermissions(String generalPermissions){
		this.generalPermissions = generalPermissions;
	}
	
	public String getGeneralPermissions(){
		return this.generalPermissions;
	}

	public boolean hasReportPermission() {
		
		return hasReportPermission;
	}

	public void setHasReportPermission(boolean hasReportPermission) {
		
		this.hasReportPermission = hasReportPermission;
	}
	
	public void setAllFieldVisibleMap(HashMap<String, Boolean> allFieldVisibilityPermMap) {
		
		this.allFieldsPermMap = allFieldVisibilityPermMap;
	}
	
	public HashMap<String, Boolean> getAllFieldVisibleMap() {
		
		return allFieldsPermMap;
	}

	@Override
	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
		
		this.componentStatus = componentStatus;
	}

	@Override
	public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
		
		return componentStatus;
	}
	
}
