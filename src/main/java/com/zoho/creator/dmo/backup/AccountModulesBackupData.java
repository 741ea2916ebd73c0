/*
 * Contract for reading module backup data as ZCDataSet results, covering whole module tables plus
 * list, multi-value relation and file data for single module fields. Every method takes a
 * resumeFromValue, and the relation variant also needs an appId.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

public interface AccountModulesBackupData {
     ZCDataSet getModuleTableData(ZCModule zcModule, Long resumeFromValue) throws Exception;
     ZCDataSet getModuleListFieldData(ZCModuleField zcModField, Long resumeFromValue) throws Exception;
     ZCDataSet getModuleMVRelFieldData(ZCModuleField zcModField, Long resumeFromValue, Long appId) throws Exception;
     ZCDataSet getModuleFileFieldData(ZCModuleField zcModField, Long resumeFromValue) throws Exception;
}
