package com.zoho.creator.authz.processor;

import com.zoho.creator.authz.exception.UserException;

import java.util.Map;
import java.util.Set;

/**
 * Interface for processing sharing rules.
 */
public interface SharingRulesProcessor
{
	/**
	 * Retrieves form ids against the given resource ids.
	 * @param resourceIds
	 *            the resource ids
	 * @return the rule form map for the resources
	 * @throws UserException 
	 */
	public Map<Long, Long> getRuleFormMapForResources(Set<Long> resourceIds) throws UserException;

}
