/*
 * Implements the CreatorIAMHandler callbacks without acting on their data. updateFields only logs
 * and returns null, pointing in its message to the bookings signup flow. Each account-close and
 * delete hook logs its identifiers at SEVERE and answers with the CloseAccountUtil response built
 * for ERROR_NOT_IMPLEMENTED. No state is kept between calls.
 */
package com.zoho.creator.authz.internal.iam;

import com.adventnet.iam.IAMException;
import com.zoho.accounts.CloseAccountUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookingsIAMHandlerImpl extends CreatorIAMHandler {

    private static final Logger LOGGER = Logger.getLogger(BookingsIAMHandlerImpl.class.getName());

    @Override
    public JSONObject updateFields(String screenName, JSONObject dataParams) {
        // The message is built eagerly with String.format, so dataParams is rendered through its
        // toString even when INFO logging is disabled.
        LOGGER.log(Level.INFO, String.format("updateFields() invoked for screenName: '%s' with dataParams: %s. " +
                "This operation is skipped as signup is handled in the actual bookings signup flow.", screenName, dataParams));
        return null;
    }

    @Override
    public JSONObject preCloseMembersCheck(String requestId, String workspaceId, CloseAccountUtil.AccountCloseType type, String zuid) throws IAMException {
        // The hooks pass {0} and {1} placeholders with an Object array, which java.util.logging
        // fills in only when the record is formatted.
        LOGGER.log(Level.SEVERE, "[preCloseMembersCheck] invoked for workspaceId: {0}, zuid: {1}", new Object[] {workspaceId, zuid});
        // Answering with a status JSON instead of throwing lets the caller read the refusal from
        // the response.
        return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
    }

    @Override
    public JSONObject preCloseAccountCheck(String requestId, String workspaceId) throws IAMException {
        LOGGER.log(Level.SEVERE, "[preCloseAccountCheck] invoked for workspaceId: {0}", workspaceId);
        return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
    }

    @Override
    public JSONObject closeMember(String workspaceId, String zuid, JSONObject additionalParams) throws IAMException {
        LOGGER.log(Level.SEVERE, "[closeMember] invoked for workspaceId: {0}, zuid: {1}", new Object[] {workspaceId, zuid});
        return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
    }

    @Override
    public JSONObject closeAccount(String workspaceId) throws IAMException {
        LOGGER.log(Level.SEVERE, "[closeAccount] invoked for workspaceId: {0}", workspaceId);
        return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
    }

    @Override
    public JSONObject deleteMembers(String requestId, String workspaceId) throws IAMException {
        LOGGER.log(Level.SEVERE, "[deleteMembers] invoked for workspaceId: {0}", workspaceId);
        return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
    }

    @Override
    public JSONObject deleteAccount(String requestId, JSONArray workspaceIds) throws IAMException {
        LOGGER.log(Level.SEVERE, "[deleteAccount] invoked for workspaceIds: {0}", workspaceIds);
        return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
    }
}
