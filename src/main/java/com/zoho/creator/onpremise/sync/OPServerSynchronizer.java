package com.zoho.creator.onpremise.sync;

import com.zoho.servicelauncher.util.OPConfJson;

public interface OPServerSynchronizer {	
	
	/**
	 * Chosen once when the interface initialises; Redis sync needs both multiple app servers and
	 * Redis configured.
	 */
	OPServerSynchronizer INSTANCE= (OPConfJson.getInstance().isMultipleAppServer() && OPConfJson.getInstance().redisConfigured()) ? new RedisBasedServerSynchronizer() : new DefaultServerSynchronizer();
	
	void registerServer();

	void refreshTaskEngineExecutorQueue();
	
	void updateLicense();
	
	void updateSSL();

	/**
	 * Copies the truststore to the other servers, which then rebuild their SSL context.
	 */
	void syncTrustStore();
}
