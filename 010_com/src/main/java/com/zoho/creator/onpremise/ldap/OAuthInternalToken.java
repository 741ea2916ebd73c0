/*
 * Keeps one process-wide holder of an internal OAuth client's access token, used to call identity
 * APIs on behalf of the super-admin. Building the eager singleton looks up the client id and, when
 * no refresh token is stored in server settings, creates one and saves it. getValidAccessToken is
 * synchronized and shares clientId, accessToken and expiryTime across callers: it revalidates the
 * cached token once the recorded expiry has passed, and regenerates it from the refresh token when
 * validation fails with error code OA107.
 */
package com.zoho.creator.onpremise.ldap;

import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.OnpremiseIAMProxy;
import com.zoho.accounts.internal.oauth2.OAuth2Util;
import com.zoho.commons.Singleton;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class OAuthInternalToken implements Singleton {

    private static final Logger LOGGER = Logger.getLogger(OAuthInternalToken.class.getName());
    public static final String LDAP_CLIENT_REFRESH_TOKEN = "LDAP_REFRESH_TOKEN";
    public static final String LDAP_CLIENT_NAME = "ldap_client";

    private String clientId = null;
    private String accessToken = null;
    /**
     * A start of -1 is always in the past, so the first getValidAccessToken call validates, then
     * generates, a token.
     */
    private long expiryTime = -1;
    /**
     * Subtracted from the reported expiry so the token is checked again slightly before it
     * actually expires.
     */
    private static final Integer FACTOR_OF_SAFETY = 1000;


    /**
     * Created when the class loads, so the constructor's remote calls run then and only once.
     */
    private static final OAuthInternalToken OAUTH_INTERNAL_TOKEN = new OAuthInternalToken();

    /**
     * Any failure is only logged, which leaves clientId null, and later token generation then runs
     * with that null id.
     */
    OAuthInternalToken() {

        try {
            final JSONObject json = OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().getClientDetails(OAuth2Util.OAuthAppGroup.OAUTH_INTERNAL.getOAuthAppGroupID(), LDAP_CLIENT_NAME);
            clientId = json.getString("client_id");
            ///// Generate and save refresh token if not exist
            if(ServerSettings.getProperty(LDAP_CLIENT_REFRESH_TOKEN).isEmpty()) {
                String refreshToken = IAMProxy.getInstance().getOAuthAPI().generateUserOAuthRefreshTokenbyTicket(clientId, ZCAccountUsers.getInstance().getSuperAdminZuid(), new String[]{"aaaserver.profile.all"}, null, null, null);
                ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(), LDAP_CLIENT_REFRESH_TOKEN, refreshToken, 0, true);
                PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorPropertySegment();
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in loading the generated OAuth Internal token", e);
        }
    }

    public static OAuthInternalToken getInstance() {
        return OAUTH_INTERNAL_TOKEN;
    }

    /**
     * A token is revalidated only after expiryTime has passed. Between checks the cached token is
     * returned without any remote call.
     */
    public synchronized String getValidAccessToken() {

        if (System.currentTimeMillis() > expiryTime) {

            try {

                OAuthToken oAuthToken= IAMProxy.getInstance().getOAuthAPI().validateOAuthToken(accessToken);
                // If validation reports expiry 50,000, expiryTime becomes 49,000, so a call at
                // 49,500 validates again.
                expiryTime = oAuthToken.getExpiryTime() - FACTOR_OF_SAFETY;
            }
            catch (IAMException e) {
                // After regeneration expiryTime is left unchanged, so the next call validates the
                // new token and only then records its expiry. Other IAM error codes leave the old
                // token in place and return it.
                if (e.getErrorCode().equals("OA107")) {
                    try {
                      accessToken = IAMProxy.getInstance().getOAuthAPI().generateInternalOAuthAccessToken(clientId, ZCAccountUsers.getInstance().getSuperAdminZuid(),ServerSettings.getProperty(LDAP_CLIENT_REFRESH_TOKEN),null,null,null);
                    }
                    catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "ERROR IN GENERATING ACCESS TOKEN FOR THE USER", ex);
                    }
                }
            }
        }

        return accessToken;

    }


}
