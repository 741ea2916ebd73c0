/*
 * Applies profile permission changes carried by an AppUserContext, acting as a commons-chain
 * filter whose execute switches on the requested user action. Most branches turn JSON lists of
 * permission names into bit masks by OR-ing values from ProfileConstants maps, store each mask as
 * a hex string in Profile_Components or Profile_Fields rows, and then add, replace or merge those
 * rows through persistence. Before storing, validateProfilePermissions strips comment and
 * report-creation bits that the application's settings do not allow. getPermissionMap and
 * getPermissions build per-component masks from the "ProfilePermission" JSON, and
 * updateProfilesPerm writes the profile-level mask to Profiles.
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the commons-chain Filter contract, so execute runs as a chain command and postprocess
 * is called after the chain finishes.
 */
public class UpdateProfilePermissions implements Filter{
	Logger logger = Logger.getLogger(UpdateProfilePermissions.class.getName());
	/**
	 * The context must be an AppUserContext, or the cast throws. Every branch ends by returning
	 * false, so the chain goes on to its next command.
	 */
	public boolean execute(Context context) throws Exception {
		AppUserContext userContext = (AppUserContext) context;
		 AppUserContext.UserAction action = userContext.getAction();
		 
		 switch (action) {
			// ADDPROFILE and UPDATEPROFILECOMPONENTS share this body. The only difference is the
			// delete of existing rows done before the add.
			case ADDPROFILE:
			case UPDATEPROFILECOMPONENTS:
			{
				// Rows from all components are collected here and written in one add. Any
				// exception before that point, such as a bad key or JSON type, leaves the database
				// untouched.
				DataObject dobj = DataAccess.constructDataObject();
				JSONObject profilePermissions = userContext.getProfilePermissions();
				Iterator<String> keys = profilePermissions.keys();
				while(keys.hasNext())
				{
					String key = keys.next();
					// Keys are component ids as decimal strings. A non-numeric key throws
					// NumberFormatException and aborts the whole action.
					Long componentId = Long.parseLong(key);
					
					JSONObject permissionJson = profilePermissions.getJSONObject(key);
				
					// Holds module-level names that are report actions. They are later OR-ed into
					// every report of this component, whether its permissions are listed
					// explicitly or not.
					JSONArray moduleReportPermissionArray = new JSONArray();
					
					if(permissionJson.has("modulePermissions"))
					{
						JSONArray modulePermissionArray = permissionJson.getJSONArray("modulePermissions");
						Map<String,Integer> permissionMap = ProfileConstants.getPermissionMap();
						
						// Names found in the permission map are OR-ed together. For example, names
						// mapping to 0x1 and 0x4 give 0x5, stored as "5". Names in neither map are
						// ignored.
						Integer permission = 0;
						
						for(int i=0;i<modulePermissionArray.length();i++)
						{
							String permissionString = modulePermissionArray.get(i).toString();
							// Report actions are collected separately and applied to the form's reports
							if(ProfileConstants.getActionsMap().containsKey(permissionString))
							{
								moduleReportPermissionArray.put(permissionString);
							}
							else
							{
								Integer newPermission = permissionMap.get(permissionString);
								
								if(newPermission!=null)
								{
									permission = permission | permissionMap.get(modulePermissionArray.get(i).toString());
								}
								// Visibility of all fields is added only while processing a
								// non-action name and only when the request has no field list. An
								// array holding only action names, or an empty one, leaves the
								// mask at 0 and is stored as "0".
								if(!permissionJson.has("fieldPermissions"))
								{
									permission = permission | ProfileConstants.ALL_FIELDS_VISIBILITY;
								}
							}
						}
						String modulePermissions = Integer.toHexString(permission);
						
						modulePermissions = validateProfilePermissions(modulePermissions,userContext.getAppId());
						
						// The component's own row is written even when its mask is 0.
						Row componentRow = new Row("Profile_Components");
						componentRow.set("PROFILE_ID",userContext.getProfileId());
						componentRow.set("PAGE_COMPONENT_ID",componentId);
						componentRow.set("PERMISSIONS",modulePermissions);
						dobj.addRow(componentRow);
					}
					// Records reports that received explicit permissions, so the loop over the
					// form's views below does not add a second row for them.
					List<Long> reportIds = new ArrayList<Long>();
					if(permissionJson.has("reportPermissions"))
					{
						JSONObject reportPermissionJson = permissionJson.getJSONObject("reportPermissions");
						Iterator<String> keys1 = reportPermissionJson.keys();
						while(keys1.hasNext())
						{
							String key1 = keys1.next();
							Long reportId = Long.parseLong(key1);
							JSONArray reportPermissionArray = reportPermissionJson.getJSONArray(key1);
							// A report's mask is its own action names plus the module-level action
							// names, both looked up in the actions map, so module actions apply on
							// top of each report's own list.
							Map<String,Integer> permissionMap = ProfileConstants.getActionsMap();
							Integer permission = 0;
							
							for(int i=0;i<reportPermissionArray.length();i++)
							{
								Integer newPermission = permissionMap.get(reportPermissionArray.get(i).toString());
								if(newPermission!=null)
								{
									permission = permission | permissionMap.get(reportPermissionArray.get(i).toString());
								}
							}
							
							for(int i=0;i<moduleReportPermissionArray.length();i++)
							{
								String permissionString = moduleReportPermissionArray.get(i).toString();
								
								Integer newPermission = permissionMap.get(permissionString);
								if(newPermission!=null)
								{
									permission = permission | permissionMap.get(moduleReportPermissionArray.get(i).toString());
								}
							}
							
							String reportPermissions = Integer.toHexString(permission);
							
							reportPermissions = validateProfilePermissions(reportPermissions,userContext.getAppId());
							
							Row componentRow = new Row("Profile_Components");
							componentRow.set("PROFILE_ID",userContext.getProfileId());
							componentRow.set("PAGE_COMPONENT_ID",reportId);
							componentRow.set("PERMISSIONS",reportPermissions);
							dobj.addRow(componentRow);
							
							reportIds.add(reportId);
						}
					}
					
					// Runs only when module-level report actions exist. Here the component id is
					// used as a form id, and every view of that form not already handled gets a
					// row with just the module actions.
					if(moduleReportPermissionArray.length()>0)
					{
						ZCForm zcform = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(componentId);
						Iterator<Long> viewIds = zcform.getViewIds();
						while(viewIds.hasNext())
						{
							Long reportId = viewIds.next();
							if(reportIds.contains(reportId))
							{
								continue;
							}
							Map<String,Integer> permissionMap = ProfileConstants.getActionsMap();
							Integer permission = 0;
							for(int i=0;i<moduleReportPermissionArray.length();i++)
							{
								String permissionString = moduleReportPermissionArray.get(i).toString();
								
								Integer newPermission = permissionMap.get(permissionString);
								if(newPermission!=null)
								{
									permission = permission | permissionMap.get(moduleReportPermissionArray.get(i).toString());
								}
							}
							String reportPermissions = Integer.toHexString(permission);
							
							reportPermissions = validateProfilePermissions(reportPermissions,userContext.getAppId());
							
							Row componentRow = new Row("Profile_Components");
							componentRow.set("PROFILE_ID",userContext.getProfileId());
							componentRow.set("PAGE_COMPONENT_ID",reportId);
							componentRow.set("PERMISSIONS",reportPermissions);
							dobj.addRow(componentRow);
						}
					}
					
					// Field keys are form component ids. Each row ties the page component, the
					// field and the OR of its permission names, and these masks skip
					// validateProfilePermissions.
					if(permissionJson.has("fieldPermissions"))
					{
						JSONObject fieldPermissionJson = permissionJson.getJSONObject("fieldPermissions");
						Iterator<String> keys1 = fieldPermissionJson.keys();
						while(keys1.hasNext())
						{
							String key1 = keys1.next();
							Long formComponentId = Long.parseLong(key1);
							JSONArray reportPermissionArray = fieldPermissionJson.getJSONArray(key1);
							Map<String,Integer> permissionMap = ProfileConstants.getPermissionMap();
							Integer permission = 0;
							
							for(int i=0;i<reportPermissionArray.length();i++)
							{
								Integer newPermission = permissionMap.get(reportPermissionArray.get(i).toString());
								if(newPermission!=null)
								{
									permission = permission | permissionMap.get(reportPermissionArray.get(i).toString());
								}
							}
							
							String fieldPermissions = Integer.toHexString(permission);
							Row componentRow = new Row("Profile_Fields");
							componentRow.set("PROFILE_ID",userContext.getProfileId());
							componentRow.set("PAGE_COMPONENT_ID",componentId);
							componentRow.set("FORM_COMPONENT_ID",formComponentId);
							componentRow.set("PERMISSIONS",fieldPermissions);
							dobj.addRow(componentRow);
						}
					}
				}
				// For UPDATEPROFILECOMPONENTS, every existing component and field row of the
				// profile is deleted first, so the request replaces the profile's whole set.
				// ADDPROFILE only adds rows.
				if(action.equals(AppUserContext.UserAction.UPDATEPROFILECOMPONENTS))
				{
					ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Profile_Components", "PROFILE_ID"), userContext.getProfileId(), 0));
					ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Profile_Fields", "PROFILE_ID"), userContext.getProfileId(), 0));
				}
				ZohoCreatorUtil.getPersistence().add(dobj);
				break;
			}
				
			// Replaces this profile's rows for the app's forms, third-party forms, HTML pages,
			// workflow pages and ZC pages with those computed by getPermissionMap. Components in
			// that id list but absent from the map end up with no row.
			case UPDATEPERMISSIONS:
				try {
					userContext.getProfileName();
					MetaManagerBeanImpl.getInstance();
					Long profileId = userContext.getProfileId();
					Persistence pers = AppCreatorUtil.getPersistence();
					Long componentId = null;
					String permission = null;
					// compIds gathers the ids of every component kind that the delete below is
					// limited to, on top of matching the profile id.
					List<Long> compIds = userContext.getApplication().getFormIds();
					compIds.addAll(userContext.getApplication().getThirdPartyFormsIds());
					List<Html_Page> htmlPages=userContext.getApplication().getHtmlPageEntitiesList();
					if(!htmlPages.isEmpty()){
						for(Html_Page page : htmlPages){
							compIds.add(page.getHtmlPageId());
						}
					}
					List<Workflow_Page> workflowPages=userContext.getApplication().getWorkflowPageEntitiesList();
					if(!workflowPages.isEmpty()){
						for(Workflow_Page page : workflowPages){
							compIds.add(page.getWorkflowPageId());
						}
					}
					List<ZCPages> zcpages=userContext.getApplication().getZCPageEntitiesList();
					if(!zcpages.isEmpty()){
						for(ZCPages page : zcpages){
							compIds.add(page.getZcpagesId());
						}
					}
					Criteria criteria = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
					criteria=criteria.and(new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), compIds.toArray(), 8));
					DataObject dobj = DataAccess.constructDataObject();
					HashSet<Long> formIds = new HashSet<Long>();
					// The report-action JSON maps each key to an array of report ids. The base
					// form of each view or report is collected, so getPermissions can give that
					// form visibility of all fields even when the form has no direct permission.
					String reportActionPerms = userContext.getReportActionPerms();
					if (reportActionPerms != null) {
						JSONObject actionJSON = new JSONObject(reportActionPerms);
						for (Iterator<String> iter = actionJSON.keys(); iter.hasNext();) {
							String key = iter.next();
							JSONArray reportsIds = actionJSON.getJSONArray(key);
							for (int i = 0; i < reportsIds.length(); i++) {
								Long reportId = reportsIds.getLong(i);
								ZCApplication application = userContext.getApplication();
								if(application.getAppComponentsDetails().isView(reportId)) {
									formIds.add(application.getBaseFormId(reportId, 3));
								}
								else if(application.getAppComponentsDetails().isReport(reportId)) {  
									formIds.add(application.getBaseFormId(reportId, 5));
								}
							}
						}
					}
					Map<Long,String> permissionMap = getPermissionMap(userContext,formIds);
					boolean isChatPermitted = false;
					List<String> apiSecPerm=userContext.getApiAndSecurityPerm();
					for(Map.Entry<Long,String> entry:permissionMap.entrySet()){
						componentId = entry.getKey();
						permission =entry.getValue();
						
						// Each mask is validated before storing, so disallowed comment or
						// report-creation bits never reach the table.
						permission = validateProfilePermissions(permission,userContext.getAppId());
						
						Row componentRow = new Row("Profile_Components");
						componentRow.set("PROFILE_ID",profileId);
						componentRow.set("PAGE_COMPONENT_ID",componentId);
						componentRow.set("PERMISSIONS",permission);
						dobj.addRow(componentRow);
					}
					// The delete runs before the add, so only components present in permissionMap
					// have rows afterwards. An empty map, as when "ProfilePermission" is missing,
					// leaves none of the listed components with a row.
					pers.delete(criteria);
					pers.add(dobj);
					JSONObject permissionJSON = userContext.getProfilePermissions();
					// Chat is enabled by the mere presence of a "chat" key under
					// "ProfilePermission". Its value is never read.
					if(permissionJSON.has("ProfilePermission")){
						JSONObject permissionJson = permissionJSON.getJSONObject("ProfilePermission");
						if(permissionJson.has("chat"))
						{
							isChatPermitted = true;
						}
					}
					updateProfilesPerm(isChatPermitted,profileId,userContext.getAppId(),apiSecPerm);
				} 
				catch (Exception e) {
					logger.log(Level.SEVERE,e.getMessage(),e);
					throw e;
				}
				break;
			// These three actions merge instead of replacing. The profile's existing component
			// rows are loaded, rows for components in the map are updated or added, and all other
			// rows stay as they were.
			case UPDATEPORTALUSERS:
			case MIG_ADD_PROFILE:
			case UPDATEAPPUSERS:
			{
				Long profileId = userContext.getProfileId();
				Persistence pers = AppCreatorUtil.getPersistence();
				Long componentId = null;
				String permission = null;
				boolean isChatPermitted = false;
				List<String> apiSecPerm=userContext.getApiAndSecurityPerm();
				Criteria criteria = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
				DataObject dobj = pers.get("Profile_Components", criteria);
				HashSet<Long> formIds = new HashSet<Long>();
				String reportActionPerms =userContext.getReportActionPerms();
				if (reportActionPerms != null) {
					JSONObject actionJSON = new JSONObject(reportActionPerms);
					for (Iterator<String> iter = actionJSON.keys(); iter.hasNext();) {
						String key = iter.next();
						JSONArray reportsIds = actionJSON.getJSONArray(key);
						for (int i = 0; i < reportsIds.length(); i++) {
							Long reportId = reportsIds.getLong(i);
							ZCApplication application = userContext.getApplication();
							if(application.getAppComponentsDetails().isView(reportId)) {
								formIds.add(application.getBaseFormId(reportId, 3));
							}
							else if(application.getAppComponentsDetails().isReport(reportId)) {
								formIds.add(application.getBaseFormId(reportId, 5));
							}
						}
					}
				}
				Map<Long,String> permissionMap = getPermissionMap(userContext,formIds);
				for(Map.Entry<Long, String> entry:permissionMap.entrySet()) {
					componentId = entry.getKey();
					permission =entry.getValue();
					permission = validateProfilePermissions(permission,userContext.getAppId());
					
					// Narrows the profile criteria to one component so that getRow finds the
					// matching row already loaded in dobj. A null result means the component has
					// no row yet.
					Criteria crit = criteria.and(new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), componentId, 0));
					Row componentRow = dobj.getRow("Profile_Components", crit);					
					if(componentRow == null)
					{						
						componentRow = new Row("Profile_Components");
						componentRow.set("PROFILE_ID",profileId);
						componentRow.set("PAGE_COMPONENT_ID", componentId);
						componentRow.set("PERMISSIONS",permission);
						dobj.addRow(componentRow);						 	
					}
					else
					{
						// Only PERMISSIONS differs from the matched row; the two key columns are
						// set to the values the row was matched on.
						componentRow.set("PROFILE_ID",profileId);
						componentRow.set("PAGE_COMPONENT_ID", componentId);
						componentRow.set("PERMISSIONS",permission);
						dobj.updateRow(componentRow);
					}					
				}
				// One update call writes back the loaded DataObject with its changed and newly
				// added rows.
				pers.update(dobj);				
				JSONObject permissionJSON = userContext.getProfilePermissions();
				if(permissionJSON.has("ProfilePermission")){
					JSONObject permissionJson = permissionJSON.getJSONObject("ProfilePermission");
					if(permissionJson.has("chat"))
					{
						isChatPermitted = true;
					}
				}
				updateProfilesPerm(isChatPermitted,profileId,userContext.getAppId(),apiSecPerm);
				
				break;
			}
				
			// Looks up a profile by name and copies onto it every component row of the profile
			// given by getProfileId. If no profile has that name, nothing is written. Field rows
			// are not copied.
			case MIGRATE_ADD:
			{
				Persistence pers = AppCreatorUtil.getPersistence();
				String pName = userContext.getProfileName();
				Criteria profCrit = new Criteria(new Column("Profiles","NAME"), pName, 0);
				// If several profiles share the name, getRow returns a single row of the result.
				Row profileRow = pers.get("Profiles",profCrit).getRow("Profiles");
				if(profileRow != null){
					Long profileId = (Long)profileRow.get("PROFILE_ID");
					Long cloneProfileId= userContext.getProfileId();
					Criteria profileCompsCrit = new Criteria(new Column("Profile_Components","PROFILE_ID"),cloneProfileId,0);
					Iterator<Row> profileCompRows = pers.get("Profile_Components",profileCompsCrit).getRows("Profile_Components");
					Row profileCompRow = null;
					DataObject dob = DataAccess.constructDataObject();
					while(profileCompRows.hasNext()) {
						profileCompRow = profileCompRows.next();
						Row newRow = new Row("Profile_Components");
						newRow.set("PAGE_COMPONENT_ID", profileCompRow.get("PAGE_COMPONENT_ID"));
						newRow.set("PERMISSIONS",profileCompRow.get("PERMISSIONS"));
						newRow.set("PROFILE_ID", profileId);
						dob.addRow(newRow);
					}
					pers.add(dob);
				}
				break;
			}

			// Rebuilds the profile's component rows from JSON keyed by component name instead of
			// id. An empty JSON object skips the branch, so nothing changes.
			case UPDATE_PROFILE_PERMISSION:
			{
				Persistence pers = AppCreatorUtil.getPersistence();
				Long profileId = userContext.getProfileId();
				JSONObject permissionJson = userContext.getProfilePermissions();
				ZCApplication app = userContext.getApplication();
				Long componentId = null;
				if(permissionJson.length()>0)
				{	
					// Loads the profile's component rows joined to its field rows on component id
					// and profile id. Existing all-fields bits and the presence of field rows
					// decide field visibility for forms below.
					SelectQuery selQuery = new SelectQueryImpl(new Table("Profile_Components"));
					selQuery.addSelectColumn(new Column(null,"*"));
					selQuery.addJoin(new Join("Profile_Components","Profile_Fields", new String[]{ "PAGE_COMPONENT_ID", "PROFILE_ID"}, new String[]{"PAGE_COMPONENT_ID", "PROFILE_ID"}, 1 ));
					Criteria criteria = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId,0);
					selQuery.setCriteria(criteria);
						
					DataObject dobj = pers.get(selQuery);
					DataObject dob = DataAccess.constructDataObject();
					Row compRow = null;
					Iterator<Page_Component> pageComps = app.getPageComponents();
					Page_Component pagecomp = null;
					String componentName = "";
					while(pageComps.hasNext()) {
						boolean isAllFieldPermitted = false;
						pagecomp = pageComps.next();
						componentName = (String) pagecomp.get("COMPONENT_NAME");
						componentId = (Long) pagecomp.get("PAGE_COMPONENT_ID");
						Integer profileCompPermission = null;
						
						if(permissionJson.has(componentName))
						{
							JSONArray permission = permissionJson.getJSONArray(componentName);
							profileCompPermission = getPermissionString(permission);
							
							// Reports never keep the edit-record or delete-record bits from this
							// request, whatever names were sent.
							if(app.getAppComponentsDetails().isReport(componentId)) {
								profileCompPermission = profileCompPermission & ~(ProfileConstants.EDIT_RECORD);
								profileCompPermission = profileCompPermission & ~(ProfileConstants.DELETE_RECORD);
							}
							
							
							if(app.getAppComponentsDetails().isForm(componentId))
							{
								compRow = dobj.getRow("Profile_Components", new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), componentId, 0));
								if(compRow != null) {
									String existingPermissions = (String) compRow.get("PERMISSIONS");
									// The stored hex mask is parsed to see whether it already
									// carried all-fields visibility. If it did, that setting is
									// kept for the form.
									if((Integer.parseInt(existingPermissions,16) & ProfileConstants.ALL_FIELDS_VISIBILITY) == ProfileConstants.ALL_FIELDS_VISIBILITY) {
										isAllFieldPermitted = true;
									}	
								}
								// A form gets all-fields visibility when it has no stored field
								// row for this profile or already had that bit. So forms with
								// explicit field rows keep field-level control.
								if(dobj.getRow("Profile_Fields", new Criteria(new Column("Profile_Fields", "PAGE_COMPONENT_ID"), componentId, 0)) == null || isAllFieldPermitted){
									profileCompPermission = profileCompPermission | ProfileConstants.ALL_FIELDS_VISIBILITY;
								}
							}
							
							// The mask is converted to hex, validated, and parsed back so the
							// result can be stored again as hex.
							profileCompPermission = Integer.parseInt(validateProfilePermissions(Integer.toHexString(profileCompPermission),userContext.getAppId()),16);
							Row row = new Row("Profile_Components");
							row.set("PROFILE_ID", profileId);
							row.set("PAGE_COMPONENT_ID", componentId);
							row.set("PERMISSIONS", Integer.toHexString(profileCompPermission));
							dob.addRow(row);
						}
						else
						{
							// A form not named in the request still gets a row holding only
							// all-fields visibility. Any other unnamed component gets no row, so
							// after the delete it has no permissions for this profile.
							if(app.getAppComponentsDetails().isForm(componentId))
							{
								profileCompPermission = ProfileConstants.ALL_FIELDS_VISIBILITY;
								Row row = new Row("Profile_Components");
								row.set("PROFILE_ID", profileId);
								row.set("PAGE_COMPONENT_ID", componentId);
								row.set("PERMISSIONS", Integer.toHexString(profileCompPermission));
								dob.addRow(row);
							}
						}
					}
					// Deletes all of the profile's component rows and adds the rebuilt set, so
					// every page component is decided again from this request.
					pers.delete(criteria);
					pers.add(dob);
				}
				break;
			}
			default:
				break;

		 }
		return false;
	}
	
	/**
	 * Builds the profile-level mask: CUSTOM_PROFILE, plus CHAT_ENABLED when chat is allowed, plus
	 * each API-and-security name's bit, and writes it as hex to Profiles.PERMISSIONS. A name
	 * missing from its map yields a null that fails to unbox. That exception, like any other here,
	 * is logged and swallowed, so the Profiles row stays as it was and execute carries on.
	 */
	private void updateProfilesPerm(boolean isChatPermitted,Long profileId,Long appId,List<String> apiSecPerm)
	{
		try
		{
			UpdateQuery upd = new UpdateQueryImpl("Profiles");
			upd.setCriteria(new Criteria(new Column("Profiles", "PROFILE_ID"), profileId,0));
			int permission = ProfileConstants.CUSTOM_PROFILE;
			if(isChatPermitted)
			{
				permission |= ProfileConstants.CHAT_ENABLED;	
			}	
		
			for(String perm:apiSecPerm) {
				permission =permission|(Integer) ProfileConstants.getApiAndSecurityPermissionMap().get(perm);
			}
			upd.setUpdateColumn("PERMISSIONS", Integer.toHexString(permission));	
			AppCreatorUtil.getPersistence().update(upd);
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	/**
	 * Returning false reports that any exception from the chain was not handled here.
	 */
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

	/**
	 * Passes no form ids, so no form gains field visibility through report or view access.
	 */
	private Map<Long, String> getPermissionMap(AppUserContext context) throws MissingMetaObjectException, Exception{	
		return getPermissionMap(context, null);
	}
	
	/**
	 * Maps component ids to hex masks and returns an empty map when the JSON lacks
	 * "ProfilePermission". Forms are always considered; HTML, workflow and ZC pages only when
	 * their id is a key.
	 */
	private Map<Long, String> getPermissionMap(AppUserContext context,HashSet<Long> formIds) throws MissingMetaObjectException, Exception{	
		Map<Long,String> permissionMap = new HashMap<Long,String>();
		JSONObject permissionJSON = context.getProfilePermissions();
		if(permissionJSON.has("ProfilePermission")){
			JSONObject permissionJson = permissionJSON.getJSONObject("ProfilePermission");
		    ZCApplication application = context.getApplication();
			List<Form> forms = application.getFormEntitiesListWithThirdParty();
			String formId = null;
			JSONArray permissionArray = null;
			for(Form form : forms) {
				formId = String.valueOf(form.getFormId());
				// True when the form is the base form of a view or report listed in the
				// report-action JSON.
				boolean hasViewOrReportAccess=formIds!=null?formIds.contains(form.getFormId()):false;
				if(permissionJson.has(formId)) {
					permissionArray = permissionJson.getJSONArray(formId);
					permissionMap.put(form.getFormId(),getPermissions(permissionArray, true, form.getFormId(),context,hasViewOrReportAccess));
				}
				else {
					// An unlisted form is still computed with no names and kept only when the
					// result is not "0". With no field rows and report access, 0 becomes
					// ALL_FIELDS_VISIBILITY, so the form gets a row; without access it stays "0"
					// and is left out.
					String perms=getPermissions(new JSONArray(), true, form.getFormId(),context,hasViewOrReportAccess);
					if(!(perms.equals("0"))){ 
						permissionMap.put(form.getFormId(), perms);
					}
				}
			}
			
            List<Html_Page> htmlpages=application.getHtmlPageEntitiesList();
			String pageId=null;
			for(Html_Page htmlPage:htmlpages){
				pageId = String.valueOf(htmlPage.getHtmlPageId());
				if(permissionJson.has(pageId)){
					permissionArray=permissionJson.getJSONArray(pageId);
					// Pages pass isForm false, so their mask is only the OR of their names, with
					// no field visibility added.
					permissionMap.put(htmlPage.getHtmlPageId(), getPermissions(permissionArray, false, null,context,false));
				}
			}
			
			List<Workflow_Page> workflowpages=application.getWorkflowPageEntitiesList();
			String wpageId=null;
			for(Workflow_Page wPage:workflowpages){
				wpageId = String.valueOf(wPage.getWorkflowPageId());
				if(permissionJson.has(wpageId)){
					permissionArray=permissionJson.getJSONArray(wpageId);
					permissionMap.put(wPage.getWorkflowPageId(), getPermissions(permissionArray, false, null,context,false));
				}
			}
			
			List<ZCPages> zcpages=application.getZCPageEntitiesList();
			String zcpageId=null;
			for(ZCPages zcPage:zcpages){
				zcpageId = String.valueOf(zcPage.getZcpagesId());
				if(permissionJson.has(zcpageId)){
					permissionArray=permissionJson.getJSONArray(zcpageId);
					permissionMap.put(zcPage.getZcpagesId(), getPermissions(permissionArray, false, null,context,false));
				}
			}
		}	
		return permissionMap;
	}
	
	/**
	 * Returns the OR of the known permission names as hex. For a form, field visibility also
	 * depends on field permissions in the request or in the table. For example, an empty array for
	 * a form with no field data and no report access gives "0".
	 */
	private String getPermissions(JSONArray permissionArray,boolean isForm,Long formId,AppUserContext context,boolean hasReportOrViewAccess) throws Exception{
		  Map<String,Integer> permissionMap = ProfileConstants.getPermissionMap();
		  Integer permission = 0;
		  for(int i=0;i<permissionArray.length();i++){
				String permissionValue = permissionArray.get(i).toString();
				Integer newPermission = permissionMap.get(permissionValue);
				if(newPermission != null){
					permission = permission | permissionMap.get(permissionArray.get(i).toString());
				}
		  }
		  if(isForm&&formId!=null)
		  {
			 
			  JSONObject allPerms = context.getProfilePermissions();
			  boolean isFieldPermJson = false;
			  if(allPerms.has("FieldPermission")){
				  JSONObject formfieldObj = allPerms.getJSONObject("FieldPermission");
				  // The form id is matched as a decimal string against the keys of
				  // "FieldPermission"; presence alone counts, whatever the value.
				  List<String> fieldObList = IteratorUtils.toList(formfieldObj.keys());
				  if(fieldObList.contains(String.valueOf(formId))) {
					  isFieldPermJson = true;  
				  }
			  }
			  
			  // Checks for stored field rows of this profile and form. Any such row counts as
			  // explicit field permissions.
			  Criteria cri = new Criteria(new  Column("Profile_Fields", "PROFILE_ID"),context.getProfileId(), 0);
			  cri = cri.and(new Criteria(new Column("Profile_Fields", "PAGE_COMPONENT_ID"),formId, 0));

			  Iterator<Row> rows=AppCreatorUtil.getPersistence().get("Profile_Fields",cri).getRows("Profile_Fields");
	
			  /*
			   * When a form has no field permissions set explicitly, all its fields are made visible
			   * if the form has any other permission (other than none) or has access through one of its views/reports.
			  */
			  if(!rows.hasNext() && !(isFieldPermJson)) {
				  if(permission.intValue() != 0 || hasReportOrViewAccess){
						permission = permission | ProfileConstants.ALL_FIELDS_VISIBILITY;

				  }
			  }
		  }
		  return Integer.toHexString(permission);
	}

	/**
	 * Same OR of known permission names as getPermissions, but it returns the raw Integer and
	 * never adds field visibility. An empty array gives 0.
	 */
	private Integer getPermissionString(JSONArray permissions) throws JSONException {
		Map<String,Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for(int i=0;i<permissions.length();i++) {
			Integer newPermission = permissionMap.get(permissions.get(i).toString());
			if(newPermission != null) {
				permission = permission | permissionMap.get(permissions.get(i).toString());
			}
		}
		return permission;
	}
	
	/**
	 * With a null application id, the mask is returned unchanged. Otherwise read and write comment
	 * bits are cleared when record comments are off for the app. The input must be a hex string,
	 * or parseInt throws.
	 */
	private String validateProfilePermissions(String permissions,Long applicationId) throws Exception{
		if(applicationId != null) {
			boolean isReadCommAllowed = (Integer.parseInt(permissions,16) & ProfileConstants.READ_COMMENTS) == ProfileConstants.READ_COMMENTS;
			boolean isReadWriteCommAllowed = (Integer.parseInt(permissions,16) & ProfileConstants.WRITE_COMMENTS) == ProfileConstants.WRITE_COMMENTS;
			if(!BusinessUtil.isRecordCommentsEnabled(applicationId)) {
				if(isReadCommAllowed) {
					permissions = Integer.toHexString(Integer.parseInt(permissions,16) & ~ProfileConstants.READ_COMMENTS);
				}
				if(isReadWriteCommAllowed) {
					permissions = Integer.toHexString(Integer.parseInt(permissions,16) & ~ProfileConstants.WRITE_COMMENTS);
				}
			}
			
			// Checked after any comment bits are cleared. For example, a mask with
			// CREATE_NEW_REPORT but without ACCESS loses that bit even when shared analytics is
			// on.
			boolean isLiveReportCreationAllowed = (Integer.parseInt(permissions,16) & ProfileConstants.CREATE_NEW_REPORT) == ProfileConstants.CREATE_NEW_REPORT;
			
			if(isLiveReportCreationAllowed && (!BusinessUtil.isSharedAnalyticsEnabled(applicationId) || (Integer.parseInt(permissions,16) & ProfileConstants.ACCESS) != ProfileConstants.ACCESS)) {
				permissions = Integer.toHexString(Integer.parseInt(permissions,16) & ~ProfileConstants.CREATE_NEW_REPORT);
			}
		}

		return permissions;	
	}	
}
