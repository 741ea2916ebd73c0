/*
 * Declares a lookup of resource ids by form id and a delete by rule id.
 */
package com.zoho.creator.authz.processor;

import com.zoho.creator.authz.exception.UserException;

import java.util.Set;

public interface UniqueResourcesProcessor 
{
	
	public Set<Long> getResourceIds(Long formId) throws UserException;

	public void delete(Long ruleId) throws UserException;
}
