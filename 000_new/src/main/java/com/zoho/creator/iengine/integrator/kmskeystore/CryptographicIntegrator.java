package com.zoho.creator.iengine.integrator.kmskeystore;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.kmskeystore.KMSKeyStoreAPI;

/**
 * Base of the integrators that work with one key held in the KMS key store. kmsKeyStoreId is the
 * reference id of that key.
 */
public abstract class CryptographicIntegrator<R extends Enum<R> & KMSKeyStoreAPI> extends ZCRESTIntegrator<R> {

	protected String kmsKeyStoreId;

	/**
	 * Takes the key's reference id from the server property of the given name; the id stays null
	 * when the property is not set.
	 */
	protected void getKmsKeyStoreId(String keyName) {
		this.kmsKeyStoreId = IEClientFactory.getInstance().getClientProperties().getServerProperty(keyName);
	}

	public String getKmsKeyStoreId() {
		return kmsKeyStoreId;
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}
}
