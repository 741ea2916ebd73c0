/*
 * Writes and removes the records for the proposed organisation owner named in the
 * OrgOwnerTransferContext given at construction. insert and delete act on the MyUsers table
 * through one lite persistence handle, keyed by the proposed owner's user id. The workspace and
 * service-org methods pass that same id to the inherited sharedWorkspacesFnBean and iamIntegrator.
 * Each add method has a matching remove, so a caller can undo a step it has taken.
 */
package com.zoho.creator.authz.internal.dao.userdb;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.context.OrgOwnerTransferContext;
import com.zoho.creator.authz.dao.userdb.UserDao;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

public class UserDaoImpl extends UserDao
	{
	
	private final Persistence persistence;
	public UserDaoImpl(OrgOwnerTransferContext orgOwnerTransferContext) {
		super(orgOwnerTransferContext);
    	// Kept in a final field so insert and delete share the same handle.
    	this.persistence = AppCreatorUtil.getPersistenceLite();

		// Runs inside the constructor, so it has already happened before insert reads the
		// inherited user object.
		setUserFromZuid();
	}

	@Override
	public void insert() throws DataAccessException {
		DataObject dataObject = new WritableDataObject();
		Row row = new Row ("MyUsers");
		// Both email columns get the primary email and both name columns the display name; ZUID
		// comes from the context rather than from user, and is the value delete later matches on.
		row.set("EMAIL_ID", user.getPrimaryEmail());
		row.set("TEMP_EMAIL_ID", user.getPrimaryEmail());
		row.set("USER_NAME", user.getDisplayName());
		row.set("NAME", user.getDisplayName());
		row.set("FIRST_NAME", user.getFirstName());
		row.set("LAST_NAME", user.getLastName());
		row.set("ZUID", orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
		// The row is stored as ACCEPTED and Active with the ORG_USER role value, and stamped with
		// the current time in milliseconds.
		row.set("CONFIRMATION_STATUS", "ACCEPTED");
		row.set ("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
		row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		row.set("CREATED_DATETIME", System.currentTimeMillis());
		row.set("STATUS", "Active");
		row.set ("ROLE", User.RoleInDB.ORG_USER.getIntValue());
		dataObject.addRow(row);

		persistence.update(dataObject);
	}

	@Override
	public void delete() throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("MyUsers"));
		deleteQuery.setCriteria(
				ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), orgOwnerTransferContext.getProposedOrgOwnerZohoUserId(), 0));
		persistence.delete(deleteQuery);
	}

	@Override
	public void addSharedWorkspaces() throws Exception{
		sharedWorkspacesFnBean.insertUserWorkspace(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId(), orgOwnerTransferContext.getWorkspaceId());
	}

	@Override
	public void removeSharedWorkspaces() throws Exception{
		// Takes the same user id and workspace id as addSharedWorkspaces, so it reverses that
		// call.
		sharedWorkspacesFnBean.removeUserWorkspace(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId(), orgOwnerTransferContext.getWorkspaceId());
	}

	@Override
	public void addUserToServiceOrg(long workspaceId) throws IAMException, IllegalAccessException
	{
		// The workspace comes from the argument, not from the context's workspace id.
		IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg(workspaceId);
		// The member is added as an active admin.
		iamServiceOrg.addServiceOrgMember(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId(), IAMServiceOrg.IAMUserRole.ADMIN, IAMServiceOrg.IAMUserStatus.ACTIVE);

	}

	@Override
	public void removeUserFromServiceOrg(long workspaceId) throws IAMException, IllegalAccessException
	{
		IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg(workspaceId);
		// Removal passes only the user id, so the role used when adding plays no part.
		iamServiceOrg.deleteServiceOrgMember(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
	}
}
