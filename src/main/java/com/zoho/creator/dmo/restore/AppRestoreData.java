package com.zoho.creator.dmo.restore;

/**
 * ZCForm, ZCFormField and ZipInputStreamReader are type parameters, not imported classes. They
 * shadow any classes of those names, so inside this interface they expose no members and each
 * implementor binds them. LinkFieldRestoreData is the one concrete type used, passed into both
 * restoreBasicFieldsData and restoreMultiLinkFieldRelTableData.
 */
public interface AppRestoreData<ZCForm, ZCFormField, ZipInputStreamReader> {

    /**
     * Insert data into the hidden table of given selection field in all the tables related to selection field component_id
     * @param zcSelectionField contains component_id
     * @param zipInputStreamReader reader pointing at a specific portion to read csv data of hidden table
     * @throws Exception
     */
    public void restoreSelectionFieldHiddenTableData(ZCFormField zcSelectionField, ZipInputStreamReader zipInputStreamReader) throws Exception;

    /**
     * Batchwise restore form table data
     * @param zcForm
     * @param zipInputStreamReader reader pointing at a specific portion to read csv data of form table
     * @param isBaseParent
     * @param linkFieldRestoreData
     * @throws Exception
     */
    public void restoreBasicFieldsData(ZCForm zcForm, ZipInputStreamReader zipInputStreamReader, boolean isBaseParent, LinkFieldRestoreData linkFieldRestoreData) throws Exception;

    /**
     * @param zcSelectionField
     * @param zipInputStreamReader reader pointing at a specific portion to read csv data of selection field rel table
     * @throws Exception
     */
    public void restoreSelectionFieldRelTableData(ZCFormField zcSelectionField, ZipInputStreamReader zipInputStreamReader) throws Exception;

    /**
     * @param zcFormField
     * @param zipInputStreamReader reader pointing at a specific portion to read csv data of multi link field rel table
     * @param linkFieldRestoreData
     * @throws Exception
     */
    public void restoreMultiLinkFieldRelTableData(ZCFormField zcFormField, ZipInputStreamReader zipInputStreamReader, LinkFieldRestoreData linkFieldRestoreData) throws Exception;

    /**
     * @param zcFormField
     * @param zipInputStreamReader reader pointing at a specific portion to read csv data of related field rel table
     * @param isSelfRelated
     * @throws Exception
     */
    public void restoreRelatedFieldData(ZCFormField zcFormField, ZipInputStreamReader zipInputStreamReader, boolean isSelfRelated) throws Exception;

    /**
     * @param zcFormField
     * @param zipInputStreamReader reader pointing at a specific portion to read csv data of multi user field rel table
     * @throws Exception
     */
    public void restoreMultiUserFieldData(ZCFormField zcFormField, ZipInputStreamReader zipInputStreamReader) throws Exception;

    /**
     * @param filePath
     * @param fileInputStream
     * @throws Exception
     */
    public void restoreZFSFileContent(String filePath, ZipInputStreamReader fileInputStream) throws Exception;

}
