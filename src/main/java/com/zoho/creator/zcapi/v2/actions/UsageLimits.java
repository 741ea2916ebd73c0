/*
 * Returns the setup usage limits of the current plan, but only to callers allowed to see them. get
 * checks two things in order: the account owner's account must be confirmed, and the logged-in
 * user must have setup permission. Only then does it return the limits from UpdatePlanImpl, under
 * "usage_details" with code 3000. All other verbs return null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import org.json.JSONObject;

public class UsageLimits extends ApiExecutor {

    @Override
    public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
        return null;
    }

    @Override
    public JSONObject get(ApiRequestParser reqProcessor) throws Exception {

        // The confirmation check uses the owner's zuid, not the caller's, so an unconfirmed owner
        // blocks every user of the account.
        if (!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.USER_ACCOUNT_STATUS_UNCONFIRMED);
        }
        // This runs after the owner check, so an unconfirmed account reports that status even to
        // users without setup permission.
        if (!ZCAccountUsers.getInstance().isSetupPermitted(getLoginUserId())) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SETUP_NOT_PERMITTED);
        }

        JSONObject responseJson = new JSONObject();
        responseJson.put("code", 3000);
        responseJson.put("usage_details", UpdatePlanImpl.getInstance().getSetupUsageLimits());

        return responseJson;
    }
}
