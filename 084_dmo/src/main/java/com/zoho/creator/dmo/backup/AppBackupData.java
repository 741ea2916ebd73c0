/*
 * Declares the queries a form-data backup runs, each returning a data set: hidden selection
 * values, basic field values, relation tables for selection, multi-link and related fields,
 * multi-user values and file storage fields. The four type parameters are type variables for the
 * field and parameter types an implementation chooses.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.db.rdbms.ZCDataSet;

import java.util.Map;

public interface AppBackupData<ZCFormField, FormDataBackupParams, RelDataBackupParams, MultiLinkFieldBackupParams>{
    ZCDataSet getSelectionFieldHiddenTableData(ZCFormField zcFormField,Long appID) throws Exception;

    /**
     * The only query returning a bulk-fetch set; it also takes a field-ID-to-name map and a
     * name-to-index map.
     */
    BackupBulkFetchDataSet getBasicFieldsData(FormDataBackupParams params, Map<Long, String> fieldIdVsNameMap,Map<String,Integer> colIndexVsFieldName) throws Exception;

    ZCDataSet getSelectionFieldRelTableData(RelDataBackupParams params) throws Exception;

    ZCDataSet getMultiLinkFieldRelTableData(MultiLinkFieldBackupParams params) throws Exception;

    ZCDataSet getRelatedFieldData(RelDataBackupParams params) throws Exception;

    ZCDataSet getMultiUserFieldData(MultiLinkFieldBackupParams params) throws Exception;

    ZCDataSet getFileStorageFieldData(ZCFormField zcFormField,Long appID) throws Exception;
}
