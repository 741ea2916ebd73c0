/*
 * Declares the data-access calls a split backup and restore test uses. These calls open data sets
 * for a form's basic fields, a selection field's hidden table, a file field and comments, and pull
 * rows out of them. They also read stored files and list forms and their subforms as UTForm
 * wrappers. Rows of the basic-fields and form-comment data sets are read through getDataRow and
 * getFormCommentRow.
 */
package com.zoho.creator.dmo.unittestutil.split.dataAccess;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.dmo.backup.BackupBulkFetchDataSet;
import com.zoho.creator.dmo.backup.CommentDataSet;
import com.zoho.creator.dmo.unittestutil.split.UTForm;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.InputStream;
import java.util.List;

public interface SplitBackupRestoreTestBean 
{
	BackupBulkFetchDataSet getBasicFieldsDataSet(ZCForm zcForm, List<ZCFormField> formFields) throws Exception;
	
	ZCDataSet getSelectionFieldHiddenTableDataSet(ZCFormField selectionField) throws Exception;
	
	ZCDataSet getFileFieldDataSet(ZCFormField fileField) throws Exception;
	
	CommentDataSet getCommentDataSet() throws Exception;
	
	/**
	 * Takes the CommentDataSet returned by getCommentDataSet and picks out the part for one form
	 * id.
	 */
	CommentDataSet.FormCommentDataSet getFormCommentDataSet(CommentDataSet commentDataSet, Long formId) throws Exception;
	
	InputStream getZFSFileContent(String filePath) throws Exception;
	
	Object[] getDataRow(BackupBulkFetchDataSet dataSet) throws Exception;
	
	Object[] getFormCommentRow(CommentDataSet.FormCommentDataSet dataSet) throws Exception;
	
	List<UTForm> getForms(Long appId) throws Exception;
	
	List<UTForm> getAssociatedSubForms(UTForm utForm) throws Exception;
	
}
