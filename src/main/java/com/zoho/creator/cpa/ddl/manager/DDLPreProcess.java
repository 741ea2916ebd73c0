/*
 * Hook run in registration order before queued DDL executes; exceptions abort execution.
 */
package com.zoho.creator.cpa.ddl.manager;

public interface DDLPreProcess  {
	void doPreProcess() throws Exception;
}
