/*
 * Holds one process-wide provider, created reflectively from a fixed implementation class name
 * when this class is initialized. A failure is logged and rethrown, so class initialization fails.
 * Package-private accessors hand out bean instances.
 */
package com.zoho.creator.functionbean;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class FnBeanProvider {
	
	private static final Logger LOGGER = Logger.getLogger(FnBeanProvider.class.getName());
	
	private static FnBeanProvider instance;
	
	static {
		try {
			instance = (FnBeanProvider) Class.forName("com.zoho.creator.functionbean.FnBeanProviderImpl").newInstance();
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failure during static initialization", e);
			throw new RuntimeException(e);
		}
	}
	
	static FnBeanProvider getInstance() {
		return instance;
	}
	
	abstract UsageFnBean getUsageFnBeanInstance();
	
}
