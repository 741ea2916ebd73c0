package com.zoho.creator.authz.accountdeletion.validator;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.accountdeletion.db.operations.PublicDBOperations;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.integrator.BundleServiceIntegrator;
import com.zoho.creator.authz.accountdeletion.internal.db.operations.PublicDBOperationsImpl;
import com.zoho.creator.authz.accountdeletion.workspaces.DeletionStateWorkspaceInfo;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.pricing.AccountProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Singleton that holds the Directory and Zoho One bundle integrators and the public DB operations.
 * It is built on the first getInstance call and reused after that.
 */
public class AdHocAccountDeletionValidator implements Singleton
{

    private static final SingletonEncapsulate<AdHocAccountDeletionValidator> ADHOC_ACCOUNT_DELETION_VALIDATOR = SingletonEncapsulate.newInstance();

    private final BundleServiceIntegrator directoryBundleServiceIntegrator, zohoOneBundleServiceIntegrator;
    private final PublicDBOperations publicDBOperations;

    public static AdHocAccountDeletionValidator getInstance() {
        return ADHOC_ACCOUNT_DELETION_VALIDATOR.initializeIfNotAndGet(AdHocAccountDeletionValidator::new);
    }

    private AdHocAccountDeletionValidator() {
        this.directoryBundleServiceIntegrator = BundleServiceIntegrator.getZohoDirectoryBundleInstance();
        this.zohoOneBundleServiceIntegrator = BundleServiceIntegrator.getZohoOneBundleInstance();
        this.publicDBOperations = PublicDBOperationsImpl.getInstance();
    }

    /**
     * Validates account eligibility for account closure based on various conditions.
     *
     * @param workspaceId    Workspace ID
     * @param deletionSource Deletion source
     * @return ValidationResult indicating eligibility
     */
    public ValidationResult validateAccountEligibilityForClosure(long workspaceId, AccountDeletionConstants.DeletionSource deletionSource) {
        // The deletion source is passed into the lookup so the returned info carries it. The
        // overload below picks its source-specific checks from that value.
        DeletionStateWorkspaceInfo deletionStateWorkspaceInfo = publicDBOperations.getDeletionStateWorkspaceInfoForAdHocDeletion(workspaceId, deletionSource);
        return validateAccountEligibilityForClosure(deletionStateWorkspaceInfo);
    }

    /**
     * Validates account eligibility for account closure based on various conditions.
     *
     * @param deletionStateWorkspaceInfo Workspace information for deletion state
     * @return ValidationResult indicating eligibility
     */
    public ValidationResult validateAccountEligibilityForClosure(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) {
        // A workspace with no deletion-state info fails at once as INVALID_WORKSPACE, and none of
        // the other checks run.
        if (deletionStateWorkspaceInfo == null) {
            return ValidationResult.failure(ValidationFailureCode.INVALID_WORKSPACE);
        }

        // Checks run in list order and the first failure is returned. The plan and bundle lookups
        // at the end therefore run only when every earlier check has passed.
        List<Function<DeletionStateWorkspaceInfo, ValidationResult>> validations = new ArrayList<>();

        // Common validations - run for all sources
        validations.add(this::validateCreatorTypeWorkspace);
        validations.add(this::validateCloudEnvironment);
        validations.add(this::validateWorkSpaceIsNotPersonalOrg);

        // Source-specific validations
        if (deletionStateWorkspaceInfo.getDeletionSource() == AccountDeletionConstants.DeletionSource.CREATOR_WORKSPACE_DELETION) {
            validations.add(this::validateSuperAdmin);
        }

        // Data-space reservation is required for every source except IAM_ACCOUNT_CLOSED.
        if (deletionStateWorkspaceInfo.getDeletionSource() != AccountDeletionConstants.DeletionSource.IAM_ACCOUNT_CLOSED) {
            validations.add(this::validateWorkspaceReservation);
        }

        // Common validations - continue
        validations.add(this::validateAccessStatusAndDeletionStageForMetaDeletion);
        validations.add(this::validateWorkspaceIsInFreePlan);
        validations.add(this::validateDirectoryBundleDoesNotExist);
        validations.add(this::validateZohoOneBundleDoesNotExist);

        // Execute validations sequentially
        for (Function<DeletionStateWorkspaceInfo, ValidationResult> validation : validations) {
            // A validation that throws does not turn into a failure result. Plan and bundle lookup
            // errors, wrapped as RuntimeException, leave this method as exceptions.
            ValidationResult result = validation.apply(deletionStateWorkspaceInfo);
            if (!result.isSuccess()) {
                return result;
            }
        }

        return ValidationResult.success();
    }

