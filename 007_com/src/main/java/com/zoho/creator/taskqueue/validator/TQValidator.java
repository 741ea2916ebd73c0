/*
 * Guards task queue configuration changes: each public method runs checks in a fixed order and
 * throws at the first failure, so a normal return means the request passed. Every public method
 * runs the feature-property check first and the login user's permission check soon after. Update,
 * action and status checks end by rejecting a forcibly disabled queue. Failures surface as
 * TQException, ICRESTException with a custom code, Guava's NullPointerException or
 * IllegalArgumentException, or a plain Exception for non-C6 accounts. No state is held between
 * calls.
 */
package com.zoho.creator.taskqueue.validator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.google.common.base.Preconditions;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.util.TQActionInput;
import com.zoho.creator.taskqueue.util.TQBasicInput;
import com.zoho.creator.taskqueue.util.TQFunctionInput;
import com.zoho.creator.taskqueue.util.TQUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

public class TQValidator {

    /**
     * Returns a new instance on each call; the validator has no fields, so any instance behaves
     * the same.
     */
    public static TQValidator getInstance() {
        return new TQValidator();
    }

    /**
     * Parameter checks run before the name and user checks so those can use the names and
     * authentication without null failures; only OAuth2 authentication limited to SELECTED_USERS
     * has its user list checked.
     */
    public void validateAddBasicConfig(TQBasicInput basicInput) throws Exception {
        validatePropertyEnabled();
        validateAddBasicParams(basicInput);
        validateUserPermission();
        validateQueueNames(basicInput);
        if (basicInput.getAuthentication() instanceof TQBasicInput.TQOAuth2Authentication) {
            TQBasicInput.TQOAuth2Authentication tqoAuth2Authentication = (TQBasicInput.TQOAuth2Authentication) basicInput.getAuthentication();
            // getAuthUsers is known to be non-null here because validateAddBasicParams required it
            // for OAuth2 input.
            if (tqoAuth2Authentication.getAuthUsers().equals(TaskQueueMeta.AuthorizedUsers.SELECTED_USERS)) {
                validateUsers(tqoAuth2Authentication);
            }
        }
    }

    /**
     * Both names must be non-null before the comparisons below, which validateUpdateBasicParams
     * enforces.
     */
    public void validateUpdateBasicConfig(Long taskQueueId, TQBasicInput basicInput) throws Exception {
        validatePropertyEnabled();
        validateUpdateBasicParams(basicInput);
        validateUserPermission();
        // Left of the pair is compared with the display name and right with the link name;
        // uniqueness is checked only for a name that differs from the stored one, so resubmitting
        // a queue's current names passes even though they already exist.
        Pair<String, String> namePair = TQUtil.getNamePair(taskQueueId);
        if (!namePair.getLeft().equals(basicInput.getDispName())) {
            if (TQUtil.isQueueNamePresent(basicInput.getDispName())) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("1001");
                icrestException.setCustomErrorMessage("Event Pipeline with Display Name already exists. Please choose different Display Name");
                throw icrestException;
            }
        }
        if (!namePair.getRight().equals(basicInput.getLinKName())) {
            // The reserved link name is tested before the lookup, so it is reported with code 1003
            // rather than 1000.
            if("pipeline".equals(basicInput.getLinKName())){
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
        }
        // Runs after the name checks, so a forcibly disabled queue still reports name errors
        // first.
        validateTQNotForceDisabled(taskQueueId);
    }

    /**
     * A null input fails the null check; only function inputs get further checks, and any other
     * action type passes once it is non-null.
     */
    public void validateUpdateActionConfig(Long taskQueueId, TQActionInput actionInput) throws Exception {
        validatePropertyEnabled();
        validateUserPermission();
        Preconditions.checkNotNull(actionInput, "Action Input is required");
        if (actionInput instanceof TQFunctionInput) {
            validateFunction(((TQFunctionInput) actionInput).getFunctionId());
        }
        validateTQNotForceDisabled(taskQueueId);
    }

    public void validateChangeStatus(Long taskQueueId, TaskQueueMeta.Status status) throws Exception {
        validatePropertyEnabled();
        validateUserPermission();
        // These null checks come after the permission check, so a user without permission sees the
        // permission error even for missing arguments.
        Preconditions.checkNotNull(taskQueueId, "Task Queue ID is required");
        Preconditions.checkNotNull(status, "Status is required");
        validateTQNotForceDisabled(taskQueueId);
    }

