/*
 * Declares the steps that restore an app's form and field data from an archive read through a
 * SingleZipReader. The form and field types are type parameters. Every step may throw any
 * Exception, so a failure stops the caller's restore at that step.
 */
package com.zoho.creator.bookings.ediscovery;

import com.zoho.creator.dmo.restore.LinkFieldRestoreData;
import com.zoho.internal.commons.io.SingleZipReader;

public interface AppRestoreData<ZCForm, ZCFormField> {


    void restoreSelectionFieldHiddenTableData(ZCFormField field, SingleZipReader zipReader) throws Exception;


    /**
     * The same LinkFieldRestoreData object is also passed to restoreMultiLinkFieldRelTableData,
     * which lets link data be carried between those calls.
     */
    void restoreBasicFieldsData(ZCForm form, SingleZipReader zipReader, boolean isDummy, LinkFieldRestoreData linkFieldRestoreData) throws Exception;


    void restoreSelectionFieldRelTableData(ZCFormField field, SingleZipReader zipReader) throws Exception;


    void restoreMultiLinkFieldRelTableData(ZCFormField field, SingleZipReader zipReader, LinkFieldRestoreData linkFieldRestoreData) throws Exception;


    void restoreRelatedFieldData(ZCFormField field, SingleZipReader zipReader, boolean isPresent) throws Exception;


    void restoreMultiUserFieldData(ZCFormField field, SingleZipReader zipReader) throws Exception;


    void restoreZFSFileContent(String fileName, SingleZipReader zipReader) throws Exception;

}
