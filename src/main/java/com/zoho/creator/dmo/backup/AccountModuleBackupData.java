/*
 * Declares per-module reads for an account backup: a module's table and its list and MV relation
 * field data come back as ZCDataSet, and file field data comes back as a Set of strings, so
 * repeated values appear once.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.util.Set;

public interface AccountModuleBackupData {
	
	public ZCDataSet getModuleTableData(ZCModule module) throws Exception;
	public ZCDataSet getModuleListFieldData(ZCModuleField field) throws Exception;
	public ZCDataSet getModuleMVRelFieldData(ZCModuleField field) throws Exception;
	public Set<String> getModuleFileFieldData(ZCModuleField field) throws Exception;
}
