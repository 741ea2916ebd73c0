/*
 * Applies and reverses user-side changes for the proposed org owner named in an
 * OrgOwnerTransferContext. Each action comes as a pair: a MyUsers row is inserted or deleted,
 * workspace membership is added or removed, and service-org membership is added or removed. Every
 * method identifies the user by the context's proposed owner id, so each remove call undoes its
 * matching add. The database writes go through a Persistence taken from
 * AppCreatorUtil.getPersistenceLite when the object is built.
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
	private final Persistence persistence = AppCreatorUtil.getPersistenceLite();
	
	public UserDaoImpl(OrgOwnerTransferContext orgOwnerTransferContext)  
	{
		super(orgOwnerTransferContext);
		// Runs after super(...) has stored the context; insert later reads the inherited user
		// field for the email and name values.
		setUserFromZuid();
	}
	
	@Override
	public long insert() throws DataAccessException
	{
		DataObject dataObject = new WritableDataObject();
		Row userRow = new Row("MyUsers");

		userRow.set("EMAIL_ID", user.getPrimaryEmail());
		// The temporary email starts out equal to the primary email.
		userRow.set("TEMP_EMAIL_ID", user.getPrimaryEmail());
		userRow.set("USER_NAME", user.getDisplayName());
		userRow.set("NAME", user.getDisplayName());
		userRow.set("FIRST_NAME", user.getFirstName());
		userRow.set("LAST_NAME", user.getLastName());
		// The ZUID comes from the context rather than from the user object, which keeps it matched
		// with the key that delete and the membership methods use.
		userRow.set("ZUID", orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
		// The row is created as accepted, active and with the ORG_USER role, so no invitation step
		// is recorded.
		userRow.set("CONFIRMATION_STATUS", "ACCEPTED");
		userRow.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
		userRow.set("ZC_ACCOUNT_ID",MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		userRow.set("CREATED_DATETIME", System.currentTimeMillis());
		userRow.set("STATUS", "Active");
		userRow.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
		dataObject.addRow(userRow);
		persistence.update(dataObject);
		
		// USER_ID is never set here, so the value returned is whatever the update above writes
		// back into this Row.
		return (long)userRow.get("USER_ID");
	}
	@Override
	public void delete() throws DataAccessException
	{
		DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("MyUsers"));
		// Rows are matched on the proposed owner's ZUID, not on the USER_ID that insert returned.
		deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), orgOwnerTransferContext.getProposedOrgOwnerZohoUserId(), 0));
		persistence.delete(deleteQuery);
	}
	
	@Override
	public void addSharedWorkspaces() throws Exception
	{
		sharedWorkspacesFnBean.insertUserWorkspace(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId(), orgOwnerTransferContext.getWorkspaceId());
	}
	
	@Override
	public void removeSharedWorkspaces() throws Exception
	{
		sharedWorkspacesFnBean.removeUserWorkspace(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId(), orgOwnerTransferContext.getWorkspaceId());
	}
	
	@Override
	public void addUserToServiceOrg(long zohoServiceOrgId) throws IAMException, IllegalAccessException
	{
		// The user joins as an active ADMIN member of the given service org.
		iamIntegrator.getServiceOrg(zohoServiceOrgId).addServiceOrgMember(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId(), IAMServiceOrg.IAMUserRole.ADMIN, IAMServiceOrg.IAMUserStatus.ACTIVE);
	}
	
	@Override
	public void removeUserFromServiceOrg(long zohoServiceOrgId) throws IAMException, IllegalAccessException
	{
		iamIntegrator.getServiceOrg(zohoServiceOrgId).deleteServiceOrgMember(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
	}
}
