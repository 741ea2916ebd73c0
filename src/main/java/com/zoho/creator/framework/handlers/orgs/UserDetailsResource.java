/*
 * Builds one JSON object describing the logged-in user and returns it in a list through a REST
 * fetch handler. fetchAll reads the user's ZUID and email, adds fixed help, webinar,
 * release-notes, API-doc and app-store links, and builds the account, logout and profile-image
 * URLs from server base URLs and the user's identifiers. The display name is resolved in two
 * steps, first through ZCAccountUsers and then through UserHelperImpl.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.IAMProxy;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class UserDetailsResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(UserDetailsResource.class.getName());
    /**
     * These constants are the field names of the returned JSON object, so renaming any value
     * changes the response that clients read.
     */
    private static final String ZUID                            = "zuid";
    private static final String EMAIL_ID                        = "email_id";
    private static final String LOGOUT_URL                      = "logout_url";
    private static final String USER_NAME                       = "user_name";
    private static final String MY_ACCOUNTS                     = "my_accounts";
    private static final String HELP                            = "help";
    private static final String WEBINAR                         = "webinar";
    private static final String WHATS_NEW                       = "whats_new";
    private static final String IOS                             = "ios_app";
    private static final String ANDROID                         = "android_app";
    private static final String REFERRALURL                     = "referral_url";
    private static final String USER_IMAGE                      = "image_url";
    private static final String API_DOC                         = "api_doc";

    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        List<ResourceObject> resultObjList = new ArrayList();
        JSONObject userDetJson = new JSONObject();
        // Failures are logged and reported as a general error. The JSON is added to the list only
        // at the end, so a partial object is never returned.
        try {
            // The space id is read once and used only in the logout URL.
            String spaceId=String.valueOf(AppCreatorUtil.getZohoSpaceId());
            boolean isPaidPlan = AccountProfile.isPaidPlan();
            String zuid = AppCreatorUtil.getLoginUserZuid();
            String emailId = AppCreatorUtil.getLoginUserEmail();
            userDetJson.put(UserDetailsResource.ZUID, zuid);
            userDetJson.put(UserDetailsResource.EMAIL_ID, emailId);
            userDetJson.put(UserDetailsResource.HELP, DataModelConstants.HelpUrlConstants.HELPLINKURL);
            userDetJson.put(UserDetailsResource.WEBINAR, DataModelConstants.HelpUrlConstants.WEBINARURL);
            userDetJson.put(UserDetailsResource.WHATS_NEW, DataModelConstants.HelpUrlConstants.RELEASENOTESURL);
            // The referral key is left out entirely on non-paid plans, not set to null, so clients
            // must check whether the key is present.
            if (isPaidPlan) {
                userDetJson.put(UserDetailsResource.REFERRALURL, DataModelConstants.HelpUrlConstants.REFERRALURL);
            }
            userDetJson.put(UserDetailsResource.IOS, DataModelConstants.StoreUrls.APPSTOREURL);
            userDetJson.put(UserDetailsResource.ANDROID, DataModelConstants.StoreUrls.PLAYSTOREURL);
            // The account link is the IAM server base URL with a fixed profile path appended.
            userDetJson.put(UserDetailsResource.MY_ACCOUNTS, IAMProxy.getIAMServerURL() + "/u/h#profile/personal/");
            // The logout link is relative, so with a space id of 123 it becomes
            // "/logoutpage.jsp?sharedBy=123".
            userDetJson.put(UserDetailsResource.LOGOUT_URL, "/logoutpage.jsp?sharedBy=" + spaceId);
            // The image URL asks the profile server for the thumbnail of the ZUID read above, so
            // it always matches the zuid field.
            userDetJson.put(UserDetailsResource.USER_IMAGE, IAMIntegrator.getProfileServerURL() + "/file?fs=thumb&ID=" + zuid);
            // The email is first mapped to a user id, then that id to the stored account name.
            String personalizedName = ZCAccountUsers.getInstance().getName(ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId));
            // The stored name and the email go to the helper, whose return value becomes the
            // user_name field.
            personalizedName = UserHelperImpl.getInstance().getUserPersonalizedName(personalizedName, emailId);
            userDetJson.put(UserDetailsResource.USER_NAME, personalizedName);
            userDetJson.put(UserDetailsResource.API_DOC, DataModelConstants.HelpUrlConstants.API_DOC);
            resultObjList.add(new DefaultResourceObject(userDetJson));
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occured while fetching User Details :: ", ex);
            // The cause is only logged, so the caller sees a general error code without details.
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }

        // On success the list holds exactly one object.
        return resultObjList;
    }

}
