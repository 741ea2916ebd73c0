/*
 * Builds ProfileContext entries for one or more profiles, links each back to a shared
 * ProfilesUpdateContext, and then runs a commons-chain pipeline over that shared context. A
 * context-building method fills mainContext from a cloned profile, from request JSON or from
 * copy-app JSON, and one of the process methods then adds commands to this chain and executes it
 * on the same mainContext. Because ChainBase freezes its command list on the first execute and
 * rejects later addCommand calls with IllegalStateException, only one process method can run on a
 * given instance.
 */
package com.zoho.creator.chain.edit.processor;

import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.chain.edit.command.ProfileComponentPersist;
import com.zoho.creator.chain.edit.command.ProfileOperation;
import com.zoho.creator.chain.edit.command.ProfilePersist;
import com.zoho.creator.chain.edit.command.UpdateProfilesInDB;
import com.zoho.creator.chain.edit.command.ValidateProfile;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.objects.ProfileComponents;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.impl.ChainBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateProfilesProcessor extends ChainBase {
    /**
     * Shared state for the whole run: every ProfileContext built here is both added to it and
     * given it as parent, and the process methods execute the chain against it.
     */
    ProfilesUpdateContext mainContext;
    /**
     * Adds no commands; the chain stays empty until one of the process methods fills it.
     */
    public CreateProfilesProcessor(ProfilesUpdateContext mainContext) {
        this.mainContext=mainContext;
        
    }
    
    /**
     * The nested ProfileOperation runs ValidateProfile and then ProfilePersist, and
     * UpdateProfilesInDB runs only after that whole group. No component persistence step is added
     * here.
     */
    public void process1() throws Exception {
        ProfileOperation profileOperation = new ProfileOperation();
        profileOperation.addCommand(new ValidateProfile());
        profileOperation.addCommand(new ProfilePersist());
        this.addCommand(profileOperation);
        this.addCommand(new UpdateProfilesInDB());
        this.execute(mainContext);
    }
    
    /**
     * Same order as process1, with ProfileComponentPersist added after ProfilePersist so the
     * per-form permission maps are stored too.
     */
    public void process2() throws Exception {
        ProfileOperation profileOperation = new ProfileOperation();
        profileOperation.addCommand(new ValidateProfile());
        profileOperation.addCommand(new ProfilePersist());
        profileOperation.addCommand(new ProfileComponentPersist());
        this.addCommand(profileOperation);
        this.addCommand(new UpdateProfilesInDB());
        this.execute(mainContext);
    }
    
     /**
      * Leaves out ProfilePersist and keeps validation and component persistence, then
      * UpdateProfilesInDB. It pairs with processContextForCopyApp, which fills the profile ids and
      * names this run uses.
      */
     public void processForCopyApp() throws Exception {
        ProfileOperation profileOperation = new ProfileOperation();
        profileOperation.addCommand(new ValidateProfile());
        profileOperation.addCommand(new ProfileComponentPersist());
        this.addCommand(profileOperation);
        this.addCommand(new UpdateProfilesInDB());
        this.execute(mainContext);
    }
    
    /**
     * Registers a ProfileContext with no name, permissions or component map, linked to
     * mainContext.
     */
    public void processContextType1(){
        ProfileContext profileContext=new ProfileContext();
        profileContext.setParentContext(mainContext);
        mainContext.addProfileContext(profileContext);
    }
    
    /**
     * Clones the profile whose id is mainContext.getCloneProfileId() into a new ProfileContext
     * carrying the name, description and type held on mainContext.
     */
    public void processContextType2() throws Exception{
        ProfileContext profileContext=new ProfileContext();
        MetaManagerBean mmbi=MetaManagerBeanImpl.getInstance();
        ZCAppResource zcresource=mmbi.getResource(mainContext.getAppId());
        Profiles profile=zcresource.getProfileEntity(mainContext.getCloneProfileId());
        // A predefined profile gets a map built from scratch with one entry per form in
        // mainContext. Any other profile has its stored component permissions copied.
        if(zcresource.getProfilePermissions(mainContext.getCloneProfileId()).getIsPreDefined()){
            HashMap<Long, ProfileComponents> profileComponentMap=new HashMap<Long, ProfileComponents>();
            List<Form>formEntities=mainContext.getFormEntities();
            for (Form form : formEntities) {
                Long pageComponentId=form.getFormId();
                String profileName=profile.getName();
                // The hex strings are fixed: "User" and "Read_Only" get "27" on every form, and
                // any other predefined name gets "7F". With three forms this yields three entries
                // sharing the same value.
                if(profileName.equals("User")||profileName.equals("Read_Only")){
                    ProfileComponents profileComponentsObj=new ProfileComponents();
                    profileComponentsObj.setPermissions("27");
                    profileComponentMap.put(pageComponentId, profileComponentsObj);
                }else{
                    ProfileComponents profileComponentsObj=new ProfileComponents();
                    profileComponentsObj.setPermissions("7F");
                    profileComponentMap.put(pageComponentId, profileComponentsObj);
                }
            }
            profileContext.setProfileComponentMap(profileComponentMap);
        
        }else{
             HashMap<Long, ProfileComponents> profileComponentMap=new HashMap<Long, ProfileComponents>();
             // Each stored component becomes one entry keyed by its page component id. HashMap.put
             // means a repeated id keeps only the last component read.
             Iterator<Profile_Components> profileComponents=zcresource.getProfilePermissions(mainContext.getCloneProfileId()).getProfileComponentEntities();
             Profile_Components profileComponent=null;
             while(profileComponents.hasNext()){
                 profileComponent=profileComponents.next();
                 ProfileComponents profileComponentsObj=new ProfileComponents(profileComponent.getPageComponentId());
                 profileComponentsObj.setPermissions(profileComponent.getPermissions());
                 profileComponentMap.put(profileComponent.getPageComponentId(), profileComponentsObj);
             }
             profileContext.setProfileComponentMap(profileComponentMap);
        }
        // Name, description and type come from mainContext, not from the cloned profile, so only
        // the permissions are inherited.
        profileContext.setName(mainContext.getProfileName());
        profileContext.setDescription(mainContext.getProfileDescription());
        profileContext.setType(mainContext.getProfileType());
        profileContext.setParentContext(mainContext);
        mainContext.addProfileContext(profileContext);
    }
    
    /**
     * When the request has a JSONString parameter, one ProfileContext is built per element of its
     * "profiles" array. Without it, the profile named by the cloneProfileName parameter is cloned
     * instead.
     */
    public void processContextForExternalRequest() throws Exception{
        String dataJSON=(String)mainContext.getRequest().getParameter("JSONString");
        if(dataJSON!=null){
            // A missing "profiles" key makes get throw JSONException, and a non-array value fails
            // the cast.
            JSONArray jsonArray = (JSONArray) new JSONObject(dataJSON).get("profiles");
            for(int i =0; i < jsonArray.length(); i++){
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                ProfileContext profileContext=new ProfileContext();
                // String.valueOf over get means a missing key throws, while a JSON null becomes
                // the text "null".
                profileContext.setProfileName(String.valueOf(jsonObj.get("profileName")));
                profileContext.setDescription(String.valueOf(jsonObj.get("description")));
                // Every profile from request JSON gets type 1, whatever the payload holds.
                profileContext.setType(1);
                boolean isAdmin = "Administrator".equals(String.valueOf(jsonObj.get("profileName")));
                // Only a profile named exactly "Administrator" gets CHAT_ENABLED ORed onto
                // CUSTOM_PROFILE. The result is stored as a hex string, matching the other
                // permission fields.
                String generalPermission = isAdmin?Integer.toHexString(ProfileConstants.CUSTOM_PROFILE | ProfileConstants.CHAT_ENABLED):Integer.toHexString(ProfileConstants.CUSTOM_PROFILE);
                profileContext.setGeneralPermissions(generalPermission);
                JSONArray modulePermissionArray = (JSONArray)jsonObj.getJSONArray("modulePermissions");
                HashMap<Long, ProfileComponents> profileComponentMap=new HashMap<Long, ProfileComponents>();
                for(int j =0; j < modulePermissionArray.length(); j++){
                    JSONObject jsonObject = modulePermissionArray.getJSONObject(j); 
                    // Parsing the toString form accepts either a JSON number or a numeric string.
                    // Any other text throws NumberFormatException. Modules without a "permissions"
                    // key add no entry.
                    Long componentId=Long.parseLong(jsonObject.get("formId").toString());
                    if(jsonObject.has("permissions")){
                        String permissions=getPermissions((JSONArray)jsonObject.getJSONArray("permissions"));
                        // The ALL_FIELDS_VISIBILITY bit is ORed in only when some permission is
                        // granted and no per-field list is given. A value of "0", or any module
                        // with "fieldPermissions", keeps the value as computed.
                        if(permissions.equals("0") || jsonObject.has("fieldPermissions")){
                            
                        }else{
                            permissions=Integer.toHexString(Integer.parseInt(permissions,16)|ProfileConstants.ALL_FIELDS_VISIBILITY);
                        }
                        ProfileComponents profileComponentsObj=new ProfileComponents(componentId);
                        profileComponentsObj.setPermissions(permissions);
                        profileComponentMap.put(componentId, profileComponentsObj);
                        // The same map object is set again after each module. A profile with no
                        // module carrying "permissions" therefore never gets a map set at all.
                        profileContext.setProfileComponentMap(profileComponentMap);
                        if(jsonObject.has("fieldPermissions")){
                            JSONArray fieldJsonArray=(JSONArray)jsonObject.getJSONArray("fieldPermissions");
                            for(int k =0; k < fieldJsonArray.length(); k++){
                                JSONObject fieldJsonObject = fieldJsonArray.getJSONObject(k);
                                Long fieldId=Long.parseLong(fieldJsonObject.get("fcId").toString());
                                Integer permission=0;
                                Integer linkPermission=0;
                                if(fieldJsonObject.getBoolean("vi")){
                                    permission=1;
                                    if(fieldJsonObject.getBoolean("ro")){
                                        linkPermission=2;
                                    }else{
                                        linkPermission=4;
                                    }
                                }
                                String fieldPermission=Integer.toHexString(permission|linkPermission);
                                
                            }
                        }
                    }
                }
                profileContext.setParentContext(mainContext);
                mainContext.addProfileContext(profileContext);
            }
        }else{
            ProfileContext profileContext=new ProfileContext();
            MetaManagerBean mmbi=MetaManagerBeanImpl.getInstance();
            // Unlike processContextType2, the source profile is found by name from the request.
            // The name check for "User" and "Read_Only" uses that request value directly.
            String cloneProfileName=mainContext.getRequest().getParameter("cloneProfileName");
            ZCAppResource resource=mmbi.getResource(mainContext.getAppId());
            Long profileId=resource.getProfileEntity(cloneProfileName).getProfileId();
            if(resource.getProfilePermissions(profileId).getIsPreDefined()){
                HashMap<Long, ProfileComponents> profileComponentMap=new HashMap<Long, ProfileComponents>();
                List<Form>formEntites=mainContext.getFormEntities();
                for (Form form : formEntites) {
                    Long pageComponentId=form.getFormId();
                    if(cloneProfileName.equals("User")||cloneProfileName.equals("Read_Only")){
                        ProfileComponents profileComponentsObj=new ProfileComponents();
                        profileComponentsObj.setPermissions("27");
                        profileComponentMap.put(pageComponentId, profileComponentsObj);
                    }else{
                        ProfileComponents profileComponentsObj=new ProfileComponents();
                        profileComponentsObj.setPermissions("7F");
                        profileComponentMap.put(pageComponentId, profileComponentsObj);
                    }
                }
                profileContext.setProfileComponentMap(profileComponentMap);
            
            }else{
                 HashMap<Long, ProfileComponents> profileComponentMap=new HashMap<Long, ProfileComponents>();
                 Iterator<Profile_Components> profileComponents=resource.getProfilePermissions(profileId).getProfileComponentEntities();
                 Profile_Components profileComponent=null;
                 while(profileComponents.hasNext()){
                     profileComponent=profileComponents.next();
                     ProfileComponents profileComponentsObj=new ProfileComponents(profileComponent.getPageComponentId());
                     profileComponentsObj.setPermissions(profileComponent.getPermissions());
                     profileComponentMap.put(profileComponent.getPageComponentId(), profileComponentsObj);
                 }
                 profileContext.setProfileComponentMap(profileComponentMap);
            }
            // This branch sets the profile name through setProfileName rather than setName and
            // leaves type unset, unlike processContextType2.
            profileContext.setProfileName(mainContext.getProfileName());
            profileContext.setDescription(mainContext.getProfileDescription());
            profileContext.setParentContext(mainContext);
            mainContext.addProfileContext(profileContext);
        }
    }
    
	/**
	 * Reads the same "profiles" JSON layout as the external-request path. It also takes each
	 * profile's existing id, and records every name and id on mainContext in array order so later
	 * commands can match them.
	 */
	public void processContextForCopyApp(String dataJSON,String ownerZuidStr, Long appId) throws Exception {
        JSONArray jsonArray = (JSONArray) new JSONObject(dataJSON).get("profiles");
        for(int i =0; i < jsonArray.length(); i++){
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            ProfileContext profileContext = new ProfileContext();
            profileContext.setProfileName(String.valueOf(jsonObj.get("profileName")));
			// profileId must be numeric, either as a JSON number or as a string. Otherwise
			// parseLong throws and no later profile is processed.
			profileContext.setProfileId(Long.parseLong(jsonObj.get("profileId").toString()));
			mainContext.addProfileName(String.valueOf(jsonObj.get("profileName")));
			mainContext.addProfileId(Long.parseLong(jsonObj.get("profileId").toString()));
            profileContext.setDescription(String.valueOf(jsonObj.get("description")));
            JSONArray modulePermissionArray = (JSONArray)jsonObj.getJSONArray("modulePermissions");
            HashMap<Long, ProfileComponents> profileComponentMap = new HashMap<Long, ProfileComponents>();
            for(int j =0; j < modulePermissionArray.length(); j++){
                JSONObject jsonObject = modulePermissionArray.getJSONObject(j);
                Long componentId = Long.parseLong(jsonObject.get("formId").toString());
                if(jsonObject.has("permissions")){
                    String permissions = getPermissions((JSONArray)jsonObject.getJSONArray("permissions"));
                    // Same rule as the request path: the value is kept as is when it is "0" or
                    // when field permissions are supplied. Otherwise ALL_FIELDS_VISIBILITY is
                    // added.
                    if(permissions.equals("0") || jsonObject.has("fieldPermissions")){}
					else{
                        permissions = Integer.toHexString(Integer.parseInt(permissions,16) | ProfileConstants.ALL_FIELDS_VISIBILITY);
                    }
                    ProfileComponents profileComponentsObj = new ProfileComponents(componentId);
                    profileComponentsObj.setPermissions(permissions);
                    profileComponentMap.put(componentId, profileComponentsObj);
                    profileContext.setProfileComponentMap(profileComponentMap);
                    if(jsonObject.has("fieldPermissions")){
                        JSONArray fieldJsonArray = (JSONArray)jsonObject.getJSONArray("fieldPermissions");
                        for(int k =0; k < fieldJsonArray.length(); k++){
                            JSONObject fieldJsonObject = fieldJsonArray.getJSONObject(k);
                            Long fieldId = Long.parseLong(fieldJsonObject.get("fcId").toString());
                            Integer permission = 0;
                            Integer linkPermission = 0;
                            if(fieldJsonObject.getBoolean("vi")){
                                permission = 1;
                                if(fieldJsonObject.getBoolean("ro")){
                                    linkPermission = 2;
                                }
								else{
                                    linkPermission = 4;
                                }
                            }
                            String fieldPermission = Integer.toHexString(permission | linkPermission);
                        }
                    }
                }
            }
            profileContext.setParentContext(mainContext);
            mainContext.addProfileContext(profileContext);
        }
        // The app id is set only after every profile has been added, so an exception in the loop
        // leaves the app id on mainContext unchanged.
        mainContext.setAppId(appId);
    }
    
    /**
     * ORs together the bit value of each permission name, looked up in
     * ProfileConstants.getPermissionMap(), and returns the result as lowercase hex. If two names
     * mapped to 0x1 and 0x4, the result would be "5". An empty array gives "0", and a repeated
     * name adds nothing.
     */
    public String getPermissions(JSONArray permissionArray) throws JSONException{
        Map<String,Integer> permissionMap=ProfileConstants.getPermissionMap();
        Integer permission=0;
        for(int i=0;i<permissionArray.length();i++){
            // A name missing from the map makes get return null, and unboxing it throws
            // NullPointerException.
            permission=permission|permissionMap.get(permissionArray.get(i).toString());
        }
        return Integer.toHexString(permission);
    }
}