    /**
     * Validates account eligibility for scheduling data deletion based on marked stage.
     *
     * @param workspaceCreatorUserId Workspace creator user ID
     * @return ValidationResult indicating eligibility
     */
    public ValidationResult validateAccountEligibilityForSchedulingDataDeletion(long workspaceCreatorUserId) {
        // Only the exact ACCOUNT_MARKED_FOR_DATA_DELETION stage passes. Any other stage fails, and
        // so does having no stage at all.
        if (AccountDeletionConstants.Stage.ACCOUNT_MARKED_FOR_DATA_DELETION == publicDBOperations.getCurrentStage(workspaceCreatorUserId)) {
            return ValidationResult.success();
        }
        return ValidationResult.failure(ValidationFailureCode.DATA_DELETION_ELIGIBILITY_CHECK_FAILED);
    }

    /**
     * Validates if the current user is the Super Admin of the workspace.
     *
     * @param deletionStateWorkspaceInfo Workspace information for deletion state
     * @return ValidationResult indicating eligibility
     */
    private ValidationResult validateSuperAdmin(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) {
        // With no current user the check fails. A user whose zuid differs from the super admin's
        // also fails, as UNAUTHORIZED_ACCESS.
        CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
        if (currentUser != null && currentUser.getZuid() == deletionStateWorkspaceInfo.getSuperAdminZuid()) {
            return ValidationResult.success();
        }
        return ValidationResult.failure(ValidationFailureCode.UNAUTHORIZED_ACCESS);
    }

    /**
     * Validates that the workspace is not a personal organization workspace.
     *
     * @param deletionStateWorkspaceInfo Workspace information for deletion state
     * @return ValidationResult indicating eligibility
     */
    private ValidationResult validateWorkSpaceIsNotPersonalOrg(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) {
        // A workspace whose ID equals its super admin's zuid is treated as a personal org and
        // rejected as INVALID_WORKSPACE.
        if (deletionStateWorkspaceInfo.getSuperAdminZuid() == deletionStateWorkspaceInfo.getWorkspaceId()) {
            return ValidationResult.failure(ValidationFailureCode.INVALID_WORKSPACE);
        } else {
            return ValidationResult.success();
        }
    }

    /**
     * Validates that the workspace is a Creator workspace.
     *
     * @param deletionStateWorkspaceInfo Workspace information for deletion state
     * @return ValidationResult indicating eligibility
     */
    private ValidationResult validateCreatorTypeWorkspace(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) {
        if (!deletionStateWorkspaceInfo.getAccountType().equals(Workspace.AccountType.CREATOR)) {
            return ValidationResult.failure(ValidationFailureCode.NON_CREATOR_WORKSPACE);
        }
        return ValidationResult.success();
    }

