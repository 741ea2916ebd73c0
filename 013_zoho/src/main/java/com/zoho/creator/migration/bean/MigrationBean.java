/*
 * Contract for listing every scope id and for mapping SAS account IDs to login names.
 */
package com.zoho.creator.migration.bean;

import com.zoho.commons.ds.collection.BigList;
import com.zoho.commons.exception.sql.ZCLSQLException;

import java.util.Map;

public interface MigrationBean {
	BigList<String> getAllScopeIds();
	Map<Long, String> getSASAccountsDetails(BigList<String> scopeIdsOfLoginName) throws ZCLSQLException;
}
