/*
 * Declares the bean operations that list scope ids and map account ids to login names.
 */
package com.zoho.creator.migration.bean;

import com.zoho.commons.ds.BigList;
import com.zoho.commons.exception.sql.ZCLSQLException;

import java.util.Map;

public interface MigrationBean
{

	public BigList<String> getAllScopeIds();	
	
	public Map<Long, String> getSASAccountsDetails(BigList<String> scopeIds) throws ZCLSQLException;
}
