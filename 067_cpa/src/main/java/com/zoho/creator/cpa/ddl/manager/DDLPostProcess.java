/*
 * Single-method callback registered through DDLManager.addDDLPostProcess; doProcess may fail with
 * DDLException.
 */
package com.zoho.creator.cpa.ddl.manager;

import com.zoho.creator.cpa.ddl.exception.DDLException;

public interface DDLPostProcess 
{
	void doProcess() throws DDLException;
}
