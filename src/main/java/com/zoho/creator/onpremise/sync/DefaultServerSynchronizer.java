package com.zoho.creator.onpremise.sync;

/**
 * Used when servers need no cross-server sync, so every operation deliberately does nothing.
 */
class DefaultServerSynchronizer implements OPServerSynchronizer {

	DefaultServerSynchronizer(){
	}
	
	@Override
	public void registerServer() {
		//No oprations
	}

	@Override
	public void refreshTaskEngineExecutorQueue() {
		//No oprations
	}
	
	@Override
	public void updateLicense() {
		//No oprations
	}

	@Override
	public void updateSSL() {
		//No oprations
	}

	@Override
	public void syncTrustStore() {
		//No oprations
	}
}
