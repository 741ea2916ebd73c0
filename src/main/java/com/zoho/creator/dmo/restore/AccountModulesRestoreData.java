/*
 * Defines how one module's data is written back from an archive: table rows, list fields,
 * multi-value relation fields and file fields. ZipReader here is a type parameter, so the
 * implementer picks the reader type.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

public interface AccountModulesRestoreData<ZipReader> {

    void restoreModuleTableData(ZCModule zcModule, ZipReader zipReader) throws Exception;

    void restoreModuleListFieldData(ZCModuleField moduleField, ZipReader zipReader) throws Exception;

    void restoreModuleMVRelFieldData(ZCModuleField moduleField, ZipReader zipReader) throws Exception;

    void restoreModuleFileFieldData(String dataFilePath, ZipReader zipReader) throws Exception;

}
