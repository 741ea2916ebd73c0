package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.IAMHandlerUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.util.MigrationUtil;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZohoCreator implements Initializable, ZohoCreatorBean {

	private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());

	@Override
	public void superAdminChangeProcess(Long scopeId, String newAdminEmailId, boolean adminChangeOperation) throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();

        //Changing the role of old Admin to a current role !!!

        String oldAdminEmailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
        Long oldAdminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
        // These are read before any row changes, while the account still reports the old super
        // admin.
        Long oldAdminUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(oldAdminZuid);

		CreatorUser newAdminUser = CreatorIAMUtil.getUserByEmailId(newAdminEmailId);
		Long newAdminZuid = newAdminUser.getZuid();
		Long newAdminUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(newAdminZuid);

        if(adminChangeOperation) {
            String domainName = com.zoho.creator.edit.util.ShareUtil.getDomainName(oldAdminEmailId);
            // The old admin's email must contain '@', since indexOf returns -1 otherwise and
            // substring throws. 64 is the char code of '@', so name@domain becomes
            // name_del@domain, which keeps the old address out of later email lookups.
            String updatedEmail = oldAdminEmailId.substring(0, oldAdminEmailId.indexOf(64)) + "_del@" + domainName;
            UpdateQuery oldAdminDelQuery = new UpdateQueryImpl("MyUsers");
            oldAdminDelQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), oldAdminUserId, 0));
            oldAdminDelQuery.setUpdateColumn("EMAIL_ID", updatedEmail);
            oldAdminDelQuery.setUpdateColumn("USER_NAME", SpaceUtil.getScreenNameFromZid(oldAdminZuid) + "_del");
            // Clearing ZUID and IAM_ZUID detaches the row from the old admin's identity, so the
            // same person can later rejoin as a fresh user.
            oldAdminDelQuery.setUpdateColumn("ZUID", 0);
            oldAdminDelQuery.setUpdateColumn("IAM_ZUID", null);
            oldAdminDelQuery.setUpdateColumn("ROLE", "4");
            oldAdminDelQuery.setUpdateColumn("STATUS", "Deleted");
            oldAdminDelQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.DELETED.getIntStatus());
            oldAdminDelQuery.setUpdateColumn("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
            pers.update(oldAdminDelQuery);
            // The dependent rows are cleared only after the MyUsers row is marked Deleted.
            IAMHandlerUtil.deleteUserIdDependentTables(oldAdminUserId, pers);

        } else {
            UpdateQuery oldAdminUpQuery = new UpdateQueryImpl("MyUsers");
            oldAdminUpQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), oldAdminUserId, 0));
            oldAdminUpQuery.setUpdateColumn("USER_NAME", SpaceUtil.getScreenNameFromZid(oldAdminZuid));
            oldAdminUpQuery.setUpdateColumn("ROLE", "4");
            if (SpaceUtil.isC6Account(scopeId)) {
                SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
                selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
                selectQuery.addSelectColumn(new Column("User_Permissions", "USER_ID"));
                selectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
                selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), oldAdminUserId, 0));
                DataObject myUsersDO = pers.get(selectQuery);
                if(!myUsersDO.isEmpty()) {
                    pers.delete(myUsersDO.getFirstRow("User_Permissions"));
                }
                // All of the new admin's per-user permission rows are removed. The old admin then
                // gets exactly one fresh row with "f", replacing the one deleted above.
                DeleteQuery deleteQuery = new DeleteQueryImpl("User_Permissions");
                deleteQuery.setCriteria(ZCCriteria.get(new Column("User_Permissions", "USER_ID"), newAdminUserId, 0));
                pers.delete(deleteQuery);
                DataObject userPermDO = new WritableDataObject();
                Row oldSuperAdminUserPermRow = new Row("User_Permissions");
                oldSuperAdminUserPermRow.set("USER_ID", oldAdminUserId);
                oldSuperAdminUserPermRow.set("PERMISSIONS", "f");
                userPermDO.addRow(oldSuperAdminUserPermRow);
                pers.add(userPermDO);
            } else {
                // Only non-C6 accounts make the old admin inactive. C6 accounts keep the old
                // status and instead get the permission row above and the MODERATOR service role
                // below.
                oldAdminUpQuery.setUpdateColumn("STATUS", "InActive");
                oldAdminUpQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.INACTIVE.getIntStatus());
            }
            oldAdminUpQuery.setUpdateColumn("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
            pers.update(oldAdminUpQuery);
        }

		//Changing the role of new Admin to a Super Admin role !!!
        boolean isNewAdminNewToOrg = false;

        SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();

        // A null user id means the new admin has no MyUsers row in this account yet, so a full row
        // is built and the user is flagged as new to the org.
        if(newAdminUserId != null){
            UpdateQuery newAdminUpQuery = new UpdateQueryImpl("MyUsers");
            newAdminUpQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), newAdminUserId, 0));
            newAdminUpQuery.setUpdateColumn("USER_NAME", SpaceUtil.getScreenNameFromZid(scopeId));
            newAdminUpQuery.setUpdateColumn("STATUS", "Active");
            newAdminUpQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
            newAdminUpQuery.setUpdateColumn("ROLE", "1");
            newAdminUpQuery.setUpdateColumn("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
            pers.update(newAdminUpQuery);
        }
        else{
            isNewAdminNewToOrg = true;
            Row myUserRow = new Row("MyUsers");
            myUserRow.set("EMAIL_ID", newAdminEmailId);
            myUserRow.set("USER_NAME", SpaceUtil.getScreenNameFromZid(scopeId));
            myUserRow.set("ZUID", Long.valueOf(newAdminUser.getZuid()));
			myUserRow.set("IAM_ZUID", Long.valueOf(newAdminUser.getZuid()));
            myUserRow.set("ROLE", Integer.valueOf(User.RoleInDB.SUPER_ADMIN.getIntValue()));
            myUserRow.set("FIRST_NAME", newAdminUser.getFirstName());
            myUserRow.set("LAST_NAME", newAdminUser.getLastName());
            myUserRow.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(newAdminEmailId));
            myUserRow.set("STATUS", "Active");
            myUserRow.set("USER_STATUS", Integer.valueOf(User.ActivityStatus.ACTIVE.getIntStatus()));
            myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
            myUserRow.set("USER_CONFIRMATION_STATUS", Integer.valueOf(User.InvitationStatus.ACCEPTED.getIntStatus()));
            myUserRow.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
            myUserRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
            myUserRow.set("CREATED_DATETIME", Long.valueOf(System.currentTimeMillis()));
            myUserRow.set("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));

            DataObject myUserDobj = new WritableDataObject();
            myUserDobj.addRow(myUserRow);
            pers.update(myUserDobj);

            // The row was built without USER_ID, so the id is read back after the write.
            // updateDependentTables below needs it to be non-null.
            newAdminUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(newAdminZuid);
        }

        // This runs after both branches so that newAdminUserId is resolved for new and existing
        // users alike.
        ZohoCreatorUtil.updateDependentTables(scopeId, newAdminUserId, oldAdminUserId, newAdminEmailId);

        if(adminChangeOperation) {
            SpaceUtil.addOrUpdateServiceOrgMember(scopeId, oldAdminZuid, 0, "Deleted");

            //Remove non-current workspace mapping from Zuid_Space_Mapping and Shared_Workspaces
            Long defaultWorkspaceScopeId = SpaceUtil.getDefaultWorkspace(oldAdminZuid);
            // The old admin's default workspace is dropped only when it points at this scope. A
            // default elsewhere is kept.
            if(defaultWorkspaceScopeId!=null && defaultWorkspaceScopeId.equals(scopeId)){
                SpaceUtil.delDefaultWorkspace(oldAdminZuid);
            }
            sharedWorkSpacesFnBean.removeUserWorkspace(oldAdminZuid, scopeId);
        }

		// Changing newAdmin entry in Zuid_Space_Mapping.
		Long ownSpaceId = SpaceUtil.getSpaceIdForAdminZuid(newAdminZuid);
		// Any separate space the new admin owned is unmapped and its service org closed. This must
		// happen before scopeId is mapped to the new admin below.
		if(ownSpaceId != null) {
			if((SpaceUtil.isWorkspaceCreated(newAdminZuid)).intValue() == SpaceUtil.WORKSPACE_CREATED) {
				ZohoCreatorUtil.removeUserOfForScopeId(ownSpaceId, newAdminZuid);
			}

			SpaceUtil.delZuidSpaceidMapping(newAdminZuid);
			SpaceUtil.closeServiceOrg(ownSpaceId);
		}

		// When there is no old admin zuid, the new admin is never mapped to scopeId here, no
		// default workspace is set, and a newly created admin is not added to the public DB or
		// shared workspaces.
		if(oldAdminZuid != null) {
			//Changing oldAdmin entry in Zuid_Space_Mapping.
			SpaceUtil.delZuidSpaceidMapping(oldAdminZuid);

			SpaceUtil.insertZuidSpaceidMapping(newAdminZuid, scopeId);

			if(!adminChangeOperation){

                if(SpaceUtil.isC6Account(scopeId)){
                    SpaceUtil.addOrUpdateServiceOrgMember(scopeId, oldAdminZuid, AppServiceMember.UserRole.MODERATOR.getRoleInt(), "Active");
                }else{
                    SpaceUtil.addOrUpdateServiceOrgMember(scopeId, oldAdminZuid, 4, "InActive");
                }
            }

			Long newAdminDefaultWorkspace = SpaceUtil.getDefaultWorkspace(newAdminZuid);
			// The new admin's default workspace always ends up as this scope: it is inserted when
			// missing and updated when different.
			if (newAdminDefaultWorkspace == null) {
				SpaceUtil.insertDefaultWorkspace(newAdminZuid, SpaceUtil.getScreenNameFromZid(scopeId));
			} else if (newAdminDefaultWorkspace != null && !newAdminDefaultWorkspace.equals(scopeId)) {
				SpaceUtil.updateDefaultWorkspace(newAdminZuid, SpaceUtil.getScreenNameFromZid(scopeId));
			}

            // Only an admin created in the else branch above is inserted into the public DB and
            // shared workspaces.
            if(isNewAdminNewToOrg) {
                //insert newAdminUser Details
                SpaceUtil.insertUserInPublicDB(newAdminUser);
                sharedWorkSpacesFnBean.insertUserWorkspace(newAdminZuid, scopeId);
            }
		}
	}

	@Override
	public void deletePhoneBridgeConnection(ZCConnection connection) throws Exception {
    	ConnectionInfo connectionInfo = new ConnectionInfo();
    	connectionInfo.setConnectionId(connection.getConnectionId());
    	connectionInfo.setConnector(connection.getConnector());
    	ZCUserConnectionProcessor.getInstance().delete(connectionInfo);
      	LOGGER.log(Level.SEVERE,"PhonebridgeHandler :: Connection is deleted");
      	// None of these queries has criteria, so every SMS template row is deleted and every
      	// portal is reset to email-only signup.
      	DeleteQuery delQuery = new DeleteQueryImpl("Portal_SMS_Templates");
        AppCreatorUtil.getPersistence().delete(delQuery);

        DeleteQuery templateDelQuery = new DeleteQueryImpl("SMS_Template");
        AppCreatorUtil.getPersistence().delete(templateDelQuery);

        UpdateQuery portalQuery = new UpdateQueryImpl("Customer_Portals");
    	portalQuery.setUpdateColumn("ALLOWED_SIGNUP_TYPES", ClientPortalUtil.SIGNUP_TYPE_EMAIL_ONLY);
        AppCreatorUtil.getPersistence().update(portalQuery);

	}

	@Override
	public boolean hasC4SharedApp(){
		return MigrationUtil.hasApplicationInC4Share();
	}

	@Override
	public void disablePortalZohoFedOnChangeOwner() {
		long workSpaceId = AppCreatorUtil.getZohoSpaceId();
		Criteria criteria = ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), 1208, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Application_Properties", "VALUE"), "true",0));
		SelectQuery query = new SelectQueryImpl(new Table("Application_Properties"));
		query.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
		query.addSelectColumn(new Column("Customer_Portals", "IAM_PORTAL_ID"));
		query.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
		query.addJoin(new Join("Application_Properties", "Customer_Portals", new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
		query.setCriteria(criteria);
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query);) {
			// Only the first row matching property 1208 with value "true" is handled per call.
			if(dataSet.next()) {
				long portalIAMId = (Long)dataSet.getValue("IAM_PORTAL_ID");
				long appId = (Long)dataSet.getValue("APPLICATION_ID");
				IAMClientPortal portalApi = IAMIntegratorImpl.getInstance().getClientPortal(portalIAMId, workSpaceId);
				boolean isZohoFedDisabled = portalApi.disableZohoAuthFederatedLogin();
				// The property is set to "false" only when IAM reports success, so a failed
				// disable leaves it "true".
				if(isZohoFedDisabled) {
					ApplicationProperties.addOrUpdateAppProperty(workSpaceId, appId, 1208, "false");
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception disablePortalZohoFedOnChangeOwner :",e);
		}
	}
	
	@Override
	public boolean acceptInvitation(String emailId) throws Exception {
  		Persistence persistence = AppCreatorUtil.getPersistence();
  		CreatorUser user= CreatorIAMUtil.getUserByEmailId(emailId);
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		String scopeName = SpaceUtil.getScreenNameFromZid(scopeId);
  		SpaceUtil.insertUserInPublicDB(user);
		String screenName = CreatorIAMUtil.getUserName(user, emailId);
  		LOGGER.log(Level.SEVERE, "ACCEPT_INVITATION USER NAME :: {0,e} ZUID :: {1} EMAIL :: {2,e} SPACEID :: {3}",new Object[] {screenName,user.getZuid(),user.getPrimaryEmail(),AppCreatorUtil.getZohoSpaceId()});
  		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
  		Criteria cri = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailId,0);
		cri = cri.and(new Criteria(new Column("MyUsers","REGISTRY_ID"), ShareSettingsUtil.getUserRegistryId(),0));
		query.setCriteria(cri);
		query.addSelectColumn(new Column("MyUsers", "USER_ID"));
		query.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		query.addSelectColumn(new Column("MyUsers", "ROLE"));
		query.addSelectColumn(new Column("MyUsers", "STATUS"));
		DataObject dobj = persistence.get(query);
		// An empty result means no invited row exists for this email in the current registry,
		// which is an error. Only the first matching row is updated.
		if(dobj.containsTable("MyUsers")) {
			Row userRow = dobj.getFirstRow("MyUsers");
			userRow.set("USER_NAME", screenName);
			userRow.set("ZUID", user.getZuid());
			userRow.set("IAM_ZUID", user.getZuid());
			userRow.set("FIRST_NAME", user.getFirstName());
			userRow.set("LAST_NAME", user.getLastName());
			userRow.set("CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getValue());
			userRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
			userRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			dobj.updateRow(userRow);
			persistence.update(dobj);
			int userRole = (int)userRow.getInt("ROLE");
			String userStatus = (String)userRow.getString("STATUS");
			SpaceUtil.insertDefaultWorkspace(user.getZuid(), scopeName);
			SharedWorkspacesFnBean sharedWorkspacesBean = SharedWorkspacesFnBean.getInstance();
			sharedWorkspacesBean.removeInvitedUserWorkspace(emailId,scopeId);
			// The membership is inserted only when absent, so repeated accepts do not add
			// duplicates.
			if(!sharedWorkspacesBean.getWorkspacesForUser(user.getZuid()).contains(scopeId)){
				sharedWorkspacesBean.insertUserWorkspace(user.getZuid(), scopeId);
			}
			// ORG_USER maps to MEMBER, and every other stored role maps to ADMIN.
			IAMServiceOrg.IAMUserRole iamUserRole = (userRole == User.RoleInDB.ORG_USER.getIntValue()) ? IAMServiceOrg.IAMUserRole.MEMBER : IAMServiceOrg.IAMUserRole.ADMIN;
			// The stored STATUS, upper-cased, must name an IAMUserStatus constant, for example
			// "Active" becomes ACTIVE. valueOf throws IllegalArgumentException otherwise.
			IAMServiceOrg.IAMUserStatus iamUserStatus = IAMServiceOrg.IAMUserStatus.valueOf(userStatus.toUpperCase());
			IAMServiceOrg serviceOrg = IAMIntegratorImpl.getInstance().getServiceOrg(scopeId.longValue());
			// An existing service-org member gets both status and role overwritten from MyUsers
			// rather than being added again.
			if(serviceOrg.getServiceOrgMember(user.getZuid()) == null) {
				serviceOrg.addServiceOrgMember(user.getZuid(), iamUserRole, iamUserStatus);
			} else {
				serviceOrg.updateServiceMemberStatus(user.getZuid(), iamUserStatus);
				serviceOrg.updateServiceOrgMemberRole(user.getZuid(), iamUserRole);
			}
			return true;
		}
		else {
			throw new RuntimeException("User does not exist in DB");
		}
	}

	@Override
	public CustomFunctionMeta getCustomFunctionMeta(Long functionId) throws MetaException{
		return MetaManagerBeanImpl.getInstance().getCustomFunction(functionId);
	}

	@Override
	public boolean isOnBoardingSupportEnabled() {
		return BusinessUtil.isOnBoardingSupportEnabled();
	}

}
