/*
 * Read-side contract for module backups, supplying a module's table data, list-field and
 * multi-value relation data as datasets, and file-field references as a set of strings.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.util.Set;

public interface ModuleBackupData {
	
	public ZCDataSet getModuleTableData(ZCModule zcModuleObj) throws Exception;
	public ZCDataSet getModuleListFieldData(ZCModuleField moduleListFieldObj) throws Exception;
	public ZCDataSet getModuleMVRelFieldData(ZCModuleField moduleMVRelFieldObj) throws Exception;
	/**
	 * Being a Set, duplicate file references appear once.
	 */
	public Set<String> getModuleFileFieldData(ZCModuleField moduleFileFieldObj) throws Exception;
}
