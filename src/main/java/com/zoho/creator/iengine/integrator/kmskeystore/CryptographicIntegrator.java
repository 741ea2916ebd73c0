package com.zoho.creator.iengine.integrator.kmskeystore;

import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.kmskeystore.KMSKeyStoreAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base for the integrators that call the KMS key store. kmsKeyStoreId names the key pair the
 * requests act on; subclasses set it directly or resolve it from a server property.
 */
public abstract class CryptographicIntegrator<R extends Enum<R> & KMSKeyStoreAPI> extends ZCRESTIntegrator<R> {

	private static Logger logger = Logger.getLogger(CryptographicIntegrator.class.getName());

	protected String kmsKeyStoreId = null;

	public CryptographicIntegrator() {
		super();
	}

	/**
	 * Reads the key id stored under the server property keyName into kmsKeyStoreId and returns it.
	 * A missing property leaves kmsKeyStoreId null, which the subclass calls treat as failure.
	 */
	protected String getKmsKeyStoreId(String keyName) throws Exception {
		IEClientProperties clientProperties = IEClientFactory.getInstance().getClientProperties();
		kmsKeyStoreId = clientProperties.getServerProperty(keyName);
		if (kmsKeyStoreId == null) {
			logger.log(Level.SEVERE, "No KMS key store id configured under :: {0}", keyName);
		}
		return kmsKeyStoreId;
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}
}
