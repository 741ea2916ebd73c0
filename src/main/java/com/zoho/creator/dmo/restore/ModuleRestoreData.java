/*
 * Defines the steps for restoring a module's data from a zip reader: its main table, list fields
 * and multi-value relation fields. File fields are read by module name from a separate files
 * reader.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

public interface ModuleRestoreData<ZipReader> {

	public void restoreModuleTableData(ZCModule module, ZipReader dataZipReader) throws Exception;

	public void restoreModuleListFieldData(ZCModuleField moduleField, ZipReader dataZipReader) throws Exception;

	public void restoreModuleMVRelFieldData(ZCModuleField moduleField, ZipReader dataZipReader) throws Exception;

	public void restoreModuleFileFieldData(String moduleName, ZipReader filesZipReader) throws Exception;
}
