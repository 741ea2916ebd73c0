/*
 * Holds form-level metadata and one EARField per given form field to drive a column migration,
 * with or without encryption. The constructor loads the form's table name, PK column, application
 * and application status. Any failure there is wrapped in a DataProcessRuntimeException. The other
 * methods derive parallel lists from the EARField array: actual and new column names, new column
 * definitions, and form component ids. fillMigratableEARFields collects the fields that report
 * needing migration.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.task.progress.TaskProgressNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EARAssist {
	private static final Logger LOGGER = Logger.getLogger(EARAssist.class.getName());

	private boolean needToEncrypt;

	private ZCApplication app;

	private Long formId;

	private String tableName;

	private Integer appStatus;

	private String pkColName;

	private TaskProgressNotification progress;

	private EARField [] earFields;

	private List<EARField> migratableEARFields;

	private Long loginUserId;

	public EARAssist(Long formId, List<ZCFormField> formFields, boolean needToEncrypt) {
		this.formId = formId;
		// The array is sized from the list and filled in list order, so position i always matches
		// formFields.get(i).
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
		return this.needToEncrypt;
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
		return this.appStatus;
	}

	public void setAppStatus(Integer appStatus) {
		this.appStatus = appStatus;
	}

	public Long getLoginUserId() {
		return this.loginUserId;
	}

	public void setLoginUserId(Long loginUserId) {
		this.loginUserId = loginUserId;
	}

	public String getPKColumnName() {
		return pkColName;
	}

	public TaskProgressNotification getProgress() {
		return this.progress;
	}

	public void setProgress(TaskProgressNotification progress) {
		this.progress = progress;
	}

	/**
	 * Every list built from earFields keeps the formFields order, so names, definitions and ids
	 * line up by index.
	 */
	public Iterable<String> getActualColumnNames() {
		List<String> columnNames = new ArrayList<>();
		for(EARField earFields : this.earFields) {
			columnNames.add(earFields.getActualColumnName());
		}
		return columnNames;
	}

	public Iterable<String> getNewColumnNames() {
		List<String> columnNames = new ArrayList<>();
		for(EARField earFields : this.earFields) {
			columnNames.add(earFields.getNewColumnName());
		}
		return columnNames;
	}

	public Iterable<ColumnDefinition> getNewColumnDefs() throws Exception {
		List<ColumnDefinition> columnDefinitions = new ArrayList<>();
		for(EARField earFields : this.earFields) {
			columnDefinitions.add(earFields.getNewColumnDef(needToEncrypt));
		}
		return columnDefinitions;
	}

	/**
	 * Unlike getNewColumnDefs, each definition also gets a type-based default. Mutable varchar
	 * fields keep the larger of the DB and metadata lengths, for example 255 in the DB and 500 in
	 * metadata give 500, so existing values keep fitting.
	 */
	public Iterable<ColumnDefinition> getModifiedNewColumnDefs() throws Exception {
		List<ColumnDefinition> columnDefinitions = new ArrayList<>();
		for(EARField earField : this.earFields) {
			ZCFormField zcFormField = earField.getFormField();
			ColumnDefinition columnDefinition = earField.getNewColumnDef(needToEncrypt);
			columnDefinition.setDefaultValue(getDefaultValue(zcFormField));
			if(earField.isMaxLenMutableVarCharField()) {
				int maxLengthInDb = earField.getMaxLenInDb();
				int metaLength = zcFormField.getFieldMaxLengthInDataTable();
				columnDefinition.setMaxLength(Math.max(maxLengthInDb, metaLength));
			}
			columnDefinitions.add(columnDefinition);
		}
		return columnDefinitions;
	}

	public List<Long> getFormComponentIds() {
		List<Long> formCompIds = new ArrayList<>();
		for(EARField earFields : this.earFields) {
			formCompIds.add(earFields.getFormField().getFormComponentId());
		}
		return formCompIds;
	}

	/**
	 * Appends each field whose checkIfMigrationNeeded is true. Calling it again appends the
	 * matching fields again.
	 */
	public void fillMigratableEARFields() throws Exception {
		for(EARField earField : earFields) {
			if(earField.checkIfMigrationNeeded()) {
				this.migratableEARFields.add(earField);
			}
		}
	}

	public List<EARField> getMigratableEARFields() {
		return this.migratableEARFields;
	}

	private void initializeEARAssist(List<ZCFormField> formFields) throws Exception {
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		this.tableName = form.getTableName();
		this.pkColName = form.getPKColumnName();
		this.app = form.getApplicationMeta();
		// The list is created during initialization so fill and get never meet a null list.
		this.migratableEARFields = new ArrayList<>();

		// The application status is read once here. Afterwards it changes only through
		// setAppStatus.
		this.appStatus = app.getWebApplicationEntity().getStatus();

		int index = 0;
		for(ZCFormField formField : formFields) {
			EARField earField = new EARField(formField);
			this.earFields[index] = earField;
			index++;
		}
	}

	// default column value by component type; unhandled types are rejected
	private Object getDefaultValue(ZCFormField zcFormField) throws DataValidationException {
		switch(zcFormField.getComponentType().getIntValue()) {
			// For type 1, IP address fields get a null default, and all others continue to the
			// uniqueness check below.
			case 1: {
				if(zcFormField.isIPAddressField()) {
					return null;
				}
				break;
			}
			// Type 4 has no special case and goes straight to the uniqueness check.
			case 4: {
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
				throw new DataValidationException("Given form field is not handled");
		}
		// Unique fields get null because a shared empty-string default would repeat in every row.
		// Other fields, for example a non-unique, non-IP type 1 field, get "".
		if(zcFormField.isUnique()) {
			return null;
		}
		return "";
	}
}
