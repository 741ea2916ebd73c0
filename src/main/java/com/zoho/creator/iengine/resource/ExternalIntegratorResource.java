package com.zoho.creator.iengine.resource;

/**
 * Interface which has to be implemented by External Integrator API resources
 *
 */
public interface ExternalIntegratorResource extends IntegratorResource{
	@Override
	default public boolean isInternalService(){
		// External resources default to not internal and proxied.
		return false;
	}
	
	@Override
	default public boolean isProxied(){
		return true;
	}
}
