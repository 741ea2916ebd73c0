package com.adventnet.appcreator.util;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrgUtil {
	
	private static final Logger LOGGER = Logger.getLogger( OrgUtil.class.getName() );
	
	/**
	 * Returns the id of the first role the iterator yields, and null when the app has no roles or
	 * the lookup throws. Without sharedBy the current context is used; with it, the bean is looked
	 * up for that sharedBy.
	 */
	private static Long getFirstRoleId(Long appId , String sharedBy) {
		try {
			Iterator<Roles> rolesIter;
			if (sharedBy == null) {
				rolesIter = MetaManagerBeanImpl.getInstance().getResource(appId).getRoleEntities();
			} else {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
				rolesIter = zohoCreatorBean.getRoleEntities(appId);
			}
			if (rolesIter.hasNext()) {
				Roles role = rolesIter.next();
				return role.getRoleId();
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Top Role for AppId "+appId+":::"+e.getMessage());
		}
		return null;
	}
	/**
	 * The root role is the one whose LEVEL is "1". Any exception is logged and turns into null, so
	 * callers must handle null.
	 */
	public static Roles getRootRoleEntity(Long appId , String sharedBy){
		try {
			if (sharedBy == null) {
				return MetaManagerBeanImpl.getInstance().getResource(appId).getRoleEntityByLevel("1");
			} else {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
				return zohoCreatorBean.getRootRoleEntity(appId);
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Top role for AppId "+appId+":::"+e.getMessage());
		}
		return null;
	}
	
	/**
	 * propNames and propValues are parallel: propValues[i] is the value for propNames[i], so
	 * propValues must be at least as long as propNames. Existing rows are fetched once, then each
	 * name is updated or added in memory, and everything is written by the single update at the
	 * end.
	 */
	private static void addOrUpdateAppInfoProps(String sharedBy, Long appId, String[] propNames, String[] propValues) throws Exception{
		Persistence pers = null;
		if (sharedBy == null) {
			pers = AppCreatorUtil.getPersistence();
		} else {
			pers = AppCreatorUtil.getPersistence(sharedBy);
		}
		Criteria criteria = new Criteria( new Column("APPLICATION_INFO_PROPERTIES", "APP_ID"),appId,0);
		criteria = criteria.and( new Criteria( new Column("APPLICATION_INFO_PROPERTIES", "PROP_NAME"),propNames,8));
		DataObject dobj = pers.get("APPLICATION_INFO_PROPERTIES", criteria);

		// If a name repeats, the row added for its first occurrence is found on the next lookup
		// and updated, so the last value wins.
		for(int i=0;i<propNames.length;i++){
			String propName = propNames[i];
			Row propsRow = dobj.getRow("APPLICATION_INFO_PROPERTIES", new Criteria( new Column("APPLICATION_INFO_PROPERTIES", "PROP_NAME"),propName,0));
			if(propsRow == null){
				propsRow = new Row("APPLICATION_INFO_PROPERTIES");
				propsRow.set("APP_ID", appId);
				propsRow.set("PROP_NAME", propName);
				propsRow.set("PROP_VALUE", propValues[i]);
				dobj.addRow(propsRow);
			}
			else{
				propsRow.set("PROP_VALUE", propValues[i]);
				dobj.updateRow(propsRow);
			}
		}
		pers.update(dobj);
	}

	/**
	 * Returns whether the new share module is on. App property 520 is set to "true" only when it
	 * is. Exceptions are logged and swallowed, so a failed lookup returns false.
	 */
	public static boolean populateC5ShareAppEntries(Long appId, String sharedBy) throws DataAccessException {
		ZCAccount account = null;
		boolean isnewsharemodule = false;
		try {
			if (sharedBy != null) {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
				isnewsharemodule = zohoCreatorBean.isNewShareModuleEnabled();
			} else {
				isnewsharemodule = FeatureStatusUtil.isNewShareModuleEnabled();
			}
			if (isnewsharemodule) {
				if(sharedBy != null) {
					ApplicationProperties.addOrUpdateAppProperty(Long.parseLong(sharedBy), appId, 520, "true");
				} else {
					ApplicationProperties.addOrUpdateAppProperty(null, appId, 520, "true");
				}
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		return isnewsharemodule;
	}
	
	public static void populateDefaultTeamsAndRoles( Long appId , Long loginUserId) throws DataAccessException {
		populateDefaultTeamsAndRoles( appId, loginUserId, null);
	}

	public static void populateDefaultTeamsAndRoles( Long appId , Long loginUserId, String dataJSON) throws DataAccessException {
		populateDefaultTeamsAndRoles( appId, loginUserId, dataJSON, null);
	}
	
	/**
	 * Lookup failures are only logged. zcapp and zohoCreatorBean may then stay null, and both
	 * flags stay false, so the default profiles and roles are still built.
	 */
	public static void populateDefaultTeamsAndRoles( Long appId , Long loginUserId, String dataJSON, String sharedBy) throws DataAccessException {
		ZCApplication zcapp = null;
		boolean isnewsharemodule = false;
		boolean hasPredefinedProfiles = false;
		boolean hasPredefinedRoles = false;
		ZCAppResource zcAppResource = null;
		ZohoCreatorBean zohoCreatorBean = null;
		try {
			isnewsharemodule = populateC5ShareAppEntries(appId, sharedBy);
			if (sharedBy != null) {
				zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
				zcapp = zohoCreatorBean.getApplication(appId);
				hasPredefinedProfiles = zohoCreatorBean.hasPredefinedProfiles(appId);
				hasPredefinedRoles = zohoCreatorBean.hasPredefinedRoles(appId);
			} else {
				zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
				zcAppResource = MetaManagerBeanImpl.getInstance().getResource(appId);
				// A missing resource counts as having no predefined profiles or roles, so defaults
				// get created.
				hasPredefinedProfiles = zcAppResource != null ? zcAppResource.hasPredefinedProfiles(): Boolean.FALSE;
				hasPredefinedRoles =  zcAppResource != null ? zcAppResource.hasPredefinedRoles(): Boolean.FALSE;
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		DataObject dobj = DataAccess.constructDataObject();
		// This holds milliseconds since the epoch, not seconds.
		Long currentTimeSec = System.currentTimeMillis();
		if(dataJSON == null){
			if ( !hasPredefinedProfiles ) {
				Row profileRow = new Row( "Profiles" );
				profileRow.set("APPLICATION_ID", appId );
				profileRow.set("NAME", "Administrator");
				profileRow.set("DESCRIPTION", "This profile will have all the permissions.");
				profileRow.set("CREATED_BY",loginUserId);
				profileRow.set("MODIFIED_BY",loginUserId);
				profileRow.set("STATUS","Active");
				profileRow.set("PERMISSIONS", Integer.valueOf(1));
				profileRow.set("CREATED_DATETIME", currentTimeSec );
				profileRow.set("MODIFIED_DATETIME", currentTimeSec );
				profileRow.set("LINK_NAME", "Administrator");
				dobj.addRow( profileRow );

				if (!isnewsharemodule) {
					Row profileRow3 = new Row( "Profiles" );
					profileRow3.set("APPLICATION_ID", appId );
					profileRow3.set("NAME", "User");
					profileRow3.set("DESCRIPTION", "This profile only have add and view permission.");
					profileRow3.set("CREATED_BY",loginUserId);
					profileRow3.set("MODIFIED_BY",loginUserId);
					profileRow3.set("PERMISSIONS", java.lang.Integer.toHexString( ProfileConstants.CUSTOM_PROFILE ) );
					profileRow3.set("STATUS","Active");
					profileRow3.set("CREATED_DATETIME", currentTimeSec );
					profileRow3.set("MODIFIED_DATETIME", currentTimeSec );
					profileRow3.set("LINK_NAME", "User");
					dobj.addRow( profileRow3 );

					try{
						// A null zcapp throws here. The catch below skips the component rows but
						// keeps the "User" profile.
						List<Form> forms = zcapp.getFormEntitiesList();
						// Stored as a hex string without a prefix. For example, a value of 47 is
						// saved as "2f".
						Integer permission = 0x27 | ProfileConstants.SEARCH_RECORD | ProfileConstants.ALL_FIELDS_VISIBILITY;
						for(Form form : forms){
							Row profileCompRow = new Row("Profile_Components");
							// The profile id is read from the unsaved row. The component rows
							// reference that value, and all of them go in the single add further
							// down.
							profileCompRow.set("PROFILE_ID",profileRow3.get("PROFILE_ID"));
							profileCompRow.set("PERMISSIONS",java.lang.Integer.toHexString(permission));
							profileCompRow.set("PAGE_COMPONENT_ID",form.getFormId());
							dobj.addRow( profileCompRow );
						}
					}catch(Exception ex){
						LOGGER.log(Level.SEVERE,"Exception",ex);
					}
				}
				else {
					profileRow = new Row( "Profiles" );
					profileRow.set("APPLICATION_ID", appId );
					profileRow.set("NAME", "Read");
					profileRow.set("DESCRIPTION", "This profile will have read permission for all components");
					profileRow.set("CREATED_BY",loginUserId);
					profileRow.set("MODIFIED_BY",loginUserId);
					profileRow.set("STATUS","Active");
					profileRow.set("PERMISSIONS", Integer.valueOf(1));
					profileRow.set("CREATED_DATETIME", currentTimeSec );
					profileRow.set("MODIFIED_DATETIME", currentTimeSec );
					profileRow.set("LINK_NAME", "Read");
					dobj.addRow( profileRow );
					
					profileRow = new Row( "Profiles" );
					profileRow.set("APPLICATION_ID", appId );
					profileRow.set("NAME", "Write");
					profileRow.set("DESCRIPTION", "This profile will have write permission for all components");
					profileRow.set("CREATED_BY",loginUserId);
					profileRow.set("MODIFIED_BY",loginUserId);
					profileRow.set("STATUS","Active");
					profileRow.set("PERMISSIONS", Integer.valueOf(1));
					profileRow.set("CREATED_DATETIME", currentTimeSec );
					profileRow.set("MODIFIED_DATETIME", currentTimeSec );
					profileRow.set("LINK_NAME", "Write");
					dobj.addRow( profileRow );
					
					profileRow = new Row( "Profiles" );
					profileRow.set("APPLICATION_ID", appId );
					profileRow.set("NAME", "Customer");
					profileRow.set("DESCRIPTION", "This is the default profile having only add and view permission.");
					profileRow.set("CREATED_BY",loginUserId);
					profileRow.set("MODIFIED_BY",loginUserId);
					profileRow.set("STATUS","Active");
					profileRow.set("PERMISSIONS", ProfileConstants.DEFAULT_PROFILE);
					profileRow.set("TYPE", 2);
					profileRow.set("CREATED_DATETIME", currentTimeSec );
					profileRow.set("MODIFIED_DATETIME", currentTimeSec );
					profileRow.set("LINK_NAME", "Customer");
					dobj.addRow( profileRow );
				}
			}
			if ( !hasPredefinedRoles ) {
				Row roleRow = new Row( "Roles" );
				roleRow.set("APPLICATION_ID", appId );
				roleRow.set("NAME", "CEO");
				roleRow.set("LINK_NAME", "CEO");
				roleRow.set("DESCRIPTION", "User belonging to this role can access data of all other users.");
				roleRow.set("CREATED_BY",loginUserId);
				roleRow.set("MODIFIED_BY",loginUserId);
				// LEVEL is the path of positions from the root, joined by "|". "1" is the root,
				// "1|1" is its first child, and "1|1|1" is that child's first child.
				roleRow.set("LEVEL","1");
				roleRow.set("CREATED_DATETIME", currentTimeSec );
				roleRow.set("MODIFIED_DATETIME", currentTimeSec );
				dobj.addRow( roleRow );
				
				if (!isnewsharemodule) {
					Row roleRow2 = new Row( "Roles" );
					roleRow2.set("APPLICATION_ID", appId );
					roleRow2.set("NAME", "Manager");
					roleRow2.set("DESCRIPTION", "Users belonging to this role cannot see admin role users data.");
					roleRow2.set("CREATED_BY",loginUserId);
					roleRow2.set("MODIFIED_BY",loginUserId);
					roleRow2.set("PARENT_ROLE_ID",roleRow.get("ROLE_ID"));
					roleRow2.set("LEVEL","1|1");
					roleRow2.set("CREATED_DATETIME", currentTimeSec );
					roleRow2.set("MODIFIED_DATETIME", currentTimeSec );
					dobj.addRow( roleRow2 );
					
					Row roleRow3 = new Row( "Roles" );
					roleRow3.set("APPLICATION_ID", appId );
					roleRow3.set("NAME", "Employee");
					roleRow3.set("DESCRIPTION", "Reports to Manager");
					roleRow3.set("CREATED_BY",loginUserId);
					roleRow3.set("MODIFIED_BY",loginUserId);
					roleRow3.set("PARENT_ROLE_ID",roleRow2.get("ROLE_ID"));
					roleRow3.set("LEVEL","1|1|1");
					roleRow3.set("CREATED_DATETIME", currentTimeSec );
					roleRow3.set("MODIFIED_DATETIME", currentTimeSec );
					dobj.addRow( roleRow3 );
				}
			}
		}else {
	         try{
	               JSONObject jsonObject = new JSONObject(dataJSON);
	               // A missing "profiles", "roles", "name" or "description" key throws. The catch
	               // then stops processing, but rows already added are still persisted below.
	               JSONArray profileArray = new JSONArray(String.valueOf(jsonObject.get("profiles")));
	               for (int i = 0; i < profileArray.length(); i++) {
	                  JSONObject jsonObj = profileArray.getJSONObject(i);
	                  String name = String.valueOf(jsonObj.get("name"));
					  String description = String.valueOf(jsonObj.get("description"));

					  String linkName= name;
					  // Names that are not only lowercase letters, digits, "_" and "." are
					  // lowercased and stripped of non-word characters. "Sales Team" becomes
					  // "salesteam" and "a.B" becomes "ab", because the dot is dropped once
					  // cleanup runs.
					  if(!linkName.matches("^[a-z0-9_.]+$")) {
                       	  linkName = linkName.toLowerCase().replaceAll("\\W", "");
					   }
		              // Profiles from JSON get no PERMISSIONS or STATUS here.
		              Row profileRow = new Row( "Profiles" );
		              profileRow.set("APPLICATION_ID", appId );
		              profileRow.set("NAME", name); 
		              profileRow.set("LINK_NAME", linkName); 
		              profileRow.set("DESCRIPTION", description); 
		              profileRow.set("CREATED_BY",loginUserId);
		              profileRow.set("MODIFIED_BY",loginUserId);
		              profileRow.set("CREATED_DATETIME", currentTimeSec );
		              profileRow.set("MODIFIED_DATETIME", currentTimeSec );
		              dobj.addRow( profileRow );
	               }
	               JSONArray roleArray = new JSONArray(String.valueOf(jsonObject.get("roles")));
	               for (int i = 0; i < roleArray.length(); i++) {
		             JSONObject jsonObj = roleArray.getJSONObject(i);
		             String name = String.valueOf(jsonObj.get("name"));
		             String linkName = String.valueOf(jsonObj.get("linkName"));
		             String description = String.valueOf(jsonObj.get("description"));
		             String parentName = String.valueOf(jsonObj.get("parentName"));
		             
		             Row roleRow = new Row( "Roles" );
		             roleRow.set("APPLICATION_ID", appId );
		             roleRow.set("NAME", name);
		             roleRow.set("LINK_NAME", linkName);
		             roleRow.set("DESCRIPTION", description);
		             roleRow.set("CREATED_BY",loginUserId);
		             roleRow.set("MODIFIED_BY",loginUserId);
		             roleRow.set("CREATED_DATETIME", currentTimeSec );
		             roleRow.set("MODIFIED_DATETIME", currentTimeSec );
					 
					 
					 // The parent is matched by LINK_NAME among rows already in this data object.
					 // It must therefore appear earlier in the roles array, or the role becomes a
					 // root.
					 Criteria criteria = new Criteria( new Column("Roles", "LINK_NAME"),parentName,0);
					 criteria = criteria.and( new Criteria( new Column("Roles", "APPLICATION_ID"),appId,0));
		             Row parentRow =dobj.getRow("Roles",criteria);

		             if (parentRow !=null) {
		            	 roleRow.set("PARENT_ROLE_ID",parentRow.get("ROLE_ID"));
		            	 Iterator<Row> rows = dobj.getRows("Roles", new Criteria( new Column("Roles", "PARENT_ROLE_ID"),parentRow.get("ROLE_ID"),0));
		            	 String parentLevel = (String)parentRow.get("LEVEL");
		                 // This counts siblings already added under the same parent, before this
		                 // row. A parent at "1|2" with one existing child gives the new role
		                 // "1|2|2".
		                 Integer	siblingsCount = IteratorUtils.toList(rows).size();
		            	 roleRow.set("LEVEL",parentLevel+"|"+(siblingsCount+1));
		             }else {
		            	 roleRow.set("LEVEL","1");
		              } 
		             dobj.addRow(roleRow);
	               }
	            }catch(Exception ex){
	            	LOGGER.log(Level.SEVERE,"Exception",ex);
	            }
		}
		// A DataAccessException from this add propagates to the caller, and the default-value step
		// below is then skipped.
		if(sharedBy != null) {
			AppCreatorUtil.getPersistence(sharedBy).add( dobj );
		}
		else {
			AppCreatorUtil.getPersistence().add( dobj );
		}
		try {
		// Runs only for space type 3. Every failure in this block is logged and swallowed, so the
		// profiles and roles saved above are kept.
		int spaceType = sharedBy != null ? SpaceUtil.getSpaceType(Long.valueOf(sharedBy)) : SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId());
		if (spaceType == 3) {
			if (isnewsharemodule) {
				// These two profiles are saved in their own add, after the main data object has
				// been written.
				DataObject dobjForProfilePersist = new WritableDataObject(); 
				Row profileRow = new Row( "Profiles" );
				profileRow.set("APPLICATION_ID", appId );
				profileRow.set("NAME", "Add & Read");
				profileRow.set("DESCRIPTION", "This profile will have access and read permissions for all components");
				profileRow.set("CREATED_BY",loginUserId);
				profileRow.set("MODIFIED_BY",loginUserId);
				profileRow.set("STATUS","Active");
				profileRow.set("PERMISSIONS", ProfileConstants.DEFAULT_PROFILE);
				profileRow.set("CREATED_DATETIME", currentTimeSec );
				profileRow.set("MODIFIED_DATETIME", currentTimeSec );
				profileRow.set("LINK_NAME", "Add & Read");
				dobjForProfilePersist.addRow( profileRow );
				
				Row devProfileRow = new Row( "Profiles" );
				devProfileRow.set("APPLICATION_ID", appId );
				devProfileRow.set("NAME", "Developer");
				devProfileRow.set("DESCRIPTION","Developer Profile");
				devProfileRow.set("CREATED_BY",loginUserId);
				devProfileRow.set("MODIFIED_BY",loginUserId);
				devProfileRow.set("STATUS","Active");
				devProfileRow.set("TYPE",Integer.valueOf(3));
				devProfileRow.set("CREATED_DATETIME", currentTimeSec );
				devProfileRow.set("MODIFIED_DATETIME", currentTimeSec );
				devProfileRow.set("LINK_NAME", "Developer");
				dobjForProfilePersist.addRow( devProfileRow );
				if(sharedBy != null) {
					AppCreatorUtil.getPersistence(sharedBy).add( dobjForProfilePersist );
				}
				else {
					AppCreatorUtil.getPersistence().add( dobjForProfilePersist );
				}
				LOGGER.log(Level.INFO, "CONNECT_DEFAULT_VAL :: Profile ADD_READ is created");
			}
			// The resource is fetched again after the writes so the new profiles and roles can be
			// found. When sharedBy is set and the bean lookup failed earlier, zohoCreatorBean is
			// null and this throws into the catch below.
			zcAppResource = sharedBy != null ? zohoCreatorBean.getResource(appId) : MetaManagerBeanImpl.getInstance().getResource(appId);
			Profiles profile = null;
			Roles role = null;
			if (isnewsharemodule) {
				profile = zcAppResource.getProfileEntity("Add & Read", 1);
				// Falls back to "Read" when "Add & Read" is not found.
				profile = profile != null ? profile : zcAppResource.getProfileEntity("Read",1);
			}
			else {
				profile = zcAppResource.getProfileEntity("User", 1);
			}
			role = isnewsharemodule ? zcAppResource.getRoleEntity("CEO") : zcAppResource.getRoleEntity("Employee");
			// 0 marks "not found".
			Long profileId = profile != null ? profile.getProfileId() : 0; 
			Long roleId = role != null ? role.getRoleId() : 0 ;
			LOGGER.log(Level.SEVERE, "CONNECT_DEFAULT_VAL :: Profile_Id- {0}, Role_Id - {1} ",new Object[] {profileId, roleId});
			// Properties 1205 and 1206 are written only when both the profile and the role were
			// found.
			if(profileId != 0 && roleId != 0) {
				ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 1205, String.valueOf(profileId));
				ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 1206, String.valueOf(roleId));
			}
		}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "CONNECT_DEFAULT_VAL :: Exception - ", ex);
		}
	}
	
	
	/**
	 * Delegates with a null third argument.
	 */
	public static Long getProfileId(String name, Long appId){
		return getProfileId(name,appId,null);
	}
	
}
