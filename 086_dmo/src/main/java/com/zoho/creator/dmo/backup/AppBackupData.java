/*
 * Declares how app data is read for backup, per form and per field, with ZCForm and ZCFormField as
 * type parameters bound by each implementation. Most methods return a ZCDataSet for one field's
 * hidden, relation, multi-link, related, multi-user or file table. getBasicFieldsData instead
 * returns a BackupBulkFetchDataSet over a form's listed fields.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.db.rdbms.ZCDataSet;

import java.util.List;
import java.util.Map;

public interface AppBackupData<ZCForm, ZCFormField> {
	
	public ZCDataSet getSelectionFieldHiddenTableData(ZCFormField field, Long formId) throws Exception;
	
	public BackupBulkFetchDataSet getBasicFieldsData(ZCForm form, List<ZCFormField> formFields, Map<Long, String> nameColumnList, Long appId) throws Exception;
	
	public ZCDataSet getSelectionFieldRelTableData(ZCFormField field, Long appId, Long formId) throws Exception;
	
	public ZCDataSet getMultiLinkFieldRelTableData(ZCFormField field, Long appId, Long formId) throws Exception;
	
	public ZCDataSet getRelatedFieldData(ZCFormField field, Long appId, Long accId) throws Exception;
	
	public ZCDataSet getMultiUserFieldData(ZCFormField field, Long appId, Long accId) throws Exception;
	
	public ZCDataSet getFileStorageFieldData(ZCFormField field) throws Exception;
}
