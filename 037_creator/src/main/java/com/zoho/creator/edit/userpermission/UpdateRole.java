/*
 * Runs one step of a commons-chain pipeline that edits application roles, choosing its work from
 * the action held in the AppUserContext. Creating a role inserts a Roles row only when the
 * application has no role of that name, then passes the ROLE_ID back through the context. Updating
 * a role changes only the fields the context supplies. The hierarchy action replaces the per-form
 * Component_Settings rows using a JSON map. Reads go through the read-only persistence and writes
 * go through the main persistence.
 */
package com.zoho.creator.edit.userpermission;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

public class UpdateRole implements Filter{
  /**
   * Every path returns false, which in commons chain lets the next command run. A name clash
   * during an update is reported through the context's error message, not through the return
   * value.
   */
  public boolean execute(Context context) throws Exception {
	  AppUserContext userContext = (AppUserContext)context;
	  AppUserContext.UserAction action = userContext.getAction(); 
	  ReadOnlyPersistence readOnlyPers= (ReadOnlyPersistence) com.adventnet.appcreator.util.AppCreatorUtil.getReadPersistence();
	  Long loginUserId= AppCreatorUtil.getCurrentUserId(Long.valueOf(AppCreatorUtil.getLoginUserZuid()));
	  Long currentTimeSec =System.currentTimeMillis();
	  
	  switch(action) {
	  		case CREATEROLE : { 
	  			String roleName = userContext.getRoleName();
	  			Long parentRole = userContext.getParentRoleId();
	  			String description=userContext.getDescription();
				boolean isPeersEnabled=userContext.isPeersEnabled();
				Long appid =userContext.getAppId();
				// 0 = equal comparator
				Criteria crit=ZCCriteria.get(new Column("Roles","NAME"),roleName,0);
				crit=crit.and(new Column("Roles","APPLICATION_ID"),appid,0);
				// The lookup by name and application decides the outcome. When a matching row
				// exists, nothing is written and that row's ROLE_ID is returned, so repeating a
				// create with the same name yields the same id.
				DataObject dobj=readOnlyPers.get("Roles",crit);
				Row rolesRow=dobj.getRow("Roles");
				if(rolesRow==null) {
					rolesRow =new	Row("Roles");
					rolesRow.set("PARENT_ROLE_ID",parentRole);
					rolesRow.set("NAME",roleName);
					rolesRow.set("ISPEERROLEDSENABLED",isPeersEnabled);
					rolesRow.set("DESCRIPTION",description);
					rolesRow.set("APPLICATION_ID",appid);
					
					rolesRow.set("LEVEL",getLevel(parentRole));
					// NAME keeps the name as given, while LINK_NAME stores it trimmed, so " Sales
					// " gives "Sales".
					rolesRow.set("LINK_NAME", roleName.trim());
					rolesRow.set("CREATED_BY",loginUserId);
					rolesRow.set("MODIFIED_BY",loginUserId);

					rolesRow.set("CREATED_DATETIME",currentTimeSec);
					rolesRow.set("MODIFIED_DATETIME",currentTimeSec);
					dobj.addRow(rolesRow);
					com.adventnet.appcreator.util.AppCreatorUtil.getPersistence().update(dobj);
				}
				// For a new role, ROLE_ID is read from the same row object after the write. For an
				// existing role, it comes from the fetched data.
				Long roleId=(Long)rolesRow.get("ROLE_ID");
				userContext.setRoleId(roleId);
				break;
	  		}
  			case UPDATEROLE : {
  				Long roleId=userContext.getRoleId();
  				
  				String roleName = userContext.getRoleName();
  				Long parentRole = userContext.getParentRoleId();
  				String description=userContext.getDescription();
  				boolean isPeersEnabled=userContext.isPeersEnabled();
  				Long appid =userContext.getAppId();
  				
  				// When there is no role id, the update does nothing and sets no error.
  				if(roleId!=null) {
  					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
  					ZCAppResource resource = mmb.getResource(appid);
  					Roles existingRole = (Roles) resource.getRoleEntity(roleName);
  					Roles roleToBeUpdated = (Roles)resource.getRoleEntity(roleId);
  					// The entities are compared by reference, so the name is rejected only when it
  					// belongs to a role other than the one being edited. Renaming a role to its
  					// own current name therefore passes.
  					if(existingRole != null && existingRole != roleToBeUpdated) {
  						userContext.setErrorMessage("rolenameexists");
  						break;
  					}
  					Criteria crit= ZCCriteria.get(new Column("Roles","ROLE_ID"),roleId,0);
  					DataObject dobj=readOnlyPers.get("Roles",crit);
  					if(!dobj.isEmpty()) {
  						Row rolesRow=dobj.getRow("Roles");
  						// Each field is overwritten only when the context supplies it, and a null
  						// leaves the stored column unchanged. The peers flag is a primitive, so a
  						// separate set-flag tells whether it was provided.
  						if(parentRole!=null) {
  							rolesRow.set("PARENT_ROLE_ID",parentRole);
  							rolesRow.set("LEVEL",getLevel(parentRole));
  						}
  						if(userContext.isPeersEnabledValueSet()) {
  							rolesRow.set("ISPEERROLEDSENABLED",isPeersEnabled);
  						}
  						if(description!=null) {
  							rolesRow.set("DESCRIPTION",description);
  						}
  						if(roleName!=null) {
  							rolesRow.set("NAME",roleName);
  							rolesRow.set("LINK_NAME", roleName.trim());
  						}
  						rolesRow.set("MODIFIED_BY",loginUserId);
  						rolesRow.set("MODIFIED_DATETIME",currentTimeSec);
  						dobj.updateRow(rolesRow);
  						com.adventnet.appcreator.util.AppCreatorUtil.getPersistence().update(dobj);
  					}
  				}
  				break;
  			}
  			case ROLEHIERARCHY : {
  				updateRoleHierarchy(userContext);
  				break;
  			}
  	}
	  return false;
  }
  
