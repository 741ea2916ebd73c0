/*
 * Turns a profile create, update or delete request held in a ProfilesUpdateContext into
 * per-profile ProfileContext entries, then runs a command chain over that context. processContext
 * reads the request's action and, depending on it, builds permission maps from a cloned profile,
 * from defaults, or from a JSON payload, attaching each ProfileContext to the shared context.
 * process assembles the commands in a fixed order (validation, optional persistence, optional
 * component-permission validation, component persistence, then the DB update) and executes them
 * against the same context object. getPermissions and getFieldPermissions fold permission names
 * into one bit mask and return it as a lowercase hex string, the format every permission value in
 * this class is stored in.
 */
package com.zoho.creator.chain.edit.processor;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.chain.edit.command.ProfileComponentPersist;
import com.zoho.creator.chain.edit.command.ProfileOperation;
import com.zoho.creator.chain.edit.command.ProfilePersist;
import com.zoho.creator.chain.edit.command.UpdateProfilesInDB;
import com.zoho.creator.chain.edit.command.ValidateProfile;
import com.zoho.creator.chain.edit.command.ValidateProfileComponentsPermissions;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.objects.ProfileComponents;
import com.zoho.creator.chain.edit.objects.ProfileFields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.impl.ChainBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chain of commands for profile edits; commands added to this ChainBase run in insertion order
 * when execute is called.
 */
public class ProfilesProcessor extends ChainBase
{
    /**
     * Shared request state: processContext adds profile contexts and profile ids to it, and
     * process passes the same object to every command in the chain.
     */
    ProfilesUpdateContext mainContext;

    public ProfilesProcessor(ProfilesUpdateContext mainContext)
    {
        this.mainContext = mainContext;
    }

    /**
     * Builds the chain and runs it once. ChainBase refuses addCommand after its first execute, so
     * a second call on the same instance fails rather than running the chain again.
     */
    public void process() throws Exception
    {
        // ValidateProfile is always added first, so later steps in this operation run only after
        // it.
        ProfileOperation profileOperation = new ProfileOperation();
        profileOperation.addCommand(new ValidateProfile());

        // Profile rows are persisted here only for CREATE and DELETE. UPDATE skips this step and
        // relies on the component persistence and DB update steps.
        if(mainContext.getAction().equals(ProfilesUpdateContext.ProfileAction.CREATE) || mainContext.getAction().equals(ProfilesUpdateContext.ProfileAction.DELETE))
        {
            profileOperation.addCommand(new ProfilePersist());
        }

        // The component-permission check is added when either record comments or shared analytics
        // is disabled for the app. It is skipped only when both are enabled.
        if((!BusinessUtil.isRecordCommentsEnabled(mainContext.getAppId())) || (!BusinessUtil.isSharedAnalyticsEnabled(mainContext.getAppId())))
        {
            profileOperation.addCommand(new ValidateProfileComponentsPermissions());
        }

        profileOperation.addCommand(new ProfileComponentPersist());

        // The grouped profile operation runs before UpdateProfilesInDB because of the order of the
        // addCommand calls.
        addCommand(profileOperation);

        addCommand(new UpdateProfilesInDB());

        execute(mainContext);
    }

