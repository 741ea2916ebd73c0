/*
 * Validates workspaces and users identified by zoho ids. PublicUserMetaManagerBean maps an id to a
 * creator user id, then to a ZIDDetails holder of entity rows. The id-based checks do these
 * lookups and delegate to private ZIDDetails checks. Each public ZIDDetails check inspects one
 * entity, so callers can load the details once and run several checks on them. A failed rule
 * throws PublicUserException with an InternalErrorCode, while a DataAccessException from the
 * lookups becomes AuthorizationRuntimeException.
 */
package com.zoho.creator.authz.internal.validator.org.user;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
import com.zoho.creator.authz.exception.PublicUserException;
import com.zoho.creator.authz.validator.org.user.PublicUserValidator;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.entitymodel.appcreator.Account_Properties;
import com.zoho.creator.entitymodel.appcreator.Default_Workspace;
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.entitymodel.appcreator.Zuid_Spaceid_Mapping;
import com.zoho.creator.entitymodel.appcreator.Zuids;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.util.Objects;

public class PublicUserValidatorImpl extends PublicUserValidator {

    private final PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();

    @Override
    public void validateWorkspaceExist(long workspaceId) throws PublicUserException {
        try {
            Long workspaceCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(workspaceId);
            if (Objects.nonNull(workspaceCreatorUserId)) {
                ZIDDetails workspaceZidDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(
                    workspaceCreatorUserId);
                validateWorkspaceExist(workspaceZidDetails);
                return;
            }
        } catch (DataAccessException exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.WORKSPACE_DOES_NOT_EXIST, workspaceId);
    }

    @Override
    public void validateWorkspaceIsReserved(ZIDDetails workspaceZidDetails) throws PublicUserException {
        // Passes only when the Spaceids row exists and its status equals DATASPACE_RESERVED; a
        // missing row counts as not reserved.
        Spaceids spaceIdsEntity = workspaceZidDetails.getSpaceidsEntity();
        if (Objects.nonNull(spaceIdsEntity)
            && spaceIdsEntity.getStatus() == Workspace.ReservationStatus.DATASPACE_RESERVED.getIntValue()) {
            return;
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.WORKSPACE_IS_NOT_RESERVED);
    }

    @Override
    public void validateWorkspaceIsCreatorType(ZIDDetails workspaceZidDetails) throws PublicUserException {
        // Passes only when the Spaceids row exists and its type is CREATOR; a missing row fails
        // the same way as another type.
        Spaceids spaceIdsEntity = workspaceZidDetails.getSpaceidsEntity();
        if (Objects.nonNull(spaceIdsEntity)
            && spaceIdsEntity.getType() == Workspace.AccountType.CREATOR.getIntValue()) {
            return;
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.WORKSPACE_IS_NOT_CREATOR_TYPE);
    }

    @Override
    public void validateWorkspaceIsServiceOrgModel(ZIDDetails workspaceZidDetails) throws PublicUserException {
        Account_Properties accountPropertiesEntity = workspaceZidDetails.getAccountPropertiesEntities();
        // A missing Account_Properties row fails the same way as a service-org flag that is false.
        if (Objects.nonNull(accountPropertiesEntity) && accountPropertiesEntity.getIsServiceorg()) {
            return;
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.WORKSPACE_IS_NOT_SERVICE_ORG_MODEL);
    }

    @Override
    public void validateWorkspaceIsNotOrgMigrated(ZIDDetails workspaceZidDetails) throws PublicUserException {
        Account_Properties accountPropertiesEntity = workspaceZidDetails.getAccountPropertiesEntities();
        // Passes only when the properties row exists and its migrated flag is false. A missing row
        // throws WORKSPACE_IS_ORG_MIGRATED, the same as a migrated account.
        if (Objects.nonNull(accountPropertiesEntity) && !accountPropertiesEntity.getIsMigratedAccount()) {
            return;
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.WORKSPACE_IS_ORG_MIGRATED);
    }

    @Override
    public void validateUserExist(long zohoUserId) throws PublicUserException {
        try {
            // The user's zoho id goes through getCreatorUserIdByZid, the same lookup used for
            // workspace ids. An unmapped id throws USER_DOES_NOT_EXIST carrying that id.
            Long zohoUserCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(zohoUserId);
            if (Objects.nonNull(zohoUserCreatorUserId)) {
                ZIDDetails userZidDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(
                    zohoUserCreatorUserId);
                validateUserExist(userZidDetails);
                return;
            }
        } catch (DataAccessException exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.USER_DOES_NOT_EXIST, zohoUserId);
    }

    @Override
    public void validateOwnWorkspaceDoesNotExistForUser(long zohoUserId) throws PublicUserException {
        try {
            Long creatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(zohoUserId);
            if (Objects.isNull(creatorUserId)) {
                return;
            }
            ZIDDetails userZidDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(
                creatorUserId);
            Zuid_Spaceid_Mapping zuidSpaceidMapping = userZidDetails.getZuidSpaceidMappingEntity();
            if (Objects.isNull(zuidSpaceidMapping)) {
                return;
            }
        } catch (Exception e) {
            throw new AuthorizationRuntimeException(e.getMessage(), e);
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER);
    }

    @Override
    public void validateDefaultWorkspaceExistForUser(ZIDDetails userZidDetails) throws PublicUserException {
        // Only the presence of the Default_Workspace row is checked, not its contents.
        Default_Workspace defaultWorkspaceEntity = userZidDetails.getDefaultWorkspaceEntity();
        if (Objects.nonNull(defaultWorkspaceEntity)) {
            return;
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.DEFAULT_WORKSPACE_DOES_NOT_EXIST_FOR_USER);
    }

    private void validateWorkspaceExist(ZIDDetails workspaceZidDetails) throws PublicUserException {
        if (Objects.nonNull(workspaceZidDetails)) {
            Spaceids spaceIdsEntity = workspaceZidDetails.getSpaceidsEntity();
            if (Objects.nonNull(spaceIdsEntity)
                && spaceIdsEntity.getAccessStatus()
                                 .intValue() == Workspace.AccessStatus.ACTIVE.getIntValue()) {
                return;
            }
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.WORKSPACE_DOES_NOT_EXIST);
    }

    private void validateUserExist(ZIDDetails userZidDetails) throws PublicUserException {
        if (Objects.nonNull(userZidDetails)) {
            Zuids zuIdsEntity = userZidDetails.getZuidsEntity();
            // A user exists only when the Zuids row is present and flagged active. Null details
            // throw the same USER_DOES_NOT_EXIST code, without an id.
            if (Objects.nonNull(zuIdsEntity) && zuIdsEntity.getIsActive()) {
                return;
            }
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.USER_DOES_NOT_EXIST);
    }
}