  /**
   * Replaces the settings of every form named in the hierarchy JSON. All existing
   * Component_Settings rows for those ids are deleted first, then one new row per id is added in a
   * single batch. Keys must be numeric form ids, because each one is parsed with Long.parseLong.
   */
  private void updateRoleHierarchy(AppUserContext context) throws Exception {
	 
  	String hierarchy = context.getHierarchy();
  	Persistence pers= AppCreatorUtil.getPersistence();
  	JSONObject hierarchyObj= new JSONObject(hierarchy);
	Iterator<String> formIds= hierarchyObj.keys();
	// permissions and recordOwner are declared outside the loop. A form whose JSON lacks
	// recordOwnerId or roleHierarchy keeps the value set for the previous form, or null and "0"
	// when it is the first form.
	JSONObject permissionObj = null;
	String permissions = "0";
	Long recordOwner = null;
	List<String> formIdLst =IteratorUtils.toList(formIds);
	 // 8 = "in" comparator
	 Criteria crit= new Criteria(new Column("Component_Settings","PAGE_COMPONENT_ID"),formIdLst.toArray(),8);
	 pers.delete(crit); 
	DataObject dob=DataAccess.constructDataObject();
	for(String formid : formIdLst) {
		permissionObj = hierarchyObj.getJSONObject(formid);
		if(permissionObj.has("recordOwnerId")) {
			recordOwner=permissionObj.getLong("recordOwnerId");
		}
		if(permissionObj.has("roleHierarchy")) {
			boolean isRoleHierarchyEnabled = (boolean)permissionObj.get("roleHierarchy");
			permissions = getPermissions(isRoleHierarchyEnabled);
		}
		Row  row = new Row("Component_Settings");
		row.set("PAGE_COMPONENT_ID",Long.parseLong(formid));
		row.set("SETTINGS",permissions);
		row.set("RECORD_OWNER",recordOwner);
		dob.addRow(row);
		PopulationUtil.updatePageComponentModifiedDetails(Long.parseLong(formid));
	}
	
	pers.add(dob);
  }
  
  /**
   * Encodes the hierarchy setting as a hex string of OR-ed flags. Enabled gives 0|0 = "0", and
   * disabled gives 0|8 = "8".
   */
  private String getPermissions(Boolean isRoleHierarchyEnabled) {
  	String permissions = "";
	Integer roleHierarchy = 0;
	
	Integer defaultAccess = 0;
	if(!isRoleHierarchyEnabled) {
		defaultAccess = 0;
		roleHierarchy = 8;
	}
	
	permissions = Integer.toHexString(defaultAccess|roleHierarchy);
	return permissions;
  }
  
  /**
   * Builds a role's LEVEL as the parent's LEVEL, then "|", then a count. One query fetches the
   * parent together with its direct children, and the count is the size of that whole result,
   * parent row included. For example, a parent with LEVEL "1|0" and two children gives three rows
   * and "1|0|3". When no parent row is found, the result is "1|0".
   */
  private String  getLevel(Long parentRoleId) throws DataAccessException {
	String parentLevel="1";
	  Integer siblingsCount = 0;
	  SelectQuery query = new SelectQueryImpl(new Table("Roles"));
	  query.addSelectColumn(new Column(null, "*"));
	  Criteria criteria = new Criteria(new Column("Roles", "PARENT_ROLE_ID"), parentRoleId, 0);
	  criteria = criteria.or(new Criteria(new Column("Roles", "ROLE_ID"), parentRoleId, 0));
	  query.setCriteria(criteria);
	  DataObject dob = (DataObject)com.adventnet.appcreator.util.AppCreatorUtil.getPersistence().get(query);
	  Row row = dob.getRow("Roles", new Criteria(new Column("Roles", "ROLE_ID"), parentRoleId, 0));
	  if(row!= null ) {
		  parentLevel = (String)row.get("LEVEL");
		  siblingsCount=dob.size("Roles");
	  }
	  return parentLevel+"|"+siblingsCount;
  }
  
  /**
   * Returning false tells commons chain that any exception raised in execute was not handled here.
   */
  public boolean postprocess(Context arg0, Exception arg1) {
	  return false;
  }
 
}
