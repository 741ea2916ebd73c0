/*
 * Checks task queue configuration requests before they are applied, and reports any failure by
 * throwing. Each public method runs its checks in a fixed order. The feature property comes first,
 * then the input fields and the caller's permission, then the checks that look up stored data,
 * such as name uniqueness and force-disabled status. Failures arrive as TQException,
 * ICRESTException with a custom error code, a plain Exception, or, from Guava Preconditions,
 * NullPointerException and IllegalArgumentException. The class holds no state.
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
import com.zoho.creator.taskqueue.util.TQFunctionInput;
import com.zoho.creator.taskqueue.util.TQUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

public class TQValidator {

    /**
     * Returns a new object on every call; since there are no fields, any instance behaves the
     * same.
     */
    public static TQValidator getInstance() {
        return new TQValidator();
    }

    /**
     * The null checks run before validateQueueNames and the user check, so those lookups never
     * receive a missing name or missing authorized users.
     */
    public void validateAddBasicConfig(TQBasicInput basicInput) throws Exception {
        validatePropertyEnabled();
        validateAddBasicParams(basicInput);
        validateUserPermission();
        validateQueueNames(basicInput);
        // Only OAuth2 authentication limited to selected users needs its user list checked; other
        // authentication types skip it.
        if (basicInput.getAuthentication() instanceof TQBasicInput.TQOAuth2Authentication) {
            TQBasicInput.TQOAuth2Authentication tqoAuth2Authentication = (TQBasicInput.TQOAuth2Authentication) basicInput.getAuthentication();
            if (tqoAuth2Authentication.getAuthUsers().equals(TQConstants.AuthorizedUsers.SELECTED_USERS)) {
                validateUsers(tqoAuth2Authentication);
            }
        }
    }

    /**
     * Names are checked for uniqueness only when they differ from the stored pair, so keeping a
     * queue's own name does not collide with itself. For example, with stored ("Orders","orders")
     * and input ("Orders","orders2"), only "orders2" is looked up.
     */
    public void validateUpdateBasicConfig(Long taskQueueId, TQBasicInput basicInput) throws Exception {
        validatePropertyEnabled();
        validateUpdateBasicParams(basicInput);
        validateUserPermission();
        Pair<String, String> namePair = TQUtil.getNamePair(taskQueueId);
        if (!namePair.getLeft().equals(basicInput.getDispName())) {
            if (TQUtil.isQueueNamePresent(basicInput.getDispName())) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("1001");
                icrestException.setCustomErrorMessage("Event Pipeline with Display Name already exists. Please choose different Display Name");
                throw (icrestException);
            }
        }
        if (!namePair.getRight().equals(basicInput.getLinKName())) {
            // The reserved link name "pipeline" is rejected with code 1003 before any lookup of
            // existing link names.
            if ("pipeline".equals(basicInput.getLinKName())) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("1003");
                icrestException.setCustomErrorMessage("This link name is not supported. Please specify a different link name.");
                throw (icrestException);
            } else if (TQUtil.isQueueLinkNamePresent(basicInput.getLinKName())) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("1000");
                icrestException.setCustomErrorMessage("Event Pipeline with Display Name already exists. Please choose different Display Name");
                throw (icrestException);
            }
        }
        // The force-disabled check comes after the name checks, so a name conflict is reported
        // first.
        validateTQNotForceDisabled(taskQueueId);
    }

    public void validateUpdateActionConfig(Long taskQueueId, TQActionInput actionInput) throws Exception {
        validatePropertyEnabled();
        validateUserPermission();
        // The null check follows the permission check, so a caller who lacks permission gets the
        // permission error even with no input.
        Preconditions.checkNotNull(actionInput, "Action Input is required");
        // Only function actions carry a referenced function to verify; other action types pass on
        // to the force-disabled check.
        if (actionInput instanceof TQFunctionInput) {
            validateFunction(((TQFunctionInput) actionInput).getFunctionId());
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
     * Takes no queue id, so only the feature property and the caller's permission are checked
     * here.
     */
    public void validateDeleteTaskQueue() throws Exception {
        validatePropertyEnabled();
        validateUserPermission();
    }

    private void validateTQNotForceDisabled(Long taskQueueId) throws Exception {
        // Throws IllegalArgumentException when TQUtil reports the queue as forcefully disabled.
        Preconditions.checkArgument(!TQUtil.isForceFullyDisabled(taskQueueId), "Task Queue ID is Forcefully Disabled");
    }

    private void validateUsers(TQBasicInput.TQOAuth2Authentication tqoAuth2Authentication) throws Exception {
        // An empty list is rejected before the lookup; a null list would fail with
        // NullPointerException from isEmpty.
        Preconditions.checkArgument(!tqoAuth2Authentication.getUserIds().isEmpty(), "User IDs is Empty");
        Preconditions.checkArgument(TQUtil.isValidUsers(tqoAuth2Authentication.getUserIds()), "Invalid User IDs");
    }

    private void validateFunction(Long functionId) throws Exception {
        // Existence is checked before suitability, so an unknown id gets the "invalid" message
        // rather than "not valid for Task Queue".
        Preconditions.checkArgument(TQUtil.isFunctionPresent(functionId), "Custom Workflow ID is invalid");
        Preconditions.checkArgument(TQUtil.isValidFunction(functionId), "Custom Workflow is not valid for Task Queue");
    }

    private void validateUserPermission() throws Exception {
        // The login ZUID is parsed and mapped to an account user id before the account type is
        // checked.
        Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(AppCreatorUtil.getLoginUserZuid()));
        // Outside C6 accounts the request is always refused with a plain Exception, whatever the
        // caller's role.
        if (SpaceUtil.isC6Account()) {
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            // The caller passes as either a super admin or an account administrator.
            Preconditions.checkArgument(zcAccountUsers.isSuperAdmin(userId) || zcAccountUsers.isAccountAdministrator(userId), "Super Admins and Administrators are allowed to take config Task Queue. Invalid Login ZUID :: " + userId);
        } else {
            throw new Exception("Task Queue Only supported in C6 Accounts");
        }
    }

    private void validateQueueNames(TQBasicInput basicInput) throws Exception {
        // The link name is checked before the display name: first the reserved value (1003), then
        // an existing link (1000), and last an existing display name (1001).
        if ("pipeline".equals(basicInput.getLinKName())) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("1003");
            icrestException.setCustomErrorMessage("This link name is not supported. Please specify a different link name.");
            throw (icrestException);
        } else if (TQUtil.isQueueLinkNamePresent(basicInput.getLinKName())) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("1000");
            icrestException.setCustomErrorMessage("Event Pipeline with Display Name already exists. Please choose different Display Name");
            throw (icrestException);
        }
        if (TQUtil.isQueueNamePresent(basicInput.getDispName())) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("1001");
            icrestException.setCustomErrorMessage("Event Pipeline with Display Name already exists. Please choose different Display Name");
            throw (icrestException);
        }
    }

    /**
     * authUsers is required for OAuth2 so that the equals call in validateAddBasicConfig never
     * runs on null.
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
     * An update needs only the two names, which validateUpdateBasicConfig compares with the stored
     * pair.
     */
    private void validateUpdateBasicParams(TQBasicInput basicInput) {
        Preconditions.checkNotNull(basicInput, "Task Queue Input is required");
        Preconditions.checkNotNull(basicInput.getDispName(), "Queue Display Name is required");
        Preconditions.checkNotNull(basicInput.getLinKName(), "Queue Link Name is required");
    }


    /**
     * This is the first check in every public method, so a disabled feature is reported as
     * FEATURE_NOT_ENABLED before any input or permission error.
     */
    private void validatePropertyEnabled() throws TQException {
        if (!TQUtil.isTaskQueuePropertyEnabled()) {
            throw new TQException(TQException.TQErrorCode.FEATURE_NOT_ENABLED);
        }
    }
}
