package com.zoho.creator.dmo.restore;

import com.zoho.commons.io.ZipReader;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.Map;

/**
 * ZCForm and ZCFormField are type parameters, not imported classes. They shadow any classes of
 * those names, so inside this interface they expose no members and each implementor binds them.
 * Every restore call reads its rows from a ZipReader positioned on the entry for that component.
 */
public interface AppRestoreData<ZCForm, ZCFormField> {

    public void setFileFieldDataRestore(AppBackupRestoreEnums.FileFieldName fileFieldName);

    public void setCompositeFieldMap(Map<String, Long> compositeFieldMap);

    public void setLinkFieldRestoreData(LinkFieldRestoreData<ZCFormField> linkFieldRestoreData);

    /**
     * Insert data into the hidden table of given selection field in all the tables related to selection field component_id
     */
    public void restoreSelectionFieldHiddenTableData(ZCFormField zcFormField, ZipReader zipReader) throws Exception;

    /**
     * Batchwise restore form table data; headers name the columns of the rows read.
     */
    public void restoreBasicFieldsData(ZCForm zcForm, ZipReader zipReader, boolean fillReturnMap, String[] headers) throws Exception;

    public void restoreSelectionFieldRelTableData(ZCFormField zcFormField, ZipReader zipReader) throws Exception;

    public void restoreMultiLinkFieldRelTableData(ZCFormField zcFormField, ZipReader zipReader) throws Exception;

    public void restoreRelatedFieldData(ZCFormField zcFormField, ZipReader zipReader, boolean isSubFormWithCustomSorting) throws Exception;

    public void restoreMultiUserFieldData(ZCFormField zcFormField, ZipReader zipReader) throws Exception;

    public void restoreZFSFileContent(String newFileName, ZipReader zipReader) throws Exception;

    public void restoreRecordComments(ZCForm zcForm, ZipReader zipReader) throws Exception;

}
