/*
 * Checks whether the current user may install a developer's marketplace app into the current
 * space, and throws InstallationException at the first check that fails. The constructor resolves
 * the app name from the developer space and takes the client space from the current context.
 * validate() then runs four checks in order. The client space must be a C6 account, the app must
 * not already be installed, the user must be allowed to create apps, and a non-free app needs a
 * paid or trial subscription.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapps.marketplace.exception.InstallationException;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAPIUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.developer.v2.util.CustomAppDAOUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class InstallationValidator {

    private final long   developerAppId;
    private final String developerAppName;
    private final String developerSpaceId;
    private final Long   clientSpaceId;
    private static final String PRICING = "pricing";
    private static final String FREE    = "Free";
    /**
     * Subscription statuses accepted for a non-free app; any other status, such as an expired one,
     * fails the subscription check.
     */
    private static final List<ExtensionConstants.ExtensionStatus> PAID_SUBSCRIPTIONS = Arrays.asList(ExtensionConstants.ExtensionStatus.PAID,
                                                                                                     ExtensionConstants.ExtensionStatus.TRIAL_ENABLED,
                                                                                                     ExtensionConstants.ExtensionStatus.FREE_TRIAL);
    
    /**
     * The app name is looked up eagerly so that error messages can name the app, which means a
     * failed lookup surfaces here rather than in validate(). The developer space id is kept as a
     * String because the bean lookups take it in that form.
     */
    public InstallationValidator(long developerAppId, long developerSpaceId) throws Exception {
        this.developerAppId         = developerAppId;
        this.developerSpaceId       = String.valueOf(developerSpaceId);
        this.developerAppName       = AppCreatorUtil.getZohoCreatorBeanST(this.developerSpaceId).getApplicationName(this.developerAppId);
        this.clientSpaceId          = AppCreatorUtil.getZohoSpaceId();
    }
    
    public static InstallationValidator getInstance(long developerAppId, long devSpaceId) throws Exception {
        return new InstallationValidator(developerAppId, devSpaceId);
    }
    
    /**
     * The order matters because each check throws, so later checks never run. For example, a
     * non-C6 space fails before any installed-app, permission or marketplace lookup is made.
     */
    public void validate() throws Exception {
        checkCreatorVersionCompatibility();
        isAppAlreadyInstalled();
        isPermitted();
        hasValidMPSubscription();
    }
    
    private void checkCreatorVersionCompatibility() throws Exception {
        if(! SpaceUtil.isC6Account(clientSpaceId)) {
            throw new InstallationException(InstallationException.ErrorCode.NOT_A_C6_ACCOUNT);
        }
    }
    
    private void isAppAlreadyInstalled() throws Exception {
        // An existing installed-application row for this developer app id is enough to reject the
        // install.
        boolean isAppAlreadyInstalled = CustomAppDAOUtil.getInstalledApplicationRowByDeveloperAppId(developerAppId) != null;
        if(isAppAlreadyInstalled) {
            throw new InstallationException(InstallationException.ErrorCode.APP_ALREADY_INSTALLED, developerAppName);
        }
    }
    
    private void isPermitted() throws Exception {
        CreatorUser loginUser           = CreatorIAMUtil.getCurrentUser();
        ZohoCreatorBean zcBeanST        = AppCreatorUtil.getZohoCreatorBeanST(clientSpaceId.toString());
        // Both checks must pass: the space-level create-app permission for the user's primary
        // email and the ZohoOne check on the user's ZUID.
        boolean isPermitted             = zcBeanST.isCreateAppPermitted(loginUser.getPrimaryEmail()) && ZohoOneCreatorUtil.canCreateCreatorApplication(loginUser.getZuid(), clientSpaceId);
        if(! isPermitted) {
            throw new InstallationException(InstallationException.ErrorCode.NOT_PERMITTED, developerAppName);
        }
    }
    
    private void hasValidMPSubscription() throws Exception {
        String appUUID      = CustomAppBeanUtil.getCustomAppBeanST(developerSpaceId).getDevAppUUID(developerAppId);
        JSONObject response = MarketplaceAPIUtil.getDetailsFromMarketplace(appUUID);
        // org.json getString throws if the response has no pricing key, so a malformed marketplace
        // reply aborts validation.
        String pricing      = response.getString(PRICING);
        // The comparison ignores case, so "free" or "FREE" skip the subscription lookup; any other
        // pricing value requires a subscription status from PAID_SUBSCRIPTIONS.
        if(! pricing.equalsIgnoreCase(FREE)) {
            ExtensionConstants.ExtensionStatus currentSubscription  = DeveloperUtil.getExtensionSubscriptionStatus(appUUID);
            if(! PAID_SUBSCRIPTIONS.contains(currentSubscription)) {
                throw new InstallationException(InstallationException.ErrorCode.SUBSCRIPTION_EXPIRED);
            }
        }
    }
    
}
