/*
 * Restores one application's backed-up records into newly created tables with freshly generated
 * keys, reading each zip entry row by row through SingleZipReader. restoreBasicFieldsData inserts
 * each form's rows and splits name and address components into account-level tables. When asked,
 * it stores the form's old-to-new record id map in formOldVsNewRecordLinkIds, and
 * restoreSelectionFieldHiddenTableData stores the same kind of map for a choice table. The
 * relation restorers translate both ends of every link through those maps, so a form and its
 * choice tables must be restored before any mapping table that points at them. compositeFieldMap,
 * formFieldVsMaxLength and the file-field policy are read during form restores, so set them before
 * restoreBasicFieldsData runs.
 */
package com.zoho.creator.bookings.ediscovery;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.cpaimpl.util.QueryUtil;
import com.zoho.creator.dmo.restore.LinkFieldRestoreData;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.AppProximity;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.FileFieldName;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.util.CoreUtils;
import com.zoho.internal.commons.io.SingleZipReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BookingsAppRestoreDataImpl implements AppRestoreData<ZCForm, ZCFormField>{
	
	private static final Logger LOGGER = Logger.getLogger(BookingsAppRestoreDataImpl.class.getName());
	
	/**
	 * Only stored here and handed back through getProximity.
	 */
	private AppProximity proximity;
	/**
	 * Maps a backed-up user reference string to a user id. Single-user cells and multi-user rows
	 * both resolve through it via BackupRestoreUtil.getUserIdFromUsersMap, and the getter hands
	 * out this same map.
	 */
	private Map<String, Long>userInfoVsUserIds = new HashMap<String, Long>();
	/**
	 * Run timestamp used as a directory name prefix. File-name maps are written under
	 * "<millis>_fileNames", and cross-application record id maps are read from
	 * "<millis>_oldVsNewRecordsIds".
	 */
	private Long currentTimeMillis;
	/**
	 * Carries the old and new application ids given to the constructor.
	 */
	private RestoreAppOutput output = new RestoreAppOutput();
	/**
	 * Policy for file field values in restoreBasicFieldsData. It must be set before a form with a
	 * non-empty file field cell is restored, because equals is called on it directly.
	 */
	private FileFieldName fileFieldName;
	/**
	 * The outer key is a form id; for choice tables it is the reference form id. The inner map
	 * takes a backed-up record link id to the newly generated one.
	 */
	private CompositeMap<Long, Long, Long> formOldVsNewRecordLinkIds = new CompositeMap<Long, Long, Long>();
	/**
	 * Keys are "<component id>:<child label>" built by combineWithColon, and values are child
	 * field ids. It is consulted first whenever a dotted header names a composite component, so it
	 * must be set before such forms are restored.
	 */
	private Map<String, Long> compositeFieldMap; 
	/**
	 * The outer key is BackupRestoreUtil.getFormIdentifier of a form, the inner key is a field
	 * label, and the value is a length. restoreBasicFieldsData reads it unconditionally, so it
	 * must be set first.
	 */
	private CompositeMap<String, String, Integer> formFieldVsMaxLength;
	
	/**
	 * Default Backup Method
	 */
	private BackupMethod backupMethod = BackupMethod.V4_1;
		
	/**
	 * Stores the run context; the two app ids go only into output.
	 */
	public BookingsAppRestoreDataImpl(AppProximity proximity, Long currentTimeMillis, Long oldAppId, Long newAppId) {
		this.proximity = proximity;
		this.currentTimeMillis = currentTimeMillis;
		this.output.setOldAppId(oldAppId);
		this.output.setNewAppId(newAppId);
	}
	
	public RestoreAppOutput getOutput() {
		return output;
	}
	
	
	/**
	 * Returns formOldVsNewRecordLinkIds
	 * @return formOldVsNewRecordLinkIds CompositeMap
	 */
	public CompositeMap<Long, Long, Long> getFormOldVsNewRecordLinkIds() {
		return formOldVsNewRecordLinkIds;
	}
	
	public Map<String, Long> getUserInfoVsUserIds() {
		return userInfoVsUserIds;
	}
	
	/**
	 *Returns proximity value
	 * @return proximity enum 
	 */
	public AppProximity getProximity() {
		return proximity;
	}
	
	/**
	 * Returns compositeFieldMap
	 * @return compositeFieldMap Map
	 */
	public Map<String, Long> getCompositeFieldMap() {
		return compositeFieldMap;
	}
	
	/**
	 * Sets file field restoration value from user input
	 * @param fileFieldName
	 */
	public void setFileFieldDataRestore(FileFieldName fileFieldName) {
		this.fileFieldName = fileFieldName;
	}
	
	/**
	 * sets compositeFieldMap 
	 * @param compositeFieldMap Map
	 */
	public void setCompositeFieldMap(Map<String, Long> compositeFieldMap) {
		this.compositeFieldMap = compositeFieldMap;
	}
	
	/**
	 * Sets backup dataVersion
	 * @param backupMethod enum
	 */
	public void setBackupMethod(BackupMethod backupMethod) {
		this.backupMethod = backupMethod;
	}
	
	/**
	 * sets formFieldVsMaxLength map that contains formfield vs length
	 * @param formFieldVsMaxLength CompositeMap of string,string,integer
	 */
	public void setFormFieldVsMaxLength(CompositeMap<String, String, Integer> formFieldVsMaxLength) {
		this.formFieldVsMaxLength = formFieldVsMaxLength;
	}
	
	/**
	 * Reads a selection field's choice rows (old id, sequence, choice text) and inserts one
	 * reference-table row per distinct choice. One generated value serves as both primary key and
	 * RECORD_LINK_ID. Rows whose sequence is NEGATIVE_ONE are handled after all others, so they
	 * reuse the id of a sequenced duplicate when one exists. The resulting old-to-new id map is
	 * stored under the reference form id.
	 */
	@Override
	public void restoreSelectionFieldHiddenTableData(ZCFormField zcFormField, SingleZipReader singleZipReader) throws Exception {
		
		// The header row is consumed and column types are fixed before the first readDataRow call.
		// The casts below assume columns 0 and 1 come back as Long values.
		singleZipReader.readHeaderRow();
		singleZipReader.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldHiddenTableColumnDataTypes());
		
		Map<Long, Long> oldVsNewIds = new HashMap<Long, Long>();
		Map<String, Long> choiceValueVsNewIds = new HashMap<String, Long>();
		Map<String, Long> negSeqChoicesMap = new HashMap<String, Long>();
		
		String refTableName = zcFormField.getRefFormTableName();
		CreatorDataAccess.getDBAccess().delete(refTableName, null);
		
		boolean isChoiceInsensitivityEnabled = FeatureUtil.isFeatureEnabled(305);
		
		// The insertion order of this LinkedHashMap fixes the setValue positions: 1 is the primary
		// key, 2 RECORD_LINK_ID, 3 SEQUENCE_NUMBER and 4 the choice column.
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<Column, Object>();
		Column column = null;
		
		// The same PK column name is used to generate unique values for every inserted choice.
		String refFormPKColumnName = zcFormField.getRefFormPKColumnName();
		column = new Column(refTableName, refFormPKColumnName);
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		column = new Column(refTableName, "RECORD_LINK_ID");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		column = new Column(refTableName, "SEQUENCE_NUMBER");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		column = new Column(refTableName, zcFormField.getRefFieldColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		// The statement is closed by try-with-resources; the executeBatch after the loops flushes
		// whatever is still pending.
		try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(refTableName, columnVsObject, new WriteQueryOptions().setBatchLimit(200))) {
			
			Object value = null;
			Object[] fileValues = null;
			
			while ((fileValues = singleZipReader.readDataRow()) != null) {
				
				// This is only the lookup key; the inserted value stays the raw cell. Example: "
				// Red " becomes "red" when feature 305 is enabled and "Red" when it is not.
				String choiceValue = isChoiceInsensitivityEnabled ? fileValues[2].toString().toLowerCase().trim() : fileValues[2].toString().trim();

				// Deferred rows are keyed by their raw, untrimmed choice text, so the second pass
				// sees them exactly as stored.
				if (fileValues[1] == AppBackupRestoreConstants.NEGATIVE_ONE) {
					negSeqChoicesMap.put(fileValues[2].toString(), (Long) fileValues[0]);
					continue;
				}

				// Duplicate choice. Old ids 11 and 12 that both hold "red" map to the single new
				// id made for the first one, and no second row is inserted.
				if (choiceValueVsNewIds.containsKey(choiceValue)) {
					oldVsNewIds.put((Long) fileValues[0], choiceValueVsNewIds.get(choiceValue));
					continue;
				}

				
				// The value generated here is written as PK and record link id, and relation
				// tables later receive it for this choice.
				value = BackupRestoreUtil.generateUniqueValue(refTableName, refFormPKColumnName);
				
				choiceValueVsNewIds.put(choiceValue, (Long) value);
				
				oldVsNewIds.put((Long) fileValues[0], (Long) value);
				
				insertStatement.setValue(1, BasicDataType.BIGINT, value);		 // PK
				insertStatement.setValue(2, BasicDataType.BIGINT, value);		 // Record Link Id
				// Sequence and choice text are copied unchanged from the backup.
				value = fileValues[1];											//SHC_Sequence_Number
				insertStatement.setValue(3, BasicDataType.BIGINT, value);
				value = fileValues[2];											// Choice
				insertStatement.setValue(4, BasicDataType.CHAR, value);
				
				insertStatement.addBatch();
			}
			
			// Second pass over deferred choices. The key is lowercased when the feature is on but
			// not trimmed, and a match with any earlier choice reuses that choice's new id instead
			// of inserting.
			Iterator<Map.Entry<String, Long>> negSeqChoicesIter = negSeqChoicesMap.entrySet().iterator();
					
			while (negSeqChoicesIter.hasNext()) {
				
				Map.Entry<String, Long> entry = negSeqChoicesIter.next();
				String choiceValue = isChoiceInsensitivityEnabled ? entry.getKey().toLowerCase() : entry.getKey(); 
				
				if (choiceValueVsNewIds.containsKey(choiceValue)) {
					oldVsNewIds.put(entry.getValue(), choiceValueVsNewIds.get(choiceValue));
					continue;
				}
				
				value = BackupRestoreUtil.generateUniqueValue(refTableName, refFormPKColumnName);
				
				choiceValueVsNewIds.put(choiceValue, (Long) value);
				
				oldVsNewIds.put(entry.getValue(), (Long) value);
				
				insertStatement.setValue(1, BasicDataType.BIGINT, value);		 // PK
				insertStatement.setValue(2, BasicDataType.BIGINT, value);		 // Record Link Id
				// Deferred choices keep NEGATIVE_ONE as their sequence, as in the backup.
				value = AppBackupRestoreConstants.NEGATIVE_ONE;				 // SHC_Sequence_Number
				insertStatement.setValue(3, BasicDataType.BIGINT, value);
				value = entry.getKey();											 // Choice
				insertStatement.setValue(4, BasicDataType.CHAR, value);
				
				insertStatement.addBatch();
			}
			
			// Flushes the remainder below the batch limit.
			insertStatement.executeBatch();
			insertStatement.clearBatch();
		}
		
		// restoreSelectionFieldRelTableData looks this map up by the reference form id to
		// translate the choice side of each mapping row.
		formOldVsNewRecordLinkIds.putOuterMap(zcFormField.getRefFormID(), oldVsNewIds);
	}
	
	/**
	 * Restores one form's records, and the header names decide which field each CSV column feeds.
	 * Plain names are form-table columns; "Parent.Child" names are components of a composite field
	 * or the annotation field of an AR field. Each data row gets a new primary key. Name and
	 * address components are batched into account-level tables, and the keys of those rows are
	 * written into the form's composite columns. File names may be rewritten according to
	 * fileFieldName, and when fillReturnMap is true the old-to-new RECORD_LINK_ID map is stored
	 * for later relation restores.
	 */
	@Override
	public void restoreBasicFieldsData(ZCForm zcForm, SingleZipReader singleZipReader, 
			boolean fillReturnMap, LinkFieldRestoreData linkFieldRestoreData) throws Exception {
		
		InsertStatement formStatement = null;
		InsertStatement nameStatement = null;
		InsertStatement addressStatement = null;
		InsertStatement systemAddressStatement = null;
		
		Map<Long, Long> oldVsNewIds = new HashMap<Long, Long>();
		
		CompositeMap<String, String, String> fileNamesCompositeMap = new CompositeMap<String, String, String>();
		
		// Inner map for this form. It is read and updated only for custom-length fields from
		// backups older than V4_1.
		Map<String, Integer> fieldVsMaxLength = formFieldVsMaxLength.getInnerMap(BackupRestoreUtil.getFormIdentifier(zcForm));
		
		try {

			LOGGER.log(Level.SEVERE, "FormLinkName: {0}", zcForm.getFormLinkName());
			TableDefinition formTabDef = null, nameTabDef = null, addressTabDef = null, systemAddressTabDef = null;
			String[] headers = singleZipReader.readHeaderRow();
			BackupRestoreUtil.validateHeaderRow(headers);
			List<ZCFormField> compositeFields = zcForm.getAllCompositeFields();
			LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<Column, Object>();
			boolean isNameField = false, isAddressField = false, isSystemAddressField = false;
			String tableName = null;
			Column column = null;
			// Builds at most one insert statement each for name, non-system address and system
			// address components, however many such composite fields the form has. The table comes
			// from the component type, so both address kinds ask for the type-34 account table.
			for (ZCFormField compositeField : compositeFields) {

				// Once all three statements exist, the rest of the list cannot change anything.
				if(isNameField && isAddressField && isSystemAddressField) {
					break;
				}
				
				// 33 is the name component type, 34 the address component type
				if (!isNameField && compositeField.getComponentType().getIntValue() == 33) {
					
					tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compositeField.getComponentType().getIntValue());
					nameTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
					// The alt-table map puts the primary key first and then the child columns in
					// group order. In the row loop, parameter 1 is therefore the key and children
					// fill parameters 2 onward.
					columnVsObject = getColumnsMapForAltTable(compositeField, tableName, nameTabDef);
					nameStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columnVsObject,
							new WriteQueryOptions().setBatchLimit(200));
					isNameField = true;
					
				} else if( !isAddressField && compositeField.getComponentType().getIntValue() == 34 && !compositeField.isSystemField() ) {
					
					tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compositeField.getComponentType().getIntValue());
					addressTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
					columnVsObject = getColumnsMapForAltTable(compositeField, tableName, addressTabDef);
					addressStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columnVsObject,
							new WriteQueryOptions().setBatchLimit(200));
					isAddressField = true;
					
				} else if( !isSystemAddressField && compositeField.getComponentType().getIntValue() == 34 && compositeField.isSystemField() ) {
					
					tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compositeField.getComponentType().getIntValue());
					systemAddressTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
					columnVsObject = getColumnsMapForAltTable(compositeField, tableName, systemAddressTabDef);
					systemAddressStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columnVsObject,
							new WriteQueryOptions().setBatchLimit(200));
					isSystemAddressField = true;
				}
			}

			// The same map is now reused for the form table, where its first entry, parameter 1,
			// is the form's primary key.
			columnVsObject.clear();
			tableName = zcForm.getTableName();
			formTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
			
			column = Column.getColumn(tableName, (String) formTabDef.getPrimaryKey().getColumnList().get(0));
			columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
			
			// allFormFields and allColumnDataTypes are indexed exactly like the CSV columns. A
			// null field marks a column that is still parsed, as CHAR, but never written.
			int length = headers.length;
			List<ZCFormField> allFormFields = new ArrayList<ZCFormField>(length);
			ColumnDataType[] allColumnDataTypes = new ColumnDataType[length];
			Map<String, ZCFormField> compFieldNameVsCompField = new HashMap<String, ZCFormField>();
			ZCFormField zcFormField = null;
			for (int i = 0; i < length; i++) {
				String basicFieldName = headers[i];

				// The header is split at its first dot, so "Address.country" gives parent
				// "Address" and child "country".
				if (basicFieldName.contains(".")) {
					int indexOfDot = basicFieldName.indexOf(".");
					String parentLabelName = basicFieldName.substring(0, indexOfDot);
					String childLabelName = basicFieldName.substring(indexOfDot + 1);
					
					// Location components are dropped when the form does not have GEO_LOCATION
					// enabled.
					if (BackupRestoreUtil.ifLocationField(parentLabelName)
							&& (!zcForm.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()))){
							zcFormField = null;
					}
					
					else {

					ZCFormField parentField = zcForm.getFormField(parentLabelName);
					if (parentField == null) {
						throw new NullPointerException("ZCFormField object not found in meta for the field: "
								+ parentLabelName);
					} else {

						// Composite children are not added to the form-table map. Their values go
						// to the alt-table statements, and the form table only receives the
						// composite key columns appended after this header loop.
						if (parentField.isCompositeField()) {

							zcFormField = getFormFieldForCompositeComponent(parentField, childLabelName,
									compFieldNameVsCompField);

						} else if (ZCFormFieldWrapper.getInstance(parentField).isARField()
								&& childLabelName.equals("Annotation")) {

							// The AR annotation is stored in the form table itself, so its column
							// joins the form-table parameters in header order.
							zcFormField = ZCFormFieldWrapper.getInstance(parentField).getARAnnotationField();
							column = Column.getColumn(tableName, zcFormField.getColumnName());
							columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);

						} else {

							// Any other dotted header aborts the restore of this form.
							throw new Exception("Invalid parent field: " + parentField);
						}
						}
					}
					allFormFields.add(zcFormField);
					if (zcFormField == null) {
						allColumnDataTypes[i] = BasicDataType.CHAR;
					} else {
						allColumnDataTypes[i] = CPAImplUtil.getColumnDataType(zcFormField);
					}
				} else {
					zcFormField = zcForm.getFormField(basicFieldName);
					if (zcFormField == null) {
						// A header with no matching field is tolerated only for location or IP
						// columns, and only when the form is an inline subform or has
						// IP_ADDRESS_CAPTURE disabled. Any other unknown header throws.
						if ((BackupRestoreUtil.ifLocationField(basicFieldName)
								|| BackupRestoreUtil.ifIpField(basicFieldName))
								&& (zcForm.isInlineSubForm()
										|| (!zcForm.getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())))) {
							if(!zcForm.isInlineSubForm()) {
								LOGGER.log(Level.SEVERE,
										"RestoreBasicField - Found Form: {0} with column {1} where IP_ADDRESS_CAPTURE property is disabled",
										new Object[] { zcForm.getLinkName(), basicFieldName });
							}
							allFormFields.add(null);
							allColumnDataTypes[i] = BasicDataType.CHAR;
						} else {
							throw new NullPointerException("ZCFormField object not found in meta for the field: "
									+ basicFieldName);
						}

					} else {
						// Only fields found in the form add a form-table parameter, in header
						// order, which is the order the row loop assigns indices.
						column = Column.getColumn(tableName, zcFormField.getColumnName());
						columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);

						allFormFields.add(zcFormField);
						allColumnDataTypes[i] = CPAImplUtil.getColumnDataType(zcFormField);

						// Each file storage field gets its own old-to-new name map keyed by its
						// label. The row loop fills these maps, and they are written out as CSV
						// files after the inserts.
						if (CPAImplUtil.isFileStorageField(zcFormField)) {
							Map<String, String> oldVsNewFileNames = new HashMap<String, String>();
							fileNamesCompositeMap.putOuterMap(zcFormField.getLabelName(), oldVsNewFileNames);
						}
					}
				}

			}
			
			
			// Composite key columns come last, in compositeFields order; the row loop fills them
			// in that same order after all header columns.
			for (ZCFormField compositeField : compositeFields) {
				column = Column.getColumn(tableName, compositeField.getColumnName());
				columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
			}
			// This statement gets no batch limit option. Its batches are flushed by hand every 200
			// records, together with the alt-table batches.
			formStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columnVsObject);
			
			int noOfFields = headers.length;
			// Column types must be set after the header is read and before the first data row.
			singleZipReader.setColumnDataTypes(allColumnDataTypes);

			Map<Long, Long> compositeFieldVsPKMap = new HashMap<Long, Long>();
			Object value = null;
			int recordCount = 0;
			Object[] dataRow = null;
			// Last timestamp handed to a new file name. Each new name waits until the clock moves
			// past it, so no two renamed cells in this call share a prefix.
			Long oldTimeMillisForFileName = System.currentTimeMillis();
			boolean hasNameValue = false, hasAddressValue = false, hasSystemAddressValue = false;
			boolean isOnPremise = PropertiesUtil.ZCProperties.isOnPremiseVersion();
			
			// formColumnIndex is pre-incremented from 0, so the form PK lands at parameter 1. The
			// alt indices start at 1 because parameter 1 of each alt table is its key, set only
			// when a group is complete.
			int formColumnIndex = 0, nameColumnIndex = 1, addressColumnIndex = 1, systemAddressColumnIndex = 1;
			while ((dataRow = singleZipReader.readDataRow()) != null) {
				// A fresh key is generated for every data row against the form table definition.
				Long formPKValue = BackupRestoreUtil.generateUniqueValue(formTabDef, (String) formTabDef.getPrimaryKey().getColumnList().get(0));
				formColumnIndex += 1;
				formStatement.setValue(formColumnIndex, BasicDataType.BIGINT, formPKValue);

				for (int i = 0; i < noOfFields; i++) {

					zcFormField = allFormFields.get(i);

					// Skipped columns do not advance formColumnIndex, which matches their absence
					// from the form-table map.
					if (zcFormField == null) {
						continue;
					}

					value = dataRow[i];
					ZCFormField parentField = zcFormField.getParentGroupField();

					// No parent group means a form-table column; children of name or address
					// fields go to the alt tables below.
					if (parentField == null) {

						// Only non-null cells are converted. A null cell is written as null,
						// except for Record_Status.
						if (value != null) {
							// Off-premise, the new PK doubles as record link id; on-premise a
							// separate value is generated. Example: a row with old record link id
							// 5001 that gets PK 9001 maps 5001 to 9001 off-premise.
							if (zcFormField.getColumnName().equals("RECORD_LINK_ID")) {
								
								Long recordLinkIdValue =  formPKValue;
								
								if(isOnPremise) {
									recordLinkIdValue = BackupRestoreUtil.generateUniqueValue(formTabDef, "RECORD_LINK_ID");
								}

								if (fillReturnMap) {
									oldVsNewIds.put((Long) value, recordLinkIdValue);
								}
								value = recordLinkIdValue;

							} else if (CPAImplUtil.isSingleUserField(zcFormField)) {

								// The cell is a user reference string, resolved to a user id
								// through userInfoVsUserIds.
								value = BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, (String) value);

							} else if (CPAImplUtil.isFileStorageField(zcFormField)) {

								// EMPTY blanks the name, CREATE_NEW renames it, and any other
								// setting keeps the backed-up name.
								if (fileFieldName.equals(FileFieldName.EMPTY)) {
									
									value = "";
									
								} else if (fileFieldName.equals(FileFieldName.CREATE_NEW)) {

									String labelName = zcFormField.getLabelName();
									Map<String, String> oldVsNewFileNames = fileNamesCompositeMap.getInnerMap(labelName);
									String oldFileName = (String) value;

									// Empty names stay empty and consume no timestamp.
									if (!oldFileName.equals("")) {

										String newFileName = null;
										Long newTimeMillisForFileName = System.currentTimeMillis();

										// Busy-waits until currentTimeMillis differs from the last
										// value used, so every renamed cell gets a distinct
										// timestamp.
										while (newTimeMillisForFileName.equals(oldTimeMillisForFileName)) {
											newTimeMillisForFileName = System.currentTimeMillis();
										}

										oldTimeMillisForFileName = newTimeMillisForFileName;

										// An image cell may hold several file names, and each is
										// swapped inside the cell text. Example: "a.png" and
										// "b.png" in one cell both become their new names while
										// the rest of the text is kept.
										if (CPAImplUtil.isImageField(zcFormField)) {

											newFileName = oldFileName;

											Set<String> imageFileNames = BackupRestoreUtil.getImageFileNames(oldFileName);
											Iterator<String> imageFileNamesIter = imageFileNames.iterator();

											while (imageFileNamesIter.hasNext()) {

												String imageFileName = imageFileNamesIter.next();
												// A name already seen, in this row or an earlier
												// one, keeps the new name it got the first time, so
												// repeated references stay consistent.
												String newImageFileName = oldVsNewFileNames.get(imageFileName);

												if (newImageFileName == null) {
													newImageFileName = constructNewFileName(labelName, imageFileName,
															newTimeMillisForFileName);
													oldVsNewFileNames.put(imageFileName, newImageFileName);
												}

												newFileName = newFileName.replace(imageFileName, newImageFileName);
											}

										} else {

											// Same reuse rule for other file fields, where the
											// whole cell is one file name.
											newFileName = oldVsNewFileNames.get(oldFileName);

											if (newFileName == null) {
												newFileName = constructNewFileName(labelName, oldFileName,
														newTimeMillisForFileName);
												oldVsNewFileNames.put(oldFileName, newFileName);
											}
										}
										
										value = newFileName;
									}
								}
							} else if(zcFormField.isLinkField()) {
								// Link field cells hold a string that linkFieldRestoreData turns
								// into the referenced module's key.
								value = linkFieldRestoreData.getModulePK(zcFormField, (String) value);
							}
							
							// Encryption runs after every conversion, so the ciphertext is of the
							// restored value rather than the backed-up one.
							if(zcFormField.isEncrypted()) {
								value = EARInternalUtil.encrypt(zcFormField, value);
							}
								
							// For custom-length fields from backups older than V4_1, the longest
							// value seen is recorded per label. This assumes the value is a String
							// and that the label already has an entry.
							if(BackupRestoreUtil.isCustomLengthField(zcFormField)&&(backupMethod.getValue() < BackupMethod.V4_1.getValue())) {
								if(((String) value).length() > fieldVsMaxLength.get(zcFormField.getLabelName())) {
									fieldVsMaxLength.put(zcFormField.getLabelName(), ((String) value).length());
								}
									
							}
						}
						// An empty Record_Status is restored as 0.
						else if(headers[i].equals("Record_Status"))
							value = 0;
						
						// Parameters advance only for columns actually written to the form table.
						formColumnIndex += 1;
						formStatement.setValue(formColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()),value);
					}
					// Handling for fixed_nested_group_fields
					else if (parentField.getComponentType().getIntValue() == 33) {

						// Name components fill parameters 2 to 5 in header order, so the child
						// reaching parameter 5 completes a row. A key is then generated into
						// parameter 1, and the row is batched only if at least one child was
						// non-null. An all-null name inserts nothing, and the form's composite
						// column gets null.
						nameColumnIndex += 1;
						nameStatement.setValue(nameColumnIndex,
								CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);

						if (value != null && !hasNameValue) {
							hasNameValue = true;
						}

						if (nameColumnIndex == 5) {
							nameColumnIndex = 1;
							if (hasNameValue) {
								Long namePKValue = BackupRestoreUtil.generateUniqueValue(nameTabDef,(String) nameTabDef.getPrimaryKey().getColumnList().get(0));
								compositeFieldVsPKMap.put(parentField.getFormComponentId(), namePKValue);
								 nameStatement.setValue(nameColumnIndex, BasicDataType.BIGINT,
								 namePKValue);
								nameStatement.addBatch();
								hasNameValue = false;
							}
						}
					} else if (parentField.getComponentType().getIntValue() == 34) {

						// System address components fill parameters 2 to 7; reaching 7 completes
						// the row in the same way as the name group.
						if(parentField.isSystemField()) {
							systemAddressColumnIndex += 1;
							systemAddressStatement.setValue(systemAddressColumnIndex,
									CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);

							if (value != null && !hasSystemAddressValue) {
								hasSystemAddressValue = true;
							}

							if(systemAddressColumnIndex==7) {
								systemAddressColumnIndex=1;
								if (hasSystemAddressValue) {
									Long systemAddressPKValue = BackupRestoreUtil.generateUniqueValue(systemAddressTabDef,(String) systemAddressTabDef.getPrimaryKey().getColumnList().get(0));
									compositeFieldVsPKMap.put(parentField.getFormComponentId(),
											systemAddressPKValue);
									
									  systemAddressStatement.setValue(systemAddressColumnIndex, BasicDataType.BIGINT,
											  systemAddressPKValue);
									  
									systemAddressStatement.addBatch();
									hasSystemAddressValue = false;
								}
								
							}
							
						}
						
						else {
							// Ordinary address components fill parameters 2 to 9, the last two
							// being latitude and longitude.
							addressColumnIndex += 1;
							addressStatement.setValue(addressColumnIndex,
									CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);

							if (value != null && !hasAddressValue) {
								hasAddressValue = true;
							}

							//Handling Nulls for latitude and longitude because they are not restored
							if (addressColumnIndex == 7) {
								
								// Once parameter 7 is written, parameters 8 and 9 are set to null
								// if the next CSV column is not a latitude field or there is no
								// next column. Example: six address columns followed by an
								// unrelated column take the row from 7 straight to 9.
								if (i + 1 < allFormFields.size()) {
									ZCFormField addressChildField = allFormFields.get(i + 1);
									if (addressChildField == null || !addressChildField.getColumnName().equals("latitude")) {
										addressColumnIndex += 1;
										addressStatement.setValue(addressColumnIndex,BasicDataType.CHAR, null);
										addressColumnIndex += 1;
										addressStatement.setValue(addressColumnIndex,BasicDataType.CHAR, null);
									}	
								}
								else {
									addressColumnIndex += 1;
									addressStatement.setValue(addressColumnIndex,BasicDataType.CHAR, null);
									addressColumnIndex += 1;
									addressStatement.setValue(addressColumnIndex,BasicDataType.CHAR, null);
								}
								
							}
							
							// Parameter 9 completes the address row, which is keyed and batched as
							// for the name group.
							if (addressColumnIndex == 9) {
								addressColumnIndex = 1;
								if (hasAddressValue) {
									Long addressPKValue = BackupRestoreUtil.generateUniqueValue(addressTabDef,(String) addressTabDef.getPrimaryKey().getColumnList().get(0));
									compositeFieldVsPKMap.put(parentField.getFormComponentId(),
											addressPKValue);
									
									  addressStatement.setValue(addressColumnIndex, BasicDataType.BIGINT,
											  addressPKValue);
									  
									addressStatement.addBatch();
									hasAddressValue = false;
								}
								
							}
						}
					}
						
				}

				// Each composite key column gets the key generated for that component in this row,
				// or null when its alt row was not inserted.
				for (ZCFormField compositeField : compositeFields) {
					formColumnIndex += 1;
					formStatement.setValue(formColumnIndex, CoreUtils.getInstance().getJavaSQLType(compositeField.getColumnDataType()), compositeFieldVsPKMap.get(compositeField.getFormComponentId()));
				}
				recordCount += 1;
				formStatement.addBatch();
				// Every 200 records, the alt-table batches are executed before the form batch, so
				// composite rows that form rows point to are written first.
				if (recordCount % 200 == 0) {
					if (nameStatement != null) {
						nameStatement.executeBatch();
						nameStatement.clearBatch();
					}
					if (addressStatement != null) {
						addressStatement.executeBatch();
						addressStatement.clearBatch();
					}
					if (systemAddressStatement != null) {
						systemAddressStatement.executeBatch();
						systemAddressStatement.clearBatch();
					}
					formStatement.executeBatch();
					formStatement.clearBatch();
				}

				// Per-row state is reset here; the alt indices reset themselves whenever a group
				// completes.
				formColumnIndex = 0;
				compositeFieldVsPKMap.clear();
			}

			// Final flush, in the same alt-then-form order.
			if (nameStatement != null) {
				nameStatement.executeBatch();
				nameStatement.clearBatch();
			}
			if (addressStatement != null) {
				addressStatement.executeBatch();
				addressStatement.clearBatch();
			}
			if (systemAddressStatement != null) {
				systemAddressStatement.executeBatch();
				systemAddressStatement.clearBatch();
			}
			formStatement.executeBatch();
			formStatement.clearBatch();

			// Writes one "Old File Name, New File Name" CSV per file field under <catalina
			// home>/<currentTimeMillis>_fileNames/<application link name>/<form link name>.
			if (fileNamesCompositeMap.size() != 0) {

				// Inline subforms take their application from getInlineSubFormApp. Their directory
				// is named "<subform field label>@<parent form link name>".
				boolean isInlineSubForm = FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcForm));
				ZCApplication zcApplication = isInlineSubForm ? BeanCreationUtil.getInlineSubFormApp(zcForm) : zcForm.getApplication();

				String parentFilePath = ConfigUtil.getCatalinaHome() + File.separator + currentTimeMillis.toString() + "_fileNames"
						+ File.separator + zcApplication.getApplicationLinkName() + File.separator;

				if (isInlineSubForm) {
					ZCFormField zcSubFormField = zcForm.getParentFieldForInlineSubForm();
					parentFilePath += zcSubFormField.getLabelName() + "@" + zcSubFormField.getForm().getFormLinkName();
				} else {
					parentFilePath += zcForm.getFormLinkName();
				}

				File parentDirectory = new File(parentFilePath);
				parentDirectory.mkdirs();

				String[] columnNames = new String[] { "Old File Name", "New File Name" };
				String oldFileName = null, newFileName = null;
				File file = null;
				FileWriter fileWriter = null;
				BufferedWriter bufferedWriter = null;

				for (String labelName : fileNamesCompositeMap.getOuterMapKeySet()) {
					
					
					Map<String, String> oldVsNewFileNames = fileNamesCompositeMap.getInnerMap(labelName);

					String childFilePath = labelName + ".csv";
					file = new File(parentDirectory, childFilePath);
					fileWriter = new FileWriter(file);
					bufferedWriter = new BufferedWriter(fileWriter);

					// Closing the CSVWriter closes the buffered and file writers it wraps.
					try (CSVWriter csvWriter = new CSVWriter(bufferedWriter)) {
						
						csvWriter.writeNext(columnNames);

						for (Iterator<String> fileNamesIter = oldVsNewFileNames.keySet().iterator(); fileNamesIter
								.hasNext();) {
							oldFileName = fileNamesIter.next();
							newFileName = oldVsNewFileNames.get(oldFileName);
							csvWriter.writeNext(new String[] { oldFileName, newFileName });
						}
					}
				}
			}
		} finally {
			// All four statements are closed even when a row fails; the name and address ones stay
			// null for forms without such fields.
			QueryUtil.safeClose(formStatement);
			QueryUtil.safeClose(nameStatement);
			QueryUtil.safeClose(addressStatement);
			QueryUtil.safeClose(systemAddressStatement);
		}

		// Reached only when the whole form restored without an exception, so relation restores
		// never see a partial map.
		if (fillReturnMap) {
			formOldVsNewRecordLinkIds.putOuterMap(zcForm.getFormId(), oldVsNewIds);
		}
	}

	
	/**
	 * Restores a selection field's mapping table. Each row pairs a base record id with a choice
	 * id, both translated through formOldVsNewRecordLinkIds, so the form and its choice table must
	 * already be restored. For multi-select fields, repeated choices are dropped only while rows
	 * of one base record arrive together. Example: rows (A,1), (A,1), (A,2), (B,1) insert A-1, A-2
	 * and B-1.
	 */
	@Override
	public void restoreSelectionFieldRelTableData(ZCFormField zcFormField, SingleZipReader singleZipReader) throws Exception {
		
		Map<Long, Long> baseFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getFormId());
		Map<Long, Long> refFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getRefFormID());
		LOGGER.log(Level.SEVERE, "SelectionFieldLabelName: {0}", zcFormField.getLabelName());
		singleZipReader.readHeaderRow();
		singleZipReader.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldRelTableColumnDataTypes());
		
		String mappingTableName = zcFormField.getMappingTableName();
		
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<Column, Object>();
		// Parameter 1 is the base side, in the column named after the base table plus "_PK";
		// parameter 2 is the reference form's PK column.
		Column column = Column.getColumn(mappingTableName, zcFormField.getTableName() + "_PK");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		column = Column.getColumn(mappingTableName, zcFormField.getRefFormPKColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		try (InsertStatement insertStat = CreatorDataAccess.getDBAccess().getInsertStatement(mappingTableName,
				columnVsObject, new WriteQueryOptions().setBatchLimit(200))) {
			
			Object baseValue = null;
			Object prevBaseValue = null;
			Object refValue = null;
			// Ref ids already inserted for the current base record; only used for multi-select
			// fields.
			Set<Long> insertedRefValues = zcFormField.isMultiSelectField() ? new HashSet<>() : null ;
			
			Object[] fileValues;
			while ((fileValues = singleZipReader.readDataRow()) != null) {

				baseValue = baseFormOldVsNewIds.get((Long)fileValues[0]);
				refValue = refFormOldVsNewIds.get((Long)fileValues[1]);
				
				if (zcFormField.isMultiSelectField()) {
					// The first row seeds prevBaseValue.
					if (Objects.isNull(prevBaseValue)) {
						prevBaseValue = baseValue;
					}
					if (baseValue.equals(prevBaseValue)) {
						if (insertedRefValues.contains(refValue)) {
							continue;
						}else {
							insertedRefValues.add((Long) refValue);
						}
					}else {
						// A new base record starts a fresh set holding only this ref id, so a base
						// record that reappears later is tracked afresh.
						prevBaseValue = baseValue;
						insertedRefValues.clear();
						insertedRefValues.add((Long) refValue);
					}
				}

				insertStat.setValue(1, BasicDataType.BIGINT, baseValue);
				insertStat.setValue(2, BasicDataType.BIGINT, refValue);
				insertStat.addBatch();
			}
			
			insertStat.executeBatch();
			insertStat.clearBatch();
		}

	}
	
	/**
	 * Restores a multi-link field's mapping table. The base record id is translated through the
	 * form's old-to-new map, so the form must have been restored with fillReturnMap set. The
	 * linked side is a string cell that linkFieldRestoreData resolves to the target module's key.
	 */
	@Override
	public void restoreMultiLinkFieldRelTableData(ZCFormField zcFormField, SingleZipReader singleZipReader, LinkFieldRestoreData linkFieldRestoreData)
			throws Exception {
		
		Map<Long, Long> baseFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getFormId());
		LOGGER.log(Level.SEVERE, "MultiLinkFieldLabelName: {0}", zcFormField.getLabelName());
		singleZipReader.readHeaderRow();
		singleZipReader.setColumnDataTypes(BackupRestoreUtil.getMultiLinkFieldRelTableColumnDataTypes());
		
		String mappingTableName = zcFormField.getMappingTableName();
		
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<Column, Object>();
		Column column = Column.getColumn(mappingTableName, zcFormField.getTableName() + "_PK");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		column = Column.getColumn(mappingTableName, zcFormField.getRefFormPKColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		try (InsertStatement insertStat = CreatorDataAccess.getDBAccess().getInsertStatement(mappingTableName,
				columnVsObject, new WriteQueryOptions().setBatchLimit(200))) {
			
			Object value = null;
			
			Object[] fileValues = null;
			while ((fileValues = singleZipReader.readDataRow()) != null) {

				value = baseFormOldVsNewIds.get((Long)fileValues[0]);
				insertStat.setValue(1, BasicDataType.BIGINT, value);
				
				value = linkFieldRestoreData.getModulePK(zcFormField, (String) fileValues[1]);
				insertStat.setValue(2, BasicDataType.BIGINT, value);
				insertStat.addBatch();
			}
			
			insertStat.executeBatch();
			insertStat.clearBatch();
		
		}
	}

	/**
	 * Restores a related field's mapping table, with base ids coming from this run's map for the
	 * base form. When this run holds no map for the reference form, one is loaded from the disk
	 * CSV if viaAccount is set, or built from the reference table's current rows otherwise. A row
	 * with either id null aborts with an exception after logging both forms' link names.
	 */
	@Override
	public void restoreRelatedFieldData(ZCFormField zcFormField, SingleZipReader singleZipReader, boolean viaAccount) throws Exception {
		LOGGER.log(Level.SEVERE, "RelFieldLabelName: {0}", zcFormField.getLabelName());
		Map<Long, Long> baseFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getFormId());
		Map<Long, Long> refFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getRefFormID());
		singleZipReader.readHeaderRow();
		singleZipReader.setColumnDataTypes(BackupRestoreUtil.getRelatedFieldColumnDataTypes());
		String mappingTableName = zcFormField.getMappingTableName();
		
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<Column, Object>();
		Column column = Column.getColumn(mappingTableName, zcFormField.getRelBasePkColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		column = Column.getColumn(mappingTableName, zcFormField.getRelRefPkColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		if(refFormOldVsNewIds==null) {
			if(viaAccount) {
				refFormOldVsNewIds = fillRefFormMapFromDisk(zcFormField,currentTimeMillis);
			}
			else {
				refFormOldVsNewIds = fillRefFormMapFromDB(zcFormField);
			}
		}
		
		try (InsertStatement relStatement = CreatorDataAccess.getDBAccess().getInsertStatement(mappingTableName,
				columnVsObject, new WriteQueryOptions().setBatchLimit(200))) {
			
			Object value = null;
			Object[] fileValues = null;
			
			while ((fileValues = singleZipReader.readDataRow()) != null) {

				// Either id being null stops the whole field rather than writing a link with one
				// side missing.
				if (Objects.isNull(fileValues[0]) || Objects.isNull(fileValues[1])) {
					LOGGER.log(Level.SEVERE, "RelFieldLabelName: {0} :: Base Form Link Name {1} :: Ref Form Link Name {2}",
							new Object[] { zcFormField.getLabelName(), zcFormField.getForm().getLinkName(),
									zcFormField.getRefForm().getLinkName() });
					throw new Exception("Null values present in CSV file :: RelFieldLabelName = "
							+ zcFormField.getLabelName() + " :: Base Record Id = " + fileValues[0] + " :: Ref Record Id = "
							+ fileValues[1]);
				}

				value = baseFormOldVsNewIds.get((Long) fileValues[0]);
				relStatement.setValue(1, BasicDataType.BIGINT, value);

				value = refFormOldVsNewIds.get((Long) fileValues[1]);
				relStatement.setValue(2, BasicDataType.BIGINT, value);

				relStatement.addBatch();
			}
			relStatement.executeBatch();
			relStatement.clearBatch();
		}
		
	}

	/**
	 * Restores a multi-user field's lookup table. Base record ids are translated through the
	 * form's map, and each user reference string is resolved through userInfoVsUserIds into the
	 * USER_ID column.
	 */
	@Override
	public void restoreMultiUserFieldData(ZCFormField zcFormField, SingleZipReader singleZipReader) throws Exception {
		LOGGER.log(Level.SEVERE, "MultiUserFieldLabelName: {0}", zcFormField.getLabelName());
		Map<Long, Long> baseFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getFormId());
		singleZipReader.readHeaderRow();
		singleZipReader.setColumnDataTypes(BackupRestoreUtil.getMultiUserFieldColumnDataTypes());
		
		String systemLookupTableName = zcFormField.getSystemLookupTableName();
		
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		Column column = Column.getColumn(systemLookupTableName, zcFormField.getTableName() + "_PK");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		column = Column.getColumn(systemLookupTableName, "USER_ID");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		try (InsertStatement muStatement = CreatorDataAccess.getDBAccess().getInsertStatement(systemLookupTableName,
				columnVsObject, new WriteQueryOptions().setBatchLimit(200))) {
			
			Object value = null;
			Object[] fileValues = null;
			while ((fileValues = singleZipReader.readDataRow()) != null) {

				value = baseFormOldVsNewIds.get((Long)fileValues[0]);
				muStatement.setValue(1, BasicDataType.BIGINT, value);
				
				value = BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, (String) fileValues[1]);
				muStatement.setValue(2, BasicDataType.BIGINT, value);
				muStatement.addBatch();
			}
			
			muStatement.executeBatch();
			muStatement.clearBatch();
		}
		
	}

	/**
	 * Copies the zip entry's content into ZFS at "/" followed by the given file name.
	 */
	@Override
	public void restoreZFSFileContent(String newFileName, SingleZipReader singleZipReader) throws Exception {
		BackupRestoreUtil.transferZipInToZFS(singleZipReader, "/" + newFileName);
	}
	
	/**
	 * Builds the parameter map for a composite field's account table: its first primary key
	 * column, then one column per grouped child in the order getFormComponentGroupEntities returns
	 * them. The row loop in restoreBasicFieldsData assumes the CSV lists components in this order.
	 */
	private LinkedHashMap<Column, Object> getColumnsMapForAltTable(ZCFormField parentField, String tableName, TableDefinition tableDefinition) throws Exception {
		
		LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<Column, Object>();
		
		Column column = Column.getColumn(tableName, (String) tableDefinition.getPrimaryKey().getColumnList().get(0));
		columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);

		Iterator<Form_Component_Group> formComponentGroupIter = parentField.getFormComponentGroupEntities();
		
		while (formComponentGroupIter.hasNext()) {
			
			Form_Component_Group formComponentGroup = formComponentGroupIter.next();
			// Child fields are fetched by their component id through CPAImplUtil.MMB, not from the
			// form.
			ZCFormField childField = (ZCFormField) CPAImplUtil.MMB
					.getFormField(formComponentGroup.getGroupedFormComponentId());
			
			column = Column.getColumn(tableName, childField.getColumnName());
			columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
		}
		
		return columnsMap;
	}
	
	/**
	 * Gives a file name a new timestamp prefix. If the text before the first "_" parses as a long,
	 * it is replaced, so "1600_photo.png" with 1700 becomes "1700_photo.png". Otherwise the new
	 * timestamp and "_" are prepended. "photo.png" has no underscore, so substring throws, and
	 * "abc_photo.png" is not a number; both get "1700_" in front of the whole name.
	 */
	private String constructNewFileName(String labelName, String oldFileName, Long currentMillisForFileName) {
		
		String subString = null;
		
		try {
			int index = oldFileName.indexOf("_");
			subString = oldFileName.substring(0, index);
			Long.valueOf(subString);
		} catch (StringIndexOutOfBoundsException e) {
			LOGGER.log(Level.SEVERE, "\nFileName without currentTimeMillis as prefix: {0} \nFormField: {1}", new Object[] {oldFileName, labelName});
			return currentMillisForFileName.toString() + '_' + oldFileName;
		} catch (NumberFormatException e) {
			LOGGER.log(Level.SEVERE, "\nFileName without currentTimeMillis as prefix: {0} \nFormField: {1}", new Object[] {oldFileName, labelName});
			return currentMillisForFileName.toString() + '_' + oldFileName;
		}
		
		// Everything from the underscore onward is kept, so the separator survives.
		return currentMillisForFileName.toString() + oldFileName.substring(subString.length());
		
	}
	
	/**
	 * Builds an old-to-new map from the reference table as it currently stands. RECORD_LINK_ID is
	 * the key and the reference PK column is the value.
	 */
	private Map<Long, Long> fillRefFormMapFromDB(ZCFormField zcFormField) throws Exception{
		
		Map<Long, Long> refFormOldVsNewIds = new HashMap<Long, Long>();
		String refFormTableName = zcFormField.getRefFormTableName();
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(refFormTableName));
		selectQuery.addSelectColumn(Column.getColumn(refFormTableName, "RECORD_LINK_ID"));
		selectQuery.addSelectColumn(Column.getColumn(refFormTableName, zcFormField.getRefFormPKColumnName()));
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				refFormOldVsNewIds.put((Long) zcDataSet.getValue(1), (Long) zcDataSet.getValue(2));
			}
		}
		
		return refFormOldVsNewIds;
	}
	
	/**
	 * Loads a map written for the reference form at <catalina
	 * home>/<currentTimeMillis>_oldVsNewRecordsIds/<ref app link name>/<ref form link name>.csv.
	 * Column 0 holds the old id and column 1 the new one. A missing file makes the FileReader
	 * constructor throw FileNotFoundException.
	 */
	private Map<Long, Long> fillRefFormMapFromDisk(ZCFormField zcFormField, Long currentTimeMillis) throws Exception{
		
		Map<Long, Long> refFormOldVsNewIds = new HashMap<Long, Long>();
		ZCForm refForm = zcFormField.getRefForm();
		String refAppLinkName = refForm.getApplication().getApplicationLinkName();
		String filePath = ConfigUtil.getCatalinaHome() + "/" + currentTimeMillis.toString() + "_oldVsNewRecordsIds/" + refAppLinkName
				+ "/" + refForm.getFormLinkName() + ".csv";
		
		File file = new File(filePath);
		FileReader fileReader = new FileReader(file);
		BufferedReader bufferedReader = new BufferedReader(fileReader);
		
		try (CSVReader csvReader = new CSVReader(bufferedReader)) {
			// The first line is read only to skip the header.
			String[] strings = csvReader.readNext();
			while ((strings = csvReader.readNext()) != null) {
				refFormOldVsNewIds.put(Long.valueOf(strings[0]), Long.valueOf(strings[1]));
			}
		}
		
		return refFormOldVsNewIds;
	}
	
	/**
	 * Drops the first two characters of the user reference to get an email and returns the id of a
	 * matching MyUsers row. When there is none, it inserts a placeholder user with that email,
	 * Deleted status and INVITED confirmation, and returns the new id.
	 */
	private Long getUserIdOfNonAppZohoUser(String userInfo) throws Exception {
		String email = userInfo.substring(2);
		Long userId = getUserIdOfZohoUserFromEmail(email);
		if (userId == null) {
			userId = BackupRestoreUtil.generateUniqueValue("MyUsers", "USER_ID");
			DataObject dataObj = new WritableDataObject();
			Row myUserRow = new Row("MyUsers");
			myUserRow.set("USER_ID", userId);
			myUserRow.set("USER_NAME", email);
			myUserRow.set("NAME",
					ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(email));
			myUserRow.set("EMAIL_ID", email);
			myUserRow.set("STATUS", "Deleted");
			myUserRow.set("USER_STATUS", Integer.valueOf(User.ActivityStatus.DELETED.getIntStatus()));
			myUserRow.set("ROLE", Integer.valueOf(User.RoleInDB.ORG_USER.getIntValue()));
			myUserRow.set("ZUID", Long.valueOf(0L));
			myUserRow.set("IAM_ZUID", null);
			myUserRow.set("CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getValue());
			myUserRow.set("USER_CONFIRMATION_STATUS",
					Integer.valueOf(User.InvitationStatus.INVITED.getIntStatus()));
			myUserRow.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
			myUserRow.set("CREATED_DATETIME", Long.valueOf(System.currentTimeMillis()));
			myUserRow.set("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
			dataObj.addRow(myUserRow);
			AppCreatorUtil.getPersistence().update(dataObj);
		}

		return userId;
	}

	/**
	 * Looks up USER_ID in MyUsers by EMAIL_ID (comparator 0) combined with a ROLE condition (value
	 * 4, comparator 6). It returns the first row's id, or null when nothing matches.
	 */
	private Long getUserIdOfZohoUserFromEmail(String email) throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));

		Criteria crit1 = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), email, 0);
		Criteria crti2 = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), 4, 6);

		selectQuery.setCriteria(crit1.and(crti2));

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (!dataSet.next()) {
				return null;
			}

			return (Long) dataSet.getValue(1);
		}
	}
	
	/**
	 * Resolves a reference that splitWithColon turns into a type and an email. "Z" looks the email
	 * up among account users, and "P" takes the first id of the portal lookup. Any other type
	 * throws IllegalArgumentException, and a null reference gives null.
	 */
	@SuppressWarnings("unused")
	private Long getUserIdFromUserInfo(ZCAccountUsers zcAccountUsers, String userInfo) throws DataAccessException, DataValidationException {

		if (userInfo != null) {
			
			String[] arr = BackupRestoreUtil.splitWithColon(userInfo);
			String userType = arr[0];
			String userEmail = arr[1];
			
			switch (userType) {

			case "Z":
				return zcAccountUsers.getUserIdFromEmailid(userEmail);

			case "P":
				return (Long) zcAccountUsers.getUserIdFromEmailidForPortal(userEmail).get(0);

			default:
				throw new IllegalArgumentException("Invalid user type: " + userType);
			}
		}

		return null;
	}

	/**
	 * Builds a Profiles row from positional values 0 to 6; both datetime columns get the same
	 * System.currentTimeMillis() value.
	 */
	@SuppressWarnings("unused")
	private Row getProfilesRow(Object[] values) {
		
		Long currentTimeSec = System.currentTimeMillis();
		
		Row profilsRow = new Row("Profiles");
		profilsRow.set("PROFILE_ID", values[0]);
		profilsRow.set("APPLICATION_ID", values[1]);
		profilsRow.set("NAME", values[2]);
		profilsRow.set("DESCRIPTION", values[3]);
		profilsRow.set("TYPE", values[4]);
		profilsRow.set("PERMISSIONS", values[5]);
		profilsRow.set("STATUS", values[6]);
		profilsRow.set("CREATED_DATETIME", currentTimeSec);
		profilsRow.set("MODIFIED_DATETIME", currentTimeSec);
		
		return profilsRow;
	}

	/**
	 * Builds a Profile_Components row from three positional values.
	 */
	@SuppressWarnings("unused")
	private Row getProfileComponentsRow(Object[] values) {
		
		Row profileComponentsRow = new Row("Profile_Components");
		profileComponentsRow.set("PROFILE_ID", values[0]);
		profileComponentsRow.set("PAGE_COMPONENT_ID", values[1]);
		profileComponentsRow.set("PERMISSIONS", values[2]);
		
		return profileComponentsRow;
	}

	/**
	 * Builds a Profile_Fields row from four positional values.
	 */
	@SuppressWarnings("unused")
	private Row getProfileFieldsRow(Object[] values) {
		
		Row profileFieldsRow = new Row("Profile_Fields");
		profileFieldsRow.set("PROFILE_ID", values[0]);
		profileFieldsRow.set("PAGE_COMPONENT_ID", values[1]);
		profileFieldsRow.set("FORM_COMPONENT_ID", values[2]);
		profileFieldsRow.set("PERMISSIONS", values[3]);
		
		return profileFieldsRow;
	}
	
	/**
	 * Maps "parent.child" names, joined by combineWithDot, to the composite field's children; the
	 * parent label must name a field of the form.
	 */
	private Map<String, ZCFormField> getCompFieldMap(ZCForm zcForm, String parentLabelName)
			throws DataAccessException, MissingMetaObjectException {

		Map<String, ZCFormField> compFieldMap = new HashMap<String, ZCFormField>();

		ZCFormField parentField = zcForm.getFormField(parentLabelName);

		List<ZCFormField> childFields = new ArrayList<ZCFormField>(parentField.getCompositeGroupFields().values());

		for (ZCFormField childField : childFields) {

			String childLabelName = childField.getLabelName();

			String formCompName = BackupRestoreUtil.combineWithDot(parentLabelName, childLabelName);

			compFieldMap.put(formCompName, childField);
		}

		return compFieldMap;
	}
	
	/**
	 * Finds the child field named by a "Parent.Child" header. System address parents go to
	 * getFormFieldForSystemAddressField. Other parents try compositeFieldMap by "<parent component
	 * id>:<child label>", then the caller's cache, then rebuild that cache from this parent's
	 * children and try again. A child still not found throws, as does any component type other
	 * than ADDRESS or NAME.
	 */
	private ZCFormField getFormFieldForCompositeComponent(ZCFormField parentField, String childLabelName, Map<String, ZCFormField> compFieldNameVsCompFieldMap) throws Exception {

		ZCForm zcForm = parentField.getForm();
		String parentLabelName = parentField.getLabelName();
		String parentNameDotChildName = BackupRestoreUtil.combineWithDot(parentLabelName, childLabelName);
		ZCDBFormField.ComponentType compositeFieldComponentType = parentField.getComponentType();

		switch (compositeFieldComponentType) {

		case ADDRESS:
			if (parentField.isSystemField()) {
				return getFormFieldForSystemAddressField(parentField, childLabelName, compFieldNameVsCompFieldMap);
			}

		// A non-system ADDRESS parent reaches this case as well, since its case has no return or
		// break for that path.
		case NAME:

			Long childFieldId = compositeFieldMap.get( BackupRestoreUtil.combineWithColon(parentField.getFormComponentId().toString(), childLabelName) );
			if (childFieldId != null) {
				return zcForm.getFormField(childFieldId);
			}
			
			ZCFormField zcFormField = compFieldNameVsCompFieldMap.get(parentNameDotChildName);
			if (zcFormField == null) {

				// The shared cache is cleared before rebuilding, so it holds one parent's children
				// at a time and a header for another parent always triggers a rebuild.
				compFieldNameVsCompFieldMap.clear();

				List< ZCFormField> childFields = new ArrayList< ZCFormField>(parentField.getCompositeGroupFields().values());

				for (ZCFormField childField : childFields) {
					String newParentNameDotChildName = BackupRestoreUtil.combineWithDot(parentLabelName, childField.getLabelName());
					compFieldNameVsCompFieldMap.put(newParentNameDotChildName, childField);
				}

				zcFormField = compFieldNameVsCompFieldMap.get(parentNameDotChildName);
				if (zcFormField == null) {

					throw new NullPointerException("ZCFormField object not found in meta for the field: "
							+ parentNameDotChildName);
				}
			}

			return zcFormField;

		default:
			throw new IllegalArgumentException("Invalid composite field with component type: " + compositeFieldComponentType.name());
		}
	}

	/**
	 * Same lookup for system address components, except that child labels on both sides are first
	 * reduced to a base name by getAddressChildLabelName. Address line components return null, so
	 * their columns are parsed as CHAR but never written. Example: a header child "country_x" and
	 * a field labelled "country" both reduce to "country" and match.
	 */
	private ZCFormField getFormFieldForSystemAddressField(ZCFormField parentField, String childLabelName, Map<String, ZCFormField> compFieldNameVsCompFieldMap) throws Exception {

		String parentLabelName = parentField.getLabelName();

		Long childFieldId = compositeFieldMap.get(BackupRestoreUtil.combineWithColon(parentField.getFormComponentId().toString(), childLabelName));
		if (childFieldId != null) {
			return parentField.getForm().getFormField(childFieldId);
		}

		String newChildLabelName = getAddressChildLabelName(childLabelName);
		if (newChildLabelName.equals("address_line_1") || newChildLabelName.equals("address_line_2")) {
			return null;
		}

		String newParentNameDotChildName = BackupRestoreUtil.combineWithDot(parentLabelName, newChildLabelName);

		ZCFormField zcFormField = compFieldNameVsCompFieldMap.get(newParentNameDotChildName);

		if (zcFormField == null) {

			// Rebuilds the cache keyed by reduced names so later components of the same parent hit
			// it directly.
			compFieldNameVsCompFieldMap.clear();

			List<ZCFormField> childFields = new ArrayList<ZCFormField>(parentField.getCompositeGroupFields().values());

			for (ZCFormField childField : childFields) {
				String innerNewChildLabelName = getAddressChildLabelName(childField.getLabelName());
				String innerNewParentNameDotChildName = BackupRestoreUtil.combineWithDot(parentLabelName,
						innerNewChildLabelName);
				compFieldNameVsCompFieldMap.put(innerNewParentNameDotChildName, childField);
			}

			zcFormField = compFieldNameVsCompFieldMap.get(newParentNameDotChildName);

			if (zcFormField == null) {
				throw new NullPointerException("ZCFormField object not found in meta for the field: "
						+ BackupRestoreUtil.combineWithDot(parentLabelName, childLabelName));
			}
		}

		return zcFormField;
	}
	
	/**
	 * Returns the first base name the label starts with, checked in this order; any other label
	 * comes back unchanged. Example: "state_province2" becomes "state_province", while
	 * "postal_code" is returned as is, because the prefix test is case-sensitive on "postal_Code".
	 */
	private String getAddressChildLabelName(String childLabelName) throws Exception {
		if (childLabelName.startsWith("address_line_1")) {
			return "address_line_1";
		} else if (childLabelName.startsWith("address_line_2")) {
			return "address_line_2";
		} else if (childLabelName.startsWith("district_city")) {
			return "district_city";
		} else if (childLabelName.startsWith("state_province")) {
			return "state_province";
		} else if (childLabelName.startsWith("postal_Code")) {
			return "postal_Code";
		} else if (childLabelName.startsWith("country")) {
			return "country";
		} else if (childLabelName.startsWith("latitude")) {
			return "latitude";
		} else if (childLabelName.startsWith("longitude")) {
			return "longitude";
		}
		return childLabelName;
	}

}
