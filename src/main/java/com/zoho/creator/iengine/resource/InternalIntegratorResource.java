package com.zoho.creator.iengine.resource;

/**
 * Interface which has to be implemented by internal Integrator APIs
 *
 */
public interface InternalIntegratorResource extends IntegratorResource {
	
	@Override
	default public boolean isInternalService(){
		// Internal services default to not proxied, the reverse of external resources.
		return true;
	}
	
	@Override
	default public boolean isProxied(){
		return false;
	}
}
