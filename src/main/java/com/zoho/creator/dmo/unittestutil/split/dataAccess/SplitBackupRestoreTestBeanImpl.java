/*
 * Implements the test data-access calls mostly by forwarding to the shared AppBackupDataImpl
 * instance, the comment data set classes, the file API and the form metadata manager. Data-set
 * getters return cursors, and their rows are then pulled through getDataRow or getFormCommentRow.
 * Form listing skips stateless forms and wraps each remaining form in a UTForm. Subform listing
 * also walks into blueprint forms to gather the inline subforms placed inside them.
 */
package com.zoho.creator.dmo.unittestutil.split.dataAccess;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.backup.AppBackupDataImpl;
import com.zoho.creator.dmo.backup.BackupBulkFetchDataSet;
import com.zoho.creator.dmo.backup.CommentDataSet;
import com.zoho.creator.dmo.unittestutil.split.UTForm;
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
	 * Fetched once when this bean is created; every backup data-set call below goes through this
	 * instance.
	 */
	private AppBackupDataImpl appBackupData = AppBackupDataImpl.getInstance();

	@Override
	public BackupBulkFetchDataSet getBasicFieldsDataSet(ZCForm zcForm, List<ZCFormField> formFields) throws Exception {
		// A new empty map is passed on each call, so nothing from an earlier call is handed in.
		return appBackupData.getBasicFieldsData(zcForm, formFields, new HashMap<>());
	}

	@Override
	public ZCDataSet getSelectionFieldHiddenTableDataSet(ZCFormField selectionField) throws Exception {
		return appBackupData.getSelectionFieldHiddenTableData(selectionField);
	}

	@Override
	public ZCDataSet getFileFieldDataSet(ZCFormField fileField) throws Exception {
		return appBackupData.getFileStorageFieldData(fileField, 0l);
	}

	@Override
	public CommentDataSet getCommentDataSet() throws Exception {
		return new CommentDataSet(new HashMap<>());
	}

	@Override
	public CommentDataSet.FormCommentDataSet getFormCommentDataSet(CommentDataSet commentDataSet, Long formId) throws Exception {
		return commentDataSet.getFormCommentDataSet(formId, 0l, 0l, 0l);
	}

	@Override
	public InputStream getZFSFileContent(String filePath) throws Exception {
		CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
		// Stored paths are looked up with a leading slash, so a path given as a/b.txt is checked
		// and read as /a/b.txt.
		filePath = "/" + filePath;
		if (creatorFileAPI.doesFileExist(filePath)) {
			return creatorFileAPI.getFile(filePath);
		}
		// Callers get null, not an exception, when no file is stored at the path.
		return null;
	}

	@Override
	public Object[] getDataRow(BackupBulkFetchDataSet dataSet) throws Exception {
		return dataSet.getDataRow();
	}

	@Override
	public Object[] getFormCommentRow(CommentDataSet.FormCommentDataSet dataSet) throws Exception {
		return dataSet.getRow();
	}

	@Override
	public List<UTForm> getForms(Long appId) throws Exception {
		Iterator<ZCForm> zcFormIterator = MetaManagerBeanImpl.getInstance().getForms(appId).iterator();
		List<UTForm> utForms = new ArrayList<>();
		while (zcFormIterator.hasNext()) {
			ZCForm zcForm = zcFormIterator.next();
			
			// Stateless forms are left out, so the list holds only the other forms, in the order
			// the metadata manager returned them.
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
			// A blueprint job lookup field adds its referenced blueprint form here, and the block
			// below then also adds the inline subforms found inside that form.
			if (CPAImplUtil.isInlineSubForm(formField) || formField.isBlueprintJobLookupfield()) {
				ZCForm zcSubForm = formField.getRefForm();
				UTForm utSubForm = new UTForm(zcSubForm);
				subForms.add(utSubForm);
			}
			if (formField.isBlueprintJobLookupfield()) {
				// Inline subforms placed inside the blueprint form
				ZCForm bluePrintForm = formField.getRefForm();
				// Components are visited sorted by component name, which fixes the order in which
				// those inline subforms are appended.
				for (Form_Component bluePrintComponent : bluePrintForm.getSortedFormComponentsByCompName()) {
					ZCFormField blueprintFormField = bluePrintForm.getFormField(bluePrintComponent.getFormComponentId());
					if (CPAImplUtil.isInlineSubForm(blueprintFormField)) {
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
