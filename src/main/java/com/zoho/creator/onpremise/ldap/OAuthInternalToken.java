/*
 * Supplies the access token used by the scheduler-mode IAM calls. The single, eagerly created
 * instance looks up the internal OAuth client named ldap_client. If no refresh token is stored in
 * server settings, it creates one for the super admin and saves it. getValidAccessToken then keeps
 * a cached access token, revalidating it once its cached expiry passes and regenerating it from
 * the stored refresh token.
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
    private long expiryTime = -1L;
    /**
     * Subtracted from the reported expiry so the token is revalidated one second early, since the
     * expiry is compared with System.currentTimeMillis.
     */
    private static final Integer FACTOR_OF_SAFETY = 1000;

    private static final OAuthInternalToken OAUTH_INTERNAL_TOKEN = new OAuthInternalToken();

    OAuthInternalToken() {
        try {
            JSONObject json = OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().getClientDetails(OAuth2Util.OAuthAppGroup.OAUTH_INTERNAL.getOAuthAppGroupID(), LDAP_CLIENT_NAME);
            this.clientId = json.getString("client_id"); //No I18N

            if (ServerSettings.getProperty(LDAP_CLIENT_REFRESH_TOKEN).isEmpty()) {
                String refreshToken = IAMProxy.getInstance().getOAuthAPI().generateUserOAuthRefreshTokenbyTicket(clientId, ZCAccountUsers.getInstance().getSuperAdminZuid(), new String[] {"aaaserver.profile.all"}, null, null, null);
                // The property segment cache is invalidated right after saving so that later reads
                // of the creator property see the new refresh token.
                ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(), LDAP_CLIENT_REFRESH_TOKEN, refreshToken, 0, true);
                PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorPropertySegment();
            }
        } catch(Exception e) {
            // A failure here leaves clientId null or the refresh token unsaved, but the instance
            // is still created.
            LOGGER.log(Level .SEVERE, "Exception in loading the generated OAuth Internal token", e);
        }
    }

    public static OAuthInternalToken getInstance() {
        return OAUTH_INTERNAL_TOKEN;
    }

    /**
     * Synchronized so that concurrent callers refresh one at a time. expiryTime starts at -1, so
     * the first call always enters the refresh path.
     */
    public synchronized String getValidAccessToken() {
        if (System.currentTimeMillis() > this.expiryTime) {
            try {
                OAuthToken oAuthToken = IAMProxy.getInstance().getOAuthAPI().validateOAuthToken(accessToken);
                this.expiryTime = oAuthToken.getExpiryTime() - FACTOR_OF_SAFETY;
            } catch (IAMException e) {
                // Only error code OA107 triggers regeneration, and other IAM errors keep the old
                // token. After regeneration expiryTime is not changed, so the next call validates
                // the new token and caches its expiry.
                if (e.getErrorCode().equals("OA107")) {
                    try {
                        this.accessToken = IAMProxy.getInstance().getOAuthAPI().generateInternalOAuthAccessToken(clientId, ZCAccountUsers.getInstance().getSuperAdminZuid(), ServerSettings.getCreatorProperty(LDAP_CLIENT_REFRESH_TOKEN), null, null, null);
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "ERROR IN GENERATING ACCESS TOKEN FOR THE USER", ex);
                    }
                }
            }
        }
        return accessToken;
    }
}