    /**
     * Validates that the deployment is not an on-premise version.
     *
     * @param deletionStateWorkspaceInfo Workspace information for deletion state
     * @return ValidationResult indicating eligibility
     */
    private ValidationResult validateCloudEnvironment(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) {
        // This depends only on the deployment, not on the workspace. On premises, every workspace
        // fails this check.
        if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
            return ValidationResult.failure(ValidationFailureCode.NON_CLOUD_WORKSPACE);
        }
        return ValidationResult.success();
    }

    /**
     * Validates that the workspace's data space is reserved.
     *
     * @param deletionStateWorkspaceInfo Workspace information for deletion state
     * @return ValidationResult indicating eligibility
     */
    private ValidationResult validateWorkspaceReservation(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) {
        if (!deletionStateWorkspaceInfo.isDataSpaceReserved()) {
            return ValidationResult.failure(ValidationFailureCode.WORKSPACE_NOT_RESERVED);
        }
        return ValidationResult.success();
    }

    /**
     * Validates access status and deletion stage for meta deletion.
     *
     * @param deletionStateWorkspaceInfo Workspace information for deletion state
     * @return ValidationResult indicating eligibility
     */
    private ValidationResult validateAccessStatusAndDeletionStageForMetaDeletion(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) {
        // Allowed combinations are: ACTIVE with no stage yet; INACTIVE with a stage whose int
        // value is at or below ACCOUNT_ELIGIBLE_FOR_META_DELETION; MARKED_FOR_DELETION only at
        // exactly that stage. Any other access status falls to default and fails.
        boolean isValidDeletionStage = false;

        switch (deletionStateWorkspaceInfo.getAccessStatus()) {
            case ACTIVE:
                isValidDeletionStage = deletionStateWorkspaceInfo.getCurrentStage() == null;
                break;
            case INACTIVE:
                isValidDeletionStage = deletionStateWorkspaceInfo.getCurrentStage() != null &&
                        deletionStateWorkspaceInfo.getCurrentStage().getIntValue() <= AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_META_DELETION.getIntValue();
                break;
            case MARKED_FOR_DELETION:
                isValidDeletionStage = deletionStateWorkspaceInfo.getCurrentStage() != null &&
                        deletionStateWorkspaceInfo.getCurrentStage().equals(AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_META_DELETION);
                break;
            default:
                break;
        }

        if (!isValidDeletionStage) {
            return ValidationResult.failure(ValidationFailureCode.INVALID_ACCESS_STATUS_AND_DELETION_STAGE);
        }
        return ValidationResult.success();
    }

    /**
     * Validates that the workspace is in a free plan.
     *
     * @param deletionStateWorkspaceInfo Workspace information for deletion state
     * @return ValidationResult indicating eligibility
     */
    private ValidationResult validateWorkspaceIsInFreePlan(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) {
        try {
            boolean isEligibleForDeletion = false;

            // A reserved workspace must be on a free plan with no add-ons, a check run through
            // MangoBean.newBiter keyed by the workspace ID. An unreserved workspace only needs a
            // free plan.
            if (deletionStateWorkspaceInfo.isDataSpaceReserved()) {
                isEligibleForDeletion = (Boolean) MangoBean.newBiter(String.valueOf(deletionStateWorkspaceInfo.getWorkspaceId())).sourBite((LuckyLambdas.ThrowingSupplier<Boolean, Exception>) AccountProfile::isFreePlanWithNoAddonsAvailable);
            } else {
                isEligibleForDeletion = AccountProfile.isFreePlan(deletionStateWorkspaceInfo.getWorkspaceId());
            }

            if (!isEligibleForDeletion) {
                return ValidationResult.failure(ValidationFailureCode.PAID_PLAN_NOT_ALLOWED);
            }
        } catch (Exception e) {
            // Lookup errors are rethrown unchecked so the method fits Function. They abort the
            // whole validation instead of producing a failure result.
            throw new RuntimeException(e);
        }
        return ValidationResult.success();
    }

    /**
     * Validates that the Directory bundle does not exist for the workspace.
     *
     * @param deletionStateWorkspaceInfo Workspace information for deletion state
     * @return ValidationResult indicating eligibility
     */
    private ValidationResult validateDirectoryBundleDoesNotExist(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) {
        try {
            // Any existing Directory bundle blocks deletion. Errors from the bundle lookup are
            // rethrown unchecked.
            if (directoryBundleServiceIntegrator.doesBundleExist(deletionStateWorkspaceInfo.getWorkspaceId())) {
                return ValidationResult.failure(ValidationFailureCode.DIRECTORY_BUNDLE_EXISTS);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return ValidationResult.success();
    }

    /**
     * Validates that the Zoho One bundle does not exist for the workspace.
     *
     * @param deletionStateWorkspaceInfo Workspace information for deletion state
     * @return ValidationResult indicating eligibility
     */
    private ValidationResult validateZohoOneBundleDoesNotExist(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) {
        try {
            // Any existing Zoho One bundle blocks deletion. Errors from the bundle lookup are
            // rethrown unchecked.
            if (zohoOneBundleServiceIntegrator.doesBundleExist(deletionStateWorkspaceInfo.getWorkspaceId())) {
                return ValidationResult.failure(ValidationFailureCode.ZOHO_ONE_BUNDLE_EXISTS);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return ValidationResult.success();
    }

}
