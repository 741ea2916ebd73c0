/*
 * Gatekeeps task-queue configuration requests: each public validate method runs a fixed chain of
 * checks and throws on the first failure, returning normally only when the request may proceed.
 * Every chain starts with the feature-enabled check and then the caller-permission check, with add
 * and update-basic checking input nulls in between, so a disabled feature or an unauthorized
 * caller is reported before problems in the data. Name and force-disabled checks use TQUtil
 * lookups, while null and argument checks use Guava Preconditions, which throw
 * NullPointerException or IllegalArgumentException. Instances hold no state.
 */
package com.zoho.creator.taskqueue.validator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.google.common.base.Preconditions;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.util.TQActionInput;
import com.zoho.creator.taskqueue.util.TQBasicInput;
import com.zoho.creator.taskqueue.util.TQConstants;
import com.zoho.creator.taskqueue.util.TQUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

public class TQValidator {

    /**
     * Returns a new instance on each call; since the class has no fields, separate instances
     * behave identically.
     */
    public static TQValidator getInstance() {
        return new TQValidator();
    }

    /**
     * Order: feature flag, required fields, caller role, name availability, then authorized-user
     * IDs only when OAuth2 authentication restricts access to selected users.
     * validateAddBasicParams has already required getAuthUsers to be non-null for OAuth2, so the
     * equals call here cannot hit a null.
     */
    public void validateAddBasicConfig(TQBasicInput basicInput) throws Exception {
        validatePropertyEnabled();
        validateAddBasicParams(basicInput);
        validateUserPermission();
        validateQueueNames(basicInput);
        if (basicInput.getAuthentication() instanceof TQBasicInput.TQOAuth2Authentication tqoAuth2Authentication) {
            if (tqoAuth2Authentication.getAuthUsers().equals(TQConstants.AuthorizedUsers.SELECTED_USERS)) {
                validateUsers(tqoAuth2Authentication);
            }
        }
    }

