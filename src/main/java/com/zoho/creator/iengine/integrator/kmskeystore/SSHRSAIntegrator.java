/*
 * Handles an SSH RSA key pair held in a key store, whose key id is kept in the SSH connection's
 * config params. The no-argument getInstance looks up that id, or generates and saves one, while
 * the other getInstance takes an id directly. Key generation and the public- and private-key
 * fetches each set one request parameter, call connectAndExecute on an RSAKeyPairAPI endpoint and
 * check the JSON status, throwing ResourceException unless it equals the success key.
 * getSSHPublicKey and getDecodedPrivateKey then post-process the Base64 text that comes back.
 */
package com.zoho.creator.iengine.integrator.kmskeystore;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.IntegrationWriteHandler;
import com.zoho.creator.iengine.resource.kmskeystore.RSAKeyPairAPI;
import com.zoho.creator.ipaas.util.EnvironmentUtil;

import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class SSHRSAIntegrator extends CryptographicIntegrator<RSAKeyPairAPI> {
    private static Logger logger = Logger.getLogger(SSHRSAIntegrator.class.getName());

    /**
     * A key size equal to this selects the 2048-specific config slot; any other size uses the
     * general KMS reference slot.
     */
    private static final int KEY_SIZE_2048 = 2048;

    /**
     * Fills kmsKeyStoreId from the SSH connection; any failure there is only logged, so the id can
     * stay unset.
     */
    private SSHRSAIntegrator() throws Exception {
        getKMSReferenceID();
    }

    private SSHRSAIntegrator(String kmsKeyStoreRefId) throws Exception {
        this.kmsKeyStoreId = kmsKeyStoreRefId;
    }

    public static SSHRSAIntegrator getInstance() throws Exception {
        return new SSHRSAIntegrator();
    }

    public static SSHRSAIntegrator getInstance(String kmsKeyStoreRefId) throws Exception {
        return new SSHRSAIntegrator(kmsKeyStoreRefId);
    }

    /**
     * Reads key_size from the auth details, where optInt gives 0 if it is absent. With 2048 the id
     * goes in the 2048 slot; with 4096 or 0 it goes in the general slot. An id already in that
     * slot is reused; otherwise a new pair is generated with that size, written back into the
     * config params and upserted for the current environment.
     */
    private void getKMSReferenceID() {
        try {
            ZCConnection sshConnection = ZCConnection
                    .getInstance(Connections.BetaConnectionService.SSH.getSystemService());
            // Nothing is looked up unless the connection exists and is connected, which leaves
            // kmsKeyStoreId unset.
            if (sshConnection != null && sshConnection.isConnected()) {
                JSONObject sshConfiguration = sshConnection.getAuthDetails();
                int key_size = sshConfiguration.optInt("key_size");
                String referenceIdString = (key_size== KEY_SIZE_2048) ? ConnectionConstants.ConfigParam.KMS_REFERENCE_ID_2048.getKey() : ConnectionConstants.ConfigParam.KMS_REFERENCE_ID.getKey();
                JSONObject configParams =sshConnection.getConfigParams() != null ? sshConnection.getConfigParams() : new JSONObject();
                if (configParams.has(referenceIdString)) {
                    this.kmsKeyStoreId = configParams.getString(referenceIdString);
                } else {
                    String keyId = generateRSAKeyPair(Integer.toString(key_size  ));
                    configParams.put(referenceIdString,keyId);
                    ConnectionInfo connectionInfo = new ConnectionInfo();
                    connectionInfo.setConnectionId(sshConnection.getConnectionId());
                    connectionInfo.setEnvironmentId(EnvironmentUtil.getCurrentEnvironmentId(null));
                    connectionInfo.setConnector(sshConnection.getConnector());
                    connectionInfo.setConfigParams(configParams);
                    IntegrationWriteHandler.getConnectionEnvironmentProvider(connectionInfo).upsert();
                    this.kmsKeyStoreId= keyId;
                }
            }
        } catch(Exception exception) {
            logger.log(Level.SEVERE,"ERROR IN ASSIGNING RSA KEY PAIR ", exception);
        }
    }

    /**
     * Unlike getKMSReferenceID, this does not check isConnected, takes the size from the argument
     * and only stores the new id in the connection without setting kmsKeyStoreId. An existing id
     * in the chosen slot means nothing is generated.
     */
    public void generateAndStoreRSAKeyPair(int keySize) {

        try {
            ZCConnection sshConnection = ZCConnection
                    .getInstance(Connections.BetaConnectionService.SSH.getSystemService());
            if (sshConnection != null) {
                JSONObject sshConfiguration = sshConnection.getConfigParams() != null ? sshConnection.getConfigParams() : new JSONObject();
                String referenceIdString = (keySize == KEY_SIZE_2048) ? ConnectionConstants.ConfigParam.KMS_REFERENCE_ID_2048.getKey() : ConnectionConstants.ConfigParam.KMS_REFERENCE_ID.getKey();
                if (!sshConfiguration.has(referenceIdString)) {
                    String keyId = generateRSAKeyPair(Integer.toString(keySize));
                    sshConfiguration.put(referenceIdString, keyId);
                    ConnectionInfo connectionInfo = new ConnectionInfo();
                    connectionInfo.setConnectionId(sshConnection.getConnectionId());
                    connectionInfo.setEnvironmentId(EnvironmentUtil.getCurrentEnvironmentId(null));
                    connectionInfo.setConnector(sshConnection.getConnector());
                    connectionInfo.setConfigParams(sshConfiguration);
                    IntegrationWriteHandler.getConnectionEnvironmentProvider(connectionInfo).upsert();
                }
            }
        } catch(Exception exception) {
            logger.log(Level.SEVERE, "ERROR IN GENERATING AND STORING RSA KEY PAIR ", exception);
        }
    }

    /**
     * respCode starts at -1 and becomes 0 only on a success status, and the finally block throws
     * whenever it is not 0. A caught exception therefore also ends in a ResourceException, with
     * the error response left unset. A success reply with no key id returns "".
     */
    public String generateRSAKeyPair(String keySize) throws ResourceException {
        int respCode = -1;
        String respMessage = "";
        String keyId = null;
        try {
            setRequestParameter(APIConstants.KeyStoreConstants.KEY_SIZE.getKey(), keySize);
            responseInfo = connectAndExecute(RSAKeyPairAPI.GENERATE_SSH_KEYPAIR, RSAKeyPairAPI.GENERATE_SSH_KEYPAIR.get());
            String respStr = responseInfo.getData();
            JSONObject respObj = new JSONObject(respStr);
            String status = respObj.optString(APIConstants.Common.STATUS.getKey());
            if (status.equals(APIConstants.KeyStoreConstants.SUCCESS.getKey())) {
                respCode = 0;
                keyId = respObj.optString(APIConstants.KeyStoreConstants.KEY_ID.getKey());
            } else {
                respMessage = respObj.optString(APIConstants.KeyStoreConstants.ERR_MSG.getKey());
            }
        } catch (Exception ex) {
            respCode = -1;
            respMessage = "";
            logger.log(Level.SEVERE, "ERROR IN RSA SSH KEY PAIR GENERATION ", ex);
        } finally {
            if (respCode != 0) {
                ResourceException resourceException = new ResourceException();
                if (!respMessage.isEmpty()) {
                    resourceException.setErrorResponse(respMessage);
                }
                throw resourceException;
            }
        }
        return keyId;
    }

    /**
     * When kmsKeyStoreId is empty, the early return still passes through the finally block with
     * respCode at -1, so the caller gets a ResourceException rather than null.
     */
    public String getPublicKey() throws Exception {
        int respCode = -1;
        String publicCert = null;
        String respMessage = "";
        try {
            if( !StringUtils.isNotEmpty(this.kmsKeyStoreId)) {
                return null;
            }
            setRequestParameter(APIConstants.KeyStoreConstants.KEY_ID.getKey(), this.kmsKeyStoreId);
            responseInfo = connectAndExecute(RSAKeyPairAPI.GET_SSH_PUBLIC_KEY, RSAKeyPairAPI.GET_SSH_PUBLIC_KEY.get());
            String respStr = responseInfo.getData();
            JSONObject respObj = new JSONObject(respStr);
            String status = respObj.optString(APIConstants.Common.STATUS.getKey());
            if (status.equals(APIConstants.KeyStoreConstants.SUCCESS.getKey())) {
                respCode = 0;
                publicCert = respObj.optString(APIConstants.KeyStoreConstants.PUBLIC_KEY.getKey());
            } else {
                respMessage = respObj.optString(APIConstants.KeyStoreConstants.ERR_MSG.getKey());
            }
        } catch (Exception exception) {
            respCode = -1;
            respMessage = "";
            logger.log(Level.SEVERE, "ERROR IN GETTING RSA SSH PUBLIC KEY ", exception);
        } finally {
            if (respCode != 0) {
                ResourceException resourceException = new ResourceException();
                if (!respMessage.isEmpty()) {
                    resourceException.setErrorResponse(respMessage);
                }
                throw resourceException;
            }
        }
        return publicCert;
    }

    /**
     * Decodes the Base64 public key returned by getPublicKey and builds the text with the platform
     * default charset.
     */
    public String getSSHPublicKey() throws Exception {
        byte[] keyBytes = Base64.getDecoder().decode(getPublicKey());
        return new String(keyBytes);
    }

    /**
     * Follows the same status and finally pattern as getPublicKey, but reads the private-key
     * field, and an empty id likewise ends in a ResourceException.
     */
    public String getSSHPrivateKey() throws Exception {
        int respCode = -1;
        String publicCert = null;
        String respMessage = "";
        try {
            if(!StringUtils.isNotEmpty(this.kmsKeyStoreId)) {
                return null;
            }
            setRequestParameter(APIConstants.KeyStoreConstants.KEY_ID.getKey(), this.kmsKeyStoreId);
            responseInfo = connectAndExecute(RSAKeyPairAPI.GET_SSH_PRIVATE_KEY, RSAKeyPairAPI.GET_SSH_PRIVATE_KEY.get());
            String respStr = responseInfo.getData();
            JSONObject respObj = new JSONObject(respStr);
            String status = respObj.optString(APIConstants.Common.STATUS.getKey());
            if (status.equals(APIConstants.KeyStoreConstants.SUCCESS.getKey())) {
                respCode = 0;
                publicCert = respObj.optString(APIConstants.KeyStoreConstants.PRIVATE_KEY.getKey());
            } else {
                respMessage = respObj.optString(APIConstants.KeyStoreConstants.ERR_MSG.getKey());
            }
        } catch (Exception exception) {
            respCode = -1;
            respMessage = "";
            logger.log(Level.SEVERE, "ERROR IN GETTING RSA SSH PRIVATE KEY ", exception);
        } finally {
            if (respCode != 0) {
                ResourceException resourceException = new ResourceException();
                if (!respMessage.isEmpty()) {
                    resourceException.setErrorResponse(respMessage);
                }
                throw resourceException;
            }
        }
        return publicCert;
    }

    /**
     * The Base64 private key is decoded and then encoded again, so text that is not valid Base64
     * makes the decoder throw IllegalArgumentException.
     */
    public String getDecodedPrivateKey() throws Exception {
        byte[] keyBytes = Base64.getDecoder().decode(getSSHPrivateKey());
        return new String(Base64.getEncoder().encode(keyBytes));
    }

}
