/*
 * Defines lookups over the configured environments: by sequence number, ID or link name, the
 * production and development environments, iteration over all of them, and the neighbour before or
 * after a given environment.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Iterator;

public interface EnvironmentsMeta {
	/**
	 * Keyed lookups declare IllegalArgumentException, while the production and development getters
	 * declare MissingMetaObjectException.
	 */
	Environment getEnvironmentwithSequenceNumber(int sequenceNumber )throws IllegalArgumentException;
	Environment getEnvironmentwithEnvironmentID(Long environmentID) throws IllegalArgumentException;
	Environment getEnvironmentwithEnvironmentLinkName(String linkName) throws IllegalArgumentException;
	Environment getProductionEnvironment()throws MissingMetaObjectException;
	Environment getDevelopmentEnvironment()throws MissingMetaObjectException;
	Iterator<Environment> getEnvironments();
	Environment getPreviousEnvironment(Environment currentEnvironment);
	Environment getNextEnvironment(Environment currentEnvironment);
	Environment getPreviousEnvironment(Long currentEnvironmentID);
	Environment getNextEnvironment(Long currentEnvironmentID);
	Environment getDeployableEnvironment();
}