    public void validateUpdateBasicConfig(Long taskQueueId, TQBasicInput basicInput) throws Exception {
        validatePropertyEnabled();
        validateUpdateBasicParams(basicInput);
        validateUserPermission();
        Pair<String, String> namePair = TQUtil.getNamePair(taskQueueId);
        // Uniqueness is checked only for a display name that changed, so resubmitting the current
        // name, e.g. stored "Orders" and input "Orders", skips the lookup and cannot collide with
        // the queue itself.
        if (!namePair.getLeft().equals(basicInput.getDispName())) {
            if (TQUtil.isQueueNamePresent(basicInput.getDispName())) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("1001");
                icrestException.setCustomErrorMessage("Event Pipeline with Display Name already exists. Please choose different Display Name");
                throw icrestException;
            }
        }
        // The same rule applies to the link name: the reserved "pipeline" check and the existence
        // lookup run only when the link name differs from the stored one.
        if (!namePair.getRight().equals(basicInput.getLinKName())) {
            if ("pipeline".equals(basicInput.getLinKName())) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("1003");
                icrestException.setCustomErrorMessage("This link name is not supported. Please specify a different link name.");
                throw icrestException;
            } else {
                if (TQUtil.isQueueLinkNamePresent(basicInput.getLinKName())) {
                    ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                    icrestException.setCustomErrorCode("1000");
                    icrestException.setCustomErrorMessage("Event Pipeline with Display Name already exists. Please choose different Display Name");
                    throw icrestException;
                }
            }
        }
        // The force-disabled check runs after the name checks, so a name conflict is reported
        // first even for a force-disabled queue.
        validateTQNotForceDisabled(taskQueueId);
    }

    public void validateUpdateActionConfig(Long taskQueueId, TQActionInput actionInput) throws Exception {
        validatePropertyEnabled();
        validateUserPermission();
        Preconditions.checkNotNull(actionInput.getActionType(), "Action Type is required");
        Preconditions.checkNotNull(actionInput.getAction(), "Action is required");
        // When the action type is FUNCTION, the action object must be a TQFunctionAction; any
        // other subtype fails the cast with ClassCastException before the function lookup runs.
        if (actionInput.getActionType() == TQConstants.ActionType.FUNCTION) {
            validateFunction(((TQActionInput.TQFunctionAction) actionInput.getAction()).getFunctionId());
        }
        validateTQNotForceDisabled(taskQueueId);
    }

    public void validateChangeStatus(Long taskQueueId, TQConstants.Status status) throws Exception {
        validatePropertyEnabled();
        validateUserPermission();
        Preconditions.checkNotNull(taskQueueId, "Task Queue ID is required");
        Preconditions.checkNotNull(status, "Status is required");
        validateTQNotForceDisabled(taskQueueId);
    }

    /**
     * Deletion checks only the feature flag and the caller role; it takes no queue ID, so no
     * force-disabled check applies.
     */
    public void validateDeleteTaskQueue() throws Exception {
        validatePropertyEnabled();
        validateUserPermission();
    }

    private void validateTQNotForceDisabled(Long taskQueueId) throws Exception {
        Preconditions.checkArgument(!TQUtil.isForceFullyDisabled(taskQueueId), "Task Queue ID is Forcefully Disabled");
    }

    /**
     * An empty list is rejected first, so the existence lookup only receives at least one ID.
     */
    private void validateUsers(TQBasicInput.TQOAuth2Authentication tqoAuth2Authentication) throws Exception {
        Preconditions.checkArgument(!tqoAuth2Authentication.getUserIds().isEmpty(), "User IDs is Empty");
        Preconditions.checkArgument(TQUtil.isUsersPresent(tqoAuth2Authentication.getUserIds()), "Invalid User IDs");
    }

    /**
     * Existence is checked before suitability, giving separate messages for an unknown ID and for
     * one that exists but cannot be used by a task queue.
     */
    private void validateFunction(Long functionId) throws Exception {
        Preconditions.checkArgument(TQUtil.isFunctionPresent(functionId), "Custom Workflow ID is invalid");
        Preconditions.checkArgument(TQUtil.isValidFunction(functionId), "Custom Workflow is not valid for Task Queue");
    }

    /**
     * The user ID is resolved from the login ZUID before the account-type check, so a lookup
     * failure surfaces even for non-C6 accounts. On a C6 account the caller must be a super admin
     * or an account administrator; otherwise a plain Exception rejects the request.
     */
    private void validateUserPermission() throws Exception {
        Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(AppCreatorUtil.getLoginUserZuid()));
        if(SpaceUtil.isC6Account()){
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            Preconditions.checkArgument(zcAccountUsers.isSuperAdmin(userId) || zcAccountUsers.isAccountAdministrator(userId), "Super Admins and Administrators are allowed to take config Task Queue. Invalid Login ZUID :: " + userId);
        }else{
            throw new Exception("Task Queue Only supported in C6 Accounts");
        }
    }

    /**
     * Checks run in order: the reserved link name "pipeline" (code 1003), an existing link name
     * (1000), then an existing display name (1001). The first match throws an ICRESTException
     * carrying that custom code.
     */
    private void validateQueueNames(TQBasicInput basicInput) throws Exception {
        if ("pipeline".equals(basicInput.getLinKName())) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("1003");
            icrestException.setCustomErrorMessage("This link name is not supported. Please specify a different link name.");
            throw icrestException;
        }
        if (TQUtil.isQueueLinkNamePresent(basicInput.getLinKName())) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("1000");
            icrestException.setCustomErrorMessage("Event Pipeline with Display Name already exists. Please choose different Display Name");
            throw icrestException;
        }
        if (TQUtil.isQueueNamePresent(basicInput.getDispName())) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("1001");
            icrestException.setCustomErrorMessage("Event Pipeline with Display Name already exists. Please choose different Display Name");
            throw icrestException;
        }
    }

    /**
     * OAuth2 input also requires authorized users, so validateAddBasicConfig can compare that
     * value without a null check.
     */
    private void validateAddBasicParams(TQBasicInput basicInput) {
        Preconditions.checkNotNull(basicInput, "Task Queue Input is required");
        Preconditions.checkNotNull(basicInput.getDispName(), "Queue Display Name is required");
        Preconditions.checkNotNull(basicInput.getLinKName(), "Queue Link Name is required");
        Preconditions.checkNotNull(basicInput.getStatus(), "Queue Status is required");
        Preconditions.checkNotNull(basicInput.getTopicType(), "Queue Topic Type is required");
        Preconditions.checkNotNull(basicInput.getAuthentication(), "Queue Authentication is required");
        Preconditions.checkNotNull(basicInput.getType(), "Queue Type is required");
        if (basicInput.getAuthentication() instanceof TQBasicInput.TQOAuth2Authentication tqoAuth2Authorization) {
            Preconditions.checkNotNull(tqoAuth2Authorization.getAuthUsers(), "Authorized Users is required");
        }
    }

    /**
     * Update needs only the two names, because validateUpdateBasicConfig compares just those
     * against the stored pair.
     */
    private void validateUpdateBasicParams(TQBasicInput basicInput) {
        Preconditions.checkNotNull(basicInput, "Task Queue Input is required");
        Preconditions.checkNotNull(basicInput.getDispName(), "Queue Display Name is required");
        Preconditions.checkNotNull(basicInput.getLinKName(), "Queue Link Name is required");
    }

    /**
     * Throws TQException with FEATURE_NOT_ENABLED, a different type from the Guava exceptions used
     * for bad input.
     */
    private void validatePropertyEnabled() throws TQException {
        if(!TQUtil.isTaskQueuePropertyEnabled()){
            throw new TQException(TQException.TQErrorCode.FEATURE_NOT_ENABLED);
        }
    }

}
