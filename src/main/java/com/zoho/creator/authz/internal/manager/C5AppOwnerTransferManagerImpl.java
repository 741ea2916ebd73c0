/*
 * Transfers app ownership for Creator 5, where the new owner must hold developer permission on the
 * listed apps. transferAppOwnership moves each app's Administrator membership from the old owner
 * to the new one, then updates owner rows and portal settings. Last, it re-resolves the IAM
 * service org role for the new owner and for every displaced owner. The zuid-to-user-id map built
 * in the loop links these two phases.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.exception.UserValidationException;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.IAMUserSyncForUpsert;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.ResolveServiceOrgMemberRole;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.manager.AppOwnerTransferManager;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;

public class C5AppOwnerTransferManagerImpl extends AppOwnerTransferManager {
    private static final Logger LOGGER = Logger.getLogger(C5AppOwnerTransferManagerImpl.class.getName());

    private final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();

    @Override
    public void validateUserPermission(List<Long> appList, long userId) throws UserValidationException {
        appUserValidator.validateUserHasDeveloperPermission(userId, appList);
    }

    @Override
    public void transferAppOwnership(List<Long> appList, long userId) throws DataAccessException, ZCLSQLException, UserException, MetaException, IAMException {
        // The new owner is always put in the map, so their IAM role is resolved even when no app
        // changes hands.
        Long newAdminZuid = ZCAccountUsers.getInstance().getMyUserEntity(userId).getZuid();
        // The workspace comes from AppCreatorUtil rather than from the apps in the list.
        Long workspaceId = AppCreatorUtil.getZohoSpaceId();
        HashMap<Long, Long> zuidsVsUserId = new HashMap<>();
        zuidsVsUserId.put(newAdminZuid,userId);
        for(Long appId : appList) {
            ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
            Long oldApplicationOwnerId = zcApplication.getResource().getApplicationOwnerEntity().getUserId();
            Long oldAdminUserId = zcApplication.getResource().getApplicationOwnerEntity().getUserId();
            Long oldAdminZuid = myUsersProcessor.getUserBeanByUserId(oldAdminUserId).getZuid();

            // Apps the user already owns are skipped before any membership change, so their owner
            // is not queued for role resolution. These apps are still included in the ownership
            // update after the loop.
            if(oldApplicationOwnerId == userId) {
                continue;
            }
            // The Administrator profile and primary role are looked up for each app. A null value
            // fails in checkNotNull before that app's delete runs, but apps handled in earlier
            // passes have already been changed.
            Long profileId = profileProcessor.getProfileId(appId, "Administrator");
            Long primaryRoleId = roleProcessor.getPrimaryRoleId(appId);
            Preconditions.checkNotNull(profileId);
            Preconditions.checkNotNull(oldApplicationOwnerId);
            Preconditions.checkNotNull(primaryRoleId);
            // The old owner's app membership is deleted before the new owner is upserted as an
            // active Administrator with the primary role.
            myAppUsersProcessor.deleteUser(oldApplicationOwnerId, appId);
            myAppUsersProcessor.upsertUser(userId,appId,profileId,primaryRoleId, AppUser.Status.ACTIVE);
            // Keyed by zuid, so an owner displaced from several apps is resolved only once.
            zuidsVsUserId.put(oldAdminZuid,oldApplicationOwnerId);
        }
        // Ownership rows and portals are updated for the whole list, including any skipped apps.
        applicationOwnerDao.updateAppsOwnership(appList, userId);
        customerPortalProcessor.updateAllPortalsAdministrator(userId,appList);
        customerPortalProcessor.updatePortalResetPasswordEmailConfiguration(appList);
        resolveIamRole(zuidsVsUserId,workspaceId);
    }

    /**
     * For each user, runs a two-step chain: member role resolution, then IAM sync. The chain uses
     * an ADD_USER context carrying the creator user, user id and org. HashMap iteration order
     * decides which user is handled first.
     */
    private void resolveIamRole(HashMap<Long, Long> zuidsVsUserId, Long workspaceId) throws UserException, IAMException {
        CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(workspaceId);
        IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg(workspaceId);

        for(Long zuid : zuidsVsUserId.keySet()) {
            try {
                Long userIdToResolveRole = zuidsVsUserId.get(zuid);
                CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(zuid);
                OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
                orgUserContext.setCreatorUser(creatorUser);
                orgUserContext.setUserId(userIdToResolveRole);
                orgUserContext.setCreatorOrg(creatorOrg);

                ChainBase userPersistChain = new ChainBase();

                userPersistChain.addCommand(new ResolveServiceOrgMemberRole());
                userPersistChain.addCommand(new IAMUserSyncForUpsert(iamServiceOrg,zuid));
                userPersistChain.execute(orgUserContext);

            }catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                throw new UserException(e.getMessage());
            }
        }
    }
}
