/*
 * Supplies the complete set of scope ids for migrations to iterate over.
 */
package com.zoho.creator.migration.bean;

import java.util.Set;

public interface MigrationBean {
	
	public Set<String> getAllScopeIds();

}
