/*
 * Decides whether saving an edited custom connector must revoke existing user authorizations, by
 * comparing the submitted ConnectorInfo with the stored private connector that has the same id.
 * Only approved connectors can need revocation. OAuth 1 compares client id and secret, OAuth 2
 * compares the grant type first and then the credentials, API key compares auth parameter link
 * names, and any other auth type returns false. Every outcome is logged.
 */
package com.zoho.creator.ipaas.util.custom.connector;

import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectorStage;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ConnectorDynamicOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorOAuthConfigInfo;
import com.zoho.creator.iengine.dto.service.ConnectorParameter;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;

import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ConnectorUtil {
    private static final Logger LOGGER = Logger.getLogger(ConnectorUtil.class.getName());

    public static boolean requireAuthRevocation(ConnectorInfo connectorInfo) throws Exception{
        Long customConnectorId = connectorInfo.getConnectorId();
        // The assert runs only when assertions are enabled; otherwise a null instance fails later
        // with NullPointerException, and a stored instance that is not a ZCUserConnector fails the
        // cast below with ClassCastException.
        ZCConnector customConnectorInstance = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, customConnectorId);
        assert customConnectorInstance != null;
        AuthType.AuthTypeVariant connectorAuthType = customConnectorInstance.getAuthentication();
        // The stage check comes before any auth-type comparison, so a connector that is not
        // approved never needs revocation, whatever was edited.
        if(((ZCUserConnector)customConnectorInstance).getStage() != ConnectorStage.APPROVED) {
            LOGGER.log(Level.INFO, "Connector is not in approved stage, no need to revoke authorization.");
            return false;
        }

        if(connectorAuthType.equals(AuthType.External.OAUTH_1)) {
            JSONObject oAuthConfig = customConnectorInstance.getOAuthConfig();

            ConnectorOAuthConfigInfo oauthConfigInfo = connectorInfo.getConnectorOAuthConfigInfo();

            // optString with a null default makes a missing stored value compare as null, and
            // Objects.equals treats null on both sides as equal, so a value absent from both sides
            // does not count as a change.
            String clientId = oAuthConfig.optString(OAuthConfigConstants.Basic.CLIENT_ID.getValue(), null);
            String clientSecret = oAuthConfig.optString(OAuthConfigConstants.Basic.CLIENT_SECRET.getValue(), null);

            boolean requireRevoke = !Objects.equals(clientId, oauthConfigInfo.getClientId()) ||
                    !Objects.equals(clientSecret, oauthConfigInfo.getClientSecret());

            LOGGER.log(Level.INFO, "Require revoke due to consumer id or secret modification : {0}", requireRevoke);
            return requireRevoke;
        } else if(connectorAuthType.equals(AuthType.External.OAUTH_2)) {
            JSONObject oAuthConfig = customConnectorInstance.getOAuthConfig();

            ConnectorOAuthConfigInfo oauthConfigInfo = connectorInfo.getConnectorOAuthConfigInfo();

            // Unlike the optString reads for id and secret, getString throws JSONException if the
            // stored config has no grant type, and it never returns null.
            String clientGrantType = oAuthConfig.getString(OAuthConfigConstants.Advanced.GRANT_TYPE.getValue());
            // The submitted grant type is the value of the first dynamic config entry whose api
            // link name equals the grant type key. With no such entry the value is null, which can
            // never equal the non-null stored grant type, so revocation is forced.
            Optional<ConnectorDynamicOAuthConfigInfo> clientAuthDynamicOAuthConfig = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList().stream().filter(
                    connectorDynamicOAuthConfigInfo -> connectorDynamicOAuthConfigInfo.getApiLinkName().equals(OAuthConfigConstants.Advanced.GRANT_TYPE.getValue())
            ).findFirst();
            String providedClientGrantType = clientAuthDynamicOAuthConfig.map(ConnectorDynamicOAuthConfigInfo::getValue).orElse(null);

            // Credentials are compared only when the grant type is unchanged; a changed grant type
            // revokes regardless of id or secret.
            if(Objects.equals(clientGrantType, providedClientGrantType)) {
                String clientId = oAuthConfig.optString(OAuthConfigConstants.Basic.CLIENT_ID.getValue(), null);
                String clientSecret = oAuthConfig.optString(OAuthConfigConstants.Basic.CLIENT_SECRET.getValue(), null);
                boolean requireRevoke = !Objects.equals(clientId, oauthConfigInfo.getClientId()) ||
                        !Objects.equals(clientSecret, oauthConfigInfo.getClientSecret());
                LOGGER.log(Level.INFO, "Require revoke due to client id or secret modification : {0}", requireRevoke);
                return requireRevoke;
            } else {
                LOGGER.log(Level.INFO, "Require revoke due to change in client grant type.");
                return true;
            }
        } else if(connectorAuthType.equals(AuthType.External.API_KEY)) {
            // Only the first auth param is checked
            for(ServiceAuthParam parameterInfo : connectorInfo.getAuthParams()) {
                ConnectorParameter parameter = customConnectorInstance.getAuthParam(parameterInfo.getLinkName());
                // Revocation follows when the stored parameter found under the submitted link name
                // reports a different api link name. An empty auth param list skips the loop and
                // falls through to the final false.
                boolean requireRevoke = !Objects.equals(parameter.getApiLinkName(), parameterInfo.getLinkName());
                LOGGER.log(Level.INFO, "Require revoke due to api param value modification : {0}", requireRevoke);
                return requireRevoke;

            }
        }
        // Reached for approved connectors whose auth type is not OAuth 1, OAuth 2 or API key, and
        // for API key connectors with no auth params.
        LOGGER.log(Level.INFO, "Revoke not required for the given connector.");
        return false;
    }

}