    /**
     * The switch uses the argument's action. The CREATE and DELETE branches read this.mainContext,
     * while UPDATE reads the argument.
     */
    public void processContext(ProfilesUpdateContext mainContext) throws Exception
    {
        switch(mainContext.getAction())
        {
        case CREATE :
        {
            ProfileContext profileContext = new ProfileContext();
            // A clone source id selects one of two paths: default masks for predefined profiles,
            // or a copy of the source's stored component permissions.
            if(this.mainContext.getCloneProfileId()!=null)
            {
                MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                ZCAppResource zcresource = mmbi.getResource(this.mainContext.getAppId());
                String profileName = zcresource.getProfileEntity(this.mainContext.getCloneProfileId()).getName();
                // Only predefined profiles other than Member and User get rebuilt defaults. Custom
                // profiles, Member and User fall to the else branch, which copies their components
                // as stored.
                if(zcresource.getProfilePermissions(this.mainContext.getCloneProfileId()).getIsPreDefined() && !"Member".equalsIgnoreCase(profileName) && !"User".equalsIgnoreCase(profileName))
                {
                    HashMap<Long, ProfileComponents> profileComponentMap = new HashMap<Long, ProfileComponents>();

                    List<Form> forms = this.mainContext.getFormEntities();
                    List<Page_Component> views = this.mainContext.getReportEntities();
                    // Forms default to no permissions and reports to record access. The branches
                    // below override these depending on the app model and the source profile's
                    // name.
                    Integer formpermission = 0;
                    Integer viewpermission = ProfileConstants.ACCESS_RECORD;
                    // In permission-model apps the "Read" and "Customer" sources get view and add
                    // rights. Any other predefined name gets full add, modify, import, export and
                    // comment rights, plus edit and delete on reports.
                    if(mmbi.getApplication(zcresource.getApplicationId()).isPermissionModelApp())
                    {
                        if(profileName.equals("Read"))
                        {
                            formpermission = ProfileConstants.VIEW_ALL_RECORD;
                            viewpermission = ProfileConstants.ACCESS_RECORD;
                        }
                        else if(profileName.equals("Customer"))
                        {
                            formpermission = ProfileConstants.ADD_RECORD | ProfileConstants.VIEW_ALL_RECORD;
                            viewpermission = ProfileConstants.ACCESS_RECORD;
                        }
                        else
                        {
                            formpermission = ProfileConstants.ADD_RECORD | ProfileConstants.VIEW_ALL_RECORD | ProfileConstants.MODIFY_ALL_RECORD | ProfileConstants.IMPORT_RECORDS | ProfileConstants.EXPORT_RECORDS | ProfileConstants.READ_COMMENTS | ProfileConstants.WRITE_COMMENTS;
                            viewpermission = ProfileConstants.ACCESS_RECORD | ProfileConstants.EDIT_RECORD | ProfileConstants.DELETE_RECORD;
                        }
                    }
                    else
                    {
                        // Apps outside the permission model set only the form mask, and reports
                        // keep the ACCESS_RECORD default. The hex literals are combined with named
                        // flags as given.
                        if(profileName.equals("Read_Only") || profileName.equals("Customer"))
                        {
                            formpermission = 0x27 | ProfileConstants.SEARCH_RECORD;
                        }
                        else
                        {
                            formpermission = 0x7f | ProfileConstants.IMPORT_RECORDS | ProfileConstants.EXPORT_RECORDS | ProfileConstants.SEARCH_RECORD | ProfileConstants.READ_COMMENTS | ProfileConstants.WRITE_COMMENTS;
                        }
                    }

                    // Entries are keyed by page component id, using the form id for forms. If a
                    // form and a view share an id, the later put replaces the earlier entry.
                    for (Form form : forms) 
                    {
                        Long pageComponentId = form.getFormId();
                        ProfileComponents profileComponentsObj = new ProfileComponents();

                        // Masks are stored as hex text, for example Integer.toHexString(255) gives
                        // "ff". Each ProfileComponents gets its own copy of that string.
                        profileComponentsObj.setPermissions(Integer.toHexString(formpermission));
                        profileComponentMap.put(pageComponentId, profileComponentsObj);
                    }

                    for (Page_Component view : views) {
                        Long pageComponentId = view.getPageComponentId();
                        ProfileComponents profileComponentsObj = new ProfileComponents();

                        profileComponentsObj.setPermissions(Integer.toHexString(viewpermission));
                        profileComponentMap.put(pageComponentId, profileComponentsObj);
                    }

                    // HTML pages, ZC pages and workflow pages all get TAB_VISIBILITY only. Each
                    // list keys its entries by the page component id taken from its id bean.
                    List<Html_Page> htmlPage = this.mainContext.getHtmlViews();
                    if(!htmlPage.isEmpty()){
                        for (Html_Page htmlView : htmlPage) 
                        {
                            Long pageComponentId = htmlView.getHtmlPageIdBean().getPageComponentId();
                            ProfileComponents profileComponentsObj = new ProfileComponents();

                            Integer permission = ProfileConstants.TAB_VISIBILITY;

                            profileComponentsObj.setPermissions(Integer.toHexString(permission));
                            profileComponentMap.put(pageComponentId, profileComponentsObj);
                        }
                    }
                    
                    List<ZCPages> zcPages = this.mainContext.getZCViews();
                    if(!zcPages.isEmpty()){
                        for (ZCPages zcView : zcPages) 
                        {
                            Long pageComponentId = zcView.getZcpagesIdBean().getPageComponentId();
                            ProfileComponents profileComponentsObj = new ProfileComponents();

                            Integer permission = ProfileConstants.TAB_VISIBILITY;

                            profileComponentsObj.setPermissions(Integer.toHexString(permission));
                            profileComponentMap.put(pageComponentId, profileComponentsObj);
                        }
                    }
                    List<Workflow_Page> workflowPage = this.mainContext.getNewHtmlViews();
                    if(!workflowPage.isEmpty()){
                        for (Workflow_Page htmlView : workflowPage) 
                        {
                            Long pageComponentId = htmlView.getWorkflowPageIdBean().getPageComponentId();
                            ProfileComponents profileComponentsObj = new ProfileComponents();

                            Integer permission = ProfileConstants.TAB_VISIBILITY;

                            profileComponentsObj.setPermissions(Integer.toHexString(permission));
                            profileComponentMap.put(pageComponentId, profileComponentsObj);
                        }
                    }
                    // Only a source named exactly "Administrator" adds CHAT_ENABLED. Every other
                    // clone gets CUSTOM_PROFILE alone, so the new profile is always marked custom.
                    if("Administrator".equals(profileName)){
                        profileContext.setGeneralPermissions(Integer.toHexString(ProfileConstants.CUSTOM_PROFILE | ProfileConstants.CHAT_ENABLED));
                    }
                    else {
                        profileContext.setGeneralPermissions(Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
                    }
                    profileContext.setProfileComponentMap(profileComponentMap);
                }
                else
                {
                    HashMap<Long, ProfileComponents> profileComponentMap = new HashMap<Long, ProfileComponents>();
                    // Copies each stored component permission string unchanged, keyed by page
                    // component id, then marks the clone as custom.
                    Iterator<Profile_Components> profileComponents = zcresource.getProfilePermissions(this.mainContext.getCloneProfileId()).getProfileComponentEntities();
                    while (profileComponents.hasNext())
                    {
                        Profile_Components profileComponent = profileComponents.next();
                        ProfileComponents profileComponentsObj = new ProfileComponents(profileComponent.getPageComponentId());

                        profileComponentsObj.setPermissions(profileComponent.getPermissions());
                        profileComponentMap.put(profileComponent.getPageComponentId(), profileComponentsObj);
                    }
                    profileContext.setGeneralPermissions(Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
                    profileContext.setProfileComponentMap(profileComponentMap);
                }
            }
            else
            {
                // With no clone source, every form gets SEARCH_RECORD only. Reports and pages get
                // no entries at all.
                HashMap<Long, ProfileComponents> profileComponentMap = new HashMap<Long, ProfileComponents>();

                List<Form> forms = this.mainContext.getFormEntities();
                for (Form form : forms) 
                {
                    Long pageComponentId = form.getFormId();
                    ProfileComponents profileComponentsObj = new ProfileComponents();

                    profileComponentsObj.setPermissions(Integer.toHexString(ProfileConstants.SEARCH_RECORD));
                    profileComponentMap.put(pageComponentId, profileComponentsObj);
                }

                profileContext.setGeneralPermissions(Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
                profileContext.setProfileComponentMap(profileComponentMap);
            }

            // Name, description, type and status always come from the request, whichever of the
            // three paths built the permissions.
            profileContext.setName(this.mainContext.getProfileName());
            profileContext.setDescription(this.mainContext.getProfileDescription());
            profileContext.setType(this.mainContext.getProfileType());
            profileContext.setProfileStatus(this.mainContext.getProfileStatus());
            profileContext.setParentContext(this.mainContext);
            this.mainContext.addProfileContext(profileContext);
            break;
        }

        case UPDATE : 
        {
            String dataJSONString = mainContext.getJSONString();  
            // The request body must be a JSON object; a malformed string makes the JSONObject
            // constructor throw a JSONException.
            JSONObject dataJSON = new JSONObject(dataJSONString);

            // When "profiles" is present, the break at the end of this block ends the UPDATE case,
            // so a "fieldPermissions" key in the same payload is ignored.
            if (dataJSON.has("profiles"))
            {
                JSONArray jsonArray = dataJSON.getJSONArray("profiles");
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCApplication zcApp = mmb.getApplication(mainContext.getAppId());
                for(int i=0; i < jsonArray.length(); i++ )
                {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    // profileId may arrive as a number or a string, since it is read through
                    // toString before parsing.
                    Long profileId = Long.parseLong(jsonObj.get("profileId").toString());
                    ZCAppResource zcresource = mmb.getResource(mainContext.getAppId());
                    // A profile is updated only if it is not predefined, its type is 2, or it is
                    // named Member or User. Any other predefined profile is skipped without error.
                    if(!zcresource.getProfilePermissions(profileId).getIsPreDefined() ||  
                            zcresource.getProfileEntity(profileId).getType().intValue() == 2 ||
                            "Member".equalsIgnoreCase(zcresource.getProfileEntity(profileId).getName()) || 
                            "User".equalsIgnoreCase(zcresource.getProfileEntity(profileId).getName())) {
                        ProfileContext profileContext = new ProfileContext();

                        profileContext.setProfileId(Long.parseLong(jsonObj.get("profileId").toString()));
                        JSONArray modulePermissionArray = jsonObj.getJSONArray("modulePermissions");
    
                        // Unlike CREATE, the map here is keyed by link name and stored through
                        // setProfileComponentsMap.
                        HashMap<String , ProfileComponents> profileComponentMap = new HashMap<String , ProfileComponents>();
                        for (int j=0; j < modulePermissionArray.length(); j++) 
                        {
                            JSONObject jsonObject = modulePermissionArray.getJSONObject(j);
                            // Each module entry is identified by formLinkName, pageLinkName or
                            // compLinkName, checked in that order. Entries with none of these
                            // keys, or without "permissions", are dropped.
                            if (jsonObject.has("formLinkName"))
                            {
                                String formLinkName = jsonObject.get("formLinkName").toString();
                                if (jsonObject.has("permissions"))
                                {
                                    // The profile's current ALL_FIELDS_VISIBILITY flag on this
                                    // form is carried over, but only when the new mask is nonzero.
                                    // If every name is unknown or the list is empty,
                                    // getPermissions returns "0" and the flag is dropped. Example:
                                    // new mask "5" with the flag set becomes 5 |
                                    // ALL_FIELDS_VISIBILITY in hex.
                                    boolean allFieldVisibility = zcresource.getProfilePermissions(profileId).isPermitted(zcApp.getComponentId(formLinkName), ProfileConstants.ALL_FIELDS_VISIBILITY);
                                    String permissions = getPermissions(jsonObject.getJSONArray("permissions"));
                                    if(!permissions.equals("0") && allFieldVisibility)
                                    {
                                        permissions = Integer.toHexString((Integer.parseInt(permissions,16)) | ProfileConstants.ALL_FIELDS_VISIBILITY);
                                    }
                                    ProfileComponents profileComponentsObj = new ProfileComponents(formLinkName);
                                    profileComponentsObj.setPermissions(permissions);
                                    profileComponentMap.put(formLinkName, profileComponentsObj);
                                }
                            }
                            else if (jsonObject.has("pageLinkName"))
                            {
                                String pageLinkName = jsonObject.get("pageLinkName").toString();
                                if (jsonObject.has("permissions"))
                                {
                                    String permissions = getPermissions(jsonObject.getJSONArray("permissions"));
                                    ProfileComponents profileComponentsObj = new ProfileComponents(pageLinkName);
                                    profileComponentsObj.setPermissions(permissions);
                                    // Page entries are flagged as HTML views so they can be told
                                    // apart from form entries that share the same map.
                                    profileComponentsObj.setIsHtmlView(true);
                                    profileComponentMap.put(pageLinkName, profileComponentsObj);
                                }
                            }
                            else if (jsonObject.has("compLinkName"))
                            {
                                // compLinkName entries set the profile's general permissions. If
                                // several appear, the last one wins.
                                if (jsonObject.has("permissions"))
                                {
                                    String permissions = getPermissions(jsonObject.getJSONArray("permissions"));
                                    profileContext.setGeneralPermissions(permissions);
                                }
                            }
                        }
                        profileContext.setType(zcresource.getProfileEntity(profileId).getType());
                        // CUSTOM_PROFILE is OR-ed into the general mask, or used alone when no
                        // compLinkName entry set one. For example, a general mask of "3" becomes 3
                        // | CUSTOM_PROFILE.
                        profileContext.setGeneralPermissions(profileContext.getGeneralPermissions()!=null ? Integer.toHexString((Integer.parseInt(profileContext.getGeneralPermissions(),16)) | ProfileConstants.CUSTOM_PROFILE)  : Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
                        profileContext.setProfileComponentsMap(profileComponentMap);
                        profileContext.setParentContext(mainContext);
                        mainContext.addProfileId(Long.parseLong(jsonObj.get("profileId").toString()));
                        mainContext.addProfileContext(profileContext);
                    }
                }
                break;
            }

            // Field-level updates apply to the single profile id held on the context and to the
            // context's form.
            if(dataJSON.has("fieldPermissions"))
            {
                ProfileContext profileContext = new ProfileContext();
                profileContext.setProfileId(mainContext.getProfileId());
                JSONArray jsonArray = dataJSON.getJSONArray("fieldPermissions");

                HashMap<String , ProfileFields> profileFieldsMap = new HashMap<String , ProfileFields>();
                HashMap<String, Integer> fieldPermissionMap = new HashMap<String, Integer>();
                MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                ZCForm zcForm = mainContext.getForm();
                for (int i=0; i < jsonArray.length(); i++) 
                {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String fieldLinkName = jsonObj.get("fieldLinkName").toString();
                    // A null form or an unknown link name leaves the field treated as
                    // non-downloadable, so its FIELD_DOWNLOADABLE bit is cleared.
                    ZCFormField zcFormField = zcForm!=null?zcForm.getFormField(fieldLinkName):null;
                    boolean isSubFormOrLookUpField = zcFormField!=null?zcFormField.isSubForm() || zcFormField.isLookupField():false;
                    // A field is downloadable only when the app allows downloadable fields and the
                    // field's component type is in DOWNLOADABLE_FIELDS.
                    boolean isDownloadableField  = zcFormField!=null && ZohoCreatorUtil.isDownloadbleFieldAllowed(zcForm.getApplication()) && DataModelConstants.DOWNLOADABLE_FIELDS.contains(zcFormField.getComponentType().getIntValue());
                    String fieldPermissions = getFieldPermissions(jsonObj.getJSONArray("permissions"),isDownloadableField);
                    ProfileFields profileFieldsObj = new ProfileFields(fieldLinkName);
                    profileFieldsObj.setPermissions(fieldPermissions);
                    // A repeated fieldLinkName replaces the earlier entry, so the last permissions
                    // given for a field are kept.
                    profileFieldsMap.put(fieldLinkName, profileFieldsObj);
                }

                profileContext.setProfileFieldsMap(profileFieldsMap);
                profileContext.setParentContext(mainContext);
                mainContext.addProfileId(mainContext.getProfileId());
                mainContext.addProfileContext(profileContext);
            }
            break;
        }
        case DELETE : 
        {
            // DELETE carries no per-profile data here; the ProfileContext only links back to the
            // shared context.
            ProfileContext profileContext = new ProfileContext();
            profileContext.setParentContext(this.mainContext);
            this.mainContext.addProfileContext(profileContext);
            break;
        }
        }

    }

    /**
     * ORs together the bit values of the named permissions, ignoring names missing from
     * ProfileConstants' map. Example: if two names map to 0x1 and 0x4 the result is "5". An empty
     * array gives "0".
     */
    public String getPermissions(JSONArray permissionArray) throws JSONException
    {
        Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
        Integer permission = 0;
        for (int i=0; i < permissionArray.length(); i++) 
        {
            Integer newPermission = permissionMap.get(permissionArray.get(i).toString());
            if(newPermission!=null){
                permission = permission | permissionMap.get(permissionArray.get(i).toString());
            }
        }
        return Integer.toHexString(permission);
    }
    
    /**
     * Same folding as getPermissions, but the FIELD_DOWNLOADABLE bit is cleared afterwards for
     * fields that cannot be downloaded, even if the request named it.
     */
    public String getFieldPermissions(JSONArray fieldPermissionArray,boolean isDownloadableField) throws JSONException
    {
        Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
        Integer permission = 0;
        for (int i=0; i < fieldPermissionArray.length(); i++) 
        {
            Integer newPermission = permissionMap.get(fieldPermissionArray.get(i).toString());
            if(newPermission!=null){
                permission = permission | permissionMap.get(fieldPermissionArray.get(i).toString());
            }
        }
        if(!isDownloadableField){
            // Example: if FIELD_DOWNLOADABLE were 0x8 and the folded mask 0xd, the result would be
            // "5".
            permission = permission & ~ProfileConstants.FIELD_DOWNLOADABLE;
        }
        return Integer.toHexString(permission);
    }
}
