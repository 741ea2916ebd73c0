/*
 * Serves a PEM-encoded certificate for the mutual TLS system connection as a file download, while
 * create, edit, fetch and delete do nothing. fetchAll checks the requested key size, looks up the
 * connection and asks populateKMSReference for a key reference. That method either reuses the
 * reference stored in the connection's config params or generates a new RSA key pair and saves its
 * id there. The reference then drives MutualTLSIntegrator to build the certificate that is
 * streamed to the response.
 */
package com.zoho.creator.ipaas.action;

import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.integrator.kmskeystore.MutualTLSIntegrator;
import com.zoho.creator.iengine.integrator.kmskeystore.RSAKeyPairIntegrator;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.util.EnvironmentUtil;

import java.io.OutputStreamWriter;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.logging.Level;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.json.JSONObject;

public class MutualTLSAction extends IntegrationExecutor
{
	/**
	 * Runs once when the class is loaded, so the BouncyCastle provider is registered before any
	 * request is handled.
	 */
	static
	{
	    Security.addProvider(new BouncyCastleProvider());
	}
	@Override
	public void create() throws Exception
	{	
	}

	@Override
	public void edit() throws Exception
	{
	}

	@Override
	public void fetch() throws Exception 
	{	
	} 
	
	@Override
	public void fetchAll() throws Exception
	{
		try
		{
			// Defaults to 4096 and accepts only 2048 or 4096. A bad or non-numeric value is caught,
			// logged and rethrown below.
			int keySize = request.getParameter("key_size") != null ? Integer.parseInt(request.getParameter("key_size")) : 4096;
			if(keySize != 2048 && keySize != 4096)
			{
				throw new IllegalArgumentException("Unsupported key size :: " + keySize);
			}
			String fileName = "public_key.pem";
			// The headers are set before the connection lookup, so they are sent even when nothing
			// is written afterwards.
			response.setContentType("application/x-pem-file");
			response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
			ZCConnection connection = ZCConnection.getInstance(Connections.BetaConnectionService.MTLS.getSystemService());
			// If no MTLS system connection exists, no body is written and the client receives an
			// empty attachment.
			if(connection != null) 
			{
				String keyReferenceId = populateKMSReference(connection, keySize);
				X509Certificate pemFile = MutualTLSIntegrator.getInstance(keyReferenceId).constructPEMFile();
				// Closing the writer flushes the PEM text and also closes the response output
				// stream.
				try(JcaPEMWriter pemWriter = new JcaPEMWriter(new OutputStreamWriter(response.getOutputStream()))) 
				{
					pemWriter.writeObject(pemFile);
				}
			}
		}
		catch(Exception exception)
		{
			logger.log(Level.SEVERE, "Exception occurred :: ", exception);
			throw exception;
		}
	}
	
	private String populateKMSReference(ZCConnection connection, int keySize) throws Exception
	{
		// Missing config params start as an empty object, so the first call for a connection
		// always takes the generation branch.
		JSONObject configParam = connection.getConfigParams() != null ? connection.getConfigParams() : new JSONObject();
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setConnectionId(connection.getConnectionId());	
		connectionInfo.setEnvironmentId(EnvironmentUtil.getCurrentEnvironmentId(null));
		connectionInfo.setConnector(connection.getConnector());
		
		String keyId;
		// Each size has its own reference key, so a 2048 and a 4096 key can both be stored;
		// keySize 2048 reads KMS_REFERENCE_ID_2048 and 4096 reads KMS_REFERENCE_ID.
		String referenceIdString = keySize == 2048 ? ConnectionConstants.ConfigParam.KMS_REFERENCE_ID_2048.getKey()  : ConnectionConstants.ConfigParam.KMS_REFERENCE_ID.getKey();
		if (configParam.has(referenceIdString)) {
			// The stored reference is returned without saving anything only when the recorded
			// default size already equals keySize.
			if (configParam.has(ConnectionConstants.ConfigParam.DEFAULT_CERTIFICATE_SIZE.getKey()) && configParam.getInt(ConnectionConstants.ConfigParam.DEFAULT_CERTIFICATE_SIZE.getKey()) == keySize) {
				return configParam.getString(referenceIdString);
			} else {
				// Switching sizes, for example from 4096 to 2048, reuses the existing 2048
				// reference but records 2048 as the new default and persists it.
				configParam.put(ConnectionConstants.ConfigParam.DEFAULT_CERTIFICATE_SIZE.getKey(), keySize);
				connectionInfo.setConfigParams(configParam);
				ZCAuthorizationProcessor.getInstance(connectionInfo).upsertConnectionEnvironment();
				return configParam.getString(referenceIdString);
			}
		} else {
			// The new key id and its size are saved together, so later calls for this size find
			// the reference and reuse it.
			keyId = RSAKeyPairIntegrator.getInstance().generateRSAKeyPair(Integer.toString(keySize));
			configParam.put(referenceIdString, keyId);
			configParam.put(ConnectionConstants.ConfigParam.DEFAULT_CERTIFICATE_SIZE.getKey(), keySize);
			connectionInfo.setConfigParams(configParam);
			ZCAuthorizationProcessor.getInstance(connectionInfo).upsertConnectionEnvironment();
			return keyId;
		}
	}
	
	@Override
	public void delete() throws Exception
	{
	}
}
