/*
 * Creates a role, updates a role, or rewrites per-form role-hierarchy settings, depending on the
 * action carried by the AppUserContext that drives this chain filter. Each role write goes through
 * a Roles row that execute loads or builds. Its LEVEL comes from getLevel, which combines the
 * parent's level with a count of the parent's rows. The hierarchy action validates every form id,
 * deletes the forms' Component_Settings rows, then adds fresh ones built from the JSON payload.
 * Results and errors go back to the caller only through setters on the context.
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
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

public class UpdateRole implements Filter
{
	private static final String FORM_NOT_FOUND_MSG = "Form does not exists in the application";

	@Override
	public boolean execute(Context context) throws Exception
	{
		AppUserContext userContext = (AppUserContext)context;
	    AppUserContext.UserAction action = userContext.getAction();
	    
	    ReadOnlyPersistence readOnlyPers = AppCreatorUtil.getReadPersistence();
    	// Recorded as CREATED_BY and MODIFIED_BY on any role row written here.
    	Long loginUserId = AppCreatorUtil.getCurrentUserId(Long.valueOf(AppCreatorUtil.getLoginUserZuid()));
    	// Holds epoch milliseconds, so created and modified times on a new row are identical.
    	Long currentTimeSec = System.currentTimeMillis();
    	
	    switch (action) 
	    {
	        case CREATEROLE:
	        	String roleName = userContext.getRoleName();
	        	Long parentRole = userContext.getParentRoleId();
	        	String description = userContext.getDescription();
	        	boolean isPeersEnabled = userContext.isPeersEnabled();
	        	Long appid = userContext.getAppId();
	        	// Looks up the role by both NAME and APPLICATION_ID, so the same name may exist in
	        	// other applications.
	        	Criteria crit = ZCCriteria.get(new Column("Roles", "NAME"), (Object)roleName, 0);
	        	crit = crit.and(new Column("Roles", "APPLICATION_ID"), (Object)appid, 0);
	        	DataObject dobj = readOnlyPers.get("Roles", crit);
	        	Row rolesRow = dobj.getRow("Roles");
	        	// A new row is written only when no match exists. A duplicate name in the same
	        	// application reuses that role unchanged, and its id is returned.
	        	if(rolesRow == null)
	        	{
	        		rolesRow = new Row("Roles");
	        		rolesRow.set("PARENT_ROLE_ID", parentRole);
		        	rolesRow.set("NAME", roleName);
		        	rolesRow.set("ISPEERROLEDSENABLED", isPeersEnabled);
		        	rolesRow.set("DESCRIPTION", description);
		        	rolesRow.set("APPLICATION_ID", appid);
		        	rolesRow.set("LEVEL", getLevel(parentRole));
		        	rolesRow.set("LINK_NAME",roleName.trim());
		        	rolesRow.set("CREATED_BY",loginUserId);
		        	rolesRow.set("MODIFIED_BY",loginUserId);
		        	rolesRow.set("CREATED_DATETIME",currentTimeSec);
		        	rolesRow.set("MODIFIED_DATETIME",currentTimeSec);
		        	dobj.addRow(rolesRow);
		        	AppCreatorUtil.getPersistence().update(dobj);
	        	}
	        	// In both branches the id is read from the row object, either the looked-up row or
	        	// the one just written.
	        	Long roleId = (Long)rolesRow.get("ROLE_ID");
	        	userContext.setRoleId(roleId);
				break;
	        case UPDATEROLE:
	        	Long roleId1 = userContext.getRoleId();
	        	String roleName1 = userContext.getRoleName();
	        	Long parentRole1 = userContext.getParentRoleId();
	        	String description1 = userContext.getDescription();
	        	boolean isPeersEnabled1 = userContext.isPeersEnabled();
	        	Long appId1 =userContext.getAppId();
	        	// A missing role id makes this action do nothing and report no error.
	        	if (roleId1 != null) 
	        	{
	        		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCAppResource resource = mmb.getApplication(appId1).getResource();
					Roles existingRole = resource.getRoleEntity(roleName1);
					Roles roleToBeUpdated = resource.getRoleEntity(roleId1);
					// The entities are compared by reference, so the name is accepted when unused
					// or when it already belongs to the role being updated.
					if(existingRole != null && existingRole != roleToBeUpdated)
					{
						userContext.setErrorMessage("rolenameexists");
						// Every path returns false, so callers must check the error message to
						// detect this rejection.
						return false;
					}
	        		Criteria crit1 = ZCCriteria.get(new Column("Roles", "ROLE_ID"), (Object)roleId1, 0);
	        		DataObject dobj1 = readOnlyPers.get("Roles", crit1);
	        		// An id with no Roles row is skipped without an error.
	        		if (!dobj1.isEmpty()) 
	        		{
	        			Row rolesRow1 = dobj1.getRow("Roles");
	        			// LEVEL is recomputed only when a new parent is given.
	        			if(parentRole1 != null)
	        			{
	        				rolesRow1.set("PARENT_ROLE_ID", parentRole1);
	        				rolesRow1.set("LEVEL", getLevel(parentRole1));
	        			}
						// A primitive boolean cannot be null, so a separate flag tells whether the
						// caller supplied it.
						if(userContext.isPeersEnabledValueSet())
							rolesRow1.set("ISPEERROLEDSENABLED", isPeersEnabled1);
	        			if (description1 != null) 
							rolesRow1.set("DESCRIPTION", description1);
						
	        			if(roleName1 != null)
	        			{
							rolesRow1.set("NAME", roleName1);
							rolesRow1.set("LINK_NAME", roleName1.trim());
	        			}
	        			// Audit fields are always refreshed, even when no other field was
	        			// supplied.
	        			rolesRow1.set("MODIFIED_BY", loginUserId);
	        			rolesRow1.set("MODIFIED_DATETIME",currentTimeSec);
						dobj1.updateRow(rolesRow1);
						AppCreatorUtil.getPersistence().update(dobj1);
	        		}
				}
				break;
	        case ROLEHIERARCHY:
	        		updateRoleHierarchy(userContext);
	        		break;
	           }
	    // Returning false lets the chain go on to its next command.
	    return false;
	}
	
	/**
	 * Expects the hierarchy as a JSON object keyed by form id, each value holding optional
	 * recordOwnerId and roleHierarchy entries. Settings are replaced, not merged: old rows are
	 * deleted before new ones are added, and these are separate persistence calls.
	 */
	private void updateRoleHierarchy(AppUserContext context) throws Exception
	{
		String hierarchy = context.getHierarchy();
		Persistence pers = AppCreatorUtil.getPersistence();
		JSONObject hierarchyObj = new JSONObject(hierarchy);
		Iterator<String> formIds = hierarchyObj.keys();
		JSONObject permissionObj = null;
		String permissions = "0";
		Long recordOwner = null;
        ZCApplication app = context.getApplication(); 
        List<String> formIdLst = IteratorUtils.toList(formIds);
        for (String formid : formIdLst)
        {
        	if(app.getForm(Long.parseLong(formid)) == null)
        	{
        		throw new Exception(FORM_NOT_FOUND_MSG);
        	}
        }
        // The delete runs only after the loop above has confirmed that every form id exists.
        Criteria crit = new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), formIdLst.toArray(), 8);
        pers.delete(crit);
        DataObject dob = DataAccess.constructDataObject();
		for (String formid : formIdLst) 
		{
			// An unknown form id aborts with an exception. All ids are checked before the
			// delete, so nothing is removed in that case.
			if(app.getForm(Long.parseLong(formid)) == null)
			{
				throw new Exception(FORM_NOT_FOUND_MSG);
			}
			
			permissionObj = hierarchyObj.getJSONObject(formid);
			// Reset for each form so values from the previous form do not carry over.
			permissions = "0";
			recordOwner = null;
			if(permissionObj.has("recordOwnerId"))
				recordOwner = permissionObj.getLong("recordOwnerId");
			if(permissionObj.has("roleHierarchy"))
			{
				// The cast requires a JSON boolean; if the key is absent, settings stay "0".
				boolean isRoleHierarchyEnabled = (Boolean)permissionObj.get("roleHierarchy");
				permissions = getPermissions(isRoleHierarchyEnabled);
			}
			Row row = new Row("Component_Settings");
			row.set("PAGE_COMPONENT_ID", Long.parseLong(formid));
			row.set("SETTINGS",permissions);
			row.set("RECORD_OWNER",recordOwner);
			dob.addRow(row);
			PopulationUtil.updatePageComponentModifiedDetails(Long.parseLong(formid));
		}
		// All new rows are added in one call after the loop.
		pers.add(dob);
	}

	/**
	 * Enabled gives 0|0, stored as "0"; disabled gives 0|8, stored as "8".
	 */
	private String getPermissions(Boolean isRoleHierarchyEnabled) 
	{
		String permissions = "";
		Integer roleHierarchy = 0;
		Integer defaultAccess = 0;
		if(!isRoleHierarchyEnabled)
		{
			defaultAccess = 0;
			roleHierarchy = 8;
		}
		permissions =Integer.toHexString(defaultAccess | roleHierarchy);
		return permissions;
	}

	/**
	 * Fetches the parent row together with its children and returns the parent's LEVEL, a "|"
	 * separator, and the row count, where the count includes the parent itself. Example: a parent
	 * with LEVEL "1|2" and three children yields "1|2|4". If no parent row matches, the result is
	 * "1|0". During an update, a role that is already a child of this parent is included in the
	 * count.
	 */
	private String getLevel(Long parentRoleId) throws DataAccessException 
	{
		String parentLevel = "1";
		Integer siblingsCount = 0;
		SelectQuery query = new SelectQueryImpl(new Table("Roles"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("Roles", "PARENT_ROLE_ID"), (Object)parentRoleId, 0);
		criteria = criteria.or(new Criteria(new Column("Roles", "ROLE_ID"), (Object)parentRoleId, 0));
		query.setCriteria(criteria);
		DataObject dob = AppCreatorUtil.getPersistence().get(query);
		Row row = dob.getRow("Roles",new Criteria(new Column("Roles", "ROLE_ID"), (Object)parentRoleId, 0));
		if(row != null)
		{
			parentLevel = (String)row.get("LEVEL");
			siblingsCount = dob.size("Roles");
		}
		return parentLevel +"|"+ siblingsCount;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}
}
