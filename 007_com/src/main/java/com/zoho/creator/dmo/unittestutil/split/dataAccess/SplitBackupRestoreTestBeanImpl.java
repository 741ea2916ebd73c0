/*
 * Wraps the backup layer's shared data-access object so split backup/restore tests can read form
 * records, selection hidden-table data, file-storage field data, comments and stored files. The
 * getData methods return data sets, and callers then pull rows from them one at a time through
 * getDataRow and getFormCommentRow. getForms and getAssociatedSubForms wrap metadata forms as
 * UTForm, which splits each form's fields when it is built.
 */
package com.zoho.creator.dmo.unittestutil.split.dataAccess;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.backup.AppBackupDataImpl;
import com.zoho.creator.dmo.backup.BackupBulkFetchDataSet;
import com.zoho.creator.dmo.backup.CommentDataSet;
import com.zoho.creator.dmo.backup.CommentsDataBackupParams;
import com.zoho.creator.dmo.backup.FormDataBackupParams;
import com.zoho.creator.dmo.unittestutil.split.UTForm;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SplitBackupRestoreTestBeanImpl implements SplitBackupRestoreTestBean {
	
	/**
	 * Taken from the backup layer's singleton accessor when the bean is created, and reused by
	 * each fetch method.
	 */
	private AppBackupDataImpl appBackupData = AppBackupDataImpl.getInstance();

	@Override
	public BackupBulkFetchDataSet getBasicFieldsDataSet(ZCForm zcForm, List<ZCFormField> formFields) throws Exception {
		return appBackupData.getBasicFieldsData(FormDataBackupParams.create().form(zcForm).fields(formFields));
	}

	@Override
	public ZCDataSet getSelectionFieldHiddenTableDataSet(ZCFormField selectionField) throws Exception {
		return appBackupData.getSelectionFieldHiddenTableData(selectionField);
	}

	@Override
	public ZCDataSet getFileFieldDataSet(ZCFormField fileField) throws Exception {
		return appBackupData.getFileStorageFieldData(fileField, 0L);
	}

	@Override
	public CommentDataSet getCommentDataSet() throws Exception {
		// Each call builds a new data set with an empty map in FULL_BACKUP mode, so no comment
		// state carries over between calls.
		return new CommentDataSet(new HashMap<>(), AppBackupRestoreEnums.BackupMode.FULL_BACKUP);
	}

	@Override
	public CommentDataSet.FormCommentDataSet getFormCommentDataSet(CommentDataSet commentDataSet, Long formId) throws Exception {
		// The last primary key, added time and comment id are all set to 0 before the form's
		// comment data set is requested.
		CommentsDataBackupParams params = CommentsDataBackupParams.create().lastPrimaryPK(0L).lastFetchedAddedTime(0L)
				.lastFetchedCommentId(0L);
		return commentDataSet.getFormCommentDataSet(formId, params);
	}

	@Override
	public InputStream getZFSFileContent(String fileName) throws Exception {
		CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
		// A leading slash is added, so "a.txt" is checked and read as "/a.txt"; both calls use the
		// same prefixed path.
		fileName = "/" + fileName;
		if (creatorFileAPI.doesFileExist(fileName)) {
			return creatorFileAPI.getFile(fileName);
		} else {
			// A missing file gives null rather than an exception, so callers must check for null
			// before reading.
			return null;
		}
	}

	@Override
	public Object[] getDataRow(BackupBulkFetchDataSet dataSet) throws Exception {
		return dataSet.getDataRow();
	}

	@Override
	public Object[] getFormCommentRow(CommentDataSet.FormCommentDataSet formCommentDataSet) throws Exception {
		return formCommentDataSet.getRow();
	}

	@Override
	public List<UTForm> getForms(Long appId) throws Exception {
		Iterator<ZCForm> zcFormIterator = MetaManagerBeanImpl.getInstance().getForms(appId).iterator();
		List<UTForm> utForms = new ArrayList<>();
		while (zcFormIterator.hasNext()) {
			ZCForm zcForm = zcFormIterator.next();
			// Stateless forms are skipped, so they never appear in the returned list.
			if (zcForm.isStatelessForm()) {
				continue;
			}
			UTForm utForm = new UTForm(zcForm);
			utForms.add(utForm);
		}
		return utForms;
	}

	@Override
	public List<UTForm> getAssociatedSubForms(UTForm utForm) throws Exception {
		List<UTForm> subForms = new ArrayList<>();
		for (ZCFormField formField : utForm.getAssociatedSubFormFields()) {
			// Inline subform fields and blueprint job lookup fields both add their referenced form
			// to the result.
			if (CPAImplUtil.isInlineSubForm(formField) || formField.isBlueprintJobLookupfield()) {
				ZCForm zcSubForm = formField.getRefForm();
				UTForm utSubForm = new UTForm(zcSubForm);
				subForms.add(utSubForm);
			}
			// For a blueprint lookup, the referenced form was already added above. Its own inline
			// subform fields are then added too, in the order returned by the name-sorted
			// component list. This goes only one level deep.
			if(formField.isBlueprintJobLookupfield()) {
				ZCForm bluePrintForm = formField.getRefForm();
				for(Form_Component bluePrintComponent : bluePrintForm.getSortedFormComponentsByCompName()) {
					ZCFormField blueprintFormField = bluePrintForm.getFormField(bluePrintComponent.getFormComponentId());
					if(CPAImplUtil.isInlineSubForm(blueprintFormField)) {
						ZCForm zcSubForm = blueprintFormField.getRefForm();
						UTForm utSubForm = new UTForm(zcSubForm);
						subForms.add(utSubForm);
					}
				}
			}
		}
		return subForms;
	}

}
