/*
 * Contract for upserting, unlinking and resetting a connection's user configuration.
 */
package com.zoho.creator.iengine.facade;

public interface ConnectionEnvironmentProvider {
	
	Long upsert() throws Exception;
	
	Long unlink() throws Exception;
	
	Long unlink(boolean retainConfig) throws Exception;
	
	boolean resetUserConfiguration() throws Exception;
}
