package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.task.progress.TaskProgressNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Prepares the column work for switching a set of form fields between encrypted and plain storage.
 * The constructor loads the form's table, PK column, application and application status, and wraps
 * each field in an EARField in input order. The column-name and column-definition lists all follow
 * that same order. fillMigratableEARFields then keeps only the fields whose current column holds
 * data. Any failure while loading the form meta is logged and rethrown as a
 * DataProcessRuntimeException.
 */
public class EARAssist {
	private static final Logger LOGGER = Logger.getLogger(EARAssist.class.getName());

	private boolean needToEncrypt;
	private ZCApplication app;
	private Long formId;
	private String tableName;
	private Integer appStatus;
	private String pkColName;
	private TaskProgressNotification progress;
	private EARField[] earFields;
	private List<EARField> migratableEARFields;
	private Long loginUserId;

	public EARAssist(Long formId, List<ZCFormField> formFields, boolean needToEncrypt) {
		this.formId = formId;
		// Sized to the field list, so the array order matches the order of formFields.
		this.earFields = new EARField[formFields.size()];
		this.needToEncrypt = needToEncrypt;
		try {
			initializeEARAssist(formFields);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while initializing EARAssist", e);
			throw new DataProcessRuntimeException("Exception while initializing EARAssist", e);
		}
	}

	public boolean needToEncrypt() {
		return needToEncrypt;
	}

	public Long getFormId() {
		return formId;
	}

	public ZCApplication getApplication() {
		return app;
	}

	public String getTableName() {
		return tableName;
	}

	public Integer getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(Integer appStatus) {
		this.appStatus = appStatus;
	}

	public Long getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(Long loginUserId) {
		this.loginUserId = loginUserId;
	}

	public String getPKColumnName() {
		return pkColName;
	}

	public TaskProgressNotification getProgress() {
		return progress;
	}

	public void setProgress(TaskProgressNotification progress) {
		this.progress = progress;
	}

	public Iterable<String> getActualColumnNames() {
		List<String> columnNames = new ArrayList<String>();
		for (EARField earField : earFields) {
			columnNames.add(earField.getActualColumnName());
		}
		return columnNames;
	}

	public Iterable<String> getNewColumnNames() {
		List<String> columnNames = new ArrayList<String>();
		for (EARField earField : earFields) {
			columnNames.add(earField.getNewColumnName());
		}
		return columnNames;
	}

	public Iterable<ColumnDefinition> getNewColumnDefs() throws Exception {
		List<ColumnDefinition> columnDefinitions = new ArrayList<ColumnDefinition>();
		for (EARField earField : earFields) {
			columnDefinitions.add(earField.getNewColumnDef(needToEncrypt));
		}
		return columnDefinitions;
	}

	/**
	 * Returns new column definitions with the default value and, for mutable varchar fields, the max length
	 * adjusted from the form field meta and the length in the DB.
	 */
	public Iterable<ColumnDefinition> getModifiedNewColumnDefs() throws Exception {
		List<ColumnDefinition> columnDefinitions = new ArrayList<ColumnDefinition>();

		for (EARField earField : earFields) {
			ZCFormField zcFormField = earField.getFormField();
			ColumnDefinition columnDefinition = earField.getNewColumnDef(needToEncrypt);

			// getDefaultValue throws for component types it does not handle, so one such field
			// fails the whole list.
			columnDefinition.setDefaultValue(getDefaultValue(zcFormField));
			if (earField.isMaxLenMutableVarCharField()) {
				int maxLengthInDb = earField.getMaxLenInDb();
				int metaLength = zcFormField.getFieldMaxLengthInDataTable();
				// The larger of the DB length and the meta length wins; for example, 255 in the DB
				// and 100 in meta gives 255. maxLenInDb stays 0 unless it was set on the field, in
				// which case the meta length is used.
				columnDefinition.setMaxLength(Math.max(maxLengthInDb, metaLength));
			}

			columnDefinitions.add(columnDefinition);
		}

		return columnDefinitions;
	}
	
	public List<Long> getFormComponentIds(){
		List<Long> formCompIds = new ArrayList<Long>();
		for (EARField earField : earFields) {
			formCompIds.add(earField.getFormField().getFormComponentId());
		}
		return formCompIds;
	}
	
	/**
	 * Collects the fields whose actual column still holds data that has to be migrated.
	 * 
	 * @throws Exception 
	 */
	public void fillMigratableEARFields() throws Exception{
		
		// Appends to the list created during initialization and does not clear it first; each
		// field costs one count query.
		for (EARField earField : earFields) {
			if(earField.checkIfMigrationNeeded()) {
				migratableEARFields.add(earField);
			}
		}
	}
	
	public List<EARField> getMigratableEARFields(){
		return migratableEARFields;
	}

	private void initializeEARAssist(List<ZCFormField> formFields) throws Exception {
		ZCForm form = CPAImplUtil.MMB.getForm(formId);

		tableName = form.getTableName();
		pkColName = form.getPKColumnName();
		app = form.getApplicationMeta();
		// Created here so fillMigratableEARFields can append to it.
		migratableEARFields = new ArrayList<EARField>();
		
		appStatus = app.getWebApplicationEntity().getStatus();

		int index = 0;
		for (ZCFormField formField : formFields) {
			EARField earField = new EARField(formField);
			earFields[index] = earField;
			index++;
		}
	}
	
	private Object getDefaultValue(ZCFormField zcFormField) throws com.zoho.creator.cpa.exception.IllegalArgumentException
	{
		// Type 1 falls through to type 4 unless it is an IP address field; type 1 or 4 gives null
		// when unique and an empty string otherwise. The types listed below always get null. For
		// example, a non-IP, non-unique type 1 field gets "".
		switch (zcFormField.getComponentType().getIntValue()) {
			case 1:
				if (zcFormField.isIPAddressField()) {
					return null;
				}
			case 4: {
				if (zcFormField.isUnique()) {
					return null;
				}
				break;
			}
			
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
			case 11:
			case 19:
			case 22: {
				return null;
			}
			default:
				// Any component type not listed is rejected.
				throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Given form field is not handled");
		}
		
		return "";
	}
}
