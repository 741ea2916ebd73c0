/*
 * Turns one role change into row edits on Roles and MyAppUsers, acting as a commons-chain Filter
 * over a RoleContext. The branch is chosen by the parent RolesUpdateContext's action, so every
 * role context in one run takes the same branch. Most branches stage rows in the parent's shared
 * DataObject, and lookups by name or link name expect the matching rows to be loaded there.
 * DELETEFROMEXTERNAL instead loads MyAppUsers rows from persistence and writes them back at once.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.edit.context.RoleContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class RolePersist implements Filter{

	private static Logger logger = Logger.getLogger(RolePersist.class.getName());

	@Override
	public boolean execute(Context chainContext) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		RoleContext roleContext = (RoleContext)chainContext;
		RolesUpdateContext mainContext = roleContext.getParentContext();
		Long currentTimeSec = System.currentTimeMillis();
		switch(mainContext.getAction()){
			
			case CREATEFROMEXTERNAL:
				
				DataObject dob = mainContext.getDataObject();
				// The parent is found by LINK_NAME within the app. Its id is stored on the role
				// context before the new row reads it back for PARENT_ROLE_ID.
				Criteria criteria = new Criteria(new Column("Roles", "LINK_NAME"), roleContext.getParentRoleName(), QueryConstants.EQUAL);
				criteria = criteria.and(new Criteria(new Column("Roles", "APPLICATION_ID"), mainContext.getAppId(), QueryConstants.EQUAL));
				Row parentRow = dob.getRow("Roles", criteria);
				Long parentRoleId = (Long) parentRow.get("ROLE_ID");
								
				roleContext.setParentRoleId(parentRoleId);
				
				Row row = new Row("Roles");
				row.set("APPLICATION_ID", roleContext.getAppId());
				row.set("NAME", roleContext.getName());
				row.set("LINK_NAME", roleContext.getLinkName());
				row.set("DESCRIPTION", roleContext.getDescription());
				row.set("PARENT_ROLE_ID", roleContext.getParentRoleId());
				row.set("ISPEERROLEDSENABLED", roleContext.getIsDSWithPeers());
				row.set("CREATED_BY", roleContext.getLoginUserId());
				row.set("MODIFIED_BY", roleContext.getLoginUserId());
				row.set("CREATED_DATETIME", currentTimeSec);
				row.set("MODIFIED_DATETIME", currentTimeSec);
				// A role named CEO is always level "1"; every other role takes its level from the
				// context.
				if(roleContext.getName().equals("CEO")){
					row.set("LEVEL", "1");
				}else {
					row.set("LEVEL", roleContext.getLevel());
				}
				dob.addRow(row);
				
			break;
			case CREATE:
				dob = mainContext.getDataObject();
				parentRow = null;
				boolean hasParentRole = false;
				// Here the parent is matched by display NAME, and only when a parent name is
				// given. LINK_NAME is not set on this row.
				if(roleContext.getParentRoleName()!=null){
					criteria = new Criteria(new Column("Roles", "NAME"), roleContext.getParentRoleName(), QueryConstants.EQUAL);
					criteria = criteria.and(new Criteria(new Column("Roles", "APPLICATION_ID"), mainContext.getAppId(), QueryConstants.EQUAL));
					parentRow = dob.getRow("Roles", criteria);
					if(parentRow.get("ROLE_ID")!=null){
						hasParentRole=true;
					}
				}
				
				
				row = new Row("Roles");
				row.set("APPLICATION_ID", roleContext.getAppId());
				row.set("NAME", roleContext.getName());
				row.set("DESCRIPTION", roleContext.getDescription());
				// Parent precedence: an id already on the context, then the looked-up row's id,
				// then null for a top-level role.
				row.set("PARENT_ROLE_ID", roleContext.getParentRoleId()!=null ? roleContext.getParentRoleId() : (hasParentRole ? parentRow.get("ROLE_ID") : null ));
				row.set("ISPEERROLEDSENABLED", roleContext.getIsDSWithPeers());
				row.set("CREATED_BY", roleContext.getLoginUserId());
				row.set("MODIFIED_BY", roleContext.getLoginUserId());
				row.set("CREATED_DATETIME", currentTimeSec);
				row.set("MODIFIED_DATETIME", currentTimeSec);
				if(roleContext.getName().equals("CEO")){
					row.set("LEVEL", "1");
				}else {
					row.set("LEVEL", roleContext.getLevel());
				}
				dob.addRow(row);
				
			break;
			case UPDATEFROMEXTERNAL:
				
				dob = mainContext.getDataObject();
				// Only non-null inputs overwrite fields. The parent lookup below matches on
				// LINK_NAME alone, and LEVEL changes only together with a new parent.
				criteria = new Criteria(new Column("Roles", "LINK_NAME"), roleContext.getLinkName(), QueryConstants.EQUAL);
				criteria = criteria.and(new Criteria(new Column("Roles", "APPLICATION_ID"), mainContext.getAppId(), QueryConstants.EQUAL));
				row = dob.getRow("Roles", criteria);
				
				if(roleContext.getModifiedName() != null) {
					row.set("NAME", roleContext.getModifiedName());
				}
				if(roleContext.getDescription() != null) {
					row.set("DESCRIPTION", roleContext.getDescription());
				}
				
				if(roleContext.getParentRoleName() != null) {
					parentRow = dob.getRow("Roles",new Criteria(new Column("Roles","LINK_NAME"),roleContext.getParentRoleName(),QueryConstants.EQUAL));
					parentRoleId = (Long)parentRow.get("ROLE_ID");
					roleContext.setParentRoleId(parentRoleId);
					row.set("LEVEL", roleContext.getLevel());
					row.set("PARENT_ROLE_ID", roleContext.getParentRoleId());
				}
				if(roleContext.getIsDSWithPeers() != null) {
					row.set("ISPEERROLEDSENABLED", roleContext.getIsDSWithPeers());
				}
				row.set("MODIFIED_BY", roleContext.getLoginUserId());
				row.set("MODIFIED_DATETIME", currentTimeSec);
				dob.updateRow(row);
				
			break;
			case UPDATE:
				dob = mainContext.getDataObject();
				// Every field is overwritten from the context, so a null there is written as null.
				row = dob.getRow("Roles",new Criteria(new Column("Roles","ROLE_ID"),roleContext.getRoleId(),QueryConstants.EQUAL));
				row.set("NAME", roleContext.getName());
				row.set("DESCRIPTION", roleContext.getDescription());
				row.set("LEVEL", roleContext.getLevel());
				row.set("PARENT_ROLE_ID", roleContext.getParentRoleId());
				row.set("ISPEERROLEDSENABLED", roleContext.getIsDSWithPeers());
				row.set("MODIFIED_BY", roleContext.getLoginUserId());
				row.set("MODIFIED_DATETIME", currentTimeSec);
				dob.updateRow(row);
		
			break;
			case DELETEFROMEXTERNAL:
				
				DataObject dob2 = mainContext.getDataObject();
				// The deleted role and the transfer target are both resolved by LINK_NAME within
				// the app. Users then move with modifier and time stamped, and the change is
				// written straight to persistence.
				criteria = new Criteria(new Column("Roles", "LINK_NAME"), roleContext.getLinkName(), QueryConstants.EQUAL);
				criteria = criteria.and(new Criteria(new Column("Roles", "APPLICATION_ID"), mainContext.getAppId(), QueryConstants.EQUAL));
				Row roleRow = dob2.getRow("Roles", criteria);
				
				Long roleId =(Long) roleRow.get("ROLE_ID");
				
				Criteria criteria2 = new Criteria(new Column("Roles", "LINK_NAME"), roleContext.getTransferToRoleName(), QueryConstants.EQUAL);
				criteria2 = criteria2.and(new Criteria(new Column("Roles", "APPLICATION_ID"), mainContext.getAppId(), QueryConstants.EQUAL));
				Row roleRow2 = dob2.getRow("Roles", criteria2);
				
				Long transferToRoleId = (Long) roleRow2.get("ROLE_ID");
				
				Criteria cri = new Criteria(new Column("MyAppUsers","ROLE_ID"),roleId,QueryConstants.EQUAL);
				DataObject dobj = AppCreatorUtil.getPersistence().get("MyAppUsers",cri );
				Iterator<Row> iter = dobj.getRows("MyAppUsers");
				while(iter.hasNext()){
					row = iter.next();
					row.set("ROLE_ID", transferToRoleId);
					row.set("MODIFIED_BY", roleContext.getLoginUserId());
					row.set("MODIFIED_DATETIME", currentTimeSec);
					dobj.updateRow(row);
				}
				AppCreatorUtil.getPersistence().update(dobj);
				
			break;
			case DELETE:
				dob = mainContext.getDataObject();
				// Uses the parent context's role id rather than per-role data, and reads the
				// deleted role's own parent first.
				cri = new Criteria(new Column("Roles","ROLE_ID"),roleContext.getParentContext().getRoleId(),QueryConstants.EQUAL);
				parentRoleId = (Long)dob.getRow("Roles",cri).get("PARENT_ROLE_ID");
				// Children of the deleted role are re-pointed to its parent: with A above B above
				// C, deleting B makes C a child of A.
				Criteria crit = new Criteria(new Column("Roles","PARENT_ROLE_ID"),roleContext.getParentContext().getRoleId(),QueryConstants.EQUAL);
				iter = dob.getRows("Roles",crit);
				Long loginUserId = roleContext.getLoginUserId();
				// With no login user id, the id is looked up from the parent context's zuid; if
				// both are missing, the children get a null MODIFIED_BY.
				if (loginUserId == null) {
					String loginUserZuid = roleContext.getParentContext().getLoginUserZuid();
					if (loginUserZuid != null) {
						loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(loginUserZuid));
					}
				}
				while(iter.hasNext()){
					row = iter.next();
					row.set("PARENT_ROLE_ID", parentRoleId);
					row.set("MODIFIED_BY", loginUserId);
					row.set("MODIFIED_DATETIME", currentTimeSec);
					dob.updateRow(row);
				}
				// Users of the deleted role move to the transfer role inside the shared
				// DataObject. Unlike DELETEFROMEXTERNAL, nothing is written here and no modified
				// stamps are set.
				cri = new Criteria(new Column("MyAppUsers","ROLE_ID"),roleContext.getParentContext().getRoleId(),QueryConstants.EQUAL);
				iter = dob.getRows("MyAppUsers", cri);
				while(iter.hasNext()){
					row = iter.next();
					row.set("ROLE_ID",roleContext.getParentContext().getTransferToRoleId());
					dob.updateRow(row);
				}
			break;
			default:
			break;
		}
		return false;
	}

	@Override
	public boolean postprocess(Context chainContext, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		return false;
	}


}
