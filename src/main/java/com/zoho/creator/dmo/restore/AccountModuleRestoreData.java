package com.zoho.creator.dmo.restore;

import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

/**
 * ZipInputStreamReader is a type parameter here, not an imported class. It shadows any class of
 * that name, so each implementor binds it. One reader type serves both module CSV data and file
 * contents.
 */
public interface AccountModuleRestoreData<ZipInputStreamReader> {

    /**
     * Batchwise restore module table data
     * Don't execute restore if the particular module is filtered out from inclusion
     * @param zcModule
     * @param zipInputStreamReader reader pointing at a specific portion to read csv data of module table
     * @throws Exception
     */
    public void restoreModuleTableData(ZCModule zcModule, ZipInputStreamReader zipInputStreamReader) throws Exception;

    /**
     * @param listField ZCModuleField<ZCListValue>
     * @param zipInputStreamReader reader pointing at a specific portion to read csv data of module list field rel table
     * @throws Exception
     */
    public void restoreModuleListFieldData(ZCModuleField listField, ZipInputStreamReader zipInputStreamReader) throws Exception;

    /**
     * @param moduleRelField ZCModuleField<ZCRecordValue>
     * @param zipInputStreamReader reader pointing at a specific portion to read csv data of module rel table
     * @throws Exception
     */
    public void restoreModuleMVRelFieldData(ZCModuleField moduleRelField, ZipInputStreamReader zipInputStreamReader) throws Exception;

    /**
     * @param filePath
     * @param fileInputStream
     * @throws Exception
     */
    public void restoreModuleFileFieldData(String filePath, ZipInputStreamReader fileInputStream) throws Exception;

}
