/*
 * Turns profile create, update and delete requests into ProfileContext entries and runs a
 * commons-chain pipeline of profile commands over the update context. processContext reads the
 * action, derives permission sets as lowercase hex bit-mask strings, and attaches one or more
 * ProfileContext objects to an update context. process builds the command chain, choosing some
 * commands by action and app settings, and executes it against the context given to the
 * constructor. For CREATE and DELETE, processContext reads and writes that constructor context
 * rather than its argument, while UPDATE works only on the argument.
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
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCResource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.impl.ChainBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfilesProcessor extends ChainBase
{
	/**
	 * Update context given at construction; process always executes the chain against it, and the
	 * CREATE and DELETE branches of processContext read from it and add to it.
	 */
	ProfilesUpdateContext mainContext;
	
	public ProfilesProcessor(ProfilesUpdateContext context)
	{
		mainContext = context;
	}
	
	/**
	 * Builds the chain in a fixed order: a ProfileOperation holding validation, optional
	 * persistence and component steps, then UpdateProfilesInDB, and runs it once. ChainBase
	 * refuses new commands after its first execute, so a second call on the same instance fails
	 * with IllegalStateException.
	 */
	@SuppressWarnings("unchecked")
	public void process() throws Exception
	{
		ProfileOperation profileOperation = new ProfileOperation();
		profileOperation.addCommand(new ValidateProfile());
		// Profile rows are persisted only when a profile is created or deleted; UPDATE goes
		// straight to component persistence.
		if (mainContext.getAction().equals(ProfilesUpdateContext.ProfileAction.CREATE)||mainContext.getAction().equals(ProfilesUpdateContext.ProfileAction.DELETE))
		{
			profileOperation.addCommand(new ProfilePersist());
		}
		// The component-permission check is added when either record comments or shared analytics
		// is disabled for the app, and is skipped only when both are enabled.
		if((!BusinessUtil.isRecordCommentsEnabled(mainContext.getAppId()) || !BusinessUtil.isSharedAnalyticsEnabled(mainContext.getAppId())))
		{
			profileOperation.addCommand(new ValidateProfileComponentsPermissions());
		}
		profileOperation.addCommand(new ProfileComponentPersist());
		
		// Every step inside the operation runs before UpdateProfilesInDB.
		addCommand(profileOperation);
		addCommand(new UpdateProfilesInDB());
		execute(mainContext);
		
	}
	
	/**
	 * Translates the request into ProfileContext entries according to the action in the argument
	 * context; an action with no matching case adds nothing.
	 */
	public void processContext(ProfilesUpdateContext context) throws Exception	
	{
 		switch (context.getAction()){
 		case CREATE:
 			ProfileContext profileContext = new ProfileContext();
 			// With a clone source, permissions are derived from the source profile; without one,
 			// every form just gets search permission.
 			if(mainContext.getCloneProfileId() != null)
 			{
				MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
				ZCResource zcresource = mmbi.getResource(mainContext.getAppId());
				String profileName = zcresource.getProfileEntity(mainContext.getCloneProfileId()).getName();
				// Predefined profiles other than Member or User (compared ignoring case) get a
				// freshly computed permission set; Member, User and custom profiles have their
				// stored component permissions copied as they are.
				if(zcresource.getProfilePermissions(mainContext.getCloneProfileId()).getIsPreDefined() && !("Member".equalsIgnoreCase(profileName)) && !("User".equalsIgnoreCase(profileName)))
				{
					HashMap<Long, ProfileComponents> profileComponentMap = new HashMap<Long, ProfileComponents>();
		 			List<Form> forms = mainContext.getFormEntities();
					List<Page_Component> views = mainContext.getReportEntities();
					// Defaults before the app-type branch: forms get no rights and reports get
					// only record access.
					Integer formpermission = 0;
					Integer viewpermission = ProfileConstants.ACCESS_RECORD;
					// Name matches below are case-sensitive, unlike the Member and User check
					// above. In permission-model apps Read and Customer get restricted form
					// rights, and any other predefined name gets full form rights plus edit and
					// delete on reports.
					if (mmbi.getApplication(zcresource.getApplicationId()).isPermissionModelApp()) {
						if(profileName.equals("Read")){
							formpermission =  ProfileConstants.VIEW_ALL_RECORD ;
							viewpermission = ProfileConstants.ACCESS_RECORD;
						}
						else if(profileName.equals("Customer")){
							formpermission =  ProfileConstants.ADD_RECORD | ProfileConstants.VIEW_ALL_RECORD ;
							viewpermission = ProfileConstants.ACCESS_RECORD;
						}
						else{
							formpermission = ProfileConstants.ADD_RECORD | ProfileConstants.VIEW_ALL_RECORD | ProfileConstants.MODIFY_ALL_RECORD | ProfileConstants.IMPORT_RECORDS |  ProfileConstants.EXPORT_RECORDS | ProfileConstants.READ_COMMENTS |  ProfileConstants.WRITE_COMMENTS ;
							viewpermission = ProfileConstants.ACCESS_RECORD | ProfileConstants.EDIT_RECORD | ProfileConstants.DELETE_RECORD;
						}
					} else {
						// Outside the permission model the report permission keeps its
						// ACCESS_RECORD default; only the form mask differs, with Read_Only and
						// Customer getting the narrower literal mask plus search.
						if(!profileName.equals("Read_Only")&&!profileName.equals("Customer")){
							formpermission = 0x7f | ProfileConstants.IMPORT_RECORDS |  ProfileConstants.EXPORT_RECORDS | ProfileConstants.SEARCH_RECORD | ProfileConstants.READ_COMMENTS |  ProfileConstants.WRITE_COMMENTS ;
					}
						else {
							formpermission = 0x27 | ProfileConstants.SEARCH_RECORD;
						}
					}
										
		 			// Forms are keyed by form id and the other components by page component id; a
		 			// later put with an equal id replaces the earlier entry. Permissions are
		 			// stored as hex text, so a mask of 255 becomes "ff".
		 			for (Form form : forms) 
		 			{
		 				Long pageComponentId = form.getFormId();
		 				ProfileComponents profileComponentsObj = new ProfileComponents();
		 				profileComponentsObj.setPermissions(Integer.toHexString(formpermission));
		 				profileComponentMap.put(pageComponentId, profileComponentsObj);
					}
		 			
		 			for (Page_Component view : views) {
		 				Long pageComponentId = view.getPageComponentId();
		 				ProfileComponents profileComponentsObj = new ProfileComponents();
		 				profileComponentsObj.setPermissions(Integer.toHexString(viewpermission));
		 				profileComponentMap.put(pageComponentId, profileComponentsObj);
					}
		 			
		 			// HTML pages, ZC pages and workflow pages receive only tab visibility,
		 			// whatever the source profile's name.
		 			List<Html_Page> htmlPage =  mainContext.getHtmlViews();
		 			if(!htmlPage.isEmpty())
		 			{
		 				for(Html_Page htmlView : htmlPage)
		 				{
		 					Long pageComponentId = htmlView.getHtmlPageIdBean().getPageComponentId();
			 				ProfileComponents profileComponentsObj = new ProfileComponents();
			 				Integer permission=ProfileConstants.TAB_VISIBILITY;
			 				profileComponentsObj.setPermissions(Integer.toHexString(permission));
			 				profileComponentMap.put(pageComponentId, profileComponentsObj);
		 				}
		 			}
		 			
		 			List<ZCPages> zcPages =  mainContext.getZCViews();
		 			if(!zcPages.isEmpty())
		 			{
		 				for(ZCPages zcView : zcPages)
		 				{
		 					Long pageComponentId = zcView.getZcpagesIdBean().getPageComponentId();
			 				ProfileComponents profileComponentsObj = new ProfileComponents();
			 				Integer permission=ProfileConstants.TAB_VISIBILITY;
			 				profileComponentsObj.setPermissions(Integer.toHexString(permission));
			 				profileComponentMap.put(pageComponentId, profileComponentsObj);
		 				}
		 			}
		 			List<Workflow_Page> workflowPage =  mainContext.getNewHtmlViews();
		 			if(!workflowPage.isEmpty())
		 			{
		 				for(Workflow_Page htmlView : workflowPage)
		 				{
		 					Long pageComponentId = htmlView.getWorkflowPageIdBean().getPageComponentId();
			 				ProfileComponents profileComponentsObj = new ProfileComponents();
			 				Integer permission=ProfileConstants.TAB_VISIBILITY;
			 				profileComponentsObj.setPermissions(Integer.toHexString(permission));
			 				profileComponentMap.put(pageComponentId, profileComponentsObj);
		 				}
		 			}
		 			// Only a clone of the predefined Administrator profile gets chat enabled on
		 			// top of the custom-profile flag.
		 			if("Administrator".equals(profileName)){
		 				profileContext.setGeneralPermissions(Integer.toHexString(ProfileConstants.CUSTOM_PROFILE | ProfileConstants.CHAT_ENABLED));
		 			}
		 			else{
		 				profileContext.setGeneralPermissions(Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
		 			}
					
		 			profileContext.setProfileComponentMap(profileComponentMap);
				}
				else{
					HashMap<Long, ProfileComponents> profileComponentMap = new HashMap<Long,ProfileComponents>();
					// Copies each stored component entry of the source profile, keeping its
					// permission string unchanged and keying it by page component id.
					Iterator<Profile_Components> profileComponents = zcresource.getProfilePermissions(mainContext.getCloneProfileId()).getProfileComponentEntities();
					while(profileComponents.hasNext())
					{
						Profile_Components profileComponent = profileComponents.next();
						ProfileComponents profileComponentsObj = new ProfileComponents(profileComponent.getPageComponentId());
						profileComponentsObj.setPermissions(profileComponent.getPermissions());
						profileComponentMap.put(profileComponent.getPageComponentId(),profileComponentsObj);
					}
					
					// A clone is always marked custom, whatever general permissions the source
					// profile had.
					profileContext.setGeneralPermissions(Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
					profileContext.setProfileComponentMap(profileComponentMap);
				}
 			}
 			else{
 				// Without a clone source only forms get entries, each limited to search; reports
 				// and pages get no entry at all.
 				HashMap<Long, ProfileComponents> profileComponentMap = new HashMap<Long, ProfileComponents>();
	 			List<Form> forms = mainContext.getFormEntities();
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
 			// Name, description, type and status come from the request in every CREATE path, not
 			// from the clone source.
 			profileContext.setName(mainContext.getProfileName());
 			profileContext.setDescription(mainContext.getProfileDescription());
 			profileContext.setType(mainContext.getProfileType());
 			profileContext.setProfileStatus(mainContext.getProfileStatus());
 			profileContext.setParentContext(mainContext);
 			mainContext.addProfileContext(profileContext);
 			break;
 			
 		case UPDATE:
 			// UPDATE carries its data as JSON text; a "profiles" array edits module permissions of
 			// several profiles, otherwise a "fieldPermissions" array edits field rights of the
 			// single profile named in the context. With neither key nothing is added.
 			String dataJSONString=context.getJSONString();
 			JSONObject dataJSON = new JSONObject(dataJSONString);
 			if(dataJSON.has("profiles")){
 				JSONArray jsonArray = dataJSON.getJSONArray("profiles");
 				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
 				ZCApplication zcApp = mmb.getApplication(context.getAppId());
 				for (int i=0;i<jsonArray.length();i++){
 					JSONObject jsonObj = jsonArray.getJSONObject(i);
 					// The id is read through toString, so both numeric and string JSON values are
 					// accepted.
 					Long profileId = Long.parseLong(jsonObj.get("profileId").toString());
 					ZCResource zcresource = mmb.getResource(context.getAppId());
 					// Only custom profiles, profiles of type 2, and Member or User are edited;
 					// other predefined profiles in the array are skipped silently and their ids
 					// are not added to the context.
 					if(!zcresource.getProfilePermissions(profileId).getIsPreDefined() || zcresource.getProfileEntity(profileId).getType().intValue() == 2 || "Member".equalsIgnoreCase(zcresource.getProfileEntity(profileId).getName()) || "User".equalsIgnoreCase(zcresource.getProfileEntity(profileId).getName())){
 						ProfileContext profileContext1 = new ProfileContext();
 						profileContext1.setProfileId(Long.parseLong(jsonObj.get("profileId").toString()));
 						JSONArray modulePermissionArray = jsonObj.getJSONArray("modulePermissions");
 						// Keyed by link name rather than component id, and stored through
 						// setProfileComponentsMap, unlike the Long-keyed map of the CREATE path.
 						HashMap<String, ProfileComponents> profileComponentMap = new HashMap<String, ProfileComponents>();
 						for (int j=0;j<modulePermissionArray.length();j++){
 							JSONObject jsonObject = modulePermissionArray.getJSONObject(j);
 							if(jsonObject.has("formLinkName")){
 								String formLinkName = jsonObject.get("formLinkName").toString();
 								if(jsonObject.has("permissions")){
 									// ALL_FIELDS_VISIBILITY is not taken from the request; it is
 									// carried over from the profile's current rights on that form,
 									// and only when the new set is not empty. An empty permissions
 									// array yields "0", which stays "0" even if the bit was set
 									// before.
 									boolean allFieldVisibility=zcresource.getProfilePermissions(profileId).isPermitted(zcApp.getComponentId(formLinkName),ProfileConstants.ALL_FIELDS_VISIBILITY);
 									String permissions = getPermissions(jsonObject.getJSONArray("permissions"));
				 					if(!permissions.equals("0")&&allFieldVisibility)
				 					{
				 						permissions = Integer.toHexString(Integer.parseInt(permissions, 16) | ProfileConstants.ALL_FIELDS_VISIBILITY);
				 					}
 									ProfileComponents profileComponentsObj = new ProfileComponents(formLinkName);
 									profileComponentsObj.setPermissions(permissions);
 									profileComponentMap.put(formLinkName, profileComponentsObj);
 								}
 							}
 							else if(jsonObject.has("pageLinkName")){
 								String pageLinkName = jsonObject.get("pageLinkName").toString();
 								if(jsonObject.has("permissions")){
 									String permissions = getPermissions(jsonObject.getJSONArray("permissions"));
 									ProfileComponents profileComponentsObj = new ProfileComponents(pageLinkName);
 									profileComponentsObj.setPermissions(permissions);
 									// Page entries carry the HTML-view flag; form entries in the
 									// same map leave it unset.
 									profileComponentsObj.setIsHtmlView(true);
 									profileComponentMap.put(pageLinkName, profileComponentsObj);
 								}
 							}
 							else if(jsonObject.has("compLinkName")){
 								// A compLinkName entry sets the profile's general permissions;
 								// with several such entries the last one wins.
 								if(jsonObject.has("permissions"))
 								{
 									String permissions = getPermissions(jsonObject.getJSONArray("permissions"));
 									profileContext1.setGeneralPermissions(permissions);
 								}
 							}
 						}
						profileContext1.setType(zcresource.getProfileEntity(profileId).getType());
						// The custom-profile flag is always added: the hex string is parsed back
						// with radix 16, ORed with CUSTOM_PROFILE and re-encoded; with no
						// compLinkName entry the result is CUSTOM_PROFILE alone.
						profileContext1.setGeneralPermissions(profileContext1.getGeneralPermissions()!=null?Integer.toHexString(Integer.parseInt(profileContext1.getGeneralPermissions(), 16) | ProfileConstants.CUSTOM_PROFILE):Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
 	 					profileContext1.setProfileComponentsMap(profileComponentMap);
 	 					profileContext1.setParentContext(context);
 	 					// Profile ids are registered on the context together with each profile
 	 					// context, and only for profiles that passed the check above.
 	 					context.addProfileId(Long.parseLong(jsonObj.get("profileId").toString()));
 	 					context.addProfileContext(profileContext1);
 					}					 					
 				}
 			}
 			else if(dataJSON.has("fieldPermissions")){
 				// Field edits apply to the one profile whose id is already on the context.
 				ProfileContext profileContext1 = new ProfileContext();
 				profileContext1.setProfileId(context.getProfileId());
				JSONArray jsonArray = dataJSON.getJSONArray("fieldPermissions");
				HashMap<String, ProfileFields> profileFieldsMap = new HashMap<String, ProfileFields>();
				Map<String, Long> linkNameCompIdMap = new HashMap<String, Long>();
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCForm zcForm = context.getForm();
				for (int i=0;i<jsonArray.length();i++){
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String fieldLinkName = jsonObj.get("fieldLinkName").toString();
					// The form may be absent and the link name may match no field; both leave the
					// field treated as not downloadable.
					ZCFormField zcFormField = zcForm != null ? zcForm.getFormField(fieldLinkName) : null;
					boolean isSubFormOrLookUpField = zcFormField != null ? (zcFormField.isSubForm() || zcFormField.isLookupField())  ? true : false : false;
					// A field counts as downloadable only when the app allows downloadable fields
					// and the field's component type is in DOWNLOADABLE_FIELDS.
					boolean isDownloadableField = zcFormField != null ? (ZohoCreatorUtil.isDownloadbleFieldAllowed(zcForm.getApplication())) && DataModelConstants.DOWNLOADABLE_FIELDS.contains(zcFormField.getComponentType().getIntValue()) ? true : false : false;;
 					// For a non-downloadable field the download bit is stripped even if the
 					// request asked for it.
 					String fieldPermissions = getFieldPermissions(jsonObj.getJSONArray("permissions"),isDownloadableField);
 					ProfileFields profileFieldsObj = new ProfileFields(fieldLinkName);
 					profileFieldsObj.setPermissions(fieldPermissions);
 					// A repeated fieldLinkName replaces the earlier entry, so the last one in the
 					// array wins.
 					profileFieldsMap.put(fieldLinkName, profileFieldsObj);
				}
				profileContext1.setProfileFieldsMap(profileFieldsMap);
 				profileContext1.setParentContext(context);
 				context.addProfileId(context.getProfileId());
 				context.addProfileContext(profileContext1);
 			}
 			break;
 		
 		case DELETE:
 			// Reuses the variable declared under CREATE, which compiles because all cases share
 			// the switch block's scope. No profile id is set here; the entry only links back to
 			// the constructor context.
 			profileContext = new ProfileContext();
 			profileContext.setParentContext(mainContext);
 			mainContext.addProfileContext(profileContext);
 			break;
 		}
	}
	
	
	/**
	 * Looks up each permission name in ProfileConstants.getPermissionMap and ORs the bits
	 * together; unknown names are ignored and repeats change nothing. The result is lowercase hex
	 * without prefix: names worth 1 and 4 give "5", names worth 8 and 2 give "a", and an empty or
	 * all-unknown array gives "0".
	 */
	public String getPermissions(JSONArray permissionArray) throws JSONException
	{
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for (int i=0;i<permissionArray.length();i++){
			Integer newPermission = permissionMap.get(permissionArray.get(i).toString());
			if(newPermission!=null)
			{
				permission = permission | permissionMap.get(permissionArray.get(i).toString());				
			}
		}
		return Integer.toHexString(permission);
	}
	
	/**
	 * Same OR of named bits as getPermissions, then FIELD_DOWNLOADABLE is cleared unless the field
	 * is downloadable; names worth 1 plus the download bit give just "1" for a non-downloadable
	 * field.
	 */
	public String getFieldPermissions(JSONArray fieldPermissionArray,boolean isDownloadableField) throws JSONException
	{
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for (int i=0;i<fieldPermissionArray.length();i++){
			Integer newPermission = permissionMap.get(fieldPermissionArray.get(i).toString());
			if(newPermission!=null)
			{
				permission = permission | permissionMap.get(fieldPermissionArray.get(i).toString());	
			}
			
		}
		if(isDownloadableField==false)
		{
			permission = permission & (~ProfileConstants.FIELD_DOWNLOADABLE);
		}
		return Integer.toHexString(permission);
	}
	
}
