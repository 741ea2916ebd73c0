/*
 * Checks workspaces and public users identified by Zoho ids. An id is first resolved to a creator
 * user id, and then its ZIDDetails are loaded, which bundle entities such as Spaceids,
 * Account_Properties and Zuids. Each check reads one of those entities and throws
 * PublicUserException with a specific internal error code when the entity is missing or its value
 * does not match. The ZIDDetails overloads expect details the caller has already loaded, so a
 * caller can fetch once and run several checks. DataAccessException is rethrown as
 * AuthorizationRuntimeException.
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

    private final PublicUserMetaManagerBean publicUserMetaManagerBean;

    public PublicUserValidatorImpl() {
        publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
    }

    @Override
    public void validateWorkspaceExist(long workspaceId) throws PublicUserException {
        try {
            Long workspaceCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(workspaceId);
            if (Objects.nonNull(workspaceCreatorUserId)) {
                ZIDDetails workspaceZidDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(workspaceCreatorUserId);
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
        Spaceids spaceIdsEntity = workspaceZidDetails.getSpaceidsEntity();
        // A missing Spaceids entity counts as not reserved, as does any status other than
        // WORKSPACE_RESERVED.
        if (Objects.nonNull(spaceIdsEntity) && spaceIdsEntity.getStatus() == Workspace.ReservationStatus.WORKSPACE_RESERVED.getIntValue()) {
            return;
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.WORKSPACE_IS_NOT_RESERVED);
    }

    @Override
    public void validateWorkspaceIsCreatorType(ZIDDetails workspaceZidDetails) throws PublicUserException {
        Spaceids spaceIdsEntity = workspaceZidDetails.getSpaceidsEntity();
        // Passes only when the Spaceids type equals CREATOR; a missing entity fails.
        if (Objects.nonNull(spaceIdsEntity) && spaceIdsEntity.getType() == Workspace.AccountType.CREATOR.getIntValue()) {
            return;
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.WORKSPACE_IS_NOT_CREATOR_TYPE);
    }

    @Override
    public void validateWorkspaceIsServiceOrgModel(ZIDDetails workspaceZidDetails) throws PublicUserException {
        Account_Properties accountPropertiesEntity = workspaceZidDetails.getAccountPropertiesEntities();
        // A missing Account_Properties entity is treated as not being a service org.
        if (Objects.nonNull(accountPropertiesEntity) && accountPropertiesEntity.getIsServiceorg()) {
            return;
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.WORKSPACE_IS_NOT_SERVICE_ORG_MODEL);
    }

    @Override
    public void validateWorkspaceIsNotOrgMigrated(ZIDDetails workspaceZidDetails) throws PublicUserException {
        Account_Properties accountPropertiesEntity = workspaceZidDetails.getAccountPropertiesEntities();
        // A missing Account_Properties entity fails with WORKSPACE_IS_ORG_MIGRATED, even though
        // there is no migration flag to read.
        if (Objects.nonNull(accountPropertiesEntity) && !accountPropertiesEntity.getIsMigratedAccount()) {
            return;
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.WORKSPACE_IS_ORG_MIGRATED);
    }

    @Override
    public void validateUserExist(long zohoUserId, boolean isNonCreatorZohoOneOrgOwnerInitiator) throws PublicUserException {
        try {
            Long zohoUserCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(zohoUserId);
            // A resolved user must still pass the Zuids active check. Only an unresolved id is
            // excused when the initiator flag is true.
            if (Objects.nonNull(zohoUserCreatorUserId)) {
                ZIDDetails userZidDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(zohoUserCreatorUserId);
                validateUserExist(userZidDetails);
                return;
            } else if (isNonCreatorZohoOneOrgOwnerInitiator){
                return;
            }
        } catch (DataAccessException exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.USER_DOES_NOT_EXIST, zohoUserId);
    }

    @Override
    public void validateUserExist(long zohoUserId) throws PublicUserException {
        try {
            Long zohoUserCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(zohoUserId);
            if (Objects.nonNull(zohoUserCreatorUserId)) {
                ZIDDetails userZidDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(zohoUserCreatorUserId);
                validateUserExist(userZidDetails);
                return;
            }
        } catch (DataAccessException exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.USER_DOES_NOT_EXIST, zohoUserId);
    }

    @Override
    public void validateOwnWorkspaceDoesNotExistForUser(ZIDDetails userZidDetails) throws PublicUserException {
        // Passes only when the user has no zuid-to-space mapping, meaning the user owns no
        // workspace.
        Zuid_Spaceid_Mapping zuIdSpaceIdMappingEntity = userZidDetails.getZuidSpaceidMappingEntity();
        if (Objects.isNull(zuIdSpaceIdMappingEntity)) {
            return;
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER);
    }

    @Override
    public void validateDefaultWorkspaceExistForUser(ZIDDetails userZidDetails) throws PublicUserException {
        // The reverse kind of check: a default workspace entity must be present.
        Default_Workspace defaultWorkspaceEntity = userZidDetails.getDefaultWorkspaceEntity();
        if (Objects.nonNull(defaultWorkspaceEntity)) {
            return;
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.DEFAULT_WORKSPACE_DOES_NOT_EXIST_FOR_USER);
    }



    private void validateWorkspaceExist(ZIDDetails workspaceZidDetails) throws PublicUserException {
        if (Objects.nonNull(workspaceZidDetails)) {
            Spaceids spaceIdsEntity = workspaceZidDetails.getSpaceidsEntity();
            // A workspace exists only if its details and Spaceids entity are present and its
            // access status is ACTIVE.
            if (Objects.nonNull(spaceIdsEntity) && spaceIdsEntity.getAccessStatus() == Workspace.AccessStatus.ACTIVE.getIntValue()) {
                return;
            }
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.WORKSPACE_DOES_NOT_EXIST);
    }

    private void validateUserExist(ZIDDetails userZidDetails) throws PublicUserException {
        if (Objects.nonNull(userZidDetails)) {
            Zuids zuIdsEntity = userZidDetails.getZuidsEntity();
            // A user exists only when the Zuids entity is present and marked active.
            if (Objects.nonNull(zuIdsEntity) && zuIdsEntity.getIsActive()) {
                return;
            }
        }
        throw new PublicUserException(PublicUserException.InternalErrorCode.USER_DOES_NOT_EXIST);
    }

}
