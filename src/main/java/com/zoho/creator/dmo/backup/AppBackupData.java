/*
 * Declares the reads an app backup makes for each kind of field storage: the basic fields of a
 * form in bulk, plus selection hidden and relation tables, multi-link relations, related fields,
 * multi-user fields and file storage fields. ZCForm and ZCFormField are type parameters of the
 * interface, so implementations choose the concrete form and field types. Each read takes one or
 * two Long marker arguments and may throw Exception.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.db.rdbms.ZCDataSet;

import java.util.List;
import java.util.Map;

public interface AppBackupData<ZCForm, ZCFormField> {
	ZCDataSet getSelectionFieldHiddenTableData(ZCFormField field, Long secondaryKeyMarker) throws Exception;

	/**
	 * Unlike the other reads, this one returns a BackupBulkFetchDataSet and also takes the
	 * selection field column map and the smart function field details.
	 */
	BackupBulkFetchDataSet getBasicFieldsData(ZCForm form, List<ZCFormField> formFieldList,
			Map<Long, String> selectionFieldUniqueColumnMap, Long primaryKeyMarker,
			Map<String, Integer> smartFunctionFieldDetails) throws Exception;
	
	ZCDataSet getSelectionFieldRelTableData(ZCFormField field, Long primaryKeyMarker, Long secondaryKeyMarker) throws Exception;

	ZCDataSet getMultiLinkFieldRelTableData(ZCFormField field, Long primaryKeyMarker, Long secondaryKeyMarker) throws Exception;

	ZCDataSet getRelatedFieldData(ZCFormField field, Long primaryKeyMarker, Long secondaryKeyMarker) throws Exception;

	ZCDataSet getMultiUserFieldData(ZCFormField field, Long primaryKeyMarker, Long secondaryKeyMarker) throws Exception;

	ZCDataSet getFileStorageFieldData(ZCFormField field, Long addedTimeMarker) throws Exception;
}
