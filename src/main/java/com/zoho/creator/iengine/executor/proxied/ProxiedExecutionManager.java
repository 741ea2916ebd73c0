/*
 * Contract for proxy-specific API runners, plus a static factory that picks the runner for a
 * system service.
 */
package com.zoho.creator.iengine.executor.proxied;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.executor.Executor;

import java.lang.reflect.InvocationTargetException;

public interface ProxiedExecutionManager {

	public static ProxiedExecutionManager getExecutor(Connections.SystemService proxyService) throws Exception {
		ProxiedExecutionManager executionManager;
		try {
			switch (proxyService) {
			case QNTRLBRIDGE:
				// The class is loaded by name and built through its public no-argument
				// constructor, so a missing class surfaces as an exception from this method.
				executionManager = (ProxiedExecutionManager) Class.forName("com.zoho.creator.iengine.integrator.qntrl.QntrlApiExecutor")
						.getConstructor().newInstance();
				break;
			default:
				// Unsupported services get null, not an exception.
				return null;
			}
			return executionManager;
		} catch (InvocationTargetException ite) {
			// A constructor failure arrives wrapped; a ResourceException cause is rethrown as a
			// new ResourceException carrying its message as the error response, and any other
			// cause leaves the wrapper unchanged.
			Throwable cause = ite.getCause();
			if(cause instanceof ResourceException)
			{
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(cause.getMessage());
				throw resourceException;
			}
			throw ite; 
		}
	}
	
	IntegResponseInfo executeApi(Executor executor) throws Exception;
}
