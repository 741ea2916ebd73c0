/*
 * Deletes a workspace's account on request, either by deleting its metadata at once or by
 * recording a stage for later processing. Each meta path first loads the workspace's deletion
 * state from the public database and checks eligibility with the validator. A failed check throws
 * AccountDeletionValidationException before anything changes. Instant meta deletion passes the
 * single workspace to AccountMetaDeletionProcessor and then confirms success by re-reading the
 * creator's stored stage. Data deletion scheduling resolves the creator user id and moves that
 * stage to ACCOUNT_ELIGIBLE_FOR_DATA_DELETION, and the combined method runs instant meta deletion
 * first.
 */
package com.zoho.creator.authz.accountdeletion.internal.service;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.accountdeletion.db.operations.PublicDBOperations;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.internal.processor.AccountMetaDeletionProcessor;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.service.AdHocAccountDeletionService;
import com.zoho.creator.authz.accountdeletion.validator.AccountDeletionValidationException;
import com.zoho.creator.authz.accountdeletion.validator.AdHocAccountDeletionValidator;
import com.zoho.creator.authz.accountdeletion.validator.ValidationFailureCode;
import com.zoho.creator.authz.accountdeletion.validator.ValidationResult;
import com.zoho.creator.authz.accountdeletion.workspaces.DeletionStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceProvider;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;

import java.util.List;
import java.util.Objects;

public class AdHocAccountDeletionServiceImpl implements AdHocAccountDeletionService, Singleton {

    /**
     * Holder for the one shared service instance that getInstance returns.
     */
    private static final SingletonEncapsulate<AdHocAccountDeletionServiceImpl> ADHOC_ACCOUNT_DELETION_SERVICE_IMPL = SingletonEncapsulate.newInstance();

    private final PublicDBOperations publicDBOperations = PublicDBOperations.getInstance();

    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

    private final AdHocAccountDeletionValidator adHocAccountDeletionValidator = AdHocAccountDeletionValidator.getInstance();

    /**
     * Private, so the service is obtained only through getInstance.
     */
    private AdHocAccountDeletionServiceImpl() {

    }

    public static AdHocAccountDeletionServiceImpl getInstance() {
        // Passes the private constructor to the holder as the factory for the instance it returns.
        return ADHOC_ACCOUNT_DELETION_SERVICE_IMPL.initializeIfNotAndGet(AdHocAccountDeletionServiceImpl::new);
    }

    @Override
    public void performInstantMetaDeletion(long workspaceId, AccountDeletionConstants.DeletionSource deletionSource) throws AccountDeletionException, AccountDeletionValidationException {

        // Loads the workspace's deletion-state record, tagged with the source that requested the
        // deletion.
        DeletionStateWorkspaceInfo deletionStateWorkspaceInfo = publicDBOperations.getDeletionStateWorkspaceInfoForAdHocDeletion(workspaceId, deletionSource);

        ValidationResult validationResult = adHocAccountDeletionValidator.validateAccountEligibilityForClosure(deletionStateWorkspaceInfo);

        // Stops before any deletion when the account is ineligible and passes on the validator's
        // own failure code.
        if (!validationResult.isSuccess()) {
            throw new AccountDeletionValidationException(validationResult.getValidationFailureCode());
        }

        // requireNonNull makes a missing record fail here instead of inside the processor, and the
        // provider wraps just this one workspace.
        WorkspaceProvider<DeletionStateWorkspaceInfo> adHocMetaDeletionWorkspaceProvider = WorkspaceProvider.getAdHocMetaDeletionWorkspaceProvider(List.of(Objects.requireNonNull(deletionStateWorkspaceInfo)));

        // Initiate Meta Deletion
        AccountMetaDeletionProcessor.newInstance(AccountDeletionAuditLogger.getInstance(), adHocMetaDeletionWorkspaceProvider).process();

        // The processor's outcome is checked through the stored stage of the workspace creator,
        // and any stage other than ACCOUNT_MARKED_FOR_DATA_DELETION is reported as
        // ADHOC_ACCOUNT_DELETION_FAILED.
        if (AccountDeletionConstants.Stage.ACCOUNT_MARKED_FOR_DATA_DELETION != publicDBOperations.getCurrentStage(deletionStateWorkspaceInfo.getWorkspaceCreatorUserId())) {
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.ADHOC_ACCOUNT_DELETION_FAILED);
        }

    }

    @Override
    public void scheduleMetaDeletion(long workspaceId, AccountDeletionConstants.DeletionSource deletionSource) throws AccountDeletionValidationException {

        DeletionStateWorkspaceInfo deletionStateWorkspaceInfo = publicDBOperations.getDeletionStateWorkspaceInfoForAdHocDeletion(workspaceId, deletionSource);

        ValidationResult validationResult = adHocAccountDeletionValidator.validateAccountEligibilityForClosure(deletionStateWorkspaceInfo);

        if (!validationResult.isSuccess()) {
            throw new AccountDeletionValidationException(validationResult.getValidationFailureCode());
        }

        // Nothing is deleted in this method. The account is only recorded with stage
        // ACCOUNT_ELIGIBLE_FOR_META_DELETION.
        publicDBOperations.markAccountForDeletion(deletionStateWorkspaceInfo, AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_META_DELETION);

    }

    @Override
    public void scheduleDataDeletion(long workspaceId) throws AccountDeletionValidationException {
        try {
            // Maps the workspace id to its creator's user id through a biter built for "Public".
            // The result is cast and unboxed, so a null id throws NullPointerException.
            long workspaceCreatorUserId = (Long) MangoBean.newBiter("Public").sourBite((LuckyLambdas.ThrowingFunction<Long, Long, ZCLSQLException>)
                    publicUserHelper::getCreatorUserIdFromZid, Long.valueOf(workspaceId));

            ValidationResult validationResult = adHocAccountDeletionValidator.validateAccountEligibilityForSchedulingDataDeletion(workspaceCreatorUserId);

            // Unlike the meta paths, this replaces the validator's code with
            // DATA_DELETION_ELIGIBILITY_CHECK_FAILED.
            if (!validationResult.isSuccess()) {
                throw new AccountDeletionValidationException(ValidationFailureCode.DATA_DELETION_ELIGIBILITY_CHECK_FAILED);
            }

            publicDBOperations.updateCurrentStage(workspaceCreatorUserId, AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_DATA_DELETION);

        } catch (ZCLSQLException e) {
            // A ZCLSQLException from the try block is wrapped in RuntimeException, because the
            // method declares only AccountDeletionValidationException.
            throw new RuntimeException(e);
        }

    }

    @Override
    public void performInstantMetaDeletionWithScheduledDataDeletion(long workspaceId, AccountDeletionConstants.DeletionSource deletionSource) throws AccountDeletionException, AccountDeletionValidationException {
        // Order matters: any exception from instant meta deletion, including its stage check,
        // means scheduleDataDeletion is never reached.
        performInstantMetaDeletion(workspaceId, deletionSource);
        scheduleDataDeletion(workspaceId);
    }

}