    public void validateDeleteTaskQueue() throws Exception {
        validatePropertyEnabled();
        validateUserPermission();
    }

    /**
     * Throws IllegalArgumentException with the given message when the queue is flagged as forcibly
     * disabled.
     */
    private void validateTQNotForceDisabled(Long taskQueueId) throws Exception {
        Preconditions.checkArgument(!TQUtil.isForceFullyDisabled(taskQueueId), "Task Queue ID is Forcefully Disabled");
    }

    private void validateUsers(TQBasicInput.TQOAuth2Authentication tqoAuth2Authentication) throws Exception {
        // An empty list is rejected first so isValidUsers only sees a non-empty list; a null list
        // would fail here with NullPointerException.
        Preconditions.checkArgument(!tqoAuth2Authentication.getUserIds().isEmpty(), "User IDs is Empty");
        Preconditions.checkArgument(TQUtil.isValidUsers(tqoAuth2Authentication.getUserIds()), "Invalid User IDs");
    }

    private void validateFunction(Long functionId) throws Exception {
        // Presence is checked before validity, so an unknown id reports the first message rather
        // than the second.
        Preconditions.checkArgument(TQUtil.isFunctionPresent(functionId), "Custom Workflow ID is invalid");
        Preconditions.checkArgument(TQUtil.isValidFunction(functionId), "Custom Workflow is not valid for Task Queue");
    }

    /**
     * The login ZUID is mapped to an internal user id before the account check; outside C6
     * accounts every caller gets a plain Exception, and inside them only super admins or account
     * administrators pass.
     */
    private void validateUserPermission() throws Exception {
        ZCAccountUsers zcAccountUsers;
        Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(AppCreatorUtil.getLoginUserZuid()));
        if (SpaceUtil.isC6Account()) {
            zcAccountUsers = ZCAccountUsers.getInstance();
            Preconditions.checkArgument((zcAccountUsers.isSuperAdmin(userId) || zcAccountUsers.isAccountAdministrator(userId)), "Super Admins and Administrators are allowed to take config Task Queue. Invalid Login ZUID :: " + userId);
        } else {
            throw new Exception("Task Queue Only supported in C6 Accounts");
        }
    }

    private void validateQueueNames(TQBasicInput basicInput) throws Exception {
        // Link-name checks come first: the reserved "pipeline" (exact, case-sensitive match)
        // yields code 1003, an existing link name 1000, and an existing display name 1001.
        if("pipeline".equals(basicInput.getLinKName())){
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
     * Requires every field the add path reads; for OAuth2 the authorized-users setting is also
     * required because validateAddBasicConfig calls equals on it.
     */
    private void validateAddBasicParams(TQBasicInput basicInput) {
        Preconditions.checkNotNull(basicInput, "Task Queue Input is required");
        Preconditions.checkNotNull(basicInput.getDispName(), "Queue Display Name is required");
        Preconditions.checkNotNull(basicInput.getLinKName(), "Queue Link Name is required");
        Preconditions.checkNotNull(basicInput.getStatus(), "Queue Status is required");
        Preconditions.checkNotNull(basicInput.getTopicType(), "Queue Topic Type is required");
        Preconditions.checkNotNull(basicInput.getAuthentication(), "Queue Authentication is required");
        Preconditions.checkNotNull(basicInput.getType(), "Queue Type is required");
        if (basicInput.getAuthentication() instanceof TQBasicInput.TQOAuth2Authentication) {
            TQBasicInput.TQOAuth2Authentication tqoAuth2Authorization = (TQBasicInput.TQOAuth2Authentication) basicInput.getAuthentication();
            Preconditions.checkNotNull(tqoAuth2Authorization.getAuthUsers(), "Authorized Users is required");
        }
    }

    /**
     * Only the two names are required because the update path reads nothing else from the input.
     */
    private void validateUpdateBasicParams(TQBasicInput basicInput) {
        Preconditions.checkNotNull(basicInput, "Task Queue Input is required");
        Preconditions.checkNotNull(basicInput.getDispName(), "Queue Display Name is required");
        Preconditions.checkNotNull(basicInput.getLinKName(), "Queue Link Name is required");
    }

    /**
     * Called first in every public method, so a disabled feature is reported before any other
     * error.
     */
    private void validatePropertyEnabled() throws TQException {
        if (!TQUtil.isTaskQueuePropertyEnabled()) {
            throw new TQException(TQException.TQErrorCode.FEATURE_NOT_ENABLED);
        }
    }
}
