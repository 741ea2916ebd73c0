/*
 * Answers questions about Zoho user and workspace ids for public users. Each local lookup resolves
 * the id to a creator user id through PublicUserMetaManagerBean, then reads entities from the
 * loaded ZIDDetails. The default-workspace, own-workspace and org lookups are passed on unchanged
 * to the PublicUserHelperImpl in the helper package. Methods that declare DataAccessException let
 * it propagate, and the others wrap it in RuntimeException.
 */
package com.zoho.creator.authz.internal.publicuser;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.publicuser.PublicUserHelper;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.entitymodel.appcreator.Account_Properties;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.util.Objects;

public class PublicUserHelperImpl implements PublicUserHelper {

    /**
     * One shared instance, created when the class loads; the constructor is private.
     */
    private static final PublicUserHelper INSTANCE = new PublicUserHelperImpl();
    private final PublicUserMetaManagerBean pummb;

    private PublicUserHelperImpl() {
        pummb = PublicUserMetaManagerBeanImpl.getInstance();
    }


    public static PublicUserHelper getInstance() {
        return INSTANCE;
    }

    public boolean isCreatorUser(Long zuid) {
        try {
            // A user counts as a creator user exactly when its zuid maps to a creator user id.
            Long creatorUserId = pummb.getCreatorUserIdByZid(zuid);
            return creatorUserId != null;
        } catch (DataAccessException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public boolean isOrgMigratedWorkspace(long workspaceId) throws DataAccessException {
        Long workspaceCreatorUserId = pummb.getCreatorUserIdByZid(workspaceId);
        if (Objects.nonNull(workspaceCreatorUserId)) {
            ZIDDetails workspaceZIDDetails = pummb.getZIDDetailsByCreatorUserId(workspaceCreatorUserId);
            if (Objects.nonNull(workspaceZIDDetails)) {
                Account_Properties accountPropertiesEntity = workspaceZIDDetails.getAccountPropertiesEntities();
                return Objects.nonNull(accountPropertiesEntity) && accountPropertiesEntity.getIsMigratedAccount();
            }
        }
        return false;
    }

    @Override
    public boolean doesOwnWorkspaceExist(long zohoUserId) throws DataAccessException {
        Long zohoUserCreatorUserId = pummb.getCreatorUserIdByZid(zohoUserId);
        if (Objects.nonNull(zohoUserCreatorUserId)) {
            ZIDDetails userZIDDetails = pummb.getZIDDetailsByCreatorUserId(zohoUserCreatorUserId);
            // True only when the user's details carry a zuid-to-space mapping, which is the same
            // condition that validateOwnWorkspaceDoesNotExistForUser rejects.
            return Objects.nonNull(userZIDDetails) && Objects.nonNull(userZIDDetails.getZuidSpaceidMappingEntity());
        }
        return false;
    }

    @Override
    public String getScreenName(Long zid) {
        try {
            Long creatorUserId = pummb.getCreatorUserIdByZid(zid);
            // An id with no creator user gives null instead of throwing; otherwise the name is
            // read from the creator screen name entity.
            if(creatorUserId == null){
                return null;
            }
            ZIDDetails zidDetails = pummb.getZIDDetailsByCreatorUserId(creatorUserId);
            return zidDetails.getCreatorScreenNameEntity().getScreenName();
        } catch (DataAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Workspace.AccountType getAccountType(Long spaceId) {
        try {
            Long spaceIdCreatorUserId = pummb.getCreatorUserIdByZid(spaceId);
            ZIDDetails spaceDetails = pummb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
            // The stored Spaceids type integer is turned back into the AccountType enum through
            // fromIntValue.
            return Workspace.AccountType.fromIntValue(spaceDetails.getSpaceidsEntity().getType());
        } catch (DataAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The lookups below are kept by the workspace helper; this class hands them on to it.
     */
    private static com.zoho.creator.authz.helper.PublicUserHelper workspaceHelper() {
        // Fully qualified names are needed because this class and the target share the simple
        // names PublicUserHelperImpl and PublicUserHelper.
        return com.zoho.creator.authz.internal.helper.PublicUserHelperImpl.getInstance();
    }

    @Override
    public Long getCreatorUserId(Long zuid) {
        try {
            // Returns the raw lookup result, so an id that maps to no creator user gives null.
            return pummb.getCreatorUserIdByZid(zuid);
        } catch (DataAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Long getOwnWorkspaceId(long zuid) throws DataAccessException {
        // This and the following delegating methods add no handling of their own; results and
        // exceptions pass through unchanged.
        return workspaceHelper().getOwnWorkspaceId(zuid);
    }

    @Override
    public boolean isWorkspaceCreated(Long zuid) {
        return workspaceHelper().isWorkspaceCreated(zuid);
    }

    @Override
    public Long getDefaultWorkspace(Long lUserId) throws Exception {
        return workspaceHelper().getDefaultWorkspace(lUserId);
    }

    @Override
    public void deleteDefaultWorkspace(Long zuid) throws Exception {
        workspaceHelper().deleteDefaultWorkspace(zuid);
    }

    @Override
    public void updateDefaultWorkspace(Long zuid, Long workspaceId) throws DataAccessException {
        workspaceHelper().updateDefaultWorkspace(zuid, workspaceId);
    }

    @Override
    public void insertDefaultWorkspace(Long zuid, Long workspaceId) throws DataAccessException {
        workspaceHelper().insertDefaultWorkspace(zuid, workspaceId);
    }

    @Override
    public CreatorOrg getCreatorOrg(Long zuid) throws UserException {
        return workspaceHelper().getCreatorOrg(zuid);
    }

}
