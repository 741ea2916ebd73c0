/*
 * Recomputes the permission rows of one access profile according to the action carried by the
 * AppUserContext. Each action writes the Profile_Components table (one hex bit-mask string per
 * profile and component), and some also write Profile_Fields or the PERMISSIONS column of
 * Profiles. Permission names in the incoming JSON are mapped to bits through ProfileConstants and
 * ORed into an int. The result is stored with Integer.toHexString, and component masks usually
 * pass through validateProfilePermissions first, which clears the comment and new-report bits that
 * the application's settings do not allow. execute returns false so the chain goes on to its next
 * command, and postprocess returns false for every input.
 */
package com.zoho.creator.edit.userpermission;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfilePermissions implements Filter {

	Logger logger = Logger.getLogger(UpdateProfilePermissions.class.getName());
		
	/**
	 * Casts the chain context to AppUserContext, so any other Context type fails with
	 * ClassCastException. Only the UPDATEPERMISSIONS branch catches its exceptions; errors in the
	 * other branches propagate to the chain.
	 */
	public boolean execute(Context context) throws Exception {

		AppUserContext userContext = (AppUserContext) context;
		AppUserContext.UserAction action = userContext.getAction();
		switch (action) {
		
			case UPDATEPERMISSIONS:
				try {
					userContext.getProfileName();
					MetaManagerBeanImpl.getInstance();
					Long profileId = userContext.getProfileId();
					Persistence pers = AppCreatorUtil.getPersistence();
					Long componentId = null;
					String permission  = null;
					// Collects the ids of forms, third-party forms, HTML pages, workflow pages and
					// ZC pages, so that the delete below touches only this application's rows for
					// the profile.
					List<Long> compIds = userContext.getApplication().getFormIds(); // page compids with form ids
					compIds.addAll(userContext.getApplication().getThirdPartyFormsIds()); 
					List<Html_Page> htmlPages = userContext.getApplication().getHtmlPageEntitiesList();
					if(!htmlPages.isEmpty()){
						for (Html_Page page : htmlPages) {
							compIds.add(page.getHtmlPageId());
						}
					}
					List<Workflow_Page> workflowPages = userContext.getApplication().getWorkflowPageEntitiesList();
					if(!workflowPages.isEmpty()){
						for (Workflow_Page page : workflowPages) {
							compIds.add(page.getWorkflowPageId());
						}
					}
					List<ZCPages> zcpages = userContext.getApplication().getZCPageEntitiesList();
					if(!zcpages.isEmpty()){
						for (ZCPages page : zcpages) {
							compIds.add(page.getZcpagesId());
						}
					}
					
					// The delete is limited by PROFILE_ID and the compIds array. The rows for
					// these components are then rebuilt from scratch from permissionMap, so a
					// component with no map entry is left with no row at all.
					Criteria criteria = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
					criteria = criteria.and(new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"),compIds.toArray(),8));
					pers.delete(criteria);
					
					DataObject dobj = DataAccess.constructDataObject();
					Map<Long,String> permissionMap = getPermissionMap(userContext);
					Set<Entry<Long,String>> permissionSet = permissionMap.entrySet();
					// Set only when the "ProfilePermission" object has a "chat" key; the value
					// under that key is never read.
					boolean isChatPermitted = false;
					List<String> apiSecPerm = userContext.getApiAndSecurityPerm();
					for (Entry<Long, String> entry : permissionSet) {
						componentId  = entry.getKey();
						permission  = entry.getValue();
						// Each hex mask is checked against the application's comment and analytics
						// settings before it is stored.
						permission = validateProfilePermissions(permission,userContext.getAppId());
						Row componentRow = new Row("Profile_Components");
						componentRow.set("PROFILE_ID", profileId);
						componentRow.set("PAGE_COMPONENT_ID", componentId);
						componentRow.set("PERMISSIONS", permission);
						dobj.addRow(componentRow);
					}
					pers.add(dobj);
					JSONObject permissionJSON = userContext.getProfilePermissions();
					if(permissionJSON.has("ProfilePermission")){
						JSONObject permissionJson = permissionJSON.getJSONObject("ProfilePermission");
						if(permissionJson.has("chat")){
							isChatPermitted = true;
						}	
					}
					// Runs after the component rows are written and replaces the profile-level
					// mask, see updateProfilesPerm.
					updateProfilesPerm(isChatPermitted,profileId,userContext.getAppId(),apiSecPerm);
						
				} catch (Exception e) {
					// Any failure in this branch is only logged, so the chain continues and the
					// caller sees no exception, even if the delete ran and the add did not.
					logger.log(Level.SEVERE, e.getMessage(),e);
				}
				break;
				
				// Here the permission JSON is keyed by component name, not id, and each value is
				// an array of permission names; an empty JSON leaves the profile untouched.
				case UPDATE_PROFILE_PERMISSION: 
				{
					Persistence pers = AppCreatorUtil.getPersistence();
					Long profileId = userContext.getProfileId();
					JSONObject permissionJson = userContext.getProfilePermissions();
					ZCApplication app =  userContext.getApplication();
					Long componentId = null;
					if(permissionJson.length() > 0){
						// Loads this profile's component rows joined with their Profile_Fields
						// rows, so that the existing ALL_FIELDS_VISIBILITY bit and any field rows
						// can be consulted before everything is deleted and rebuilt.
						SelectQuery selQuery = new SelectQueryImpl(new Table("Profile_Components"));
						selQuery.addSelectColumn(new Column(null, "*"));
						selQuery.addJoin(new Join("Profile_Components", "Profile_Fields", new String[] {"PAGE_COMPONENT_ID"},new String[] {"PAGE_COMPONENT_ID"}, 1));
						Criteria criteria = new Criteria(new Column("Profile_Components","PROFILE_ID"), profileId, 0);
						selQuery.setCriteria(criteria);
						DataObject dobj = pers.get(selQuery);
						DataObject dob  = DataAccess.constructDataObject();
						Row compRow = null;
						Iterator<Page_Component> pageComps = app.getPageComponents();
						Page_Component pagecomp = null;
						String componentName = "";
						// Walks every page component of the application; the rebuilt rows collect
						// in dob and replace the profile's rows in one delete-then-add at the end.
						while(pageComps.hasNext()){ // full pagecomps and delete all
							boolean isAllFieldPermitted = false;
							pagecomp = pageComps.next();
							componentName = (String ) pagecomp.get("COMPONENT_NAME");
							componentId = (Long) pagecomp.get("PAGE_COMPONENT_ID");
							Integer profileCompPermission = null;
							// A component present in the JSON gets its mask from the named
							// permissions; an absent one gets a row only if it is a form.
							if(permissionJson.has(componentName)){
								JSONArray permission = permissionJson.getJSONArray(componentName);
								profileCompPermission = getPermissionString(permission);
								// For a report the two bits are cleared even if the JSON asked for
								// them; for example, a mask with EDIT_RECORD set comes out with
								// that bit zeroed and every other bit unchanged.
								if(app.getAppComponentsDetails().isReport(componentId)){  // reports never keep edit/delete record permissions here
									profileCompPermission = profileCompPermission & (~ProfileConstants.EDIT_RECORD);
									profileCompPermission = profileCompPermission & (~(ProfileConstants.DELETE_RECORD)); 
								}
								if(app.getAppComponentsDetails().isForm(componentId)){
									compRow = dobj.getRow("Profile_Components", new Criteria(new Column("Profile_Components","PAGE_COMPONENT_ID"),componentId,0)); // get row with compId
									if(compRow != null){
										String existingPermissions = (String) compRow.get("PERMISSIONS");
										// The stored permission is a hex string and is parsed in
										// base 16 to test the bit; a non-hex stored value throws
										// NumberFormatException here.
										if(((Integer.parseInt(existingPermissions, 16)) & ProfileConstants.ALL_FIELDS_VISIBILITY) == ProfileConstants.ALL_FIELDS_VISIBILITY){
											isAllFieldPermitted = true;
										}
									}
									// A form keeps all-field visibility when it has no
									// Profile_Fields rows for this profile or when its old mask
									// already had the bit, so existing field-level restrictions
									// are not widened by accident.
									if(dobj.getRow("Profile_Fields", new Criteria(new Column("Profile_Fields","PAGE_COMPONENT_ID"),componentId,0)) == null || isAllFieldPermitted){ // only when no fields exists or all field checkbox is enabled for the component
										profileCompPermission = profileCompPermission | ProfileConstants.ALL_FIELDS_VISIBILITY;
									}
								}
								// Round-trips through hex because validateProfilePermissions works
								// on hex strings.
								profileCompPermission = Integer.parseInt(validateProfilePermissions(Integer.toHexString(profileCompPermission),userContext.getAppId()), 16);
								Row row = new Row("Profile_Components");
								row.set("PROFILE_ID", profileId);
								row.set("PAGE_COMPONENT_ID",componentId);
								row.set("PERMISSIONS", Integer.toHexString(profileCompPermission));
								dob.addRow(row);
							}else{
								if(app.getAppComponentsDetails().isForm(componentId)){
								// A form missing from the JSON still gets a row, holding only
								// ALL_FIELDS_VISIBILITY; a non-form missing from the JSON gets no
								// row and loses its permissions after the delete.
								profileCompPermission = ProfileConstants.ALL_FIELDS_VISIBILITY;
								Row row = new Row("Profile_Components");
								row.set("PROFILE_ID", profileId);
								row.set("PAGE_COMPONENT_ID",componentId);
								row.set("PERMISSIONS", Integer.toHexString(profileCompPermission));
								dob.addRow(row);
							    }
							}
						}
					// The criteria names only Profile_Components.PROFILE_ID, so every component
					// row of the profile is removed before the rebuilt rows are added.
					pers.delete(criteria);
					pers.add(dob);
				}
				}
				break;

			// ADDPROFILE falls through into UPDATEPROFILECOMPONENTS and shares the row building;
			// only UPDATEPROFILECOMPONENTS deletes the existing rows first.
			case ADDPROFILE:

			case UPDATEPROFILECOMPONENTS:
		{
			com.adventnet.persistence.DataObject dobj = DataAccess.constructDataObject();
			JSONObject profilePermissions = userContext.getProfilePermissions();
			Iterator<String> keys = profilePermissions.keys();
			while (keys.hasNext()) {
				final String key = keys.next();
				// Top-level keys must be numeric component ids; any other key throws
				// NumberFormatException before anything is written.
				Long componentId = Long.parseLong(key);
				JSONObject permissionJson = profilePermissions.getJSONObject(key);
				
				// Holds names from modulePermissions that are report actions; these are applied to
				// the form's reports rather than to the form's own mask.
				JSONArray moduleReportPermissionArray = new JSONArray();
				if(permissionJson.has("modulePermissions"))
				{
					JSONArray modulePermissionArray = permissionJson.getJSONArray("modulePermissions");
					Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
					Integer permission = 0;
						
					for(int i=0; i<modulePermissionArray.length(); i++)
					{
						String permissionString = modulePermissionArray.get(i).toString();
						
						// A name found in the actions map goes to the report list. Any other name
						// is ORed through the permission map, and names found in neither map are
						// dropped.
						if(ProfileConstants.getActionsMap().containsKey(permissionString))
						{
							moduleReportPermissionArray.put(permissionString);
						}
						else
						{
							Integer newPermission = permissionMap.get(permissionString);
							if(newPermission != null)
							{
								permission = permission | permissionMap.get(modulePermissionArray.get(i).toString());
							}
							
							/*Grant ALL_FIELDS_VISIBILITY when no field permissions are given for the component*/
							if(!permissionJson.has("fieldPermissions"))
							{
								// This sits inside the else-branch, so an empty modulePermissions
								// array, or one made up only of action names, never gets
								// ALL_FIELDS_VISIBILITY.
								permission = permission | ProfileConstants.ALL_FIELDS_VISIBILITY;
							}
						}
					}
					
					String modulePermissions = Integer.toHexString(permission);
					modulePermissions = validateProfilePermissions(modulePermissions,userContext.getAppId());
					com.adventnet.persistence.Row componentRow = new com.adventnet.persistence.Row("Profile_Components");
					componentRow.set("PROFILE_ID", userContext.getProfileId());
					componentRow.set("PAGE_COMPONENT_ID", componentId);
					componentRow.set("PERMISSIONS", modulePermissions);
					dobj.addRow(componentRow);
				}
				
				// Records the reports given explicit permissions so that the view loop below does
				// not write a second row for them.
				List<Long> reportIds = new ArrayList<Long>();
				if(permissionJson.has("reportPermissions"))
				{
					JSONObject reportPermissionJson = permissionJson.getJSONObject("reportPermissions");
					Iterator<String> keys1 = reportPermissionJson.keys();
					while (keys1.hasNext()) 
					{
						final String key1 = keys1.next();
						Long reportId = Long.parseLong(key1);
						JSONArray reportPermissionArray = reportPermissionJson.getJSONArray(key1);
						Map<String, Integer> permissionMap = ProfileConstants.getActionsMap();
						Integer permission = 0;
						
						for(int i=0; i<reportPermissionArray.length(); i++)
						{
							Integer newPermission = permissionMap.get(reportPermissionArray.get(i).toString());
							if(newPermission != null)
							{
								permission = permission | permissionMap.get(reportPermissionArray.get(i).toString());
							}
						}
						
						// Module-level report actions are added on top of each report's own
						// actions; for example, flags 0x1 and 0x4 together give hex "5".
						for(int i=0; i<moduleReportPermissionArray.length(); i++)
						{
							String permissionString = moduleReportPermissionArray.get(i).toString();
							Integer newPermission = permissionMap.get(permissionString);
							if(newPermission != null)
							{
								permission = permission | permissionMap.get(moduleReportPermissionArray.get(i).toString());
							}
						}
						
						String reportPermissions = Integer.toHexString(permission);
						reportPermissions = validateProfilePermissions(reportPermissions,userContext.getAppId());
						com.adventnet.persistence.Row componentRow = new com.adventnet.persistence.Row("Profile_Components");
						componentRow.set("PROFILE_ID", userContext.getProfileId());
						componentRow.set("PAGE_COMPONENT_ID", reportId);
						componentRow.set("PERMISSIONS", reportPermissions);
						dobj.addRow(componentRow);
						
						reportIds.add(reportId);
					}
				}
				
				//Apply the module-level report permissions to the form's views that have no explicit report permissions
				if(moduleReportPermissionArray.length() > 0)
				{
					// The outer key is looked up as a form here, so it must be a form id whenever
					// module-level report actions are present.
					ZCForm zcform = MetaManagerBeanImpl.getInstance().getForm(componentId);
					Iterator<Long> viewIds = zcform.getViewIds();
					while(viewIds.hasNext())
					{
						// Views without an explicit entry receive only the module-level report
						// actions.
						Long reportId = viewIds.next();
						if(reportIds.contains(reportId))
						{
							continue;
						}
						else
						{
							Map<String, Integer> permissionMap = ProfileConstants.getActionsMap();
							Integer permission = 0;
							for(int i=0; i<moduleReportPermissionArray.length(); i++)
							{
								String permissionString = moduleReportPermissionArray.get(i).toString();
								Integer newPermission = permissionMap.get(permissionString);
								if(newPermission != null)
								{
									permission = permission | permissionMap.get(moduleReportPermissionArray.get(i).toString());
								}
							}
							String reportPermissions = Integer.toHexString(permission);
							reportPermissions = validateProfilePermissions(reportPermissions,userContext.getAppId());
							com.adventnet.persistence.Row componentRow = new com.adventnet.persistence.Row("Profile_Components");
							componentRow.set("PROFILE_ID", userContext.getProfileId());
							componentRow.set("PAGE_COMPONENT_ID", reportId);
							componentRow.set("PERMISSIONS", reportPermissions);
							dobj.addRow(componentRow);
						}
					}
				}
				
				// Field rows store the outer key as PAGE_COMPONENT_ID and the inner key as
				// FORM_COMPONENT_ID. Their masks come from the permission map and skip
				// validateProfilePermissions.
				if(permissionJson.has("fieldPermissions"))
				{
					JSONObject fieldPermissionJson = permissionJson.getJSONObject("fieldPermissions");
					Iterator<String> keys1 = fieldPermissionJson.keys();
					while (keys1.hasNext()) {
						final String key1 = keys1.next();
						Long formComponentId = Long.parseLong(key1);
						JSONArray reportPermissionArray = fieldPermissionJson.getJSONArray(key1);
						Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
						Integer permission = 0;
						
						for(int i=0; i<reportPermissionArray.length(); i++)
						{
							Integer newPermission = permissionMap.get(reportPermissionArray.get(i).toString());
							if(newPermission != null)
							{
								permission = permission | permissionMap.get(reportPermissionArray.get(i).toString());
							}
						}
						
						String fieldPermissions = Integer.toHexString(permission);
						com.adventnet.persistence.Row componentRow = new com.adventnet.persistence.Row("Profile_Fields");
						componentRow.set("PROFILE_ID", userContext.getProfileId());
						componentRow.set("PAGE_COMPONENT_ID", componentId);
						componentRow.set("FORM_COMPONENT_ID", formComponentId);
						componentRow.set("PERMISSIONS", fieldPermissions);
						dobj.addRow(componentRow);
					}
				}
			}
			
			// The old rows of both tables are deleted only after all new rows have been built, so
			// a parse error in the loop above leaves the stored permissions as they were.
			if (action.equals(AppUserContext.UserAction.UPDATEPROFILECOMPONENTS)) 
			{
				Persistence pers = ZohoCreatorUtil.getPersistence();
				Criteria criteria = new Criteria(new Column("Profile_Components",
						"PROFILE_ID"), userContext.getProfileId(),
						0);
				pers.delete(criteria);
				criteria = new Criteria(new Column("Profile_Fields",
						"PROFILE_ID"), userContext.getProfileId(),
						0);
				pers.delete(criteria);
			}
			Persistence pers = ZohoCreatorUtil.getPersistence();
			pers.add(dobj);
		}
			break;

			// Copies every Profile_Components row of the profile whose id is in the context onto
			// the profile found by name. The target's existing rows are not removed first, and
			// nothing happens when no profile has that name.
			case MIGRATE_ADD:
			{

				Persistence pers = AppCreatorUtil.getPersistence();
				String pName = userContext.getProfileName();
				Criteria profCrit = new Criteria(new Column("Profiles", "NAME"), pName, 0);
				// Only the first matching Profiles row is used if several share the name.
				DataObject dobj = pers.get("Profiles", profCrit);

				Row profileRow = dobj.getRow("Profiles");
				if(profileRow != null){

					Long profileId = (Long) profileRow.get("PROFILE_ID");
					Long cloneProfileId = userContext.getProfileId();
					Criteria profileCompsCrit = new Criteria(new Column("Profile_Components", "PROFILE_ID"),cloneProfileId,0);
	
					dobj = pers.get("Profile_Components", profileCompsCrit);
					Iterator<Row> profileCompRows = dobj.getRows("Profile_Components");
					Row profileCompRow = null;
					DataObject dob = DataAccess.constructDataObject();
					while (profileCompRows.hasNext()) {
						profileCompRow = profileCompRows.next();
	
						Row newRow = new Row("Profile_Components");
						newRow.set("PAGE_COMPONENT_ID",profileCompRow.get("PAGE_COMPONENT_ID"));
						newRow.set("PERMISSIONS", profileCompRow.get("PERMISSIONS"));
						newRow.set("PROFILE_ID", profileId);
						dob.addRow(newRow);
	
					}
					pers.add(dob);
				}
			}
			break;

			// An upsert: each mapped component's row is updated in place or added. Rows for
			// components absent from the map keep their old permissions, unlike in
			// UPDATEPERMISSIONS.
			case UPDATEPORTALUSERS:
			case UPDATEAPPUSERS:
			case MIG_ADD_PROFILE: {
				Persistence pers;
				Long profileId = userContext.getProfileId();
				pers = AppCreatorUtil.getPersistence();
				Long componentId = null;
				String permission  = null;
				boolean isChatPermitted = false;
				List<String> apiSecPerm =  userContext.getApiAndSecurityPerm();
				Criteria criteria = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId,0);
				DataObject dobj = pers.get("Profile_Components", criteria);

				Map<Long,String> permissionMap = getPermissionMap(userContext);
				Set<Entry<Long,String>> permissionSet = permissionMap.entrySet();
				for (Entry<Long, String> entry : permissionSet) {
					componentId  = entry.getKey();
					permission  = entry.getValue();
					permission = validateProfilePermissions(permission,userContext.getAppId());
					// Narrows the profile criteria to one component to find that component's row
					// in the loaded DataObject.
					Criteria crit = criteria.and(new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"),componentId, 0));
					Row componentRow = dobj.getRow("Profile_Components", crit);
					if(componentRow == null){
						componentRow = new Row("Profile_Components");
						componentRow.set("PROFILE_ID", profileId);
						componentRow.set("PAGE_COMPONENT_ID", componentId);
						componentRow.set("PERMISSIONS", permission);
						dobj.addRow(componentRow);
					}
					else{
						componentRow.set("PROFILE_ID", profileId);
						componentRow.set("PAGE_COMPONENT_ID", componentId);
						componentRow.set("PERMISSIONS", permission);
						dobj.updateRow(componentRow);
					}
				}
				// Writes both the updated and the newly added rows in one update call.
				pers.update(dobj);
				JSONObject permissionJSON = userContext.getProfilePermissions();
				if(permissionJSON.has("ProfilePermission")){
					JSONObject permissionJson = permissionJSON.getJSONObject("ProfilePermission");
					if(permissionJson.has("chat")){
						isChatPermitted = true;
					}	
				}
				updateProfilesPerm(isChatPermitted,profileId,userContext.getAppId(),apiSecPerm);
			}
				break;
		}
		return false;
	}

	/**
	 * Overwrites Profiles.PERMISSIONS with CUSTOM_PROFILE, plus CHAT_ENABLED when chat is allowed,
	 * plus one bit per API/security name, so any profile bits set earlier are replaced. A name
	 * missing from the map makes the unboxing throw; the exception is logged and no update is
	 * made.
	 */
	private void updateProfilesPerm(boolean isChatPermitted,Long profileId,Long appId,List<String> apiSecPerm) {
		try{	
			UpdateQuery upd =  new UpdateQueryImpl("Profiles");
			upd.setCriteria(new Criteria(new Column("Profiles", "PROFILE_ID"),profileId,0));
			int permission = ProfileConstants.CUSTOM_PROFILE;
			if(isChatPermitted){
				permission |= ProfileConstants.CHAT_ENABLED;
			}
			for(String perm : apiSecPerm){
				permission |= (Integer) ProfileConstants.getApiAndSecurityPermissionMap().get(perm);
			}
			upd.setUpdateColumn("PERMISSIONS", Integer.toHexString(permission));
			AppCreatorUtil.getPersistence().update(upd);
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		
	}

	/**
	 * Returning false tells the chain that this filter did not handle the exception.
	 */
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

	/**
	 * Builds the component id to hex permission map from the "ProfilePermission" JSON.
	 * 
	 * @param context
	 * @return
	 * @throws com.zoho.creator.metaobject.MissingMetaObjectException
	 * @throws Exception
	 */
	private Map<Long,String> getPermissionMap(AppUserContext context) throws MissingMetaObjectException, Exception{
		Map<Long, String> permissionMap = new HashMap<Long, String>();
		JSONObject permissionJSON = context.getProfilePermissions();
		if(permissionJSON.has("ProfilePermission")){
			JSONObject permissionJson = permissionJSON.getJSONObject("ProfilePermission");
			ZCApplication application = context.getApplication();
			List<Form> forms = application.getFormEntitiesListWithThirdParty(); // page component and form object
			String formId = null;
			for (Form form : forms) {
				formId = String.valueOf(form.getFormId());
				if(permissionJson.has(formId)){					
					JSONArray permissionArray = permissionJson.getJSONArray(formId);
					permissionMap.put(form.getFormId(), getPermissions(permissionArray,true,form.getFormId(),context));
				}
				else{
					String perms = getPermissions(new JSONArray(),true,form.getFormId(),context);
					if(!perms.equals("0"))
					permissionMap.put(form.getFormId(), perms);
				}

			}
			List<Html_Page> htmlpages = application.getHtmlPageEntitiesList();
			String pageId = null;
			for (Html_Page htmlPage : htmlpages) {
				pageId = String.valueOf(htmlPage.getHtmlPageId());
				if(permissionJson.has(pageId)){					
					JSONArray permissionArray = permissionJson.getJSONArray(pageId);
					permissionMap.put(htmlPage.getHtmlPageId(), getPermissions(permissionArray,false,null,context));
				}

			}
			List<Workflow_Page> workflowpages = application.getWorkflowPageEntitiesList();
			String wpageId = null;
			for (Workflow_Page wPage : workflowpages) {
				wpageId = String.valueOf(wPage.getWorkflowPageId());
				if(permissionJson.has(wpageId)){
					JSONArray permissionArray = permissionJson.getJSONArray(wpageId);
					permissionMap.put(wPage.getWorkflowPageId(), getPermissions(permissionArray,false,null,context));
				}
			}
			List<ZCPages> zcpages = application.getZCPageEntitiesList();
			String zcpageId = null;
			for (ZCPages zcPage : zcpages) {
				zcpageId = String.valueOf(zcPage.getZcpagesId());
				if(permissionJson.has(zcpageId)){
					JSONArray permissionArray = permissionJson.getJSONArray(zcpageId);
					permissionMap.put(zcPage.getZcpagesId(), getPermissions(permissionArray,false,null,context));
				}
			}
		}
		return permissionMap; 
	}

	/**
	 * @param permissionArray
	 * @param isForm
	 * @param formId
	 * @param context
	 * @return
	 * @throws Exception
	 */
	private String getPermissions(JSONArray permissionArray,boolean isForm, Long formId, AppUserContext context) throws Exception {
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for (int i = 0; i < permissionArray.length(); i++) {
			String permissionValue = permissionArray.get(i).toString();
			Integer newPermission = permissionMap.get(permissionValue);
			if(newPermission != null)
			{
				permission = permission | permissionMap.get(permissionArray.get(i).toString());
			}
		}
		if(isForm && formId != null){
			JSONObject allPerms = context.getProfilePermissions();
			boolean isFieldPermJson = false;
			if(allPerms.has("FieldPermission")){
				JSONObject formfieldObj = allPerms.getJSONObject("FieldPermission");
				List<String> fieldObList = IteratorUtils.toList(formfieldObj.keys());
				// The form id is compared as its decimal string against the FieldPermission keys.
				if(fieldObList.contains(String.valueOf(formId))){ // other wise Profile_components table add all field row
					isFieldPermJson = true;
				}
			}
			Criteria cri = new Criteria(new Column("Profile_Fields", "PROFILE_ID"), context.getProfileId(),0);
			cri = cri.and(new Criteria(new Column("Profile_Fields", "PAGE_COMPONENT_ID"),formId,0));
			Iterator<Row> rows = AppCreatorUtil.getPersistence().get("Profile_Fields", cri).getRows("Profile_Fields");
			if(!rows.hasNext() && !isFieldPermJson){
				permission = permission | ProfileConstants.ALL_FIELDS_VISIBILITY;
			}
		}
		return Integer.toHexString(permission);
	}

	/**
	 * @param permissionArray
	 * @return
	 * @throws JSONException
	 */
	private Integer getPermissionString(JSONArray permissionArray)
			throws JSONException {
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for (int i = 0; i < permissionArray.length(); i++) {
			Integer newPermission = permissionMap.get(permissionArray.get(i).toString());
			if(newPermission != null)
			{
				permission = permission | permissionMap.get(permissionArray
						.get(i).toString());
			}
		}
		return permission;
	}
	
	/**
	 * Takes and returns a hex mask and leaves it unchanged when applicationId is null. The comment
	 * bits are cleared when record comments are disabled for the application. CREATE_NEW_REPORT is
	 * cleared when shared analytics is disabled or the ACCESS bit is absent. Input that is not hex
	 * throws NumberFormatException.
	 */
	private String validateProfilePermissions(String permissions,Long applicationId) throws Exception
	{
		if(applicationId!=null)
		{
			/*
			 * Removing comments permission when its disabled at admin
			 */
			boolean isReadCommAllowed =  ((Integer.parseInt(permissions, 16))& ProfileConstants.READ_COMMENTS) == ProfileConstants.READ_COMMENTS;
			boolean isReadWriteCommAllowed =  ((Integer.parseInt(permissions, 16))& ProfileConstants.WRITE_COMMENTS) == ProfileConstants.WRITE_COMMENTS;
			
			if(!BusinessUtil.isRecordCommentsEnabled(applicationId)){
				if(isReadCommAllowed){
					// Each clearing step reparses the current string, so when both comment bits
					// are set, the second step works on the already-reduced mask and both removals
					// accumulate.
					permissions = Integer.toHexString(Integer.parseInt(permissions, 16) & (~(ProfileConstants.READ_COMMENTS)));
				}
				if(isReadWriteCommAllowed){
					permissions = Integer.toHexString(Integer.parseInt(permissions, 16) & (~(ProfileConstants.WRITE_COMMENTS)));
				}
			}
			
			/*
			 * Removal of create new view permission when the Access permission and shared analytics option is disabled
			 */
			boolean isLiveReportCreationAllowed = ((Integer.parseInt(permissions, 16)) & ProfileConstants.CREATE_NEW_REPORT) == ProfileConstants.CREATE_NEW_REPORT;
			if(isLiveReportCreationAllowed)
			{
				if(!BusinessUtil.isSharedAnalyticsEnabled(applicationId) || (Integer.parseInt(permissions, 16) & ProfileConstants.ACCESS) != ProfileConstants.ACCESS)
				permissions = Integer.toHexString(Integer.parseInt(permissions, 16)& (~(ProfileConstants.CREATE_NEW_REPORT)));
			}
		}
		return permissions;
	}
}
